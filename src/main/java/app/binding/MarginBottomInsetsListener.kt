/*
 * Runs on each window insets pass and sets a bottom margin on the view's ConstraintLayout params
 * from marginDp plus the cutout's top safe inset.
 */
package app.binding

import android.view.View
import android.view.WindowInsets
import androidx.constraintlayout.widget.ConstraintLayout

class MarginBottomInsetsListener(
    private val marginDp: Float,
    private val view: View
) : View.OnApplyWindowInsetsListener {

    override fun onApplyWindowInsets(v: View, insets: WindowInsets): WindowInsets {
        val cutoutTop = insets.displayCutout?.safeInsetTop ?: 0
        // With no cutout this is marginDp alone. For example, an inset of 80 plus 16.5 gives 96.5,
        // which truncates to 96.
        val res: Float = cutoutTop + marginDp

        val params = view.layoutParams as ConstraintLayout.LayoutParams
        params.setMargins(0, 0, 0, res.toInt())
        return insets
    }
}
