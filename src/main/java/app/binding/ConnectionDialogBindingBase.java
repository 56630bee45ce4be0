/*
 * Abstract binding with no typed view fields that exposes only a bindable ConnectionViewModel and
 * an abstract setter for it; it registers zero observable local fields with ViewDataBinding.
 */
package app.binding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.syderex.lorrovia.ui.dialog.internet.ConnectionViewModel;

public abstract class ConnectionDialogBindingBase extends ViewDataBinding {
    @Bindable
    public ConnectionViewModel viewModel;

    public ConnectionDialogBindingBase(Object _bindingComponent, View _root) {
        super(_bindingComponent, _root, 0);
    }

    public abstract void setViewModel(@Nullable ConnectionViewModel viewModel);

}
