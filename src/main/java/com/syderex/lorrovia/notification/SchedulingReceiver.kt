/*
 * Posts a reminder notification each time the broadcast arrives. On API 26 and higher it first
 * makes sure the channel exists, then picks a random line from a string array chosen by weekday.
 * It posts under the fixed id 5, so each new reminder replaces the previous one. Tapping the
 * notification opens MainActivity in a fresh task.
 */
package com.syderex.lorrovia.notification

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.net.Uri
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.syderex.lorrovia.R
import com.syderex.lorrovia.ui.activity.MainActivity
import java.util.Calendar
import java.util.Date
import android.os.Build

/**
 * BroadcastReceiver responsible for delivering scheduled reminder notifications.
 *
 * Based on the current day of the week,
 * a message is selected from one of three string arrays defined in resources.
 * A notification is then built and displayed to the user.
 */
class SchedulingReceiver : BroadcastReceiver() {

  override fun onReceive(context: Context?, intent: Intent?) {
    // Without a context nothing can be resolved, so the broadcast is dropped silently.
    if (context == null) return

    val notificationManager =
      context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    // Notification channels exist only from API 26. Creating a channel id that already exists
    // updates its name and description but leaves its importance as the user set it.
    if (Build.VERSION.SDK_INT >= 26) {
      val channelName = context.getString(R.string.channel_name)
      val channelDescription = context.getString(R.string.channel_description)
      val importance = NotificationManager.IMPORTANCE_DEFAULT
      val notificationChannel = NotificationChannel("schedule_channel", channelName, importance).apply {
        description = channelDescription
      }
      notificationManager.createNotificationChannel(notificationChannel)
    }

    val intent = Intent(context, MainActivity::class.java).apply {
      flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
    }

    // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across broadcasts, and
    // FLAG_IMMUTABLE is required on API 31 and higher.
    val pendingIntent = PendingIntent.getActivity(
      context,
      0,
      intent,
      PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
    )

    val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
    val calendar = Calendar.getInstance()

    calendar.time = Date()
    // Calendar numbers Sunday as 1 through Saturday as 7, so 2..5 is Monday to Thursday, 6 is
    // Friday, and 1 or 7 falls to the weekend array; Wednesday gives 4.
    val dayOfWeek = calendar[Calendar.DAY_OF_WEEK]
    // An empty array here would make the random index pick below throw NoSuchElementException.
    val messages = when (dayOfWeek) {
      in 2..5 -> {
        context.resources.getStringArray(R.array.weekdays_notifications_body)
      }
      6 -> {
        context.resources.getStringArray(R.array.fridays_notifications_body)
      }
      else -> {
        context.resources.getStringArray(R.array.weekend)
      }
    }

    /** Choose a message at random to display. */
    val message = messages[messages.indices.random()]

    // The channel id must match the one created above, or on API 26 and higher the notification is
    // not shown.
    val notificationBuilder = NotificationCompat.Builder(context, "schedule_channel")
      .setSmallIcon(R.drawable.notification_icon)
      .setContentText(message)
      .setSound(defaultSoundUri)
      .setPriority(NotificationCompat.PRIORITY_DEFAULT)
      .setAutoCancel(true)
      .setStyle(NotificationCompat.BigTextStyle().bigText(message))
      .setContentIntent(pendingIntent)

    NotificationManagerCompat.from(context).notify(5, notificationBuilder.build())
  }
}
