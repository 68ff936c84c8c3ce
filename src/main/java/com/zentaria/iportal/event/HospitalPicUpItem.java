/*
 * Ties one HospitalPicUpBean.ListBean to an index and a list of ImageInfo. The fields are public,
 * yet getImages adds a null guard that reading the field directly skips.
 */
package com.zentaria.iportal.event;

import com.zentaria.iportal.bean.HospitalPicUpBean;
import com.zentaria.iportal.bean.ImageInfo;

import java.util.ArrayList;
import java.util.List;

public class HospitalPicUpItem {
    public HospitalPicUpBean.ListBean bean;
    public int index;
    public List<ImageInfo> images;

    /**
     * When images is null, this returns a new empty list each call; adding to that list stores
     * nothing in this item, so attach images through setImages.
     */
    public List<ImageInfo> getImages() {
        if (images == null) {
            return new ArrayList<>();
        }
        return images;
    }

    public void setImages(List<ImageInfo> images) {
        this.images = images;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public HospitalPicUpBean.ListBean getBean() {
        return bean;
    }

    public void setBean(HospitalPicUpBean.ListBean bean) {
        this.bean = bean;
    }
}
