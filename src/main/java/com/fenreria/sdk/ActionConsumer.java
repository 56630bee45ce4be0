package com.fenreria.sdk;

/**
 * kind decides where accept goes: 0 reports a Throwable to an ApiResponseHandler, and any other
 * value delivers to an ImageRequest.
 */
public final class ActionConsumer implements ob.c_2, kb.d_2 {
    // Selects which callback accept() dispatches to
    public final int kind;
    public final Object target;

    public ActionConsumer(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void accept(Object value) {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0:
                AdRequests.reportFailure((ApiResponseHandler) target, (Throwable) value);
                return;
            default:
                ImageRequest.deliver((ImageRequest) target, value);
                return;
        }
    }

    @Override
    public final void subscribe(kb.c_2 emitter) {
        // Assumes target is an OfflineManager. Any other target fails the cast.
        OfflineManager.bindSubscriber((OfflineManager) this.target, (tb.c_2.a_2) emitter);
    }
}
