/*
 * Sends a picked media URI as a fragment result under the request key media_request. The bundle
 * key is media_result for an avatar and video_result otherwise.
 */
package app.mediadialog

import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import com.syderex.lorrovia.ui.dialog.media.MediaDialog
import com.syderex.lorrovia.ui.dialog.media.MediaViewModel

class ResultSender(val dialog: MediaDialog, val action: MediaViewModel.MediaAction) : () -> Unit {
    override fun invoke() {
        with(dialog) {
            // The action must be ReturnMediaUri, because any other action makes this cast throw.
            val e = action as MediaViewModel.MediaAction.ReturnMediaUri
            val resultKey =
                if (e.typeAvatar) "media_result" else "video_result"
            setFragmentResult("media_request", bundleOf(resultKey to e.uri.toString()))
        }
    }
}
