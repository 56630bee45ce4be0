/*
 * Binds a laser screen layout to a LaserViewModel. Views are pulled from an eight-slot bindings
 * array, and three ClickListener callbacks route taps into onClick. Changes to three observed
 * StateFlows, or a new view model, arrive as bits in dirtyFlags. executeBindings takes and clears
 * those bits under the object lock and reapplies only the view groups whose bits are set. Click
 * handlers act on the view model directly and do nothing while none is set.
 */
package app.binding

import android.graphics.drawable.Drawable
import android.util.SparseIntArray
import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatImageView
import androidx.camera.view.PreviewView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.databinding.ViewDataBindingKtx
import androidx.databinding.adapters.ImageViewBindingAdapter
import androidx.recyclerview.widget.RecyclerView
import app.binding.callback.ClickListener
import com.syderex.lorrovia.R
import app.events.sendToChannel
import com.fenreria.sdk.interactive.InteractiveAdView
import com.syderex.lorrovia.ui.laser.LaserViewModel
import com.telterel.baselibrary.widgets.AlphaImageView
import com.telterel.baselibrary.widgets.RippleImageView
import com.bumptech.glide.Glide
import kotlinx.coroutines.flow.update

/**
 * Slots 2, 3, 1, 6 and 7 of the bindings array go to the base class, slot 0 is the root, and slots
 * 4 and 5 are kept here, so the array must hold those view types at those positions.
 */
class LaserBindingImpl private constructor(
    bindingComponent: DataBindingComponent?,
    root: View,
    bindings: Array<Any?>
) : LaserBinding(bindingComponent, root,
        bindings[2] as RippleImageView,
        bindings[3] as AlphaImageView,
        bindings[1] as PreviewView,
        bindings[6] as RecyclerView,
        bindings[7] as InteractiveAdView),
    ClickListener.Callback {

    /**
     * Collects eight views under the given root; viewIdMap supplies binding slots 6 and 7 for
     * views found by id.
     */
    constructor(view: View, bindingComponent: DataBindingComponent?) : this(
        bindingComponent, view, mapBindings(bindingComponent, view, 8, null, viewIdMap))

    /**
     * Bits 0x1, 0x2 and 0x4 mark changes in the flows registered at local ids 0, 1 and 2, 0x8
     * marks a new view model and 0x10 a full invalidation. The initial -1 is replaced with 0x10 by
     * init's call to invalidateAll.
     */
    var dirtyFlags: Long = -1L

    val toggleButton: AlphaImageView
    val gifView: AppCompatImageView

    val callback3: ClickListener
    val callback1: ClickListener
    val callback2: ClickListener
    init {
        rippleImage.tag = null
        alphaImage.tag = null
        (bindings[0] as ConstraintLayout).tag = null
        toggleButton = bindings[4] as AlphaImageView
        toggleButton.tag = null
        gifView = bindings[5] as AppCompatImageView
        gifView.tag = null
        previewView.tag = null

        setRootTag(root)
        // listeners
        callback1 = ClickListener(this, 1)
        // The ids 1 to 3 given here are the sourceId values that onClick switches on.
        callback3 = ClickListener(this, 3)
        callback2 = ClickListener(this, 2)

        // Marks everything dirty so the first executeBindings pass attaches the listeners and
        // reads every flow.
        invalidateAll()
    }

    override fun onClick(sourceId: Int) {
        when(sourceId) {
            1 -> {
                mViewModel?.let { vm ->
                    vm.laserList.forEach { laser ->
                        laser.selected = laser.color == "#5BFF0A"
                    }
                    vm.sendToChannel(vm.events, LaserViewModel.LaserEvent.ShowSettingsRequest)
                }
            }
            3 -> {
                mViewModel?.let { vm ->
                    vm.isRunning.update { !it }
                    // Reads the value after the toggle, so a permission request is sent only when
                    // running has just turned on.
                    if (vm.isRunning.value) {
                        vm.sendToChannel(vm.events, LaserViewModel.LaserEvent.RequestPermission)
                    }
                }
            }
            2 -> {
                mViewModel?.let { vm ->
                    vm.cameraAvailable.update { !it }
                }
            }
        }
    }

    override fun setViewModel(viewModel: LaserViewModel?) {
        this.mViewModel = viewModel
        // Bit 0x8 falls inside all three masks 0x19, 0x1a and 0x1c, so a new view model
        // re-registers and re-reads every flow on the next pass.
        synchronized(this) { dirtyFlags = dirtyFlags or 0x8L }
        // Id 5 is the same variable id that setVariable accepts for the view model.
        notifyPropertyChanged(5)
        super.requestRebind()
    }

    /**
     * Returns true only for field id 0, setting bit 0x2 for the flow at local id 1; any other
     * field id reports no change.
     */
    fun onChangeFlow1(fieldId: Int): Boolean {
        when (fieldId) {
            0 -> {
                synchronized(this) {
                    dirtyFlags = dirtyFlags or 0x2L
                }
                return true
            }
        }
        return false
    }

    /**
     * Same as onChangeFlow1, but for the flow at local id 2, which sets bit 0x4.
     */
    fun onChangeFlow2(fieldId: Int): Boolean {
        when (fieldId) {
            0 -> {
                synchronized(this) {
                    dirtyFlags = dirtyFlags or 0x4L
                }
                return true
            }
        }
        return false
    }

    override fun executeBindings() {
        // Copies and clears the flags under the lock, so a change that arrives during this pass
        // sets fresh bits for the next pass instead of being lost.
        var dirtyFlags = 0L
        synchronized(this) {
            dirtyFlags = this.dirtyFlags
            this.dirtyFlags = 0
        }
        val viewModel = this.mViewModel
        var vmLaserStateValue: Int? = null
        var vmCameraAvailableCameraDrawableAppCompatI: Drawable? = null
        var vmIsRunningFlowVmIsRunningVi = 0
        var vmIsRunningFlowValueVmIsRunningStopCompatItemIconDrawableAppCompatInternal: Drawable? = null

        // 0x1f is the union of the five input bits, and each mask below pairs one flow's bit with
        // 0x8 and 0x10. Example: after setViewModel the flags are 0x8, and 0x8 and 0x19 is
        // nonzero, so the camera flow is read, and so are the other two.
        if (dirtyFlags and 0x1fL != 0L) {
            if (dirtyFlags and 0x19L != 0L) {
                val vmCameraAvailableFlow = viewModel?.cameraAvailableState
                // Registering under local id 0 makes later emissions reach onFieldChange with
                // localFieldId 0, which sets bit 0x1.
                ViewDataBindingKtx.updateStateFlowRegistration(this, 0, vmCameraAvailableFlow)
                // safeUnbox turns a null value, including one from a missing view model, into
                // false.
                val vmCameraAvailableGet = ViewDataBinding.safeUnbox(vmCameraAvailableFlow?.value)
                if (dirtyFlags and 0x19L != 0L) {
                    dirtyFlags = dirtyFlags or if (vmCameraAvailableGet) 0x100L else 0x80L
                }
                // A true value picks the first drawable resource, and false picks the second.
                vmCameraAvailableCameraDrawableAppCompatI = AppCompatResources.getDrawable(alphaImage.context, if (vmCameraAvailableGet) 2131231229 else 2131231230)
            }
            if (dirtyFlags and 0x1aL != 0L) {
                val vmLaserState = viewModel?.laser
                ViewDataBindingKtx.updateStateFlowRegistration(this, 1, vmLaserState)
                vmLaserStateValue = vmLaserState?.value
            }
            if (dirtyFlags and 0x1cL != 0L) {
                val vmIsRunningFlow = viewModel?.isRunningState
                ViewDataBindingKtx.updateStateFlowRegistration(this, 2, vmIsRunningFlow)
                val vmIsRunningFlowValue = ViewDataBinding.safeUnbox(vmIsRunningFlow?.value)
                if (dirtyFlags and 0x1cL != 0L) {
                    dirtyFlags = dirtyFlags or if (vmIsRunningFlowValue) 0x40L else 0x20L
                }
                if (dirtyFlags and 0x1cL != 0L) {
                    dirtyFlags = dirtyFlags or if (vmIsRunningFlowValue) 0x400L else 0x200L
                }
                // The preview shows only while running; otherwise it is GONE and takes no layout
                // space.
                vmIsRunningFlowVmIsRunningVi = if (vmIsRunningFlowValue) View.VISIBLE else View.GONE
                vmIsRunningFlowValueVmIsRunningStopCompatItemIconDrawableAppCompatInternal = AppCompatResources.getDrawable(toggleButton.context, if (vmIsRunningFlowValue) 2131231207 else 2131231206)
            }
        }

        if (dirtyFlags and 0x19L != 0L) {
            ImageViewBindingAdapter.setImageDrawable(alphaImage, vmCameraAvailableCameraDrawableAppCompatI)
        }
        // Listeners and the top margin are applied only on a full invalidation (0x10), not on view
        // model or flow changes, because the callbacks are fixed objects created in init.
        if (dirtyFlags and 0x10L != 0L) {
            BindingAdapters.setDebounceClick(callback1, rippleImage)
            BindingAdapters.setMarginTop(rippleImage.resources.getDimension(2131165188), rippleImage)
            BindingAdapters.setDebounceClick(callback2, alphaImage)
            BindingAdapters.setDebounceClick(callback3, toggleButton)
        }
        if (dirtyFlags and 0x1cL != 0L) {
            ImageViewBindingAdapter.setImageDrawable(toggleButton, vmIsRunningFlowValueVmIsRunningStopCompatItemIconDrawableAppCompatInternal)
            previewView.visibility = vmIsRunningFlowVmIsRunningVi
        }
        if (dirtyFlags and 0x1aL != 0L) {
            // A null laser value leaves the previously loaded image in place.
            vmLaserStateValue?.let {
                Glide.with(gifView).load(it).centerCrop().into(gifView)
            }
        }
    }

    /**
     * Any set bit, including 0x10 from invalidateAll, means a binding pass is pending.
     */
    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            return dirtyFlags != 0L
        }
    }

    override fun invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x10L
        }
        super.requestRebind()
    }

    /**
     * Routes a flow change by its registration slot. Every slot accepts only field id 0, and
     * unknown slots return false.
     */
    override fun onFieldChange(localFieldId: Int, obj: Any?, fieldId: Int): Boolean {
        return when (localFieldId) {
            0 -> {
                if (fieldId == 0) {
                    synchronized(this) {
                        dirtyFlags = dirtyFlags or 0x1L
                    }
                    true
                } else {
                    false
                }
            }
            1 -> onChangeFlow1(fieldId)
            2 -> onChangeFlow2(fieldId)
            else -> false
        }
    }

    /**
     * Only variable id 5, the view model, is accepted; the cast throws if value is neither a
     * LaserViewModel nor null.
     */
    override fun setVariable(variableId: Int, value: Any?): Boolean {
        var variableSet = true
        when (variableId) {
            5 -> {
                setViewModel(value as LaserViewModel?)
            }
            else -> variableSet = false
        }
        return variableSet
    }

    companion object {
        /**
         * Assigns binding slots 6 and 7 to the views with these two ids.
         */
        val viewIdMap: SparseIntArray = SparseIntArray().also { map ->
            map.put(R.id.gif_view, 6)
            map.put(R.id.ad_layout, 7)
        }

    }
}
