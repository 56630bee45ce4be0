/*
 * Lays the first child against the right edge and the second child across the row on top of it,
 * and lets the user drag the top child left by at most the first child's width to uncover it. A
 * ViewDragHelper captures and clamps the drag. On release, open or close slides the child to an
 * end position, and computeScroll advances that slide frame by frame. The listener hears DRAGGING,
 * then OPENING or CLOSING, then OPEN or CLOSE. isOpen holds the chosen end, so a later layout pass
 * puts the top child back there.
 */
package com.telterel.baselibrary.widgets.swipe_reveal

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.customview.widget.ViewDragHelper

/**
 * Row that slides its main view (second child) left to reveal the view behind it (first child),
 * written from its callers (SwipeItemAdapter, ContactPageListener, item_contact).
 */
class SwipeRevealLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ViewGroup(context, attrs) {

    fun interface DragStateChangeListener {
        fun onDragStateChanged(state: Int)
    }

    /** Number of layout passes so far; the adapter asks for one more until there were two. */
    var layoutCount = 0
        private set
    /**
     * Set from outside; while true, computeScroll does not report the end of a slide. Each new
     * capture clears it.
     */
    var aborted = false
    /**
     * When locked, touches are neither intercepted nor fed to the drag helper, and no child can be
     * captured.
     */
    private var lockDrag = false
    private var isOpen = false
    /**
     * True only while an animated open or close is running, so computeScroll reports one end state
     * per slide and not one on every idle frame.
     */
    private var settling = false
    private var dragStateListener: DragStateChangeListener? = null

    private val mainView: View? get() = if (childCount > 1) getChildAt(1) else null
    private val secondaryView: View? get() = if (childCount > 0) getChildAt(0) else null
    /**
     * Zero when there is no first child, which leaves a drag range of zero.
     */
    private val revealWidth: Int get() = secondaryView?.measuredWidth ?: 0

    /**
     * Sensitivity 1f keeps ViewDragHelper's normal touch slop.
     */
    val mDragHelper: ViewDragHelper = ViewDragHelper.create(this, 1f, object : ViewDragHelper.Callback() {
        override fun tryCaptureView(child: View, pointerId: Int): Boolean {
            aborted = false
            // Only the top child can be dragged; the view behind never moves.
            return !lockDrag && child === mainView
        }

        override fun clampViewPositionHorizontal(child: View, left: Int, dx: Int): Int =
            left.coerceIn(paddingLeft - revealWidth, paddingLeft)

        override fun getViewHorizontalDragRange(child: View): Int = revealWidth

        override fun onViewReleased(releasedChild: View, xvel: Float, yvel: Float) {
            // Decides by position alone and ignores velocity: with a 120 px reveal the threshold
            // is -60, so a release at -61 opens and one at -60 closes.
            if (releasedChild.left < paddingLeft - revealWidth / 2) open(true) else close(true)
        }

        override fun onViewDragStateChanged(state: Int) {
            // Only the start of a finger drag is forwarded; the settling states come from moveMain
            // and computeScroll.
            if (state == ViewDragHelper.STATE_DRAGGING) dragStateListener?.onDragStateChanged(STATE_DRAGGING)
        }
    })

    fun setDragStateChangeListener(listener: DragStateChangeListener?) {
        dragStateListener = listener
    }

    fun setLockDrag(lock: Boolean) {
        lockDrag = lock
    }

    fun open(animation: Boolean) {
        isOpen = true
        moveMain(paddingLeft - revealWidth, animation, STATE_OPEN)
    }

    fun close(animation: Boolean) {
        isOpen = false
        moveMain(paddingLeft, animation, STATE_CLOSE)
    }

    /**
     * smoothSlideViewTo returns false when the child is already at the target, so an animated call
     * with nothing to move takes the immediate branch and reports the end state at once.
     */
    private fun moveMain(left: Int, animation: Boolean, endState: Int) {
        val main = mainView ?: return
        if (animation && mDragHelper.smoothSlideViewTo(main, left, main.top)) {
            dragStateListener?.onDragStateChanged(if (endState == STATE_OPEN) STATE_OPENING else STATE_CLOSING)
            settling = true
            ViewCompat.postInvalidateOnAnimation(this)
        } else {
            settling = false
            // Stops any slide still running, so it cannot move the child again after the jump.
            mDragHelper.abort()
            // Shifts by the difference to reach the absolute target without waiting for a layout
            // pass.
            main.offsetLeftAndRight(left - main.left)
            dragStateListener?.onDragStateChanged(endState)
        }
    }

    override fun computeScroll() {
        // continueSettling moves the child one step and returns true while the slide is still
        // running.
        if (mDragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this)
        } else if (settling && mDragHelper.viewDragState == ViewDragHelper.STATE_IDLE && !aborted) {
            val main = mainView ?: return
            settling = false
            dragStateListener?.onDragStateChanged(if (main.left == paddingLeft) STATE_CLOSE else STATE_OPEN)
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean =
        !lockDrag && mDragHelper.shouldInterceptTouchEvent(ev)

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // While unlocked it consumes every event, so the helper sees the whole gesture.
        if (lockDrag) return super.onTouchEvent(event)
        mDragHelper.processTouchEvent(event)
        return true
    }

    /**
     * Sizes the row to its largest child plus padding, kept within the parent's limits by
     * resolveSize.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var width = 0
        var height = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            measureChild(child, widthMeasureSpec, heightMeasureSpec)
            width = maxOf(width, child.measuredWidth)
            height = maxOf(height, child.measuredHeight)
        }
        setMeasuredDimension(
            resolveSize(width + paddingLeft + paddingRight, widthMeasureSpec),
            resolveSize(height + paddingTop + paddingBottom, heightMeasureSpec)
        )
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        layoutCount++
        val right = r - l - paddingRight
        // The view behind is pinned to the right inner edge, so uncovering it takes a leftward
        // move of exactly its width.
        secondaryView?.let { it.layout(right - it.measuredWidth, paddingTop, right, paddingTop + it.measuredHeight) }
        mainView?.let {
            // Puts the top child back at its open or closed position, so a relayout does not snap
            // an open row shut.
            val left = if (isOpen) paddingLeft - revealWidth else paddingLeft
            it.layout(left, paddingTop, left + it.measuredWidth, paddingTop + it.measuredHeight)
        }
    }

    /**
     * These values are this class's own numbering for the listener, not ViewDragHelper's state
     * constants.
     */
    companion object {
        const val STATE_CLOSE = 0
        const val STATE_CLOSING = 1
        const val STATE_OPEN = 2
        const val STATE_OPENING = 3
        const val STATE_DRAGGING = 4
    }
}
