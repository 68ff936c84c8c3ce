/*
 * The line part of CheckMountGuard: floorName, lineName, lineType, mfgProcess, preLine and
 * haveMoney, all kept as Strings.
 */
package com.zentaria.iportal.bean;

public class CheckMountGuardLineInfo {

    private String floorName;
    /**
     * haveMoney is text, not a boolean or a number, so its meaning rests entirely on the value the
     * sender puts in it.
     */
    private String haveMoney;
    private String lineName;
    private String lineType;
    private String mfgProcess;
    /**
     * preLine sits beside lineName with no link enforced between them; changing one leaves the
     * other unchanged.
     */
    private String preLine;

    public String getFloorName() {
        return floorName;
    }

    public void setFloorName(String floorName) {
        this.floorName = floorName;
    }

    public String getHaveMoney() {
        return haveMoney;
    }

    public void setHaveMoney(String haveMoney) {
        this.haveMoney = haveMoney;
    }

    public String getLineName() {
        return lineName;
    }

    public void setLineName(String lineName) {
        this.lineName = lineName;
    }

    public String getLineType() {
        return lineType;
    }

    public void setLineType(String lineType) {
        this.lineType = lineType;
    }

    public String getMfgProcess() {
        return mfgProcess;
    }

    public void setMfgProcess(String mfgProcess) {
        this.mfgProcess = mfgProcess;
    }

    public String getPreLine() {
        return preLine;
    }

    public void setPreLine(String preLine) {
        this.preLine = preLine;
    }
}
