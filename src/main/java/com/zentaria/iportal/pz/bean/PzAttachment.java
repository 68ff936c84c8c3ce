package com.zentaria.iportal.pz.bean;

import java.io.Serializable;

/**
 * An attachment of a form. The card-attendance reply keeps a punch here: the card time
 * in fileName and the card position in fileUrl.
 */
public class PzAttachment implements Serializable {

    private static final long serialVersionUID = 1L;

    private String fileName;
    private String fileUrl;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

}
