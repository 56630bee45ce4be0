/*
 * Tests the laser screen against the real CameraX stack on Robolectric's camera shadows.
 * HostCamera installs a back camera before each test, and the camera provider is shut down after
 * each so that the next test starts fresh. The screen is opened from the main page. Camera
 * permission requests are answered by hand: answer sets the permission, clears the activity's
 * pending-request flag and delivers the result. cameraOpen checks the only camera CameraX lists.
 * One test walks through the colours, the laser switch and the camera toggle; the other walks
 * through the refusal dialog's buttons.
 */
package com.syderex.lorrovia.ui.laser

import android.Manifest
import android.content.pm.PackageManager
import android.provider.Settings
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.camera.core.CameraState
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.recyclerview.widget.RecyclerView
import com.syderex.lorrovia.R
import com.syderex.lorrovia.testing.AppDriver
import com.syderex.lorrovia.testing.advance
import com.syderex.lorrovia.testing.destination
import com.syderex.lorrovia.testing.fragment
import com.syderex.lorrovia.testing.startAtMainPage
import com.syderex.lorrovia.testing.waitFor
import com.syderex.lorrovia.testing.HostCamera
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class LaserJobTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Before fun camera() = HostCamera.installBackCamera()

    @After fun releaseCameraX() {
        // get() blocks until shutdown ends, so no camera use from this test carries into the next.
        ProcessCameraProvider.getInstance(app).get().shutdownAsync().get()
    }

    private fun open(run: AppDriver): LaserFragment {
        run.tap("laserButton")
        run.waitFor("the laser screen") { run.destination() == R.id.laserFragment && run.fragment() is LaserFragment }
        return run.fragment() as LaserFragment
    }

    private fun cameraOpen(run: AppDriver): Boolean {
        // single() fails unless CameraX lists exactly one camera, the one installed in setup.
        val camera = ProcessCameraProvider.getInstance(app).get().availableCameraInfos.single()
        return camera.cameraState.value?.type == CameraState.Type.OPEN
    }

    /** Answers the screen's pending camera request as the system does (which also ends the pending request). */
    private fun answer(run: AppDriver, grant: Boolean) {
        val request = shadowOf(run.activity).lastRequestedPermission
        // The permission is granted before the result is delivered, so a permission check made
        // while the result is handled already sees the grant.
        if (grant) shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        // The activity keeps this flag set while a request is outstanding; left set, the screen's
        // next request would meet a request still marked as pending.
        ReflectionHelpers.setField(run.activity, "mHasCurrentPermissionsRequest", false)
        run.activity.onRequestPermissionsResult(
            request.requestCode, request.requestedPermissions,
            intArrayOf(if (grant) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED)
        )
        run.advance(300)
    }

    @Test fun choosingAColourShowsItsLaserAndTheToggleRunsTheBackCamera() {
        // The permission is granted before start, so no request needs answering before the camera
        // binds.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val run = startAtMainPage()
        val fragment = open(run)
        val root = fragment.requireView()
        val preview = root.findViewById<View>(R.id.previewView)
        run.waitFor("the back camera bound to the preview") { cameraOpen(run) }
        assertEquals(View.VISIBLE, preview.visibility)

        val colours = root.findViewById<RecyclerView>(R.id.gif_view)
        val laser = root.findViewById<ImageView>(R.id.laserImage)
        val drawables = listOf(R.drawable.ic_laser, R.drawable.ic_laser_blue, R.drawable.ic_laser_yellow, R.drawable.ic_laser_purple)
        // The laser image is cleared before each pick so the wait below proves the new colour's
        // image was set. Exactly one colour, the one picked, may be marked selected.
        for (i in drawables.indices.reversed()) {
            laser.setImageDrawable(null)
            colours.findViewHolderForAdapterPosition(i)!!.itemView.findViewById<View>(R.id.divider).performClick()
            run.advance(600)
            assertEquals(drawables[i], fragment.viewModel.laser.value)
            assertEquals(listOf(i), fragment.viewModel.laserList.indices.filter { fragment.viewModel.laserList[it].selected })
            run.waitFor("the laser in ${fragment.viewModel.laserList[i].color}") { laser.drawable != null }
        }
        // the laser's own switch: off shows the plain laser, on the chosen colour again
        colours.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.divider).performClick()
        run.advance(600)
        run.tap("alphaImage")
        assertEquals(R.drawable.ic_laser, fragment.viewModel.laser.value)
        run.tap("alphaImage")
        assertEquals(R.drawable.ic_laser_blue, fragment.viewModel.laser.value)

        // toggle: off hides the camera preview, on shows it again
        run.tap("toggleButton")
        assertEquals(false, fragment.viewModel.isRunning.value)
        assertEquals(View.GONE, preview.visibility)
        run.tap("toggleButton")
        assertEquals(View.VISIBLE, preview.visibility)
        run.waitFor("the camera") { cameraOpen(run) }
    }

    @Test fun aRefusedCameraOpensTheDialogWhoseButtonsAskAgainOpenSettingsOrLeave() {
        val run = startAtMainPage()
        val fragment = open(run)
        answer(run, grant = false) // the first ask, on entering
        // refused once: the system may still ask
        shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true)
        // With the rationale flag on, the refusal opens the dialog in its ask-again form.
        run.tap("toggleButton")
        answer(run, grant = false)
        run.waitFor("the camera dialog") { run.destination() == R.id.cameraPermissionDialog }
        val dialog = run.fragment().requireView()
        assertEquals(fragment.getString(R.string.camera_permission_ask), dialog.findViewById<TextView>(R.id.permissionText).text.toString())
        dialog.findViewById<View>(R.id.allowButton).performClick()
        run.advance(600)
        // The allow button asks again, and granting must return to the laser screen with the
        // camera open.
        answer(run, grant = true)
        assertEquals(R.id.laserFragment, run.destination())
        run.waitFor("the back camera") { cameraOpen(run) }

        // refused for good: the dialog sends the user to the app's settings
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA)
        shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, false)
        // Two taps turn the toggle off and on again, which asks for the camera anew.
        run.tap("toggleButton")
        run.tap("toggleButton")
        answer(run, grant = false)
        run.waitFor("the camera dialog") { run.destination() == R.id.cameraPermissionDialog }
        val settingsDialog = run.fragment().requireView()
        assertEquals(fragment.getString(R.string.camera_permission_settings), settingsDialog.findViewById<TextView>(R.id.permissionText).text.toString())
        settingsDialog.findViewById<View>(R.id.allowButton).performClick()
        run.advance(600)
        val settings = shadowOf(run.activity).nextStartedActivity
        assertNotNull(settings)
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)
        // The settings intent must target this app's own details page through a package URI.
        assertEquals("package:" + app.packageName, settings.dataString)
        assertEquals(R.id.laserFragment, run.destination())

        // "not now" leaves the laser for the main page
        run.tap("toggleButton")
        answer(run, grant = false)
        run.waitFor("the camera dialog") { run.destination() == R.id.cameraPermissionDialog }
        run.fragment().requireView().findViewById<View>(R.id.dismissButton).performClick()
        // Dismissing the dialog must navigate to the main page, not back to the laser screen.
        run.waitFor("the main page") { run.destination() == R.id.mainFlowFragment }
    }
}
