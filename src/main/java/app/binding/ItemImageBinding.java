/*
 * Declares the abstract base of a list-row binding. It exposes one icon view and two bindable
 * slots, an item model and a click listener, which ItemImageTextBinding fills in and reads.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.callbacks.ContactLookupListener;
import app.content.SolraLin;

public abstract class ItemImageBinding extends ViewDataBinding {

    public ItemImageBinding(Object _bindingComponent,
                            View _root,
                            AppCompatImageView icon) {
        super(_bindingComponent, _root, 0);
        this.icon = icon;
    }

    @NonNull
    public final AppCompatImageView icon;

    @Bindable
    public SolraLin mItemModel;

    @Bindable
    public ContactLookupListener mListModel;
}
