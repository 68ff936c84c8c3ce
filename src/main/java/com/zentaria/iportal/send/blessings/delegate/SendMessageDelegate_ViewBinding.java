/*
 * Wires the views of the message screen to fields of SendMessageDelegate and forwards their events
 * to its handler methods. The constructor looks up each required view in source and casts it into
 * the target's field. It then attaches a listener whose callback calls back into the target. Views
 * that carry listeners are also kept in this object's own fields. unbind reverses this: it clears
 * the target's view fields, detaches every listener it attached, and may run only once per
 * binding.
 */
package com.zentaria.iportal.send.blessings.delegate;

import android.view.View;

import butterknife.Unbinder;

import com.zentaria.iportalandroidspeed.R;

public class SendMessageDelegate_ViewBinding implements Unbinder {
  /**
   * Held until unbind; it becomes null there and doubles as the flag that rejects a second unbind
   * call.
   */
  private SendMessageDelegate target;

  private View addMessageView;

  private View messageView;

  private View listView;

  private View voiceView;

  private android.view.View previewButton;

  private android.view.View sendButton;

  private android.view.View previousButton;

  private android.view.View imageChangeButton;

  /**
   * The same watcher instance is kept so unbind can remove exactly this listener from the text
   * field.
   */
  private android.text.TextWatcher textWatcher;

  @android.annotation.SuppressLint("ClickableViewAccessibility")
  @android.support.annotation.UiThread
  public SendMessageDelegate_ViewBinding(final SendMessageDelegate target,
      android.view.View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source and uses the description string in
    // its message, so a layout without this view fails at bind time rather than later.
    view = butterknife.internal.Utils.findRequiredView(source, R.id.ly_add_messgae, "field 'ly_add_message' and method 'onAddMessage'");
    target.ly_add_message = butterknife.internal.Utils.castView(view, R.id.ly_add_messgae, "field 'ly_add_message'", android.widget.LinearLayout.class);
    addMessageView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View p0) {
        target.onAddMessage();
      }
    });
    target.rl_edit_message = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.rl_edit_message, "field 'rl_edit_message'", android.widget.RelativeLayout.class);
    view = butterknife.internal.Utils.findRequiredView(source, R.id.et_message, "field 'et_message' and method 'onTextChanged'");
    target.et_message = butterknife.internal.Utils.castView(view, R.id.et_message, "field 'et_message'", android.widget.EditText.class);
    messageView = view;
    // Only afterTextChanged forwards to the target, so the target is told once per edit, after the
    // text already holds the new content; the other two callbacks do nothing.
    textWatcher = new android.text.TextWatcher() {
            @Override
            public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {

            }

            @Override
            public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {

            }

            @Override
            public void afterTextChanged(android.text.Editable p0) {
                target.onTextChanged();
            }
        };
    ((android.widget.TextView) view).addTextChangedListener(textWatcher);
    target.tv_count = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_text_count, "field 'tv_count'", android.widget.TextView.class);
    // The list's item listener passes only the position on to the target; the clicked row view and
    // row id are dropped.
    view = butterknife.internal.Utils.findRequiredView(source, R.id.lv_message, "field 'lv_message' and method 'onItemClick'");
    target.lv_message = butterknife.internal.Utils.castView(view, R.id.lv_message, "field 'lv_message'", com.zentaria.iportal.view.MyListView.class);
    listView = view;
    ((android.widget.AdapterView<?>) view).setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(android.widget.AdapterView<?> parent, android.view.View view, int position,
          long id) {
        target.onItemClick(position);
      }
    });
    view = butterknife.internal.Utils.findRequiredView(source, R.id.ly_voice, "field 'ly_voice' and method 'onTouchEvent'");
    target.ly_voice = butterknife.internal.Utils.castView(view, R.id.ly_voice, "field 'ly_voice'", android.widget.LinearLayout.class);
    voiceView = view;
    // The touch listener returns the target's result, so when onTouchEvent returns true the event
    // counts as consumed and the view's own touch handling does not run.
    view.setOnTouchListener(new android.view.View.OnTouchListener() {
      @Override
      public boolean onTouch(android.view.View v, android.view.MotionEvent event) {
        return target.onTouchEvent(event);
      }
    });
    // The four buttons below are bound only for their click handlers, and the target gets no field
    // for them; the debouncing listener drops repeated taps that arrive too close together.
    view = butterknife.internal.Utils.findRequiredView(source, R.id.btn_preview, "method 'onPreview'");
    previewButton = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View p0) {
        target.onPreview();
      }
    });
    view = butterknife.internal.Utils.findRequiredView(source, R.id.btn_send, "method 'onSend'");
    sendButton = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View p0) {
        target.onSend();
      }
    });
    view = butterknife.internal.Utils.findRequiredView(source, R.id.btn_previous, "method 'onPrevious'");
    previousButton = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View p0) {
        target.onPrevious();
      }
    });
    view = butterknife.internal.Utils.findRequiredView(source, R.id.img_change, "method 'onImgChange'");
    imageChangeButton = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View p0) {
        target.onImgChange();
      }
    });
  }

  @android.support.annotation.CallSuper
  @Override
  public void unbind() {
    // The target is copied to a local before the field is cleared, so its view fields can still be
    // nulled below.
    SendMessageDelegate target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.ly_add_message = null;
    target.rl_edit_message = null;
    target.et_message = null;
    target.tv_count = null;
    target.lv_message = null;
    target.ly_voice = null;

    // Each anonymous listener captures the target, so detaching them here stops the views from
    // keeping the delegate reachable after unbind.
    addMessageView.setOnClickListener(null);
    addMessageView = null;
    ((android.widget.TextView) messageView).removeTextChangedListener(textWatcher);
    textWatcher = null;
    messageView = null;
    ((android.widget.AdapterView<?>) listView).setOnItemClickListener(null);
    listView = null;
    voiceView.setOnTouchListener(null);
    voiceView = null;
    previewButton.setOnClickListener(null);
    previewButton = null;
    sendButton.setOnClickListener(null);
    sendButton = null;
    previousButton.setOnClickListener(null);
    previousButton = null;
    imageChangeButton.setOnClickListener(null);
    imageChangeButton = null;
  }
}
