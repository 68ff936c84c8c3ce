/*
 * A selectable card type that pairs a display name with its id; toString yields only the name.
 */
package com.zentaria.iportal.bean;

public class CardType {

    private String cardType;
    private String cardTypeId;

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getCardTypeId() {
        return cardTypeId;
    }

    public void setCardTypeId(String cardTypeId) {
        this.cardTypeId = cardTypeId;
    }

    /** The name SimpleTextAdapter shows in the abnormal-attendance form's spinner. */
    @Override
    public String toString() {
        // Returns the name alone, so after a selection the id must still be read through
        // getCardTypeId; the result is null when cardType was never set.
        return cardType;
    }
}
