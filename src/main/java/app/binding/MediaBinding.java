/*
 * Declares the abstract binding for a media player layout. It takes nine views that are already
 * mapped, among them a StyledPlayerView from ExoPlayer, two RecyclerViews and a seek bar, and
 * stores each in a final field. It also holds a MediaViewModel, whose setter a subclass implements
 * along with all view updates.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.syderex.lorrovia.ui.dialog.media.MediaViewModel;
import com.telterel.baselibrary.widgets.RippleImageView;
import com.google.android.exoplayer2.ui.StyledPlayerView;

public abstract class MediaBinding extends ViewDataBinding {

    public MediaBinding(Object _bindingComponent,
                        View _root,
                        ConstraintLayout rootLayout,
                        RippleImageView closeButton,
                        AppCompatImageView playIcon,
                        LinearLayoutCompat controlsLayout,
                        StyledPlayerView playerView,
                        ConstraintLayout contentLayout,
                        RecyclerView trackList,
                        RecyclerView playlistView,
                        AppCompatSeekBar progressSeekBar) {
        // The third argument reserves six local observable slots, so a subclass can register
        // observed fields under ids 0 to 5 and must handle their changes in onFieldChange.
        super(_bindingComponent, _root, 6);
        // The views are passed in rather than looked up here, so the caller has to map them from
        // the layout before this constructor runs. Each one is assigned once, because the fields
        // are final.
        this.rootLayout = rootLayout;
        this.closeButton = closeButton;
        this.playIcon = playIcon;
        this.controlsLayout = controlsLayout;
        this.playerView = playerView;
        this.contentLayout = contentLayout;
        this.trackList = trackList;
        this.playlistView = playlistView;
        this.progressSeekBar = progressSeekBar;
    }

    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final RippleImageView closeButton;

    @NonNull
    public final AppCompatImageView playIcon;

    @NonNull
    public final LinearLayoutCompat controlsLayout;

    @NonNull
    public final StyledPlayerView playerView;

    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final RecyclerView trackList;

    @NonNull
    public final RecyclerView playlistView;

    @NonNull
    public final AppCompatSeekBar progressSeekBar;

    @Bindable
    public MediaViewModel mMediaViewModel;

    public abstract void setMediaViewModel(@Nullable MediaViewModel mediaViewModel);
}
