/*
 * Abstract binding base with no observed local fields that exposes a single bindable
 * ContactLookupListener variable, viewModel, to subclasses.
 */
package app.binding;

public abstract class AdBindingBase extends androidx.databinding.ViewDataBinding {
    public AdBindingBase(Object _bindingComponent, android.view.View _root) {
        super(_bindingComponent, _root, 0
            );
    }

    @androidx.databinding.Bindable
    public app.callbacks.ContactLookupListener viewModel;
}
