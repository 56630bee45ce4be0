/*
 * Starts SolraLinService through Robolectric's service controller, with a URL to an image on
 * StubServer and an active network that has internet. The test then follows the service step by
 * step. Its overlay is added to the window manager, and the first tap makes the image view
 * visible, which is filled once the download lands. Its foreground notification carries a stop
 * intent that stops the service, opens MainActivity and, on destroy, removes the overlay.
 */
package com.syderex.lorrovia.services

import android.app.Application
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import com.syderex.lorrovia.ui.activity.MainActivity
import com.syderex.stubserver.StubServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowWindowManagerImpl
import java.time.Duration

/** The overlay service: its window with the effect's image, the tap that shows the crack, its notification whose action stops it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SolraLinServiceTest {
    @Test fun overlayWindowTapAndNotificationAction() {
        val app = RuntimeEnvironment.getApplication()
        // a network with internet, so the service loads the image
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
        val start = Intent(app, SolraLinService::class.java).putExtra("source_crack_effect", StubServer.start() + "media/e1.png")
        // create() and then startCommand with flags 0 and start id 1 deliver the intent as a real
        // start would.
        val controller = Robolectric.buildService(SolraLinService::class.java, start).create().startCommand(0, 1)
        val service = controller.get()
        assertTrue(SolraLinService.isRunning)
        val windows = Shadow.extract<ShadowWindowManagerImpl>(service.windowManagerLazy.value)
        assertTrue(windows.views.contains(service.overlayLayout))
        // the crack shows on the first tap
        assertEquals(View.INVISIBLE, service.imageView!!.visibility)
        service.overlayLayout!!.performClick()
        assertEquals(View.VISIBLE, service.imageView!!.visibility)
        var waited = 0
        // Polls for the downloaded drawable for up to 200 rounds, each a 20 ms real sleep plus 50
        // ms of looper time.
        while (service.imageView!!.drawable == null && waited++ < 200) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        }
        assertTrue(service.imageView!!.drawable is BitmapDrawable)

        val shadow = shadowOf(service)
        // The assertion expects the foreground notification id to be 696.
        assertEquals(696, shadow.lastForegroundNotificationId)
        val stop = shadowOf(shadow.lastForegroundNotification.contentIntent).savedIntent
        assertEquals("stop_crack_effect", stop.action)
        // The notification's own intent, delivered as start id 2, stops the service.
        controller.withIntent(stop).startCommand(0, 2)
        assertFalse(SolraLinService.isRunning)
        assertTrue(shadow.isStoppedBySelf)
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        controller.destroy()
        // Destroy takes the overlay out of the window manager.
        assertFalse(windows.views.contains(service.overlayLayout))
    }
}
