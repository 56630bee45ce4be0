/*
 * Reacts when the contacts ViewPager changes page. Selecting page 0 sets every tracked swipe state
 * to 0 and closes each revealed row under the swipe manager's lock, then sets the view model's
 * refreshing flag to true. Any other page sets that flag to false. Scroll and scroll-state
 * callbacks do nothing.
 */
package app.contact.nav

import androidx.viewpager.widget.ViewPager
import com.syderex.lorrovia.ui.create_contact.contacts.ContactFragment
import com.telterel.baselibrary.widgets.swipe_reveal.SwipeRevealLayout

class ContactPageListener(val fragment:ContactFragment) : ViewPager.OnPageChangeListener {
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    override fun onPageSelected(position: Int) {

        when (position) {
            0 -> {
                // Close every open swipe row before showing the first page
                val swipeHelper = fragment.adapter.swipeManager
                // Other code that takes stateChangeLock cannot run between resetting the states
                // and closing the layouts.
                synchronized(swipeHelper.stateChangeLock) {
                    for (entry in swipeHelper.mapStates.entries) {
                        // setValue writes through the entry, so the map keeps its keys and only
                        // the values change.
                        entry.setValue(0)
                    }
                    for (layout: SwipeRevealLayout in swipeHelper.mapLayouts.values) {
                        layout.close(true)
                    }
                }
                val model = fragment.viewModel
                // Atomically replace the state value
                while (true) {
                    // The value is read again on every pass, and the loop exits only once
                    // compareAndSet succeeds. A write that lands between the read and the swap
                    // just costs one more pass.
                    val refreshing = model.refreshing
                    val current = refreshing.value
                    if (refreshing.compareAndSet(current, true)) break
                }
            }
            else -> {
                // Any page other than 0 forces the flag to false with the same retry loop.
                val model = fragment.viewModel
                while (true) {
                    val refreshing = model.refreshing
                    val current = refreshing.value
                    if (refreshing.compareAndSet(current, false)) break
                }
            }
        }
    }

    override fun onPageScrollStateChanged(state: Int) {}
}
