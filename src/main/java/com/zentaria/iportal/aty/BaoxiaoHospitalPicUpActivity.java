/*
 * Collects images for each required attachment category and submits them for review, in one of
 * four modes read from the intent's "type" extra: "Edit", "hospital", "baobei" and "baobei_Edit".
 * onCreate loads the category list from one of two endpoints into mList, which a two-column grid
 * shows. Tapping a category opens a picker screen, and the picker's answer comes back as an
 * EventBus HospitalPicUpItem that getPicMessage stores in maplist. On submit, saveData checks the
 * category count and asks for storage permission, and uploadImage zips and uploads each category,
 * building fileValue. When every category is in, submitBaobeiMessage or submitMessage posts the
 * form. The ischeck flag, the button state and the loading dialog are held through this chain and
 * restored on every failure path.
 */
package com.zentaria.iportal.aty;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.zentaria.iportal.aty.onerun.BaoxiaoAddPicActivity;
import com.zentaria.iportal.event.CloseEvent;
import com.zentaria.iportal.event.HospitalPicUpItem;
import com.zentaria.iportal.bean.HospitalPicUpBean;
import com.zentaria.iportal.bean.ImageInfo;
import com.zentaria.iportal.bean.ShenheResultBean;
import com.zentaria.iportal.bean.UpbaoxiaoPicBean;
import com.zentaria.iportal.bean.UppicBean;
import com.zentaria.iportal.bean.oneRun.BaobeiHuiHuBean;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ApiEndpoints;
import com.zentaria.iportal.utils.CollectionUtils;
import com.zentaria.iportal.utils.DialogUtil;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.OkHttpUtils;
import com.zentaria.iportal.utils.StringUtils;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.ZipUtil;
import com.zentaria.iportal.utils.callback.ResultListener;
import com.google.gson.Gson;
import com.gun0912.tedpermission.TedPermission;
import com.gun0912.tedpermission.PermissionListener;
import com.evvavio.utlis.TipUtils;

import demo.com.fsklibrary.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 报销带图片审核流程
 */

public class BaoxiaoHospitalPicUpActivity extends AtyBase {
    @BindView(skin.support.R.id.title)
    TextView title;
    @BindView(com.zentaria.iportalandroidspeed.R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(com.zentaria.iportalandroidspeed.R.id.btn_up)
    Button btnUp;
    @BindView(com.zentaria.iportalandroidspeed.R.id.tv_select)
    TextView tvSelect;
    private String hospitalName; //就诊医院
    private String date1 = "";
    private String date2 = "";
    private String selectId = "";
    /**
     * Mode string taken from the intent's "type" extra. It decides which category endpoint is
     * called, how the list is filtered, which picker screen opens and which submit call runs.
     */
    private String type;
    private String applyType = ""; //报备审核申请类型
    private String ApplylyId = ""; //报备审核申请Id
    private PicTypeAdapter mAdapter;
    private List<HospitalPicUpBean.ListBean> mList = new ArrayList<>();
    /**
     * Key is "" + attachmentTypeId and value is the images chosen for that category. Its size is
     * the number of categories the user has visited, and saveData compares that size with
     * minPictypeCount.
     */
    private Map<String, ArrayList<ImageInfo>> maplist = new HashMap<>(); //选择的图片
    /**
     * Built during upload as "typeId,serverName;" for each uploaded category and sent as
     * FileValue. It is cleared before each upload round and after failed submits.
     */
    private String fileValue = "";
    private String EmpNo;
    private String hospitalTypeId;
    private String applyNo;
    private String ReId;
    /**
     * Taken from the MinNum of the first returned category. In the edit modes it is replaced by
     * the number of categories shown, so every shown category is then required.
     */
    private int minPictypeCount;
    /**
     * Loading dialog shown from permission grant until the handler or a submit callback dismisses
     * it.
     */
    private Dialog mWeiboDialog;

    /**
     * True while idle. It is set false when an upload round starts, so further taps on the upload
     * button only show a tip until a failure path or the handler sets it back.
     */
    private boolean ischeck = true;
    /**
     * Counts the categories whose upload reply had IsOK "1" in the current round. It is compared
     * with upCount to decide when to submit.
     */
    private int int_size;
    /**
     * Rejected entries passed in by the edit modes. Categories are matched against them by
     * AttachmentType text.
     */
    private ArrayList<ShenheResultBean.ListBean> unPass_list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.zentaria.iportalandroidspeed.R.layout.activity_baoxiao_hospital_pic_up);
        ButterKnife.bind(BaoxiaoHospitalPicUpActivity.this);
        // Registration lets getPicMessage receive picker results. It is paired with unregistering
        // the same object in onDestroy.
        EventBus.getDefault().register(mContext);
        HospitalPicUpItem stickyEvent = EventBus.getDefault().getStickyEvent(HospitalPicUpItem.class);
        if (stickyEvent != null) {
        }


        // The intent must carry "type"; equals is called on it directly, so a missing extra throws
        // here.
        type = getIntent().getStringExtra("type");
        EmpNo = App.getInstance().getUserId();

        // Edit mode re-submits rejected categories. The hint is hidden, and the rejected list
        // filters the categories once gethospitalMessage returns.
        if (type.equals("Edit")) {
            tvSelect.setVisibility(View.GONE);
            unPass_list = getIntent().getParcelableArrayListExtra("list");
            hospitalTypeId = getIntent().getStringExtra("hospitalTypeId");
            hospitalName = getIntent().getStringExtra("hospitalName");
            applyNo = getIntent().getStringExtra("applyNo");
            ReId = getIntent().getStringExtra("ReId");
            gethospitalMessage(hospitalTypeId);
        } else if (type.equals("hospital")) {
            tvSelect.setVisibility(View.VISIBLE);
            hospitalTypeId = getIntent().getStringExtra("hospitalTypeId");
            hospitalName = getIntent().getStringExtra("hospitalName");
            applyNo = getIntent().getStringExtra("applyNo");
            ReId = getIntent().getStringExtra("ReId");
            gethospitalMessage(hospitalTypeId);
        } else if (type.equals("baobei")) {
            hospitalName = getIntent().getStringExtra("hospitalName");
            date1 = getIntent().getStringExtra("Date1");
            date2 = getIntent().getStringExtra("Date2");
            selectId = getIntent().getStringExtra("PregnancyCt");
            applyType = getIntent().getStringExtra("ApplyType");
            ArrayList<BaobeiHuiHuBean.ListBean> list = new ArrayList<>();
            // The "list" extra is read only for this applyType value. For any other value an empty
            // list is passed, and getbaobeiPicMessage then shows every category.
            if ("63531".equals(applyType)) {
                list.addAll(getIntent().<BaobeiHuiHuBean.ListBean>getParcelableArrayListExtra("list"));
            }
            getbaobeiPicMessage(applyType, list);
        } else if (type.equals("baobei_Edit")) {
            tvSelect.setVisibility(View.GONE);
            applyType = getIntent().getStringExtra("applyType");
            ApplylyId = getIntent().getStringExtra("ApplylyId");
            unPass_list = getIntent().getParcelableArrayListExtra("list");
            getbaobeiPicMessage(applyType, null);
        }


        // Falls back to a generic title when no hospital name was passed, which is always the case
        // in baobei_Edit mode.
        if (StringUtils.isEmpty(hospitalName)) {
            title.setText("上传资料");
        } else {
            title.setText(hospitalName);
        }

        mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
        // The adapter is built over the same mList instance that the network callbacks and
        // getPicMessage later change.
        mAdapter = new PicTypeAdapter(com.zentaria.iportalandroidspeed.R.layout.item_baoxiao_hospital_pic, mList, type);
        mRecyclerView.setAdapter(mAdapter);


        // The "position" extra is sent back in the picker's HospitalPicUpItem and becomes the
        // index getPicMessage replaces.
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Both report modes open AddPicActivity with type "baobei". The other modes open
                // BaoxiaoAddPicActivity with type "baoxiao" and the ReId.
                if (type.equals("baobei") || type.equals("baobei_Edit")) {
                    HospitalPicUpBean.ListBean bean = mList.get(position);
                    Intent intent1 = new Intent(mContext, AddPicActivity.class);
                    intent1.putExtra("bean", bean);
                    intent1.putExtra("position", position);
                    intent1.putExtra("type", "baobei");
                    // Earlier selections are passed only for items flagged isup. The loop finds
                    // the maplist entry whose key equals "" + attachmentTypeId, which is the same
                    // key getPicMessage writes.
                    if (bean.isup()) {
                        for (String key : maplist.keySet()) {
                            if (key.equals("" + bean.getAttachmentTypeId())) {
                                intent1.putParcelableArrayListExtra("selectPics", maplist.get(key));
                                break;
                            }
                        }
                    }
                    startActivity(intent1);
                } else {
                    HospitalPicUpBean.ListBean bean = mList.get(position);
                    Intent intent1 = new Intent(mContext, BaoxiaoAddPicActivity.class);
                    intent1.putExtra("bean", bean);
                    intent1.putExtra("reId", ReId);
                    intent1.putExtra("position", position);
                    intent1.putExtra("type", "baoxiao");
                    // Same preselection lookup as the report branch, so reopening a category shows
                    // the images already chosen.
                    if (bean.isup()) {
                        for (String key : maplist.keySet()) {
                            if (key.equals("" + bean.getAttachmentTypeId())) {
                                intent1.putParcelableArrayListExtra("selectPics", maplist.get(key));
                                break;
                            }
                        }
                    }
                    startActivity(intent1);
                }


            }
        });
    }

    //报备图片类别
    private void getbaobeiPicMessage(final String applyType, ArrayList<BaobeiHuiHuBean.ListBean> listData) {
        // Fetches report categories. It posts Func, ReId set to applyType and EmpNo, then fills
        // mList for the current mode and updates the hint. Nothing changes unless IsOK is "1" and
        // the list is non-empty.
        WeakHashMap params = new WeakHashMap();
        final String func = new ApiEndpoints().baobeiPicUrl;
        params.put("Func", func);
        params.put("ReId", applyType);
        params.put("EmpNo", EmpNo);
        RestClient.builder()
                .params(params)
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        String json = AppUtil.getResultField(response);
                        Logger2.debug(func + "##" + params.toString() + "##", json);
                        // The result field is parsed again rather than reusing json; the two
                        // values are the same.
                        HospitalPicUpBean bean = JSON.parseObject(AppUtil.getResultField(response), HospitalPicUpBean.class);
                        if (bean.getIsOK().equals("1")) {
                            List<HospitalPicUpBean.ListBean> list = bean.getList();
                            if (!CollectionUtils.isEmpty(list)) {
                                // The first item's MinNum applies to the whole list. With 5
                                // categories and MinNum 5 the hint asks for all of them; with
                                // MinNum 2 it reads "at least 2".
                                minPictypeCount = Integer.valueOf(list.get(0).getMinNum());
                                if (minPictypeCount == list.size()) {
                                    tvSelect.setText("请上传全部类别图片资料");
                                } else {
                                    tvSelect.setText("请上传至少" + minPictypeCount + "个类别图片资料");
                                }
                                // Clearing first means a repeat response replaces the grid instead
                                // of adding to it.
                                mList.clear();
                                List<HospitalPicUpBean.ListBean> listBeans = new ArrayList<HospitalPicUpBean.ListBean>();
                                // When editing a rejected report, only categories whose
                                // AttachmentType matches a rejected entry are shown. An item is
                                // added once, however many entries match it.
                                if (type.equals("baobei_Edit")) {
                                    for (int i = 0; i < list.size(); i++) {
                                        for (int j = 0; j < unPass_list.size(); j++) {
                                            if (unPass_list.get(j).getAttachmentType().equals(list.get(i).getAttachmentType())) {
                                                listBeans.add(list.get(i));
                                                break;
                                            }
                                        }
                                    }
                                    mList.addAll(listBeans);
                                    // In this mode every shown rejected category must be
                                    // re-uploaded, whatever MinNum said.
                                    minPictypeCount = mList.size();
                                } else if (type.equals("baobei")) {
                                    // Keeps only categories whose id matches an entry, in the
                                    // order of listData. For listData ids [12, 7] and returned ids
                                    // [7, 12, 9], the grid becomes [12, 7]. There is no break, so
                                    // an id matched by two entries appears twice.
                                    if (!CollectionUtils.isEmpty(listData)) {
                                        List<BaobeiHuiHuBean.ListBean> listBaobei = listData;
                                        List<HospitalPicUpBean.ListBean> list2 = new ArrayList<HospitalPicUpBean.ListBean>();
                                        for (int i = 0; i < listBaobei.size(); i++) {
                                            for (int j = 0; j < list.size(); j++) {
                                                if (listBaobei.get(i).getAttachmentTypeId().equals("" + list.get(j).getAttachmentTypeId())) {
                                                    list2.add(list.get(j));
                                                }
                                            }
                                        }
                                        mList.addAll(list2);
                                    } else {
                                        // Without a filter list, every returned category is shown
                                        // in server order.
                                        mList.addAll(list);
                                    }

                                }

                                // setNewData gets the same mList the adapter already holds. The
                                // notify call then redraws the grid.
                                mAdapter.setNewData(mList);
                                mAdapter.notifyDataSetChanged();
                            }

                        }
                    }
                })
                .failure(new FailureCallback() {
                    @Override
                    public void onFailure() {
                        ToastUtils.show(mContext, mContext.getResources().getString(com.zentaria.iportalandroidspeed.R.string.server_error));
                    }
                })
                .error(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        ToastUtils.show(mContext, msg);
                    }
                })
                .build()
                .post();
    }

    //查询类别
    private void gethospitalMessage(String typeid) {
        // Fetches hospital categories for typeid together with ReId and EmpNo. The structure
        // matches getbaobeiPicMessage, but a MinNum of 0 hides the hint instead of showing "at
        // least 0".
        WeakHashMap params = new WeakHashMap();
        final String func = new ApiEndpoints().hospitalPicUrl;
        params.put("Func", func);
        params.put("HospitalTypeId", typeid);
        params.put("ReId", ReId);
        params.put("EmpNo", EmpNo);
        RestClient.builder()
                .params(params)
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        String json = AppUtil.getResultField(response);
                        Logger2.log("url:" + func + "##" + params.toString() + "##", json);

                        HospitalPicUpBean bean = JSON.parseObject(AppUtil.getResultField(response), HospitalPicUpBean.class);
                        if (bean.getIsOK().equals("1")) {
                            List<HospitalPicUpBean.ListBean> list = bean.getList();
                            if (!CollectionUtils.isEmpty(list)) {
                                minPictypeCount = Integer.valueOf(list.get(0).getMinNum());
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
                                List<HospitalPicUpBean.ListBean> listBeans = new ArrayList<HospitalPicUpBean.ListBean>();

                                // This inner loop has no break, unlike the report edit branch. A
                                // category whose AttachmentType matches several rejected entries
                                // is added once per match.
                                if (type.equals("Edit")) {
                                    for (int i = 0; i < list.size(); i++) {
                                        for (int j = 0; j < unPass_list.size(); j++) {
                                            if (unPass_list.get(j).getAttachmentType().equals(list.get(i).getAttachmentType())) {
                                                listBeans.add(list.get(i));
                                            }
                                        }
                                    }
                                    List<HospitalPicUpBean.ListBean> newList = CollectionUtils.copyOf(listBeans);
                                    mList.addAll(newList);
                                    // Edit mode requires every shown category, so the count check
                                    // in saveData needs all of them.
                                    minPictypeCount = mList.size();
                                } else if (type.equals("hospital")) {
                                    // Hospital mode shows the full list, and MinNum stays as
                                    // returned.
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
                        ToastUtils.show(mContext, mContext.getResources().getString(com.zentaria.iportalandroidspeed.R.string.server_error));
                    }
                })
                .error(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        ToastUtils.show(mContext, msg);
                    }
                })
                .build()
                .post();
    }

    // 适配器
    private class PicTypeAdapter extends QuickAdapter<HospitalPicUpBean.ListBean> {

        /**
         * Set from the activity's type when the adapter is built.
         */
        String pictureType;

        public PicTypeAdapter(int layoutResId, List<HospitalPicUpBean.ListBean> data, String type) {
            super(layoutResId, data);
            this.pictureType = type;
        }

        @Override
        protected void convert(BaseViewHolder holder, HospitalPicUpBean.ListBean item) {
            bindPicType(holder, item);
        }

        /**
         * Builds the label "name(selected/max张)". It counts full-width left parentheses in the
         * type name: with none the whole name is used, with one the text before it, and with two
         * the text up to the index StringUtils.indexOfNth gives for the second. For "A（x）" with 2
         * selected and AttachmentNum 5 the label is "A(2/5张)". With three or more, startType stays
         * empty and only the count part shows.
         */
        protected void bindPicType(BaseViewHolder holder, HospitalPicUpBean.ListBean item) {
            String attachmentType = item.getAttachmentType();
            String maxNum = String.valueOf(item.getAttachmentNum());
            int icount = 0;
            String startType = "";
            // 统计全角左括号的个数
            for (int i = 0; i < attachmentType.length(); i++) {
                // Each one-character substring is checked, so this counts every occurrence, not
                // just the first.
                if (attachmentType.substring(i, i + 1).indexOf("（") != -1) {
                    icount++;
                }
            }

            if (icount == 0) {
                holder.setText(com.zentaria.iportalandroidspeed.R.id.tv_pictype, attachmentType + "(" + item.getSelectCount() + "/" + maxNum + "张)");
            } else {
                if (icount == 1) {
                    startType = attachmentType.substring(0, attachmentType.indexOf("（"));
                } else if (icount == 2) {
                    startType = attachmentType.substring(0, StringUtils.indexOfNth(attachmentType, 2, "（"));
                }
                holder.setText(com.zentaria.iportalandroidspeed.R.id.tv_pictype, startType + "(" + item.getSelectCount() + "/" + maxNum + "张)");
            }


            ImageView imageView = holder.getView(com.zentaria.iportalandroidspeed.R.id.img_pic);
            // The icon shows whether the category has been filled. isup is set on the bean the
            // picker sends back through getPicMessage.
            if (item.isup()) {
                imageView.setBackgroundResource(com.zentaria.iportalandroidspeed.R.drawable.icon_uppic);
            } else {
                imageView.setBackgroundResource(com.zentaria.iportalandroidspeed.R.drawable.icon_uppic_commen);
            }

        }
    }

    @OnClick({com.zentaria.iportalandroidspeed.R.id.btn_back, com.zentaria.iportalandroidspeed.R.id.btn_up})
    public void onViewClicked(View view) {
        // Back simply finishes. Upload runs saveData only when no round is in progress.
        switch (view.getId()) {
            case com.zentaria.iportalandroidspeed.R.id.btn_back:
                finish();
                fileValue = "";
                break;
            case com.zentaria.iportalandroidspeed.R.id.btn_up:
                if (ischeck) {
                    saveData();
                } else {
                    TipUtils.show(mContext, "正在上传资料，请勿重复提交！");
                }

                break;
        }
    }

    /**
     * Needs at least one category in maplist and at least minPictypeCount of them. With
     * minPictypeCount 3 and two categories chosen, the user gets the "incomplete" tip. A category
     * stored with an empty image list still counts toward the size.
     */
    private void saveData() {
        if (maplist.size() > 0 && maplist != null) {
            if (maplist.size() < minPictypeCount) {
                TipUtils.show(mContext, "上传资料不完整，请完善！");
            } else {
                // Storage permission is requested before zipping into the cache directory. Denial
                // does nothing, so the button stays usable.
                new TedPermission(mContext)
                        .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .setRationaleMessage(getString(com.zentaria.iportalandroidspeed.R.string.rationale_storage))
                        .setDeniedCloseButtonText("取消")
                        .setGotoSettingButtonText("设置")
                        .setPermissionListener(new PermissionListener() {
                            @Override
                            public void onPermissionGranted() {
                                try {
                                    // The button is locked and ischeck cleared before uploading
                                    // starts, so the upload callbacks are the only place that can
                                    // reset them.
                                    btnUp.setEnabled(false);
                                    ischeck = false;
                                    btnUp.setTextColor(mContext.getResources().getColor(com.zentaria.iportalandroidspeed.R.color.gray));
                                    btnUp.setBackground(mContext.getResources().getDrawable(com.zentaria.iportalandroidspeed.R.drawable.repair_gray_solid_s));
                                    mWeiboDialog = DialogUtil.showLoading(BaoxiaoHospitalPicUpActivity.this, "提交中...");
                                    uploadImage();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    DialogUtil.dismiss(mWeiboDialog);
                                    btnUp.setEnabled(true);
                                    ischeck = true;
                                    btnUp.setTextColor(mContext.getResources().getColor(R.color.white));
                                    btnUp.setBackground(mContext.getResources().getDrawable(com.zentaria.iportalandroidspeed.R.drawable.repair_orange_solid));
                                }
                            }

                            @Override
                            public void onPermissionDenied(ArrayList<String> arrayList) {

                            }
                        }).check();

            }
        } else {
            TipUtils.show(mContext, "请上传图片资料");
        }
    }

    /**
     * Resets the counters, then counts the non-empty categories as upCount. Each category is
     * zipped on its own and sent with OkHttpUtils.uploadZip. The replies arrive through the
     * listener, and the last successful one triggers the submit.
     */
    private void uploadImage() throws IOException {
        // Starting from zero each round means a retry after a failure counts again from scratch
        // instead of adding to the earlier successes.
        int_size = 0;
        fileValue = "";
        int count = 0;
        for (String k : maplist.keySet()) {
            if (!CollectionUtils.isEmpty(maplist.get(k))) {
                count++;
            }
        }
        // Final copy so the listener can compare against it. Empty categories are skipped both
        // here and in the upload loop, so the two counts agree.
        final int upCount = count;
        //图片
        for (String key : maplist.keySet()) {
            ArrayList<ImageInfo> value = maplist.get(key);
            final List<File> file = new ArrayList<>();
            if (!CollectionUtils.isEmpty(value)) {
                for (ImageInfo imageInfo : value) {
                    file.add(new File(imageInfo.getFilePath()));
                }
                String url = new ApiEndpoints().uploadUrl;
                final String typeId = key;
                // The zip name includes typeId, so each category's archive has its own cache file.
                // An archive is deleted only after its upload succeeds.
                final File zipFile = ZipUtil.zip(file, getCacheDir().getAbsolutePath() + "/onerun" + typeId + ".zip", "");
                OkHttpUtils.uploadZip("FileUpload", url, zipFile, int_size, new ResultListener() {
                    //上传失败
                    @Override
                    public void onSuccess(String error) {
                        // The error text goes to the handler, which shows it, dismisses the dialog
                        // and unlocks the button.
                        Bundle bundle = new Bundle();
                        bundle.putString("result", error);
                        Message msg = new Message();
                        msg.what = 1;
                        msg.setData(bundle);
                        handler.sendMessage(msg);
                        Logger2.log("提交失败********" + error);
                    }

                    //获取上传文件名
                    @Override
                    public void onFailure(String msg) {
                        if (!TextUtils.isEmpty(msg)) {
                            Gson gson = new Gson();
                            // The reply is expected as JSON with IsOK and NameList. Only the first
                            // name is kept for this category's archive.
                            UppicBean bean = gson.fromJson(msg, UppicBean.class);
                            if (bean.getIsOK().equals("1")) {
                                int_size = int_size + 1;
                                String s = bean.getNameList().get(0);
                                // Pieces are added in reply order. Replies for ids 12 then 7,
                                // named a and b, give "12,a;7,b;".
                                fileValue = fileValue + typeId + "," + s + ";";
                                zipFile.delete();
                                // The submit call fires only once every non-empty category in
                                // maplist has come back with IsOK "1". Any failed category stops
                                // the count, so nothing is submitted.
                                if (int_size == upCount) {
                                    Logger2.debug("已提交" + "#" + fileValue + "#");
                                    // The mode picks the submit call: both report modes use the
                                    // report endpoint, and the others use the hospital endpoint.
                                    if (type.equals("baobei") || type.equals("baobei_Edit")) {
                                        submitBaobeiMessage();
                                    } else {
                                        submitMessage();
                                    }

                                }
                            } else {
                                // A reply without IsOK "1" unlocks the button here, and the
                                // handler is then sent the raw reply text to show.
                                btnUp.setEnabled(true);
                                ischeck = true;
                                btnUp.setTextColor(mContext.getResources().getColor(R.color.white));
                                btnUp.setBackground(mContext.getResources().getDrawable(com.zentaria.iportalandroidspeed.R.drawable.repair_orange_solid));
                                Bundle bundle = new Bundle();
                                bundle.putString("result", msg);
                                Message msg1 = new Message();
                                msg1.what = 1;
                                msg1.setData(bundle);
                                handler.sendMessage(msg1);
                            }

                        }
                    }
                });
            }
        }


    }


    /**
     * Message what 1 is the upload-failure path. It shows the "result" text, dismisses the loading
     * dialog and restores ischeck and the button look.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    Bundle data = msg.getData();
                    if (data != null) {
                        TipUtils.show(mContext, data.getString("result"));
                    }
                    DialogUtil.dismiss(mWeiboDialog);
                    btnUp.setEnabled(true);
                    ischeck = true;
                    btnUp.setTextColor(mContext.getResources().getColor(R.color.white));
                    btnUp.setBackground(mContext.getResources().getDrawable(com.zentaria.iportalandroidspeed.R.drawable.repair_orange_solid));
                    break;
            }

        }
    };

    /**
     * Sends the report form with FileValue. Fields not set by the current mode keep their empty
     * defaults: ApplyId in report mode, and the dates and PregnancyCt in report edit mode.
     */
    private void submitBaobeiMessage() {
        WeakHashMap params = new WeakHashMap();
        final String submitUrl = new ApiEndpoints().submitBaobeiUrl;
        params.put("Func", submitUrl);
        params.put("Date1", date1);
        params.put("Date2", date2);
        params.put("PregnancyCt", selectId);
        params.put("FileValue", fileValue);
        params.put("ApplyType", applyType);
        params.put("ApplyId", ApplylyId);
        params.put("EmpNo", EmpNo);
        RestClient.builder()
                .params(params)
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        String json = AppUtil.getResultField(response);
                        Logger2.log("Params", params.toString());
                        Logger2.log("URL=" + submitUrl, json);
                        UpbaoxiaoPicBean bean = JSON.parseObject(AppUtil.getResultField(response), UpbaoxiaoPicBean.class);
                        DialogUtil.dismiss(mWeiboDialog);
                        // On IsOK "1", selections are cleared, a CloseEvent("guanbi") is posted
                        // for any subscribers, and the screen finishes.
                        if (bean.getIsOK().equals("1")) {
                            ToastUtils.show(mContext, "提交成功，请及时关注审核状态！");
                            maplist.clear();
                            EventBus.getDefault().post(new CloseEvent("guanbi"));
                            finish();
                        } else {
                            // Clearing fileValue makes the next attempt rebuild it from a fresh
                            // upload round. The same happens in the failure and error callbacks
                            // below.
                            fileValue = "";
                            ToastUtils.show(mContext, bean.getMsg());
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
                        DialogUtil.dismiss(mWeiboDialog);
                        ToastUtils.show(mContext, mContext.getResources().getString(com.zentaria.iportalandroidspeed.R.string.server_error));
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
                        DialogUtil.dismiss(mWeiboDialog);
                        ToastUtils.show(mContext, msg);
                    }
                })
                .build()
                .post();
    }

    /**
     * Sends the hospital form: applyNo as LeaveKey, the uploaded FileValue, hospitalTypeId, ReId
     * and EmpNo. Success and failure are handled the same way as in submitBaobeiMessage.
     */
    private void submitMessage() {
        WeakHashMap params = new WeakHashMap();
        final String submitUrl = new ApiEndpoints().submitUrl;
        params.put("Func", submitUrl);
        params.put("LeaveKey", applyNo);
        params.put("FileValue", fileValue);
        params.put("HospitalType", hospitalTypeId);
        params.put("ReId", ReId);
        params.put("EmpNo", EmpNo);
        RestClient.builder()
                .params(params)
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        String json = AppUtil.getResultField(response);
                        Logger2.log("Params", params.toString());
                        Logger2.log(submitUrl, json);
                        UpbaoxiaoPicBean bean = JSON.parseObject(AppUtil.getResultField(response), UpbaoxiaoPicBean.class);
                        DialogUtil.dismiss(mWeiboDialog);
                        // A successful submit closes this screen and posts the same CloseEvent the
                        // report path does.
                        if (bean.getIsOK().equals("1")) {
                            ToastUtils.show(mContext, "提交成功，请及时关注审核状态！");
                            maplist.clear();
                            EventBus.getDefault().post(new CloseEvent("guanbi"));
                            finish();
                        } else {
                            // Rejection by the server shows its Msg and re-enables the button for
                            // another try.
                            fileValue = "";
                            ToastUtils.show(mContext, bean.getMsg());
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
                        DialogUtil.dismiss(mWeiboDialog);
                        ToastUtils.show(mContext, mContext.getResources().getString(com.zentaria.iportalandroidspeed.R.string.server_error));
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
                        DialogUtil.dismiss(mWeiboDialog);
                        ToastUtils.show(mContext, msg);
                    }
                })
                .build()
                .post();
    }

    /**
     * Receives the picker result. The item at the sent-back index is replaced only when its bean
     * is flagged isup, but the images are always stored under "" + attachmentTypeId, even an empty
     * list. For index 3 and id 12, mList slot 3 gets the new bean and maplist "12" gets the
     * images.
     */
    @Subscribe
    public void getPicMessage(HospitalPicUpItem item) {
        if (item != null) {
            if (item.getBean().isup()) {
                mList.remove(item.getIndex());
                mList.add(item.getIndex(), item.getBean());
            }
            // The cast assumes getImages returns an ArrayList, the type maplist and the
            // preselection extra need.
            maplist.put("" + item.getBean().getAttachmentTypeId(), (ArrayList<ImageInfo>) item.getImages());
            mAdapter.setNewData(mList);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Unregisters the object registered in onCreate so no further picker events reach this screen,
     * and drops the selections.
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
        // fileValue is cleared on leaving so no partly built value is kept.
        fileValue = "";
        finish();
    }
}
