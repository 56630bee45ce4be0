/*
 * Abstract binding base with no observed local fields that exposes two bindable variables: a
 * CallActionListener uiModel and a Timer2 presenter.
 */
package app.binding;

public abstract class DialogBindingBase extends androidx.databinding.ViewDataBinding {
    public DialogBindingBase(Object _bindingComponent, android.view.View _root) {
        super(_bindingComponent, _root, 0
            );
    }

    @androidx.databinding.Bindable
    public app.callbacks.CallActionListener uiModel;

    @androidx.databinding.Bindable
    public app.content.Timer2 presenter;
}
