package com.zentaria.iportal.utils.callback;

/**
 * Receives the outcome of a permission check that AtyPermissionCheck ran for a tag registered in
 * CallbackManager (CallbackType.STATE_ALLOW or CallbackType.STATE_REFUSE). Every ValueCallback2
 * registered there is one.
 */
public interface PermissionCallback<T> {
    void onResult(T value);
}
