// Stand-in for the SenseTime card OCR SDK (com.sensetime, a vendor SDK no registry serves): only the members this app uses.
// There is no recognition engine: the scan screens show the camera preview and the tips, but never detect a card.
package com.sensetime.idcard;

import android.os.Parcel;
import android.os.Parcelable;

import com.sensetime.card.Card;

/** The fields read from an ID card's front (name ... number) or back (authority, validity). */
public class IDCard extends Card {
    public enum Side { FRONT, BACK }

    private Side side = Side.FRONT;
    private String strName, strSex, strNation, strDate, strAddress, strID, strAuthority, strValidity;

    public Side getSide() { return side; }
    public String getStrName() { return strName; }
    public String getStrSex() { return strSex; }
    public String getStrNation() { return strNation; }
    public String getStrDate() { return strDate; }
    public String getStrAddress() { return strAddress; }
    public String getStrID() { return strID; }
    public String getStrAuthority() { return strAuthority; }
    public String getStrValidity() { return strValidity; }

    public String getFrontalInfo() {
        return side == Side.FRONT
                ? "name=" + strName + ", sex=" + strSex + ", nation=" + strNation + ", date=" + strDate
                + ", address=" + strAddress + ", id=" + strID
                : "authority=" + strAuthority + ", validity=" + strValidity;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(side.ordinal());
        dest.writeStringArray(new String[]{strName, strSex, strNation, strDate, strAddress, strID, strAuthority, strValidity});
    }

    public static final Parcelable.Creator<IDCard> CREATOR = new Parcelable.Creator<IDCard>() {
        @Override
        public IDCard createFromParcel(Parcel in) {
            IDCard c = new IDCard();
            c.side = Side.values()[in.readInt()];
            String[] s = in.createStringArray();
            c.strName = s[0]; c.strSex = s[1]; c.strNation = s[2]; c.strDate = s[3];
            c.strAddress = s[4]; c.strID = s[5]; c.strAuthority = s[6]; c.strValidity = s[7];
            return c;
        }

        @Override
        public IDCard[] newArray(int size) {
            return new IDCard[size];
        }
    };
}
