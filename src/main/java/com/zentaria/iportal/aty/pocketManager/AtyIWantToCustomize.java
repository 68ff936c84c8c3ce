/*
 * Lets the user attach pictures, by camera or gallery picker, and a description, then uploads them
 * and submits a customization request. On start it fetches a server config that sets the picture
 * limit, and only then builds the grid, so initData depends on mAllCount being set first. Three
 * lists run parallel by index: picBeans (upload state per picture), selectedPhotos (paths) and
 * localImageList (viewer entries). Submitting compresses and uploads every picture not yet on the
 * server through BatchUploadTask. The last task to finish sends the comma-joined URLs with the
 * description through setCustSubmit, but only when every picture reached status "3"; failed ones
 * can be retried one at a time by tapping them.
 */
package com.zentaria.iportal.aty.pocketManager;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.zentaria.iportal.adapter.ImageGridAdapter;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppContants;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.aty.AtySuperBigPic;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.bean.ImageInfo;
import com.zentaria.iportal.bean.pocketManager.CustGetSubmitCfgBean;
import com.zentaria.iportal.bean.pocketManager.CustSubmitBean;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.DateUtils;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ProgressDialogUtil;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.view.TakePhotoPopWindow;
import com.zentaria.iportalandroidspeed.R;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import me.iwf.photopicker.PhotoPicker;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Screen controller; it handles its own back and submit buttons through onClick.
 */
public class AtyIWantToCustomize extends AtyBase implements View.OnClickListener {


    private Button btn_back;
    private TextView title;
    private TextView tv_title_one;
    private TextView tv_title_two;
    private EditText et_describe;
    private Button btn_enter;
    private RecyclerView recyclerView;
    private ImageGridAdapter mAdapter;
    /**
     * Viewer entries, one per picture, kept at the same index as picBeans so a grid position opens
     * the matching image in AtySuperBigPic.
     */
    private List<ImageInfo> localImageList;    // 用于当前相册显示
    /**
     * Handed to the adapter and cleared after a successful submit; nothing else in this class adds
     * to it.
     */
    private List<File> mPicList;
    /**
     * Local paths of the chosen pictures, also handed to the picker so earlier choices come back
     * preselected.
     */
    private List<String> selectedPhotos;
    /**
     * Picture limit taken from the server config's ImgCnt, or 16 when the config call fails or is
     * not OK; it must be set before initData builds the adapter.
     */
    private int mAllCount;
    /**
     * Column count of the grid, set to 4 in initData.
     */
    private int mSingleLineShowCount;

    /**
     * Name of the file the camera writes to, made in onAddClick and read again in onActivityResult
     * for request code 10.
     */
    private String fileName1 = "";
    /**
     * Directory for camera output, taken from the app's cache directory setting.
     */
    private String cache_path = "";
    private ImageView iv_left_two, iv_left_one;

    /**
     * Full path of the last camera picture, built from cache_path and fileName1.
     */
    private String filePathFront = "";

    /**
     * Upload state for each picture; the adapter reads the same list, so changes appear after
     * notifyDataSetChanged.
     */
    private List<PicBean2> picBeans;


    private ProgressDialog pDialog;
    private int mSuccessNum;
    /**
     * Count of pictures a batch must upload, those whose status is not "3"; batch tasks compare
     * mSubmitNum against it to spot the last finisher.
     */
    private int mNeedPicNum;
    /**
     * Count of finished batch tasks, whether they succeeded, failed or were cancelled, reset at
     * the start of each batch.
     */
    private int mSubmitNum;
    /**
     * Encrypted device id sent with every upload; stays empty if reading it throws.
     */
    private String diviceId = "";
    /**
     * Encoded user id sent with every upload; stays empty if encoding throws.
     */
    private String empNo = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Only the views are bound here; the lists and grid are made later, in initData, once the
        // config call answers.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_i_want_to_customize);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        initView();
    }

    /**
     * Binds views and click handlers, loads the upload identity values, then starts the config
     * request that leads on to initData.
     */
    private void initView() {
        cache_path = AppContants.AppDirs.CACHE_DIR;
        btn_back = (Button) findViewById(R.id.btn_back);
        title = (TextView) findViewById(skin.support.R.id.title);
        tv_title_one = (TextView) findViewById(R.id.tv_title_one);
        tv_title_two = (TextView) findViewById(R.id.tv_title_two);
        et_describe = (EditText) findViewById(R.id.et_describe);
        btn_enter = (Button) findViewById(R.id.btn_enter);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        iv_left_two = (ImageView) findViewById(R.id.iv_left_two);
        iv_left_one = (ImageView) findViewById(R.id.iv_left_one);

        // Both background shapes are filled with the same fixed color.
        setDrawableColor(iv_left_one, "#31B13E");
        setDrawableColor(iv_left_two, "#31B13E");

        btn_back.setOnClickListener(this);
        btn_enter.setOnClickListener(this);
        // A failure here is only logged, so uploads go on with whichever values were set before
        // the exception.
        try {
            diviceId = AppUtil.getEncryptedImei(this);
            empNo = ParamEncoder.encode(App.getInstance().getUserId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Called last because its callbacks call initData, which needs the views bound above.
        custGetSubmitCfg();
    }

    //改变控件方框颜色
    private void setDrawableColor(View view, String color) {
        // The cast requires that the view's background is a GradientDrawable; its fill color is
        // replaced and the drawable set back on the view.
        GradientDrawable gradientDrawable = (GradientDrawable) view.getBackground();
        gradientDrawable.setColor(Color.parseColor(color));
        view.setBackgroundDrawable(gradientDrawable);
    }

    /**
     * Runs from every outcome of the config request, so the lists exist only after that request
     * answers; touching them before then would hit null.
     */
    private void initData() {
        mSubmitNum = 0;
        mSuccessNum = 0;
        localImageList = new ArrayList<>();
        mPicList = new ArrayList<>();
        selectedPhotos = new ArrayList<>();
        picBeans = new ArrayList<>();


        title.setText("我要定制");
        tv_title_one.setText("请上传您设计的图片");
        tv_title_two.setText("请您进行必要描述");
        btn_enter.setText("提交");


        // Four pictures per row; vertical scrolling is turned off in the layout manager below.
        mSingleLineShowCount = 4;
        final GridLayoutManager layoutManager = new GridLayoutManager(this, mSingleLineShowCount) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView.setLayoutManager(layoutManager);
        // The adapter shares mPicList and picBeans by reference and gets mAllCount as it stands at
        // this moment.
        mAdapter = new ImageGridAdapter(this, mSingleLineShowCount, mAllCount, mPicList, picBeans);
        recyclerView.setAdapter(mAdapter);
        // The listener is attached in a posted Runnable, so it is in place only after the
        // RecyclerView handles its queued work.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                mAdapter.setListener(new ImageGridAdapter.ImageActionListener() {
                    @Override
                    public void onImageClick(View view, int position) {
                        // flag is true only after an upload of this picture failed or was
                        // cancelled, so tapping it retries that one upload; otherwise the tap
                        // opens the full-size viewer at the same position.
                        if (picBeans.get(position).isFlag()) {
                            upLoadSinglePic(picBeans.get(position), position);
                        } else {
                            Intent intent = new Intent(AtyIWantToCustomize.this, AtySuperBigPic.class);
                            intent.putExtra("isDelete", false);
                            intent.putExtra("point", position);
                            intent.putParcelableArrayListExtra("imageUrlList", (ArrayList<? extends Parcelable>) localImageList);
                            startActivity(intent);
                        }
                    }

                    @Override
                    public void onDeleteClick(View view, int position) {
                        // Removing the same index from all three lists keeps them aligned for
                        // later taps and for the batch upload.
                        selectedPhotos.remove(position);
                        picBeans.remove(position);
                        localImageList.remove(position);
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onAddClick(View view, int position) {
                        // The file name is a 14-digit timestamp followed by the user id and
                        // ".jpg", so each add gets its own name.
                        fileName1 = DateUtils.formatMillisWithPattern(Calendar.getInstance().getTimeInMillis(),
                                "yyyyMMddHHmmss") + App.getInstance().getUserId() + ".jpg";
                        // Request code 10 is what onActivityResult checks to know that a camera
                        // shot came back.
                        showPopFormBottom(fileName1, 10);
                    }
                });
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Back closes the screen; enter checks that pictures and a description are present before
        // uploading.
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_enter:
                // Submitting needs at least one picture, and then a description that is not empty.
                if (picBeans == null || picBeans.size() == 0) {
                    Toast.makeText(app, "图片不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    if (!et_describe.getText().toString().isEmpty()) {
                        ProgressDialogUtil.show(this);
                        // The batch runs on a new thread because initDataPic decodes and
                        // compresses every picture before its tasks start.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                initDataPic(picBeans);
                            }
                        }).start();
                    } else {
                        Toast.makeText(app, "描述不能为空", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }


    //自定义弹出一个pop_window
    public void showPopFormBottom(final String name, final int a) {
        // The chooser is centered over main_view and offers either the camera or the gallery
        // picker; each path asks for its permissions first.
        final TakePhotoPopWindow takePhotoPopWindow = new TakePhotoPopWindow(this);
        takePhotoPopWindow.showAtLocation(findViewById(R.id.main_view), Gravity.CENTER, 0, 0);
        takePhotoPopWindow.setPhotoChoiceListener(new TakePhotoPopWindow.PhotoChoiceListener() {
            @Override
            public void onTakePicture() {
                // The camera needs both camera and storage write permission; on denial nothing
                // happens.
                new TedPermission(mContext)
                        .setPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .b(getString(R.string.rationale_camera))
                        .e("取消")
                        .c("设置")
                        .setPermissionListener(new PermissionListener() {
                            @Override
                            public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                            }

                            @Override
                            public void onPermissionGranted() {
                                // An existing file with this name is deleted and an empty one
                                // made, so the camera writes into a fresh file; an IOException
                                // here is only logged.
                                File file = new File(cache_path, name);
                                try {
                                    if (file.exists()) {
                                        file.delete();
                                    }
                                    file.createNewFile();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                Uri picFileUri;
                                // Below API 24 a plain file Uri is used; from API 24 on the Uri
                                // comes from the FileProvider with this authority.
                                if (Build.VERSION.SDK_INT < 24) {
                                    picFileUri = Uri.fromFile(file);
                                } else {
                                    picFileUri = FileProvider.getUriForFile(AtyIWantToCustomize.this, "com.zentaria.iportalandroidspeed.camera.fileprovider", file);
                                }
                                Intent intentPic = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                intentPic.putExtra(MediaStore.EXTRA_OUTPUT, picFileUri);
                                // The code passed in as a, 10 from onAddClick, comes back in
                                // onActivityResult.
                                startActivityForResult(intentPic, a);
                            }
                        })
                        .check();
            }

            @SuppressLint("InlinedApi")
            @Override
            public void onPickPicture() {
                // The gallery path needs read storage permission; the picker starts with the
                // current selectedPhotos preselected and request code 233.
                new TedPermission(mContext)
                        .setPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
                        .b(getString(R.string.rationale_photo))
                        .e("取消")
                        .c("设置")
                        .setPermissionListener(new PermissionListener() {
                            @Override
                            public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                            }

                            @Override
                            public void onPermissionGranted() {
                                PhotoPicker.builder()
                                        .a(mAllCount)
                                        .b(true)
                                        .a(true)
                                        .c(true)
                                        .setSelected((ArrayList<String>) selectedPhotos)
                                        .b(false)
                                        .start(AtyIWantToCustomize.this, 233);
                            }
                        })
                        .check();
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picker results under code 233 or 666 replace the selection; a camera result under code
        // 10 appends one picture.
        if (resultCode == RESULT_OK && (requestCode == 233 || requestCode == 666)) {
            ArrayList<String> photos = null;
            if (data != null) {
                photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
            }
            // selectedPhotos and localImageList are rebuilt from the picker's full selection,
            // while picBeans keeps its entries so earlier upload state and URLs survive.
            selectedPhotos.clear();
            localImageList.clear();
            List<String> list = new ArrayList<>();
            if (photos != null) {
                selectedPhotos.addAll(photos);
                // Paths already in picBeans are collected first so that a picture picked again
                // does not get a second upload entry.
                for (int i = 0; i < picBeans.size(); i++) {
                    list.add(picBeans.get(i).getPath());
                }
                //执行遍历循环添加
                for (int i = 0; i < selectedPhotos.size(); i++) {
                    localImageList.add(new ImageInfo("", "", "", "", selectedPhotos.get(i), 0, 0, 0, "", false));
                    // Only new paths get a bean with status "1" and flag false; for example, with
                    // bean A already present and photos A and B returned, only B is added.
                    if (!list.contains(selectedPhotos.get(i))) {
                        picBeans.add(new PicBean2(false, "", selectedPhotos.get(i), "1"));
                    }
                }
                mAdapter.notifyDataSetChanged();
            }
        } else if (requestCode == 10 && resultCode == RESULT_OK) {
            // The path is built by joining cache_path and fileName1, the same name the camera was
            // told to write to, and one entry is added to each of the three lists.
            filePathFront = cache_path + fileName1;
            selectedPhotos.add(filePathFront);
            picBeans.add(new PicBean2(false, "", filePathFront, "1"));
            localImageList.add(new ImageInfo("", "", "", "", filePathFront, 0, 0, 0, "", false));
            mAdapter.notifyDataSetChanged();
        }
    }

    //批量上传
    private void initDataPic(List<PicBean2> picBeans) {
        // Both counters are reset here, before any task is started, so each task compares against
        // this batch's full count.
        mNeedPicNum = 0;
        mSubmitNum = 0;
        // Counts every picture whose status is not "3"; for statuses "3", "1", "2" that gives 2.
        for (int i = 0; i < picBeans.size(); i++) {
            if (!picBeans.get(i).getStatus().equals("3")) {
                mNeedPicNum++;
            }
        }
        // Each picture not yet uploaded gets a BatchUploadTask carrying its index in picBeans;
        // already uploaded ones keep their URL.
        for (int code = 0; code < picBeans.size(); code++) {
            if (picBeans.get(code).getStatus().equals("3")) {
                //图片已上传过服务器
            } else {
                setPicToImageView(new File(picBeans.get(code).getPath()), code, true);
            }
        }
        if (mNeedPicNum == 0) {
            // Every picture is already on the server (a failed one sent again by a tap), so no
            // task ends this batch: their URLs are submitted here, joined as the batch joins them.
            final StringBuffer url1 = new StringBuffer();
            for (int j = 0; j < picBeans.size(); j++) {
                url1.append(j == 0 ? "" : ",").append(picBeans.get(j).getUrl());
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setCustSubmit(url1.toString(), et_describe.getText().toString());
                }
            });
        }
    }

    //单独上传
    private void upLoadSinglePic(PicBean2 item, int code) {
        // The progress dialog is closed by the SingleUploadTask callbacks once the result is in.
        ProgressDialogUtil.show(this);
        setPicToImageView(new File(item.getPath()), code, false);
    }


    @SuppressLint("NewApi")
    private void setPicToImageView(File imageFile, int code, boolean flag) {
        // The file is decoded in full, written as JPEG at quality 20 into memory, and decoded
        // again, so the uploaded bitmap is the compressed image.
        Bitmap bitmap = BitmapFactory.decodeFile(imageFile.getPath());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 20, out);
        final Bitmap compressed = BitmapFactory.decodeByteArray(out.toByteArray(), 0, out.size());

        // flag chooses the task type: true for a batch member that counts toward mNeedPicNum,
        // false for a lone retry.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (flag) {
                    new BatchUploadTask(code).execute(compressed);
                } else {
                    new SingleUploadTask(code).execute(compressed);
                }
            }
        }).start();
    }

    /**
     * Upload state of one picture: path is the local file, url the server address taken from the
     * upload result, status "1" when added, "2" after a failed or cancelled upload, "3" after
     * success, and flag is true after a failure so a tap retries it.
     */
    public class PicBean2 {
        boolean flag;
        String url;
        String path;
        String status;


        public PicBean2(boolean flag, String url, String path, String status) {
            this.flag = flag;
            this.url = url;
            this.path = path;
            this.status = status;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public boolean isFlag() {
            return flag;
        }

        public void setFlag(boolean flag) {
            this.flag = flag;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        @Override
        public String toString() {
            return "PicBean{" +
                    "flag=" + flag +
                    ", url='" + url + '\'' +
                    ", path='" + path + '\'' +
                    '}';
        }
    }

    /**
     * Uploads one picture and updates only that picture's bean, closing the progress dialog
     * whatever the outcome.
     */
    protected class SingleUploadTask extends AsyncTask<Bitmap, Void, CommonResult> {
        /**
         * Position in picBeans when the task was made; the callbacks update the bean at this
         * index.
         */
        int index;

        @Override
        protected CommonResult doInBackground(Bitmap... params) {
            // The upload carries the first bitmap together with empNo and diviceId.
            return uploadBitmap(params);
        }

        @Override
        protected void onPostExecute(CommonResult result) {
            handleResult(result);
        }

        public SingleUploadTask(int index) {
            this.index = index;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected CommonResult uploadBitmap(Bitmap... params) {
            return new ResultParser().uploadImageAlt(params[0], empNo, diviceId);
        }

        @Override
        protected void onCancelled() {
            // A cancelled upload is marked like a failed one, so the picture can be tapped to
            // retry.
            picBeans.get(index).setFlag(true);
            picBeans.get(index).setStatus("2");
            ProgressDialogUtil.dismiss();
            mAdapter.notifyDataSetChanged();
        }

        protected void handleResult(CommonResult result) {
            // On success (isOk "1") the bean takes status "3" and keeps result.getMsg() as its
            // URL; a non-OK result shows its message and a null result shows the server error
            // text, and both mark the bean failed.
            super.onPostExecute(result);
            if (result != null) {
                if (TextUtils.equals(result.getIsOk(), "1")) {
                    picBeans.get(index).setFlag(false);
                    picBeans.get(index).setStatus("3");
                    picBeans.get(index).setUrl(result.getMsg());
                    ProgressDialogUtil.dismiss();
                    mAdapter.notifyDataSetChanged();
                } else {
                    ToastUtils.showWithDuration(AtyIWantToCustomize.this, result.getMsg(), Toast.LENGTH_SHORT);
                    picBeans.get(index).setFlag(true);
                    picBeans.get(index).setStatus("2");
                    ProgressDialogUtil.dismiss();
                    mAdapter.notifyDataSetChanged();
                }
            } else {
                ToastUtils.showWithDuration(AtyIWantToCustomize.this, getString(R.string.server_error), Toast.LENGTH_SHORT);
                picBeans.get(index).setFlag(true);
                picBeans.get(index).setStatus("2");
                ProgressDialogUtil.dismiss();
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Uploads one picture of a batch; the shared mSubmitNum counter decides which task closes the
     * dialog, refreshes the grid and maybe submits.
     */
    protected class BatchUploadTask extends AsyncTask<Bitmap, Void, CommonResult> {
        int index;

        @Override
        protected CommonResult doInBackground(Bitmap... params) {
            return uploadBitmap(params);
        }

        @Override
        protected void onPostExecute(CommonResult result) {
            handleResult(result);
        }

        public BatchUploadTask(int index) {
            this.index = index;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected CommonResult uploadBitmap(Bitmap... params) {
            return new ResultParser().uploadImageAlt(params[0], empNo, diviceId);
        }

        @Override
        protected void onCancelled() {
            picBeans.get(index).setFlag(true);
            picBeans.get(index).setStatus("2");
            // Cancellation still counts as a finished task, so the batch can reach mNeedPicNum and
            // close the dialog.
            if (++mSubmitNum == mNeedPicNum) {
                ProgressDialogUtil.dismiss();
                mAdapter.notifyDataSetChanged();
            }
        }

        protected void handleResult(CommonResult result) {
            super.onPostExecute(result);
            if (result != null) {
                if (TextUtils.equals(result.getIsOk(), "1")) {
                    // A successful upload stores the server message as the picture's URL and marks
                    // it status "3", the state that initDataPic skips next time.
                    picBeans.get(index).setFlag(false);
                    picBeans.get(index).setStatus("3");
                    picBeans.get(index).setUrl(result.getMsg());
                    // Only the task that brings mSubmitNum up to mNeedPicNum goes on; with 3
                    // pictures to upload, the third finisher does.
                    if (++mSubmitNum == mNeedPicNum) {
                        ProgressDialogUtil.dismiss();
                        mAdapter.notifyDataSetChanged();
                        // The scan stops at the first bean that is not "3"; submitting happens
                        // only when it reaches the last index with all beans uploaded.
                        for (int i = 0; i < picBeans.size(); i++) {
                            if (!picBeans.get(i).getStatus().equals("3")) {
                                break;
                            } else {
                                if (i == picBeans.size() - 1) {
                                    // URLs are joined with commas and no trailing comma, for
                                    // example "u0,u1,u2" for three pictures.
                                    StringBuffer url1 = new StringBuffer();
                                    for (int j = 0; j < picBeans.size(); j++) {
                                        if (j != picBeans.size() - 1) {
                                            url1.append(picBeans.get(j).getUrl() + ",");
                                        } else {
                                            url1.append(picBeans.get(j).getUrl());
                                        }
                                    }
                                    // The description is read at this moment, not when the batch
                                    // started.
                                    setCustSubmit(url1.toString(), et_describe.getText().toString());
                                }
                            }
                        }
                    }
                } else {
                    ToastUtils.showWithDuration(AtyIWantToCustomize.this, result.getMsg(), Toast.LENGTH_SHORT);
                    // A failed upload sets flag so the grid offers a single retry; if this was the
                    // last finisher the dialog closes without submitting.
                    picBeans.get(index).setFlag(true);
                    picBeans.get(index).setStatus("2");
                    if (++mSubmitNum == mNeedPicNum) {
                        ProgressDialogUtil.dismiss();
                        mAdapter.notifyDataSetChanged();
                    }
                }
            } else {
                ToastUtils.showWithDuration(AtyIWantToCustomize.this, getString(R.string.server_error), Toast.LENGTH_SHORT);
                picBeans.get(index).setFlag(true);
                picBeans.get(index).setStatus("2");
                if (++mSubmitNum == mNeedPicNum) {
                    ProgressDialogUtil.dismiss();
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
    }


    //定制提交图片
    private void setCustSubmit(String imgs, String desc) {
        // Posts the joined image URLs and the description for this account; every outcome closes
        // the progress dialog.
        RestClient.builder()
                .param("Func", "SvcPocketII-CustSubmit")
                .param("AccountId", AppPrefs.uid(this))
                .param("Imgs", imgs)
                .param("Descn", desc)
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String result) {
                        ProgressDialogUtil.dismiss();
                        // The response's result field is parsed into CustSubmitBean, and IsOK "1"
                        // counts as accepted.
                        CustSubmitBean custSubmitBean = JSON.parseObject(AppUtil.getResultField(result), CustSubmitBean.class);
                        if (TextUtils.equals(custSubmitBean.getIsOK(), "1")) {
                            // After an accepted submit, every list and the description are cleared
                            // so the screen is ready for a new request; on rejection the server
                            // message is shown and everything is kept.
                            mPicList.clear();
                            selectedPhotos.clear();
                            picBeans.clear();
                            localImageList.clear();
                            et_describe.setText("");
                            mAdapter.notifyDataSetChanged();
                            ToastUtils.show(AtyIWantToCustomize.this, custSubmitBean.getMsg());
                        } else {
                            ToastUtils.show(AtyIWantToCustomize.this, custSubmitBean.getMsg());
                        }
                    }
                })
                .error(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        ProgressDialogUtil.dismiss();
                    }
                })
                .failure(new FailureCallback() {
                    @Override
                    public void onFailure() {
                        ProgressDialogUtil.dismiss();
                    }
                })
                .builder()
                .post();
    }

    //获取定制提交配置
    private void custGetSubmitCfg() {
        // The dialog opened here is closed by each callback below before initData runs.
        ProgressDialogUtil.show(this);
        RestClient.builder()
                .param("Func", "SvcPocketII-CustGetSubmitCfg")
                .param("AccountId", AppPrefs.uid(this))
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String result) {
                        ProgressDialogUtil.dismiss();
                        CustGetSubmitCfgBean custGetSubmitCfgBean = JSON.parseObject(AppUtil.getResultField(result), CustGetSubmitCfgBean.class);
                        // IsOK "1" sets the limit from ImgCnt; any other value shows the server
                        // message and falls back to 16.
                        if (TextUtils.equals(custGetSubmitCfgBean.getIsOK(), "1")) {
                            mAllCount = Integer.parseInt(custGetSubmitCfgBean.getImgCnt());
                        } else {
                            ToastUtils.show(AtyIWantToCustomize.this, custGetSubmitCfgBean.getMsg());
                            mAllCount = 16;
                        }
                        // initData runs after any outcome of this request, so the screen is built
                        // even when the config cannot be fetched.
                        initData();
                    }
                })
                .error(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        ProgressDialogUtil.dismiss();
                        // The error and failure callbacks use the same fallback of 16 as a
                        // rejected config.
                        mAllCount = 16;
                        initData();
                    }
                })
                .failure(new FailureCallback() {
                    @Override
                    public void onFailure() {
                        ProgressDialogUtil.dismiss();
                        mAllCount = 16;
                        initData();
                    }
                })
                .builder()
                .post();
    }


}
