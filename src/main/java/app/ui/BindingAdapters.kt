/*
 * Data-binding adapters that turn layout attributes into view setup: a native ad load, image loads
 * through Glide or ImageLoader, a tint, a top margin and a countdown bar. The ad load's success
 * callback fills the NativeAdView and its failure listener hides it.
 */
package app.ui

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.net.toUri
import androidx.databinding.BindingAdapter
import app.content.Timer2
import util.ImageLoader
import util.loadGif
import util.loadImage
import com.syderex.lorrovia.R
import com.telterel.baselibrary.widgets.AlphaImageView
import com.bumptech.glide.Glide
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.gms.ads.nativead.NativeAdView
import com.google.android.material.imageview.ShapeableImageView
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import kotlin.jvm.internal.Ref
import kotlin.math.roundToInt

@BindingAdapter("init_banner_ads")
fun initBannerAds(view: NativeAdView, colorResId: Int?) {
    // Shared with NativeAdListener, which destroys the ad it holds before storing the next one;
    // each binding call makes a new holder.
    val currentNativeAd: Ref.ObjectRef<NativeAd?> = Ref.ObjectRef()
    val builder = AdLoader.Builder(view.context, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX")
    builder.forNativeAd(NativeAdListener(currentNativeAd, view, 0, colorResId))

    val videoOptions = VideoOptions.Builder()
        .build()

    val adOptions = NativeAdOptions.Builder()
        .setVideoOptions(videoOptions)
        .build()

    builder.withNativeAdOptions(adOptions)

    // A failed load sets the view to GONE so no empty ad frame is left on screen.
    builder.withAdListener(NativeAdFailureListener(view))
    val adLoader = builder.build()
    adLoader.loadAd(AdRequest.Builder().build())
}

@BindingAdapter("loadAvatarContact")
fun loadContactAvatar(imageView: ShapeableImageView, path: String?) {
    if (path.isNullOrEmpty()) {
        imageView.setImageResource(R.drawable.default_avatar)
        return
    }
    val requestManager = Glide.with(imageView.context)
    val model: Any = if (path.startsWith("content://")) path.toUri() else path
    requestManager.`as`(Drawable::class.java).load(model).centerCrop().into(imageView)
}

@BindingAdapter("loadDrawableId")
fun loadDrawable(view: AlphaImageView, resId: Int?) {
    if (resId != null) {
        Glide.with(view).load(resId).fitCenter().into(view)
    }
}

@BindingAdapter("loadGif")
fun loadGif(view: AppCompatImageView, type: Int) {
    // Types 0 and 1 select bundled GIF resources; any other value loads a remote GIF.
    when (type) {
        0 -> ImageLoader.loadGif(view, R.drawable.pr_vi_01)
        1 -> ImageLoader.loadGif(view, R.drawable.pr_fake1)
        else -> ImageLoader.loadGif(view, "https://i.gifer.com/ZZ5H.gif")
    }

}

@BindingAdapter("loadNormalDrawable")
fun loadNormalDrawable(view: AppCompatImageView, drawable: Drawable?) {
    if (drawable != null) {

        ImageLoader.loadImage(view, drawable)
    }
}

@BindingAdapter("loadRoundedImage", "corner")
fun loadRoundedImage(view: AppCompatImageView, drawable: Comparable<*>?, corner: Float) {
    if (drawable != null) {
        // A positive corner center-crops and rounds by corner.toInt() pixels (12.7f gives 12),
        // with transparent placeholder and error drawables; zero or a negative corner uses a plain
        // ImageLoader load.
        if (corner > 0f) {
            Glide
                .with(view)
                .`as`(Drawable::class.java)
                .load(drawable)
                .transform(CenterCrop(), RoundedCorners(corner.toInt()))
                .placeholder(android.R.color.transparent)
                .error(android.R.color.transparent)
                .into(view)
        } else {
            ImageLoader.loadImage(view, drawable)
        }


    }
}

@BindingAdapter("tint")
fun AppCompatImageView.setTint(tint: String?) {
    if (tint != null) {
        // Malformed input that throws NumberFormatException clears the filter rather than keeping
        // an old tint; a null tint leaves the filter as it is.
        try {
            setColorFilter(Color.parseColor(tint))
        } catch (e: NumberFormatException) {
            clearColorFilter()
        }
    }
}

@BindingAdapter("layoutMarginTop")
fun AlphaImageView.setLayoutMarginTop(marginTop: Float) {
    // Only LinearLayout params are changed: the sides get the dp_24 dimension, the top gets the
    // attribute truncated to whole pixels (15.9f gives 15) and the bottom gets zero.
    if (layoutParams is LinearLayout.LayoutParams) {
        val margin = resources.getDimension(R.dimen.dp_24).toInt()
        val params = layoutParams as LinearLayout.LayoutParams
        params.setMargins(margin, marginTop.toInt(), margin, 0)
        requestLayout()
    }
}

@BindingAdapter("currentTime", "totalTime")
fun bindProgress(bar: ProgressBar, currentTime: Long, totalTime1: Timer2?) {
    var progress = 0
    // Timer seconds converted to milliseconds; a null timer or zero seconds leaves the bar at 0.
    val totalTime = (totalTime1?.seconds ?: 0).times(1000)
    if (totalTime != 0) {
        // Elapsed percentage, clamped to 0..100 and then inverted so the bar shows time left:
        // currentTime 15000 of a 60 second timer gives 25, then 75.
        progress = (currentTime.toFloat() / totalTime * 100).roundToInt()
        if (progress < 0) {
            progress = 0
        }
        if (progress > 100) {
            progress = 100
        }
        progress = 100 - progress
    }
    bar.progress = progress
}
