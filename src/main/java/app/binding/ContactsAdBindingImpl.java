/*
 * Binds the contact screen layout to a ContactViewModel. It maps the inflated views and the
 * included no-internet layout into slots, attaches click handlers once, and restyles the confirm
 * and cancel buttons from the view model's refreshingState flow. Changes are tracked as bits in
 * mDirtyFlags: 0x1 for the included binding, 0x2 for a refreshingState emission, 0x4 for a new
 * view model and 0x8 for a full rebind. setViewModel, onFieldChange and invalidateAll set these
 * bits, and executeBindings consumes them. Clicks arrive through onClick and onRetryClick, which
 * read the view model at click time and either write its refreshing flow or send it events.
 */
package app.binding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewDataBindingKtx;
import androidx.databinding.adapters.ViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import app.events.ViewModelUtilsKt;
import app.binding.callback.ClickListener;
import app.binding.callback.RetryClickListener;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import com.fenreria.sdk.interactive.InteractiveAdView;
import com.syderex.lorrovia.ui.create_contact.contacts.ContactViewModel;
import com.syderex.lorrovia.widgets.NonSwipeAbleViewPager;
import com.telterel.baselibrary.widgets.AlphaTextView;
import com.telterel.baselibrary.widgets.RippleTextView;

public final class ContactsAdBindingImpl extends ContactFragmentBindingBase implements ClickListener.Callback, RetryClickListener.Listener  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    // views
    @NonNull
    public final AlphaTextView mboundView5;
    // listeners
    @Nullable
    public final ClickListener mCallback2;
    @Nullable
    public final ClickListener mCallback4;
    @Nullable
    public final RetryClickListener mCallback3;
    @Nullable
    public final ClickListener mCallback1;
    @Nullable
    public final ClickListener mCallback5;
    // state
    public long mDirtyFlags = -1L;
    static {
        // There are fourteen slots: slot 0 is the root, slots 1 to 5 are tagged views, slot 6
        // holds the included no-internet binding placed inside slot 3's container, and slots 7 to
        // 13 are views found by id.
        sIncludes = new ViewDataBinding.IncludedLayouts(14);
        sIncludes.setIncludes(3, 
            new String[] {"content_no_internet"},
            new int[] {6},
            new int[] {2131558495});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131362943, 7);
        sViewsWithIds.put(2131362977, 8);
        sViewsWithIds.put(2131362738, 9);
        sViewsWithIds.put(2131362224, 10);
        sViewsWithIds.put(2131362737, 11);
        sViewsWithIds.put(2131362399, 12);
        sViewsWithIds.put(2131362886, 13);
    }

    public ContactsAdBindingImpl(@NonNull View root, @Nullable final DataBindingComponent bindingComponent) {
        // mapBindings walks the view tree once and returns the 14-slot array, which the private
        // constructor casts into typed fields.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private ContactsAdBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 
            (FrameLayout) bindings[10], 
            (FrameLayout) bindings[3], // emptyContainer 
            (CallbackLayoutBinding) bindings[6], // contentNoInternet 
            (LinearLayoutCompat) bindings[12], 
            (RecyclerView) bindings[11], 
            (RecyclerView) bindings[9], 
            (InteractiveAdView) bindings[13], 
            (AlphaTextView) bindings[4], // textView 
            (RippleTextView) bindings[2], // cancelButton 
            (RippleTextView) bindings[1], // confirmButton 
            (NonSwipeAbleViewPager) bindings[8]
            );

        // Clears the layout tags used to locate these views, now that the views are held in
        // fields.
        this.footerContainer.setTag(null);
        // Makes this binding the container of the included no-internet binding.
        setContainedBinding(this.includedBinding);
        ((ConstraintLayout) bindings[0]).setTag(null);
        this.mboundView5 = (AlphaTextView) bindings[5];
        this.mboundView5.setTag(null);
        this.addButton.setTag(null);
        this.cancelButton.setTag(null);
        this.confirmButton.setTag(null);
        setRootTag(root);
        // listeners
        mCallback2 = new ClickListener(this, 2);
        // These listeners carry source ids that onClick switches on (1 confirm, 2 cancel, 4 add
        // button, 5 the slot 5 view); the listener with id 3 is the retry listener, which goes to
        // onRetryClick.
        mCallback4 = new ClickListener(this, 4);
        mCallback3 = new RetryClickListener(this, 3);
        mCallback1 = new ClickListener(this, 1);
        mCallback5 = new ClickListener(this, 5);
        // Starts with the full-rebind flag, so the first executeBindings attaches the listeners
        // and styles both buttons.
        invalidateAll();
    }

    @Override
    public final boolean hasPendingBindings() {
        // Pending work exists if any local flag is set or if the included binding still has
        // pending bindings of its own.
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
                // Assigns rather than ORs, because 0x8 alone covers everything: executeBindings
                // treats it as the listener flag and also as part of the 0xe view model mask.
                mDirtyFlags = 8L;
        }
        // The include is invalidated too, so a full rebind of this layout also rebinds the
        // no-internet content.
        includedBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public final boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only variable id 5 is handled; any other id returns false, so the caller knows this
        // layout has no such variable.
        if (5 == variableId) {
            setViewModel((ContactViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public final void setViewModel(@Nullable ContactViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // 0x4 falls inside the 0xe mask, so the next executeBindings re-reads refreshingState
            // from the new view model and moves the flow registration to it.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the included binding and field 1 is the refreshingState flow registered
        // in executeBindings. Only fieldId 0, a whole-object change, marks anything dirty; other
        // field ids return false.
        switch (localFieldId) {
            case 0 :
                return onChangeEmptyContainer(((CallbackLayoutBinding) object), fieldId);
            case 1 : {
                StateFlow refreshingState = (StateFlow) object;
                return onStateChangedRefreshingState(fieldId);
            }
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
    public final boolean onStateChangedRefreshingState(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // An emission sets 0x2, which makes the next pass re-read the flow's current
                    // value and restyle the buttons without reattaching listeners.
                    mDirtyFlags |= 0x2L;
                    return true;
            }
        }
        return false;
    }

    @Override
    public final void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so the included binding observes with the same lifecycle as this one; the flow
        // registration made in executeBindings also relies on the owner set here.
        includedBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared under the lock, so a change that arrives during binding
        // sets fresh bits and schedules another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ContactViewModel viewModel = this.viewModel;
        // 0xe covers a flow emission (0x2), a new view model (0x4) and a full rebind (0x8); a
        // change to only the included binding (0x1) skips all button work.
        long viewModelDirty = dirtyFlags & 0xeL;
        Drawable cancelButtonBackground = null;
        Drawable confirmButtonBackground;
        int confirmButtonTextColor;
        int cancelButtonTextColor;

        if (viewModelDirty != 0L) {
            // read viewModel != null ? viewModel.refreshingState : null
            StateFlow<Boolean> viewModelRefreshingState;
            if (viewModel != null) {
                viewModelRefreshingState = viewModel.refreshingState;
            } else {
                viewModelRefreshingState = null;
            }
            // Observes the current view model's flow under local id 1, replacing any flow observed
            // before; with a null view model the registration is cleared.
            ViewDataBindingKtx.updateStateFlowRegistration(this, 1, viewModelRefreshingState);
            // safeUnbox turns a missing view model, flow or value into false, so with no view
            // model the screen shows the not-refreshing style: cancel gets the background drawable
            // and confirm has none.
            boolean refreshing = ViewDataBinding.safeUnbox(viewModelRefreshingState != null ? (Boolean) viewModelRefreshingState.getValue() : null);
            if (viewModelDirty != 0L) {
                if (refreshing) {
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x80L;
                        dirtyFlags |= 0x200L;
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x40L;
                        dirtyFlags |= 0x100L;
                        dirtyFlags |= 0x400L;
                }
            }
            // the selected button gets the background drawable and the swapped text color
            confirmButtonBackground = refreshing ? AppCompatResources.getDrawable(this.confirmButton.getContext(), 2131230999) : null;
            confirmButtonTextColor = refreshing ? ViewDataBinding.getColorFromResource(this.confirmButton, 2131100405)
                    : ViewDataBinding.getColorFromResource(this.confirmButton, 2131099758);
            cancelButtonTextColor = refreshing ? ViewDataBinding.getColorFromResource(this.cancelButton, 2131099758)
                    : ViewDataBinding.getColorFromResource(this.cancelButton, 2131100405);
            // Example: when refreshing is true, confirm gets the drawable and cancel gets a null
            // background; when it is false, both are reversed, and the two text color resources
            // trade places between the buttons in the same way.
            if (!refreshing) {
                cancelButtonBackground = AppCompatResources.getDrawable(this.cancelButton.getContext(), 2131230999);
            }
        } else {
            // These defaults are never applied, because the block that writes button styles checks
            // the same 0xe mask that failed here.
            confirmButtonTextColor = 0;
            confirmButtonBackground = null;
            cancelButtonTextColor = 0;
        }
        // Handlers are attached only on a full rebind. They read the view model when clicked.
        if ((dirtyFlags & 0x8L) != 0) {
            // The include's retry button routes to onRetryClick, while the other four views use
            // debounced clicks that route to onClick with ids 5, 4, 2 and 1.
            this.includedBinding.setOnClick(this.mCallback3);
            BindingAdapters.setDebounceClick(mCallback5, this.mboundView5);

            BindingAdapters.setDebounceClick(mCallback4, this.addButton);

            BindingAdapters.setDebounceClick(mCallback2, this.cancelButton);

            BindingAdapters.setDebounceClick(mCallback1, this.confirmButton);

        }
        if ((dirtyFlags & 0xeL) != 0) {
            ViewBindingAdapter.setBackground(this.cancelButton, cancelButtonBackground);
            this.cancelButton.setTextColor(cancelButtonTextColor);
            ViewBindingAdapter.setBackground(this.confirmButton, confirmButtonBackground);
            this.confirmButton.setTextColor(confirmButtonTextColor);
        }
        // The include's pending bindings run after this layout's on every pass, including passes
        // where only its own 0x1 flag was set.
        ViewDataBinding.executeBindingsOn(includedBinding);
    }
    // Listener Stub Implementations
    @Override
    public final void onClick(int sourceId) {
        ContactViewModel viewModel = null;
        boolean viewModelJavaLangObjectNull = false;
        // Ids 1 and 2 write the view model's refreshing flow (true for confirm, false for cancel);
        // ids 4 and 5 both send the same Idle event on its events channel. With no view model set,
        // every click does nothing.
        switch(sourceId) {
            case 1: {
                viewModel = this.viewModel;
                if (((viewModel) != (null))) {
                    MutableStateFlow<Boolean> viewModelRefreshing;
                    Object viewModelRefreshingGetValue;
                    // retry until the compare-and-set to true succeeds
                    do {
                        viewModelRefreshing = viewModel.refreshing;
                        viewModelRefreshingGetValue = viewModelRefreshing.getValue();
                        ((Boolean) viewModelRefreshingGetValue).booleanValue();
                    } while (!viewModelRefreshing.compareAndSet((Boolean) viewModelRefreshingGetValue, Boolean.TRUE));
                }
                break;
            }
            case 2: {
                viewModel = this.viewModel;
                if (((viewModel) != (null))) {
                    MutableStateFlow<Boolean> viewModelRefreshing;
                    Object viewModelRefreshingGetValue;
                    // retry until the compare-and-set to false succeeds
                    do {
                        viewModelRefreshing = viewModel.refreshing;
                        viewModelRefreshingGetValue = viewModelRefreshing.getValue();
                        ((Boolean) viewModelRefreshingGetValue).booleanValue();
                    } while (!viewModelRefreshing.compareAndSet((Boolean) viewModelRefreshingGetValue, Boolean.FALSE));
                }
                break;
            }
            case 4: {
                viewModel = this.viewModel;
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    ViewModelUtilsKt.sendToChannel(viewModel, viewModel.events, ContactViewModel.ViewEvent.Idle.INSTANCE);
                }
                break;
            }
            case 5: {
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
            // The source id is not checked; the only retry source here is the included no-internet
            // layout, and a retry asks a non-null view model for a manual refresh.
            ContactViewModel viewModel = this.viewModel;
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {
                viewModel.onManualRefresh();
            }
        }
    }
}
