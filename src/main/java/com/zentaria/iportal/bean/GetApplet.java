/*
 * Carries a list of applet entries on top of CommonResult; each entry holds a path, a program id
 * and a type, all as strings.
 */
package com.zentaria.iportal.bean;

import java.io.Serializable;
import java.util.List;

public class GetApplet extends CommonResult {

    private List<GetAppletInfo> list;

    public List<GetAppletInfo> getList() {
        return list;
    }

    public void setList(List<GetAppletInfo> list) {
        this.list = list;
    }

    /**
     * Implements Serializable so entries can go through Java serialization; the outer list holder
     * does not declare it itself.
     */
    public static class GetAppletInfo implements Serializable {
        private String path;
        private String programId;
        private String miniprogramType;

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public String getProgramId() {
            return programId;
        }

        public void setProgramId(String programId) {
            this.programId = programId;
        }

        public String getMiniprogramType() {
            return miniprogramType;
        }

        public void setMiniprogramType(String miniprogramType) {
            this.miniprogramType = miniprogramType;
        }
    }
}
