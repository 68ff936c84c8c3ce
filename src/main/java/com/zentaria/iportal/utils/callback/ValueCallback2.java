/*
 * Extends PermissionCallback with onResult, whose value is annotated non-null.
 */
package com.zentaria.iportal.utils.callback;

import android.support.annotation.NonNull;

public interface ValueCallback2<T> extends PermissionCallback<T> {
    void onResult(@NonNull T value);
}
