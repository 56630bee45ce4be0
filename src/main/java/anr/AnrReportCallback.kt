/*
 * Handles the server reply to a report upload. When there is no error and the success field is
 * true, it deletes each sent report's file, casting items to ValidReport when mode is nonzero and
 * to CrashReport when it is zero.
 */
package anr

import com.facebook.GraphRequest
import crashreport.CrashReport
import crashreport.ReportUtils
import errorreport.ValidReport
import network.RequestResult
import org.json.JSONException

internal class AnrReportCallback(private val validReports: List<*>, private val mode: Int) :
  GraphRequest.b {
  override fun a(response: RequestResult) {
    val err = response.error
    val obj = response.jsonObject
    if (mode != 0) {
      if (err == null) {
        try {
          // A missing or non-boolean success field throws, and the exception is ignored, so the
          // files stay.
          if (obj?.getBoolean("success") == true) {
            validReports.forEach { ReportUtils.removeReport((it as ValidReport).fileName) }
          }
        } catch (ignored: JSONException) {}
      }
    } else {
      if (err == null) {
        try {
          if (obj?.getBoolean("success") == true) {
            validReports.forEach { ReportUtils.removeReport((it as CrashReport).fileName) }
          }
        } catch (ignored: JSONException) {}
      }
    }
  }
}
