/*
 * Pairs the CommonResult status with the CertificateInfo entries in certificateInfoList, which
 * stays null until it is set.
 */
package com.zentaria.iportal.bean;

import java.util.List;

public class CertificateInfoResult extends CommonResult {

    private List<CertificateInfo> certificateInfoList;

    public List<CertificateInfo> getCertificateInfoList() {
        return certificateInfoList;
    }

    public void setCertificateInfoList(List<CertificateInfo> certificateInfoList) {
        this.certificateInfoList = certificateInfoList;
    }
}
