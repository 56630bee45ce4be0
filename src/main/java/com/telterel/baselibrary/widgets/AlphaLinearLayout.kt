/*
 * LinearLayout that dims to half opacity during a touch and restores full opacity when the touch
 * ends. Only a release, not a cancel, reports a click to the listener set through
 * setOnAlphaLayoutListener.
 */
package com.telterel.baselibrary.widgets

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.LinearLayout
import app.ui.alphalayout.ViewClickListener

class AlphaLinearLayout(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    private var listener: ViewClickListener? = null

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        event?.let {
            when (it.action) {
                MotionEvent.ACTION_UP -> {
                    this.alpha = 1f
                    listener?.onClick(this@AlphaLinearLayout)
                }

                MotionEvent.ACTION_CANCEL -> {
                    this.alpha = 1f
                }

                else -> {
                    this.alpha = 0.5f
                }
            }
        }
        // Consuming every event keeps the gesture's later events, including ACTION_UP, coming to
        // this layout.
        return true
    }

    fun setOnAlphaLayoutListener(onClickView: ViewClickListener) {
        listener = onClickView
    }
}
