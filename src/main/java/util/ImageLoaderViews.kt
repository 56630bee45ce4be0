package util

import android.content.Context
import android.net.Uri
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
    view.requestFocus()
    (view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
        .showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
}

/** Loads an image or a video's frame from a uri, centre-cropped. */
fun ImageLoader.loadImage(view: ImageView, uri: Uri) {
    Glide.with(view).load(uri).centerCrop().into(view)
}

