/*
 * Screen for composing a second-hand goods listing. On creation it fetches factory locations and
 * goods types from the server, and the user fills in text fields and picks photos, a category and
 * a factory through wheel popups. Photo state is kept twice: photosList holds a placeholder entry
 * at index 0 followed by the chosen images, and selectedPhotos holds their paths for preselecting
 * the picker. A submit runs uploadPhotos, which checks the photo count, then uploadPhotos_s, which
 * uploads local images and builds the picture list, then handleCommodity, which posts every field.
 * Results from the picker and the preview screen come back through onActivityResult, which
 * rebuilds photosList around a fresh placeholder.
 */
package com.zentaria.iportal.secondhandmarket;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.bean.ImageInfo;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.secondhandmarket.adapter.PostImageAdapter;
import com.zentaria.iportal.secondhandmarket.common.OnToggleListener;
import com.zentaria.iportal.secondhandmarket.watcher.ReleaseWatcher;
import com.zentaria.iportal.secondhandmarket.bean.GetGoodsType;
import com.zentaria.iportal.secondhandmarket.bean.GetMarketFactory;
import com.zentaria.iportal.secondhandmarket.bean.GoodsType;
import com.zentaria.iportal.secondhandmarket.bean.Imgs;
import com.zentaria.iportal.secondhandmarket.bean.MarketFactory;
import com.zentaria.iportal.secondhandmarket.bean.SaveGoodsInfo;
import com.zentaria.iportal.secondhandmarket.photopicker.PhotoPicker;
import com.zentaria.iportal.secondhandmarket.view.MinePublishWaitAty;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.BitmapUtils;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.MediaStoreUtils;
import com.zentaria.iportal.utils.ProgressDialogUtil;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportalandroidspeed.R;
import com.evvavio.utlis.TipUtils;
import com.zyyoona7.wheel.WheelView;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

public class PostAty extends AtyBase{

    /**
     * Assigned to this activity in onCreate and used for resources, toasts, dialogs and the
     * adapter.
     */
    private Context context;

    /**
     * Both codes start empty and are sent as FactoryId and TypeId; factoryCode can be filled from
     * the server's default factory, while sortCode changes only when the user confirms a category
     * in the wheel.
     */
    private String factoryCode = "";//工厂id
    private String sortCode = "";//商品分类id

    /**
     * Type tag given to the placeholder entry that sits at index 0 of photosList.
     */
    public static String CAMERA_TYPE = "CAMERA";
    public static String PHOTO_TYPE = "PHOTO";
    public static String COVER_TYPE = "COVER";
    /**
     * Paths of the chosen photos without the placeholder, handed to the picker as its
     * preselection; the picker result replaces this list outright.
     */
    private List<String> selectedPhotos;
    /**
     * Shared by reference with addPicAdapter, so each change here needs a notifyDataSetChanged
     * call before it shows on screen.
     */
    private List<ImageInfo> photosList;
    private PostImageAdapter addPicAdapter;
    /**
     * Upper limit on the number of photos the picker lets the user select.
     */
    private int mAllCount = 9;

    @BindView(R.id.btn_back)
    Button btn_back;
    @BindView(R.id.iv_back)
    ImageView iv_back;//关闭
    @BindView(R.id.tv_wait_sell_list)
    TextView tv_wait_sell_list;//待售清单
    @BindView(R.id.rel_sort)
    RelativeLayout relSort;//商品分类选择

    @BindView(R.id.second_hand_button_album)
    ImageView second_hand_button_album;//添加图片
    @BindView(R.id.tv_location)
    TextView tv_location;
    @BindView(R.id.tv_sort)
    TextView tv_sort;//分类名称
    @BindView(R.id.et_detail)
    EditText et_detail;//详情
    @BindView(R.id.et_title)
    EditText et_title;//标题
    @BindView(R.id.et_price)
    EditText et_price;//转让价格
    @BindView(R.id.et_former_price)
    EditText et_former_price;//原价
    @BindView(R.id.save)
    TextView save;//保存
    @BindView(R.id.release)
    TextView release;//发布

    @BindView(R.id.rl_add_pic)
    RelativeLayout rl_add_pic;
    @BindView(R.id.rv_add_pic)
    RecyclerView rv_add_pic;

    /**
     * Shared by both popups; opening either one replaces these references with a new wheel and
     * window.
     */
    private WheelView wheelView;
    private PopupWindow window;

    /**
     * Empty until a save or publish succeeds; the server's new goods id is then stored here so
     * later submits send it back.
     */
    private String GoodsId = ""; //商品id
    /**
     * First entry of GoodsPic, i.e. the text before the first semicolon.
     */
    private String GoodsShowPic = ""; //显示图
    /**
     * Semicolon-joined list of every picture path of the goods, assembled after an upload
     * succeeds.
     */
    private String GoodsPic = ""; //商品图

    /**
     * Filled only by the server callbacks; until a reply arrives the popups show an empty wheel.
     */
    List<MarketFactory> marketFactories = new ArrayList<>();
    List<GoodsType> goodsTypes = new ArrayList<>();

    /**
     * Sent as ShowType; in handleCommodity the value "1" takes the saved-to-list branch and any
     * other value takes the publish branch.
     */
    private String fabu = "";//"1"：保存至待售清单，其他：发布
    /**
     * Starts as the server's template text and is replaced by the detail field's text each time
     * the field loses focus; used as GoodsContent when the field is empty.
     */
    private String tempContent = "";//商品详情

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this activity with app; the iv_back handler later asks app to finish
        // activities by package name.
        app.addActivity(PostAty.this);
        AppUtil.getDeviceUuid(PostAty.this);
        setContentView(R.layout.post_aty);
        context = this;
        // Binding has to follow setContentView, and initRecyclerView has to follow binding because
        // it uses rv_add_pic and rl_add_pic.
        ButterKnife.bind(PostAty.this);

        initRecyclerView();
        // Both requests are asynchronous, so the factory and type lists remain empty until their
        // replies arrive.
        getMarketFactory();
        getGoodsType();

        // Created after the adapter is set up; that is enough because the adapter listener reads
        // it only on a click.
        selectedPhotos = new ArrayList<>();

        //保存
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears fabu and starts the check-then-upload chain that ends in handleCommodity.
                fabu = "";
                uploadPhotos();
            }
        });

        //商品发布
        new ReleaseWatcher.Watcher(release).bind(et_detail,tv_sort,et_price,et_former_price);
        ReleaseWatcher.setOnToggleListener(new OnToggleListener() {
            @Override
            public void onToggle(boolean isOn) {
                // When on, the normal background is restored and a click listener is attached
                // again; when off, the button gets a lighter background and is made not clickable.
                if (isOn) {
                    release.setBackground(context.getResources().getDrawable(R.drawable.second_hand_round_rect_10dp));
                    release.setClickable(true);
                    release.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            fabu = "";
                            uploadPhotos();
                        }
                    });
                } else {
                    release.setBackground(context.getResources().getDrawable(R.drawable.second_hand_round_rect_light_10dp));
                    release.setClickable(false);
                }
            }
        });

    }

    /**
     * Builds a horizontal strip whose first item is a placeholder with a gray drawable and
     * CAMERA_TYPE; the adapter gets this same list in "push" mode.
     */
    private void initRecyclerView() {
        photosList = new ArrayList<>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_add_pic.setLayoutManager(linearLayoutManager);

        photosList.add(new ImageInfo("aaa","", "", "", MediaStoreUtils.getResourceUri(R.drawable.gray_bg_drawable), 0, 0L, 0L, CAMERA_TYPE, false));
        addPicAdapter = new PostImageAdapter(context, this.photosList ,"push");

        DividerItemDecoration decoration = new DividerItemDecoration(context, DividerItemDecoration.HORIZONTAL);
        decoration.setDrawable(getResources().getDrawable(R.drawable.transparent_width_5dp));
        // A transparent 5dp drawable is used as the divider so it only adds spacing between
        // thumbnails.
        rv_add_pic.addItemDecoration(decoration);   //添加分隔线
        rv_add_pic.setAdapter(addPicAdapter);

        //图片的点击监听
        addPicAdapter.setOnImageClickListener(new PostImageAdapter.OnImageClickListener() {
            @Override
            public void onImageClick(View view, int position, ImageInfo data) {
                // After removing the entry, selectedPhotos is rebuilt from index 1 so the
                // placeholder is skipped; e.g. [placeholder, a, b] minus a gives [placeholder, b]
                // and selectedPhotos [b]. When only the placeholder is left, the strip is hidden
                // and the large add area is shown again.
                if (view.getId() == R.id.iv_delete) {//图片删除
                    photosList.remove(data);
                    addPicAdapter.notifyDataSetChanged();
                    selectedPhotos.clear();
                    if (photosList.size() == 1) {
                        rv_add_pic.setVisibility(View.GONE);
                        rl_add_pic.setVisibility(View.VISIBLE);
                    }
                    for (int i = 1; i < photosList.size(); i++) {
                        selectedPhotos.add(photosList.get(i).getFilePath());
                    }

                } else if (view.getId() == R.id.iv_head_img && position != 0) {//商品预览
                    Intent intent = new Intent(mContext, BigPicActivity.class);
                    intent.putExtra("isDelete", true);
                    intent.putExtra("point", position);
                    // The cast works because photosList is created as an ArrayList in
                    // initRecyclerView.
                    intent.putParcelableArrayListExtra("imageUrlList", (ArrayList<? extends Parcelable>) photosList);
                    startActivityForResult(intent, 1001);
                } else {//添加照片
                    PhotoPicker.builder()
                            .count(mAllCount) // 最多选择图片数量
                            .multiSelect(true) // 单选 or 多选
                            .showCamera(true) // 是否显示拍照
                            .preview(true) // 是否可以预览
                            .gridColumns(4) // 列数
                            .selected((ArrayList<String>) selectedPhotos) // 已选中的照片
                            .start(PostAty.this, 233);
                }
            }
        });
    }

    //获取工厂地址
    private void getMarketFactory(){
        // Func names the server function; AccountId identifies the current user.
        final WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("AccountId", App.getUid());
        params.put("Func", "Market-getMarketFactory");

        RestClient.builder()
                .params(params)
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        // getResultField pulls the result part out of the raw response before it
                        // is parsed into GetMarketFactory.
                        String json = AppUtil.getResultField(response);
                        Logger2.log("getMarketFactory",json);
                        GetMarketFactory getMarketFactory = JSON.parseObject(json,GetMarketFactory.class);
                        // The server content with all spaces removed becomes both the hint and the
                        // initial tempContent.
                        et_detail.setHint(getMarketFactory.getContent().replaceAll(" ",""));
                        tempContent = getMarketFactory.getContent().replaceAll(" ","");
                        // Gaining focus fills the field with tempContent so the user edits the
                        // template, and losing focus saves the edited text back into tempContent.
                        et_detail.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                            @Override
                            public void onFocusChange(View v, boolean hasFocus) {
                                if(hasFocus){
                                    et_detail.setText(tempContent);
                                }else{
                                    tempContent = et_detail.getText().toString();
                                }
                            }
                        });
                        // Contents are replaced in place so this list object stays the one the
                        // location popup reads.
                        marketFactories.clear();
                        marketFactories.addAll(getMarketFactory.getList());
                        // Every entry is checked; if several are marked "1" the last one decides
                        // the shown factory, and if none is, factoryCode stays empty.
                        for(int i = 0;i < marketFactories.size();i++){
                            if("1".equals(marketFactories.get(i).getIsDefault())){//默认工厂
                                tv_location.setText(marketFactories.get(i).getCodeDesc1());
                                factoryCode = marketFactories.get(i).getId();
                            }
                        }
                    }
                })
                .error(new ErrorCallback() {
                    // Error and failure do nothing here, so the factory list stays empty and no
                    // factory is preset.
                    @Override
                    public void onError(int code, String msg) {

                    }
                })
                .failure(new FailureCallback() {
                    @Override
                    public void onFailure() {

                    }
                })
                .build()
                .post();
    }

    //获取商品类型
    private void getGoodsType(){
        // ShowType "2" is sent with this request; no category is preselected from the reply, so
        // sortCode stays empty until the user picks one.
        final WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("AccountId", App.getUid());
        params.put("ShowType", "2");
        params.put("Func", "Market-getGoodsType");

        RestClient.builder()
                .params(params)
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        String json = AppUtil.getResultField(response);
                        Logger2.log("getMarketFactory",json);
                        GetGoodsType getGoodsType = JSON.parseObject(json,GetGoodsType.class);
                        goodsTypes.clear();
                        // Replaced in place so the category popup reads the updated list.
                        goodsTypes.addAll(getGoodsType.getList());
                    }
                })
                .error(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {

                    }
                })
                .failure(new FailureCallback() {
                    @Override
                    public void onFailure() {

                    }
                })
                .build()
                .post();
    }

    /**
     * ButterKnife routes clicks on these ids here; iv_back closes activities by package name
     * through app, while btn_back finishes only this screen.
     */
    @OnClick({R.id.btn_back,R.id.rel_sort, R.id.rl_add_pic,
            R.id.iv_back,R.id.tv_location,R.id.tv_wait_sell_list})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back://关闭
                app.finishActivitiesByName("com.zentaria.iportal.secondhandmarket");
                break;
            case R.id.btn_back:
                finish();
                break;
            case R.id.tv_wait_sell_list://待售清单
                Intent intent = new Intent(context,MinePublishWaitAty.class);
                startActivity(intent);
                break;
            case R.id.tv_location://工厂
                selectLocation();
                break;
            case R.id.rl_add_pic://添加图片
                // Same picker launch as the placeholder tap, using request code 233 so
                // onActivityResult handles both alike.
                PhotoPicker.builder()
                        .count(mAllCount) // 最多选择图片数量
                        .multiSelect(true) // 单选 or 多选
                        .showCamera(true) // 是否显示拍照
                        .preview(true) // 是否可以预览
                        .gridColumns(4) // 列数
                        .selected((ArrayList<String>) selectedPhotos) // 已选中的照片
                        .start(PostAty.this, 233);
                break;
            case R.id.rel_sort://商品分类
                selectSort();
                break;
            default:
                break;
        }
    }

    //上传商品图片
    private void uploadPhotos(){
        // A size of one or less means photosList holds only the placeholder. With fabu "1", the
        // request is blocked only when there are no photos and the title is empty, and without
        // photos it goes straight to handleCommodity; any other value needs at least one photo.
        if (fabu.equals("1")){
            if(photosList.size() <= 1 && TextUtils.isEmpty(et_title.getText().toString().trim())){
                TipUtils.showTip(mContext,"");
            } else {
                // The dialog is not cancelable and is dismissed in the network callbacks.
                ProgressDialogUtil.showWithCancelable(context,false);
                if(photosList.size() > 1){
                    uploadPhotos_s();
                } else {
                    handleCommodity(fabu);
                }
            }
        } else {
            if (photosList.size() <= 1){
                TipUtils.showTip(mContext,"请至少上传一张照片");
            } else {
                ProgressDialogUtil.showWithCancelable(context,false);
                uploadPhotos_s();
            }
        }
    }


    /**
     * Set to the file path of the first local image that decodes to a bitmap.
     */
    private String bitmapPicStr;
    //上传新增的图片
    private void uploadPhotos_s(){
        final WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("UserId", App.getUid());
        params.put("Func", "Market-UploadImgs");

        StringBuilder sb = new StringBuilder("");
        int p = 0;
        // Paths containing "http" count as already uploaded and are skipped. Others are decoded
        // with 480x800 sampling bounds, rotated by their EXIF data and turned into JPEG base64; an
        // entry whose bitmap comes back null is skipped and not counted.
        for (ImageInfo s : photosList) {
            if(!s.getFilePath().contains("http")) {
                Bitmap bitmap = BitmapUtils.rotateByExif(BitmapUtils.decodeSampledBitmap(s.getFilePath(), 480, 800), s.getFilePath());
                if (bitmap != null) {
                    if(p == 0){
                        bitmapPicStr = s.getFilePath();
                    }
                    String bt = AppUtil.bitmapToJpegBase64(bitmap);
                    p++;
                    sb.append(bt).append("|");//拼接图片base64
                }
            }
        }
        // Removes the trailing separator, so two images "A|B|" become "A|B"; with no encoded image
        // the body stays empty.
        if(p > 0 && sb.length() > 0)
            sb = sb.deleteCharAt(sb.toString().length() - 1);

        String str = sb.toString();

        // The joined base64 text goes as the request body, and the user id and Func go as params.
        RestClient.builder()
                .params(params)
                .body(str)
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        String json = AppUtil.getResultField(response);
                        Logger2.log("UploadImgs",json);
                        Imgs imgs = JSON.parseObject(json,Imgs.class);
                        String msg = imgs.getIsOk();
                        // On success the picture list is rebuilt: each already uploaded path
                        // followed by ";", then the server's Imgs string. E.g. remote R1, R2 and
                        // returned N1 give "R1;R2;N1"; with no Imgs the trailing ";" is removed,
                        // giving "R1;R2".
                        if ("1".equals(msg)){
                            StringBuilder sb = new StringBuilder("");
                            int p = 0;
                            for(ImageInfo s : photosList){
                                if(s.getFilePath().contains("http")){//已上传图片
                                    p++;
                                    sb.append(s.getFilePath()).append(";");//拼接已上传图片
                                }
                            }
                            if(!TextUtils.isEmpty(imgs.getImgs())) {
                                sb.append(imgs.getImgs());
                            } else {
                                if(p > 0 && sb.length() > 0)
                                    sb = sb.deleteCharAt(sb.toString().length() - 1);
                            }
                            String str = sb.toString();
                            Logger2.log("UploadImgs allPaths",str);

                            // The show picture is the segment before the first semicolon, or the
                            // whole string when there is a single entry.
                            if(str.contains(";")){
                                GoodsShowPic = str.substring(0,str.indexOf(";"));//显示图
                            }else {
                                GoodsShowPic = str;
                            }
                            Logger2.log("UploadImgs GoodsShowPic",GoodsShowPic);
                            GoodsPic = str;
                            Logger2.log("UploadImgs GoodsPic",GoodsPic);
                        }
                        // Reached whatever IsOk says; when it is not "1", GoodsPic and
                        // GoodsShowPic keep their earlier values, which are empty on a first
                        // submit.
                        handleCommodity(fabu);
                    }
                })
                .error(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        // On error or failure the dialog is closed and a toast shown, and no save
                        // request is sent.
                        ProgressDialogUtil.dismiss();
                        ToastUtils.showToast(context,msg);
                    }
                })
                .failure(new FailureCallback() {
                    @Override
                    public void onFailure() {
                        ProgressDialogUtil.dismiss();
                        ToastUtils.showToast(context,getResources().getString(R.string.data_error));
                    }
                })
                .build()
                .post();
    }

    //保存或发布商品
    private void handleCommodity(final String handle){
        // Sends every listing field in a single request; prices go as trimmed text with no numeric
        // parsing, and GoodsId is empty until an earlier submit has stored the server's id.
        final WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("AccountId", App.getUid());
        params.put("GoodsId", GoodsId);//商品id
        params.put("GoodsTitle", et_title.getText().toString().trim());
        // An empty detail field falls back to tempContent, which holds the template or the text
        // saved when the field last lost focus.
        params.put("GoodsContent", TextUtils.isEmpty(et_detail.getText().toString()) ? tempContent : et_detail.getText().toString());
        params.put("GoodsPic", GoodsPic);
        params.put("GoodsShowPic", GoodsShowPic);
        params.put("FactoryId", factoryCode);
        params.put("TypeId", sortCode);
        params.put("Price", et_price.getText().toString().trim());
        params.put("OldPrice", et_former_price.getText().toString().trim());
        params.put("ShowType", handle);
        params.put("Func", "Market-saveGoodsInfo");

        RestClient.builder()
                .params(params)
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        String json = AppUtil.getResultField(response);
                        Logger2.log("saveGoodsInfo","handle"+handle + "  json"+json);
                        SaveGoodsInfo goodsInfo = JSON.parseObject(json,SaveGoodsInfo.class);
                        // On success the new goods id is stored. Handle "1" shows the saved toast
                        // and stays on this screen; any other handle opens PostSuccessAty with the
                        // id and finishes this one. Otherwise the server message is shown.
                        if("1".equals(goodsInfo.getIsOk())){
                            GoodsId = goodsInfo.getNewGoodsId();
                            if(handle.equals("1")){//保存
                                ToastUtils.showToast(context,"已保存至待售清单");
                                ProgressDialogUtil.dismiss();
                            } else {//发布
                                Intent intent = new Intent(PostAty.this,PostSuccessAty.class);
                                intent.putExtra("",goodsInfo.getNewGoodsPic());
                                intent.putExtra("GoodsId",GoodsId);
                                startActivity(intent);
                                finish();
                                ProgressDialogUtil.dismiss();
                            }
                        } else{
                            ToastUtils.showToast(context,goodsInfo.getMsg());
                        }
                        // Runs on every success path, so the dialog closes even when the server
                        // rejects the goods.
                        ProgressDialogUtil.dismiss();
                    }
                })
                .error(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        ProgressDialogUtil.dismiss();
                        ToastUtils.showToast(context,msg);
                    }
                })
                .failure(new FailureCallback() {
                    @Override
                    public void onFailure() {
                        ProgressDialogUtil.dismiss();
                        ToastUtils.showToast(context,getResources().getString(R.string.data_error));
                    }
                })
                .build()
                .post();
    }

    //商品分类
    private void selectSort() {
        // Passes the current category list, which is empty if the goods type reply has not
        // arrived.
        initPopupWindow(tv_sort,goodsTypes);
    }

    //工厂选择
    private void selectLocation() {
        // Passes the current factory list, which is empty if the factory reply has not arrived.
        initPopupWindow_location(tv_location,marketFactories);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK with 233 carries the picker selection: selectedPhotos becomes the returned
        // list and photosList is rebuilt as placeholder plus one entry per path, so entries that
        // were in the list before and are not in the result drop out.
        if(resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 233://添加图片
                    if(null != data) {
                        ArrayList<String> selectedPhotosS = data.getStringArrayListExtra("SELECTED_PHOTOS");
                        selectedPhotos = selectedPhotosS;
                        photosList.clear();
                        photosList.add(new ImageInfo("aaa","", "", "", MediaStoreUtils.getResourceUri(R.drawable.gray_bg_drawable), 0, 0L, 0L, CAMERA_TYPE, false));
                        // The strip is shown when at least one photo is selected; otherwise the
                        // large add area returns.
                        if(selectedPhotosS.size() > 0){
                            rl_add_pic.setVisibility(View.GONE);
                            rv_add_pic.setVisibility(View.VISIBLE);
                            for(String str : selectedPhotosS){
                                ImageInfo imageInfo = new ImageInfo();
                                imageInfo.setFilePath(str);
                                photosList.add(imageInfo);
                            }
                        } else {
                            rl_add_pic.setVisibility(View.VISIBLE);
                            rv_add_pic.setVisibility(View.GONE);
                        }
                        addPicAdapter.notifyDataSetChanged();
                    }
                    break;
            }
        } else if(resultCode == 102) {
            switch (requestCode) {
                case 1001://放大预览跳转到这个加载原界面
                    if(null != data) {
                        List<ImageInfo> lists = data.getParcelableArrayListExtra("urllist");
                        // Both lists are rebuilt from the returned entries, with the placeholder
                        // put back at index 0; this branch leaves the strip and add area
                        // visibility as it was.
                        selectedPhotos.clear();
                        for(int i = 0;i < lists.size();i++){
                            String picPath = lists.get(i).getFilePath();
                            selectedPhotos.add(picPath);
                        }

                        photosList.clear();
                        photosList.add(0,new ImageInfo("aaa","", "", "", MediaStoreUtils.getResourceUri(R.drawable.gray_bg_drawable), 0, 0L, 0L, CAMERA_TYPE, false));
                        if(lists.size() > 0){
                            for(ImageInfo str : lists){
                                photosList.add(str);
                            }
                        }
                        addPicAdapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    }

    /**
     * Used for the category, so the tv_location parameter here receives tv_sort. The wheel lists
     * type names and preselects the entry whose id equals sortCode, or index 0 when none matches.
     */
    private void initPopupWindow(final TextView tv_location, final List<GoodsType> goodsTypes) {
        View view = LayoutInflater.from(PostAty.this).inflate(R.layout.array_wheel_dialog, null, false);
        wheelView = (WheelView) view.findViewById(R.id.stringWheelView);
        List<String> data = new ArrayList<>();
        int position = -1;
        for (int i = 0; i < goodsTypes.size(); i++) {
            data.add(goodsTypes.get(i).getTypeName());
            if (goodsTypes.get(i).getTypeId().equals(sortCode)){//当前商品分类
                position = i;
            }
        }
        wheelView.setData(data);
        if(position != -1){
            wheelView.setSelectedItemPosition(position);
        }else{
            wheelView.setSelectedItemPosition(0);
        }
        // The final argument makes the popup focusable, and it is shown docked to the bottom of
        // the window.
        window = new PopupWindow(view, RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT,true);
        // A transparent background is set together with outside-touchable so that a tap outside
        // closes the popup.
        window.setBackgroundDrawable(new ColorDrawable(0x00000000));
        window.setOutsideTouchable(true);
        window.setTouchable(true);
        window.showAtLocation(tv_location, Gravity.BOTTOM, 0, 0);
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
            }
        });
        view.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The wheel index is used straight as an index into goodsTypes, which works
                // because the names were added in list order.
                sortCode = goodsTypes.get(wheelView.getSelectedItemPosition()).getTypeId();
                System.out.println("devuser====================" + wheelView.getSelectedItemData().toString().trim() + "===");
                // The chosen name has its spaces removed and is shown after eight leading spaces.
                tv_location.setText("        " + wheelView.getSelectedItemData().toString().trim().replace(" ",""));
                window.dismiss();
            }
        });
    }

    /**
     * Same wheel popup for factories, listing CodeDesc1 and preselecting the entry whose id equals
     * factoryCode, or index 0 when none matches.
     */
    private void initPopupWindow_location(final TextView tv_location, final List<MarketFactory> marketFactories) {
        View view = LayoutInflater.from(PostAty.this).inflate(R.layout.array_wheel_dialog, null, false);
        wheelView = (WheelView) view.findViewById(R.id.stringWheelView);
        List<String> data = new ArrayList<>();
        int position = -1;
        for (int i = 0; i < marketFactories.size(); i++) {
            data.add(marketFactories.get(i).getCodeDesc1());
            if (marketFactories.get(i).getId().equals(factoryCode)){//当前地址
                position = i;
            }
        }
        wheelView.setData(data);
        if(position != -1){
            wheelView.setSelectedItemPosition(position);
        }else{
            wheelView.setSelectedItemPosition(0);
        }
        window = new PopupWindow(view, RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT,true);
        window.setBackgroundDrawable(new ColorDrawable(0x00000000));
        window.setOutsideTouchable(true);
        window.setTouchable(true);
        window.showAtLocation(tv_location, Gravity.BOTTOM, 0, 0);
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
            }
        });
        view.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // As with categories, the wheel index maps straight onto marketFactories because
                // the names were added in list order; the name is shown without the leading
                // indent.
                factoryCode = marketFactories.get(wheelView.getSelectedItemPosition()).getId();
                tv_location.setText(wheelView.getSelectedItemData().toString().trim().replace(" ",""));
                window.dismiss();
            }
        });
    }

}
