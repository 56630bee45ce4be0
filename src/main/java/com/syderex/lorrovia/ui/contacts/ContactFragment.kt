/*
 * Shows the contacts list and an overview list inside a two-page pager, binds both lists to
 * ContactViewModel flows and forwards list item actions to it. Item callbacks from either adapter
 * either launch repository work in the view model's scope or post UiEvents through its
 * eventChannel. onStart asks for a normal fetch unless the overview already holds data.
 * observeViewModel collects contacts, overview, events and loading state, and redraws the matching
 * views. The contact id stored by a call action is read back when a camera_request result arrives
 * without a true camera_result, so the call action must come first.
 */
package com.syderex.lorrovia.ui.contacts

import adapter.ContactPagerAdapter
import adapter.ContactsAdapter
import android.widget.Toast
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import com.syderex.lorrovia.R
import com.syderex.lorrovia.ui.activity.MainViewModel
import common.BindingFragment
import common.ContactPageChangeListener
import dagger.hilt.android.internal.managers.ViewComponentManager
import databinding.FragmentContactBinding
import extensions.launchOnViewLifecycle
import extensions.sendEvent
import kotlinx.coroutines.launch
import listener.ContactListener
import model.ContactItem
import result.ResultHost
import state.DataState

class ContactFragment : BindingFragment<FragmentContactBinding>(), ContactListener, ResultHost.ResultListener {

    override val layoutId: Int get() = R.layout.fragment_contact

    override val bindingVariable: Int get() = -1

    override val containerId: Int get() = R.id.container

    override val isRefreshEnabled: Boolean get() = false

    private val contactViewModel: ContactViewModel by viewModels()

    private val mainViewModel: MainViewModel by activityViewModels()

    /**
     * Both adapters are created once per fragment instance and reused when the view is recreated,
     * and the fragment itself receives their item actions.
     */
    private val contactsAdapter: ContactsAdapter by lazy { ContactsAdapter(layoutInflater).apply { listener = this@ContactFragment } }

    private val overviewAdapter: ContactsAdapter by lazy { ContactsAdapter(layoutInflater).apply { listener = this@ContactFragment } }

    private val pagerAdapter: ContactPagerAdapter by lazy { ContactPagerAdapter() }

    override val pageCount: Int get() = 2

    override fun onEditContact(contact: ContactItem?) {
        // A null contact produces no navigation event.
        val editId = contact?.id ?: return
        contactViewModel.sendEvent(contactViewModel.eventChannel, ContactViewModel.UiEvent.NavigateToEdit(editId))
    }

    override fun onOverviewContact(contact: ContactItem?) {
        val contactValue = contact ?: return
        // Runs in the view model's scope, so destroying only this fragment's view does not cancel
        // the load.
        contactViewModel.viewModelScope.launch {
            contactViewModel.repository.loadOverview(contactValue)
        }
    }

    override fun onCallContact(contact: ContactItem?) {
        val contactValue = contact ?: return
        // Stored before BackEvent is sent, because the camera_request listener later reads this id
        // to navigate to the overview.
        contactViewModel.selectedContactId = contactValue.id
        contactViewModel.sendEvent(contactViewModel.eventChannel, ContactViewModel.UiEvent.BackEvent)
    }

    override fun onDestroyView() {
        // Detaching before super means the RecyclerViews and the pager no longer reference
        // adapters that outlive the view.
        binding.contactsList.adapter = null
        binding.overviewList.adapter = null
        binding.pager.adapter = null
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        // Skips the fetch when overview data is already loaded. refreshTrigger has no buffer, so
        // this send suspends in viewModelScope until the overviewState pipeline takes the NORMAL
        // request.
        if (contactViewModel.overviewState.value !is DataState.Success) {
            contactViewModel.viewModelScope.launch {
                contactViewModel.refreshTrigger.send(ContactViewModel.FetchMode.NORMAL)
            }
        }
    }

    override fun bindViews() {
        binding.viewModel = contactViewModel
        // PREVENT_WHEN_EMPTY holds the saved scroll position until the list has items to restore
        // it onto.
        contactsAdapter.stateRestorationPolicy = RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
        overviewAdapter.stateRestorationPolicy = RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
        binding.contactsList.adapter = contactsAdapter
        binding.contactsList.setHasFixedSize(true)
        // A zero change duration turns off the change animation when refreshed rows are rebound.
        binding.contactsList.itemAnimator?.changeDuration = 0L
        binding.overviewList.adapter = overviewAdapter
        binding.overviewList.setHasFixedSize(true)
        binding.overviewList.itemAnimator?.changeDuration = 0L
        // Counts the page views present at bind time: with two child pages the limit is 1, which
        // keeps the other page alive.
        binding.pager.offscreenPageLimit = binding.pager.childCount - 1
        binding.pager.adapter = pagerAdapter
        binding.pager.addOnPageChangeListener(ContactPageChangeListener(this))
    }

    override fun observeViewModel() {
        // A true camera_result passes the fragment context to be.b_2.i. Anything else, including a
        // missing key, navigates to the overview of selectedContactId.
        setFragmentResultListener("camera_request") { _, bundle ->
            if (bundle.getBoolean("camera_result", false)) {
                val context = context
                if (context != null) {
                    be.b_2.i(context as ViewComponentManager.FragmentContextWrapper)
                }
            } else {
                contactViewModel.sendEvent(
                    contactViewModel.eventChannel,
                    ContactViewModel.UiEvent.NavigateToOverview(contactViewModel.selectedContactId)
                )
            }
        }
        launchOnViewLifecycle { scope ->
            scope.launch {
                // contactsState starts at null, so null is submitted until the contact query first
                // emits.
                contactViewModel.contactsState.collect { contactsAdapter.submitList(it) }
            }
            scope.launch {
                // The emitted value is ignored, and every overview state change redraws all
                // overview rows.
                contactViewModel.overviewState.collect { overviewAdapter.notifyDataSetChanged() }
            }
            scope.launch {
                // Other event types are received here and dropped. receiveAsFlow gives each event
                // to only one collector.
                contactViewModel.events.collect { event ->
                    if (event is ContactViewModel.UiEvent.ShowMessage) {
                        Toast.makeText(requireContext(), event.message, Toast.LENGTH_SHORT).show()
                    }
                }
            }
            scope.launch {
                // Rebinds every binding expression on each loading change.
                contactViewModel.isLoading.collect { binding.invalidateAll() }
            }
        }
    }
}
