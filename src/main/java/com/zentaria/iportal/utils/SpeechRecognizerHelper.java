/*
 * Wraps one process-wide speech recognizer for Mandarin dictation. init3 creates the recognizer,
 * applies its parameters and builds the prompt dialog and the toast; startListening then begins a
 * session. Result fragments arrive in recognizerListener and are cached by their sn field. On the
 * last fragment they are joined in arrival order and passed to the ResultCallback. The dialog is
 * shown when speech begins and dismissed on the final result or on an error. init3 must run before
 * startListening, and after destroy there is no recognizer until init3 runs again.
 */
package com.zentaria.iportal.utils;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.widget.Toast;

import com.zentaria.iportal.view.IatRecognizeDialog;
import com.zentaria.iportalandroidspeed.R;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SpeechRecognizerHelper {
    private static final String TAG = SpeechRecognizerHelper.class.getSimpleName();
    /**
     * Eagerly created singleton, so all callers share its recognizer, dialog and callback.
     */
    private static SpeechRecognizerHelper instance = new SpeechRecognizerHelper();
    private SpeechRecognizer recognizer;

    private int resultCode;
    private String engineType = "cloud";
    private Context context;
    private Toast toast;
    private IatRecognizeDialog dialog;
    private ResultCallback callback;

    /**
     * Keyed by sn. LinkedHashMap keeps insertion order, so fragments are joined in the order they
     * first arrived, and a repeated sn replaces its earlier text.
     */
    private Map<String, String> resultMap = new LinkedHashMap<String, String>();

    /**
     * 初始化监听。
     */
    private InitListener initListener = new InitListener() {
        @Override
        public void onInit(int code) {
            Logger2.debug(TAG, "SpeechRecognizer init() code = " + code);
            // A non-zero code is only logged; nothing blocks later calls on the recognizer.
            if (code != 0) {
                Logger2.debug(TAG, "初始化失败,错误码：" + code);
            }

        }
    };

    /**
     * 识别监听回调
     */
    private RecognizerListener recognizerListener = new RecognizerListener() {
        @Override
        public void onVolumeChanged(int i, byte[] bytes) {
            Logger2.debug(TAG, "返回音频数据：" + bytes.length);
        }

        @Override
        public void onBeginOfSpeech() {
            if (null != dialog) {
                dialog.show();
                dialog.onSpeechBegin();
            }
        }

        @Override
        public void onEndOfSpeech() {
            if (null != dialog) {
                dialog.onSpeechEnd();
            }
        }

        @Override
        public void onResult(RecognizerResult recognizerResult, boolean isLast) {
            Logger2.debug(TAG, recognizerResult.getResultString());
            cacheResult(recognizerResult);
            // Only the last fragment triggers the join, the callback and the clearing; for
            // example, fragments '今天' (sn 1) and '天气' (sn 2) yield '今天天气'.
            if (isLast) {
                StringBuilder resultBuilder = new StringBuilder();
                for (String key : resultMap.keySet()) {
                    resultBuilder.append(resultMap.get(key));
                }
                if (null != callback) {
                    callback.onTextResult(resultBuilder.toString());
                }
                Logger2.log("Kestrel", "讯飞识别的文本为：" + resultBuilder.toString());
                // Cleared here as well as in startListening, so fragments never carry over into
                // the next session.
                resultMap.clear();

                if (null != dialog) {
                    dialog.dismiss();
                }
            }
        }

        @Override
        public void onError(SpeechError speechError) {
            // An error leaves the cache as it is; startListening clears it before the next
            // session.
            if (null != dialog) {
                dialog.dismiss();
            }
        }

        @Override
        public void onEvent(int i, int i1, int i2, Bundle bundle) {

        }
    };

    /**
     * 按结果序号sn缓存识别出的文本片段
     */
    private void cacheResult(RecognizerResult recognizerResult) {
        String text = ResultParser2.parseIatResult(recognizerResult.getResultString());
        // If the JSON cannot be parsed, sn stays null and the text is stored under the null key,
        // which LinkedHashMap accepts.
        String sn = null;
        // 读取json结果中的sn字段
        try {
            JSONObject resultJson = new JSONObject(recognizerResult.getResultString());
            sn = resultJson.optString("sn");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        resultMap.put(sn, text);
    }

    public static SpeechRecognizerHelper getInstance() {
        return instance;
    }

    public void init3(Context context) {
        this.context = context;
        recognizer = SpeechRecognizer.createRecognizer(context,initListener);
        applyParameters();
        dialog = new IatRecognizeDialog(context, R.style.like_toast_dialog_style);
        toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
    }

    private void applyParameters() {
        // 清空参数
        recognizer.setParameter("params", null);
        // 设置听写引擎
        recognizer.setParameter("domain", "iat");
        // 设置返回结果格式
        recognizer.setParameter("result_type", "json");
        // engine_type comes from the engineType field, which is "cloud" by default.
        recognizer.setParameter("engine_type", engineType);
        recognizer.setParameter("language", "zh_cn");
        recognizer.setParameter("accent", "mandarin");
        // 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
        recognizer.setParameter("vad_bos", "5000");
        // 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入， 自动停止录音
        recognizer.setParameter("vad_eos", "1800");
        // 设置标点符号,设置为"0"返回结果无标点,设置为"1"返回结果有标点
        recognizer.setParameter("asr_ptt", "1");
        // 设置音频保存格式和路径
        recognizer.setParameter("audio_format", "wav");
        recognizer.setParameter("asr_audio_path", Environment.getExternalStorageDirectory() + "/msc/iat.wav");
    }

    public void startListening() {
        //清空上次的识别结果
        resultMap.clear();
        resultCode = recognizer.startListening(recognizerListener);

        // A non-zero code means the session did not start; it is only logged, so the callback
        // never fires for that attempt.
        if (resultCode != 0) {
            Logger2.log(TAG, "听写失败,错误码：" + resultCode);
        }
    }

    public void onPause() {


    }

    public void onResume() {


    }

    public void destroy() {
        if (null != recognizer) {
            // 退出时释放连接
            recognizer.cancel();
            // cancel ends any running session before destroy releases the engine. Setting the
            // field to null makes a second destroy call do nothing.
            recognizer.destroy();
            recognizer = null;
        }
    }

    public void setCallback(ResultCallback callback) {
        this.callback = callback;
    }

    public interface ResultCallback {
        void onTextResult(String result);
    }

    private void cancelRecognize() {
        if (null != recognizer) {
            // 取消识别会话
            recognizer.cancel();
        }
        // The toast is shown even when no recognizer exists.
        showToast("取消识别");
    }

    private void stopRecognize() {
        if (null != recognizer) {
            // 停止录音，等待识别结果
            recognizer.stopListening();
        }
        showToast("停止识别");
    }

    private void showToast(String msg) {
        if (null != toast) {
            toast.setText(msg);
            toast.show();
        }
    }
}
