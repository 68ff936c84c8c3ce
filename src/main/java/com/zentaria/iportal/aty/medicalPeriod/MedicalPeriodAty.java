/*
 * Runs a medical-period application form for the signed-in employee. It fetches the employee's
 * details and a list of hospital statuses, then shows the attachment slots that the chosen status
 * asks for. It collects photos for each slot, zips and uploads them, and then posts the form.
 * Choosing a status rebuilds mList (one bean per slot) and maplist (photos keyed by slot type),
 * and both the slot list and the submit checks read these two. Photos come back as
 * HospitalPicUpItem events on EventBus. A submit runs send, then uploadImage, and handler message
 * 2 then calls insertApply; message 1 closes the dialog and re-enables the button.
 */
package com.zentaria.iportal.aty.medicalPeriod;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zentaria.iportal.adapter.QuickAdapter;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.aty.AddPicActivity;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.aty.AtyWebView02;
import com.zentaria.iportal.bean.AffirmativelyChosen;
import com.zentaria.iportal.bean.AppTreatmentPeriodGetEmpInfo;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.bean.HospitalPicUpBean;
import com.zentaria.iportal.bean.HospitalStatusClass;
import com.zentaria.iportal.bean.ImageInfo;
import com.zentaria.iportal.bean.TreatmentImfo;
import com.zentaria.iportal.bean.UppicBean;
import com.zentaria.iportal.event.HospitalPicUpItem;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.CollectionUtils;
import com.zentaria.iportal.utils.DensityUtil;
import com.zentaria.iportal.utils.DialogUtil;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.utils.ViewCache;
import com.zentaria.iportal.utils.ZipUtil;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.OkHttpUtils;
import com.zentaria.iportal.utils.callback.ResultListener;
import com.zentaria.iportal.view.CompleteRecyclerView;
import com.zentaria.iportal.view.MyGridView;
import com.zentaria.iportal.view.ImagePreviewDialog;
import com.zentaria.iportal.view.ProtocolDialog;
import com.zentaria.iportalandroidspeed.R;
import com.google.gson.Gson;
import com.evvavio.utlis.TipUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MedicalPeriodAty extends AtyBase {


    @BindView(skin.support.R.id.title)
    TextView mTitle;
    @BindView(R.id.btn_up)
    Button mBtnUp;
    @BindView(R.id.img_suspend)
    ImageView mImgSuspend;
    @BindView(R.id.tv_name_suspend)
    TextView mTvNameSuspend;
    @BindView(R.id.rl_bg_title)
    RelativeLayout mRlBgTitle;
    @BindView(R.id.name)
    TextView mName;
    @BindView(R.id.empno)
    TextView mEmpno;
    @BindView(R.id.ly_parent)
    RelativeLayout mLyParent;
    @BindView(R.id.call_no)
    TextView mCallNo;
    @BindView(R.id.call)
    EditText mCall;
    @BindView(R.id.ll_move_card)
    LinearLayout mLlMoveCard;
    @BindView(R.id.emergency_call_no)
    TextView mEmergencyCallNo;
    @BindView(R.id.emergency_call)
    EditText mEmergencyCall;
    @BindView(R.id.btn_back)
    Button mBtnBack;
    @BindView(R.id.medical_address_no)
    TextView mMedicalAddressNo;
    @BindView(R.id.mRecyclerView)
    CompleteRecyclerView mMRecyclerView;
    @BindView(R.id.medical_address)
    EditText mMedicalAddress;
    @BindView(R.id.iv_my_site)
    ImageView mIvMySite;
    @BindView(R.id.iv_attendance_rules)
    ImageView mIvAttendanceRules;
    @BindView(R.id.iv_my_class_table)
    ImageView mIvMyClassTable;
    @BindView(R.id.myGridView)
    MyGridView myGridView;
    /**
     * Set to 0 before each upload and passed to uploadZip; no shown code changes it after that.
     */
    private int int_size;
    private Context context;
    /**
     * Filled from App in initViews, then used as a request parameter and as the base name of the
     * zip file.
     */
    private String EmpNo = "";
    /**
     * Taken from the first TreatmentImfo entry; it fills the Factory query value of both
     * explanation pages, so it stays "" until the employee info arrives.
     */
    private String mFactory="";
    /**
     * Cleared when an upload starts and set to the returned server path plus ";" once the upload
     * succeeds; insertApply sends it as the Imgs field.
     */
    private String Imgs = "";
    /**
     * Id of the status selected in the grid; insertApply sends it as HospitalStatus.
     */
    String hospitalStatus = "";
    /**
     * Reassigned by uploadImage and again by insertApply, so each path closes only the dialog
     * opened most recently.
     */
    private Dialog mWeiboDialog;

    /**
     * One bean per attachment slot of the current status, in slot order; a bean's index here is
     * the position handed to AddPicActivity and read back from the event in getPicMessage.
     */
    private List<HospitalPicUpBean.ListBean> mList = new ArrayList<>();
    private HospitalPicAdapter mAdapter;
    /**
     * Keyed by attachment type; index 0 of each list always holds the template image built from
     * TemplateUrl, and user photos follow it, so a list of size 1 means no photo was added yet.
     * Two slots with the same type share one entry, because the later put replaces the earlier.
     */
    private Map<String, ArrayList<ImageInfo>> maplist = new HashMap<>();

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 处理消息
            switch (msg.what) {
                // Failure path: shows the text stored under "result", then closes the loading
                // dialog and re-enables the submit button that uploadImage disabled.
                case 1:
                    //提交失败
                    Bundle data = msg.getData();
                    if (data != null) {
                        String s = data.getString("result");
                        TipUtils.showTip(mContext, s);
                    }
                    DialogUtil.closeDialog(mWeiboDialog);
                    mBtnUp.setEnabled(true);
                    break;
                // Closes the upload dialog before insertApply opens its own loading dialog.
                case 2:
                    //上传成功
                    DialogUtil.closeDialog(mWeiboDialog);
                    insertApply();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.medical_period_aty);
        ButterKnife.bind(this);
        EventBus.getDefault().register(mContext);
        context = this;
        Object obj = EventBus.getDefault().getStickyEvent(HospitalPicUpItem.class);
        if (obj != null) {

        }
        // Order matters: initViews sets EmpNo before getEmpInfo sends it, and initRecyclerView
        // creates mAdapter before the info response reaches displayAttachment.
        initViews();

        initRecyclerView();
        getEmpInfo();
    }

    /**
     * Opens the upload explanation page, using the factory and step as query values, for example
     * Factory=A and Step=3 give "...uploadExplain.html?Factory=A&Step=3". If the user declines,
     * the activity closes.
     */
    private void dialog(String mFactory,String step) {
        String html = String.format(UrlConfig.BASE_URL + "h5page/assets/statichtml/uploadExplain.html?Factory=%s&Step=%s", mFactory,step);
        Logger2.d("factory", html);
        ProtocolDialog protocilDialog = new ProtocolDialog(context, html, new ProtocolDialog.ProtocolCallback() {
            @Override
            public void onAgreeChanged(boolean isAgree) {
                if (!isAgree) {
                    MedicalPeriodAty.this.finish();
                }
            }
        });
        protocilDialog.show();
    }

    private void initViews() {
        mTvNameSuspend.setVisibility(View.VISIBLE);
        mTvNameSuspend.setText("上传须知");
        EmpNo = App.getInstance().getUserId();
        mTitle.setText("医疗期申请");

        //        设置*号为红色
        SpannableStringBuilder builder = new SpannableStringBuilder(mCallNo.getText().toString());
        int color = this.getResources().getColor(R.color.red);
        String asterisk = " *";
        builder.append(asterisk);
        ForegroundColorSpan span = new ForegroundColorSpan(color);
        builder.setSpan(span, builder.length() - 1, builder.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        mCallNo.setText(builder);

        // The same span object is reused for the other two labels, each time covering just their
        // own trailing asterisk.
        SpannableStringBuilder builder3 = new SpannableStringBuilder(mEmergencyCallNo.getText().toString());
        builder3.append(" *");
        builder3.setSpan(span, builder3.length() - 1, builder3.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        mEmergencyCallNo.setText(builder3);

        SpannableStringBuilder builder2 = new SpannableStringBuilder(mMedicalAddressNo.getText().toString());
        builder2.append(" *");
        builder2.setSpan(span, builder2.length() - 1, builder2.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        mMedicalAddressNo.setText(builder2);
    }

    private void initRecyclerView() {
        mMRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mAdapter = new HospitalPicAdapter(R.layout.hos_type_item, mList);
        mMRecyclerView.setAdapter(mAdapter);
    }

    /**
     * 获得人员信息接口
     */
    private void getEmpInfo() {
        // Func picks the server operation and EmpNo comes from initViews.
        WeakHashMap<String, Object> map = new WeakHashMap<>();
        map.put("EmpNo", EmpNo);
        map.put("Func", "AppTreatmentPeriod-GetApplyInfo");
        RestClient.builder()
                .params(map)
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        String data = AppUtil.getResultField(response);
                        Logger2.d("AppTreatmentPeriod-GetApplyInfo", data);
                        // The reply has to hold at least one status: initHospitalStatus reads
                        // index 0, and its id is passed as the Step of the first explanation
                        // dialog.
                        AppTreatmentPeriodGetEmpInfo bean = JSON.parseObject(data, AppTreatmentPeriodGetEmpInfo.class);
                        initHospitalStatus(bean.getList());
                        // Runs before dialog so that mFactory is already set when the explanation
                        // URL is built.
                        initTreatmentImfo(bean.getList2());
                        dialog(mFactory,hospitalStatusAdapter.statusList.get(0).getId());
                    }
                }).failure(new FailureCallback() {
            @Override
            public void onFailure() {
                ToastUtils.showToast(mContext, mContext.getResources().getString(R.string.server_error));
            }
        }).error(new ErrorCallback() {
            @Override
            public void onError(int code, String msg) {
                ToastUtils.showToast(mContext, msg);
            }
        })
                .build()
                .post();
    }

    HospitalStatusAdapter hospitalStatusAdapter;

    /**
     * Fills the status grid and makes it single-select. A tap records the index and the status id,
     * then redraws the grid and rebuilds the attachment slots for that status.
     */
    private void initHospitalStatus(final List<HospitalStatusClass> hospitalStatusClassList) {
        hospitalStatusAdapter = new HospitalStatusAdapter(context, hospitalStatusClassList);
        myGridView.setAdapter(hospitalStatusAdapter);
        myGridView.setHorizontalSpacing(DensityUtil.dip2px(context, 20f)); //水平间距

        myGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter only keeps the index, so notifyDataSetChanged is needed to move the
                // tick icon.
                hospitalStatusAdapter.setSelectedPosition(position);
                hospitalStatus = hospitalStatusClassList.get(position).getId();
                hospitalStatusAdapter.notifyDataSetChanged();
                displayAttachment(hospitalStatusClassList.get(position));
            }
        });

        // Preselects the first status so that hospitalStatus and the slot list are never empty
        // before the first tap.
        hospitalStatusAdapter.setSelectedPosition(0);
        hospitalStatusAdapter.notifyDataSetChanged();
        this.displayAttachment(hospitalStatusClassList.get(0));
        hospitalStatus = hospitalStatusClassList.get(0).getId();
    }

    /**
     * Rebuilds both mList and maplist from the status's attachment list, so photos picked under
     * the previous status are dropped. Each slot is required when its item flag equals "1", is
     * allowed 3 attachments, and starts with only the template image from TemplateUrl.
     */
    private void displayAttachment(HospitalStatusClass hospitalStatusClass) {

        mList.clear();
        maplist.clear();
        //设置附件
        for (AffirmativelyChosen var : hospitalStatusClass.getList()) {
            HospitalPicUpBean.ListBean bean = new HospitalPicUpBean.ListBean();
            bean.setNecessary("1".equals(var.getAffirmativelyChosenItem()));
            bean.setAttachmentType(var.getInfo());
            bean.setAttachmentNum(3);
            mList.add(bean);
            ArrayList<ImageInfo> list = new ArrayList<>();
            ImageInfo infoo = new ImageInfo();
            infoo.setFilePath(var.getTemplateUrl());
            list.add(infoo);
            maplist.put(bean.getAttachmentType(), list);
        }
        // Hands the refreshed mList to the slot adapter so each row is bound again from maplist.
        mAdapter.setNewData(mList);
        mAdapter.notifyDataSetChanged();
    }

    //设置人员信息
    private void initTreatmentImfo(List<TreatmentImfo> list2) {
        if (list2 != null) {
            if (list2.get(0) != null) {
                TreatmentImfo bean = list2.get(0);
                mName.setText(bean.getEmpName());
                mEmpno.setText(bean.getEmpNo());
                mFactory=bean.getFactory();
            }
        }
    }

    /**
     * 照片吧传递
     */
    @Subscribe
    public void getPicMessage(HospitalPicUpItem item) {
        if (item != null) {

            if (item.getBean().isup()) {
                mList.remove(item.getIndex());
                mList.add(item.getIndex(), item.getBean());
            }
            ImageInfo imageInfo = maplist.get(item.getBean().getAttachmentType()).get(0);
            ArrayList<ImageInfo> photos = (ArrayList<ImageInfo>) item.getImages();
            photos.add(0, imageInfo);
            maplist.put(item.getBean().getAttachmentType(), photos);
            mAdapter.setNewData(mList);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Routes the back, submit and explanation clicks; the explanation page gets the factory and
     * the currently selected status id as its Step.
     */
    @OnClick({R.id.btn_back, R.id.btn_up, R.id.tv_name_suspend})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_up:
                send();
                break;
            case R.id.tv_name_suspend:
                String html = String.format(UrlConfig.BASE_URL + "h5page/assets/statichtml/uploadExplainTwo.html?Factory=%s&Step=%s",mFactory,hospitalStatusAdapter.statusList.get(hospitalStatusAdapter.getSelectedPosition()).getId());
                Logger2.d("factory", html);
                Intent intent = new Intent(this, AtyWebView02.class);
                GridViewItemInfo gridViewItemInfo=new GridViewItemInfo();
                gridViewItemInfo.setWebURL(html);
                intent.putExtra("itemInfo", gridViewItemInfo);
                startActivity(intent);
                break;
        }
    }


    /**
     * Checks run in a fixed order: address, own phone, emergency phone, then each required slot.
     * The first failure shows a toast and stops. A required slot fails when its list is missing or
     * holds only the template. msg is rebuilt on each call, so only the first missing type is
     * named.
     */
    private void send() {
        if (TextUtils.isEmpty(mMedicalAddress.getText().toString())) {
            ToastUtils.showToast(context, "医疗期联系地址不能为空");
            return;
        }
        if (TextUtils.isEmpty(mCall.getText().toString())) {
            ToastUtils.showToast(context, "本人电话不能为空");
            return;
        }
        if (TextUtils.isEmpty(mEmergencyCall.getText().toString())) {
            ToastUtils.showToast(context, "紧急联系人电话不能为空");
            return;
        }
        String msg = "";
        for (HospitalPicUpBean.ListBean item : mList) {
            if (item.isNecessary()) {
                //是否为必传
                if (maplist.get(item.getAttachmentType()) == null || maplist.get(item.getAttachmentType()).size() == 1) {
                    msg += item.getAttachmentType() + "不能为空";
                    ToastUtils.showToast(context, msg);
                    return;
                }
            }
        }

        // An IOException from zipping is reported through handler message 1, which also re-enables
        // the button.
        try {
            uploadImage();
        } catch (IOException e) {
            e.printStackTrace();
            Message message = handler.obtainMessage(1);
            message.getData().putString("result", "提交失败");
            message.sendToTarget();
        }
    }

    /**
     * Gathers the photo files of every slot and skips entries without a file name; the template
     * entries made in displayAttachment are given only a path. It zips them into the cache
     * directory as EmpNo plus ".zip" and uploads the archive. Results go back through the handler.
     */
    private void uploadImage() throws IOException {
        mWeiboDialog = DialogUtil.createLoadingDialog(MedicalPeriodAty.this, "提交中...");
        //文件上传后拿到 ImgUrl作为字段  insert
        int_size = 0;
         this.Imgs = "";
        // The button stays disabled until handler case 1 or an insertApply callback enables it
        // again, which blocks a second submit while one is running.
        mBtnUp.setEnabled(false);
        List<File> files = new ArrayList<>();
        for (String key : maplist.keySet()) {
            ArrayList<ImageInfo> infoArrayList = maplist.get(key);
            if (CollectionUtils.isEmpty(infoArrayList))
                continue;
            for (ImageInfo imageInfo : infoArrayList) {
                if (!TextUtils.isEmpty(imageInfo.getFileName())) {
                    File file = new File(imageInfo.getFilePath());
                    files.add(file);
                }
            }
        }
        String url = UrlConfig.BASE_URL + "eispwf/ashx/ULZip.ashx?Folder=hrwf&SFTP=Aw%2B743NcAQXrKXzT9Nu12%2Bo3UBPd2F6Pu7PcMlAaLpFzoez3DgodZ87MdNcIgFvJ";
        final File file = ZipUtil.zip(files, getCacheDir().getAbsolutePath() + File.separator + EmpNo + ".zip", "");
        // In this listener, onSuccess always posts message 1 with its text, and the upload reply
        // is parsed in onFailure.
        OkHttpUtils.uploadZip("FileUpload", url, file, int_size, new ResultListener() {
            @Override
            public void onSuccess(String s) {
                Bundle bundle = new Bundle();
                bundle.putString("result", s);
                Message message = new Message();
                message.what = 1;//提交失败
                message.setData(bundle);
                handler.sendMessage(message);
                Logger2.d("提交失败********" + s);
            }

            @Override
            public void onFailure(String msg) {
                if (!TextUtils.isEmpty(msg)) {
                    UppicBean bean = new Gson().fromJson(msg, UppicBean.class);
                    // When IsOK is "1", only the first name in NameList is kept, so a returned
                    // "x/a.zip" becomes Imgs "x/a.zip;". The local zip is deleted and message 2
                    // goes on to insertApply. Any other reply is shown as is through message 1.
                    if (bean.getIsOK().equals("1")) {
                        String path = bean.getNameList().get(0);
                        Imgs = path + ";";
                        file.delete();
                        //插入
                        Logger2.i("已提交#" + Imgs + "#");
                        Message message = new Message();
                        message.what = 2;//上传成功
                        handler.sendMessage(message);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("result", msg);
                        Message message = new Message();
                        message.what = 1;//提交失败
                        message.setData(bundle);
                        handler.sendMessage(message);
                    }
                }
            }
        });
    }

    /**
     * Posts the form fields together with the uploaded path in Imgs. Each of the three callbacks
     * closes the dialog and re-enables the button. On a server reply the message is shown as a
     * toast, and the activity closes only when IsOk is "1".
     */
    private void insertApply() {
        mWeiboDialog = DialogUtil.createLoadingDialog(MedicalPeriodAty.this, "提交中...");
        WeakHashMap<String, Object> map = new WeakHashMap<>();
        map.put("FormCode", "");
        map.put("EmpNo", EmpNo);
        map.put("EmpName", mName.getText().toString());
        map.put("Phone", mCall.getText().toString());
        map.put("EmergencyContact", mEmergencyCall.getText().toString());
        map.put("ContactAddress", mMedicalAddress.getText().toString());
        map.put("HospitalStatus", hospitalStatus);
        map.put("Imgs", Imgs);
        map.put("Func", "AppTreatmentPeriod-InsertApply");
        RestClient.builder()
                .params(map)
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        DialogUtil.closeDialog(mWeiboDialog);
                        mBtnUp.setEnabled(true);
                        String data = AppUtil.getResultField(response);
                        Logger2.d("AppTreatmentPeriod-InsertApply", data);
                        CommonResult bean02 = JSON.parseObject(data, CommonResult.class);
                        ToastUtils.showToast(context, bean02.getMsg());
                        if ("1".equals(bean02.getIsOk())) {
                            finish();
                        }
                    }
                }).error(new ErrorCallback() {
            @Override
            public void onError(int code, String msg) {
                DialogUtil.closeDialog(mWeiboDialog);
                mBtnUp.setEnabled(true);
                ToastUtils.showToast(mContext, msg);
            }
        })

                .failure(new FailureCallback() {
                    @Override
                    public void onFailure() {
                        DialogUtil.closeDialog(mWeiboDialog);
                        mBtnUp.setEnabled(true);
                        ToastUtils.showToast(mContext, mContext.getResources().getString(R.string.server_error));
                    }
                }).build().post();
    }


    /**
     * Binds one row per slot bean from mList; the photos for each row are looked up in maplist by
     * the bean's attachment type.
     */
    private class HospitalPicAdapter extends QuickAdapter {
        @Override
        protected void convert(BaseViewHolder helper, Object item) {
            HospitalPicUpBean.ListBean bean = (HospitalPicUpBean.ListBean) item;
            bindHospitalPic(helper, bean);
        }

        public HospitalPicAdapter(int layoutResId, List<HospitalPicUpBean.ListBean> data) {
            super(layoutResId, data);
        }

        /**
         * The label gets a red asterisk only for required slots. The row's photo grid shows
         * maplist's list for the type, with 3 columns and at most 4 cells. A tap on cell 0
         * previews the template. Any other cell opens AddPicActivity with camera only and no
         * compression. For a slot already marked as uploaded, it also passes the current photos
         * without the template (indices 1 and up), so they can be edited.
         */
        protected void bindHospitalPic(BaseViewHolder holder, final HospitalPicUpBean.ListBean item) {

            //        设置*号为红色
            SpannableStringBuilder builder = new SpannableStringBuilder(item.getAttachmentType());
            if (item.isNecessary()) {
                int color = getResources().getColor(R.color.red);
                String asterisk = " *";
                builder.append(asterisk);
                ForegroundColorSpan span = new ForegroundColorSpan(color);
                builder.setSpan(span, builder.length() - 1, builder.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            holder.setText(R.id.tv_detail, builder);

            final ArrayList<ImageInfo> photos = maplist.get(item.getAttachmentType());
            final MyGridView gridView = holder.getView(R.id.mgv_photos);
            PhotoGridAdapter adapter = new PhotoGridAdapter(context, photos, 4);
            gridView.setNumColumns(3);//设置每行列数
            gridView.setAdapter(adapter);

            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (position == 0) {
                        new ImagePreviewDialog(MedicalPeriodAty.this, photos.get(0).getFilePath()).show();
                        //查看
                    } else {
                        Intent intent = new Intent(mContext, AddPicActivity.class);
                        intent.putExtra("bean", item);
                        // This row index comes back in the HospitalPicUpItem event and is used as
                        // the index into mList.
                        intent.putExtra("position", holder.getLayoutPosition());
                        intent.putExtra("type", "");
                        intent.putExtra("compress", false);
                        intent.putExtra("albumPermission", false);//不能从相册选择图片
                        if (item.isup()) {
                            ArrayList<ImageInfo> images = new ArrayList<>();
                            for (int i = 1; i < maplist.get(item.getAttachmentType()).size(); i++) {
                                images.add(maplist.get(item.getAttachmentType()).get(i));
                            }
                            intent.putParcelableArrayListExtra("selectPics", images);
                        }
                        MedicalPeriodAty.this.startActivity(intent);

                    }
                }
            });
        }
    }

    /**
     * Draws the status grid with one selected index: the tick drawable at selectedPosition and the
     * round drawable elsewhere. Callers must call notifyDataSetChanged after setSelectedPosition.
     */
    private class HospitalStatusAdapter extends BaseAdapter {
        private Context context;
        private List<HospitalStatusClass> statusList;
        private int selectedPosition = 0;

        public HospitalStatusAdapter(Context context, List<HospitalStatusClass> list) {
            this.context = context;
            this.statusList = list;
        }

        public void setSelectedPosition(int position) {
            selectedPosition = position;
        }

        public int getSelectedPosition() {
            return selectedPosition;
        }

        @Override
        public int getCount() {
            // A null list gives an empty grid instead of an exception.
            return statusList == null ? 0 : statusList.size();
        }

        @Override
        public Object getItem(int position) {
            return statusList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.medical_hospital_status_item, parent, false);
            }
            final HospitalStatusClass hsc = statusList.get(position);
            // Looks up child views through ViewCache on each bind, since this adapter sets no
            // holder tag.
            ImageView iconIV = (ImageView) ViewCache.findViewCached(convertView, R.id.check);
            TextView textText = (TextView) ViewCache.findViewCached(convertView, skin.support.R.id.text);
            textText.setText(hsc.getHospitalStatus());
            if (selectedPosition == position) {
                iconIV.setBackgroundResource(R.drawable.medical_tick);
            } else {
                iconIV.setBackgroundResource(R.drawable.medical_round);
            }
            return convertView;
        }
    }

    /**
     * Cell 0 always shows the local template drawable, cells 1 to size-1 show the photos, and cell
     * size shows the add icon while it fits. getCount is size+1, or size when size+1 exceeds
     * maxCount. With maxCount 4, size 3 gives 4 cells (template, 2 photos, add), and size 4 gives
     * 4 cells with no add cell. A null list gives 1 cell.
     */
    public class PhotoGridAdapter extends BaseAdapter {
        private Context context;
        private List<ImageInfo> photoList;

        private int maxCount;//最多图片数

        public PhotoGridAdapter(Context context, List<ImageInfo> list, int maxCount) {
            this.context = context;
            this.photoList = list;
            this.maxCount = maxCount;
        }

        @Override
        public int getCount() {
            int count = photoList == null ? 1 : photoList.size() + 1;
            if (photoList != null && count > maxCount) {
                count = photoList.size();
            }
            return count;
        }

        @Override
        public Object getItem(int position) {
            return photoList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Holds only the item bound last; nothing else reads it.
         */
        private ImageInfo currentInfo;

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            PhotoViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.medical_photo_item, null);
                holder = new PhotoViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (PhotoViewHolder) convertView.getTag();
            }
            if (position == 0) {
                Glide.with(context).load(R.drawable.medical_muban).into(holder.imageView);
                holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            } else {
                // position equal to size is the extra cell that getCount added, so it shows the
                // add icon.
                if (photoList != null && position != photoList.size()) {
                    currentInfo = photoList.get(position);
                    Glide.with(context).load(currentInfo.getFilePath()).into(holder.imageView);
                    holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                } else {
                    Glide.with(context).load(R.drawable.icon_addpic).into(holder.imageView);
                    holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                }
            }
            return convertView;
        }


        class PhotoViewHolder {
            ImageView imageView;

            public PhotoViewHolder(View v) {
                imageView = v.findViewById(R.id.imageView);
            }
        }
    }

    /**
     * Unregisters from EventBus so no photo event reaches a destroyed activity, and drops the
     * photo lists.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(mContext);
        maplist.clear();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        EventBus.getDefault().unregister(mContext);
        this.Imgs = "";
        finish();
    }
}
