/*
 * Single-method callback that AlphaClickLayout calls with itself when released.
 */
package app.ui.alphalayout

import android.view.View

fun interface ViewClickListener {
    fun onClick(v: View)
}
