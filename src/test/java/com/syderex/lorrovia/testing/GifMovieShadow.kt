/*
 * Shadows android.graphics.Movie under Robolectric so GIF loading yields a usable movie.
 * decodeStream reads the whole stream and decodes the first frame with BitmapFactory, returning
 * null when the stream is null or the frame can't be decoded. It then builds a Movie by reflection
 * and stores the frame and the total delay on that movie's shadow. The instance methods answer
 * width and height from the stored frame, or 0 without one, and report the summed delay as the
 * duration. They accept any time and always draw the same frame, so playback never advances.
 */
package com.syderex.lorrovia.testing

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Movie
import android.graphics.Paint
import java.io.InputStream
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadow.api.Shadow
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter

/**
 * Stand-in for the GIF decoder behind android.graphics.Movie, which Robolectric leaves native
 * (decodeStream returns null there). The movie is the GIF's first frame (decoded by BitmapFactory)
 * shown for the sum of the frames' delays.
 */
@Implements(Movie::class)
class GifMovieShadow {
    private var frame: Bitmap? = null
    private var durationMs = 0
    private var timeMs = 0

    @Implementation fun width(): Int = frame?.width ?: 0
    @Implementation fun height(): Int = frame?.height ?: 0
    @Implementation fun isOpaque(): Boolean = false
    @Implementation fun duration(): Int = durationMs
    @Implementation fun setTime(relativeMilliseconds: Int): Boolean { timeMs = relativeMilliseconds; return true }
    @Implementation fun draw(canvas: Canvas, x: Float, y: Float, paint: Paint?) { frame?.let { canvas.drawBitmap(it, x, y, paint) } }
    @Implementation fun draw(canvas: Canvas, x: Float, y: Float) = draw(canvas, x, y, null)

    companion object {
        @JvmStatic
        @Implementation
        fun decodeStream(input: InputStream?): Movie? {
            val bytes = input?.readBytes() ?: return null
            val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size) ?: return null
            val movie = ReflectionHelpers.callConstructor(Movie::class.java, ClassParameter.from(Long::class.javaPrimitiveType, 1L))
            val shadow = Shadow.extract<GifMovieShadow>(movie)
            shadow.frame = bitmap
            // Graphic control extensions (21 F9 04 ..) carry each frame's delay in 1/100 s.
            var delay = 0
            // The bound stops five bytes short of the end so bytes[i + 5] stays in range. The
            // delay is read little-endian from the fifth and sixth bytes counted from i: 0A 00
            // gives 10, two such frames give 20, and that is 200 ms after the multiplication
            // below.
            for (i in 0 until bytes.size - 5) {
                if (bytes[i] == 0x21.toByte() && bytes[i + 1] == 0xF9.toByte() && bytes[i + 2] == 4.toByte()) {
                    delay += (bytes[i + 4].toInt() and 0xFF) or ((bytes[i + 5].toInt() and 0xFF) shl 8)
                }
            }
            shadow.durationMs = delay * 10
            return movie
        }
    }
}
