/*
 * Serializable location of a shoe box with paired names. setBoxCode and setBoxId both write boxNo,
 * which getBoxNo and getName read; getArea and getLocation are aliases of boxArea and boxPosition.
 */
package com.zentaria.iportal.life.bean;

import java.io.Serializable;

/**
 * Where a shoe box is: its number (code or id), area and position.
 */
public class BoxLocation implements Serializable {

    private static final long serialVersionUID = 1L;

    private String boxNo;
    private String boxArea;
    private String boxPosition;
    /**
     * No method in this class writes boxFloor.
     */
    private String boxFloor;

    public String getBoxNo() {
        return boxNo;
    }

    public String getName() {
        return boxNo;
    }

    public void setBoxCode(String boxNo) {
        this.boxNo = boxNo;
    }

    /**
     * Whichever of setBoxCode and setBoxId is called last wins.
     */
    public void setBoxId(String boxNo) {
        this.boxNo = boxNo;
    }

    public String getBoxArea() {
        return boxArea;
    }

    public String getArea() {
        return boxArea;
    }

    public void setBoxArea(String boxArea) {
        this.boxArea = boxArea;
    }

    public String getBoxPosition() {
        return boxPosition;
    }

    public String getLocation() {
        return boxPosition;
    }

    public void setPosition(String boxPosition) {
        this.boxPosition = boxPosition;
    }

    public String getBoxFloor() {
        return boxFloor;
    }
}
