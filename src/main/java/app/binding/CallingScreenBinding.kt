/*
 * Binds the calling screen's 22 views to a CallingViewModel. Three of the view model's StateFlows
 * (visibility, contact and first character) decide whether the bottom frame shows, which avatar,
 * blurred image and name are displayed, and whether the initial letter or the thumbnail is
 * visible. Setters and flow callbacks only OR bits into mDirtyFlags and request a rebind.
 * executeBindings later reads and clears those bits under the same lock and updates only the views
 * whose bits are set. A full invalidation (0x10) also runs one-time setup of margins, debounced
 * click listeners and a GIF, and taps come back through onClick as UI events sent to the view
 * model.
 */
package app.binding

import android.text.TextUtils
import android.util.SparseIntArray
import android.view.View
import android.widget.Chronometer
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.camera.view.PreviewView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.databinding.ViewDataBindingKtx
import androidx.databinding.adapters.TextViewBindingAdapter
import app.ads.BlurTransformation
import app.content.FakeContact
import app.events.sendToChannel
import app.binding.callback.ClickListener
import app.state.UiState
import app.ui.loadContactAvatar
import app.ui.loadGif
import com.bumptech.glide.request.RequestOptions
import kotlinx.coroutines.flow.StateFlow
import com.fenreria.sdk.interactive.InteractiveAdView
import com.syderex.lorrovia.R
import com.syderex.lorrovia.ui.calling.CallingViewModel
import com.telterel.baselibrary.widgets.AlphaImageView
import com.telterel.baselibrary.widgets.AlphaTextView
import com.telterel.baselibrary.widgets.SquareImageView
import com.bumptech.glide.Glide
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.google.android.material.imageview.ShapeableImageView

/**
 * Hands the views at fixed positions of the mapped array to the base class; the positions must
 * match what mapBindings produces for this layout, or a cast throws during construction.
 */
class CallingScreenBinding private constructor(
  view: View,
  bindingComponent: DataBindingComponent?,
  bindings: Array<Any?>
) : CallingBindingBase(bindingComponent, view, bindings[4] as CardView,
    bindings[3] as Chronometer, bindings[18] as ConstraintLayout, bindings[14] as ConstraintLayout,
    bindings[7] as FrameLayout, bindings[1] as FrameLayout, bindings[9] as SquareImageView,
    bindings[6] as AppCompatImageView, bindings[5] as AlphaImageView,
    bindings[2] as AppCompatImageView, bindings[15] as StyledPlayerView, bindings[17] as PreviewView,
    bindings[21] as InteractiveAdView, bindings[13] as AlphaTextView, bindings[12] as AlphaTextView,
    bindings[11] as TextView, bindings[19] as View, bindings[16] as View,
    bindings[20] as View), ClickListener.Callback {
  // 0x1: visibility flow, 0x2: contact flow, 0x4: first char flow, 0x8: viewModel, 0x10: initial binding
  @JvmField
  var mDirtyFlags: Long = -1
  
  /**
   * Index 10; shows firstChar and is visible only when firstChar is non-empty.
   */
  @JvmField
  val title: TextView
  
  /**
   * callback1, callback2 and callback3 carry ids 1, 2 and 3, which are the values onClick switches
   * on.
   */
  @JvmField
  val callback2: ClickListener
  
  /**
   * Index 8; receives the contact avatar and is visible only when firstChar is null or empty, the
   * opposite of title.
   */
  @JvmField
  val thumbnail: ShapeableImageView
  
  /**
   * Index 0, the root of the mapped hierarchy.
   */
  @JvmField
  val rootFrame: FrameLayout
  
  @JvmField
  val callback1: ClickListener
  
  @JvmField
  val callback3: ClickListener

  /**
   * Maps 22 views from the inflated hierarchy, using sViewsWithIds for the views located by id,
   * then delegates to the primary constructor.
   */
  constructor(view: View, bindingComponent: DataBindingComponent?) : this(view, bindingComponent,
      ViewDataBinding.mapBindings(bindingComponent, view, 22, null, sViewsWithIds))
  
  init {
    // Clears the tags that mapBindings used to locate these views.
    cardView.setTag(null)
    timerView.setTag(null)
    frameTop.setTag(null)
    frameBottom.setTag(null)
    avatarView.setTag(null)
    muteButton.setTag(null)
    speakerButton.setTag(null)
    endCallButton.setTag(null)
    val instance = bindings[0] as FrameLayout
    this.rootFrame = instance
    instance.setTag(null)
    this.title = bindings[10] as TextView
    title.setTag(null)
    this.thumbnail = bindings[8] as ShapeableImageView
    thumbnail.setTag(null)
    nameView.setTag(null)
    statusView.setTag(null)
    labelView.setTag(null)
    // Associates the root view with this binding so the binding can be looked up from the view.
    setRootTag(view)
    // The numbers must stay in step with the branches in onClick.
    callback1 = ClickListener(this, 1)
    callback2 = ClickListener(this, 2)
    callback3 = ClickListener(this, 3)
    // Replaces the initial -1 with 0x10 and schedules the first pass, so every block in
    // executeBindings runs once.
    invalidateAll()
  }
  
  /**
   * Sets rather than ORs the single 0x10 bit; every mask in executeBindings includes 0x10, so this
   * forces a full rebind including the one-time setup.
   */
  override fun invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 0x10L
    }
    requestRebind()
  }
  
  /**
   * True while any bit is waiting for executeBindings; the lock pairs with the read-and-clear
   * there.
   */
  override fun hasPendingBindings(): Boolean {
    synchronized(this) {
      return mDirtyFlags != 0L
    }
  }
  
  /**
   * Only id 5, the view model, is accepted; any other id returns false so the caller knows the
   * variable does not belong here.
   */
  override fun setVariable(variableId: Int, variable: Any?): Boolean  {
    var variableSet = true
    if (5 == variableId) {
      setViewModel(variable as CallingViewModel?)
    } else variableSet = false
    return variableSet
  }
  
  /**
   * Bit 0x8 is in all three flow masks, so a new view model is re-subscribed to each of its flows
   * on the next pass.
   */
  override fun setViewModel(ViewModel: CallingViewModel?) {
    this.viewModel = ViewModel
    synchronized(this) {
      mDirtyFlags = mDirtyFlags or 0x8L
    }
    notifyPropertyChanged(5)
    requestRebind()
  }
  
  /**
   * Called when a registered flow emits; localFieldId is the slot given to
   * updateStateFlowRegistration (0 visibility, 1 contact, 2 first char). Only fieldId 0 counts as
   * a change, and returning true asks for a rebind.
   */
  override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
    var retVal = false
    when (localFieldId) {
      0 -> {
        `object` as StateFlow<*>?
        if (fieldId == 0) {
          synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x1L
            retVal = true
          }
        }
      }
      1 -> {
        `object` as StateFlow<*>?
        retVal = onFlowTwoChanged(fieldId)
      }
      2 -> {
        `object` as StateFlow<*>?
        retVal = onFlowThreeChanged(fieldId)
      }
      else -> retVal = false
    }
    return retVal
  }
  
  /**
   * Slot 1 marks 0x2, so only the contact block reruns.
   */
  fun onFlowTwoChanged(fieldId: Int): Boolean {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags = mDirtyFlags or 0x2L
      }
      return true
    }
    return false
  }
  
  /**
   * Slot 2 marks 0x4, so only the first-character block reruns.
   */
  fun onFlowThreeChanged(fieldId: Int): Boolean {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags = mDirtyFlags or 0x4L
      }
      return true
    }
    return false
  }

  /**
   * Copies and clears the bits under the lock, so flags set during binding are kept for the next
   * pass. Example: after setViewModel alone the copy is 0x8, which hits masks 0x19, 0x1a and 0x1c
   * but not 0x10, so all flows are re-read while margins and listeners are left alone.
   */
  override fun executeBindings() {
    var ViewModelContactNameOrNull: String? = null
    var ViewModelFirstChar: String? = null
    var ViewModelContactAvatarOrNull: String? = null
    var dirtyFlags: Long = 0
    var ViewModelVisibilityFlowVisibility = 0
    synchronized(this) {
      dirtyFlags = mDirtyFlags
      mDirtyFlags = 0
    }
    val handler= viewModel
    var androidDatabindingViewDataBindingSafeUnboxViewModelFirstCharIsNullOrEmptyViewGONEViewVISIBLE = 0
    var androidDatabindingViewDataBindingSafeUnboxViewModelFirstCharIsNullOrEmptyViewVISIBLEViewGONE = 0
    // 0x1f covers every input bit; all value computation is skipped when none is set.
    if (dirtyFlags and 0x1fL != 0L) {
      if (dirtyFlags and 0x19L != 0L) {
        val ViewModelVisibilityFlow = handler?.visibilityFlow
        // Ties slot 0 to the current flow, or to none when the view model or flow is null, so
        // later emissions reach onFieldChange as localFieldId 0.
        ViewDataBindingKtx.updateStateFlowRegistration(this, 0, ViewModelVisibilityFlow)
        // A null flow or value unboxes to false, so frameBottom stays GONE until the flow holds
        // true.
        val visible = ViewDataBinding.safeUnbox(ViewModelVisibilityFlow?.value as Boolean?)
        dirtyFlags = if (visible) {
          dirtyFlags or 0x400L
        } else {
          dirtyFlags or 0x200L
        }
        ViewModelVisibilityFlowVisibility = if (!visible) View.GONE else View.VISIBLE
      }
      if (dirtyFlags and 0x1aL != 0L) {
        val ViewModelContact = handler?.contact
        ViewDataBindingKtx.updateStateFlowRegistration(this, 1, ViewModelContact)
        // A missing state, data or field gives an empty string, not null; with no contact both
        // avatar and name become "".
        val value = ViewModelContact?.value as UiState<*>?
        ViewModelContactAvatarOrNull = (value?.data as FakeContact?)?.avatar ?: ""
        ViewModelContactNameOrNull = (value?.data as FakeContact?)?.name ?: ""
      }
      if (dirtyFlags and 0x1cL != 0L) {
        val ViewModelFirstCharFlow = handler?.firstChar
        ViewDataBindingKtx.updateStateFlowRegistration(this, 2, ViewModelFirstCharFlow)
        // Without a flow ViewModelFirstChar stays null, which counts as empty below.
        if (ViewModelFirstCharFlow != null) {
          ViewModelFirstChar = ViewModelFirstCharFlow.value as String?
        }
        // Example: "A" shows avatarView and title with text A and hides thumbnail; null or ""
        // hides both and shows thumbnail.
        val firstCharIsEmpty = TextUtils.isEmpty(ViewModelFirstChar)
        dirtyFlags = if (firstCharIsEmpty) {
          dirtyFlags or 0x40L or 0x100L
        } else {
          dirtyFlags or 0x20L or 0x80L
        }
        androidDatabindingViewDataBindingSafeUnboxViewModelFirstCharIsNullOrEmptyViewGONEViewVISIBLE =
            if (firstCharIsEmpty) View.GONE else View.VISIBLE
        androidDatabindingViewDataBindingSafeUnboxViewModelFirstCharIsNullOrEmptyViewVISIBLEViewGONE =
            if (firstCharIsEmpty) View.VISIBLE else View.GONE
      }
    }
    // Runs only on a full invalidation. Margins come from dimension resources and clicks are wired
    // once: speakerButton to callback1, nameView to callback3 and statusView to callback2.
    if ((dirtyFlags and 0x10L) != 0L) {
      BindingAdapters.setMarginTop(cardView.getResources().getDimension(2131165272), cardView)
      BindingAdapters.setMarginTop(timerView.getResources().getDimension(2131165456), timerView)
      BindingAdapters.setMarginTop(frameTop.getResources().getDimension(2131165845), frameTop)
      BindingAdapters.setDebounceClick(callback1, speakerButton)
      BindingAdapters.setMarginBottom(speakerButton.getResources().getDimension(2131165688),
          speakerButton)
      loadGif(endCallButton, 2)
      BindingAdapters.setDebounceClick(callback3, nameView)
      BindingAdapters.setMarginBottom(nameView.getResources().getDimension(2131165540), nameView)
      BindingAdapters.setDebounceClick(callback2, statusView)
      BindingAdapters.setMarginBottom(statusView.getResources().getDimension(2131165540), statusView)
    }
    // Each apply block uses the same mask as the compute block above it, so views are set only
    // from values computed in this pass.
    if ((dirtyFlags and 0x19L) != 0L) {
      frameBottom.setVisibility(ViewModelVisibilityFlowVisibility)
    }
    if ((dirtyFlags and 0x1cL) != 0L) {
      avatarView.setVisibility(androidDatabindingViewDataBindingSafeUnboxViewModelFirstCharIsNullOrEmptyViewGONEViewVISIBLE)
      TextViewBindingAdapter.setText(title, ViewModelFirstChar)
      title.setVisibility(androidDatabindingViewDataBindingSafeUnboxViewModelFirstCharIsNullOrEmptyViewGONEViewVISIBLE)
      thumbnail.setVisibility(androidDatabindingViewDataBindingSafeUnboxViewModelFirstCharIsNullOrEmptyViewVISIBLEViewGONE)
    }
    if ((dirtyFlags and 0x1aL) != 0L) {
      // Falls back to the placeholder drawable when there is no avatar
      Glide.with(muteButton).asBitmap()
          .load(if (ViewModelContactAvatarOrNull.isNullOrEmpty()) 2131230982 else ViewModelContactAvatarOrNull)
          .apply(RequestOptions())
          .transform(BlurTransformation())
          .into(muteButton)
      // thumbnail gets the same avatar string, including "" when there is none.
      loadContactAvatar(thumbnail, ViewModelContactAvatarOrNull)
      TextViewBindingAdapter.setText(labelView, ViewModelContactNameOrNull)
    }
  }
  
  /**
   * Does nothing while no view model is set. Ids 1 and 2 both send EndCall and id 3 sends Answer
   * through the view model's _events channel.
   */
  override fun onClick(view: Int) {
    val handler = viewModel
    when (view) {
      1 -> {
        if (handler != null) {
          handler.sendToChannel(handler._events, CallingViewModel.UiEvent.EndCall)
        }
      } 2 -> {
        if (handler != null) {
          handler.sendToChannel(handler._events, CallingViewModel.UiEvent.EndCall)
        }
      } 3 -> {
        if (handler != null) {
          handler.sendToChannel(handler._events, CallingViewModel.UiEvent.Answer)
        }
      }
    }
  }
  
  companion object {
    // View ids without a binding expression, mapped to their index in the bindings array
    @JvmField
    val sViewsWithIds: SparseIntArray?
    
    init {
      sViewsWithIds = SparseIntArray()
      sViewsWithIds!!.put(R.id.call_background_player, 14)
      sViewsWithIds!!.put(R.id.call_player, 15)
      sViewsWithIds!!.put(R.id.call_pause_button, 16)
      sViewsWithIds!!.put(R.id.call_preview_view, 17)
      sViewsWithIds!!.put(R.id.audio_call_controls, 18)
      sViewsWithIds!!.put(R.id.call_play_btn, 19)
      sViewsWithIds!!.put(R.id.start_edit_clothes_button, 20)
      sViewsWithIds!!.put(R.id.interactiveAdView, 21)
    }
  }

}
