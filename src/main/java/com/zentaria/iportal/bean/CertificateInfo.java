/*
 * One certificate record: its name, its state, the times it takes and loses effect, and the work
 * site it applies to, all kept as Strings.
 */
package com.zentaria.iportal.bean;

public class CertificateInfo {

    private String certificateName;
    private String certificateState;
    /**
     * loseEffectTime and takeEffectTime are unparsed text, so deciding whether a certificate is
     * valid now requires parsing both; nothing here checks their order or format.
     */
    private String loseEffectTime;
    private String takeEffectTime;
    /**
     * workSiteFlag and workSiteName are set independently, and the class does not tie the flag to
     * whether a name is present.
     */
    private String workSiteFlag;
    private String workSiteName;

    public String getCertificateName() {
        return certificateName;
    }

    public void setCertificateName(String certificateName) {
        this.certificateName = certificateName;
    }

    public String getCertificateState() {
        return certificateState;
    }

    public void setCertificateState(String certificateState) {
        this.certificateState = certificateState;
    }

    public String getLoseEffectTime() {
        return loseEffectTime;
    }

    public void setLoseEffectTime(String loseEffectTime) {
        this.loseEffectTime = loseEffectTime;
    }

    public String getTakeEffectTime() {
        return takeEffectTime;
    }

    public void setTakeEffectTime(String takeEffectTime) {
        this.takeEffectTime = takeEffectTime;
    }

    public String getWorkSiteFlag() {
        return workSiteFlag;
    }

    public void setWorkSiteFlag(String workSiteFlag) {
        this.workSiteFlag = workSiteFlag;
    }

    public String getWorkSiteName() {
        return workSiteName;
    }

    public void setWorkSiteName(String workSiteName) {
        this.workSiteName = workSiteName;
    }
}
