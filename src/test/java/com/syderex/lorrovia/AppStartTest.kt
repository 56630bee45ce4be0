/*
 * Launches the app through AppDriver, waits past the splash and checks that the main page and its
 * bottom bar show. It then taps the views named in the taps system property and writes a snapshot.
 */
package com.syderex.lorrovia

import com.syderex.lorrovia.testing.AppDriver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * The start: the launcher intent creates MyApp and MainActivity, the splash gives way to the main
 * page with the bottom navigation. Also the README's start command:
 * `mvn -B test -Dtest=AppStartTest -Dtaps=id1,id2` taps those views in order, then writes
 * target/start-screen.png and target/start-screen.txt (the visible view tree).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStartTest {
    @Test
    fun splashGivesWayToTheMainPage() {
        val app = AppDriver()
        app.idle(2000)
        assertEquals(R.id.mainFlowFragment, app.nav.currentDestination!!.id)
        assertTrue(app.activity.binding.bottomBar.isShown)
        // With no property, the empty string splits into one blank name, which is filtered out;
        // "a,,b" gives a and b.
        val taps = System.getProperty("taps").orEmpty().split(',').filter { it.isNotBlank() }
        app.tap(*taps.toTypedArray())
        app.snapshot("start-screen")
    }
}
