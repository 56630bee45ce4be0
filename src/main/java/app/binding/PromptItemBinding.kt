/*
 * Binds one swipeable contact row to a FakeContact and forwards three debounced clicks to a
 * ContactChangeListener presenter. setVariable stores the item (id 2) or the presenter (id 3),
 * sets a dirty bit and requests a rebind. executeBindings then fills the avatar, initial letter,
 * name and phone from the item, and on a full rebind it attaches the click listeners. Clicks reach
 * onClick by id and call the presenter with whatever item is set at that moment.
 */
package app.binding

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.databinding.adapters.TextViewBindingAdapter
import app.binding.callback.ClickListener
import app.callbacks.ContactChangeListener
import app.content.FakeContact
import com.telterel.baselibrary.widgets.AlphaConstraintLayout
import com.telterel.baselibrary.widgets.RippleImageView
import com.telterel.baselibrary.widgets.swipe_reveal.SwipeRevealLayout
import com.bumptech.glide.Glide
import com.google.android.material.imageview.ShapeableImageView
import java.util.Locale

class PromptItemBinding private constructor(
  _bindingComponent: DataBindingComponent?,
  _root: View,
  bindings: Array<Any?>
) : SwipeItemBinding(
    _bindingComponent,
    _root,
    bindings[4] as ShapeableImageView,
    bindings[3] as RippleImageView,
    bindings[0] as SwipeRevealLayout,
    bindings[6] as TextView,
    bindings[7] as TextView
), ClickListener.Callback {

  /**
   * Passing null for views-with-ids means all eight views, slots 0 to 7, are found by their layout
   * tags.
   */
  constructor(_root: View, _bindingComponent: DataBindingComponent?) : this(
      _bindingComponent,
      _root,
      ViewDataBinding.mapBindings(_bindingComponent, _root, 8, null, null)
  )

  /**
   * Bits: 0x1 item, 0x2 presenter, 0x4 full rebind. The presenter bit gates nothing, because
   * onClick reads mSound when the click happens.
   */
  var _dirtyFlags: Long = -1L

  val mboundView1: RippleImageView

  val mboundView2: AlphaConstraintLayout

  val mboundView5: TextView

  /**
   * All three listeners are created in init before invalidateAll, so they are already set when
   * executeBindings reads them with !!.
   */
  val onSecondaryCallback: ClickListener?

  val onTertiaryCallback: ClickListener?

  val onPrimaryCallback: ClickListener?

  init {
    image.setTag(null)
    rippleImage.setTag(null)
    mboundView1 = bindings[1] as RippleImageView
    mboundView1.setTag(null)
    mboundView2 = bindings[2] as AlphaConstraintLayout
    mboundView2.setTag(null)
    mboundView5 = bindings[5] as TextView
    mboundView5.setTag(null)
    swipeLayout.setTag(null)
    titleText.setTag(null)
    subtitleText.setTag(null)
    setRootTag(_root)
    onSecondaryCallback = ClickListener(this, 2)
    onTertiaryCallback = ClickListener(this, 3)
    onPrimaryCallback = ClickListener(this, 1)
    invalidateAll()
  }

  public override fun executeBindings() {
    var dirtyFlags = 0L
    synchronized(this) {
        dirtyFlags = _dirtyFlags
        _dirtyFlags = 0L
    }
    val item = mItem
    var avatar: String? = null
    var phoneNumber: String? = null
    var name: String? = null
    var letter: String? = null
    var actionVisibility = 0
    var letterVisibility = 0
    // 0x5 means the item or a full rebind is dirty. A null item leaves every text null and
    // isFamous false, so the row shows the action view and an empty letter view.
    if ((dirtyFlags and 0x5L) != 0L) {
        var isFamous = false
        if (item != null) {
            avatar = item.avatar
            isFamous = item.isFamous
            phoneNumber = item.phoneNumber
            name = item.name
        }
        dirtyFlags = if (isFamous) {
                dirtyFlags or 0x10L
        } else {
                dirtyFlags or 0x8L
        }
        val avatarEmpty = TextUtils.isEmpty(avatar)
        actionVisibility = if (isFamous) View.GONE else View.VISIBLE
        // first letter of the name, shown in place of a missing avatar
        letter = name?.firstOrNull()?.toString()?.uppercase(Locale.ROOT)
        dirtyFlags = if (avatarEmpty) {
                dirtyFlags or 0x40L
        } else {
                dirtyFlags or 0x20L
        }
        // The letter view shows only when there is no avatar, and a null or zero-length avatar
        // counts as none.
        letterVisibility = if (avatarEmpty) View.VISIBLE else View.GONE
    }

    if ((dirtyFlags and 0x5L) != 0L) {
        val image = this.image
        // This is the same null-or-zero-length test as avatarEmpty above, so the fixed drawable
        // resource and the visible letter always appear together.
        if (avatar == null || avatar.length == 0) {
            image.setImageResource(2131230967)
        } else {
            // Glide loads the avatar string with centerCrop into this image view, using the view's
            // own context.
            Glide.with(image.context).asDrawable().load(avatar).centerCrop().into(image)
        }
        // Famous contacts hide rippleImage, which is also the target of the tertiary click.
        this.rippleImage.setVisibility(actionVisibility)
        TextViewBindingAdapter.setText(this.mboundView5, letter)
        this.mboundView5.setVisibility(letterVisibility)
        TextViewBindingAdapter.setText(this.titleText, name)
        TextViewBindingAdapter.setText(this.subtitleText, phoneNumber)
    }
    // Listeners are attached only on a full rebind. They need no refresh when the item or
    // presenter changes, because onClick reads both at click time.
    if ((dirtyFlags and 0x4L) != 0L) {
        BindingAdapters.setDebounceClick(this.onTertiaryCallback!!, this.rippleImage)
        BindingAdapters.setDebounceClick(this.onPrimaryCallback!!, this.mboundView1)
        BindingAdapters.setDebounceClick(this.onSecondaryCallback!!, this.mboundView2)
    }
  }

  override fun invalidateAll() {
    synchronized(this) {
        _dirtyFlags = 0x4L
    }
    requestRebind()
  }

  override fun hasPendingBindings(): Boolean {
    synchronized(this) {
        if (_dirtyFlags != 0L) {
            return true
        }
    }
    return false
  }

  /**
   * No observable fields are registered, so only setVariable drives rebinds.
   */
  public override fun onFieldChange(localFieldId: Int, observedObj: Any?, fieldId: Int): Boolean {
    return false
  }

  public override fun setVariable(variableId: Int, variable: Any?): Boolean  {
    var variableSet = true
    if (2 == variableId) {
        mItem = variable as FakeContact?
        synchronized(this) {
            _dirtyFlags = _dirtyFlags or 0x1L
        }
        notifyPropertyChanged(2)
        super.requestRebind()
    } else if (3 == variableId) {
        setPresenter(variable as ContactChangeListener?)
    } else {
        variableSet = false
    }
    return variableSet
  }

  /**
   * The presenter is stored in mSound, and onClick reads it on every click.
   */
  fun setPresenter(presenter: ContactChangeListener?) {
    mSound = presenter
    synchronized(this) {
        _dirtyFlags = _dirtyFlags or 0x2L
    }
    notifyPropertyChanged(3)
    super.requestRebind()
  }

  override fun onClick(callbackId: Int) {
    // The item is read once before the switch, so each branch passes the same value. It may be
    // null and is passed on as it is.
    val item = mItem
    // Id 1 comes from mboundView1 and calls onSwipeButtonClick. Id 2 comes from mboundView2 and
    // calls onContactClick. Id 3 comes from rippleImage and calls onActionButtonClick. Without a
    // presenter, a click does nothing.
    when (callbackId) {
        1 -> {
            val presenter = mSound
            if (presenter != null) {
                presenter.onSwipeButtonClick(item)
            }
        }
        2 -> {
            val presenter = mSound
            if (presenter != null) {
                presenter.onContactClick(item)
            }
        }
        3 -> {
            val presenter = mSound
            if (presenter != null) {
                presenter.onActionButtonClick(item)
            }
        }
    }
  }
}
