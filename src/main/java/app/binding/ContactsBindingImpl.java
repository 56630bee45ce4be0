/*
 * Maps a contact row layout into eleven slots, attaches click handlers on a full rebind and
 * forwards clicks to a ContactViewModel. Dirty bits are 0x1 for the included binding, 0x2 for a
 * new view model and 0x4 for a full rebind. Only 0x4 triggers view work in executeBindings, and
 * after that the include always runs its own bindings.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import app.events.ViewModelUtilsKt;
import app.binding.callback.ClickListener;
import app.binding.callback.RetryClickListener;
import com.syderex.lorrovia.ui.create_contact.contacts.ContactViewModel;
import com.telterel.baselibrary.widgets.AlphaTextView;

/**
 * Binds a contact row whose right container holds the no-internet include. Two click sources and
 * one retry source all act on the view model, which is read at click time.
 */
public final class ContactsBindingImpl extends ContactItemBindingBase implements ClickListener.Callback, RetryClickListener.Listener  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    // views
    @NonNull
    public final AlphaTextView mboundView3;
    // listeners
    @Nullable
    public final ClickListener mCallback3;
    @Nullable
    public final RetryClickListener mCallback1;
    @Nullable
    public final ClickListener mCallback2;
    // state
    public long mDirtyFlags = -1L;
    static {
        // Slot 0 is the root, slots 1 to 3 are tagged views, slot 4 holds the include placed in
        // slot 1's container, and slots 5 to 10 are views located by id.
        sIncludes = new ViewDataBinding.IncludedLayouts(11);
        sIncludes.setIncludes(1, 
            new String[] {"content_no_internet"},
            new int[] {4},
            new int[] {2131558495});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131362962, 5);
        sViewsWithIds.put(2131362956, 6);
        sViewsWithIds.put(2131362738, 7);
        sViewsWithIds.put(2131362224, 8);
        sViewsWithIds.put(2131362737, 9);
        sViewsWithIds.put(2131362399, 10);
    }

    public ContactsBindingImpl(@NonNull View root, @Nullable final DataBindingComponent bindingComponent) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private ContactsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 
            (FrameLayout) bindings[8], 
            (FrameLayout) bindings[1], // rightContainer 
            (CallbackLayoutBinding) bindings[4], // includedBinding 
            (AlphaTextView) bindings[2], // nameText 
            (View) bindings[6], 
            (View) bindings[5]
            );

        // Clears the layout tags used to find these views, which are now held in fields.
        this.rightContainer.setTag(null);
        setContainedBinding(this.includedBinding);
        ((MotionLayout) bindings[0]).setTag(null);
        this.mboundView3 = (AlphaTextView) bindings[3];
        this.mboundView3.setTag(null);
        this.nameText.setTag(null);
        setRootTag(root);
        // listeners
        mCallback3 = new ClickListener(this, 3);
        // Source ids 3 and 2 route to onClick and id 1 to onRetryClick; invalidateAll then
        // schedules the first pass that attaches them.
        mCallback1 = new RetryClickListener(this, 1);
        mCallback2 = new ClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public final boolean hasPendingBindings() {
        // Returns true when this binding has flags set or when the include has pending work of its
        // own.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (includedBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // Assigns the full-rebind bit, replacing any other pending bits, since 0x4 alone
                // triggers all of this binding's view work.
                mDirtyFlags = 4L;
        }
        // The include is invalidated as well, so its content is rebound in the same pass.
        includedBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public final boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only variable id 5, the view model, is accepted; other ids return false.
        if (5 == variableId) {
            this.viewModel = (ContactViewModel) variable;
            synchronized(this) {
                // The 0x2 bit is not tested in executeBindings. The handlers read the view model when
                // clicked, so a new view model needs no rebinding.
                mDirtyFlags |= 0x2L;
            }
            notifyPropertyChanged(5);
            super.requestRebind();
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            // A whole-object change of the included binding (fieldId 0) sets 0x1, which makes
            // executeBindings do nothing except run the include's bindings.
            case 0 :
                return onChangeEmptyContainer(((CallbackLayoutBinding) object), fieldId);
        }
        return false;
    }
    private boolean onChangeEmptyContainer(CallbackLayoutBinding EmptyContainer, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        // Forwarded so the included binding observes with the same lifecycle owner as this one.
        super.setLifecycleOwner(lifecycleOwner);
        includedBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared under the lock, so bits set during binding schedule
        // another pass instead of being dropped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        // Only invalidateAll sets 0x4, so listeners are attached on the first pass and after each
        // full invalidation, never on include-only (0x1) or view-model (0x2) passes.
        if ((dirtyFlags & 0x4L) != 0L) {
            //update callback to the eventHandler
            this.includedBinding.setOnClick(mCallback1);
            BindingAdapters.setDebounceClick(mCallback3, this.mboundView3);

            BindingAdapters.setDebounceClick(mCallback2, this.nameText);

        }
        // The include's bindings run on every pass, whichever bits were set.
        ViewDataBinding.executeBindingsOn(includedBinding);
    }
    // Listener Stub Implementations
    @Override
    public final void onClick(int sourceId) {
        ContactViewModel viewModel = null;
        boolean viewModelJavaLangObjectNull = false;
        // Ids 2 (name text) and 3 (slot 3 view) both send the same Idle event on the view model's
        // events channel; with no view model set, the click is dropped.
        switch(sourceId) {
            case 2: {
                viewModel = this.viewModel;
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    ViewModelUtilsKt.sendToChannel(viewModel, viewModel.events, ContactViewModel.ViewEvent.Idle.INSTANCE);
                }
                break;
            }
            case 3: {
                viewModel = this.viewModel;
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    ViewModelUtilsKt.sendToChannel(viewModel, viewModel.events, ContactViewModel.ViewEvent.Idle.INSTANCE);
                }
                break;
            }
        }
    }
    @Override
    public final void onRetryClick(int sourceId) {
        {
            // localize variables for thread safety
            boolean viewModelJavaLangObjectNull = false;
            // The source id is not checked; a retry from the include asks a non-null view model
            // for a manual refresh.
            ContactViewModel viewModel = this.viewModel;
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {
                viewModel.onManualRefresh();
            }
        }
    }
}
