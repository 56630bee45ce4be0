/*
 * Two lists on a two-page pager, fed by four collectors started in onReady; the adapters send row
 * callbacks back here through ContactChangeListener. Row actions become view model events or
 * coroutines: a swipe deletes, the action button opens the editor, and a tap stores the id before
 * sending Back. The camera_request result then either opens the app's settings page or asks for
 * that contact's overview.
 */
package com.syderex.lorrovia.ui.create_contact.contacts

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseBindingFragment
import app.binding.ContactFragmentBindingBase
import app.callbacks.ContactChangeListener
import app.contact.nav.ContactPageListener
import app.contact.nav.deleteContactCoroutine
import app.contact.nav.startContactCoroutine
import app.content.FakeContact
import app.events.collectOnViewLifecycleStarted
import app.events.sendToChannel
import app.state.UiState
import app.ui.SwipeItemAdapter
import app.ui.TwoPageAdapter
import com.syderex.lorrovia.R
import com.syderex.lorrovia.ui.activity.MainViewModel
import kotlinx.coroutines.launch

/**
 * The contacts screen: the saved contacts (Room) and the famous ones (server) on two pages.
 */
class ContactFragment : BaseBindingFragment<ContactFragmentBindingBase>(), ContactChangeListener {

    val viewModel: ContactViewModel by viewModels()

    private val mainViewModelLazy = activityViewModels<MainViewModel>()
    /**
     * Exposes the Lazy itself, so the activity-scoped MainViewModel is only created when a caller
     * reads value.
     */
    val mainViewModel: Lazy<MainViewModel> get() = mainViewModelLazy

    /**
     * Built on first use with this fragment as handler, so swipe, click and action callbacks land
     * in the overrides below.
     */
    val adapter: SwipeItemAdapter by lazy { SwipeItemAdapter(layoutInflater).apply { handler = this@ContactFragment } }

    /**
     * Same setup as adapter, but kept as an explicit Lazy and reached through value.
     */
    val favoriteAdapter: Lazy<SwipeItemAdapter> = lazy { SwipeItemAdapter(layoutInflater).apply { handler = this@ContactFragment } }

    override fun getLayoutId(): Int = R.layout.fragment_contact

    override fun getDestinationId(): Int = R.id.prankCallingFragment

    override fun onSwipeButtonClick(contact: FakeContact?) {
        val item = contact ?: return
        // Deletion runs in viewModelScope, so it is not cut short when this view goes away.
        viewModel.viewModelScope.launch { viewModel.deleteContactCoroutine(item) }
    }

    override fun onContactClick(contact: FakeContact?) {
        val item = contact ?: return
        // The id is stored first; the camera permission result opens this contact's overview.
        viewModel.currentContactId = item.id
        viewModel.sendToChannel(viewModel.events, ContactViewModel.ViewEvent.Back)
    }

    override fun onActionButtonClick(contact: FakeContact?) {
        val item = contact ?: return
        // As in the other row callbacks, a null contact is ignored; the editor gets only the id.
        viewModel.sendToChannel(viewModel.events, ContactViewModel.ViewEvent.NavigateToEdit(item.id))
    }

    fun requestPermission(permissions: List<String>, onAllow: () -> Unit, onDenied: (Boolean) -> Unit) {
        // Hands the list and both callbacks unchanged to the base class's requestPermissions.
        requestPermissions(permissions, onAllow, onDenied)
    }

    override fun onStart() {
        super.onStart()
        // Famous contacts are fetched until one fetch has succeeded.
        if (viewModel.contactListState.value !is UiState.Success) {
            viewModel.viewModelScope.launch { viewModel.startContactCoroutine() }
        }
    }

    override fun onDestroyView() {
        // The adapters outlive the view, so the lists and pager are detached from them before the
        // view is destroyed.
        binding?.contactList?.adapter = null
        binding?.favoriteList?.adapter = null
        binding?.pager?.adapter = null
        super.onDestroyView()
    }

    override fun setUp() {
        val binding = binding!!
        binding.setViewModel(viewModel)
        binding.adView.showAd(true, "5225")
        // PREVENT_WHEN_EMPTY holds back scroll-state restoration until the adapter has items, so a
        // list restored before its data arrives keeps its position.
        adapter.stateRestorationPolicy = RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
        favoriteAdapter.value.stateRestorationPolicy = RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
        binding.contactList.adapter = adapter
        // A zero change duration drops the cross-fade when a row is updated in place.
        binding.contactList.itemAnimator?.changeDuration = 0L
        binding.favoriteList.adapter = favoriteAdapter.value
        binding.favoriteList.itemAnimator?.changeDuration = 0L
        // With two pages, an offscreen limit of 1 keeps both pages alive while either one shows.
        binding.pager.offscreenPageLimit = 1
        binding.pager.adapter = TwoPageAdapter()
        binding.pager.addOnPageChangeListener(ContactPageListener(this))
    }

    override fun onReady() {
        // A true "camera_result" opens the app's settings; otherwise the stored contact's
        // overview opens.
        setFragmentResultListener("camera_request") { _, bundle ->
            if (bundle.getBoolean("camera_result", false)) {
                startActivity(
                    Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                        .setData(Uri.fromParts("package", requireContext().packageName, null))
                )
            } else {
                viewModel.sendToChannel(
                    viewModel.events,
                    ContactViewModel.ViewEvent.NavigateToOverview(viewModel.currentContactId)
                )
            }
        }
        collectOnViewLifecycleStarted {
            // The four jobs share the started-lifecycle scope and run side by side.
            launch { CreatedDataCollector(this@ContactFragment).collect() }
            launch { FamousDataCollector(this@ContactFragment).collect() }
            launch { TabSwitchCollector(this@ContactFragment).collect() }
            launch { ContactObservableDataInvoker(this@ContactFragment).invoke() }
        }
    }
}
