/*
 * Holds the reply for the personal-tailor mine page: CommonResult's fields, the runner flag as
 * text, and two sets of per-state counts, one for orders the user initiated and one for orders
 * received. The underscore names carry over into the accessors.
 */
package com.zentaria.iportal.food.bean;

import com.zentaria.iportal.bean.CommonResult;

/**
 * Order counts of the personal-tailor "mine" page. runner is the IsRunner flag.
 */
public class PersonalTailorMine extends CommonResult {

    private String runner;
    private PersonalTailorMineItem initiated_item;
    private PersonalTailorMineItem received_item;

    public String getRunner() {
        return runner;
    }

    public void setRunner(String runner) {
        this.runner = runner;
    }

    public PersonalTailorMineItem getInitiated_item() {
        return initiated_item;
    }

    public void setInitiated_item(PersonalTailorMineItem initiated_item) {
        this.initiated_item = initiated_item;
    }

    public PersonalTailorMineItem getReceived_item() {
        return received_item;
    }

    public void setReceived_item(PersonalTailorMineItem received_item) {
        this.received_item = received_item;
    }
}
