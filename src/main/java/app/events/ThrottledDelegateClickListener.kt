package app.events

import android.os.SystemClock
import android.view.View
import util.ImageLoader

/**
 * Only ThrottledLambdaClickListener may extend this, because an accepted click casts this to it;
 * any other subclass throws ClassCastException.
 */
abstract class ThrottledDelegateClickListener : View.OnClickListener {
    val debounceMillis = 350L

    // The last accepted click time is shared, so a click within debounceMillis of any earlier one is dropped
    final override fun onClick(view: View?) {
        if (SystemClock.elapsedRealtime() - ImageLoader.lastClickTime < debounceMillis) return
        ImageLoader.lastClickTime = SystemClock.elapsedRealtime()
        (this as ThrottledLambdaClickListener).callback.invoke(view)
    }
}
