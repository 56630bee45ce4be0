package com.fenreria.sdk.interactive;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * The interactive ad slot: asks the ad server for the widget's ad and shows its image. Stays
 * empty when there is no ad or the request fails.
 */
public class InteractiveAdView extends FrameLayout {
    private final ImageView imageView;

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

    public void showAd(boolean random, String wid) {
    }
}
