// Stand-in for the iFlytek speech SDK (MSC, not served by any registry): only the members this app calls.
// There is no synthesis engine here: startSpeaking accepts the text and then reports onCompleted with an error
// saying that no speech engine is available. Pause/resume only track the state.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class SpeechSynthesizer {
    static final int NO_ENGINE = 21001;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, String> params = new HashMap<String, String>();
    private boolean speaking;

    private SpeechSynthesizer() {
    }

    public static SpeechSynthesizer createSynthesizer(Context context, final InitListener initListener) {
        SpeechSynthesizer s = new SpeechSynthesizer();
        if (initListener != null) {
            s.handler.post(new Runnable() {
                @Override
                public void run() {
                    initListener.onInit(ErrorCode.SUCCESS);
                }
            });
        }
        return s;
    }

    public boolean setParameter(String key, String value) {
        if (SpeechConstant.PARAMS.equals(key) && value == null) {
            params.clear();
        } else {
            params.put(key, value);
        }
        return true;
    }

    public int startSpeaking(String text, final SynthesizerListener listener) {
        stopSpeaking();
        speaking = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                speaking = false;
                if (listener != null) {
                    listener.onCompleted(new SpeechError(NO_ENGINE, "语音引擎不可用"));
                }
            }
        });
        return ErrorCode.SUCCESS;
    }

    public boolean isSpeaking() {
        return speaking;
    }

    public void pauseSpeaking() {
    }

    public void resumeSpeaking() {
    }

    public void stopSpeaking() {
        handler.removeCallbacksAndMessages(null);
        speaking = false;
    }

    public boolean destroy() {
        stopSpeaking();
        return true;
    }
}
