/*
 * Adapts the library's OnProgressChanged interface to a Listener. It passes the seek bar, the
 * progress and the fromUser flag through unchanged, so the Listener can tell user drags from
 * progress set in code.
 */
package app.binding.callback

import android.widget.SeekBar
import androidx.databinding.adapters.SeekBarBindingAdapter

/**
 * The seek-bar progress callback that the data-binding compiler generates (MediaDialogBinding).
 */
class SeekListener(private val listener: Listener) : SeekBarBindingAdapter.OnProgressChanged {

    interface Listener {
        fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean)
    }

    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        listener.onProgressChanged(seekBar, progress, fromUser)
    }
}
