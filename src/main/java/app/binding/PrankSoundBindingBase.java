/*
 * Abstract screen binding that holds an included CallbackLayoutBinding, a RecyclerView, an ad view
 * and a title TextView, plus a bindable PrankSoundViewModel. It registers two observable local
 * fields, which PrankSoundBindingImpl uses for the view model's sound-state flow and for the
 * included binding.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.fenreria.sdk.interactive.InteractiveAdView;
import com.syderex.lorrovia.ui.sound.PrankSoundViewModel;

public abstract class PrankSoundBindingBase extends ViewDataBinding {
    /**
     * This is a nested binding object, not a view, so rebinds and the lifecycle owner have to be
     * passed down to it.
     */
    @NonNull
    public final CallbackLayoutBinding contentBinding;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final InteractiveAdView adView;
    @NonNull
    public final TextView titleView;
    @Bindable
    public PrankSoundViewModel viewModel;

    public PrankSoundBindingBase(Object _bindingComponent, View _root,
                                              CallbackLayoutBinding contentBinding,
            RecyclerView recyclerView, InteractiveAdView adView, TextView titleView) {
        super(_bindingComponent, _root, 2);
        this.contentBinding = contentBinding;
        this.recyclerView = recyclerView;
        this.adView = adView;
        this.titleView = titleView;
    }

    public abstract void setViewModel(@Nullable PrankSoundViewModel viewModel);

}
