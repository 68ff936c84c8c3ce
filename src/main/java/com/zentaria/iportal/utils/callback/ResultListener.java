/*
 * Two hooks that report a success message or a failure message.
 */
package com.zentaria.iportal.utils.callback;

public interface ResultListener {
    void onSuccess(String message);
    void onFailure(String message);
}
