/*
 * Two hooks: onSuccess with a typed result, onFailure with a message.
 */
package com.zentaria.iportal.utils.callback;

public abstract class Callback<T> {
    public abstract void onSuccess(T response);
    public abstract void onFailure(String errorMsg);
}
