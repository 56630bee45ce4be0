/*
 * Draws rounded-rectangle ripples that grow and fade in a loop behind the layout's other content.
 * The constructor reads the styled attributes into the size, timing and color fields and sets up
 * the shared paint and child layout params. `buildAnimators` must run next. It adds one child view
 * per ripple and gives each three infinite animators, staggered in time, that all join one
 * `AnimatorSet`. `startAnimation` and `stopAnimation` start and end that set, guarded by the
 * `running` flag, and `reset` removes the children and clears the animator list.
 */
package com.syderex.lorrovia.widgets

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.RelativeLayout
import com.syderex.lorrovia.R
import common.PermissionNames

class RippleBackground : RelativeLayout {
    private var rippleColor = Color.parseColor("#3E309F")
    private var strokeWidth = 0f
    private var radius = 0f
    private var animationDuration = 3000
    private var rippleCount = 3
    private var maxScale = 1.0f
    private var rippleDelay = 1000
    private var paintStyle = 0

    /**
     * Flag 1 is `Paint.ANTI_ALIAS_FLAG`, and every ripple view draws with this single lazily
     * created paint.
     */
    private val paint = lazy {
        Paint(1)
    }
    private val animatorSet = lazy {
        AnimatorSet().apply {
            interpolator = AccelerateDecelerateInterpolator()
        }
    }
    private val animators = arrayListOf<Animator>()
    private val rippleViews = arrayListOf<RippleView>()
    /**
     * This is set only when the constructor gets past its edit-mode and null-context return, and
     * `buildAnimators` needs it.
     */
    private lateinit var rippleParams: LayoutParams
    private var running = false

    /**
     * Each ripple fills its whole bounds as a rounded rectangle and stays invisible until its
     * scale-X animator starts.
     */
    private inner class RippleView(context: Context) : View(context) {
        private val cornerRadius = PermissionNames.dpToPx(62.0f)

        init {
            visibility = View.INVISIBLE
        }

        override fun onDraw(canvas: Canvas?) {
            canvas?.drawRoundRect(
                RectF(0f, 0f, width.toFloat(), height.toFloat()),
                cornerRadius,
                cornerRadius,
                paint.value
            )
        }
    }

    /**
     * Only the scale-X animator carries this listener, so a ripple appears once its start delay
     * has passed.
     */
    private class RippleStartListener(private val view: RippleView) : Animator.AnimatorListener {
        override fun onAnimationStart(animator: Animator) {
            view.visibility = View.VISIBLE
        }

        override fun onAnimationEnd(animator: Animator) {}

        override fun onAnimationRepeat(animator: Animator) {}

        override fun onAnimationCancel(animator: Animator) {}
    }

    /**
     * With 3 ripples and a 3000 ms duration, the ripples start at 0, 1000 and 2000 ms. Each scales
     * X from 0.75 and Y from 0.57 up to `maxScale` while fading from 1 to 0. Calling this again
     * without `reset` adds more views, and the set receives the longer list.
     */
    fun buildAnimators() {
        repeat(rippleCount) {
            val rippleView = RippleView(context)
            addView(rippleView, rippleParams)
            rippleViews.add(rippleView)
            val scaleXAnimator = ObjectAnimator.ofFloat(rippleView, "ScaleX", 0.75f, maxScale)
            scaleXAnimator.repeatCount = ObjectAnimator.INFINITE
            scaleXAnimator.repeatMode = ObjectAnimator.RESTART
            scaleXAnimator.startDelay = (it * rippleDelay).toLong()
            scaleXAnimator.duration = animationDuration.toLong()
            scaleXAnimator.addListener(RippleStartListener(rippleView))
            animators.add(scaleXAnimator)
            val scaleYAnimator = ObjectAnimator.ofFloat(rippleView, "ScaleY", 0.57f, maxScale)
            scaleYAnimator.repeatCount = ObjectAnimator.INFINITE
            scaleYAnimator.repeatMode = ObjectAnimator.RESTART
            scaleYAnimator.startDelay = (it * rippleDelay).toLong()
            scaleYAnimator.duration = animationDuration.toLong()
            animators.add(scaleYAnimator)
            val alphaAnimator = ObjectAnimator.ofFloat(rippleView, "Alpha", 1f, 0f)
            alphaAnimator.repeatCount = ObjectAnimator.INFINITE
            alphaAnimator.repeatMode = ObjectAnimator.RESTART
            alphaAnimator.startDelay = (it * rippleDelay).toLong()
            alphaAnimator.duration = animationDuration.toLong()
            animators.add(alphaAnimator)
        }
        // The ripples are staggered by each animator's own start delay, not by the set.
        animatorSet.value.playTogether(animators)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(
        context,
        attrs
    ) {
        strokeWidth = PermissionNames.dpToPx(2.0f)
        radius = PermissionNames.dpToPx(64.0f)
        // In edit mode or with no context, paint color and style keep their defaults and
        // `rippleParams` is never assigned.
        if (isInEditMode || context == null) {
            return
        }
        if (attrs == null) {
            throw IllegalArgumentException("Attributes should be provided to this view")
        }
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.RippleBackground)
        rippleColor = typedArray.getColor(R.styleable.RippleBackground_rb_color, rippleColor)
        strokeWidth = typedArray.getDimension(
            R.styleable.RippleBackground_rb_strokeWidth,
            resources.getDimension(R.dimen.rippleStrokeWidth)
        )
        radius = typedArray.getDimension(
            R.styleable.RippleBackground_rb_radius,
            resources.getDimension(R.dimen.rippleRadius)
        )
        animationDuration =
            typedArray.getInt(R.styleable.RippleBackground_rb_duration, 3000)
        rippleCount = typedArray.getInt(R.styleable.RippleBackground_rb_rippleAmount, 3)
        maxScale = typedArray.getFloat(R.styleable.RippleBackground_rb_scale, 1.0f)
        paintStyle =
            typedArray.getInt(R.styleable.RippleBackground_rb_type, 0)
        typedArray.recycle()
        // This is integer division: 3000 / 3 gives 1000, and 3000 / 7 gives 428. An
        // `rb_rippleAmount` of 0 makes it throw `ArithmeticException`.
        rippleDelay = animationDuration / rippleCount
        // An `rb_type` of 0 fills the shapes, and any other value strokes them.
        if (paintStyle == 0) paint.value.style =
            Paint.Style.FILL else paint.value.style =
            Paint.Style.STROKE
        paint.value.color = rippleColor
        rippleParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.MATCH_PARENT
        ).apply {
            addRule(CENTER_IN_PARENT, TRUE)
        }
        animatorSet.value.interpolator = AccelerateDecelerateInterpolator()
    }

    /**
     * `end()` moves every animator to its final value. The flag keeps repeated calls from ending
     * the set again.
     */
    fun stopAnimation() {
        if (running) {
            animatorSet.value.end()
            running = false
        }
    }

    /**
     * `running` is left unchanged, so if it was true, `startAnimation` does nothing until
     * `stopAnimation` clears it.
     */
    fun reset() {
        removeAllViews()
        rippleViews.clear()
        animators.clear()
        animatorSet.value.cancel()
    }

    fun startAnimation() {
        if (!running) {
            animatorSet.value.start()
            running = true
        }
    }
}
