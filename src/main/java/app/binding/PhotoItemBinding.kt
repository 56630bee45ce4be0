/*
 * Binds a list item that shows a PrankSound's image and a selection badge. A tap reports the sound
 * to a CallActionListener. setVariable stores the sound (id 2) or the listener (id 3), ORs a dirty
 * bit and requests a rebind. executeBindings reads and clears the bits under the lock and redraws
 * only when the sound bit or the initial bit is set.
 */
package app.binding

import android.graphics.drawable.Drawable
import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatImageView
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import app.callbacks.CallActionListener
import app.content.PrankSound
import app.binding.callback.ClickListener
import app.ui.loadRoundedImage
import com.telterel.baselibrary.widgets.AlphaFrameLayout
import com.telterel.baselibrary.widgets.SquareImageView

class PhotoItemBinding private constructor(
  view: View,
  bindingComponent: DataBindingComponent?,
  bindings: Array<Any?>
) : OverlayListItemBindingBase(bindingComponent, view), ClickListener.Callback {
  // 0x1: viewModel, 0x2: clickHandler, 0x4: initial binding
  @JvmField
  var mDirtyFlags: Long = -1
  
  /**
   * Index 1; loaded with the sound's icon through loadRoundedImage.
   */
  @JvmField
  val photo: SquareImageView
  
  /**
   * Index 2; its background is a drawable while the sound is selected and null otherwise.
   */
  @JvmField
  val badge: AppCompatImageView
  
  @JvmField
  val frame: AlphaFrameLayout
  
  @JvmField
  val callback: ClickListener

  /**
   * Maps exactly 3 views (root, photo, badge) with no id table.
   */
  constructor(view: View, bindingComponent: DataBindingComponent?) : this(view, bindingComponent,
      ViewDataBinding.mapBindings(bindingComponent, view, 3, null, null))
  
  init {
    val instance = bindings[0] as AlphaFrameLayout
    this.frame = instance
    instance.setTag(null)
    val instance2 = bindings[1] as SquareImageView
    this.photo = instance2
    photo.setTag(null)
    val instance3 = bindings[2] as AppCompatImageView
    this.badge = instance3
    badge.setTag(null)
    setRootTag(view)
    callback = ClickListener(this, 1)
    // Moves the flags from -1 to 0x4, so the first pass wires the click and loads the image.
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
   * Any id other than 2 or 3 returns false; id 3 goes through setHandler.
   */
  override fun setVariable(variableId: Int, variable: Any?): Boolean  {
    var variableSet = true
    if (2 == variableId) {
      this.viewModel = variable as PrankSound?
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
   * Sets 0x2, which no mask in executeBindings tests; onClick reads clickHandler at tap time, so a
   * new listener works without a redraw.
   */
  fun setHandler(Handler: CallActionListener?) {
    this.clickHandler = Handler
    synchronized(this) {
      mDirtyFlags = mDirtyFlags or 0x2L
    }
    notifyPropertyChanged(3)
    requestRebind()
  }
  
  /**
   * No observable fields are registered, so nothing here triggers a rebind.
   */
  override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
    return false
  }
  
  override fun executeBindings() {
    var iconUrl: String? = null
    var dirtyFlags: Long = 0
    synchronized(this) {
      dirtyFlags = mDirtyFlags
      mDirtyFlags = 0
    }

    val handler= viewModel
    var drawable: Drawable? = null
    // 0x5 is the sound bit or the initial bit. With no sound, iconUrl stays null and selected
    // stays false, so the badge background is cleared.
    if (dirtyFlags and 0x5L != 0L) {
      var selected = false
      if (handler != null) {
        iconUrl = handler.icon
        selected = handler.selected
      }
      dirtyFlags = if (selected) {
        dirtyFlags or 0x10L
      } else {
        dirtyFlags or 0x8L
      }
      if (selected) {
        drawable = AppCompatResources.getDrawable(badge.context, 2131230998)
      }
    }
    // Wired on the initial pass only; the listener reads current values when tapped.
    if (dirtyFlags and 0x4L != 0L) {
      BindingAdapters.setDebounceClick(callback, frame)
    }
    if (dirtyFlags and 0x5L != 0L) {
      loadRoundedImage(photo, iconUrl,
          photo.resources.getDimension(2131165843))
      // Assigning null when unselected removes a badge drawn by an earlier pass.
      badge.background = drawable
    }
  }
  
  /**
   * Passes the current sound, which may be null, to onCallDeclined; does nothing while no listener
   * is set.
   */
  override fun onClick(view: Int) {
    val handler= viewModel
    val callback: CallActionListener? = clickHandler
    if (callback != null) {
      callback.onCallDeclined(handler)
    }
  }
  
}
