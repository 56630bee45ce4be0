/*
 * Abstract data-binding base that holds one final, typed reference to each view of a layout: a
 * card, a chronometer, an avatar image, mute, speaker and end-call images, a media player view, a
 * camera preview, an ad view, three text views and three divider views. It also holds a bindable
 * CallingViewModel variable. A concrete subclass collects the inflated views and passes them to
 * the constructor in its parameter order. The view references are fixed from then on, and only
 * viewModel changes later, through setViewModel.
 */
package app.binding;

import android.view.View;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.camera.view.PreviewView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.fenreria.sdk.interactive.InteractiveAdView;
import com.syderex.lorrovia.ui.calling.CallingViewModel;
import com.telterel.baselibrary.widgets.AlphaImageView;
import com.telterel.baselibrary.widgets.AlphaTextView;
import com.telterel.baselibrary.widgets.SquareImageView;
import com.google.android.exoplayer2.ui.StyledPlayerView;

public abstract class CallingBindingBase extends ViewDataBinding {
    @NonNull
    public final CardView cardView;
    @NonNull
    public final Chronometer timerView;
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final ConstraintLayout controlsLayout;
    @NonNull
    public final FrameLayout frameTop;
    @NonNull
    public final FrameLayout frameBottom;
    @NonNull
    public final SquareImageView avatarView;
    @NonNull
    public final AppCompatImageView muteButton;
    @NonNull
    public final AlphaImageView speakerButton;
    @NonNull
    public final AppCompatImageView endCallButton;
    @NonNull
    public final StyledPlayerView playerView;
    @NonNull
    public final PreviewView cameraPreview;
    @NonNull
    public final InteractiveAdView adView;
    @NonNull
    public final AlphaTextView nameView;
    @NonNull
    public final AlphaTextView statusView;
    @NonNull
    public final TextView labelView;
    @NonNull
    public final View dividerTop;
    @NonNull
    public final View dividerMiddle;
    @NonNull
    public final View dividerBottom;
    @Bindable
    public CallingViewModel viewModel;

    public CallingBindingBase(Object _bindingComponent, View _root,
                                       CardView cardView, Chronometer timerView, ConstraintLayout rootLayout,
                                       ConstraintLayout controlsLayout, FrameLayout frameTop,
                                       FrameLayout frameBottom, SquareImageView avatarView,
                                       AppCompatImageView muteButton, AlphaImageView speakerButton,
                                       AppCompatImageView endCallButton, StyledPlayerView playerView,
                                       PreviewView cameraPreview, InteractiveAdView adView,
                                       AlphaTextView nameView, AlphaTextView statusView,
                                       TextView labelView, View dividerTop, View dividerMiddle,
                                       View dividerBottom) {
        // The third argument tells ViewDataBinding how many observable local fields this binding
        // tracks, here three, which bounds the localFieldId values a subclass's onFieldChange can
        // receive.
        super(_bindingComponent, _root, 3);
        this.cardView = cardView;
        this.timerView = timerView;
        this.rootLayout = rootLayout;
        this.controlsLayout = controlsLayout;
        this.frameTop = frameTop;
        this.frameBottom = frameBottom;
        this.avatarView = avatarView;
        this.muteButton = muteButton;
        this.speakerButton = speakerButton;
        this.endCallButton = endCallButton;
        this.playerView = playerView;
        this.cameraPreview = cameraPreview;
        this.adView = adView;
        this.nameView = nameView;
        this.statusView = statusView;
        this.labelView = labelView;
        this.dividerTop = dividerTop;
        this.dividerMiddle = dividerMiddle;
        this.dividerBottom = dividerBottom;
    }

    /**
     * Implementations take the model, which may be null, and decide how the bound views react to
     * it.
     */
    public abstract void setViewModel(@Nullable CallingViewModel viewModel);

}
