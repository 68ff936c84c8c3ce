/*
 * Reads and writes a FlatBuffers Sample table holding a timestamp and a reference to a Point2
 * table. Readers reach it through getRootAsSample or Frame.samples. Writers create the Point2
 * first, then either call createSample or run startSample, addTimestamp, addPoint and endSample,
 * as LocalizationHandler does.
 */
package com.velsanix.navigation.schema;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class Sample extends Table {
  public static Sample getRootAsSample(ByteBuffer _bb) { return getRootAsSample(_bb, new Sample()); }
  public static Sample getRootAsSample(ByteBuffer _bb, Sample obj) { _bb.order(ByteOrder.LITTLE_ENDIAN); return (obj.init(_bb.getInt(_bb.position()) + _bb.position(), _bb)); }
  public Sample init(int _i, ByteBuffer _bb) { bb_pos = _i; bb = _bb; return this; }

  public long timestamp() { int o = __offset(4); return o != 0 ? bb.getLong(o + bb_pos) : 0; }
  public Point2 point() { return point(new Point2()); }
  /**
   * Field 1 sits at vtable slot 6; __indirect follows the stored offset to the Point2 table.
   * Returns null when no point was written.
   */
  public Point2 point(Point2 obj) { int o = __offset(6); return o != 0 ? obj.init(__indirect(o + bb_pos), bb) : null; }

  public static int createSample(FlatBufferBuilder builder,
      long timestamp,
      int pointOffset) {
    // The long timestamp is added before the point offset, largest first, to limit padding.
    builder.startTable(2);
    Sample.addTimestamp(builder, timestamp);
    Sample.addPoint(builder, pointOffset);
    return Sample.endSample(builder);
  }

  public static void startSample(FlatBufferBuilder builder) { builder.startTable(2); }
  public static void addTimestamp(FlatBufferBuilder builder, long timestamp) { builder.addLong(0, timestamp, 0); }
  public static void addPoint(FlatBufferBuilder builder, int pointOffset) { builder.addOffset(1, pointOffset, 0); }
  public static int endSample(FlatBufferBuilder builder) {
    int o = builder.endTable();
    return o;
  }
}
