package com.fenreria.sdk;

/**
 * kind decides where accept goes: 0 reports a Throwable to an ApiResponseHandler. (The
 * ImageRequest branch of this R8 dispatcher is dropped: ImageRequest uses its own lambdas.)
 */
public final class ActionConsumer implements io.reactivex.functions.Consumer<Object>, io.reactivex.ObservableOnSubscribe<Void> {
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
        }
    }

    @Override
    public final void subscribe(io.reactivex.ObservableEmitter<Void> emitter) {
        // Assumes target is an OfflineManager. Any other target fails the cast.
        OfflineManager.runFreeCache((OfflineManager) this.target, emitter);
    }
}
