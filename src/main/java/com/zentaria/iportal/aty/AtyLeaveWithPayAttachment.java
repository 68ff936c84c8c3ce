/*
 * Shows an employee's paid-leave forms for a chosen date range and lets them attach photos to one
 * form at a time, then submit the changes. On start it loads a floating shortcut config in the
 * background and posts a request that fills the employee's name and default dates. A query fills
 * leaveList, and each form row gets its own photo grid. Tapping a photo cell locks the screen to
 * that form through formId and lwpPos, and each photo uploaded goes into UpdImgs while each
 * removed server photo goes into RemovedPics. The form's confirm button sends both lists, then
 * clears the lock and re-runs the query.
 */
package com.zentaria.iportal.aty;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppContants;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.bean.LeaveWithPay;
import com.zentaria.iportal.bean.LeaveWithPayPhoto;
import com.zentaria.iportal.bean.PaidLeaveAttachementGDP;
import com.zentaria.iportal.bean.PaidLeaveAttachementGL;
import com.zentaria.iportal.bean.SuspendBean;
import com.zentaria.iportal.bean.SuspendMenuBean;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.BitmapUtils;
import com.zentaria.iportal.utils.DateUtils;
import com.zentaria.iportal.utils.FileUtils2;
import com.zentaria.iportal.utils.ImagePicker;
import com.zentaria.iportal.utils.PermissionHelper;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.utils.ViewCache;
import com.zentaria.iportal.view.DatePickerDialog;
import com.zentaria.iportal.view.DatePickerDialogControllable;
import com.zentaria.iportal.view.MyGridView;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportal.view.SuspendMenuPopup;
import com.zentaria.iportalandroidspeed.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Uses itemInfo, app, getSysUserID and getNetworkstate, which are inherited because this class
 * does not declare them.
 */
public class AtyLeaveWithPayAttachment extends AtyBase {

    /**
     * Subfolder under the cache directory where captured photos are written; onDestroy deletes the
     * whole folder.
     */
    private static String ATAG = "LeaveWithPay/";

    @BindView(R.id.btn_back)
    Button btn_back;
    @BindView(skin.support.R.id.title)
    TextView title;
    @BindView(R.id.EmpNo)
    TextView EmpNo;
    @BindView(R.id.userName)
    TextView userName;
    @BindView(R.id.dateEnd)
    TextView dateEnd;
    @BindView(R.id.query)
    TextView query;
    @BindView(R.id.lv_leave)
    ListView lv_leave;
    @BindView(R.id.tv_name_suspend)
    TextView tv_name_suspend;
    @BindView(R.id.img_suspend)
    ImageView img_suspend;

    /**
     * Highest number of cells a photo grid may show, parsed from each successful query. It is
     * static, so every instance shares the value, and it stays null until the first query
     * succeeds.
     */
    public static Integer ImgCntCtrl;
    private List<LeaveWithPay> leaveList = new ArrayList<>();
    /**
     * Cleared and filled in step with leaveList on every query.
     */
    private List<LeaveWithPay> tagLeaveList = new ArrayList<>();
    private LeaveAdapter leaveAdapter;
    private Context context;
    // 附件根目录
    private String cachePath = AppContants.AppDirs.CACHE_DIR;
    /**
     * Path of the photo now being handled. It is set to a new cache file before capture, or to the
     * image path ImagePicker resolves, and the upload records it as the photo's local path.
     */
    private String PHOTO_PATH;
    /**
     * Id of the form being edited, or null when no form is locked. Together with lwpPos (its row
     * index, -1 when none) it forms the one-form-at-a-time lock that photo taps and confirm both
     * check.
     */
    private String formId = null;
    /**
     * Taken from the locked form when a photo cell is tapped, and sent with the submission.
     */
    private String ticketNo = "";
    private int lwpPos = -1;
    Bitmap bitmap;
    /**
     * Encrypted values filled by sendPhoto just before each upload and read by UploadPhotoTask.
     */
    String diviceId; // imei
    String empNo;

    /**
     * Server paths of photos uploaded for the locked form, each followed by a pipe; after two
     * uploads it reads like "a|b|". It is cleared after a successful submission.
     */
    private String UpdImgs = "";

    /**
     * Server paths, in the same pipe-terminated format, of previously stored photos that the user
     * removed during this edit.
     */
    private String RemovedPics = "";
    /**
     * The one progress dialog, or null when none is shown; showDialog and hideDialog keep it in
     * that state.
     */
    private ProgressDialog pDialog;
    /**
     * Index, within the locked row's photo list, of the photo opened in full view; the CANCELPHOTO
     * result uses it to find that photo.
     */
    private int photoPos;
    /**
     * Request code for the full-size photo screen, whose result may remove the photo.
     */
    public static final int CANCELPHOTO = 101;

    /**
     * Floating shortcut state written by LoadSuspendTask; toClass does nothing while isShow is
     * false.
     */
    private boolean isShow = false;
    private String showType = "";
    private List<SuspendMenuBean> list;
    /**
     * Starts as an empty bean and is replaced when the shortcut config loads with IsOk "1".
     */
    private SuspendBean bean = new SuspendBean();
    DatePickerDialogControllable datePicker = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife.bind must run before initView, which writes to bound views, and context must
        // be set before initView inflates the header with it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.leave_pay_attachment);
        ButterKnife.bind(this);
        context = this;
        initView();
        initData();
    }

    private void initView() {
        // The menu entry that opened this screen supplies the title.
        String itemName = itemInfo.getMenuName();
        title.setText(itemName);
        String sysUserID = getSysUserID();
        EmpNo.setText("工号: " + sysUserID);
        // The header row is added here, before on_query sets any adapter on the list.
        View view0 = LayoutInflater.from(context).inflate(R.layout.perch_header, null);
        lv_leave.addHeaderView(view0);
    }

    private void initData() {
        // initDataMore runs even offline because it shows the network error dialog itself; the
        // name and date request runs only when online.
        initDataMore();
        boolean networkstate = getNetworkstate();
        if (networkstate) {
            loadData();
        }
    }

    private void loadData() {
        // Every callback below hides this dialog, so it closes on success, error and failure
        // alike.
        showDialog();
        RestClient.builder()
                .params("EmpNo", app.getUserId())
                .params("Func", "SelfService-PaidLeaveAttachementGDP")
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        hideDialog();
                        // IsOk "1" fills the name and the default date range, and "0" shows the
                        // server message; any other value leaves the screen unchanged.
                        PaidLeaveAttachementGDP empty = JSON.parseObject(AppUtil.getResultField(response), PaidLeaveAttachementGDP.class);
                        if (empty.getIsOk().equals("1")) {
                            userName.setText("姓名:  " + empty.getName());
                            // dateStart is a bound field declared further down; ButterKnife binds
                            // it whatever its position in the class.
                            dateStart.setText(empty.getStartDate());
                            dateEnd.setText(empty.getEndDate());
                        } else if (empty.getIsOk().equals("0")) {
                            ToastUtils.show(context, empty.getMsg());
                        }
                    }
                })
                .error(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        hideDialog();
                        ToastUtils.show(context, getResources().getString(R.string.server_error));
                    }
                })
                .failure(new FailureCallback() {
                    @Override
                    public void onFailure() {
                        hideDialog();
                        ToastUtils.show(context, getResources().getString(R.string.server_error));
                    }
                })
                .build()
                .post();
    }

    private void initDataMore() {
        UrlConfig config = new UrlConfig();
        // Builds the shortcut config URL by putting four encrypted, URL-encoded values into the
        // config.ix template, in order: device id, app version, user id and menu id.
        String suspendIx = String.format(config.ix,
                URLEncoder.encode(AppUtil.getEncryptedImei(AtyLeaveWithPayAttachment.this)),
                URLEncoder.encode(AppUtil.getEncryptedAppVersionNumber(AtyLeaveWithPayAttachment.this)),
                URLEncoder.encode(AppUtil.encrypt(App.getInstance().getUid())),
                URLEncoder.encode(AppUtil.encrypt(itemInfo.getMenuID())));
        if (getNetworkstate()) {
            // Network is OK
            LoadSuspendTask loadSuspendTask = new LoadSuspendTask();
            // The task fetches the config off the main thread and applies it in onPostExecute.
            loadSuspendTask.execute(suspendIx);
        } else {
            NetworkErrorDialog networkErrorDialog = new NetworkErrorDialog(this);
            networkErrorDialog.show();
        }
    }

    /**
     * The icon and the text label both open the same shortcut, and applySuspend shows only one of
     * them.
     */
    @OnClick(R.id.tv_name_suspend)
    void on_tv_name_suspend() {

        toClass();
    }

    @OnClick(R.id.img_suspend)
    void on_img_suspend() {
        toClass();
    }

    @SuppressLint("NewApi")
    private void toClass() {
        if (isShow) {
            if (showType.equals("TabList")) {
                if (list != null && list.size() > 0) {
                    SuspendMenuPopup popup = new SuspendMenuPopup(this);
                    popup.bindProvider(new SuspendMenuPopup.MenuProvider() {
                        @Override
                        public List<SuspendMenuBean> getMenus() {
                            return list;
                        }

                        @Override
                        public void onMenuClick(int index) {
                        }
                    });
                    // Anchors the popup under whichever shortcut view applySuspend made visible.
                    if (img_suspend.getVisibility() == View.VISIBLE) {
                        popup.showAsDropDown(findViewById(R.id.img_suspend), 0, 0, Gravity.BOTTOM);
                    } else {
                        popup.showAsDropDown(findViewById(R.id.tv_name_suspend), 0, 0, Gravity.BOTTOM);
                    }
                }
            } else if (showType.equals("ToInfo")) {
                if (bean.getLinkType().equals("W")) {
                    Intent intent = new Intent(this, AtyWebView.class);
                    // This local itemInfo shadows the inherited one and describes the target
                    // screen, with flag 1.
                    GridViewItemInfo itemInfo = new GridViewItemInfo();
                    itemInfo.setFlag(1);
                    itemInfo.setMenuName(bean.getName());
                    itemInfo.setWebURL(bean.getLinkUrl());
                    intent.putExtra("itemInfo", itemInfo);
                    startActivity(intent);
                } else if (bean.getLinkType().equals("N")) {
                    if (bean.getAndroidClassName() != null) {
                        // The bean's class value is used directly as the Intent's target activity,
                        // so nothing opens when it is null.
                        Intent intent = new Intent(this, bean.getAndroidClassName());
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

    @OnClick(R.id.dateStart)
    void on_dateStart() {
        // Choosing a start date sets the end date to the same day, so the range never ends before
        // it starts just after a new start is picked.
        DatePickerDialog datePicker = new DatePickerDialog(this);
        datePicker.setOnDateSelectedListener(new DatePickerDialog.DateSelectedListener() {
            @Override
            public void onDateSelected(int year, int month, int day) {
                // Parts are joined with slashes and no zero padding, so one-digit months and days
                // stay one digit; on_dateEnd parses this same format back.
                String newdate = Integer.toString(year) + "/" + Integer.toString(month) + "/" + Integer.toString(day);
                dateStart.setText(newdate);
                dateEnd.setText(newdate);
            }
        });
        datePicker.show();
    }

    @BindView(R.id.dateStart)
    TextView dateStart;

    @OnClick(R.id.dateEnd)
    void on_dateEnd() {
        // The end date can only be chosen once a start date exists. That start date is parsed back
        // into a Calendar and passed to the controllable dialog as its reference date.
        String usDateStart = dateStart.getText().toString();
        if (!TextUtils.isEmpty(usDateStart)) {
            Calendar dateByString = DateUtils.parseSlashDate(dateStart.getText().toString());
            datePicker = new DatePickerDialogControllable(this, dateByString);
            datePicker.setOnDateSetListener(new DatePickerDialogControllable.OnDateSetListener() {
                @Override
                public void onDateSet(int year, int month, int day) {
                    String newdate = Integer.toString(year) + "/" + Integer.toString(month) + "/" + Integer.toString(day);
                    dateEnd.setText(newdate);
                }
            });
            datePicker.show();
        }
    }

    @OnClick(R.id.query)
    void on_query() {
        // Both dates must be set; otherwise only a toast is shown and nothing is posted.
        String usDateStart = dateStart.getText().toString();
        String usDateEnd = dateEnd.getText().toString();
        if (!TextUtils.isEmpty(usDateStart) && !TextUtils.isEmpty(usDateEnd)) {
            RestClient.builder()
                    .params("EmpNo", getSysUserID())
                    .params("StartDate", dateStart.getText().toString())
                    .params("EndDate", dateEnd.getText().toString())
                    .params("Func", "SelfService-PaidLeaveAttachementGL")
                    .success(new StringCallback() {
                        @Override
                        public void onSuccess(String response) {
                            // The response carries the list of forms and the per-form image limit.
                            PaidLeaveAttachementGL empty = JSON.parseObject(AppUtil.getResultField(response), PaidLeaveAttachementGL.class);
                            if (empty.getIsOk().equals("1")) {
                                // The limit arrives as a string and is parsed here.
                                // PhotoAdapter.getCount reads it every time it runs.
                                ImgCntCtrl = Integer.valueOf(empty.getImgCntCtrl());

                                // Both lists are cleared, and any old adapter is notified, before
                                // the new data is checked, so an empty result clears the screen
                                // instead of leaving the previous rows.
                                leaveList.clear();
                                tagLeaveList.clear();
                                if (leaveAdapter != null) {
                                    leaveAdapter.notifyDataSetChanged();
                                }
                                if (empty.getList().size() > 0) {
                                    leaveList.addAll(empty.getList());
                                    tagLeaveList.addAll(empty.getList());
                                    // A new adapter is built over the same leaveList object, so
                                    // later changes made through leaveList show after
                                    // notifyDataSetChanged.
                                    leaveAdapter = new LeaveAdapter(context, leaveList);
                                    lv_leave.setAdapter(leaveAdapter);
                                } else {
                                    ToastUtils.show(context, getResources().getString(R.string.no_data));
                                }
                            }
                        }
                    })
                    .error(new ErrorCallback() {
                        @Override
                        public void onError(int code, String msg) {
                            hideDialog();
                            ToastUtils.show(context, getResources().getString(R.string.server_error));
                        }
                    })
                    .failure(new FailureCallback() {
                        @Override
                        public void onFailure() {
                            hideDialog();
                            ToastUtils.show(context, getResources().getString(R.string.server_error));
                        }
                    })
                    .build()
                    .post();

        } else {
            ToastUtils.show(context, "请正确选择起止日期！");
        }
    }

    /**
     * Uploads the prepared bitmap off the main thread with the encrypted employee number and
     * device id that sendPhoto sets, then records the result on the main thread.
     */
    private class UploadPhotoTask extends AsyncTask<Bitmap, Object, CommonResult> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showDialog();
        }

        @Override
        protected CommonResult doInBackground(Bitmap... bitmaps) {
            CommonResult result = uploadPhoto(bitmaps);
            return result;
        }

        protected CommonResult uploadPhoto(Bitmap... bitmaps) {
            // Only the first bitmap is uploaded; sendPhoto always passes exactly one.
            CommonResult result = new ResultParser().uploadImage3(bitmaps[0], empNo, diviceId);
            return result;
        }

        protected void handleUploadResult(CommonResult result) {
            super.onPostExecute(result);
            hideDialog();
            if (result != null) {
                if (TextUtils.equals(result.getIsOk(), "1")) {
                    // 图片组
                    UpdImgs += result.getMsg() + "|";
                    LeaveWithPayPhoto payPhoto = new LeaveWithPayPhoto();
                    // Keeping the local path lets PhotoAdapter decode the file instead of
                    // downloading it. It also marks the photo as uploaded in this session, which
                    // the CANCELPHOTO branch relies on.
                    payPhoto.setLocalPicUrl(PHOTO_PATH);
                    payPhoto.setPicUrl(result.getMsg());
                    // The photo goes into the row locked by the tap that started the capture.
                    leaveList.get(lwpPos).getList().add(payPhoto);
                    leaveAdapter.notifyDataSetChanged();
                } else {
                    ToastUtils.show(AtyLeaveWithPayAttachment.this, result.getMsg(), Toast.LENGTH_SHORT);
                }
            } else {
                ToastUtils.show(AtyLeaveWithPayAttachment.this, getString(R.string.server_error), Toast.LENGTH_SHORT);
            }
        }

        @Override
        protected void onPostExecute(CommonResult result) {
            handleUploadResult(result);
        }
    }

    /**
     * One row per form. Each row binds its own photo grid and confirm button to that form.
     */
    private class LeaveAdapter extends BaseAdapter {

        private Context context;
        private List<LeaveWithPay> leaves;
        private Integer lastSelected = -1;

        public LeaveAdapter(Context context, List<LeaveWithPay> leaves) {
            this.context = context;
            this.leaves = leaves;
        }

        @Override
        public int getCount() {
            return leaves.size();
        }

        @Override
        public Object getItem(int position) {
            return leaves.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are offset by one from the position, so the first form gets id 1.
            return position + 1L;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Reuses the holder stored in the view's tag when a recycled row view is passed in.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.leave_pay_item, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // 请假数据
            final LeaveWithPay leave = leaves.get(position);
            holder.formNumView.setText("表单号: " + leave.getFormNo());
            holder.typeView.setText(leave.getLeaveType());
            holder.startTimeView.setText(leave.getStartTime());
            holder.stopTimeView.setText(leave.getEndTime());
            holder.checkView.setText(leave.getComment());
            // Ctrl "1" marks a form the user may edit, which shows the confirm button.
            // PhotoAdapter also uses Ctrl to decide whether to add an extra cell.
            if (leave.getCtrl().equals("1")) {
                holder.confirmView.setVisibility(View.VISIBLE);
            } else {
                holder.confirmView.setVisibility(View.GONE);
            }

            // A final copy of the holder so the submit callback can reach this row's status view.
            final ViewHolder current = holder;
            holder.confirmView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // 获取表单号Id
                    String leaveId = leave.getId();

                    // Submission needs at least one photo uploaded in this session. A change made
                    // only of removals is not enough and gets the "no image submitted" toast.
                    if (!TextUtils.isEmpty(UpdImgs) && !UpdImgs.equals("")) {
                        // Only the form holding the lock may be submitted; tapping confirm on any
                        // other form shows the one-form-at-a-time toast.
                        if (formId != null && formId.equals(leaveId)) {
                            boolean networkstate = getNetworkstate();
                            if (networkstate) {
                                showDialog();
                                // Sends the locked form's id and ticket number with both
                                // pipe-separated lists, so the server receives added and removed
                                // photos in one call.
                                RestClient.builder()
                                        .params("EmpNo", app.getUserId())
                                        .params("Id", formId)
                                        .params("TicketNo", ticketNo)
                                        .params("RemovedImgs", RemovedPics)
                                        .params("UpdImgs", UpdImgs)
                                        .params("Func", "SelfService-PaidLeaveAttachementSD")
                                        .success(new StringCallback() {
                                            @Override
                                            public void onSuccess(String response) {
                                                hideDialog();
                                                CommonResult leavePayInfo = JSON.parseObject(AppUtil.getResultField(response), CommonResult.class);
                                                ToastUtils.show(context, leavePayInfo.getMsg());
                                                // Shows the waiting status on this row at once,
                                                // before the re-query's response arrives.
                                                current.stateView.setBackgroundResource(R.drawable.leavepay_wait);
                                                // 需要重置
                                                formId = null;
                                                lwpPos = -1;

                                                on_query();
                                                RemovedPics = "";
                                                UpdImgs = "";

                                            }
                                        })
                                        .error(new ErrorCallback() {
                                            @Override
                                            public void onError(int code, String msg) {
                                                hideDialog();
                                                ToastUtils.show(context, getResources().getString(R.string.server_error));
                                            }
                                        })
                                        .failure(new FailureCallback() {
                                            @Override
                                            public void onFailure() {
                                                hideDialog();
                                                ToastUtils.show(context, getResources().getString(R.string.server_error));
                                            }
                                        })
                                        .build()
                                        .post();
                            }
                        } else {
                            ToastUtils.show(context, "同时只能对一张请假单处理");
                        }
                    } else {
                        ToastUtils.show(context, "您还没有提交图片");
                    }
                }
            });

            // Status text is first turned into a code and then into a drawable. For example, "待审核"
            // gives 2 and the waiting image, and "未上传" and any unknown text both show the pending
            // image.
            String status1 = leave.getStatus();
            int status = -1;
            switch (status1) {
                case "已审核":
                    status = 1;
                    break;
                case "待审核":
                    status = 2;
                    break;
                case "已退回":
                    status = 3;
                    break;
                case "未上传":
                    status = 0;
                    break;
                default:
                    status = -1;
                    break;
            }
            switch (status) {
                case 0:
                    holder.stateView.setBackgroundResource(R.drawable.leavepay_pending);
                    break;
                case 1:
                    holder.stateView.setBackgroundResource(R.drawable.leavepay_ok);
                    break;
                case 2:
                    holder.stateView.setBackgroundResource(R.drawable.leavepay_wait);
                    break;
                case 3:
                    holder.stateView.setBackgroundResource(R.drawable.leavepay_reject);
                    break;
                default:
                    holder.stateView.setBackgroundResource(R.drawable.leavepay_pending);
                    break;
            }


            // A new PhotoAdapter is made on each bind, and it keeps this row position so a tap can
            // lock the row as lwpPos.
            holder.photoGrid.setNumColumns(4);
            PhotoAdapter photoAdapter = new PhotoAdapter(context, leave, position);
            holder.photoGrid.setAdapter(photoAdapter);

            return convertView;
        }
    }

    /**
     * Shows a form's photos in a grid, followed by one add cell when the form is editable and
     * below the image limit. Taps on its cells take or check the one-form lock before capturing or
     * opening a photo.
     */
    private class PhotoAdapter extends BaseAdapter {

        private List<LeaveWithPayPhoto> photos;
        private Context context;
        private LeaveWithPay leave;
        private final int leavePos;
        private LeaveWithPayPhoto photo;

        public PhotoAdapter(Context context, LeaveWithPay leave, int pos) {
            this.context = context;
            this.leave = leave;
            this.leavePos = pos;
        }

        @Override
        public int getCount() {
            // The list is read again from the form on each count, so photos added or removed on
            // the form's list show after a notify.
            photos = leave.getList();
            // A null list counts as an empty one, so an editable form still gets its add cell.
            if (photos == null) {
                photos = new ArrayList<>();
                leave.setList(photos);
            }
            int size = 0;
            // An editable form gets one extra cell for adding. If that goes over the limit, the
            // add cell is dropped: with a limit of 3, three photos give 3 cells and no add cell,
            // while two photos give 3 cells including the add cell. A read-only form always shows
            // all of its photos.
            if (leave.getCtrl().equals("1")) {
                size = photos.size() + 1;
            } else {
                size = photos.size();
            }
            if (size > AtyLeaveWithPayAttachment.ImgCntCtrl && photos != null) {
                size = photos.size();
            }
            return size;
        }

        @Override
        public Object getItem(int position) {
            return photos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.attachment_photo_item, null);
            }
            // ViewCache looks up the image view in the row, so recycled cells reuse the lookup.
            final ImageView photoView = (ImageView) ViewCache.findViewCached(convertView, R.id.imageView);
            // The cell's layout size is used as the target size when decoding a local photo file.
            ViewGroup.LayoutParams lp = photoView.getLayoutParams();
            int width = lp.width;
            int height = lp.height;

            // Positions below the photo count are photos; the position equal to the count is the
            // add cell.
            if (position < photos.size()) {
                photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                photo = photos.get(position);
                // Tag true means the image shows or is loading; a failed load sets it to false so
                // the next tap retries the load instead of opening the photo.
                photoView.setTag(true);
                // Photos uploaded in this session are decoded from their local file, and server
                // photos go through ImageLoader.
                if (photos.get(position).getLocalPicUrl() != null) {
                    photoView.setImageBitmap(BitmapUtils.decodeBitmap(photo.getLocalPicUrl(), width, height));
                } else {
                    ImageLoader.getInstance().displayImage(photo.getPicUrl(), photoView, displayOptions, new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            super.onLoadingFailed(imageUri, view, failReason);
                            photoView.setTag(false);
                        }
                    });
                }
            } else {
                // The add cell shows the camera image at its natural proportions.
                photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                photoView.setImageResource(R.drawable.leavepay_photo);
            }
            photoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 1判断唯一性
                    if ((formId == null && lwpPos == -1) || (formId != null && formId.equals(leave.getId()))) {
                        // Taking the lock here records the form, its ticket number and its row,
                        // which the upload and the CANCELPHOTO result both rely on.
                        formId = leave.getId();
                        ticketNo = leave.getTicketNo();
                        lwpPos = leavePos;
                        if (position == photos.size()) {
                            // The file name comes from the current time, so each capture gets its
                            // own file in the cache subfolder.
                            PHOTO_PATH = cachePath + ATAG + AppUtil.getCurrentTime() + ".jpg";
                            showPopViewFromBottom(PHOTO_PATH);
                        } else {
                            // A photo whose load failed is loaded again rather than opened in full
                            // view.
                            if (photoView.getTag().equals(false)) {
                                photoView.setTag(true);
                                ImageLoader.getInstance().displayImage(photos.get(position).getPicUrl(), photoView, displayOptions, new SimpleImageLoadingListener() {
                                    @Override
                                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                        super.onLoadingFailed(imageUri, view, failReason);
                                        photoView.setTag(false);
                                    }
                                });
                            } else {
                                // Opens the full-size photo with the photo and its form. photoPos
                                // records which photo the CANCELPHOTO result refers to.
                                Bundle bundle = new Bundle();
                                photo = photos.get(position);
                                bundle.putSerializable("payPhoto", photo);
                                bundle.putSerializable("pay", leave);
                                photoPos = position;
                                AtyCanCancelFullImage.startActivityForResult(AtyLeaveWithPayAttachment.this, bundle, CANCELPHOTO);
                            }
                        }
                    } else {
                        ToastUtils.show(context, "同时只能对一张请假单处理");
                    }
                    // On a read-only form the lock is dropped right after the tap, so viewing its
                    // photos never blocks editing another form.
                    if (leave.getCtrl().equals("0")) {
                        formId = null;
                        lwpPos = -1;
                    }
                }
            });
            hideDialog();
            return convertView;

        }

        /**
         * Options for server photos: no memory cache, only a disk cache; RGB_565 halves the memory
         * per pixel; a loading placeholder, a retry image on failure and a 300 ms fade-in.
         */
        private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
                .resetViewBeforeLoading(true)
                .cacheInMemory(false)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true)
                .showImageOnLoading(R.mipmap.chat_loading)
                .showImageOnFail(R.drawable.retry)
                .displayer(new FadeInBitmapDisplayer(300))
                .build();
    }

    /**
     * Creates a dialog only when none exists, so nested calls do not stack dialogs. The dismiss
     * listener clears the field, so the next call can create a new one.
     */
    private void showDialog() {
        if (pDialog == null) {
            pDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
            pDialog.setMessage("努力加载中，请稍后");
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
     * Clears the field here as well, so a later showDialog creates a new dialog even if the
     * dismiss listener has not run yet.
     */
    private void hideDialog() {
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
            pDialog = null;
        }
    }



    /**
     * On Android 6.0 and later the capture starts only after PermissionHelper reports the
     * permission for request code 4 as granted; earlier versions capture at once. The captured
     * image is written to photoPATH.
     */
    private void showPopViewFromBottom(final String photoPATH) {
        // in android 6.0, prepare for request dynamic permissions
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PermissionHelper.requestPermission(this, 4, new PermissionHelper.PermissionCallback() {
                @Override
                public void onPermissionGranted(int requestCode) {
                    ImagePicker.getInstance().startCapture(AtyLeaveWithPayAttachment.this, photoPATH, false);
                }
            });
        } else {
            ImagePicker.getInstance().startCapture(AtyLeaveWithPayAttachment.this, photoPATH, false);
        }


    }

    /**
     * Message 1 starts the upload; onActivityResult posts it once a bitmap is ready.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    sendPhoto();
                    break;
            }
        }
    };

    // 处理照片与相册选中后的回显
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as a cancelled capture, are ignored.
        if (resultCode == RESULT_OK) {
            Message msg = handler.obtainMessage();
            switch (requestCode) {
                case 40:
                    // Request 40 reads the file already written at PHOTO_PATH, decoding it to at
                    // most 480 by 800 before upload.
                    bitmap = BitmapUtils.decodeBitmap(PHOTO_PATH, 480, 800);
                    msg.what = 1;
                    handler.sendMessage(msg);
                    break;
                case 41:
                    // For request 41, ImagePicker handles the returned data first, and PHOTO_PATH
                    // is replaced by the path it resolves.
                    ImagePicker.getInstance().handleResult(this, data);
                    PHOTO_PATH = ImagePicker.getInstance().getImagePath(this);
                    bitmap = BitmapUtils.decodeBitmap(PHOTO_PATH, 480, 800);

                    msg.what = 1;
                    handler.sendMessage(msg);
                    break;
                case CANCELPHOTO:
                    LeaveWithPayPhoto payPhoto = (LeaveWithPayPhoto) data.getExtras().getSerializable("payPhoto");
                    // 图片变更, 数据进行更新
                    LeaveWithPayPhoto listedPhoto = leaveList.get(lwpPos).getList().get(photoPos);
                    if (listedPhoto.getLocalPicUrl() == null) {
                        // Only photos that came from the server are recorded for the server. A
                        // photo uploaded in this session is dropped from UpdImgs instead. The
                        // photo is removed from the list in either case.
                        RemovedPics += payPhoto.getPicUrl() + "|";
                    } else {
                        // Adding a leading pipe lets the first entry match too: with "a|b|" and
                        // "a" removed, "|a|b|" becomes "|b|" and then "b|".
                        UpdImgs = ("|" + UpdImgs).replace("|" + listedPhoto.getPicUrl() + "|", "|").substring(1);
                    }
                    // 局部移除图片
                    leaveList.get(lwpPos).getList().remove(photoPos);
                    // Notifying the outer adapter rebinds the rows, which rebuilds each photo grid
                    // from its form's list.
                    leaveAdapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    UploadPhotoTask uploadTask = null;

    /**
     * Does nothing when offline. Otherwise it encrypts the identity values again on each call and
     * uploads the bitmap decoded in onActivityResult.
     */
    private void sendPhoto() {
        boolean networkstate = getNetworkstate();
        if (networkstate) {
            diviceId = AppUtil.getEncryptedImei(AtyLeaveWithPayAttachment.this);  // imei
            empNo = AppUtil.encrypt(App.getInstance().getUserId());
            uploadTask = new UploadPhotoTask();
            uploadTask.execute(bitmap);
        }
    }

    @OnClick(R.id.btn_back)
    void on_btn_back() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Deletes every captured file in the cache subfolder when the screen closes.
        FileUtils2.deleteDirectory(cachePath + ATAG);
        super.onDestroy();
    }

    /**
     * Holds a row's views, found once when the row is inflated and reused from the tag on later
     * binds.
     */
    class ViewHolder {

        TextView formNumView;
        TextView stateView;
        TextView typeView;
        TextView startTimeView;
        TextView stopTimeView;
        TextView checkView;
        TextView confirmView;
        MyGridView photoGrid;

        private ViewHolder(View convertView) {
            formNumView = (TextView) convertView.findViewById(R.id.form_num);
            stateView = (TextView) convertView.findViewById(R.id.tv_state);
            typeView = (TextView) convertView.findViewById(R.id.tv_type);
            startTimeView = (TextView) convertView.findViewById(R.id.tv_start_time);
            stopTimeView = (TextView) convertView.findViewById(R.id.tv_stop_time);
            checkView = (TextView) convertView.findViewById(R.id.tv_check_);
            confirmView = (TextView) convertView.findViewById(R.id.tv_confirm);
            formNumView = (TextView) convertView.findViewById(R.id.form_num);
            photoGrid = (MyGridView) convertView.findViewById(R.id.photosRV);

        }
    }

    /**
     * Fetches the floating shortcut config from the URL built by initDataMore and applies it on
     * the main thread.
     */
    class LoadSuspendTask extends AsyncTask<String, Object, SuspendBean> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected SuspendBean doInBackground(String... params) {
            return fetchSuspend(params);
        }

        protected SuspendBean fetchSuspend(String... params) {
            String subUrl = params[0];
            SuspendBean baseBeanList = null;
            // An empty URL gives null, which applySuspend ignores.
            if (TextUtils.isEmpty(subUrl)) {
                return baseBeanList;
            }
            baseBeanList = new ResultParser().parseMoreList3(subUrl);
            return baseBeanList;
        }

        protected void applySuspend(SuspendBean baseBeanList) {
            super.onPostExecute(baseBeanList);
            // The bean is kept whenever IsOk is "1", but the shortcut only becomes active when
            // IsShow is "Y".
            if (baseBeanList != null && TextUtils.equals(baseBeanList.getIsOk(), "1")) {
                bean = baseBeanList;
                if (baseBeanList.getIsShow().equals("Y")) {
                    showType = baseBeanList.getShowType();
                    isShow = true;
                    // The icon is preferred and the name is used only when there is no icon, so at
                    // most one of the two views becomes visible; its right margin is set to 25
                    // pixels.
                    if (!TextUtils.isEmpty(baseBeanList.getIconName())) {
                        img_suspend.setVisibility(View.VISIBLE);
                        Glide.with(AtyLeaveWithPayAttachment.this).load(baseBeanList.getIconName()).into(img_suspend);
                        ((RelativeLayout.LayoutParams) img_suspend.getLayoutParams()).rightMargin = (25);
                    } else if (!TextUtils.isEmpty(baseBeanList.getName())) {
                        tv_name_suspend.setVisibility(View.VISIBLE);
                        tv_name_suspend.setText(baseBeanList.getName());
                        ((RelativeLayout.LayoutParams) tv_name_suspend.getLayoutParams()).rightMargin = (25);
                    }
                    // The menu list is kept only when it is non-empty, so an empty list leaves the
                    // previous value and the TabList popup does not open.
                    if (baseBeanList.getList() != null && baseBeanList.getList().size() > 0) {
                        list = baseBeanList.getList();
                    }
                }
            }
        }

        @Override
        protected void onPostExecute(SuspendBean result) {
            applySuspend(result);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        protected void handleCancelled(SuspendBean signList) {
        }

        @Override
        protected void onCancelled(SuspendBean signList) {
            handleCancelled(signList);
        }
    }
}
