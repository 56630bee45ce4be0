/*
 * Keeps SwipeStateHelper in step with one row's drag state. In single-open mode, it closes every
 * other known row.
 */
package app.swipe

import com.telterel.baselibrary.widgets.swipe_reveal.SwipeRevealLayout

/**
 * Records a row's new swipe state; with openOnlyOne, a row starting to open closes the others.
 */
class SwipeDragStateListener(
    private val helper: SwipeStateHelper,
    private val id: String,
    private val layout: SwipeRevealLayout
) : SwipeRevealLayout.DragStateChangeListener {
    override fun onDragStateChanged(state: Int) {
        // The row's own state is stored for every state change before any other row is closed, not
        // only for opening ones.
        helper.mapStates[id] = state
        if (helper.openOnlyOne && (state == SwipeRevealLayout.STATE_DRAGGING || state == SwipeRevealLayout.STATE_OPENING)) {
            synchronized(helper.stateChangeLock) {
                for ((otherId, other) in helper.mapLayouts) {
                    // Both the id and the layout instance are compared, so a layout mapped under
                    // another id is not closed by its own drag.
                    if (otherId != id && other !== layout) {
                        helper.mapStates[otherId] = SwipeRevealLayout.STATE_CLOSE
                        other.close(true)
                    }
                }
            }
        }
    }
}
