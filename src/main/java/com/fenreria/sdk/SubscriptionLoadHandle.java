/*
 * Adapts an RxJava Disposable to LoadHandle, so cancelling a load disposes its subscription.
 */
package com.fenreria.sdk;

import io.reactivex.disposables.Disposable;

class SubscriptionLoadHandle implements LoadHandle {
    private final Disposable disposable;

    SubscriptionLoadHandle(Disposable disposable) {
        this.disposable = disposable;
    }

    @Override
    public void cancel() {
        disposable.dispose();
    }
}
