/*
 * Presents a media picker dialog with two lists, one of AlbumMedia and one of MediaFile, and both
 * adapters report item events to this fragment. Work goes to MediaViewModel. fetchData runs when
 * storage permissions are held, touches preview an item and call selectMedia, and selections or
 * back presses go out as MediaAction values on actionChannel. viewModel.typeAvatar picks the mode.
 * Image mode shows touched files in playIcon, while video mode creates an ExoPlayerHolder that
 * plays them and is released in onDestroyView. The root layout starts hidden and pushed down, then
 * slides into place on resume.
 */
package com.syderex.lorrovia.ui.dialog.media

import android.net.Uri
import android.view.View
import android.view.WindowManager
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import app.binding.BindingListAdapter
import app.binding.LayoutListAdapter
import app.binding.MediaBinding
import app.callbacks.TouchListener
import com.syderex.lorrovia.R
import com.google.android.exoplayer2.MediaItem
import com.google.android.material.snackbar.Snackbar
import app.content.AlbumMedia
import app.content.MediaFile
import app.events.collectOnViewLifecycleStarted
import app.events.sendToChannel
import app.ui.base.BaseBindingDialogFragment
import util.ImageLoader
import util.loadImage
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.mediadialog.MediaDialogActions
import app.mediadialog.MediaDialogRecordActions
import app.mediadialog.MediaDialogScopeLauncher
import app.mediadialog.PlayerEventListener
import assetpack.PermissionChecker
import app.playback.ExoPlayerHolder

class MediaDialog : BaseBindingDialogFragment<MediaBinding>(),
    BindingListAdapter.ClickHandler,
    TouchListener {
    var pickedUri: Uri? = null
    /**
     * Created only when typeAvatar is false, so every use goes through a safe call.
     */
    var playerController: ExoPlayerHolder? = null
    val viewModel: MediaViewModel by viewModels()

    /**
     * Lazy, so layoutInflater is first read in onViewReady, after the view exists. The adapter
     * lives as long as the fragment, not the view.
     */
    val primaryAdapter: LayoutListAdapter<AlbumMedia> by lazy {
        LayoutListAdapter(
            AlbumMedia.diffCallback,
            layoutInflater,
            R.layout.item_album
        ).apply {
            clickHandler = this@MediaDialog
        }
    }

    val secondaryAdapter: LayoutListAdapter<MediaFile> by lazy {
        LayoutListAdapter(
            MediaFile.diffCallback,
            layoutInflater,
            R.layout.item_media
        ).apply {
            clickHandler = this@MediaDialog
        }
    }

    companion object {
        const val DEFAULT_MODE = 0
    }

    /**
     * Both launchers are registered as fields because registerForActivityResult must be called
     * before the fragment is created.
     */
    val activityLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        }
    val permissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
        }
    /**
     * Dismissed in onPause so it does not stay on screen after the dialog leaves the foreground.
     */
    var snackbar: Snackbar? = null
    override fun getLayoutId() = R.layout.dialog_media

    override fun onViewReady() {
        binding.setMediaViewModel(viewModel)

        // PREVENT_WHEN_EMPTY holds back scroll-state restoration until an adapter has items, so
        // state is not lost while data is still loading.
        primaryAdapter.stateRestorationPolicy =
            RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
        secondaryAdapter.stateRestorationPolicy =
            RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY

        binding.apply {
            playlistView.apply {
                adapter = secondaryAdapter
                setHasFixedSize(true)
                // A zero change duration stops item change animations when list contents update.
                itemAnimator?.changeDuration = 0
            }
            trackList.apply {
                adapter = primaryAdapter
                setHasFixedSize(true)
                itemAnimator?.changeDuration = 0
            }
        }
        // Starts invisible and shifted down by 15/16 of the screen height. For example, 1920 px
        // gives 1800 px. onResume animates it back to 0 and full alpha.
        binding.rootLayout.alpha = 0f
        val h = requireContext().resources.displayMetrics.heightPixels
        binding.rootLayout.translationY = (h * 15) / 16f
        // A null context counts as not granted here, unlike onStart, where it counts as granted.
        if (context?.let {
                PermissionChecker.hasPermissions(
                    it,
                    listOf(
                        "android.permission.READ_EXTERNAL_STORAGE",
                        "android.permission.WRITE_EXTERNAL_STORAGE"
                    )
                )
            } == true
        ) {
            // Runs in viewModelScope, so the fetch is tied to the view model rather than to this
            // view.
            viewModel.viewModelScope.launch {
                viewModel.fetchData(false)
            }
        }

        // The player is only needed in video mode
        if (!viewModel.typeAvatar) {
            // The listener is set before createPlayer is called.
            playerController = ExoPlayerHolder(
                binding.playerView,
                requireContext(),
                200
            ).apply {
                listener = PlayerEventListener(this@MediaDialog)
                createPlayer()
            }

            // Set up touch listener
            binding.playerView.setOnTouchListener(
                MediaDialogActions(this, requireContext())
            )
        }
        // Set up preview touch listener
        binding.playIcon.setOnTouchListener(
            MediaDialogRecordActions(
                this,
                requireContext()
            )
        )
        // Collection follows the view lifecycle rather than the fragment's.
        collectOnViewLifecycleStarted(MediaDialogScopeLauncher(this))
    }

    /**
     * A null item does nothing. In video mode, a duration of 360000 sends ConfirmSelection, while
     * 120000 sends ReturnMediaUri(uri, false). In image mode, duration is not checked and the URI
     * is returned with true.
     */
    override fun onItemSelected(item: MediaFile?) {
        item?.run {
            viewModel.sendToChannel(
                channel = viewModel.actionChannel,
                element = when {
                    !viewModel.typeAvatar && duration > 300000 ->
                        MediaViewModel.MediaAction.ConfirmSelection
                    else ->
                        MediaViewModel.MediaAction.ReturnMediaUri(uri, viewModel.typeAvatar)
                }
            )
        }
    }

    /**
     * A null album is ignored. Otherwise its name goes into albumName and the arrow is hidden.
     */
    override fun onItemLongPressed(item: AlbumMedia?) {
        item?.let { album ->
            viewModel.albumName.update { album.name }
            viewModel.arrowVisible.update { false }
        }
    }

    /**
     * Returns false for a null item so the touch is not consumed. Otherwise it previews the item
     * in the current mode, marks it with selectMedia(item, isPreview = true) and consumes the
     * touch.
     */
    override fun onItemTouched(view: View?, item: MediaFile?): Boolean {
        item ?: return false
        val uri = item.uri

        if (viewModel.typeAvatar) {
            // Image mode: show the picture in the preview
            ImageLoader.loadImage(
                binding.playIcon,
                uri
            )
        } else {
            // Video mode: play it in the player
            playerController?.setMedia(MediaItem.fromUri(uri), null)
            // setMedia runs before setPlaying so playback starts on the touched item.
            playerController?.setPlaying(true)
        }

        viewModel.viewModelScope.launch {
            viewModel.selectMedia(item, isPreview = true)
        }
        return true
    }

    override fun onDestroyView() {
        // This releases the player created in onViewReady. It stays null in image mode.
        playerController?.releasePlayer()
        // Adapters outlive the view, so they are detached here to stop them referencing the
        // destroyed RecyclerViews.
        binding.playlistView.adapter = null
        binding.trackList.adapter = null
        super.onDestroyView()
    }

    override fun onPause() {
        snackbar?.dismiss()
        // Only video mode has a player to pause.
        if (!viewModel.typeAvatar) {
            playerController?.setPlaying(false)
        }
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume. After the first run the view is already at its final place,
        // so nothing visibly moves.
        binding.rootLayout.animate().translationY(0f).alpha(1f)
    }

    override fun onStart() {
        super.onStart()
        // If either storage permission is missing, the dialog sends Back. If both are held, the
        // window is stretched to full size in onStart, once the dialog's window exists.
        val allGranted = context?.let {
            PermissionChecker.hasPermissions(
                it,
                listOf(
                    "android.permission.READ_EXTERNAL_STORAGE",
                    "android.permission.WRITE_EXTERNAL_STORAGE"
                )
            )
        } ?: true
        if (!allGranted) {
            viewModel.sendToChannel(
                channel = viewModel.actionChannel,
                element = MediaViewModel.MediaAction.Back
            )
        } else {
            dialog?.window?.setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT
            )
        }
    }

    /**
     * While loading is true, back clears the selection through selectMedia(null, false) instead of
     * leaving. Otherwise Back is sent on actionChannel.
     */
    override fun handleBack() {
        if (viewModel.loading.value) {
            viewModel.viewModelScope.launch {
                viewModel.selectMedia(null, false)
            }
        } else {
            viewModel.sendToChannel(
                channel = viewModel.actionChannel,
                element = MediaViewModel.MediaAction.Back
            )
        }
    }
}
