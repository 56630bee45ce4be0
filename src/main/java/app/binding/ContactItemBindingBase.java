/*
 * Abstract binding base for a contact row that stores two side containers, the name text, two
 * dividers and an included layout binding, and exposes a bindable ContactViewModel. Unlike the
 * screen bases, it declares no abstract setViewModel, so subclasses assign viewModel directly.
 */
package app.binding;

public abstract class ContactItemBindingBase extends androidx.databinding.ViewDataBinding {
    public ContactItemBindingBase(Object _bindingComponent, android.view.View _root
        , android.widget.FrameLayout leftContainer
        , android.widget.FrameLayout rightContainer
        , app.binding.CallbackLayoutBinding includedBinding
        , com.telterel.baselibrary.widgets.AlphaTextView nameText
        , android.view.View topDivider
        , android.view.View bottomDivider
        ) {
        // Reserves one observable local field, so only slot 0 can be registered.
        super(_bindingComponent, _root, 1);
        this.leftContainer = leftContainer;
        this.rightContainer = rightContainer;
        this.includedBinding = includedBinding;
        this.nameText = nameText;
        this.topDivider = topDivider;
        this.bottomDivider = bottomDivider;
    }

    @androidx.databinding.Bindable
    public com.syderex.lorrovia.ui.create_contact.contacts.ContactViewModel viewModel;
    @androidx.annotation.NonNull
    public final android.widget.FrameLayout leftContainer;
    @androidx.annotation.NonNull
    public final android.widget.FrameLayout rightContainer;
    @androidx.annotation.NonNull
    public final app.binding.CallbackLayoutBinding includedBinding;
    @androidx.annotation.NonNull
    public final com.telterel.baselibrary.widgets.AlphaTextView nameText;
    @androidx.annotation.NonNull
    public final android.view.View topDivider;
    @androidx.annotation.NonNull
    public final android.view.View bottomDivider;
}
