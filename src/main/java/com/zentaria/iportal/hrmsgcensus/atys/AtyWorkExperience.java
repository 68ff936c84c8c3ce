/*
 * Lets the current user review, edit and send back their list of work-experience entries.
 * createData fetches the list into hrmEmpGetExperienceInfo, and only a fetch reporting IsOK "1"
 * attaches WorkExperienceAdapter, which draws a header row, one row per entry and a footer with
 * add and submit actions; every edit is written straight into that shared model. Pickers and photo
 * capture leave the activity, so the target entry and photo slot are stored in positionFlag,
 * mImgIndex, mImgNum and the WORKEXPERIENCE_PATH fields before launching, and are read back in
 * onActivityResult and in the upload callback. subMitData serializes the whole model through
 * getValue and closes the screen when the server accepts it.
 */
package com.zentaria.iportal.hrmsgcensus.atys;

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
import com.zentaria.iportal.bean.HrmEmpGetExperienceInfo;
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
import com.zentaria.iportal.view.DatePickerDialog;
import com.zentaria.iportal.view.TakePhotoPopWindow;
import com.zentaria.iportalandroidspeed.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.WeakHashMap;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * Registered in the App activity list in onCreate and removed in onBackPressed. Each of its three
 * network calls goes through RestClient with a Func parameter naming the server operation, and
 * reports results to the user through toasts.
 */
public class AtyWorkExperience extends AtyBase {
    private TextView title;
    private RecyclerView rl_work_experience;
    private WorkExperienceAdapter adapter;
    private String userType;
    /**
     * Employee number and name are read once in initView and shown in the header row, where a null
     * is shown as an empty string; empNo also builds the header image URL.
     */
    private String empNo;
    private String empName;
    /**
     * Model shared by the adapter, the selectors, the photo upload and the submit path. It stays
     * null until a fetch reply is parsed, and the adapter is only created after the fetch reports
     * IsOK "1", because getItemCount and every bind dereference its list.
     */
    private HrmEmpGetExperienceInfo hrmEmpGetExperienceInfo;
    /**
     * Parsed reply of the last submit; it is only read inside the submit success callback.
     */
    private HrmEmpSubmitData hrmEmpSubmitData;
    /**
     * The single progress dialog, or null when none is tracked. showDialog skips creation while it
     * is non-null, so a second call made while a dialog is up shows nothing new and its message is
     * dropped.
     */
    private ProgressDialog pDialog;
    /**
     * Parsed reply of the latest image upload; its picture id becomes the entry's CheckPhotoPath
     * for the slot in mImgNum.
     */
    private HrmEmpUploadInfoImg hrmEmpUploadInfoImg;
    /**
     * Request code used for every AtyHRMSelect launch; onActivityResult tells the chosen field
     * apart by the result code, not by this value.
     */
    public static final int HRM_SELECT = 1;
    /**
     * Result code under which a staff-quantity choice comes back; the other selectable fields come
     * back under 24 and 111 to 114.
     */
    public static final int HRM_SELECT_SIZE = 25;
    /**
     * List index, not adapter position, of the entry whose selection screen is open. Each selector
     * click sets it before startActivityForResult so the reply is written into that entry.
     */
    private int positionFlag = 0;
    /**
     * List index of the entry whose photo slot was tapped last, -1 until the first tap. The upload
     * success callback writes the picture id into this entry.
     */
    private int mImgIndex = -1;
    /**
     * Target file for each of the five photo slots, rebuilt on every tap of that slot. The camera
     * writes into it; a gallery pick replaces it with the picked file's path, and a successful
     * upload copies it into the entry's ImgTem field for display.
     */
    private String WORKEXPERIENCE_PATH1 = null;
    private String WORKEXPERIENCE_PATH2 = null;
    private String WORKEXPERIENCE_PATH3 = null;
    private String WORKEXPERIENCE_PATH4 = null;
    private String WORKEXPERIENCE_PATH5 = null;
    /**
     * Prefix for camera files: a tap on slot 1 at 12345 ms gives cachePath +
     * "TempBrand/12345workexperience1.jpg", so each tap gets its own file.
     */
    private String cachePath = AppContants.AppDirs.CACHE_DIR;
    public static final String TEMPTAG = "TempBrand/";

    /**
     * Photo slot, 1 to 5, that the next camera result, gallery result or upload reply belongs to.
     * It is 0 until a slot is tapped, and then no slot branch matches.
     */
    private int mImgNum = 0;

    /**
     * initView must run before createData, because the fetch callback fills rl_work_experience,
     * which only initView looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_work_experience);
        app = App.getInstance();
        app.addActivity(this);
        initView();
        createData();
    }

    /**
     * Sets the fixed title and caches the identity shown in the header row. Only the back button
     * gets its listener here; every row widget gets its listener in the adapter.
     */
    private void initView() {
        title = findViewById(skin.support.R.id.title);
        title.setText("工作经历");
        rl_work_experience = findViewById(R.id.rl_work_experience);
        userType = AppPrefs.userType(this);
        empNo = App.getInstance().getUserId();
        empName = App.getInstance().getUserName();
        findViewById(R.id.btn_back).setOnClickListener(this);
    }

    /**
     * Fetches the entries once at start. Success with IsOK "1" builds the list; another IsOK
     * toasts the server message; a null parse, a failure or an error each toast server_error.
     * Every path hides the progress dialog first, and only the success path attaches an adapter,
     * so on any other outcome the list stays empty.
     */
    private void createData() {
        showDialog("努力加载中，请稍后");
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("EmpNo", App.getInstance().getUserId());
        params.put("Func", "HrmEmp-GetExperienceInfo");
        RestClient.builder()
                .params(params).success(new StringCallback() {
            @Override
            public void onSuccess(String response) {
                hideDialog();
                // The text from AppUtil.getResultField is parsed by fastjson into
                // HrmEmpGetExperienceInfo, replacing any earlier model object.
                hrmEmpGetExperienceInfo = JSON.parseObject(AppUtil.getResultField(response), HrmEmpGetExperienceInfo.class);
                if (hrmEmpGetExperienceInfo != null) {
                    if ("1".equals(hrmEmpGetExperienceInfo.getIsOK())) {
                        setDataToView();
                    } else {
                        ToastUtils.showToast(mContext, "" + hrmEmpGetExperienceInfo.getMsg());
                    }
                } else {
                    ToastUtils.showToast(mContext, mContext.getResources().getString(R.string.server_error));
                }
            }
        })
                .failure(new FailureCallback() {
                    @Override
                    public void onFailure() {
                        // Failure and error are handled the same way: the dialog is hidden and
                        // server_error is shown, with the error code and message ignored.
                        hideDialog();
                        ToastUtils.showToast(mContext, mContext.getResources().getString(R.string.server_error));
                    }
                }).error(new ErrorCallback() {
            @Override
            public void onError(int code, String msg) {
                hideDialog();
                ToastUtils.showToast(mContext, mContext.getResources().getString(R.string.server_error));
            }
        }).builder()
                .post();
    }

    /**
     * Builds a fresh vertical layout manager and adapter on each call. The adapter reads
     * hrmEmpGetExperienceInfo live, so later edits only need notify calls, not a rebuild.
     */
    private void setDataToView() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rl_work_experience.setLayoutManager(manager);
        adapter = new WorkExperienceAdapter();
        rl_work_experience.setAdapter(adapter);
    }

    /**
     * Only btn_back is routed here, and it goes through onBackPressed so the activity is also
     * removed from the App list.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                this.onBackPressed();
                break;
        }
    }

    /**
     * super runs first, then the activity is unregistered from App.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        app.removeActivity(this);
    }

    /**
     * Handles two kinds of return. The first switch covers camera and gallery results for the slot
     * in mImgNum; the second covers AtyHRMSelect choices and runs whatever the result code is,
     * since those choices come back under their own result codes rather than RESULT_OK.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Camera and gallery results are handled only when the user did not cancel.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // photo taken with the camera into the prepared path
                case 40:
                    // The camera has already written to the path prepared for the slot in mImgNum.
                    // The file is decoded, adjusted and re-encoded in place as JPEG at quality
                    // 100, then uploaded. Any exception here closes the file, skips the upload and
                    // says so in a toast.
                    if (mImgNum == 1) {
                        // mImgNum picks the prepared path the camera filled; for slot 3
                        // WORKEXPERIENCE_PATH3 is re-encoded and uploaded.
                        saveAndUpload(WORKEXPERIENCE_PATH1);
                    } else if (mImgNum == 2) {
                        saveAndUpload(WORKEXPERIENCE_PATH2);
                    } else if (mImgNum == 3) {
                        saveAndUpload(WORKEXPERIENCE_PATH3);
                    } else if (mImgNum == 4) {
                        saveAndUpload(WORKEXPERIENCE_PATH4);
                    } else if (mImgNum == 5) {
                        saveAndUpload(WORKEXPERIENCE_PATH5);
                    }
                    break;

                // image picked from the gallery
                case 41:
                    // handleResult receives the returned intent and getImagePath is then read;
                    // that path overwrites the slot's prepared camera path and is uploaded
                    // directly, skipping the decode and re-encode that camera photos get in
                    // saveAndUpload.
                    if (mImgNum == 1) {
                        ImagePicker.getInstance().handleResult(this, data);
                        WORKEXPERIENCE_PATH1 = ImagePicker.getInstance().getImagePath(this);
                        hrmEmpUploadInfoImg(WORKEXPERIENCE_PATH1);
                    } else if (mImgNum == 2) {
                        ImagePicker.getInstance().handleResult(this, data);
                        WORKEXPERIENCE_PATH2 = ImagePicker.getInstance().getImagePath(this);
                        hrmEmpUploadInfoImg(WORKEXPERIENCE_PATH2);
                    } else if (mImgNum == 3) {
                        ImagePicker.getInstance().handleResult(this, data);
                        WORKEXPERIENCE_PATH3 = ImagePicker.getInstance().getImagePath(this);
                        hrmEmpUploadInfoImg(WORKEXPERIENCE_PATH3);
                    } else if (mImgNum == 4) {
                        ImagePicker.getInstance().handleResult(this, data);
                        WORKEXPERIENCE_PATH4 = ImagePicker.getInstance().getImagePath(this);
                        hrmEmpUploadInfoImg(WORKEXPERIENCE_PATH4);
                    } else if (mImgNum == 5) {
                        ImagePicker.getInstance().handleResult(this, data);
                        WORKEXPERIENCE_PATH5 = ImagePicker.getInstance().getImagePath(this);
                        hrmEmpUploadInfoImg(WORKEXPERIENCE_PATH5);
                    }
                    break;
            }
        }

        switch (requestCode) {
            // For a selection reply, the result code decides which text and id pair of the entry
            // at positionFlag is overwritten with the chosen item's text and value.
            case HRM_SELECT:
                switch (resultCode) {
                    // Staff quantity. The refresh uses positionFlag + 1 because adapter position 0
                    // is the header, so entry 2 is redrawn at position 3.
                    case HRM_SELECT_SIZE:
                        HrmSelectItemBean hrmSelectItemBean = (HrmSelectItemBean) data.getSerializableExtra("ResultValue");
                        hrmEmpGetExperienceInfo.getList().get(positionFlag).setStaffQuantity(hrmSelectItemBean.getText());
                        hrmEmpGetExperienceInfo.getList().get(positionFlag).setStaffQuantityId(hrmSelectItemBean.getValue());
                        adapter.notifyItemChanged(positionFlag + 1);
                        break;
                    // Industry, stored as JobTrade text and JobTradeId.
                    case 24:
                        HrmSelectItemBean hrmSelectItemBean1 = (HrmSelectItemBean) data.getSerializableExtra("ResultValue");
                        hrmEmpGetExperienceInfo.getList().get(positionFlag).setJobTrade(hrmSelectItemBean1.getText());
                        hrmEmpGetExperienceInfo.getList().get(positionFlag).setJobTradeId(hrmSelectItemBean1.getValue());
                        adapter.notifyItemChanged(positionFlag + 1);
                        break;
                    // Company ability text and id.
                    case 111:
                        HrmSelectItemBean hrmSelectItemBean2 = (HrmSelectItemBean) data.getSerializableExtra("ResultValue");
                        hrmEmpGetExperienceInfo.getList().get(positionFlag).setCompanyAbility(hrmSelectItemBean2.getText());
                        hrmEmpGetExperienceInfo.getList().get(positionFlag).setCompanyAbilityId(hrmSelectItemBean2.getValue());
                        adapter.notifyItemChanged(positionFlag + 1);
                        break;
                    // Job position, which the row displays in its work-type field.
                    case 112:
                        HrmSelectItemBean hrmSelectItemBean3 = (HrmSelectItemBean) data.getSerializableExtra("ResultValue");
                        hrmEmpGetExperienceInfo.getList().get(positionFlag).setJobPosition(hrmSelectItemBean3.getText());
                        hrmEmpGetExperienceInfo.getList().get(positionFlag).setJobPositionId(hrmSelectItemBean3.getValue());
                        adapter.notifyItemChanged(positionFlag + 1);
                        break;
                    // Department name text and id.
                    case 113:
                        HrmSelectItemBean hrmSelectItemBean4 = (HrmSelectItemBean) data.getSerializableExtra("ResultValue");
                        hrmEmpGetExperienceInfo.getList().get(positionFlag).setDepartName(hrmSelectItemBean4.getText());
                        hrmEmpGetExperienceInfo.getList().get(positionFlag).setDepartNameId(hrmSelectItemBean4.getValue());
                        adapter.notifyItemChanged(positionFlag + 1);
                        break;
                    // Proof type text and id. Any result code not listed, a cancel included,
                    // leaves the model unchanged.
                    case 114:
                        HrmSelectItemBean hrmSelectItemBean5 = (HrmSelectItemBean) data.getSerializableExtra("ResultValue");
                        hrmEmpGetExperienceInfo.getList().get(positionFlag).setProveType(hrmSelectItemBean5.getText());
                        hrmEmpGetExperienceInfo.getList().get(positionFlag).setProveTypeId(hrmSelectItemBean5.getValue());
                        adapter.notifyItemChanged(positionFlag + 1);
                        break;
                }
                break;
        }

    }

    /**
     * Builds the Data field for submission by hand-writing one JSON-like object per entry,
     * separated by ';'. Two entries give "{...};{...}". Values are pasted between quotes as they
     * are, with quotes, backslashes and ";" in the company and city escaped, so a null getter
     * result becomes the text null. A null or empty list gives "".
     */
    private String getValue() {
        // Reads the live model, so text typed into the company and city boxes is included without
        // extra syncing: their text watchers write every change into the entry.
        String mData = "";
        if (hrmEmpGetExperienceInfo == null || hrmEmpGetExperienceInfo.getList() == null || hrmEmpGetExperienceInfo.getList().size() == 0) {
            return mData;
        }
        for (int i = 0; i < hrmEmpGetExperienceInfo.getList().size(); i++) {
            // Branching on the last index, instead of trimming afterwards, keeps a ';' from
            // following the final object; with a single entry only this branch runs.
            if (i == hrmEmpGetExperienceInfo.getList().size() - 1) {
                mData += "{\"id\":\"" + hrmEmpGetExperienceInfo.getList().get(i).getId() +
                        "\",\"serviceCompany\":\"" + jsonText(hrmEmpGetExperienceInfo.getList().get(i).getServiceCompany()) +
                        "\",\"jobStartDate\":\"" + hrmEmpGetExperienceInfo.getList().get(i).getJobStartDate() +
                        "\",\"jobEndDate\":\"" + hrmEmpGetExperienceInfo.getList().get(i).getJobEndDate() +
                        "\",\"jobTradeId\":\"" + hrmEmpGetExperienceInfo.getList().get(i).getJobTradeId() +
                        "\",\"staffQuantityId\":\"" + hrmEmpGetExperienceInfo.getList().get(i).getStaffQuantityId() +
                        "\",\"departNameId\":\"" + hrmEmpGetExperienceInfo.getList().get(i).getDepartNameId() +
                        "\",\"jobPositionId\":\"" + hrmEmpGetExperienceInfo.getList().get(i).getJobPositionId() +
                        "\",\"proveTypeId\":\"" + hrmEmpGetExperienceInfo.getList().get(i).getProveTypeId() +
                        "\",\"companyAbilityId\":\"" + hrmEmpGetExperienceInfo.getList().get(i).getCompanyAbilityId() +
                        "\",\"companyCity\":\"" + jsonText(hrmEmpGetExperienceInfo.getList().get(i).getCompanyCity()) +
                        "\",\"checkPhotoPath1\":\"" + hrmEmpGetExperienceInfo.getList().get(i).getCheckPhotoPath1() +
                        "\",\"checkPhotoPath2\":\"" + hrmEmpGetExperienceInfo.getList().get(i).getCheckPhotoPath2() +
                        "\",\"checkPhotoPath3\":\"" + hrmEmpGetExperienceInfo.getList().get(i).getCheckPhotoPath3() +
                        "\",\"checkPhotoPath4\":\"" + hrmEmpGetExperienceInfo.getList().get(i).getCheckPhotoPath4() +
                        "\",\"checkPhotoPath5\":\"" + hrmEmpGetExperienceInfo.getList().get(i).getCheckPhotoPath5() +
                        "\"}";
            } else {
                // Same keys in the same order as the last-entry branch; when a field is added it
                // has to be added in both branches, or entries will differ in the keys they send.
                mData += "{\"id\":\"" + hrmEmpGetExperienceInfo.getList().get(i).getId() +
                        "\",\"serviceCompany\":\"" + jsonText(hrmEmpGetExperienceInfo.getList().get(i).getServiceCompany()) +
                        "\",\"jobStartDate\":\"" + hrmEmpGetExperienceInfo.getList().get(i).getJobStartDate() +
                        "\",\"jobEndDate\":\"" + hrmEmpGetExperienceInfo.getList().get(i).getJobEndDate() +
                        "\",\"jobTradeId\":\"" + hrmEmpGetExperienceInfo.getList().get(i).getJobTradeId() +
                        "\",\"staffQuantityId\":\"" + hrmEmpGetExperienceInfo.getList().get(i).getStaffQuantityId() +
                        "\",\"departNameId\":\"" + hrmEmpGetExperienceInfo.getList().get(i).getDepartNameId() +
                        "\",\"jobPositionId\":\"" + hrmEmpGetExperienceInfo.getList().get(i).getJobPositionId() +
                        "\",\"proveTypeId\":\"" + hrmEmpGetExperienceInfo.getList().get(i).getProveTypeId() +
                        "\",\"companyAbilityId\":\"" + hrmEmpGetExperienceInfo.getList().get(i).getCompanyAbilityId() +
                        "\",\"companyCity\":\"" + jsonText(hrmEmpGetExperienceInfo.getList().get(i).getCompanyCity()) +
                        "\",\"checkPhotoPath1\":\"" + hrmEmpGetExperienceInfo.getList().get(i).getCheckPhotoPath1() +
                        "\",\"checkPhotoPath2\":\"" + hrmEmpGetExperienceInfo.getList().get(i).getCheckPhotoPath2() +
                        "\",\"checkPhotoPath3\":\"" + hrmEmpGetExperienceInfo.getList().get(i).getCheckPhotoPath3() +
                        "\",\"checkPhotoPath4\":\"" + hrmEmpGetExperienceInfo.getList().get(i).getCheckPhotoPath4() +
                        "\",\"checkPhotoPath5\":\"" + hrmEmpGetExperienceInfo.getList().get(i).getCheckPhotoPath5() +
                        "\"" + "};";
            }
        }
        return mData;
    }

    private static String jsonText(String value) {
        return value == null ? null : value.replace("\\", "\\\\").replace("\"", "\\\"").replace(";", "\\u003b");
    }

    /**
     * Sends every entry in one request, with DataType "experience" and the current user's EmpNo.
     * On IsOK "1" it toasts and finishes the activity; otherwise the screen stays open with the
     * entered data so the user can press submit again.
     */
    private void subMitData() {
        showDialog("资料提交中，请稍后");
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("EmpNo", App.getInstance().getUserId());
        params.put("Data", getValue());
        params.put("DataType", "experience");
        params.put("Func", "HrmEmp-SubmitData");
        RestClient.builder()
                .params(params).success(new StringCallback() {
            @Override
            public void onSuccess(String response) {
                hideDialog();
                // Parsed the same way as the fetch reply, from the text AppUtil.getResultField
                // returns.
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
                        // Failure and error hide the dialog and show server_error; the edited
                        // model is kept.
                        hideDialog();
                        ToastUtils.showToast(mContext, mContext.getResources().getString(R.string.server_error));
                    }
                }).error(new ErrorCallback() {
            @Override
            public void onError(int code, String msg) {
                hideDialog();
                ToastUtils.showToast(mContext, mContext.getResources().getString(R.string.server_error));
            }
        }).builder()
                .post();
    }

    /**
     * The dismiss listener clears pDialog as well, so a dialog closed by the user rather than by
     * hideDialog still lets the next showDialog create a new one.
     */
    private void showDialog(String msg) {
        if (pDialog == null) {
            pDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
            pDialog.setMessage(msg);
            pDialog.show();
            pDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {
                    pDialog = null;

                }
            });
        }
    }

    /**
     * Dismisses only a dialog that is still showing; the listener set in showDialog also nulls the
     * field on dismiss.
     */
    private void hideDialog() {
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
            pDialog = null;
        }
    }

    /**
     * 从底部弹出PopWindow
     */
    private void showPopViewFromBottom(final String photoPATH) {
        // Shows the camera or gallery chooser anchored at the bottom of ll_hrm. photoPATH is used
        // only by the camera branch; for a gallery pick ImagePicker supplies the path, which
        // onActivityResult reads.
        TakePhotoPopWindow menuWindow = new TakePhotoPopWindow(
                AtyWorkExperience.this);
        // 显示窗口
        menuWindow.showAtLocation(AtyWorkExperience.this
                        .findViewById(R.id.ll_hrm),
                Gravity.BOTTOM, 0, 0); // 设置layout在PopupWindow中显示的位置

        menuWindow
                .setPhotoChoiceListener(new TakePhotoPopWindow.PhotoChoiceListener() {

                    @Override
                    public void onTakePicture() {
                        // From Android M on, permissions are requested at run time, so the capture
                        // starts only in the granted callback; older versions grant them at
                        // install time and capture starts at once. The request codes 4 here and 7
                        // for picking are passed to PermissionHelper as they are.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            PermissionHelper.requestPermission(AtyWorkExperience.this, 4, new PermissionHelper.PermissionCallback() {
                                @Override
                                public void onPermissionGranted(int requestCode) {
                                    ImagePicker.getInstance().startCapture(AtyWorkExperience.this, photoPATH, false);

                                }
                            });

                        } else {
                            ImagePicker.getInstance().startCapture(AtyWorkExperience.this, photoPATH, false);
                        }
                    }

                    @Override
                    public void onPickPicture() {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            PermissionHelper.requestPermission(AtyWorkExperience.this, 7, new PermissionHelper.PermissionCallback() {
                                @Override
                                public void onPermissionGranted(int requestCode) {
                                    ImagePicker.getInstance().startPick(AtyWorkExperience.this, false);

                                }
                            });
                        } else {
                            ImagePicker.getInstance().startPick(AtyWorkExperience.this, false);
                        }
                    }
                });
    }

    /**
     * Decodes and adjusts the camera photo at path, writes it back there as JPEG at quality 100
     * and uploads it. If writing throws, the file is closed, no upload starts and a toast says so.
     */
    private void saveAndUpload(String path) {
        // BitmapUtils.adjustBitmap receives both the decoded bitmap and its path, and its result
        // is what gets written back over the file.
        Bitmap bp = BitmapFactory.decodeFile(path);
        bp = BitmapUtils.adjustBitmap(bp, path);
        try {
            File bn = new File(path);

            // The inner finally closes the stream even if compress or flush throws, and the outer
            // catch then reports the failure, so an upload only starts after the file was fully
            // written and closed.
            FileOutputStream fout = new FileOutputStream(bn);
            try {
                bp.compress(Bitmap.CompressFormat.JPEG, 100, fout);
                fout.flush();
            } finally {
                fout.close();
            }
            hrmEmpUploadInfoImg(path);
        } catch (Exception ex) {
            ex.printStackTrace();
            ToastUtils.showToast(mContext, "图片上传失败");
        }
    }

    /**
     * Compresses the file with Luban, decodes the compressed copy into a Bitmap and posts it on a
     * new thread with EmpNo, SftpType and Func. Luban's onError toasts and hides the dialog;
     * RestClient failure and error hide it and show server_error.
     */
    private void hrmEmpUploadInfoImg(String path) {
        showDialog("图片上传中，请稍后");
        File file = new File(path);
        Luban.with(this)
                .load(file)
                .b(100)
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(File file) {
                        // The bitmap is decoded before the thread starts and captured as final for
                        // the Runnable, which hands it to RestClient.bitmap.
                        final Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());

                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // An exception while building or posting the request is only
                                // printed.
                                try {
                                    WeakHashMap<String, Object> params = new WeakHashMap<>();
                                    params.put("EmpNo", App.getInstance().getUserId());
                                    params.put("SftpType", "EampOrg");
                                    params.put("Func", "HrmEmp-UploadInfoImg");
                                    RestClient.builder()
                                            .params(params).bitmap(bitmap).success(new StringCallback() {
                                        @Override
                                        public void onSuccess(String response) {
                                            // mImgNum and mImgIndex are read when the reply
                                            // arrives, not when the upload started. The picture id
                                            // goes into CheckPhotoPathN, which getValue submits,
                                            // and the slot's file path into ImgTemN, which
                                            // onBindViewHolder prefers when drawing that slot.
                                            hideDialog();
                                            hrmEmpUploadInfoImg = JSON.parseObject(AppUtil.getResultField(response), HrmEmpUploadInfoImg.class);
                                            if (hrmEmpUploadInfoImg != null) {
                                                if ("1".equals(hrmEmpUploadInfoImg.getIsOK())) {
                                                    // Example: mImgIndex 0 and mImgNum 1 set
                                                    // CheckPhotoPath1 and ImgTem1 of entry 0 and redraw
                                                    // adapter position 1.
                                                    if (mImgNum == 1) {
                                                        hrmEmpGetExperienceInfo.getList().get(mImgIndex).setCheckPhotoPath1(hrmEmpUploadInfoImg.getPicId());
                                                        hrmEmpGetExperienceInfo.getList().get(mImgIndex).setImgTem1(WORKEXPERIENCE_PATH1);
                                                        adapter.notifyItemChanged(mImgIndex + 1);
                                                    } else if (mImgNum == 2) {
                                                        hrmEmpGetExperienceInfo.getList().get(mImgIndex).setCheckPhotoPath2(hrmEmpUploadInfoImg.getPicId());
                                                        hrmEmpGetExperienceInfo.getList().get(mImgIndex).setImgTem2(WORKEXPERIENCE_PATH2);
                                                        adapter.notifyItemChanged(mImgIndex + 1);
                                                    } else if (mImgNum == 3) {
                                                        hrmEmpGetExperienceInfo.getList().get(mImgIndex).setCheckPhotoPath3(hrmEmpUploadInfoImg.getPicId());
                                                        hrmEmpGetExperienceInfo.getList().get(mImgIndex).setImgTem3(WORKEXPERIENCE_PATH3);
                                                        adapter.notifyItemChanged(mImgIndex + 1);
                                                    } else if (mImgNum == 4) {
                                                        hrmEmpGetExperienceInfo.getList().get(mImgIndex).setCheckPhotoPath4(hrmEmpUploadInfoImg.getPicId());
                                                        hrmEmpGetExperienceInfo.getList().get(mImgIndex).setImgTem4(WORKEXPERIENCE_PATH4);
                                                        adapter.notifyItemChanged(mImgIndex + 1);
                                                    } else if (mImgNum == 5) {
                                                        hrmEmpGetExperienceInfo.getList().get(mImgIndex).setCheckPhotoPath5(hrmEmpUploadInfoImg.getPicId());
                                                        hrmEmpGetExperienceInfo.getList().get(mImgIndex).setImgTem5(WORKEXPERIENCE_PATH5);
                                                        adapter.notifyItemChanged(mImgIndex + 1);
                                                    }
                                                } else {
                                                    // IsOK other than "1": the server message is toasted
                                                    // and the entry keeps its earlier photo fields.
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
                                            }).error(new ErrorCallback() {
                                        @Override
                                        public void onError(int code, String msg) {
                                            hideDialog();
                                            ToastUtils.showToast(mContext, mContext.getResources().getString(R.string.server_error));
                                        }
                                    }).builder()
                                            .post();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }).start();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // The toast uses the App instance as its context; the dialog is then
                        // hidden so the screen is usable again.
                        Toast.makeText(app, "图片上传失败", Toast.LENGTH_SHORT).show();
                        hideDialog();
                    }
                })
                .launch();
    }

    /**
     * Rows are laid out as the header at 0, entries at 1 to n and the footer at n + 1, so with 3
     * entries the count is 5 and the footer is at position 4. An entry's list index is its
     * position minus headerCount.
     */
    class WorkExperienceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private static final int VIEW_TYPE_HEADER = 0;
        private static final int VIEW_TYPE_ITEM = 1;
        private static final int VIEW_TYPE_FOOTER = 2;
        /**
         * Both counts are fixed at 1. Several lookups in onBindViewHolder and in the delete and
         * photo handlers use position - 1 directly, which equals position - headerCount only while
         * headerCount is 1.
         */
        private int headerCount = 1;
        private int footerCount = 1;

        /**
         * Inflates one of three layouts by view type; a type outside the three returns null.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder = null;
            if (viewType == VIEW_TYPE_HEADER) {
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.hrm_emp_header, parent, false);
                holder = new HeaderViewHolder(itemView);
            } else if (viewType == VIEW_TYPE_ITEM) {
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_work_experience, parent, false);
                holder = new ItemViewHolder(itemView);
            } else if (viewType == VIEW_TYPE_FOOTER) {
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.hrm_emp_footer, parent, false);
                holder = new AddFooterViewHolder(itemView);
            }
            return holder;
        }

        /**
         * Every listener created here captures the final position, so it acts on the entry bound
         * at that moment. Changes to the list's length call notifyDataSetChanged so all rows
         * rebind and capture fresh positions.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            // Header row: fixed title, name, employee number and a head image whose URL
            // ResultParser builds from empNo. Entry rows below prefix values with "", so a null
            // field is shown as the text null.
            if (holder instanceof HeaderViewHolder) {
                ((HeaderViewHolder) holder).titleText.setText("工作经历验证");
                ((HeaderViewHolder) holder).nameText.setText(empName == null ? "" : empName);
                ((HeaderViewHolder) holder).empNoText.setText(empNo == null ? "" : empNo);
                final String headImageUrl = new ResultParser().downloadFactoryImagePath(empNo);
                Glide.with(AtyWorkExperience.this).load(headImageUrl).into(((HeaderViewHolder) holder).headImage);
            } else if (holder instanceof ItemViewHolder) {
                ((ItemViewHolder) holder).jobStartDateText.setText("" + hrmEmpGetExperienceInfo.getList().get(position - headerCount).getJobStartDate());
                ((ItemViewHolder) holder).jobEndDateText.setText("" + hrmEmpGetExperienceInfo.getList().get(position - headerCount).getJobEndDate());
                ((ItemViewHolder) holder).companyAbilityText.setText("" + hrmEmpGetExperienceInfo.getList().get(position - headerCount).getCompanyAbility());
                ((ItemViewHolder) holder).jobTradeText.setText("" + hrmEmpGetExperienceInfo.getList().get(position - headerCount).getJobTrade());
                ((ItemViewHolder) holder).staffQuantityText.setText("" + hrmEmpGetExperienceInfo.getList().get(position - headerCount).getStaffQuantity());
                ((ItemViewHolder) holder).verificationTypeText.setText("" + hrmEmpGetExperienceInfo.getList().get(position - headerCount).getStatus());
                ((ItemViewHolder) holder).verificationTypeText.setTextColor(Color.parseColor(hrmEmpGetExperienceInfo.getList().get(position - headerCount).getStatusColor() == null ? "#000000" : ("".equals(hrmEmpGetExperienceInfo.getList().get(position - headerCount).getStatusColor()) ? "#000000" : hrmEmpGetExperienceInfo.getList().get(position - headerCount).getStatusColor())));

                // Status text colour comes from StatusColor through Color.parseColor, falling back
                // to #000000 when it is null or empty. An empty FailReason hides the review block
                // and clears its text, which matters because holders are reused; otherwise the
                // reason is shown in the same colour.
                if (TextUtils.isEmpty(hrmEmpGetExperienceInfo.getList().get(position - headerCount).getFailReason())) {
                    ((ItemViewHolder) holder).reviewCommentsLayout.setVisibility(View.GONE);
                    ((ItemViewHolder) holder).reviewCommentsText.setText("");
                } else {
                    ((ItemViewHolder) holder).reviewCommentsLayout.setVisibility(View.VISIBLE);
                    ((ItemViewHolder) holder).reviewCommentsText.setText(hrmEmpGetExperienceInfo.getList().get(position - headerCount).getFailReason());
                    ((ItemViewHolder) holder).reviewCommentsText.setTextColor(Color.parseColor(hrmEmpGetExperienceInfo.getList().get(position - headerCount).getStatusColor() == null ? "#000000" : ("".equals(hrmEmpGetExperienceInfo.getList().get(position - headerCount).getStatusColor()) ? "#000000" : hrmEmpGetExperienceInfo.getList().get(position - headerCount).getStatusColor())));
                }
                ((ItemViewHolder) holder).workTypeText.setText("" + hrmEmpGetExperienceInfo.getList().get(position - headerCount).getJobPosition());
                ((ItemViewHolder) holder).departNameText.setText("" + hrmEmpGetExperienceInfo.getList().get(position - headerCount).getDepartName());
                ((ItemViewHolder) holder).proveTypeText.setText("" + hrmEmpGetExperienceInfo.getList().get(position - headerCount).getProveType());
                ((ItemViewHolder) holder).indexText.setText("经历" + position);

                // indexText counts from 1 because the header takes position 0. The last entry
                // swaps the full bottom line for the short one; both visibilities are set on every
                // bind, so a reused holder keeps no stale line.
                if ((position - headerCount) == hrmEmpGetExperienceInfo.getList().size() - 1) {
                    ((ItemViewHolder) holder).lineBottom.setVisibility(View.GONE);
                    ((ItemViewHolder) holder).lineLittleBottom.setVisibility(View.VISIBLE);
                } else {
                    ((ItemViewHolder) holder).lineBottom.setVisibility(View.VISIBLE);
                    ((ItemViewHolder) holder).lineLittleBottom.setVisibility(View.GONE);
                }

                ((ItemViewHolder) holder).staffQuantityLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // positionFlag has to be set before the selection screen opens, since
                        // onActivityResult uses it to choose the entry and the row to refresh. The
                        // current id goes as Value, and TYPEID and TITLE are passed to
                        // AtyHRMSelect as they are.
                        positionFlag = position - headerCount;
                        Intent intent = new Intent(AtyWorkExperience.this, AtyHRMSelect.class);
                        intent.putExtra("TYPEID", "19");
                        intent.putExtra("Value", hrmEmpGetExperienceInfo.getList().get(position - headerCount).getStaffQuantityId());
                        intent.putExtra("TITLE", "公司规模");
                        AtyWorkExperience.this.startActivityForResult(intent, HRM_SELECT);
                    }
                });

                ((ItemViewHolder) holder).jobStartDateLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The chosen date is written as year/month/day joined by '/', without zero
                        // padding, so month 3 and day 7 end in /3/7. Both the text view and the
                        // model are set, then the row is rebound from the model.
                        DatePickerDialog datePickerDialog = new DatePickerDialog(AtyWorkExperience.this);
                        datePickerDialog.setOnDateSelectedListener(new DatePickerDialog.DateSelectedListener() {
                            @Override
                            public void onDateSelected(int year, int month, int day) {
                                StringBuilder showTimes = new StringBuilder();
                                showTimes.append(Integer.toString(year)).append("/");
                                showTimes.append(Integer.toString(month)).append("/");
                                showTimes.append(Integer.toString(day));
                                ((ItemViewHolder) holder).jobStartDateText.setText(showTimes.toString());
                                hrmEmpGetExperienceInfo.getList().get(position - headerCount).setJobStartDate(showTimes.toString());
                                adapter.notifyItemChanged(position);
                            }
                        });
                        datePickerDialog.show();
                    }
                });

                ((ItemViewHolder) holder).jobEndDateLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Same flow as the start date, stored in JobEndDate.
                        DatePickerDialog datePickerDialog = new DatePickerDialog(AtyWorkExperience.this);
                        datePickerDialog.setOnDateSelectedListener(new DatePickerDialog.DateSelectedListener() {
                            @Override
                            public void onDateSelected(int year, int month, int day) {
                                StringBuilder showTimes = new StringBuilder();
                                showTimes.append(Integer.toString(year)).append("/");
                                showTimes.append(Integer.toString(month)).append("/");
                                showTimes.append(Integer.toString(day));
                                ((ItemViewHolder) holder).jobEndDateText.setText(showTimes.toString());
                                hrmEmpGetExperienceInfo.getList().get(position - headerCount).setJobEndDate(showTimes.toString());
                                adapter.notifyItemChanged(position);
                            }
                        });
                        datePickerDialog.show();
                    }
                });

                ((ItemViewHolder) holder).jobTradeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Industry selector; like the other selectors it sets positionFlag first
                        // and passes the entry's current JobTradeId as Value.
                        positionFlag = position - headerCount;
                        Intent intent = new Intent(AtyWorkExperience.this, AtyHRMSelect.class);
                        intent.putExtra("TYPEID", "18");
                        intent.putExtra("Value", hrmEmpGetExperienceInfo.getList().get(position - headerCount).getJobTradeId());
                        intent.putExtra("TITLE", "行业");
                        AtyWorkExperience.this.startActivityForResult(intent, HRM_SELECT);
                    }
                });

                ((ItemViewHolder) holder).companyAbilityLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Company-ability selector, passing the current CompanyAbilityId.
                        positionFlag = position - headerCount;
                        Intent intent = new Intent(AtyWorkExperience.this, AtyHRMSelect.class);
                        intent.putExtra("TYPEID", "21");
                        intent.putExtra("Value", hrmEmpGetExperienceInfo.getList().get(position - headerCount).getCompanyAbilityId());
                        intent.putExtra("TITLE", "公司性质");
                        AtyWorkExperience.this.startActivityForResult(intent, HRM_SELECT);
                    }
                });

                ((ItemViewHolder) holder).workTypeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Position selector; the choice is shown in workTypeText.
                        positionFlag = position - headerCount;
                        Intent intent = new Intent(AtyWorkExperience.this, AtyHRMSelect.class);
                        intent.putExtra("TYPEID", "22");
                        intent.putExtra("Value", hrmEmpGetExperienceInfo.getList().get(position - headerCount).getJobPositionId());
                        intent.putExtra("TITLE", "工作岗位");
                        AtyWorkExperience.this.startActivityForResult(intent, HRM_SELECT);
                    }
                });

                ((ItemViewHolder) holder).departNameLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Department selector, passing the current DepartNameId.
                        positionFlag = position - headerCount;
                        Intent intent = new Intent(AtyWorkExperience.this, AtyHRMSelect.class);
                        intent.putExtra("TYPEID", "23");
                        intent.putExtra("Value", hrmEmpGetExperienceInfo.getList().get(position - headerCount).getDepartNameId());
                        intent.putExtra("TITLE", "工作执掌");
                        AtyWorkExperience.this.startActivityForResult(intent, HRM_SELECT);
                    }
                });

                ((ItemViewHolder) holder).proveTypeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Proof-type selector, passing the current ProveTypeId.
                        positionFlag = position - headerCount;
                        Intent intent = new Intent(AtyWorkExperience.this, AtyHRMSelect.class);
                        intent.putExtra("TYPEID", "24");
                        intent.putExtra("Value", hrmEmpGetExperienceInfo.getList().get(position - headerCount).getProveTypeId());
                        intent.putExtra("TITLE", "证明数据类型");
                        AtyWorkExperience.this.startActivityForResult(intent, HRM_SELECT);
                    }
                });

                ((ItemViewHolder) holder).img01.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // img01 asks for confirmation before deleting. The positive button removes
                        // list index position - 1 and rebinds every row, which renumbers the entry
                        // labels; the negative button only closes the dialog.
                        AlertDialog.Builder builder = new AlertDialog.Builder(AtyWorkExperience.this);
                        builder.setTitle("提示");
                        builder.setMessage("确认要删除吗？");
                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                hrmEmpGetExperienceInfo.getList().remove(position - 1);
                                adapter.notifyDataSetChanged();
                            }
                        });
                        builder.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                            }
                        });
                        builder.show();
                    }
                });


                // The watcher from the previous bind is kept in the view's tag and removed before
                // setText, so filling in this entry's text does not fire it. Without this, a
                // holder reused from entry 0 for entry 2 would copy entry 2's company into entry
                // 0.
                if (((ItemViewHolder) holder).serviceCompanyEdit.getTag() instanceof TextWatcher) {
                    ((ItemViewHolder) holder).serviceCompanyEdit.removeTextChangedListener((TextWatcher) ((ItemViewHolder) holder).serviceCompanyEdit.getTag());
                }
                ((ItemViewHolder) holder).serviceCompanyEdit.setText("" + hrmEmpGetExperienceInfo.getList().get(position - headerCount).getServiceCompany());
                TextWatcher serviceCompanyWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    // Trimmed text is stored, and an emptied box stores "" rather than null, so
                    // getValue then sends an empty value.
                    @Override
                    public void afterTextChanged(Editable editable) {
                        if (!TextUtils.isEmpty(editable)) {
                            hrmEmpGetExperienceInfo.getList().get(position - headerCount).setServiceCompany(editable.toString().trim());
                        } else {
                            hrmEmpGetExperienceInfo.getList().get(position - headerCount).setServiceCompany("");
                        }
                    }
                };
                ((ItemViewHolder) holder).serviceCompanyEdit.addTextChangedListener(serviceCompanyWatcher);
                ((ItemViewHolder) holder).serviceCompanyEdit.setTag(serviceCompanyWatcher);


                // Same tag-held watcher swap for the company city box.
                if (((ItemViewHolder) holder).companyCityEdit.getTag() instanceof TextWatcher) {
                    ((ItemViewHolder) holder).companyCityEdit.removeTextChangedListener((TextWatcher) ((ItemViewHolder) holder).companyCityEdit.getTag());
                }
                ((ItemViewHolder) holder).companyCityEdit.setText("" + hrmEmpGetExperienceInfo.getList().get(position - headerCount).getCompanyCity());
                TextWatcher cityWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        // Same trim and empty-string rule as the company box.
                        if (!TextUtils.isEmpty(editable)) {
                            hrmEmpGetExperienceInfo.getList().get(position - headerCount).setCompanyCity(editable.toString().trim());
                        } else {
                            hrmEmpGetExperienceInfo.getList().get(position - headerCount).setCompanyCity("");
                        }
                    }
                };
                ((ItemViewHolder) holder).companyCityEdit.addTextChangedListener(cityWatcher);
                ((ItemViewHolder) holder).companyCityEdit.setTag(cityWatcher);

                ((ItemViewHolder) holder).photo2View.setVisibility(View.INVISIBLE);
                ((ItemViewHolder) holder).photo3View.setVisibility(View.INVISIBLE);
                ((ItemViewHolder) holder).photo4View.setVisibility(View.INVISIBLE);
                ((ItemViewHolder) holder).secondImagesLayout.setVisibility(View.GONE);
                // Slots 2 to 4 start hidden and the second image row gone, and each is revealed
                // when the slot before it holds a local image, so slots are filled in order. Since
                // !"".equals(null) is true, a null ImgTem also counts as holding one.
                if (!"".equals(hrmEmpGetExperienceInfo.getList().get(position - 1).getImgTem1())) {
                    ((ItemViewHolder) holder).photo2View.setVisibility(View.VISIBLE);
                }

                if (!"".equals(hrmEmpGetExperienceInfo.getList().get(position - 1).getImgTem2())) {
                    ((ItemViewHolder) holder).photo3View.setVisibility(View.VISIBLE);
                }

                if (!"".equals(hrmEmpGetExperienceInfo.getList().get(position - 1).getImgTem3())) {
                    ((ItemViewHolder) holder).photo4View.setVisibility(View.VISIBLE);
                }

                if (!"".equals(hrmEmpGetExperienceInfo.getList().get(position - 1).getImgTem4())) {
                    ((ItemViewHolder) holder).secondImagesLayout.setVisibility(View.VISIBLE);
                }


                // A slot with an empty server path first gets the add_gray drawable, which the
                // local-image or server-image branches below may then replace.
                if ("".equals(hrmEmpGetExperienceInfo.getList().get(position - 1).getCheckPhotoPath1Show())) {
                    ((ItemViewHolder) holder).photo1View.setImageResource(R.drawable.add_gray);
                }

                if ("".equals(hrmEmpGetExperienceInfo.getList().get(position - 1).getCheckPhotoPath2Show())) {
                    ((ItemViewHolder) holder).photo2View.setImageResource(R.drawable.add_gray);
                }

                if ("".equals(hrmEmpGetExperienceInfo.getList().get(position - 1).getCheckPhotoPath3Show())) {
                    ((ItemViewHolder) holder).photo3View.setImageResource(R.drawable.add_gray);
                }

                if ("".equals(hrmEmpGetExperienceInfo.getList().get(position - 1).getCheckPhotoPath4Show())) {
                    ((ItemViewHolder) holder).photo4View.setImageResource(R.drawable.add_gray);
                }

                if ("".equals(hrmEmpGetExperienceInfo.getList().get(position - 1).getCheckPhotoPath5Show())) {
                    ((ItemViewHolder) holder).photo5View.setImageResource(R.drawable.add_gray);
                }

                // For each slot a local file in ImgTem wins over the server URL in
                // CheckPhotoPathNShow. The local file is decoded synchronously; the URL goes
                // through Glide with zwtb as both placeholder and error image.
                if (!"".equals(hrmEmpGetExperienceInfo.getList().get(position - 1).getImgTem1())) {
                    ((ItemViewHolder) holder).photo1View.setImageBitmap(BitmapFactory.decodeFile(hrmEmpGetExperienceInfo.getList().get(position - 1).getImgTem1()));
                } else if (!"".equals(hrmEmpGetExperienceInfo.getList().get(position - 1).getCheckPhotoPath1Show())) {
                    Glide
                            .with(AtyWorkExperience.this)
                            .load(hrmEmpGetExperienceInfo.getList().get(position - 1).getCheckPhotoPath1Show())
                            .apply(new RequestOptions().placeholder(R.drawable.zwtb))
                            .apply(new RequestOptions().error(R.drawable.zwtb))
                            .into(((ItemViewHolder) holder).photo1View);
                    ((ItemViewHolder) holder).photo1View.setVisibility(View.VISIBLE);
                    ((ItemViewHolder) holder).photo2View.setVisibility(View.VISIBLE);
                    // Showing a server photo also reveals the next slot and gives it the add_gray
                    // drawable when it has no server photo, so the next upload target is visible.
                    if ("".equals(hrmEmpGetExperienceInfo.getList().get(position - 1).getCheckPhotoPath2Show())) {
                        ((ItemViewHolder) holder).photo2View.setImageResource(R.drawable.add_gray);
                    }
                }

                // Slot 2 follows the same rule and reveals slot 3.
                if (!"".equals(hrmEmpGetExperienceInfo.getList().get(position - 1).getImgTem2())) {
                    ((ItemViewHolder) holder).photo2View.setImageBitmap(BitmapFactory.decodeFile(hrmEmpGetExperienceInfo.getList().get(position - 1).getImgTem2()));
                } else if (!"".equals(hrmEmpGetExperienceInfo.getList().get(position - 1).getCheckPhotoPath2Show())) {
                    Glide
                            .with(AtyWorkExperience.this)
                            .load(hrmEmpGetExperienceInfo.getList().get(position - 1).getCheckPhotoPath2Show())
                            .apply(new RequestOptions().placeholder(R.drawable.zwtb))
                            .apply(new RequestOptions().error(R.drawable.zwtb))
                            .into(((ItemViewHolder) holder).photo2View);
                    ((ItemViewHolder) holder).photo2View.setVisibility(View.VISIBLE);
                    ((ItemViewHolder) holder).photo3View.setVisibility(View.VISIBLE);
                    if ("".equals(hrmEmpGetExperienceInfo.getList().get(position - 1).getCheckPhotoPath3Show())) {
                        ((ItemViewHolder) holder).photo3View.setImageResource(R.drawable.add_gray);
                    }
                }

                // Slot 3 follows the same rule and reveals slot 4.
                if (!"".equals(hrmEmpGetExperienceInfo.getList().get(position - 1).getImgTem3())) {
                    ((ItemViewHolder) holder).photo3View.setImageBitmap(BitmapFactory.decodeFile(hrmEmpGetExperienceInfo.getList().get(position - 1).getImgTem3()));
                } else if (!"".equals(hrmEmpGetExperienceInfo.getList().get(position - 1).getCheckPhotoPath3Show())) {
                    Glide
                            .with(AtyWorkExperience.this)
                            .load(hrmEmpGetExperienceInfo.getList().get(position - 1).getCheckPhotoPath3Show())
                            .apply(new RequestOptions().placeholder(R.drawable.zwtb))
                            .apply(new RequestOptions().error(R.drawable.zwtb))
                            .into(((ItemViewHolder) holder).photo3View);
                    ((ItemViewHolder) holder).photo3View.setVisibility(View.VISIBLE);
                    ((ItemViewHolder) holder).photo4View.setVisibility(View.VISIBLE);
                    if ("".equals(hrmEmpGetExperienceInfo.getList().get(position - 1).getCheckPhotoPath4Show())) {
                        ((ItemViewHolder) holder).photo4View.setImageResource(R.drawable.add_gray);
                    }
                }

                // Slot 4; a server photo here shows the second image row, which holds slot 5.
                if (!"".equals(hrmEmpGetExperienceInfo.getList().get(position - 1).getImgTem4())) {
                    ((ItemViewHolder) holder).photo4View.setImageBitmap(BitmapFactory.decodeFile(hrmEmpGetExperienceInfo.getList().get(position - 1).getImgTem4()));
                } else if (!"".equals(hrmEmpGetExperienceInfo.getList().get(position - 1).getCheckPhotoPath4Show())) {
                    Glide
                            .with(AtyWorkExperience.this)
                            .load(hrmEmpGetExperienceInfo.getList().get(position - 1).getCheckPhotoPath4Show())
                            .apply(new RequestOptions().placeholder(R.drawable.zwtb))
                            .apply(new RequestOptions().error(R.drawable.zwtb))
                            .into(((ItemViewHolder) holder).photo4View);
                    ((ItemViewHolder) holder).photo4View.setVisibility(View.VISIBLE);
                    ((ItemViewHolder) holder).secondImagesLayout.setVisibility(View.VISIBLE);
                    if (!"".equals(hrmEmpGetExperienceInfo.getList().get(position - 1).getCheckPhotoPath5Show())) {
                        ((ItemViewHolder) holder).photo5View.setImageResource(R.drawable.add_gray);
                    }
                }

                // Slot 5 has no next slot, so a server photo here only makes sure the second row
                // is visible.
                if (!"".equals(hrmEmpGetExperienceInfo.getList().get(position - 1).getImgTem5())) {
                    ((ItemViewHolder) holder).photo5View.setImageBitmap(BitmapFactory.decodeFile(hrmEmpGetExperienceInfo.getList().get(position - 1).getImgTem5()));
                } else if (!"".equals(hrmEmpGetExperienceInfo.getList().get(position - 1).getCheckPhotoPath5Show())) {
                    Glide
                            .with(AtyWorkExperience.this)
                            .load(hrmEmpGetExperienceInfo.getList().get(position - 1).getCheckPhotoPath5Show())
                            .apply(new RequestOptions().placeholder(R.drawable.zwtb))
                            .apply(new RequestOptions().error(R.drawable.zwtb))
                            .into(((ItemViewHolder) holder).photo5View);
                    ((ItemViewHolder) holder).secondImagesLayout.setVisibility(View.VISIBLE);
                }

                ((ItemViewHolder) holder).photo1View.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping a slot records the slot number, the entry's list index and a
                        // fresh timestamped path before opening the chooser, because
                        // onActivityResult and the upload callback read these fields instead of
                        // receiving them.
                        mImgNum = 1;
                        mImgIndex = position - 1;
                        WORKEXPERIENCE_PATH1 = cachePath + TEMPTAG + System.currentTimeMillis()
                                + "workexperience1.jpg";
                        showPopViewFromBottom(WORKEXPERIENCE_PATH1);
                    }
                });

                ((ItemViewHolder) holder).photo2View.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Slot 2 records the same three values, using WORKEXPERIENCE_PATH2.
                        mImgNum = 2;
                        mImgIndex = position - 1;
                        WORKEXPERIENCE_PATH2 = cachePath + TEMPTAG + System.currentTimeMillis()
                                + "workexperience2.jpg";
                        showPopViewFromBottom(WORKEXPERIENCE_PATH2);
                    }
                });

                ((ItemViewHolder) holder).photo3View.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mImgNum = 3;
                        mImgIndex = position - 1;
                        WORKEXPERIENCE_PATH3 = cachePath + TEMPTAG + System.currentTimeMillis()
                                + "workexperience3.jpg";
                        showPopViewFromBottom(WORKEXPERIENCE_PATH3);
                    }
                });

                ((ItemViewHolder) holder).photo4View.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mImgNum = 4;
                        mImgIndex = position - 1;
                        WORKEXPERIENCE_PATH4 = cachePath + TEMPTAG + System.currentTimeMillis()
                                + "workexperience4.jpg";
                        showPopViewFromBottom(WORKEXPERIENCE_PATH4);
                    }
                });

                ((ItemViewHolder) holder).photo5View.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Slot 5 sits in the second image row and uses WORKEXPERIENCE_PATH5.
                        mImgNum = 5;
                        mImgIndex = position - 1;
                        WORKEXPERIENCE_PATH5 = cachePath + TEMPTAG + System.currentTimeMillis()
                                + "workexperience5.jpg";
                        showPopViewFromBottom(WORKEXPERIENCE_PATH5);
                    }
                });


                // This block must follow the setOnClickListener calls above, because setting a
                // listener makes a view clickable again. IsEditable "1" makes the selectors,
                // delete icon and photo slots clickable and both text boxes focusable; "0" turns
                // all of them off; any other value changes none, so a reused holder keeps the
                // state of its previous bind.
                if ("1".equals(hrmEmpGetExperienceInfo.getList().get(position - 1).getIsEditable())) {
                    ((ItemViewHolder) holder).staffQuantityLayout.setClickable(true);
                    ((ItemViewHolder) holder).jobStartDateLayout.setClickable(true);
                    ((ItemViewHolder) holder).jobEndDateLayout.setClickable(true);
                    ((ItemViewHolder) holder).jobTradeLayout.setClickable(true);
                    ((ItemViewHolder) holder).companyAbilityLayout.setClickable(true);
                    ((ItemViewHolder) holder).workTypeLayout.setClickable(true);
                    ((ItemViewHolder) holder).departNameLayout.setClickable(true);
                    ((ItemViewHolder) holder).proveTypeLayout.setClickable(true);
                    ((ItemViewHolder) holder).img01.setClickable(true);
                    ((ItemViewHolder) holder).photo1View.setClickable(true);
                    ((ItemViewHolder) holder).photo2View.setClickable(true);
                    ((ItemViewHolder) holder).photo3View.setClickable(true);
                    ((ItemViewHolder) holder).photo4View.setClickable(true);
                    ((ItemViewHolder) holder).photo5View.setClickable(true);
                    ((ItemViewHolder) holder).serviceCompanyEdit.setFocusableInTouchMode(true);
                    ((ItemViewHolder) holder).serviceCompanyEdit.setFocusable(true);
                    ((ItemViewHolder) holder).companyCityEdit.setFocusableInTouchMode(true);
                    ((ItemViewHolder) holder).companyCityEdit.setFocusable(true);
                } else if ("0".equals(hrmEmpGetExperienceInfo.getList().get(position - 1).getIsEditable())) {
                    ((ItemViewHolder) holder).staffQuantityLayout.setClickable(false);
                    ((ItemViewHolder) holder).jobStartDateLayout.setClickable(false);
                    ((ItemViewHolder) holder).jobEndDateLayout.setClickable(false);
                    ((ItemViewHolder) holder).jobTradeLayout.setClickable(false);
                    ((ItemViewHolder) holder).companyAbilityLayout.setClickable(false);
                    ((ItemViewHolder) holder).workTypeLayout.setClickable(false);
                    ((ItemViewHolder) holder).departNameLayout.setClickable(false);
                    ((ItemViewHolder) holder).proveTypeLayout.setClickable(false);
                    ((ItemViewHolder) holder).img01.setClickable(false);
                    ((ItemViewHolder) holder).photo1View.setClickable(false);
                    ((ItemViewHolder) holder).photo2View.setClickable(false);
                    ((ItemViewHolder) holder).photo3View.setClickable(false);
                    ((ItemViewHolder) holder).photo4View.setClickable(false);
                    ((ItemViewHolder) holder).photo5View.setClickable(false);
                    ((ItemViewHolder) holder).serviceCompanyEdit.setFocusable(false);
                    ((ItemViewHolder) holder).serviceCompanyEdit.setFocusableInTouchMode(false);
                    ((ItemViewHolder) holder).companyCityEdit.setFocusable(false);
                    ((ItemViewHolder) holder).companyCityEdit.setFocusableInTouchMode(false);
                }
            } else if (holder instanceof AddFooterViewHolder) {
                ((AddFooterViewHolder) holder).addTypeText.setText("添加工作经历");
                ((AddFooterViewHolder) holder).addLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Appends an entry built by the ListBean no-argument constructor and
                        // rebinds every row, which moves the footer down one position.
                        hrmEmpGetExperienceInfo.getList().add(new HrmEmpGetExperienceInfo.ListBean());
                        adapter.notifyDataSetChanged();
                    }
                });
                ((AddFooterViewHolder) holder).goButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Submits the whole list, including entries added here and never filled
                        // in.
                        subMitData();
                    }
                });
            }
        }

        @Override
        public int getItemViewType(int position) {
            // A position below headerCount is the header and the final position is the footer;
            // everything between is an entry. With 2 entries getItemCount is 4: 0 header, 1 and 2
            // entries, 3 footer.
            if (headerCount != 0 && headerCount > position) {//头部，头部不为空的时候，position小于头部时
                return VIEW_TYPE_HEADER;
            } else if (footerCount != 0 && position >= getItemCount() - 1) {//底部，底部不为空的时候，positon大于等于数据总和-1（数据总和=头部数+数据集合+底部）
                return VIEW_TYPE_FOOTER;
            } else {
                return VIEW_TYPE_ITEM;
            }
        }

        @Override
        public int getItemCount() {
            // The adapter is attached only after a fetch reporting IsOK "1", and this count
            // dereferences the model's list on every layout pass.
            return hrmEmpGetExperienceInfo.getList().size() + headerCount + footerCount;
        }

        /**
         * Header views, looked up once and filled in onBindViewHolder.
         */
        class HeaderViewHolder extends RecyclerView.ViewHolder {
            private TextView titleText;
            private TextView nameText;
            private TextView empNoText;
            private ImageView headImage;


            public HeaderViewHolder(View itemView) {
                super(itemView);
                titleText = itemView.findViewById(R.id.tv_header_title);
                nameText = itemView.findViewById(R.id.tv_name);
                empNoText = itemView.findViewById(R.id.tv_emp_no);
                headImage = itemView.findViewById(R.id.iv_head);
            }
        }


        /**
         * Every entry widget is looked up once per inflated row, so rebinding only sets values and
         * listeners; workTypeText shows the entry's JobPosition.
         */
        class ItemViewHolder extends RecyclerView.ViewHolder {
            private ImageView img01;
            private LinearLayout secondImagesLayout;
            private ImageView photo1View;
            private ImageView photo2View;
            private ImageView photo3View;
            private ImageView photo4View;
            private ImageView photo5View;
            private View lineLittleBottom;
            private View lineBottom;
            private TextView indexText;
            private LinearLayout proveTypeLayout;
            private TextView proveTypeText;
            private LinearLayout departNameLayout;
            private TextView departNameText;
            private LinearLayout workTypeLayout;
            private LinearLayout companyAbilityLayout;
            private LinearLayout jobTradeLayout;
            private LinearLayout jobEndDateLayout;
            private LinearLayout jobStartDateLayout;
            private LinearLayout staffQuantityLayout;
            private EditText serviceCompanyEdit;
            private EditText companyCityEdit;
            private TextView jobStartDateText;
            private TextView jobEndDateText;
            private TextView companyAbilityText;
            private TextView jobTradeText;
            private TextView staffQuantityText;
            private TextView verificationTypeText;
            private TextView workTypeText;
            private LinearLayout reviewCommentsLayout;
            private TextView reviewCommentsText;

            public ItemViewHolder(View itemView) {
                super(itemView);
                img01 = itemView.findViewById(R.id.img_01);
                secondImagesLayout = itemView.findViewById(R.id.ll_imgs_second);
                photo1View = itemView.findViewById(R.id.iv_1);
                photo2View = itemView.findViewById(R.id.iv_2);
                photo3View = itemView.findViewById(R.id.iv_3);
                photo4View = itemView.findViewById(R.id.iv_4);
                photo5View = itemView.findViewById(R.id.iv_5);
                lineLittleBottom = itemView.findViewById(R.id.view_line_little_bottom);
                lineBottom = itemView.findViewById(R.id.view_line_bottom);
                indexText = itemView.findViewById(R.id.tv_01);
                proveTypeLayout = itemView.findViewById(R.id.ll_prove_type);
                proveTypeText = itemView.findViewById(R.id.tv_prove_type);
                departNameLayout = itemView.findViewById(R.id.ll_depart_name);
                departNameText = itemView.findViewById(R.id.tv_depart_name);
                workTypeLayout = itemView.findViewById(R.id.ll_work_type);
                companyAbilityLayout = itemView.findViewById(R.id.ll_company_ability);
                jobTradeLayout = itemView.findViewById(R.id.ll_job_trade);
                jobEndDateLayout = itemView.findViewById(R.id.ll_job_end_date);
                jobStartDateLayout = itemView.findViewById(R.id.ll_job_start_date);
                staffQuantityLayout = itemView.findViewById(R.id.ll_staff_quantity);
                serviceCompanyEdit = itemView.findViewById(R.id.et_service_company);
                companyCityEdit = itemView.findViewById(R.id.et_company_city);
                jobStartDateText = itemView.findViewById(R.id.tv_job_start_date);
                jobEndDateText = itemView.findViewById(R.id.tv_job_end_date);
                companyAbilityText = itemView.findViewById(R.id.tv_company_ability);
                jobTradeText = itemView.findViewById(R.id.tv_job_trade);
                staffQuantityText = itemView.findViewById(R.id.tv_staff_quantity);
                verificationTypeText = itemView.findViewById(R.id.tv_verification_type);
                workTypeText = itemView.findViewById(R.id.tv_work_type);
                reviewCommentsLayout = itemView.findViewById(R.id.ll_review_comments);
                reviewCommentsText = itemView.findViewById(R.id.tv_review_comments);
            }
        }

        /**
         * Footer with the add-entry layout and the submit button, whose listeners are set in
         * onBindViewHolder.
         */
        class AddFooterViewHolder extends RecyclerView.ViewHolder {
            private Button goButton;
            private LinearLayout addLayout;
            private TextView addTypeText;


            public AddFooterViewHolder(View itemView) {
                super(itemView);
                goButton = (Button) itemView.findViewById(R.id.btn_go);
                addLayout = itemView.findViewById(R.id.ly_add);
                addTypeText = itemView.findViewById(R.id.tv_add_type);
            }
        }
    }
}
