/*
 * Carries a category's id and name to the sound list screen as navigation directions with string
 * arguments.
 */
package app.navigation

import android.os.Bundle
import androidx.navigation.NavDirections
import com.syderex.lorrovia.R

/**
 * Navigation from the categories to one category's sounds, with the arguments PrankSoundViewModel
 * reads (id_category, name_category).
 */
class CategoryDirections(
    public val idCategory: String,
    public val nameCategory: String
) : NavDirections {
    override val actionId: Int = R.id.prankSoundFragment

    /**
     * A new Bundle is built on every read. The key strings must match the ones the receiving
     * screen reads.
     */
    override val arguments: Bundle get() {
        val result = Bundle()
        result.putString("id_category", this.idCategory)
        result.putString("name_category", this.nameCategory)
        return result
    }
}
