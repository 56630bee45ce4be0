/*
 * Defines a contact that Room stores in the contacts table and Gson reads by its serialized names,
 * plus a DiffUtil callback for contact lists.
 */
package app.content

import androidx.recyclerview.widget.DiffUtil
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName

@Entity(tableName = "contacts")
data class FakeContact(
    @PrimaryKey @SerializedName("id") val id: String = "",
    @SerializedName("phoneNumber") val phoneNumber: String = "",
    @SerializedName("name") val name: String = "",
    @JvmField val source: String = "",
    @SerializedName("avatar") val avatar: String = "",
    @JvmField val isFamous: Boolean = false,
    @JvmField val date: Long = System.currentTimeMillis()
) {
    companion object {
        val diffCallback = object : DiffUtil.ItemCallback<FakeContact>() {
            override fun areItemsTheSame(oldItem: FakeContact, newItem: FakeContact) = oldItem.id == newItem.id
            // Equality includes date, so contacts built with the default timestamp at different
            // moments rebind even when every other field matches.
            override fun areContentsTheSame(oldItem: FakeContact, newItem: FakeContact) = oldItem == newItem
        }
    }
}
