/*
 * Small view helpers that set an image resource and make a view visible.
 */
package app.utils

import android.view.View
import android.widget.ImageView

/**
 * Shows a drawable resource in the view.
 */
fun loadImage(view: ImageView, resId: Int) {
    view.setImageResource(resId)
}

fun makeVisible(view: View) {
    view.visibility = View.VISIBLE
}
