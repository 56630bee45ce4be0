/*
 * Turns a Throwable handed to apply into whatever ImageRequest.errorSource returns for it.
 */
package com.fenreria.sdk;

public final class ErrorMapper implements ob.d_2 {
    @Override
    public final Object apply(Object obj) {
        Throwable error = (Throwable) obj;
        return ImageRequest.errorSource(error);
    }
}
