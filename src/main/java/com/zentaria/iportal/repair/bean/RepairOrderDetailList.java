/*
 * Holds a descrip text and a score, both kept as strings. The score is not parsed or range-checked
 * here. The class is Serializable.
 */
package com.zentaria.iportal.repair.bean;

import java.io.Serializable;

public class RepairOrderDetailList implements Serializable {

    private String descrip;
    private String score;

    public String getDescrip() {
        return descrip;
    }

    public void setDescrip(String descrip) {
        this.descrip = descrip;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

}
