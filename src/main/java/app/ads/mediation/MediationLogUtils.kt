/*
 * Stateless helpers for the mediation layer. One maps state codes to a terminal flag, several join
 * mixed values into a StringBuilder in argument order, and one creates a synchronized map. Others
 * throw NullPointerException on a missing value before forwarding to a request object, and one
 * logs to IronLog. As a DecoderInfoProvider it hands lookups straight to DecoderLookup.
 */
package app.ads.mediation

import android.support.v4.media.g_2
import codec.DecoderInfoProvider
import codec.DecoderLookup
import com.inmobi.ads.controllers.e_2
import com.inmobi.media.c5_2
import com.inmobi.media.z1_2
import com.inmobi.media.z2_2
import com.ironsource.mediationsdk.logger.IronLog
import java.util.Collections
import java.util.HashMap

object MediationLogUtils : DecoderInfoProvider {
    @JvmStatic
    fun isTerminalCode(state: Int): Boolean {
        // States 1 to 3 give false and 4 or 5 give true; any other value, such as 0 or 6, throws
        // NullPointerException instead of returning.
        return when (state) {
            1 -> false
            2 -> false
            3 -> false
            4 -> true
            5 -> true
            else -> throw NullPointerException()
        }
    }

    @JvmStatic
    fun appendCharAndGet(builder: StringBuilder, value: Int, suffix: Char): String {
        builder.append(value)
        builder.append(suffix)
        return builder.toString()
    }

    @JvmStatic
    fun concatMixed(prefix: String, first: Int, middle: String, second: Int, suffix: String): StringBuilder {
        val result = StringBuilder(prefix)
        result.append(first)
        result.append(middle)
        result.append(second)
        result.append(suffix)
        return result
    }

    @JvmStatic
    fun concatStrings(userName: String, warning: String, third: String, fourth: String, fifth: String): StringBuilder {
        val result = StringBuilder()
        result.append(userName)
        result.append(warning)
        result.append(third)
        result.append(fourth)
        result.append(fifth)
        return result
    }

    @JvmStatic
    fun createSyncMap(): MutableMap<Any?, Any> {
        // Each call returns a new map whose single operations lock on the map itself; iterating
        // over it still requires the caller to synchronize on the returned map.
        return Collections.synchronizedMap(HashMap<Any?, Any>())
    }

    @JvmStatic
    fun requireNonNullArg(userId: Int, message: String?) {
        // Zero is treated as the missing case; any nonzero value returns without effect.
        if (userId == 0) {
            throw NullPointerException(g_2.f(message, " must not be null"))
        }
    }

    @JvmStatic
    fun reportError(ex: Exception, request: z2_2) {
        request.a(z1_2(ex))
    }

    @JvmStatic
    fun reportEventWithKey(userName: String?, key: String, userId: e_2, reason: String, request: c5_2, warning: String) {
        if (userName == null) {
            throw NullPointerException("$key must not be null")
        }
        request.e(warning, "$userId$reason")
    }

    @JvmStatic
    fun reportExceptionEvent(userName: String?, key: String, ex: Exception, reason: String, request: c5_2, warning: String) {
        if (userName == null) {
            throw NullPointerException("$key must not be null")
        }
        // If ex.message is null the template writes the text null, so reason ": x" yields "null:
        // x".
        request.a(warning, "${ex.message}$reason")
    }

    @JvmStatic
    fun logVerbose(errorMessage: StringBuilder, addErrorMessage: String, userName: String, error: IronLog) {
        // Appends to the caller's builder, so its earlier contents lead the logged text and the
        // builder stays changed after the call.
        with(errorMessage) {
            append(addErrorMessage)
            append(userName)
            error.verbose(toString())
        }
    }

    @Throws(DecoderLookup.LookupException::class)
    override fun getDecoderInfos(s: String, firstFlag: Boolean, secondFlag: Boolean): List<*> {
        return DecoderLookup.findDecoderInfos(s, firstFlag, secondFlag)
    }
}
