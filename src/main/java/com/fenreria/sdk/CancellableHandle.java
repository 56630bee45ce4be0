/*
 * Adapts an RxJava Disposable to the SDK's Cancellable interface, so cancel disposes the wrapped
 * subscription.
 */
package com.fenreria.sdk;

class CancellableHandle implements Cancellable {

    private io.reactivex.disposables.Disposable disposable;

    public CancellableHandle(io.reactivex.disposables.Disposable disposable) {
        this.disposable = disposable;
    }

    @Override
    public void cancel() {
        disposable.dispose();
    }
}
