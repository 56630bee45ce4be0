/*
 * Holds the id and source string that Gson reads from a reply.
 */
package app.content

import com.google.gson.annotations.SerializedName

data class FamousSourceResponse(
    @field:SerializedName("id") val id: String = "",
    @field:SerializedName("source") val source: String = "",
)
