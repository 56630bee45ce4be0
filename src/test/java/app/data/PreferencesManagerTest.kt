/*
 * Checks that values written through one PreferencesManager are read back through another in the
 * same process, and that keys never written give their defaults.
 */
package app.data

import android.app.Application
import app.prefs.PreferencesManager
import app.prefs.PreferencesManager.PreferenceKeys
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PreferencesManagerTest {
    /**
     * runBlocking is needed because setValue, updateSchedule and the flows' first() all suspend.
     */
    @Test fun writesAndReadsBackThroughOneStore() = runBlocking {
        val prefs = PreferencesManager(RuntimeEnvironment.getApplication())
        prefs.setValue(PreferenceKeys.scissorKey, 3)
        prefs.setValue(PreferenceKeys.vibrationKey, false)
        // a second manager in the same process shares the store
        val again = PreferencesManager(RuntimeEnvironment.getApplication())
        assertEquals(3, again.scissorFlow.first())
        // This key was never written, so 1 is its default.
        assertEquals(1, again.hairDryerFlow.first())
        assertEquals(false, again.vibrationFlow.first())
        assertFalse(again.scheduleFlow.first())
        // A flag set through the second manager is seen through the first.
        again.updateSchedule()
        assertTrue(prefs.scheduleFlow.first())
        val uuid = prefs.uuidFlow.first()
        // Both managers read the same stored uuid.
        assertEquals(uuid, again.uuidFlow.first())
    }
}
