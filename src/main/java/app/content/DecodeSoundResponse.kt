/*
 * Holds the id and sound string that Gson reads from a reply.
 */
package app.content

import com.google.gson.annotations.SerializedName

data class DecodeSoundResponse(
    @field:SerializedName("id") val id: String = "",
    @field:SerializedName("sound") val sound: String = ""
)
