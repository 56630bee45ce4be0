/*
 * Defines a sound category that Gson fills from JSON and Room stores in the categories table, with
 * a diff callback for list updates.
 */
package app.content

import androidx.recyclerview.widget.DiffUtil
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName

@Entity(tableName = "categories")
data class CategorySound(
    @SerializedName("color") val color: String = "",
    @SerializedName("name") val name: String = "",
    @SerializedName("icon") val icon: String = "",
    @PrimaryKey @SerializedName("id") val id: String = ""
) {
    companion object {
        /**
         * Items match by id, the primary key, and contents match only when all four fields are
         * equal.
         */
        val diffCallback = object : DiffUtil.ItemCallback<CategorySound>() {
            override fun areItemsTheSame(oldItem: CategorySound, newItem: CategorySound) = oldItem.id == newItem.id
            override fun areContentsTheSame(oldItem: CategorySound, newItem: CategorySound) = oldItem == newItem
        }
    }
}
