/*
 * Gives a subclass the two public bindable variables a category row binds, a CategorySound and a
 * CountdownListener, and registers no local fields with ViewDataBinding.
 */
package app.binding;

import android.view.View;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.callbacks.CountdownListener;
import app.content.CategorySound;

/**
 * Base of the item_category binding: the row's category and its click listener, no observed
 * fields and no view fields (ResultItemBinding keeps its views).
 */
public abstract class ResultItemBindingBase extends ViewDataBinding {
    @Bindable
    public CategorySound item;
    @Bindable
    public CountdownListener listener;

    public ResultItemBindingBase(Object _bindingComponent, View _root) {
        super(_bindingComponent, _root, 0);
    }
}
