// Stand-in for the Velsanix map/navigation SDK (com.velsanix.navigation.location.services.sensors.beacon,
// vendor code no registry serves): one beacon reading, as the app's copy of the SDK uses it.
package com.velsanix.navigation.location.services.sensors.beacon;

import android.os.Parcel;
import android.os.Parcelable;

public class BeaconMacRssRecord implements Parcelable {
    public String mac;
    public double rss;
    public long timestamp;
    public int txPower;

    public BeaconMacRssRecord() {
    }

    protected BeaconMacRssRecord(Parcel in) {
        mac = in.readString();
        rss = in.readDouble();
        timestamp = in.readLong();
        txPower = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mac);
        dest.writeDouble(rss);
        dest.writeLong(timestamp);
        dest.writeInt(txPower);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BeaconMacRssRecord> CREATOR = new Creator<BeaconMacRssRecord>() {
        @Override
        public BeaconMacRssRecord createFromParcel(Parcel in) {
            return new BeaconMacRssRecord(in);
        }

        @Override
        public BeaconMacRssRecord[] newArray(int size) {
            return new BeaconMacRssRecord[size];
        }
    };
}
