/*
 * Runs one of several deferred jobs chosen by an integer type code, passing along the stored
 * payload and timestamp. Codes 0 and 1 hand both values to other handlers. Any other code treats
 * the payload as a screen name and updates the session state shared through LifecycleTracker. In
 * that path it creates the session if none exists and stamps its last event time. It schedules a
 * session timeout when no activity counts as foregrounded, logs the whole seconds spent on the
 * screen when the settings allow, and then persists the session.
 */
package com.applovin.exoplayer2.b

import android.os.Bundle
import com.applovin.impl.adview.activity.a.c_2
import com.applovin.impl.adview.w_2
import com.facebook.appevents.l_2
import com.facebook.internal.p_2
import java.util.concurrent.TimeUnit
import sdk.LoggingPolicy
import sdk.SdkConfig
import tracking.LifecycleTracker
import tracking.SessionInfo
import tracking.SessionTimeoutTask

class a0_2(private val payload: Any?, private val timestamp: Long, private val type: Int) : Runnable {
    /**
     * The screen-name form always uses type 2, so `run` takes the session branch.
     */
    constructor(timestamp: Long, screenName: String) : this(screenName, timestamp, 2)
    override fun run() {
        when (type) {
            0 -> g_2.a_2.e(payload as g_2.a_2, timestamp)
            1 -> c_2.e(payload as w_2, timestamp)
            else -> {
                // Updates the session, schedules its timeout and logs the time spent on the screen
                val screenName = payload as String
                // A missing session is started at this timestamp, so a screen event with no prior
                // session still produces a session to stamp and persist.
                if (LifecycleTracker.currentSession == null) {
                    LifecycleTracker.currentSession = SessionInfo(timestamp, null)
                }
                LifecycleTracker.currentSession?.lastEventTime = timestamp
                // A timeout is scheduled only when the foreground count is zero or less, and the
                // future is stored in `currentFuture` under `futureLock`.
                if (LifecycleTracker.foregroundActivityCount.get() <= 0) {
                    val timeoutTask = SessionTimeoutTask(timestamp, screenName)
                    synchronized(LifecycleTracker.futureLock) {
                        val executor = LifecycleTracker.executor
                        val timeoutSettings = p_2.b(SdkConfig.getAppId())
                        // The delay is the settings' `b` in seconds, or 60 seconds when the
                        // settings or `b` are null.
                        LifecycleTracker.currentFuture = executor.schedule(
                            timeoutTask,
                            timeoutSettings?.b?.toLong() ?: 60L,
                            TimeUnit.SECONDS
                        )
                    }
                }
                val appearTime = LifecycleTracker.activityAppearTime
                // Integer division truncates: with an appear time of 10000 ms and a timestamp of
                // 13500 ms the result is 3 s. Under a full second it is 0, and a non-positive
                // appear time also gives 0.
                val secondsOnScreen = if (appearTime > 0L) {
                    (timestamp - appearTime) / 1000
                } else {
                    0L
                }
                val context = SdkConfig.getContext()
                val settings = p_2.f(SdkConfig.getAppId(), false)
                // An event is logged only when settings exist, their `e` flag is true and at least
                // one whole second passed.
                if (settings != null && settings.e && secondsOnScreen > 0L) {
                    val logger = l_2(context, null)
                    val params = Bundle(1)
                    params.putCharSequence("fb_aa_time_spent_view_name", screenName)
                    val value = secondsOnScreen.toDouble()
                    if (LoggingPolicy.isEnabled()) {
                        logger.b(
                            "fb_aa_time_spent_on_view",
                            value,
                            params,
                            false,
                            LifecycleTracker.getCurrentSessionId()
                        )
                    }
                }
                // Persisting happens whether or not the time-spent event was logged.
                LifecycleTracker.currentSession?.persist()
            }
        }
    }
}
