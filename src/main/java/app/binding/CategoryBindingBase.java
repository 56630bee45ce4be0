/*
 * Abstract binding base for the category screen that holds the included no-internet binding, a
 * list and an ad view, plus the bindable view model that subclasses assign in setViewModel.
 */
package app.binding;

public abstract class CategoryBindingBase extends androidx.databinding.ViewDataBinding {
    public CategoryBindingBase(Object _bindingComponent, android.view.View _root
        , app.binding.CallbackLayoutBinding noInternetContent
        , androidx.recyclerview.widget.RecyclerView recyclerView
        , com.fenreria.sdk.interactive.InteractiveAdView adView
        ) {
        // Reserves two observable local fields, slots 0 and 1, which CategoryBinding.onFieldChange
        // switches on.
        super(_bindingComponent, _root, 2);
        this.noInternetContent = noInternetContent;
        this.recyclerView = recyclerView;
        this.adView = adView;
    }
    public abstract void setViewModel(@androidx.annotation.Nullable com.syderex.lorrovia.ui.category.CategoryViewModel viewModel);

    @androidx.databinding.Bindable
    public com.syderex.lorrovia.ui.category.CategoryViewModel viewModel;
    @androidx.annotation.NonNull
    public final app.binding.CallbackLayoutBinding noInternetContent;
    @androidx.annotation.NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;
    @androidx.annotation.NonNull
    public final com.fenreria.sdk.interactive.InteractiveAdView adView;
}
