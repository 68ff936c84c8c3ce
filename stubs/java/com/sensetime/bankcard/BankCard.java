// Stand-in for the SenseTime card OCR SDK (com.sensetime, a vendor SDK no registry serves): only the members this app uses.
// There is no recognition engine: the scan screens show the camera preview and the tips, but never detect a card.
package com.sensetime.bankcard;

import android.os.Parcel;
import android.os.Parcelable;

import com.sensetime.card.Card;

/** A bank card's number and bank details. */
public class BankCard extends Card {
    private String number = "";

    public String getNumber() {
        return number;
    }

    /** The engine reads no bank details: empty. */
    public String getBankName() {
        return "";
    }

    public String getBankIdentificationNumber() {
        return "";
    }

    public String getCardName() {
        return "";
    }

    public String getCardType() {
        return "";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(number);
    }

    public static final Parcelable.Creator<BankCard> CREATOR = new Parcelable.Creator<BankCard>() {
        @Override
        public BankCard createFromParcel(Parcel in) {
            BankCard c = new BankCard();
            c.number = in.readString();
            return c;
        }

        @Override
        public BankCard[] newArray(int size) {
            return new BankCard[size];
        }
    };
}
