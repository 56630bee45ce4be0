/*
 * Abstract list-item binding that carries two bindable variables, a MediaFile item and a
 * TouchListener; it has no typed views and no observable local fields.
 */
package app.binding;

import android.view.View;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.callbacks.TouchListener;
import app.content.MediaFile;

public abstract class ListItemBindingBase extends ViewDataBinding {
    @Bindable
    public MediaFile primaryViewModel;
    @Bindable
    public TouchListener secondaryViewModel;

    public ListItemBindingBase(Object _bindingComponent, View _root) {
        super(_bindingComponent, _root, 0);
    }

}
