/*
 * Holds one return request as five strings and a BoxLocation, each filled through a setter named
 * differently from its getter: setReturnBatch fills getId, setReturnTypeDesc fills getRepairType,
 * setStatusDesc fills getHandleState, setReturnStatus fills getHandleStateCode, setReturnDesc
 * fills getHandleAdvice and setLocation fills getBoxLocation.
 */
package com.zentaria.iportal.life.bean;

/**
 * One shoe-box return request: the box, the return type and how it was handled.
 */
public class ShoeBoxReturnTrace {

    private String id;
    private String repairType;
    /**
     * handleState holds the text and handleStateCode the code of the status; they are set
     * independently, so they can disagree.
     */
    private String handleState;
    private String handleStateCode;
    private String handleAdvice;
    private BoxLocation boxLocation;

    public String getId() {
        return id;
    }

    public void setReturnBatch(String id) {
        this.id = id;
    }

    public String getRepairType() {
        return repairType;
    }

    public void setReturnTypeDesc(String repairType) {
        this.repairType = repairType;
    }

    public String getHandleState() {
        return handleState;
    }

    public void setStatusDesc(String handleState) {
        this.handleState = handleState;
    }

    public String getHandleStateCode() {
        return handleStateCode;
    }

    public void setReturnStatus(String handleStateCode) {
        this.handleStateCode = handleStateCode;
    }

    public String getHandleAdvice() {
        return handleAdvice;
    }

    public void setReturnDesc(String handleAdvice) {
        this.handleAdvice = handleAdvice;
    }

    public BoxLocation getBoxLocation() {
        return boxLocation;
    }

    public void setLocation(BoxLocation boxLocation) {
        this.boxLocation = boxLocation;
    }
}
