/*
 * Binds the views of AtyLiteratureClubEdit's window into the activity's fields through
 * ButterKnife, and sends taps on its buttons and toolbar icons to the activity's handler methods.
 * The constructor looks up each id under a root view and casts it to the declared type. For
 * clickable ids it also keeps the view in a private field and attaches a debouncing click listener
 * that calls the matching handler. unbind() reverses all of this: it clears the activity's view
 * fields, detaches every listener and drops the stored views, and it may run only once per
 * binding.
 */
package com.zentaria.iportal.literatureclub.aty;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentaria.iportal.literatureclub.view.RichEditor2;

import skin.support.R;

/**
 * Implements ButterKnife's Unbinder so the owner can release every binding with one unbind() call.
 * The private View fields below exist only so that call can find each of the nineteen clickable
 * views again.
 */
public class AtyLiteratureClubEdit_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled first thing in unbind(); a null value marks the binding as
   * already released.
   */
  private AtyLiteratureClubEdit target;

  private View viewBtnSave;

  private View viewImgSuspend;

  private View viewImgSelect;

  private View viewImgTypeface;

  private View viewImgMore;

  private View viewImgRevoke;

  private View viewImgReduction;

  private View viewImgDel;

  private View viewImgBold;

  private View viewImgItalic;

  private View viewImgStrike;

  private View viewImgQuote;

  private View viewImgH1;

  private View viewImgH2;

  private View viewImgH3;

  private View viewImgH4;

  private View viewImgLink;

  private View viewImgLine;

  private View viewBtnBack;

  @UiThread
  public AtyLiteratureClubEdit_ViewBinding(AtyLiteratureClubEdit target) {
    // Uses the window's decor view as the lookup root, so ids anywhere in the window are found.
    // The activity must have set its content view before this runs, or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AtyLiteratureClubEdit_ViewBinding(final AtyLiteratureClubEdit target, View source) {
    this.target = target;

    View view;
    // The title id comes from the skin.support R class imported at the top, while every other id
    // below is taken from the app's own R class by its full name.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    // findRequiredView fails when the id is missing, and the quoted text names the field and
    // handler so the failure says which binding broke. castView then checks that the view really
    // is a Button before it is stored on the activity.
    view = Utils.findRequiredView(source, com.zentaria.iportalandroidspeed.R.id.btn_save, "field 'btnSave' and method 'onSave'");
    target.btnSave = Utils.castView(view, com.zentaria.iportalandroidspeed.R.id.btn_save, "field 'btnSave'", Button.class);
    // Kept so unbind() can remove the listener from this exact view.
    viewBtnSave = view;
    // The debouncing listener ignores a further tap that lands while a click is still being
    // dispatched. It captures the final target, so the view keeps the activity reachable until
    // unbind() clears the listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSave();
      }
    });
    view = Utils.findRequiredView(source, com.zentaria.iportalandroidspeed.R.id.img_suspend, "field 'imgSuspend' and method 'onClickDrafts'");
    target.imgSuspend = Utils.castView(view, com.zentaria.iportalandroidspeed.R.id.img_suspend, "field 'imgSuspend'", ImageView.class);
    viewImgSuspend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDrafts();
      }
    });
    // These five lookups only fill activity fields and attach no listener, so they have no private
    // View field, and unbind() only nulls them on the activity.
    target.flWebView = Utils.findRequiredViewAsType(source, com.zentaria.iportalandroidspeed.R.id.fl_webView, "field 'flWebView'", FrameLayout.class);
    // The view under this id must be the RichEditor2 class from the view package;
    // findRequiredViewAsType fails if the layout holds some other type here.
    target.mEditor = Utils.findRequiredViewAsType(source, com.zentaria.iportalandroidspeed.R.id.mEditor, "field 'mEditor'", RichEditor2.class);
    target.lyTypeface = Utils.findRequiredViewAsType(source, com.zentaria.iportalandroidspeed.R.id.ly_typeface, "field 'lyTypeface'", LinearLayout.class);
    target.lyLink = Utils.findRequiredViewAsType(source, com.zentaria.iportalandroidspeed.R.id.ly_link, "field 'lyLink'", LinearLayout.class);
    target.bottomItem = Utils.findRequiredViewAsType(source, com.zentaria.iportalandroidspeed.R.id.bottom_item, "field 'bottomItem'", LinearLayout.class);
    // From here to the H4 icon each block follows the save button's pattern with an ImageView
    // cast: store the view on the activity, keep it for unbind(), and forward a tap to the handler
    // named in the description string.
    view = Utils.findRequiredView(source, com.zentaria.iportalandroidspeed.R.id.img_select, "field 'imgSelect' and method 'onSelectImg'");
    target.imgSelect = Utils.castView(view, com.zentaria.iportalandroidspeed.R.id.img_select, "field 'imgSelect'", ImageView.class);
    viewImgSelect = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectImg();
      }
    });
    view = Utils.findRequiredView(source, com.zentaria.iportalandroidspeed.R.id.img_typeface, "field 'imgTypeface' and method 'onImgTypeface'");
    target.imgTypeface = Utils.castView(view, com.zentaria.iportalandroidspeed.R.id.img_typeface, "field 'imgTypeface'", ImageView.class);
    viewImgTypeface = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onImgTypeface();
      }
    });
    view = Utils.findRequiredView(source, com.zentaria.iportalandroidspeed.R.id.img_more, "field 'imgMore' and method 'onImgMore'");
    target.imgMore = Utils.castView(view, com.zentaria.iportalandroidspeed.R.id.img_more, "field 'imgMore'", ImageView.class);
    viewImgMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onImgMore();
      }
    });
    view = Utils.findRequiredView(source, com.zentaria.iportalandroidspeed.R.id.img_revoke, "field 'imgRevoke' and method 'onImgRevoke'");
    target.imgRevoke = Utils.castView(view, com.zentaria.iportalandroidspeed.R.id.img_revoke, "field 'imgRevoke'", ImageView.class);
    viewImgRevoke = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onImgRevoke();
      }
    });
    view = Utils.findRequiredView(source, com.zentaria.iportalandroidspeed.R.id.img_reduction, "field 'imgReduction' and method 'onImgReduction'");
    target.imgReduction = Utils.castView(view, com.zentaria.iportalandroidspeed.R.id.img_reduction, "field 'imgReduction'", ImageView.class);
    viewImgReduction = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onImgReduction();
      }
    });
    view = Utils.findRequiredView(source, com.zentaria.iportalandroidspeed.R.id.img_del, "field 'imgDel' and method 'onImgDel'");
    target.imgDel = Utils.castView(view, com.zentaria.iportalandroidspeed.R.id.img_del, "field 'imgDel'", ImageView.class);
    viewImgDel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onImgDel();
      }
    });
    view = Utils.findRequiredView(source, com.zentaria.iportalandroidspeed.R.id.img_bold, "field 'imgBold' and method 'onTypeBold'");
    target.imgBold = Utils.castView(view, com.zentaria.iportalandroidspeed.R.id.img_bold, "field 'imgBold'", ImageView.class);
    viewImgBold = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTypeBold();
      }
    });
    view = Utils.findRequiredView(source, com.zentaria.iportalandroidspeed.R.id.img_italic, "field 'imgItalic' and method 'onTypeItalic'");
    target.imgItalic = Utils.castView(view, com.zentaria.iportalandroidspeed.R.id.img_italic, "field 'imgItalic'", ImageView.class);
    viewImgItalic = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTypeItalic();
      }
    });
    view = Utils.findRequiredView(source, com.zentaria.iportalandroidspeed.R.id.img_strike, "field 'imgStrike' and method 'onTypeStrike'");
    target.imgStrike = Utils.castView(view, com.zentaria.iportalandroidspeed.R.id.img_strike, "field 'imgStrike'", ImageView.class);
    viewImgStrike = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTypeStrike();
      }
    });
    view = Utils.findRequiredView(source, com.zentaria.iportalandroidspeed.R.id.img_quote, "field 'imgQuote' and method 'onTypeQuote'");
    target.imgQuote = Utils.castView(view, com.zentaria.iportalandroidspeed.R.id.img_quote, "field 'imgQuote'", ImageView.class);
    viewImgQuote = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTypeQuote();
      }
    });
    view = Utils.findRequiredView(source, com.zentaria.iportalandroidspeed.R.id.img_h1, "field 'imgH1' and method 'onTypeH1'");
    target.imgH1 = Utils.castView(view, com.zentaria.iportalandroidspeed.R.id.img_h1, "field 'imgH1'", ImageView.class);
    viewImgH1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTypeH1();
      }
    });
    view = Utils.findRequiredView(source, com.zentaria.iportalandroidspeed.R.id.img_h2, "field 'imgH2' and method 'onTypeH2'");
    target.imgH2 = Utils.castView(view, com.zentaria.iportalandroidspeed.R.id.img_h2, "field 'imgH2'", ImageView.class);
    viewImgH2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTypeH2();
      }
    });
    view = Utils.findRequiredView(source, com.zentaria.iportalandroidspeed.R.id.img_h3, "field 'imgH3' and method 'onTypeH3'");
    target.imgH3 = Utils.castView(view, com.zentaria.iportalandroidspeed.R.id.img_h3, "field 'imgH3'", ImageView.class);
    viewImgH3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTypeH3();
      }
    });
    view = Utils.findRequiredView(source, com.zentaria.iportalandroidspeed.R.id.img_h4, "field 'imgH4' and method 'onTypeH4'");
    target.imgH4 = Utils.castView(view, com.zentaria.iportalandroidspeed.R.id.img_h4, "field 'imgH4'", ImageView.class);
    viewImgH4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTypeH4();
      }
    });
    // The link, line and back views are looked up only for their handlers. The activity gets no
    // field for them, so the private field is the only reference unbind() has for detaching their
    // listeners.
    view = Utils.findRequiredView(source, com.zentaria.iportalandroidspeed.R.id.img_link, "method 'onImgLink'");
    viewImgLink = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onImgLink();
      }
    });
    view = Utils.findRequiredView(source, com.zentaria.iportalandroidspeed.R.id.img_line, "method 'onImgLine'");
    viewImgLine = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onImgLine();
      }
    });
    view = Utils.findRequiredView(source, com.zentaria.iportalandroidspeed.R.id.btn_back, "method 'onBack'");
    viewBtnBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AtyLiteratureClubEdit target = this.target;
    // A second unbind() throws IllegalStateException instead of failing later on the already
    // nulled view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before touching any view means a repeat call is caught by the check above,
    // even if this call stops partway.
    this.target = null;

    // Nulling the activity's view fields stops it from holding views after unbinding; any later
    // use of these fields in the activity sees null.
    target.title = null;
    target.btnSave = null;
    target.imgSuspend = null;
    target.flWebView = null;
    target.mEditor = null;
    target.lyTypeface = null;
    target.lyLink = null;
    target.bottomItem = null;
    target.imgSelect = null;
    target.imgTypeface = null;
    target.imgMore = null;
    target.imgRevoke = null;
    target.imgReduction = null;
    target.imgDel = null;
    target.imgBold = null;
    target.imgItalic = null;
    target.imgStrike = null;
    target.imgQuote = null;
    target.imgH1 = null;
    target.imgH2 = null;
    target.imgH3 = null;
    target.imgH4 = null;

    // Each listener is removed before its stored view is dropped. The listener captures the
    // activity, so the view would otherwise keep the activity reachable. Within each pair the view
    // must still be set when setOnClickListener(null) runs.
    viewBtnSave.setOnClickListener(null);
    viewBtnSave = null;
    viewImgSuspend.setOnClickListener(null);
    viewImgSuspend = null;
    viewImgSelect.setOnClickListener(null);
    viewImgSelect = null;
    viewImgTypeface.setOnClickListener(null);
    viewImgTypeface = null;
    viewImgMore.setOnClickListener(null);
    viewImgMore = null;
    viewImgRevoke.setOnClickListener(null);
    viewImgRevoke = null;
    viewImgReduction.setOnClickListener(null);
    viewImgReduction = null;
    viewImgDel.setOnClickListener(null);
    viewImgDel = null;
    viewImgBold.setOnClickListener(null);
    viewImgBold = null;
    viewImgItalic.setOnClickListener(null);
    viewImgItalic = null;
    viewImgStrike.setOnClickListener(null);
    viewImgStrike = null;
    viewImgQuote.setOnClickListener(null);
    viewImgQuote = null;
    viewImgH1.setOnClickListener(null);
    viewImgH1 = null;
    viewImgH2.setOnClickListener(null);
    viewImgH2 = null;
    viewImgH3.setOnClickListener(null);
    viewImgH3 = null;
    viewImgH4.setOnClickListener(null);
    viewImgH4 = null;
    viewImgLink.setOnClickListener(null);
    viewImgLink = null;
    viewImgLine.setOnClickListener(null);
    viewImgLine = null;
    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;
  }
}
