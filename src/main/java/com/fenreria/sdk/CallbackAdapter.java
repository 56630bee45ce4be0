package com.fenreria.sdk;

import java.io.File;

/**
 * One class serves both callback roles; kind selects the branch of apply.
 */
public final class CallbackAdapter implements ob.c_2, ob.d_2 {

    public final int kind;

    public final Object target;

    public CallbackAdapter(Object obj, int kind) {
        this.kind = kind;
        this.target = obj;
    }

    /**
     * Target must be an ApiResponseHandler and obj a Throwable whatever kind is.
     */
    @Override
    public final void accept(Object obj) {
        ApiResponseHandler handler = (ApiResponseHandler) this.target;
        AdRequests.reportException(handler, (Throwable) obj);
    }

    @Override
    public final Object apply(Object obj) {
        int currentKind = kind;
        Object currentTarget = this.target;

        // Kind 1 expects an ImageRequest target and a File. Every other kind expects a String
        // target and an HttpResponse.
        switch (currentKind) {
            case 1: {
                return ImageRequest.loadFile((ImageRequest) currentTarget, (File) obj);
            }
            default: {
                return ImageRequest.fromResponse((String) currentTarget, (HttpClient.HttpResponse) obj);
            }
        }
    }
}
