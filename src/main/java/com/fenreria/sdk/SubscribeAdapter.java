package com.fenreria.sdk;

import java.util.Map;

/**
 * Signs the Map target with the secret given as argument. (The ImageRequest branch of this R8
 * dispatcher is dropped: ImageRequest uses its own lambdas.)
 */
public final class SubscribeAdapter implements io.reactivex.SingleOnSubscribe<String> {

    public final Object target;

    public final String argument;

    public SubscribeAdapter(Object obj, String str) {
        this.target = obj;
        this.argument = str;
    }

    @Override
    public final void subscribe(io.reactivex.SingleEmitter<String> emitter) throws Exception {
        AdRequests.signRequest((Map) this.target, this.argument, emitter);
    }
}
