/*
 * Binds the time picker dialog by wiring a cancel button and a confirm button to click listeners
 * and coloring the cancel button from the view model's boolean picking state flow. Setting the
 * view model or a flow emission sets mDirtyFlags and requests a rebind. executeBindings consumes
 * the bits, registers the flow again and applies the color. Both clicks come back to onClick by
 * source id, which sends a Start or Stop action into the view model's events channel.
 */
package app.binding;

public final class TimePickerBinding extends TimePickerBindingBase implements app.binding.callback.ClickListener.Callback {

    @androidx.annotation.Nullable
    public static final android.util.SparseIntArray sViewsWithIds;

    @androidx.annotation.Nullable
    public final app.binding.callback.ClickListener cancelListener;

    @androidx.annotation.Nullable
    public final app.binding.callback.ClickListener confirmListener;
    /**
     * Bits: 0x1 means the picking state emitted, 0x2 the view model was replaced and 0x4 a full
     * rebind. Bits 0x8 and 0x10 are set only on the local copy in executeBindings.
     */
    public long mDirtyFlags;

    static {
        // Maps ids to slots 3 to 5. Of these, only slot 5, the picker, is passed to the base
        // constructor.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(2131362943, 3);
        sViewsWithIds.put(2131362916, 4);
        sViewsWithIds.put(2131362879, 5);
    }

    public TimePickerBinding(@androidx.annotation.NonNull android.view.View root, @androidx.annotation.Nullable androidx.databinding.DataBindingComponent bindingComponent) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }

    private TimePickerBinding(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        // The two buttons come from bound slots 1 and 2, not from id slots, which is why their
        // tags are cleared below.
        super(bindingComponent, root
            , (com.syderex.lorrovia.widgets.wheel.SingleDateAndTimePicker) bindings[5]
            , (com.telterel.baselibrary.widgets.RippleTextView) bindings[2]
            , (com.telterel.baselibrary.widgets.RippleTextView) bindings[1]
            );
        this.mDirtyFlags = -1L;
        ((androidx.constraintlayout.widget.ConstraintLayout) bindings[0]).setTag(null);
        this.confirmButton.setTag(null);
        this.cancelButton.setTag(null);
        setRootTag(root);
        // listeners
        this.cancelListener = new app.binding.callback.ClickListener(this, 1);
        this.confirmListener = new app.binding.callback.ClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // Only the full-rebind bit remains, and the 0x7 masks include it, so every block
                // of the next pass runs.
                mDirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 5 is handled. Other ids return false and change nothing.
        if (5 == variableId) {
            setViewModel((com.syderex.lorrovia.ui.dialog.time_picker.TimePickerViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public final void setViewModel(@androidx.annotation.Nullable com.syderex.lorrovia.ui.dialog.time_picker.TimePickerViewModel ViewModel) {
        // Stored before the 0x2 bit and the rebind request, so the next pass reads the new view
        // model. Null is allowed.
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, java.lang.Object object, int fieldId) {
        // Only local field 0, the picking state flow, is registered. fieldId 0 sets 0x1, so the
        // next pass reads the value again.
        switch (localFieldId) {
            case 0 :
                kotlinx.coroutines.flow.StateFlow viewModelPickingState = (kotlinx.coroutines.flow.StateFlow) object;
                if (fieldId == 0) {
                    synchronized(this) {
                            mDirtyFlags |= 0x1L;
                    }
                    return true;
                }
                return false;
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        int viewModelIsPickingCancelButtonAndroidColorBlackMboundView1AndroidColorBlack = 0;
        com.syderex.lorrovia.ui.dialog.time_picker.TimePickerViewModel viewModel = this.viewModel;
        kotlinx.coroutines.flow.StateFlow<java.lang.Boolean> viewModelPickingState = null;
        java.lang.Boolean viewModelPickingStateGetValue = null;
        boolean viewModelIsPicking = false;

        synchronized(this) {
            // Copies and clears the flags under the lock, so emissions arriving mid-pass set bits
            // for the following pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Mask 0x7 covers a flow emission, a new view model or a full rebind.
        if ((dirtyFlags & 0x7L) != 0) {



                if (viewModel != null) {
                    viewModelPickingState = viewModel.pickingState;
                }
                // Registers the current flow in slot 0, so later emissions reach onFieldChange
                // case 0.
                androidx.databinding.ViewDataBindingKtx.updateStateFlowRegistration(this, 0, viewModelPickingState);


                if (viewModelPickingState != null) {
                    viewModelPickingStateGetValue = (java.lang.Boolean) viewModelPickingState.getValue();
                }


                // safeUnbox turns null into false, so with no view model or value, the state
                // counts as not picking.
                viewModelIsPicking = androidx.databinding.ViewDataBinding.safeUnbox(viewModelPickingStateGetValue);
            if((dirtyFlags & 0x7L) != 0) {
                if(viewModelIsPicking) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }


                // text color of the cancel button follows the picking state
                viewModelIsPickingCancelButtonAndroidColorBlackMboundView1AndroidColorBlack = ((viewModelIsPicking) ? (getColorFromResource(cancelButton, 2131100405)) : (getColorFromResource(cancelButton, 2131099758)));
        }
        if ((dirtyFlags & 0x4L) != 0) {

            // Runs only on a full rebind: both listeners are attached through setDebounceClick,
            // listener first and then view.
            app.binding.BindingAdapters.setDebounceClick(this.confirmListener, this.confirmButton);
            app.binding.BindingAdapters.setDebounceClick(this.cancelListener, this.cancelButton);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // Runs after the listener block, so the first pass both wires the button and colors
            // it.
            this.cancelButton.setTextColor(viewModelIsPickingCancelButtonAndroidColorBlackMboundView1AndroidColorBlack);
        }
    }

    @Override
    public final void onClick(int sourceId) {
        // The field is read once, so the null check and the send use the same instance.
        com.syderex.lorrovia.ui.dialog.time_picker.TimePickerViewModel viewModel = this.viewModel;

        // Source 1 is the cancel listener on cancelButton and source 2 the confirm listener on
        // confirmButton. Any other id does nothing.
        switch(sourceId) {
            case 1: {
                // The first button (the base's cancelButton) sets the picked time, and only while
                // a nonzero time is picked. The second one below closes without that gate.
                if (viewModel != null && viewModel.pickingState.getValue()) {
                    app.events.ViewModelUtilsKt.sendToChannel(viewModel, viewModel.events, com.syderex.lorrovia.ui.dialog.time_picker.TimePickerViewModel.Action.Start.INSTANCE);
                }
                break;
            }
            case 2: {
                // Sends Action.Stop whenever a view model is set, without checking the picking
                // state.
                if (viewModel != null) {
                    app.events.ViewModelUtilsKt.sendToChannel(viewModel, viewModel.events, com.syderex.lorrovia.ui.dialog.time_picker.TimePickerViewModel.Action.Stop.INSTANCE);
                }
                break;
            }
        }
    }
}
