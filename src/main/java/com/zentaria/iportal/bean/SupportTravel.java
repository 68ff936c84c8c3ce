/*
 * Serializable travel type with its display name and a list of SupportTravelNo entries. The
 * fastjson annotations bind TravelType to the JSON key TravelType and TravelTypeCn to the key
 * TravelName, for both parsing and output. Renaming these Java members therefore leaves the JSON
 * names unchanged.
 */
package com.zentaria.iportal.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class SupportTravel implements Serializable {
    /**
     * TravelType : 1
     * TravelName : 国内行程
     * InternationalFlag : 0
     * IsGetArr : 0
     * IsCreateMPTable : 1
     */

    private String TravelType;
    private String TravelTypeCn;
    private List<SupportTravelNo> List;

    @JSONField(name = "TravelType")
    public String getTravelType() {
        return TravelType;
    }

    @JSONField(name = "TravelType")
    public void setTravelType(String travelType) {
        TravelType = travelType;
    }

    @JSONField(name = "TravelName")
    public String getTravelTypeCn() {
        return TravelTypeCn;
    }

    @JSONField(name = "TravelName")
    public void setTravelTypeCn(String travelTypeCn) {
        TravelTypeCn = travelTypeCn;
    }

    public List<SupportTravelNo> getList() {
        return List;
    }

    public void setList(List<SupportTravelNo> list) {
        List = list;
    }
}
