// Stand-in for the RenderScript Intrinsics Replacement Toolkit (com.google.android.renderscript.Toolkit, not on
// Maven Central): blur() only, as a plain two-pass box blur of the given radius.
package com.google.android.renderscript

import android.graphics.Bitmap

object Toolkit {
    /**
     * Takes any radius and config and returns ARGB_8888, while the real blur requires a radius of
     * 1 to 25 and an ARGB_8888 or ALPHA_8 input.
     */
    fun blur(inputBitmap: Bitmap, radius: Int = 5): Bitmap {
        val w = inputBitmap.width
        val h = inputBitmap.height
        val src = IntArray(w * h)
        inputBitmap.getPixels(src, 0, w, 0, 0, w, h)
        val tmp = pass(src, w, h, radius, 1, w)
        val out = pass(tmp, h, w, radius, w, 1)
        val result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        result.setPixels(out, 0, w, 0, 0, w, h)
        return result
    }

    /** Averages each pixel with its neighbours along one axis ([step] apart, lines [lineStep] apart). */
    private fun pass(src: IntArray, len: Int, lines: Int, r: Int, step: Int, lineStep: Int): IntArray {
        val out = IntArray(src.size)
        for (line in 0 until lines) {
            val base = line * lineStep
            for (i in 0 until len) {
                var a = 0; var red = 0; var g = 0; var b = 0; var n = 0
                for (k in maxOf(0, i - r)..minOf(len - 1, i + r)) {
                    val c = src[base + k * step]
                    a += c ushr 24; red += (c shr 16) and 0xff; g += (c shr 8) and 0xff; b += c and 0xff; n++
                }
                out[base + i * step] = (a / n shl 24) or (red / n shl 16) or (g / n shl 8) or (b / n)
            }
        }
        return out
    }
}
