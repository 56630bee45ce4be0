/*
 * Animator listener that calls visible() on the given ripple view when its animation starts; the
 * end, cancel and repeat callbacks do nothing.
 */
package com.syderex.lorrovia.widgets

import android.animation.Animator
import j9.visible

class RippleStartListener(val rippleView: RippleBackground.RippleView) : Animator.AnimatorListener {

    override fun onAnimationStart(animator: Animator) {
        rippleView.visible()
    }

    override fun onAnimationEnd(animator: Animator) {
    }

    override fun onAnimationCancel(animator: Animator) {
    }

    override fun onAnimationRepeat(animator: Animator) {
    }
}
