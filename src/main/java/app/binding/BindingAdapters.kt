package app.binding

import android.os.Build
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.BindingAdapter
import app.events.ThrottledClickAdapterB
import app.events.ThrottledClickAdapterC
import app.events.ThrottledClickAdapterD
import app.events.ThrottledClickAdapterE
import app.events.ThrottledClickAdapterF
import app.events.ThrottledLambdaClickListener
import app.prank.toast.Checks
import app.ui.alphalayout.AlphaClickLayout
import com.telterel.baselibrary.widgets.AlphaConstraintLayout
import com.telterel.baselibrary.widgets.AlphaFrameLayout
import com.telterel.baselibrary.widgets.AlphaImageView
import com.telterel.baselibrary.widgets.AlphaTextView

@Suppress("unused")
object BindingAdapters {
    @JvmStatic
    @BindingAdapter("debounceClick")
    fun setDebounceClick(listener: View.OnClickListener, view: View) {
        val wrappedListener = DebounceClickListener(listener, view)
        // Branches are tried in order, so a view matching several types gets the first matching
        // listener.
        when (view) {
            is AlphaTextView -> {
                val throttledListener = ThrottledClickAdapterB(wrappedListener)
                view.setOnAlphaTextListener(throttledListener)

            }
            is AlphaFrameLayout -> {
                val throttledListener2 = ThrottledClickAdapterC(wrappedListener)
                view.setOnAlphaLayoutListener(throttledListener2)

            }
            is AlphaImageView -> {
                val throttledListener2 = ThrottledClickAdapterD(wrappedListener)
                view.setOnAlphaImageListener(throttledListener2)
            }
            is AlphaClickLayout -> {
                val throttledListener2 = ThrottledClickAdapterE(wrappedListener)
                view.setOnAlphaLayoutListener(throttledListener2)
            }
            is AlphaConstraintLayout -> {
                val throttledListener2 = ThrottledClickAdapterF(wrappedListener)
                view.setOnAlphaLayoutListener(throttledListener2)
            }
            else -> {
                // Views that are not one of the Alpha widgets above get their listener through
                // plain setOnClickListener.
                view.setOnClickListener(ThrottledLambdaClickListener(wrappedListener))
            }
        }
    }

    @JvmStatic
    @BindingAdapter("marginBottom")
    fun setMarginBottom(marginDp: Float, view: View) {
        // From API 28 (P), the margin follows window insets through a listener. Otherwise it
        // is set once, and only for views with ConstraintLayout params.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            view.setOnApplyWindowInsetsListener(MarginBottomInsetsListener(marginDp, view))
        } else if (view.layoutParams is ConstraintLayout.LayoutParams) {
            val params = view.layoutParams as ConstraintLayout.LayoutParams
            val showNavBar = Checks.getSystemDimen(view.context, "navigation_bar_height")
            // The navigation bar height is added only from API 30 (R) and the dimension is
            // positive. For example, 48 plus 16.5 gives 64 after truncation.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && showNavBar > 0) {
                params.setMargins(0, 0, 0, (showNavBar + marginDp).toInt())
            } else {
                params.setMargins(0, 0, 0, marginDp.toInt())
            }
        }
    }

    @JvmStatic
    @BindingAdapter("marginTop")
    fun setMarginTop(marginDp: Float, view: View) {
        // Same split as setMarginBottom: an insets listener from API 28 (P), otherwise a
        // one-time margin for ConstraintLayout params only.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            view.setOnApplyWindowInsetsListener(MarginTopInsetsListener(marginDp, view))
        } else if (view.layoutParams is ConstraintLayout.LayoutParams) {
            val params = view.layoutParams as ConstraintLayout.LayoutParams
            val statusBarDimen = Checks.getSystemDimen(view.context, "status_bar_height")
            // The status bar height is added only from API 30 (R) and the dimension is
            // positive. For example, 24 plus 8 gives 32.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && statusBarDimen > 0) {
                params.setMargins(0, (statusBarDimen + marginDp).toInt(), 0, 0)
            } else {
                params.setMargins(0, marginDp.toInt(), 0, 0)
            }
        }
    }
}
