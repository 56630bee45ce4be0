/*
 * Every touch is consumed and shown through alpha: dimmed to 0.5 during the press, restored to 1
 * on up or cancel. Only up clicks, and performClick runs the base click work and then the single
 * alpha listener.
 */
package com.telterel.baselibrary.widgets

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout
import app.ui.alphalayout.ViewClickListener

/**
 * FrameLayout that dims while pressed and reports a click to its one alpha listener (written like
 * AlphaLinearLayout, from the bindings' callers).
 */
open class AlphaFrameLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {
    private var listener: ViewClickListener? = null

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        event?.let {
            when (it.action) {
                MotionEvent.ACTION_UP -> {
                    this.alpha = 1f
                    performClick()
                }

                MotionEvent.ACTION_CANCEL -> {
                    this.alpha = 1f
                }

                else -> {
                    // Any action other than up or cancel, such as down or move, lands here and
                    // keeps the frame dimmed.
                    this.alpha = 0.5f
                }
            }
        }
        // True for every event, down included, so the later events of the gesture keep arriving
        // here.
        return true
    }

    override fun performClick(): Boolean {
        // The base call still fires an ordinary OnClickListener, so it and the alpha listener both
        // run.
        super.performClick()
        listener?.onClick(this)
        return true
    }

    /**
     * Only one listener is kept, and a new one replaces the old.
     */
    fun setOnAlphaLayoutListener(onClickView: ViewClickListener) {
        listener = onClickView
    }
}
