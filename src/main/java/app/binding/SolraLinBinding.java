/*
 * Declares a screen binding that holds an included no-internet layout, a recycler view, an ad view
 * and a bindable SolraLinViewModel, which subclasses set through setViewModel.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.fenreria.sdk.interactive.InteractiveAdView;
import com.syderex.lorrovia.ui.crack_effect.SolraLinViewModel;

public abstract class SolraLinBinding extends ViewDataBinding {

    @NonNull
    public final CallbackLayoutBinding contentNoInternet;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final InteractiveAdView adView;

    @Bindable
    public SolraLinViewModel mViewModel;

    public SolraLinBinding(Object _bindingComponent, View _root, CallbackLayoutBinding contentNoInternet, RecyclerView recyclerView, InteractiveAdView adView) {
        // Passes 2 as the observed local field count, matching ids 0 and 1, which
        // SolraLinBindingImpl handles in onFieldChange.
        super(_bindingComponent, _root, 2);
        this.contentNoInternet = contentNoInternet;
        this.recyclerView = recyclerView;
        this.adView = adView;
    }
    public abstract void setViewModel(@Nullable SolraLinViewModel ViewModel);
}
