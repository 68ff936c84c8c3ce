/*
 * One contract entry: contract_type, legal_person, and the start and end times, all as Strings.
 */
package com.zentaria.iportal.bean;

public class ContractResultDetail {

    private String contract_type;
    /**
     * endTime and startTime are unparsed text, and nothing checks that the end comes after the
     * start, so a contract's length needs both parsed first.
     */
    private String endTime;
    private String legal_person;
    private String startTime;

    public String getContract_type() {
        return contract_type;
    }

    public void setContract_type(String contract_type) {
        this.contract_type = contract_type;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getLegal_person() {
        return legal_person;
    }

    public void setLegal_person(String legal_person) {
        this.legal_person = legal_person;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }
}
