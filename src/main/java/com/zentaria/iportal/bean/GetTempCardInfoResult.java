/*
 * Extends SubmitIDCardImgsResult with one more value, a list of TempStatus entries.
 */
package com.zentaria.iportal.bean;

import java.util.List;

public class GetTempCardInfoResult extends SubmitIDCardImgsResult {

    private List<TempStatus> List;

    public List<TempStatus> getList() {
        return List;
    }

    public void setList(List<TempStatus> List) {
        this.List = List;
    }
}
