/*
 * Binds a single RippleTextView to a Timer2 item: the item's name becomes the text, and its
 * selected flag chooses the text colour and background. setVariable stores the item (id 2) or a
 * CallActionListener (id 3), ORs a dirty bit and requests a rebind. executeBindings reads and
 * clears the bits under the lock, and a tap passes the current item to the listener's
 * onCallRequested.
 */
package app.binding

import android.graphics.drawable.Drawable
import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.databinding.adapters.TextViewBindingAdapter
import app.callbacks.CallActionListener
import app.content.Timer2
import app.binding.callback.ClickListener
import com.telterel.baselibrary.widgets.RippleTextView
import com.syderex.lorrovia.R

class RippleTextBinding private constructor(
  view: View,
  bindingComponent: DataBindingComponent?,
  bindings: Array<Any?>
) : DialogBindingBase(bindingComponent, view), ClickListener.Callback {
  // 0x1: presenter, 0x2: handler, 0x4: initial binding
  @JvmField
  var mDirtyFlags: Long = -1
  
  @JvmField
  val callback: ClickListener
  
  /**
   * Index 0 and the root; the only view this binding touches.
   */
  @JvmField
  val label: RippleTextView

  /**
   * Maps one view with no id table.
   */
  constructor(view: View, bindingComponent: DataBindingComponent?) : this(view, bindingComponent,
      ViewDataBinding.mapBindings(bindingComponent, view, 1, null, null))
  
  init {
    val instance = bindings[0] as RippleTextView
    this.label = instance
    instance.setTag(null)
    setRootTag(view)
    callback = ClickListener(this, 1)
    // Moves the flags from -1 to 0x4, so the first pass sets the text and wires the click.
    invalidateAll()
  }
  
  override fun invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 0x4L
    }
    requestRebind()
  }
  
  override fun hasPendingBindings(): Boolean {
    synchronized(this) {
      return mDirtyFlags != 0L
    }
  }
  
  /**
   * Id 2 is the item and id 3 the listener; any other id returns false.
   */
  override fun setVariable(variableId: Int, variable: Any?): Boolean  {
    var variableSet = true
    if (2 == variableId) {
      this.presenter = variable as Timer2?
      synchronized(this) {
        mDirtyFlags = mDirtyFlags or 0x1L
      }
      notifyPropertyChanged(2)
      requestRebind()
    } else if (3 != variableId) variableSet= false
    else {
      setHandler(variable as CallActionListener?)
    }
    return variableSet
  }
  
  /**
   * Stores the listener in uiModel and sets 0x2, a bit executeBindings never checks; onClick reads
   * uiModel at tap time, so no redraw is needed.
   */
  fun setHandler(Handler: CallActionListener?) {
    this.uiModel = Handler
    synchronized(this) {
      mDirtyFlags = mDirtyFlags or 0x2L
    }
    notifyPropertyChanged(3)
    requestRebind()
  }
  
  /**
   * Nothing observable is registered, so this always reports no change.
   */
  override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
    return false
  }
  
  override fun executeBindings() {
    var dirtyFlags: Long = 0
    var androidXAppcompatContentResResourcesGetDrawableLabelContextR1: Drawable? = null
    var presenterName: String? = null
    var labelTextColor = 0
    synchronized(this) {
      dirtyFlags = mDirtyFlags
      mDirtyFlags = 0
    }
    val handler = presenter
    // Selected gives white text and a drawable background. Unselected, or no item, gives another
    // colour resource and no background, and with no item the text is null.
    if (dirtyFlags and 0x5L != 0L) {
      var selected = false
      if (handler != null) {
        presenterName = handler.name
        selected = handler.selected
      }
      dirtyFlags = if (selected) dirtyFlags or 0x10L or
          0x40L
      else dirtyFlags or 0x8L or
          0x20L
      labelTextColor = ViewDataBinding.getColorFromResource(label,
          if (selected) R.color.white else 2131100382)
      if (selected) {
        androidXAppcompatContentResResourcesGetDrawableLabelContextR1 = AppCompatResources.getDrawable(
            label.context, 2131230995)
      }
    }
    if (dirtyFlags and 0x5L != 0L) {
      // A null value clears a background set while the item was selected.
      label.setBackground(androidXAppcompatContentResResourcesGetDrawableLabelContextR1)
      TextViewBindingAdapter.setText(label, presenterName)
      label.setTextColor(labelTextColor)
    }
    // Runs on the initial pass only.
    if (dirtyFlags and 0x4L != 0L) {
      BindingAdapters.setDebounceClick(callback, label)
    }
  }
  
  /**
   * Does nothing without a listener; the item passed on may be null.
   */
  override fun onClick(view: Int) {
    val presenter = presenter
    val callback: CallActionListener? = uiModel
    if (callback != null) {
      callback.onCallRequested(presenter)
    }
  }
  
}
