/*
 * Glide transformation that halves the bitmap in each dimension and then applies a radius-10 blur
 * with the RenderScript Toolkit. Equality, hashCode and the disk cache key depend only on radius
 * and sampling, which are fixed, so Glide treats every instance as the same transformation.
 */
package app.ads

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import com.google.android.renderscript.Toolkit
import java.security.MessageDigest
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation

class BlurTransformation : BitmapTransformation() {

    private val radius = 10
    private val sampling = 2

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update("com.syderex.lorrovia.utils.BlurTransformation$radius$sampling".toByteArray(Key.CHARSET))
    }

    override fun transform(
        pool: BitmapPool,
        toTransform: Bitmap,
        outWidth: Int,
        outHeight: Int,
    ): Bitmap {
        val width = toTransform.width
        val height = toTransform.height
        // Integer division, e.g. 1001x600 becomes 500x300; outWidth and outHeight are not used.
        val scaledWidth = width / sampling
        val scaledHeight = height / sampling

        // Bitmap of the downscaled size taken from the pool
        var bitmap = pool.get(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888)

        bitmap.density = toTransform.density
        val canvas = Canvas(bitmap)
        // Scaling the canvas by 1/2 makes drawing the full source at the origin fill the smaller
        // bitmap exactly.
        canvas.scale(1 / sampling.toFloat(), 1 / sampling.toFloat())
        val paint = Paint(Paint.FILTER_BITMAP_FLAG)
        canvas.drawBitmap(toTransform, 0f, 0f, paint)

        bitmap = Toolkit.blur(bitmap, radius)
        return bitmap
    }

    override fun equals(other: Any?): Boolean {
        if (other is BlurTransformation) {
            if (radius == other.radius && sampling == other.sampling) {
                return true
            }
        }

        return false
    }

    override fun hashCode(): Int {
        // Constant base plus 10*1000 + 2*10 = 10020.
        var hash = -1493063307
        hash += radius * 1000
        hash += sampling * 10
        return hash
    }

    override fun toString(): String = "BlurTransformation(radius=$radius, sampling=$sampling)"
}
