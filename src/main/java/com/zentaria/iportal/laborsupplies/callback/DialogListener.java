/*
 * Callback for a dialog: one method for cancel, one for confirm with its outcome.
 */
package com.zentaria.iportal.laborsupplies.callback;

public interface DialogListener {
    void onCancel();

    void onConfirm(boolean isSuccess, String result);
}
