/*
 * Holds shared per-item swipe bookkeeping keyed by item id: drag states, bound layouts, locked ids
 * and the single-open flag that SwipeDragStateListener reads.
 */
package app.swipe

import com.telterel.baselibrary.widgets.swipe_reveal.SwipeRevealLayout
import java.util.Collections

/**
 * Keeps each row's swipe state and layout by item id, so recycled rows restore their state and at
 * most one row stays open (SwipeItemAdapter, ContactPageListener).
 */
class SwipeStateHelper {
    val mapStates: MutableMap<String, Int> = Collections.synchronizedMap(HashMap())
    val mapLayouts: MutableMap<String, SwipeRevealLayout> = Collections.synchronizedMap(HashMap())
    val lockedIds: MutableSet<String> = Collections.synchronizedSet(HashSet())
    val stateChangeLock = Any()
    var openOnlyOne = false

    fun setSwipeLocked(lock: Boolean, id: String) {
        // The id is recorded even when no layout is mapped for it yet. Only a currently mapped
        // layout gets setLockDrag now.
        if (lock) lockedIds.add(id) else lockedIds.remove(id)
        mapLayouts[id]?.setLockDrag(lock)
    }
}
