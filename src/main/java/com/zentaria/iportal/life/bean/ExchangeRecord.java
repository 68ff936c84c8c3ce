/*
 * Holds one exchange application as four strings plus two BoxLocation references for the box
 * before and after the move. Each setter's name differs from its getter: setApplyNo fills getId,
 * setOldLocation fills getOriginalBox and setNewLocation fills getNewBox.
 */
package com.zentaria.iportal.life.bean;

/**
 * One shoe-box relocation: the box before and after, its status and the reply.
 */
public class ExchangeRecord {

    private String id;
    /**
     * status and statusText come in through setApplyStatus and setApplyStatusDesc independently,
     * so nothing here keeps the code and its wording in step.
     */
    private String status;
    private String statusText;
    private String handleAdvice;
    private BoxLocation originalBox;
    private BoxLocation newBox;

    public String getId() {
        return id;
    }

    public void setApplyNo(String id) {
        this.id = id;
    }

    public String getStatus() {
        return status;
    }

    public void setApplyStatus(String status) {
        this.status = status;
    }

    public String getStatusText() {
        return statusText;
    }

    public void setApplyStatusDesc(String statusText) {
        this.statusText = statusText;
    }

    public String getHandleAdvice() {
        return handleAdvice;
    }

    public void setResultDesc(String handleAdvice) {
        this.handleAdvice = handleAdvice;
    }

    public BoxLocation getOriginalBox() {
        return originalBox;
    }

    public void setOldLocation(BoxLocation originalBox) {
        this.originalBox = originalBox;
    }

    public BoxLocation getNewBox() {
        return newBox;
    }

    public void setNewLocation(BoxLocation newBox) {
        this.newBox = newBox;
    }
}
