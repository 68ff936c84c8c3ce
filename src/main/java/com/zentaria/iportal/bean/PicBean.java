package com.zentaria.iportal.bean;

/**
 * A picture shown full screen by BigPicBitmapActivity. The screen keeps a field of this type but
 * takes the picture itself from its Intent extras ("bitmap" Uri or "strPic" url), so no member is
 * read or written yet.
 */
public class PicBean {
}
