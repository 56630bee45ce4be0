/*
 * Draws two concentric circles: the shadow paint at half the smaller side, then the colour paint
 * at three quarters of that. setColor changes the inner circle and Shadow.update the ring, and
 * each redraws the view.
 */
package com.syderex.lorrovia.widgets.shadow_image

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * A round colour swatch with a soft ring (its shadow) around it; the laser colour list draws each
 * colour with two of them.
 */
class ComplexView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    /**
     * The ring's colour as hex without '#', applied by update().
     */
    class Shadow(private val view: ComplexView) {
        var color: String = "00000000"

        fun update() {
            // parseColor throws on a string that is not a valid hex colour, and the alpha of 96
            // out of 255 then replaces any alpha the string held.
            view.shadowPaint.color = Color.parseColor("#$color")
            view.shadowPaint.alpha = 96
            view.invalidate()
        }
    }

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    internal val shadowPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.TRANSPARENT }
    var shadow = Shadow(this)

    fun setColor(color: Int) {
        paint.color = color
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val radius = minOf(width, height) / 2f
        // A 100 by 80 view gives radius 40 and an inner radius of 30, leaving a 10 px ring.
        canvas.drawCircle(width / 2f, height / 2f, radius, shadowPaint)
        canvas.drawCircle(width / 2f, height / 2f, radius * 0.75f, paint)
    }
}
