/*
 * Abstract dialog binding that exposes only a bindable OverlayViewModel and an abstract setter for
 * it; it declares no typed views and registers zero observable local fields with ViewDataBinding.
 */
package app.binding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.syderex.lorrovia.ui.dialog.overlay.OverlayViewModel;

public abstract class OverlayDialogBindingBase extends ViewDataBinding {
    @Bindable
    public OverlayViewModel viewModel;

    public OverlayDialogBindingBase(Object _bindingComponent, View _root) {
        super(_bindingComponent, _root, 0);
    }

    public abstract void setViewModel(@Nullable OverlayViewModel viewModel);

}
