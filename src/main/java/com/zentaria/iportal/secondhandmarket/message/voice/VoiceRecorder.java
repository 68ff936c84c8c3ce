package com.zentaria.iportal.secondhandmarket.message.voice;

import android.content.Context;
import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;

/**
 * Records one voice message from the microphone into an AAC file in the app's cache. start begins
 * (the callback hears onStart), stop ends: a recording of at least one second is reported with
 * onFinishWithDuration, a shorter one with onFinish; cancel ends without a file. A recorder that
 * cannot start reports onError.
 */
public class VoiceRecorder {

    /**
     * What a recording tells its owner; every method does nothing unless overridden.
     */
    public abstract static class RecordingCallback {
        public void onStart() {
        }

        public void onFinish(File voiceFile) {
        }

        public void onFinishWithDuration(File voiceFile, int duration) {
        }

        public void onError() {
        }
    }

    private static final int MIN_SECONDS = 1;

    private final RecordingCallback callback;
    private MediaRecorder recorder;
    private File file;
    private long startTime;

    public VoiceRecorder(RecordingCallback callback) {
        this.callback = callback;
    }

    public boolean isRecording() {
        return recorder != null;
    }

    public void start(Context context) {
        if (recorder != null) {
            return;
        }
        File dir = new File(context.getCacheDir(), "voice");
        if (!dir.exists() && !dir.mkdirs()) {
            callback.onError();
            return;
        }
        file = new File(dir, "voice_" + System.currentTimeMillis() + ".aac");
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(file.getAbsolutePath());
            recorder.prepare();
            recorder.start();
            startTime = System.currentTimeMillis();
            callback.onStart();
        } catch (IOException | RuntimeException e) {
            release();
            file.delete();
            callback.onError();
        }
    }

    public void stop() {
        if (recorder == null) {
            return;
        }
        int seconds = (int) ((System.currentTimeMillis() - startTime) / 1000);
        boolean ok = true;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            ok = false;
        }
        release();
        if (!ok) {
            file.delete();
            callback.onError();
        } else if (seconds < MIN_SECONDS) {
            callback.onFinish(file);
        } else {
            callback.onFinishWithDuration(file, seconds);
        }
    }

    public void cancel() {
        if (recorder == null) {
            return;
        }
        try {
            recorder.stop();
        } catch (RuntimeException ignored) {
        }
        release();
        file.delete();
        callback.onFinish(null);
    }

    private void release() {
        recorder.release();
        recorder = null;
    }
}
