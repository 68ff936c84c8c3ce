/*
 * Holds a list of employee photo entries on top of CommonResult, together with status fields, a
 * threshold and server details. Each entry pairs a data source with a photo value, both strings.
 */
package com.zentaria.iportal.bean;

import java.io.Serializable;
import java.util.List;

public class GetEmpPhotosBean extends CommonResult {

    private String DialogType;
    private String ServerIP;
    /**
     * Threshold is a string, so any numeric comparison needs the caller to parse it.
     */
    private String Threshold;
    private List<ListBean> List;

    public String getDialogType() {
        return DialogType;
    }

    public void setDialogType(String DialogType) {
        this.DialogType = DialogType;
    }

    public String getServerIP() {
        return ServerIP;
    }

    public void setServerIP(String ServerIP) {
        this.ServerIP = ServerIP;
    }

    public String getThreshold() {
        return Threshold;
    }

    public void setThreshold(String Threshold) {
        this.Threshold = Threshold;
    }

    public List<ListBean> getList() {
        return List;
    }

    public void setList(List<ListBean> List) {
        this.List = List;
    }

    /**
     * Only this nested entry implements Serializable in this file; the outer class is serializable
     * only if CommonResult is.
     */
    public static class ListBean implements Serializable{

        private String DataSource;
        private String EmpPhoto;

        public String getDataSource() {
            return DataSource;
        }

        public void setDataSource(String DataSource) {
            this.DataSource = DataSource;
        }

        public String getEmpPhoto() {
            return EmpPhoto;
        }

        public void setEmpPhoto(String EmpPhoto) {
            this.EmpPhoto = EmpPhoto;
        }
    }
}
