/*
 * Shows a seek bar vertically by swapping the measure specs and sizes and rotating the canvas
 * before the normal drawing. Touches map the vertical position to progress, with the top at the
 * maximum, and the raw value goes to an optional listener.
 */
package com.syderex.lorrovia.widgets

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatSeekBar
import callbacks.VerticalSeekBarListener

class VerticalSeekBar : AppCompatSeekBar {
    private var listener: VerticalSeekBarListener? = null

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun onDraw(c: Canvas?) {
        // Rotating by -90° and shifting by the height makes the horizontal track run from bottom
        // to top inside the view's bounds.
        c?.rotate(-90f)
        c?.translate(-height.toFloat(), 0f)
        super.onDraw(c)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Measuring with the specs swapped and then swapping the results gives the rotated size.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec)
        setMeasuredDimension(measuredHeight, measuredWidth)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(h, w, oldh, oldw)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (!isEnabled) {
            return false
        }
        if (event != null) {
            when (event.action) {
                MotionEvent.ACTION_DOWN,
                MotionEvent.ACTION_MOVE,
                MotionEvent.ACTION_UP -> {
                    // With max 100 and height 400, y = 100 gives 100 - 25 = 75. The `progress`
                    // setter clamps out-of-range values, but the listener receives the unclamped
                    // number.
                    val newProgress = max - (max.toFloat() * event.y / height).toInt()
                    progress = newProgress
                    super.onSizeChanged(height, width, 0, 0)
                    listener?.onProgressChanged(newProgress)
                }
            }
        }
        // The touch is reported as consumed even when the event is null.
        return true
    }

    fun setVerticalSeekbarListener(listener: VerticalSeekBarListener) {
        this.listener = listener
    }
}
