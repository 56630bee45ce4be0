/*
 * Abstract binding base for the contacts screen that keeps the typed views and the included layout
 * binding as final fields, together with a bindable ContactViewModel. A subclass constructor
 * resolves each view and passes it in. The subclass also has to implement setViewModel. The
 * constructor sizes change tracking for two observable local fields, and the subclass registers
 * its observed values in those slots.
 */
package app.binding;

/**
 * Base for the contacts screen binding. It holds the tab bar, two lists, pager, ad view, the
 * no-contact container, the add button and two buttons, plus an included layout binding.
 */
public abstract class ContactFragmentBindingBase extends androidx.databinding.ViewDataBinding {
    public ContactFragmentBindingBase(Object _bindingComponent, android.view.View _root
        , android.widget.FrameLayout noContactContainer
        , android.widget.FrameLayout footerContainer
        , app.binding.CallbackLayoutBinding includedBinding
        , androidx.appcompat.widget.LinearLayoutCompat tabBar
        , androidx.recyclerview.widget.RecyclerView contactList
        , androidx.recyclerview.widget.RecyclerView favoriteList
        , com.fenreria.sdk.interactive.InteractiveAdView adView
        , com.telterel.baselibrary.widgets.AlphaTextView addButton
        , com.telterel.baselibrary.widgets.RippleTextView cancelButton
        , com.telterel.baselibrary.widgets.RippleTextView confirmButton
        , com.syderex.lorrovia.widgets.NonSwipeAbleViewPager pager
        ) {
        // The 2 passed up is the number of observable local fields, so any slot a subclass
        // registers must be 0 or 1.
        super(_bindingComponent, _root, 2);
        this.noContactContainer = noContactContainer;
        this.footerContainer = footerContainer;
        // includedBinding has the same CallbackLayoutBinding type that CategoryBinding uses for
        // its included no-internet layout.
        this.includedBinding = includedBinding;
        this.tabBar = tabBar;
        this.contactList = contactList;
        this.favoriteList = favoriteList;
        this.adView = adView;
        this.addButton = addButton;
        this.cancelButton = cancelButton;
        this.confirmButton = confirmButton;
        this.pager = pager;
    }
    /**
     * The base neither stores the value nor requests a rebind, so each implementation must assign
     * viewModel and schedule binding itself.
     */
    public abstract void setViewModel(@androidx.annotation.Nullable com.syderex.lorrovia.ui.create_contact.contacts.ContactViewModel viewModel);

    /**
     * Left unset by this base until a subclass's setViewModel assigns it, so it can be null before
     * that.
     */
    @androidx.databinding.Bindable
    public com.syderex.lorrovia.ui.create_contact.contacts.ContactViewModel viewModel;
    @androidx.annotation.NonNull
    public final android.widget.FrameLayout noContactContainer;
    /**
     * footerContainer is passed in and stored next to noContactContainer, and both are FrameLayout
     * hosts.
     */
    @androidx.annotation.NonNull
    public final android.widget.FrameLayout footerContainer;
    @androidx.annotation.NonNull
    public final app.binding.CallbackLayoutBinding includedBinding;
    @androidx.annotation.NonNull
    public final androidx.appcompat.widget.LinearLayoutCompat tabBar;
    @androidx.annotation.NonNull
    public final androidx.recyclerview.widget.RecyclerView contactList;
    @androidx.annotation.NonNull
    public final androidx.recyclerview.widget.RecyclerView favoriteList;
    @androidx.annotation.NonNull
    public final com.fenreria.sdk.interactive.InteractiveAdView adView;
    @androidx.annotation.NonNull
    public final com.telterel.baselibrary.widgets.AlphaTextView addButton;
    @androidx.annotation.NonNull
    public final com.telterel.baselibrary.widgets.RippleTextView cancelButton;
    @androidx.annotation.NonNull
    public final com.telterel.baselibrary.widgets.RippleTextView confirmButton;
    /**
     * Typed as NonSwipeAbleViewPager and stored as given; this base does not configure it.
     */
    @androidx.annotation.NonNull
    public final com.syderex.lorrovia.widgets.NonSwipeAbleViewPager pager;
}
