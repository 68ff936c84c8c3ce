/*
 * The station part of CheckMountGuard: stationName, keyStation, skillLevel, rainingFlag,
 * trainingCycleTime and workSiteMatching, all as Strings.
 */
package com.zentaria.iportal.bean;

public class CheckMountGuardStationInfo {

    private String keyStation;
    /**
     * The field and its accessors use the spelling rainingFlag throughout, so any mapping by name
     * has to use exactly that key.
     */
    private String rainingFlag;
    /**
     * skillLevel is text, so comparing levels as Strings gives lexical order; for example "10"
     * comes before "9".
     */
    private String skillLevel;
    private String stationName;
    /**
     * trainingCycleTime is unparsed text; a caller that needs a duration must parse it and handle
     * null.
     */
    private String trainingCycleTime;
    private String workSiteMatching;

    public String getKeyStation() {
        return keyStation;
    }

    public void setKeyStation(String keyStation) {
        this.keyStation = keyStation;
    }

    public String getRainingFlag() {
        return rainingFlag;
    }

    public void setRainingFlag(String rainingFlag) {
        this.rainingFlag = rainingFlag;
    }

    public String getSkillLevel() {
        return skillLevel;
    }

    public void setSkillLevel(String skillLevel) {
        this.skillLevel = skillLevel;
    }

    public String getStationName() {
        return stationName;
    }

    public void setStationName(String stationName) {
        this.stationName = stationName;
    }

    public String getTrainingCycleTime() {
        return trainingCycleTime;
    }

    public void setTrainingCycleTime(String trainingCycleTime) {
        this.trainingCycleTime = trainingCycleTime;
    }

    public String getWorkSiteMatching() {
        return workSiteMatching;
    }

    public void setWorkSiteMatching(String workSiteMatching) {
        this.workSiteMatching = workSiteMatching;
    }
}
