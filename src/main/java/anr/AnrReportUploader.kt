/*
 * Lists report files in the reports directory, keeps the valid ones and sorts them. It sends at
 * most the first five as anr_reports and passes those same reports to AnrReportCallback, so they
 * are deleted once the server confirms success.
 */
package anr

import androidx.annotation.RestrictTo
import androidx.annotation.VisibleForTesting
import com.facebook.internal.e0_2
import com.facebook.internal.f0_2
import crashreport.CrashReport
import crashreport.ReportUtils
import java.util.concurrent.atomic.AtomicBoolean
import org.json.JSONArray
import util.Sorting

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
object AnrReportUploader {
  private val sending = AtomicBoolean(false)

  @VisibleForTesting
  @JvmStatic
  fun uploadReports() {
    if (f0_2.w()) return
    val anrDirectory = ReportUtils.getReportsDirectory()
    val allReports =
      anrDirectory?.listFiles(e0_2(1))?.map { CrashReport(it) } ?: emptyList<CrashReport>()
    val crashReports = allReports.filter { it.isValid() }
    val sorted = Sorting.sort(com.applovin.exoplayer2.j.l_2(1), crashReports)
    val recent = JSONArray()
    // With 8 valid reports endIndex is 5; with 3 it is 3. take(endIndex) caps the callback's list
    // at the same count.
    val endIndex = minOf(sorted.size, 5)
    for (index in com.facebook.internal.e_2.a0(0, endIndex)) {
      recent.put(sorted[index])
    }
    ReportUtils.sendReports("anr_reports", recent, AnrReportCallback(sorted.take(endIndex), 0))
  }
}
