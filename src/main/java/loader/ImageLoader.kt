/*
 * Registers a repeating alarm that sends a broadcast to SchedulingReceiver about once a day, with
 * the first one a day after the call.
 */
package loader

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import com.syderex.lorrovia.notification.SchedulingReceiver

/** Schedules the daily reminder that SchedulingReceiver posts. */
object ImageLoader {
    fun load(context: Context) {
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // Setting it again replaces the earlier alarm: the PendingIntent is the same.
        val pendingIntent = PendingIntent.getBroadcast(
            context, 0, Intent(context, SchedulingReceiver::class.java),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        // RTC_WAKEUP wakes the device at the wall-clock time. Inexact repeating lets the system
        // batch the alarm, so each delivery may come some time after it is due.
        alarmManager.setInexactRepeating(
            AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + AlarmManager.INTERVAL_DAY,
            AlarmManager.INTERVAL_DAY, pendingIntent
        )
    }
}
