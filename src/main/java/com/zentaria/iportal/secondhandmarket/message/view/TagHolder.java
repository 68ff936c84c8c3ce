package com.zentaria.iportal.secondhandmarket.message.view;

/**
 * One entry of a FunctionTipView menu.
 */
public class TagHolder {

    private final String label;

    public TagHolder(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
