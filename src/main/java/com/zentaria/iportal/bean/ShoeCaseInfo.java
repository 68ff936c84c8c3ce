/*
 * Plain Serializable holder for one shoe box location, made of area, code, floor and position
 * strings with no defaults or checks, so each field stays null until its setter runs.
 */
package com.zentaria.iportal.bean;

import java.io.Serializable;

public class ShoeCaseInfo implements Serializable {

    /**
     * box_area : C
     * box_code : 00001
     * box_floor : 1
     * box_position : 10
     */

    private String box_area;
    /**
     * Kept as a string, so a value with leading zeros keeps them.
     */
    private String box_code;
    private String box_floor;
    private String box_position;

    public String getBox_area() {
        return box_area;
    }

    public void setBox_area(String box_area) {
        this.box_area = box_area;
    }

    public String getBox_code() {
        return box_code;
    }

    public void setBox_code(String box_code) {
        this.box_code = box_code;
    }

    public String getBox_floor() {
        return box_floor;
    }

    public void setBox_floor(String box_floor) {
        this.box_floor = box_floor;
    }

    public String getBox_position() {
        return box_position;
    }

    public void setBox_position(String box_position) {
        this.box_position = box_position;
    }
}
