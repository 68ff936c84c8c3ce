/*
 * Binds the AtyFactorySupportAppeal screen's views to its fields and click handler, following the
 * Butter Knife view-binding pattern. The constructor looks up each view by id under the source
 * view, casts it to the field's type and stores it on the target. Ten of those views also get a
 * DebouncingOnClickListener that forwards to target.onClick, and they are kept in fields here so
 * unbind can clear their listeners. unbind nulls all 22 bound fields on the target and every kept
 * view, and it may run only once per binding.
 */
package com.zentaria.iportal.aty;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentaria.iportalandroidspeed.R;

public class AtyFactorySupportAppeal_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a second unbind is detected.
   */
  private AtyFactorySupportAppeal target;

  /**
   * Kept only so unbind can remove the listener set on this view; the nine fields below do the
   * same for their views.
   */
  private View btnBackView;
  private View emojiRadioOneView;
  private View emojiRadioTwoView;
  private View emojiRadioThreeView;
  private View emojiRadioFourView;
  private View emojiRadioFiveView;
  private View imgAddOneView;
  private View imgAddTwoView;
  private View imgAddThreeView;
  private View btnConfirmView;

  /**
   * Runs on the UI thread and searches the activity's decor view, so the content view must already
   * be set for the ids to be found.
   */
  @UiThread
  public AtyFactorySupportAppeal_ViewBinding(AtyFactorySupportAppeal target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Takes an explicit root view, so the same bindings can be made against any view that holds
   * these ids.
   */
  @UiThread
  public AtyFactorySupportAppeal_ViewBinding(final AtyFactorySupportAppeal target,
      View source) {
    this.target = target;

    // Reused for each clickable view: it is found as a plain View so the same instance can be
    // cast, kept and given a listener.
    View view;
    // findRequiredView fails with this description, naming the field and the method, when the id
    // is not present under source.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btn_back' and method 'onClick'");
    target.btn_back = Utils.castView(view, R.id.btn_back, "field 'btn_back'", Button.class);
    btnBackView = view;
    // The debouncing listener drops a tap that arrives before it re-enables itself on the next
    // main-thread post, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every clickable view forwards to the same target.onClick, which gets the clicked view
        // and can branch on its id.
        target.onClick(p0);
      }
    });
    // Views without a click handler are found and cast in a single call and are not kept here.
    target.rb_advice = Utils.findRequiredViewAsType(source, R.id.rb_advice, "field 'rb_advice'", RadioButton.class);
    target.rb_satisfy = Utils.findRequiredViewAsType(source, R.id.rb_satisfy, "field 'rb_satisfy'", RadioButton.class);
    target.rg_tab = Utils.findRequiredViewAsType(source, R.id.rg_tab, "field 'rg_tab'", RadioGroup.class);
    target.tv_name_suspend = Utils.findRequiredViewAsType(source, R.id.tv_name_suspend, "field 'tv_name_suspend'", TextView.class);
    target.img_suspend = Utils.findRequiredViewAsType(source, R.id.img_suspend, "field 'img_suspend'", ImageView.class);
    target.rl_bg_title = Utils.findRequiredViewAsType(source, R.id.rl_bg_title, "field 'rl_bg_title'", RelativeLayout.class);
    // The ViewStub itself is stored, not any layout it may later inflate.
    target.appeal_satisfaction = Utils.findRequiredViewAsType(source, R.id.appeal_satisfaction, "field 'appeal_satisfaction'", ViewStub.class);
    target.feed_radio_group = Utils.findRequiredViewAsType(source, R.id.feed_radio_group, "field 'feed_radio_group'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.emoji_radio_one, "field 'emoji_radio_one' and method 'onClick'");
    target.emoji_radio_one = Utils.castView(view, R.id.emoji_radio_one, "field 'emoji_radio_one'", ImageView.class);
    emojiRadioOneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.emoji_radio_two, "field 'emoji_radio_two' and method 'onClick'");
    target.emoji_radio_two = Utils.castView(view, R.id.emoji_radio_two, "field 'emoji_radio_two'", ImageView.class);
    emojiRadioTwoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.emoji_radio_three, "field 'emoji_radio_three' and method 'onClick'");
    target.emoji_radio_three = Utils.castView(view, R.id.emoji_radio_three, "field 'emoji_radio_three'", ImageView.class);
    emojiRadioThreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.emoji_radio_four, "field 'emoji_radio_four' and method 'onClick'");
    target.emoji_radio_four = Utils.castView(view, R.id.emoji_radio_four, "field 'emoji_radio_four'", ImageView.class);
    emojiRadioFourView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.emoji_radio_five, "field 'emoji_radio_five' and method 'onClick'");
    target.emoji_radio_five = Utils.castView(view, R.id.emoji_radio_five, "field 'emoji_radio_five'", ImageView.class);
    emojiRadioFiveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.et_problem_detail = Utils.findRequiredViewAsType(source, R.id.et_problem_detail, "field 'et_problem_detail'", EditText.class);
    view = Utils.findRequiredView(source, R.id.img_add_one, "field 'img_add_one' and method 'onClick'");
    target.img_add_one = Utils.castView(view, R.id.img_add_one, "field 'img_add_one'", ImageView.class);
    imgAddOneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_add_two, "field 'img_add_two' and method 'onClick'");
    target.img_add_two = Utils.castView(view, R.id.img_add_two, "field 'img_add_two'", ImageView.class);
    imgAddTwoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rl_02 = Utils.findRequiredViewAsType(source, R.id.rl_02, "field 'rl_02'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.img_add_three, "field 'img_add_three' and method 'onClick'");
    target.img_add_three = Utils.castView(view, R.id.img_add_three, "field 'img_add_three'", ImageView.class);
    imgAddThreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rl_03 = Utils.findRequiredViewAsType(source, R.id.rl_03, "field 'rl_03'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'btn_confirm' and method 'onClick'");
    target.btn_confirm = Utils.castView(view, R.id.btn_confirm, "field 'btn_confirm'", Button.class);
    btnConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The lookups run in order, so if one fails, the fields assigned before it stay set on the
    // target.
    target.sv_advice = Utils.findRequiredViewAsType(source, R.id.sv_advice, "field 'sv_advice'", ScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AtyFactorySupportAppeal target = this.target;
    // A second call throws because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every field the constructor set, so the activity no longer holds its views after
    // unbinding.
    target.btn_back = null;
    target.rb_advice = null;
    target.rb_satisfy = null;
    target.rg_tab = null;
    target.tv_name_suspend = null;
    target.img_suspend = null;
    target.rl_bg_title = null;
    target.appeal_satisfaction = null;
    target.feed_radio_group = null;
    target.emoji_radio_one = null;
    target.emoji_radio_two = null;
    target.emoji_radio_three = null;
    target.emoji_radio_four = null;
    target.emoji_radio_five = null;
    target.et_problem_detail = null;
    target.img_add_one = null;
    target.img_add_two = null;
    target.rl_02 = null;
    target.img_add_three = null;
    target.rl_03 = null;
    target.btn_confirm = null;
    target.sv_advice = null;

    // Each listener holds the target, so removing it also drops that reference from a view that
    // may outlive the binding.
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    emojiRadioOneView.setOnClickListener(null);
    emojiRadioOneView = null;
    emojiRadioTwoView.setOnClickListener(null);
    emojiRadioTwoView = null;
    emojiRadioThreeView.setOnClickListener(null);
    emojiRadioThreeView = null;
    emojiRadioFourView.setOnClickListener(null);
    emojiRadioFourView = null;
    emojiRadioFiveView.setOnClickListener(null);
    emojiRadioFiveView = null;
    imgAddOneView.setOnClickListener(null);
    imgAddOneView = null;
    imgAddTwoView.setOnClickListener(null);
    imgAddTwoView = null;
    imgAddThreeView.setOnClickListener(null);
    imgAddThreeView = null;
    btnConfirmView.setOnClickListener(null);
    btnConfirmView = null;
  }
}
