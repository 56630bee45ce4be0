/*
 * Abstract list-item binding with a bindable PrankSound item and a CallActionListener click
 * handler; it has no typed views and no observable local fields.
 */
package app.binding;

import android.view.View;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.callbacks.CallActionListener;
import app.content.PrankSound;

public abstract class OverlayListItemBindingBase extends ViewDataBinding {
    @Bindable
    public PrankSound viewModel;
    @Bindable
    public CallActionListener clickHandler;

    public OverlayListItemBindingBase(Object _bindingComponent, View _root) {
        super(_bindingComponent, _root, 0);
    }

}
