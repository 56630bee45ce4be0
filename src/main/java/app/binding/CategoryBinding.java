/*
 * Binds the category screen by mapping the root view tree into an image view, an included
 * no-internet layout binding, a list and an ad view, then keeping the image's visibility in step
 * with the view model's UI state flow. Setting the view model or a flow emission sets bits in
 * mDirtyFlags and requests a rebind. executeBindings later takes and clears those bits and redoes
 * only the work they cover. The included binding is invalidated, given the lifecycle owner and
 * bound along with this one. Its retry click comes back through onRetryClick, which asks the view
 * model for a forced fetch.
 */
package app.binding;

public final class CategoryBinding extends CategoryBindingBase implements app.binding.callback.RetryClickListener.Listener {

    @androidx.annotation.Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @androidx.annotation.Nullable
    public static final android.util.SparseIntArray sViewsWithIds;

    @androidx.annotation.NonNull
    public final androidx.appcompat.widget.AppCompatImageView mboundView1;

    @androidx.annotation.Nullable
    public final app.binding.callback.RetryClickListener retryListener;
    /**
     * Pending work as bits: 0x1 means the UI state flow emitted, 0x2 the included layout changed,
     * 0x4 the view model was replaced and 0x8 a full rebind. Bits 0x10 and 0x20 are set only on
     * the local copy inside executeBindings.
     */
    public long mDirtyFlags;

    static {
        // View slot 0, the root, contains one included layout, which mapBindings stores at index 2
        // of the bindings array. The size 6 matches the array size passed to mapBindings.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(6);
        sIncludes.setIncludes(0
            , new String[] {"content_no_internet"}
            , new int[] {2}
            , new int[] {2131558495}
        );
        // Maps view ids to the fixed slots 3 to 5 of the bindings array. The constructor reads
        // slots 4 and 5; it does not read slot 3.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(2131362943, 3);
        sViewsWithIds.put(2131362733, 4);
        sViewsWithIds.put(2131362886, 5);
    }

    public CategoryBinding(@androidx.annotation.NonNull android.view.View root, @androidx.annotation.Nullable androidx.databinding.DataBindingComponent bindingComponent) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private CategoryBinding(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        super(bindingComponent, root, (app.binding.CallbackLayoutBinding) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (com.fenreria.sdk.interactive.InteractiveAdView) bindings[5]
 );
        // -1 sets every bit until invalidateAll, called at the end of this constructor, replaces
        // the value with only the full-rebind bit.
        this.mDirtyFlags = -1L;
        // Attaches the included layout binding to this one, so it is bound as part of this
        // binding.
        setContainedBinding(this.noInternetContent);
        ((androidx.constraintlayout.widget.ConstraintLayout) bindings[0]).setTag(null);
        this.mboundView1 = (androidx.appcompat.widget.AppCompatImageView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // listeners
        this.retryListener = new app.binding.callback.RetryClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // Assigns instead of ORing, so only the 0x8 full-rebind bit is left. The 0xd masks
                // in executeBindings also contain 0x8, so every block runs on the next pass.
                mDirtyFlags = 8L;
        }
        // The included binding is invalidated too, so its own bindings rerun when
        // executeBindingsOn reaches it.
        noInternetContent.invalidateAll();
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included layout counts as pending here, because executeBindings also
        // runs it.
        if (noInternetContent.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 5 is handled. Any other id returns false and leaves all state
        // unchanged, and a value of the wrong type fails the cast with ClassCastException.
        if (5 == variableId) {
            setViewModel((com.syderex.lorrovia.ui.category.CategoryViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public final void setViewModel(@androidx.annotation.Nullable com.syderex.lorrovia.ui.category.CategoryViewModel ViewModel) {
        // The view model is stored before the 0x4 bit is set, so the rebind reads the new
        // instance. Null is accepted and leads to the image being hidden.
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    public final void setLifecycleOwner(@androidx.annotation.Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        noInternetContent.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public final boolean onFieldChange(int localFieldId, java.lang.Object object, int fieldId) {
        // Local field 0 is the view model's UI state flow, registered in executeBindings, and
        // local field 1 is the included layout. Returning true tells the caller that a rebind is
        // needed.
        switch (localFieldId) {
            case 0 :
                kotlinx.coroutines.flow.StateFlow viewModelUiState = (kotlinx.coroutines.flow.StateFlow) object;
                if (fieldId == 0) {
                    synchronized(this) {
                            mDirtyFlags |= 0x1L;
                    }
                    return true;
                }
                return false;
            case 1 :
                app.binding.CallbackLayoutBinding noInternet = (app.binding.CallbackLayoutBinding) object;
                return onChangeNoInternetContent(fieldId);
        }
        return false;
    }

    public final boolean onChangeNoInternetContent(int fieldId) {
        // Only fieldId 0 sets bit 0x2. That bit lies outside the 0xd and 0x8 masks, so on its own
        // it leads only to the executeBindingsOn call at the end of executeBindings.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        int viewModelUiStateIsCrackedStateViewVISIBLEViewGONE = 0;
        com.syderex.lorrovia.ui.category.CategoryViewModel viewModel = this.viewModel;
        kotlinx.coroutines.flow.StateFlow viewModelUiState = null;
        app.state.UiState viewModelUiStateGetValue = null;
        boolean viewModelUiStateIsCrackedState = false;

        synchronized(this) {
            // The flags are copied and cleared under the lock, so changes that arrive during
            // binding set fresh bits for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Mask 0xd covers a flow emission (0x1), a new view model (0x4) or a full rebind (0x8).
        if ((dirtyFlags & 0xdL) != 0) {



                if (viewModel != null) {
                    viewModelUiState = viewModel.getUiState();
                }
                // Registers the current flow in local slot 0, so later emissions come back through
                // onFieldChange case 0 and set bit 0x1.
                androidx.databinding.ViewDataBindingKtx.updateStateFlowRegistration(this, 0, viewModelUiState);


                if (viewModelUiState != null) {
                    viewModelUiStateGetValue = (app.state.UiState) viewModelUiState.getValue();
                }


                // instanceof is false for null, so a missing view model, flow or value counts as
                // not being in CrackedState.
                viewModelUiStateIsCrackedState = (viewModelUiStateGetValue) instanceof app.state.UiState.CrackedState;
            // Records the branch taken as bit 0x20 or 0x10 on the local copy of the flags only.
            if((dirtyFlags & 0xdL) != 0) {
                if(viewModelUiStateIsCrackedState) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }


                // For example, a CrackedState value gives View.VISIBLE, while any other value, or
                // null, gives View.GONE.
                viewModelUiStateIsCrackedStateViewVISIBLEViewGONE = ((viewModelUiStateIsCrackedState) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // Runs only on a full rebind: it attaches the retry listener to the included layout and
        // starts loadGif on the image with argument 0.
        if ((dirtyFlags & 0x8L) != 0) {

            this.noInternetContent.setOnClick(this.retryListener);
            app.ui.BindingAdaptersKt.loadGif(this.mboundView1, 0);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // Applies the visibility computed above whenever the state, the view model or a full
            // rebind triggered this pass.
            this.mboundView1.setVisibility(viewModelUiStateIsCrackedStateViewVISIBLEViewGONE);
        }
        // Runs the included layout's pending bindings after this binding's own work, on every
        // pass.
        executeBindingsOn(noInternetContent);
    }

    @Override
    public final void onRetryClick(int sourceId) {
        // The field is read once, so the null check and the calls below use the same instance.
        // sourceId is not examined.
        com.syderex.lorrovia.ui.category.CategoryViewModel viewModel = this.viewModel;
        // retry is ignored while the view model is already in that state
        if (viewModel != null && !(viewModel.getUiState().getValue() instanceof app.state.UiState.CrackedState)) {
            // Sent from the view model's scope, so it is cancelled when the view model is cleared.
            app.events.ViewModelUtilsKt.sendToChannel(viewModel, viewModel.getFetchRequests(), com.syderex.lorrovia.ui.category.CategoryViewModel.FetchMode.FORCE);
        }
    }
}
