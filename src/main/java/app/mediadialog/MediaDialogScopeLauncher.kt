/*
 * Wires a MediaDialog to its view model inside a given coroutine scope: three observer coroutines
 * start alongside one collector that turns each MediaAction event into UI work. The collector
 * covers navigation, camera capture behind a permission check, a custom snackbar, playback control
 * on the dialog's player controller, media preview and album-list scrolling. Events sent by
 * AlbumChangeCoroutine and NextMediaCoroutine arrive here. Because collect handles one event at a
 * time, a slow handler delays every later event.
 */
package app.mediadialog

import android.Manifest
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.provider.MediaStore
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.syderex.lorrovia.R
import com.syderex.lorrovia.ui.dialog.media.MediaDialog
import com.syderex.lorrovia.ui.dialog.media.MediaViewModel
import com.google.android.exoplayer2.MediaItem
import com.google.android.material.snackbar.Snackbar
import assetpack.PermissionChecker
import util.ImageLoader
import util.loadImage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import com.google.android.exoplayer2.Player

// Starts the dialog's collectors, including the handler for the view model's events.
class MediaDialogScopeLauncher(private val dialog: MediaDialog) : (CoroutineScope) -> Unit {
    override fun invoke(scope: CoroutineScope) {
        val d = dialog
        // Each observer gets its own coroutine, so one suspended collector does not hold up the
        // others.
        scope.launch { observeMediaList(d) }
        scope.launch { observeNoMedia(d) }
        scope.launch { observeScrollState(d) }
        scope.launch {
            d.viewModel.actions.collect { event ->
                when (event) {
                    MediaViewModel.MediaAction.Back -> {
                        // The wrapped action is NoOpAction, so a Back event does no work of its
                        // own here.
                        d.runIfCurrentDestination(R.id.mediaDialog, ActionWrapper(NoOpAction))
                    }
                    MediaViewModel.MediaAction.OpenPicker -> {
                        // Only the camera permission is checked, for both photo and video capture.
                        val requiredPermissions = listOf(Manifest.permission.CAMERA)
                        // A null context makes this false, so the permission request branch runs
                        // instead.
                        if (d.context?.let { PermissionChecker.hasPermissions(it, requiredPermissions) } == true) {
                            if (d.activity != null) {
                                try {
                                    // Avatar mode captures a PNG photo and any other mode an MP4
                                    // video. Both first insert a MediaStore row and pass its uri
                                    // as EXTRA_OUTPUT, so the camera app writes into that row.
                                    val intent = if (d.viewModel.typeAvatar) {
                                        val values = ContentValues()
                                        values.put(MediaStore.Images.Media.DISPLAY_NAME, System.currentTimeMillis().toString())
                                        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png")
                                        values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis())
                                        // pickedUri is kept on the dialog so it outlives this
                                        // handler. insert can return null, and that null goes into
                                        // EXTRA_OUTPUT unchanged.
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
                                    // Any exception from the insert or the launch is caught and
                                    // ignored, so the collector keeps running for later events.
                                    d.activityLauncher.launch(intent)
                                } catch (e: Exception) {
                                }
                            }
                        } else {
                            // Without the permission only the request is launched; the capture
                            // itself is not started from here.
                            d.permissionLauncher.launch(requiredPermissions.toTypedArray())
                        }
                    }
                    MediaViewModel.MediaAction.Cancel -> {
                        d.findNavController().navigate(R.id.settingActivity)
                    }
                    is MediaViewModel.MediaAction.ReturnMediaUri -> {
                        // ResultSender gets both the dialog and the event, and ActionWrapper turns
                        // it into the plain callback the guard takes.
                        d.runIfCurrentDestination(
                            R.id.mediaDialog,
                            ActionWrapper(ResultSender(d, event))
                        )
                    }
                    MediaViewModel.MediaAction.ConfirmSelection -> {
                        // The message is a custom view over the stock text, which is hidden.
                        val snackbar = Snackbar.make(d.binding.rootLayout, "", Snackbar.LENGTH_LONG)
                        // The snackbar is stored on the dialog so it can still be reached after
                        // this handler returns.
                        d.snackbar = snackbar
                        val snackbarView = snackbar.view as Snackbar.SnackbarLayout
                        val textView: TextView = snackbarView.findViewById(com.google.android.material.R.id.snackbar_text)
                        textView.visibility = View.INVISIBLE
                        // Inflating with a null parent drops the layout root's layout params.
                        // Adding at index 0 places the custom view before the stock children.
                        val inflate = d.layoutInflater.inflate(R.layout.custom_layout_snackbar, null)
                        val icon = inflate.findViewById<ImageView>(R.id.snackbarIcon)
                        icon.setImageResource(R.drawable.snackbar_gas_mask_ic)
                        val messageTextView = inflate.findViewById<TextView>(R.id.belowSnackbarMessage)
                        messageTextView.setText(R.string.snackbar_live_stickers)
                        // With zero padding the custom view reaches the snackbar's edges.
                        snackbarView.setPadding(0, 0, 0, 0)
                        snackbarView.addView(inflate, 0)
                        snackbar.show()
                    }
                    MediaViewModel.MediaAction.Refresh -> {
                        // Refresh toggles playback. An idle player asks the controller for audio
                        // focus, and a playing one is paused by clearing playWhenReady.
                        d.playerController?.let { controller ->
                            val player = controller.player
                            if (player != null) {
                                // An ended track is first rewound to 0, and resumePosition is
                                // reset to match, so the next play starts from the beginning.
                                if (player.playbackState == Player.STATE_ENDED) {
                                    controller.resumePosition = 0L
                                    player.seekTo(player.currentMediaItemIndex, 0L)
                                }
                                if (!player.isPlaying) {
                                    controller.audioFocusManager.requestFocus()
                                } else {
                                    player.playWhenReady = false
                                }
                            }
                        }
                    }
                    is MediaViewModel.MediaAction.PreviewMediaUri -> {
                        // Avatar previews load the image into the playIcon view. Other previews
                        // replace the player's media and start playback.
                        if (event.typeAvatar) {
                            val preview: AppCompatImageView = d.binding.playIcon
                            ImageLoader.loadImage(preview, event.uri)
                        } else {
                            val controller = d.playerController
                            controller?.setMedia(MediaItem.fromUri(event.uri), null)
                            controller?.setPlaying(true)
                        }
                    }
                    MediaViewModel.MediaAction.Close -> {
                        d.playerController?.setPlaying(false)
                    }
                    is MediaViewModel.MediaAction.SeekToPosition -> {
                        // resumePosition is set even when player is null, so the controller still
                        // records the requested position.
                        d.playerController?.apply {
                            resumePosition = event.position
                            player?.seekTo(player!!.currentMediaItemIndex, event.position)
                        }
                    }
                    is MediaViewModel.MediaAction.ScrollAlbumToPosition -> {
                        (d.binding.trackList.layoutManager as LinearLayoutManager)
                            .scrollToPositionWithOffset(event.position, 0)
                    }
                }
            }
        }
    }

}
