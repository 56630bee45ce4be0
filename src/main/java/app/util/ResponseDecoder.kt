package app.util

import android.content.Context

/**
 * Stand-in for the app's hidden payload decoder: the stand-in server sends each payload as plain
 * JSON text, so it is returned as it is. The real scheme is not decoded.
 */
fun decodeResponse(context: Context?, data: String): String = data

/**
 * Whether a stored media URL must be fetched again before use. The stand-in server's URLs do not
 * expire, so never.
 */
fun isStale(url: String?): Boolean = false
