/*
 * Runs a screen where the user attaches images to each document category the server lists, in one
 * of four modes chosen by the "type" intent extra: "hospital", "Edit", "baobei" or "baobei_Edit".
 * onCreate fetches the category list into mList, and tapping a grid cell opens PicAddActivity.
 * That activity's picks come back as EventBus PicUpItem events and are stored in maplist, keyed
 * "folderName&attachmentTypeId". The upload button runs saveData, which checks the category count
 * against minPictypeCount and asks for storage permission, then uploadImage. uploadImage posts
 * every image, folds the returned URLs into fileValue and finally calls submitBaobeiMessage or
 * submitMessage. The ischeck flag and the button's enabled state block a second submit until one
 * of the callbacks unlocks them.
 */
package com.zentaria.iportal.aty.onerun;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.zentaria.iportal.adapter.QuickAdapter;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.event.CloseEvent;
import com.zentaria.iportal.event.HospitalPicUpItem;
import com.zentaria.iportal.event.PicUpItem;
import com.zentaria.iportal.bean.CertificatePicBean;
import com.zentaria.iportal.bean.ImageInfo;
import com.zentaria.iportal.bean.UpbaoxiaoPicBean;
import com.zentaria.iportal.bean.oneRun.PicUpBean;
import com.zentaria.iportal.bean.oneRun.ResultDetailBean;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.BitmapUtils2;
import com.zentaria.iportal.utils.CollectionUtils;
import com.zentaria.iportal.utils.DialogUtil;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.StringUtils;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.google.gson.Gson;
import com.gun0912.tedpermission.TedPermission;
import com.gun0912.tedpermission.PermissionListener;
import com.evvavio.utlis.TipUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import demo.com.fsklibrary.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Holds the state for one upload session: the categories shown in the grid, the images picked per
 * category and the counters that track asynchronous uploads. The type string decides which fetch
 * method and which submit method run.
 */
public class PicUpActivity extends AtyBase {
    @BindView(com.zentaria.iportalandroidspeed.R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(com.zentaria.iportalandroidspeed.R.id.tv_select)
    TextView tvSelect;
    @BindView(com.zentaria.iportalandroidspeed.R.id.btn_up)
    Button btnUp;
    @BindView(skin.support.R.id.title)
    TextView title;
    /**
     * Shows mList; every change to mList is followed by setNewData and notifyDataSetChanged on
     * this adapter.
     */
    private PicAdapter mAdapter;
    /**
     * Mode read from the intent in onCreate and compared with equals throughout; if the "type"
     * extra is missing, getStringExtra returns null and onCreate throws a NullPointerException.
     */
    private String type;
    /**
     * date1 and date2 are read only in "baobei" mode and sent as Date1 and Date2 by
     * submitBaobeiMessage; in every other mode they stay "".
     */
    private String date1 = "";
    private String date2 = "";
    /**
     * Filled from the "PregnancyCt" extra in "baobei" mode and sent back under the same name on
     * submit.
     */
    private String selectId = "";
    /**
     * Current user id taken from App in onCreate, sent as EmpNo by the baobei fetch and by both
     * submit methods.
     */
    private String EmpNo;
    /**
     * Read from "ApplyType" in baobei mode but from "applyType" in baobei_Edit mode; the fetch
     * sends it as ReId and the baobei submit sends it as ApplyType.
     */
    private String applyType = "";
    /**
     * Set only in baobei_Edit mode; submitBaobeiMessage sends it as ApplyId, so every other mode
     * sends "".
     */
    private String ApplylyId = "";
    /**
     * Category rows backing the grid. The same list instance is handed to the adapter, and
     * getPicMessa replaces rows in place by index.
     */
    private List<PicUpBean.ListBean> mList = new ArrayList<>();
    /**
     * Keys are folderName + "&" + attachmentTypeId. An entry exists only while its category has at
     * least one image, so size() is the number of filled categories.
     */
    private Map<String, ArrayList<ImageInfo>> maplist = new HashMap<>();//上传操作图片的包装
    /**
     * fileValue accumulates "typeId:url1,url2;" for each finished category during an upload. It is
     * reset at the start of uploadImage and again whenever a submit fails. The other four fields
     * come from intent extras in the hospital modes.
     */
    private String fileValue = "", applyNo, ReId, typeId, typeName;
    /**
     * Minimum number of filled categories that saveData requires; in both edit modes it is
     * overwritten with the size of the filtered list, so every shown category must be filled.
     */
    private int minPictypeCount;
    /**
     * funcCommit is the Func value returned by the hospital fetch and reused by submitMessage;
     * urlFunc is the Func taken from the intent for that fetch.
     */
    private String funcCommit, urlFunc;
    /**
     * True while no upload is in progress; set false only in onPermissionGranted and set true
     * again on every failure path, in the handler and after submitMessage finishes.
     */
    private boolean ischeck = true;
    /**
     * Loading dialog opened before uploadImage starts; every completion or failure callback closes
     * it.
     */
    private Dialog mWeiboDialog;
    /**
     * Number of categories whose images have all returned a URL; when it equals maplist.size() the
     * final submit is sent.
     */
    private int int_size = 0;
    /**
     * In the edit modes this holds the "list" extra; only categories whose name matches one of its
     * AttachmentType values are shown.
     */
    private ArrayList<ResultDetailBean.ListBean> unPass_list = new ArrayList<>();
    /**
     * Sent as the token on each image upload request.
     */
    private String userKey = "YOUR_USER_KEY";
    /**
     * Sent as the key on each image upload and also passed to AppUtil.getResultFieldWithKey to
     * read the upload response.
     */
    private String entryKey = "YOUR_ENTRY_KEY";

    /**
     * Message what 1 shows the bundle's "result" text, closes the loading dialog and unlocks the
     * upload button; any other what value is ignored.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    Bundle bundle = msg.getData();
                    if (bundle != null) {
                        TipUtils.showTip(mContext, bundle.getString("result"));
                    }
                    // Same unlock sequence as the upload failure paths: close dialog, re-enable
                    // button, allow ischeck, restore white text on orange background.
                    DialogUtil.closeDialog(mWeiboDialog);
                    btnUp.setEnabled(true);
                    ischeck = true;
                    btnUp.setTextColor(mContext.getResources().getColor(R.color.white));
                    btnUp.setBackground(mContext.getResources().getDrawable(com.zentaria.iportalandroidspeed.R.drawable.repair_orange_solid));
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * Reads the mode and its extras, starts the category fetch for that mode, sets the title and
     * wires the grid, whose taps open PicAddActivity.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.zentaria.iportalandroidspeed.R.layout.activity_hospital_pic_up);
        ButterKnife.bind(this);
        // Pairs with the unregister in onDestroy; without this registration the @Subscribe method
        // getPicMessa never receives the PicUpItem results.
        EventBus.getDefault().register(mContext);// 加上注册
        HospitalPicUpItem event = EventBus.getDefault().getStickyEvent(HospitalPicUpItem.class);
        if (event != null) {

        }
        type = getIntent().getStringExtra("type");
        EmpNo = App.getInstance().getUserId();
        // Hospital edit mode hides the minimum-count hint and keeps the rejected attachment list,
        // so the fetch callback can limit the grid to those categories.
        if (type.equals("Edit")) {//就医申请单编辑
            tvSelect.setVisibility(View.GONE);
            unPass_list = getIntent().getParcelableArrayListExtra("list");
            typeId = getIntent().getStringExtra("hospitalTypeId");
            typeName = getIntent().getStringExtra("hospitalName");
            applyNo = getIntent().getStringExtra("applyNo");
            ReId = getIntent().getStringExtra("ReId");
            urlFunc = getIntent().getStringExtra("urlFunc");

            // The fetch is asynchronous, and its callback writes into mList and mAdapter, so it
            // relies on the adapter created further down in this method.
            gethospitalMessage(typeId, urlFunc);
        } else if (type.equals("hospital")) {//就医上传资料
            tvSelect.setVisibility(View.VISIBLE);
            urlFunc = getIntent().getStringExtra("urlFunc");
            typeId = getIntent().getStringExtra("hospitalTypeId");
            typeName = getIntent().getStringExtra("hospitalName");
            applyNo = getIntent().getStringExtra("applyNo");
            ReId = getIntent().getStringExtra("ReId");

            gethospitalMessage(typeId, urlFunc);
        } else if (type.equals("baobei")) {
            typeName = getIntent().getStringExtra("hospitalName");
            date1 = getIntent().getStringExtra("Date1");
            date2 = getIntent().getStringExtra("Date2");
            selectId = getIntent().getStringExtra("PregnancyCt");
            applyType = getIntent().getStringExtra("ApplyType");
            getbaobeiPicMessage(applyType);
        } else if (type.equals("baobei_Edit")) {
            tvSelect.setVisibility(View.GONE);
            applyType = getIntent().getStringExtra("applyType");
            ApplylyId = getIntent().getStringExtra("ApplylyId");
            unPass_list = getIntent().getParcelableArrayListExtra("list");
            getbaobeiPicMessage(applyType);
        }
        // With no category name passed in, as in baobei_Edit mode, the generic title is shown.
        if (StringUtils.isEmpty(typeName)) {
            title.setText("上传资料");
        } else {
            title.setText(typeName);
        }
        // Two cells per row; each cell is bound by PicAdapter.bindItem.
        mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
        mAdapter = new PicAdapter(com.zentaria.iportalandroidspeed.R.layout.item_baoxiao_hospital_pic, mList, type);
        mRecyclerView.setAdapter(mAdapter);
        // A tap opens PicAddActivity for the tapped category. The picker's result does not come
        // back through onActivityResult; it arrives later through EventBus in getPicMessa.
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The two branches differ only in the "type" extra the picker receives: "baobei"
                // for both baobei modes, "baoxiao" for the hospital modes.
                if (type.equals("baobei") || type.equals("baobei_Edit")) {
                    PicUpBean.ListBean bean = mList.get(position);
                    Intent intent = new Intent(PicUpActivity.this.mContext, PicAddActivity.class);
                    intent.putExtra("bean", bean);
                    intent.putExtra("position", position);
                    intent.putExtra("type", "baobei");
                    // Previously picked images are forwarded as "selectPics" only once the
                    // category is marked as uploaded, so the picker reopens with them already
                    // selected.
                    if (bean.isup()) {
                        for (String key : maplist.keySet()) {
                            // Builds the same "folderName&attachmentTypeId" key that getPicMessa
                            // uses when it stores the picks.
                            if (key.equals(bean.getFolderName() + "&" + bean.getAttachmentTypeId())) {
                                intent.putParcelableArrayListExtra("selectPics", maplist.get(key));
                                break;
                            }
                        }
                    }
                    // position travels with the intent and comes back as the PicUpItem index,
                    // which getPicMessa uses to replace this row.
                    startActivity(intent);
                } else {//就医上传资料
                    PicUpBean.ListBean bean = mList.get(position);
                    Intent intent = new Intent(PicUpActivity.this.mContext, PicAddActivity.class);
                    intent.putExtra("bean", bean);
                    intent.putExtra("position", position);
                    intent.putExtra("type", "baoxiao");
                    // Same forwarding of earlier picks as in the baobei branch, with the same key
                    // format.
                    if (bean.isup()) {
                        for (String key : maplist.keySet()) {
                            if (key.equals(bean.getFolderName() + "&" + bean.getAttachmentTypeId())) {
                                intent.putParcelableArrayListExtra("selectPics", maplist.get(key));
                                break;
                            }
                        }
                    }
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Fetches the baobei category list by sending Func baobeiPicFunc, ReId as applyType, and
     * EmpNo. The response's result field is parsed with fastjson into a PicUpBean that fills mList
     * and minPictypeCount.
     */
    private void getbaobeiPicMessage(String applyType) {
        final WeakHashMap<String, Object> params = new WeakHashMap<>();
        final String func = new UrlConfig().baobeiPicFunc;
        params.put("Func", func);
        params.put("ReId", applyType);
        params.put("EmpNo", EmpNo);
        RestClient.builder()
                .params(params)
                .callback(new StringCallback() {
                    @Override
                    public void onSuccess(String data) {
                        String results = AppUtil.getResultField(data);
                        Logger2.debug(func + "##" + params.toString() + "##", results);
                        PicUpBean bean = JSON.parseObject(AppUtil.getResultField(data), PicUpBean.class);
                        // Only IsOK "1" updates the screen; any other value leaves the grid as it
                        // was, with no message.
                        if (bean.getIsOK().equals("1")) {
                            List<PicUpBean.ListBean> list = bean.getList();
                            // MinNum is parsed here without an empty check, so the response must
                            // carry a numeric value or Integer.valueOf throws.
                            minPictypeCount = Integer.valueOf(bean.getMinNum());
                            if (!CollectionUtils.isEmpty(list)) {
                                // The hint depends on the minimum: with three categories and
                                // MinNum 3 it asks for all of them; with MinNum 2 it asks for at
                                // least 2.
                                if (minPictypeCount == list.size()) {
                                    tvSelect.setText("请上传全部类别图片资料");
                                } else {
                                    tvSelect.setText("请上传至少" + minPictypeCount + "个类别图片资料");
                                }
                                mList.clear();
                                List<PicUpBean.ListBean> result = new ArrayList<PicUpBean.ListBean>();
                                // Keeps every category whose AttachmentTypeName equals a rejected
                                // AttachmentType. A category matched by two rejected entries is
                                // added twice; for example, list [A,B,C] with rejected [B,B,C]
                                // gives [B,B,C] before CollectionUtils.distinct is applied.
                                if (type.equals("baobei_Edit")) {
                                    for (int i = 0; i < list.size(); i++) {
                                        for (int j = 0; j < unPass_list.size(); j++) {
                                            if (unPass_list.get(j).getAttachmentType().equals(list.get(i).getAttachmentTypeName())) {
                                                result.add(list.get(i));
                                            }
                                        }
                                    }
                                    mList.addAll(CollectionUtils.distinct(result));
                                    // Every category left after filtering becomes mandatory,
                                    // because saveData compares maplist.size() against this value.
                                    minPictypeCount = mList.size();
                                } else if (type.equals("baobei")) {
                                    // A new application shows every category the server returned.
                                    mList.addAll(list);
                                }
                                mAdapter.setNewData(mList);
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                })
                .failure(new FailureCallback() {
                    // Failure and error callbacks only show a toast, so the grid stays empty until
                    // the screen is opened again.
                    @Override
                    public void onFailure() {
                        ToastUtils.showToast(mContext, mContext.getResources().getString(com.zentaria.iportalandroidspeed.R.string.server_error));
                    }
                })
                .error(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        ToastUtils.showToast(mContext, msg);
                    }
                })
                .build()
                .post();
    }

    /**
     * Fetches the hospital category list. The request Func is the urlFunc passed in; the local
     * func value only serves as the log tag. The response also supplies funcCommit for the later
     * submit.
     */
    private void gethospitalMessage(String typeId, final String urlFunc) {

        final WeakHashMap<String, Object> params = new WeakHashMap<>();
        final String func = new UrlConfig().hospitalPicFunc;
        params.put("Func", urlFunc);
        params.put("TypeId", typeId);
        params.put("Params", "");
        params.put("ReId", ReId);
        params.put("EmpNo", App.getInstance().getUserId());
        RestClient.builder()
                .params(params)
                .callback(new StringCallback() {
                    @Override
                    public void onSuccess(String data) {
                        String results = AppUtil.getResultField(data);
                        Log.e(func + "##" + params.toString() + "##", results);
                        PicUpBean bean = JSON.parseObject(AppUtil.getResultField(data), PicUpBean.class);
                        if (bean.getIsOK().equals("1")) {
                            List<PicUpBean.ListBean> list = bean.getList();
                            // An empty MinNum leaves minPictypeCount at its previous value, which
                            // is 0 on first load.
                            if (!StringUtils.isEmpty(bean.getMinNum())) {
                                minPictypeCount = Integer.valueOf(bean.getMinNum());
                            }
                            // Stored for submitMessage, which sends it as its Func; if this fetch
                            // has not succeeded, the submit sends null.
                            funcCommit = bean.getFunc();
                            if (!CollectionUtils.isEmpty(list)) {
                                // A minimum of 0 hides the hint; otherwise the text follows the
                                // same all-or-at-least rule as the baobei fetch.
                                if (minPictypeCount == 0) {
                                    tvSelect.setVisibility(View.GONE);
                                } else {
                                    tvSelect.setVisibility(View.VISIBLE);
                                    if (minPictypeCount == list.size()) {
                                        tvSelect.setText("请上传全部类别图片资料");
                                    } else {
                                        tvSelect.setText("请上传至少" + minPictypeCount + "个类别图片资料");
                                    }
                                }
                                mList.clear();
                                List<PicUpBean.ListBean> result = new ArrayList<PicUpBean.ListBean>();
                                // Same rejected-category filter as the baobei edit path, with
                                // minPictypeCount reset to the filtered size.
                                if (type.equals("Edit")) {
                                    for (int i = 0; i < list.size(); i++) {
                                        for (int j = 0; j < unPass_list.size(); j++) {
                                            if (unPass_list.get(j).getAttachmentType().equals(list.get(i).getAttachmentTypeName())) {
                                                result.add(list.get(i));
                                            }
                                        }
                                    }
                                    List<PicUpBean.ListBean> result2 = CollectionUtils.distinct(result);
                                    mList.addAll(result2);
                                    minPictypeCount = mList.size();
                                } else if (type.equals("hospital")) {
                                    mList.addAll(list);
                                }
                                mAdapter.setNewData(mList);
                                mAdapter.notifyDataSetChanged();
                            }

                        }
                    }
                })
                .failure(new FailureCallback() {
                    @Override
                    public void onFailure() {
                        ToastUtils.showToast(mContext, mContext.getResources().getString(com.zentaria.iportalandroidspeed.R.string.server_error));
                    }
                })
                .error(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        ToastUtils.showToast(mContext, msg);
                    }
                })
                .build()
                .post();
    }

    /**
     * Back closes the screen; upload starts saveData only while ischeck is true, otherwise it
     * shows a tip asking the user not to submit twice.
     */
    @OnClick({com.zentaria.iportalandroidspeed.R.id.btn_back, com.zentaria.iportalandroidspeed.R.id.btn_up})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case com.zentaria.iportalandroidspeed.R.id.btn_back:
                finish();
                // finish() only schedules the close, so this reset still runs afterward.
                fileValue = "";
                break;
            case com.zentaria.iportalandroidspeed.R.id.btn_up:
                if (ischeck) {
                    saveData();
                } else {
                    TipUtils.showTip(mContext, "正在上传资料，请勿重复提交！");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Checks that enough categories have images, then starts the upload behind a storage
     * permission request; an empty maplist only produces a tip.
     */
    private void saveData() {
        if (maplist.size() > 0 && maplist != null) {
            // Example: with minPictypeCount 3 and images picked for two categories, maplist.size()
            // is 2, so a tip is shown and nothing is sent.
            if (maplist.size() < minPictypeCount) {
                TipUtils.showTip(mContext, "上传资料不完整，请完善！");
                return;
            }
            //判断是否开启存储权限
            new TedPermission(mContext)
                    .setPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})
                    .b(getString(com.zentaria.iportalandroidspeed.R.string.rationale_storage))
                    .e("取消")
                    .c("设置")
                    .setPermissionListener(new PermissionListener() {


                        // Locks the button and sets ischeck false before uploadImage, so taps
                        // during the run hit the ischeck guard in onViewClicked.
                        @Override
                        public void onPermissionGranted() {
                            try {
                                btnUp.setEnabled(false);
                                ischeck = false;
                                btnUp.setTextColor(mContext.getResources().getColor(com.zentaria.iportalandroidspeed.R.color.gray));
                                btnUp.setBackground(mContext.getResources().getDrawable(com.zentaria.iportalandroidspeed.R.drawable.repair_gray_solid_s));
                                mWeiboDialog = DialogUtil.showLoadingDialog(PicUpActivity.this, "提交中...");
                                uploadImage();
                            } catch (IOException e) {
                                e.printStackTrace();
                                DialogUtil.closeDialog(mWeiboDialog);
                                btnUp.setEnabled(true);
                                ischeck = true;
                                btnUp.setTextColor(mContext.getResources().getColor(R.color.white));
                                btnUp.setBackground(mContext.getResources().getDrawable(com.zentaria.iportalandroidspeed.R.drawable.repair_orange_solid));
                                TipUtils.showTip(mContext, "图片读取失败，请重新选择");
                            }

                        }

                        // Nothing has been locked yet when permission is denied, so the button
                        // stays usable.
                        @Override
                        public void onPermissionDenied(ArrayList<String> deniedPermissions) {


                        }

                    })
                    .a();
        } else {
            TipUtils.showTip(mContext, "请上传图片资料");
        }
    }


    /**
     * For each category, this encodes every picked file and sends one asynchronous POST per image.
     * The responses can arrive in any order. The counters and fileValue collect the results until
     * every category has finished, and then the matching submit runs once.
     */
    private void uploadImage() throws IOException {

        // Set from the first part of each category key and sent as SftpType with every image of
        // that category.
        String sftpType;
        // Clears the counters from any earlier attempt, so each run builds fileValue and counts
        // finished categories from zero.
        int_size = 0;
        fileValue = "";
        for (String key : maplist.keySet()) {
            ArrayList<ImageInfo> infos = maplist.get(key);
            final List<String> images = new ArrayList<>();
            // Every entry here is non-empty in practice, because getPicMessa removes a key rather
            // than storing an empty list.
            if (!CollectionUtils.isEmpty(infos)) {

                // All images of the category are encoded before any request for it is sent; an
                // IOException thrown here propagates to onPermissionGranted.
                for (int i = 0; i < infos.size(); i++) {
                    ImageInfo imageInfo = infos.get(i);
                    String fileName = imageInfo.getFilePath();
                    File file = new File(fileName);
                    images.add(BitmapUtils2.encodeFile(file.getAbsolutePath()));
                }
                int_size = 0;
                // A one-element array so the anonymous callbacks can increment it; each category
                // gets its own counter and its own catPics buffer.
                final int[] doneCount = {0};
                final StringBuilder catPics = new StringBuilder();
                // "[&]" matches a literal ampersand, so a key such as "folder&12" splits into
                // SftpType "folder" and type "12". A folder name containing "&" would shift the
                // parts.
                String[] array = key.split("[&]");
                sftpType = array[0];
                final String zlType = array[1];
                for (int i = 0; i < images.size(); i++) {
                    String s = images.get(i);
                    // Each image is posted on its own request to uploadCertFunc with the keys,
                    // SftpType and a fixed Func, and the encoded string is passed as the file.
                    String urlFunc = new UrlConfig().uploadCertFunc;
                    WeakHashMap<String, Object> params = new WeakHashMap<>();
                    params.put("SftpType", sftpType);
                    params.put("Func", "檔案E化-上傳證件");
                    RestClient.builder()
                            .url(urlFunc)
                            .apiId("YOUR_API_ID")
                            .token(userKey)
                            .key(entryKey)
                            .params(params)
                            .file(s)
                            .callback(new StringCallback() {
                                @Override
                                public void onSuccess(String data) {
                                    // The response is read with entryKey and parsed with Gson; a
                                    // null bean leaves the counters unchanged.
                                    String results = AppUtil.getResultFieldWithKey(data, entryKey);
                                    Log.e("檔案e化-上傳證件信息test2", results);
                                    CertificatePicBean bean = new Gson().fromJson(results, CertificatePicBean.class);
                                    if (bean != null) {
                                        if ("1".equals(bean.getIsOK())) {
                                            // Counts only successful uploads, so a category
                                            // completes once every one of its images has returned
                                            // a URL.
                                            doneCount[0]++;
                                            String dir = bean.getImgUrl();
                                            catPics.append(dir).append(",");

                                            // The category is complete once every one of its own
                                            // images has returned a URL. For example, "u1,u2," is
                                            // trimmed to "u1,u2" and appended as "typeId:u1,u2;".
                                            if (doneCount[0] >= images.size()) {
                                                int_size++;
                                                String upPic = catPics.toString();

                                                if (upPic.endsWith(",")) {
                                                    int lastindex = upPic.length();
                                                    upPic = upPic.substring(0, lastindex - 1);
                                                }
                                                fileValue = fileValue + zlType + ":" + upPic + ";";
                                            }
                                            // Checked on every successful image but true only when
                                            // the last category completes. Example: with two keys
                                            // in maplist, the submit fires when int_size reaches
                                            // 2.
                                            if (int_size == maplist.size()) {
                                                Logger2.log("已提交#" + fileValue + "#");
                                                // Both baobei modes use submitBaobeiMessage; "Edit"
                                                // calls submitMessage with ApplylyId and "hospital"
                                                // calls it with null.
                                                if (type.equals("baobei") || type.equals("baobei_Edit")) {
                                                    submitBaobeiMessage();
                                                } else if (type.equals("Edit")) {
                                                    submitMessage(ApplylyId);
                                                } else {
                                                    submitMessage(null);
                                                }

                                            }
                                        } else {
                                            // The server refused this image, so the lock is
                                            // released and its message is shown.
                                            DialogUtil.closeDialog(mWeiboDialog);
                                            btnUp.setEnabled(true);
                                            ischeck = true;
                                            btnUp.setTextColor(mContext.getResources().getColor(R.color.white));
                                            btnUp.setBackground(mContext.getResources().getDrawable(com.zentaria.iportalandroidspeed.R.drawable.repair_orange_solid));
                                            TipUtils.showTip(mContext, bean.getMsg());
                                        }
                                    }
                                }
                            })
                            .failure(new FailureCallback() {
                                // A transport failure on any single image unlocks the button and
                                // shows the generic server error.
                                @Override
                                public void onFailure() {
                                    DialogUtil.closeDialog(mWeiboDialog);
                                    btnUp.setEnabled(true);
                                    ischeck = true;
                                    btnUp.setTextColor(mContext.getResources().getColor(R.color.white));
                                    btnUp.setBackground(mContext.getResources().getDrawable(com.zentaria.iportalandroidspeed.R.drawable.repair_orange_solid));
                                    ToastUtils.showToast(mContext, mContext.getResources().getString(com.zentaria.iportalandroidspeed.R.string.server_error));
                                }
                            })
                            .error(new ErrorCallback() {
                                // An error code on any single image unlocks the button and shows
                                // the returned message.
                                @Override
                                public void onError(int code, String msg) {
                                    DialogUtil.closeDialog(mWeiboDialog);
                                    btnUp.setEnabled(true);
                                    ischeck = true;
                                    btnUp.setTextColor(mContext.getResources().getColor(R.color.white));
                                    btnUp.setBackground(mContext.getResources().getDrawable(com.zentaria.iportalandroidspeed.R.drawable.repair_orange_solid));
                                    ToastUtils.showToast(mContext, msg);
                                }
                            })
                            .build()
                            .post();
                }
            }

        }
    }

    /**
     * Sends the collected fileValue with the dates, count, ApplyType, ApplyId and EmpNo. On
     * success it clears maplist, posts a CloseEvent and finishes; on any failure it resets
     * fileValue and unlocks the button so the user can retry.
     */
    private void submitBaobeiMessage() {

        final WeakHashMap<String, Object> params = new WeakHashMap<>();
        final String func = new UrlConfig().baobeiSubmitFunc;
        params.put("Func", func);
        params.put("Date1", date1);
        params.put("Date2", date2);
        params.put("PregnancyCt", selectId);
        params.put("FileValue", fileValue);
        params.put("ApplyType", applyType);
        params.put("ApplyId", ApplylyId);
        params.put("EmpNo", EmpNo);
        RestClient.builder()
                .params(params)
                .callback(new StringCallback() {
                    @Override
                    public void onSuccess(String data) {
                        String results = AppUtil.getResultField(data);
                        Logger2.info("Params", params.toString());
                        Logger2.info("URL=" + func, results);
                        UpbaoxiaoPicBean bean = JSON.parseObject(AppUtil.getResultField(data), UpbaoxiaoPicBean.class);
                        // The dialog is closed before IsOK is checked, so it closes on both
                        // outcomes.
                        DialogUtil.closeDialog(mWeiboDialog);
                        if (bean.getIsOK().equals("1")) {
                            ToastUtils.showToast(mContext, "提交成功，请及时关注审核状态！");
                            maplist.clear();
                            // Posts CloseEvent "guanbi" so any CloseEvent subscriber is notified
                            // before this screen finishes.
                            EventBus.getDefault().post(new CloseEvent("guanbi"));
                            finish();
                        } else {
                            // Clearing fileValue means a retry rebuilds it entirely from new
                            // upload results.
                            fileValue = "";
                            ToastUtils.showToast(mContext, bean.getMsg());
                            btnUp.setEnabled(true);
                            ischeck = true;
                            btnUp.setTextColor(mContext.getResources().getColor(R.color.white));
                            btnUp.setBackground(mContext.getResources().getDrawable(com.zentaria.iportalandroidspeed.R.drawable.repair_orange_solid));
                        }
                    }
                })
                .failure(new FailureCallback() {
                    @Override
                    public void onFailure() {
                        fileValue = "";
                        btnUp.setEnabled(true);
                        ischeck = true;
                        btnUp.setTextColor(mContext.getResources().getColor(R.color.white));
                        btnUp.setBackground(mContext.getResources().getDrawable(com.zentaria.iportalandroidspeed.R.drawable.repair_orange_solid));
                        DialogUtil.closeDialog(mWeiboDialog);
                        ToastUtils.showToast(mContext, mContext.getResources().getString(com.zentaria.iportalandroidspeed.R.string.server_error));
                    }
                })
                .error(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        fileValue = "";
                        btnUp.setEnabled(true);
                        ischeck = true;
                        btnUp.setTextColor(mContext.getResources().getColor(R.color.white));
                        btnUp.setBackground(mContext.getResources().getDrawable(com.zentaria.iportalandroidspeed.R.drawable.repair_orange_solid));
                        DialogUtil.closeDialog(mWeiboDialog);
                        ToastUtils.showToast(mContext, msg);
                    }
                })
                .build()
                .post();
    }

    /**
     * Submits the hospital attachments with Func set to funcCommit from the fetch and typeId sent
     * as both SubsidyType and SelectTypeId; func only labels the log.
     */
    private void submitMessage(String applyId) {

        final WeakHashMap<String, Object> params = new WeakHashMap<>();
        final String func = new UrlConfig().hospitalSubmitFunc;
        params.put("Func", funcCommit);
        params.put("FileValue", fileValue);
        params.put("SubsidyType", typeId);
        params.put("SelectTypeId", typeId);
        params.put("Params", "");
        params.put("EmpNo", EmpNo);
        RestClient.builder()
                .params(params)
                .callback(new StringCallback() {
                    @Override
                    public void onSuccess(String data) {
                        String results = AppUtil.getResultField(data);
                        Logger2.info("Params", params.toString());
                        Logger2.info(func, results);
                        UpbaoxiaoPicBean bean = JSON.parseObject(AppUtil.getResultField(data), UpbaoxiaoPicBean.class);
                        // Closed before the result check, as in the baobei submit.
                        DialogUtil.closeDialog(mWeiboDialog);
                        if (bean.getIsOK().equals("1")) {
                            ToastUtils.showToast(mContext, "提交成功，请及时关注审核状态！");
                            // maplist is cleared before finish; the unlock lines after the if
                            // still run on success.
                            maplist.clear();
                            finish();
                        } else {
                            // A refused submit resets fileValue, so the next attempt uploads the
                            // images again and rebuilds it.
                            fileValue = "";
                            ToastUtils.showToast(mContext, bean.getMsg());
                        }
                        btnUp.setEnabled(true);
                        ischeck = true;
                        btnUp.setTextColor(mContext.getResources().getColor(R.color.white));
                        btnUp.setBackground(mContext.getResources().getDrawable(com.zentaria.iportalandroidspeed.R.drawable.repair_orange_solid));
                    }
                })
                .failure(new FailureCallback() {
                    @Override
                    public void onFailure() {
                        // Same unlock and fileValue reset as the refused-submit path, followed by
                        // the generic server error.
                        btnUp.setEnabled(true);
                        ischeck = true;
                        btnUp.setTextColor(mContext.getResources().getColor(R.color.white));
                        btnUp.setBackground(mContext.getResources().getDrawable(com.zentaria.iportalandroidspeed.R.drawable.repair_orange_solid));
                        fileValue = "";
                        DialogUtil.closeDialog(mWeiboDialog);
                        ToastUtils.showToast(mContext, mContext.getResources().getString(com.zentaria.iportalandroidspeed.R.string.server_error));
                    }
                })
                .error(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        // Same unlock and reset, showing the error message returned for the code.
                        btnUp.setEnabled(true);
                        ischeck = true;
                        btnUp.setTextColor(mContext.getResources().getColor(R.color.white));
                        btnUp.setBackground(mContext.getResources().getDrawable(com.zentaria.iportalandroidspeed.R.drawable.repair_orange_solid));
                        fileValue = "";
                        DialogUtil.closeDialog(mWeiboDialog);
                        ToastUtils.showToast(mContext, msg);
                    }
                })
                .build()
                .post();
    }

    /**
     * Receives the result of PicAddActivity. The list entry at the returned index is replaced only
     * when the bean is marked as uploaded. Non-empty images are stored under the category key,
     * which replaces any earlier picks for that category; an empty pick removes that key.
     */
    @Subscribe
    public void getPicMessa(PicUpItem event) {
        // The index is the position sent with the picker intent, and it must still be within mList
        // or remove throws.
        if (event != null) {
            // Replacing the row carries the updated select count and uploaded flag that bindItem
            // shows.
            if (event.getBean().isup()) {
                mList.remove(event.getIndex());
                mList.add(event.getIndex(), event.getBean());
            }
            // Same key format the tap handler looks up and uploadImage splits on "&".
            String key = event.getBean().getFolderName() + "&" + event.getBean().getAttachmentTypeId();
            if (event.getImages() == null || event.getImages().isEmpty()) {
                maplist.remove(key);
            } else {
                // The cast requires getImages to return an ArrayList at runtime; any other List
                // type throws ClassCastException.
                maplist.put(key, (ArrayList<ImageInfo>) event.getImages());
            }
            mAdapter.setNewData(mList);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Unregisters from EventBus to match onCreate and drops the picked images.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(mContext);
        maplist.clear();
    }

    /**
     * Clears the partial upload result on leaving; super.onBackPressed already closes the
     * activity.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        fileValue = "";
        finish();
    }

    /**
     * Binds each grid cell: a label with the picked count over the allowed number, and an icon
     * chosen by whether the category is marked as uploaded.
     */
    private class PicAdapter extends QuickAdapter {
        String pageType;

        /**
         * pageType stores the mode passed in from onCreate.
         */
        public PicAdapter(int layoutResId, List<PicUpBean.ListBean> dataList, String pageType) {
            super(layoutResId, dataList);
            this.pageType = pageType;
        }

        /**
         * QuickAdapter hands items over as Object, so every item in mList must be a
         * PicUpBean.ListBean.
         */
        @Override
        protected void convert(BaseViewHolder helper, Object o) {
            bindItem(helper, (PicUpBean.ListBean) o);
        }

        /**
         * Builds the cell label from the category name, trimmed at a full-width parenthesis, plus
         * "(picked/allowed张)", and picks the icon from isup.
         */
        protected void bindItem(BaseViewHolder helper, PicUpBean.ListBean o) {
            String pictype = o.getAttachmentTypeName();
            String number = String.valueOf(o.getAttachmentNum());
            // count full-width opening parentheses in the type name
            int count = 0, length;
            String pt = "";
            if (!StringUtils.isEmpty(pictype)) {
                for (int i = 0; i < pictype.length(); i++) {
                    // Checks one character at a time, so count is the number of full-width "（"
                    // characters in the name.
                    length = pictype.substring(i, i + 1).indexOf("（");
                    if (length != -1) {
                        count++;
                    }

                }
            }
            // With no full-width parenthesis the whole name is kept; for example "Invoice" with 1
            // picked of 3 shows "Invoice(1/3张)".
            if (count == 0) {
                helper.setText(com.zentaria.iportalandroidspeed.R.id.tv_pictype, pictype + "(" + o.getSelectCount() + "/" + number + "张)");
            } else {
                // With one parenthesis the name is cut just before it, so "A（x）" becomes "A".
                if (count == 1) {
                    length = pictype.indexOf("（");
                    pt = pictype.substring(0, length);
                } else if (count == 2) {
                    length = StringUtils.indexOfFrom(pictype, 2, "（");
                    pt = pictype.substring(0, length);
                }
                helper.setText(com.zentaria.iportalandroidspeed.R.id.tv_pictype, pt + "(" + o.getSelectCount() + "/" + number + "张)");
            }
            ImageView img_pic = (ImageView) helper.getView(com.zentaria.iportalandroidspeed.R.id.img_pic);
            // An uploaded category gets the icon_uppic background; any other gets
            // icon_uppic_commen.
            if (o.isup()) {
                img_pic.setBackgroundResource(com.zentaria.iportalandroidspeed.R.drawable.icon_uppic);
            } else {
                img_pic.setBackgroundResource(com.zentaria.iportalandroidspeed.R.drawable.icon_uppic_commen);

            }
        }
    }


}
