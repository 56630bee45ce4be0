/*
 * Supplies the callback that the parent's throttled onClick casts to and invokes.
 */
package app.events

import android.view.View

class ThrottledLambdaClickListener(val callback: (view: View?) -> Unit) :
    ThrottledDelegateClickListener()
