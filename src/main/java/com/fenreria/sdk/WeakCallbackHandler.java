/*
 * Main-thread handler for a FrameAnimationDrawable, holding it weakly so that queued messages
 * don't keep a collected drawable alive. The code -1 redraws; any other code is passed to every
 * registered callback as an event value.
 */
package com.fenreria.sdk;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;

class WeakCallbackHandler extends Handler {
    private final WeakReference<FrameAnimationDrawable> drawableRef;

    public WeakCallbackHandler(FrameAnimationDrawable drawable) {
        super(Looper.getMainLooper());
        drawableRef = new WeakReference<>(drawable);
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        FrameAnimationDrawable drawable = drawableRef.get();
        // 如果 Drawable 已经被销毁，不再执行回调
        if (drawable == null) {
            return;
        }

        // FrameTickTask sends -1 for a redraw and the loop count otherwise; e.g. a loop count of 3
        // calls onEvent(3) on each callback.
        if (msg.what == -1) {
            drawable.invalidateSelf();
        } else {
            for (PlaySoundRepository cb : drawable.callbacks) {
                cb.onEvent(msg.what);
            }
        }
    }
}
