/*
 * Holds the views of a contact row (an avatar, an icon, a name text and a phone text) and two
 * bindable variables, an album item and a touch listener, for a concrete binding subclass to fill
 * and observe.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.callbacks.TouchListener;
import app.content.AlbumMedia;
import com.telterel.baselibrary.widgets.SquareImageView;

public abstract class ContactItemBinding extends ViewDataBinding {

    @NonNull
    public final SquareImageView avatarImage;
    @NonNull
    public final AppCompatImageView iconImage;
    @NonNull
    public final TextView nameText;
    @NonNull
    public final TextView phoneText;

    @Bindable
    public AlbumMedia mItemModel;
    @Bindable
    public TouchListener mStateModel;

    /**
     * Passes 0 as the count of observed local fields, so nothing here is watched for changes; the
     * four view references are final and set once.
     */
    public ContactItemBinding(Object _bindingComponent, View _root, SquareImageView avatarImage, AppCompatImageView iconImage, TextView nameText, TextView phoneText) {
        super(_bindingComponent, _root, 0);
        this.avatarImage = avatarImage;
        this.iconImage = iconImage;
        this.nameText = nameText;
        this.phoneText = phoneText;
    }
}
