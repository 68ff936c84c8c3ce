/*
 * Codes for startActivityForResult and result checks, each distinct so results can be told apart.
 */
package com.zentaria.iportal.tools.photo;

public class RequestCodes {

    public static final int REQUEST_PERMISSIONS = 0x7;
    public static final int REQUEST_CAMERA = 0x4;
    public static final int REQUEST_GALLERY = 0x5;

    public static final int REQUEST_CROP = 69;

    public static final int RESULT_ERROR = 96;
}
