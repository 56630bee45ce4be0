/*
 * Frame holding one full-size ImageView that the ad image is loaded into. showAd first cancels any
 * earlier query and image load. It then sends one query whose callback either clears the slot or
 * starts the image load and a landing page prefetch. The handles in request and imageLoad are what
 * cancel() stops, both from a new showAd and on detachment; imageUrl follows the last ad whose
 * load was started.
 */
package com.fenreria.sdk.interactive;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.fenreria.sdk.AdAsset;
import com.fenreria.sdk.AdObject;
import com.fenreria.sdk.Cancellable;
import com.fenreria.sdk.ImageDecoder;
import com.fenreria.sdk.ImageRequest;
import com.fenreria.sdk.InteractiveApi;
import com.fenreria.sdk.JsonResponseParser;
import com.fenreria.sdk.LoadHandle;
import com.fenreria.sdk.OfflineManager;
import com.fenreria.sdk.ResponseCallback;
import com.fenreria.sdk.interactive.bean.InteractiveAdBean;

/**
 * The interactive ad slot: asks the ad server for the widget's ad (InteractiveApi), shows its
 * image (the first asset with an "image", through ImageRequest) and has its landing page cached
 * for offline use (OfflineManager). With no ad, an error code or a failed request the slot stays
 * empty.
 */
public class InteractiveAdView extends FrameLayout {
    /**
     * Fit-centre keeps the whole ad image visible at its aspect ratio inside whatever size the
     * slot has.
     */
    private final ImageView imageView;
    /**
     * Handles from the last showAd; cancel() stops both, and the next call replaces them rather
     * than clearing them.
     */
    private Cancellable request;
    private LoadHandle imageLoad;
    private String imageUrl;

    public InteractiveAdView(Context context) {
        this(context, null);
    }

    public InteractiveAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public ImageView getImageView() {
        return imageView;
    }

    /**
     * The image URL of the ad on show, null while the slot is empty.
     */
    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * random: ask the v2 (random interactive ad) query, else the base query.
     */
    public void showAd(boolean random, String wid) {
        // Earlier work is stopped before the new query goes out; the previous ad's image stays on
        // screen until this reply clears or replaces it.
        cancel();
        ResponseCallback callback = new ResponseCallback<InteractiveAdBean>() {
            @Override
            public void onSuccess(InteractiveAdBean data) {
                // A reply with no ad and an ad with no usable image asset are treated alike: both
                // give a null url and clear the slot.
                String url = data.getAd() == null ? null : imageOf(data.getAd().getAdObject());
                if (url == null) {
                    clear();
                    return;
                }
                imageUrl = url;
                // The view's width and height are read at reply time and passed with the url.
                ImageRequest<Bitmap> image = new ImageRequest<>(getContext(), url, getWidth(), getHeight(), ImageDecoder.BITMAP);
                image.setView(imageView);
                imageLoad = image.load();
                // The landing page is prefetched only when an image was found; an ad without one
                // returned above and is never cached.
                AdObject.Landing landing = data.getAd().getAdObject().getLink();
                if (landing != null && landing.getUrl() != null) {
                    OfflineManager.getInstance(getContext()).prefetchHtml(landing.getUrl(), null);
                }
            }

            @Override
            public void onError(int code, String message, String body) {
                clear();
            }
        };
        // random picks the random-ad query; both queries get the same callback and return the
        // handle kept for cancel().
        request = random ? InteractiveApi.queryRandomInteractiveAd(getContext(), wid, callback)
                : InteractiveApi.queryAd(getContext(), wid, callback);
    }

    /**
     * Walks the assets in order and returns the first non-null image. Assets whose data is missing
     * or not a JSON object are skipped without decoding. Example: data of a string, an object
     * without an image, then an object with image "x" gives "x".
     */
    private static String imageOf(AdObject ad) {
        if (ad == null || ad.getAssets() == null) {
            return null;
        }
        for (AdAsset asset : ad.getAssets()) {
            if (asset.getData() != null && asset.getData().isJsonObject()) {
                AdAsset.Icon icon = JsonResponseParser.gson.fromJson(asset.getData(), AdAsset.Icon.class);
                if (icon.getImage() != null) {
                    return icon.getImage();
                }
            }
        }
        return null;
    }

    /**
     * Used by both the empty path and the error path, so getImageUrl reads null whenever the last
     * reply filled nothing.
     */
    private void clear() {
        imageUrl = null;
        imageView.setImageDrawable(null);
    }

    private void cancel() {
        if (request != null) {
            request.cancel();
        }
        if (imageLoad != null) {
            imageLoad.cancel();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Leaving the window stops the pending query and image load before the base class does its
        // own detach work.
        cancel();
        super.onDetachedFromWindow();
    }
}
