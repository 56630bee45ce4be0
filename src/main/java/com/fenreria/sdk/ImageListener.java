/*
 * Callback for one image load: the decoded image on success, or onFailed with no detail.
 */
package com.fenreria.sdk;

public interface ImageListener<T> {
    void onLoaded(T image);

    void onFailed();
}
