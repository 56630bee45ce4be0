/*
 * Declares the abstract binding for the play-sound screen. Its constructor receives eighteen views
 * that are already mapped: play and pause buttons, a ripple background, a thumbnail, a loading
 * bar, two RecyclerViews, a vertical volume seek bar, adView, several text views and a divider. It
 * stores each view in a final field. Two bindable view models, a MainViewModel and a
 * PlaySoundViewModel, sit beside the views, and a subclass implements both setters and every view
 * update.
 */
package app.binding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.fenreria.sdk.interactive.InteractiveAdView;
import com.syderex.lorrovia.ui.activity.MainViewModel;
import com.syderex.lorrovia.ui.play_sound.PlaySoundViewModel;
import com.syderex.lorrovia.widgets.RippleBackground;
import com.syderex.lorrovia.widgets.VerticalSeekBar;
import com.telterel.baselibrary.widgets.AlphaTextView;
import com.telterel.baselibrary.widgets.RippleImageView;
import com.telterel.baselibrary.widgets.RippleTextView;

public abstract class PlaySoundBinding extends ViewDataBinding {

    public PlaySoundBinding(Object _bindingComponent,
                            View _root,
                            RippleImageView playButton,
                            RippleImageView pauseButton,
                            RippleBackground rippleBackground,
                            AppCompatImageView thumbnail,
                            ConstraintLayout rootLayout,
                            ProgressBar loadingBar,
                            RecyclerView soundList,
                            RecyclerView favoriteList,
                            VerticalSeekBar volumeSeekBar,
                            InteractiveAdView adView,
                            RippleTextView titleText,
                            TextView durationText,
                            RippleTextView nameText,
                            TextView timeText,
                            AlphaTextView playText,
                            TextView countText,
                            AlphaTextView stopText,
                            View divider) {
        // The third argument reserves eight local observable slots, so a subclass can register
        // observed fields or flows under ids 0 to 7 and must route their changes through
        // onFieldChange.
        super(_bindingComponent, _root, 8);
        // Each view is assigned exactly once and the fields are final, so the same view objects
        // serve this binding for its whole life.
        this.playButton = playButton;
        this.pauseButton = pauseButton;
        this.rippleBackground = rippleBackground;
        this.thumbnail = thumbnail;
        this.rootLayout = rootLayout;
        this.loadingBar = loadingBar;
        this.soundList = soundList;
        this.favoriteList = favoriteList;
        this.volumeSeekBar = volumeSeekBar;
        this.adView = adView;
        this.titleText = titleText;
        this.durationText = durationText;
        this.nameText = nameText;
        this.timeText = timeText;
        this.playText = playText;
        this.countText = countText;
        this.stopText = stopText;
        this.divider = divider;
    }

    @NonNull
    public final RippleImageView playButton;

    @NonNull
    public final RippleImageView pauseButton;

    @NonNull
    public final RippleBackground rippleBackground;

    @NonNull
    public final AppCompatImageView thumbnail;

    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final ProgressBar loadingBar;

    @NonNull
    public final RecyclerView soundList;

    @NonNull
    public final RecyclerView favoriteList;

    @NonNull
    public final VerticalSeekBar volumeSeekBar;

    @NonNull
    public final InteractiveAdView adView;

    @NonNull
    public final RippleTextView titleText;

    @NonNull
    public final TextView durationText;

    @NonNull
    public final RippleTextView nameText;

    @NonNull
    public final TextView timeText;

    @NonNull
    public final AlphaTextView playText;

    @NonNull
    public final TextView countText;

    @NonNull
    public final AlphaTextView stopText;

    @NonNull
    public final View divider;

    /**
     * The two view models arrive through separate setters, so either one can still be null while
     * the other is set. Code reading one of them cannot assume the other is present.
     */
    @Bindable
    public MainViewModel mMainViewModel;

    @Bindable
    public PlaySoundViewModel mPlaySoundViewModel;

    /**
     * Both setters are abstract; the subclass decides which dirty bits each one marks and when it
     * requests a rebind.
     */
    public abstract void setMainViewModel(@Nullable MainViewModel mainViewModel);

    public abstract void setPlaySoundViewModel(@Nullable PlaySoundViewModel playSoundViewModel);
}
