/*
 * Turns raw touches into three actions through a GestureDetector: a mostly horizontal fling calls
 * next or previous, and a long press calls openPicker. Subclasses override only the actions they
 * need, and the rest do nothing.
 */
package app.controls

import android.annotation.SuppressLint
import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import kotlin.math.abs

/**
 * Touch handling of the media preview (missing from the tree; written from MediaDialogActions and
 * MediaDialogRecordActions): a horizontal fling moves to the next or previous item, a long press
 * opens the picker.
 */
abstract class MediaControls(context: Context) : View.OnTouchListener {

    private val detector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        // Claiming the down event keeps the rest of the gesture coming to onTouch. Returning false
        // would lose the fling and the long press.
        override fun onDown(e: MotionEvent): Boolean = true

        override fun onLongPress(e: MotionEvent) {
            openPicker()
        }

        override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
            val start = e1 ?: return false
            val dx = e2.x - start.x
            // Mostly vertical flings are ignored. Example: dx -120 and dy 40 is a leftward
            // horizontal fling, so next runs.
            if (abs(dx) < abs(e2.y - start.y)) return false
            if (dx < 0) next() else previous()
            return true
        }
    })

    open fun openPicker() {
    }

    open fun previous() {
    }

    open fun next() {
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(view: View, event: MotionEvent): Boolean = detector.onTouchEvent(event)
}
