// Stand-in for the Velsanix map/navigation SDK (com.velsanix.navigation.beacon, vendor code no registry
// serves): the FlatBuffers table of one beacon reading (timestamp, txPower, mac, rss) the app's copy writes.
package com.velsanix.navigation.beacon;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

public final class BeaconRecord extends Table {
    public static int createBeaconRecord(FlatBufferBuilder builder, long timestamp, int txPower, int macOffset,
                                         double rss) {
        builder.startTable(4);
        builder.addLong(0, timestamp, 0);
        builder.addDouble(3, rss, 0);
        builder.addOffset(2, macOffset, 0);
        builder.addInt(1, txPower, 0);
        return builder.endTable();
    }
}
