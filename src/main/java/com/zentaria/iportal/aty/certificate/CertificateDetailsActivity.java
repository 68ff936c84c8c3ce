/*
 * Shows one employee's certificate and, in the editable mode, lets the user photograph it again
 * and resubmit it. onCreate reads the type code and the view mode, and getCardDetailsMessage loads
 * the details. The details response fills picNum, the templates, the OCR switch and the stored
 * image list, and it must arrive before initView builds the layout and the camera config. Every
 * capture path registers a static result callback on CardCameraActivity; when OCR is on, the text
 * found is posted back through handler to fill the form. Submitting uploads the images, through
 * upPic for two sides in turn or uploadImage for any other count, then commitMessage saves the
 * record and closes the screen.
 */
package com.zentaria.iportal.aty.certificate;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zentaria.iportal.adapter.QuickAdapter;
import com.zentaria.iportal.adapter.BitmapAdapter;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.aty.AtyWebView02;
import com.zentaria.iportal.bean.BaseBean;
import com.zentaria.iportal.bean.CardsMessageBean;
import com.zentaria.iportal.bean.CertificateMessageBean;
import com.zentaria.iportal.bean.CertificatePicBean;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.event.CloseEvent;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.BodyCallback;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ApiEndpoints;
import com.zentaria.iportal.utils.BitmapUtils2;
import com.zentaria.iportal.utils.CollectionUtils;
import com.zentaria.iportal.utils.DialogUtil;
import com.zentaria.iportal.utils.ImagePickerHelper;
import com.zentaria.iportal.utils.OkHttpUtils;
import com.zentaria.iportal.utils.StringUtils;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.callback.Callback;
import com.zentaria.iportal.view.CertificateUploadPopup;
import com.zentaria.iportal.view.DatePickerDialog;
import com.zentaria.iportal.view.LinearLayoutManagerWrapper;
import com.zentaria.iportal.view.MyGridView;
import com.zentaria.iportal.view.WaterMarkRotate;
import com.zentaria.iportal.view.WatermarkView;
import com.zentaria.iportalandroidspeed.R;
import com.google.gson.Gson;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.evvavio.utlis.TipUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

/**
 * Reads the "TypeCode" and "type" intent extras. Nearly all state below is shared between the
 * network callbacks, the camera callbacks and the click handler, so it is written and read only
 * from the main thread.
 */
public class CertificateDetailsActivity extends AtyBase {

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.et_input_num)
    EditText etInputNum;
    @BindView(R.id.img_time)
    ImageView imgTime;
    @BindView(R.id.tv_time_start)
    TextView tvTimeStart;
    @BindView(R.id.tv_time_end)
    TextView tvTimeEnd;
    @BindView(R.id.btn_up)
    Button btnUp;
    @BindView(R.id.img_showPic_one)
    ImageView imgShowPicOne;
    @BindView(R.id.img_one_delete)
    ImageView imgOneDelete;
    @BindView(R.id.rel_one)
    RelativeLayout relOne;
    @BindView(R.id.img_showPic_two_pront)
    ImageView imgShowPicTwoPront;
    @BindView(R.id.tv_tips_z)
    TextView tvTipsZ;
    @BindView(R.id.img_two_delete_pront)
    ImageView imgTwoDeletePront;
    @BindView(R.id.lin_two)
    LinearLayout linTwo;
    @BindView(R.id.img_showPic_two_reverse)
    ImageView imgShowPicTwoReverse;
    @BindView(R.id.tv_tips_f)
    TextView tvTipsF;
    @BindView(R.id.img_two_delete_reverse)
    ImageView imgTwoDeleteReverse;
    @BindView(R.id.mRecyclerView_show)
    RecyclerView mRecyclerViewShow;
    @BindView(R.id.img_addpic_show)
    ImageView imgAddpic_show;
    @BindView(R.id.lin_show)
    LinearLayout linShow;
    @BindView(R.id.mGrid_img)
    MyGridView mGridImg;
    @BindView(R.id.img_addpic_edit)
    ImageView imgAddpic_edit;
    @BindView(R.id.lin_morepic)
    LinearLayout linMorepic;
    @BindView(R.id.water_mark_rotate)
    WaterMarkRotate waterMarkRotate;
    @BindView(R.id.lin_time)
    LinearLayout linTime;
    @BindView(R.id.tv_name_suspend)
    TextView tvNameSuspend;
    @BindView(R.id.img_suspend)
    ImageView imgSuspend;
    @BindView(R.id.tv_show_failemessage)
    TextView tvShowFailemessage;
    @BindView(R.id.ll_move_card)
    LinearLayout llMoveCard;
    @BindView(R.id.img_cardnum)
    ImageView imgCardnum;
    @BindView(R.id.lin_cardnum)
    LinearLayout linCardnum;
    @BindView(R.id.tv_tips)
    TextView tvTips;
    @BindView(R.id.lin_address)
    LinearLayout linAddress;
    @BindView(R.id.et_input_address)
    EditText etInputAddress;
    @BindView(R.id.rl_bg_title)
    RelativeLayout rlBgTitle;
    @BindView(R.id.iv_my_class_table)
    ImageView ivMyClassTable;
    @BindView(R.id.iv_my_site)
    ImageView ivMySite;
    @BindView(R.id.iv_attendance_rules)
    ImageView ivAttendanceRules;
    @BindView(R.id.tv_card_name)
    TextView tvCardName;
    private ImagePickerHelper imageUtil;//调起相机相册工具类
    /**
     * Camera settings built at the end of initView and sent as the "CONFIG" extra on every camera
     * launch; it stays null until the details response has been handled.
     */
    private CardCameraConfig bean;
    private String TypeCode;
    private int isZhengmian;//1 正面, 0 反面
    private String type; //判断是待更新还是我的证件 Tobeupdated为待更新, Mycertificate为我的证件 , 隐藏不同的ui
    private String img_type = "";//1 残证 ; 2 身份证反面；3 身份证正面；4 社保卡；5 学历证；6 学位证
    private String img_type_shenfenzheng = "";//判断是身份证就多传入 地址这一栏
    private String sftpType;// Sftp 更新图片专用Key ,上传图片的时候,需要传入
    private int picNum;//图片上传数上限: 2 两面, 1 一面, 其他为服务端给定的最大张数
    private Dialog commitDialog;//提交信息dialog
    private String uploadNotice;//上传须知的url
    private BitmapAdapter imageBitmapMoreAdapter;
    /**
     * Stored images from the details response. When it is non-empty, the submit button takes the
     * path that reuses these images; otherwise it takes the path that uses fresh captures.
     */
    private List<CertificateMessageBean.ListBean> urlList;//服务端返回的证件图片列表
    private String mubanurl;//模版图片url
    private String mubanurl2;//第二面模版图片url
    /**
     * "Y" turns on OCR after each capture. Every capture callback calls isOcr.equals, so captures
     * expect the details response to have arrived first.
     */
    private String isOcr;
    private Dialog mloadPicDialog;
    private String typeName;
    /**
     * Read from the number field when submit is pressed, then sent by commitMessage.
     */
    private String certificateNumbe;
    /**
     * Filled from the two date views only in the two-sided submit branches; commitMessage sends
     * whatever they hold at that point.
     */
    private String timeStart, timeEnd;
    private String userKey = "YOUR_USER_KEY";
    private String entryKey = "YOUR_ENTRY_KEY";
    /**
     * Image URLs returned by the upload service. upPic sets one for each side; uploadImage joins
     * all of them into frontUrl and resets reverseUrl.
     */
    private String frontUrl = "";
    private String reverseUrl = "";
    /**
     * Read from the address field only when a two-sided identity-card submission is validated;
     * otherwise commitMessage sends whatever value it held before.
     */
    private String address;
    /**
     * Base64 of the fresh front and back captures in two-sided mode; an empty string means that
     * side has not been taken yet, or was deleted.
     */
    private String img_z = "";
    private String img_f = "";
    /**
     * Fresh captures in many-image mode. The same list is handed to BitmapAdapter, and each one is
     * base64-encoded only at submit time.
     */
    private List<Bitmap> selectPics = new ArrayList<>();
    /**
     * Base64 of the fresh one-sided capture; empty until a photo is taken, and reset to empty by
     * its delete button.
     */
    private String imgOne = "";
    /**
     * Backing list of ShowPicAdapter. It holds one entry per stored image, and an entry's
     * base64Path is filled once its download finishes; captures from the add button are appended
     * as entries that have base64 but no URL.
     */
    private List<CertificateMessageBean.ListBean> listShowPic = new ArrayList<>();
    private List<CertificateMessageBean.ListBean> listShowPic_loadFile = new ArrayList<>();
    private ShowPicAdapter showPicAdapter;
    private Dialog mPicDialog;
    /**
     * Number of successful per-image uploads within the current uploadImage run, compared against
     * the number of images to know when all are done.
     */
    private int int_size;
    /**
     * Base64 images for the submission in progress, in list order. A null slot marks an image
     * still being downloaded by storedImageTarget, and no upload starts while any slot is null.
     */
    private List<String> imgList = new ArrayList<>();

    /**
     * Created by a field initializer, so it is bound to the looper of the thread that builds the
     * activity, which is the main thread. OCR results therefore reach the views on the UI thread,
     * whatever thread the HTTP callback ran on.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only what == 1 is handled; getCardMessage sends that message with the raw OCR
            // response under the key "result".
            switch (msg.what) {
                case 1:
                    Bundle data = msg.getData();
                    if (data != null) {
                        String picOCRMessage = data.getString("result");
                        try {
                            // A missing or malformed response, or a missing lr_result, throws
                            // inside these tries; the exception is caught and ignored, so the form
                            // keeps its current values.
                            CardsMessageBean cardsMessageBean = new Gson().fromJson(picOCRMessage, CardsMessageBean.class);
                            try {
                                // Only non-empty OCR fields overwrite the form, so a partial read,
                                // for example one with no address, leaves what the user or the
                                // server already entered.
                                if (!StringUtils.isEmpty(cardsMessageBean.getLr_result().getNumber())) {
                                    etInputNum.setText(cardsMessageBean.getLr_result().getNumber());
                                }
                                if (!StringUtils.isEmpty(cardsMessageBean.getLr_result().getDuration_of_validity_begin()))
                                    tvTimeStart.setText(cardsMessageBean.getLr_result().getDuration_of_validity_begin());
                                if (!StringUtils.isEmpty(cardsMessageBean.getLr_result().getDuration_of_validity_end()))
                                    tvTimeEnd.setText(cardsMessageBean.getLr_result().getDuration_of_validity_end());
                                if (!StringUtils.isEmpty(cardsMessageBean.getLr_result().getAddress()))
                                    etInputAddress.setText(cardsMessageBean.getLr_result().getAddress());
                            } catch (Exception e) {

                            }

                        } catch (Exception e) {

                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };
    private boolean albumPermission = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_certificate_details);
        ButterKnife.bind(this);
        title.setText("证件详情");
        imageUtil = new ImagePickerHelper(this);
        TypeCode = getIntent().getStringExtra("TypeCode");
        type = getIntent().getStringExtra("type");

        // The adapter is given listShowPic itself, so any later change to that list appears after
        // a notify call, with no copy to keep in step.
        showPicAdapter = new ShowPicAdapter(R.layout.item_certificate_showpic, listShowPic, type);
        // With vertical scrolling turned off, the list has nothing to scroll, so the screen around
        // it does all the scrolling.
        LinearLayoutManager manager = new LinearLayoutManagerWrapper(mContext, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mRecyclerViewShow.setLayoutManager(manager);
        mRecyclerViewShow.setAdapter(showPicAdapter);
        // Placeholder backgrounds for the empty capture slots; the delete handlers put the same
        // drawables back.
        imgShowPicOne.setBackgroundResource(R.drawable.bg_ceitificate_front);
        imgShowPicTwoPront.setBackgroundResource(R.drawable.bg_ceitificate_reverse);
        imgShowPicTwoReverse.setBackgroundResource(R.drawable.bg_ceitificate_front);

        // Everything that depends on the certificate kind (picNum, templates, OCR switch, camera
        // config) is set only when this request answers.
        getCardDetailsMessage();
    }


    /**
     * Fetches the certificate details and, when isOK is "1", fills the type-dependent fields,
     * starts one download for each stored image, pre-fills the form and calls initView. On failure
     * or error, only the loading dialog is closed and a toast shown.
     */
    private void getCardDetailsMessage() {
        // The dialog is closed at the top of all three callbacks, so it disappears whatever the
        // result.
        mloadPicDialog = DialogUtil.showLoading(this, "加载中...");

        String apiUrl = new ApiEndpoints().apiUrl;
        // The keys are string literals, which stay strongly reachable, so the weak keys of this
        // map do not drop entries before the request is built.
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("EmpNo", App.getInstance().getUserId());
        params.put("TypeCode", TypeCode);
        params.put("Func", "檔案E化-獲取員工證件明細");

        RestClient.builder()
                .url(apiUrl)
                .apiId("ffff-1611901756483-10195227226-0034")
                .token(userKey)
                .key(entryKey)
                .params(params)
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        mloadPicDialog.dismiss();
                        // The result field is pulled out of the response with entryKey before
                        // parsing. Gson returns null for an empty result, and then nothing below
                        // runs.
                        String result = AppUtil.getResultFieldWithKey(response, entryKey);
                        Log.e("檔案e化-獲取員工證件明細信息test", "received");
                        CertificateMessageBean certificateMessageBean = new Gson().fromJson(result, CertificateMessageBean.class);
                        if (certificateMessageBean != null) {
                            if (certificateMessageBean.getIsOK().equals("1")) {
                                // The msg field of a successful response becomes sftpType, which
                                // every upload request sends back as "SftpType".
                                sftpType = certificateMessageBean.getMsg();
                                // Maps the page count: two sides gives 2, one side gives 1, and
                                // anything else uses the server maximum. For example, a MaxNumbe
                                // of "5" gives picNum 5. MaxNumbe must be a decimal integer string
                                // for Integer.valueOf.
                                if (certificateMessageBean.getNumType().equals("兩面")) {
                                    picNum = 2;
                                } else if (certificateMessageBean.getNumType().equals("一面")) {
                                    picNum = 1;
                                } else {
                                    picNum = Integer.valueOf(certificateMessageBean.getMaxNumbe());
                                }
                                //添加图片适配器的限制
                                imageBitmapMoreAdapter = new BitmapAdapter(CertificateDetailsActivity.this, selectPics, picNum, imgAddpic_edit);
                                mGridImg.setAdapter(imageBitmapMoreAdapter);


                                typeName = certificateMessageBean.getTypeName();
                                // The address row is shown only for the identity-card type;
                                // initView repeats this check when it builds the camera config.
                                if (typeName.equals("身份证")) {
                                    linAddress.setVisibility(View.VISIBLE);
                                } else {
                                    linAddress.setVisibility(View.GONE);
                                }
                                isOcr = certificateMessageBean.getIsOcr();
                                urlList = certificateMessageBean.getList();
                                if (!CollectionUtils.isEmpty(urlList)) {
                                    // The entries are added before any download starts, because
                                    // getPicMessage replaces them by index with set, which needs
                                    // the slot to exist already.
                                    listShowPic.addAll(urlList);
                                    // Each download carries its index i, so the responses can
                                    // arrive in any order and still fill the right row.
                                    for (int i = 0; i < urlList.size(); i++) {
                                        CertificateMessageBean.ListBean listBean = urlList.get(i);
                                        getPicMessage(i, listBean, certificateMessageBean.getSvValue());
                                    }

                                }
                                uploadNotice = certificateMessageBean.getUploadNotice();
                                // The first template goes with side one, or with the single-image
                                // tips. In two-sided mode a second template is read from index 1,
                                // so the list is expected to hold at least two entries then.
                                if (!CollectionUtils.isEmpty(certificateMessageBean.getList2())) {
                                    CertificateMessageBean.List2Bean list2Bean = certificateMessageBean.getList2().get(0);
                                    mubanurl = list2Bean.getMubanurl();
                                    if (picNum == 2) {
                                        CertificateMessageBean.List2Bean list2Bean2 = certificateMessageBean.getList2().get(1);
                                        mubanurl2 = list2Bean2.getMubanurl();
                                    }
                                }
                                // Server values fill the form only when they are non-empty, so
                                // blank fields keep the layout hints.
                                if (!StringUtils.isEmpty(certificateMessageBean.getCertificateNumbe())) {
                                    etInputNum.setText(certificateMessageBean.getCertificateNumbe());
                                }
                                if (!StringUtils.isEmpty(certificateMessageBean.getValidFrom())) {
                                    tvTimeStart.setText(certificateMessageBean.getValidFrom());
                                }
                                if (!StringUtils.isEmpty(certificateMessageBean.getValidTo())) {
                                    tvTimeEnd.setText(certificateMessageBean.getValidTo());
                                }
                                if (!StringUtils.isEmpty(certificateMessageBean.getBackReason())) {
                                    tvShowFailemessage.setText("退回原因：" + certificateMessageBean.getBackReason());
                                }
                                if (!StringUtils.isEmpty(certificateMessageBean.getAddress())) {
                                    etInputAddress.setText(certificateMessageBean.getAddress());
                                }
                                // Runs last, since it reads typeName, picNum and the size of
                                // listShowPic, all set above.
                                initView(certificateMessageBean);
                            } else {
                                // When isOK is not "1", the msg field holds the message to show,
                                // and the layout is left unbuilt.
                                TipUtils.showTip(mContext, certificateMessageBean.getMsg());
                            }
                        }

                    }
                }).failure(new FailureCallback() {
            @Override
            public void onFailure() {
                mloadPicDialog.dismiss();
                ToastUtils.showToast(mContext, mContext.getResources().getString(R.string.server_error));
            }
        }).error(new ErrorCallback() {
            @Override
            public void onError(int code, String msg) {
                mloadPicDialog.dismiss();
                ToastUtils.showToast(mContext, msg);
            }
        })
                .builder()
                .post();
    }

    /**
     * Downloads one stored image as raw bytes and puts it, base64-encoded, into row position of
     * listShowPic. On failure or error, the list's empty view becomes a retry image that repeats
     * the same request.
     */
    private void getPicMessage(int position, CertificateMessageBean.ListBean listBean, String svValue) {

        String apiUrl = new ApiEndpoints().apiUrl;
        String picUrl = listBean.getUrl();
        // sv is the svValue from the details response, and fp is the image URL as stored on the
        // server.
        ConcurrentHashMap<String, String> map = new ConcurrentHashMap<>();
        map.put("sv", svValue);
        map.put("fp", picUrl);
        RestClient.builder()
                .url(apiUrl)
                .apiId("ffff-1611901410200-10195227226-0029")
                .token(userKey)
                // plain (unencrypted) before the params, which the builder files by that setting
                .loading(false)
                .params(map)
                .setResponseListener(new BodyCallback() {
                    @Override
                    public void onSuccess(ResponseBody body) {
                        // The body stream is decoded straight into a Bitmap and re-encoded as
                        // base64, the form that the adapter shows and that submit uploads.
                        Bitmap bitmap = BitmapFactory.decodeStream(body.byteStream());
                        // A new bean with both the base64 and the URL replaces the one at
                        // position. ShowPicAdapter then binds the image instead of the retry icon,
                        // and submit will not download this image again.
                        CertificateMessageBean.ListBean bean = new CertificateMessageBean.ListBean();
                        bean.setBase64Path(BitmapUtils2.encodeBitmap(bitmap));
                        bean.setUrl(picUrl);
                        listShowPic.set(position, bean);
                        // setNewData is given the same list the adapter already holds, so together
                        // with notifyDataSetChanged this just rebinds every row.
                        showPicAdapter.setNewData(listShowPic);
                        showPicAdapter.notifyDataSetChanged();

                    }
                }).failure(new FailureCallback() {
            @Override
            public void onFailure() {
                // A fresh item view is inflated to serve as the retry view; its click runs the
                // same request again with the captured position, bean and svValue.
                View view = View.inflate(CertificateDetailsActivity.this, R.layout.item_certificate_showpic, null);
                ImageView imageView = (ImageView) view.findViewById(R.id.img_certificate_pic);
                imageView.setBackgroundResource(R.drawable.retry);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getPicMessage(position, listBean, svValue);
                    }
                });
                showPicAdapter.setEmptyView(view);
                ToastUtils.showToast(mContext, mContext.getResources().getString(R.string.server_error));
            }
        })
                .error(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        // The error path shows its own toast text but builds the same retry view
                        // as the failure path.
                        ToastUtils.showToast(mContext, "图片加载失败，请稍后重试");
                        View view = View.inflate(CertificateDetailsActivity.this, R.layout.item_certificate_showpic, null);
                        ImageView imageView = (ImageView) view.findViewById(R.id.img_certificate_pic);
                        imageView.setBackgroundResource(R.drawable.retry);
                        imageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getPicMessage(position, listBean, svValue);
                            }
                        });
                        showPicAdapter.setEmptyView(view);
                    }
                })
                .builder()
                .getBytes();

    }

    /**
     * 根据网络返回情况,分不同ui进行显示
     *
     * @param certificateMessageBean 证件明细
     */
    private void initView(CertificateMessageBean certificateMessageBean) {
        // The two side labels are set only for the identity, social-security and disability types;
        // any other type keeps the layout text.
        if (!StringUtils.isEmpty(typeName)) {
            tvCardName.setText(typeName);
            if (typeName.equals("身份证") || typeName.equals("社保卡")) {
                tvTipsZ.setText("上传国徽面");
                tvTipsF.setText("上传人像面");
            } else if (typeName.equals("残疾证")) {
                tvTipsZ.setText("上传第一页");
                tvTipsF.setText("上传第二页");
            }
        }
        // View mode: the fields are read-only, a watermark is shown, and only the list of stored
        // images is visible, with no submit button and no capture slots.
        if (type.equals("Mycertificate")) {//查看证件
            etInputNum.setEnabled(false);
            etInputAddress.setEnabled(false);
            waterMarkRotate.setVisibility(View.VISIBLE);//设置水印
            btnUp.setVisibility(View.GONE);//隐藏提交按钮
            linShow.setVisibility(View.VISIBLE);
            relOne.setVisibility(View.GONE);
            linTwo.setVisibility(View.GONE);
            linMorepic.setVisibility(View.GONE);
            tvTips.setVisibility(View.GONE);
            // One image: the validity dates are hidden. Two images: the dates stay visible. Any
            // other count: the number and date rows are hidden.
            if (picNum == 1) {//查看证件(一面)
                linTime.setVisibility(View.GONE);
                imgTime.setVisibility(View.GONE);
                imgAddpic_show.setVisibility(View.GONE);

            } else if (picNum == 2) {//查看证件(二面)
                imgAddpic_show.setVisibility(View.GONE);
            } else {//查看证件(n面)
                if (picNum >= listShowPic.size()) {//上限不小于当前item个数时隐藏加号
                    imgAddpic_show.setVisibility(View.GONE);
                } else {
                    imgAddpic_show.setVisibility(View.VISIBLE);
                }
                linCardnum.setVisibility(View.GONE);
                imgCardnum.setVisibility(View.GONE);
                linTime.setVisibility(View.GONE);
                imgTime.setVisibility(View.GONE);
            }
        } else if (type.equals("Tobeupdated")) {//提交证件
            etInputNum.setEnabled(true);
            etInputAddress.setEnabled(true);
            waterMarkRotate.setVisibility(View.GONE);
            btnUp.setVisibility(View.VISIBLE);
            //上传须知的ui处理
            if (!StringUtils.isEmpty(certificateMessageBean.getUploadNotice())) {
                CertificateUploadPopup uploadPopup = new CertificateUploadPopup(this, true);
                uploadPopup.loadAndShow(new CertificateUploadPopup.UrlProvider() {
                    @Override
                    public String getUrl() {
                        return certificateMessageBean.getUploadNotice();
                    }
                });
                // The popup is shown only while the activity is not finishing, since the details
                // response can arrive after the user has left.
                if (!isFinishing()) {
                    uploadPopup.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                }
                tvNameSuspend.setText("上传须知");
            }
            // With stored images, editing happens row by row in linShow, through each row's retake
            // button. The add button is offered only for many-image types, and the fresh-capture
            // areas stay hidden.
            if (!CollectionUtils.isEmpty(certificateMessageBean.getList())) {
                linShow.setVisibility(View.VISIBLE);
                tvTips.setVisibility(View.GONE);
                if (picNum == 1 || picNum == 2) {
                    imgAddpic_show.setVisibility(View.GONE);
                } else {
                    imgAddpic_show.setVisibility(View.VISIBLE);
                }
                linMorepic.setVisibility(View.GONE);
                if (picNum == 1) {
                    linTime.setVisibility(View.GONE);
                    imgTime.setVisibility(View.GONE);
                } else if (picNum == 2) {

                } else {
                    linCardnum.setVisibility(View.GONE);
                    imgCardnum.setVisibility(View.GONE);
                    linTime.setVisibility(View.GONE);
                    imgTime.setVisibility(View.GONE);
                }

            } else {
                // Without stored images, exactly one fresh-capture area is shown: the single slot
                // for 1, the front and back pair for 2, or the grid for any other count.
                tvTips.setVisibility(View.VISIBLE);
                linShow.setVisibility(View.GONE);
                if (picNum == 1) {//待更新界面(一面)
                    relOne.setVisibility(View.VISIBLE);
                    linTwo.setVisibility(View.GONE);
                    linMorepic.setVisibility(View.GONE);
                    linTime.setVisibility(View.GONE);
                    imgTime.setVisibility(View.GONE);
                } else if (picNum == 2) {//待更新界面(二面)
                    relOne.setVisibility(View.GONE);
                    linTwo.setVisibility(View.VISIBLE);
                    linMorepic.setVisibility(View.GONE);

                } else {//待更新界面(n面)
                    relOne.setVisibility(View.GONE);
                    linTwo.setVisibility(View.GONE);
                    linMorepic.setVisibility(View.VISIBLE);
                    linCardnum.setVisibility(View.GONE);
                    imgCardnum.setVisibility(View.GONE);
                    linTime.setVisibility(View.GONE);
                    imgTime.setVisibility(View.GONE);
                }
            }
        }
        // Builds the camera config and img_type, the OCR type code. The identity card gets no code
        // here; the side clicks set "3" or "2" later, as the field comment lists.
        bean = new CardCameraConfig();
        if (typeName.equals("身份证")) {
            linAddress.setVisibility(View.VISIBLE);
            // Marks the identity card, so the two-sided submit branches also require an address
            // and the side clicks choose the OCR code.
            img_type_shenfenzheng = "身份证";
            bean.setCardType(CardCameraConfig.CardType.ID_CARD_H);
        } else if (typeName.equals("残疾证")) {
            img_type = "1";
            bean.setCardType(CardCameraConfig.CardType.ID_CARD_H);
        } else if (typeName.equals("社保卡")) {
            img_type = "4";
            bean.setCardType(CardCameraConfig.CardType.SHE_BAO_CARD);
        } else if (typeName.equals("学历证书")) {
            img_type = "5";
            bean.setCardType(CardCameraConfig.CardType.DEGREE_CERTIFICATE_H);
        } else if (typeName.equals("学位证书")) {
            img_type = "6";
            bean.setCardType(CardCameraConfig.CardType.DEGREE_CERTIFICATE_H);
        } else {
            // Any type not named above uses the A4_V frame and keeps an empty OCR type code.
            bean.setCardType(CardCameraConfig.CardType.A4_V);
        }
        Resources resources = mContext.getResources();

        // Configures the capture screen's size limit, title bar, shutter button and result
        // buttons; the values are passed on as given.
        bean.setFileMaxSize(150)
                .setTitleHeight(60)//required px , 顶栏高度
                .setTitleBackImage(resources.getDrawable(R.drawable.back))
                .setTitleBackMarLeft(10)//返回按钮左边的距离
                .setTitleText("请将文件放入取景框内")//顶栏中间的文字
                .setTitleTextSize(19)//顶栏中间的文字大小
                .setTakePictureButtonImg(resources.getDrawable(R.drawable.pocket_icon_jietu))//拍照按钮图标
                .setTakePictureButtonText("拍照")//拍照按钮文字
                .setTakePictureButtonTextSize(19)//拍照按钮文字大小
                .setTakePictureButtonMarLR(10)//拍照按钮左右边距
                .setTakePictureButtonMarTop(10)//拍照按钮上面的距离
                .setTakePictureButtonMarBottom(10)  //拍照按钮下面的距离
                .setResultCancelButtonBgColor(resources.getColor(R.color.transparent))//取消按钮背景，透明
                .setResultCancelButtonImg(resources.getDrawable(R.mipmap.cancel))//取消按钮图标
                .setResultCancelButtonImgLRPad(6)//取消按钮图标左右边距
                .setResultCancelButtonImgTBPad(6)//取消按钮图标上下边距
                .setResultCancelButtonText("取消")//取消按钮文字
                .setResultCancelButtonTextSize(19)//取消按钮文字大小
                .setResultCancelButtonTextColor(
                        resources.getColor(R.color.theme))//取消按钮文字颜色
                .setResultCancelButtonBgColor(resources.getColor(R.color.white))
                .setResultSaveButtonBgColor(resources.getColor(R.color.transparent))//保存按钮背景色
                .setResultSaveButtonImgLRPad(3)//保存按钮图标左右边距
                .setResultSaveButtonImgTBPad(3) //保存按钮图标上下边距
                .setShowResultImg(true)
                .setResultButtonsIsInTheImg(false);
    }


    @OnClick({R.id.btn_back, R.id.tv_time_end, R.id.tv_time_start, R.id.tv_tips,

            R.id.img_two_delete_pront, R.id.img_two_delete_reverse, R.id.img_one_delete, R.id.img_showPic_one,
            R.id.img_showPic_two_pront, R.id.img_showPic_two_reverse, R.id.btn_up, R.id.img_addpic_show,
            R.id.img_addpic_edit, R.id.tv_name_suspend})
    public void onViewClicked(View view) {
        // A single camera intent is built for every click. Each capture branch sends it with the
        // config once the camera permission is granted; a denied permission does nothing.
        final Intent intent = new Intent(mContext, CardCameraActivity.class);

        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_up:
                // Submission starts by reading the certificate number. Each branch then checks its
                // required inputs and shows a tip and returns at the first one missing, before any
                // loading dialog appears.
                certificateNumbe = etInputNum.getText().toString().trim();
                // A non-empty urlList means stored images exist, so their rows (possibly retaken)
                // are submitted; otherwise the fresh captures are.
                if (!CollectionUtils.isEmpty(urlList)) {
                    if (picNum == 1) {//提交图片(一面）
                        if (StringUtils.isEmpty(certificateNumbe)) {
                            TipUtils.showTip(mContext, "请填写证件号！");
                            return;
                        }
                        imgList.clear();
                        // A row that already has base64, from a download or a retake, is uploaded
                        // directly.
                        if (!StringUtils.isEmpty(listShowPic.get(0).getBase64Path())) {
                            imgList.add(listShowPic.get(0).getBase64Path());
                        } else {
                            // Falls back to downloading the stored url when this entry never
                            // received a base64 image; the upload starts once it has come.
                            imgList.add(null);
                            Glide.with(this)
                                    .load(listShowPic.get(0).getUrl())
                                    .downloadOnly(storedImageTarget(0, false));
                        }
                        try {
                            // The dialog opens even when a download is still pending, so it stays
                            // up until storedImageTarget starts the upload or reports the failure.
                            commitDialog = DialogUtil.showLoading(this, "提交中...");
                            // Uploads right away only when nothing is pending; otherwise the
                            // download callback that fills the last slot starts it.
                            if (!imgList.contains(null)) {
                                uploadImage(imgList);
                            }
                        } catch (IOException e) {
                            Log.e("上传图片失败", e.getMessage());
                        }

                    } else if (picNum == 2) {//提交图片(两面)
                        // The two-sided checks run in order: number, start date, end date, then
                        // the address for the identity card only.
                        if (StringUtils.isEmpty(certificateNumbe)) {
                            TipUtils.showTip(mContext, "请填写证件号！");
                            return;
                        }
                        timeStart = tvTimeStart.getText().toString().trim();
                        if (StringUtils.isEmpty(timeStart)) {
                            TipUtils.showTip(mContext, "请填写开始时间！");
                            return;
                        }
                        timeEnd = tvTimeEnd.getText().toString().trim();
                        if (StringUtils.isEmpty(timeEnd)) {
                            TipUtils.showTip(mContext, "请填写结束时间！");
                            return;
                        }
                        if ("身份证".equals(img_type_shenfenzheng)) {
                            address = etInputAddress.getText().toString().trim();
                            if (StringUtils.isEmpty(address)) {
                                TipUtils.showTip(mContext, "请填写户籍地址！");
                                return;
                            }
                        }

                        // Builds the slots in row order; paths.size() - 1 is the index just added,
                        // which equals i, so each download fills its own slot.
                        List<String> paths = new ArrayList<>();
                        imgList.clear();
                        for (int i = 0; i < listShowPic.size(); i++) {
                            if (!StringUtils.isEmpty(listShowPic.get(i).getBase64Path())) {
                                paths.add(listShowPic.get(i).getBase64Path());
                            } else {
                                // A side still to be downloaded keeps its place, and the upload
                                // starts once no side is missing.
                                paths.add(null);
                                Glide.with(this)
                                        .load(listShowPic.get(i).getUrl())
                                        .downloadOnly(storedImageTarget(paths.size() - 1, true));
                            }
                        }
                        // imgList gets its final size before any download can finish, so
                        // storedImageTarget's set(at, ...) always finds its slot.
                        imgList.addAll(paths);

                        try {
                            commitDialog = DialogUtil.showLoading(this, "提交中...");
                            if (!imgList.contains(null)) {
                                // Slot 0 is sent first as the front and slot 1 afterwards as the
                                // back; rows after index 1 are ignored.
                                upPic(imgList.get(0), imgList.get(1), "front");
                            }
                        } catch (IOException e) {
                            Log.e("upPic", e.getMessage());
                        }
                    } else {//提交图片(n面)
                        // An empty list, for example after every row was deleted, stops the
                        // submission with a tip.
                        imgList.clear();
                        if (CollectionUtils.isEmpty(listShowPic)) {
                            TipUtils.showTip(mContext, "请上传证件照");
                            return;
                        }

                        List<String> paths = new ArrayList<>();
                        for (int i = 0; i < listShowPic.size(); i++) {
                            if (!StringUtils.isEmpty(listShowPic.get(i).getBase64Path())) {
                                paths.add(listShowPic.get(i).getBase64Path());
                            } else {
                                // An image still to be downloaded keeps its place, and the upload
                                // starts once none is missing.
                                paths.add(null);
                                Glide.with(this)
                                        .load(listShowPic.get(i).getUrl())
                                        .downloadOnly(storedImageTarget(paths.size() - 1, false));
                            }
                        }
                        imgList.addAll(paths);
                        // Fresh captures from the grid are appended after the stored rows, so
                        // their URLs follow in the joined result.
                        for (int i = 0; i < selectPics.size(); i++) {

                            String s = BitmapUtils2.encodeBitmap(selectPics.get(i));
                            imgList.add(s);
                        }
                        try {
                            commitDialog = DialogUtil.showLoading(this, "提交中...");
                            if (!imgList.contains(null)) {
                                uploadImage(imgList);
                            }
                        } catch (IOException e) {
                            Log.e("uploadImage", e.getMessage());
                        }

                    }
                } else {
                    if (picNum == 1) {//提交图片(一面）
                        if (StringUtils.isEmpty(certificateNumbe)) {
                            TipUtils.showTip(mContext, "请填写证件号！");
                            return;
                        }
                        // In one-sided mode the number is checked first, then the capture; imgOne
                        // must hold a base64 image.
                        if (StringUtils.isEmpty(imgOne)) {
                            TipUtils.showTip(mContext, "请上传证件照");
                            return;
                        }
                        imgList.clear();
                        imgList.add(imgOne);
                        try {
                            commitDialog = DialogUtil.showLoading(this, "提交中...");
                            uploadImage(imgList);
                        } catch (IOException e) {
                            Log.e("uploadImage", e.getMessage());
                        }

                    } else if (picNum == 2) {//提交图片(两面）
                        if (StringUtils.isEmpty(certificateNumbe)) {
                            TipUtils.showTip(mContext, "请填写证件号！");
                            return;
                        }
                        timeStart = tvTimeStart.getText().toString().trim();
                        if (StringUtils.isEmpty(timeStart)) {
                            TipUtils.showTip(mContext, "请填写开始时间！");
                            return;
                        }
                        timeEnd = tvTimeEnd.getText().toString().trim();
                        if (StringUtils.isEmpty(timeEnd)) {
                            TipUtils.showTip(mContext, "请填写结束时间！");
                            return;
                        }
                        if ("身份证".equals(img_type_shenfenzheng)) {
                            address = etInputAddress.getText().toString().trim();
                            if (StringUtils.isEmpty(address)) {
                                TipUtils.showTip(mContext, "请填写户籍地址！");
                                return;
                            }
                        }
                        // Both sides must be captured; either one empty stops the submission with
                        // the same tip.
                        if (StringUtils.isEmpty(img_z)) {
                            TipUtils.showTip(mContext, "请上传全部证件照");
                            return;
                        }
                        if (StringUtils.isEmpty(img_f)) {
                            TipUtils.showTip(mContext, "请上传全部证件照");
                            return;
                        }

                        try {
                            commitDialog = DialogUtil.showLoading(this, "提交中...");
                            upPic(img_z, img_f, "front");
                        } catch (IOException e) {
                            Log.e("upPic", e.getMessage());
                        }

                    } else {//提交图片(n面)
                        // In many-image mode at least one capture is required, and each bitmap is
                        // encoded only now, in the order it was taken.
                        imgList.clear();
                        if (CollectionUtils.isEmpty(selectPics)) {
                            TipUtils.showTip(mContext, "请上传证件照");
                            return;
                        } else {
                            for (int i = 0; i < selectPics.size(); i++) {
                                String s = BitmapUtils2.encodeBitmap(selectPics.get(i));
                                imgList.add(s);
                            }
                            try {
                                commitDialog = DialogUtil.showLoading(this, "提交中...");
                                uploadImage(imgList);
                            } catch (IOException e) {
                                Log.e("uploadImage", e.getMessage());
                            }
                        }
                    }
                }
                break;
            case R.id.img_addpic_edit:
                new TedPermission(mContext)
                        .a(new String[]{Manifest.permission.CAMERA})
                        .b(getString(R.string.rationale_camera))
                        .e("取消")
                        .c("设置")
                        .a(new PermissionListener() {
                            @Override
                            public void onPermissionGranted() {
                                intent.putExtra("CONFIG", bean);
                                startActivity(intent);
                            }

                            @Override
                            public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                            }
                        })
                        .a();
                // The result callback is static and is replaced on every capture click, so the
                // most recent click decides where the next photo goes. It is set right away,
                // before the camera can return a result.
                CardCameraActivity.setResultCallback(new CardCameraActivity.ResultCallback() {
                    @Override
                    public void onResult(Bitmap bitmap) {
                        // The bitmap is added to the shared list and the grid is given it again,
                        // so the new thumbnail appears.
                        selectPics.add(bitmap);
                        imageBitmapMoreAdapter.setBitmaps(selectPics);
                        String encodeBitmap = BitmapUtils2.encodeBitmap(bitmap);
                        if (isOcr.equals("Y")) {
                            getCardMessage(encodeBitmap, img_type);
                        }
                        // The add button hides once the count reaches the limit. For example, with
                        // picNum 3, the third capture gives size 3 and hides it; deleting in the
                        // grid is left to BitmapAdapter.
                        if (picNum == selectPics.size()) {
                            imgAddpic_edit.setVisibility(View.GONE);
                        } else {
                            imgAddpic_edit.setVisibility(View.VISIBLE);
                        }


                    }
                });
                break;

            case R.id.img_addpic_show:
                new TedPermission(mContext)
                        .a(new String[]{Manifest.permission.CAMERA})
                        .b(getString(R.string.rationale_camera))
                        .e("取消")
                        .c("设置")
                        .a(new PermissionListener() {
                            @Override
                            public void onPermissionGranted() {
                                intent.putExtra("CONFIG", bean);
                                startActivity(intent);
                            }

                            @Override
                            public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                            }
                        })
                        .a();
                // A capture from this button becomes a new row that has base64 but no URL, so
                // submit uploads it without downloading anything.
                CardCameraActivity.setResultCallback(new CardCameraActivity.ResultCallback() {
                    @Override
                    public void onResult(Bitmap bitmap) {
                        CertificateMessageBean.ListBean listBean = new CertificateMessageBean.ListBean();
                        String encodeBitmap = BitmapUtils2.encodeBitmap(bitmap);

                        listBean.setBase64Path(encodeBitmap);
                        listShowPic.add(listBean);
                        showPicAdapter.setNewData(listShowPic);
                        showPicAdapter.notifyDataSetChanged();

                        if (isOcr.equals("Y")) {
                            getCardMessage(encodeBitmap, img_type);
                        }
                        // The button hides as soon as the number of rows reaches picNum, and shows
                        // again below it.
                        if (listShowPic.size() >= picNum) {

                            imgAddpic_show.setVisibility(View.GONE);
                        } else {
                            imgAddpic_show.setVisibility(View.VISIBLE);
                        }

                    }
                });

                break;
            case R.id.img_one_delete:
                // Clearing imgOne makes the one-sided submit ask for a photo again, and the slot
                // goes back to its placeholder.
                imgOne = "";
                imgShowPicOne.setImageDrawable(mContext.getResources().getDrawable(R.drawable.bg_ceitificate_front));
                imgOneDelete.setVisibility(View.GONE);
                break;
            case R.id.img_showPic_one:
                // An existing capture is opened full screen from a Uri made from its base64, and
                // the camera is not started.
                if (!StringUtils.isEmpty(imgOne)) {
                    Bitmap bitmap = BitmapUtils2.decodeBase64(imgOne);
                    Uri uri = BitmapUtils2.bitmapToUri(mContext, bitmap);
                    Intent intent1 = new Intent(mContext, BigPicBitmapActivity.class);
                    intent1.putExtra("bitmap", uri);
                    intent1.putExtra("type", "bitmap");
                    startActivity(intent1);
                    return;
                }
                new TedPermission(mContext)
                        .a(new String[]{Manifest.permission.CAMERA})
                        .b(getString(R.string.rationale_camera))
                        .e("取消")
                        .c("设置")
                        .a(new PermissionListener() {
                            @Override
                            public void onPermissionGranted() {
                                intent.putExtra("CONFIG", bean);
                                startActivity(intent);
                            }

                            @Override
                            public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                            }
                        })
                        .a();
                CardCameraActivity.setResultCallback(new CardCameraActivity.ResultCallback() {
                    @Override
                    public void onResult(Bitmap bitmap) {
                        imgOneDelete.setVisibility(View.VISIBLE);
                        imgShowPicOne.setImageBitmap(bitmap);
                        String encodeBitmap = BitmapUtils2.encodeBitmap(bitmap);
                        imgOne = encodeBitmap;
                        if (isOcr.equals("Y")) {
                            getCardMessage(encodeBitmap, img_type);
                        }

                    }
                });

                break;
            case R.id.img_showPic_two_pront:
                if (!StringUtils.isEmpty(img_z)) {
                    Bitmap bitmap = BitmapUtils2.decodeBase64(img_z);
                    Uri uri = BitmapUtils2.bitmapToUri(mContext, bitmap);
                    Intent intent1 = new Intent(mContext, BigPicBitmapActivity.class);
                    intent1.putExtra("bitmap", uri);
                    intent1.putExtra("type", "bitmap");
                    startActivity(intent1);
                    return;
                }
                // Before the camera opens, an identity-card front sets OCR type "3"; other types
                // keep the code set in initView.
                isZhengmian = 1;
                if ("身份证".equals(img_type_shenfenzheng)) {
                    img_type = "3";
                }
                new TedPermission(mContext)
                        .a(new String[]{Manifest.permission.CAMERA})
                        .b(getString(R.string.rationale_camera))
                        .e("取消")
                        .c("设置")
                        .a(new PermissionListener() {
                            @Override
                            public void onPermissionGranted() {
                                intent.putExtra("CONFIG", bean);
                                startActivity(intent);
                            }

                            @Override
                            public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                            }
                        })
                        .a();
                CardCameraActivity.setResultCallback(new CardCameraActivity.ResultCallback() {
                    @Override
                    public void onResult(Bitmap bitmap) {
                        imgTwoDeletePront.setVisibility(View.VISIBLE);
                        imgShowPicTwoPront.setImageBitmap(bitmap);
                        String encodeBitmap = BitmapUtils2.encodeBitmap(bitmap);
                        if (isOcr.equals("Y")) {
                            getCardMessage(encodeBitmap, img_type);
                        }
                        // The base64 is stored after OCR is requested; only a later submit reads
                        // img_z, so the order does not change what is sent.
                        img_z = encodeBitmap;
                    }
                });
                break;
            case R.id.img_two_delete_pront:
                // Clearing img_z makes the two-sided submit ask for all photos again. The front
                // slot gets back the placeholder it was given in onCreate.
                img_z = "";
                imgShowPicTwoPront.setImageDrawable(mContext.getResources().getDrawable(R.drawable.bg_ceitificate_reverse));
                imgTwoDeletePront.setVisibility(View.GONE);

                break;

            case R.id.img_showPic_two_reverse:
                if (!StringUtils.isEmpty(img_f)) {
                    Bitmap bitmap = BitmapUtils2.decodeBase64(img_f);
                    Uri uri = BitmapUtils2.bitmapToUri(mContext, bitmap);
                    Intent intent1 = new Intent(mContext, BigPicBitmapActivity.class);
                    intent1.putExtra("bitmap", uri);
                    intent1.putExtra("type", "bitmap");
                    startActivity(intent1);
                    return;
                }
                isZhengmian = 0;
                if ("身份证".equals(img_type_shenfenzheng)) {
                    // Before the camera opens, an identity-card back sets OCR type "2".
                    img_type = "2";
                }
                new TedPermission(mContext)
                        .a(new String[]{Manifest.permission.CAMERA})
                        .b(getString(R.string.rationale_camera))
                        .e("取消")
                        .c("设置")
                        .a(new PermissionListener() {
                            @Override
                            public void onPermissionGranted() {
                                intent.putExtra("CONFIG", bean);
                                startActivity(intent);
                            }

                            @Override
                            public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                            }
                        })
                        .a();
                CardCameraActivity.setResultCallback(new CardCameraActivity.ResultCallback() {
                    @Override
                    public void onResult(Bitmap bitmap) {
                        imgTwoDeleteReverse.setVisibility(View.VISIBLE);
                        imgShowPicTwoReverse.setImageBitmap(bitmap);
                        String encodeBitmap = BitmapUtils2.encodeBitmap(bitmap);
                        if (isOcr.equals("Y")) {
                            getCardMessage(encodeBitmap, img_type);
                        }
                        img_f = encodeBitmap;
                    }
                });
                break;

            case R.id.img_two_delete_reverse:
                img_f = "";
                imgShowPicTwoReverse.setImageDrawable(mContext.getResources().getDrawable(R.drawable.bg_ceitificate_front));
                imgTwoDeleteReverse.setVisibility(View.GONE);
                break;
            case R.id.tv_tips:
                // The template popup shows mubanurl, the first template from the details response.
                CertificateUploadPopup uploadPopup1 = new CertificateUploadPopup(CertificateDetailsActivity.this, false);
                uploadPopup1.loadAndShow(new CertificateUploadPopup.UrlProvider() {
                    @Override
                    public String getUrl() {
                        return mubanurl;
                    }
                });
                if (!isFinishing()) {
                    uploadPopup1.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                }

                break;
            case R.id.tv_time_start:
                // The dates can be picked only in edit mode; in view mode these clicks do nothing.
                if (type.equals("Tobeupdated")) {
                    DatePickerDialog datePickerDialog = new DatePickerDialog(this);
                    datePickerDialog.setOnDateSelectedListener(new DatePickerDialog.DateSelectedListener() {
                        @Override
                        public void onDateSelected(int year, int month, int day) {
                            // Joins the parts with slashes and no zero padding, so a single-digit
                            // month or day appears as one digit.
                            String dateTime = Integer.toString(year) + "/" + Integer.toString(month) + "/" + Integer.toString(day);
                            tvTimeStart.setText(dateTime);
                        }
                    });
                    datePickerDialog.show();
                }
                break;
            case R.id.tv_time_end:
                if (type.equals("Tobeupdated")) {
                    DatePickerDialog datePickerDialog1 = new DatePickerDialog(this);
                    datePickerDialog1.setOnDateSelectedListener(new DatePickerDialog.DateSelectedListener() {
                        @Override
                        public void onDateSelected(int year, int month, int day) {
                            String dateTime = Integer.toString(year) + "/" + Integer.toString(month) + "/" + Integer.toString(day);
                            tvTimeEnd.setText(dateTime);
                        }
                    });
                    datePickerDialog1.show();
                }

                break;
            case R.id.tv_name_suspend:
                // Opens the upload notice URL from the details response in the web view, titled
                // from itemInfo, with flag 1.
                Intent intent1 = new Intent(mContext, AtyWebView02.class);
                GridViewItemInfo itemInfo = new GridViewItemInfo();
                itemInfo.setFlag(1);
                itemInfo.setMenuName("使用须知");
                itemInfo.setWebURL(uploadNotice);
                intent1.putExtra("itemInfo", itemInfo);
                startActivity(intent1);
                break;
            default:
                break;
        }
    }

    /**
     * Downloads a stored image that never received a base64 copy into its place in imgList (held
     * by null until then). Once no image is missing, the upload starts: the two sides through
     * upPic, or every image through uploadImage. A failed download closes the loading dialog.
     */
    private SimpleTarget<File> storedImageTarget(final int at, final boolean twoSides) {
        return new SimpleTarget<File>() {
            @Override
            public void onResourceReady(File file, Transition<? super File> transition) {
                // The downloaded file is base64-encoded into its own slot, replacing the null that
                // held the place.
                imgList.set(at, BitmapUtils2.encodeFile(file.getAbsolutePath()));
                // Glide delivers target callbacks on the main thread, so the slots fill one at a
                // time, and only the download that fills the last null starts the upload.
                if (!imgList.contains(null)) {
                    try {
                        if (twoSides) {
                            upPic(imgList.get(0), imgList.get(1), "front");
                        } else {
                            uploadImage(imgList);
                        }
                    } catch (IOException e) {
                        Log.e("uploadImage", e.getMessage());
                    }
                }
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                // The loading dialog opened at submit time is closed here, and imgList keeps its
                // null, so no upload happens for this submission.
                DialogUtil.dismiss(commitDialog);
                ToastUtils.showToast(mContext, mContext.getResources().getString(R.string.server_error));
            }
        };
    }

    /**
     * Uploads the front image when type is "front", and on success calls itself with "reverse" for
     * the back. After the back succeeds, commitMessage receives both URLs. Any other type value
     * sends an empty body.
     */
    private void upPic(String imgbase64Z, String imgbase64F, String type) throws IOException {
        String body = "";
        // Chooses which of the two base64 strings becomes the request body; both are passed along
        // at each step so the second call can pick the back.
        if (type.equals("front")) {
            body = imgbase64Z;
        } else if (type.equals("reverse")) {
            body = imgbase64F;
        }
        String apiUrl = new ApiEndpoints().apiUrl;
        // sftpType from the details response tells the service which certificate kind the image is
        // for.
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("SftpType", sftpType);
        params.put("Func", "檔案E化-上傳證件");

        RestClient.builder()
                .url(apiUrl)
                .apiId("ffff-1611901049818-10195227226-0025")
                .token(userKey)
                .key(entryKey)
                .params(params)
                .body(body)
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        String result = AppUtil.getResultFieldWithKey(response, entryKey);
                        Log.e("檔案e化-上傳證件信息test2", result);
                        CertificatePicBean certificatePicBean = new Gson().fromJson(result, CertificatePicBean.class);
                        if (certificatePicBean != null) {
                            if ("1".equals(certificatePicBean.getIsOK())) {
                                if (type.equals("front")) {
                                    // The front URL is kept in the field, since the reverse call
                                    // is a separate request and commitMessage needs both.
                                    frontUrl = certificatePicBean.getImgUrl();
                                    try {
                                        upPic(imgbase64Z, imgbase64F, "reverse");
                                    } catch (IOException e) {
                                        Log.e("upPic", e.getMessage());
                                    }
                                } else if (type.equals("reverse")) {
                                    reverseUrl = certificatePicBean.getImgUrl();
                                    // Only the end of the chain saves the record, so commitMessage
                                    // never runs with the front uploaded and the back missing.
                                    commitMessage(frontUrl, reverseUrl);
                                }
                            } else {
                                // A refusal from the service stops the chain, closes the dialog
                                // and shows the service message; frontUrl keeps the value from any
                                // earlier front success.
                                DialogUtil.dismiss(commitDialog);
                                btnUp.setEnabled(true);
                                TipUtils.showTip(mContext, certificatePicBean.getMsg());
                            }
                        }
                    }
                }).failure(new FailureCallback() {
            @Override
            public void onFailure() {
                DialogUtil.dismiss(commitDialog);
                btnUp.setEnabled(true);
                ToastUtils.showToast(mContext, mContext.getResources().getString(R.string.server_error));

            }
        })
                .error(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        DialogUtil.dismiss(commitDialog);
                        btnUp.setEnabled(true);
                        ToastUtils.showToast(mContext, msg);
                    }
                })
                .builder()
                .post();
    }

    /**
     * Sends one upload request per image without waiting between them, and counts the successes.
     * When the count reaches the list size, it saves the record with all URLs joined into frontUrl
     * and an empty reverseUrl.
     */
    private void uploadImage(List<String> imgList) throws IOException {
        // The counters are reset at the start, so a retry after a failed run starts from zero
        // instead of adding to it.
        int_size = 0;
        frontUrl = "";
        reverseUrl = "";

        for (int i = 0; i < imgList.size(); i++) {
            String body = imgList.get(i);
            String apiUrl = new ApiEndpoints().apiUrl;
            WeakHashMap<String, Object> params = new WeakHashMap<>();
            params.put("SftpType", sftpType);
            params.put("Func", "檔案E化-上傳證件");

            RestClient.builder()
                    .url(apiUrl)
                    .apiId("ffff-1611901049818-10195227226-0025")
                    .token(userKey)
                    .key(entryKey)
                    .params(params)
                    .body(body)
                    .success(new StringCallback() {
                        @Override
                        public void onSuccess(String response) {
                            String result = AppUtil.getResultFieldWithKey(response, entryKey);
                            Log.e("檔案e化-上傳證件信息test2", result);
                            CertificatePicBean certificatePicBean = new Gson().fromJson(result, CertificatePicBean.class);
                            if (certificatePicBean != null) {
                                if ("1".equals(certificatePicBean.getIsOK())) {
                                    int_size++;
                                    // URLs are appended as each response arrives, so their order
                                    // follows the order in which the service answered.
                                    frontUrl += certificatePicBean.getImgUrl() + "|";
                                    // The last success removes the trailing separator and commits.
                                    // For example, three images returning u1, u2 and u3 build
                                    // "u1|u2|u3|", which becomes "u1|u2|u3".
                                    if (int_size == imgList.size()) {
                                        if (frontUrl.endsWith("|")) {
                                            frontUrl = frontUrl.substring(0, frontUrl.length() - 1);
                                        }
                                        commitMessage(frontUrl, "");
                                    }

                                } else {
                                    // A refusal closes the dialog and shows the message; the
                                    // counter stops short of the list size, so commit does not run
                                    // in this pass.
                                    DialogUtil.dismiss(commitDialog);
                                    btnUp.setEnabled(true);
                                    TipUtils.showTip(mContext, certificatePicBean.getMsg());
                                }
                            }
                        }
                    }).failure(new FailureCallback() {
                @Override
                public void onFailure() {
                    DialogUtil.dismiss(commitDialog);
                    btnUp.setEnabled(true);
                    ToastUtils.showToast(mContext, mContext.getResources().getString(R.string.server_error));

                }
            })
                    .error(new ErrorCallback() {
                        @Override
                        public void onError(int code, String msg) {
                            DialogUtil.dismiss(commitDialog);
                            btnUp.setEnabled(true);
                            ToastUtils.showToast(mContext, msg);
                        }
                    })
                    .builder()
                    .post();

        }

    }

    /**
     * Saves the certificate record with the number, the dates, the address and the image URLs. On
     * success it shows the service message, finishes the activity and posts CloseEvent("refush")
     * on the default EventBus.
     */
    private void commitMessage(String frontUrl, String reverseUrl) {
        String apiUrl = new ApiEndpoints().apiUrl;
        // EmpNo and User both carry the current user id; Address is sent with whatever value the
        // address field holds, which is set only by the two-sided identity-card checks.
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("EmpNo", App.getInstance().getUserId());
        params.put("TypeCode", TypeCode);
        params.put("SftpType", sftpType);
        params.put("CertificateNumbe", certificateNumbe);
        params.put("ValidFrom", timeStart);
        params.put("ValidTo", timeEnd);
        params.put("User", App.getInstance().getUserId());
        params.put("FrontUrl", frontUrl);
        params.put("ReverseUrl", reverseUrl);
        params.put("Address", address);
        params.put("Func", "檔案E化-保存证件信息");

        RestClient.builder()
                .url(apiUrl)
                .apiId("ffff-1611905743010-10195227226-0076")
                .token(userKey)
                .key(entryKey)
                .params(params)
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        String result = AppUtil.getResultFieldWithKey(response, entryKey);
                        Log.e("檔案e化-上傳證件信息test", result);
                        // The loading dialog closes before the response is parsed, so it is gone
                        // whatever the outcome.
                        DialogUtil.dismiss(commitDialog);
                        BaseBean baseBean = new Gson().fromJson(result, BaseBean.class);
                        if (baseBean != null) {
                            if ("1".equals(baseBean.getIsOK())) {
                                TipUtils.showTip(mContext, baseBean.getMsg());
                                finish();
                                EventBus.getDefault().post(new CloseEvent("refush"));
                            } else {
                                TipUtils.showTip(mContext, baseBean.getMsg());
                            }
                        }

                    }
                }).failure(new FailureCallback() {
            @Override
            public void onFailure() {
                DialogUtil.dismiss(commitDialog);
                ToastUtils.showToast(mContext, mContext.getResources().getString(R.string.server_error));

            }
        })
                .error(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        DialogUtil.dismiss(commitDialog);
                        ToastUtils.showToast(mContext, msg);
                    }
                })
                .builder()
                .post();
    }

    /**
     * Binds the stored-image rows from listShowPic. viewType, the screen's mode, chooses between
     * read-only rows with a watermark and editable rows with delete, retake and template buttons.
     */
    private class ShowPicAdapter extends QuickAdapter<CertificateMessageBean.ListBean> {
        private String viewType;

        public ShowPicAdapter(int layoutResId, List<CertificateMessageBean.ListBean> data, String viewType) {
            super(layoutResId, data);
            this.viewType = viewType;
        }

        @Override
        protected void convert(BaseViewHolder holder, CertificateMessageBean.ListBean item) {
            bindItem(holder, item);
        }

        /**
         * Wires each row's delete, preview or retry, retake and template actions, then sets the
         * visibility by mode. Every listener captures the bound item or holder, so it acts on this
         * row.
         */
        protected void bindItem(BaseViewHolder holder, CertificateMessageBean.ListBean item) {
            ImageView imageView = holder.getView(R.id.img_one_delete);
            WatermarkView item_markWatermarkView = holder.getView(R.id.water_view3);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Removes the bound item from the list the adapter shares and redraws. The add
                    // button is then shown again when the row count falls below picNum.
                    listShowPic.remove(item);
                    notifyDataSetChanged();
                    if (listShowPic.size() >= picNum) {

                        imgAddpic_show.setVisibility(View.GONE);
                    } else {
                        imgAddpic_show.setVisibility(View.VISIBLE);
                    }
                }
            });

            ImageView imageViews = holder.getView(R.id.img_certificate_pic);
            //图片尚未加载成功时显示重试图标, 点击重新加载
            if (StringUtils.isEmpty(item.getBase64Path())) {
                imageViews.setImageDrawable(mContext.getResources().getDrawable(R.drawable.retry));
                imageViews.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A row without base64 retries its own download, using the holder's
                        // current adapter position as the slot to replace.
                        getPicMessage(holder.getAdapterPosition(), item, "127");
                    }
                });

            } else {
                // A row with base64 is decoded to a bitmap and loaded through a Uri, and tapping
                // it opens the full-screen view.
                Bitmap bitmap = BitmapUtils2.decodeBase64(item.getBase64Path());
                Uri uri = BitmapUtils2.bitmapToUri(mContext, bitmap);
                Glide.with(mContext).load(uri).into(imageViews);
                imageViews.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(mContext, BigPicBitmapActivity.class);
                        if (!StringUtils.isEmpty(item.getBase64Path())) {
                            Bitmap bitmap = BitmapUtils2.decodeBase64(item.getBase64Path());
                            Uri uri = BitmapUtils2.bitmapToUri(mContext, bitmap);
                            intent.putExtra("bitmap", uri);
                            intent.putExtra("type", "bitmap");
                        } else {
                            intent.putExtra("strPic", item.getUrl());
                            intent.putExtra("type", "url");
                        }
                        startActivity(intent);
                    }
                });
            }
            TextView textView = holder.getView(R.id.tv_new_pic);
            // Retaking replaces this row's image. On a two-sided identity card, row 0 is the front
            // (OCR type "3") and row 1 is the back ("2"), which sets the code before OCR runs.
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    new TedPermission(mContext)
                            .a(new String[]{Manifest.permission.CAMERA})
                            .b(getString(R.string.rationale_camera))
                            .e("取消")
                            .c("设置")
                            .a(new PermissionListener() {
                                @Override
                                public void onPermissionGranted() {
                                    Intent intent = new Intent(mContext, CardCameraActivity.class);
                                    intent.putExtra("CONFIG", bean);
                                    mContext.startActivity(intent);
                                }

                                @Override
                                public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                                }
                            })
                            .a();
                    CardCameraActivity.setResultCallback(new CardCameraActivity.ResultCallback() {
                        @Override
                        public void onResult(Bitmap bitmap) {
                            Uri uri = BitmapUtils2.bitmapToUri(mContext, bitmap);
                            Glide.with(mContext).load(uri).into(imageViews);
                            String encodeBitmap = BitmapUtils2.encodeBitmap(bitmap);
                            if (picNum == 2) {
                                if (typeName.equals("身份证")) {
                                    if (holder.getAdapterPosition() == 0) {
                                        img_type = "3";
                                    } else if (holder.getAdapterPosition() == 1) {
                                        img_type = "2";
                                    }
                                }
                            }
                            if (isOcr.equals("Y")) {

                                getCardMessage(encodeBitmap,img_type);
                            }
                            // Storing the base64 on the bound item is what makes submit upload the
                            // retaken image instead of the old one; the row already shows it
                            // through Glide.
                            item.setBase64Path(encodeBitmap);

                        }
                    });
                }
            });
            TextView tvTips1 = holder.getView(R.id.tv_tips);
            tvTips1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CertificateUploadPopup uploadPopup1 = new CertificateUploadPopup(CertificateDetailsActivity.this, false);
                    uploadPopup1.loadAndShow(new CertificateUploadPopup.UrlProvider() {
                        @Override
                        public String getUrl() {
                            String certificateUrl = null;
                            // Row 0, and every row when picNum is not 2, uses the first template,
                            // and row 1 uses the second; any other row in two-sided mode returns
                            // null.
                            if (picNum != 2) {
                                certificateUrl = mubanurl;
                            } else if (holder.getAdapterPosition() == 0) {
                                certificateUrl = mubanurl;
                            } else if (holder.getAdapterPosition() == 1) {
                                certificateUrl = mubanurl2;
                            }
                            return certificateUrl;
                        }
                    });

                    uploadPopup1.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                }
            });

            LinearLayout linet = holder.getView(R.id.lin_et);
            // View mode shows the watermark and hides the edit controls; edit mode does the
            // opposite. Any other viewType leaves the layout defaults.
            if (viewType.equals("Mycertificate")) {
                item_markWatermarkView.setVisibility(View.VISIBLE);
                imgOneDelete.setVisibility(View.GONE);
                linet.setVisibility(View.GONE);
                imageView.setVisibility(View.GONE);
            } else if (viewType.equals("Tobeupdated")) {
                item_markWatermarkView.setVisibility(View.GONE);
                imgOneDelete.setVisibility(View.VISIBLE);
                linet.setVisibility(View.VISIBLE);
                imageView.setVisibility(View.VISIBLE);
            }

        }

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static camera callback so that CardCameraActivity keeps no reference to this
        // finished activity, and closes any loading dialog still open.
        CardCameraActivity.setResultCallback(null);
        if (commitDialog != null) {
            DialogUtil.dismiss(commitDialog);
        }
        if (mPicDialog != null) {
            DialogUtil.dismiss(mPicDialog);
        }
    }

    /**
     * Sends the base64 image and OCR type code to the OCR service. On success it closes the dialog
     * and passes the raw result to handler as a what == 1 message; on failure it only closes the
     * dialog.
     */
    private void getCardMessage(String bitmap, String img_type) {
        mPicDialog = DialogUtil.showLoading(this, "识别中...");
        // compress "0" and an empty file are sent with every request, and only the image and the
        // type code change.
        Map<String, String> params = new HashMap<>();
        params.put("img_base64", bitmap);
        params.put("compress", "0");
        params.put("img_type", img_type);
        params.put("file", "");
        String url = new ApiEndpoints().ocrUrl;
        // The new OkHttpUtils instance is not kept; postAsync is then called statically on the
        // class.
        new OkHttpUtils(url);
        OkHttpUtils.postAsync(params, new Callback() {
            @Override
            public void onSuccess(Object response) {
                Log.e("檔案e化-识别证件信息", response.toString());
                DialogUtil.dismiss(mPicDialog);
                // The response text goes into a Bundle under "result", the key that handleMessage
                // reads.
                Bundle bundle = new Bundle();
                bundle.putString("result", response.toString());
                Message msg = new Message();
                msg.what = 1;
                msg.setData(bundle);
                handler.sendMessage(msg);

            }

            @Override
            public void onFailure(String result) {
                DialogUtil.dismiss(mPicDialog);
            }
        });

    }

}
