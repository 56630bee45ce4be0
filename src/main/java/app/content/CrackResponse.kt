/*
 * Holds a Gson-parsed reply whose data, errorCode and message stay null when the JSON omits them.
 */
package app.content

import com.google.gson.annotations.SerializedName

data class CrackResponse(
    @field:SerializedName("data") val data: String? = null,
    @field:SerializedName("errorCode") val errorCode: String? = null,
    @field:SerializedName("message") val message: Any? = null
)
