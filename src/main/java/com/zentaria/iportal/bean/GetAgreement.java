/*
 * Wraps a list of AgreementItem objects on top of the fields inherited from CommonResult.
 */
package com.zentaria.iportal.bean;

import java.util.List;

public class GetAgreement extends CommonResult {
    private List<AgreementItem> list;

    public List<AgreementItem> getList() {
        return list;
    }

    public void setList(List<AgreementItem> list) {
        this.list = list;
    }
}
