/*
 * Abstract binding that exposes a single VideoView field and no bindable variables; it registers
 * zero observable local fields.
 */
package app.binding;

import android.view.View;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class VideoBindingBase extends ViewDataBinding {
    @NonNull
    public final VideoView videoView;

    public VideoBindingBase(Object _bindingComponent, View _root, VideoView videoView) {
        super(_bindingComponent, _root, 0);
        this.videoView = videoView;
    }

}
