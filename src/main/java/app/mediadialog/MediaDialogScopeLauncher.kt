package app.mediadialog

import android.Manifest
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.res.TypedArray
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.syderex.lorrovia.R
import com.syderex.lorrovia.ui.dialog.media.MediaDialog
import com.syderex.lorrovia.ui.dialog.media.MediaViewModel
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.snackbar.SnackbarContentLayout
import com.google.android.material.snackbar.SnackbarManager
import image.ImageLoader
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import permission.isAllGranted
import z3.p0_2

// Starts the dialog's collectors, including the handler for the view model's events.
class MediaDialogScopeLauncher(private val dialog: MediaDialog) : (CoroutineScope) -> Unit {
    /**
     * Each collector runs in its own coroutine, so one failing or suspending does not hold up the
     * others. All of them end when the given scope is cancelled.
     */
    override fun invoke(scope: CoroutineScope) {
        val d = dialog
        scope.launch { app.mediadialog.MediaListObserver() }
        scope.launch { app.mediadialog.NoMediaObserver() }
        scope.launch { app.mediadialog.ScrollStateObserver() }
        scope.launch {
            // Events are handled one at a time in arrival order, so a slow branch delays every
            // later event.
            d.viewModel.actions.collect { event ->
                when (event) {
                    MediaViewModel.MediaEvent.CloseEvent -> {
                        // The work is done by runIfCurrentDestination with R.id.mediaDialog; the
                        // wrapped action itself does nothing.
                        d.runIfCurrentDestination(R.id.mediaDialog, ActionWrapper(NoOpAction))
                    }
                    MediaViewModel.MediaEvent.CameraPermissionEvent -> {
                        val requiredPermissions = listOf(Manifest.permission.CAMERA)
                        // A null context makes this comparison false, so a detached dialog goes
                        // straight to the permission request.
                        if (d.context?.isAllGranted(requiredPermissions) == true) {
                            // With permission granted but no activity, the event is dropped and
                            // nothing is requested.
                            if (d.activity != null) {
                                try {
                                    // typeAvatar chooses between a PNG still-image capture and an
                                    // MP4 video capture.
                                    val intent = if (d.viewModel.typeAvatar) {
                                        val values = ContentValues()
                                        values.put(MediaStore.Images.Media.DISPLAY_NAME, System.currentTimeMillis().toString())
                                        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png")
                                        values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis())
                                        // pickedUri is stored on the dialog before launch so the
                                        // capture result can be read from it. insert can return
                                        // null, and the intent then carries a null output.
                                        d.pickedUri = d.requireContext().contentResolver.insert(
                                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                            values
                                        )
                                        Intent(MediaStore.ACTION_IMAGE_CAPTURE).apply {
                                            putExtra(MediaStore.EXTRA_OUTPUT, d.pickedUri)
                                        }
                                    } else {
                                        val values = ContentValues()
                                        values.put(MediaStore.Video.Media.DISPLAY_NAME, System.currentTimeMillis().toString())
                                        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4")
                                        values.put(MediaStore.Video.Media.DATE_TAKEN, System.currentTimeMillis())
                                        d.pickedUri = d.requireContext().contentResolver.insert(
                                            MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                                            values
                                        )
                                        Intent(MediaStore.ACTION_VIDEO_CAPTURE).apply {
                                            putExtra(MediaStore.EXTRA_OUTPUT, d.pickedUri)
                                        }
                                    }
                                    // Any exception from the insert or the launch is swallowed, so
                                    // the event then ends with no visible effect.
                                    d.activityLauncher.launch(intent)
                                } catch (e: Exception) {
                                }
                            }
                        } else {
                            // Only the request is started here. Handling the grant result happens
                            // elsewhere.
                            d.permissionLauncher.launch(requiredPermissions.toTypedArray())
                        }
                    }
                    MediaViewModel.MediaEvent.NavigateSettingsEvent -> {
                        d.findNavController().navigate(R.id.settingActivity)
                    }
                    is MediaViewModel.MediaEvent.ErrorEvent -> {
                        d.runIfCurrentDestination(
                            R.id.mediaDialog,
                            ActionWrapper(ResultSender(d, event))
                        )
                    }
                    MediaViewModel.MediaEvent.ShowSnackbarEvent -> {
                        // Walk up to a CoordinatorLayout or the content frame, remembering the last FrameLayout seen
                        var currentView: View? = d.binding.rootLayout
                        var suitableParent: ViewGroup? = null
                        do {
                            if (currentView is CoordinatorLayout) {
                                suitableParent = currentView
                                break
                            }
                            if (currentView is FrameLayout) {
                                if (currentView.id == android.R.id.content) {
                                    suitableParent = currentView
                                    break
                                }
                                // A plain FrameLayout is only a fallback. Each one found further
                                // up replaces it, so the outermost one wins.
                                suitableParent = currentView
                            }
                            if (currentView != null) {
                                val parent = currentView.parent
                                // A parent that is not a View, such as the window root, ends the
                                // walk.
                                currentView = if (parent is View) parent else null
                            }
                        } while (currentView != null)
                        if (suitableParent == null) {
                            // This throws inside the collecting coroutine, which stops all later
                            // event handling.
                            throw IllegalArgumentException("No suitable parent found from the given view. Please provide a valid view.")
                        }
                        val context: Context = suitableParent.context
                        val inflater = LayoutInflater.from(context)
                        val themeAttrs: TypedArray = context.obtainStyledAttributes(Snackbar.r)
                        val backgroundOverlayColorAlphaFromTheme: Int = themeAttrs.getResourceId(0, -1)
                        val snackbarButtonStyleFromTheme: Int = themeAttrs.getResourceId(1, -1)
                        // Both ids are read before recycle, which must come last.
                        themeAttrs.recycle()
                        val snackbarLayoutRes =
                            if (backgroundOverlayColorAlphaFromTheme != -1 && snackbarButtonStyleFromTheme != -1)
                                // The include layout is used only when both theme attributes
                                // resolve.
                                R.layout.mtrl_layout_snackbar_include
                            else
                                R.layout.mtrl_layout_snackbar
                        val contentLayout: SnackbarContentLayout =
                            inflater.inflate(snackbarLayoutRes, suitableParent, false) as SnackbarContentLayout
                        val snackbar = Snackbar(context, suitableParent, contentLayout, contentLayout)
                        (snackbar.c.getChildAt(0) as SnackbarContentLayout).messageView.text = ""
                        snackbar.e = (Snackbar.LENGTH_LONG)
                        d.snackbar = snackbar
                        val snackbarView = snackbar.c as Snackbar.SnackbarLayout
                        val textView: TextView = snackbarView.findViewById(R.id.snackbar_text)
                        // The stock text is hidden but keeps its space; the custom view added
                        // below supplies the visible content.
                        textView.visibility = View.INVISIBLE
                        val inflate = d.layoutInflater.inflate(R.layout.custom_layout_snackbar, null)
                        val icon = inflate.findViewById<ImageView>(R.id.snackbarIcon)
                        icon.setImageResource(R.drawable.snackbar_gas_mask_ic)
                        val messageTextView = inflate.findViewById<TextView>(R.id.belowSnackbarMessage)
                        messageTextView.setText(R.string.snackbar_live_stickers)
                        // Padding is cleared so the custom layout spans the whole snackbar.
                        snackbarView.setPadding(0, 0, 0, 0)
                        // Index 0 places the custom view before the existing content.
                        snackbarView.addView(inflate, 0)
                        val fullSnackbar = d.snackbar!!
                        val manager = SnackbarManager.b()
                        val finalDuration = fullSnackbar.g()
                        val finalManagerCallback = fullSnackbar.m
                        // The whole check-and-update runs under the lock on manager.a, so another
                        // show or dismiss cannot interleave.
                        synchronized(manager.a) {
                            // If this snackbar's record is already current, only its duration and
                            // pending messages are refreshed. No new record is queued.
                            if (manager.c(finalManagerCallback)) {
                                val current = manager.c
                                current.b = finalDuration
                                manager.b.removeCallbacksAndMessages(current)
                                manager.f(manager.c)
                                return@synchronized
                            }
                            val next = manager.d
                            if (next != null &&
                                finalManagerCallback != null &&
                                next.a.get() === finalManagerCallback
                            ) {
                                manager.d.b = finalDuration
                            } else {
                                manager.d = SnackbarManager.SnackbarRecord(finalDuration, finalManagerCallback)
                            }
                            val current = manager.c
                            // The queued record stays waiting while manager.a(current, 4) returns
                            // true.
                            if (current != null && manager.a(current, 4)) return@synchronized
                            manager.c = null
                            val queued = manager.d
                            if (queued != null) {
                                manager.c = queued
                                manager.d = null
                                val callback = queued.a.get()
                                if (callback != null) {
                                    callback.show()
                                } else {
                                    // get() returned null, so the queued record is discarded and
                                    // nothing is shown.
                                    manager.c = null
                                }
                            }
                        }
                    }
                    MediaViewModel.MediaEvent.TogglePlaybackEvent -> {
                        d.playerController?.let { controller ->
                            val player = controller.player
                            if (player != null) {
                                // 4: playback has ended
                                if (player.playbackState == 4) {
                                    // Clearing resumePosition and seeking to 0 makes a toggle
                                    // after the end replay from the start.
                                    controller.resumePosition = 0L
                                    player.seekTo(player.u(), 0L)
                                }
                                if (!player.isPlaying) {
                                    // Playback is not started directly here. The only action taken
                                    // is requesting audio focus.
                                    controller.audioFocusManager.value.requestFocus()
                                } else {
                                    player.V(false)
                                }
                            }
                        }
                    }
                    is MediaViewModel.MediaEvent.PreviewEvent -> {
                        if (event.typeAvatar) {
                            val preview: AppCompatImageView = d.binding.ivPreview
                            // Avatars preview as an image. Other media are loaded into the player
                            // and start playing.
                            ImageLoader.loadImage(preview, event.uri)
                        } else {
                            val controller = d.playerController
                            controller?.setMedia(p0_2.a(event.uri), null)
                            controller?.setPlaying(true)
                        }
                    }
                    MediaViewModel.MediaEvent.StopPlaybackEvent -> {
                        d.playerController?.setPlaying(false)
                    }
                    is MediaViewModel.MediaEvent.SeekEvent -> {
                        d.playerController?.apply {
                            // resumePosition is updated even when there is no player, so the
                            // position is kept for later.
                            resumePosition = event.position
                            player?.seekTo(player!!.u(), event.position)
                        }
                    }
                    is MediaViewModel.MediaEvent.ScrollToItemEvent -> {
                        (d.binding.trackList.layoutManager as LinearLayoutManager)
                            .scrollToPositionWithOffset(event.position, 0)
                    }
                }
            }
        }
    }

}
