/*
 * Declares the abstract binding for a layout driven by a GuideCrackViewModel. It keeps that view
 * model in a bindable field and leaves its setter and all view updates to a subclass, with one
 * local observable slot reserved.
 */
package app.binding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.syderex.lorrovia.ui.dialog.guide_crack.GuideCrackViewModel;

public abstract class GuideCrackBinding extends ViewDataBinding {

    public GuideCrackBinding(Object _bindingComponent,
                             View _root) {
        super(_bindingComponent, _root, 1);
    }

    @Bindable
    public GuideCrackViewModel mGuideCrackViewModel;

    public abstract void setGuideCrackViewModel(@Nullable GuideCrackViewModel guideCrackViewModel);
}
