/*
 * Makes a frame layout clickable and draws the theme's selectableItemBackground drawable over its
 * children as the foreground, so presses show the theme's ripple.
 */
package com.telterel.baselibrary.widgets

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.FrameLayout

/**
 * Frame layout with the theme's ripple as foreground: the row of the choose-sound list.
 */
open class RippleFrameLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {
    init {
        isClickable = true
        val value = TypedValue()
        // If the theme does not define the attribute, resolveAttribute returns false and the
        // foreground is left unset.
        if (context.theme.resolveAttribute(android.R.attr.selectableItemBackground, value, true)) {
            foreground = context.getDrawable(value.resourceId)
        }
    }
}
