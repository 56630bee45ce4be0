/*
 * Binds a dialog layout whose root LinearLayoutCompat holds one AlphaTextView, and turns a tap on
 * that text into a Retry event on the ConnectionViewModel. Dirty bit 1 marks a new view model and
 * bit 2 marks a full invalidation. executeBindings acts only on bit 2, so the click listener is
 * attached after construction or after invalidateAll, and never because of a view model change.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingComponent;

import com.syderex.lorrovia.ui.dialog.internet.ConnectionViewModel;
import com.telterel.baselibrary.widgets.AlphaTextView;

import app.events.ViewModelUtilsKt;
import app.binding.callback.ClickListener;

public final class ConnectionDialogBindingImpl extends ConnectionDialogBindingBase implements ClickListener.Callback {
    @NonNull
    public final AlphaTextView messageView;
    public long mDirtyFlags;
    @Nullable
    public final ClickListener clickListener;

    public ConnectionDialogBindingImpl(@NonNull View root, @Nullable DataBindingComponent bindingComponent) {
        // mapBindings collects two views into the array: index 0 is the root layout and index 1 is
        // the message text.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, (IncludedLayouts) null, null));
    }

    private ConnectionDialogBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        this.mDirtyFlags = -1L;
        ((LinearLayoutCompat) bindings[0]).setTag((Object) null);
        this.messageView = (AlphaTextView) bindings[1];
        this.messageView.setTag((Object) null);
        this.setRootTag(root);
        this.clickListener = new ClickListener(this, 1);
        // This sets the flags to exactly 2, replacing the -1 set above, so the first
        // executeBindings attaches the click listener.
        this.invalidateAll();
    }

    @Override
    public final void onClick(int callbackId) {
        // The field is read at click time, so a tap before any view model is set does nothing;
        // callbackId is ignored because this binding has only one listener.
        ConnectionViewModel viewModel = this.viewModel;
        boolean viewModelNotNull = viewModel != null;
        if (viewModelNotNull) {
            ViewModelUtilsKt.sendToChannel(viewModel, viewModel.events, ConnectionViewModel.UiEvent.Retry.INSTANCE);
        }

    }

    @Override
    public final void setViewModel(@Nullable ConnectionViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }

        // 5 is the same id that setVariable routes to this method.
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

        // Only a full invalidation rebinds. A new view model sets bit 1 and leaves the screen
        // unchanged, because onClick reads viewModel directly.
        if ((dirtyFlags & 2) != 0L) {
            BindingAdapters.setDebounceClick(this.clickListener, this.messageView);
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
        // No observable fields are registered, so there is never a change to react to.
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, @Nullable Object variable) {
        if (5 == variableId) {
            this.setViewModel((ConnectionViewModel) variable);
            return true;
        } else {
            return false;
        }
    }
}
