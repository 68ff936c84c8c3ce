/*
 * Chat input panel that inflates its layout into itself and wires a tool box and a more-functions
 * panel to a KeyboardOperateListener supplied by the host. initViews finds the child views and
 * registers their listeners. onToolItemChecked reacts to the checked state of tool items,
 * switching between the input, voice and more groups and showing or hiding the soft keyboard.
 * Voice recording callbacks forward finished recordings to the listener and drive a lazily created
 * overlay attached to the root view. setKeyboardOperateListener needs initViews to have run first,
 * because it also hands the listener to the tool box.
 */
package com.zentaria.iportal.secondhandmarket.message.keyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.secondhandmarket.message.msgutil.KeyBoardMoreFunType;
import com.zentaria.iportal.secondhandmarket.message.voice.RecordingVoiceView;
import com.zentaria.iportal.secondhandmarket.message.voice.VoiceRecorder;
import com.zentaria.iportalandroidspeed.R;

import java.io.File;

public class ChatKeyboard extends BaseKeyboardLayout implements KeyBoardMoreFunView.OnMoreFunItemClickListener {


    View contentContainer;

    KeyBoardToolBoxView toolBoxView;

    KeyBoardMoreFunView moreFunView;

    private KeyboardOperateListener operateListener;


    public ChatKeyboard(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ChatKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatKeyboard(Context context) {
        super(context);
    }

    @Override
    protected void initViews(Context context) {
        // Inflates with this as the root, so the layout's views become children of the keyboard
        // and can be looked up by id straight away.
        inflate(context, R.layout.chat_keyboard_layout, this);

        contentContainer = findViewById(R.id.keyboardContentContainer);
        toolBoxView = (KeyBoardToolBoxView) findViewById(R.id.keyboard_toolbox_view);
        moreFunView = (KeyBoardMoreFunView) findViewById(R.id.keyboard_more_fun_view);

        // Must come after the lookups, because setupListeners dereferences toolBoxView and
        // moreFunView.
        setupListeners();
    }

    void setupListeners() {
        toolBoxView.setRecordFinishListener(new VoiceRecordListener());
        moreFunView.setOnMoreFunItemClickListener(this);

        toolBoxView.getVoiceButton().setOnClickListener(this);
        // The more button reports FUN_TYPE_IMAGE straight to the listener. operateListener is read
        // at click time, so a listener set later is still used.
        toolBoxView.getMoreFunButton().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (operateListener != null) {
                    operateListener.functionClick(KeyBoardMoreFunType.FUN_TYPE_IMAGE);
                }
            }
        });
    }

    @Override
    protected View getKeyboradContentContainer() {
        return contentContainer;
    }

    @Override
    public EditText getInputEditText() {
        return toolBoxView.getInputEditText();
    }

    @Override
    protected View getEvokeKeyBoardView() {
        return null;
    }


    @Override
    public void hideKeyboard() {
        super.hideKeyboard();
        // Lets the tool box update itself whenever the keyboard is hidden through this override.
        toolBoxView.onKeyboardHidden();

    }

    /**
     * Returns true only when the keyboard was shown and has now been hidden, so the caller can
     * tell whether the call had any effect.
     */
    public boolean hideIfShown() {
        if (isKeyboardShown()) {
            hideKeyboard();
            return true;
        }
        return false;
    }

    @Override
    public void onToolItemChecked(View toolItem, int functionGrop) {
        super.onToolItemChecked(toolItem, functionGrop);
        // Only CheckBox items are handled; their checked state after the toggle picks the branch.
        if (toolItem instanceof CheckBox) {
            if (((CheckBox) toolItem).isChecked()) {
                switch (functionGrop) {
                    case KeyBoardToolBoxView.GROUP_INPUT:
                        toolBoxView.onInputGroupChecked();

                        // Calls the base hideKeyboard directly, which skips this class's override
                        // and therefore skips toolBoxView.onKeyboardHidden.
                        super.hideKeyboard();
                        break;
                    case KeyBoardToolBoxView.GROUP_VOICE:
                        toolBoxView.onVoiceGroupChecked();
                        break;
                    case KeyBoardToolBoxView.GROUP_MORE:
                        toolBoxView.onMoreGroupChecked();
                        break;
                }
            } else {
                // Unchecking is acted on only for the input group, which restores text input and
                // brings the soft keyboard back.
                if (functionGrop == KeyBoardToolBoxView.GROUP_INPUT) {
                    toolBoxView.onInputGroupUnchecked();
                    showKeyboard();
                }
            }
        }
    }

    @Override
    public void onMoreFunItemClick(KeyBoardMoreFunType type) {

    }


    class VoiceRecordListener extends VoiceRecorder.RecordingCallback {
        @Override
        public void onFinishWithDuration(File voiceFile, int duration) {
            // A null file is not sent, but the overlay is hidden either way.
            if (operateListener != null && voiceFile != null) {
                operateListener.sendVoice(voiceFile, duration);
            }

            getRecordingVoiceView().hide();
        }

        @Override
        public void onStart() {
            if (operateListener != null) {
                // At recording start the listener is notified with a null file and a length of
                // zero, before the overlay is shown.
                operateListener.sendVoice(null, 0);
            }

            getRecordingVoiceView().showRecording();
        }

        @Override
        public void onFinish(File voiceFile) {
            if (voiceFile != null) {
                // The file from this callback is not sent to the listener; it is only marked for
                // deletion when the JVM exits.
                voiceFile.deleteOnExit();
            }

            getRecordingVoiceView().hide();
        }

        @Override
        public void onError() {
            // Errors switch the overlay to its cancel state instead of hiding it.
            getRecordingVoiceView().showCancel();
        }
    }


    private RecordingVoiceView recordingView;

    /**
     * Created on first use and then cached. The square overlay is half the first entry of App's
     * index list on each side, e.g. an entry of 1080 gives 540 by 540. It is centred and added to
     * the root view, which is cast to ViewGroup.
     */
    private RecordingVoiceView getRecordingVoiceView() {
        if (recordingView == null) {
            int wight = App.getInstance().getIndexList().get(0);
            recordingView = new RecordingVoiceView(getContext());
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(wight / 2, wight / 2);
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            recordingView.setLayoutParams(lp);
            ((ViewGroup) getRootView()).addView(recordingView);
        }

        return recordingView;
    }


    /**
     * toolBoxView must already be set by initViews, otherwise this throws a NullPointerException;
     * the tool box receives the same listener.
     */
    public void setKeyboardOperateListener(KeyboardOperateListener keyboardOperateListener) {
        operateListener = keyboardOperateListener;
        toolBoxView.setKeyboardOperateListener(operateListener);
    }


    /**
     * Callbacks to the host for text, voice and function actions; here sendVoice can receive a
     * null file with length 0 when recording starts.
     */
    public interface KeyboardOperateListener {

        void send(String text);

        void sendVoice(File file, int length);

        void functionClick(KeyBoardMoreFunType type);

    }

}
