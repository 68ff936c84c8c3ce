/*
 * Pairs the CommonResult status with the contract entries in contractResultDetail, one
 * ContractResultDetail each; the list stays null until set.
 */
package com.zentaria.iportal.bean;

import java.util.List;

public class ContractResult extends CommonResult {

    private List<ContractResultDetail> contractResultDetail;

    public List<ContractResultDetail> getContractResultDetail() {
        return contractResultDetail;
    }

    public void setContractResultDetail(List<ContractResultDetail> contractResultDetail) {
        this.contractResultDetail = contractResultDetail;
    }
}
