/*
 * Binds a screen made of a title, a ripple button, a GIF icon, a list, an ad view and an included
 * no-internet layout to a PrankSoundViewModel. The sound-state StateFlow is local field 0 and the
 * included binding is field 1. Their changes set dirty bits 1 and 2, setViewModel sets bit 4 and
 * invalidateAll sets bit 8. executeBindings shows the icon only while the state value is a
 * CrackedState and shows the category name as the title. After a full invalidation it also wires
 * the button to an Idle event and the included layout's retry to a forced fetch.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewDataBindingKtx;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelKt;
import androidx.recyclerview.widget.RecyclerView;

import com.fenreria.sdk.interactive.InteractiveAdView;
import com.syderex.lorrovia.R;
import com.syderex.lorrovia.ui.sound.PrankSoundViewModel;
import com.telterel.baselibrary.widgets.RippleImageView;

import app.events.ViewModelUtilsKt;
import app.ui.BindingAdaptersKt;
import app.binding.callback.ClickListener;
import app.binding.callback.RetryClickListener;
import app.state.UiState;
import kotlinx.coroutines.flow.StateFlow;

public final class PrankSoundBindingImpl extends PrankSoundBindingBase implements ClickListener.Callback, RetryClickListener.Listener {

    @Nullable
    public static final IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    @NonNull
    public final RippleImageView rippleImageView;
    @NonNull
    public final AppCompatImageView iconView;
    public long mDirtyFlags;
    @Nullable
    public final ClickListener firstClickListener;
    @Nullable
    public final RetryClickListener secondClickListener;

    static {
        // Seven binding slots: 0 root, 1 title, 2 ripple button, 3 icon, 4 included layout, 5
        // recycler view, 6 ad view.
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        // The included content_no_internet layout sits under slot 0, and its binding is stored at
        // slot 4.
        sIncludes.setIncludes(0,
                new String[]{"content_no_internet"},
                new int[]{4},
                new int[]{R.layout.content_no_internet});
        // Views that have an id but no binding expressions are located by id and placed in slots 5
        // and 6.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.recycler_view, 5);
        sViewsWithIds.put(R.id.adView, 6);
    }

    public PrankSoundBindingImpl(@NonNull View root, @Nullable DataBindingComponent bindingComponent) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private PrankSoundBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root
                , (CallbackLayoutBinding) bindings[4]
                , (RecyclerView) bindings[5]
                , (InteractiveAdView) bindings[6]
                , (TextView) bindings[1]
        );
        this.mDirtyFlags = -1L;
        // Marks the included binding as contained by this one, so its rebind requests are routed
        // through this binding.
        this.setContainedBinding(this.contentBinding);
        ((ConstraintLayout) bindings[0]).setTag((Object) null);
        this.rippleImageView = (RippleImageView) bindings[2];
        this.rippleImageView.setTag((Object) null);
        this.iconView = (AppCompatImageView) bindings[3];
        this.iconView.setTag((Object) null);
        // titleView arrived through the base constructor from slot 1, so only its tag is cleared
        // here.
        this.titleView.setTag((Object) null);
        this.setRootTag(root);
        this.firstClickListener = new ClickListener(this, 1);
        // This listener is handed to the included layout in executeBindings; the id 2 reaches
        // onRetryClick as sourceId, which that method does not check.
        this.secondClickListener = new RetryClickListener(this, 2);
        this.invalidateAll();
    }

    @Override
    public final void onClick(int callbackId) {
        PrankSoundViewModel viewModel = this.viewModel;
        boolean viewModelNotNull = viewModel != null;
        if (viewModelNotNull) {
            // The callback id is ignored, so every tap on the ripple button sends Idle through the
            // view model's event channel.
            ViewModelUtilsKt.sendToChannel(viewModel, viewModel.getEventChannel(), PrankSoundViewModel.UiEvent.Idle.INSTANCE);
        }

    }

    @Override
    public final void onRetryClick(int sourceId) {
        PrankSoundViewModel viewModel = this.viewModel;
        boolean viewModelNotNull = viewModel != null;
        if (viewModelNotNull) {
            StateFlow state = viewModel.getSoundState();
            // A forced fetch is skipped while the state is a CrackedState. Any other value,
            // including a null value, sends FORCE to the fetch trigger.
            if (!(state.getValue() instanceof UiState.CrackedState)) {
                ViewModelUtilsKt.sendToChannel(viewModel, viewModel.getFetchTrigger(), PrankSoundViewModel.FetchMode.FORCE);
            }
        }
    }

    @Override
    public final void setViewModel(@Nullable PrankSoundViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // Bit 4 falls inside both the 13 and 12 masks in executeBindings, so a new model
            // refreshes the flow registration, the icon visibility and the title.
            this.mDirtyFlags |= 4L;
        }
        this.notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                // Local field 0 is the flow registered in executeBindings; a change reported with
                // fieldId 0 marks bit 1.
                return this.onChangeSoundState((StateFlow) object, fieldId);
            case 1:
                CallbackLayoutBinding changedBinding = (CallbackLayoutBinding) object;
                return this.onChangeContentBinding(fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeSoundState(StateFlow state, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1L;
            }
            return true;
        } else {
            return false;
        }
    }

    public final boolean onChangeContentBinding(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 2L;
            }
            return true;
        } else {
            return false;
        }
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        boolean isGone = true;
        StateFlow state = null;
        PrankSoundViewModel viewModel = this.viewModel;

        int isVisibility = 0;
        // Mask 13 covers bits 1, 4 and 8: a new state value, a new view model or a full
        // invalidation. Example: when only the flow emits, bit 1 is set, 1 & 13 is nonzero and
        // visibility is recomputed, while the title (mask 12) is left alone.
        if ((dirtyFlags & 13L) != 0L) {
            if (viewModel != null) {
                state = viewModel.getSoundState();
            }

            // This runs even when state is null, which drops any earlier flow registration so a
            // previous view model's flow stops triggering rebinds.
            ViewDataBindingKtx.updateStateFlowRegistration(this, 0, state);

            UiState stateValue;

            if (state != null) {
                stateValue = (UiState) state.getValue();
            } else {
                stateValue = null;
            }

            // A null model, a null flow or a null value all give false here, so the icon ends up
            // GONE.
            isGone = stateValue instanceof UiState.CrackedState;
            dirtyFlags |= (isGone) ? 32 : 16;
            isVisibility = isGone ? View.VISIBLE : View.GONE;
        }

        String title = null;
        if ((dirtyFlags & 12) != 0L) {
            if (viewModel != null) {
                title = viewModel.getCategoryName();
            }
        }

        // Bit 8 comes only from invalidateAll, so the listeners and the GIF load are set once per
        // full invalidation rather than on every state change.
        if ((dirtyFlags & 8) != 0L) {
           this.contentBinding.setOnClick(this.secondClickListener);
            BindingAdapters.setDebounceClick(this.firstClickListener, this.rippleImageView);
            BindingAdaptersKt.loadGif(this.iconView, 0);
        }

        if ((dirtyFlags & 13) != 0L) {
            this.iconView.setVisibility(isVisibility);
        }
        if ((dirtyFlags & 12) != 0L) {
            TextViewBindingAdapter.setText(this.titleView, title);
        }

       // Runs the included layout's pending bindings after this binding's own, including the retry
       // listener just handed to it.
       executeBindingsOn(this.contentBinding);
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }

       // Pending work in the included binding also counts as pending for this binding.
       return this.contentBinding.hasPendingBindings();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 8L;
        }
       // Invalidating the child too makes a full rebind cover the included layout.
       this.contentBinding.invalidateAll();
        this.requestRebind();
    }

    @Override
    public final boolean setVariable(int variableId, @Nullable Object variable) {
        if (5 == variableId) {
            this.setViewModel((PrankSoundViewModel) variable);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public final void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
       // Passed down so the included layout's lifecycle-aware bindings use the same owner.
       this.contentBinding.setLifecycleOwner(lifecycleOwner);
    }

}
