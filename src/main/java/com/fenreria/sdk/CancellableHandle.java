package com.fenreria.sdk;

/**
 * Cancels by disposing the handle given at construction. That handle must not be null.
 */
class CancellableHandle implements Cancellable {

    private mb.b disposable;

    public CancellableHandle(mb.b disposable) {
        this.disposable = disposable;
    }

    @Override
    public void cancel() {
        disposable.dispose();
    }
}
