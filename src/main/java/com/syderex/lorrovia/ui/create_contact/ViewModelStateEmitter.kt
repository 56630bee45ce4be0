/*
 * Turns each UI event from the view model into a fragment action: an interstitial before going
 * back, permission requests, navigation, toasts or keyboard handling. Source selection opens the
 * media dialog only when storage permissions are held. Otherwise it requests them, and the request
 * callbacks feed events back into the same channel.
 */
package com.syderex.lorrovia.ui.create_contact

import app.ads.AdManager
import util.ImageLoader
import util.showKeyboard
import app.prank.toast.ToastUtils
import app.lorrovia.createcontact.ActionCreateContactFragmentToMediaDialog
import assetpack.PermissionChecker
import androidx.core.os.bundleOf
import com.syderex.lorrovia.R
import kotlinx.coroutines.flow.FlowCollector

class ViewModelStateEmitter(private val fragment: CreateContactFragment) :
    FlowCollector<CreateContactViewModel.UiEvent> {

    override suspend fun emit(event: CreateContactViewModel.UiEvent) {
        when (event) {
            is CreateContactViewModel.UiEvent.Back -> {
                fragment.hideKeyboard()
                // The fragment continues only when the ad manager calls onContinue on
                // FragmentActionCallback.
                AdManager.maybeShowInterstitial(
                    fragment.requireActivity(),
                    FragmentActionCallback(fragment)
                )
            }

            is CreateContactViewModel.UiEvent.NavigateToSelectSource -> {
                fragment.hideKeyboard()
                val permissions = listOf(
                    "android.permission.READ_EXTERNAL_STORAGE",
                    "android.permission.WRITE_EXTERNAL_STORAGE"
                )
                val context = fragment.context
                // A detached fragment has a null context, which counts as lacking permission and
                // leads to a request.
                val hasPermission = context != null &&
                        PermissionChecker.hasPermissions(context, permissions)
                if (hasPermission) {
                    // The event's enabled flag is passed through as the media dialog's navigation
                    // argument.
                    fragment.navigateWithDirections(
                        ActionCreateContactFragmentToMediaDialog(
                            event.enabled
                        )
                    )
                } else {
                    // PermissionResultLambda re-sends NavigateToSelectSource with the same enabled
                    // value, so this branch repeats the permission check; PermissionDeniedLambda
                    // sends Done when called with false.
                    fragment.requestPermissions(
                        permissions,
                        PermissionResultLambda(
                            event = event,
                            fragment = fragment
                        ),
                        PermissionDeniedLambda(fragment)
                    )
                }
            }

            is CreateContactViewModel.UiEvent.Done -> {
                // Navigates to the same destination id with permission set to false in the
                // arguments bundle.
                fragment.navigateTo(
                    R.id.CreateContactFragment,
                    bundleOf("permission" to false)
                )
            }

            is CreateContactViewModel.UiEvent.ShowError -> {
                // Skipped when the fragment has no context, such as when it is detached.
                fragment.context?.applicationContext?.let {
                    ToastUtils.showToast(it, event.message)
                }
            }

            is CreateContactViewModel.UiEvent.Cancel -> {
                fragment.hideKeyboard()
            }
            is CreateContactViewModel.UiEvent.ShowKeyboard -> {
                // Puts the cursor at the end of the chosen field's text, using 0 for null text,
                // then shows the keyboard on that field.
                if(event.nameFocus){
                    fragment.binding!!.edtName.setSelection(fragment.binding!!.edtName.text?.length ?: 0)
                    ImageLoader.showKeyboard(fragment.binding!!.edtName)
                } else {
                    fragment.binding!!.edtPhone.setSelection(fragment.binding!!.edtPhone.text?.length ?: 0)
                    ImageLoader.showKeyboard(fragment.binding!!.edtPhone)
                }
            }
        }
    }
}
