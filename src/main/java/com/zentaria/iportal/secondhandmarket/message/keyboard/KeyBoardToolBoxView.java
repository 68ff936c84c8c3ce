/*
 * Builds the chat keyboard's input row in code and keeps its views in step: the voice check box
 * swaps the text field for the hold-to-talk button, and text in the field swaps the more button
 * for the send button. The talk button's press, release and cancel drive a VoiceRecorder, which
 * exists only after setRecordFinishListener has run. Sent text goes to the
 * KeyboardOperateListener. The voice and more buttons carry Integer group tags, the form
 * BaseKeyboardLayout.onClick passes on to onToolItemChecked.
 */
package com.zentaria.iportal.secondhandmarket.message.keyboard;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.zentaria.iportal.secondhandmarket.message.voice.VoiceRecorder;

/**
 * The input row of the chat keyboard: a voice switch (function group 16), the text field, which
 * the hold-to-talk button replaces in voice mode, the "more" button (group 17) and the send
 * button, shown once there is text. Send hands the text to the KeyboardOperateListener and
 * clears the field; holding the talk button records a voice message for the record listener.
 */
public class KeyBoardToolBoxView extends LinearLayout {

    public static final int GROUP_INPUT = 0;
    public static final int GROUP_VOICE = 16;
    public static final int GROUP_MORE = 17;

    private final CheckBox voiceButton;
    private final EditText inputEditText;
    private final Button talkButton;
    private final Button moreFunButton;
    private final Button sendButton;

    private ChatKeyboard.KeyboardOperateListener operateListener;
    private VoiceRecorder voiceRecorder;

    public KeyBoardToolBoxView(Context context) {
        this(context, null);
    }

    public KeyBoardToolBoxView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        voiceButton = new CheckBox(context);
        voiceButton.setText("语音");
        // Autoboxed to an Integer, which is the tag type BaseKeyboardLayout.onClick checks for
        // before treating a view as a tool item.
        voiceButton.setTag(GROUP_VOICE);
        addView(voiceButton);

        inputEditText = new EditText(context);
        // Width 0 with weight 1 makes the field take the width the buttons leave over; the talk
        // button gets the same params so it fills that space when shown instead.
        addView(inputEditText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        talkButton = new Button(context);
        talkButton.setText("按住 说话");
        // Starts hidden: the row opens in text mode.
        talkButton.setVisibility(GONE);
        addView(talkButton, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        moreFunButton = new Button(context);
        moreFunButton.setText("+");
        moreFunButton.setTag(GROUP_MORE);
        addView(moreFunButton);

        sendButton = new Button(context);
        sendButton.setText("发送");
        // Hidden while the field is empty, which it is at start.
        sendButton.setVisibility(GONE);
        addView(sendButton);

        voiceButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    onVoiceGroupChecked();
                } else {
                    onInputGroupChecked();
                }
            }
        });
        inputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // After each edit exactly one of send and more is visible: send while the field
                // holds any text (spaces count, since only length 0 is empty), more when it is
                // empty.
                boolean hasText = !TextUtils.isEmpty(s);
                sendButton.setVisibility(hasText ? VISIBLE : GONE);
                moreFunButton.setVisibility(hasText ? GONE : VISIBLE);
            }
        });
        sendButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = inputEditText.getText().toString();
                // An empty field sends nothing but is still cleared; setText("") runs
                // afterTextChanged, which hides send and shows more again.
                if (operateListener != null && text.length() > 0) {
                    operateListener.send(text);
                }
                inputEditText.setText("");
            }
        });
        talkButton.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves the touch unconsumed, so holding the button does nothing
                // until setRecordFinishListener has created a recorder.
                if (voiceRecorder == null) {
                    return false;
                }
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        voiceRecorder.start(getContext());
                        return true;
                    // Release stops the recording; ACTION_CANCEL, sent when the gesture is
                    // aborted, goes to cancel instead. Other actions are not handled.
                    case MotionEvent.ACTION_UP:
                        voiceRecorder.stop();
                        return true;
                    case MotionEvent.ACTION_CANCEL:
                        voiceRecorder.cancel();
                        return true;
                }
                return false;
            }
        });
    }

    public void setRecordFinishListener(VoiceRecorder.RecordingCallback callback) {
        // Each call makes a new VoiceRecorder, which replaces the one the talk button used until
        // now.
        voiceRecorder = new VoiceRecorder(callback);
    }

    public void setKeyboardOperateListener(ChatKeyboard.KeyboardOperateListener listener) {
        this.operateListener = listener;
    }

    public CheckBox getVoiceButton() {
        return voiceButton;
    }

    public Button getMoreFunButton() {
        return moreFunButton;
    }

    public EditText getInputEditText() {
        return inputEditText;
    }

    /** Text mode: the field instead of the talk button. */
    public void onInputGroupChecked() {
        talkButton.setVisibility(GONE);
        inputEditText.setVisibility(VISIBLE);
        // The field keeps its text while hidden in voice mode, so coming back recomputes send
        // versus more from that text.
        boolean hasText = !TextUtils.isEmpty(inputEditText.getText());
        sendButton.setVisibility(hasText ? VISIBLE : GONE);
        moreFunButton.setVisibility(hasText ? GONE : VISIBLE);
    }

    public void onInputGroupUnchecked() {
        // Text mode as above, then the field takes focus.
        onInputGroupChecked();
        inputEditText.requestFocus();
    }

    /** Voice mode: the talk button instead of the field. */
    public void onVoiceGroupChecked() {
        inputEditText.setVisibility(GONE);
        talkButton.setVisibility(VISIBLE);
        // Voice mode always shows more and hides send, whatever text the hidden field holds.
        sendButton.setVisibility(GONE);
        moreFunButton.setVisibility(VISIBLE);
    }

    public void onMoreGroupChecked() {
        inputEditText.clearFocus();
    }

    /** Keyboard and panels went down: a recording in progress ends without a message. */
    public void onKeyboardHidden() {
        // Only a recording still in progress is cancelled; with no recorder set nothing happens.
        if (voiceRecorder != null && voiceRecorder.isRecording()) {
            voiceRecorder.cancel();
        }
    }
}
