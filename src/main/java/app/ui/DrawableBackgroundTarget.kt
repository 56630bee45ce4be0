/*
 * Casts the value it receives to Drawable and sets it, even null, as the layout's background; the
 * other override does nothing.
 */
package app.ui

import android.graphics.drawable.Drawable
import androidx.constraintlayout.widget.ConstraintLayout

class DrawableBackgroundTarget(private val backgroundView: ConstraintLayout) : b2.c_2<Drawable>() {
    override fun b(p0: Any?) {
        backgroundView.background =  p0 as Drawable?
    }

    override fun f(p0: Drawable?) {}
}
