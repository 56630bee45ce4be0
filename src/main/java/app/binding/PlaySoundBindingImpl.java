/*
 * Binds the play-sound screen to two view models. The play-sound model's six state flows and the
 * main model's volume flow each drive one group of views, and five click listeners turn taps back
 * into state changes or channel events. Setting a view model sets its dirty bit, a flow emission
 * reaches onFieldChange and sets that field's bit, and invalidateAll sets the full-rebind bit.
 * executeBindings then runs each block whose mask matches. Each block re-registers its flows every
 * time it runs, so a swapped view model moves observation to the new flows.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBindingKtx;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.fenreria.sdk.interactive.InteractiveAdView;
import com.syderex.lorrovia.R;
import com.syderex.lorrovia.ui.activity.MainViewModel;
import com.syderex.lorrovia.ui.play_sound.PlaySoundViewModel;
import com.syderex.lorrovia.widgets.RippleBackground;
import com.syderex.lorrovia.widgets.VerticalSeekBar;
import com.telterel.baselibrary.widgets.AlphaTextView;
import com.telterel.baselibrary.widgets.RippleImageView;
import com.telterel.baselibrary.widgets.RippleTextView;

import app.binding.callback.ClickListener;
import app.content.PrankSound;
import app.content.Timer2;
import app.events.ViewModelUtilsKt;
import app.state.UiState;
import app.ui.BindingAdaptersKt;
import kotlinx.coroutines.flow.StateFlow;

/**
 * Binds fragment_play_sound (the class the data-binding compiler would generate from it, missing
 * in the first commit): the selected sound (name, icon, loading), the countdown and the playing
 * state (play/stop buttons), the selected timer and its chip list, loop on/off and the volume.
 * Observed fields: 0 soundFlow, 1 playingFlow, 2 positionFlow, 3 playlistFlow, 4 expandedFlow,
 * 5 loopingFlow, 6 the main view model's volumePercentFlow. Dirty bits: 1 << field, 0x80 the
 * play-sound view model, 0x100 the main view model, 0x200 a full rebind.
 */
public final class PlaySoundBindingImpl extends PlaySoundBinding implements ClickListener.Callback {

    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        // Maps each view id to its slot in the bindings array. Slot 0, the root layout, needs no
        // id, and slots 1 to 18 follow the order the base constructor takes them.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.playButton, 1);
        sViewsWithIds.put(R.id.pauseButton, 2);
        sViewsWithIds.put(R.id.rippleBackground, 3);
        sViewsWithIds.put(R.id.thumbnail, 4);
        sViewsWithIds.put(R.id.rootLayout, 5);
        sViewsWithIds.put(R.id.loadingBar, 6);
        sViewsWithIds.put(R.id.soundList, 7);
        sViewsWithIds.put(R.id.favoriteList, 8);
        sViewsWithIds.put(R.id.volumeSeekBar, 9);
        sViewsWithIds.put(R.id.adView, 10);
        sViewsWithIds.put(R.id.titleText, 11);
        sViewsWithIds.put(R.id.durationText, 12);
        sViewsWithIds.put(R.id.nameText, 13);
        sViewsWithIds.put(R.id.timeText, 14);
        sViewsWithIds.put(R.id.playText, 15);
        sViewsWithIds.put(R.id.countText, 16);
        sViewsWithIds.put(R.id.stopText, 17);
        sViewsWithIds.put(R.id.divider, 18);
    }

    /**
     * Starts with every bit set, until the constructor's invalidateAll narrows it to the
     * full-rebind bit.
     */
    public long mDirtyFlags = -1L;
    // 1 play, 2 stop, 3 timer label (shows/hides the chips), 4 loop on, 5 loop off
    @NonNull
    public final ClickListener playClick;
    @NonNull
    public final ClickListener stopClick;
    @NonNull
    public final ClickListener timerClick;
    @NonNull
    public final ClickListener loopOnClick;
    @NonNull
    public final ClickListener loopOffClick;

    public PlaySoundBindingImpl(@NonNull View root, @Nullable DataBindingComponent bindingComponent) {
        // Nineteen slots: the root plus the eighteen views listed in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, null, sViewsWithIds));
    }

    private PlaySoundBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root,
                (RippleImageView) bindings[1], (RippleImageView) bindings[2], (RippleBackground) bindings[3],
                (AppCompatImageView) bindings[4], (ConstraintLayout) bindings[5], (ProgressBar) bindings[6],
                (RecyclerView) bindings[7], (RecyclerView) bindings[8], (VerticalSeekBar) bindings[9],
                (InteractiveAdView) bindings[10], (RippleTextView) bindings[11], (TextView) bindings[12],
                (RippleTextView) bindings[13], (TextView) bindings[14], (AlphaTextView) bindings[15],
                (TextView) bindings[16], (AlphaTextView) bindings[17], (View) bindings[18]);
        ((ConstraintLayout) bindings[0]).setTag(null);
        setRootTag(root);
        // The second argument is the source id that onClick switches on.
        playClick = new ClickListener(this, 1);
        stopClick = new ClickListener(this, 2);
        timerClick = new ClickListener(this, 3);
        loopOnClick = new ClickListener(this, 4);
        loopOffClick = new ClickListener(this, 5);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Only the full-rebind bit is needed, because every block's mask includes 0x200.
            mDirtyFlags = 0x200L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Ids 4 and 5 match the property ids each setter raises through notifyPropertyChanged. An
        // unknown id returns false.
        if (4 == variableId) {
            setMainViewModel((MainViewModel) variable);
        } else if (5 == variableId) {
            setPlaySoundViewModel((PlaySoundViewModel) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void setMainViewModel(@Nullable MainViewModel mainViewModel) {
        this.mMainViewModel = mainViewModel;
        synchronized (this) {
            // Bit 0x100 is only in the volume block's mask, so a new main view model rebinds
            // nothing else.
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    public void setPlaySoundViewModel(@Nullable PlaySoundViewModel playSoundViewModel) {
        this.mPlaySoundViewModel = playSoundViewModel;
        synchronized (this) {
            // Bit 0x80 is in all five play-sound blocks' masks, so a new model re-reads and
            // re-registers every flow it owns.
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Every observed field is a StateFlow; fieldId 0 is its value.
        if (localFieldId < 0 || localFieldId > 6 || fieldId != 0) {
            return false;
        }
        synchronized (this) {
            // Example: an emission from loopingFlow, field 5, sets 1 << 5 = 0x20, and only the
            // loop block's mask 0x2a0 contains that bit.
            mDirtyFlags |= 1L << localFieldId;
        }
        // Returning true makes ViewDataBinding schedule executeBindings. Anything outside fields 0
        // to 6 returns false and leaves the binding as it is.
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // The flags are taken and cleared under the lock, so an emission during this pass sets a
        // fresh bit for the next one.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Either view model may be null. Each block then registers a null flow and uses its
        // fallback values.
        PlaySoundViewModel viewModel = mPlaySoundViewModel;
        MainViewModel mainViewModel = mMainViewModel;

        // The sound: its name, its icon, and the loading bar while it is unknown or downloading.
        if ((dirtyFlags & 0x281L) != 0) {
            StateFlow<?> soundFlow = viewModel != null ? viewModel.getSoundFlow() : null;
            // Registering under id 0 is what routes this flow's emissions to onFieldChange and bit
            // 0x1.
            ViewDataBindingKtx.updateStateFlowRegistration(this, 0, soundFlow);
            UiState<?> state = soundFlow != null ? (UiState<?>) soundFlow.getValue() : null;
            PrankSound sound = state != null ? (PrankSound) state.getData() : null;
            TextViewBindingAdapter.setText(titleText, sound != null ? sound.getName() : null);
            // The bar shows while there is no sound yet, or while the state is CrackedState, even
            // if that state carries a sound.
            loadingBar.setVisibility(sound == null || state instanceof UiState.CrackedState ? View.VISIBLE : View.GONE);
            // An empty icon skips the load and leaves the thumbnail as it was.
            if (sound != null && !sound.getIcon().isEmpty()) {
                // The corner radius is read from resources, in pixels, on every bind.
                BindingAdaptersKt.loadRoundedImage(thumbnail, sound.getIcon(), thumbnail.getResources().getDimension(R.dimen.item_image_corner_radius));
            }
        }
        // Playing or counting down shows the stop button; the countdown shows the seconds left.
        if ((dirtyFlags & 0x286L) != 0) {
            StateFlow<Boolean> playingFlow = viewModel != null ? viewModel.getPlayingFlow() : null;
            StateFlow<Long> positionFlow = viewModel != null ? viewModel.getPositionFlow() : null;
            ViewDataBindingKtx.updateStateFlowRegistration(this, 1, playingFlow);
            ViewDataBindingKtx.updateStateFlowRegistration(this, 2, positionFlow);
            boolean playing = playingFlow != null && playingFlow.getValue();
            // A null position flow counts as -1, the same as no countdown.
            long position = positionFlow != null ? positionFlow.getValue() : -1L;
            // Example: not playing with position 0 is still active, so the stop button shows while
            // the count stays hidden.
            boolean active = playing || position >= 0;
            playButton.setVisibility(active ? View.GONE : View.VISIBLE);
            pauseButton.setVisibility(active ? View.VISIBLE : View.GONE);
            countText.setVisibility(position > 0 ? View.VISIBLE : View.GONE);
            // Rounds milliseconds up to whole seconds: 1500 gives (1500 + 999) / 1000 = 2, and
            // exactly 1000 gives 1. At 0 or below the text is still set but hidden.
            TextViewBindingAdapter.setText(countText, String.valueOf((position + 999) / 1000));
        }
        // The selected timer's name.
        if ((dirtyFlags & 0x288L) != 0) {
            StateFlow<Timer2> playlistFlow = viewModel != null ? viewModel.getPlaylistFlow() : null;
            ViewDataBindingKtx.updateStateFlowRegistration(this, 3, playlistFlow);
            Timer2 timer = playlistFlow != null ? playlistFlow.getValue() : null;
            // Reads the name field directly, which Timer2 exposes through @JvmField.
            TextViewBindingAdapter.setText(nameText, timer != null ? timer.name : null);
        }
        // The timer chips show while expanded.
        if ((dirtyFlags & 0x290L) != 0) {
            StateFlow<Boolean> expandedFlow = viewModel != null ? viewModel.getExpandedFlow() : null;
            ViewDataBindingKtx.updateStateFlowRegistration(this, 4, expandedFlow);
            boolean expanded = expandedFlow != null && expandedFlow.getValue();
            favoriteList.setVisibility(expanded ? View.VISIBLE : View.GONE);
        }
        // Loop on / once: the chosen one is selected and opaque.
        if ((dirtyFlags & 0x2a0L) != 0) {
            StateFlow<Boolean> loopingFlow = viewModel != null ? viewModel.getLoopingFlow() : null;
            ViewDataBindingKtx.updateStateFlowRegistration(this, 5, loopingFlow);
            // A null flow counts as not looping, so the once option shows as the chosen one.
            boolean looping = loopingFlow != null && loopingFlow.getValue();
            playText.setSelected(looping);
            playText.setAlpha(looping ? 1f : 0.5f);
            stopText.setSelected(!looping);
            stopText.setAlpha(looping ? 0.5f : 1f);
        }
        // The volume bar follows the main view model's volume percent.
        if ((dirtyFlags & 0x340L) != 0) {
            StateFlow<Integer> volumeFlow = mainViewModel != null ? mainViewModel.getVolumePercentFlow() : null;
            ViewDataBindingKtx.updateStateFlowRegistration(this, 6, volumeFlow);
            // With no main view model, the seek bar keeps its current progress.
            if (volumeFlow != null) {
                volumeSeekBar.setProgress(volumeFlow.getValue());
            }
        }
        if ((dirtyFlags & 0x200L) != 0) {
            // Listeners are attached only on a full rebind, since they never change after
            // construction.
            BindingAdapters.setDebounceClick(playClick, playButton);
            BindingAdapters.setDebounceClick(stopClick, pauseButton);
            BindingAdapters.setDebounceClick(timerClick, nameText);
            BindingAdapters.setDebounceClick(loopOnClick, playText);
            BindingAdapters.setDebounceClick(loopOffClick, stopText);
        }
    }

    @Override
    public void onClick(int sourceId) {
        // Taps made before a play-sound view model is set are ignored.
        PlaySoundViewModel viewModel = mPlaySoundViewModel;
        if (viewModel == null) {
            return;
        }
        switch (sourceId) {
            case 1: {
                // The countdown starts at the selected timer's seconds; the fragment's ticker plays
                // the sound when it reaches zero.
                Timer2 timer = viewModel.getPlaylistFlow().getValue();
                // Seconds times 1000L is computed in long arithmetic, so a 30-second timer gives
                // 30000. With no selected timer the countdown starts at 0, which executeBindings
                // already treats as active.
                viewModel.getPositionState().setValue(timer != null ? timer.getSeconds() * 1000L : 0L);
                // The event goes on the view model's event channel for its collector to act on,
                // rather than as a direct call.
                ViewModelUtilsKt.sendToChannel(viewModel, viewModel.getEventChannel(), PlaySoundViewModel.UiEvent.StopClickedEvent.INSTANCE);
                break;
            }
            case 2:
                // Setting -1 ends the countdown, which, while not playing, brings back the play
                // button in executeBindings.
                viewModel.getPositionState().setValue(-1L);
                ViewModelUtilsKt.sendToChannel(viewModel, viewModel.getEventChannel(), PlaySoundViewModel.UiEvent.NextClickedEvent.INSTANCE);
                // Both events go on the same channel, in this order.
                ViewModelUtilsKt.sendToChannel(viewModel, viewModel.getEventChannel(), new PlaySoundViewModel.UiEvent.ControlSound(false));
                break;
            case 3:
                viewModel.toggleExpanded();
                break;
            case 4:
                viewModel.getLoopingState().setValue(true);
                break;
            case 5:
                viewModel.getLoopingState().setValue(false);
                break;
            default:
                break;
        }
    }
}
