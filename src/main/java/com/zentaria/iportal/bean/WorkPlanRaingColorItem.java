/*
 * Serializable pair of strings linking a Postlevel value to a Color value; setters assign the
 * capitalised fields directly, with no validation.
 */
package com.zentaria.iportal.bean;

import java.io.Serializable;

public class WorkPlanRaingColorItem implements Serializable {
    private String Postlevel;
    private String Color;

    public String getPostlevel() {
        return Postlevel;
    }

    public void setPostlevel(String postlevel) {
        Postlevel = postlevel;
    }

    public String getColor() {
        return Color;
    }

    public void setColor(String color) {
        Color = color;
    }
}
