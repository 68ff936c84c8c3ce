/*
 * Holds the app's custom permission name strings as constants, grouped in one nested class.
 */
package com.zentaria.iportalandroidspeed;

public final class Permissions {

  public static final class PermissionNames {

    public static final String ATY_MAIN_PERMISSION = "com.zentaria.iportalandroidspeed.permission.atymain";

    public static final String LOGIN_PERMISSION = "com.zentaria.iportalandroidspeed.permission.login";
  }
}
