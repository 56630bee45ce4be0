/*
 * Adds keyboard and Glide image helpers as extension functions on the ImageLoader object, so
 * callers write ImageLoader.loadImage(view, model).
 */
package util

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import com.bumptech.glide.Glide

/*
 * The view helpers that the fake-call screens call on the R8-merged ImageLoader facade (named
 * image.ImageLoader / app.image.ImageLoader there): keyboard and image loading.
 */

/** Focuses the field and shows the soft keyboard for it. */
fun ImageLoader.showKeyboard(view: View) {
    // The view is focused first because the input method shows only for the view that holds focus.
    view.requestFocus()
    (view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
        .showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
}

/** Loads an image (a uri, a drawable, a resource) or a video's frame, centre-cropped. */
fun ImageLoader.loadImage(view: ImageView, model: Any?) {
    // Glide.with(view) ties the request to the view's lifecycle, and into(view) replaces any
    // earlier request on the same view, so a reused view does not get a stale image.
    Glide.with(view).load(model).centerCrop().into(view)
}

/** Loads an animated image (a resource or a url) as it is. */
fun ImageLoader.loadGif(view: ImageView, model: Any) {
    // No crop is applied, so the view's own scaleType decides how the frames fit.
    Glide.with(view).load(model).into(view)
}

