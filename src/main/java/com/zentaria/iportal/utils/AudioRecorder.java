/*
 * Records microphone audio into AMR-NB files through one shared MediaRecorder and reports the
 * volume while recording. The save directory must be set with setSavePath or setOutputDir before
 * startRecording; each recording then gets a new random file name, and its path stays in
 * outputPath until discardRecording deletes it. Callers poll getVolume while recording, which also
 * checks for a dead input and sends MSG_ERROR to the handler. Failures in startRecording and
 * getVolume also go to the handler as MSG_ERROR, and stopRecording releases the recorder so a new
 * one is built on the next start.
 */
package com.zentaria.iportal.utils;

import android.media.MediaRecorder;
import android.os.Handler;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class AudioRecorder {
    public RecordListener listener;
    private String outputPath;
    private String savePath;
    private boolean recording = false;
    private MediaRecorder recorder;
    /**
     * Sent as an empty message to the handler for start failures, read failures and a
     * constant-amplitude input.
     */
    public static final int MSG_ERROR = -4;

    /**
     * Holds the first 10 amplitude samples of a recording so getVolume can tell whether the
     * microphone delivers any variation.
     */
    private int[] amplitudes = new int[10];
    private int amplitudeCount = 0;
    /**
     * Set to false once a varied batch of samples is seen, and nothing in this class sets it back
     * to true, so later recordings on the singleton skip the check.
     */
    private boolean checkingSilence = true;
    private Handler handler;

    private AudioRecorder() {

    }

    public static AudioRecorder getInstance() {
        return AudioRecorder.SingletonHolder.INSTANCE;
    }

    public void setSavePath(String Path) {
        this.savePath = Path;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void setListener(RecordListener listener) {
        this.listener = listener;
    }

    /**
     * Writes the same field as setSavePath, so either setter sets the directory used by
     * startRecording.
     */
    public void setOutputDir(String path) {
        this.savePath = path;
    }

    public void startRecording() {
        try {
            // Cleared first so getVolume returns the idle level 1 if anything below throws before
            // recording really starts.
            recording = false;

            // A null savePath makes this constructor throw a NullPointerException, which the
            // generic catch turns into MSG_ERROR.
            File dir = new File(savePath);
            if (!dir.exists()) {
                dir.mkdirs();
            }

            String fileName = generateFileName();
            File file = new File(dir, fileName);
            // Stored before prepare so discardRecording can still delete the file if prepare or
            // start fails.
            outputPath = file.getAbsolutePath();
            recorder = new MediaRecorder();
            recorder.setOutputFile(file.getAbsolutePath());
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);// 设置录音的音频来源
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);// 设置录音文件保存的格式
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);// 设置音频的编码

            recorder.prepare();// 准备录音
            recorder.start();// 开始录音
            if (listener != null) {
                listener.onRecordStarted();
            }
            // Set only after start succeeds and the listener has been told, so getVolume never
            // reads amplitude from an unstarted recorder.
            recording = true;
        } catch (IllegalStateException e) {
            e.printStackTrace();
            if (handler != null) {
                handler.sendEmptyMessage(MSG_ERROR);
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (handler != null) {
                handler.sendEmptyMessage(MSG_ERROR);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (handler != null) {
                handler.sendEmptyMessage(MSG_ERROR);
            }
        }
    }

    private String generateFileName() {
        String fileName = UUID.randomUUID().toString() + ".amr";
        return fileName;
    }

    /**
     * Maps the peak amplitude since the previous call (0 to 32767) onto 1..MAX_LEVEL, e.g.
     * MAX_LEVEL 7 and amplitude 16384 give 7*16384/32768+1 = 4. Any failure reading the recorder
     * sends MSG_ERROR and returns 1.
     */
    public int getVolume(int MAX_LEVEL) {
        if (recording) {
            try {
                int volume = recorder.getMaxAmplitude();
                if (checkingSilence) {
                    // On the call after 10 samples are stored, the samples are compared; if all 10
                    // are equal (for example all 0) the error is sent and collection restarts, so
                    // a constant input reports again every 11 calls. The sample read on this
                    // checking call is not stored.
                    if (amplitudeCount >= 10) {
                        Set<Integer> set = new HashSet<Integer>();
                        for (int i = 0; i < amplitudeCount; i++) {
                            set.add(amplitudes[i]);
                        }
                        if (set.size() == 1) {
                            if (handler != null) {
                                handler.sendEmptyMessage(MSG_ERROR);
                            }
                            amplitudeCount = 0;
                            amplitudes = null;
                            amplitudes = new int[10];
                        } else {
                            checkingSilence = false;
                        }
                    } else {
                        amplitudes[amplitudeCount] = volume;
                        amplitudeCount++;
                    }
                }
                return MAX_LEVEL * volume / 32768 + 1;
            } catch (Exception e) {
                if (handler != null) {
                    handler.sendEmptyMessage(MSG_ERROR);
                }
            }
        }
        return 1;
    }

    public void stopRecording() {
        if (recorder != null) {
            recording = false;
            try {
                // stop can throw, for example when no audio was captured; the finally still
                // releases the recorder and it is nulled either way.
                recorder.stop();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                recorder.release();
            }
            recorder = null;
        }
    }

    public void discardRecording() {
        stopRecording();

        // Clearing outputPath makes getOutputPath return null and a second discard a no-op.
        if (outputPath != null) {
            File file = new File(outputPath);
            file.delete();
            outputPath = null;
        }
    }

    public String getOutputPath() {
        return outputPath;
    }

    /**
     * The nested holder class creates the instance when getInstance first touches it, relying on
     * class initialisation for thread safety.
     */
    private static class SingletonHolder {
        private static AudioRecorder INSTANCE = new AudioRecorder();
    }

    public interface RecordListener {
        void onRecordStarted();
    }
}
