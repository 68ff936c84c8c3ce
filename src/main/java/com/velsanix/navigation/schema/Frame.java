/*
 * Reads and writes the FlatBuffers Frame table: a timestamp, a type code and a vector of Sample
 * tables. Readers call getRootAsFrame on a finished buffer and walk samples(j) up to
 * samplesLength(). Writers build each Sample first, wrap the sample offsets with
 * createSamplesVector, then call createFrame and finishFrameBuffer, as LocalizationHandler does
 * for each sensor reading.
 */
package com.velsanix.navigation.schema;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class Frame extends Table {
  public static Frame getRootAsFrame(ByteBuffer _bb) { return getRootAsFrame(_bb, new Frame()); }
  /**
   * The first four bytes hold the root table's offset relative to the current position. The buffer
   * is set to little-endian as the format requires.
   */
  public static Frame getRootAsFrame(ByteBuffer _bb, Frame obj) { _bb.order(ByteOrder.LITTLE_ENDIAN); return (obj.init(_bb.getInt(_bb.position()) + _bb.position(), _bb)); }
  public Frame init(int _i, ByteBuffer _bb) { bb_pos = _i; bb = _bb; return this; }

  /**
   * The vtable slots 4, 6 and 8 map to field ids 0, 1 and 2 (4 + 2 × id). A field that was never
   * written reads as 0.
   */
  public long timestamp() { int o = __offset(4); return o != 0 ? bb.getLong(o + bb_pos) : 0; }
  public int type() { int o = __offset(6); return o != 0 ? bb.getInt(o + bb_pos) : 0; }
  public Sample samples(int j) { return samples(new Sample(), j); }
  /**
   * Element j is a 4-byte relative offset at vector start + j × 4, followed by __indirect. The
   * result is null when the vector is absent.
   */
  public Sample samples(Sample obj, int j) { int o = __offset(8); return o != 0 ? obj.init(__indirect(__vector(o) + j * 4), bb) : null; }
  public int samplesLength() { int o = __offset(8); return o != 0 ? __vector_len(o) : 0; }

  public static int createFrame(FlatBufferBuilder builder,
      long timestamp,
      int type,
      int samplesOffset) {
    // Fields are added largest first (the long, then the offset, then the int), which keeps
    // alignment padding small.
    builder.startTable(3);
    Frame.addTimestamp(builder, timestamp);
    Frame.addSamples(builder, samplesOffset);
    Frame.addType(builder, type);
    return Frame.endFrame(builder);
  }

  public static void startFrame(FlatBufferBuilder builder) { builder.startTable(3); }
  public static void addTimestamp(FlatBufferBuilder builder, long timestamp) { builder.addLong(0, timestamp, 0); }
  public static void addType(FlatBufferBuilder builder, int type) { builder.addInt(1, type, 0); }
  public static void addSamples(FlatBufferBuilder builder, int samplesOffset) { builder.addOffset(2, samplesOffset, 0); }
  /**
   * Offsets are added from last to first because the builder writes backwards, so data[0] ends up
   * as element 0.
   */
  public static int createSamplesVector(FlatBufferBuilder builder, int[] data) { builder.startVector(4, data.length, 4); for (int i = data.length - 1; i >= 0; i--) builder.addOffset(data[i]); return builder.endVector(); }
  public static void startSamplesVector(FlatBufferBuilder builder, int numElems) { builder.startVector(4, numElems, 4); }
  public static int endFrame(FlatBufferBuilder builder) {
    int o = builder.endTable();
    return o;
  }
  public static void finishFrameBuffer(FlatBufferBuilder builder, int offset) { builder.finish(offset); }
}
