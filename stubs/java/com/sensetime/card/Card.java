// Stand-in for the SenseTime card OCR SDK (com.sensetime, a vendor SDK no registry serves): only the members this app uses.
// There is no recognition engine: the scan screens show the camera preview and the tips, but never detect a card.
package com.sensetime.card;

import android.os.Parcel;
import android.os.Parcelable;

/** A recognized card (the base of IDCard and BankCard). */
public abstract class Card implements Parcelable {
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
