/*
 * Abstract base that holds the create-contact screen's views and its view model for a subclass.
 * The subclass resolves the views and passes them through the constructor, and implements
 * setViewModel.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.fenreria.sdk.interactive.InteractiveAdView;
import com.syderex.lorrovia.ui.create_contact.CreateContactViewModel;
import com.telterel.baselibrary.widgets.RippleImageView;
import com.telterel.baselibrary.widgets.SquareImageView;

/**
 * Binding base of the create-contact screen (missing from the tree; written from
 * CreateContactBinding's super call and the screen's callers).
 */
public abstract class GeneratedBinding extends ViewDataBinding {
    /**
     * Non-null by annotation only; the constructor stores whatever it is given.
     */
    @NonNull
    public final AppCompatEditText edtName;
    @NonNull
    public final AppCompatEditText edtPhone;
    @NonNull
    public final SquareImageView squareImage;
    @NonNull
    public final RippleImageView backButton;
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final InteractiveAdView adView;
    @NonNull
    public final TextView flMyCall;
    @NonNull
    public final View photoText;
    @NonNull
    public final View nameText;
    @Bindable
    public CreateContactViewModel viewModel;

    /**
     * Stores the views as given, with no lookup or null check, so the subclass must pass views
     * already found in its layout.
     */
    public GeneratedBinding(Object _bindingComponent, View _root, AppCompatEditText edtName,
            AppCompatEditText edtPhone, SquareImageView squareImage, RippleImageView backButton,
            ConstraintLayout rootLayout, InteractiveAdView adView, TextView flMyCall, View photoText,
            View nameText) {
        // Five observed flows: done enabled, video, saving, first letter, avatar.
        super(_bindingComponent, _root, 5);
        this.edtName = edtName;
        this.edtPhone = edtPhone;
        this.squareImage = squareImage;
        this.backButton = backButton;
        this.rootLayout = rootLayout;
        this.adView = adView;
        this.flMyCall = flMyCall;
        this.photoText = photoText;
        this.nameText = nameText;
    }

    /**
     * Nothing in this class reads or writes viewModel; storing it and requesting a rebind fall to
     * the implementation.
     */
    public abstract void setViewModel(@Nullable CreateContactViewModel viewModel);
}
