/*
 * Lets the user rate a finished second-hand trade with a satisfaction level, a text and up to four
 * pictures, then submits the rating. On creation it reads the goods and counterpart ids from the
 * intent, requests the seller's avatar, nickname, goods title and notices, and builds a horizontal
 * picture strip whose list starts with an add placeholder whose id is "aaa". Results from the
 * photo picker and from the big-picture preview rebuild both that list and selectedPhotos.
 * Submitting first uploads local pictures, merges the returned paths with the remote ones into
 * GoodsPic, then posts the rating. If the server asks for it, a chat notice is then stored and
 * sent to the counterpart on a background thread.
 */
package com.zentaria.iportal.secondhandmarket;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.bean.ImageInfo;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.secondhandmarket.adapter.PostImageAdapter;
import com.zentaria.iportal.secondhandmarket.bean.EvaluateInitMessageBean;
import com.zentaria.iportal.secondhandmarket.bean.EvaluateResultBean;
import com.zentaria.iportal.secondhandmarket.bean.Imgs;
import com.zentaria.iportal.secondhandmarket.message.bean.ChatMessage;
import com.zentaria.iportal.secondhandmarket.message.bean.ChatRecord;
import com.zentaria.iportal.secondhandmarket.message.bean.ChatUser;
import com.zentaria.iportal.secondhandmarket.message.database.msgdatabase.ChatDao;
import com.zentaria.iportal.secondhandmarket.message.database.msgdatabase.ChatDatabase;
import com.zentaria.iportal.secondhandmarket.message.xmpp.ChatManager2;
import com.zentaria.iportal.secondhandmarket.message.xmpp.MarketBodyExtension;
import com.zentaria.iportal.secondhandmarket.photopicker.PhotoPicker;
import com.zentaria.iportal.utils.ApiEndpoints;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.BitmapUtils;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.MediaStoreUtils;
import com.zentaria.iportal.utils.ProgressDialogUtil;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportalandroidspeed.R;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

import org.greenrobot.eventbus.EventBus;
import org.jivesoftware.smack.chat.Chat;

import rx.functions.Action1;

public class EvaluateActivity extends AtyBase{
    /**
     * Item type used for the add placeholder in the picture list; the other two type strings are
     * not read in this class.
     */
    public static String CAMERA_TYPE = "CAMERA";
    public static String COVER_TYPE = "COVER";
    public static String PHOTO_TYPE = "PHOTO";
    @BindView(R.id.iv_attendance_rules)
    ImageView imgSuspend;
    @BindView(skin.support.R.id.title)
    TextView title;
    @BindView(R.id.tv_evaluate_commite)
    TextView tvEvaluateCommite;
    @BindView(R.id.rl_evaluate_add_pic)
    RelativeLayout rlEvaluateAddPic;
    @BindView(R.id.rv_evaluate_add_pic)
    RecyclerView rvEvaluateAddPic;
    @BindView(R.id.img_second_hand_button_album)
    ImageView imgSecondHandButtonAlbum;
    @BindView(R.id.ly_parent)
    LinearLayout ly_parent;
    @BindView(R.id.iv_evaluate_head_img)
    ImageView ivEvaluateHeadImg;
    @BindView(R.id.tv_evaluate_name)
    TextView tvEvaluateName;
    @BindView(R.id.tv_evaluate_remark)
    TextView tvEvaluateRemark;
    @BindView(R.id.tv_evaluate_tips1)
    TextView tvEvaluateTips1;
    @BindView(R.id.tv_evaluate_tips2)
    TextView tvEvaluateTips2;
    @BindView(R.id.rg_select)
    RadioGroup rgSelect;
    @BindView(R.id.img_good)
    ImageView img_good;
    @BindView(R.id.tv_good)
    TextView tv_good;
    @BindView(R.id.ly_good)
    LinearLayout ly_good;

    @BindView(R.id.tv_bad)
    TextView tv_bad;
    @BindView(R.id.img_bad)
    ImageView img_bad;
    @BindView(R.id.ly_bad)
    LinearLayout ly_bad;
    @BindView(R.id.et_evaluate_content)
    EditText etEvaluateContent;
    /**
     * Read from the "GoodsId" extra and sent as GoodsId both when loading the page and when
     * submitting.
     */
    private String goodsId;
    /**
     * Read from the "OtherAccountId" extra; used as the chat partner's user name when the trade
     * notice is sent.
     */
    private  String otherAccountId;
    /**
     * The empty string means no choice has been made yet; the good/bad buttons test for it with
     * TextUtils.isEmpty.
     */
    private String isSatisfied="";//满意度（1-不满意，2-满意，3-强烈推荐）
    /**
     * First path of GoodsPic, taken as the text before the first ";", or the whole string when
     * there is no ";".
     */
    private String GoodsShowPic = "";
    /**
     * ";"-separated list of all picture paths after upload, sent as EvaluatePic; it stays "" if
     * the upload reply is not OK.
     */
    private String GoodsPic = "";
    private PostImageAdapter addPicAdapter;
    /**
     * List backing the adapter. Index 0 holds the add placeholder while fewer than four pictures
     * are shown; items added from the picker have a null id.
     */
    private List<ImageInfo> photosList;
    /**
     * File paths handed to the photo picker as its preselection, so reopening the picker shows the
     * current choice.
     */
    private List<String> selectedPhotos;
    /**
     * Largest number of pictures the picker may return; with the placeholder the list reaches 5
     * entries at this limit.
     */
    private int mAllCount =4;
    /**
     * The chat, its record and the chat partner are set by openMessage and read later by the
     * background send in sendStatus.
     */
    private Chat mChat;//会话
    private ChatRecord chatRecord;//会话记录
    protected ChatUser mChatUser;//聊天人

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluate);
        app.addActivity(this);
        ButterKnife.bind(this);
        // Both extras may be null if the caller omits them; no check is made here.
        goodsId = getIntent().getStringExtra("GoodsId");
        otherAccountId = getIntent().getStringExtra("OtherAccountId");
        title.setText("评价");
        imgSuspend.setVisibility(View.VISIBLE);
        imgSuspend.setBackgroundResource(R.drawable.second_hand_button_close);
        selectedPhotos = new ArrayList<>();
        // Starts an asynchronous request; the header views are filled only when its reply arrives,
        // after onCreate has returned.
        getMessage();
        initRecyclerView();
        // Maps the radio buttons to satisfaction codes: radio0 gives "3", radio1 gives "2" and
        // radio2 gives "1". Each choice also makes the submit button clickable.
        rgSelect.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged (RadioGroup group,int checkedId){
                switch (checkedId) {
                    case R.id.radio0:
                        isSatisfied = "3";
                        tvEvaluateCommite.setClickable(true);
                        tvEvaluateCommite.setBackgroundResource(R.drawable.second_hand_round_rect_10dp);
                        break;
                    case R.id.radio1:
                        isSatisfied = "2";
                        tvEvaluateCommite.setClickable(true);
                        tvEvaluateCommite.setBackgroundResource(R.drawable.second_hand_round_rect_10dp);
                        break;
                    case R.id.radio2:
                        isSatisfied = "1";
                        tvEvaluateCommite.setClickable(true);
                        tvEvaluateCommite.setBackgroundResource(R.drawable.second_hand_round_rect_10dp);
                        break;
                }
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On a finger-down outside the focused EditText, focus moves to the parent layout and the
        // soft keyboard is hidden. The event is still passed on, so the touched view reacts as
        // usual.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                // The parent must be made focusable before requestFocus, or the EditText would
                // keep focus and the keyboard could come back.
                ly_parent.setFocusable(true);
                ly_parent.setFocusableInTouchMode(true);
                ly_parent.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // For every action other than down, the window hierarchy gets the event first; true is
        // returned as soon as it is consumed.
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Returns true only when v is an EditText and the touch lies outside its rectangle in window
     * coordinates. For example, an EditText at (20,300) sized 200x100 returns false for a touch at
     * (50,350) and true for one at (50,450). Because the comparisons are strict, a touch exactly
     * on the border counts as outside.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        boolean isSHide = false;
        if (v != null && (v instanceof EditText)) {
            isSHide = true;
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom) {
                isSHide = false;
            }
        }
        return isSHide;
    }

    private void initRecyclerView() {
        // Both rating buttons start with their unselected icons; onViewClicked swaps them when a
        // choice is made.
        img_good.setBackground(getResources().getDrawable(R.drawable.es_icon_good_nor));
        img_bad.setBackground(getResources().getDrawable(R.drawable.es_icon_bad_nor));
        photosList = new ArrayList<>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvEvaluateAddPic.setLayoutManager(linearLayoutManager);
        // The placeholder entry, with id "aaa" and CAMERA_TYPE, shows the add tile. The other
        // handlers look for it by that id.
        photosList.add(0, new ImageInfo("aaa", "", "", "", MediaStoreUtils.getResourceUri(R.drawable.gray_bg_drawable), 0, 0L, 0L, CAMERA_TYPE, false));
        addPicAdapter = new PostImageAdapter(mContext, photosList,"evaluate");
        DividerItemDecoration deco = new DividerItemDecoration(mContext,
                DividerItemDecoration.HORIZONTAL);
        deco.setDrawable(getResources().getDrawable(R.drawable.transparent_width_5dp));
        rvEvaluateAddPic.addItemDecoration(deco);
        rvEvaluateAddPic.setAdapter(addPicAdapter);
        addPicAdapter.setOnImageClickListener(new PostImageAdapter.OnImageClickListener() {
            @Override
            public void onImageClick(View view, int position, ImageInfo imgUrl) {
                // The adapter reports the clicked child view. The delete icon removes that item,
                // the picture opens the preview, and any other click (the add tile) opens the
                // picker.
                if (view.getId() == R.id.iv_delete) {// Delete
                    photosList.remove(imgUrl);
                    // Rebuilds the picker preselection from the items that remain. Only entries
                    // with a null id are counted, so the placeholder (id "aaa") is skipped.
                    selectedPhotos.clear();
                    for (int y = 0; y < photosList.size(); y++) {
                        if (photosList.get(y).getId() == null) {
                            String num = photosList.get(y).getFilePath();
                            selectedPhotos.add(num);
                        }
                    }
                    // Puts the add tile back once the list holds 1 to 3 entries and the first one
                    // is a picked picture. For example, when four pictures (no placeholder) drop
                    // to three, index 0 has a null id and the placeholder is reinserted.
                    if (photosList.size() > 0 && photosList.size() < 4) {
                        if (photosList.get(0).getId() == null) {
                            photosList.add(0, new ImageInfo("aaa", "", "", "", MediaStoreUtils.getResourceUri(R.drawable.gray_bg_drawable), 0, 0L, 0L, CAMERA_TYPE, false));
                        }

                    }
                    addPicAdapter.notifyDataSetChanged();
                } else if(view.getId() == R.id.iv_head_img){
                    // Opens the preview at the tapped position with the whole list; it may return
                    // an edited list with result code 102, handled under request 1001 in
                    // onActivityResult.
                    Intent intent = new Intent(mContext, BigPicActivity.class);
                    intent.putExtra("isDelete",  true);
                    intent.putExtra("point",  position);
                    // The cast only works because photosList is created as an ArrayList and its
                    // items are passed as Parcelable.
                    intent.putParcelableArrayListExtra("imageUrlList", (ArrayList<? extends Parcelable>) photosList);
                    startActivityForResult(intent, 1001);
                }else {
                    // Request code 233 routes the picked paths to onActivityResult. The grid here
                    // has 4 columns, while the button in onViewClicked uses 3.
                    PhotoPicker.builder()
                            .setPhotoCount(mAllCount)
                            .setShowCamera(true)
                            .setShowGif(true)
                            .setPreviewEnabled(true)
                            .setGridColumnCount(4)
                            .setSelected((ArrayList<String>) selectedPhotos)
                            .start(EvaluateActivity.this, 233);
                }
            }
        });
    }
    /**
     * Fills the header from the first list entry of the init reply: a round-cropped avatar via
     * Glide, the nickname, the goods title after a fixed prefix, and two notice texts.
     */
    private void showView(EvaluateInitMessageBean.ListBean userInfo) {

        RequestOptions options = new RequestOptions()
                .circleCrop();
        //个人头像
        Glide.with(mContext)
                .load(userInfo.getHeadImg())
                .apply(options)
                .into(ivEvaluateHeadImg);

        tvEvaluateName.setText(userInfo.getNickName());
        tvEvaluateRemark.setText("本次交易物品"+userInfo.getGoodsTitle());
        tvEvaluateTips1.setText(userInfo.getNotice1());
        tvEvaluateTips2.setText(userInfo.getNotice2());
    }



    /**
     * 初始化消息
     */
    private void getMessage() {
        // Sends the account, goods id and function name to the init endpoint. On success, showView
        // gets the first element of the returned list; any other outcome shows a toast.
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        ApiEndpoints apiEndpoints = new ApiEndpoints();
        final String funcName = apiEndpoints.evaluateInitFunc;
        params.put("AccountId", App.getUid());
        params.put("GoodsId", goodsId);
        params.put("Func", funcName);
        RestClient.builder()
                .params(params)
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        String result = AppUtil.getResultField(response);
                        Logger2.log(funcName, result);
                        // The result field is extracted a second time for parsing; a reply with
                        // IsOK "1" but an empty list would fail at get(0).
                        EvaluateInitMessageBean evaluateInitMessageBean = new Gson().fromJson(AppUtil.getResultField(response), EvaluateInitMessageBean.class);
                        if (evaluateInitMessageBean != null) {
                            if ("1".equals(evaluateInitMessageBean.getIsOK())) {
                                //Success
                                EvaluateInitMessageBean.ListBean userInfo = evaluateInitMessageBean.getList().get(0);
                                showView(userInfo);
                            } else {
                                ToastUtils.show(mContext, evaluateInitMessageBean.getMsg());
                            }
                        } else {
                            ToastUtils.show(mContext, mContext.getResources().getString(R.string.server_error));
                        }
                    }
                })
                .failure(new FailureCallback() {
                    @Override
                    public void onFailure() {
                        ToastUtils.show(mContext, mContext.getResources().getString(R.string.server_error));
                    }
                })
                .error(new ErrorCallback() {
                    @Override
                    public void onError(int errorCode, String msg) {
                        ToastUtils.show(mContext, mContext.getResources().getString(R.string.server_error));
                    }
                }).builder().post();

    }

    /**
     * The close icon, add-picture area, submit button and the two rating buttons all route here by
     * view id.
     */
    @OnClick({R.id.iv_attendance_rules,  R.id.rl_evaluate_add_pic, R.id.tv_evaluate_commite,R.id.ly_good,R.id.ly_bad})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_attendance_rules:
                // The close icon passes this app's second-hand market package name to
                // app.finishActivitiesByName instead of only finishing this screen.
                app.finishActivitiesByName("com.zentaria.iportal.secondhandmarket");
                break;
            case R.id.tv_evaluate_commite:
                // The button stays unclickable through the upload and submit requests. The
                // handleCommodity callbacks make it clickable again once the server replies or the
                // request fails.
                tvEvaluateCommite.setClickable(false);
                tvEvaluateCommite.setBackgroundResource(R.drawable.second_hand_round_rect_10dp);
                commitEvaluate();
                break;
            case R.id.rl_evaluate_add_pic:
                PhotoPicker.builder()
                        .setPhotoCount(mAllCount)
                        .setShowCamera(true)
                        .setShowGif(true)
                        .setPreviewEnabled(true)
                        .setGridColumnCount(3)
                        .setSelected((ArrayList<String>) selectedPhotos)
                        .start(this, 233);
                break;
            // "Good" sets the code to "2" from either no choice or "1"; if the code is already "2"
            // or "3", nothing changes.
            case R.id.ly_good:
                if (TextUtils.isEmpty(isSatisfied)) {
                    isSatisfied = "2";
                    //颜色
                    tv_good.setTextColor(getResources().getColor(demo.com.fsklibrary.R.color.white));
                    img_good.setBackground(getResources().getDrawable(R.drawable.es_icon_good_sel));
                    ly_good.setBackground(getResources().getDrawable(R.drawable.second_hand_theme_solid_rect_round_dp5));

                    tvEvaluateCommite.setClickable(true);
                    tvEvaluateCommite.setBackgroundResource(R.drawable.second_hand_round_rect_10dp);
                }else if (TextUtils.equals(isSatisfied, "1")){
                    isSatisfied = "2";
                    //颜色
                    tv_good.setTextColor(getResources().getColor(demo.com.fsklibrary.R.color.white));
                    img_good.setBackground(getResources().getDrawable(R.drawable.es_icon_good_sel));
                    ly_good.setBackground(getResources().getDrawable(R.drawable.second_hand_theme_solid_rect_round_dp5));

                    tvEvaluateCommite.setClickable(true);
                    tvEvaluateCommite.setBackgroundResource(R.drawable.second_hand_round_rect_10dp);

                    //颜色
                    tv_bad.setTextColor(getResources().getColor(R.color.second_hand_theme));
                    img_bad.setBackground(getResources().getDrawable(R.drawable.es_icon_bad_nor));
                    ly_bad.setBackground(getResources().getDrawable(R.drawable.shape_evaluate_unselect));
                }
                break;
            // Mirror of the good button: "bad" sets "1" from either no choice or "2" and clears
            // the good button's look when switching.
            case R.id.ly_bad:
                if (TextUtils.isEmpty(isSatisfied)) {
                    isSatisfied = "1";
                    //颜色
                    tv_bad.setTextColor(getResources().getColor(demo.com.fsklibrary.R.color.white));
                    img_bad.setBackground(getResources().getDrawable(R.drawable.es_icon_bad_sel));
                    ly_bad.setBackground(getResources().getDrawable(R.drawable.second_hand_theme_solid_rect_round_dp5));

                    tvEvaluateCommite.setClickable(true);
                    tvEvaluateCommite.setBackgroundResource(R.drawable.second_hand_round_rect_10dp);
                }else if (TextUtils.equals(isSatisfied, "2")){
                    isSatisfied = "1";
                    //颜色
                    tv_bad.setTextColor(getResources().getColor(demo.com.fsklibrary.R.color.white));
                    img_bad.setBackground(getResources().getDrawable(R.drawable.es_icon_bad_sel));
                    ly_bad.setBackground(getResources().getDrawable(R.drawable.second_hand_theme_solid_rect_round_dp5));

                    tvEvaluateCommite.setClickable(true);
                    tvEvaluateCommite.setBackgroundResource(R.drawable.second_hand_round_rect_10dp);

                    //颜色
                    tv_good.setTextColor(getResources().getColor(R.color.second_hand_theme));
                    img_good.setBackground(getResources().getDrawable(R.drawable.es_icon_good_nor));
                    ly_good.setBackground(getResources().getDrawable(R.drawable.shape_evaluate_unselect));
                }
                break;
        }
    }
    //相册上传图片回调
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picker result: the returned paths replace the preselection, and the list is rebuilt as
        // placeholder first, then one ImageInfo per path with a null id.
        if (requestCode == 233 && resultCode == Activity.RESULT_OK) {
            if (resultCode == Activity.RESULT_OK) {
                if (data == null) {
                    return;
                }

                ArrayList<String> photos = data.getStringArrayListExtra("SELECTED_PHOTOS");//返回已选相册地址
                selectedPhotos = photos;
                photosList.clear();
                photosList.add(0, new ImageInfo("aaa", "", "", "", MediaStoreUtils.getResourceUri(R.drawable.gray_bg_drawable), 0, 0L, 0L, CAMERA_TYPE, false));
                if (photos.size() > 0) {
                    for (String photoFilePath : photos) {
                        ImageInfo imageInfo = new ImageInfo();
                        imageInfo.setFilePath(photoFilePath);
                        photosList.add(imageInfo);
                    }
                }
                // Five entries means the placeholder plus four pictures (mAllCount), so the add
                // tile is removed. For example, picking 4 photos gives size 5, and the "aaa" item
                // at index 0 is dropped, leaving 4.
                if (photosList.size() >= 5) {
                    for (int x = 0; x < photosList.size(); x++) {
                        if (photosList.get(x).getId() != null && photosList.get(x).getId().equals("aaa")) {
                            photosList.remove(photosList.get(x));
                        }
                    }
                }

                addPicAdapter.notifyDataSetChanged();
            }
        }
        // Preview result with code 102: the list it returns under "urllist" becomes the new
        // picture list, and its file paths become the new picker preselection.
        if(requestCode == 1001 &&resultCode == 102){
            if (data != null) {
                final ArrayList<ImageInfo> imgs = data.getParcelableArrayListExtra("urllist");
                //进行判断之前已选择图片进入大图的依然显示并且更新后应保持一致
                selectedPhotos.clear();
                for(int i = 0;i<imgs.size();i++){
                    String num = imgs.get(i).getFilePath();
                    selectedPhotos.add(num);
                }
                // Rebuilt the same way as the picker result, but it keeps the ImageInfo objects
                // from the preview instead of making new ones from paths.
                photosList.clear();
                photosList.add(0, new ImageInfo("aaa", "", "", "", MediaStoreUtils.getResourceUri(R.drawable.gray_bg_drawable), 0, 0L, 0L, CAMERA_TYPE, false));
                if (imgs.size() > 0) {
                    for (ImageInfo imageInfo : imgs) {
                        photosList.add(imageInfo);
                    }
                }
                // Same limit rule as the picker result: at four pictures the add tile is removed.
                if (photosList.size() >= 5) {
                    for (int x = 0; x < photosList.size(); x++) {
                        if (photosList.get(x).getId() != null && photosList.get(x).getId().equals("aaa")) {
                            photosList.remove(photosList.get(x));
                        }
                    }
                }
                addPicAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 物品评价
     */
    private void commitEvaluate() {
        // Submitting always goes through the upload first; handleCommodity is called from the
        // upload's success callback.
        uploadPhotos();
    }

    /**
     * 上传图片
     */
    private void uploadPhotos() {
        // The progress dialog stays up across both requests; it is dismissed by the upload's error
        // or failure callbacks or by any handleCommodity callback.
        ProgressDialogUtil.show(this);
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("UserId", App.getUid());
        params.put("Func", new ApiEndpoints().uploadImagesFunc);

        StringBuilder sb = new StringBuilder("");
        int uploadTotalNum = 0;
        // Any entry whose path lacks "http" is treated as a local file. It is decoded with
        // BitmapUtils.decodeScaledBitmap(path, 480, 800), converted to JPEG base64, and added with
        // a "|" after it. Files that fail to decode are skipped and not counted.
        for (ImageInfo photo : photosList) {
            if (!photo.getFilePath().contains("http")) {
                //本地图片
                Bitmap newBitmap = BitmapUtils.decodeScaledBitmap(photo.getFilePath(), 480, 800);
                if (newBitmap != null) {
                    uploadTotalNum++;
                    sb.append(AppUtil.bitmapToJpegBase64(newBitmap)).append("|");
                }
            }
        }
        // Drops the trailing separator, so two local pictures A and B give "A|B". With none, an
        // empty raw body is still posted.
        if (uploadTotalNum > 0) {
            if (sb.length() > 0) {
                sb.deleteCharAt(sb.toString().length() - 1);//去掉最后一个|
            }
        }
        RestClient.builder()
                .params(params)
                .raw(sb.toString())
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        String result = AppUtil.getResultField(response);
                        Logger2.print("UploadImgs", result);
                        Imgs imgs = JSON.parseObject(result, Imgs.class);
                        // Remote paths from the list come first, each followed by ";", then the
                        // server's new paths are appended. For example, remote R plus a reply of
                        // "p1;p2" gives "R;p1;p2".
                        if ("1".equals(imgs.getIsOk())) {
                            StringBuilder sb = new StringBuilder("");
                            int downloadTotalNum = 0;
                            for (ImageInfo photo : photosList) {
                                if (photo.getFilePath().contains("http")) {
                                    downloadTotalNum++;
                                    sb.append(photo.getFilePath()).append(";");
                                }
                            }

                            if (!TextUtils.isEmpty(imgs.getImgs())) {

                                sb.append(imgs.getImgs());
                            } else {

                                // With no new paths from the server, the trailing ";" after the
                                // last remote path is removed, so R alone gives "R".
                                if (downloadTotalNum > 0) {

                                    if (sb.length() > 0) {

                                        sb.deleteCharAt(sb.toString().length() - 1);//去掉最后一个;
                                    }
                                }
                            }
                            String allPaths = sb.toString();
                            Logger2.print("UploadImgs allPaths", allPaths);
                            if (allPaths.contains(";")) {
                                GoodsShowPic = allPaths.substring(0, (allPaths.indexOf(";")));//第一张图片
                            } else {
                                GoodsShowPic = allPaths;
                            }
                            Logger2.print("UploadImgs GoodsShowPic", GoodsShowPic);
                            GoodsPic = allPaths;
                            Logger2.print("UploadImgs GoodsPic", GoodsPic);
                        }

                        //无论是否接受到上传图片的回调，都继续上传其他数据
                        handleCommodity();
                    }
                })
                .error(new ErrorCallback() {
                    @Override
                    public void onError(int errorCode, String msg) {
                        ProgressDialogUtil.dismiss();
                        ToastUtils.show(mContext, msg);
                    }
                })
                .failure(new FailureCallback() {
                    @Override
                    public void onFailure() {
                        ProgressDialogUtil.dismiss();
                        ToastUtils.show(mContext, getResources().getString(R.string.data_error));
                    }
                }).builder().post();
    }

    /**
     * 提交评价
     */
    private void handleCommodity() {
        // Posts the rating: account, goods id, the satisfaction code, the trimmed text and
        // GoodsPic. isSatisfied may still be "" if submit was tapped before any choice.
        ApiEndpoints apiEndpoints = new ApiEndpoints();
        final String funcName = apiEndpoints.commitEvaluateFunc;

        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("AccountId", App.getUid());
        params.put("GoodsId", goodsId);
        params.put("IsSatisfied", isSatisfied);
        params.put("EvaluateContent", etEvaluateContent.getText().toString().trim());
        params.put("EvaluatePic", GoodsPic);
        params.put("Func", funcName);
        RestClient.builder()
                .params(params)
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        // Any reply from the server, good or not, closes the dialog and re-enables
                        // submit before the result is parsed.
                        ProgressDialogUtil.dismiss();
                        tvEvaluateCommite.setClickable(true);
                        tvEvaluateCommite.setBackgroundResource(R.drawable.second_hand_round_rect_10dp);

                        String result = AppUtil.getResultField(response);
                        Logger2.log(funcName, result);
                        EvaluateResultBean evaluateResultBean = JSON.parseObject(result, EvaluateResultBean.class);
                        if ("1".equals(evaluateResultBean.getIsOk())) {
                            // Only when the server sets IsShowEvaluate to "1" is a trade notice
                            // sent to the counterpart, with label "5" and body type "6".
                            if(TextUtils.equals(evaluateResultBean.getIsShowEvaluate(), "1")){
                                openMessage(otherAccountId,"[交易成功]","5","6",goodsId);
                            }
                            // The toast uses mContext and is shown after finish(), so the message
                            // still appears as the screen closes.
                            finish();
                            ToastUtils.show(mContext, evaluateResultBean.getMsg());
                        } else {
                            ToastUtils.show(mContext, evaluateResultBean.getMsg());

                        }
                    }
                })
                .error(new ErrorCallback() {
                    @Override
                    public void onError(int errorCode, String msg) {
                        ProgressDialogUtil.dismiss();
                        tvEvaluateCommite.setClickable(true);
                        tvEvaluateCommite.setBackgroundResource(R.drawable.second_hand_round_rect_10dp);
                        ToastUtils.show(mContext, msg);
                    }
                })
                .failure(new FailureCallback() {
                    @Override
                    public void onFailure() {
                        ProgressDialogUtil.dismiss();
                        tvEvaluateCommite.setClickable(true);
                        tvEvaluateCommite.setBackgroundResource(R.drawable.second_hand_round_rect_10dp);
                        ToastUtils.show(mContext, getResources().getString(R.string.data_error));
                    }
                })
                .builder()
                .post();
    }

    /**
     * Prepares the chat state that sendStatus needs. The friend user name is passed as both
     * arguments of ChatDao.getChatUser. A chat record is created and inserted if none exists for
     * that user's uuid, and a chat is opened on the user's JID.
     */
    private void openMessage(String friendUserName, String messsage, String lableBody, String bodyType, String goodsId) {
        mChatUser = ChatDao.getChatUser(friendUserName, friendUserName);
        chatRecord = ChatDao.getChatRecord(mChatUser.getUuid());
        if (chatRecord == null) {
            System.out.println("smack======444=");
            chatRecord = new ChatRecord(mChatUser);
            ChatDatabase.getInstance().getSession().insert(chatRecord);
        }
        mChat = ChatManager2.getInstance().createChat2(mChatUser.getChatJid());
        sendStatus(messsage, lableBody, bodyType, goodsId);
    }

    /**
     * Emits the text on the io scheduler, so the XMPP send and the database writes run off the
     * main thread. It reads mChat, mChatUser and chatRecord, so openMessage must have set them
     * first.
     */
    private void sendStatus(final String messsage, final String lableBody, final String bodyType, final String goodsId) {
        rx.Observable.just(messsage)
                .observeOn(rx.schedulers.Schedulers.io())
                .subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                        sendChatMessage((String) o);
                    }

                    public void sendChatMessage(final String message) {
                        try {
                            // After sending, an outgoing ChatMessage is built with the numeric
                            // body type ("6" parses to 6), stored, and copied into the record's
                            // time and last message. It is then posted on EventBus for any screen
                            // showing the chat.
                            MarketBodyExtension.send(mChat, message, bodyType, lableBody, goodsId, null, null, null);
                            ChatMessage chatMessage = new ChatMessage(Integer.parseInt(bodyType), true);
                            chatMessage.setFriendNickname(mChatUser.getFriendNickname());
                            chatMessage.setFriendUsername(mChatUser.getFriendUsername());
                            chatMessage.setMeUsername(mChatUser.getMeUsername());
                            chatMessage.setMeNickname(mChatUser.getMeNickname());
                            chatMessage.setmLableBody(lableBody);
                            chatMessage.setmGoodsId(goodsId);
                            chatMessage.setContent(message);
                            ChatDatabase.getInstance().getSession().insert(chatMessage);

                            chatRecord.setChatTime(chatMessage.getDatetime());
                            chatRecord.setLastMessage(chatMessage.getMessageType(), chatMessage.getContent());
                            ChatDatabase.getInstance().getSession().update(chatRecord);
                            EventBus.getDefault().post(chatMessage);
                        } catch (Exception e) {
                        }
                    }
                });
    }


    /**
     * The title back arrow finishes only this screen, unlike the close icon handled in the other
     * onViewClicked.
     */
    @OnClick(R.id.title_back)
    public void onViewClicked() {
        finish();
    }

}
