/*
 * Ties one PicUpBean.ListBean to an index and a list of ImageInfo. The fields are public, yet
 * getImages adds a null guard that reading the field directly skips.
 */
package com.zentaria.iportal.event;

import com.zentaria.iportal.bean.ImageInfo;
import com.zentaria.iportal.bean.oneRun.PicUpBean;

import java.util.ArrayList;
import java.util.List;

public class PicUpItem {
    public PicUpBean.ListBean bean;
    public int index;
    public List<ImageInfo> images;

    /**
     * When images is null, this returns a new empty list each time; items added to it are not
     * kept, so setImages must be used to attach a list.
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

    public PicUpBean.ListBean getBean() {
        return bean;
    }

    public void setBean(PicUpBean.ListBean bean) {
        this.bean = bean;
    }
}
