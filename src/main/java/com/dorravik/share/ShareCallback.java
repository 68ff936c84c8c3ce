/*
 * Receives the outcome of a ShareHelper share: success, or failure with a message.
 */
package com.dorravik.share;

public interface ShareCallback {
    void onSuccess();

    void onFailure(String ErrorMsg);
}
