/*
 * Builds a feedback screen where the user writes a description, picks one of three radio
 * categories, taps face images and attaches up to three pictures before submitting. A picture
 * comes from the camera or a document picker, is shown in its slot, and a downscaled copy is
 * written to the cache directory under a name generated when the slot was tapped. Confirming
 * starts a chain: slots are uploaded one by one by UploadPicTask in the order 1, 2, 3 until a slot
 * is not filled, and each returned URL is appended to urlPic. Then initData formats the text,
 * category and URL list into one request and sends it with SubmitIdeaTask under a ten-minute
 * timer. picSlot, pendingFileName and the per-slot name and flag fields link a camera or picker
 * result to its slot, so onClick sets them before any picker opens.
 */
package com.zentaria.iportal.life.aty;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppContants;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.DateUtils;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportal.view.TakePhotoPopWindow;
import com.zentaria.iportal.zxing.tools.QrCodeEncoder;
import com.zentaria.iportalandroidspeed.R;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Activity that is also the click listener for every button, face image and picture slot
 * registered in initView.
 */
public class AtyAreaLifeSubmitIdea extends AtyBase implements View.OnClickListener {
    private Button btn_back;// 返回按钮
    private TextView title;// 标题

    /**
     * Its checked button decides contentType; see the listener set in initView.
     */
    private RadioGroup radio_group_life_idea;// 按钮点选状态
    /**
     * Each face image keeps its selected state in its view tag: 1 means enlarged and selected, 0
     * means normal.
     */
    private ImageView img_radio_one, img_radio_two, img_radio_three, img_radio_four, img_radio_five;// 五个表情图片
    private EditText et_problem_detail_life_idea;// 问题描述
    private Button btn_confirm_life_idea;// 确认按钮
    private TextView life_idea;// 生活建议
    private ImageView img_add_one, img_add_two, img_add_three;// 添加的图片
    private RelativeLayout rl_03, rl_02;// 空间布局

    /**
     * Read from the MESSAGETYPE intent extra and passed unchanged into the submit URL.
     */
    private String messageType;// 咨询种类ID
    /**
     * Starts with the value the first radio button sets, so submitting without touching the group
     * sends the first category.
     */
    private String contentType = "32854";// 用户反馈问题的评价ID

    /**
     * The five face images in a fixed order, used to reset the other faces when one is tapped.
     */
    private List<ImageView> Emojis;// 集合ImageView

    /**
     * Placed in front of the description text to form the submitted message body.
     */
    private String faceType = "";// 评价内容
    /**
     * Read from the TEXT intent extra and shown in life_idea.
     */
    private String strTitle = "";// 咨询内容

    // 文件名
    private String fileName1 = "";
    /**
     * Like fileName1, set from pendingFileName only when a picture for slot 2 arrives.
     */
    private String fileName2 = "";
    /**
     * Set for slot 3 the same way; there is no fourth slot to reveal afterwards.
     */
    private String fileName3 = "";
    /** The name taken for the slot being filled; it becomes that slot's name once a picture arrives. */
    private String pendingFileName = "";
    // 标志位
    private boolean fileFlag1 = false;
    /**
     * True once slot 2 holds a picture; initDataPic uploads slot 2 only when this is set.
     */
    private boolean fileFlag2 = false;
    /**
     * True once slot 3 holds a picture.
     */
    private boolean fileFlag3 = false;
    // 当前要上传的图片序号
    private int flag = 1;
    /**
     * Cache directory that holds camera files and downscaled copies; upload paths are built by
     * appending a file name to it directly.
     */
    private String cache_path = "";// 缓存路径
    /**
     * Path of the picture most recently shown in a slot, from the camera file or the picker's
     * resolved path.
     */
    private String filePathFront = "";// 选择的图片路径
    /**
     * Device id and user id, both encoded once in initView and sent with every picture upload.
     */
    private String diviceId = "", empNo = "";// 用户信息
    /**
     * Comma-separated list of uploaded picture URLs, each followed by a comma; for example, two
     * uploads give "u1,u2,".
     */
    private String urlPic = "";// 上传图片得到的URL
    /**
     * Slot (1, 2 or 3) chosen by the last tap on a picture slot; it routes picker results and
     * thumbnail writes to the matching file name.
     */
    private String picSlot = "";// 标记相框位置
    /**
     * 是否从图库选择过图片
     */
    private boolean pickedFromGallery = false;

    /**
     * Holds the submitIdeaUrl format string used by initData.
     */
    UrlConfig UrlUtil = new UrlConfig();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_area_life_submit_idea);
        // Both extras may be absent, in which case the fields are null.
        messageType = getIntent().getStringExtra("MESSAGETYPE");
        strTitle = getIntent().getStringExtra("TEXT");

        // Views must be found before anything reads the layout, so this runs right after
        // setContentView.
        initView();
    }

    private void initView() {
        btn_back = (Button) findViewById(R.id.btn_back);
        title = (TextView) findViewById(skin.support.R.id.title);
        radio_group_life_idea = (RadioGroup) findViewById(R.id.radio_group_life_idea);
        img_radio_one = (ImageView) findViewById(R.id.img_radio_one);
        img_radio_two = (ImageView) findViewById(R.id.img_radio_two);
        img_radio_three = (ImageView) findViewById(R.id.img_radio_three);
        img_radio_four = (ImageView) findViewById(R.id.img_radio_four);
        img_radio_five = (ImageView) findViewById(R.id.img_radio_five);
        et_problem_detail_life_idea = (EditText) findViewById(R.id.et_problem_detail_life_idea);
        btn_confirm_life_idea = (Button) findViewById(R.id.btn_confirm_life_idea);
        life_idea = (TextView) findViewById(R.id.life_idea);
        img_add_one = (ImageView) findViewById(R.id.img_add_one);
        img_add_two = (ImageView) findViewById(R.id.img_add_two);
        img_add_three = (ImageView) findViewById(R.id.img_add_three);
        rl_03 = (RelativeLayout) findViewById(R.id.rl_03);
        rl_02 = (RelativeLayout) findViewById(R.id.rl_02);
        title.setText("");
        life_idea.setText(strTitle);
        // Slots 2 and 3 start hidden; each is shown only after the slot before it receives a
        // picture, so slots fill in order.
        rl_02.setVisibility(View.GONE);
        rl_03.setVisibility(View.GONE);

        // A failure while encoding the ids is printed and leaves them empty, and the screen still
        // opens.
        cache_path = AppContants.AppDirs.CACHE_DIR;
        try {
            diviceId = AppUtil.getEncryptedImei(this);
            empNo = ParamEncoder.encode(App.getInstance().getUserId());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 初始化5张表情切换
        initEmojiView();

        // All clicks go to onClick in this activity.
        btn_back.setOnClickListener(this);
        btn_confirm_life_idea.setOnClickListener(this);
        img_radio_one.setOnClickListener(this);
        img_radio_two.setOnClickListener(this);
        img_radio_three.setOnClickListener(this);
        img_radio_four.setOnClickListener(this);
        img_radio_five.setOnClickListener(this);
        img_add_one.setOnClickListener(this);
        img_add_two.setOnClickListener(this);
        img_add_three.setOnClickListener(this);

        radio_group_life_idea.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Only the three listed buttons change contentType; any other id keeps the
                // previous value.
                switch (checkedId) {
                    case R.id.radio_one_life_idea:
                        contentType = "32854";
                        break;
                    case R.id.radio_two_life_idea:
                        contentType = "32855";
                        break;
                    case R.id.radio_three_life_idea:
                        contentType = "32856";
                        break;
                }
            }
        });
    }

    /**
     * Reads the description text, disables the confirm button so the same text cannot be sent
     * twice, and sends the feedback request; handleSubmitResult enables the button again.
     */
    private void initData() {
        // Single quotes are removed before trimming, the same cleanup onClick applies when it
        // checks for empty input.
        String strTemp = et_problem_detail_life_idea.getText().toString().replace("\'", "").trim();

        btn_confirm_life_idea.setClickable(false);
        String strMail = faceType + strTemp;

        try {
            // Eight values fill the format string in this order: device id, the literal Android,
            // user id, user type, messageType, message text, contentType and the URL list; user
            // values are encoded by ParamEncoder and then URL-encoded.
            String createUrl = String.format(UrlUtil.submitIdeaUrl, URLEncoder.encode(AppUtil.getEncryptedImei(this)), "Android", URLEncoder.encode(ParamEncoder.encode(App.getInstance().getUserId())), AppPrefs.userType(this), messageType, URLEncoder.encode(ParamEncoder.encode(strMail)), contentType, URLEncoder.encode(ParamEncoder.encode(urlPic)));

            // Without a network connection the request is not sent and an error dialog is shown
            // instead.
            if (getNetworkstate()) {
                new SubmitIdeaTask().execute(createUrl);
            } else {
                new NetworkErrorDialog(AtyAreaLifeSubmitIdea.this).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Collects the five faces and marks each as unselected (tag 0); emojiScale and resetEmoji rely
     * on the tag being an Integer.
     */
    private void initEmojiView() {
        Emojis = new ArrayList<ImageView>();
        Emojis.add(img_radio_one);
        Emojis.add(img_radio_two);
        Emojis.add(img_radio_three);
        Emojis.add(img_radio_four);
        Emojis.add(img_radio_five);

        img_radio_one.setTag(0);
        img_radio_two.setTag(0);
        img_radio_three.setTag(0);
        img_radio_four.setTag(0);
        img_radio_five.setTag(0);
    }

    /**
     * Shrinks any selected face back to normal size and clears faceType once a submit has
     * finished.
     */
    @SuppressLint("NewApi")
    private void resetEmoji() {
        for (int i = 0; i < Emojis.size(); i++) {
            if (Emojis.get(i).getTag().equals(1)) {
                Emojis.get(i).setScaleX((float) 1);
                Emojis.get(i).setScaleY((float) 1);
            }
        }
        faceType = "";
    }

    /**
     * Toggles the tapped face between 1.5 times and normal size and deselects every other face, so
     * at most one face is selected at a time.
     */
    @SuppressLint("NewApi")
    private void emojiScale(View v) {
        Boolean b = false;

        // A face that is already selected is deselected; otherwise it is enlarged and marked with
        // tag 1.
        if (v.getTag().equals(1)) {
            v.setScaleX((float) 1);
            v.setScaleY((float) 1);
            v.setTag(0);
        } else {
            v.setScaleX((float) 1.5);
            v.setScaleY((float) 1.5);
            v.setTag(1);
        }

        // Resets every other face to tag 0 and normal scale.
        for (int i = 0; i < Emojis.size(); i++) {
            if (!Emojis.get(i).equals(v)) {
                Emojis.get(i).setTag(0);
                Emojis.get(i).setScaleX((float) 1);
                Emojis.get(i).setScaleY((float) 1);
            }
        }

        // Checks whether any face is still selected after the toggle; if none is, faceType is
        // cleared.
        for (int i = 0; i < Emojis.size(); i++) {
            if (Emojis.get(i).getTag().equals(1)) {
                b = true;
            }
        }

        if (!b) {
            faceType = "";
        }
    }

    /**
     * 弹出拍照或选择图片框
     */
    public void showPopFormBottom(final String name, final int requestCode) {
        // Shows the choice between camera and picker; name is the file the camera writes to, and
        // requestCode (10, 11 or 12) tells onActivityResult which slot to fill.
        TakePhotoPopWindow takePhotoPopWindow = new TakePhotoPopWindow(AtyAreaLifeSubmitIdea.this);
        takePhotoPopWindow.showAtLocation(findViewById(R.id.main_view), Gravity.CENTER, 0, 0);
        takePhotoPopWindow.setPhotoChoiceListener(new TakePhotoPopWindow.PhotoChoiceListener() {
            @Override
            public void onTakePicture() {
                // 处理拍照的点击事件
                // 打开摄像机拍照
                File file = new File(cache_path, name);
                // Any old file with the same name is deleted and an empty one created so the
                // camera writes to a fresh file; an IOException is only printed.
                try {
                    if (file.exists()) {
                        file.delete();
                    }
                    file.createNewFile();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
                Uri imageUri;
                if (Build.VERSION.SDK_INT < 24) {
                    imageUri = Uri.fromFile(file);
                } else {
                    imageUri = FileProvider.getUriForFile(AtyAreaLifeSubmitIdea.this, "com.zentaria.iportalandroidspeed.camera.fileprovider", file);
                }
                Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // 指定照片保存路径
                intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                startActivityForResult(intentCamera, requestCode);
            }

            @SuppressLint("InlinedApi")
            @Override
            public void onPickPicture() {
                // 处理相册的点击事件
                pickedFromGallery = true;
                // Unlike the camera, the picker always uses request code 14, so its result finds
                // the slot through picSlot.
                Intent intentPhoto = new Intent(Intent.ACTION_GET_CONTENT);
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    intentPhoto.setAction(Intent.ACTION_GET_CONTENT);
                } else {
                    intentPhoto.setAction(Intent.ACTION_OPEN_DOCUMENT);
                }
                intentPhoto.addCategory(Intent.CATEGORY_OPENABLE);
                intentPhoto.setType("image/*");
                intentPhoto.putExtra("crop", "true");
                intentPhoto.putExtra("aspectX", 1);
                intentPhoto.putExtra("aspectY", 1);
                intentPhoto.putExtra("outputX", 80);
                intentPhoto.putExtra("outputY", 80);
                intentPhoto.putExtra("return-data", true);
                // The result arrives in onActivityResult under request code 14.
                startActivityForResult(intentPhoto, 14);
            }
        });
    }

    /**
     * Sends each result to its slot: codes 10 to 12 are camera results for slots 1 to 3, and 14 is
     * a picker result routed by picSlot. Results that are not RESULT_OK are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Cursor cursor = null;
        super.onActivityResult(requestCode, resultCode, data);
        // A camera result confirms that the file named pendingFileName in the cache exists, so the
        // slot takes that name, is marked filled, and reveals the next slot.
        if (requestCode == 10 && resultCode == RESULT_OK) {
            fileFlag1 = true;
            fileName1 = pendingFileName;
            rl_02.setVisibility(View.VISIBLE);
            filePathFront = cache_path + fileName1;
            try {
                setPicToImageView(img_add_one, new File(filePathFront));
            } catch (Exception e) {
            }
        } else if (requestCode == 11 && resultCode == RESULT_OK) {
            fileFlag2 = true;
            fileName2 = pendingFileName;
            rl_03.setVisibility(View.VISIBLE);
            filePathFront = cache_path + fileName2;
            try {
                setPicToImageView(img_add_two, new File(filePathFront));
            } catch (Exception e) {
            }
        } else if (requestCode == 12 && resultCode == RESULT_OK) {
            fileFlag3 = true;
            fileName3 = pendingFileName;
            filePathFront = cache_path + fileName3;
            try {
                setPicToImageView(img_add_three, new File(filePathFront));
            } catch (Exception e) {
            }
        } else if (requestCode == 14 && resultCode == RESULT_OK) {
            // Resolves the picked content URI to a file path through the DATA column, with
            // QrCodeEncoder.getPathFromUri as a fallback when that column is null.
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            try {
                // Any exception here, for example a null result intent, is swallowed and the slot
                // stays unchanged; the cursor is closed in finally.
                cursor = getContentResolver().query(data.getData(), filePathColumn, null, null, null);
                if (cursor.moveToFirst()) {
                    String picturePath = cursor.getString(cursor.getColumnIndexOrThrow(filePathColumn[0]));
                    if (picturePath == null) {
                        picturePath = QrCodeEncoder.getPathFromUri(getApplicationContext(), data.getData());
                    }
                    // The picked file stays where it is, but the slot still takes pendingFileName,
                    // because setPicToImageView writes a downscaled copy to that cache name, which
                    // initDataPic later uploads.
                    if (picSlot.equals("1")) {
                        fileFlag1 = true;
                        fileName1 = pendingFileName;
                        filePathFront = picturePath;
                        rl_02.setVisibility(View.VISIBLE);
                        setPicToImageView(img_add_one, new File(filePathFront));
                    } else if (picSlot.equals("2")) {
                        fileFlag2 = true;
                        fileName2 = pendingFileName;
                        filePathFront = picturePath;
                        rl_03.setVisibility(View.VISIBLE);
                        setPicToImageView(img_add_two, new File(filePathFront));
                    } else if (picSlot.equals("3")) {
                        fileFlag3 = true;
                        fileName3 = pendingFileName;
                        filePathFront = picturePath;
                        setPicToImageView(img_add_three, new File(filePathFront));
                    }
                }
            } catch (Exception e) {
            } finally {
                if (cursor != null)
                    cursor.close();
            }
        }
    }

    /**
     * Decodes the file twice: once scaled down for display in img, and once at a larger size that
     * a background thread writes as JPEG to the cache file of the current picSlot.
     */
    @SuppressLint("NewApi")
    private void setPicToImageView(ImageView img, File file) {
        // The view's current size sets the display sample size, so the view must already be laid
        // out.
        int imageWidth = img.getWidth();
        int imageHeight = img.getHeight();

        BitmapFactory.Options options = new BitmapFactory.Options();
        int width = 720;
        int height = 1080;
        // When app's index list has entries, its first two values replace the default 720 by 1080
        // size for the thumbnail.
        if (app.getIndexList() != null && app.getIndexList().size() > 0) {
            width = app.getIndexList().get(0);
            height = app.getIndexList().get(1);
        }
        // A bounds-only decode reads the picture size without loading any pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        int picWidth = options.outWidth;
        int picHeight = options.outHeight;
        // The shorter side of the picture sets the sample size: a portrait picture uses its width
        // and the view width, a landscape one uses its height and the view height.
        if (picWidth < picHeight) {
            // Example: a 3000 by 4000 picture in a 200 pixel wide view gives 3000 / 400 + 2 = 9;
            // the decoder may round this down to a power of two.
            options.inSampleSize = picWidth / (imageWidth * 2) + 2;
            options.outWidth = picWidth / options.inSampleSize;
            options.outHeight = picHeight / options.inSampleSize;
        } else {
            options.inSampleSize = picHeight / (imageHeight * 2) + 2;
            options.outWidth = picWidth / options.inSampleSize;
            options.outHeight = picHeight / options.inSampleSize;
        }

        // The outWidth and outHeight set above are overwritten by the real decode, so inSampleSize
        // alone decides the size.
        options.inPurgeable = true;
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
        img.setImageBitmap(bitmap);
        img.setScaleType(ImageView.ScaleType.FIT_XY);

        // Second pass for the saved copy: a portrait picture is reduced by width against half the
        // target width, a landscape one by height against a third of the target height; with
        // defaults, 3000 by 4000 gives 3000 / 360 + 1 = 9.
        BitmapFactory.Options optionsthumbnail = new BitmapFactory.Options();
        optionsthumbnail.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), optionsthumbnail);
        picWidth = optionsthumbnail.outWidth;
        picHeight = optionsthumbnail.outHeight;
        if (picWidth < picHeight) {
            optionsthumbnail.inSampleSize = picWidth / (width / 2) + 1;
            optionsthumbnail.outWidth = picWidth / optionsthumbnail.inSampleSize;
            optionsthumbnail.outHeight = picHeight / optionsthumbnail.inSampleSize;
        } else {
            optionsthumbnail.inSampleSize = picHeight / (height / 3) + 1;
            optionsthumbnail.outWidth = picWidth / optionsthumbnail.inSampleSize;
            optionsthumbnail.outHeight = picHeight / optionsthumbnail.inSampleSize;
        }

        optionsthumbnail.inPurgeable = true;
        optionsthumbnail.inJustDecodeBounds = false;
        final Bitmap thumbnail = BitmapFactory.decodeFile(file.getPath(), optionsthumbnail);
        // The JPEG is written off the UI thread; picSlot and the file names are read when the
        // thread runs, and write errors are only printed.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (picSlot.equals("1")) {
                        AppUtil.saveBitmapAsJpeg(thumbnail, cache_path + fileName1);
                    } else if (picSlot.equals("2")) {
                        AppUtil.saveBitmapAsJpeg(thumbnail, cache_path + fileName2);
                    } else if (picSlot.equals("3")) {
                        AppUtil.saveBitmapAsJpeg(thumbnail, cache_path + fileName3);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * One step of the upload chain: flag is the slot to upload next, and the slot is sent only if
     * it holds a picture. handleUploadResult advances flag and calls this again, so the chain ends
     * at the first empty slot.
     */
    private void initDataPic() {

        // The bitmap is decoded from the cache copy written by setPicToImageView, not from the
        // original picture.
        if (flag == 1 && fileFlag1) {
            Bitmap bit = BitmapFactory.decodeFile(cache_path + fileName1);
            new UploadPicTask().execute(bit);
        } else if (flag == 2 && fileFlag2) {
            Bitmap bit = BitmapFactory.decodeFile(cache_path + fileName2);
            new UploadPicTask().execute(bit);
        } else if (flag == 3 && fileFlag3) {
            Bitmap bit = BitmapFactory.decodeFile(cache_path + fileName3);
            new UploadPicTask().execute(bit);
        } else {
            // The first slot found without a picture ends the chain and the feedback request is
            // sent with the URLs collected so far.
            initData();
        }
    }

    /**
     * After the default back handling, the activity removes itself from the app's activity list.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        app.removeActivity(this);
    }

    /**
     * Handles the back and confirm buttons, the three picture slots and the five faces.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;

            case R.id.btn_confirm_life_idea:
                // 点击按钮上传图片
                String strTemp = et_problem_detail_life_idea.getText().toString().replace("\'", "").trim();
                // Blank text is rejected before any picture is uploaded; otherwise the upload
                // chain starts at the current flag.
                if (TextUtils.isEmpty(strTemp)) {
                    Toast.makeText(AtyAreaLifeSubmitIdea.this, "", Toast.LENGTH_SHORT).show();
                } else {
                    initDataPic();
                }
                break;

            case R.id.img_add_one:
                // 点击相机上传图片
                pendingFileName = DateUtils.formatMillisWithPattern(Calendar.getInstance().getTimeInMillis(), "") + App.getInstance().getUserId() + ".jpg";
                // Each picture slot makes a new file name from the current time and the user id,
                // then remembers the slot before opening the picker.
                picSlot = "1";
                pickedFromGallery = false;
                showPopFormBottom(pendingFileName, 10);
                break;
            case R.id.img_add_two:
                // 点击相机上传图片
                pendingFileName = DateUtils.formatMillisWithPattern(Calendar.getInstance().getTimeInMillis(), "") + App.getInstance().getUserId() + ".jpg";
                picSlot = "2";
                pickedFromGallery = false;
                showPopFormBottom(pendingFileName, 11);
                break;
            case R.id.img_add_three:
                // 点击相机上传图片
                pendingFileName = DateUtils.formatMillisWithPattern(Calendar.getInstance().getTimeInMillis(), "") + App.getInstance().getUserId() + ".jpg";
                picSlot = "3";
                pickedFromGallery = false;
                showPopFormBottom(pendingFileName, 12);
                break;
            // Every face tap clears faceType before toggling the face.
            case R.id.img_radio_one:
                faceType = "";
                emojiScale(v);
                break;
            case R.id.img_radio_two:
                faceType = "";
                emojiScale(v);
                break;
            case R.id.img_radio_three:
                faceType = "";
                emojiScale(v);
                break;
            case R.id.img_radio_four:
                faceType = "";
                emojiScale(v);
                break;
            case R.id.img_radio_five:
                faceType = "";
                emojiScale(v);
                break;
        }
    }

    /**
     * Sends the feedback URL in the background and reports the server's answer, with a countdown
     * that cancels the task after ten minutes.
     */
    class SubmitIdeaTask extends AsyncTask<String, Integer, CommonResult> {
        /**
         * Started in onPreExecute and stopped when the task finishes or is cancelled.
         */
        TimeoutTimer timer;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Counts down ten minutes with a tick each second.
            timer = new TimeoutTimer(10 * 60 * 1000, 1000);
            timer.start();
        }

        @Override
        protected CommonResult doInBackground(String... params) {
            return submitIdea(params);
        }

        protected CommonResult submitIdea(String... params) {
            // An empty URL returns null, which handleSubmitResult reports as a server error.
            String url = params[0];
            if (TextUtils.isEmpty(url)) {
                return null;
            }

            // ResultParser.submitMessage runs the request on the background thread and parses the
            // reply into a CommonResult.
            CommonResult result = new ResultParser().submitMessage(url);
            return result;
        };

        /**
         * Runs instead of onPostExecute after cancel, so handleSubmitResult is skipped for a
         * cancelled task.
         */
        @Override
        protected void onCancelled(CommonResult result) {
            onSubmitCancelled(result);
        }

        /**
         * Only stops the countdown; the confirm button is not enabled here.
         */
        protected void onSubmitCancelled(CommonResult result) {
            timer.cancel();

        }

        @Override
        protected void onPostExecute(CommonResult result) {
            super.onPostExecute(result);
            handleSubmitResult(result);
        }

        /**
         * Runs on the UI thread: stops the timer, enables the confirm button and resets the faces,
         * then acts on the result code.
         */
        protected void handleSubmitResult(CommonResult result) {
            timer.cancel();
            btn_confirm_life_idea.setClickable(true);
            resetEmoji();

            if (result != null) {
                // Code 1 means success: the text box is cleared and the server message is shown.
                if (TextUtils.equals(result.getIsOk(), "1")) {
                    et_problem_detail_life_idea.setText("");
                    ToastUtils.showToast(AtyAreaLifeSubmitIdea.this, result.getMsg(), Toast.LENGTH_SHORT);
                } else if (TextUtils.equals(result.getIsOk(), "5")) {
                    LogoutDialog dialog = new LogoutDialog(AtyAreaLifeSubmitIdea.this, result.getMsg());
                    dialog.setListener(new LogoutDialog.LogoutListener() {
                        @Override
                        public void onConfirm() {
                            App.getInstance().finishAllActivities();
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
                    dialog.show();
                } else {
                    ToastUtils.showToast(AtyAreaLifeSubmitIdea.this, result.getMsg(), Toast.LENGTH_SHORT);
                }
            } else {
                ToastUtils.showToast(AtyAreaLifeSubmitIdea.this, getString(R.string.server_error), Toast.LENGTH_SHORT);
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        /**
         * Countdown that cancels the enclosing SubmitIdeaTask when time runs out.
         */
        class TimeoutTimer extends CountDownTimer {
            public TimeoutTimer(long millisInFuture, long countDownInterval) {
                super(millisInFuture, countDownInterval);
            }

            @Override
            public void onTick(long millisUntilFinished) {
                // Logs the seconds left on each tick.
                Logger2.debug(getClass(), "left time : " + millisUntilFinished / 1000);
            }

            @Override
            public void onFinish() {
                // cancel(false) does not interrupt a request in progress; when the work ends,
                // onCancelled(result) runs instead of the normal result handling.
                SubmitIdeaTask.this.cancel(false);
            }
        }
    }

/**
 * Uploads one slot's bitmap and, on success, moves the chain on to the next slot.
 */
protected class UploadPicTask extends AsyncTask<Bitmap, Integer, CommonResult> {

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected CommonResult doInBackground(Bitmap... params) {

        return uploadPic(params);
    }

    protected CommonResult uploadPic(Bitmap... params) {
        // Sends the bitmap together with the encoded user id and device id prepared in initView.
        CommonResult result = new ResultParser().uploadImage(params[0], empNo, diviceId);
        return result;
    };

    @Override
    protected void onPostExecute(CommonResult result) {
        super.onPostExecute(result);
        handleUploadResult(result);
    }

    /**
     * A failed or missing result stops the chain with a toast and leaves flag on the same slot, so
     * the next confirm starts again from that slot.
     */
    protected void handleUploadResult(CommonResult result) {
            if (result != null) {
                // On success the returned message is taken as the picture URL and added to urlPic
                // with a trailing comma.
                if (TextUtils.equals(result.getIsOk(), "1")) {
                    // flag moves on before the next initDataPic call, so that call checks the
                    // following slot.
                    flag++;
                    urlPic += result.getMsg() + ",";
                    initDataPic();
                } else {
                    ToastUtils.showToast(AtyAreaLifeSubmitIdea.this, result.getMsg(), Toast.LENGTH_SHORT);
                }
            } else {
                ToastUtils.showToast(AtyAreaLifeSubmitIdea.this, AtyAreaLifeSubmitIdea.this.getString(R.string.server_error), Toast.LENGTH_SHORT);
            }
    }
}


}
