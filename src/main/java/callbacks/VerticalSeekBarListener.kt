/*
 * Single-method fun interface, so Kotlin callers can pass a plain lambda.
 */
package callbacks

/**
 * Receives the progress VerticalSeekBar computes from a touch.
 */
fun interface VerticalSeekBarListener {
    fun onProgressChanged(progress: Int)
}
