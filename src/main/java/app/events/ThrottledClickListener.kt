package app.events

import app.ui.alphalayout.ViewClickListener
import android.os.SystemClock
import android.view.View
import util.ImageLoader

abstract class ThrottledClickListener : ViewClickListener {
    val debounceMillis = 350L

    // The last accepted click time is shared, so a click within debounceMillis of any earlier one is dropped
    final override fun onClick(view: View) {
        // After a click accepted at 1000 ms, one at 1349 ms is dropped and one at 1350 ms passes;
        // dropped clicks never reset the mark.
        if (SystemClock.elapsedRealtime() - ImageLoader.lastClickTime < debounceMillis) return
        ImageLoader.lastClickTime = SystemClock.elapsedRealtime()
        onThrottledClick(view)
    }

    abstract fun onThrottledClick(view: View?)
}
