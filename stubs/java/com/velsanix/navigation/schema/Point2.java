// Stand-in for the Velsanix map/navigation SDK (com.velsanix.navigation.schema, vendor code no registry
// serves): the FlatBuffers struct of one sensor sample's three values (x, y, z) the app's copy writes and reads.
package com.velsanix.navigation.schema;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Struct;

import java.nio.ByteBuffer;

public final class Point2 extends Struct {
    public Point2 init(int _i, ByteBuffer _bb) {
        bb_pos = _i;
        bb = _bb;
        return this;
    }

    public float x() { return bb.getFloat(bb_pos + 0); }
    public float y() { return bb.getFloat(bb_pos + 4); }
    public float z() { return bb.getFloat(bb_pos + 8); }

    public static int createPoint2(FlatBufferBuilder builder, float x, float y, float z) {
        builder.prep(4, 12);
        builder.putFloat(z);
        builder.putFloat(y);
        builder.putFloat(x);
        return builder.offset();
    }
}
