/*
 * A LinearLayout that drops to half opacity while touched, returns to full opacity on release or
 * cancel, and calls its registered listener only on release.
 */
package app.ui.alphalayout

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.LinearLayout

class AlphaClickLayout : LinearLayout {
    protected constructor() : super(null)
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        event?.apply {
            // action is compared without masking, so a pointer-up from a second finger falls to
            // else and keeps the layout dimmed.
            when (action) {
                MotionEvent.ACTION_UP -> {
                    alpha = 1f
                    listener?.onClick(this@AlphaClickLayout)
                }

                MotionEvent.ACTION_CANCEL -> alpha = 1f
                else -> alpha = 0.5f
            }
        }
        // Returning true for every event, including the down event, keeps the later move and up
        // events coming to this view.
        return true
    }

    private var listener: ViewClickListener? = null
    fun setOnAlphaLayoutListener(onClickView: ViewClickListener) {
        listener = onClickView
    }
}
