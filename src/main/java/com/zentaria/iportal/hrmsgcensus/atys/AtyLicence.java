/*
 * Shows the signed-in employee's licence records, lets them be edited, and sends the whole set
 * back to the server. On creation, createData fetches the list with a HrmEmp-GetLicenceInfo
 * request. Only when the reply's IsOK is "1" does the RecyclerView get its layout manager and
 * adapter, so every adapter method can rely on hrmEmpGetLicenceInfo being set. The adapter draws
 * one header, one row per licence bean and one footer, and writes edits straight into the beans;
 * picker screens report back through onActivityResult, which finds the launching row through
 * positionFlag. A photo goes through capture or pick, Luban compression and an upload, and the
 * returned picture id is stored on the row at mImgIndex. The footer's submit button turns the list
 * into text with getValue and posts it.
 */
package com.zentaria.iportal.hrmsgcensus.atys;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import com.zentaria.iportal.bean.HrmEmpGetLicenceInfo;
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
 * The fields app and mContext and the click-listener role used by initView are not declared here,
 * so they come from the AtyBase hierarchy.
 */
public class AtyLicence extends AtyBase {

    /**
     * One request code serves all three AtyHRMSelect launches (type, name, issuing authority).
     * onActivityResult tells them apart by the resultCode the selection screen returns, not by
     * this value.
     */
    public static final int HRM_SELECT = 1;

    /**
     * List view for the header, licence rows and footer; it has no adapter until the fetch
     * succeeds.
     */
    private RecyclerView rl_licence;
    /**
     * Created in setDataToView and used by every listener and result handler to refresh rows after
     * the beans change.
     */
    private LicenceAdapter adapter;
    /**
     * Reply of the fetch, holding the licence list that every adapter method, picker result,
     * upload and getValue reads and mutates. It stays null until createData succeeds.
     */
    private HrmEmpGetLicenceInfo hrmEmpGetLicenceInfo;
    /**
     * Reply of the last submit; only its IsOK and Msg are read.
     */
    private HrmEmpSubmitData hrmEmpSubmitData;
    /**
     * Reply of the last image upload; its PicId is copied into the row's licenceUrl.
     */
    private HrmEmpUploadInfoImg hrmEmpUploadInfoImg;

    private String userType;
    /**
     * Employee number from the App singleton, shown in the header and passed to ResultParser to
     * build the avatar URL.
     */
    private String empNo;
    /**
     * Employee name shown in the header; null is shown as an empty string.
     */
    private String empName;
    /**
     * Title bar text, set once in initView.
     */
    private TextView title;
    /**
     * The single progress dialog shared by all requests. It is null whenever nothing is showing,
     * and showDialog relies on that to avoid opening a second one.
     */
    private ProgressDialog pDialog;
    /**
     * Adapter position, header included, of the row that last opened a picker screen.
     * onActivityResult subtracts 1 to reach the list index: tapping the third licence stores 3,
     * which updates list index 2.
     */
    private int positionFlag = 0;
    /**
     * 照片存储路径
     */
    private String ZHENGZHAO_PATH = null;

    /**
     * Subfolder under the cache directory where timestamp-named capture files are written.
     */
    public static final String TEMPTAG = "TempBrand/";
    /**
     * Base directory for captured photos; TEMPTAG and a file name are appended in the photo click
     * listener.
     */
    private String cachePath = AppContants.AppDirs.CACHE_DIR;
    /**
     * List index, not adapter position, of the row whose photo is being replaced. It starts at -1
     * and is set when a row's photo is tapped, and the upload success callback reads it later.
     */
    private int mImgIndex = -1;

    /**
     * The activity is added to the App's activity list before loading, and onBackPressed removes
     * it again.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initView looks up views in it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_licence);
        app = App.getInstance();
        app.addActivity(this);
        initView();
        // Starts the network fetch; the list stays empty on screen until the reply arrives.
        createData();
    }

    /**
     * Looks up the title and list views and reads the user id and name before any row is bound,
     * because the header binding reads empNo and empName.
     */
    private void initView() {
        // The title id comes from the skin.support resource package, not the app's own R.
        title = (TextView) findViewById(skin.support.R.id.title);
        title.setText("证照信息");
        rl_licence = (RecyclerView) findViewById(R.id.rl_licence);
        // Stored in the userType field; no code in this class reads that field.
        userType = AppPrefs.userType(AtyLicence.this);
        empNo = App.getInstance().getUserId();
        empName = App.getInstance().getUserName();
        // Back is the only view wired to this activity's onClick.
        findViewById(R.id.btn_back).setOnClickListener(this);
    }

    /**
     * Requests the current user's licence list. The progress dialog stays up until one of the
     * three callbacks hides it, and each of those callbacks calls hideDialog first.
     */
    private void createData() {
        showDialog("努力加载中，请稍后");
        // Request parameters go in a WeakHashMap whose keys are string literals, the same pattern
        // the upload and submit requests use.
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("EmpNo", App.getInstance().getUserId());
        // Func names the server operation; the submit and upload requests use the same key with
        // other values.
        params.put("Func", "HrmEmp-GetLicenceInfo");
        RestClient.builder()
                .params(params)
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        hideDialog();
                        // Only the result field of the raw reply is parsed into the bean. A null
                        // parse means the reply could not be mapped and gets the generic server
                        // error toast.
                        hrmEmpGetLicenceInfo = JSON.parseObject(AppUtil.getResultField(response), HrmEmpGetLicenceInfo.class);
                        if (hrmEmpGetLicenceInfo != null) {
                            // The adapter is built only on IsOK "1". Any other value shows the
                            // server's message and leaves the list without an adapter.
                            if ("1".equals(hrmEmpGetLicenceInfo.getIsOK())) {
                                setDataToView();
                            } else {
                                // Prefixing "" turns a null message into the text null instead of
                                // passing null to the toast.
                                ToastUtils.show(mContext, "" + hrmEmpGetLicenceInfo.getMsg());
                            }
                        } else {
                            ToastUtils.show(mContext, mContext.getResources().getString(R.string.server_error));
                        }
                    }
                })
                .failure(new FailureCallback() {
                    // Failure and error both end the same way: the dialog is hidden and the
                    // generic server error toast is shown.
                    @Override
                    public void onFailure() {
                        hideDialog();
                        ToastUtils.show(mContext, mContext.getResources().getString(R.string.server_error));
                    }
                })
                .error(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        hideDialog();
                        ToastUtils.show(mContext, mContext.getResources().getString(R.string.server_error));
                    }
                })
                .build()
                .request();
    }

    /**
     * Creating the adapter only here, after the bean exists, is what keeps getItemCount from
     * reading a null hrmEmpGetLicenceInfo.
     */
    private void setDataToView() {
        // A vertical LinearLayoutManager stacks header, licence rows and footer top to bottom.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(AtyLicence.this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rl_licence.setLayoutManager(linearLayoutManager);
        adapter = new LicenceAdapter();
        rl_licence.setAdapter(adapter);
    }

    /**
     * Only btn_back is registered in initView, so that is the only case handled.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
        }
    }

    /**
     * Default back handling runs first, then the activity leaves the App's list. The finish()
     * after a successful submit does not go through this method.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        app.removeActivity(this);
    }

    /**
     * Adapter over hrmEmpGetLicenceInfo's list, with one header before it and one footer after it,
     * so adapter position p maps to list index p - 1. With two licences, position 0 is the header,
     * positions 1 and 2 are list indexes 0 and 1, and position 3 is the footer, for a count of 4.
     */
    class LicenceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private static final int VIEW_TYPE_HEADER = 0;
        private static final int VIEW_TYPE_ITEM = 1;
        private static final int VIEW_TYPE_FOOTER = 2;
        /**
         * Several bindings and onActivityResult subtract a literal 1 in place of this field, so
         * the position-to-index mapping holds only while this is 1.
         */
        private int headerCount = 1;
        private int footerCount = 1;

        /**
         * The header is checked first, then the last position is treated as the footer. With an
         * empty list the count is 2, so position 0 is the header, position 1 is the footer, and no
         * licence row is ever bound.
         */
        @Override
        public int getItemViewType(int position) {
            if (headerCount != 0 && headerCount > position) {
                return VIEW_TYPE_HEADER;
            } else if (footerCount != 0 && position >= (getItemCount() - 1)) {
                return VIEW_TYPE_FOOTER;
            } else {
                return VIEW_TYPE_ITEM;
            }
        }

        /**
         * The view type always comes from getItemViewType, so one of the three branches inflates
         * the matching layout, attached to parent only for layout parameters.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == VIEW_TYPE_HEADER) {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.hrm_emp_header, parent, false);
                return new HeaderViewHolder(v);
            } else if (viewType == VIEW_TYPE_ITEM) {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_licence, parent, false);
                return new LicenceViewHolder(v);
            } else if (viewType == VIEW_TYPE_FOOTER) {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.hrm_emp_footer, parent, false);
                return new FooterViewHolder(v);
            }
            return null;
        }

        /**
         * Binds by holder class. Licence rows read their bean at position - headerCount, and every
         * listener captures the final position of this binding. That is why adding or removing a
         * licence refreshes the whole adapter: it rebinds every row so its listeners get current
         * positions.
         */
        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
            if (holder instanceof HeaderViewHolder) {
                ((HeaderViewHolder) holder).headerTitleText.setText("证照信息验证");
                ((HeaderViewHolder) holder).nameText.setText(empName != null ? empName : "");
                ((HeaderViewHolder) holder).empNoText.setText(empNo != null ? empNo : "");
                // ResultParser builds the avatar URL from the employee number, and Glide loads it
                // with no placeholder or error image.
                ResultParser resultParser = new ResultParser();
                String strUrl = resultParser.downloadFactoryImagePath(empNo);
                Glide.with(AtyLicence.this)
                        .load(strUrl)
                        .into(((HeaderViewHolder) holder).avatarImage);
            } else if (holder instanceof LicenceViewHolder) {
                ((LicenceViewHolder) holder).licenceTypeText.setText("" + hrmEmpGetLicenceInfo.getList().get(position - headerCount).getLicenceType());
                ((LicenceViewHolder) holder).licenceNameText.setText("" + hrmEmpGetLicenceInfo.getList().get(position - headerCount).getLicenceName());
                ((LicenceViewHolder) holder).effectDateText.setText("" + hrmEmpGetLicenceInfo.getList().get(position - headerCount).getEffectDate());
                ((LicenceViewHolder) holder).invalidDateText.setText("" + hrmEmpGetLicenceInfo.getList().get(position - headerCount).getInvalidDate());
                ((LicenceViewHolder) holder).authorizeOrgText.setText("" + hrmEmpGetLicenceInfo.getList().get(position - headerCount).getAuthorizeOrg());
                ((LicenceViewHolder) holder).statusText.setText("" + hrmEmpGetLicenceInfo.getList().get(position - headerCount).getStatus());
                ((LicenceViewHolder) holder).statusText.setTextColor(Color.parseColor(hrmEmpGetLicenceInfo.getList().get(position - headerCount).getStatusColor() == null ? "#000000" : "".equals(hrmEmpGetLicenceInfo.getList().get(position - headerCount).getStatusColor()) ? "#000000" : hrmEmpGetLicenceInfo.getList().get(position - headerCount).getStatusColor()));
                ((LicenceViewHolder) holder).indexText.setText("证照" + (position));
                // The last licence row hides the full-width divider and shows the short one. With
                // three licences, position 3 gives index 2, which equals size - 1.
                if (position - headerCount == hrmEmpGetLicenceInfo.getList().size() - 1) {
                    ((LicenceViewHolder) holder).bottomDivider.setVisibility(View.GONE);
                    ((LicenceViewHolder) holder).shortBottomDivider.setVisibility(View.VISIBLE);
                } else {
                    ((LicenceViewHolder) holder).bottomDivider.setVisibility(View.VISIBLE);
                    ((LicenceViewHolder) holder).shortBottomDivider.setVisibility(View.GONE);
                }
                ((LicenceViewHolder) holder).licenceTypeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The adapter position is recorded before launching, so the type result
                        // can be written back into this row's bean.
                        positionFlag = position;
                        Intent intent = new Intent(AtyLicence.this, AtyHRMSelect.class);
                        // TYPEID selects the list the selection screen shows, and the row's
                        // current type id travels as Value.
                        intent.putExtra("TYPEID", "4");
                        intent.putExtra("Value", hrmEmpGetLicenceInfo.getList().get(position - 1).getLicenceTypeId());
                        intent.putExtra("TITLE", "证照类别");
                        startActivityForResult(intent, HRM_SELECT);
                    }
                });
                ((LicenceViewHolder) holder).licenceNameLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        positionFlag = position;
                        // The name list depends on the chosen type. An empty type stops here with
                        // a toast; otherwise the type id is sent as ParentId with the current name
                        // id as Value.
                        if (TextUtils.isEmpty(hrmEmpGetLicenceInfo.getList().get(position - 1).getLicenceType())) {
                            ToastUtils.show(AtyLicence.this, "请先选择证照类别!");
                        } else {
                            Intent intent = new Intent(AtyLicence.this, AtyHRMSelect.class);
                            intent.putExtra("TYPEID", "001");
                            intent.putExtra("Value", hrmEmpGetLicenceInfo.getList().get(position - 1).getLicenceNameId());
                            intent.putExtra("ParentId", hrmEmpGetLicenceInfo.getList().get(position - 1).getLicenceTypeId());
                            intent.putExtra("TITLE", "证照名称");
                            startActivityForResult(intent, HRM_SELECT);
                        }
                    }
                });
                ((LicenceViewHolder) holder).authorizeOrgLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Same pattern as the type picker, with this row's current authority id as
                        // Value; the reply comes back with resultCode 115.
                        positionFlag = position;
                        Intent intent = new Intent(AtyLicence.this, AtyHRMSelect.class);
                        intent.putExtra("TYPEID", "25");
                        intent.putExtra("Value", hrmEmpGetLicenceInfo.getList().get(position - 1).getAuthorizeOrgId());
                        intent.putExtra("TITLE", "发证机关");
                        startActivityForResult(intent, HRM_SELECT);
                    }
                });
                ((LicenceViewHolder) holder).effectDateLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each tap creates a new date dialog. The selection is formatted
                        // year/month/day with no zero padding, so a single-digit month or day
                        // stays one digit.
                        DatePickerDialog datePickerDialog = new DatePickerDialog(AtyLicence.this);
                        datePickerDialog.setOnDateSelectedListener(new DatePickerDialog.DateSelectedListener() {
                            @Override
                            public void onDateSelected(int year, int month, int day) {
                                String strDateRetro = Integer.toString(year) + "/"
                                        + Integer.toString(month)
                                        + "/" + Integer.toString(day);
                                ((LicenceViewHolder) holder).effectDateText.setText(strDateRetro);
                                // The date goes into the bean as well as the text view, because
                                // the bean is what getValue sends and what later rebinds read.
                                // notifyItemChanged then rebinds the row from the bean.
                                hrmEmpGetLicenceInfo.getList().get(position - 1).setEffectDate(strDateRetro);
                                adapter.notifyItemChanged(position);
                            }
                        });
                        datePickerDialog.show();
                    }
                });
                ((LicenceViewHolder) holder).invalidDateLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DatePickerDialog datePickerDialog = new DatePickerDialog(AtyLicence.this);
                        datePickerDialog.setOnDateSelectedListener(new DatePickerDialog.DateSelectedListener() {
                            @Override
                            public void onDateSelected(int year, int month, int day) {
                                String strDateRetro = Integer.toString(year) + "/"
                                        + Integer.toString(month)
                                        + "/" + Integer.toString(day);
                                ((LicenceViewHolder) holder).invalidDateText.setText(strDateRetro);
                                // Same as the effective date, but the value is stored as the row's
                                // invalid date.
                                hrmEmpGetLicenceInfo.getList().get(position - 1).setInvalidDate(strDateRetro);
                                adapter.notifyItemChanged(position);
                            }
                        });
                        datePickerDialog.show();
                    }
                });
                ((LicenceViewHolder) holder).photoImage.setImageResource(R.drawable.add_gray);
                // A local file path stored by a finished upload takes precedence over the server's
                // display URL. If both are empty, the add icon stays.
                if (!"".equals(hrmEmpGetLicenceInfo.getList().get(position - 1).getImgTemPath())) {
                    ((LicenceViewHolder) holder).photoImage.setImageBitmap(BitmapFactory.decodeFile(hrmEmpGetLicenceInfo.getList().get(position - 1).getImgTemPath()));
                } else if (!"".equals(hrmEmpGetLicenceInfo.getList().get(position - 1).getLicenceUrlShow())) {
                    // Glide shows the same placeholder image while loading and on failure.
                    Glide.with(AtyLicence.this)
                            .load(hrmEmpGetLicenceInfo.getList().get(position - 1).getLicenceUrlShow())
                            .apply(new RequestOptions().placeholder(R.drawable.zwtb))
                            .apply(new RequestOptions().error(R.drawable.zwtb))
                            .into(((LicenceViewHolder) holder).photoImage);
                }
                ((LicenceViewHolder) holder).photoImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The list index and a new timestamp-named capture path are stored in
                        // fields, because the capture result and the upload callback read them
                        // later. A second tap before the upload ends replaces both.
                        mImgIndex = position - 1;
                        // 图片存储路径
                        ZHENGZHAO_PATH = cachePath + TEMPTAG
                                + System.currentTimeMillis() + "zhengzhao.jpg";
                        showPopViewFromBottom(ZHENGZHAO_PATH);
                    }
                });
                ((LicenceViewHolder) holder).deleteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(AtyLicence.this);
                        builder.setTitle("提示");
                        builder.setMessage("确认要删除吗？");
                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // The row is removed by the position captured at bind time, then
                                // every row is refreshed so the rows below rebind with shifted
                                // positions and new listeners.
                                hrmEmpGetLicenceInfo.getList().remove(position - 1);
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
                // Holders are recycled, so the watcher from the previous binding, kept in the view
                // tag, is removed before setText. Otherwise setText would fire that old watcher
                // and write this row's number into another row's bean.
                if (((LicenceViewHolder) holder).licenceNoEdit.getTag() instanceof TextWatcher) {
                    ((LicenceViewHolder) holder).licenceNoEdit.removeTextChangedListener((TextWatcher) ((LicenceViewHolder) holder).licenceNoEdit.getTag());
                }
                ((LicenceViewHolder) holder).licenceNoEdit.setText("" + hrmEmpGetLicenceInfo.getList().get(position - headerCount).getLicenceNo());
                // On every edit, the trimmed text, or "" when the field is empty, is written
                // straight into the bean that getValue serialises.
                TextWatcher listener = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        if (!TextUtils.isEmpty(editable)) {
                            hrmEmpGetLicenceInfo.getList().get(position - headerCount).setLicenceNo(editable.toString().trim());
                        } else {
                            hrmEmpGetLicenceInfo.getList().get(position - headerCount).setLicenceNo("");
                        }
                    }
                };
                ((LicenceViewHolder) holder).licenceNoEdit.addTextChangedListener(listener);
                ((LicenceViewHolder) holder).licenceNoEdit.setTag(listener);

                // IsEditable "1" enables every control of the row and "0" disables them. Any other
                // value changes nothing, so the row keeps whatever state the recycled holder last
                // had.
                if ("1".equals(hrmEmpGetLicenceInfo.getList().get(position - headerCount).getIsEditable())) {
                    ((LicenceViewHolder) holder).licenceTypeLayout.setClickable(true);
                    ((LicenceViewHolder) holder).licenceNameLayout.setClickable(true);
                    ((LicenceViewHolder) holder).authorizeOrgLayout.setClickable(true);
                    ((LicenceViewHolder) holder).effectDateLayout.setClickable(true);
                    ((LicenceViewHolder) holder).invalidDateLayout.setClickable(true);
                    ((LicenceViewHolder) holder).photoImage.setClickable(true);
                    ((LicenceViewHolder) holder).deleteButton.setClickable(true);
                    ((LicenceViewHolder) holder).licenceNoEdit.setFocusableInTouchMode(true);
                    ((LicenceViewHolder) holder).licenceNoEdit.setFocusable(true);
                } else if ("0".equals(hrmEmpGetLicenceInfo.getList().get(position - headerCount).getIsEditable())) {
                    ((LicenceViewHolder) holder).licenceTypeLayout.setClickable(false);
                    ((LicenceViewHolder) holder).licenceNameLayout.setClickable(false);
                    ((LicenceViewHolder) holder).authorizeOrgLayout.setClickable(false);
                    ((LicenceViewHolder) holder).effectDateLayout.setClickable(false);
                    ((LicenceViewHolder) holder).invalidDateLayout.setClickable(false);
                    ((LicenceViewHolder) holder).photoImage.setClickable(false);
                    ((LicenceViewHolder) holder).deleteButton.setClickable(false);
                    ((LicenceViewHolder) holder).licenceNoEdit.setFocusable(false);
                    ((LicenceViewHolder) holder).licenceNoEdit.setFocusableInTouchMode(false);
                }
            } else if (holder instanceof FooterViewHolder) {
                ((FooterViewHolder) holder).addTitleText.setText("添加证照信息");
                ((FooterViewHolder) holder).addLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Adds an empty ListBean and refreshes every row. The new row appears just
                        // above the footer, at adapter position equal to the old list size plus 1.
                        hrmEmpGetLicenceInfo.getList().add(new HrmEmpGetLicenceInfo.ListBean());
                        adapter.notifyDataSetChanged();
                    }
                });
                ((FooterViewHolder) holder).goButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Submits the whole list as it stands, including rows the user added and
                        // left blank.
                        subMitData();
                    }
                });
            }
        }

        /**
         * Always the list size plus 2, so the list must be non-null when the adapter is attached.
         */
        @Override
        public int getItemCount() {
            return hrmEmpGetLicenceInfo.getList().size() + headerCount + footerCount;
        }

        /**
         * Holds the header's title, name, employee number and avatar views.
         */
        class HeaderViewHolder extends RecyclerView.ViewHolder {
            private TextView headerTitleText;
            private TextView nameText;
            private TextView empNoText;
            private ImageView avatarImage;

            public HeaderViewHolder(View itemView) {
                super(itemView);
                headerTitleText = (TextView) itemView.findViewById(R.id.tv_header_title);
                nameText = (TextView) itemView.findViewById(R.id.tv_name);
                empNoText = (TextView) itemView.findViewById(R.id.tv_emp_no);
                avatarImage = (ImageView) itemView.findViewById(R.id.iv_head);
            }
        }

        /**
         * Holds the views of one licence row; each LinearLayout is the tap target of the field it
         * wraps, and img_01 is the delete button.
         */
        class LicenceViewHolder extends RecyclerView.ViewHolder {
            private ImageView deleteButton;
            private ImageView photoImage;
            private TextView indexText;
            private View shortBottomDivider;
            private View bottomDivider;
            private TextView licenceTypeText;
            private TextView licenceNameText;
            private TextView effectDateText;
            private TextView invalidDateText;
            private TextView authorizeOrgText;
            private TextView statusText;
            private LinearLayout licenceTypeLayout;
            private LinearLayout licenceNameLayout;
            private LinearLayout effectDateLayout;
            private LinearLayout invalidDateLayout;
            private LinearLayout authorizeOrgLayout;
            private EditText licenceNoEdit;

            public LicenceViewHolder(View itemView) {
                super(itemView);
                deleteButton = (ImageView) itemView.findViewById(R.id.img_01);
                photoImage = (ImageView) itemView.findViewById(R.id.image_pic);
                indexText = (TextView) itemView.findViewById(R.id.tv_01);
                shortBottomDivider = itemView.findViewById(R.id.view_line_little_bottom);
                bottomDivider = itemView.findViewById(R.id.view_line_bottom);
                licenceTypeText = (TextView) itemView.findViewById(R.id.tv_licence_type);
                licenceNameText = (TextView) itemView.findViewById(R.id.tv_licence_name);
                effectDateText = (TextView) itemView.findViewById(R.id.tv_effect_date);
                invalidDateText = (TextView) itemView.findViewById(R.id.tv_invalid_date);
                authorizeOrgText = (TextView) itemView.findViewById(R.id.tv_authorize_org);
                statusText = (TextView) itemView.findViewById(R.id.tv_status);
                licenceTypeLayout = (LinearLayout) itemView.findViewById(R.id.ll_licence_type);
                licenceNameLayout = (LinearLayout) itemView.findViewById(R.id.ll_licence_name);
                effectDateLayout = (LinearLayout) itemView.findViewById(R.id.ll_effect_date);
                invalidDateLayout = (LinearLayout) itemView.findViewById(R.id.ll_invalid_date);
                authorizeOrgLayout = (LinearLayout) itemView.findViewById(R.id.ll_authorize_org);
                licenceNoEdit = (EditText) itemView.findViewById(R.id.et_licence_no);
            }
        }

        /**
         * Holds the footer's add-row area and the submit button.
         */
        class FooterViewHolder extends RecyclerView.ViewHolder {
            private Button goButton;
            private LinearLayout addLayout;
            private TextView addTitleText;

            public FooterViewHolder(View itemView) {
                super(itemView);
                goButton = (Button) itemView.findViewById(R.id.btn_go);
                addLayout = (LinearLayout) itemView.findViewById(R.id.ly_add);
                addTitleText = (TextView) itemView.findViewById(R.id.tv_add_type);
            }
        }
    }

    /**
     * Handles two kinds of result. Photo results under request codes 40 and 41 are handled only
     * with RESULT_OK. AtyHRMSelect results under HRM_SELECT are keyed by the custom resultCode the
     * selection screen sets, and that second switch runs whatever the first one did.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // 拍照返回，照片已写入 ZHENGZHAO_PATH
                case 40:
                    // The captured file is decoded, adjusted by BitmapUtils.rotateBitmap using the
                    // same path, and then written back over that file as JPEG at quality 100, so
                    // the upload reads the adjusted image.
                    final Bitmap bitmaps = BitmapUtils.rotateBitmap(BitmapFactory.decodeFile(ZHENGZHAO_PATH), ZHENGZHAO_PATH);
                    try {
                        File file = new File(ZHENGZHAO_PATH);
                        FileOutputStream out = null;
                        out = new FileOutputStream(file);
                        try {
                            bitmaps.compress(Bitmap.CompressFormat.JPEG, 100, out);
                            out.flush();
                        } finally {
                            // Closing in finally releases the stream even when compress or flush
                            // throws; the outer catch then shows the upload-failed toast.
                            out.close();
                        }
                        // The upload starts only after the file has been rewritten and closed.
                        hrmEmpUploadInfoImg(ZHENGZHAO_PATH);
                    } catch (Exception ec) {
                        ec.printStackTrace();
                        Toast.makeText(app, "图片上传失败", Toast.LENGTH_SHORT).show();
                    }
                    break;

                // 相册选择返回
                case 41:
                    // ImagePicker processes the picked result first, then supplies the image's
                    // path. That path replaces ZHENGZHAO_PATH, which the upload success callback
                    // stores as the row's local image path.
                    ImagePicker.getInstance().handleResult(this, data);
                    ZHENGZHAO_PATH = ImagePicker.getInstance().getImagePath(this);
                    hrmEmpUploadInfoImg(ZHENGZHAO_PATH);
                    break;

                default:
                    break;
            }
        }
        switch (requestCode) {
            case HRM_SELECT:
                switch (resultCode) {
                    // 证照类别
                    case 21:
                        // A type choice also overwrites the name and name id, using the same
                        // result bean's TypeValue and ParentValue. positionFlag - 1 turns the
                        // stored adapter position into the list index.
                        HrmSelectItemBean hrmSelectItemBean = (HrmSelectItemBean) data.getSerializableExtra("ResultValue");
                        hrmEmpGetLicenceInfo.getList().get(positionFlag - 1).setLicenceType(hrmSelectItemBean.getText());
                        hrmEmpGetLicenceInfo.getList().get(positionFlag - 1).setLicenceTypeId(hrmSelectItemBean.getValue());
                        hrmEmpGetLicenceInfo.getList().get(positionFlag - 1).setLicenceName(hrmSelectItemBean.getTypeValue());
                        hrmEmpGetLicenceInfo.getList().get(positionFlag - 1).setLicenceNameId(hrmSelectItemBean.getParentValue());
                        // positionFlag is already an adapter position, so it is passed unchanged.
                        adapter.notifyItemChanged(positionFlag);
                        break;

                    // 证照名称
                    case 22:
                        // Only the name and its id change; the type chosen earlier is kept.
                        hrmSelectItemBean = (HrmSelectItemBean) data.getSerializableExtra("ResultValue");
                        hrmEmpGetLicenceInfo.getList().get(positionFlag - 1).setLicenceName(hrmSelectItemBean.getText());
                        hrmEmpGetLicenceInfo.getList().get(positionFlag - 1).setLicenceNameId(hrmSelectItemBean.getValue());
                        adapter.notifyItemChanged(positionFlag);
                        break;

                    // 发证机关
                    case 115:
                        // Issuing authority text and id come from the same result bean fields as
                        // the other two pickers.
                        hrmSelectItemBean = (HrmSelectItemBean) data.getSerializableExtra("ResultValue");
                        hrmEmpGetLicenceInfo.getList().get(positionFlag - 1).setAuthorizeOrg(hrmSelectItemBean.getText());
                        hrmEmpGetLicenceInfo.getList().get(positionFlag - 1).setAuthorizeOrgId(hrmSelectItemBean.getValue());
                        adapter.notifyItemChanged(positionFlag);
                        break;
                }
                break;

            default:
                break;
        }
    }

    /**
     * Shows the photo choice sheet at the bottom of the ll_hrm view. Taking a picture writes to
     * photoPATH; picking opens the gallery. Both return through onActivityResult.
     */
    private void showPopViewFromBottom(final String photoPATH) {
        TakePhotoPopWindow photoPopWindow = new TakePhotoPopWindow(this);
        photoPopWindow.showAtLocation(findViewById(R.id.ll_hrm), Gravity.BOTTOM, 0, 0);
        photoPopWindow.setPhotoChoiceListener(new TakePhotoPopWindow
                .PhotoChoiceListener() {
            @Override
            public void onTakePicture() {
                // Runtime permissions exist from API 23, so there each action waits for
                // PermissionHelper's granted callback. Below that, the action starts at once.
                if (Build.VERSION.SDK_INT >= 23) {
                    PermissionHelper.requestPermission(AtyLicence.this, 4, new PermissionHelper.PermissionCallback() {
                        @Override
                        public void onPermissionGranted(int type) {
                            ImagePicker.getInstance().startCapture(AtyLicence.this, photoPATH, false);
                        }
                    });
                } else {
                    ImagePicker.getInstance().startCapture(AtyLicence.this, photoPATH, false);
                }
            }

            @Override
            public void onPickPicture() {
                if (Build.VERSION.SDK_INT >= 23) {
                    PermissionHelper.requestPermission(AtyLicence.this, 7, new PermissionHelper.PermissionCallback() {
                        @Override
                        public void onPermissionGranted(int type) {
                            ImagePicker.getInstance().startPick(AtyLicence.this, false);
                        }
                    });
                } else {
                    ImagePicker.getInstance().startPick(AtyLicence.this, false);
                }
            }
        });
    }

    /**
     * Compresses the image file with Luban and decodes the compressed file to a Bitmap, then sends
     * it on a new thread as HrmEmp-UploadInfoImg. The dialog shown here is hidden on a compression
     * error or in any request callback. On success, the returned PicId becomes the row's
     * licenceUrl, sent by getValue, and ZHENGZHAO_PATH becomes its local image path, shown by the
     * row.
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
                    public void onError(Throwable e) {
                        // A compression error ends the flow here with a toast, and no request is
                        // made.
                        Toast.makeText(app, "图片上传失败", Toast.LENGTH_SHORT).show();
                        hideDialog();
                    }

                    @Override
                    public void onSuccess(final File file) {
                        // The compressed file is decoded on the callback's thread, before the
                        // worker thread starts, and the worker captures the resulting Bitmap.
                        final Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
                        new Thread(new Runnable() {

                            @Override
                            public void run() {
                                try {
                                    WeakHashMap<String, Object> params = new WeakHashMap<>();
                                    params.put("EmpNo", App.getInstance().getUserId());
                                    params.put("SftpType", "EampOrg");
                                    params.put("Func", "HrmEmp-UploadInfoImg");
                                    RestClient.builder()
                                            .params(params)
                                            .image(bitmap)
                                            .success(new StringCallback() {

                                                @Override
                                                public void onSuccess(String response) {
                                                    hideDialog();
                                                    hrmEmpUploadInfoImg = JSON.parseObject(AppUtil.getResultField(response), HrmEmpUploadInfoImg.class);
                                                    if (hrmEmpUploadInfoImg != null) {
                                                        if ("1".equals(hrmEmpUploadInfoImg.getIsOK())) {
                                                            // The index and path are read from the fields when
                                                            // the reply arrives, not when the upload started.
                                                            hrmEmpGetLicenceInfo.getList().get(mImgIndex).setLicenceUrl(hrmEmpUploadInfoImg.getPicId());
                                                            hrmEmpGetLicenceInfo.getList().get(mImgIndex).setImgTemPath(ZHENGZHAO_PATH);
                                                            // mImgIndex is a list index, and notifyItemChanged
                                                            // needs the adapter position, hence + 1.
                                                            adapter.notifyItemChanged(mImgIndex + 1);
                                                        } else {
                                                            // A rejected upload leaves the row's previous URL
                                                            // and image unchanged.
                                                            ToastUtils.show(mContext, hrmEmpUploadInfoImg.getMsg());
                                                        }
                                                    } else {
                                                        ToastUtils.show(mContext, mContext.getResources().getString(R.string.server_error));
                                                    }
                                                }
                                            })
                                            .failure(new FailureCallback() {
                                                @Override
                                                public void onFailure() {
                                                    hideDialog();
                                                    ToastUtils.show(mContext, mContext.getResources().getString(R.string.server_error));
                                                }
                                            })
                                            .error(new ErrorCallback() {
                                                @Override
                                                public void onError(int code, String msg) {
                                                    hideDialog();
                                                    ToastUtils.show(mContext, mContext.getResources().getString(R.string.server_error));
                                                }
                                            })
                                            .build()
                                            .request();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }).start();
                    }
                }).launch();
    }

    /**
     * Creates and shows a dialog only when none exists, so a second call while one is open keeps
     * the first message.
     */
    private void showDialog(String message) {
        if (pDialog == null) {
            pDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
            pDialog.setMessage(message);
            pDialog.show();
            // The dismiss listener clears the field however the dialog goes away, so the next
            // showDialog can create a new one.
            pDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    pDialog = null;
                }
            });
        }
    }

    /**
     * Clears the field directly as well as through the dismiss listener; a dialog that exists but
     * is no longer showing is left alone.
     */
    private void hideDialog() {
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
            pDialog = null;
        }
    }

    /**
     * This builds one JSON object per licence, joined by ";" with no separator after the last. Two
     * rows give "{...};{...}". A null info object or an empty list gives "". Values are
     * concatenated as they are, the typed licence number escaped (quotes, backslashes, ";"), so a
     * null field appears as the text null inside quotes.
     */
    private String getValue() {
        String result = "";
        if (hrmEmpGetLicenceInfo != null && hrmEmpGetLicenceInfo.getList() != null) {
            if (hrmEmpGetLicenceInfo.getList().size() != 0) {
                // Each field is read from the live beans, so the text reflects every watcher,
                // picker and upload change made before the submit tap.
                for (int i = 0; i < hrmEmpGetLicenceInfo.getList().size(); i++) {
                    if (i == hrmEmpGetLicenceInfo.getList().size() - 1) {
                        result += "{\"id\":\"" + hrmEmpGetLicenceInfo.getList().get(i).getId() + "\","
                                + "\"licenceTypeId\":\"" + hrmEmpGetLicenceInfo.getList().get(i).getLicenceTypeId() + "\","
                                + "\"licenceNameId\":\"" + hrmEmpGetLicenceInfo.getList().get(i).getLicenceNameId() + "\","
                                + "\"authorizeOrgId\":\"" + hrmEmpGetLicenceInfo.getList().get(i).getAuthorizeOrgId() + "\","
                                + "\"licenceNo\":\"" + escapeValue(hrmEmpGetLicenceInfo.getList().get(i).getLicenceNo()) + "\","
                                + "\"effectDate\":\"" + hrmEmpGetLicenceInfo.getList().get(i).getEffectDate() + "\","
                                + "\"invalidDate\":\"" + hrmEmpGetLicenceInfo.getList().get(i).getInvalidDate() + "\","
                                + "\"licenceUrl\":\"" + hrmEmpGetLicenceInfo.getList().get(i).getLicenceUrl() + "\"}";
                    } else {
                        result += "{\"id\":\"" + hrmEmpGetLicenceInfo.getList().get(i).getId() + "\","
                                + "\"licenceTypeId\":\"" + hrmEmpGetLicenceInfo.getList().get(i).getLicenceTypeId() + "\","
                                + "\"licenceNameId\":\"" + hrmEmpGetLicenceInfo.getList().get(i).getLicenceNameId() + "\","
                                + "\"authorizeOrgId\":\"" + hrmEmpGetLicenceInfo.getList().get(i).getAuthorizeOrgId() + "\","
                                + "\"licenceNo\":\"" + escapeValue(hrmEmpGetLicenceInfo.getList().get(i).getLicenceNo()) + "\","
                                + "\"effectDate\":\"" + hrmEmpGetLicenceInfo.getList().get(i).getEffectDate() + "\","
                                + "\"invalidDate\":\"" + hrmEmpGetLicenceInfo.getList().get(i).getInvalidDate() + "\","
                                + "\"licenceUrl\":\"" + hrmEmpGetLicenceInfo.getList().get(i).getLicenceUrl() + "\"};";
                    }
                }
            }
        }
        return result;
    }

    private static String escapeValue(Object v) {
        String s = JSON.toJSONString(String.valueOf(v));
        return s.substring(1, s.length() - 1).replace(";", "\\u003b");
    }

    /**
     * Posts the serialised list with DataType licence. The activity finishes only when IsOK is
     * "1"; otherwise the screen and its edits stay open for another try.
     */
    private void subMitData() {
        showDialog("资料提交中，请稍后");
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("EmpNo", App.getInstance().getUserId());
        // The list is serialised when the submit button is tapped, so later edits are not
        // included.
        params.put("Data", getValue());
        params.put("DataType", "licence");
        params.put("Func", "HrmEmp-SubmitData");
        RestClient.builder()
                .params(params)
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        hideDialog();
                        // Parsed the same way as the fetch reply. A null result gets the generic
                        // server error toast and leaves the screen open.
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
                .failure(new FailureCallback() {
                    @Override
                    public void onFailure() {
                        // Failure and error both hide the dialog and show the same server error
                        // toast, keeping the user's edits.
                        hideDialog();
                        ToastUtils.show(mContext, mContext.getResources().getString(R.string.server_error));
                    }
                })
                .error(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        hideDialog();
                        ToastUtils.show(mContext, mContext.getResources().getString(R.string.server_error));
                    }
                })
                .build()
                .request();
    }
}
