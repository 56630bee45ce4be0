/*
 * Static helpers around result codes: checks and names for codes 1 to 4, small integer mixes,
 * factories for StringBuilder and layout parameters, a style-span setter and a warning log. As an
 * ObjectTransform it casts its input to MappedItem, and no method keeps state between calls.
 */
package app.ads.util

import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.util.Log
import android.widget.RelativeLayout
import com.inmobi.ads.controllers.a_2
import com.inmobi.media.c5_2
import mapped.MappedItem
import transform.ObjectTransform

object ResponseCodes : ObjectTransform {
    @JvmStatic
    fun requireCode(resultCode: Int): Int {
        // Returns codes 1 to 4 unchanged and throws NullPointerException for anything else, such
        // as 0 or 5.
        return when (resultCode) {
            1 -> 1
            2 -> 2
            3 -> 3
            4 -> 4
            else -> throw NullPointerException()
        }
    }

    @JvmStatic
    fun scaleWithOffset(returnCode: Int, requiredResult: Int, resultCount: Int, startErrorCode: Int): Int {
        // Multiplies first, then truncates by integer division: (7*3)/4+1 is 21/4 = 5, plus 1
        // gives 6; a resultCount of 0 throws ArithmeticException and large products wrap in Int.
        return (returnCode * requiredResult) / resultCount + startErrorCode
    }

    @JvmStatic
    fun hashMix(responseDebugMessage: String, requiredResult: Int, billingVersion: Int): Int {
        return (responseDebugMessage.hashCode() + requiredResult) * billingVersion
    }

    @JvmStatic
    fun createLayoutParams(width: Int, height: Int, requiredResult: Int): RelativeLayout.LayoutParams {
        val layoutParams = RelativeLayout.LayoutParams(width, height)
        layoutParams.addRule(requiredResult)
        return layoutParams
    }

    @JvmStatic
    fun createStringBuilder(responseDebugMessage: String): StringBuilder {
        val responseMessage = StringBuilder()
        responseMessage.append(responseDebugMessage)
        return responseMessage
    }

    @JvmStatic
    fun buildLabel(responseDebugMessage: String, startResponseCode: Long, requiredResult: String): StringBuilder {
        val responseMessage = StringBuilder(responseDebugMessage)
        responseMessage.append(startResponseCode)
        responseMessage.append(requiredResult)
        return responseMessage
    }

    @JvmStatic
    fun applyStyleSpan(responseCode: Int, rawResponse: SpannableStringBuilder, startElementName: Int, workflowName: Int, endElementName: Int) {
        // responseCode is the typeface style, startElementName and workflowName are the start and
        // end offsets, and endElementName holds the span flags.
        rawResponse.setSpan(StyleSpan(responseCode), startElementName, workflowName, endElementName)
    }

    @JvmStatic
    fun logWarning(responseDebugMessage: String, requiredResult: Int, billingVersion: String) {
        val builder = StringBuilder(responseDebugMessage)
        builder.append(requiredResult)
        val message = builder.toString()
        // billingVersion serves as the log tag; the message is the debug text followed by the
        // number.
        Log.w(billingVersion, message)
    }

    @JvmStatic
    fun sendInfoMessage(expression: String, logger: c5_2, message: String) {
        // The expression text names the value in the exception message
        val currentActivityReference = a_2.l()
            ?: throw NullPointerException("$expression must not be null")
        logger.a(currentActivityReference, message)
    }

    @JvmStatic
    fun resultName(resultCode: Int): String {
        // Unknown codes return the four-letter text "null", not a Kotlin null, and typeName
        // follows the same rule.
        return when (resultCode) {
            1 -> "OK"
            2 -> "TRANSIENT_ERROR"
            3 -> "FATAL_ERROR"
            4 -> "INVALID_PAYLOAD"
            else -> "null"
        }
    }

    @JvmStatic
    fun typeName(resultCode: Int): String {
        return when (resultCode) {
            1 -> "SUPERTYPE"
            2 -> "COMMON"
            else -> "null"
        }
    }

    override fun apply(returnCode: Any?): Any? {
        // A null input passes through as null; any non-null value that is not a MappedItem throws
        // ClassCastException.
        return returnCode as MappedItem?
    }
}
