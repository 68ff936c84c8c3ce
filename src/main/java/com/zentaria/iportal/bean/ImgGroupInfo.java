package com.zentaria.iportal.bean;

import java.util.List;

/**
 * One folder of the local album (LocalImgGroupActivity): its name, its path and the pictures in
 * it, newest first as the media store returns them.
 */
public class ImgGroupInfo {

    private String groupName;
    private String groupPath;
    private List<ImageInfo> imgInfos;

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupPath() {
        return groupPath;
    }

    public void setGroupPath(String groupPath) {
        this.groupPath = groupPath;
    }

    public List<ImageInfo> getImgInfos() {
        return imgInfos;
    }

    public void setImgInfos(List<ImageInfo> imgInfos) {
        this.imgInfos = imgInfos;
    }
}
