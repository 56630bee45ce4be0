/*
 * Binds a dialog layout made of an icon, a title and a subtitle, and turns taps into actions on an
 * OverlayViewModel: the title sends Start and the subtitle sends Stop. Two ClickListener instances
 * carry callback ids 1 and 2, and onClick switches on those ids to pick the action. The view model
 * is read only at click time. executeBindings works only after a full invalidation, when it loads
 * a warning drawable into the icon and attaches both listeners.
 */
package app.binding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingComponent;

import com.syderex.lorrovia.R;
import com.syderex.lorrovia.ui.dialog.overlay.OverlayViewModel;
import com.telterel.baselibrary.widgets.AlphaTextView;
import com.telterel.baselibrary.widgets.RippleTextView;

import app.events.ViewModelUtilsKt;
import app.ui.BindingAdaptersKt;
import app.binding.callback.ClickListener;

public final class OverlayDialogBindingImpl extends OverlayDialogBindingBase implements ClickListener.Callback {
    @NonNull
    public final AppCompatImageView iconView;
    @NonNull
    public final AlphaTextView titleView;
    @NonNull
    public final RippleTextView subtitleView;
    public long mDirtyFlags;
    @Nullable
    public final ClickListener firstClickListener;
    @Nullable
    public final ClickListener secondClickListener;

    public OverlayDialogBindingImpl(@NonNull View root, @Nullable DataBindingComponent bindingComponent) {
        // Four binding slots: 0 is the root LinearLayoutCompat, 1 the icon, 2 the title and 3 the
        // subtitle; there are no includes and no views found by id alone.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, (IncludedLayouts) null, (SparseIntArray) null));
    }

    private OverlayDialogBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        this.mDirtyFlags = -1L;
        ((LinearLayoutCompat) bindings[0]).setTag((Object) null);
        this.iconView = (AppCompatImageView) bindings[1];
        this.iconView.setTag((Object) null);
        this.titleView = (AlphaTextView) bindings[2];
        this.titleView.setTag((Object) null);
        this.subtitleView = (RippleTextView) bindings[3];
        this.subtitleView.setTag((Object) null);
        this.setRootTag(root);
        // Ids 1 and 2 must match the cases in onClick. In executeBindings the title receives id 1
        // and the subtitle receives id 2.
        this.firstClickListener = new ClickListener(this, 1);
        this.secondClickListener = new ClickListener(this, 2);
        this.invalidateAll();
    }

    @Override
    public final void onClick(int callbackId) {
        boolean viewModelNotNull;
        OverlayViewModel viewModel1;
        // Each branch rereads viewModel and skips the send when it is null, so taps made before
        // setViewModel are dropped.
        switch (callbackId) {
            case 1:
                viewModel1 = this.viewModel;
                viewModelNotNull = viewModel1 != null;
                if (viewModelNotNull) {
                    ViewModelUtilsKt.sendToChannel(viewModel1, viewModel1.events, OverlayViewModel.Action.Start.INSTANCE);
                }
                break;
            case 2:
                viewModel1 = this.viewModel;
                viewModelNotNull = viewModel1 != null;
                if (viewModelNotNull) {
                    ViewModelUtilsKt.sendToChannel(viewModel1, viewModel1.events, OverlayViewModel.Action.Stop.INSTANCE);
                }
            default:
        }

    }

    @Override
    public final void setViewModel(@Nullable OverlayViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }

        this.notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        Drawable value = null;

        // Bit 2 is set only by invalidateAll. Bit 1, set by setViewModel, triggers nothing here
        // because no view shows view-model data.
        if ((dirtyFlags & 2) != 0L) {
            // The drawable is resolved with the icon's own context through AppCompatResources and
            // then handed to loadNormalDrawable.
            value = AppCompatResources.getDrawable(this.iconView.getContext(), R.drawable.ic_warning);
            BindingAdaptersKt.loadNormalDrawable(this.iconView, value);
            BindingAdapters.setDebounceClick(this.firstClickListener, this.titleView);
            BindingAdapters.setDebounceClick(this.secondClickListener, this.subtitleView);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2L;
        }

        this.requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so a field change never marks anything dirty.
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, @Nullable Object variable) {
        // Any id other than 5 is refused with false, which tells the caller the variable does not
        // belong to this layout.
        if (5 == variableId) {
            this.setViewModel((OverlayViewModel) variable);
            return true;
        } else {
            return false;
        }
    }
}
