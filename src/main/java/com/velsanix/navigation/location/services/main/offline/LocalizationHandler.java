/*
 * Runs the localization engine on its own looper thread. Static methods called from other threads
 * turn sensor readings, beacon scans and lifecycle requests into messages. handleMessage then runs
 * them one at a time on that thread, encodes the data as FlatBuffers bytes and hands it to
 * LocationEvaluator. The static mRuntimeState moves through INITIALIZED, LAUNCHED, STARTED,
 * STOPED, SHUTDOWN and FINALIZED; data messages are dropped unless it is STARTED, launch acts only
 * from INITIALIZED, and shutdown acts only from STOPED. Since one thread drains the queue in
 * order, the order of the static calls is the order of the evaluator calls. Results return through
 * LocationEvaluationService and LocationManager2.dispatchPosition.
 */
package com.velsanix.navigation.location.services.main.offline;

import android.os.Bundle;
import android.os.ConditionVariable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcelable;
import android.os.SystemClock;
import android.util.Log;

import com.google.flatbuffers.FlatBufferBuilder;
import com.velsanix.navigation.beacon.BeaconBatch;
import com.velsanix.navigation.beacon.BeaconRecord;
import com.velsanix.navigation.location.common.PositionResult;
import com.velsanix.navigation.location.manager.LocationManager2;
import com.velsanix.navigation.location.services.sensors.beacon.BeaconMacRssRecord;
import com.velsanix.navigation.schema.Frame;
import com.velsanix.navigation.schema.Point2;
import com.velsanix.navigation.schema.Sample;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * 定位中枢
 * 1.消息传递枢纽
 * 2.事件分发
 * 3.单机定位的线程对象持有者
 */
public class LocalizationHandler extends Handler {
    public static final String TAG = "LocalizationHandler";

    /**
     * These type codes are written into the Frame and BeaconBatch type fields and passed to
     * putSensorData. They are not message codes.
     */
    public static int ACCELEROMETER_TYPE = 1;
    public static int BEACON_TYPE = 2;
    public static int ORIENTATION_TYPE = 3;
    public static int PRESSURE_TYPE = 4;
    public static int MAGNETIC_TYPE = 5;

    /**
     * The values mRuntimeState takes. It changes only on the handler thread but is read
     * statically, for example by onLocalizationUpdated.
     */
    public static int RUNTIME_UNINITIALIZED = 0;
    public static int RUNTIME_INITIALIZED = 1;
    public static int RUNTIME_LAUNCHED = 2;
    public static int RUNTIME_STARTED = 3;
    public static int RUNTIME_STOPED = 4;
    public static int RUNTIME_SHUTDOWN = 5;
    public static int RUNTIME_FINALIZED = 6;

    /**
     * Message codes switched on in handleMessage. The sensor codes 5 to 8 are what callers of
     * putSensorData must pass as type.
     */
    final public static int MSG_RUNTIME_INITIALIZE = 1;
    final public static int MSG_RUNTIME_START = 2;
    final public static int MSG_RUNTIME_STOP = 3;
    final public static int MSG_RUNTIME_DESTORY = 4;

    final public static int MSG_PUT_SENSORS_ACCELEROMETER = 5;
    final public static int MSG_PUT_SENSORS_PRESSURE = 6;
    final public static int MSG_PUT_SENSORS_ORIENTATION = 7;
    final public static int MSG_PUT_SENSORS_MAGNETICS = 8;
    final public static int MSG_PUT_BEACONS = 9;

    final public static int MSG_GET_LOCALIZATION_RESULT = 10;
    final public static int MSG_RUNTIME_LAUNCH = 11;
    final public static int MSG_RUNTIME_SHUTDOWN = 12;
    final public static int MSG_LOCATION_UPDATE = 14;
    final public static int MSG_RUNTIME_RELOCATION = 110;

    public static int mRuntimeState = RUNTIME_UNINITIALIZED;

    /**
     * Static reference to the single handler. It is null until the thread has built it and again
     * after quit or a thrown error, and the static senders check it before sending.
     */
    public static LocalizationHandler mLocalizationHandler = null;
    public Looper mLooper = null;

    LocalizationHandler() {
    }

    /**
     * The first call starts a thread with its own looper and blocks the caller until that thread
     * has created the handler, so the send below cannot see null. Later calls reuse the existing
     * thread and only queue another INITIALIZE.
     */
    public static void initialize(final String config_path) { //初始化：开启线程 -> 发送消息 -> 重写handleMessage
        if (mLocalizationHandler == null) {
            final ConditionVariable condition = new ConditionVariable(); // 提供线程间通信：同步一
            // Closing first makes block() wait until the new thread calls open().
            condition.close();
            new Thread() {
                @Override
                public void run() {
                    try {
                        Looper.prepare();
                        // The handler is created after Looper.prepare so that it binds to this
                        // thread's looper.
                        mLocalizationHandler = new LocalizationHandler();
                        condition.open();//提供线程间通信：同步二
                        mLocalizationHandler.setLooper(Looper.myLooper());
                        // loop() returns only after onDestory quits the looper. quit() then clears
                        // the static reference, so a later initialize starts a fresh thread.
                        Looper.loop();
                        LocalizationHandler.quit();
                    } catch (Throwable e) {
                        LocationEvaluator.stop();
                        LocationEvaluator.destory();
                        mLocalizationHandler = null;
                        Log.d(TAG, e.toString());
                        e.printStackTrace();
                    }
                }
            }.start();
            condition.block();//提供线程间通信：同步三
            Message msg = new Message();
            msg.what = MSG_RUNTIME_INITIALIZE;// 消息体
            Bundle bundle = new Bundle();
            bundle.putString("config_path", config_path);
            msg.setData(bundle);
            mLocalizationHandler.sendMessage(msg);//发送消息
        } else {
            Message msg = new Message();
            msg.what = MSG_RUNTIME_INITIALIZE;
            Bundle bundle = new Bundle();
            bundle.putString("config_path", config_path);
            msg.setData(bundle);
            mLocalizationHandler.sendMessage(msg);
        }
    }

    public static void launch() {
        if (mLocalizationHandler != null)
            mLocalizationHandler.sendEmptyMessage(MSG_RUNTIME_LAUNCH);
    }

    public static void shutdown() {
        if (mLocalizationHandler != null)
            mLocalizationHandler.sendEmptyMessage(MSG_RUNTIME_SHUTDOWN);
    }

    public static LocalizationHandler getInstance() {
        return mLocalizationHandler;
    }

    void setLooper(Looper looper) {
        mLooper = looper;
    }


    private static void quit() {
        if (mLocalizationHandler != null) {
            mLocalizationHandler.sendEmptyMessage(MSG_RUNTIME_DESTORY);
            mLocalizationHandler = null;
        }
    }

    /**
     * type becomes msg.what, so it must be a message code such as MSG_PUT_SENSORS_ACCELEROMETER
     * (5), not ACCELEROMETER_TYPE (1). Returns false when there is no handler or the queue rejects
     * the message.
     */
    public static boolean sendFloatArray(float[] values, int type) {
        boolean ret = false;
        if (mLocalizationHandler != null) {
            Message msg = mLocalizationHandler.obtainMessage(type);
            Bundle bundle = new Bundle();
            bundle.putFloatArray("Floats", values);
            msg.setData(bundle);
            ret = mLocalizationHandler.sendMessage(msg);//发送消息
        }
        return ret;
    }

    /**
     * Stores the list in a Bundle under label. putBeaconScanData uses "beacons", the same key
     * putForBeaconsScan reads back.
     */
    public static boolean sendParcelableArray(int type, String label, ArrayList<? extends Parcelable> array) {
        boolean ret = false;
        if (mLocalizationHandler != null) {
            mLocalizationHandler.obtainMessage(type);
            Bundle bundle1 = new Bundle();
            bundle1.putParcelableArrayList(label, array);
            Message msg ;
            msg = mLocalizationHandler.obtainMessage(type);
            msg.setData(bundle1);
            ret = mLocalizationHandler.sendMessage(msg);//发送消息
        }
        return ret;
    }

    public static boolean putSensorData(float[] values, int type) {
        return sendFloatArray(values, type);
    }

    public static boolean putBeaconScanData(ArrayList<BeaconMacRssRecord> records) {
        return sendParcelableArray(MSG_PUT_BEACONS, "beacons", records);
    }

    /**
     * This sender calls the handler without a null check, so initialize must already have run.
     */
    public static boolean updateLocationPosition(){
        return mLocalizationHandler.sendEmptyMessage(MSG_LOCATION_UPDATE);
    }

    /**
     * Runs on the handler thread for MSG_LOCATION_UPDATE; handleMessage discards the returned int.
     */
    public static int updateForLocationPosition(){
        return LocationEvaluator.updatePositionResult();
    }

    <T extends Parcelable> ArrayList<T> getParcelableArray(String label, Message msg) {
        Bundle bundle = msg.getData();
        return bundle.getParcelableArrayList(label);
    }

    /**
     * Sorts the caller's list in place from strongest to weakest, for example -60, -75, -90. Each
     * mac string is written before its record because FlatBuffers cannot create child objects
     * while a table is open. The records then form a vector inside a batch stamped with uptime and
     * BEACON_TYPE. An empty list yields null.
     */
    private byte[] toByteArray(ArrayList<BeaconMacRssRecord> records) {
        // The initial capacity of 1 byte is only a starting size; the builder grows its buffer as
        // data is added.
        FlatBufferBuilder builder = new FlatBufferBuilder(1);
        if (records.size() != 0) {
            // 按信号强度从强到弱排序
            Collections.sort(records, new Comparator() {
                @Override
                public int compare(Object mac1, Object mac2) {
                    // The arguments are swapped so a higher rss sorts first: -60 comes before -90.
                    return Double.compare(((BeaconMacRssRecord) mac2).rss, ((BeaconMacRssRecord) mac1).rss);
                }
            });

            int count = records.size();
            int[] beaconRecords = new int[count];
            for (int i = 0; i < count; i++) {
                BeaconMacRssRecord record = records.get(i);
                int offset = builder.createString(record.mac);
                beaconRecords[i] = BeaconRecord.createBeaconRecord(builder, record.timestamp, record.txPower, offset, record.rss);
            }
            int beacons = BeaconBatch.createRecordsVector(builder, beaconRecords);
            int offset = BeaconBatch.createBeaconBatch(builder, SystemClock.uptimeMillis(), BEACON_TYPE, beacons);
            BeaconBatch.finishBeaconBatchBuffer(builder, offset);
            // The builder fills its buffer from the end backwards. dataBuffer() is positioned at
            // the first finished byte and offset() is the message length, so copying offset()
            // bytes captures exactly the serialized frame.
            ByteBuffer buffer = builder.dataBuffer();
            byte[] data = new byte[builder.offset()];
            buffer.get(data, 0, data.length);
            return data;
        }
        return null;
    }

    /**
     * Reads values[0] to values[2], so an array shorter than three throws. Point2 is built before
     * startSample because no other object may be created while a table is open. The frame and
     * sample share one wall-clock time t, while beacon batches use uptime instead.
     */
    private byte[] toByteArray(float[] values, int type) {
        FlatBufferBuilder builder = new FlatBufferBuilder(1);
        long t = System.currentTimeMillis();
        int point2 = Point2.createPoint2(builder, values[0], values[1], values[2]);
        Sample.startSample(builder);
        Sample.addTimestamp(builder, t);
        Sample.addPoint(builder, point2);
        int sample = Sample.endSample(builder);

        int[] samples = new int[]{sample};
        int vector = Frame.createSamplesVector(builder, samples);
        int frame = Frame.createFrame(builder, t, type, vector);
        Frame.finishFrameBuffer(builder, frame);
        ByteBuffer buffer = builder.dataBuffer();
        byte[] data = new byte[builder.offset()];
        buffer.get(data, 0, data.length);
        return data;
    }

    /**
     * A null byte array from an empty scan is not passed to the evaluator.
     */
    private void putForBeaconsScan(Message msg) {
        if (mRuntimeState != RUNTIME_STARTED) return;
        ArrayList<BeaconMacRssRecord> records = getParcelableArray("beacons", msg);
        byte[] bytes = toByteArray(records);
        if (bytes != null)
            LocationEvaluator.putBeaconScan(1, bytes);
    }

    float[] getFloatArray(String label, Message msg) {
        Bundle bundle = msg.getData();
        return bundle.getFloatArray(label);
    }

    /**
     * The four sensor handlers differ only in the type code used for the frame and for
     * putSensorData.
     */
    private void putForAccelerometer(Message msg) {
        if (mRuntimeState != RUNTIME_STARTED) return;
        float[] values = getFloatArray("Floats", msg);
        byte[] bytes = toByteArray(values, ACCELEROMETER_TYPE);
        LocationEvaluator.putSensorData(ACCELEROMETER_TYPE, 1, bytes);
    }

    private void putForPressure(Message msg) {
        if (mRuntimeState != RUNTIME_STARTED) return;
        float[] values = getFloatArray("Floats", msg);
        byte[] bytes = toByteArray(values, PRESSURE_TYPE);
        LocationEvaluator.putSensorData(PRESSURE_TYPE, 1, bytes);
    }

    private void putForOrientation(Message msg) {
        if (mRuntimeState != RUNTIME_STARTED) return;
        float[] values = getFloatArray("Floats", msg);
        byte[] bytes = toByteArray(values, ORIENTATION_TYPE);
        LocationEvaluator.putSensorData(ORIENTATION_TYPE, 1, bytes);
    }

    private void putForMagnetics(Message msg) {
        if (mRuntimeState != RUNTIME_STARTED) return;
        float[] values = getFloatArray("Floats", msg);
        byte[] bytes = toByteArray(values, MAGNETIC_TYPE);
        LocationEvaluator.putSensorData(MAGNETIC_TYPE, 1, bytes);
    }

    /**
     * Reads result slot 0 on the handler thread, then dispatchPosition hops it to the manager's
     * result handler.
     */
    private void getLocalizationResult(Message msg) {
        if (mRuntimeState != RUNTIME_STARTED) return;
        PositionResult result = LocationEvaluator.getLocalizationResult(0);
        LocationManager2.getInstance().dispatchPosition(result);
    }

    public static void start() {
        if (mLocalizationHandler != null) {
            mLocalizationHandler.sendEmptyMessage(MSG_RUNTIME_START);//发消息-至开启线程
        }
    }

    public static void relocation(){
        if (mLocalizationHandler != null) {
            mLocalizationHandler.sendEmptyMessage(MSG_RUNTIME_RELOCATION);
        }
    }

    //onStart()-onDestory():消息—事件的绑定
    private void onStart(Message msg) {//开启线程的回调
        Log.d(TAG, String.format("Thread %d started", Thread.currentThread().getId()));
        LocationEvaluator.start();
        mRuntimeState = RUNTIME_STARTED;
    }

    private void onRelocation(Message msg) {
        LocationEvaluator.relocation();
    }

    public static void stop() {
        if (mLocalizationHandler != null) {
            mLocalizationHandler.sendEmptyMessage(MSG_RUNTIME_STOP);
        }
    }

    private void onStop(Message msg) {
        Log.d(TAG, String.format("Thread %d stopped", Thread.currentThread().getId()));
        LocationEvaluator.stop();
        mRuntimeState = RUNTIME_STOPED;
    }

    public static void destory() {
    }

    /**
     * Passes this handler to the evaluator together with the config path taken from the message
     * bundle.
     */
    private void onInitialized(Message msg) {
        Log.d(TAG, String.format("Thread %d initialized", Thread.currentThread().getId()));
        LocationEvaluator.initialize(this, msg.getData().getString("config_path"));
        mRuntimeState = RUNTIME_INITIALIZED;
    }

    /**
     * Ignored unless initialization has already been handled, so launch depends on INITIALIZE
     * being queued first.
     */
    private void onLaunch(Message msg) {
        if (mRuntimeState == RUNTIME_INITIALIZED) {
            LocationEvaluator.launch("main");
            mRuntimeState = RUNTIME_LAUNCHED;
        }
    }

    private void onShutdown(Message msg) {
        if (mRuntimeState == RUNTIME_STOPED) {
            LocationEvaluator.shutdown();
            mRuntimeState = RUNTIME_SHUTDOWN;
        }
    }

    /**
     * mLooper is cleared after quitting, so a repeated destroy message does nothing. Quitting the
     * looper makes Looper.loop return in the thread's run method.
     */
    private void onDestory(Message msg) {
        if (mLooper != null) {
            Log.d(TAG, String.format("Thread %d destoried", Thread.currentThread().getId()));
            LocationEvaluator.destory();
            mLooper.quit();
            mLooper = null;
            mRuntimeState = RUNTIME_FINALIZED;
        }
    }

    /**
     * Static and reads the shared state, so it can be called from outside the handler thread;
     * results are forwarded only while STARTED.
     */
    public static void onLocalizationUpdated() {
        if (mRuntimeState == RUNTIME_STARTED) {
            LocationEvaluationService.postLocalizationResult();
        }
    }

    /**
     * Unknown codes fall through to default and are ignored.
     */
    @Override
    public void handleMessage(Message msg) { //消息服务核心
        switch (msg.what) { //消息类型
            case MSG_RUNTIME_INITIALIZE:
                onInitialized(msg);
                break;
            case MSG_RUNTIME_START:
                onStart(msg);
                break;
            case MSG_RUNTIME_STOP:
                onStop(msg);
                break;
            case MSG_RUNTIME_DESTORY:
                onDestory(msg);
                break;
            case MSG_PUT_SENSORS_ACCELEROMETER:
                putForAccelerometer(msg);
                break;
            case MSG_PUT_SENSORS_PRESSURE:
                putForPressure(msg);
                break;
            case MSG_PUT_SENSORS_ORIENTATION:
                putForOrientation(msg);
                break;
            case MSG_PUT_SENSORS_MAGNETICS:
                putForMagnetics(msg);
                break;
            case MSG_PUT_BEACONS:
                putForBeaconsScan(msg);
                break;
            case MSG_GET_LOCALIZATION_RESULT:
                getLocalizationResult(msg);
                break;
            case MSG_RUNTIME_LAUNCH:
                onLaunch(msg);
                break;
            case MSG_RUNTIME_SHUTDOWN:
                onShutdown(msg);
                break;
            case MSG_LOCATION_UPDATE:
                updateForLocationPosition();
                break;
            case MSG_RUNTIME_RELOCATION:
                onRelocation(msg);
                break;
            default:
                break;
        }
    }
}
