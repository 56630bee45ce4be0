/*
 * Binds an overview screen's views to an OverviewViewModel through four StateFlows (contact,
 * contact name, list and timer) and sends four debounced clicks back into that view model. A flow
 * change reaches onFieldChange and a new view model reaches setViewModel; each sets a bit in
 * _dirtyFlags and requests a rebind. executeBindings then takes and clears those bits under the
 * lock and updates only the views whose inputs changed. A full rebind from invalidateAll also
 * attaches the click listeners. Clicks return through onClick as ids 1 to 4 and act on whichever
 * view model is set at that moment.
 */
package app.binding

import android.text.TextUtils
import android.util.SparseIntArray
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.databinding.ViewDataBindingKtx
import androidx.databinding.adapters.TextViewBindingAdapter
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import app.binding.callback.ClickListener
import app.content.FakeContact
import app.content.Timer2
import app.events.sendToChannel
import app.overview.editContactContinuation
import app.overview.takeVideoCallContinuation
import app.ui.bindProgress
import app.ui.loadContactAvatar
import util.formatTime
import com.fenreria.sdk.interactive.InteractiveAdView
import com.syderex.lorrovia.R
import com.syderex.lorrovia.ui.overview.OverviewViewModel
import com.telterel.baselibrary.widgets.AlphaTextView
import com.telterel.baselibrary.widgets.RippleImageView
import com.telterel.baselibrary.widgets.SquareImageView
import com.google.android.material.imageview.ShapeableImageView
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Each index must match the slot mapBindings filled for that view. Slots 12 to 19 come from
 * sViewsWithIds, and the lower slots are views found by their layout tags.
 */
class OverviewContentBinding private constructor(
  _bindingComponent: DataBindingComponent?,
  _root: View,
  bindings: Array<Any?>
) : OverviewBinding(
    _bindingComponent,
    _root,
    bindings[15] as ConstraintLayout,
    bindings[18] as ConstraintLayout,
    bindings[13] as FrameLayout,
    bindings[16] as FrameLayout,
    bindings[4] as SquareImageView,
    bindings[1] as RippleImageView,
    bindings[9] as ProgressBar,
    bindings[17] as RecyclerView,
    bindings[19] as InteractiveAdView,
    bindings[6] as TextView,
    bindings[7] as TextView,
    bindings[10] as TextView
), ClickListener.Callback {

  /**
   * The 20 is the size of the bindings array, one slot for each index from 0 to 19 used by the
   * primary constructor.
   */
  constructor(_root: View, _bindingComponent: DataBindingComponent?) : this(
      _bindingComponent,
      _root,
      ViewDataBinding.mapBindings(_bindingComponent, _root, 20, null, sViewsWithIds)
  )

  /**
   * Bits: 0x1 contactFlow, 0x2 contactNameFlow, 0x4 listFlow, 0x8 timerMillisFlow, 0x10 view
   * model, 0x20 full rebind. The field starts with all bits set, and init's invalidateAll then
   * replaces that with 0x20. Every read and write happens inside synchronized(this).
   */
  var _dirtyFlags: Long = -1L

  val actionButton: AlphaTextView

  val iconImage: RippleImageView

  val avatarImage: ShapeableImageView

  val subtitleText2: TextView

  val closeButton: AlphaTextView

  val onDeleteCallback: ClickListener

  val onBackCallback: ClickListener

  val onRetryCallback: ClickListener

  val onSkipCallback: ClickListener

  init {
    // mapBindings has already located these views, so their tags are cleared here and this class
    // does not read them again.
    thumbnail.setTag(null)
    rippleImage.setTag(null)
    (bindings[0] as ConstraintLayout).setTag(null)
    actionButton = bindings[11] as AlphaTextView
    actionButton.setTag(null)
    iconImage = bindings[2] as RippleImageView
    iconImage.setTag(null)
    avatarImage = bindings[3] as ShapeableImageView
    avatarImage.setTag(null)
    subtitleText2 = bindings[5] as TextView
    subtitleText2.setTag(null)
    closeButton = bindings[8] as AlphaTextView
    closeButton.setTag(null)
    progress.setTag(null)
    titleText.setTag(null)
    subtitleText.setTag(null)
    countText.setTag(null)
    setRootTag(_root)
    // Callback ids 1 to 4 are what onClick switches on; the field names and ids must stay
    // paired.
    onDeleteCallback = ClickListener(this, 3)
    onBackCallback = ClickListener(this, 1)
    onRetryCallback = ClickListener(this, 4)
    onSkipCallback = ClickListener(this, 2)
    // This must run after the callbacks are assigned, because the full rebind it schedules hands
    // them to setDebounceClick.
    invalidateAll()
  }

  public override fun executeBindings() {
    // Reading and clearing the flags together under the lock means a flow change that arrives
    // while binding runs sets fresh bits for another pass instead of being lost.
    var dirtyFlags = 0L
    synchronized(this) {
        dirtyFlags = _dirtyFlags
        _dirtyFlags = 0L
    }
    val viewModel = mViewModel
    var contactName: String? = null
    var nameEmptyVisibility = 0
    var timerMillisValue: Long? = null
    var listValue: Timer2? = null
    var phoneNumber: String? = null
    var avatar: String? = null
    var name: String? = null
    var nameFilledVisibility = 0
    var timerMillisFlow: StateFlow<Long>? = null
    var isFamous = false
    var timerMillis = 0L
    // 0x3f is every input bit. Each mask below pairs its input bits with 0x10 and 0x20, so a new
    // view model or a full rebind recomputes everything. For example, 0x39 = contact 0x1 + timer
    // 0x8 + 0x10 + 0x20.
    if ((dirtyFlags and 0x3fL) != 0L) {
        if ((dirtyFlags and 0x39L) != 0L) {
            // read viewModel.contactFlow
            val contactFlow = viewModel?.contactFlow
            // Registration slots 0 to 3 in this method are the localFieldId values that
            // onFieldChange switches on.
            ViewDataBindingKtx.updateStateFlowRegistration(this, 0, contactFlow)
            val contact: FakeContact? = contactFlow?.value
            // Name, phone and avatar are read only when the contact, the view model or a full
            // rebind is dirty (0x31). A timer-only change enters the outer block through 0x39 just
            // to recompute isFamous for the icon.
            if ((dirtyFlags and 0x31L) != 0L && contact != null) {
                phoneNumber = contact.phoneNumber
                avatar = contact.avatar
                name = contact.name
            }
            if (contact != null) {
                isFamous = contact.isFamous
            }
            // 0x1000 marks a contact that is not famous, and that mark sends the icon decision
            // through the timer check below. A null contact counts as not famous.
            dirtyFlags = if (isFamous) {
                    dirtyFlags or 0x2000L
            } else {
                    dirtyFlags or 0x1000L
            }
        }
        if ((dirtyFlags and 0x32L) != 0L) {
            // read viewModel.contactNameFlow
            val contactNameFlow = viewModel?.contactNameFlow
            ViewDataBindingKtx.updateStateFlowRegistration(this, 1, contactNameFlow)
            contactName = contactNameFlow?.value
            // TextUtils.isEmpty treats a null name and a zero-length name alike, so both take the
            // same visibility branch.
            val contactNameEmpty = TextUtils.isEmpty(contactName)
            dirtyFlags = if (contactNameEmpty) {
                    dirtyFlags or 0x200L or 0x800L
            } else {
                    dirtyFlags or 0x100L or 0x400L
            }
            // With an empty name, thumbnail and subtitleText2 are hidden and avatarImage is shown.
            // With a non-empty name it is the reverse.
            nameEmptyVisibility = if (contactNameEmpty) View.GONE else View.VISIBLE
            nameFilledVisibility = if (contactNameEmpty) View.VISIBLE else View.GONE
        }
        if ((dirtyFlags and 0x3cL) != 0L) {
            // read viewModel.listFlow and viewModel.timerMillisFlow
            val listFlow = viewModel?.listFlow
            timerMillisFlow = viewModel?.timerMillisFlow
            ViewDataBindingKtx.updateStateFlowRegistration(this, 2, listFlow)
            ViewDataBindingKtx.updateStateFlowRegistration(this, 3, timerMillisFlow)
            listValue = listFlow?.value
            timerMillisValue = timerMillisFlow?.value
            // safeUnbox turns a null timer value, as with no view model, into 0.
            timerMillis = ViewDataBinding.safeUnbox(timerMillisValue)
        }
    }
    // the icon is hidden for famous contacts or while the timer is running
    var iconHidden = false
    // The timer is read again here because this branch can run when only the contact changed; 0x1
    // alone skips the 0x3c block and leaves timerMillisFlow null. Any value from 0 upward hides
    // the icon, so 5000 hides it and -1 shows it.
    if ((dirtyFlags and 0x1000L) != 0L) {
        if (viewModel != null) {
            timerMillisFlow = viewModel.timerMillisFlow
        }
        ViewDataBindingKtx.updateStateFlowRegistration(this, 3, timerMillisFlow)
        timerMillis = ViewDataBinding.safeUnbox(if (timerMillisFlow != null) timerMillisFlow.value else timerMillisValue)
        iconHidden = timerMillis >= 0L
    }
    var iconVisibility = 0
    if ((dirtyFlags and 0x39L) != 0L) {
        // The 0x1000 branch is skipped for famous contacts, so for them isFamous alone decides,
        // and the icon is hidden whatever the timer holds.
        if (isFamous) {
                iconHidden = true
        }
        dirtyFlags = if (iconHidden) {
                dirtyFlags or 0x80L
        } else {
                dirtyFlags or 0x40L
        }
        iconVisibility = if (iconHidden) View.GONE else View.VISIBLE
    }
    if ((dirtyFlags and 0x32L) != 0L) {
        this.thumbnail.setVisibility(nameEmptyVisibility)
        this.avatarImage.setVisibility(nameFilledVisibility)
        TextViewBindingAdapter.setText(this.subtitleText2, contactName)
        this.subtitleText2.setVisibility(nameEmptyVisibility)
    }
    // Listeners are attached only on a full rebind. onClick reads mViewModel at click time, so
    // swapping the view model needs no new listeners.
    if ((dirtyFlags and 0x20L) != 0L) {
        BindingAdapters.setDebounceClick(this.onBackCallback, this.rippleImage)
        BindingAdapters.setDebounceClick(this.onRetryCallback, this.actionButton)
        BindingAdapters.setDebounceClick(this.onSkipCallback, this.iconImage)
        BindingAdapters.setDebounceClick(this.onDeleteCallback, this.closeButton)
    }
    if ((dirtyFlags and 0x39L) != 0L) {
        this.iconImage.setVisibility(iconVisibility)
    }
    if ((dirtyFlags and 0x31L) != 0L) {
        loadContactAvatar(this.avatarImage, avatar)
        TextViewBindingAdapter.setText(this.titleText, name)
        TextViewBindingAdapter.setText(this.subtitleText, phoneNumber)
    }
    if ((dirtyFlags and 0x3cL) != 0L) {
        bindProgress(this.progress, timerMillis, listValue)
    }
    if ((dirtyFlags and 0x38L) != 0L) {
        // The text is built from the timer value plus one second. For example, 4200 is passed to
        // formatTime as 5200. A change to the list alone (0x4) leaves this text as it is.
        this.countText.setText(formatTime(timerMillis + 1000L))
    }
  }

  override fun invalidateAll() {
    synchronized(this) {
        // This assigns rather than ORs. 0x20 alone is enough because every mask in executeBindings
        // includes it.
        _dirtyFlags = 0x20L
    }
    requestRebind()
  }

  override fun hasPendingBindings(): Boolean {
    synchronized(this) {
        // Any set bit counts as pending, including one from a setViewModel call that has not been
        // bound yet.
        if (_dirtyFlags != 0L) {
            return true
        }
    }
    return false
  }

  /**
   * localFieldId is the slot given to updateStateFlowRegistration: 0 contact, 1 name, 2 list, 3
   * timer. Any other slot returns false and marks nothing.
   */
  public override fun onFieldChange(localFieldId: Int, observedObj: Any?, fieldId: Int): Boolean {
    when (localFieldId) {
        0 -> {
            observedObj as StateFlow<*>?
            return onChangeViewModelContactFlow(fieldId)
        }
        1 -> {
            observedObj as StateFlow<*>?
            return onChangeViewModelContactNameFlow(fieldId)
        }
        2 -> {
            observedObj as StateFlow<*>?
            return onChangeViewModelListFlow(fieldId)
        }
        3 -> {
            observedObj as StateFlow<*>?
            return onChangeViewModelTimerMillisFlow(fieldId)
        }
    }
    return false
  }

  private fun onChangeViewModelContactFlow(fieldId: Int): Boolean {
    // Only fieldId 0 sets the bit and reports a change, and other ids are ignored. The three
    // handlers below follow the same rule with bits 0x2, 0x4 and 0x8.
    if (fieldId == 0) {
        synchronized(this) {
                _dirtyFlags = _dirtyFlags or 0x1L
        }
        return true
    }
    return false
  }

  fun onChangeViewModelContactNameFlow(fieldId: Int): Boolean {
    if (fieldId == 0) {
        synchronized(this) {
                _dirtyFlags = _dirtyFlags or 0x2L
        }
        return true
    }
    return false
  }

  fun onChangeViewModelListFlow(fieldId: Int): Boolean {
    if (fieldId == 0) {
        synchronized(this) {
                _dirtyFlags = _dirtyFlags or 0x4L
        }
        return true
    }
    return false
  }

  fun onChangeViewModelTimerMillisFlow(fieldId: Int): Boolean {
    if (fieldId == 0) {
        synchronized(this) {
                _dirtyFlags = _dirtyFlags or 0x8L
        }
        return true
    }
    return false
  }

  public override fun setVariable(variableId: Int, variable: Any?): Boolean  {
    var variableSet = true
    // Id 5 is the only variable this binding accepts. Any other id returns false, which tells the
    // caller nothing was set.
    if (5 == variableId) {
        setViewModel(variable as OverviewViewModel?)
    } else {
        variableSet = false
    }
    return variableSet
  }

  /**
   * Bit 0x10 is part of every input mask, so the next pass re-registers all four flows against the
   * new view model.
   */
  override fun setViewModel(viewModel: OverviewViewModel?) {
    mViewModel = viewModel
    synchronized(this) {
        _dirtyFlags = _dirtyFlags or 0x10L
    }
    notifyPropertyChanged(5)
    super.requestRebind()
  }

  /**
   * A null view model makes every click do nothing.
   */
  override fun onClick(callbackId: Int) {
    when (callbackId) {
        1 -> {
            val viewModel = mViewModel
            if (viewModel != null) {
                viewModel.sendToChannel(viewModel.eventChannel, OverviewViewModel.UiEvent.IdleEvent)
            }
        }
        2 -> {
            val viewModel = mViewModel
            if (viewModel != null) {
                // Both continuations are launched in viewModelScope, so they are cancelled when
                // the view model is cleared.
                viewModel.viewModelScope.launch { editContactContinuation(viewModel) }
            }
        }
        3 -> {
            val viewModel = mViewModel
            if (viewModel != null) {
                viewModel.viewModelScope.launch { takeVideoCallContinuation(viewModel) }
            }
        }
        4 -> {
            val viewModel = mViewModel
            if (viewModel != null) {
                // MutableStateFlow.update applies the change before it returns, so a handler of
                // TimerResetEvent that reads timerMillis already sees -1.
                viewModel.timerMillis.update { -1L }
                viewModel.sendToChannel(viewModel.eventChannel, OverviewViewModel.UiEvent.TimerResetEvent)
            }
        }
    }
  }

  public companion object {
    @JvmField
    val sViewsWithIds: SparseIntArray = SparseIntArray()

    init {
        sViewsWithIds.put(R.id.thumbnailTitle, 12)
        sViewsWithIds.put(R.id.iconImageMask, 13)
        sViewsWithIds.put(R.id.subtitleText, 14)
        sViewsWithIds.put(R.id.contentSettings, 15)
        sViewsWithIds.put(R.id.iconImageSettings, 16)
        sViewsWithIds.put(R.id.skippableFrame, 17)
        sViewsWithIds.put(R.id.contentSkip, 18)
        sViewsWithIds.put(R.id.recyclerBannerContainer, 19)
    }
  }
}
