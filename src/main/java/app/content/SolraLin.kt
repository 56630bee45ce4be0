/*
 * Defines a named entry with an optional source, stored by Room in the cracks table and read by
 * Gson, with a DiffUtil callback keyed on id.
 */
package app.content

import androidx.recyclerview.widget.DiffUtil
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName

@Entity(tableName = "cracks")
data class SolraLin(
    @PrimaryKey(autoGenerate = true) @JvmField val id: Int = 0,
    @SerializedName("name") val name: String = "",
    @SerializedName("source") val source: String? = null
) {
    companion object {
        /**
         * Items are matched by id, so unsaved entries all sharing 0 count as the same item.
         */
        val diffCallback = object : DiffUtil.ItemCallback<SolraLin>() {
            override fun areItemsTheSame(oldItem: SolraLin, newItem: SolraLin) = oldItem.id == newItem.id
            // Equality compares id, name and source, so a row rebinds whenever any of them
            // changes.
            override fun areContentsTheSame(oldItem: SolraLin, newItem: SolraLin) = oldItem == newItem
        }
    }
}
