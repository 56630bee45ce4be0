/*
 * setUp wires the binding, the ad slot and the input listeners; onReady adds the media result
 * listener and starts two collectors. Back presses don't navigate here: they go into the view
 * model's channel as Back, and proceedAfterAd is the step that navigates up.
 */
package com.syderex.lorrovia.ui.create_contact

import android.content.Context
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import app.base.BaseBindingFragment
import app.binding.GeneratedBinding
import app.events.collectOnViewLifecycleStarted
import app.events.sendToChannel
import app.lorrovia.createcontact.ContactDoneEditorListener
import app.lorrovia.createcontact.NameTextWatcher
import app.lorrovia.createcontact.PhoneTextWatcher
import com.syderex.lorrovia.R
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Create or edit a contact: name, phone, avatar and call video (missing from the tree; written
 * from its callers).
 */
class CreateContactFragment : BaseBindingFragment<GeneratedBinding>() {

    val viewModel: CreateContactViewModel by viewModels()

    override fun getLayoutId(): Int = R.layout.fragment_create_contact

    override fun getDestinationId(): Int = R.id.CreateContactFragment

    fun hideKeyboard() {
        // Returns quietly when the view is gone; flags 0 asks for no special hide behaviour.
        val view = view ?: return
        (requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow(view.windowToken, 0)
    }

    /** Leaves without saving, once the interstitial rule let the user go on. */
    fun proceedAfterAd() {
        navigateUpIfCurrent()
    }

    override fun onBackPressed() {
        viewModel.sendToChannel(viewModel.eventChannel, CreateContactViewModel.UiEvent.Back)
    }

    override fun setUp() {
        val binding = binding!!
        binding.setViewModel(viewModel)
        // Asks for the random interactive ad of widget "5225", the same widget the contacts screen
        // uses.
        binding.adView.showAd(true, "5225")
        // Each watcher gets the fragment as well as its field, so typing can call back into this
        // screen.
        binding.edtName.addTextChangedListener(NameTextWatcher(binding.edtName, this))
        binding.edtPhone.addTextChangedListener(PhoneTextWatcher(binding.edtPhone, this))
        binding.edtPhone.setOnEditorActionListener(ContactDoneEditorListener(this))
    }

    override fun onReady() {
        // The media dialog returns the picked avatar as "media_result" and the video as
        // "video_result".
        setFragmentResultListener("media_request") { _, bundle ->
            bundle.getString("media_result")?.let { uri -> viewModel.imageState.update { uri } }
            bundle.getString("video_result")?.let { uri -> viewModel.sourceVideoState.update { uri } }
        }
        collectOnViewLifecycleStarted {
            // Both collectors run side by side in the started-lifecycle scope, each handed this
            // fragment.
            launch { ViewModelStateSuspendLambda(this@CreateContactFragment)() }
            launch { ObservableDataSuspendLambda(this@CreateContactFragment)() }
        }
    }
}
