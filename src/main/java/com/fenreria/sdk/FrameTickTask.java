/*
 * Advances a FrameAnimationDrawable by one frame: the decoder renders into the drawable's frame
 * buffer, the task reschedules itself on the drawable's executor after the returned delay, and it
 * posts messages to the drawable's handler for end-of-loop callbacks and redraws.
 */
package com.fenreria.sdk;

import android.os.SystemClock;

import java.util.concurrent.TimeUnit;

class FrameTickTask extends DrawableTask {

    public FrameTickTask(FrameAnimationDrawable drawable) {
        super(drawable);
    }

    @Override
    public void perform() {
        FrameAnimationDrawable drawable = this.drawable;
        long frameDelay = drawable.decoder.renderNextFrame(drawable.frameBuffer);
        // A delay of zero or more sets the next frame time; a negative delay stops playback by
        // clearing running and setting nextFrameTime to Long.MIN_VALUE.
        if (frameDelay >= 0) {
            this.drawable.nextFrameTime = SystemClock.uptimeMillis() + frameDelay;
            // Rescheduling happens only while the drawable is visible, running and not paused, so
            // a hidden or paused drawable stops ticking.
            if (this.drawable.isVisible() && this.drawable.running) {
                FrameAnimationDrawable drawable2 = this.drawable;
                if (!drawable2.paused) {
                    drawable2.executor.remove(this);
                    this.drawable.scheduledTask = this.drawable.executor.schedule(this, frameDelay, TimeUnit.MILLISECONDS);
                }
            }
            // 检查是否需要触发回调
            if (!this.drawable.callbacks.isEmpty() && this.drawable.currentFrameIndex() == (this.drawable.decoder.frameCount() - 1)) {
                this.drawable.handler.sendEmptyMessageAtTime(this.drawable.loopCount(), this.drawable.nextFrameTime);
            }
        } else {
            // 处理播放结束
            this.drawable.nextFrameTime = Long.MIN_VALUE;
            this.drawable.running = false;
        }
        // 发送刷新消息
        if (this.drawable.isVisible() && !this.drawable.handler.hasMessages(-1)) {
            this.drawable.handler.sendEmptyMessageAtTime(-1, 0);
        }
    }
}
