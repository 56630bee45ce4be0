package com.fenreria.sdk;

/**
 * The error callback of a request. (The apply branches of this R8 dispatcher, for ImageRequest,
 * are dropped: ImageRequest uses its own lambdas.)
 */
public final class CallbackAdapter implements io.reactivex.functions.Consumer<Throwable> {

    public final int kind;

    public final Object target;

    public CallbackAdapter(Object obj, int kind) {
        this.kind = kind;
        this.target = obj;
    }

    /**
     * Target must be an ApiResponseHandler whatever kind is.
     */
    @Override
    public final void accept(Throwable obj) {
        ApiResponseHandler handler = (ApiResponseHandler) this.target;
        AdRequests.reportException(handler, obj);
    }
}
