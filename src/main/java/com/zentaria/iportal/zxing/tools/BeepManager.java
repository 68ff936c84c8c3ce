/*
 * Gives feedback after a successful scan: a short system tone, then a vibration. The tone
 * generator is built on first use and reused until close() frees it; a later call builds a new
 * one.
 */
package com.zentaria.iportal.zxing.tools;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Vibrator;
import android.util.Log;

/**
 * Beeps (and vibrates briefly) when a code has been read. The beep is the system's tone, so no
 * sound file is needed; it stays silent when the ringer is not in normal mode.
 */
public class BeepManager {
    private static final String TAG = BeepManager.class.getSimpleName();
    /**
     * Tone length in milliseconds passed to startTone.
     */
    private static final int BEEP_MS = 150;
    private static final long VIBRATE_MS = 200L;

    private final Activity activity;
    private ToneGenerator toneGenerator;

    public BeepManager(Activity activity) {
        this.activity = activity;
    }

    public synchronized void playBeepSoundAndVibrate() {
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // A missing audio service does not block the tone; only a readable ringer mode other than
        // normal does.
        if (audio == null || audio.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
            try {
                if (toneGenerator == null) {
                    // Plays on the music stream at half the maximum tone volume.
                    toneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, ToneGenerator.MAX_VOLUME / 2);
                }
                toneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP, BEEP_MS);
            } catch (RuntimeException e) {
                Log.w(TAG, "beep", e);
            }
        }
        // Vibration does not depend on the ringer mode; if the app lacks the vibrate permission,
        // the SecurityException is logged.
        try {
            Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null) {
                vibrator.vibrate(VIBRATE_MS);
            }
        } catch (SecurityException e) {
            Log.w(TAG, "vibrate", e);
        }
    }

    /**
     * Releases the tone generator; the null check makes repeated calls do nothing.
     */
    public synchronized void close() {
        if (toneGenerator != null) {
            toneGenerator.release();
            toneGenerator = null;
        }
    }
}
