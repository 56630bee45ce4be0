/*
 * A Runnable that takes the shared AdManager banner view out of a container and then starts a
 * fresh banner load into that same container.
 */
package app.tasks

import android.app.Activity
import android.widget.RelativeLayout
import app.ads.AdManager

/**
 * Posted by AdManager.loadBanner after a failed load (kind 2): the failed banner view is replaced
 * by a new one, which loads again.
 */
class BannerRetryTask(val kind: Int, private val activity: Activity, private val container: RelativeLayout) : Runnable {
    override fun run() {
        container.removeView(AdManager.adView)
        AdManager.loadBanner(activity, container)
    }
}
