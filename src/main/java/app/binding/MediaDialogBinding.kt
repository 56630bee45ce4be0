/*
 * Binds a MediaViewModel to a media dialog layout. Six of the model's StateFlows and its
 * typeAvatar flag set visibility, text, drawables and seek bar progress, and clicks and user drags
 * of the seek bar are sent back to the model. Each observed flow, and the model variable, owns one
 * bit of dirtyFlags. onFieldChange and setMediaViewModel set those bits under a lock, and
 * requestRebind leads to executeBindings, which takes and clears all bits at once and rewrites
 * only the views whose mask matches. Bit 0x80, set only by invalidateAll, forces every view group
 * and the listener wiring to run.
 */
package app.binding

import android.graphics.drawable.Drawable
import android.util.SparseIntArray
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.databinding.ViewDataBindingKtx
import androidx.databinding.adapters.ImageViewBindingAdapter
import androidx.databinding.adapters.SeekBarBindingAdapter
import androidx.databinding.adapters.TextViewBindingAdapter
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import app.events.sendToChannel
import android.widget.SeekBar
import app.binding.callback.ClickListener
import app.binding.callback.SeekListener
import app.mediadialog.AlbumChangeCoroutine
import kotlinx.coroutines.launch
import com.syderex.lorrovia.R
import com.syderex.lorrovia.ui.dialog.media.MediaViewModel
import com.telterel.baselibrary.widgets.AlphaTextView
import com.telterel.baselibrary.widgets.RippleImageView
import com.telterel.baselibrary.widgets.RippleTextView
import com.google.android.exoplayer2.ui.StyledPlayerView
import util.formatTime

/**
 * os holds the 20 views from mapBindings: slots 0, 1, 7, 9, 10, 14, 17, 18 and 19 go to the
 * MediaBinding superclass, and the remaining eleven are read in init.
 */
class MediaDialogBinding private constructor(view: View, component: DataBindingComponent?, os: Array<Any?>) :
    MediaBinding(
        component, view, os[17] as ConstraintLayout?, os[1] as RippleImageView?, os[9] as AppCompatImageView?,
        os[19] as LinearLayoutCompat?, os[10] as StyledPlayerView?, os[0] as ConstraintLayout?,
        os[7] as RecyclerView?, os[18] as RecyclerView?, os[14] as AppCompatSeekBar?
    ), ClickListener.Callback, SeekListener.Listener {
    /**
     * Starts with all bits set, but init's invalidateAll replaces that with 0x80. The bits are 0x1
     * arrowState, 0x2 scrollingState, 0x4 scrollPositionState, 0x8 albumNameState, 0x10
     * stateArrow, 0x20 loadingState, 0x40 a newly set model and 0x80 a full rebind.
     */
    var dirtyFlags: Long = -1L
    val playStateIcon: AppCompatImageView
    val progressRow: LinearLayoutCompat
    val elapsedText: TextView
    val durationText: TextView
    val playButton: RippleImageView
    val rateText: RippleTextView
    val thumbnailView: AppCompatImageView
    val titleText: TextView
    val subtitleText: TextView
    val closeText: AlphaTextView
    val loadingContainer: FrameLayout
    /**
     * These listener objects are created once in init and attached to views only in the 0x80 pass
     * of executeBindings.
     */
    val onRewindListener: ClickListener?
    val onForwardListener: ClickListener?
    val onPlayListener: ClickListener?
    val seekListener: SeekListener?
    val onCloseListener: ClickListener?

    constructor(view: View, component: DataBindingComponent?) :
            this(view, component, mapBindings(component, view, 20, null, sViewsWithIds))

    /**
     * Gives mapBindings the array slots for three views located by layout id (progress_container
     * at 17, rv_track at 18, playerView at 19), which the class header then passes to the
     * superclass.
     */
    companion object {
        @JvmField
        val sViewsWithIds = SparseIntArray()

        init {
            sViewsWithIds.put(R.id.progress_container, 17)
            sViewsWithIds.put(R.id.rv_track, 18)
            sViewsWithIds.put(R.id.playerView, 19)
        }
    }

    /**
     * Runs after the superclass constructor has stored its views, so inherited views such as
     * closeButton and playIcon are already set here.
     */
    init {
        closeButton.tag = null
        playIcon.tag = null

        playStateIcon = os[11] as AppCompatImageView
        playStateIcon.tag = null

        progressRow = os[12] as LinearLayoutCompat
        progressRow.tag = null

        elapsedText = os[13] as TextView
        elapsedText.tag = null

        durationText = os[15] as TextView
        durationText.tag = null

        playButton = os[16] as RippleImageView
        playButton.tag = null

        rateText = os[2] as RippleTextView
        rateText.tag = null

        thumbnailView = os[3] as AppCompatImageView
        thumbnailView.tag = null

        titleText = os[4] as TextView
        titleText.tag = null

        subtitleText = os[5] as TextView
        subtitleText.tag = null

        closeText = os[6] as AlphaTextView
        closeText.tag = null

        loadingContainer = os[8] as FrameLayout
        loadingContainer.tag = null

        playerView.tag = null
        contentLayout.tag = null
        trackList.tag = null
        progressSeekBar.tag = null

        // Ties this binding to the root view so it can later be looked up from that view.
        setRootTag(view)

        // The numbers given to each ClickListener match the sourceId branches in onClick: 1 sends
        // Back, 2 launches AlbumChangeCoroutine, 3 sends Cancel and 5 dismisses.
        onRewindListener = ClickListener(this, 2)
        onForwardListener = ClickListener(this, 3)
        onPlayListener = ClickListener(this, 1)
        seekListener = SeekListener(this)
        onCloseListener = ClickListener(this, 5)
        // Schedules the first full bind; the listeners must already exist at that point, because
        // the 0x80 pass dereferences them with !!.
        invalidateAll()
    }

    /**
     * A drag of the seek bar by the user seeks the video to the same share of its length.
     */
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        // progress is a percentage, so with duration 120000 and progress 25 the seek target is
        // 120000 * 25 / 100 = 30000, the inverse of seekProgress in executeBindings. Progress set
        // by the binding itself arrives with fromUser false and sends nothing.
        val args = mMediaViewModel
        if (fromUser && args != null) {
            val duration = args.scrollPositionState.value.duration
            args.sendToChannel(args.actionChannel, MediaViewModel.MediaAction.SeekToPosition(duration * progress / 100))
        }
    }

    /**
     * An id with no branch, or a null model, does nothing.
     */
    override fun onClick(sourceId: Int) {
        when (sourceId) {
            1 -> {
                val args = mMediaViewModel
                if (args != null) {
                    args.sendToChannel(args.actionChannel, MediaViewModel.MediaAction.Back)
                }
            }
            2 -> {
                val args = mMediaViewModel
                if (args != null) {
                    // viewModelScope ties this AlbumChangeCoroutine run to the model's lifetime,
                    // so it is cancelled when the model is cleared.
                    args.viewModelScope.launch { AlbumChangeCoroutine(args)() }
                }
            }
            3 -> {
                val args = mMediaViewModel
                if (args != null) {
                    args.sendToChannel(args.actionChannel, MediaViewModel.MediaAction.Cancel)
                }
            }
            5 -> {
                val args = mMediaViewModel
                if (args != null) {
                    args.dismiss()
                }
            }
        }
    }

    /**
     * Bit 0x40 is part of every group mask in executeBindings, so setting a new model, or null,
     * rebinds every view and re-registers every flow against the new model. Property id 5 is the
     * same variable id that setVariable accepts.
     */
    override fun setMediaViewModel(mediaViewModel: MediaViewModel?) {
        this.mMediaViewModel = mediaViewModel
        synchronized(this) {
            dirtyFlags = dirtyFlags or 0x40L
        }
        notifyPropertyChanged(5)
        super.requestRebind()
    }

    /**
     * Receives onFieldChange's changeType; only type 0 marks bit 0x2 (scrollingState) dirty and
     * reports the change.
     */
    fun onChangePlayingFlow(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags = dirtyFlags or 2L
                return true
            }
        }
        return false
    }

    /**
     * Same pattern for albumNameState: changeType 0 sets bit 0x8.
     */
    fun onChangeVisibleFlow(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags = dirtyFlags or 8L
                return true
            }
        }
        return false
    }

    /**
     * Swapping dirtyFlags for 0 under the lock means changes that arrive during this bind set
     * fresh bits and cause another pass instead of being lost.
     */
    override fun executeBindings() {
        var flag = synchronized(this) {
            val flags = this.dirtyFlags
            this.dirtyFlags = 0L
            flags
        }
        val mediaViewModel = this.mMediaViewModel
        var loadingVisibility: Int
        val listVisibility: Int
        val closeVisibility: Int
        val playDrawable: Drawable?
        val subtitle: String?
        val videoVisibility: Int
        val title: String?
        val closeLabel: String?
        val subtitleDrawable: Drawable?
        val rate: String?
        val imageVisibility: Int
        val rateMode: Int
        val thumbnail: Drawable?
        val seekProgress: Int
        val durationLabel: String?
        val elapsedLabel: String?
        if ((0xffL and flag) != 0L) {
            // The mask 0xc1 is arrowState's bit plus 0x40 and 0x80. arrowShown true makes
            // trackList visible (0) and closeButton invisible (4); false makes trackList gone (8)
            // and closeButton visible.
            val arrowChanged = flag and 0xc1L
            loadingVisibility = 8
            if (arrowChanged != 0L) {
                val arrowState = mediaViewModel?.arrowState
                // Registers the flow under local field 0, so its emissions come back through
                // onFieldChange with fieldId 0.
                ViewDataBindingKtx.updateStateFlowRegistration(this, 0, arrowState)
                // safeUnbox turns a null flow or a null value into false.
                val arrowShown = ViewDataBinding.safeUnbox(arrowState?.value)
                if (arrowChanged != 0L) {
                    flag = if (arrowShown) {
                        flag or 0x2000L or 134217728L
                    } else {
                        flag or 0x1000L or 67108864L
                    }
                }
                listVisibility = if (arrowShown) 0 else 8
                closeVisibility = if (arrowShown) 4 else 0
            } else {
                listVisibility = 0
                closeVisibility = 0
            }

            // isPlaying chooses which of two drawables playStateIcon shows.
            val playingChanged = flag and 0xc2L
            if (playingChanged != 0L) {
                val playing = mediaViewModel?.scrollingState
                ViewDataBindingKtx.updateStateFlowRegistration(this, 1, playing)
                val isPlaying = ViewDataBinding.safeUnbox(playing?.value)
                if (playingChanged != 0L) {
                    flag = flag or (if (isPlaying) 524288L else 262144L)
                }
                playDrawable = AppCompatResources.getDrawable(playStateIcon.context, if (isPlaying) 2131231263 else 2131231264)
            } else {
                playDrawable = null
            }

            if ((flag and 0xc4L) != 0L) {
                val videoDetail = mediaViewModel?.scrollPositionState
                ViewDataBindingKtx.updateStateFlowRegistration(this, 2, videoDetail)
                val detail = videoDetail?.value
                val duration: Long
                val elapsed: Long
                if (detail != null) {
                    duration = detail.duration
                    elapsed = detail.currentPosition
                    // Percent of the way through: elapsed 30000 of duration 120000 gives 25, and a
                    // zero or negative duration yields 0 instead of dividing by zero.
                    seekProgress = if (duration > 0) (elapsed * 100 / duration).toInt() else 0
                } else {
                    elapsed = 0L
                    duration = 0L
                    seekProgress = 0
                }
                durationLabel = formatTime(duration)
                elapsedLabel = formatTime(elapsed)
            } else {
                elapsedLabel = null
                durationLabel = null
                seekProgress = 0
            }

            if ((flag and 0xc8L) != 0L) {
                // The album name is shown as rateText's text.
                val rateFlow = mediaViewModel?.albumNameState
                ViewDataBindingKtx.updateStateFlowRegistration(this, 3, rateFlow)
                rate = rateFlow?.value
            } else {
                rate = null
            }

            if ((flag and 0xd0L) != 0L) {
                val rateModeFlow = mediaViewModel?.stateArrow
                ViewDataBindingKtx.updateStateFlowRegistration(this, 4, rateModeFlow)
                // A null stateArrow value unboxes to 0.
                rateMode = ViewDataBinding.safeUnbox(rateModeFlow?.value)
            } else {
                rateMode = 0
            }

            // Only 0x40 and 0x80 reach this group, because typeAvatar is read directly and not
            // registered like the flows. audio true shows playIcon and hides playStateIcon,
            // progressRow and playerView; false does the reverse, and it also switches the titles,
            // thumbnail and drawables.
            val modeChanged = flag and 0xc0L
            if (modeChanged != 0L) {
                val audio = if (mediaViewModel != null) mediaViewModel.typeAvatar else false
                if (modeChanged != 0L) {
                    flag = if (audio) {
                        flag or 0x200L or 0x8000L or 0x20000L or 0x200000L or 0x800000L or 0x2000000L or 536870912L
                    } else {
                        flag or 0x100L or 0x4000L or 0x10000L or 0x100000L or 0x400000L or 0x1000000L or 268435456L
                    }
                }
                title = titleText.resources.getString(if (audio) 2131952094 else 2131952096)
                subtitle = subtitleText.resources.getString(if (audio) 2131951804 else 2131951805)
                videoVisibility = if (audio) 8 else 0
                imageVisibility = if (audio) 0 else 8
                thumbnail = AppCompatResources.getDrawable(thumbnailView.context, if (audio) 2131231259 else 2131231274)
                closeLabel = if (audio) {
                    closeText.resources.getString(2131952160)
                } else {
                    closeText.resources.getString(2131952161)
                }
                subtitleDrawable = AppCompatResources.getDrawable(subtitleText.context, if (audio) 2131231316 else 2131231283)
            } else {
                closeLabel = null
                subtitle = null
                videoVisibility = 0
                title = null
                subtitleDrawable = null
                imageVisibility = 0
                thumbnail = null
            }

            // loadingVisibility keeps the 8 (gone) set above unless loadingState is true, which
            // makes it 0.
            val loadingChanged = flag and 0xe0L
            if (loadingChanged != 0L) {
                val loading = mediaViewModel?.loadingState
                ViewDataBindingKtx.updateStateFlowRegistration(this, 5, loading)
                val isLoading = ViewDataBinding.safeUnbox(loading?.value)
                if (loadingChanged != 0L) {
                    flag = flag or (if (isLoading) 2048L else 1024L)
                }
                if (isLoading) {
                    loadingVisibility = 0
                }
            } else {
                loadingVisibility = 0
            }
        } else {
            subtitleDrawable = null
            elapsedLabel = null
            imageVisibility = 0
            listVisibility = 0
            playDrawable = null
            closeVisibility = 0
            durationLabel = null
            thumbnail = null
            seekProgress = 0
            closeLabel = null
            subtitle = null
            videoVisibility = 0
            title = null
            loadingVisibility = 0
            rate = null
            rateMode = 0
        }

        // Listeners never change, so they are attached only on a full rebind. The pairing decides
        // each view's action: closeButton sends Back, playButton dismisses, rateText runs
        // AlbumChangeCoroutine and closeText sends Cancel.
        if ((flag and 0x80L) != 0L) {
            BindingAdapters.setDebounceClick(onPlayListener!!, closeButton)
            BindingAdapters.setDebounceClick(onCloseListener!!, playButton)
            BindingAdapters.setDebounceClick(onRewindListener!!, rateText)
            BindingAdapters.setDebounceClick(onForwardListener!!, closeText)
            // Only the progress-changed callback is set; the start-tracking, stop-tracking and
            // attribute-change slots are null.
            SeekBarBindingAdapter.setOnSeekBarChangeListener(progressSeekBar, null, null, seekListener, null)
        }
        if ((flag and 0xc1L) != 0L) {
            closeButton.visibility = closeVisibility
            trackList.visibility = listVisibility
        }
        if ((flag and 0xc0L) != 0L) {
            playIcon.visibility = imageVisibility
            playStateIcon.visibility = videoVisibility
            progressRow.visibility = videoVisibility
            ImageViewBindingAdapter.setImageDrawable(thumbnailView, thumbnail)
            TextViewBindingAdapter.setText(titleText, title)
            subtitleText.setCompoundDrawablesWithIntrinsicBounds(null, null, subtitleDrawable, null)
            TextViewBindingAdapter.setText(subtitleText, subtitle)
            TextViewBindingAdapter.setText(closeText, closeLabel)
            playerView.visibility = videoVisibility
        }
        if ((flag and 0xc2L) != 0L) {
            ImageViewBindingAdapter.setImageDrawable(playStateIcon, playDrawable)
        }
        if ((0xc4L and flag) != 0L) {
            TextViewBindingAdapter.setText(elapsedText, elapsedLabel)
            TextViewBindingAdapter.setText(durationText, durationLabel)
            SeekBarBindingAdapter.setProgress(progressSeekBar, seekProgress)
        }
        // rateMode 0 and 1 each pick an end drawable resource; any other value passes 0, which
        // clears that drawable.
        if ((0xd0L and flag) != 0L) {
            rateText.setCompoundDrawablesWithIntrinsicBounds(
                0, 0,
                if (rateMode != 0) (if (rateMode != 1) 0 else 2131231199) else 2131231197, 0
            )
        }
        if ((0xc8L and flag) != 0L) {
            TextViewBindingAdapter.setText(rateText, rate)
        }
        if ((flag and 0xe0L) != 0L) {
            loadingContainer.visibility = loadingVisibility
        }
    }

    /**
     * changeType 0 marks scrollPositionState (bit 0x4), which drives the time labels and seek
     * progress.
     */
    fun onChangeTitleFlow(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags = dirtyFlags or 4L
                return true
            }
        }
        return false
    }

    /**
     * changeType 0 marks loadingState (bit 0x20).
     */
    fun onChangeTimeFlow(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags = dirtyFlags or 0x20L
                return true
            }
        }
        return false
    }

    /**
     * Reports true while any bit, including those set during a bind in progress, is still waiting.
     */
    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            return dirtyFlags != 0L
        }
    }

    /**
     * changeType 0 marks stateArrow (bit 0x10).
     */
    fun onChangeSeekFlow(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags = dirtyFlags or 0x10L
                return true
            }
        }
        return false
    }

    /**
     * Overwrites all bits with 0x80 rather than ORing it in; that is enough, since 0x80 is in
     * every mask.
     */
    override fun invalidateAll() {
        synchronized(this) {
            this.dirtyFlags = 128L
        }
        requestRebind()
    }

    /**
     * fieldId is the local id given to updateStateFlowRegistration: 0 arrowState, 1
     * scrollingState, 2 scrollPositionState, 3 albumNameState, 4 stateArrow, 5 loadingState. Each
     * returns true, which requests a rebind, only for changeType 0 after setting its bit.
     */
    override fun onFieldChange(fieldId: Int, fieldValue: Any?, changeType: Int): Boolean {
        when (fieldId) {
            0 -> {
                fieldValue as kotlinx.coroutines.flow.StateFlow<*>?
                if (changeType == 0) {
                    synchronized(this) {
                        dirtyFlags = dirtyFlags or 1L
                    }
                    return true
                }
                return false
            }
            1 -> {
                fieldValue as kotlinx.coroutines.flow.StateFlow<*>?
                return onChangePlayingFlow(changeType)
            }
            2 -> {
                fieldValue as kotlinx.coroutines.flow.StateFlow<*>?
                return onChangeTitleFlow(changeType)
            }
            3 -> {
                fieldValue as kotlinx.coroutines.flow.StateFlow<*>?
                return onChangeVisibleFlow(changeType)
            }
            4 -> {
                fieldValue as kotlinx.coroutines.flow.StateFlow<*>?
                return onChangeSeekFlow(changeType)
            }
            5 -> {
                fieldValue as kotlinx.coroutines.flow.StateFlow<*>?
                return onChangeTimeFlow(changeType)
            }
            else -> return false
        }
    }

    /**
     * Only variable id 5, the media view model, is accepted; any other id returns false.
     */
    override fun setVariable(variableId: Int, value: Any?): Boolean {
        if (5 == variableId) {
            setMediaViewModel(value as MediaViewModel?)
            return true
        }
        return false
    }
}
