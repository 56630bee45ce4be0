package com.fenreria.sdk;

import java.util.Map;

/**
 * The overloads are chosen by emitter type. The first needs an ImageRequest target, the second a
 * Map target.
 */
public final class SubscribeAdapter implements kb.d_2, kb.k_2 {

    public final Object target;

    public final String argument;

    public SubscribeAdapter(Object obj, String str) {
        this.target = obj;
        this.argument = str;
    }

    @Override
    public final void subscribe(kb.c_2 emitter) {
        ImageRequest.subscribeFile((ImageRequest) this.target, this.argument, (tb.c_2.a_2) emitter);
    }

    @Override
    public final void subscribe(kb.i_2 emitter) throws Exception {
        AdRequests.signRequest((Map) this.target, this.argument, (ub.a_2.a_3) emitter);
    }
}
