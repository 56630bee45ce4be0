/*
 * Looks for a not-responding entry with this app's uid in the process error list and saves the
 * main thread's stack, as a JSON array of frame strings, as a crash report. A stack equal to the
 * last one saved is skipped. So is a stack in which every reportable frame is a click or touch
 * handler in the two listed packages.
 */
package anr

import android.app.ActivityManager
import android.os.Looper
import androidx.annotation.RestrictTo
import androidx.annotation.VisibleForTesting
import app.ads.RateLimiter
import crashreport.CrashReport
import crashreport.ReportUtils
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import org.json.JSONArray

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
object AnrDetector {
  private val appUid = android.os.Process.myUid()
  private val scheduler: ScheduledExecutorService = Executors.newSingleThreadScheduledExecutor()
  private var lastReport = ""
  private val throttle = RateLimiter(4)

  @VisibleForTesting
  @JvmStatic
  fun detectAnr(am: ActivityManager) {
    // A null list means no process is in an error state.
    val processes = am.processesInErrorState ?: return
    for (info in processes) {
      if (!(info.condition == ActivityManager.ProcessErrorStateInfo.NOT_RESPONDING)) {
        continue
      }
      if (!(info.uid == appUid)) {
        continue
      }
      val mainThread = Looper.getMainLooper().thread
      val stackTrace = mainThread.stackTrace
      val json = JSONArray().apply { stackTrace.forEach { put(it.toString()) } }
      val jsonStr = json.toString()
      // lastReport keeps the previously saved JSON, so an unchanged stack is saved only once.
      if (jsonStr == lastReport) {
        continue
      }
      val stack = mainThread.stackTrace ?: emptyArray()
      val shouldReport =
        stack.any { element ->
          if (!ReportUtils.isReportableFrame(element)) {
            return@any false
          }
          val isCodeless =
            element.className.startsWith("com.facebook.appevents.codeless", false) ||
              element.className.startsWith("com.facebook.appevents.suggestedevents", false)
          // A reportable frame counts only if it is not an onClick, onItemClick or onTouch method
          // in those packages.
          !(isCodeless &&
          (element.methodName.startsWith("onClick", false) ||
            element.methodName.startsWith("onItemClick", false) ||
            element.methodName.startsWith("onTouch", false)))
        }
      if (!shouldReport) {
        continue
      }
      lastReport = jsonStr
      CrashReport(info.shortMsg, jsonStr).save()
    }
  }
}
