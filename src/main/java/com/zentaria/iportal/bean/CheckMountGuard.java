/*
 * Bundles three nested beans under the CommonResult status: department information, line
 * information and station information. Each of the three may be null on its own, so a caller
 * reading, say, getCheckMountGuardLineInfo().getLineName() must null-check that part first. The
 * parts are independent objects, and nothing here keeps them consistent with one another.
 */
package com.zentaria.iportal.bean;

public class CheckMountGuard extends CommonResult {

    private CheckMountGuardDeptInfo checkMountGuardDeptInfo;
    private CheckMountGuardLineInfo checkMountGuardLineInfo;
    private CheckMountGuardStationInfo checkMountGuardStationInfo;

    public CheckMountGuardDeptInfo getCheckMountGuardDeptInfo() {
        return checkMountGuardDeptInfo;
    }

    public void setCheckMountGuardDeptInfo(CheckMountGuardDeptInfo checkMountGuardDeptInfo) {
        this.checkMountGuardDeptInfo = checkMountGuardDeptInfo;
    }

    public CheckMountGuardLineInfo getCheckMountGuardLineInfo() {
        return checkMountGuardLineInfo;
    }

    public void setCheckMountGuardLineInfo(CheckMountGuardLineInfo checkMountGuardLineInfo) {
        this.checkMountGuardLineInfo = checkMountGuardLineInfo;
    }

    public CheckMountGuardStationInfo getCheckMountGuardStationInfo() {
        return checkMountGuardStationInfo;
    }

    public void setCheckMountGuardStationInfo(CheckMountGuardStationInfo checkMountGuardStationInfo) {
        this.checkMountGuardStationInfo = checkMountGuardStationInfo;
    }
}
