/*
 * Makes an image view clickable and puts the theme's selectableItemBackground drawable in front of
 * the image, so presses show the ripple on top of the picture.
 */
package com.telterel.baselibrary.widgets

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatImageView

/**
 * AppCompatImageView with the theme's ripple as foreground; clicks go through setOnClickListener.
 */
open class RippleImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs) {
    init {
        // Clickable from the start, so the ripple appears on press even before a click listener is
        // attached.
        isClickable = true
        val value = TypedValue()
        if (context.theme.resolveAttribute(android.R.attr.selectableItemBackground, value, true)) {
            foreground = context.getDrawable(value.resourceId)
        }
    }
}
