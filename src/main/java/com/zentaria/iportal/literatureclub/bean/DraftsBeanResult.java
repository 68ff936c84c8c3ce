/*
 * Holds a list of drafts folders on top of the shared CommonResult fields; each nested item is one
 * folder with its id, name, count, icon and a selection flag.
 */
package com.zentaria.iportal.literatureclub.bean;

import com.zentaria.iportal.bean.CommonResult;
import java.io.Serializable;
import java.util.List;

/**
 * The own drafts folders.
 */
public class DraftsBeanResult extends CommonResult {
    /**
     * Stays null until setList is called, so readers must check it before iterating.
     */
    private List<DraftsBeanItem> list;

    public List<DraftsBeanItem> getList() {
        return list;
    }

    public void setList(List<DraftsBeanItem> list) {
        this.list = list;
    }

    /**
     * A drafts folder. selected is only kept on the phone, for the folder picker.
     */
    public static class DraftsBeanItem implements Serializable {
        private String id;
        private String folderName;
        /**
         * The count is held as text, exactly as set, so any numeric use needs a parse that can
         * fail.
         */
        private String artCnt;
        private String icon;
        /**
         * Defaults to false on each new item.
         */
        private boolean selected;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getFolderName() {
            return folderName;
        }

        public void setFolderName(String folderName) {
            this.folderName = folderName;
        }

        public String getArtCnt() {
            return artCnt;
        }

        public void setArtCnt(String artCnt) {
            this.artCnt = artCnt;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
