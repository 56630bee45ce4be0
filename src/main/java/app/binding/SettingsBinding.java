/*
 * Declares the abstract settings-screen binding. It stores four option containers, a close button
 * and adView, all handed in already mapped, and holds a SettingsViewModel whose setter
 * SettingsContentBinding implements.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.fenreria.sdk.interactive.InteractiveAdView;
import com.syderex.lorrovia.ui.settings.SettingsViewModel;
import com.telterel.baselibrary.widgets.RippleImageView;

public abstract class SettingsBinding extends ViewDataBinding {

    public SettingsBinding(Object _bindingComponent,
                           View _root,
                           ConstraintLayout containerA,
                           ConstraintLayout containerB,
                           ConstraintLayout containerC,
                           ConstraintLayout containerD,
                           RippleImageView closeButton,
                           InteractiveAdView adView) {
        // Five local observable slots match the five StateFlows that SettingsContentBinding
        // registers under ids 0 to 4. The count must cover every id a subclass registers.
        super(_bindingComponent, _root, 5);
        this.containerA = containerA;
        this.containerB = containerB;
        this.containerC = containerC;
        this.containerD = containerD;
        this.closeButton = closeButton;
        this.adView = adView;
    }

    @NonNull
    public final ConstraintLayout containerA;

    @NonNull
    public final ConstraintLayout containerB;

    @NonNull
    public final ConstraintLayout containerC;

    @NonNull
    public final ConstraintLayout containerD;

    @NonNull
    public final RippleImageView closeButton;

    @NonNull
    public final InteractiveAdView adView;

    /**
     * setSettingsViewModel writes this field, and binding passes and clicks read it, so it is null
     * until the host sets it.
     */
    @Bindable
    public SettingsViewModel mSettingsViewModel;

    public abstract void setSettingsViewModel(@Nullable SettingsViewModel settingsViewModel);
}
