/*
 * Binds one album row: the album's name, its media count, a selection check, and its first photo
 * as the thumbnail. A tap on the row becomes a call on the row's TouchListener. The views are the
 * inherited ContactItemBinding fields, reused for album data. setVariable and invalidateAll set
 * bits in mDirtyFlags under the object's lock, and executeBindings takes and clears those bits
 * before it touches any view.
 */
package app.binding;

import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.binding.callback.ClickListener;
import app.callbacks.TouchListener;
import app.content.AlbumMedia;
import com.bumptech.glide.Glide;
import com.telterel.baselibrary.widgets.SquareImageView;

/**
 * One album row of the media dialog (item_album; missing from the tree, written like the other
 * item bindings): thumbnail, name, count, a check on the selected album. A tap selects the album.
 */
public final class ItemAlbumBinding extends ContactItemBinding implements ClickListener.Callback {
    @NonNull
    private final View mboundView0;
    @NonNull
    private final ClickListener mCallback1;
    // 0x1 item, 0x2 listener, 0x4 full rebind
    private long mDirtyFlags = -1L;

    public ItemAlbumBinding(@NonNull View root, @Nullable DataBindingComponent bindingComponent) {
        // Maps the row's five views, with the root at index 0, by their binding tags, since no id
        // table is passed.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, null));
    }

    private ItemAlbumBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, (SquareImageView) bindings[1], (AppCompatImageView) bindings[2],
                (TextView) bindings[3], (TextView) bindings[4]);
        this.mboundView0 = (View) bindings[0];
        this.mboundView0.setTag(null);
        this.avatarImage.setTag(null);
        this.iconImage.setTag(null);
        this.nameText.setTag(null);
        this.phoneText.setTag(null);
        setRootTag(root);
        // Source id 1 is what onClick receives. The listener is created once and attached only on
        // the first full rebind.
        mCallback1 = new ClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Ids 2 and 3 are the item and listener variables. Any other id returns false, which tells
        // the caller the variable does not belong to this layout.
        if (2 == variableId) {
            this.mItemModel = (AlbumMedia) variable;
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
        } else if (3 == variableId) {
            this.mStateModel = (TouchListener) variable;
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
        } else {
            return false;
        }
        notifyPropertyChanged(variableId);
        super.requestRebind();
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // The flags are read and cleared under the lock, so a variable set while views are being
        // written keeps its bit for the next pass instead of losing it.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        AlbumMedia item = mItemModel;
        if ((dirtyFlags & 0x4L) != 0) {
            BindingAdapters.setDebounceClick(mCallback1, mboundView0);
        }
        // Mask 0x5 is the item bit or the full-rebind bit, and a null item leaves the views as
        // they were. Example: the first bind has flags 0x4 and a later item change has 0x1, and
        // both match.
        if ((dirtyFlags & 0x5L) != 0 && item != null) {
            TextViewBindingAdapter.setText(nameText, item.getName());
            TextViewBindingAdapter.setText(phoneText, String.valueOf(item.getCount()));
            iconImage.setVisibility(item.getSelected() ? View.VISIBLE : View.GONE);
            Uri firstPhoto = item.getFirstPhoto();
            if (firstPhoto != null) {
                Glide.with(avatarImage).load(firstPhoto).centerCrop().into(avatarImage);
            }
        }
    }

    @Override
    public void onClick(int sourceId) {
        // The listener is read at tap time, so a new one set through setVariable works at once,
        // and its 0x2 bit needs no view work.
        TouchListener listener = mStateModel;
        if (listener != null) {
            listener.onItemLongPressed(mItemModel);
        }
    }
}
