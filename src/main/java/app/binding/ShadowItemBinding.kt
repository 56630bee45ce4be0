/*
 * Binds a ColorLaser item and a ViewStateListener to a row of two ComplexViews, an icon and a
 * divider. setVariable stores the item (bit 0x1) or the callback (bit 0x2) and requests a rebind.
 * executeBindings recolours the shadow and colour views and shows the icon only for a selected
 * item. The divider's debounced click listener is attached only on the 0x4 pass that invalidateAll
 * sets. A click reaches onClick through ClickListener, and onClick reads the current item and
 * callback at that moment.
 */
package app.binding

import android.graphics.Color
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import app.binding.callback.ClickListener
import app.ui.setTint
import com.syderex.lorrovia.widgets.shadow_image.ComplexView
import app.content.ColorLaser
import app.callbacks.ViewStateListener

class ShadowItemBinding private constructor(
    bindingComponent: DataBindingComponent?,
    view: View,
    bindings: Array<Any?>,
) : SoundItemBinding(bindingComponent, view), ClickListener.Callback {
    /**
     * 0x1 is the item, 0x2 the callback and 0x4 the initial binding; the value stays -1 until init
     * calls invalidateAll.
     */
    var dirtyFlags: Long = -1
    val shadowView: ComplexView

    val colorView: ComplexView

    val iconView: AppCompatImageView

    val divider: View

    val clickListener: ClickListener

    constructor(
        view: View,
        bindingComponent: DataBindingComponent?,
    ) : this(
        bindingComponent,
        view,
        ViewDataBinding.mapBindings(bindingComponent, view, 5, null, null),
    )

    init {
        (bindings[0] as ConstraintLayout).tag = null
        shadowView = bindings[1] as ComplexView
        shadowView.tag = null
        colorView = bindings[2] as ComplexView
        colorView.tag = null
        iconView = bindings[3] as AppCompatImageView
        iconView.tag = null
        divider = bindings[4] as View
        divider.tag = null
        setRootTag(view)
        // Source id 1 is handed back to onClick, which does not consult it.
        clickListener = ClickListener(this, 1)
        invalidateAll()
    }

    override fun executeBindings() {
        // Copy and clear under the lock so a setVariable arriving during binding schedules a new
        // pass.
        var dirtyFlags = synchronized(this) {
            val flags = this.dirtyFlags
            this.dirtyFlags = 0L
            flags
        }
        val item = this.mItem
        // Mask 5 means item or initial binding. With no item the color stays null and selected is
        // false, so the icon ends GONE (8).
        val itemDirty = dirtyFlags and 5L
        var iconVisibility = 0
        var color: String? = null
        if (itemDirty != 0L) {
            val selected: Boolean
            if (item != null) {
                color = item.color
                selected = item.selected
            } else {
                selected = false
            }
            if (itemDirty != 0L) {
                dirtyFlags = dirtyFlags or (if (selected) 16L else 8L)
            }
            if (!selected) {
                iconVisibility = 8
            }
        }
        if ((dirtyFlags and 5L) != 0L) {
            val shadowView = this.shadowView
            // The shadow takes the hex without its leading '#', while Color.parseColor needs it:
            // "#FF5722" becomes "FF5722" for the shadow and is parsed as given for colorView. A
            // null color skips both views but is still passed to setTint.
            if (color != null) {
                val shadow = shadowView.shadow
                shadow.color = color.replace("#", "")
                shadow.update()
                shadowView.shadow = shadow
            }
            val colorView = this.colorView
            if (color != null) {
                colorView.setColor(Color.parseColor(color))
            }
            iconView.setTint(color)
            iconView.visibility = iconVisibility
        }
        // Mask 4 is only the initial bit, so the listener is attached once per invalidateAll.
        if ((dirtyFlags and 4L) != 0L) {
            BindingAdapters.setDebounceClick(clickListener, divider)
        }
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) { return dirtyFlags != 0L }
    }

    override fun invalidateAll() {
        // Overwrites the flags, so the next pass runs both the item and the click-listener
        // sections.
        synchronized(this) { dirtyFlags = 0x4L }
        requestRebind()
    }

    /**
     * No observables are registered, so no field change can mark anything dirty.
     */
    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        return false
    }

    /**
     * Id 2 stores the item and id 3 the callback; any other id returns false.
     */
    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        var variableSet = true
        when (variableId) {
            2 -> {
                mItem = variable as ColorLaser?
                synchronized(this) { dirtyFlags = dirtyFlags or 0x1L }
                notifyPropertyChanged(2)
                super.requestRebind()
            }
            3 -> {
                setShadow(variable as ViewStateListener?)
            }
            else -> {
                variableSet = false
            }
        }
        return variableSet
    }

    /**
     * Bit 0x2 is in neither mask executeBindings tests, so no views change; the callback is read
     * only when a click arrives.
     */
    fun setShadow(callback: ViewStateListener?) {
        this.mCallback = callback
        synchronized(this) { dirtyFlags = dirtyFlags or 0x2L }
        notifyPropertyChanged(3)
        super.requestRebind()
    }

    /**
     * A null callback makes the click do nothing; a null item is passed through as it is.
     */
    override fun onClick(sourceId: Int) {
        val item = this.mItem
        val callback = mCallback
        callback?.onViewStateChanged(item)
    }
}
