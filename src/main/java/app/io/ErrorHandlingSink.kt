package app.io

import app.bytes.a0_2
import app.bytes.e_2
import app.bytes.k_2
import java.io.IOException

/** Notifies the caller of any exceptions encountered while writing data to [delegate]. */
internal class ErrorHandlingSink(
  delegate: a0_2,
  private val onError: (IOException) -> Unit
) : k_2(delegate) {
  private var failed = false

  override fun m(source: e_2, byteCount: Long) {
    // Skip sending any data if we failed.
    if (failed) {
      // Bytes are still consumed so the caller's buffer drains as though they were written.
      source.skip(byteCount)
      return
    }

    try {
      super.m(source, byteCount)
    } catch (e: IOException) {
      // Set before onError so later writes, flush and close become no-ops even if the callback
      // throws.
      failed = true
      onError(e)
    }
  }

  override fun flush() {
    if (failed) return // Failure is atomic.
    try {
      super.flush()
    } catch (e: IOException) {
      failed = true
      onError(e)
    }
  }

  override fun close() {
    if (failed) return // Failure is atomic.
    try {
      super.close()
    } catch (e: IOException) {
      failed = true
      onError(e)
    }
  }
}
