/*
 * Extends AppDriver with navigation reads, exact clock steps and condition waits, all built on its
 * idle.
 */
package com.syderex.lorrovia.testing

import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import com.syderex.lorrovia.R
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The current destination's id and fragment, exact clock steps, and waiting for a condition. */
fun AppDriver.destination(): Int? = nav.currentDestination?.id

/**
 * Returns the last of the nav host's child fragments, read as the current screen's fragment.
 */
fun AppDriver.fragment(): Fragment =
    (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).childFragmentManager.fragments.last()

/**
 * Moves the looper clock by exactly the given time, without idle's 50 ms rounding or real sleep.
 */
fun AppDriver.advance(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

fun AppDriver.waitFor(what: String, done: () -> Boolean) {
    // Waits for at most 200 rounds of idle(100), 20 s of looper time in all.
    repeat(200) {
        if (done()) return
        idle(100)
    }
    throw AssertionError("timed out waiting for $what")
}

/** The app from its launcher, walked past the splash to the main page. */
fun startAtMainPage(): AppDriver = AppDriver().apply { waitFor("the main page") { destination() == R.id.mainFlowFragment } }
