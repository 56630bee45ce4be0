/*
 * Checks that LaserViewModel's laser drawable follows the entry chosen from laserList, and that it
 * shows the plain ic_laser while cameraAvailable is false, going back to the chosen colour when it
 * turns true. Each change goes through update on a flow, then the main looper is idled so the
 * derived laser value catches up before it is read.
 */
package com.syderex.lorrovia.ui.laser

import android.app.Application
import android.os.Looper
import app.prefs.PreferencesManager
import app.repository.LaserColorProvider
import com.syderex.lorrovia.R
import kotlinx.coroutines.flow.update
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LaserViewModelTest {
    @Test fun theLaserFollowsTheChosenColourAndTheOffSwitch() {
        val vm = LaserViewModel(PreferencesManager(RuntimeEnvironment.getApplication()), LaserColorProvider())
        val idle = { shadowOf(Looper.getMainLooper()).idle() }
        idle()
        assertEquals(R.drawable.ic_laser, vm.laser.value)
        assertEquals(listOf("#5BFF0A", "#11F1FF", "#FFF800", "#FF0A80"), vm.laserList.map { it.color })
        // Index 3 is #FF0A80, the last colour of the four.
        vm.selectedLaser.update { vm.laserList[3] }
        idle()
        assertEquals(R.drawable.ic_laser_purple, vm.laser.value)
        vm.cameraAvailable.update { false }
        idle()
        assertEquals(R.drawable.ic_laser, vm.laser.value)
        vm.cameraAvailable.update { true }
        idle()
        assertEquals(R.drawable.ic_laser_purple, vm.laser.value)
    }
}
