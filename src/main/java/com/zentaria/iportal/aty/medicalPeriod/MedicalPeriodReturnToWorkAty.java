/*
 * Shows an employee's medical-period return-to-work form and submits it with photo attachments. On
 * start the activity posts AppTreatmentPeriod-GetReturnInfo. The reply fills a collapsible info
 * list and one attachment row per document type, and gives the form code and number kept for
 * submission. Picked images come back as EventBus HospitalPicUpItem events and are kept in maplist
 * per attachment type. Submitting checks the required types, zips every picked image into one file
 * and uploads it. The Handler then reports the result, or after a good upload reply it posts
 * AppTreatmentPeriod-InsertReturn with the returned file name.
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
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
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
import com.zentaria.iportal.bean.AppTreatmentPeriodGetReturnInfo;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.bean.GetReturnInfo;
import com.zentaria.iportal.bean.GetReturnInfo2;
import com.zentaria.iportal.bean.GetReturnInfoList;
import com.zentaria.iportal.bean.HospitalPicUpBean;
import com.zentaria.iportal.bean.ImageInfo;
import com.zentaria.iportal.bean.UppicBean;
import com.zentaria.iportal.event.HospitalPicUpItem;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.CollectionUtils;
import com.zentaria.iportal.utils.DialogUtil;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.OkHttpUtils;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.utils.ZipUtil;
import com.zentaria.iportal.utils.callback.ResultListener;
import com.zentaria.iportal.view.CompleteRecyclerView;
import com.zentaria.iportal.view.ImagePreviewDialog;
import com.zentaria.iportal.view.MyGridView;
import com.google.gson.Gson;
import com.evvavio.utlis.TipUtils;

import com.zentaria.iportalandroidspeed.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Each submission moves one way: uploadImage disables submit and uploads, the Handler either
 * re-enables the button or calls insertApply, and insertApply ends by finishing the screen or
 * re-enabling the button.
 */
public class MedicalPeriodReturnToWorkAty extends AtyBase {

    @BindView(R.id.btn_back)
    Button mBtnBack;
    @BindView(skin.support.R.id.title)
    TextView mTitle;
    @BindView(R.id.iv_my_site)
    ImageView mIvMySite;
    @BindView(R.id.tv_name_suspend)
    TextView mTvNameSuspend;
    @BindView(R.id.img_suspend)
    ImageView mImgSuspend;
    @BindView(R.id.iv_attendance_rules)
    ImageView mIvAttendanceRules;
    @BindView(R.id.iv_my_class_table)
    ImageView mIvMyClassTable;
    @BindView(R.id.rl_bg_title)
    RelativeLayout mRlBgTitle;
    @BindView(R.id.ll_move_card)
    LinearLayout mLlMoveCard;
    @BindView(R.id.rv_base_info)
    CompleteRecyclerView mRvBaseInfo;
    @BindView(R.id.rv_attachment_info)
    CompleteRecyclerView mRvAttachmentInfo;
    @BindView(R.id.btn_up)
    TextView mBtnUp;
    /**
     * Adapter for the grouped info list; getEmpBaseInfo swaps its data for each successful server
     * reply.
     */
    private BaseInfoAdapter baseInfoAdapter;
    /**
     * Adapter for attachment rows over mPhotoList; it reads maplist at bind time, so
     * notifyDataSetChanged is enough to show newly picked images.
     */
    AttachmentAdapter attachmentInfoAdapter;
    private Context context;
    /**
     * Reset to 0 at each upload and passed unchanged to OkHttpUtils.uploadZip.
     */
    private int int_size;
    /**
     * Loading dialog shown by uploadImage and again by insertApply; each show replaces the
     * reference, and the Handler, the upload listener and the request callbacks dismiss whichever
     * one is current.
     */
    private Dialog mWeiboDialog;
    /**
     * Employee id read from App in onCreate; sent with both requests and also used as the zip file
     * name.
     */
    private String EmpNo;
    /**
     * Stays empty in this class and is sent as ApplyReason by insertApply.
     */
    private String reason = "";

    /**
     * Images picked per attachment type, keyed by the type label text (getAttachmentType), not by
     * the numeric type id. getPicMessage writes it; send, uploadImage, the picker launch and row
     * binding read it.
     */
    private Map<String, ArrayList<ImageInfo>> maplist = new HashMap<>();

    private Map<String, Object> textMap = new HashMap<>();
    /**
     * Form number and code from the GetReturnInfo reply; insertApply sends them back, so they stay
     * empty if that reply failed or had an IsOk other than "1".
     */
    private String formNo = "";
    private String formCode = "";

    /**
     * Group list for the info section; getEmpBaseInfo replaces this reference with the server list
     * instead of copying into it.
     */
    private List<GetReturnInfo> mList = new ArrayList<>();

    /**
     * One entry per attachment type, rebuilt by setAttachmentInfo and patched in place by
     * getPicMessage.
     */
    private List<HospitalPicUpBean.ListBean> mPhotoList = new ArrayList<>();

    /**
     * Built with no Looper argument while the activity is constructed, so it handles messages on
     * the main thread even when the upload listener posts from another thread. Message 1 ends a
     * submission with a toast of its result text, and message 2 moves on to the form request.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    Bundle data = msg.getData();
                    if (data != null) {
                        TipUtils.show(mContext, data.getString("result"));
                    }
                    DialogUtil.dismiss(mWeiboDialog);
                    resetSubmitButton();
                    break;
                case 2:
                    insertApply();
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Uploaded file name list sent as Imgs; a NameList entry "n1" becomes "n1;". Cleared at each
     * upload start and on back press.
     */
    private String Imgs = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.medical_period_return_to_work_aty);
        // Binding must follow setContentView so the @BindView fields find their views in the
        // inflated layout.
        ButterKnife.bind(this);
        // Registers mContext with EventBus; onDestroy and onBackPressed unregister the same
        // object.
        EventBus.getDefault().register(mContext);
        context = this;

        HospitalPicUpItem item = EventBus.getDefault().getStickyEvent(HospitalPicUpItem.class);
        if (null != item) {
        }
        mTitle.setText("医疗期复职通知");

        // Both adapters are built before getEmpInfo because its callback calls methods on them.
        initRecyclerView();
        initAttachmentRecyclerView();
        EmpNo = App.getInstance().getUserId();

        getEmpInfo();
    }


    private void initRecyclerView() {
        mRvBaseInfo.setLayoutManager(new LinearLayoutManager(context));
        baseInfoAdapter = new BaseInfoAdapter(R.layout.medical_base_info_item, mList);
        mRvBaseInfo.setAdapter(baseInfoAdapter);
    }


    /**
     * A tapped row opens AddPicActivity with that row's bean and position. If the bean is marked
     * isup, its current images for that type go along as selectPics so the picker starts from
     * them.
     */
    private void initAttachmentRecyclerView() {
        mRvAttachmentInfo.setLayoutManager(new LinearLayoutManager(context));
        attachmentInfoAdapter = new AttachmentAdapter(context, mPhotoList, new ItemClickListener() {
            @Override
            public void onItemClick2(View view, int pos) {
                final HospitalPicUpBean.ListBean bean = mPhotoList.get(pos);
                Intent intent = new Intent(mContext, AddPicActivity.class);
                intent.putExtra("bean", bean);
                intent.putExtra("position", pos);
                intent.putExtra("type", "");
                intent.putExtra("compress", false);
                intent.putExtra("albumPermission", false);
                if (bean.isup()) {
                    // Compares the type label as text; the + "" turns a null label into "null"
                    // instead of failing.
                    for (String str : maplist.keySet()) {
                        if (str.equals(bean.getAttachmentType() + "")) {
                            ArrayList<ImageInfo> imageInfos = maplist.get(str);
                            intent.putParcelableArrayListExtra("selectPics", imageInfos);
                            break;
                        }
                    }
                }
                startActivity(intent);
            }
        });
        mRvAttachmentInfo.setAdapter(attachmentInfoAdapter);
    }

    /**
     * Fetches return info for EmpNo. Only an IsOk of "1" updates formCode, formNo and both lists.
     * Any other reply leaves the screen as it was with no message, while transport errors and
     * failures show a toast.
     */
    private void getEmpInfo() {
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("EmpNo", EmpNo);
        params.put("Func", "AppTreatmentPeriod-GetReturnInfo");
        RestClient.builder()
                .params(params)
                .callback(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        String result = AppUtil.getResultField(response);
                        Logger2.log("AppTreatmentPeriod-GetReturnInfo", result);
                        AppTreatmentPeriodGetReturnInfo resultBean = JSON.parseObject(result, AppTreatmentPeriodGetReturnInfo.class);
                        if ("1".equals(resultBean.getIsOk())) {
                            formCode = resultBean.getFormCode();
                            // formNo is read from getFromNo, and insertApply sends it back under
                            // the key FromNo.
                            formNo = resultBean.getFromNo();
                            getEmpBaseInfo(resultBean.getList());
                            setAttachmentInfo(resultBean.getList2());
                        }
                    }
                })
                .error(new ErrorCallback() {
                    @Override
                    public void onError(int errorCode, String errorInfo) {
                        ToastUtils.show(mContext, errorInfo);
                    }
                })
                .failure(new FailureCallback() {
                    @Override
                    public void onFailure() {
                        ToastUtils.show(mContext, mContext.getResources().getString(R.string.server_error));
                    }
                })
                .build()
                .post();
    }

    /**
     * Rebuilds attachment rows from list2 and drops all picked images. Each item's
     * AffirmativelyChosenItem drives two fields: "1" gives necessary=true and type id 1, while "0"
     * gives necessary=false and id 0. A non-numeric value makes Integer.valueOf throw
     * NumberFormatException. Every row allows 3 attachments and is labelled by Info, which is also
     * its maplist key.
     */
    private void setAttachmentInfo(List<GetReturnInfo2> list) {
        mPhotoList.clear();
        maplist.clear();
        for (GetReturnInfo2 bean : list) {
            HospitalPicUpBean.ListBean listBean = new HospitalPicUpBean.ListBean();
            listBean.setNecessary(("1".equals(bean.getAffirmativelyChosenItem())));
            listBean.setAttachmentType(bean.getInfo());
            listBean.setAttachmentNum(3);
            listBean.setAttachmentTypeId(Integer.valueOf(bean.getAffirmativelyChosenItem()));
            mPhotoList.add(listBean);
        }
        attachmentInfoAdapter.notifyDataSetChanged();
    }

    private void getEmpBaseInfo(List<GetReturnInfo> list) {
        mList = list;
        baseInfoAdapter.setNewData(mList);
        baseInfoAdapter.notifyDataSetChanged();
    }

    @OnClick({R.id.btn_back, R.id.btn_up})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_up:
                send();
                break;
        }
    }

    /**
     * Checks that every necessary row with type id 1 has at least one picked image under its
     * label. It toasts the first empty label and stops, otherwise it uploads. An IOException while
     * zipping goes through message 1, which dismisses the dialog and re-enables submit.
     */
    private void send() {
        for (HospitalPicUpBean.ListBean bean : mPhotoList) {
            if (bean.isNecessary() && bean.getAttachmentTypeId() == 1) {
                if (maplist.get(bean.getAttachmentType()) == null || maplist.get(bean.getAttachmentType()).size() == 0) {
                    ToastUtils.show(context, bean.getAttachmentType() + "不能为空");
                    return;
                }
            }
        }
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
     * Undoes the disabled look set in uploadImage; called by message 1 and by insertApply results
     * that are not a success.
     */
    private void resetSubmitButton() {
        mBtnUp.setEnabled(true);
        mBtnUp.setTextColor(mContext.getResources().getColor(demo.com.fsklibrary.R.color.white));
        mBtnUp.setBackground(mContext.getResources().getDrawable(R.drawable.repair_orange_solid));
    }

    /**
     * Builds one zip of every picked image across all types and uploads it.
     */
    private void uploadImage() throws IOException {
        mWeiboDialog = DialogUtil.showLoading(this, "提交中...");
        // Per-submission values are reset so a retry starts from scratch.
        int_size = 0;
        Imgs = "";

        // Submit stays disabled while the upload is running, which blocks a second submission.
        // Message 1 in the handler, or a failed form submission, enables it again.
        mBtnUp.setEnabled(false);
        mBtnUp.setTextColor(mContext.getResources().getColor(R.color.gray));
        mBtnUp.setBackground(mContext.getResources().getDrawable(R.drawable.repair_gray_solid_s));

        // Images with an empty file name are skipped and the rest are added by file path, so an
        // empty maplist passes an empty file list to ZipUtil.zip.
        List<File> files = new ArrayList<>();
        Set<String> strings = maplist.keySet();
        for (String key : strings) {
            ArrayList<ImageInfo> imageInfos = maplist.get(key);
            if (!CollectionUtils.isEmpty(imageInfos)) {
                for (ImageInfo info : imageInfos) {
                    if (!TextUtils.isEmpty(info.getFileName())) {
                        files.add(new File(info.getFilePath()));
                    }
                }
            }
        }
        String UploadUrl = UrlConfig.baseUrl + "eispwf/ashx/ULZip.ashx?Folder=hrwf&SFTP=SFTP_TOKEN_PLACEHOLDER";
        // The zip goes in the cache dir under the employee id, so EmpNo 1001 gives
        // <cache>/1001.zip and every upload by that employee uses the same path.
        final File zip = ZipUtil.zip(files, getCacheDir().getAbsolutePath() + File.separator + EmpNo + ".zip", "");

        // The listener's onSuccess ends the submission through message 1 with the raw reply. The
        // onFailure branch parses the reply and is the only path that can reach insertApply.
        OkHttpUtils.uploadZip("FileUpload", UploadUrl, zip, int_size, new ResultListener() {
            @Override
            public void onSuccess(String result) {
                Bundle bundle = new Bundle();
                bundle.putString("result", result);
                Message message = new Message();
                message.what = 1;
                message.setData(bundle);
                handler.sendMessage(message);
                Logger2.log("提交失败********" + result);
            }

            @Override
            public void onFailure(String result) {
                DialogUtil.dismiss(mWeiboDialog);
                // With an empty reply only the dialog closes; no message is sent, so the submit
                // button stays disabled.
                if (!TextUtils.isEmpty(result)) {
                    Gson gson = new Gson();
                    UppicBean uppicBean = gson.fromJson(result, UppicBean.class);
                    // On IsOK "1" it takes just the first NameList entry, deletes the local zip
                    // and posts message 2. Any other value reports the server Msg through message
                    // 1.
                    if (uppicBean.getIsOK().equals("1")) {
                        String nameList = uppicBean.getNameList().get(0);
                        Imgs = nameList + ";";
                        zip.delete();
                        Logger2.logInfo("已提交#" + Imgs + "#");
                        Message message = new Message();
                        message.what = 2;
                        handler.sendMessage(message);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("result", uppicBean.getMsg());
                        Message message = new Message();
                        message.what = 1;
                        message.setData(bundle);
                        handler.sendMessage(message);
                    }
                }
            }
        });
    }

    /**
     * Posts AppTreatmentPeriod-InsertReturn with formNo, formCode, EmpNo, reason and the uploaded
     * Imgs, and shows a fresh loading dialog. IsOk "1" finishes the activity; any other result,
     * error or failure re-enables submit. The server Msg is toasted for both result cases.
     */
    private void insertApply() {
        mWeiboDialog = DialogUtil.showLoading(this, "提交中...");
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("FromNo", formNo);
        params.put("EmpNo", EmpNo);
        params.put("FormCode", formCode);
        params.put("ApplyReason", reason);
        params.put("Imgs", Imgs);
        params.put("Func", "AppTreatmentPeriod-InsertReturn");
        RestClient.builder()
                .params(params)
                .callback(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        DialogUtil.dismiss(mWeiboDialog);
                        String result = AppUtil.getResultField(response);
                        Logger2.log("AppTreatmentPeriod-InsertReturn", result);
                        CommonResult resultBean = JSON.parseObject(result, CommonResult.class);
                        if ("1".equals(resultBean.getIsOk())) {
                            finish();
                        } else {
                            resetSubmitButton();
                        }
                        ToastUtils.show(context, resultBean.getMsg());
                    }
                })
                .error(new ErrorCallback() {
                    @Override
                    public void onError(int errorCode, String errorInfo) {
                        Logger2.log("AppTreatmentPeriod-InsertApply", errorInfo);
                        DialogUtil.dismiss(mWeiboDialog);
                        resetSubmitButton();
                        ToastUtils.show(context, errorInfo);
                    }
                })
                .failure(new FailureCallback() {
                    @Override
                    public void onFailure() {
                        Logger2.log("AppTreatmentPeriod-InsertApply", mContext.getResources().getString(R.string.server_error));
                        DialogUtil.dismiss(mWeiboDialog);
                        resetSubmitButton();
                        ToastUtils.show(mContext, mContext.getResources().getString(R.string.server_error));
                    }
                })
                .build()
                .post();
    }

    /**
     * EventBus subscriber for picker results. When the returned bean is isup it replaces the row
     * at the event's index, and remove-then-add keeps the list size. The images are always stored
     * under the bean's type label, replacing any earlier list; the cast needs getImages to return
     * an ArrayList or null, or a ClassCastException follows.
     */
    @Subscribe
    public void getPicMessage(HospitalPicUpItem item) {
        if (null != item) {
            if (item.getBean().isup()) {
                mPhotoList.remove(item.getIndex());
                mPhotoList.add(item.getIndex(), item.getBean());
            }
            maplist.put(item.getBean().getAttachmentType(), (ArrayList<ImageInfo>)item.getImages());
            attachmentInfoAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Row-tap callback from AttachmentAdapter to the activity, carrying the adapter position.
     */
    public interface ItemClickListener {
        void onItemClick2(View view, int pos);
    }

    /**
     * Renders each info group as a header with a nested list of label/value pairs that taps
     * collapse and expand.
     */
    private class BaseInfoAdapter extends QuickAdapter<GetReturnInfo> {

        public BaseInfoAdapter(int layoutResId, List<GetReturnInfo> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, GetReturnInfo item) {
            baseViewHolder.setText(R.id.tv_base_info, item.getHospitalStatus());
            final ImageView imageView = baseViewHolder.getView(R.id.iv_base_info);
            // The Boolean tag holds the expanded state. Every bind resets it to expanded with the
            // down arrow, so a rebound row forgets an earlier collapse.
            imageView.setTag(true);
            final RecyclerView recyclerView = baseViewHolder.getView(R.id.rv_base_item);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView.setAdapter(new ListItemAdapter(R.layout.item_adapter_item, item.getList()));
            imageView.setBackgroundDrawable(getResources().getDrawable(R.drawable.medical_down));
            recyclerView.setVisibility(View.VISIBLE);
            LinearLayout linearLayout = (LinearLayout) (baseViewHolder.getView(R.id.ll_base_info));
            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tag false shows the list with the down arrow; tag true hides it with GONE
                    // and shows the right arrow.
                    if (!(boolean) imageView.getTag()) {
                        imageView.setBackgroundDrawable(getResources().getDrawable(R.drawable.medical_down));
                        imageView.setTag(true);
                        recyclerView.setVisibility(View.VISIBLE);
                    } else {
                        imageView.setBackgroundDrawable(getResources().getDrawable(R.drawable.medical_right));
                        imageView.setTag(false);
                        recyclerView.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    /**
     * Binds one label/value pair per nested item.
     */
    private class ListItemAdapter extends QuickAdapter<GetReturnInfoList> {

        public ListItemAdapter(int layoutResId, List<GetReturnInfoList> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, GetReturnInfoList item) {
            baseViewHolder.setText(R.id.text1, item.getLabel());
            baseViewHolder.setText(skin.support.R.id.text2, item.getInfo());
        }
    }

    /**
     * Each attachment row shows a label, a red asterisk when the type is necessary, and a 3-column
     * grid of that type's images taken from maplist.
     */
    private class AttachmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private Context context;
        private List<HospitalPicUpBean.ListBean> photos;
        private ItemClickListener clickListener;

        public AttachmentAdapter(Context context, List<HospitalPicUpBean.ListBean> photos, ItemClickListener clickListener) {
            this.context = context;
            this.photos = photos;
            this.clickListener = clickListener;
        }

        private final int typeOne = 1;
        private final int typeTwo = 2;

        /**
         * Always returns typeTwo, so onCreateViewHolder always takes the photo branch and every
         * holder it makes is a PhotoViewHolder.
         */
        @Override
        public int getItemViewType(int position) {
            int type = typeTwo;
            return type;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            RecyclerView.ViewHolder holder = null;
            switch (i) {
                case typeTwo:
                    View photoView = LayoutInflater.from(context).inflate(R.layout.hos_type_item, viewGroup, false);
                    holder = new PhotoViewHolder(photoView);
                    break;
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
            if (viewHolder instanceof PhotoViewHolder) {
                HospitalPicUpBean.ListBean information = photos.get(position);
                PhotoViewHolder holder1 = (PhotoViewHolder) viewHolder;
                // For a required label "X" the text becomes "X *" (length 3) and the span covers
                // [2,3), colouring only the asterisk and not the space.
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(information.getAttachmentType());
                if (information.isNecessary()) {
                    int color = getResources().getColor(R.color.red);
                    spannableStringBuilder.append(" *");
                    spannableStringBuilder.setSpan(new ForegroundColorSpan(color), spannableStringBuilder.length() - 1, spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                }
                holder1.detailView.setText(spannableStringBuilder);
                // null when nothing was picked for this label; PhotoGridAdapter then shows only
                // the add cell.
                final List<ImageInfo> images = maplist.get(information.getAttachmentType());
                final PhotoGridAdapter adapter = new PhotoGridAdapter(context, images, 3);
                holder1.gridView.setNumColumns(3);
                holder1.gridView.setAdapter(adapter);
                // Worked cases with max 3. Two images give 3 cells: cells 0-1 preview and cell 2
                // opens the picker. Three images give 3 cells: cell 0 previews and cells 1-2 open
                // the picker. No images give 1 cell, which opens the picker.
                holder1.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                        // with no images the first cell is the add button, not a picture; a full
                        // grid has no add button, so there its later pictures open the picker
                        if (images != null && i < images.size() && (i == 0 || adapter.getCount() > images.size())) {
                            new ImagePreviewDialog(MedicalPeriodReturnToWorkAty.this, images.get(i).getFilePath()).show();
                        } else {
                            clickListener.onItemClick2(view, position);
                        }
                    }
                });
            }
        }

        /**
         * Joins the lines with a newline after each, so {"a","b"} gives "a\nb\n".
         */
        private void setLinesText(TextView view, String[] datas) {
            StringBuilder sb = new StringBuilder();
            for (String line : datas) {
                sb.append(line).append("\n");
            }
            view.setText(sb.toString());
        }

        @Override
        public int getItemCount() {
            return photos == null ? 0 : photos.size();
        }

        /**
         * Holds the grid and label views of one attachment row.
         */
        public class PhotoViewHolder extends RecyclerView.ViewHolder {
            private MyGridView gridView;
            private TextView detailView;

            public PhotoViewHolder(View itemView) {
                super(itemView);
                gridView = (MyGridView) itemView.findViewById(R.id.mgv_photos);
                detailView = (TextView) itemView.findViewById(R.id.tv_detail);
            }
        }

        public class EditViewHolder extends RecyclerView.ViewHolder {
            private TextView titleView;
            private EditText inputView;

            public EditViewHolder(View itemView) {
                super(itemView);
                titleView = (TextView) itemView.findViewById(R.id.text1);
                inputView = (EditText) itemView.findViewById(skin.support.R.id.text2);
            }
        }
    }

    /**
     * Grid over one type's images that adds a trailing add-picture cell while the image count is
     * below maxCount.
     */
    public class PhotoGridAdapter extends BaseAdapter {
        private Context context;

        private List<ImageInfo> items;

        private ImageInfo currentInfo;

        private int maxCount;

        public PhotoGridAdapter(Context context, List<ImageInfo> imagePaths, int max) {
            this.context = context;
            this.items = imagePaths;
            this.maxCount = max;
        }

        /**
         * Null items give 1, the add cell alone. Otherwise the count is size+1 unless that exceeds
         * maxCount; with max 3, 0 images give 1, 2 give 3, 3 give 3 with no add cell, and 4 give
         * 4.
         */
        public int getCount() {
            if (items == null) {
                return 1;
            } else {
                int count = items.size() + 1;
                if (count > maxCount) {
                    count = items.size();
                }
                return count;
            }
        }

        public Object getItem(int position) {
            return items.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses the holder stored as the view tag. The position equal to items.size(), or any
         * position when items is null, becomes the add cell, which is why getCount can report one
         * more than the image count.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            PhotoItemHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.medical_photo_item, null);
                holder = new PhotoItemHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (PhotoItemHolder) convertView.getTag();
            }

            if (items == null || position == items.size()) {
                Glide.with(context).load(R.drawable.icon_addpic)
                        .into(holder.imageView);
                holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            } else {
                // Overwritten on every bound image cell, so it only holds the last image bound.
                currentInfo = items.get(position);
                Glide.with(context)
                        .load(currentInfo.getFilePath())
                        .into(holder.imageView);
                holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            }
            return convertView;
        }

        class PhotoItemHolder {
            ImageView imageView;

            public PhotoItemHolder(View view) {
                imageView = (ImageView) view.findViewById(R.id.imageView);
            }
        }
    }

    /**
     * Unregisters from EventBus and drops the picked images.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(mContext);
        maplist.clear();
    }

    /**
     * Unregisters and clears Imgs before finishing; onDestroy then runs its own unregister and
     * clear.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        EventBus.getDefault().unregister(mContext);
        Imgs = "";
        finish();
    }
}
