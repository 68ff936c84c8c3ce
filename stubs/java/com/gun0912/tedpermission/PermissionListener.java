// Stand-in for TedPermission (com.gun0912.tedpermission 1.x/2.x API, not served by any registry): only the members this app calls.
// Some decompiled callers implement the two callbacks under their one-letter names (a() = onPermissionGranted,
// a(denied) = onPermissionDenied); the defaults route each name to the other form, so either form works.
package com.gun0912.tedpermission;

import java.util.ArrayList;

public interface PermissionListener {
    default void onPermissionGranted() {
        a();
    }

    default void onPermissionDenied(ArrayList<String> deniedPermissions) {
        a(deniedPermissions);
    }

    default void a() {
    }

    default void a(ArrayList<String> deniedPermissions) {
    }
}
