/*
 * Tests MainActivity's app-wide behaviour through AppDriver. Each test starts a fresh app and
 * idles it before checking views, the audio stream, navigation destinations, alarms, notifications
 * and stored preferences. Some state outlives a test within the process, such as the DataStore
 * schedule flag, so a test that depends on it sets it first.
 */
package com.syderex.lorrovia.ui.activity

import android.app.AlarmManager
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.view.KeyEvent
import android.view.View
import app.prefs.PreferencesManager
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.syderex.lorrovia.R
import com.syderex.lorrovia.notification.SchedulingReceiver
import com.syderex.lorrovia.notification.WakeUpAlarmReceiver
import com.syderex.lorrovia.testing.AppDriver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import kotlinx.coroutines.runBlocking
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The whole-app jobs of MainActivity: bars, volume keys, no-internet dialog, reminder, remote config. */
@RunWith(RobolectricTestRunner::class)
class ShellTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    @Test
    fun barsShowOnTopLevelScreensOnly() {
        val app = AppDriver()
        app.idle(2000)
        assertEquals(View.VISIBLE, app.activity.binding.topBar.visibility)
        assertEquals(View.VISIBLE, app.activity.binding.bottomBar.visibility)
        // Opening the laser screen, which is not a top-level screen, must hide both bars.
        app.tap("laserButton")
        assertEquals(R.id.laserFragment, app.nav.currentDestination!!.id)
        assertEquals(View.GONE, app.activity.binding.bottomBar.visibility)
        assertEquals(View.GONE, app.activity.binding.topBar.visibility)
    }

    @Test
    fun volumeKeysChangeTheMusicStreamAndThePercent() {
        val app = AppDriver()
        app.idle(2000)
        val audio = context.getSystemService(AudioManager::class.java)
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0)
        // onKeyDown returns true when the activity handles the key itself, and one press raises
        // the stream by one step, from 5 to 6.
        assertTrue(app.activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)))
        val max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC))
        // The percent is derived from the stream volume and its maximum: with a maximum of 15, 6 ×
        // 100 / 15 = 40.
        assertEquals((6 * 100f / max).toInt(), app.activity.getViewModel().volumePercentState.value)
        // a volume chosen in the app reaches the stream through AudioVolumeCollector
        app.activity.getViewModel().emitVolumeChange(50)
        app.idle()
        // The percent maps back to a stream step and is truncated: with a maximum of 15, 50 × 15 /
        // 100 = 7.5 gives 7.
        assertEquals((50 * max / 100f).toInt(), audio.getStreamVolume(AudioManager.STREAM_MUSIC))
    }

    @Test
    fun withoutNetworkTheDialogShowsAndRetryProceeds() {
        val app = AppDriver(network = false)
        app.idle(1000)
        assertEquals(R.id.connectionDialog, app.nav.currentDestination!!.id)
        app.setNetwork(true)
        app.tap("retryConnection")
        app.idle(2000)
        assertEquals(R.id.mainFlowFragment, app.nav.currentDestination!!.id)
    }

    @Test
    fun reminderIsScheduledOnceAndPostsItsNotification() {
        // the schedule flag is kept for the process (one DataStore): start as a new install
        runBlocking { PreferencesManager(context).setValue(PreferencesManager.PreferenceKeys.scheduleKey, false) }
        val app = AppDriver()
        app.idle(2000)
        val alarms = shadowOf(context.getSystemService(AlarmManager::class.java))
        assertNotNull(alarms.nextScheduledAlarm)
        // Clearing the shadow's alarm list makes the next check see only alarms set after this
        // point.
        alarms.scheduledAlarms.clear()
        // the schedule flag is now set: a new start schedules nothing
        app.controller.pause().stop()
        app.controller.start().resume()
        app.idle()
        assertNull(alarms.nextScheduledAlarm)
        // boot sets it again; the alarm's receiver posts the reminder on its channel
        WakeUpAlarmReceiver().onReceive(context, Intent(Intent.ACTION_BOOT_COMPLETED))
        assertNotNull(alarms.nextScheduledAlarm)
        // The receiver is called directly, as the alarm would fire it, and the posted notification
        // is then looked up by its id.
        SchedulingReceiver().onReceive(context, Intent())
        val notifications = shadowOf(context.getSystemService(NotificationManager::class.java))
        assertEquals("schedule_channel", notifications.getNotification(5).channelId)
    }

    @Test
    fun remoteConfigCappingIsSavedAndConsentRequested() {
        // Defaults are set before AppDriver starts the activity, so the values are in place when
        // it reads them during launch.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf("capping_ads" to 45L, "isShowUMP" to true))
        val app = AppDriver()
        app.idle(1000)
        // The capping value must be copied from remote config into shared preferences; the 0
        // default makes a missing value fail the check.
        assertEquals(45, context.getSharedPreferences("PRANK-EFFECT", Context.MODE_PRIVATE).getInt("capping_ads", 0))
        assertNotNull(app.activity.consentInformation)
    }
}
