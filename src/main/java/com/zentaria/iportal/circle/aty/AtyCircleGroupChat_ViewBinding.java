/*
 * Binds the views of an AtyCircleGroupChat screen to its fields and routes clicks, text changes
 * and touches to its handler methods, then undoes all of it in unbind. The constructor looks up
 * each view under the source view and assigns it to a target field. Views that carry listeners are
 * also kept in private fields so that unbind can detach those listeners. A required lookup fails
 * during construction if an id is missing or the view has the wrong type. unbind can run only
 * once, because it clears the target and a second call throws.
 */
package com.zentaria.iportal.circle.aty;

import android.annotation.SuppressLint;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentaria.iportal.view.ChatBottomMenuView;
import com.zentaria.iportalandroidspeed.R;

public class AtyCircleGroupChat_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; a null value marks the bindings as already cleared.
   */
  private AtyCircleGroupChat target;

  /**
   * This and the other private View fields exist only so that unbind can remove the listeners set
   * on them.
   */
  private View imgSuspendView;

  private View btnSendView;

  private View imgVoiceRecordView;

  private View imgAddView;

  /**
   * Kept so that unbind removes this exact watcher instance, since removeTextChangedListener
   * matches by instance.
   */
  private TextWatcher etInputTextWatcher;

  private View etInputView;

  private View btnHoldOnSpeakView;

  private View btnBackView;

  @UiThread
  public AtyCircleGroupChat_ViewBinding(AtyCircleGroupChat target) {
    // The one-argument form searches the activity's whole window decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  @SuppressLint("ClickableViewAccessibility")
  public AtyCircleGroupChat_ViewBinding(final AtyCircleGroupChat target, View source) {
    this.target = target;

    View view;
    target.rootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'rootView'", RelativeLayout.class);
    target.title = Utils.findRequiredViewAsType(source, skin.support.R.id.title, "field 'title'", TextView.class);
    // The description string names the field and the handler and appears in the error if the
    // lookup fails.
    view = Utils.findRequiredView(source, R.id.img_suspend, "field 'imgSuspend' and method 'onGroupDetail'");
    target.imgSuspend = Utils.castView(view, R.id.img_suspend, "field 'imgSuspend'", ImageView.class);
    imgSuspendView = view;
    // DebouncingOnClickListener filters out rapid repeated clicks before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGroupDetail();
      }
    });
    target.rvMsg = Utils.findRequiredViewAsType(source, R.id.rv_msg, "field 'rvMsg'", RecyclerView.class);
    target.lyBottomBar = Utils.findRequiredViewAsType(source, R.id.ly_bottom_bar, "field 'lyBottomBar'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_send, "field 'btnSend' and method 'send'");
    target.btnSend = Utils.castView(view, R.id.btn_send, "field 'btnSend'", Button.class);
    btnSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Unlike the other click handlers, send receives the clicked view.
        target.send(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_voice_record, "field 'imgVoiceRecord' and method 'onClickVoicRecord'");
    target.imgVoiceRecord = Utils.castView(view, R.id.img_voice_record, "field 'imgVoiceRecord'", ImageView.class);
    imgVoiceRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickVoicRecord();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_add, "field 'imgAdd' and method 'onAddImg'");
    target.imgAdd = Utils.castView(view, R.id.img_add, "field 'imgAdd'", ImageView.class);
    imgAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddImg();
      }
    });
    view = Utils.findRequiredView(source, R.id.et_input, "field 'etInput', method 'onTextChanged', and method 'onTouch'");
    target.etInput = Utils.castView(view, R.id.et_input, "field 'etInput'", EditText.class);
    etInputView = view;
    // Only onTextChanged is forwarded to the target, and it passes just the new text; the before
    // and after hooks do nothing.
    etInputTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onTextChanged(s);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(etInputTextWatcher);
    // The boolean from target.onTouch is returned as is, so returning true consumes the touch
    // before the EditText's own handling.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return target.onTouch(event);
      }
    });
    target.bottomMenu = Utils.findRequiredViewAsType(source, R.id.bottom_menu, "field 'bottomMenu'", ChatBottomMenuView.class);
    view = Utils.findRequiredView(source, R.id.btn_hold_on_speak, "field 'btnHoldOnSpeak' and method 'onSpeanInput'");
    target.btnHoldOnSpeak = Utils.castView(view, R.id.btn_hold_on_speak, "field 'btnHoldOnSpeak'", Button.class);
    btnHoldOnSpeakView = view;
    // Hold-to-speak uses a touch listener rather than a click, so the handler gets every
    // MotionEvent of the press; its return value decides whether the event is consumed.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return target.onSpeanInput(event);
      }
    });
    target.lyInput = Utils.findRequiredViewAsType(source, R.id.ly_input, "field 'lyInput'", LinearLayout.class);
    // btn_back is bound only for its click, so the target has no field for it.
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onBackClick'");
    btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AtyCircleGroupChat target = this.target;
    // The target is cleared before anything else, so a second unbind reaches this check and
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the activity's references to views that belonged to this
    // binding.
    target.rootView = null;
    target.title = null;
    target.imgSuspend = null;
    target.rvMsg = null;
    target.lyBottomBar = null;
    target.btnSend = null;
    target.imgVoiceRecord = null;
    target.imgAdd = null;
    target.etInput = null;
    target.bottomMenu = null;
    target.btnHoldOnSpeak = null;
    target.lyInput = null;

    // Each listener is detached before its view reference is dropped, because the anonymous
    // listeners capture the target.
    imgSuspendView.setOnClickListener(null);
    imgSuspendView = null;
    btnSendView.setOnClickListener(null);
    btnSendView = null;
    imgVoiceRecordView.setOnClickListener(null);
    imgVoiceRecordView = null;
    imgAddView.setOnClickListener(null);
    imgAddView = null;
    ((TextView) etInputView).removeTextChangedListener(etInputTextWatcher);
    etInputTextWatcher = null;
    etInputView.setOnTouchListener(null);
    etInputView = null;
    btnHoldOnSpeakView.setOnTouchListener(null);
    btnHoldOnSpeakView = null;
    btnBackView.setOnClickListener(null);
    btnBackView = null;
  }
}
