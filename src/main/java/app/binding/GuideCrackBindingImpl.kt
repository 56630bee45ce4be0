/*
 * Binds the crack-guide dialog layout. The init block finds the card root, an image and two text
 * views by slot, and clicks on the action and cancel views come back through onClick. Setters and
 * flow changes only set dirty bits under synchronized(this) and request a rebind. executeBindings
 * then clears the bits and updates the views in one pass: the static image and click listeners on
 * a full rebind, the action icon whenever the visibility flow, the view model or a full rebind is
 * pending.
 */
package app.binding

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.databinding.ViewDataBindingKtx
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import app.prank.guide.GuideCrackGotItCollector
import app.ui.loadNormalDrawable
import app.binding.callback.ClickListener
import com.syderex.lorrovia.ui.dialog.guide_crack.GuideCrackViewModel
import com.telterel.baselibrary.widgets.AlphaTextView
import com.telterel.baselibrary.widgets.RippleTextView

/**
 * Also serves as the callback of both its ClickListeners, so every click lands in onClick with
 * that listener's id.
 */
class GuideCrackBindingImpl(view: View, component: DataBindingComponent?) : GuideCrackBinding(component, view),
    ClickListener.Callback {
    /**
     * Bits: 1 = visibility flow changed, 2 = view model set, 4 = full rebind; 8 and 16 only record
     * which drawable branch ran. Starting at -1 sets every bit, so the first executeBindings runs
     * every section.
     */
    var dirtyFlags: Long = -1L
    /**
     * Slots 1 to 3 of mapBindings, typed by cast; a layout with other view types in those slots
     * fails with ClassCastException in init.
     */
    val imageView: AppCompatImageView
    val actionView: RippleTextView
    val cancelView: AlphaTextView

    /**
     * Never null after init despite the nullable type; executeBindings relies on that with !!.
     */
    val firstListener: ClickListener?

    val secondListener: ClickListener?

    init {
        // The 4 must equal the number of tagged views in the layout; indices 0 to 3 are the fixed
        // order the casts below depend on.
        val bindings = mapBindings(component, view, 4, null, null)
        (bindings[0] as CardView).tag = null

        imageView = bindings[1] as AppCompatImageView
        imageView.tag = null

        actionView = bindings[2] as RippleTextView
        actionView.tag = null

        cancelView = bindings[3] as AlphaTextView
        cancelView.tag = null

        setRootTag(view)

        // The ids 1 and 2 given here are what onClick branches on.
        firstListener = ClickListener(this, 1)
        secondListener = ClickListener(this, 2)

        // Sets bit 4, so the first pass applies the image, the listeners and the icon.
        invalidateAll()
    }

    /**
     * Id 1 comes from firstListener on actionView and id 2 from secondListener on cancelView.
     * Without a view model the click does nothing.
     */
    override fun onClick(sourceId: Int) {
        if (sourceId != 1) {
            if (sourceId == 2) {
                val viewModel = mGuideCrackViewModel
                if (viewModel != null) {
                    // Runs in viewModelScope, so it continues after the click returns and is
                    // cancelled when the view model is cleared.
                    viewModel.viewModelScope.launch { GuideCrackGotItCollector(viewModel).onGotIt() }
                }
            }
        } else {
            val viewModel = mGuideCrackViewModel
            if (viewModel != null) {
                val state = viewModel.isVisibleState
                // Compare-and-set loop that flips the stored flag
                while (true) {
                    val value = state.value
                    // If another thread changed the value between read and write, compareAndSet
                    // fails and the loop reads again; e.g. false is replaced by true only while it
                    // is still false.
                    if (state.compareAndSet(value, !value)) {
                        break
                    }
                }
            }
        }
    }

    override fun setGuideCrackViewModel(value: GuideCrackViewModel?) {
        this.mGuideCrackViewModel = value
        synchronized(this) {
            // Bit 2 reruns the flow section with the new model.
            this.dirtyFlags = this.dirtyFlags or 2L
        }
        // 5 is the same variable id that setVariable accepts.
        notifyPropertyChanged(5)
        super.requestRebind()
    }

    override fun executeBindings() {
        // Flags are read and cleared under the lock, so a change that arrives while binding sets
        // fresh bits and schedules another pass.
        var dirty = synchronized(this) {
            val flags = this.dirtyFlags
            this.dirtyFlags = 0L
            flags
        }
        // Read once into a local, so the whole pass uses the same model even if the setter runs
        // meanwhile.
        val guideCrackViewModel = this.mGuideCrackViewModel
        // 7 covers the flow, the view model and a full rebind; any one of them recomputes the
        // action icon.
        val changed = dirty and 7L
        val rippleTextViewDrawable: Drawable?
        if (changed != 0L) {
            val visibility = guideCrackViewModel?.visibility
            // Slot 0 must match localFieldId 0 in onFieldChange, or flow updates never mark bit 1.
            ViewDataBindingKtx.updateStateFlowRegistration(this, 0, visibility)
            // A missing view model or a null value unboxes to false, which selects the second
            // drawable.
            val unboxedValue = ViewDataBinding.safeUnbox(visibility?.value)
            if (changed != 0L) {
                dirty = dirty or (if (unboxedValue) 16L else 8L)
            }
            val context: Context
            val drawableId: Int
            // true picks the first drawable id and false the second; the action view's context is
            // used either way.
            if (unboxedValue) {
                context = actionView.context
                drawableId = 2131231210
            } else {
                context = actionView.context
                drawableId = 2131231272
            }
            // Looked up again on every pass that has bit 1, 2 or 4, not cached.
            rippleTextViewDrawable = AppCompatResources.getDrawable(context, drawableId)
        } else {
            rippleTextViewDrawable = null
        }

        // Bit 4 is set only by invalidateAll, so the static image and click listeners are applied
        // once per full rebind.
        if ((dirty and 4L) != 0L) {
            // Image and listener setup run only when bit 4 is set, which only invalidateAll does.
            loadNormalDrawable(imageView, AppCompatResources.getDrawable(imageView.context, 2131231290))
            BindingAdapters.setDebounceClick(firstListener!!, actionView)
            BindingAdapters.setDebounceClick(secondListener!!, cancelView)
        }
        if ((dirty and 7L) != 0L) {
            // Set as the left drawable, clearing top, right and bottom; a null drawable leaves the
            // current ones as they are.
            if (rippleTextViewDrawable != null) {
                actionView.setCompoundDrawablesWithIntrinsicBounds(rippleTextViewDrawable, null, null, null)
            }
        }
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            return this.dirtyFlags != 0L
        }
    }

    /**
     * Replaces pending bits with 4 rather than adding to them; 4 still falls within the 7 mask, so
     * the icon is recomputed too.
     */
    override fun invalidateAll() {
        synchronized(this) {
            this.dirtyFlags = 4L
        }
        requestRebind()
    }

    override fun onFieldChange(localFieldId: Int, obj: Any?, fieldId: Int): Boolean {
        // Only slot 0 with fieldId 0 dirties bit 1; returning true asks for a rebind.
        if (localFieldId != 0) {
            return false
        }
        // The cast fails with ClassCastException for anything other than a StateFlow or null.
        obj as kotlinx.coroutines.flow.StateFlow<*>?
        if (fieldId == 0) {
            synchronized(this) {
                this.dirtyFlags = this.dirtyFlags or 1L
            }
            return true
        }
        return false
    }

    /**
     * Any other id returns false and changes nothing.
     */
    override fun setVariable(variableId: Int, value: Any?): Boolean {
        if (5 != variableId) {
            return false
        }
        setGuideCrackViewModel(value as GuideCrackViewModel?)
        return true
    }
}
