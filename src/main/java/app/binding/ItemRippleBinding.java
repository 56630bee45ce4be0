/*
 * Declares the abstract base of a selectable list-row binding with two bindable slots, a HairSound
 * row model and a CallStateListener, which ItemRippleTextBinding fills in.
 */
package app.binding;

import android.view.View;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.callbacks.CallStateListener;
import app.content.HairSound;

public abstract class ItemRippleBinding extends ViewDataBinding {

    public ItemRippleBinding(Object _bindingComponent,
                             View _root) {
        super(_bindingComponent, _root, 0);
    }

    @Bindable
    public HairSound mRowModel;

    @Bindable
    public CallStateListener mListModel;
}
