/*
 * Serializable pair of a travel number and its description, used as the element type of the list
 * in SupportTravel; both fields are plain strings.
 */
package com.zentaria.iportal.bean;

import java.io.Serializable;

public class SupportTravelNo implements Serializable{
    private String TravelNo;
    private String TravelDesc;

    public String getTravelNo() {
        return TravelNo;
    }

    public void setTravelNo(String travelNo) {
        TravelNo = travelNo;
    }

    public String getTravelDesc() {
        return TravelDesc;
    }

    public void setTravelDesc(String travelDesc) {
        TravelDesc = travelDesc;
    }
}
