/*
 * Lets the user edit an existing second-hand listing and save it. The goods record comes from the
 * launching Intent or, when the Intent has none, from a fetch by id. initData then fills the form
 * and starts two lookups that resolve the category and factory ids used by the wheels. Photos are
 * tracked twice: photosList is shared with the adapter and starts with an add-photo placeholder,
 * and selectedPhotos holds the plain paths given to the picker; both are rebuilt together after
 * picker, viewer and delete results. Saving runs uploadPhotos, then uploadPhotos_s, which sends
 * local images and merges the returned names with those of already-hosted images, then
 * handleCommodity, which posts every field.
 */
package com.zentaria.iportal.secondhandmarket;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.zentaria.iportal.secondhandmarket.bean.GoodsInfoResult;
import com.zentaria.iportal.secondhandmarket.bean.GoodsType;
import com.zentaria.iportal.secondhandmarket.bean.Imgs;
import com.zentaria.iportal.secondhandmarket.bean.MarketFactory;
import com.zentaria.iportal.secondhandmarket.bean.SaveGoodsInfo;
import com.zentaria.iportal.secondhandmarket.photopicker.PhotoPicker;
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
import java.util.Arrays;
import java.util.List;
import java.util.WeakHashMap;

public class PostEditAty extends AtyBase {
    public static String PHOTO_TYPE = "PHOTO";
    public static String COVER_TYPE = "COVER";
    /**
     * CAMERA_TYPE tags the placeholder tile that is put back at index 0 of photosList each time
     * that list is reset.
     */
    public static String CAMERA_TYPE = "CAMERA";
    /**
     * Id of the listing being edited. It is first read from the Intent extra, then replaced by the
     * id in goodsInfo once initData runs, and it is sent with each save request.
     */
    private String GoodsId = "";
    @BindView(R.id.et_title)
    EditText et_title;
    @BindView(R.id.tv_sort)
    TextView tv_sort;
    @BindView(R.id.et_price)
    EditText et_price;
    @BindView(R.id.et_former_price)
    EditText et_former_price;
    @BindView(R.id.et_detail)
    EditText et_detail;
    @BindView(R.id.tv_location)
    TextView tv_location;
    @BindView(R.id.btn_back)
    Button btn_back;
    @BindView(R.id.rv_add_pic)
    RecyclerView rv_add_pic;
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.rl_add_pic)
    RelativeLayout rl_add_pic;
    @BindView(R.id.save)
    TextView save;
    @BindView(R.id.release)
    TextView release;
    @BindView(R.id.second_hand_button_album)
    ImageView second_hand_button_album;
    @BindView(R.id.tv_show_tips)
    TextView tv_show_tips;
    /**
     * Shared by both wheel popups, so it always refers to the wheel of the popup built most
     * recently.
     */
    private WheelView wheelView;
    private PopupWindow window;
    /**
     * Id of the chosen factory location, sent as FactoryId. It is filled by getMarketFactory's
     * matching loop or by the location popup's confirm button.
     */
    private String factoryCode = "";
    /**
     * Id of the chosen goods type, sent as TypeId. It is set when getGoodsType finds goodsInfo's
     * type, or by the category popup.
     */
    private String sortCode = "";
    /**
     * File name of the cover image: the part of GoodsPic before its first semicolon. It is set
     * only after a successful image upload.
     */
    private String GoodsShowPic = "";
    /**
     * Semicolon-joined image names sent as GoodsPic. uploadPhotos_s builds it from hosted names
     * plus the names returned by the upload.
     */
    private String GoodsPic = "";
    /**
     * Listing status. It comes from the Intent first and then from goodsInfo; the values "1" and
     * "7" reveal the release button in initData.
     */
    private String status = "";
    /**
     * Choices for the location wheel. Each getMarketFactory response replaces the whole list.
     */
    List<MarketFactory> marketFactories = new ArrayList<>();
    /**
     * Choices for the category wheel. Each getGoodsType response replaces the whole list.
     */
    List<GoodsType> goodsTypes = new ArrayList<>();
    /**
     * Save mode sent to the server as ShowType. uploadPhotos compares it with "1" and the save
     * callback compares it with "2" to choose what happens next.
     */
    private String fabu = "";
    /**
     * Backing list shared with addPicAdapter. Index 0 holds the add-photo placeholder and real
     * images follow, so one real photo means size 2.
     */
    private List<ImageInfo> photosList;
    private PostImageAdapter addPicAdapter;
    /**
     * Upper limit on the number of images the photo picker lets the user select.
     */
    private int mAllCount = 9;
    /**
     * Plain paths of the real images, kept in step with photosList minus its placeholder and
     * passed to the picker as the current selection.
     */
    private List<String> selectedPhotos;
    private Context context;
    private GoodsInfoResult.GoodsInfo goodsInfo;
    /**
     * Holds the detail text while et_detail lacks focus; it is written back into the field when
     * focus returns.
     */
    private String tempContent = "";
    /**
     * Order matters here. Views must be bound before initRecyclerView uses rv_add_pic. photosList
     * and selectedPhotos must both exist before initData appends to them, whether it runs now from
     * the Intent's GoodsInfo or later from getData's callback.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this screen in the app-wide activity list, which the iv_back handler later
        // asks to close by name.
        app.addActivity(this);
        AppUtil.getScreenSize(this);
        setContentView(R.layout.post_edit_aty);
        context = this;
        ButterKnife.bind(this);
        GoodsId = getIntent().getStringExtra("GoodsId");
        status = getIntent().getStringExtra("Status");
        initRecyclerView();
        selectedPhotos = new ArrayList<String>();
        goodsInfo = (GoodsInfoResult.GoodsInfo) getIntent().getSerializableExtra("GoodsInfo");
        if (goodsInfo != null) {
            initData();
        } else {
            getData();
        }
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.equals(status, "2")) {
                    fabu = "";
                } else {
                    fabu = "";
                }
                // Starts the save chain: uploadPhotos checks the photo count, uploadPhotos_s
                // uploads local images, and handleCommodity then saves the form.
                uploadPhotos();

            }
        });
        // ReleaseWatcher watches the detail, category and both price fields, and reports through
        // the static toggle listener below whether release may be pressed.
        new ReleaseWatcher.Watcher(release)
                .bind(et_detail, tv_sort, et_price, et_former_price);
        ReleaseWatcher.setOnToggleListener(new OnToggleListener() {
            @Override
            public void onToggle(boolean canPush) {
                if (canPush) {
                    release.setBackground(context.getResources().getDrawable(R.drawable.second_hand_round_rect_10dp));
                    release.setClickable(true);
                    // A fresh click listener is attached on each enabling toggle; pressing release
                    // runs the same save chain as the save button.
                    release.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            fabu = "";
                            uploadPhotos();
                        }
                    });
                } else {
                    release.setBackground(context.getResources().getDrawable(R.drawable.second_hand_round_rect_light_10dp));
                    // Disabled state: lighter background and no clicks. The earlier listener
                    // object stays attached but cannot fire while the view is unclickable.
                    release.setClickable(false);
                }
            }
        });
    }

    /**
     * Fetches the listing by GoodsId when the Intent carried no GoodsInfo. The form is filled only
     * after the response arrives, and only the first record in the returned list is used.
     */
    private void getData() {
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("AccountId", App.getUid());
        params.put("GoodsId", GoodsId);
        params.put("Func", "Market-getGoodsInfoById");
        RestClient.builder()
                .params(params)
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(final String response) {
                        String json = AppUtil.getResultField(response);
                        Logger2.log("fetchData", json);
                        GoodsInfoResult result = JSON.parseObject(json, GoodsInfoResult.class);
                        goodsInfo = result.getList().get(0);
                        initData();
                    }
                })
                .error(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        // Server-reported errors are shown as a toast; the form stays empty
                        // because initData never runs.
                        ToastUtils.show(context, msg);
                    }
                })
                .failure(new FailureCallback() {
                    @Override
                    public void onFailure() {
                        ToastUtils.show(context, getResources().getString(R.string.data_error));
                    }
                })
                .build()
                .post();

    }

    /**
     * Fills the form from goodsInfo. The two lookups it starts depend on what is set here:
     * getGoodsType's callback reads goodsInfo's type id, and getMarketFactory, started last,
     * matches the location text set below.
     */
    private void initData() {
        getGoodsType();
        GoodsId = goodsInfo.getGoodsId();
        status = goodsInfo.getStatus();
        // Only status "1" or "7" shows the release button and tip and restyles save as an outlined
        // button; any other status hides both.
        if (TextUtils.equals(status, "1") || TextUtils.equals(status, "7")) {
            release.setVisibility(View.VISIBLE);
            tv_show_tips.setVisibility(View.VISIBLE);
            save.setBackground(getResources().getDrawable(R.drawable.second_hand_theme_stroke_dp1_rect_round_dp5));
            save.setTextColor(getResources().getColor(R.color.second_hand_theme));
        } else {
            release.setVisibility(View.GONE);
            tv_show_tips.setVisibility(View.GONE);
        }
        // GoodsPic holds names joined by semicolons. For example, "a.jpg;b.jpg" becomes two
        // ImageInfo entries after the placeholder, giving a photosList of size 3 and
        // selectedPhotos [a.jpg, b.jpg].
        List<String> imgs = Arrays.asList(goodsInfo.getGoodsPic().split(";"));
        for (String path : imgs
        ) {
            ImageInfo photo = new ImageInfo();
            photo.setFilePath(path);
            photosList.add(photo);
            selectedPhotos.add(path);
        }
        if (photosList.size() > 0) {
            rl_add_pic.setVisibility(View.GONE);
            rv_add_pic.setVisibility(View.VISIBLE);
            addPicAdapter.notifyDataSetChanged();
        }
        et_title.setText(goodsInfo.getGoodsTitle());
        tv_location.setText(goodsInfo.getFactoryDesc());
        et_price.setText(goodsInfo.getPrice());
        et_former_price.setText(goodsInfo.getOldPrice());
        // Spaces are stripped from the detail text, and the same stripped copy seeds tempContent
        // so the focus handler restores it unchanged.
        et_detail.setText(goodsInfo.getGoodsContent().replaceAll(" ", ""));
        tempContent = goodsInfo.getGoodsContent().replaceAll(" ", "");
        // On focus the field is reset to tempContent; on blur the typed text is saved back, so the
        // field and tempContent agree across focus changes.
        et_detail.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    et_detail.setText(tempContent);
                } else {
                    tempContent = et_detail.getText().toString();
                }
            }
        });
        getMarketFactory();
    }

    /**
     * Sets up the horizontal photo strip. The adapter holds photosList itself, so any later change
     * to that list only needs notifyDataSetChanged to redraw.
     */
    private void initRecyclerView() {
        photosList = new ArrayList<>();
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_add_pic.setLayoutManager(mLayoutManager);

        // first item is the "add photo" placeholder
        ImageInfo photo = new ImageInfo("aaa", "", "", "",
                MediaStoreUtils.getResourceUri(R.drawable.gray_bg_drawable), 0, 0L, 0L, CAMERA_TYPE, false);
        // Position 0 is reserved for this tile; the click handler below treats a tap on position 0
        // as a request to open the picker.
        photosList.add(photo);
        addPicAdapter = new PostImageAdapter(context, photosList, "push");
        DividerItemDecoration itemDecoration = new DividerItemDecoration(context, DividerItemDecoration.HORIZONTAL);
        // A transparent 5dp drawable gives even gaps between tiles without drawing a visible line.
        itemDecoration.setDrawable(getResources().getDrawable(R.drawable.transparent_width_5dp));
        rv_add_pic.addItemDecoration(itemDecoration);
        rv_add_pic.setAdapter(addPicAdapter);

        addPicAdapter.setOnImageClickListener(new PostImageAdapter.OnImageClickListener() {
            @Override
            public void onImageClick(View view, int position, ImageInfo imageInfo) {
                // Deleting removes the entry by object, then rebuilds selectedPhotos from index 1
                // onward so the placeholder is skipped. For example, [placeholder, a, b] minus a
                // gives [placeholder, b] and selectedPhotos [b].
                if (view.getId() == R.id.iv_delete) {
                    photosList.remove(imageInfo);
                    addPicAdapter.notifyDataSetChanged();
                    selectedPhotos.clear();
                    // Size 1 means only the placeholder is left, so the strip is swapped for the
                    // empty add-photo area.
                    if (photosList.size() == 1) {
                        rv_add_pic.setVisibility(View.GONE);
                        rl_add_pic.setVisibility(View.VISIBLE);
                    }
                    for (int i = 1; i < photosList.size(); i++) {
                        selectedPhotos.add(photosList.get(i).getFilePath());
                    }
                } else {
                    // Tapping a real image opens the large-picture viewer with deletion allowed
                    // and the whole list, placeholder included. Its answer comes back under
                    // request 1001.
                    if (view.getId() == R.id.iv_head_img && position != 0){
                        Intent intent = new Intent(mContext, BigPicActivity.class);
                        intent.putExtra("isDelete",true);
                        intent.putExtra("point", position);
                        // The cast holds because photosList is created as an ArrayList in this
                        // method and is only cleared and refilled afterward.
                        ArrayList<ImageInfo> list = (ArrayList<ImageInfo>) photosList;
                        intent.putParcelableArrayListExtra("imageUrlList", list);
                        startActivityForResult(intent, 1001);
                    }else {
                        // Any other tap, including one on the placeholder, opens the multi-select
                        // picker with request code 233. It preselects selectedPhotos and is capped
                        // at mAllCount.
                        PhotoPicker.create()
                                .setMaxCount(mAllCount)
                                .setShowCamera(true)
                                .setMultiMode(true)
                                .setPreview(true)
                                .setColumns(4)
                                .setSelected((ArrayList<String>) selectedPhotos)
                                .start(PostEditAty.this, 233);
                    }
                }
            }
        });
    }

    /**
     * Loads the factory locations for the wheel and sets factoryCode to match the current location
     * text. Errors and failures are ignored, leaving factoryCode as it was.
     */
    private void getMarketFactory() {
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("AccountId", App.getUid());
        params.put("Func", "Market-getMarketFactory");
        RestClient.builder()
                .params(params)
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(final String response) {
                        String json = AppUtil.getResultField(response);
                        Logger2.log("getMarketFactory", json);
                        GetMarketFactory getMarketFactory = JSON.parseObject(json, GetMarketFactory.class);
                        marketFactories.clear();
                        marketFactories.addAll(getMarketFactory.getList());
                        // With an empty location, the entry flagged IsDefault "1" fills the text
                        // and the id; once that text is set, later entries go through the
                        // name-matching branch instead. With existing text, such as goodsInfo's
                        // FactoryDesc, the entry whose CodeDesc1 equals it supplies factoryCode.
                        for (int i = 0; i < marketFactories.size(); i++) {
                            if (TextUtils.isEmpty(tv_location.getText().toString().trim())) {
                                if ("1".equals(marketFactories.get(i).getIsDefault())) {
                                    tv_location.setText(marketFactories.get(i).getCodeDesc1());
                                    factoryCode = marketFactories.get(i).getId();
                                }
                            } else {
                                if (TextUtils.equals(tv_location.getText().toString().trim(), marketFactories.get(i).getCodeDesc1())) {
                                    tv_location.setText(marketFactories.get(i).getCodeDesc1());
                                    factoryCode = marketFactories.get(i).getId();
                                }
                            }
                        }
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
     * Loads goods categories with ShowType "2" and picks the one whose TypeId equals goodsInfo's,
     * setting the category label and sortCode. goodsInfo is assigned before initData calls this,
     * so the callback can read it; errors are ignored.
     */
    private void getGoodsType() {
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("AccountId", App.getUid());
        params.put("ShowType", "2");
        params.put("Func", "Market-getGoodsType");
        RestClient.builder()
                .params(params)
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(final String response) {
                        String json = AppUtil.getResultField(response);
                        Logger2.log("getMarketFactory", json);
                        GetGoodsType getGoodsType = JSON.parseObject(json, GetGoodsType.class);
                        goodsTypes.clear();
                        goodsTypes.addAll(getGoodsType.getList());
                        for (GoodsType goodsType : goodsTypes) {
                            if (TextUtils.equals(goodsInfo.getTypeId(), goodsType.getTypeId())) {
                                tv_sort.setText(goodsType.getTypeName());
                                sortCode = goodsType.getTypeId();
                            }
                        }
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
     * btn_back closes only this screen, while iv_back asks the app to finish the activities
     * matching the market package name. rl_add_pic opens the same picker, with the same settings,
     * as the placeholder tile.
     */
    @Override
    @OnClick({R.id.btn_back, R.id.iv_back, R.id.rl_add_pic, R.id.rl_sort, R.id.tv_location})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.iv_back:
                app.finishActivitiesByName("com.zentaria.iportal.secondhandmarket");
                break;
            case R.id.rl_add_pic:
                PhotoPicker.create()
                        .setMaxCount(mAllCount)
                        .setShowCamera(true)
                        .setMultiMode(true)
                        .setPreview(true)
                        .setColumns(4)
                        .setSelected((ArrayList<String>) selectedPhotos)
                        .start(PostEditAty.this, 233);
                break;
            case R.id.rl_sort:
                selectSort();
                break;
            case R.id.tv_location:
                selectLocation();
                break;
        }
    }

    /**
     * Checks input before saving; because photosList carries the placeholder, size > 1 means at
     * least one real photo. With fabu "1", a photo or a non-empty title is enough, and without a
     * photo the form is saved directly; any other mode requires a photo.
     */
    private void uploadPhotos() {

        if (fabu.equals("1")) {
            if (photosList.size() > 1 || !TextUtils.isEmpty(et_title.getText().toString().trim())) {
                // The dialog cannot be cancelled by the user; the upload or save callbacks close
                // it.
                ProgressDialogUtil.showWithCancelable(context, false);
                if (photosList.size() > 1) {
                    uploadPhotos_s();
                } else {
                    handleCommodity(fabu);
                }

            } else {
                TipUtils.show(mContext, "");
            }

        } else {
            if (photosList.size() > 1) {
                ProgressDialogUtil.showWithCancelable(context, false);
                uploadPhotos_s();
            } else {
                TipUtils.show(mContext, "\u8bf7\u81f3\u5c11\u4e0a\u4f20\u4e00\u5f20\u7167\u7247");
            }
        }
    }

    /**
     * Uploads only images that are not already hosted, then saves. Any path containing http counts
     * as already on the server and is skipped. Others are decoded down toward 480x800,
     * JPEG-encoded to Base64 and joined with |, so two local images give A|B once the trailing
     * separator is cut.
     */
    private void uploadPhotos_s() {
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("UserId", App.getUid());
        params.put("Func", "Market-UploadImgs");
        Bitmap bitmap;
        StringBuilder sb = new StringBuilder("");
        int count = 0;
        for (ImageInfo info : photosList) {
            if (!info.getFilePath().contains("http")) {
                bitmap = BitmapUtils.decodeSampledBitmap(info.getFilePath(), 480, 800);
                // Images that fail to decode are dropped without counting, so count tracks only
                // the encoded parts.
                if (bitmap != null) {
                    count++;
                    sb.append(AppUtil.bitmapToJpegBase64(bitmap)).append("|");
                }
            }
        }
        // Removes the trailing | left by the loop.
        if (count > 0 && sb.length() > 0) {
            sb.deleteCharAt(sb.toString().length() - 1);
        }

        RestClient.builder()
                .params(params)
                .body(sb.toString())
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(final String response) {
                        String json = AppUtil.getResultField(response);
                        Logger2.log("UploadImgs", json);
                        Imgs imgs = JSON.parseObject(json, Imgs.class);
                        // On IsOk "1", the full name list is rebuilt. Each hosted path contributes
                        // its file name after the last slash plus a semicolon, then the names
                        // returned by the upload are appended. For example, a hosted .../img/x.jpg
                        // plus a returned y.jpg gives x.jpg;y.jpg.
                        if ("1".equals(imgs.getIsOk())) {

                            StringBuilder allPaths = new StringBuilder("");
                            int haveNetIconCount = 0;
                            for (ImageInfo info : photosList) {
                                if (info.getFilePath().contains("http")) {
                                    haveNetIconCount++;
                                    allPaths.append(info.getFilePath().substring(info.getFilePath().lastIndexOf("/") + 1)).append(";");
                                }
                            }
                            if (!TextUtils.isEmpty(imgs.getImgs())) {
                                allPaths.append(imgs.getImgs());
                            } else {
                                // When the upload returns no names, the dangling semicolon after
                                // the last hosted name is cut instead.
                                if (haveNetIconCount > 0 && allPaths.length() > 0) {
                                    allPaths.deleteCharAt(allPaths.toString().length() - 1);
                                }
                            }
                            String json_all = allPaths.toString();
                            Logger2.log("UploadImgs allPaths", json_all);
                            // The cover is the first name in the list, so x.jpg;y.jpg gives x.jpg,
                            // and a single name is used as is.
                            if (json_all.contains(";")) {
                                GoodsShowPic = json_all.substring(0, json_all.indexOf(";"));
                            } else {
                                GoodsShowPic = json_all;
                            }
                            Logger2.log("UploadImgs GoodsShowPic", GoodsShowPic);
                            GoodsPic = json_all;
                            Logger2.log("UploadImgs GoodsPic", GoodsPic);
                        }
                        // handleCommodity runs whether or not IsOk was "1"; if it was not,
                        // GoodsPic and GoodsShowPic keep their earlier values.
                        handleCommodity(fabu);
                    }
                })
                .error(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        // Upload errors end the chain here, so the dialog opened in uploadPhotos
                        // must be closed in this callback.
                        ProgressDialogUtil.dismiss();
                        ToastUtils.show(context, msg);
                    }
                })
                .failure(new FailureCallback() {
                    @Override
                    public void onFailure() {
                        ProgressDialogUtil.dismiss();
                        ToastUtils.show(context, getResources().getString(R.string.data_error));
                    }
                })
                .build()
                .post();
    }

    /**
     * Posts the whole form with handle as ShowType. Text fields are trimmed except GoodsContent,
     * which is sent as typed; the image names come from the last upload.
     */
    private void handleCommodity(final String handle) {
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("AccountId", App.getUid());
        params.put("GoodsId", GoodsId);
        params.put("GoodsTitle", et_title.getText().toString().trim());
        params.put("GoodsContent", et_detail.getText().toString());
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
                    public void onSuccess(final String response) {
                        // The dialog opened in uploadPhotos is closed first, whatever the result.
                        ProgressDialogUtil.dismiss();
                        String json = AppUtil.getResultField(response);
                        Logger2.log("saveGoodsInfo", "handle" + handle + "  json" + json);
                        SaveGoodsInfo handleCommodity = JSON.parseObject(json, SaveGoodsInfo.class);
                        // On success with fabu "2", the success screen is also opened with the new
                        // image names and GoodsId. On any success, RESULT_OK is returned to the
                        // caller and this screen closes.
                        if ("1".equals(handleCommodity.getIsOk())) {
                            if (TextUtils.equals(fabu, "2")) {
                                Intent intent = new Intent(PostEditAty.this, PostSuccessAty.class);
                                intent.putExtra("", handleCommodity.getNewGoodsPic());
                                intent.putExtra("GoodsId", GoodsId);
                                startActivity(intent);
                            }
                            setResult(RESULT_OK);
                            finish();
                        }
                        // The server message is shown for success and refusal alike.
                        ToastUtils.show(context, handleCommodity.getMsg());
                    }
                })
                .error(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        ProgressDialogUtil.dismiss();
                        ToastUtils.show(context, msg);
                    }
                })
                .failure(new FailureCallback() {
                    @Override
                    public void onFailure() {
                        ProgressDialogUtil.dismiss();
                        ToastUtils.show(context, getResources().getString(R.string.data_error));
                    }
                })
                .build()
                .post();
    }


    /**
     * Opens the category wheel over goodsTypes, which stays empty until getGoodsType returns.
     */
    private void selectSort() {
        initPopupWindow(tv_sort, goodsTypes);
    }

    /**
     * Opens the location wheel over marketFactories, which stays empty until getMarketFactory
     * returns.
     */
    private void selectLocation() {
        initPopupWindow_location(tv_location, marketFactories);
    }

    /**
     * Builds a bottom wheel popup of category names. The wheel starts on the entry whose TypeId
     * equals sortCode, or on the first entry when none matches.
     */
    private void initPopupWindow(final TextView tv, final List<GoodsType> list) {
        View view = LayoutInflater.from(PostEditAty.this).inflate(R.layout.array_wheel_dialog, null, false);
        wheelView = view.findViewById(R.id.stringWheelView);
        List<String> mList = new ArrayList<>();
        int mSelectedPosition = -1;
        for (int i = 0; i < list.size(); i++) {
            mList.add(list.get(i).getTypeName());
            if (list.get(i).getTypeId().equals(sortCode)) {
                mSelectedPosition = i;
            }
        }
        wheelView.setData(mList);
        if (mSelectedPosition != -1) {
            wheelView.setSelectedItemPosition(mSelectedPosition);
        } else {
            wheelView.setSelectedItemPosition(0);
        }
        // Focusable popup; the transparent background lets touches outside it dismiss the window.
        window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setOutsideTouchable(true);
        window.setTouchable(true);
        // Shown at the bottom of the window that contains tv, not anchored to tv itself.
        window.showAtLocation(tv, Gravity.BOTTOM, 0, 0);
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
            }
        });
        view.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The wheel position indexes straight into list, because mList was built from it
                // in the same order. The label text is padded with leading spaces.
                sortCode = list.get(wheelView.getSelectedItemPosition()).getTypeId();
                tv.setText("        " + wheelView.getSelectedItemData());
                window.dismiss();
            }
        });
    }

    /**
     * Rebuilds both photo lists from the picker (233) or the big-picture viewer (1001). Each time,
     * photosList is cleared and the placeholder reinserted at index 0 before the real images are
     * added, so adapter positions stay one ahead of selectedPhotos.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // photos chosen in the picker
                case 233:
                    if (data != null) {
                        // The picker's result replaces selectedPhotos outright. For example,
                        // picking p1 and p2 gives a photosList of [placeholder, p1, p2].
                        List<String> mList = data.getStringArrayListExtra("SELECTED_PHOTOS");
                        selectedPhotos = mList;
                        photosList.clear();
                        ImageInfo photo = new ImageInfo("aaa", "", "", "",
                                MediaStoreUtils.getResourceUri(R.drawable.gray_bg_drawable), 0, 0L, 0L, CAMERA_TYPE, false);
                        photosList.add(photo);
                        if (mList.size() > 0) {
                            rl_add_pic.setVisibility(View.GONE);
                            rv_add_pic.setVisibility(View.VISIBLE);
                            for (String path : mList
                            ) {
                                ImageInfo photoBack = new ImageInfo();
                                photoBack.setFilePath(path);
                                photosList.add(photoBack);
                            }
                        } else {
                            // An empty selection returns the screen to the add-photo area.
                            rl_add_pic.setVisibility(View.VISIBLE);
                            rv_add_pic.setVisibility(View.GONE);
                        }
                        addPicAdapter.notifyDataSetChanged();
                    }
                    break;
            }
        } else {
            // photos left after deleting in the big picture view
            if (requestCode == 1001) {
                // The viewer reports its remaining images with result code 102 rather than
                // RESULT_OK, which is why this case sits in the else branch.
                if (resultCode == 102){
                    if (data != null) {
                        ArrayList<ImageInfo> list = data.getParcelableArrayListExtra("urllist");
                        // selectedPhotos is refilled from the viewer's list in the same order as
                        // the ImageInfo entries added below.
                        selectedPhotos.clear();
                        for (int i = 0; i < list.size(); i++) {
                            String path = list.get(i).getFilePath();
                            selectedPhotos.add(path);
                        }
                        photosList.clear();
                        ImageInfo photo = new ImageInfo("aaa", "", "", "",
                                MediaStoreUtils.getResourceUri(R.drawable.gray_bg_drawable), 0, 0L, 0L, CAMERA_TYPE, false);
                        photosList.add(0, photo);
                        if (list.size() > 0) {
                            for (ImageInfo info : list
                            ) {
                                photosList.add(info);
                            }
                        }
                        addPicAdapter.notifyDataSetChanged();
                    }
                }

            }
        }
    }

    /**
     * Same wheel popup as initPopupWindow, but over factory descriptions. It preselects the entry
     * whose Id equals factoryCode and writes the chosen Id back to factoryCode.
     */
    private void initPopupWindow_location(final TextView tv, final List<MarketFactory> list) {
        View view = LayoutInflater.from(PostEditAty.this).inflate(R.layout.array_wheel_dialog, null, false);
        wheelView = view.findViewById(R.id.stringWheelView);
        List<String> mList = new ArrayList<>();
        int mSelectedPosition = -1;
        for (int i = 0; i < list.size(); i++) {
            mList.add(list.get(i).getCodeDesc1());
            if (list.get(i).getId().equals(factoryCode)) {
                mSelectedPosition = i;
            }
        }
        wheelView.setData(mList);
        if (mSelectedPosition != -1) {
            wheelView.setSelectedItemPosition(mSelectedPosition);
        } else {
            wheelView.setSelectedItemPosition(0);
        }
        window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setOutsideTouchable(true);
        window.setTouchable(true);
        window.showAtLocation(tv, Gravity.BOTTOM, 0, 0);
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
            }
        });
        view.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                factoryCode = list.get(wheelView.getSelectedItemPosition()).getId();
                // The location label is set to the bare description, with no padding.
                tv.setText(String.valueOf(wheelView.getSelectedItemData()));
                window.dismiss();
            }
        });
    }

}
