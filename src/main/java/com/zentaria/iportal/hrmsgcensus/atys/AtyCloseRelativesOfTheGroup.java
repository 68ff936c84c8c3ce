/*
 * Loads the signed-in employee's list of close relatives from the server, shows it in an editable
 * list and posts the whole edited list back. Every edit goes into the one shared model,
 * hrmEmpGetKinsfolkInfo: text watchers write the number and name, the selection screen's result
 * writes the relation, and the photo uploads write picture ids and local paths. positionFlag,
 * mImgType, mImgIndex and the two path fields remember which row and which image slot a pending
 * selection, capture or pick belongs to until its result comes back. The adapter is only created
 * after a load succeeds, so handlers that touch it rely on that load having come first. Submitting
 * joins every record into one semicolon-separated string of JSON objects.
 */
package com.zentaria.iportal.hrmsgcensus.atys;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppContants;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.aty.AtyHRMSelect;
import com.zentaria.iportal.bean.HrmEmpGetKinsfolkInfo;
import com.zentaria.iportal.bean.HrmEmpSubmitData;
import com.zentaria.iportal.bean.HrmEmpUploadInfoImg;
import com.zentaria.iportal.bean.HrmSelectItemBean;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.BitmapUtils;
import com.zentaria.iportal.utils.ImagePicker;
import com.zentaria.iportal.utils.PermissionHelper;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.view.TakePhotoPopWindow;
import com.zentaria.iportalandroidspeed.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.WeakHashMap;

import top.zibin.luban.OnCompressListener;

/**
 * One screen ties together the fetch, the list adapter, the photo capture and upload flow, and the
 * submit.
 */
public class AtyCloseRelativesOfTheGroup extends AtyBase {

    /**
     * Subfolder under the cache directory where new capture files are named, so each path is
     * cachePath + "TempBrand/" + millis + suffix.
     */
    public static final String TEMPTAG = "TempBrand/";

    private TextView title;
    private RecyclerView rl_close_relatives_of_the_group;
    /**
     * Stays null until the first successful load; onActivityResult and the upload callback call it
     * without a null check.
     */
    private KinsfolkAdapter adapter;
    private String userType;
    private String empNo;
    private String empName;
    /**
     * The single model the list shows and edits; its list is read by getItemCount, so it must hold
     * a non-null list once the adapter exists.
     */
    private HrmEmpGetKinsfolkInfo hrmEmpGetKinsfolkInfo;
    private ProgressDialog pDialog;
    /**
     * Request code for the relation selection screen; onActivityResult matches on it whatever the
     * result code is.
     */
    public static final int HRM_SELECT = 1;
    /**
     * Adapter position, not list index, of the row whose relation is being chosen; the list index
     * is positionFlag - 1 because the header takes position 0.
     */
    private int positionFlag = 0;
    private HrmEmpSubmitData hrmEmpSubmitData;
    /**
     * Which image slot a pending capture or pick fills: 1 uses PERSON_FACE_PATH and the
     * kinsfolkowncard and ImgTem1 fields, 2 uses NEAR_RELATIVES_PAPERS_PATH and the kinsfolkcard
     * and ImgTem2 fields, and 0 (before any tap) makes the result handlers do nothing.
     */
    private int mImgType = 0;
    /**
     * List index (adapter position minus one) of the row whose image is being replaced; -1 until
     * an image in some row has been tapped.
     */
    private int mImgIndex = -1;
    private HrmEmpUploadInfoImg hrmEmpUploadInfoImg;
    /**
     * Target file for a capture in slot 1, or the resolved path of a picked image; kept after
     * upload and stored in the row for local display.
     */
    private String PERSON_FACE_PATH = null;
    private String NEAR_RELATIVES_PAPERS_PATH = null;
    private String cachePath = AppContants.AppDirs.CACHE_DIR;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before initView looks up views, and the fetch starts only after the
        // views and user fields exist.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_close_relatives_of_the_group);
        app = App.getInstance();
        app.addActivity(this);
        initView();
        createData();
    }

    /**
     * Reads the user number and name once here; the header row binds from these fields rather than
     * from the server response.
     */
    private void initView() {
        title = (TextView) findViewById(skin.support.R.id.title);
        title.setText("事业群近亲属");
        rl_close_relatives_of_the_group = (RecyclerView) findViewById(R.id.rl_close_relatives_of_the_group);
        userType = AppPrefs.userType(this);
        empNo = App.getInstance().getUserId();
        empName = App.getInstance().getUserName();
        findViewById(R.id.btn_back).setOnClickListener(this);
    }

    /**
     * Fetches the relatives list; only a response whose IsOK is "1" builds the adapter, so after
     * any failure the list stays empty and nothing can be submitted.
     */
    private void createData() {
        showDialog("努力加载中，请稍后");
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("EmpNo", App.getInstance().getUserId());
        params.put("Func", "HrmEmp-GetKinsfolkInfo2");
        RestClient.builder().params(params).success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        // Every outcome, success, failure and error, hides the loading dialog
                        // before doing anything else, so the dialog never outlives the request.
                        hideDialog();
                        hrmEmpGetKinsfolkInfo = JSON.parseObject(AppUtil.getResultField(response), HrmEmpGetKinsfolkInfo.class);
                        if (hrmEmpGetKinsfolkInfo != null) {
                            // A parsed response whose IsOK is anything other than "1" shows the
                            // server's Msg; a null Msg shows as the text null because of the
                            // string concatenation.
                            if ("1".equals(hrmEmpGetKinsfolkInfo.getIsOK())) {
                                setDataToView();
                            } else {
                                ToastUtils.showToast(mContext, "" + hrmEmpGetKinsfolkInfo.getMsg());
                            }
                        } else {
                            ToastUtils.showToast(mContext, mContext.getResources().getString(R.string.server_error));
                        }
                    }
                })
                .failure(new FailureCallback() {
                    @Override
                    public void onFailure() {
                        hideDialog();
                        ToastUtils.showToast(mContext, mContext.getResources().getString(R.string.server_error));
                    }
                })
                .error(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        hideDialog();
                        ToastUtils.showToast(mContext, mContext.getResources().getString(R.string.server_error));
                    }
                })
                .builder()
                .post();
    }

    /**
     * Called only after a successful load, so the adapter never sees a null model; calling it
     * again replaces the adapter and all rows are bound afresh.
     */
    private void setDataToView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rl_close_relatives_of_the_group.setLayoutManager(linearLayoutManager);
        adapter = new KinsfolkAdapter();
        rl_close_relatives_of_the_group.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Photo results are handled only on RESULT_OK, but the relation result below is keyed on
        // its own result code, so the two switches run independently.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 拍照返回
                case 40:
                    // A camera capture writes straight to the path chosen before capture, so that
                    // file is re-encoded in place and then uploaded; mImgType picks which of the
                    // two paths is used.
                    if (mImgType == 1) {
                        saveAndUpload(PERSON_FACE_PATH);
                    } else {
                        if (mImgType == 2) {
                            saveAndUpload(NEAR_RELATIVES_PAPERS_PATH);
                        }
                    }
                    break;
                // 相册选择返回
                case 41:
                    // A gallery pick has no pre-chosen file, so ImagePicker first resolves the
                    // picked image from the intent and the resolved path replaces the slot's path
                    // field before the upload.
                    if (mImgType == 1) {
                        ImagePicker.getInstance().handleResult(this, data);
                        PERSON_FACE_PATH = ImagePicker.getInstance().getImagePath(this);
                        hrmEmpUploadInfoImg(PERSON_FACE_PATH);
                    } else {
                        if (mImgType == 2) {
                            ImagePicker.getInstance().handleResult(this, data);
                            NEAR_RELATIVES_PAPERS_PATH = ImagePicker.getInstance().getImagePath(this);
                            hrmEmpUploadInfoImg(NEAR_RELATIVES_PAPERS_PATH);
                        }
                    }
                    break;
            }
        }
        switch (requestCode) {
            case HRM_SELECT:
                switch (resultCode) {
                    // 亲属关系选择结果
                    case 17:
                        // Result code 17 from the selection screen carries the chosen item as a
                        // serializable extra; with any other result code the row is left as it
                        // was.
                        HrmSelectItemBean itemBean = (HrmSelectItemBean) data.getSerializableExtra("ResultValue");
                        // positionFlag is an adapter position, so the list index is one less; for
                        // example the second relative sits at position 2 and list index 1.
                        hrmEmpGetKinsfolkInfo.getList().get(positionFlag - 1).setKinsfolkRelation(itemBean.getText());
                        hrmEmpGetKinsfolkInfo.getList().get(positionFlag - 1).setKinsfolkRelationId(itemBean.getValue());
                        // The adapter is told about the position itself, not the list index,
                        // because of the header row.
                        adapter.notifyItemChanged(positionFlag);
                        break;
                }
                break;
        }
    }

    // 将亲属列表拼成 JSON 对象，以分号分隔
    private String getValue() {
        // Returns an empty string when the model is missing or its list is null or empty, so a
        // submit then sends an empty Data value.
        String jsonValue = "";
        if (hrmEmpGetKinsfolkInfo != null) {
            if (hrmEmpGetKinsfolkInfo.getList() == null || hrmEmpGetKinsfolkInfo.getList().size() == 0) {
            } else {
                for (int i = 0; i < hrmEmpGetKinsfolkInfo.getList().size(); i++) {
                    // Only the last record is written without a trailing semicolon, so two records
                    // give "{...};{...}" and a single record gives "{...}".
                    if (i == hrmEmpGetKinsfolkInfo.getList().size() - 1) {
                        jsonValue = jsonValue + "{" + "\"id\":" + jsonString(hrmEmpGetKinsfolkInfo.getList().get(i).getId()) + ","
                                + "\"kinsfolkEmpNo\":" + jsonString(hrmEmpGetKinsfolkInfo.getList().get(i).getKinsfolkEmpNo()) + ","
                                + "\"kinsfolkName\":" + jsonString(hrmEmpGetKinsfolkInfo.getList().get(i).getKinsfolkEmpName()) + ","
                                + "\"kinsfolkRelationId\":" + jsonString(hrmEmpGetKinsfolkInfo.getList().get(i).getKinsfolkRelationId()) + ","
                                + "\"kinsfolkowncard\":" + jsonString(hrmEmpGetKinsfolkInfo.getList().get(i).getKinsfolkowncard()) + ","
                                + "\"kinsfolkcard\":" + jsonString(hrmEmpGetKinsfolkInfo.getList().get(i).getKinsfolkcard()) + "}";
                    } else {
                        // Every value goes through jsonString, so each field arrives as a quoted
                        // JSON string even when it holds a number or is null.
                        jsonValue = jsonValue + "{" + "\"id\":" + jsonString(hrmEmpGetKinsfolkInfo.getList().get(i).getId()) + ","
                                + "\"kinsfolkEmpNo\":" + jsonString(hrmEmpGetKinsfolkInfo.getList().get(i).getKinsfolkEmpNo()) + ","
                                + "\"kinsfolkName\":" + jsonString(hrmEmpGetKinsfolkInfo.getList().get(i).getKinsfolkEmpName()) + ","
                                + "\"kinsfolkRelationId\":" + jsonString(hrmEmpGetKinsfolkInfo.getList().get(i).getKinsfolkRelationId()) + ","
                                + "\"kinsfolkowncard\":" + jsonString(hrmEmpGetKinsfolkInfo.getList().get(i).getKinsfolkowncard()) + ","
                                + "\"kinsfolkcard\":" + jsonString(hrmEmpGetKinsfolkInfo.getList().get(i).getKinsfolkcard()) + "};";
                    }
                }
            }
        }
        return jsonValue;
    }

    /**
     * String.valueOf turns null into the text "null", which is then quoted. A null field is sent
     * as the string "null", not as JSON null. Quotes and backslashes inside a value are escaped by
     * the JSON encoding, and ";" as a unicode escape, so it never splits the records.
     */
    private static String jsonString(Object value) {
        return JSON.toJSONString(String.valueOf(value)).replace(";", "\\u003b");
    }

    /**
     * Decodes and adjusts the camera photo at path, writes it back there as JPEG at quality 100
     * and uploads it. If writing throws, the file is closed, no upload starts and a toast says so.
     */
    private void saveAndUpload(String path) {
        // The decoded bitmap replaces the file at the same path, so the path later stored in the
        // row points at the re-encoded image.
        Bitmap bitmap = BitmapUtils.adjustBitmap(BitmapFactory.decodeFile(path), path);
        try {
            File f = new File(path);
            // Opening the stream truncates the captured file; it is only rewritten if compress
            // succeeds, and the inner finally closes the stream in every case.
            FileOutputStream fOut = new FileOutputStream(f);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                fOut.flush();
            } finally {
                fOut.close();
            }
            // The upload starts only after the stream is closed, so the compressor reads the
            // finished file.
            hrmEmpUploadInfoImg(path);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showToast(mContext, "图片上传失败");
        }
    }

    /**
     * Sends all records as one request; only an IsOK of "1" closes the screen, otherwise the edits
     * stay in place for another try.
     */
    private void subMitData() {
        showDialog("资料提交中，请稍后");
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("EmpNo", App.getInstance().getUserId());
        // getValue runs when the request is built, so it includes every edit made up to the tap on
        // submit.
        params.put("Data", getValue());
        params.put("DataType", "kinsfolk2");
        params.put("Func", "HrmEmp-SubmitData");
        RestClient.builder().params(params).success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        hideDialog();
                        hrmEmpSubmitData = JSON.parseObject(AppUtil.getResultField(response), HrmEmpSubmitData.class);
                        if (hrmEmpSubmitData != null) {
                            if ("1".equals(hrmEmpSubmitData.getIsOK())) {
                                ToastUtils.showToast(mContext, "提交成功");
                                finish();
                            } else {
                                ToastUtils.showToast(mContext, "" + hrmEmpSubmitData.getMsg());
                            }
                        } else {
                            ToastUtils.showToast(mContext, mContext.getResources().getString(R.string.server_error));
                        }
                    }
                })
                .failure(new FailureCallback() {
                    @Override
                    public void onFailure() {
                        hideDialog();
                        ToastUtils.showToast(mContext, mContext.getResources().getString(R.string.server_error));
                    }
                })
                .error(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        hideDialog();
                        ToastUtils.showToast(mContext, mContext.getResources().getString(R.string.server_error));
                    }
                })
                .builder()
                .post();
    }

    /**
     * Only one progress dialog exists at a time; if one is already showing, a later call keeps the
     * first message and shows no new dialog.
     */
    private void showDialog(String message) {
        if (pDialog == null) {
            pDialog = new ProgressDialog(this, AlertDialog.THEME_HOLO_LIGHT);
            pDialog.setMessage(message);
            pDialog.show();
            // Dismissing the dialog any other way, such as the back key, also clears the field, so
            // the next showDialog builds a fresh one.
            pDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    pDialog = null;
                }
            });
        }
    }

    /**
     * Clears the field here as well, so a following showDialog is never blocked by a dismissed
     * dialog.
     */
    private void hideDialog() {
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
            pDialog = null;
        }
    }

    /**
     * photoPATH is the capture target fixed by the tapped row; a pick ignores it and the path
     * comes back in onActivityResult.
     */
    private void showPopViewFromBottom(final String photoPATH) {
        final TakePhotoPopWindow takePhotoPopWindow = new TakePhotoPopWindow(this);
        // The popup is anchored to the view with id ll_hrm, which must exist in the current
        // layout.
        takePhotoPopWindow.showAtLocation(findViewById(R.id.ll_hrm), Gravity.BOTTOM, 0, 0);
        takePhotoPopWindow.setPhotoChoiceListener(new TakePhotoPopWindow.PhotoChoiceListener() {
            @Override
            public void onTakePicture() {
                // From API 23 the capture only starts inside the permission callback, so nothing
                // happens until permission is granted; older versions start at once.
                if (Build.VERSION.SDK_INT >= 23) {
                    PermissionHelper.requestPermission(AtyCloseRelativesOfTheGroup.this, 4,
                            new PermissionHelper.PermissionCallback() {
                                @Override
                                public void onPermissionGranted(int requestCode) {
                                    ImagePicker.getInstance().startCapture(AtyCloseRelativesOfTheGroup.this,
                                            photoPATH, false);
                                }
                            });
                } else {
                    ImagePicker.getInstance().startCapture(AtyCloseRelativesOfTheGroup.this,
                            photoPATH, false);
                }
            }

            @Override
            public void onPickPicture() {
                if (Build.VERSION.SDK_INT >= 23) {
                    PermissionHelper.requestPermission(AtyCloseRelativesOfTheGroup.this, 7,
                            new PermissionHelper.PermissionCallback() {
                                @Override
                                public void onPermissionGranted(int requestCode) {
                                    ImagePicker.getInstance().startPick(AtyCloseRelativesOfTheGroup.this, false);
                                }
                            });
                } else {
                    ImagePicker.getInstance().startPick(AtyCloseRelativesOfTheGroup.this, false);
                }
            }
        });
    }

    /**
     * Compresses the image at param with Luban, then uploads the result and stores the returned
     * picture id in the row given by mImgIndex and mImgType.
     */
    private void hrmEmpUploadInfoImg(final String param) {
        showDialog(" 图片上传中，请稍后");
        File file = new File(param);
        // With ignoreBy(100), Luban leaves files below 100 KB uncompressed and still reports them
        // through onSuccess.
        top.zibin.luban.Luban.with(this).load(file).ignoreBy(100).setCompressListener(new OnCompressListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(final File file) {
                // The compressed file is decoded on the compressor's callback, and the request is
                // then built and posted from a new thread.
                final Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            WeakHashMap<String, Object> params = new WeakHashMap<>();
                            params.put("EmpNo", App.getInstance().getUserId());
                            params.put("SftpType", "EampOrg");
                            params.put("Func", "HrmEmp-UploadInfoImg");
                            RestClient.builder().params(params)
                                    .bitmap(bitmap)
                                    .success(new StringCallback() {
                                        @Override
                                        public void onSuccess(String response) {
                                            hideDialog();
                                            // mImgType and mImgIndex are read when this response
                                            // arrives, not when the upload started.
                                            hrmEmpUploadInfoImg = JSON.parseObject(AppUtil.getResultField(response), HrmEmpUploadInfoImg.class);
                                            if (hrmEmpUploadInfoImg != null) {
                                                if ("1".equals(hrmEmpUploadInfoImg.getIsOK())) {
                                                    // Slot 1 stores the server picture id in
                                                    // kinsfolkowncard, which getValue sends, and the
                                                    // local path in ImgTem1, which the row shows; slot 2
                                                    // does the same with kinsfolkcard and ImgTem2.
                                                    if (mImgType == 1) {
                                                        hrmEmpGetKinsfolkInfo.getList().get(mImgIndex).
                                                                setKinsfolkowncard(hrmEmpUploadInfoImg.getPicId());
                                                        hrmEmpGetKinsfolkInfo.getList().get(mImgIndex).
                                                                setImgTem1(PERSON_FACE_PATH);
                                                        // The list index is shifted by one for the header,
                                                        // so the row at index 0 is refreshed at position 1.
                                                        adapter.notifyItemChanged(mImgIndex + 1);
                                                    } else if (mImgType == 2) {
                                                        hrmEmpGetKinsfolkInfo.getList().get(mImgIndex).
                                                                setKinsfolkcard(hrmEmpUploadInfoImg.getPicId());
                                                        hrmEmpGetKinsfolkInfo.getList().get(mImgIndex).
                                                                setImgTem2(NEAR_RELATIVES_PAPERS_PATH);
                                                        adapter.notifyItemChanged(mImgIndex + 1);
                                                    }
                                                } else {
                                                    ToastUtils.showToast(mContext, hrmEmpUploadInfoImg.getMsg());
                                                }
                                            } else {
                                                ToastUtils.showToast(mContext, mContext.getResources().getString(R.string.server_error));
                                            }
                                        }
                                    })
                                    .failure(new FailureCallback() {
                                        @Override
                                        public void onFailure() {
                                            hideDialog();
                                            ToastUtils.showToast(mContext, mContext.getResources().getString(R.string.server_error));
                                        }
                                    })
                                    .error(new ErrorCallback() {
                                        @Override
                                        public void onError(int code, String msg) {
                                            hideDialog();
                                            ToastUtils.showToast(mContext, mContext.getResources().getString(R.string.server_error));
                                        }
                                    })
                                    .builder()
                                    .post();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            }

            @Override
            public void onError(Throwable e) {
                // A compression error only shows a toast; the row keeps its previous image and id.
                Toast.makeText(app, "图片上传失败", Toast.LENGTH_SHORT).show();
                hideDialog();
            }
        }).launch();
    }

    /**
     * Lays out one header row at position 0, one row per relative, and one footer row last; for
     * three relatives that makes five rows, with the footer at position 4.
     */
    class KinsfolkAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private static final int VIEW_HEADER = 0;
        private static final int VIEW_ITEM = 1;
        private static final int VIEW_FOOTER = 2;

        /**
         * headerCount and footerCount are fixed at 1; several places in onBindViewHolder use
         * position - 1 directly instead of headerCount.
         */
        private int headerCount = 1;
        private int footerCount = 1;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            RecyclerView.ViewHolder holder = null;
            View itemView;
            if (viewType == VIEW_HEADER) {
                itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.hrm_emp_header, viewGroup, false);
                holder = new HeaderHolder(itemView);
            } else if (viewType == VIEW_ITEM) {
                itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_close_relatives_of_the_group, viewGroup, false);
                holder = new KinsfolkHolder(itemView);
            } else if (viewType == VIEW_FOOTER) {
                itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.hrm_emp_footer, viewGroup, false);
                holder = new FooterHolder(itemView);
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holderTemp, @SuppressLint("RecyclerView") final int position) {
            if (holderTemp instanceof HeaderHolder) {
                HeaderHolder headerHolder = (HeaderHolder) holderTemp;
                headerHolder.titleText.setText("事业群近亲属");
                headerHolder.nameText.setText(empName != null ? empName : "");
                headerHolder.empNoText.setText(empNo != null ? empNo : "");
                // The avatar URL is built from empNo by ResultParser and loaded with Glide on each
                // bind.
                String path = new ResultParser().downloadFactoryImagePath(empNo);
                Glide.with(AtyCloseRelativesOfTheGroup.this).load(path).into(headerHolder.headIcon);
            } else if (holderTemp instanceof KinsfolkHolder) {
                KinsfolkHolder holder = (KinsfolkHolder) holderTemp;
                // position - headerCount turns the adapter position into the list index; the
                // relation text shows as null when the field is null, because of the
                // concatenation.
                holder.relationText.setText(hrmEmpGetKinsfolkInfo.getList().get(position - headerCount).getKinsfolkRelation() + "");
                // The label uses the adapter position, so with one header the first relative is
                // numbered 1.
                holder.indexText.setText("亲属" + (position));
                // The last relative shows the short divider and every other row the full one, so
                // the footer sits under a short line.
                if (position - headerCount == hrmEmpGetKinsfolkInfo.getList().size() - 1) {
                    holder.bottomLine.setVisibility(View.GONE);
                    holder.bottomLineShort.setVisibility(View.VISIBLE);
                } else {
                    holder.bottomLine.setVisibility(View.VISIBLE);
                    holder.bottomLineShort.setVisibility(View.GONE);
                }
                holder.relationLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The adapter position is saved so onActivityResult can find the row again
                        // after the selection screen returns.
                        positionFlag = position;
                        Intent intent = new Intent(AtyCloseRelativesOfTheGroup.this, AtyHRMSelect.class);
                        intent.putExtra("TYPEID", "15");
                        intent.putExtra("Value", hrmEmpGetKinsfolkInfo.getList().get(position - headerCount).getKinsfolkRelationId());
                        intent.putExtra("TITLE", "近亲亲属关系");
                        startActivityForResult(intent, HRM_SELECT);
                    }
                });
                TextWatcher textWatcherTemp1;
                // Recycled holders keep the previous row's watcher in the tag; it is removed
                // before setText so that the old row does not receive this row's text.
                if (holder.empNoEdit.getTag() instanceof TextWatcher) {
                    holder.empNoEdit.removeTextChangedListener((TextWatcher) holder.empNoEdit.getTag());
                }
                // The text is set before the new watcher is attached, so filling the field does
                // not write back into the model.
                holder.empNoEdit.setText("" + hrmEmpGetKinsfolkInfo.getList().get(position - headerCount).getKinsfolkEmpNo());
                textWatcherTemp1 = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Non-empty input is stored trimmed; clearing the field stores an empty
                        // string rather than null, so getValue then sends "" for it.
                        if (!TextUtils.isEmpty(s)) {
                            hrmEmpGetKinsfolkInfo.getList().get(position - headerCount).setKinsfolkEmpNo(s.toString().trim());
                        } else {
                            hrmEmpGetKinsfolkInfo.getList().get(position - headerCount).setKinsfolkEmpNo("");
                        }
                    }
                };
                holder.empNoEdit.addTextChangedListener(textWatcherTemp1);
                holder.empNoEdit.setTag(textWatcherTemp1);
                TextWatcher textWatcherTemp2;
                // Same watcher swap as for the number field, so the name edits also land only in
                // the row being shown.
                if (holder.empNameEdit.getTag() instanceof TextWatcher) {
                    holder.empNameEdit.removeTextChangedListener((TextWatcher) holder.empNameEdit.getTag());
                }
                holder.empNameEdit.setText("" + hrmEmpGetKinsfolkInfo.getList().get(position - headerCount).getKinsfolkEmpName());
                textWatcherTemp2 = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        if (!TextUtils.isEmpty(s)) {
                            hrmEmpGetKinsfolkInfo.getList().get(position - headerCount).setKinsfolkEmpName(s.toString().trim());
                        } else {
                            hrmEmpGetKinsfolkInfo.getList().get(position - headerCount).setKinsfolkEmpName("");
                        }
                    }
                };
                holder.empNameEdit.addTextChangedListener(textWatcherTemp2);
                holder.empNameEdit.setTag(textWatcherTemp2);
                // Deletion asks for confirmation first; the negative button only closes the
                // dialog.
                holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 创建删除确认对话框
                        AlertDialog.Builder builder = new AlertDialog.Builder(AtyCloseRelativesOfTheGroup.this);
                        // 设置对话框标题
                        builder.setTitle("提示");
                        // 设置对话框消息
                        builder.setMessage("确认要删除吗？");
                        // 添加选择按钮并注册监听
                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Removes list index position - 1, which matches position -
                                // headerCount while there is one header.
                                hrmEmpGetKinsfolkInfo.getList().remove(position - 1);
                                // A full rebind is needed because every later row shifts up one
                                // position and its listeners capture the old positions.
                                adapter.notifyDataSetChanged();
                            }
                        });
                        builder.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                        builder.show();
                    }
                });
                holder.verificationText.setText(hrmEmpGetKinsfolkInfo.getList().get(position - headerCount).getStatus() + "");
                // A null or empty status colour falls back to black; any other value is passed to
                // Color.parseColor as it is.
                holder.verificationText.setTextColor(Color.parseColor(hrmEmpGetKinsfolkInfo.getList().get(position - headerCount).getStatusColor() == null ? "#000000" :
                        "".equals(hrmEmpGetKinsfolkInfo.getList().get(position - headerCount).getStatusColor()) ? "#000000" : hrmEmpGetKinsfolkInfo.getList().get(position - headerCount).getStatusColor()));
                // Both images are reset to the add placeholder first, so a recycled holder never
                // shows another row's picture when this row has none.
                holder.personFaceImage.setImageResource(R.drawable.add_gray);
                holder.papersImage.setImageResource(R.drawable.add_gray);
                // A local path from a finished upload wins over the server picture; only an empty
                // string counts as absent for either source.
                if (!"".equals(hrmEmpGetKinsfolkInfo.getList().get(position - 1).getImgTem1())) {
                    holder.personFaceImage.setImageBitmap(BitmapFactory.decodeFile(hrmEmpGetKinsfolkInfo.getList().get(position - 1).getImgTem1()));
                } else {
                    // The server picture loads through Glide with zwtb as both placeholder and
                    // error image; with no server path the add placeholder stays.
                    if (!"".equals(hrmEmpGetKinsfolkInfo.getList().get(position - 1).getCertificatePhotoPathShow())) {
                        Glide.with(AtyCloseRelativesOfTheGroup.this)
                                .load(hrmEmpGetKinsfolkInfo.getList().get(position - 1).getCertificatePhotoPathShow())
                                .apply(new RequestOptions().placeholder(R.drawable.zwtb)).apply(new RequestOptions().error(R.drawable.zwtb))
                                .into(holder.personFaceImage);
                    }
                }
                if (!"".equals(hrmEmpGetKinsfolkInfo.getList().get(position - 1).getImgTem2())) {
                    holder.papersImage.setImageBitmap(BitmapFactory.decodeFile(hrmEmpGetKinsfolkInfo.getList().get(position - 1).getImgTem2()));
                } else {
                    if (!"".equals(hrmEmpGetKinsfolkInfo.getList().get(position - 1).getEduDegreePhotoPathShow())) {
                        Glide.with(AtyCloseRelativesOfTheGroup.this)
                                .load(hrmEmpGetKinsfolkInfo.getList().get(position - 1).getEduDegreePhotoPathShow())
                                .apply(new RequestOptions().placeholder(R.drawable.zwtb)).apply(new RequestOptions().error(R.drawable.zwtb))
                                .into(holder.papersImage);
                    }
                }
                holder.personFaceImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mImgType = 1;
                        // Tapping records the slot and list index first, because the capture or
                        // pick result comes back later through onActivityResult.
                        mImgIndex = position - 1;
                        // The current time in milliseconds makes each capture path new, for
                        // example cachePath + "TempBrand/" + millis + "personface.jpg".
                        PERSON_FACE_PATH = cachePath + TEMPTAG + System.currentTimeMillis() + "personface.jpg";
                        showPopViewFromBottom(PERSON_FACE_PATH);
                    }
                });
                holder.papersImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mImgType = 2;
                        mImgIndex = position - 1;
                        NEAR_RELATIVES_PAPERS_PATH = cachePath + TEMPTAG + System.currentTimeMillis() + "nearrelativespapers.jpg";
                        showPopViewFromBottom(NEAR_RELATIVES_PAPERS_PATH);
                    }
                });
                // setOnClickListener makes a view clickable, so this block has to run after the
                // listeners are attached or the "0" branch would be undone.
                if ("1".equals(hrmEmpGetKinsfolkInfo.getList().get(position - 1).getIsEditable())) {
                    holder.deleteButton.setClickable(true);
                    holder.relationLayout.setClickable(true);
                    holder.personFaceImage.setClickable(true);
                    holder.papersImage.setClickable(true);
                    holder.empNoEdit.setFocusableInTouchMode(true);
                    holder.empNoEdit.setFocusable(true);
                    holder.empNameEdit.setFocusableInTouchMode(true);
                    holder.empNameEdit.setFocusable(true);
                } else if ("0".equals(hrmEmpGetKinsfolkInfo.getList().get(position - 1).getIsEditable())) {
                    holder.deleteButton.setClickable(false);
                    holder.relationLayout.setClickable(false);
                    holder.personFaceImage.setClickable(false);
                    holder.papersImage.setClickable(false);
                    holder.empNoEdit.setFocusableInTouchMode(false);
                    holder.empNoEdit.setFocusable(false);
                    holder.empNameEdit.setFocusableInTouchMode(false);
                    holder.empNameEdit.setFocusable(false);
                }
            } else if (holderTemp instanceof FooterHolder) {
                FooterHolder footerHolder = (FooterHolder) holderTemp;
                footerHolder.addTypeText.setText("添加近亲属");
                footerHolder.addLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Appends an empty record, which then binds like any other row, and
                        // rebinds everything so the footer moves down one position.
                        hrmEmpGetKinsfolkInfo.getList().add(new HrmEmpGetKinsfolkInfo.ListBean());
                        adapter.notifyDataSetChanged();
                    }
                });
                footerHolder.submitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        subMitData();
                    }
                });
            }
        }

        @Override
        public int getItemViewType(int position) {
            // Positions below headerCount are the header; with one header that is position 0 only.
            if (headerCount != 0 && headerCount > position) {
                return VIEW_HEADER;
            } else if (footerCount != 0 && position >= getItemCount() - 1) {
                return VIEW_FOOTER;
            }
            return VIEW_ITEM;
        }

        @Override
        public int getItemCount() {
            // Calls getList() without a null check, so the list must exist whenever the adapter is
            // queried.
            return hrmEmpGetKinsfolkInfo.getList().size() + headerCount + footerCount;
        }

        /**
         * Holds the header views that onBindViewHolder fills from the signed-in user's name,
         * number and avatar.
         */
        class HeaderHolder extends RecyclerView.ViewHolder {

            private TextView titleText;
            private TextView nameText;
            private TextView empNoText;
            private ImageView headIcon;

            public HeaderHolder(View view) {
                super(view);
                titleText = (TextView) view.findViewById(R.id.tv_header_title);
                nameText = (TextView) view.findViewById(R.id.tv_name);
                empNoText = (TextView) view.findViewById(R.id.tv_emp_no);
                headIcon = (ImageView) view.findViewById(R.id.iv_head);
            }
        }

        /**
         * Caches the row's views once; the text watchers are stored in the EditText tags so that a
         * later bind can remove them.
         */
        class KinsfolkHolder extends RecyclerView.ViewHolder {

            private View bottomLineShort;
            private View bottomLine;
            private TextView indexText;
            private TextView relationText;
            private EditText empNoEdit;
            private EditText empNameEdit;
            private ImageView deleteButton;
            private TextView verificationText;
            private LinearLayout relationLayout;
            private ImageView personFaceImage;
            private ImageView papersImage;

            public KinsfolkHolder(View view) {
                super(view);
                deleteButton = (ImageView) view.findViewById(R.id.img_01);
                indexText = (TextView) view.findViewById(R.id.tv_01);
                bottomLineShort = view.findViewById(R.id.view_line_little_bottom);
                bottomLine = view.findViewById(R.id.view_line_bottom);
                empNoEdit = (EditText) view.findViewById(R.id.et_kinsfolk_emp_no);
                empNameEdit = (EditText) view.findViewById(R.id.et_kinsfolk_emp_name);
                relationText = (TextView) view.findViewById(R.id.tv_kinsfolk_relation);
                relationLayout = (LinearLayout) view.findViewById(R.id.ll_kinsfolk_relation);
                personFaceImage = (ImageView) view.findViewById(R.id.iv_img_subit_person_face_id);
                papersImage = (ImageView) view.findViewById(R.id.iv_img_near_relatives_papers);
                verificationText = (TextView) view.findViewById(R.id.tv_verification_type);
            }
        }

        /**
         * Holds the add-relative row and the submit button bound at the last position.
         */
        class FooterHolder extends RecyclerView.ViewHolder {

            private LinearLayout addLayout;
            private TextView addTypeText;
            private Button submitButton;

            public FooterHolder(View view) {
                super(view);
                submitButton = (Button) view.findViewById(R.id.btn_go);
                addLayout = (LinearLayout) view.findViewById(R.id.ly_add);
                addTypeText = (TextView) view.findViewById(R.id.tv_add_type);
            }
        }
    }
}
