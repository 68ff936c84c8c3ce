/*
 * Collects a feedback message and posts it to the server: a category from a radio group, an
 * optional mood tag, free text typed or dictated by speech recognition, and up to three photos.
 * Each photo slot is filled by the camera or a picker. onClick reserves a timestamped file name
 * and slot, onActivityResult receives the picture, and setPicToImageView compresses it and saves
 * it under that cache name. On confirm, feedBack checks login and network, and initDataPic walks
 * the slots in order with the cursor flag, uploading each flagged picture through scvApiUpload,
 * whose success adds the returned path to urlPic and calls initDataPic again. When the slot at the
 * cursor is not flagged, submitMessage sends the text with the collected image list. When a menu
 * item is present, initDataMore loads a floating entry in the background, and tapping it runs
 * toClass, which opens a menu popup or another screen.
 */
package com.zentaria.iportal.aty;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.content.FileProvider;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppContants;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.bean.Emoji;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.bean.SuspendBean;
import com.zentaria.iportal.bean.SuspendMenuBean;
import com.zentaria.iportal.bean.SvcApiUploadBean;
import com.zentaria.iportal.bean.UpbaoxiaoPicBean;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.utils.ApiEndpoints;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.DateUtils;
import com.zentaria.iportal.utils.DialogUtil;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.SpeechRecognizerHelper;
import com.zentaria.iportal.utils.StatisticsUtil;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.callback.CallbackManager;
import com.zentaria.iportal.utils.callback.CallbackType;
import com.zentaria.iportal.utils.callback.ValueCallback2;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportal.view.SuspendMenuPopup;
import com.zentaria.iportal.view.TakePhotoPopWindow;
import com.zentaria.iportal.zxing.tools.QrCodeEncoder;
import com.zentaria.iportalandroidspeed.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.WeakHashMap;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 自定义反馈界面
 */
public class AtyUserAdvice extends AtyBase {

    private Context mContext;
    private TextView title;
    private Button btn_back;
    private Button btn_confirm;
    private EditText et_problem_theme;
    private RelativeLayout rl_02, rl_03;
    private EditText et_problem_detail;
    private RadioGroup feed_radio_group;
    /**
     * Mood tag put in front of the message text; empty when no emoji is selected, and emojiScale
     * keeps it in step with the selection.
     */
    private String emoji = "";
    /**
     * The five emoji views, each tagged 0 for unselected or 1 for selected; emojiScale leaves at
     * most one of them at 1.
     */
    private List<ImageView> Emojis;
    /**
     * The three slot previews; each receives the compressed picture of its slot and is set back to
     * the add image after a successful submit.
     */
    private ImageView img_add_one, img_add_three, img_add_two;
    private ImageView emoji_radio_one, emoji_radio_two, emoji_radio_three, emoji_radio_four, emoji_radio_five;
    /**
     * Category sent as ContentType, '1' to '4' from the checked radio button, '1' until the user
     * picks one.
     */
    private String flag1 = "1";
    /**
     * Cache file names of the three picture slots; a name counts only while the matching fileFlag
     * is true.
     */
    private String fileName1 = "", fileName2 = "", fileName3 = "";
    /**
     * File name taken for the slot being filled; it becomes that slot's name only once a picture
     * arrives for it.
     */
    private String pendingFileName = "";
    /**
     * Whether each slot holds a saved picture; set by the camera result or by a successful
     * compression, and cleared only after a successful submit.
     */
    private boolean fileFlag1 = false, fileFlag2 = false, fileFlag3 = false;
    /**
     * Upload cursor, the 1-based slot initDataPic checks next; it grows by one after each
     * successful upload and goes back to 1 only after a successful submit, so after a failed
     * upload a later confirm starts again at that slot while urlPic keeps the paths already
     * collected.
     */
    private int flag = 1;
    /**
     * Directory that slot file names are appended to by plain string concatenation.
     */
    private String cache_path = "";
    /**
     * Waiting dialog shown while a submission runs; every end path of the upload and submit chain
     * dismisses it.
     */
    private Dialog mWeiboDialog;
    private String filePathFront = "";
    /**
     * Encrypted device id and user id, read by UploadImageTask.
     */
    private String diviceId = "";
    private String empNo = "";
    /**
     * Comma-terminated list of Msg values returned by uploads, e.g. 'a.jpg,b.jpg,' after two
     * uploads; sent as ImgList.
     */
    private String urlPic = "";
    /**
     * Set false when a slot is tapped and true when the picker route is chosen.
     */
    private boolean fromGallery = false;
    SpeechRecognizerHelper speechRecognizerUtil;
    private ImageView iv_voice_record;
    /**
     * Holds '0' until a slot is tapped, then '1' to '3'; the picker result and the compression
     * callback use it to choose the target slot.
     */
    private String picSlot = "0";//记录上传哪张图片
    private TextView tv_name_suspend;
    private ImageView img_suspend;

    /**
     * Floating entry state filled by handleSuspendModels; toClass does nothing while isShow is
     * false, and bean starts as an empty object so it is never null.
     */
    private boolean isShow = false;
    private String showType = "";
    private SuspendBean bean = new SuspendBean();
    private List<SuspendMenuBean> listSuspend;
    /**
     * Display options for the floating entry's icon, built in onCreate.
     */
    private DisplayImageOptions options;

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_custom_feedback);
        app = App.getInstance();
        app.addActivity(this);

        initView();

        // Shared recognizer instance, initialised for this activity, whose callback is set here so
        // its results land in this screen's detail field.
        speechRecognizerUtil = SpeechRecognizerHelper.getInstance();
        speechRecognizerUtil.init3(this);

        speechRecognizerUtil.setCallback(new SpeechRecognizerHelper.ResultCallback() {
            @Override
            public void onTextResult(String text) {
                // Each recognized fragment is appended to what is already in the field, so
                // dictation adds to typed text instead of replacing it.
                String content = et_problem_detail.getText().toString();
                content = content + text;

                et_problem_detail.setText(content);
                et_problem_detail.setSelection(content.length());//将光标追踪到内容的最后
            }
        });

        // Floating icon options: the default background on an empty URI or a failed load, disk
        // caching, exact scaling, RGB_565 decoding, EXIF orientation and a 300 ms fade-in.
        options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.life_default_bg).showImageOnFail(R.drawable.life_default_bg).resetViewBeforeLoading(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true).displayer(new FadeInBitmapDisplayer(300)).build();
        // the floating entry belongs to a menu item; the web pages' bridges open no menu item
        if (itemInfo != null) {
            initDataMore();
        }
    }

    /**
     * Binds the views and listeners and prepares the ids and emoji tags that later steps read.
     */
    private void initView() {
        mContext = this;
        title = findViewById(skin.support.R.id.title);
        btn_back = findViewById(R.id.btn_back);
        btn_confirm = findViewById(R.id.btn_confirm);
        et_problem_theme = findViewById(R.id.et_problem_theme);
        et_problem_detail = findViewById(R.id.et_problem_detail);
        feed_radio_group = findViewById(R.id.feed_radio_group);
        emoji_radio_one = findViewById(R.id.emoji_radio_one);
        emoji_radio_two = findViewById(R.id.emoji_radio_two);
        emoji_radio_three = findViewById(R.id.emoji_radio_three);
        emoji_radio_four = findViewById(R.id.emoji_radio_four);
        emoji_radio_five = findViewById(R.id.emoji_radio_five);
        img_add_one = findViewById(R.id.img_add_one);
        img_add_two = findViewById(R.id.img_add_two);
        img_add_three = findViewById(R.id.img_add_three);
        rl_03 = findViewById(R.id.rl_03);
        rl_02 = findViewById(R.id.rl_02);
        iv_voice_record = findViewById(R.id.iv_voice_record);
        iv_voice_record.setOnClickListener(this);
        tv_name_suspend = findViewById(R.id.tv_name_suspend);
        img_suspend = findViewById(R.id.img_suspend);
        tv_name_suspend.setOnClickListener(this);
        img_suspend.setOnClickListener(this);

        // The second and third picture rows start hidden; rl_02 is shown once slot 1 has a picture
        // and rl_03 once slot 2 has one, so the user fills slots in order.
        rl_02.setVisibility(View.GONE);
        rl_03.setVisibility(View.GONE);

        cache_path = AppContants.AppDirs.CACHE_DIR;
        diviceId = AppUtil.getEncryptedImei(this);
        empNo = AppUtil.encrypt(App.getInstance().getUserId());
        // Must run before any emoji click, because emojiScale calls getTag().equals and needs
        // every emoji to carry a tag.
        initEmojiView();

        feed_radio_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Ids other than the four buttons leave flag1 as it was.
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
                    default:
                        break;
                }
            }
        });

        btn_back.setOnClickListener(this);
        btn_confirm.setOnClickListener(this);
        emoji_radio_one.setOnClickListener(this);
        emoji_radio_two.setOnClickListener(this);
        emoji_radio_three.setOnClickListener(this);
        emoji_radio_four.setOnClickListener(this);
        emoji_radio_five.setOnClickListener(this);
        img_add_one.setOnClickListener(this);
        img_add_two.setOnClickListener(this);
        img_add_three.setOnClickListener(this);

        // the web pages' feedback bridges open this screen without a menu item: the layout's title
        if (itemInfo != null) {
            title.setText(itemInfo.getMenuName());
        }
    }

    /**
     * Single handler for every view registered in initView, chosen by view id.
     */
    @Override
    public void onClick(View view) {
        String fileName;
        switch (view.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.btn_confirm:
                feedBack();
                break;
            // Each emoji button sets its tag text first; emojiScale then toggles the selection,
            // and when the tap deselects the button it clears emoji again.
            case R.id.emoji_radio_one:
                emoji = "[smile]";
                emojiScale(view);
                break;
            case R.id.emoji_radio_two:
                emoji = "[angry]";
                emojiScale(view);
                break;
            case R.id.emoji_radio_three:
                emoji = "[crazy]";
                emojiScale(view);
                break;
            case R.id.emoji_radio_four:
                emoji = "[distrust]";
                emojiScale(view);
                break;
            case R.id.emoji_radio_five:
                emoji = "[crying]";
                emojiScale(view);
                break;
            // The name is a yyyyMMddHHmmss timestamp, then the user id, then '.jpg', so two taps
            // within the same second give the same name; request codes 10, 11 and 12 tell
            // onActivityResult which slot a camera picture belongs to.
            case R.id.img_add_one:
                fileName = DateUtils.formatMillisWithPattern(Calendar.getInstance().getTimeInMillis(), "yyyyMMddHHmmss") + App.getInstance().getUserId() + ".jpg";
                pendingFileName = fileName;
                picSlot = "1";
                fromGallery = false;
                showPopFormBottom(fileName, 10);
                break;
            case R.id.img_add_two:
                fileName = DateUtils.formatMillisWithPattern(Calendar.getInstance().getTimeInMillis(), "yyyyMMddHHmmss") + App.getInstance().getUserId() + ".jpg";
                pendingFileName = fileName;
                picSlot = "2";
                fromGallery = false;
                showPopFormBottom(fileName, 11);
                break;
            case R.id.img_add_three:
                fileName = DateUtils.formatMillisWithPattern(Calendar.getInstance().getTimeInMillis(), "yyyyMMddHHmmss") + App.getInstance().getUserId() + ".jpg";
                pendingFileName = fileName;
                picSlot = "3";
                fromGallery = false;
                showPopFormBottom(fileName, 12);
                break;
            case R.id.iv_voice_record:
                // Registered before the permission check so that it is in place when the check
                // reports back; only STATE_ALLOW starts listening and records the event.
                CallbackManager.getInstance().register(CallbackType.RECORD_AUDIO, new ValueCallback2<CallbackType>() {
                    @Override
                    public void onResult(@NonNull CallbackType type) {
                        if (type == CallbackType.STATE_ALLOW) {
                            speechRecognizerUtil.startListening();

                            //记录录音事件
                            StatisticsUtil.recordEvent(AtyUserAdvice.this, "5022", "2");
                        }
                    }
                });
                getRecordAudioCheck();
                break;
            // Both forms of the floating entry lead to the same action.
            case R.id.tv_name_suspend:
                toClass();
                break;
            case R.id.img_suspend:
                toClass();
                break;
        }
    }

    /**
     * Tags are boxed Integers, which emojiScale compares with equals(1).
     */
    private void initEmojiView() {
        Emojis = new ArrayList<>();
        Emojis.add(emoji_radio_one);
        Emojis.add(emoji_radio_two);
        Emojis.add(emoji_radio_three);
        Emojis.add(emoji_radio_four);
        Emojis.add(emoji_radio_five);

        emoji_radio_one.setTag(0);
        emoji_radio_two.setTag(0);
        emoji_radio_three.setTag(0);
        emoji_radio_four.setTag(0);
        emoji_radio_five.setTag(0);
    }

    /**
     * Toggles the tapped view between 1.5x with tag 1 and normal size with tag 0, then resets
     * every other emoji to normal, and clears emoji when none is left selected. Example: tap smile
     * and it grows with emoji '[smile]'; tap smile again, its tag returns to 0, no tag is 1, and
     * emoji becomes ''.
     */
    @SuppressLint("NewApi")
    private void emojiScale(View view) {
        // This local flag shadows the upload cursor field and only records whether any emoji is
        // still selected.
        Boolean flag = false;
        if (view.getTag().equals(1)) {
            view.setScaleX(1f);
            view.setScaleY(1f);
            view.setTag(0);
        } else {
            view.setScaleX(1.5f);
            view.setScaleY(1.5f);
            view.setTag(1);
        }

        for (int i = 0; i < Emojis.size(); i++) {
            if (!Emojis.get(i).equals(view)) {
                Emojis.get(i).setTag(0);
                Emojis.get(i).setScaleX(1f);
                Emojis.get(i).setScaleY(1f);
            }
        }

        for (int i = 0; i < Emojis.size(); i++) {
            if (Emojis.get(i).getTag().equals(1))
                flag = true;
        }

        if (!flag)
            emoji = "";
    }

    /**
     * Scales selected emojis back to normal and clears emoji; their tags are not changed.
     */
    @SuppressLint("NewApi")
    private void resetEmoji() {
        for (int i = 0; i < Emojis.size(); i++) {
            if (Emojis.get(i).getTag().equals(1)) {
                Emojis.get(i).setScaleX(1f);
                Emojis.get(i).setScaleY(1f);
            }
        }
        emoji = "";
    }

    /**
     * Confirm handler: a logged-out user is sent to login, empty detail text is refused with a
     * toast, and otherwise the upload and submit chain starts.
     */
    private void feedBack() {
        if (!AppPrefs.isLogin(mContext)) {
            startActivity(new Intent(mContext, AtyLogin.class));
        } else {
            String problemTheme = et_problem_theme.getText().toString().replace("'", "").trim();
            // Apostrophes are removed and whitespace trimmed before the empty check, so text made
            // only of quotes and spaces counts as empty.
            String problemDetail = et_problem_detail.getText().toString().replace("'", "").trim();
            if (TextUtils.isEmpty(problemDetail)) {
                Toast.makeText(mContext, "请输入内容", Toast.LENGTH_SHORT).show();
            } else {
                //--------loading------------
                mWeiboDialog = DialogUtil.showWaiting(mContext, "提交中...");
                // Confirm is disabled for the whole chain to block a second submission; every
                // failure, error and success path enables it again.
                btn_confirm.setClickable(false);
                //------------------------
                if (!getNetworkstate()) {
                    new NetworkErrorDialog(mContext).show();
                    DialogUtil.dismiss(mWeiboDialog);
                    btn_confirm.setClickable(true);
                } else {
                    initDataPic();
                }
            }
        }
    }

    /**
     * Uploads the picture of the slot at the cursor if that slot is flagged, otherwise submits.
     * With slots 1 and 2 filled: flag 1 uploads slot 1, flag 2 uploads slot 2, and at flag 3
     * nothing is flagged, so the message is sent. The chain stops at the first unflagged slot it
     * reaches, so a picture in a later slot is not uploaded.
     */
    private void initDataPic() {
        if (flag == 1 && fileFlag1) {
            Bitmap bitmap = BitmapFactory.decodeFile(cache_path + fileName1);
            scvApiUpload(bitmap);
        } else if (flag == 2 && fileFlag2) {
            Bitmap bitmap = BitmapFactory.decodeFile(cache_path + fileName2);
            scvApiUpload(bitmap);
        } else if (flag == 3 && fileFlag3) {
            Bitmap bitmap = BitmapFactory.decodeFile(cache_path + fileName3);
            scvApiUpload(bitmap);
        } else {
            String problemTheme = et_problem_theme.getText().toString().replace("'", "").trim();
            String problemDetail = et_problem_detail.getText().toString().replace("'", "").trim();
            // Content is the emoji tag followed by the detail text, e.g. '[smile]' + 'cannot log
            // in' gives '[smile]cannot log in'.
            submitMessage(emoji + problemDetail);
        }
    }

    /**
     * Posts one bitmap with fixed Func, Type and SftpType values; only success with IsOk '1' and a
     * non-empty Msg moves the chain on, and any other outcome ends it with a toast while flag and
     * urlPic stay as they were.
     */
    private void scvApiUpload(Bitmap bitmap) {
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("Func", "SvcApi-Upload");
        params.put("Type", "leave_msg");
        params.put("SftpType", "MobileAttend");
        RestClient.builder().
                params(params).file(bitmap).
                success(new StringCallback() {
                    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
                    @Override
                    public void onSuccess(String result) {
                        result = AppUtil.getResultField(result);
                        SvcApiUploadBean svcApiBean = JSONObject.parseObject(result, SvcApiUploadBean.class);
                        if (svcApiBean != null && "1".equals(svcApiBean.getIsOk())) {
                            // An empty Msg counts as a server error even when IsOk is '1'.
                            if (!"".equals(svcApiBean.getMsg())) {
                                flag++;
                                urlPic = urlPic + svcApiBean.getMsg() + ",";
                                initDataPic();
                            } else {
                                DialogUtil.dismiss(mWeiboDialog);
                                btn_confirm.setClickable(true);
                                ToastUtils.show(AtyUserAdvice.this, getString(R.string.server_error), Toast.LENGTH_SHORT);
                            }
                        } else {
                            DialogUtil.dismiss(mWeiboDialog);
                            btn_confirm.setClickable(true);
                            ToastUtils.show(AtyUserAdvice.this, getString(R.string.server_error), Toast.LENGTH_SHORT);
                        }
                    }
                }).
                failure(new FailureCallback() {
                    @Override
                    public void onFailure() {
                        DialogUtil.dismiss(mWeiboDialog);
                        btn_confirm.setClickable(true);
                        ToastUtils.show(mContext, mContext.getResources().getString(R.string.server_error));
                    }
                }).error(new ErrorCallback() {
            @Override
            public void onError(int code, String msg) {
                DialogUtil.dismiss(mWeiboDialog);
                btn_confirm.setClickable(true);
                ToastUtils.show(mContext, msg);
            }
        })
                .build()
                .post();
    }

    /**
     * Shows the camera or picker chooser centered on main_view. The parameter flag, which shadows
     * the upload cursor, is the camera request code 10 to 12, while the picker always uses 14, so
     * its result is routed by picSlot.
     */
    public void showPopFormBottom(final String fileName, final int flag) {
        TakePhotoPopWindow window = new TakePhotoPopWindow(this);
        //设置Popupwindow显示位置
        window.showAtLocation(findViewById(R.id.main_view), Gravity.CENTER, 0, 0);
        window.setPhotoChoiceListener(new TakePhotoPopWindow.PhotoChoiceListener() {
            @Override
            public void onTakePicture() {
                //调用拍照
                File file = new File(cache_path, fileName);
                // Any old file is deleted and an empty one created as the camera's target; an
                // IOException is only printed, and the intent is still sent.
                try {
                    if (file.exists())
                        file.delete();
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                Uri imageUri;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    imageUri = FileProvider.getUriForFile(AtyUserAdvice.this, "com.zentaria.iportalandroidspeed.camera.fileprovider", file);
                } else {
                    imageUri = Uri.fromFile(file);
                }
                Intent photoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                photoIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                startActivityForResult(photoIntent, flag);
            }

            @SuppressLint("InlinedApi")
            @Override
            public void onPickPicture() {
                //调用相册
                fromGallery = true;
                // From KitKat the picker uses ACTION_OPEN_DOCUMENT; it asks for an 80x80 square
                // crop with returned data, but onActivityResult only reads the chosen URI.
                Intent pickIntent = new Intent(Intent.ACTION_GET_CONTENT);
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    pickIntent.setAction(Intent.ACTION_GET_CONTENT);
                } else {
                    pickIntent.setAction(Intent.ACTION_OPEN_DOCUMENT);
                }
                pickIntent.addCategory(Intent.CATEGORY_OPENABLE);
                pickIntent.setType("image/*");
                pickIntent.putExtra("crop", "true");
                pickIntent.putExtra("aspectX", 1);
                pickIntent.putExtra("aspectY", 1);
                pickIntent.putExtra("outputX", 80);
                pickIntent.putExtra("outputY", 80);
                pickIntent.putExtra("return-data", true);
                startActivityForResult(pickIntent, 14);
            }
        });

    }

    /**
     * Only RESULT_OK fills a slot; a cancelled camera or picker leaves the slot unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Cursor cursor = null;
        // The camera has written the picture to the pending name, so that name becomes the slot's
        // name, and setPicToImageView writes the compressed copy back over the same path.
        if (requestCode == 10 && resultCode == RESULT_OK) {
            fileFlag1 = true;
            fileName1 = pendingFileName;
            // Showing the next row lets the user fill the next slot; exceptions while loading the
            // preview are ignored and the slot stays flagged.
            rl_02.setVisibility(View.VISIBLE);
            filePathFront = cache_path + fileName1;
            try {
                File imgF = new File(filePathFront);
                setPicToImageView(img_add_one, imgF);
            } catch (Exception e) {
            }
        } else if (requestCode == 11 && resultCode == RESULT_OK) {
            fileFlag2 = true;
            fileName2 = pendingFileName;
            rl_03.setVisibility(View.VISIBLE);
            filePathFront = cache_path + fileName2;
            try {
                File imgF = new File(filePathFront);
                setPicToImageView(img_add_two, imgF);
            } catch (Exception e) {
            }
        } else if (requestCode == 12 && resultCode == RESULT_OK) {
            // The third slot has no further row to show.
            fileFlag3 = true;
            fileName3 = pendingFileName;
            filePathFront = cache_path + fileName3;
            try {
                File imgF = new File(filePathFront);
                setPicToImageView(img_add_three, imgF);
            } catch (Exception e) {
            }
        } else if (requestCode == 14 && resultCode == RESULT_OK) {
            // The file path is read from the DATA column, and if that is null
            // QrCodeEncoder.getPathFromUri is used instead; any exception, including a null cursor
            // or null data, is caught and the slot stays unfilled.
            String[] proj = {MediaStore.Images.Media.DATA};
            try {
                cursor = getContentResolver().query(data.getData(), proj, null, null, null);
                if (cursor.moveToFirst()) {
                    int colum_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    String actualimagecursor = cursor.getString(colum_index);
                    if (actualimagecursor == null) {
                        actualimagecursor = QrCodeEncoder.getPathFromUri(getApplicationContext(), data.getData());
                    }
                    // Same slot handling as the camera branches, but the source file is the picked
                    // image; the slot is flagged once its compressed copy is saved under its cache name.
                    if (picSlot.equals("1")) {
                        filePathFront = actualimagecursor;
                        rl_02.setVisibility(View.VISIBLE);
                        File imgF = new File(filePathFront);
                        setPicToImageView(img_add_one, imgF);
                    } else if (picSlot.equals("2")) {
                        filePathFront = actualimagecursor;
                        rl_03.setVisibility(View.VISIBLE);
                        File imgF = new File(filePathFront);
                        setPicToImageView(img_add_two, imgF);
                    } else if (picSlot.equals("3")) {
                        filePathFront = actualimagecursor;
                        File imgF = new File(filePathFront);
                        setPicToImageView(img_add_three, imgF);
                    }
                }
            } catch (Exception exception) {
            } finally {
                // Closed in finally so the cursor is released on every path, including exceptions.
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }

    /**
     * Compresses picFile with Luban (ignoreBy(600) is the size threshold under which a file is
     * left uncompressed), decodes the result, saves it as JPEG under the slot's cache name,
     * records the name and flag, and shows it in mImageView.
     */
    @SuppressLint("NewApi")
    private void setPicToImageView(final ImageView mImageView, File picFile) {
        // 压缩图片后保存到对应的缓存文件并显示
        final String slot = picSlot;
        final String slotFileName = pendingFileName;
        Luban.with(this)
                .load(picFile)
                .ignoreBy(600)
                .setCompressListener(new OnCompressListener() {
                       @Override
                       public void onStart() {
                           // 压缩开始前调用
                       }

                       @Override
                       public void onSuccess(File file) {
                           // 压缩成功后调用，返回压缩后的图片文件
                           Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
                           // The slot and its file name are taken when compression starts, so a
                           // slot change in between leaves the file with its own slot.
                           try {
                               // If saving throws, the catch skips both the flag and the preview,
                               // so a picked image leaves the slot unfilled.
                               if (slot.equals("1")) {
                                   AppUtil.saveBitmapAsJpeg(bitmap, cache_path + slotFileName);
                                   fileName1 = slotFileName;
                                   fileFlag1 = true;
                               } else if (slot.equals("2")) {
                                   AppUtil.saveBitmapAsJpeg(bitmap, cache_path + slotFileName);
                                   fileName2 = slotFileName;
                                   fileFlag2 = true;
                               } else if (slot.equals("3")) {
                                   AppUtil.saveBitmapAsJpeg(bitmap, cache_path + slotFileName);
                                   fileName3 = slotFileName;
                                   fileFlag3 = true;
                               }
                               // FIT_XY stretches the picture to fill the preview without keeping
                               // its aspect ratio.
                               mImageView.setImageBitmap(bitmap);
                               mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                           } catch (Exception e) {

                           }
                       }

                       // A compression error changes no flag: a camera slot was already flagged in
                       // onActivityResult, while a picked image leaves its slot unfilled.
                       @Override
                       public void onError(Throwable e) {

                       }
                   }

                ).launch();
    }

    /**
     * Sends the message with the collected image list; Func comes from ApiEndpoints, Subject,
     * NewBigId and NewSmallId go empty, and AppId is '1'. On IsOK '1' the form resets: texts
     * cleared, previews back to the add image, urlPic emptied, the cursor back to 1, flags cleared
     * and extra rows hidden, while emoji and the category stay as chosen.
     */
    private void submitMessage(String content) {
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        String func = new ApiEndpoints().submitFunc;
        params.put("Func", func);
        params.put("AccountNo", App.getInstance().getUserId());
        params.put("Subject", "");
        params.put("Content", content);
        params.put("DeviceNo", AppUtil.getEncryptedImei(mContext));
        params.put("ContentType", flag1);
        params.put("NewBigId", "");
        params.put("NewSmallId", "");
        params.put("ImgList", urlPic);
        params.put("AppId", "1");
        params.put("AccountId", App.getUid());

        RestClient.builder().
                params(params).
                success(new StringCallback() {
                            @Override
                            public void onSuccess(String result) {
                                String resultField = AppUtil.getResultField(result);
                                // Logs the parameters and the extracted result under the Func
                                // name.
                                Logger2.log("Params", params.toString());
                                Logger2.log(func, resultField);
                                UpbaoxiaoPicBean bean = JSON.parseObject(AppUtil.getResultField(result), UpbaoxiaoPicBean.class);

                                if (bean != null && "1".equals(bean.getIsOK())) {
                                    et_problem_detail.setText("");
                                    et_problem_theme.setText("");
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
                                    DialogUtil.dismiss(mWeiboDialog);
                                    btn_confirm.setClickable(true);
                                } else {
                                    DialogUtil.dismiss(mWeiboDialog);
                                    btn_confirm.setClickable(true);
                                    // When the response cannot be parsed, the server error text
                                    // replaces the missing message.
                                    ToastUtils.show(mContext, bean != null ? bean.getMsg() : getString(R.string.server_error));
                                }
                            }
                        }

                ).
                failure(new FailureCallback() {
                    @Override
                    public void onFailure() {
                        DialogUtil.dismiss(mWeiboDialog);
                        btn_confirm.setClickable(true);
                        ToastUtils.show(mContext, mContext.getResources().getString(R.string.server_error));
                    }
                }).
                error(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        DialogUtil.dismiss(mWeiboDialog);
                        btn_confirm.setClickable(true);
                        ToastUtils.show(mContext, msg);
                    }
                }).build().post();

    }

    /**
     * Puts an emotion marker at the front of the detail text and draws it as the drawable through
     * an ImageSpan over the marker's characters. If AppUtil.getEmojiByText finds an emoji in the
     * text, every occurrence of its text is removed first, so the new marker takes its place.
     * Example: emotion '[smile]' with text 'hello' gives '[smile]hello' with the span over
     * characters 0 to 7.
     */
    public void replaceText(int emotionResId, String emotion) {
        Drawable drawable = getResources().getDrawable(emotionResId);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        // The text is rebuilt from a plain trimmed string, so earlier spans in the field are
        // dropped.
        String text = et_problem_detail.getText().toString().trim();
        Emoji emoji = AppUtil.getEmojiByText(text);
        if (null == emoji) {
            SpannableString spannableString = new SpannableString(emotion + text);
            ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
            spannableString.setSpan(span, 0, emotion.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            et_problem_detail.setText(spannableString);
        } else {
            SpannableString spannableString = new SpannableString(emotion + (text.replace(emoji.getText(), "")));
            ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
            spannableString.setSpan(span, 0, emotion.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            et_problem_detail.setText(spannableString);
        }
        Editable etable = et_problem_detail.getText();
        // Moves the cursor to the end after setText.
        Selection.setSelection(etable, etable.length());
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Removes the activity from the app's list of open activities before finishing.
        app.removeActivity(this);
        finish();
    }

    /**
     * The recognizer follows the activity's lifecycle: it pauses and resumes with it here and is
     * destroyed in onDestroy.
     */
    @Override
    protected void onPause() {
        speechRecognizerUtil.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        speechRecognizerUtil.onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        speechRecognizerUtil.destroy();
        super.onDestroy();
    }

    /**
     * Acts only after handleSuspendModels set isShow. 'TabList' shows listSuspend as a popup below
     * whichever floating view is visible, the icon first, and its onMenuClick does nothing.
     * 'ToInfo' opens the web page for link type 'W' or bean's activity class for 'N'; any other
     * type does nothing.
     */
    @SuppressLint("NewApi")
    private void toClass() {
        if (isShow) {
            if (showType.equals("TabList")) {
                if (listSuspend != null && listSuspend.size() > 0) {
                    SuspendMenuPopup popup = new SuspendMenuPopup(this);
                    popup.bindProvider(new SuspendMenuPopup.MenuProvider() {
                        @Override
                        public void onMenuClick(int which) {

                        }

                        @Override
                        public List<SuspendMenuBean> getMenus() {
                            return listSuspend;
                        }
                    });
                    if (img_suspend.getVisibility() == View.VISIBLE)
                        popup.showAsDropDown(findViewById(R.id.img_suspend), 0, 0, Gravity.BOTTOM);
                    else if (tv_name_suspend.getVisibility() == View.VISIBLE)
                        popup.showAsDropDown(findViewById(R.id.tv_name_suspend), 0, 0, Gravity.BOTTOM);
                }
            } else if (showType.equals("ToInfo")) {
                if (bean.getLinkType().equals("W")) {
                    Intent intent = new Intent(this, AtyWebView.class);
                    // This local itemInfo shadows the inherited one; flag 1, the entry name and
                    // its URL go to the web screen as the 'itemInfo' extra.
                    GridViewItemInfo itemInfo = new GridViewItemInfo();
                    itemInfo.setFlag(1);
                    itemInfo.setMenuName(bean.getName());
                    itemInfo.setWebURL(bean.getLinkUrl());
                    intent.putExtra("itemInfo", itemInfo);
                    startActivity(intent);
                } else if (bean.getLinkType().equals("N")) {
                    if (bean.getAndroidClassName() != null) {
                        Intent intent = new Intent(this, bean.getAndroidClassName());
                        // The target activity gets only flag 1 and the menu id.
                        GridViewItemInfo itemInfo = new GridViewItemInfo();
                        itemInfo.setFlag(1);
                        itemInfo.setMenuID(bean.getMenuId());
                        intent.putExtra("itemInfo", itemInfo);
                        startActivity(intent);
                    }
                }
            }
        }
    }

    /**
     * Fills detailUrl with four URL-encoded values in order: encrypted device id, app version,
     * user id and menu id. It reads itemInfo's menu id, so onCreate calls it only when itemInfo is
     * present; without network it shows the error dialog instead of loading.
     */
    private void initDataMore() {
        String url = new ApiEndpoints().detailUrl;
        String url2 = String.format(url, URLEncoder.encode(AppUtil.getEncryptedImei(this)), URLEncoder.encode(AppUtil.getEncryptedAppVersionNumber(this)), URLEncoder.encode(AppUtil.encrypt(App.getInstance().getUid())), URLEncoder.encode(AppUtil.encrypt(itemInfo.getMenuID())));
        if (!getNetworkstate()) {
            new NetworkErrorDialog(this).show();
        } else {
            new LoadSuspendTask().execute(url2);
        }

    }

    /**
     * Fetches and parses the floating-entry response off the main thread through
     * ResultParser.parseMoreList3, then hands it to handleSuspendModels on the UI thread; an empty
     * URL yields null, which handleSuspendModels ignores.
     */
    class LoadSuspendTask extends AsyncTask<String, Void, SuspendBean> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected SuspendBean doInBackground(String... strings) {
            String url = strings[0];
            SuspendBean customModels = null;
            if (!TextUtils.isEmpty(url)) {
                customModels = new ResultParser().parseMoreList3(url);
            }
            return customModels;
        }

        @Override
        protected void onPostExecute(SuspendBean Models) {
            super.onPostExecute(Models);
            handleSuspendModels(Models);
        }

        @Override
        protected void onCancelled(SuspendBean customModels) {
            // A cancelled load passes its result to handleCancel, which does nothing, so the
            // floating entry stays hidden.
            handleCancel(customModels);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        protected void handleCancel(SuspendBean customModels) {

        }
    }

    /**
     * Accepts only IsOk '1' and stores bean for toClass. When IsShow is 'Y' it enables toClass and
     * shows the icon loaded from IconName, or else the Name text, with a 25 px right margin. The
     * menu list is kept only when non-empty, so an empty list leaves the previous listSuspend in
     * place.
     */
    private void handleSuspendModels(SuspendBean Models) {
        if (Models != null) {
            if (TextUtils.equals(Models.getIsOk(), "1")) {
                bean = Models;
                if (Models.getIsShow().equals("Y")) {
                    showType = Models.getShowType();
                    isShow = true;
                    if (!TextUtils.isEmpty(Models.getIconName())) {//是显示样式
                        img_suspend.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().displayImage(Models.getIconName(), img_suspend, options);
                        ((RelativeLayout.LayoutParams) img_suspend.getLayoutParams()).rightMargin = 25;
                    } else if (!TextUtils.isEmpty(Models.getName())) {
                        tv_name_suspend.setVisibility(View.VISIBLE);
                        tv_name_suspend.setText(Models.getName());
                        ((RelativeLayout.LayoutParams) tv_name_suspend.getLayoutParams()).rightMargin = 25;
                    }
                    if (Models.getList() != null && Models.getList().size() > 0)
                        listSuspend = Models.getList();
                }
            }
        }
    }


    /**
     * Uploads one bitmap in the background through ResultParser.uploadImage with the encrypted
     * employee number and device id, and continues the same cursor chain as scvApiUpload.
     */
    protected class UploadImageTask extends AsyncTask<Bitmap, Void, CommonResult> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected CommonResult doInBackground(Bitmap... params) {
            Bitmap bitmap = params[0];
            return new ResultParser().uploadImage(bitmap, empNo, diviceId);
        }

        @Override
        protected void onPostExecute(CommonResult result) {
            super.onPostExecute(result);
            handleUploadResult(result);
        }

        /**
         * On IsOk '1' it appends Msg and advances the cursor even when Msg is empty, unlike
         * scvApiUpload; on failure it shows the server's Msg, and a null result shows the server
         * error text.
         */
        protected void handleUploadResult(CommonResult result) {
            if (result != null) {
                if (TextUtils.equals(result.getIsOk(), "1")) {
                    flag++;
                    urlPic = urlPic + result.getMsg() + ",";
                    initDataPic();
                } else {
                    DialogUtil.dismiss(mWeiboDialog);
                    btn_confirm.setClickable(true);
                    ToastUtils.show(AtyUserAdvice.this, result.getMsg(), Toast.LENGTH_SHORT);
                }
            } else {
                DialogUtil.dismiss(mWeiboDialog);
                btn_confirm.setClickable(true);
                ToastUtils.show(AtyUserAdvice.this, getString(R.string.server_error), Toast.LENGTH_SHORT);
            }
        }
    }

}
