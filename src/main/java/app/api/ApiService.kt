/*
 * Declares the backend calls as Retrofit suspend functions; each GET goes to a path relative to
 * the client's base URL, with the arguments sent as query parameters, e.g. fetchSounds(u, c, "7")
 * requests sounds?uuid=u&country=c&category=7.
 */
package app.api

import app.content.CategoryResponse
import app.content.CrackResponse
import app.content.FakeCallResponse
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * The app's backend. Every call sends the stored uuid and the lowercased country code; each
 * answer is {data, errorCode, message}, data being the payload text.
 */
interface ApiService {
    @GET("categories")
    suspend fun fetchCategories(@Query("uuid") uuid: String, @Query("country") country: String): CategoryResponse

    @GET("sounds")
    suspend fun fetchSounds(@Query("uuid") uuid: String, @Query("country") country: String, @Query("category") categoryId: String): CategoryResponse

    /**
     * The query key is id while the Kotlin parameter is soundId; the single-sound answer uses the
     * same CategoryResponse type as the list calls.
     */
    @GET("sound")
    suspend fun fetchSound(@Query("uuid") uuid: String, @Query("country") country: String, @Query("id") soundId: String): CategoryResponse

    @GET("effects")
    suspend fun fetchEffects(@Query("uuid") uuid: String, @Query("country") country: String): CrackResponse

    @GET("famous")
    suspend fun fetchFamous(@Query("uuid") uuid: String, @Query("country") country: String): FakeCallResponse

    @GET("source")
    suspend fun fetchSource(@Query("uuid") uuid: String, @Query("country") country: String, @Query("id") contactId: String): FakeCallResponse
}
