/*
 * Abstract binding base with no observed local fields that exposes one bindable CountdownListener
 * viewModel, which NativeAdBinding assigns in setVariable.
 */
package app.binding;

public abstract class SimpleAdBindingBase extends androidx.databinding.ViewDataBinding {
    public SimpleAdBindingBase(Object _bindingComponent, android.view.View _root) {
        super(_bindingComponent, _root, 0
            );
    }

    @androidx.databinding.Bindable
    public app.callbacks.CountdownListener viewModel;
}
