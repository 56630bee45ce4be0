/*
 * Navigation action to the sound preview destination that carries the sound id and an optional
 * category id as string arguments.
 */
package directions

import android.os.Bundle
import androidx.navigation.NavDirections
import com.syderex.lorrovia.R

/**
 * Navigation from a category's sounds to the player, with the arguments PlaySoundViewModel reads
 * (id_sound, id_category).
 */
class SoundPreviewDirection(
    public val idSound: String,
    public val idCategory: String?
) : NavDirections {
    override val actionId: Int = R.id.previewSoundCowCowFragment

    /**
     * A new Bundle is built on every read; a null category id is stored as a null string under its
     * key.
     */
    override val arguments: Bundle get() {
        val result = Bundle()
        result.putString("id_sound", this.idSound)
        result.putString("id_category", this.idCategory)
        return result
    }
}
