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
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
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
import com.zentaria.iportal.aty.AtyReportOnlineInput;
import com.zentaria.iportal.bean.HrmEmpGetTraningInfo;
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

public class AtyDiploma extends AtyBase {
    private TextView title;

    private RecyclerView rl_education;

    private EducationAdapter adapter;

    /**
     * Loaded model shared by the adapter and every callback; it stays null until the fetch
     * succeeds, and the adapter is only created after that, since getItemCount and every bind read
     * its list.
     */
    private HrmEmpGetTraningInfo hrmEmpGetTraningInfo;
    /**
     * Parsed reply of the latest submit; it is written and read only inside that request's success
     * callback.
     */
    private HrmEmpSubmitData hrmEmpSubmitData;
    /**
     * Parsed reply of the latest image upload; the success callback reads its picId and stores it
     * into the list entry chosen by mImgIndex.
     */
    private HrmEmpUploadInfoImg hrmEmpUploadInfoImg;

    private String userType;
    private String empNo;
    private String empName;
    /**
     * Holds the one progress dialog in use; showDialog creates a dialog only when this is null,
     * and both hideDialog and the dismiss listener set it back to null.
     */
    private ProgressDialog pDialog;
    /**
     * Adapter position, not list index, of the row whose selector screen was last opened;
     * onActivityResult subtracts 1 to reach the entry, so with the single header position 2 means
     * entry 1.
     */
    private int positionFlag = 0;

    //文件路径上传
    private String DIPLOMA_PATH = null;
    /**
     * Like the diploma path above, this and the next field each start as the cache file prepared
     * for one image slot before the pop-up opens; a gallery pick replaces the value with the
     * picked file's path, and the upload reply stores it into the entry as the local preview.
     */
    private String CERTIFICATE_OF_DEGREE_PATH = null;
    private String CHSI_PATH = null;

    /**
     * Subfolder under cachePath for camera files; a diploma tap builds cachePath + "TempBrand/" +
     * the current milliseconds + "diploma.jpg", for example ...TempBrand/12345diploma.jpg, so each
     * tap gets a new file.
     */
    public static final String TEMPTAG = "TempBrand/";
    private String cachePath = AppContants.AppDirs.CACHE_DIR;

    /**
     * Request code for every AtyHRMSelect screen opened from a row; onActivityResult tells the
     * kinds of selection apart by result code, not by request code.
     */
    public static final int HRM_SELECT = 1;

    /**
     * List index (adapter position minus 1) of the row whose image slot was tapped, -1 until a
     * slot is tapped. The upload reply reads it when it arrives, so it must still name the row
     * that started the upload.
     */
    private int mImgIndex = -1;
    /**
     * Which image slot was tapped: 1 the diploma slot, 2 the degree slot, 3 the chsi slot, 0
     * before any tap. onActivityResult and the upload reply both branch on it, and any other value
     * makes them do nothing.
     */
    private int mImgType = 0;

    /**
     * The activity registers itself with App before building views, and createData runs last
     * because it shows the progress dialog and its reply fills the list found here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_diploma);
        app = App.getInstance();
        app.addActivity(this);
        initView();
        createData();
    }

    /**
     * empNo and empName are read once here; the header row shows them, with null shown as an empty
     * string.
     */
    private void initView() {
        title = findViewById(skin.support.R.id.title);
        title.setText("学历信息");
        rl_education = findViewById(R.id.rl_education);
        userType = AppPrefs.userType(AtyDiploma.this);
        empNo = App.getInstance().getUserId();
        empName = App.getInstance().getUserName();

        findViewById(R.id.btn_back).setOnClickListener(this);
    }

    /**
     * Fetches the employee's education records. A reply with IsOK "1" builds the list; any other
     * reply, an unmappable reply, a failure or an error only hides the dialog and shows a toast,
     * so no adapter is attached and the list stays empty.
     */
    private void createData() {
        showDialog("努力加载中，请稍后");
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("EmpNo", App.getInstance().getUserId());
        params.put("Func", "HrmEmp-GetTraningInfo");
        RestClient.builder()
                .params(params)
                .responseListener(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        hideDialog();
                        // AppUtil.getResultField takes the payload out of the raw reply before
                        // fastjson maps it onto the bean; a null bean is treated as a server
                        // error.
                        hrmEmpGetTraningInfo = JSON.parseObject(AppUtil.getResultField(response), HrmEmpGetTraningInfo.class);
                        if (hrmEmpGetTraningInfo != null) {
                            if ("1".equals(hrmEmpGetTraningInfo.getIsOK())) {
                                setDataToView();
                            } else {
                                ToastUtils.show(mContext, "" + hrmEmpGetTraningInfo.getMsg());
                            }
                        } else {
                            ToastUtils.show(mContext, mContext.getResources().getString(R.string.server_error));
                        }
                    }
                })
                .failureListener(new FailureCallback() {
                    @Override
                    public void onFailure() {
                        hideDialog();
                        ToastUtils.show(mContext, mContext.getResources().getString(R.string.server_error));
                    }
                })
                .errorHandler(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        hideDialog();
                        ToastUtils.show(mContext, mContext.getResources().getString(R.string.server_error));
                    }
                })
                .build()
                .post();
    }


    /**
     * Called only after a successful fetch, so the adapter never sees a null model; each call
     * creates a fresh adapter and layout manager.
     */
    private void setDataToView() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rl_education.setLayoutManager(manager);

        adapter = new EducationAdapter();
        rl_education.setAdapter(adapter);
    }


    /**
     * Only the back button registers this activity as its click listener; other ids fall through
     * to default and do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    /**
     * Removes the activity from App's list after the default back handling, undoing the
     * registration made in onCreate.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        app.removeActivity(this);
    }

    /**
     * Handles camera and gallery results for the image slots and the selections returned by
     * AtyHRMSelect. A camera result saves the upright image at the prepared path and uploads it; a
     * gallery result replaces the slot's path with the picked file and uploads that.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Image results are handled only for RESULT_OK, so a cancelled camera or gallery starts no
        // upload and leaves the list entry unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Request 40 reads the image from the path prepared before the picker opened. The
                // file is decoded, turned upright by fixOrientation and written back over the same
                // path as JPEG at quality 100, so the upload sends the corrected image. If
                // decoding or writing throws, the file is closed, no upload starts and a toast
                // says so.
                case 40:
                    if (mImgType == 1) {
                        saveUprightAndUpload(DIPLOMA_PATH);
                    } else if (mImgType == 2) {
                        saveUprightAndUpload(CERTIFICATE_OF_DEGREE_PATH);
                    } else if (mImgType == 3) {
                        saveUprightAndUpload(CHSI_PATH);
                    }
                    break;
                // For a gallery pick, ImagePicker must handle the result before getImagePath is
                // asked, and the picked path overwrites the slot field so the upload reply stores
                // this path as the preview.
                case 41:
                    if (mImgType == 1) {
                        ImagePicker.getInstance().handleResult(this, data);
                        DIPLOMA_PATH = ImagePicker.getInstance().getImagePath(this);
                        hrmEmpUploadInfoImg(DIPLOMA_PATH);
                    } else if (mImgType == 2) {
                        ImagePicker.getInstance().handleResult(this, data);
                        CERTIFICATE_OF_DEGREE_PATH = ImagePicker.getInstance().getImagePath(this);
                        hrmEmpUploadInfoImg(CERTIFICATE_OF_DEGREE_PATH);
                    } else if (mImgType == 3) {
                        ImagePicker.getInstance().handleResult(this, data);
                        CHSI_PATH = ImagePicker.getInstance().getImagePath(this);
                        hrmEmpUploadInfoImg(CHSI_PATH);
                    }
                    break;
                default:
                    break;
            }
        }
        // This switch runs whatever the result code is, because AtyHRMSelect reports which kind of
        // value was chosen through the result code itself; only 27 and 116 carry a selection here.
        switch (requestCode) {
            case HRM_SELECT:
                switch (resultCode) {
                    // A new qualification type also clears the education level and its id, since
                    // the level selector list is chosen from the type id and a level kept from the
                    // old type may not belong to the new one.
                    case 27:
                        HrmSelectItemBean resultValueModels = (HrmSelectItemBean) data.getSerializableExtra("ResultValue");
                        // positionFlag - 1 turns the adapter position into the list index; the
                        // bean's text is what the row shows and its value is the id that getValue
                        // submits.
                        hrmEmpGetTraningInfo.getList().get(positionFlag - 1).setQualificationsType(resultValueModels.getText());
                        hrmEmpGetTraningInfo.getList().get(positionFlag - 1).setQualificationsTypeId(resultValueModels.getValue());
                        hrmEmpGetTraningInfo.getList().get(positionFlag - 1).setEduLevel("");
                        hrmEmpGetTraningInfo.getList().get(positionFlag - 1).setEduLevelId("");
                        // notifyItemChanged takes the adapter position, so positionFlag is passed
                        // without the offset.
                        adapter.notifyItemChanged(positionFlag);
                        break;
                    // Result code 116 sets only the education level and its id, leaving the
                    // qualification type as it was.
                    case 116:
                        HrmSelectItemBean resultValueModel = (HrmSelectItemBean) data.getSerializableExtra("ResultValue");
                        hrmEmpGetTraningInfo.getList().get(positionFlag - 1).setEduLevel(resultValueModel.getText());
                        hrmEmpGetTraningInfo.getList().get(positionFlag - 1).setEduLevelId(resultValueModel.getValue());
                        adapter.notifyItemChanged(positionFlag);
                        break;
                    default:
                        break;
                }
            default:
                break;
        }

    }

    /**
     * Writes the camera photo at path back there, turned upright, as JPEG at quality 100 and
     * uploads it. If writing throws, the file is closed, no upload starts and a toast says so.
     */
    private void saveUprightAndUpload(String path) {
        Bitmap bitmap = BitmapUtils.fixOrientation(BitmapFactory.decodeFile(path), path);
        try {
            File file = new File(path);
            FileOutputStream fos = new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
            } finally {
                fos.close();
            }
            // The upload starts only after the stream is flushed and closed, so the compressor
            // reads the complete rewritten file.
            hrmEmpUploadInfoImg(path);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.show(mContext, "图片上传失败");
        }
    }

    /**
     * Compresses the image at path with Luban, then posts the compressed bitmap as the request
     * body from a new thread. The success reply is matched to a slot and row through mImgType and
     * mImgIndex as they stand when the reply arrives.
     */
    private void hrmEmpUploadInfoImg(String path) {
        showDialog(" 图片上传中，请稍后");

        File file = new File(path);

        // ignoreBy(100) sets the size, in kilobytes, below which Luban leaves a file uncompressed;
        // onStart does nothing because the dialog is already showing.
        Luban.with(this).load(file).ignoreBy(100).setCompressListener(new OnCompressListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(File file) {
                // The compressed file is decoded in the compressor's callback, so the worker
                // thread below only builds and posts the request.
                final Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            WeakHashMap<String, Object> params = new WeakHashMap<>();

                            // The params carry the user id and fixed SftpType and Func values; the
                            // image itself travels in the body, not in the params.
                            params.put("EmpNo", App.getInstance().getUserId());
                            params.put("SftpType", "EampOrg");
                            params.put("Func", "HrmEmp-UploadInfoImg");
                            RestClient.builder()
                                    .params(params)
                                    .body(bitmap)
                                    .responseListener(new StringCallback() {
                                        @Override
                                        public void onSuccess(String response) {
                                            hideDialog();
                                            // A null bean means the reply could not be mapped and
                                            // shows the server error; an IsOK other than "1" shows
                                            // the server's own message instead.
                                            hrmEmpUploadInfoImg = JSON.parseObject(AppUtil.getResultField(response), HrmEmpUploadInfoImg.class);
                                            if (hrmEmpUploadInfoImg != null) {
                                                if ("1".equals(hrmEmpUploadInfoImg.getIsOK())) {
                                                    if (mImgType == 1) {
                                                        // The returned picId becomes the entry's photo path
                                                        // field that getValue submits, while the local file
                                                        // path goes into ImgTem1 so the row shows the local
                                                        // image instead of loading the server copy.
                                                        hrmEmpGetTraningInfo.getList().get(mImgIndex).setCertificatePhotoPath(hrmEmpUploadInfoImg.getPicId());
                                                        hrmEmpGetTraningInfo.getList().get(mImgIndex).setImgTem1(DIPLOMA_PATH);
                                                        // mImgIndex + 1 turns the list index back into the
                                                        // adapter position for the refresh.
                                                        adapter.notifyItemChanged(mImgIndex + 1);
                                                    } else if (mImgType == 2) {
                                                        hrmEmpGetTraningInfo.getList().get(mImgIndex).setEduDegreePhotoPath(hrmEmpUploadInfoImg.getPicId());
                                                        hrmEmpGetTraningInfo.getList().get(mImgIndex).setImgTem2(CERTIFICATE_OF_DEGREE_PATH);
                                                        adapter.notifyItemChanged(mImgIndex + 1);
                                                    } else if (mImgType == 3) {
                                                        hrmEmpGetTraningInfo.getList().get(mImgIndex).setEduCheckPhotoPath(hrmEmpUploadInfoImg.getPicId());
                                                        hrmEmpGetTraningInfo.getList().get(mImgIndex).setImgTem3(CHSI_PATH);
                                                        adapter.notifyItemChanged(mImgIndex + 1);
                                                    }
                                                } else {
                                                    ToastUtils.show(mContext, hrmEmpUploadInfoImg.getMsg());
                                                }
                                            } else {
                                                ToastUtils.show(mContext, mContext.getResources().getString(R.string.server_error));
                                            }
                                        }
                                    })
                                    .failureListener(new FailureCallback() {
                                        @Override
                                        public void onFailure() {
                                            hideDialog();
                                            ToastUtils.show(mContext, mContext.getResources().getString(R.string.server_error));
                                        }
                                    })
                                    .errorHandler(new ErrorCallback() {
                                        @Override
                                        public void onError(int code, String msg) {
                                            hideDialog();
                                            ToastUtils.show(mContext, mContext.getResources().getString(R.string.server_error));
                                        }
                                    })
                                    .build()
                                    .post();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            }

            // Luban could not read or compress the file; the dialog is hidden and nothing is
            // uploaded.
            @Override
            public void onError(Throwable e) {
                Toast.makeText(app, "图片上传失败", Toast.LENGTH_SHORT).show();
                hideDialog();
            }
        }).launch();
    }

    /**
     * Binds a header, one row per list entry and a footer; every row reads and writes
     * hrmEmpGetTraningInfo's list directly, with no copy of its own.
     */
    class EducationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private static final int TYPE_HEADER = 0;  //说明是带有Header的
        private static final int TYPE_ITEM = 1;  //说明是不带有header和footer的
        private static final int TYPE_FOOTER = 2;  //说明是带有footer的

        /**
         * Exactly one header and one footer; several bind and click paths subtract a literal 1
         * rather than headerCount, so this value and those offsets must change together.
         */
        private int headerCount = 1;//头部View个数
        private int footerCount = 1;//底部View个数


        /**
         * getItemViewType returns only these three types, so one branch always matches and a
         * holder is always created.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder = null;
            View view;
            if (viewType == TYPE_HEADER) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.hrm_emp_header, parent, false);
                holder = new HeaderViewHolder(view);
            } else if (viewType == TYPE_ITEM) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_education_info, parent, false);
                holder = new EducationViewHolder(view);
            } else if (viewType == TYPE_FOOTER) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.hrm_emp_footer_second, parent, false);
                holder = new FooterViewHolder(view);
            }
            return holder;
        }

        /**
         * Binds the three row kinds. The header shows the user and the avatar URL built from
         * empNo. Each education row binds list entry position - headerCount, so adapter position 1
         * is list index 0, and its title reads 学历1. A null bean field appears as the text "null",
         * because it is joined with "". A null or empty status color falls back to black, and
         * Color.parseColor throws on any other text it cannot parse. The footer WebView enables
         * JavaScript and exposes an AtyReportOnlineInput object as "Android". It
         * also removes the bridge names that older system WebViews inject. The page reloads
         * whenever the footer is rebound, including after every notifyDataSetChanged.
         */
        @SuppressLint("JavascriptInterface")
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
            // The header has no click handlers; it only shows the fixed title, the user's name and
            // number, and the avatar.
            if (holder instanceof HeaderViewHolder) {
                ((HeaderViewHolder) holder).headerTitle.setText("学历信息验证");
                ((HeaderViewHolder) holder).name.setText(empName != null ? empName : "");
                ((HeaderViewHolder) holder).empNumber.setText(empNo != null ? empNo : "");
                // ResultParser builds the avatar URL from empNo, and Glide loads it asynchronously
                // into the header image.
                ResultParser parser = new ResultParser();
                String url = parser.downloadFactoryImagePath(empNo);
                Glide.with(AtyDiploma.this).load(url).into(((HeaderViewHolder) holder).avatar);
            } else if (holder instanceof EducationViewHolder) {
                ((EducationViewHolder) holder).educationText.setText(hrmEmpGetTraningInfo.getList().get(position - headerCount).getEduLevel() + "");
                ((EducationViewHolder) holder).educationTypeText.setText(hrmEmpGetTraningInfo.getList().get(position - headerCount).getQualificationsType() + "");
                ((EducationViewHolder) holder).verificationText.setText(hrmEmpGetTraningInfo.getList().get(position - headerCount).getStatus() + "");
                ((EducationViewHolder) holder).verificationText.setTextColor(Color.parseColor(hrmEmpGetTraningInfo.getList().get(position - headerCount).getStatusColor() == null ? "#000000" : ("".equals(hrmEmpGetTraningInfo.getList().get(position - headerCount).getStatusColor())
                        ? "#000000" : hrmEmpGetTraningInfo.getList().get(position - headerCount).getStatusColor())));
                ((EducationViewHolder) holder).startTimeText.setText(hrmEmpGetTraningInfo.getList().get(position - headerCount).getTrainingStartDt() + "");
                ((EducationViewHolder) holder).endTimeText.setText(hrmEmpGetTraningInfo.getList().get(position - headerCount).getTrainingEndDt() + "");
                ((EducationViewHolder) holder).titleText.setText("学历" + (position));
                //去掉item最后一个横线
                if ((position - headerCount) == (hrmEmpGetTraningInfo.getList().size() - 1)) {
                    ((EducationViewHolder) holder).lineBottom.setVisibility(View.GONE);
                    ((EducationViewHolder) holder).lineLittleBottom.setVisibility(View.VISIBLE);
                } else {
                    ((EducationViewHolder) holder).lineBottom.setVisibility(View.VISIBLE);
                    ((EducationViewHolder) holder).lineLittleBottom.setVisibility(View.GONE);
                }
                //学历
                ((EducationViewHolder) holder).educationLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The check reads the displayed type text, not the entry; a null type is
                        // shown as the text "null" and so passes this check.
                        if ("".equals(((EducationViewHolder) holder).educationTypeText.getText().toString())) {
                            Toast.makeText(app, "请先选择学历类型", Toast.LENGTH_SHORT).show();
                        } else {
                            // positionFlag is set before the selector opens so onActivityResult
                            // writes the choice into this row.
                            positionFlag = position;
                            Intent intent = new Intent(AtyDiploma.this, AtyHRMSelect.class);
                            // The qualification type id picks the level list: "46427" opens list
                            // "27", "46426" opens list "28", and any other id opens nothing. The
                            // current level id is sent as "Value".
                            if ("46427".equals(hrmEmpGetTraningInfo.getList().get(position - headerCount).getQualificationsTypeId())) {
                                intent.putExtra("TYPEID", "27");
                                intent.putExtra("Value", hrmEmpGetTraningInfo.getList().get(position - headerCount).getEduLevelId());
                                intent.putExtra("TITLE", "学历");
                                startActivityForResult(intent, HRM_SELECT);
                            } else if ("46426".equals(hrmEmpGetTraningInfo.getList().get(position - headerCount).getQualificationsTypeId())) {
                                intent.putExtra("TYPEID", "28");
                                intent.putExtra("Value", hrmEmpGetTraningInfo.getList().get(position - headerCount).getEduLevelId());
                                intent.putExtra("TITLE", "学历");
                                startActivityForResult(intent, HRM_SELECT);
                            }
                        }
                    }
                });
                //学历类型
                ((EducationViewHolder) holder).educationTypeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The type selector uses list "20" and sends the current type id as
                        // "Value"; the choice comes back through onActivityResult under
                        // HRM_SELECT.
                        positionFlag = position;
                        Intent intent = new Intent(AtyDiploma.this, AtyHRMSelect.class);
                        intent.putExtra("TYPEID", "20");
                        intent.putExtra("Value", hrmEmpGetTraningInfo.getList().get(position - headerCount).getQualificationsTypeId());
                        intent.putExtra("TITLE", "学历类型");
                        startActivityForResult(intent, HRM_SELECT);
                    }
                });
                //起始时间
                ((EducationViewHolder) holder).startTimeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each tap creates a new date picker; nothing is written until a date is
                        // selected.
                        DatePickerDialog dpd = new DatePickerDialog(AtyDiploma.this);
                        dpd.setOnDateSelectedListener(new DatePickerDialog.DateSelectedListener() {
                            @Override
                            public void onDateSelected(int year, int month, int day) {
                                // The parts are joined with "/" and no zero padding, so month 3
                                // and day 7 end in "/3/7"; getValue later submits this text as
                                // trainingStartDt unchanged.
                                String s = Integer.toString(year) + "/" + Integer.toString(month) + "/" + Integer.toString(day);
                                ((EducationViewHolder) holder).startTimeText.setText(s);
                                // The entry is updated before notifyItemChanged so the rebind
                                // shows the stored value rather than only the text set just above.
                                hrmEmpGetTraningInfo.getList().get(position - headerCount).setTrainingStartDt(s);
                                adapter.notifyItemChanged(position);
                            }
                        });
                        dpd.show();
                    }
                });
                //结束时间
                ((EducationViewHolder) holder).endTimeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same flow as the start date: the joined text is stored as trainingEndDt
                        // and the row is rebound.
                        DatePickerDialog dpd = new DatePickerDialog(AtyDiploma.this);
                        dpd.setOnDateSelectedListener(new DatePickerDialog.DateSelectedListener() {
                            @Override
                            public void onDateSelected(int year, int month, int day) {
                                String s = Integer.toString(year) + "/" + Integer.toString(month) + "/" + Integer.toString(day);
                                ((EducationViewHolder) holder).endTimeText.setText(s);
                                hrmEmpGetTraningInfo.getList().get(position - headerCount).setTrainingEndDt(s);
                                adapter.notifyItemChanged(position);
                            }
                        });
                        dpd.show();
                    }
                });
                //上传学历证明照片
                ((EducationViewHolder) holder).diplomaImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The slot number and list index are stored before the pop-up opens, since
                        // the camera or gallery result and the later upload reply read them back;
                        // adapter position 3 gives mImgIndex 2.
                        mImgType = 1;
                        mImgIndex = position - 1;
                        // A fresh millisecond-stamped file per tap keeps a new photo from
                        // overwriting the file a row already previews.
                        DIPLOMA_PATH = cachePath + TEMPTAG + System.currentTimeMillis() + "diploma.jpg";
                        showPopViewFromBottom(DIPLOMA_PATH);
                    }
                });
                //上传学位证明照片
                ((EducationViewHolder) holder).degreeImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // As for the diploma slot, with type 2 and a "degree.jpg" file.
                        mImgType = 2;
                        mImgIndex = position - 1;
                        CERTIFICATE_OF_DEGREE_PATH = cachePath + TEMPTAG + System.currentTimeMillis() + "degree.jpg";
                        showPopViewFromBottom(CERTIFICATE_OF_DEGREE_PATH);
                    }
                });
                //上传学信网截图照片
                ((EducationViewHolder) holder).chsiImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // As for the diploma slot, with type 3 and a "chsi.jpg" file.
                        mImgType = 3;
                        mImgIndex = position - 1;
                        CHSI_PATH = cachePath + TEMPTAG + System.currentTimeMillis() + "chsi.jpg";
                        showPopViewFromBottom(CHSI_PATH);
                    }
                });
                //删除item
                ((EducationViewHolder) holder).extraImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Deletion asks for confirmation first; the "关闭" button closes the dialog
                        // without changing anything.
                        AlertDialog.Builder builder = new AlertDialog.Builder(AtyDiploma.this);
                        builder.setTitle("提示");
                        builder.setMessage("确认要删除吗？");
                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // position is the value captured at bind, so position - 1 is this
                                // row's list index; deleting at adapter position 2 removes entry
                                // 1.
                                hrmEmpGetTraningInfo.getList().remove(position - 1);
                                // A full refresh is needed because every later row's captured
                                // position shifts by one after the removal, and only a rebind
                                // gives their handlers the new positions.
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

                // The watcher added at the previous bind is removed before setText; otherwise
                // refilling a recycled holder would write this row's text into the entry the
                // holder showed before.
                if (((EducationViewHolder) holder).schoolNameEdit.getTag() instanceof TextWatcher) {
                    ((EducationViewHolder) holder).schoolNameEdit.removeTextChangedListener((TextWatcher) ((EducationViewHolder) holder).schoolNameEdit.getTag());
                }
                ((EducationViewHolder) holder).schoolNameEdit.setText(hrmEmpGetTraningInfo.getList().get(position - headerCount).getSchoolName() + "");
                // A new watcher captures this bind's position; it is kept as the EditText's tag so
                // the next bind can remove it.
                TextWatcher nameWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Empty text stores "" rather than null, and other text is stored trimmed,
                        // so typing "  abc " keeps "abc" in the entry while the field still shows
                        // the spaces until it is rebound.
                        if (!TextUtils.isEmpty(s)) {
                            hrmEmpGetTraningInfo.getList().get(position - headerCount).setSchoolName(s.toString().trim());
                        } else {
                            hrmEmpGetTraningInfo.getList().get(position - headerCount).setSchoolName("");
                        }
                    }
                };
                ((EducationViewHolder) holder).schoolNameEdit.addTextChangedListener(nameWatcher);
                ((EducationViewHolder) holder).schoolNameEdit.setTag(nameWatcher);


                // Same remove, refill and reattach steps as for the school name, writing
                // majorName.
                if (((EducationViewHolder) holder).majorEdit.getTag() instanceof TextWatcher) {
                    ((EducationViewHolder) holder).majorEdit.removeTextChangedListener((TextWatcher) ((EducationViewHolder) holder).majorEdit.getTag());
                }
                ((EducationViewHolder) holder).majorEdit.setText(hrmEmpGetTraningInfo.getList().get(position - headerCount).getMajorName() + "");
                TextWatcher majorNameWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        if (!TextUtils.isEmpty(s)) {
                            hrmEmpGetTraningInfo.getList().get(position - headerCount).setMajorName(s.toString().trim());
                        } else {
                            hrmEmpGetTraningInfo.getList().get(position - headerCount).setMajorName("");
                        }
                    }
                };
                ((EducationViewHolder) holder).majorEdit.addTextChangedListener(majorNameWatcher);
                ((EducationViewHolder) holder).majorEdit.setTag(majorNameWatcher);


                // Same remove, refill and reattach steps, writing certificateNo.
                if (((EducationViewHolder) holder).certificateNoEdit.getTag() instanceof TextWatcher) {
                    ((EducationViewHolder) holder).certificateNoEdit.removeTextChangedListener((TextWatcher) ((EducationViewHolder) holder).certificateNoEdit.getTag());
                }
                ((EducationViewHolder) holder).certificateNoEdit.setText(hrmEmpGetTraningInfo.getList().get(position - headerCount).getCertificateNo() + "");
                TextWatcher certificateNoWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        if (!TextUtils.isEmpty(s)) {
                            hrmEmpGetTraningInfo.getList().get(position - headerCount).setCertificateNo(s.toString().trim());
                        } else {
                            hrmEmpGetTraningInfo.getList().get(position - headerCount).setCertificateNo("");
                        }
                    }
                };
                ((EducationViewHolder) holder).certificateNoEdit.addTextChangedListener(certificateNoWatcher);
                ((EducationViewHolder) holder).certificateNoEdit.setTag(certificateNoWatcher);

                // Same remove, refill and reattach steps, writing eduDegree.
                if (((EducationViewHolder) holder).degreeEdit.getTag() instanceof TextWatcher) {
                    ((EducationViewHolder) holder).degreeEdit.removeTextChangedListener((TextWatcher) ((EducationViewHolder) holder).degreeEdit.getTag());
                }
                ((EducationViewHolder) holder).degreeEdit.setText(hrmEmpGetTraningInfo.getList().get(position - headerCount).getEduDegree() + "");
                TextWatcher degreeWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        if (!TextUtils.isEmpty(s)) {
                            hrmEmpGetTraningInfo.getList().get(position - headerCount).setEduDegree(s.toString().trim());
                        } else {
                            hrmEmpGetTraningInfo.getList().get(position - headerCount).setEduDegree("");
                        }
                    }
                };
                ((EducationViewHolder) holder).degreeEdit.addTextChangedListener(degreeWatcher);
                ((EducationViewHolder) holder).degreeEdit.setTag(degreeWatcher);


                // Same remove, refill and reattach steps, writing degreeCertificateNo.
                if (((EducationViewHolder) holder).degreeNoEdit.getTag() instanceof TextWatcher) {
                    ((EducationViewHolder) holder).degreeNoEdit.removeTextChangedListener((TextWatcher) ((EducationViewHolder) holder).degreeNoEdit.getTag());
                }
                ((EducationViewHolder) holder).degreeNoEdit.setText(hrmEmpGetTraningInfo.getList().get(position - headerCount).getDegreeCertificateNo() + "");
                TextWatcher degreeNoWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        if (!TextUtils.isEmpty(s)) {
                            hrmEmpGetTraningInfo.getList().get(position - headerCount).setDegreeCertificateNo(s.toString().trim());
                        } else {
                            hrmEmpGetTraningInfo.getList().get(position - headerCount).setDegreeCertificateNo("");
                        }
                    }
                };
                ((EducationViewHolder) holder).degreeNoEdit.addTextChangedListener(degreeNoWatcher);
                ((EducationViewHolder) holder).degreeNoEdit.setTag(degreeNoWatcher);


                ((EducationViewHolder) holder).diplomaImage.setImageResource(R.drawable.add_gray);
                ((EducationViewHolder) holder).degreeImage.setImageResource(R.drawable.add_gray);
                ((EducationViewHolder) holder).chsiImage.setImageResource(R.drawable.add_gray);

                // The slots were reset to add_gray just above so a recycled holder shows no
                // earlier image. A local path from an upload in this session wins over the
                // server's display path; only an exact empty string falls through to the server
                // image, so a null local path still takes the first branch.
                if (!"".equals(hrmEmpGetTraningInfo.getList().get(position - 1).getImgTem1())) {
                    ((EducationViewHolder) holder).diplomaImage.setImageBitmap(BitmapFactory.decodeFile(hrmEmpGetTraningInfo.getList().get(position - 1).getImgTem1()));
                } else {
                    // Glide loads the server copy with zwtb as both placeholder and error image;
                    // when the server path is also empty, the add_gray image set above stays.
                    if (!"".equals(hrmEmpGetTraningInfo.getList().get(position - 1).getCertificatePhotoPathShow())) {
                        Glide.with(AtyDiploma.this)
                                .load(hrmEmpGetTraningInfo.getList().get(position - 1).getCertificatePhotoPathShow())
                                .apply(new RequestOptions().placeholder(R.drawable.zwtb))
                                .apply(new RequestOptions().error(R.drawable.zwtb))
                                .into(((EducationViewHolder) holder).diplomaImage);
                    }
                }
                // Same choice for the degree slot, using ImgTem2 and the degree display path.
                if (!"".equals(hrmEmpGetTraningInfo.getList().get(position - 1).getImgTem2())) {
                    ((EducationViewHolder) holder).degreeImage.setImageBitmap(BitmapFactory.decodeFile(hrmEmpGetTraningInfo.getList().get(position - 1).getImgTem2()));
                } else {
                    if (!"".equals(hrmEmpGetTraningInfo.getList().get(position - 1).getEduDegreePhotoPathShow())) {
                        Glide.with(AtyDiploma.this)
                                .load(hrmEmpGetTraningInfo.getList().get(position - 1).getEduDegreePhotoPathShow())
                                .apply(new RequestOptions().placeholder(R.drawable.zwtb))
                                .apply(new RequestOptions().error(R.drawable.zwtb))
                                .into(((EducationViewHolder) holder).degreeImage);
                    }
                }
                // Same choice for the chsi slot, using ImgTem3 and the check display path.
                if (!"".equals(hrmEmpGetTraningInfo.getList().get(position - 1).getImgTem3())) {
                    ((EducationViewHolder) holder).chsiImage.setImageBitmap(BitmapFactory.decodeFile(hrmEmpGetTraningInfo.getList().get(position - 1).getImgTem3()));
                } else {
                    if (!"".equals(hrmEmpGetTraningInfo.getList().get(position - 1).getEduCheckPhotoPathShow())) {
                        Glide.with(AtyDiploma.this)
                                .load(hrmEmpGetTraningInfo.getList().get(position - 1).getEduCheckPhotoPathShow())
                                .apply(new RequestOptions().placeholder(R.drawable.zwtb))
                                .apply(new RequestOptions().error(R.drawable.zwtb))
                                .into(((EducationViewHolder) holder).chsiImage);
                    }
                }

                // IsEditable "1" makes every control respond and "0" locks them all; any other
                // value sets neither, so a recycled holder keeps the state of the row it showed
                // before. Locked EditTexts still show their text but cannot take focus.
                if ("1".equals(hrmEmpGetTraningInfo.getList().get(position - 1).getIsEditable())) {
                    ((EducationViewHolder) holder).educationLayout.setClickable(true);
                    ((EducationViewHolder) holder).startTimeLayout.setClickable(true);
                    ((EducationViewHolder) holder).endTimeLayout.setClickable(true);
                    ((EducationViewHolder) holder).diplomaImage.setClickable(true);
                    ((EducationViewHolder) holder).degreeImage.setClickable(true);
                    ((EducationViewHolder) holder).chsiImage.setClickable(true);

                    ((EducationViewHolder) holder).extraImage.setClickable(true);
                    ((EducationViewHolder) holder).educationTypeLayout.setClickable(true);

                    ((EducationViewHolder) holder).schoolNameEdit.setFocusableInTouchMode(true);
                    ((EducationViewHolder) holder).schoolNameEdit.setFocusable(true);
                    ((EducationViewHolder) holder).majorEdit.setFocusableInTouchMode(true);
                    ((EducationViewHolder) holder).majorEdit.setFocusable(true);
                    ((EducationViewHolder) holder).certificateNoEdit.setFocusableInTouchMode(true);
                    ((EducationViewHolder) holder).certificateNoEdit.setFocusable(true);
                    ((EducationViewHolder) holder).degreeEdit.setFocusableInTouchMode(true);
                    ((EducationViewHolder) holder).degreeEdit.setFocusable(true);
                    ((EducationViewHolder) holder).degreeNoEdit.setFocusableInTouchMode(true);
                    ((EducationViewHolder) holder).degreeNoEdit.setFocusable(true);
                } else if ("0".equals(hrmEmpGetTraningInfo.getList().get(position - 1).getIsEditable())) {
                    ((EducationViewHolder) holder).educationLayout.setClickable(false);
                    ((EducationViewHolder) holder).startTimeLayout.setClickable(false);
                    ((EducationViewHolder) holder).endTimeLayout.setClickable(false);
                    ((EducationViewHolder) holder).diplomaImage.setClickable(false);
                    ((EducationViewHolder) holder).degreeImage.setClickable(false);
                    ((EducationViewHolder) holder).chsiImage.setClickable(false);

                    ((EducationViewHolder) holder).extraImage.setClickable(false);
                    ((EducationViewHolder) holder).educationTypeLayout.setClickable(false);

                    ((EducationViewHolder) holder).schoolNameEdit.setFocusable(false);
                    ((EducationViewHolder) holder).schoolNameEdit.setFocusableInTouchMode(false);
                    ((EducationViewHolder) holder).majorEdit.setFocusable(false);
                    ((EducationViewHolder) holder).majorEdit.setFocusableInTouchMode(false);
                    ((EducationViewHolder) holder).certificateNoEdit.setFocusable(false);
                    ((EducationViewHolder) holder).certificateNoEdit.setFocusableInTouchMode(false);
                    ((EducationViewHolder) holder).degreeEdit.setFocusable(false);
                    ((EducationViewHolder) holder).degreeEdit.setFocusableInTouchMode(false);
                    ((EducationViewHolder) holder).degreeNoEdit.setFocusable(false);
                    ((EducationViewHolder) holder).degreeNoEdit.setFocusableInTouchMode(false);
                }

            } else if (holder instanceof FooterViewHolder) {
                ((FooterViewHolder) holder).addTypeText.setText("添加学历");
                //添加item
                ((FooterViewHolder) holder).addLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A blank ListBean is appended as the new last entry; the full refresh
                        // moves the footer down and rebinds every row with the new positions.
                        hrmEmpGetTraningInfo.getList().add(new HrmEmpGetTraningInfo.ListBean());
                        adapter.notifyDataSetChanged();

                    }
                });
                ((FooterViewHolder) holder).webView.setWebChromeClient(new WebChromeClient());
                ((FooterViewHolder) holder).webView.getSettings().setJavaScriptEnabled(true);
                ((FooterViewHolder) holder).webView.getSettings().setAllowFileAccessFromFileURLs(false);

                ((FooterViewHolder) holder).webView.addJavascriptInterface(new AtyReportOnlineInput(), "Android");

                //提升渲染优先级
                ((FooterViewHolder) holder).webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
                //不使用缓存
                ((FooterViewHolder) holder).webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
                ((FooterViewHolder) holder).webView.removeJavascriptInterface("searchBoxJavaBridge_");
                ((FooterViewHolder) holder).webView.removeJavascriptInterface("accessibility");
                ((FooterViewHolder) holder).webView.removeJavascriptInterface("accessibilityTraversal");
                // Mixed content mode exists only from API 21, so older devices skip this setting.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    ((FooterViewHolder) holder).webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
                }

                ((FooterViewHolder) holder).webView.loadUrl("https://hr.example/h5page/singlepage/app/Education.html");
                //检查提交
                ((FooterViewHolder) holder).btnGo.setOnClickListener(new View.OnClickListener() {
                    // Submits the whole list, including rows the user has not touched.
                    @Override
                    public void onClick(View v) {
                        //提交数据
                        subMitData();
                    }
                });
            }

        }


        /**
         * Position 0 is the header, the last position the footer and all others rows; with two
         * entries the count is 4, giving header 0, rows 1 and 2, and footer 3. With an empty list
         * only the header and footer remain.
         */
        @Override
        public int getItemViewType(int position) {
            if (headerCount != 0 && headerCount > position) {
                return TYPE_HEADER;
            } else if (footerCount != 0 && position >= getItemCount() - 1) {
                return TYPE_FOOTER;
            } else {
                return TYPE_ITEM;
            }
        }

        /**
         * The list size plus one header and one footer; this reads the model's list on every call,
         * so the list must not be null.
         */
        @Override
        public int getItemCount() {
            return hrmEmpGetTraningInfo.getList().size() + headerCount + footerCount;
        }


        /**
         * Holds the header views, looked up once per inflated header.
         */
        class HeaderViewHolder extends RecyclerView.ViewHolder {
            private TextView headerTitle;
            private TextView name;
            private TextView empNumber;
            private ImageView avatar;

            public HeaderViewHolder(View itemView) {
                super(itemView);
                this.headerTitle = itemView.findViewById(R.id.tv_header_title);
                this.name = itemView.findViewById(R.id.tv_name);
                this.empNumber = itemView.findViewById(R.id.tv_emp_no);
                this.avatar = itemView.findViewById(R.id.iv_head);
            }
        }


        /**
         * Holds one row's views; extraImage is the delete control, and titleText shows "学历" with
         * the row's adapter position.
         */
        class EducationViewHolder extends RecyclerView.ViewHolder {
            private ImageView extraImage;

            private ImageView chsiImage;
            private ImageView degreeImage;
            private ImageView diplomaImage;
            private TextView titleText;
            private View lineLittleBottom, lineBottom;

            private TextView educationText;
            private TextView educationTypeText;
            private TextView startTimeText;
            private TextView endTimeText;
            private TextView verificationText;

            private LinearLayout educationLayout;
            private LinearLayout educationTypeLayout;
            private LinearLayout startTimeLayout;
            private LinearLayout endTimeLayout;

            private EditText schoolNameEdit;
            private EditText majorEdit;
            private EditText certificateNoEdit;
            private EditText degreeEdit;
            private EditText degreeNoEdit;

            public EducationViewHolder(View itemView) {
                super(itemView);
                extraImage = itemView.findViewById(R.id.img_01);

                chsiImage = itemView.findViewById(R.id.iv_img_chsi);
                degreeImage = itemView.findViewById(R.id.iv_img_certificate_of_degree);
                diplomaImage = itemView.findViewById(R.id.iv_img_diploma);
                titleText = itemView.findViewById(R.id.tv_01);
                lineLittleBottom = itemView.findViewById(R.id.view_line_little_bottom);
                lineBottom = itemView.findViewById(R.id.view_line_bottom);


                educationText = itemView.findViewById(R.id.tv_education_background);
                educationTypeText = itemView.findViewById(R.id.tv_education_background_type);
                startTimeText = itemView.findViewById(R.id.tv_start_time_of_education);
                endTimeText = itemView.findViewById(R.id.tv_end_time_of_education);
                verificationText = itemView.findViewById(R.id.tv_verification_type);

                educationLayout = itemView.findViewById(R.id.ll_education_background);
                educationTypeLayout = itemView.findViewById(R.id.ll_education_background_type);
                startTimeLayout = itemView.findViewById(R.id.ll_start_time_of_education);
                endTimeLayout = itemView.findViewById(R.id.ll_end_time_of_education);

                schoolNameEdit = itemView.findViewById(R.id.et_school_name);
                majorEdit = itemView.findViewById(R.id.et_major);
                certificateNoEdit = itemView.findViewById(R.id.et_certificate_no);
                degreeEdit = itemView.findViewById(R.id.et_degree);
                degreeNoEdit = itemView.findViewById(R.id.et_degree_no);
            }
        }


        /**
         * Holds the footer's add button, its label, the WebView and the submit button.
         */
        class FooterViewHolder extends RecyclerView.ViewHolder {
            private Button btnGo;
            private LinearLayout addLayout;
            private TextView addTypeText;
            private WebView webView;

            public FooterViewHolder(View itemView) {
                super(itemView);
                btnGo = itemView.findViewById(R.id.btn_go);
                addLayout = itemView.findViewById(R.id.ly_add);
                addTypeText = itemView.findViewById(R.id.tv_add_type);
                webView = itemView.findViewById(R.id.webview);
            }
        }

    }


    /**
     * Shows the take-or-pick pop-up anchored at the bottom of the screen's root layout. photoPATH
     * is used only for the camera capture; a gallery pick ignores it, and the picked path comes
     * back through onActivityResult.
     */
    private void showPopViewFromBottom(final String photoPATH) {
        TakePhotoPopWindow popView = new TakePhotoPopWindow(this);
        popView.showAtLocation(findViewById(R.id.ll_hrm), Gravity.BOTTOM, 0, 0);
        popView.setPhotoChoiceListener(new TakePhotoPopWindow.PhotoChoiceListener() {

            @Override
            public void onTakePicture() {
                // From API 23 the camera starts only once PermissionHelper reports the permission
                // granted, asked with request code 4; below that it starts at once.
                if (Build.VERSION.SDK_INT >= 23) {
                    PermissionHelper.requestPermission(AtyDiploma.this, 4, new PermissionHelper.PermissionCallback() {
                        @Override
                        public void onPermissionGranted(int requestCode) {
                            ImagePicker.getInstance().startCapture(AtyDiploma.this, photoPATH, false);
                        }
                    });
                } else {
                    ImagePicker.getInstance().startCapture(AtyDiploma.this, photoPATH, false);
                }
            }

            @Override
            public void onPickPicture() {
                // Same as for the camera, with request code 7, before the gallery picker starts.
                if (Build.VERSION.SDK_INT >= 23) {
                    PermissionHelper.requestPermission(AtyDiploma.this, 7, new PermissionHelper.PermissionCallback() {
                        @Override
                        public void onPermissionGranted(int requestCode) {
                            ImagePicker.getInstance().startPick(AtyDiploma.this, false);
                        }
                    });
                } else {
                    ImagePicker.getInstance().startPick(AtyDiploma.this, false);
                }
            }
        });
    }

    /**
     * Serializes every list entry as a brace-wrapped record of quoted fields, joined by ";" with
     * no outer brackets. Two entries give "{...};{...}". A null or empty list gives "". Typed text
     * values are escaped for their quoted field, and null fields become the text "null".
     */
    private String getValue() {
        String name = "";
        // The guard makes a null model, a null list and an empty list all yield "".
        if (hrmEmpGetTraningInfo != null && hrmEmpGetTraningInfo.getList() != null && hrmEmpGetTraningInfo.getList().size() != 0) {
            for (int i = 0; i < hrmEmpGetTraningInfo.getList().size(); i++) {
                // Only the last entry omits the trailing ";", so entries are separated rather than
                // terminated; ids, dates and photo path fields are written without escaping.
                if (i == (hrmEmpGetTraningInfo.getList().size() - 1)) {
                    name += "{" + "\"id\":\"" + hrmEmpGetTraningInfo.getList().get(i).getId() + "\"," + "\"eduLevelId\":\"" + hrmEmpGetTraningInfo.getList().get(i).getEduLevelId() + "\"," + "\"qualificationsTypeId\":\"" + hrmEmpGetTraningInfo.getList().get(i).getQualificationsTypeId() + "\",\"schoolName\":\"" + escapeValue(hrmEmpGetTraningInfo.getList().get(i).getSchoolName()) + "\",\"majorName\":\"" + escapeValue(hrmEmpGetTraningInfo.getList().get(i).getMajorName()) + "\"," +
                            "\"trainingStartDt\":\"" + hrmEmpGetTraningInfo.getList().get(i).getTrainingStartDt() + "\",\"trainingEndDt\":\"" + hrmEmpGetTraningInfo.getList().get(i).getTrainingEndDt() + "\",\"certificateNo\":\"" + escapeValue(hrmEmpGetTraningInfo.getList().get(i).getCertificateNo()) + "\",\"eduDegree\":\"" + escapeValue(hrmEmpGetTraningInfo.getList().get(i).getEduDegree()) + "\"," +
                            "\"degreeCertificateNo\":\"" + escapeValue(hrmEmpGetTraningInfo.getList().get(i).getDegreeCertificateNo()) + "\",\"certificatePhotoPath\":\"" + hrmEmpGetTraningInfo.getList().get(i).getCertificatePhotoPath() + "\",\"eduDegreePhotoPath\":\"" + hrmEmpGetTraningInfo.getList().get(i).getEduDegreePhotoPath()
                            + "\",\"eduCheckPhotoPath\":\"" + hrmEmpGetTraningInfo.getList().get(i).getEduCheckPhotoPath() + "\"}";
                } else {
                    name += "{" + "\"id\":\"" + hrmEmpGetTraningInfo.getList().get(i).getId() + "\"," + "\"eduLevelId\":\"" + hrmEmpGetTraningInfo.getList().get(i).getEduLevelId() + "\"," + "\"qualificationsTypeId\":\"" + hrmEmpGetTraningInfo.getList().get(i).getQualificationsTypeId() + "\",\"schoolName\":\"" + escapeValue(hrmEmpGetTraningInfo.getList().get(i).getSchoolName()) + "\",\"majorName\":\"" + escapeValue(hrmEmpGetTraningInfo.getList().get(i).getMajorName()) + "\"," +
                            "\"trainingStartDt\":\"" + hrmEmpGetTraningInfo.getList().get(i).getTrainingStartDt() + "\",\"trainingEndDt\":\"" + hrmEmpGetTraningInfo.getList().get(i).getTrainingEndDt() + "\"," + "\"certificateNo\":\"" + escapeValue(hrmEmpGetTraningInfo.getList().get(i).getCertificateNo()) + "\",\"eduDegree\":\"" + escapeValue(hrmEmpGetTraningInfo.getList().get(i).getEduDegree()) + "\"," +
                            "\"degreeCertificateNo\":\"" + escapeValue(hrmEmpGetTraningInfo.getList().get(i).getDegreeCertificateNo()) + "\",\"certificatePhotoPath\":\"" + hrmEmpGetTraningInfo.getList().get(i).getCertificatePhotoPath() + "\",\"eduDegreePhotoPath\":\"" + hrmEmpGetTraningInfo.getList().get(i).getEduDegreePhotoPath()
                            + "\",\"eduCheckPhotoPath\":\"" + hrmEmpGetTraningInfo.getList().get(i).getEduCheckPhotoPath() + "\"" + "}" + ";";
                }
            }
        }
        return name;
    }

    /**
     * Escapes typed text for a quoted JSON field; the record separator ";" is written as a JSON
     * unicode escape. Null stays the text "null".
     */
    private String escapeValue(String value) {
        if (value == null) {
            return "null";
        }
        return value.replace("\\", "\\\\").replace("\"", "\\\"").replace(";", "\\u003b");
    }

    /**
     * Posts the serialized list as "Data" with DataType "training"; success shows a toast and
     * finishes the activity, and any other outcome keeps the screen and the user's edits.
     */
    private void subMitData() {
        showDialog("资料提交中，请稍后");
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("EmpNo", App.getInstance().getUserId());
        params.put("Data", getValue());
        params.put("DataType", "training");
        params.put("Func", "HrmEmp-SubmitData");
        RestClient.builder()
                .params(params)
                .responseListener(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        hideDialog();
                        hrmEmpSubmitData = JSON.parseObject(AppUtil.getResultField(response), HrmEmpSubmitData.class);
                        if (hrmEmpSubmitData != null) {
                            if ("1".equals(hrmEmpSubmitData.getIsOK())) {
                                ToastUtils.show(mContext, "提交成功");
                                finish();
                            } else {
                                ToastUtils.show(mContext, "" + hrmEmpSubmitData.getMsg());
                            }
                        } else {
                            ToastUtils.show(mContext, mContext.getResources().getString(R.string.server_error));
                        }
                    }
                })
                .failureListener(new FailureCallback() {
                    @Override
                    public void onFailure() {
                        hideDialog();
                        ToastUtils.show(mContext, mContext.getResources().getString(R.string.server_error));
                    }
                })
                .errorHandler(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        hideDialog();
                        ToastUtils.show(mContext, mContext.getResources().getString(R.string.server_error));
                    }
                })
                .build()
                .post();
    }


    /**
     * Only one dialog exists at a time; a call while one is showing keeps the current dialog and
     * its earlier message.
     */
    private void showDialog(String text) {
        if (pDialog == null) {
            pDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
            pDialog.setMessage(text);
            pDialog.show();
            // Clears the field when the dialog is dismissed any other way, such as by cancelling
            // it, so the next showDialog creates a new one.
            pDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {
                    pDialog = null;
                }
            });
        }
    }

    /**
     * Does nothing when no dialog is showing, so every request path can call it without checking
     * first.
     */
    private void hideDialog() {
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
            pDialog = null;
        }
    }
}
