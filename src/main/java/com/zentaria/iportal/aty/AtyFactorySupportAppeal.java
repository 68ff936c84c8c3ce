/*
 * Runs a support screen with two tabs: a feedback form with a category, an optional mood token,
 * free text and up to three pictures, and a satisfaction rating form that is inflated from a
 * ViewStub the first time its tab is chosen. Pictures come from the camera or the gallery through
 * a popup, and onActivityResult stores each path in the slot recorded by pickPicture. Submitting
 * checks login, text and network, then initDataPic uploads the filled slots one at a time; each
 * successful upload advances flag and appends the returned name to urlPic, and the chain ends in
 * submitMessage, which posts the text together with that list. A fully successful submission
 * resets this shared state.
 */
package com.zentaria.iportal.aty;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppContants;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.bean.GetSatisfy;
import com.zentaria.iportal.bean.SvcApiUploadBean;
import com.zentaria.iportal.bean.UpbaoxiaoPicBean;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.DateUtils;
import com.zentaria.iportal.utils.DialogUtil;
import com.zentaria.iportal.utils.ImagePicker;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.PermissionHelper;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportal.view.TakePhotoPopWindow;
import com.zentaria.iportalandroidspeed.R;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class AtyFactorySupportAppeal extends AtyBase {

    @BindView(R.id.btn_back)
    Button btn_back;
    @BindView(R.id.et_problem_detail)
    EditText et_problem_detail;
    @BindView(R.id.btn_confirm)
    Button btn_confirm;
    @BindView(R.id.feed_radio_group)
    RadioGroup feed_radio_group;
    @BindView(R.id.emoji_radio_one)
    ImageView emoji_radio_one;
    @BindView(R.id.emoji_radio_two)
    ImageView emoji_radio_two;
    @BindView(R.id.emoji_radio_three)
    ImageView emoji_radio_three;
    @BindView(R.id.emoji_radio_four)
    ImageView emoji_radio_four;
    @BindView(R.id.emoji_radio_five)
    ImageView emoji_radio_five;
    @BindView(R.id.img_add_one)
    ImageView img_add_one;
    @BindView(R.id.img_add_two)
    ImageView img_add_two;
    @BindView(R.id.img_add_three)
    ImageView img_add_three;
    @BindView(R.id.tv_name_suspend)
    TextView tv_name_suspend;
    @BindView(R.id.img_suspend)
    ImageView img_suspend;
    @BindView(R.id.rl_bg_title)
    RelativeLayout rl_bg_title;
    @BindView(R.id.sv_advice)
    ScrollView sv_advice;
    @BindView(R.id.rl_02)
    RelativeLayout rl_02;
    @BindView(R.id.rl_03)
    RelativeLayout rl_03;
    @BindView(R.id.appeal_satisfaction)
    ViewStub appeal_satisfaction;
    @BindView(R.id.rg_tab)
    RadioGroup rg_tab;
    @BindView(R.id.rb_advice)
    RadioButton rb_advice;
    @BindView(R.id.rb_satisfy)
    RadioButton rb_satisfy;
    private Context context;
    /**
     * The five mood views in display order; emojiScale and resetEmoji walk this list by index, so
     * initEmojiView must fill it before any mood view can be clicked.
     */
    private List<ImageView> Emojis;
    /**
     * Sent as ContentType by submitMessage; feed_radio_group sets it to "1" through "4", and the
     * default "1" is used when the user never touches the group.
     */
    private String flag1 = "1";
    /**
     * Mood token prepended to the feedback text in initDataPic, for example "[smile]" + "app
     * freezes" gives "[smile]app freezes"; it is the empty string whenever no mood view is
     * selected.
     */
    private String emoji = "";
    private String cache_path;
    /**
     * Progress dialog used only by saveSatisfy; showDialog creates it lazily and both hideDialog
     * and its dismiss listener set it back to null, so a later call builds a new one.
     */
    private ProgressDialog pDialog;
    // 标记提交截图的位置
    private String imageSlot = "0";
    /**
     * Loading dialog for the feedback submission chain; every terminal path of feedBack,
     * scvApiUpload and submitMessage closes it and makes btn_confirm clickable again.
     */
    private Dialog mWeiboDialog;

    private RatingBar ratingBar;
    private EditText et_satisfy;

    /**
     * Stays null until the rating tab is first selected; the tab listener uses null as the signal
     * to inflate the stub and wire up ratingBar, et_satisfy and btn_confirm2.
     */
    private ViewStub viewstub;
    private TextView btn_confirm2;

    /**
     * Filled in initData and read only by PicUploadTask; if encoding throws there, both stay null.
     */
    private String diviceId, empNo;
    /**
     * Path of the picture in slot 1, either the camera file named by pickPicture or the gallery
     * path ImagePicker reports; initDataPic decodes it for upload only while fileFlag1 is true.
     */
    private String fileName1;
    private String fileName2;
    private String fileName3;
    /** The name taken for the slot being filled; it becomes that slot's name once a picture arrives. */
    private String pendingFileName;
    private String filePathFront;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_factory_support_appeal);
        context = this;
        // Binding has to come before initData, because initData reads the annotated view fields,
        // which stay null until ButterKnife fills them.
        ButterKnife.bind(this);
        app = App.getInstance();
        // Registers this activity with the App singleton, the same object whose
        // finishAllActivities is called from the logout dialog in FeedBackTask.
        app.addActivity(this);
        initData();
    }

    public void initData() {
        // Rows 2 and 3 stay hidden until the slot before them holds a picture; onActivityResult
        // shows rl_02 after slot 1 and rl_03 after slot 2.
        rl_02.setVisibility(View.GONE);
        rl_03.setVisibility(View.GONE);
        cache_path = AppContants.AppDirs.CACHE_DIR;
        // A failure in either encoding call is only printed, so the screen still opens with
        // diviceId and empNo left null.
        try {
            diviceId = AppUtil.getEncryptedImei(this);
            empNo = ParamEncoder.encode(App.getInstance().getUserId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        initEmojiView();
        feed_radio_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Ids outside the four feedback options fall through the switch and leave flag1 as
                // it was.
                switch (checkedId) {
                    case R.id.feed_radio_one:
                        flag1 = "1";
                        break;
                    case R.id.feed_radio_two:
                        flag1 = "2";
                        break;
                    case R.id.feed_radio_three:
                        flag1 = "3";
                        break;
                    case R.id.feed_radio_four:
                        flag1 = "4";
                        break;
                }
            }
        });
        // The tab listener is registered only after this call, so checking the advice tab here
        // does not fire it, and the advice tab's white text colour has to be set by hand on the
        // next line.
        rb_advice.setChecked(true);
        rb_advice.setTextColor(skin.support.content.res.SkinCompatResources.getInstance().getSkinResources().getColor(demo.com.fsklibrary.R.color.white));
        rg_tab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_advice:
                        hideSoftInput(rb_advice);
                        rb_advice.setTextColor(skin.support.content.res.SkinCompatResources.getInstance().getSkinResources().getColor(demo.com.fsklibrary.R.color.white));
                        rb_satisfy.setTextColor(skin.support.content.res.SkinCompatResources.getInstance().getSkinResources().getColor(R.color.theme));
                        // Before the first inflation only the advice scroll view exists, and it is
                        // never hidden until the rating tab has been chosen once, so nothing needs
                        // restoring while viewstub is null.
                        if (viewstub != null) {
                            viewstub.setVisibility(View.GONE);
                            sv_advice.setVisibility(View.VISIBLE);
                        }
                        break;
                    case R.id.rb_satisfy:
                        hideSoftInput(rb_satisfy);
                        rb_satisfy.setTextColor(skin.support.content.res.SkinCompatResources.getInstance().getSkinResources().getColor(demo.com.fsklibrary.R.color.white));
                        rb_advice.setTextColor(skin.support.content.res.SkinCompatResources.getInstance().getSkinResources().getColor(R.color.theme));
                        sv_advice.setVisibility(View.GONE);
                        // The first visit inflates the stub, looks up the inflated views, wires
                        // the save button and asks the server for any earlier rating; later visits
                        // only show the inflated layout again, because after inflate a ViewStub
                        // passes setVisibility on to the view it produced.
                        if (viewstub == null) {
                            viewstub = (ViewStub) findViewById(R.id.appeal_satisfaction);
                            viewstub.inflate();
                            ratingBar = (RatingBar) findViewById(R.id.ratingBar);
                            et_satisfy = (EditText) findViewById(R.id.et_satisfy);
                            btn_confirm2 = (TextView) findViewById(R.id.btn_confirm2);
                            // The form starts with five stars and no hint, and stays that way
                            // until getSatisfy's response decides whether it is editable or
                            // read-only.
                            ratingBar.setRating(5);
                            et_satisfy.setHint("");
                            et_satisfy.setText("");
                            btn_confirm2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    saveSatisfy();
                                }
                            });
                            getSatisfy();
                        } else {
                            viewstub.setVisibility(View.VISIBLE);
                        }
                        break;
                }
            }
        });
    }

    /**
     * 获取上次评价的内容以及分数
     */
    private void getSatisfy() {
        // The request carries the account id, the user's employee number and the Func name that
        // selects the server action; RestClient posts them as parameters.
        WeakHashMap<String, Object> paramMap = new WeakHashMap<String, Object>();
        paramMap.put("AccountId", App.getUid());
        paramMap.put("EmpNo", App.getInstance().getUserId());
        paramMap.put("Func", "Support-GetSatisfy");
        // With no network the request is skipped without a message, and the form keeps the
        // defaults set when it was inflated.
        if (getNetworkstate()) {
            RestClient.builder()
                    .params(paramMap)
                    .success(new StringCallback() {
                        @Override
                        public void onSuccess(String response) {
                            // The useful payload sits in the response's result field, which
                            // AppUtil extracts before fastjson maps it onto GetSatisfy.
                            GetSatisfy getSatisfy = JSONObject.parseObject(AppUtil.getResultField(response), GetSatisfy.class);
                            if (getSatisfy.getIsOk().equals("1")) {
                                // An empty score means no earlier rating: the form opens for input
                                // with five stars. Otherwise the saved comment and score are shown
                                // and all three inputs are disabled; for example a score of "4.5"
                                // shows four and a half stars.
                                if (getSatisfy.getScore().equals("")) {
                                    et_satisfy.setEnabled(true);
                                    et_satisfy.setHint("请提出您宝贵的建议......");
                                    btn_confirm2.setEnabled(true);
                                    ratingBar.setRating(5);
                                } else {
                                    et_satisfy.setEnabled(false);
                                    et_satisfy.setText(getSatisfy.getComment());
                                    ratingBar.setRating(TextUtils.isEmpty(getSatisfy.getScore()) ? 0 : Float.valueOf(getSatisfy.getScore()));
                                    ratingBar.setEnabled(false);
                                    btn_confirm2.setEnabled(false);
                                }
                            } else {
                                ToastUtils.show(context, getSatisfy.getMsg());
                            }
                        }
                    })
                    .failure(new FailureCallback() {
                        @Override
                        public void onFailure() {
                            ToastUtils.show(context, getResources().getString(R.string.server_error));
                        }
                    })
                    .error(new ErrorCallback() {
                        @Override
                        public void onError(int code, String msg) {
                            ToastUtils.show(context, getResources().getString(R.string.server_error));
                        }
                    })
                    .build()
                    .post();
        }
    }

    /**
     * 隐藏键盘
     */
    private void hideSoftInput(View view) {
        ((InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 保存满意度评价
     */
    private void saveSatisfy() {
        // Unlike getSatisfy, a missing network here is reported to the user with
        // NetworkErrorDialog.
        if (getNetworkstate()) {
            showDialog();
            // Score is the float rating turned into text, so four stars are sent as "4.0".
            RestClient.builder()
                    .param("AccountId", App.getUid())
                    .param("EmpNo", app.getUserId())
                    .param("Score", String.valueOf(ratingBar.getRating()))
                    .param("Comment", et_satisfy.getText().toString())
                    .param("Func", "Support-SaveSatisfy")
                    .success(new StringCallback() {
                        @Override
                        public void onSuccess(String response) {
                            // Every outcome hides the progress dialog first, so it never stays on
                            // screen after the request ends.
                            hideDialog();
                            CommonResult result = JSONObject.parseObject(AppUtil.getResultField(response), CommonResult.class);
                            ToastUtils.show(context, result.getMsg());
                            // Only a result of "1" locks the form; any other result leaves it
                            // editable so the user can retry, and the server's message is shown in
                            // both cases.
                            if (result.getIsOk().equals("1")) {
                                btn_confirm2.setEnabled(false);
                                et_satisfy.setEnabled(false);
                                ratingBar.setEnabled(false);
                            }
                        }
                    })
                    .error(new ErrorCallback() {

                        @Override
                        public void onError(int code, String msg) {
                            hideDialog();
                            ToastUtils.show(context, R.string.server_error);
                        }
                    })
                    .failure(new FailureCallback() {

                        @Override
                        public void onFailure() {
                            hideDialog();
                            ToastUtils.show(context, R.string.server_error);
                        }
                    })
                    .build()
                    .post();
        } else {
            new NetworkErrorDialog(context).show();
        }
    }

    private void initEmojiView() {
        this.Emojis = new ArrayList<ImageView>();
        this.Emojis.add(this.emoji_radio_one);
        this.Emojis.add(this.emoji_radio_two);
        this.Emojis.add(this.emoji_radio_three);
        this.Emojis.add(this.emoji_radio_four);
        this.Emojis.add(this.emoji_radio_five);
        // Tag 0 marks an unselected mood view and 1 a selected one; emojiScale compares getTag()
        // with these values, so every view needs a tag before its first click.
        this.emoji_radio_one.setTag(Integer.valueOf(0));
        this.emoji_radio_two.setTag(Integer.valueOf(0));
        this.emoji_radio_three.setTag(Integer.valueOf(0));
        this.emoji_radio_four.setTag(Integer.valueOf(0));
        this.emoji_radio_five.setTag(Integer.valueOf(0));
    }

    @SuppressLint("NewApi")
    private void emojiScale(View view) {
        // Example: clicking the first view sets it to scale 1.5 and tag 1 and resets the other
        // four; clicking it again drops it to scale 1.0 and tag 0, no view is then selected, and
        // emoji is cleared.
        Boolean anySelected = Boolean.valueOf(false);
        int i;
        if (view.getTag().equals(Integer.valueOf(1))) {
            view.setScaleX(1.0f);
            view.setScaleY(1.0f);
            view.setTag(Integer.valueOf(0));
        } else {
            view.setScaleX(1.5f);
            view.setScaleY(1.5f);
            view.setTag(Integer.valueOf(1));
        }
        // Only one mood view can be selected at a time: every view other than the clicked one is
        // forced back to tag 0 and normal size.
        for (i = 0; i < this.Emojis.size(); i++) {
            if (!this.Emojis.get(i).equals(view)) {
                this.Emojis.get(i).setTag(Integer.valueOf(0));
                this.Emojis.get(i).setScaleX(1.0f);
                this.Emojis.get(i).setScaleY(1.0f);
            }
        }
        for (i = 0; i < this.Emojis.size(); i++) {
            if (this.Emojis.get(i).getTag().equals(Integer.valueOf(1)))
                anySelected = Boolean.valueOf(true);
        }
        // When the click deselected the only selected view, the token that onClick has just
        // written is cleared again.
        if (!anySelected)
            this.emoji = "";
    }

    @Override
    @OnClick({R.id.btn_back, R.id.btn_confirm, R.id.emoji_radio_one,
            R.id.emoji_radio_two, R.id.emoji_radio_three, R.id.emoji_radio_four,
            R.id.emoji_radio_five, R.id.img_add_one, R.id.img_add_two,
            R.id.img_add_three})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                this.onBackPressed();
                AtyFactorySupportAppeal.this.finish();
                break;
            case R.id.btn_confirm:
                this.feedBack();
                break;
            case R.id.emoji_radio_one:
                // The token is written before emojiScale runs, so a click that deselects the view
                // still ends with emoji empty, because emojiScale clears it.
                this.emoji = "[smile]";
                this.emojiScale(v);
                break;
            case R.id.emoji_radio_two:
                this.emoji = "[angry]";
                this.emojiScale(v);
                break;
            case R.id.emoji_radio_three:
                this.emoji = "[crazy]";
                this.emojiScale(v);
                break;
            case R.id.emoji_radio_four:
                this.emoji = "[distrust]";
                this.emojiScale(v);
                break;
            case R.id.emoji_radio_five:
                this.emoji = "[crying]";
                this.emojiScale(v);
                break;
            case R.id.img_add_one:
                // The slot number chosen here is read back in onActivityResult to decide which
                // ImageView, file name and flag the returned picture belongs to.
                pickPicture("1");
                break;
            case R.id.img_add_two:
                pickPicture("2");
                break;
            case R.id.img_add_three:
                pickPicture("3");
                break;
        }
    }

    /** Takes a new file name for the given slot and offers the camera or the album for it. */
    private void pickPicture(String slot) {
        // The name is the cache directory, a fourteen-digit timestamp down to the second, the user
        // id and ".jpg"; the camera writes to this path, while a gallery pick replaces it with the
        // chosen file's path.
        pendingFileName = cache_path + DateUtils.formatMillisWithPattern(Calendar.getInstance().getTimeInMillis(),
                "yyyyMMddHHmmss") + App.getInstance().getUserId() + ".jpg";
        imageSlot = slot;
        showPopFormBottom(pendingFileName);
    }

    private void showPopFormBottom(final String photoPATH) {
        TakePhotoPopWindow takePhotoPopWindow = new TakePhotoPopWindow(this);
        // The popup is centred on the window; et_problem_detail only supplies the window token
        // that showAtLocation needs.
        takePhotoPopWindow.showAtLocation(et_problem_detail, Gravity.CENTER, 0, 0);
        takePhotoPopWindow.setPhotoChoiceListener(new TakePhotoPopWindow.PhotoChoiceListener() {
            @Override
            public void onTakePicture() {
                // On API 23 and above the capture starts only from the permission callback, so if
                // the user denies the permission, no camera is opened.
                if (Build.VERSION.SDK_INT >= 23) {
                    PermissionHelper.requestPermission(AtyFactorySupportAppeal.this, 4, new PermissionHelper.PermissionCallback() {
                        @Override
                        public void onPermissionGranted(int requestCode) {
                            ImagePicker.getInstance().startCapture(AtyFactorySupportAppeal.this, photoPATH, false);
                        }
                    });
                } else {
                    ImagePicker.getInstance().startCapture(AtyFactorySupportAppeal.this, photoPATH, false);
                }
            }

            @Override
            public void onPickPicture() {
                // The gallery picker receives no target path; the picked file's location is read
                // from ImagePicker once the result arrives.
                if (Build.VERSION.SDK_INT >= 23) {
                    PermissionHelper.requestPermission(AtyFactorySupportAppeal.this, 7, new PermissionHelper.PermissionCallback() {
                        @Override
                        public void onPermissionGranted(int requestCode) {
                            ImagePicker.getInstance().startPick(AtyFactorySupportAppeal.this, false);
                        }
                    });
                } else {
                    ImagePicker.getInstance().startPick(AtyFactorySupportAppeal.this, false);
                }
            }
        });
    }

    /**
     * Each flag becomes true once its slot holds a picture and is cleared again if loading fails
     * or a submission succeeds; initDataPic uploads a slot only while its flag is set.
     */
    private boolean fileFlag1 = false;
    private boolean fileFlag2 = false;
    private boolean fileFlag3 = false;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are routed by the slot recorded in imageSlot, whatever the request code; a
        // result other than RESULT_OK leaves the slot, its flag and its file name unchanged.
        if (imageSlot.equals("1") && resultCode == RESULT_OK) {
            fileFlag1 = true;
            // The next row is shown before loading so the user can go on, and it is hidden again
            // below if loading fails and slot 2 does not hold a picture yet.
            rl_02.setVisibility(View.VISIBLE);
            try {
                fileName1 = setPicToImageView(img_add_one, pendingFileName, requestCode, data);
            } catch (Exception e) {
                e.printStackTrace();
                fileFlag1 = false;
                if (!fileFlag2) {
                    rl_02.setVisibility(View.GONE);
                }
            }
        } else if (imageSlot.equals("2") && resultCode == RESULT_OK) {
            fileFlag2 = true;
            rl_03.setVisibility(View.VISIBLE);
            try {
                fileName2 = setPicToImageView(img_add_two, pendingFileName, requestCode, data);
            } catch (Exception e) {
                e.printStackTrace();
                fileFlag2 = false;
                if (!fileFlag3) {
                    rl_03.setVisibility(View.GONE);
                }
            }
        } else if (imageSlot.equals("3") && resultCode == RESULT_OK) {
            // Slot 3 is the last one, so a picture here reveals no further row.
            fileFlag3 = true;
            try {
                fileName3 = setPicToImageView(img_add_three, pendingFileName, requestCode, data);
            } catch (Exception e) {
                e.printStackTrace();
                fileFlag3 = false;
            }
        }
    }

    private String setPicToImageView(ImageView bitmap, String url, int requestCode, Intent data) {
        switch (requestCode) {
            // photo taken with the camera
            case 40:
                // The camera has already written the photo to url; a reduced preview is shown and
                // the file is then compressed in place, source and target being the same path, so
                // the upload later reads the smaller file.
                ImagePicker.getInstance().loadImageCompressed(bitmap, new File(url), false);
                ImagePicker.getInstance().compressAndSave(new File(url), new File(url), false);
                break;
            // photo picked from the gallery
            case 41:
                ImagePicker.getInstance().handleResult(this, data);
                // For a gallery pick the returned path replaces the name made in pickPicture, so
                // the caller stores the picked file's own location.
                url = ImagePicker.getInstance().getImagePath(this);
                ImagePicker.getInstance().loadImageCompressed(bitmap, new File(url), false);
                ImagePicker.getInstance().compressAndSave(new File(url), new File(url), false);
                break;
            // Any other request code loads nothing and hands back the incoming path unchanged.
            default:
                break;
        }
        return url;
    }

    private void feedBack() {
        // Without a login the user is sent to the login screen and nothing is validated or sent.
        if (!AppPrefs.isLogin(this.context)) {
            this.startActivity(new Intent(this.context, AtyLogin.class));
            return;
        }
        // Apostrophes are removed before trimming, so text made only of apostrophes and spaces
        // counts as empty.
        if (TextUtils.isEmpty(this.et_problem_detail.getText().toString().replace("'", "").trim())) {
            Toast.makeText(context, "请输入内容", Toast.LENGTH_SHORT).show();
        } else {
            mWeiboDialog = DialogUtil.createLoadingDialog(mContext, "提交中...");
            // The button stays unclickable while the upload and submit chain runs, which keeps a
            // second tap from starting a parallel chain; every ending path turns it back on.
            btn_confirm.setClickable(false);
            if (!this.getNetworkstate()) {
                new NetworkErrorDialog(context).show();
                DialogUtil.closeDialog(mWeiboDialog);
                btn_confirm.setClickable(true);
            } else {
                initDataPic();
            }
        }
    }

    /**
     * The next picture slot to consider, from 1 to 3; it moves forward only after a successful
     * upload, so after a failure the next submission resumes at the slot that failed.
     */
    private int flag = 1;
    /**
     * Names returned by the upload service, each followed by a comma; two uploads returning
     * "a.jpg" and "b.jpg" give "a.jpg,b.jpg,".
     */
    private String urlPic = "";

    private void initDataPic() {
        // Each call uploads at most one picture, and the upload's success callback calls back in
        // with flag advanced; the chain stops at the first slot without a picture or once flag
        // passes 3, and then the text is submitted.
        if (flag == 1 && fileFlag1) {
            Bitmap bitmap = BitmapFactory.decodeFile(fileName1);
            scvApiUpload(bitmap);
        } else if (flag == 2 && fileFlag2) {
            Bitmap bitmap = BitmapFactory.decodeFile(fileName2);
            scvApiUpload(bitmap);
        } else if (flag == 3 && fileFlag3) {
            Bitmap bitmap = BitmapFactory.decodeFile(fileName3);
            scvApiUpload(bitmap);
        } else {
            // The same apostrophe removal and trim used by the emptiness check in feedBack is
            // applied to the text actually sent.
            String detail = et_problem_detail.getText().toString().replace("'", "").trim();
            submitMessage(emoji + detail);
        }
    }

    private void scvApiUpload(Bitmap bitmap) {
        final WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("Func", "SvcApi-Upload");
        params.put("SftpType", "MobileAttend");
        RestClient.builder()
                .params(params)
                .bitmap(bitmap)
                .success(new StringCallback() {
                    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
                    @Override
                    public void onSuccess(String response) {
                        // 解析返回数据
                        SvcApiUploadBean bean = JSONObject.parseObject(AppUtil.getResultField(response), SvcApiUploadBean.class);
                        // A missing bean, any result other than "1", or an empty Msg ends the
                        // chain with a server error, since Msg is the only place the uploaded
                        // picture's name comes from.
                        if (bean != null && "1".equals(bean.getIsOk())) {
                            if (!"".equals(bean.getMsg())) {
                                ++flag;
                                urlPic += (bean.getMsg() + ",");
                                // Recursion continues the chain with the next slot; the loading
                                // dialog stays open and the button stays disabled until a terminal
                                // path is reached.
                                initDataPic();
                            } else {
                                DialogUtil.closeDialog(mWeiboDialog);
                                btn_confirm.setClickable(true);
                                ToastUtils.show(mContext, getString(R.string.server_error), Toast.LENGTH_SHORT);
                            }
                        } else {
                            DialogUtil.closeDialog(mWeiboDialog);
                            btn_confirm.setClickable(true);
                            ToastUtils.show(mContext, getString(R.string.server_error), Toast.LENGTH_SHORT);
                        }
                    }
                })
                .failure(new FailureCallback() {
                    @Override
                    public void onFailure() {
                        DialogUtil.closeDialog(mWeiboDialog);
                        btn_confirm.setClickable(true);
                        ToastUtils.show(mContext, getString(R.string.server_error), Toast.LENGTH_SHORT);
                    }
                })
                .error(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        DialogUtil.closeDialog(mWeiboDialog);
                        btn_confirm.setClickable(true);
                        ToastUtils.show(mContext, getString(R.string.server_error), Toast.LENGTH_SHORT);
                    }
                }).build().post();
    }

    private void submitMessage(String detail) {
        final WeakHashMap params = new WeakHashMap();
        UrlConfig urlConfig = new UrlConfig();
        final String func = urlConfig.submitFeedbackFunc;
        // The Func value comes from UrlConfig and picks the server action; Subject and the two
        // category ids are sent empty.
        params.put("Func", func);
        params.put("AccountNo", App.getInstance().getUserId());
        params.put("Subject", "");
        params.put("Content", detail);
        params.put("DeviceNo", AppUtil.getEncryptedImei(mContext));
        // The radio category and the collected picture names go out together; ImgList keeps the
        // trailing comma that scvApiUpload adds.
        params.put("ContentType", flag1);
        params.put("NewBigId", "");
        params.put("NewSmallId", "");
        params.put("ImgList", urlPic);
        params.put("AppId", "1");
        params.put("AccountId",App.getUid());

        RestClient.builder()
                .params(params)
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        String result = AppUtil.getResultField(response);
                        Logger2.log("Params", params.toString());
                        Logger2.log(func, result);
                        UpbaoxiaoPicBean bean = JSON.parseObject(AppUtil.getResultField(response), UpbaoxiaoPicBean.class);
                        // On success the form goes back to its starting state: text cleared, all
                        // three slots showing the add placeholder, rows 2 and 3 hidden, and flag,
                        // urlPic and the slot flags reset so the next submission starts from slot
                        // 1.
                        if (bean.getIsOK().equals("1")) {
                            et_problem_detail.setText("");
                            img_add_one.setImageBitmap(((BitmapDrawable) getResources().getDrawable(R.drawable.btn_add)).getBitmap());
                            img_add_two.setImageBitmap(((BitmapDrawable) getResources().getDrawable(R.drawable.btn_add)).getBitmap());
                            img_add_three.setImageBitmap(((BitmapDrawable) getResources().getDrawable(R.drawable.btn_add)).getBitmap());
                            urlPic = "";
                            flag = 1;
                            fileFlag1 = false;
                            fileFlag2 = false;
                            fileFlag3 = false;
                            rl_02.setVisibility(View.GONE);
                            rl_03.setVisibility(View.GONE);
                            Toast.makeText(mContext, bean.getMsg(), Toast.LENGTH_SHORT).show();
                            DialogUtil.closeDialog(mWeiboDialog);
                            btn_confirm.setClickable(true);
                        } else {
                            DialogUtil.closeDialog(mWeiboDialog);
                            btn_confirm.setClickable(true);
                            ToastUtils.show(mContext, bean.getMsg());
                        }
                    }
                })
                .failure(new FailureCallback() {
                    @Override
                    public void onFailure() {
                        DialogUtil.closeDialog(mWeiboDialog);
                        btn_confirm.setClickable(true);
                        ToastUtils.show(mContext, mContext.getResources().getString(R.string.server_error));
                    }
                })
                .error(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        DialogUtil.closeDialog(mWeiboDialog);
                        btn_confirm.setClickable(true);
                        // Unlike the failure path, the error path shows the message that came with
                        // the error rather than the generic server error text.
                        ToastUtils.show(mContext, msg);
                    }
                })
                .build()
                .post();
    }

    private String getFeedBackURL(String account, String theme, String detail, String flag) {
        // Each value is encrypted and URL-encoded before it fills the template; the second value
        // is always the fixed text "Support", the encrypted device id fills two positions, and the
        // theme argument plays no part.
        return String.format(new UrlConfig().feedbackUrlFormat,
                URLEncoder.encode(AppUtil.encrypt(account)),
                URLEncoder.encode(AppUtil.encrypt("Support")),
                URLEncoder.encode(AppUtil.encrypt(detail)),
                URLEncoder.encode(AppUtil.getEncryptedImei(context)),
                flag,
                URLEncoder.encode(AppUtil.getEncryptedImei(context)),
                URLEncoder.encode(AppUtil.encrypt(urlPic)));
    }

    @SuppressLint("NewApi")
    private void resetEmoji() {
        int i = 0;
        // Every selected mood view goes back to normal size and the token is cleared, so the next
        // submission carries no mood unless the user picks one again.
        while (i < this.Emojis.size()) {
            if (this.Emojis.get(i).getTag().equals(Integer.valueOf(1))) {
                this.Emojis.get(i).setScaleX(1.0f);
                this.Emojis.get(i).setScaleY(1.0f);
            }
            i += 1;
        }
        this.emoji = "";
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void showDialog() {
        // A second call while the dialog exists does nothing, so overlapping saves share one
        // dialog.
        if (pDialog == null) {
            pDialog = new ProgressDialog(context, ProgressDialog.THEME_HOLO_LIGHT);
            pDialog.setMessage("努力加载中，请稍后");
            pDialog.show();
            pDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Clearing the field when the dialog is dismissed lets the next showDialog
                    // create a fresh one, even when it was dismissed by something other than
                    // hideDialog.
                    pDialog = null;
                }
            });
        }
    }

    private void hideDialog() {
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
            pDialog = null;
        }
    }

    /**
     * doInBackground runs fetchFeedBack off the main thread with a map holding "theme", "detail"
     * and "flag", and onPostExecute hands the parsed result to handleFeedBack on the main thread.
     */
    protected class FeedBackTask extends AsyncTask {
        @Override
        protected Object doInBackground(Object[] object) {
            return fetchFeedBack((Map[]) object);
        }

        @Override
        protected void onPostExecute(Object result) {
            handleFeedBack((CommonResult) result);
        }

        protected CommonResult fetchFeedBack(Map<String, String>... params) {
            return new ResultParser().parseInsertMessageResult(
                    getFeedBackURL(App.getInstance().getUserId(),
                            params[0].get("theme"),
                            params[0].get("detail"),
                            params[0].get("flag")));
        }

        protected void handleFeedBack(CommonResult result) {
            super.onPostExecute(result);
            // The confirm button and the mood selection are reset whatever the outcome, including
            // a null result.
            btn_confirm.setClickable(true);
            resetEmoji();
            if (result != null) {
                // Result codes: "0" shows the server message, "1" clears the form, "5" asks the
                // user to log out, and any other value only gets the resets above; a null result
                // means the request or parsing produced nothing and is reported as a network
                // error.
                if ((result.getIsOk()).equals("0")) {
                    Toast.makeText(context, result.getMsg(), Toast.LENGTH_LONG).show();
                } else if (result.getIsOk().equals("1")) {
                    et_problem_detail.setText("");
                    Toast.makeText(context, result.getMsg(), Toast.LENGTH_SHORT).show();
                    img_add_one.setImageBitmap(((BitmapDrawable) getResources().getDrawable(R.drawable.btn_add)).getBitmap());
                    rl_02.setVisibility(View.GONE);
                    rl_03.setVisibility(View.GONE);
                } else if (result.getIsOk().equals("5")) {
                    LogoutDialog dialog = new LogoutDialog(context, result.getMsg());
                    dialog.setListener(new LogoutDialog.LogoutListener() {
                        @Override
                        public void onConfirm() {
                            // Confirming the logout dialog closes every activity registered with
                            // the App singleton, this one included.
                            App.getInstance().finishAllActivities();
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
                    dialog.show();
                }
            } else {
                ToastUtils.show(context, getString(R.string.netWork_error));
            }
        }
    }

    /**
     * Uploads one bitmap in the background with the encoded employee number and device id taken
     * from initData, then continues the same slot chain as scvApiUpload.
     */
    protected class PicUploadTask extends AsyncTask {
        @Override
        protected Object doInBackground(Object[] object) {
            return uploadBitmap((Bitmap[]) object);
        }

        @Override
        protected void onPostExecute(Object result) {
            handleUpload((CommonResult) result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected CommonResult uploadBitmap(Bitmap... params) {
            return new ResultParser().uploadImage(params[0], empNo, diviceId);
        }

        protected void handleUpload(CommonResult result) {
            super.onPostExecute(result);
            if (result != null) {
                if (TextUtils.equals(result.getIsOk(), "1")) {
                    // On success the slot counter advances, the returned name is added to urlPic
                    // and initDataPic moves to the next slot or submits the text.
                    ++flag;
                    urlPic += (result.getMsg() + ",");
                    initDataPic();
                } else {
                    ToastUtils.show(AtyFactorySupportAppeal.this, result.getMsg(), Toast.LENGTH_SHORT);
                }
            } else {
                ToastUtils.show(AtyFactorySupportAppeal.this, getString(R.string.server_error), Toast.LENGTH_SHORT);
            }
        }
    }
}
