/*
 * Wraps an ArrayList of ImageInfo in a public field; the constructor stores the given list itself,
 * not a copy.
 */
package com.zentaria.iportal.event;

import com.zentaria.iportal.bean.ImageInfo;

import java.util.ArrayList;

public class ImageList {
    public ArrayList<ImageInfo> images;

    public ImageList(ArrayList<ImageInfo> images) {
        this.images = images;
    }
}
