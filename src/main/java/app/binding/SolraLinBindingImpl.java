/*
 * Binds a SolraLinViewModel to a screen whose root includes the no-internet layout and an image
 * that shows a GIF. The image is visible only while the view model's uiState flow holds a
 * UiState.CrackedState, and a retry from the included layout calls the view model's retry. Dirty
 * bits are 0x1 for the include, 0x2 for a uiState emission, 0x4 for a new view model and 0x8 for a
 * full rebind. Setters and observers set these bits under a lock, and executeBindings consumes
 * them under the same lock.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewDataBindingKtx;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.callback.RetryClickListener;
import app.state.UiState;
import app.ui.BindingAdaptersKt;
import com.fenreria.sdk.interactive.InteractiveAdView;
import com.syderex.lorrovia.ui.crack_effect.SolraLinViewModel;

public final class SolraLinBindingImpl extends SolraLinBinding implements RetryClickListener.Listener  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    // views
    @NonNull
    public final AppCompatImageView mboundView1;
    // listeners
    @Nullable
    public final RetryClickListener mCallback4;
    // state
    public long mDirtyFlags = -1L;
    static {
        // Six slots: slot 0 is the root, which directly contains the include in slot 2; slot 1 is
        // the tagged image; slots 3 to 5 are views located by id.
        sIncludes = new ViewDataBinding.IncludedLayouts(6);
        sIncludes.setIncludes(0, 
            new String[] {"content_no_internet"},
            new int[] {2},
            new int[] {2131558495});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131362943, 3);
        sViewsWithIds.put(2131362736, 4);
        sViewsWithIds.put(2131362886, 5);
    }

    public SolraLinBindingImpl(@NonNull View root, @Nullable final DataBindingComponent bindingComponent) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private SolraLinBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 
            (CallbackLayoutBinding) bindings[2], 
            (RecyclerView) bindings[4], 
            (InteractiveAdView) bindings[5]
            );

        // Makes this binding the container of the included no-internet binding.
        setContainedBinding(this.contentNoInternet);
        ((ConstraintLayout) bindings[0]).setTag(null);
        this.mboundView1 = (AppCompatImageView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // listeners
        mCallback4 = new RetryClickListener(this, 1);
        // Starts with 0x8, so the first pass attaches the retry listener, loads the GIF and sets
        // the image visibility.
        invalidateAll();
    }

    @Override
    public final boolean hasPendingBindings() {
        // Returns true when this binding has flags set or when the included layout has pending
        // work of its own.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (contentNoInternet.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // 0x8 alone is enough for a full pass, because it falls inside both the listener
                // check and the 0xe visibility mask.
                mDirtyFlags = 8L;
        }
        // The include is invalidated as well, so its content is rebound in the same pass.
        contentNoInternet.invalidateAll();
        requestRebind();
    }

    @Override
    public final boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only variable id 5 is accepted; other ids return false.
        if (5 == variableId) {
            setViewModel((SolraLinViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public final void setViewModel(@Nullable SolraLinViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x4 is in the 0xe mask, so the next pass moves the uiState registration to the new
            // view model and recomputes visibility.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the included binding and field 1 is the uiState flow registered in
        // executeBindings; only whole-object changes (fieldId 0) mark anything dirty.
        switch (localFieldId) {
            case 0 :
                return onChangeCrackedContainer(((CallbackLayoutBinding) object), fieldId);
            case 1 : {
                kotlinx.coroutines.flow.StateFlow uiState = (kotlinx.coroutines.flow.StateFlow) object;
                return onStateChangedUiState(fieldId);
            }
        }
        return false;
    }
    private boolean onChangeCrackedContainer(CallbackLayoutBinding CrackedContainer, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    public final boolean onStateChangedUiState(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // An emission sets 0x2, which re-reads uiState and updates visibility without
                    // calling loadGif again.
                    mDirtyFlags |= 0x2L;
                    return true;
            }
        }
        return false;
    }

    @Override
    public final void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        // Forwarded so the include and the uiState registration use the same lifecycle owner as
        // this binding.
        super.setLifecycleOwner(lifecycleOwner);
        contentNoInternet.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared under the lock, so bits set while binding schedule
        // another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        SolraLinViewModel viewModel = mViewModel;
        long viewModelDirty = dirtyFlags & 0xeL;
        // int
        int uiStateJavaLangObjectNullVISIBLEGONE;

        if (viewModelDirty != 0L) {
            UiState uiStateJavaLangObjectNull = null;
            // read viewModel != null ? viewModel.uiState : null
            kotlinx.coroutines.flow.StateFlow viewModelUiState;
            if (viewModel != null) {
                viewModelUiState = viewModel.uiState;
            } else {
                viewModelUiState = null;
            }
            // Observes the current view model's uiState under local id 1, replacing any flow
            // observed before; with a null view model the registration is cleared.
            ViewDataBindingKtx.updateStateFlowRegistration(this, 1, viewModelUiState);
            // read uiState is UiState.CrackedState
            boolean uiStateJavaLangObjectNullUiStateCrackedState = (viewModelUiState != null ? (UiState) viewModelUiState.getValue() : uiStateJavaLangObjectNull) instanceof UiState.CrackedState;
            if (viewModelDirty != 0L) {
                dirtyFlags |= uiStateJavaLangObjectNullUiStateCrackedState ? 0x20L : 0x10L;
            }
            if (!uiStateJavaLangObjectNullUiStateCrackedState) {
                uiStateJavaLangObjectNullVISIBLEGONE = View.GONE;
            } else {
                uiStateJavaLangObjectNullVISIBLEGONE = View.VISIBLE;
            }
        } else {
            // This value is never applied, because the visibility write below checks the same 0xe
            // mask that was zero here.
            uiStateJavaLangObjectNullVISIBLEGONE = 0;
        }
        // The retry listener and GIF loading happen only on full rebinds, so a uiState change
        // toggles visibility without calling loadGif again.
        if ((dirtyFlags & 0x8L) != 0) {
            this.contentNoInternet.setOnClick(mCallback4);
            BindingAdaptersKt.loadGif(this.mboundView1, 0);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            this.mboundView1.setVisibility(uiStateJavaLangObjectNullVISIBLEGONE);
        }
        // The include's bindings run on every pass, including passes where only its own 0x1 bit
        // was set.
        ViewDataBinding.executeBindingsOn(contentNoInternet);
    }
    // Listener Stub Implementations
    @Override
    public final void onRetryClick(int sourceId) {
        {
            // localize variables for thread safety
            boolean viewModelJavaLangObjectNull = false;
            // The view model is read when the click happens, so the call goes to whichever view
            // model is current; with none set, the click does nothing.
            SolraLinViewModel viewModel = mViewModel;
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {
                viewModel.retry();
            }
        }
    }
}
