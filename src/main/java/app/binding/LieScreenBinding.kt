/*
 * Keeps a lie-screen layout in step with a LieViewModel and its three StateFlows: progress,
 * truthAndFlag and state. setViewModel, or a flow emission reported through onFieldChange, sets a
 * bit in dirtyFlags and requests a rebind. executeBindings then copies and clears the flags,
 * re-registers each flow it reads, and recomputes only the sections whose masks overlap the copied
 * bits. It then writes drawables, text, visibility and progress to the views. invalidateAll sets
 * only bit 0x10, which every section mask contains, so a full pass follows construction.
 */
package app.binding

import android.graphics.drawable.Drawable
import android.util.SparseIntArray
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.databinding.ViewDataBindingKtx
import androidx.databinding.adapters.TextViewBindingAdapter
import app.ui.loadNormalDrawable
import app.ui.setImageMode
import app.utils.loadImage
import app.utils.makeVisible
import com.fenreria.sdk.interactive.InteractiveAdView
import com.syderex.lorrovia.R
import com.syderex.lorrovia.ui.lie.LieViewModel
import com.telterel.baselibrary.widgets.RippleImageView

/**
 * Binds LieViewModel's progress, truthAndFlag and state flows to the views; the bindings array
 * holds 11 views indexed by mapBindings, including the two non-expression views from
 * sViewsWithIds.
 */
class LieScreenBinding private constructor(
    bindingComponent: DataBindingComponent?,
    view: View,
    bindings: Array<Any?>,
) : LieBinding(
    bindingComponent,
    view,
    bindings[1] as AppCompatImageView,
    bindings[7] as AppCompatImageView,
    bindings[6] as AppCompatImageView,
    bindings[5] as AppCompatImageView,
    bindings[8] as ProgressBar,
    bindings[10] as InteractiveAdView,
) {
    // Bits 0x1, 0x2, 0x4: progress, scan flags and scan state flows; 0x8: view model; 0x10: initial binding
    var dirtyFlags: Long = -1
    /**
     * Slots 2, 3 and 4 of the mapped bindings array, assigned in init.
     */
    val statusText: TextView

    val subtitleText: TextView

    val stateIcon: AppCompatImageView

    /**
     * mapBindings walks the inflated hierarchy once and fills the 11-slot array that the primary
     * constructor and its superclass call read by index.
     */
    constructor(
        view: View,
        bindingComponent: DataBindingComponent?,
    ) : this(
        bindingComponent,
        view,
        ViewDataBinding.mapBindings(bindingComponent, view, 11, null, sViewsWithIds),
    )

    init {
        bindings[9] as RippleImageView
        // mapBindings has already found these views through their tags, so the tags are cleared
        // before setRootTag marks the root.
        fourthIcon.tag = null
        thirdIcon.tag = null
        secondIcon.tag = null
        firstIcon.tag = null
        (bindings[0] as ConstraintLayout).tag = null
        statusText = bindings[2] as TextView
        statusText.tag = null
        subtitleText = bindings[3] as TextView
        subtitleText.tag = null
        stateIcon = bindings[4] as AppCompatImageView
        stateIcon.tag = null
        progress.tag = null
        setRootTag(view)
        // Replaces the -1 start value with 0x10 so the first executeBindings runs every section.
        invalidateAll()
    }

    /**
     * Variable id 5 is the only one accepted; any other id returns false so the caller knows this
     * layout does not hold it.
     */
    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        var variableSet = true
        if (5 == variableId) {
            setViewModel(variable as LieViewModel?)
        } else {
            variableSet = false
        }
        return variableSet
    }

    /**
     * Bit 0x8 is in the 0x19, 0x1a and 0x1c masks, so a new view model recomputes progress, icons
     * and state together and re-registers all three flows against it.
     */
    override fun setViewModel(viewModel: LieViewModel?) {
        this.mViewModel = viewModel
        synchronized(this) {
            dirtyFlags = dirtyFlags or 0x8L
        }
        notifyPropertyChanged(5)
        super.requestRebind()
    }

    override fun executeBindings() {
        // The flags are copied and zeroed under the lock, so a flow that changes while views are
        // being written sets a fresh bit and schedules another pass instead of being lost.
        var dirtyFlags = synchronized(this) {
            val flags = this.dirtyFlags
            this.dirtyFlags = 0L
            flags
        }
        val viewModel = this.mViewModel
        val progressValue: Int
        val firstDrawable: Drawable?
        val secondDrawable: Drawable?
        val scanState: LieViewModel.LieState?
        val isTruth: Boolean
        val idleVisibility: Int
        val scanningVisibility: Int
        val resultText: String?
        if ((dirtyFlags and 0x1fL) != 0L) {
            // 0x19 means progress flow, view model or initial binding. Example: a progress
            // emission sets only 0x1, so this branch runs while the scan-flag and state branches
            // take their null defaults and are not applied below.
            progressValue = if ((dirtyFlags and 0x19L) != 0L) {
                val progressFlow = viewModel?.progress
                // Registration id 0 must match the localFieldId that onFieldChange turns into bit
                // 0x1; safeUnbox yields 0 for a null view model or value.
                ViewDataBindingKtx.updateStateFlowRegistration(this, 0, progressFlow)
                ViewDataBinding.safeUnbox(progressFlow?.value)
            } else {
                0
            }
            val scanFlagsDirty = dirtyFlags and 0x1aL
            if (scanFlagsDirty != 0L) {
                val scanFlagsFlow = viewModel?.truthAndFlag
                ViewDataBindingKtx.updateStateFlowRegistration(this, 1, scanFlagsFlow)
                val scanFlags = scanFlagsFlow?.value
                val first: Boolean?
                val second: Boolean?
                if (scanFlags != null) {
                    first = scanFlags.first
                    second = scanFlags.second
                } else {
                    second = null
                    first = null
                }
                // A null pair or a null component unboxes to false, which selects the second
                // drawable of each choice.
                val firstFlag = ViewDataBinding.safeUnbox(first)
                val secondFlag = ViewDataBinding.safeUnbox(second)
                if (scanFlagsDirty != 0L) {
                    dirtyFlags = dirtyFlags or (if (firstFlag) 256L else 128L)
                }
                if ((dirtyFlags and 0x1aL) != 0L) {
                    dirtyFlags = dirtyFlags or (if (secondFlag) 4096L else 2048L)
                }
                // Each icon gets one of two drawables chosen by its flag; they are applied only at
                // the end, under the same 0x1a mask.
                firstDrawable = AppCompatResources.getDrawable(
                    firstIcon.context,
                    if (firstFlag) 2131231318 else 2131231317,
                )
                secondDrawable = AppCompatResources.getDrawable(
                    secondIcon.context,
                    if (secondFlag) 2131231305 else 2131231304,
                )
            } else {
                firstDrawable = null
                secondDrawable = null
            }
            val stateDirty = dirtyFlags and 0x1cL
            if (stateDirty != 0L) {
                val scanStateFlow = viewModel?.state
                ViewDataBindingKtx.updateStateFlowRegistration(this, 2, scanStateFlow)
                scanState = scanStateFlow?.value
                // A null state matches neither SCANNING nor TRUTH, so it binds like any
                // non-scanning, non-truth state here.
                val isScanning = scanState == LieViewModel.LieState.SCANNING
                isTruth = scanState == LieViewModel.LieState.TRUTH
                if (stateDirty != 0L) {
                    dirtyFlags = if (isScanning) {
                        dirtyFlags or 0x40L or 262144L
                    } else {
                        dirtyFlags or 0x20L or 131072L
                    }
                }
                if ((dirtyFlags and 0x1cL) != 0L) {
                    dirtyFlags = if (isTruth) {
                        dirtyFlags or 0x400L or 16384L
                    } else {
                        dirtyFlags or 0x200L or 8192L
                    }
                }
                // While scanning, the fourth icon becomes INVISIBLE (4), which keeps its space,
                // and the state icon and progress bar are shown; otherwise those two are GONE (8).
                idleVisibility = if (isScanning) 4 else 0
                scanningVisibility = if (isScanning) 0 else 8
                resultText = subtitleText.resources.getString(if (isTruth) 2131952177 else 2131951970)
            } else {
                // The state section is clean, so these defaults are never written: the 0x1c block
                // below is skipped too.
                scanState = null
                resultText = null
                isTruth = false
                idleVisibility = 0
                scanningVisibility = 0
            }
        } else {
            firstDrawable = null
            secondDrawable = null
            progressValue = 0
            scanState = null
            resultText = null
            isTruth = false
            idleVisibility = 0
            scanningVisibility = 0
        }
        // Bit 0x200 is set above only when the state is not TRUTH, so with 0x1c dirty the subtitle
        // shows exactly for TRUTH or LIE. Example: LIE sets 0x200 and matches, giving visibility
        // 0; SCANNING sets 0x200 but fails the LIE test and is not TRUTH, giving 8.
        var showResult = (dirtyFlags and 0x200L) != 0L && scanState == LieViewModel.LieState.LIE
        val resultDirty = dirtyFlags and 0x1cL
        val resultVisibility: Int
        if (resultDirty != 0L) {
            if (isTruth) {
                showResult = true
            }
            if (resultDirty != 0L) {
                dirtyFlags = dirtyFlags or (if (showResult) 65536L else 32768L)
            }
            resultVisibility = if (showResult) 0 else 8
        } else {
            resultVisibility = 0
        }
        // Only invalidateAll sets 0x10, so the fourth icon's drawable and the state icon's image
        // mode are applied once per full invalidation, not on each view model change.
        if ((0x10L and dirtyFlags) != 0L) {
            loadNormalDrawable(fourthIcon, AppCompatResources.getDrawable(fourthIcon.context, 2131231306))
            setImageMode(stateIcon, 1)
        }
        if ((dirtyFlags and 0x1cL) != 0L) {
            fourthIcon.visibility = idleVisibility
            // A missing flow or value falls back to NORMAL so both ordinal switches always have a
            // case.
            val state = scanState ?: LieViewModel.LieState.NORMAL
            loadImage(
                thirdIcon,
                when (state.ordinal) {
                    1 -> 2131231288
                    5, 6 -> 2131231289
                    else -> 2131231287
                },
            )
            // Ordinal 2 starts a blink with fillAfter so the view holds its last frame; only
            // ordinals 5 and 6 clear it, so the blink keeps running through ordinals 3 and 4.
            // Ordinals 5 and 6 leave the text INVISIBLE, and ordinal 0 is the only branch that
            // calls makeVisible on it.
            when (state.ordinal) {
                0 -> {
                    makeVisible(statusText)
                    statusText.text = statusText.resources.getString(2131951975)
                    statusText.setAllCaps(false)
                }
                1 -> statusText.text = statusText.resources.getString(2131951975)
                2 -> {
                    statusText.text = statusText.resources.getString(2131951974)
                    val animation = AnimationUtils.loadAnimation(statusText.context, R.anim.blink)
                    animation.setFillAfter(true)
                    statusText.startAnimation(animation)
                }
                3 -> statusText.text = statusText.resources.getString(2131951972)
                4 -> statusText.text = statusText.resources.getString(2131951971)
                5 -> {
                    statusText.clearAnimation()
                    statusText.visibility = 4
                }
                6 -> {
                    statusText.clearAnimation()
                    statusText.visibility = 4
                }
                else -> {}
            }
            TextViewBindingAdapter.setText(subtitleText, resultText)
            subtitleText.visibility = resultVisibility
            stateIcon.visibility = scanningVisibility
            progress.visibility = scanningVisibility
        }
        // Applies the drawables computed in the scan-flags branch; when 0x1a is clear they are
        // null and this is skipped.
        if ((0x1aL and dirtyFlags) != 0L) {
            loadNormalDrawable(secondIcon, secondDrawable)
            loadNormalDrawable(firstIcon, firstDrawable)
        }
        if ((dirtyFlags and 0x19L) != 0L) {
            progress.progress = progressValue
        }
    }

    /**
     * Any set bit counts as pending, including the -1 start value.
     */
    override fun hasPendingBindings(): Boolean {
        synchronized(this) { return dirtyFlags != 0L }
    }

    override fun invalidateAll() {
        // Overwrites rather than ORs, since 0x10 alone already lies in every section mask.
        synchronized(this) { dirtyFlags = 0x10L }
        requestRebind()
    }

    /**
     * localFieldId is the registration id given to updateStateFlowRegistration: 0 for progress, 1
     * for truthAndFlag and 2 for state. Only fieldId 0 marks a bit and returns true, which asks
     * for a rebind; unknown ids return false.
     */
    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        when (localFieldId) {
            0 -> {
                `object` as kotlinx.coroutines.flow.StateFlow<*>?
                if (fieldId == 0) {
                    synchronized(this) { dirtyFlags = dirtyFlags or 0x1L }
                    return true
                }
                return false
            }
            1 -> {
                `object` as kotlinx.coroutines.flow.StateFlow<*>?
                return onChangeViewModelScanFlags(fieldId)
            }
            2 -> {
                `object` as kotlinx.coroutines.flow.StateFlow<*>?
                return onChangeViewModelState(fieldId)
            }
        }
        return false
    }

    /**
     * Sets 0x4, which only the 0x1c state mask reads.
     */
    fun onChangeViewModelState(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) { dirtyFlags = dirtyFlags or 0x4L }
            return true
        }
        return false
    }

    /**
     * Sets 0x2, which the 0x1a mask reads for the two flag icons.
     */
    fun onChangeViewModelScanFlags(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) { dirtyFlags = dirtyFlags or 0x2L }
            return true
        }
        return false
    }

    companion object {
        @JvmField
        val sViewsWithIds: SparseIntArray

        init {
            sViewsWithIds = SparseIntArray()
            // Views without binding expressions are given slots 9 and 10 so mapBindings places
            // them after the tagged views; slot 10 is the InteractiveAdView passed to LieBinding.
            sViewsWithIds.put(R.id.constraint_layout, 9)
            sViewsWithIds.put(R.id.interactive_you_truth, 10)
        }
    }
}
