/*
 * Maps one sound to both a Room row of the sounds table and a Gson-parsed JSON object, and
 * compares sounds for list diffing. Every parameter has a default, so Kotlin also gives the class
 * a no-argument constructor.
 */
package app.content

import androidx.recyclerview.widget.DiffUtil
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName

/**
 * A row of the sounds table, parsed by Gson from the same class. selected is stored as isSelected.
 */
@Entity(tableName = "sounds")
data class PrankSound(
    @PrimaryKey @SerializedName("id") val id: String = "",
    @SerializedName("color") val color: String = "",
    @SerializedName("sound") val sound: String = "",
    @SerializedName("name") val name: String = "",
    @SerializedName("icon") val icon: String = "",
    @SerializedName("category") val category: String = "",
    @JvmField @ColumnInfo(name = "isSelected") val selected: Boolean = false
) {
    companion object {
        val diffCallback = object : DiffUtil.ItemCallback<PrankSound>() {
            // Rows match by id, and any other changed field, selection included, counts as a
            // content change.
            override fun areItemsTheSame(oldItem: PrankSound, newItem: PrankSound) = oldItem.id == newItem.id
            override fun areContentsTheSame(oldItem: PrankSound, newItem: PrankSound) = oldItem == newItem
        }
    }
}
