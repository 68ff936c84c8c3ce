/*
 * One prize rule of InviteInfo: a prize number, a standard and a type, each a string stored and
 * returned unchanged.
 */
package com.zentaria.iportal.bean;

public class InvitePrizeRuleInfo {

    /**
     * Underscored field names carry into the accessor names, so renaming a field means renaming
     * its getter and setter as well.
     */
    private String rule_prize_number;
    private String rule_prize_standard;
    private String rule_prize_type;

    public String getRule_prize_number() {
        return rule_prize_number;
    }

    public void setRule_prize_number(String rule_prize_number) {
        this.rule_prize_number = rule_prize_number;
    }

    public String getRule_prize_standard() {
        return rule_prize_standard;
    }

    public void setRule_prize_standard(String rule_prize_standard) {
        this.rule_prize_standard = rule_prize_standard;
    }

    public String getRule_prize_type() {
        return rule_prize_type;
    }

    public void setRule_prize_type(String rule_prize_type) {
        this.rule_prize_type = rule_prize_type;
    }
}
