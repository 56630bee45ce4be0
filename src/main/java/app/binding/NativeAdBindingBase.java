/*
 * Base for a native ad item binding: holds a bindable countdown listener and passes 0 to the
 * superclass, so it observes no local fields.
 */
package app.binding;

import android.view.View;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.callbacks.CountdownListener;

public abstract class NativeAdBindingBase extends ViewDataBinding {

    @Bindable
    public CountdownListener mViewModel;

    public NativeAdBindingBase(Object _bindingComponent, View _root) {
        super(_bindingComponent, _root, 0);
    }
}
