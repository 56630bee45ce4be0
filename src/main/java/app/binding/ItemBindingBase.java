/*
 * Abstract list-item binding that carries two bindable variables, a PrankSound item and a
 * CountdownListener; it has no typed views and no observable local fields.
 */
package app.binding;

import android.view.View;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.callbacks.CountdownListener;
import app.content.PrankSound;

public abstract class ItemBindingBase extends ViewDataBinding {
    @Bindable
    public PrankSound primaryViewModel;
    @Bindable
    public CountdownListener secondaryViewModel;

    public ItemBindingBase(Object _bindingComponent, View _root) {
        super(_bindingComponent, _root, 0);
    }

}
