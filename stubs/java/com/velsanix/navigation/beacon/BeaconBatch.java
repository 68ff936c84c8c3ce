// Stand-in for the Velsanix map/navigation SDK (com.velsanix.navigation.beacon, vendor code no registry
// serves): the FlatBuffers table of one beacon scan (timestamp, type, records) the app's copy writes.
package com.velsanix.navigation.beacon;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

public final class BeaconBatch extends Table {
    public static int createBeaconBatch(FlatBufferBuilder builder, long timestamp, int type, int recordsOffset) {
        builder.startTable(3);
        builder.addLong(0, timestamp, 0);
        builder.addOffset(2, recordsOffset, 0);
        builder.addInt(1, type, 0);
        return builder.endTable();
    }

    public static int createRecordsVector(FlatBufferBuilder builder, int[] data) {
        builder.startVector(4, data.length, 4);
        for (int i = data.length - 1; i >= 0; i--) {
            builder.addOffset(data[i]);
        }
        return builder.endVector();
    }

    public static void finishBeaconBatchBuffer(FlatBufferBuilder builder, int offset) {
        builder.finish(offset);
    }
}
