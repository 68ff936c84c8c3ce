/*
 * Connects the member search layout to AtyCircleIportalMem. The constructor looks up each required
 * view under a root view and fills the activity's fields. It forwards the search box's editor
 * actions and text changes, plus three click listeners, to the activity's handlers. Views with
 * listeners, and the text watcher, are also kept here so unbind can detach exactly what was
 * attached after nulling the activity's fields. Unbind may run only once.
 */
package com.zentaria.iportal.circle.aty;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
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

import de.hdodenhof.circleimageview.CircleImageView;

import skin.support.R;

public class AtyCircleIportalMem_ViewBinding implements Unbinder {
  private AtyCircleIportalMem target;

  private View etSearchView;

  /**
   * Kept because a TextView holds a list of watchers, so removal needs this same instance.
   */
  private TextWatcher textWatcher;

  private View btnAddContactView;

  private View imgCleanView;

  private View btnBackView;

  @UiThread
  public AtyCircleIportalMem_ViewBinding(AtyCircleIportalMem target) {
    // Uses the decor view as the lookup root, so setContentView must have run before this
    // constructor.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AtyCircleIportalMem_ViewBinding(final AtyCircleIportalMem target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    // One lookup of the search box feeds the typed field and both listeners. The description names
    // all three, so a missing id reports every binding that depends on it.
    view = Utils.findRequiredView(source, com.zentaria.iportalandroidspeed.R.id.et_search, "field 'etSearch', method 'onEditorAction', and method 'onTextChanged'");
    target.etSearch = Utils.castView(view, com.zentaria.iportalandroidspeed.R.id.et_search, "field 'etSearch'", EditText.class);
    etSearchView = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        return target.onEditorAction(v, actionId, event);
      }
    });
    // Only onTextChanged forwards, and it passes just the new text; the other two callbacks are
    // empty.
    textWatcher = new TextWatcher() {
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
    ((TextView) view).addTextChangedListener(textWatcher);
    // These views carry no listener, so each gets a field on the activity but no View reference
    // here.
    target.rlSerachResult = Utils.findRequiredViewAsType(source, com.zentaria.iportalandroidspeed.R.id.rl_serach_result, "field 'rlSerachResult'", RelativeLayout.class);
    target.lyContent = Utils.findRequiredViewAsType(source, com.zentaria.iportalandroidspeed.R.id.ly_content, "field 'lyContent'", LinearLayout.class);
    target.imgIcon = Utils.findRequiredViewAsType(source, com.zentaria.iportalandroidspeed.R.id.img_icon, "field 'imgIcon'", CircleImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, com.zentaria.iportalandroidspeed.R.id.tv_name, "field 'tvName'", TextView.class);
    target.imgSex = Utils.findRequiredViewAsType(source, com.zentaria.iportalandroidspeed.R.id.img_sex, "field 'imgSex'", ImageView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, com.zentaria.iportalandroidspeed.R.id.tv_content, "field 'tvContent'", TextView.class);
    view = Utils.findRequiredView(source, com.zentaria.iportalandroidspeed.R.id.btn_add_contact, "field 'btnAddContact' and method 'addContactClick'");
    target.btnAddContact = Utils.castView(view, com.zentaria.iportalandroidspeed.R.id.btn_add_contact, "field 'btnAddContact'", Button.class);
    btnAddContactView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addContactClick();
      }
    });
    view = Utils.findRequiredView(source, com.zentaria.iportalandroidspeed.R.id.img_clean, "field 'imgClean' and method 'onCleanClick'");
    target.imgClean = Utils.castView(view, com.zentaria.iportalandroidspeed.R.id.img_clean, "field 'imgClean'", ImageView.class);
    imgCleanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCleanClick();
      }
    });
    // The back button has no activity field and is bound only for its click listener.
    view = Utils.findRequiredView(source, com.zentaria.iportalandroidspeed.R.id.btn_back, "method 'onBtnBack'");
    btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AtyCircleIportalMem target = this.target;
    // A second unbind finds target null and throws instead of touching views already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.etSearch = null;
    target.rlSerachResult = null;
    target.lyContent = null;
    target.imgIcon = null;
    target.tvName = null;
    target.imgSex = null;
    target.tvContent = null;
    target.btnAddContact = null;
    target.imgClean = null;

    ((TextView) etSearchView).setOnEditorActionListener(null);
    ((TextView) etSearchView).removeTextChangedListener(textWatcher);
    textWatcher = null;
    etSearchView = null;
    btnAddContactView.setOnClickListener(null);
    btnAddContactView = null;
    imgCleanView.setOnClickListener(null);
    imgCleanView = null;
    btnBackView.setOnClickListener(null);
    btnBackView = null;
  }
}
