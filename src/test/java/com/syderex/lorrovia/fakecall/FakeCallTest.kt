/*
 * Walks the fake-call feature through the real UI with AppDriver. start() prepares a device that
 * has granted every permission the feature asks for, has a default ringtone the media player can
 * prepare, and serves two images and two videos through GalleryProvider; it then opens the
 * contacts screen. Helpers find rows, chips and text by id name and read the current destination.
 * Each test taps through create, edit and delete, the overview's delay chips and time picker, and
 * the calling screen, idling the looper after each step so navigation and media can settle.
 */
package com.syderex.lorrovia.fakecall

import android.Manifest
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.media.RingtoneManager
import android.net.Uri
import android.os.PowerManager
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.syderex.lorrovia.R
import com.syderex.lorrovia.testing.AppDriver
import com.syderex.lorrovia.ui.calling.CallingFragment
import com.syderex.lorrovia.widgets.wheel.SingleDateAndTimePicker
import com.telterel.baselibrary.widgets.swipe_reveal.SwipeRevealLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.util.DataSource
import java.io.File

/** The fake call: contacts, create/edit/delete, overview with delay, time picker, calling screen. */
@RunWith(RobolectricTestRunner::class)
class FakeCallTest {
    private lateinit var app: AppDriver

    @Before
    fun start() {
        val context = RuntimeEnvironment.getApplication()
        // A fresh process: the shared click debounce starts unset
        util.ImageLoader.lastClickTime = 0L
        // A user who allowed the camera, storage, the overlay and the battery exemption, on a
        // device with a default ringtone and a few images and videos in its gallery
        shadowOf(context).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        ShadowSettings.setCanDrawOverlays(true)
        shadowOf(context.getSystemService(PowerManager::class.java)).setIgnoringBatteryOptimizations(context.packageName, true)
        // A 64-byte file serves as the default ringtone. ShadowMediaPlayer is told this source
        // lasts 3000 ms with no preparation delay, so the player can prepare and play it.
        val tone = Uri.fromFile(File(context.filesDir, "ring.ogg").apply { writeBytes(ByteArray(64)) })
        RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE, tone)
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, tone), ShadowMediaPlayer.MediaInfo(3000, 0))
        // The lists are filled before the provider is registered, since it serves whatever they
        // hold.
        GalleryProvider.images = List(2) { File(context.cacheDir, "img$it.png").apply { writeBytes(ByteArray(32) { 1 }) } }
        GalleryProvider.videos = List(2) { File(context.cacheDir, "vid$it.mp4").apply { writeBytes(ByteArray(32) { 2 }) } }
        // Registers the provider under the "media" authority, the one MediaStore content URIs use,
        // so the app's gallery queries and file opens reach GalleryProvider.
        Robolectric.setupContentProvider(GalleryProvider::class.java, "media")
        app = AppDriver()
        // 3000 ms carries the app past the splash before the contacts destination is tapped.
        app.idle(3000)
        app.tap("prankCallingFragment")
        app.idle(1500)
    }

    /**
     * Only rows currently laid out as RecyclerView children are searched; a name with no row
     * throws.
     */
    private fun row(listId: String, name: String): View {
        val list = app.view(listId) as RecyclerView
        return (0 until list.childCount).map { list.getChildAt(it) }
            .firstOrNull { it.findViewById<TextView>(R.id.contact_item_name).text == name } ?: error("no row $name")
    }

    /**
     * Returns the row names in child order, covering only the rows laid out.
     */
    private fun names(listId: String) = (app.view(listId) as RecyclerView).let { l ->
        (0 until l.childCount).map { l.getChildAt(it).findViewById<TextView>(R.id.contact_item_name).text.toString() }
    }

    private fun text(id: String) = (app.view(id) as TextView).text.toString()
    private fun dest() = app.nav.currentDestination!!.id
    private fun tapItem(listId: String, index: Int) {
        (app.view(listId) as RecyclerView).getChildAt(index).performClick()
        app.idle(1500)
    }

    private fun openFamousOverview(name: String) {
        app.tap("contact_tab_famous")
        row("contact_famous_list", name).findViewById<View>(R.id.contact_item_row).performClick()
        app.idle(2000)
        assertEquals(R.id.overviewFragment, dest())
    }

    /**
     * Returns the nav host's primary fragment cast to CallingFragment. The cast throws unless the
     * calling screen is current.
     */
    private fun callingFragment() = (app.activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment)
        .childFragmentManager.primaryNavigationFragment as CallingFragment

    /**
     * The delay chips are the TextView children of skippableFrame, matched by exact label. first
     * throws if no chip matches.
     */
    private fun chip(label: String): View {
        val list = app.view("skippableFrame") as RecyclerView
        return (0 until list.childCount).map { list.getChildAt(it) as TextView }.first { it.text.toString() == label }
    }

    @Test
    fun createWithValidationEditAndSwipeDelete() {
        app.tap("contact_create_first")
        app.idle(1000)
        assertEquals(R.id.CreateContactFragment, dest())
        (app.view("photoEditText") as EditText).setText("5551234")
        // No name and no video: Done stays disabled
        app.tap("create_contact_done")
        // With a phone number but no name and no video, Done does not navigate.
        assertEquals(R.id.CreateContactFragment, dest())
        (app.view("nameEditText") as EditText).setText("alice")
        app.tap("create_contact_pick_avatar")
        app.idle(1500)
        assertEquals(R.id.mediaDialog, dest())
        // The first row of the media picker becomes the avatar, and choosing it returns to the
        // form.
        tapItem("rv_track", 0)
        assertEquals(R.id.CreateContactFragment, dest())
        app.tap("create_contact_pick_video")
        app.idle(1500)
        // The second row of the picker is taken as the contact's video.
        tapItem("rv_track", 1)
        app.tap("create_contact_done")
        app.idle(3000)
        assertEquals(R.id.prankCallingFragment, dest())
        // The name typed as "alice" is saved capitalized, and "5551234" is shown as "555-1234".
        assertEquals(listOf("Alice"), names("contact_saved_list"))
        assertEquals("555-1234", text("contact_item_phone"))

        // The saved contact rings and plays the video copied into the app's storage
        row("contact_saved_list", "Alice").findViewById<View>(R.id.contact_item_row).performClick()
        app.idle(2000)
        app.tap("overview_call_now")
        app.idle(2000)
        assertEquals("Alice", text("call_name"))
        app.tap("call_answer")
        app.idle(3000)
        val source = callingFragment().player!!.mediaItem!!.localConfiguration!!.uri.toString()
        // The source must exist as a file and lie under filesDir; the assertion message prints the
        // path if it does not.
        assertTrue(source, File(source).exists() && source.startsWith(RuntimeEnvironment.getApplication().filesDir.path))
        app.tap("call_hang_up")
        app.idle(1500)
        app.tap("overview_back")
        app.idle(1500)
        assertEquals(R.id.prankCallingFragment, dest())

        // Edit keeps the contact: its name changes in the same row
        row("contact_saved_list", "Alice").findViewById<View>(R.id.contact_item_edit).performClick()
        app.idle(2000)
        // The edit form is filled from the saved contact, "Alice".
        assertEquals("alice".replaceFirstChar { it.uppercase() }, (app.view("nameEditText") as EditText).text.toString())
        (app.view("nameEditText") as EditText).setText("Bob")
        app.tap("create_contact_done")
        app.idle(3000)
        // Still one row, now "Bob": editing replaced the contact instead of adding a second one.
        assertEquals(listOf("Bob"), names("contact_saved_list"))

        // Swipe the row open and tap the delete button behind it
        val swiped = row("contact_saved_list", "Bob") as SwipeRevealLayout
        swiped.open(false)
        swiped.findViewById<View>(R.id.contact_item_delete).performClick()
        app.idle(2000)
        // Once the list is empty, the create-first button shows again.
        assertEquals(View.VISIBLE, app.view("contact_create_first").visibility)
    }

    /** The device's front camera, for the call's own preview. */
    private fun installFrontCamera() {
        // Adds a front camera with id "1" beside the back camera AppDriver installs. Each of the
        // four sizes below is added as an output size for formats 33, 34 and 35.
        val characteristics = org.robolectric.shadows.ShadowCameraCharacteristics.newCameraCharacteristics()
        val shadow = org.robolectric.shadow.api.Shadow.extract<org.robolectric.shadows.ShadowCameraCharacteristics>(characteristics)
        shadow.set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_FRONT)
        shadow.set(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL, CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LIMITED)
        shadow.set(CameraCharacteristics.SENSOR_ORIENTATION, 270)
        shadow.set(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES, intArrayOf(0))
        val map = org.robolectric.shadows.StreamConfigurationMapBuilder.newBuilder()
        for (size in listOf(android.util.Size(1920, 1080), android.util.Size(1280, 720), android.util.Size(640, 480), android.util.Size(320, 240))) map.addOutputSize(33, size).addOutputSize(34, size).addOutputSize(35, size)
        shadow.set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, map.build())
        val manager = RuntimeEnvironment.getApplication().getSystemService(CameraManager::class.java)
        org.robolectric.shadow.api.Shadow.extract<org.robolectric.shadows.ShadowCameraManager>(manager).addCamera("1", characteristics)
    }

    @Test
    fun famousContactCallNowRingsAnswersPlaysAndHangsUp() {
        installFrontCamera()
        openFamousOverview("Star One")
        assertEquals("Star One", text("overview_name"))
        // A famous contact can't be edited or deleted
        assertEquals(View.GONE, app.view("overview_call_now").rootView.findViewById<View>(R.id.overview_edit).visibility)
        app.tap("overview_call_now")
        app.idle(2000)
        assertEquals(R.id.callingFragment, dest())
        assertEquals("Star One", text("call_name"))
        app.tap("call_answer")
        app.idle(3000)
        assertEquals(View.VISIBLE, app.view("call_timer").visibility)
        // A famous contact's video is played from a URL on the loopback server rather than from
        // local storage.
        assertTrue(callingFragment().player!!.mediaItem!!.localConfiguration!!.uri.toString().startsWith("http://127.0.0.1"))
        app.tap("call_hang_up")
        app.idle(2000)
        assertEquals(R.id.overviewFragment, dest())
    }

    @Test
    fun delayCountsDownThenCallsAndCancelStopsIt() {
        openFamousOverview("Star Two")
        chip("5 seconds").performClick()
        app.idle(1000)
        app.tap("overview_call_now")
        app.idle(1000)
        assertEquals(View.VISIBLE, app.view("iconImageMask").visibility)
        // The countdown sends the app to the home screen
        assertEquals(android.content.Intent.CATEGORY_HOME, shadowOf(app.activity).nextStartedActivity.categories.single())
        app.tap("overview_cancel")
        // 6000 ms is past the 5-second delay, so staying on the overview shows that cancel stopped
        // the call.
        app.idle(6000)
        assertEquals(R.id.overviewFragment, dest())

        app.tap("overview_call_now")
        // Without a cancel, the 5-second countdown ends within 7000 ms and the calling screen
        // opens.
        app.idle(7000)
        assertEquals(R.id.callingFragment, dest())
        assertEquals("Star Two", text("call_name"))
    }

    @Test
    fun timePickerReturnsMinutesAndSecondsToTheCustomChip() {
        openFamousOverview("Star One")
        chip("Custom").performClick()
        app.idle(1500)
        assertEquals(R.id.timePickerDialog, dest())
        val picker = app.view("time_picker_wheel") as SingleDateAndTimePicker
        // Wheel 0 set to 1 and wheel 1 set to 5 come back as the chip label "01:05", minutes then
        // seconds.
        picker.wheels[0].value = 1
        picker.wheels[1].value = 5
        // The listeners are called by hand with the picker's date, so the dialog picks up the new
        // wheel values.
        picker.listeners.forEach { it.onDateChanged(picker.date) }
        app.idle(500)
        app.tap("time_picker_set")
        app.idle(1500)
        assertEquals(R.id.overviewFragment, dest())
        // Passes if the chip is either selected or visible.
        assertTrue(chip("01:05").isSelected || chip("01:05").visibility == View.VISIBLE)
    }
}
