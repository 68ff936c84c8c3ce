// Stand-in for the iFlytek speech SDK (MSC, not served by any registry): only the members this app calls.
// There is no recognition engine here: a session starts (onBeginOfSpeech) and ends when stopped or after the
// vad_bos time with onEndOfSpeech and an onError saying that nothing was recognized. It never makes up a result.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class SpeechRecognizer {
    static final int NO_RESULT = 10118;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, String> params = new HashMap<String, String>();
    private RecognizerListener listener;
    private final Runnable finish = new Runnable() {
        @Override
        public void run() {
            RecognizerListener l = listener;
            listener = null;
            if (l != null) {
                l.onEndOfSpeech();
                l.onError(new SpeechError(NO_RESULT, "没有识别到语音"));
            }
        }
    };

    private SpeechRecognizer() {
    }

    public static SpeechRecognizer createRecognizer(Context context, final InitListener initListener) {
        SpeechRecognizer r = new SpeechRecognizer();
        if (initListener != null) {
            r.handler.post(new Runnable() {
                @Override
                public void run() {
                    initListener.onInit(ErrorCode.SUCCESS);
                }
            });
        }
        return r;
    }

    public boolean setParameter(String key, String value) {
        if (SpeechConstant.PARAMS.equals(key) && value == null) {
            params.clear();
        } else {
            params.put(key, value);
        }
        return true;
    }

    public int startListening(final RecognizerListener l) {
        cancel();
        listener = l;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == l && l != null) {
                    l.onBeginOfSpeech();
                }
            }
        });
        long timeout = 5000;
        try {
            timeout = Long.parseLong(params.get(SpeechConstant.VAD_BOS));
        } catch (Exception ignored) {
        }
        handler.postDelayed(finish, timeout);
        return ErrorCode.SUCCESS;
    }

    public boolean isListening() {
        return listener != null;
    }

    public void stopListening() {
        if (listener != null) {
            handler.removeCallbacks(finish);
            handler.post(finish);
        }
    }

    public void cancel() {
        handler.removeCallbacksAndMessages(null);
        listener = null;
    }

    public boolean destroy() {
        cancel();
        return true;
    }
}
