/*
 * Holds a tool type and a sound index as navigation directions to the choose-sound dialog. It
 * packs both into a Bundle under fixed keys and compares instances by those two values.
 */
package app.settings

import android.os.Bundle
import androidx.navigation.NavDirections
import com.syderex.lorrovia.R

class SettingsToChooseSoundDialogDirections(
    public val typeTool: Int = 2,
    public val indexSound: Int = 1
) : NavDirections {
    override val actionId: Int get() = R.id.action_settingsFragment_to_chooseSoundDialog

    /**
     * A new Bundle is built on every read, so editing the returned one leaves these directions
     * unchanged.
     */
    override val arguments: Bundle get() {
        val result = Bundle()
        result.putInt("typeTool", this.typeTool)
        result.putInt("indexSound", this.indexSound)
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SettingsToChooseSoundDialogDirections) return false

        if (this.typeTool != other.typeTool) return false
        if (this.indexSound != other.indexSound) return false

        return true
    }

    override fun hashCode(): Int {
        var result = typeTool
        // Combines the two values with a multiplier of 31: typeTool 2 and indexSound 1 give 31*2+1
        // = 63.
        result = 31 * result + indexSound
        return result
    }

    public override fun toString(): String {
        return "ActionSettingsFragmentToChooseSoundDialog(" +
                "typeTool=" + typeTool +
                ", indexSound=" + indexSound +
                ")"
    }
}
