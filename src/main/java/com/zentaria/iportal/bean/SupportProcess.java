package com.zentaria.iportal.bean;

/**
 * One approval step of a factory-support demand: the level's name and whether it has passed
 * ("1" passed, "0" not yet).
 */
public class SupportProcess {
    private String IsPass;
    private String LevelName;

    public String getIsPass() {
        return IsPass;
    }

    public void setIsPass(String isPass) {
        IsPass = isPass;
    }

    public String getLevelName() {
        return LevelName;
    }

    public void setLevelName(String levelName) {
        LevelName = levelName;
    }
}
