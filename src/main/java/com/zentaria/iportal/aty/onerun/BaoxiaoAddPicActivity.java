/*
 * Lets the user gather a batch of images for one attachment type and shows them in a grid. Images
 * arrive from the camera result, a card-camera callback, an EventBus message or a local broadcast.
 * The grid adapter keeps one empty ImageInfo at the end as the add tile. Each adding path
 * therefore strips entries with an empty file path, appends the new ones, re-appends a fresh
 * placeholder and sets the count label to the adapter size minus one. Pressing upload drops the
 * placeholder and posts the rest, with the bean and its position, as a HospitalPicUpItem on
 * EventBus before finishing.
 */
package com.zentaria.iportal.aty.onerun;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zentaria.iportal.adapter.ImageInfoAdapter;
import com.zentaria.iportal.adapter.PicActionListener;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.aty.certificate.CardCameraActivity;
import com.zentaria.iportal.bean.HospitalPicUpBean;
import com.zentaria.iportal.bean.ImageInfo;
import com.zentaria.iportal.event.HospitalPicUpItem;
import com.zentaria.iportal.event.ImageList;
import com.zentaria.iportal.utils.MediaStoreUtils;
import com.zentaria.iportal.utils.PhotoPicker;
import com.zentaria.iportal.utils.StringUtils;
import com.zentaria.iportal.view.MyGridView;
import com.zentaria.iportalandroidspeed.R;
import com.evvavio.utlis.TipUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 批量上传图片的界面
 */
public class BaoxiaoAddPicActivity extends AtyBase {

    @BindView(skin.support.R.id.title)
    TextView title;
    /**
     * Picker built from the bean's typeA and reId; it shows the source popup, parses and
     * compresses image files, and is set to null in onDestroy.
     */
    private PhotoPicker imageUtil;
    @BindView(R.id.mGrid_img)
    MyGridView mGridImg;
    @BindView(R.id.btn_up)
    TextView btn_up;
    private ImageInfoAdapter imageAdapter;
    /**
     * Filled from the intent only when the bean is already marked as uploaded; the extra replaces
     * this list rather than merging with it.
     */
    private ArrayList<ImageInfo> selectPics = new ArrayList<>();
    private boolean compress = true;
    private boolean albumPermission = true;
    private String name;
    private BaoxiaoAddPicActivity.SelectItemsReceiver receiver;
    /**
     * Index of the bean in the caller's list, defaulting to 0; it is sent back in the posted
     * HospitalPicUpItem.
     */
    private int position;
    /**
     * Image limit taken from the bean's attachment count and handed to the picker.
     */
    private int MaxNum;
    private HospitalPicUpBean.ListBean bean;
    /**
     * Holds "path;filename" for the last card-camera capture, the form passed to parseImageInfo.
     */
    private String cameraImageFilePath;
    @BindView(R.id.rl_bg_title)
    RelativeLayout rlBgTitle;
    @BindView(R.id.tv_select_count)
    TextView tvSelectCount;
    private String reId;
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baoxiao_add_pic);
        ButterKnife.bind(this);
        receiver = new SelectItemsReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("MyBroadcastReceiver");
        // From Android 13 on, the receiver is registered as not exported, so only broadcasts from
        // this app reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
        reId = getIntent().getStringExtra("reId");
        position = getIntent().getIntExtra("position", 0);
        // The bean extra must be present; its fields drive the title, the picker type and the
        // image limit.
        bean = (HospitalPicUpBean.ListBean) getIntent().getSerializableExtra("bean");
        type = getIntent().getStringExtra("type");
        compress = getIntent().getBooleanExtra("compress", true);
        albumPermission = getIntent().getBooleanExtra("albumPermission", true);
        name = bean.getAttachmentType();
        // Keeps the text after the first dot. With no dot, indexOf gives -1, so the start is 0 and
        // the whole name is kept; for "A.B.C" the title becomes "B.C".
        name = name.substring(name.indexOf(".") + 1, name.length());
        title.setText(name);
        title.setMaxEms(10);
        title.setSingleLine();
        title.setEllipsize(TextUtils.TruncateAt.END);
        imageUtil = new PhotoPicker(this, bean.getTypeA(), reId);
        // The adapter reports add-tile taps and removals here; both use getCount() - 1 because the
        // last item is the placeholder.
        imageAdapter = new ImageInfoAdapter(this, new PicActionListener() {
            @Override
            public void onAddClicked() {
                imageUtil.showPopup(imageAdapter.getCount() - 1, tvSelectCount, albumPermission);
            }

            @Override
            public void onImageRemoved(int position) {
                tvSelectCount.setText("已选择图片（" + (imageAdapter.getCount() - 1) + "张）");
            }
        });
        MaxNum = bean.getAttachmentNum();
        mGridImg.setAdapter(imageAdapter);
        imageUtil.setMaxCount(MaxNum);
        tvSelectCount.setText("已选择图片（0张）");
        // When the bean was uploaded before, its earlier selection is shown again; the placeholder
        // is appended after it below.
        if (bean.isup()) {
            selectPics = getIntent().getParcelableArrayListExtra("selectPics");
            imageAdapter.addImages(selectPics);
            tvSelectCount.setText("已选择图片（" + selectPics.size() + "张）");
        }
        ImageInfo imageInfo = new ImageInfo();
        imageAdapter.addImage(imageInfo);
        // Registers a static callback on CardCameraActivity; onDestroy sets it back to null so the
        // callback stops pointing at this activity.
        CardCameraActivity.setResultCallback(new CardCameraActivity.ResultCallback() {
            @Override
            public void onResult(Bitmap bitmap) {
                Date date = new Date();// 获取当前时间
                //输出：使用SimpleDateFormat将Date转换为String
                SimpleDateFormat sdf5 = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
                // The file name is the current local time formatted to the second.
                String filename = sdf5.format(date) + ".png";
                String imgPath = MediaStoreUtils.getImageDirectory(mContext, "") + "/" + filename;
                cameraImageFilePath = imgPath + ";" + filename;
                File jpegFile = new File(imgPath);
                FileOutputStream fileOutputStream = null;
                try {
                    fileOutputStream = new FileOutputStream(jpegFile);
                    // Quality 100 writes the JPEG at its highest setting.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                    fileOutputStream.flush();
                    fileOutputStream.close();
                    Log.d("Save Bitmap", "The picture is save to your phone!");
                } catch (IOException e) {
                    e.printStackTrace();
                    // On a write failure nothing is added to the grid; the finally block still
                    // closes the stream.
                    return;
                } finally {
                    if (fileOutputStream != null) {
                        try {
                            fileOutputStream.close();
                        } catch (IOException ignored) {
                        }
                    }
                }
                // The saved file is parsed back into an ImageInfo whose path is then swapped for
                // that of its compressed copy.
                ImageInfo imageInfos = imageUtil.parseImageInfo(cameraImageFilePath);
                imageInfos.setFilePath(imageUtil.compressImage(imageInfos.getFilePath(),
                        imageInfos.getFileName()).getFilePath());
                if (imageInfos != null) {
                    List<ImageInfo> images = imageAdapter.getImages();
                    // Iterating over a copy lets removeImage change the adapter's list without
                    // breaking the loop.
                    for (ImageInfo info : new ArrayList<>(images)) {
                        if ((StringUtils.isEmpty(info.getFilePath()))) {
                            imageAdapter.removeImage(info);
                        }
                    }
                    // The real image goes in before the new placeholder so the add tile stays
                    // last.
                    imageAdapter.addImage(imageInfos);
                    ImageInfo infos = new ImageInfo();
                    imageAdapter.addImage(infos);
                    tvSelectCount.setText("已选择图片（" + (imageAdapter.getCount() - 1) + "张）");
                }
            }
        });
    }

    @OnClick({R.id.btn_back, R.id.btn_up})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_up:
                List<ImageInfo> list = imageAdapter.getImages();
                // A size of one means only the placeholder is present.
                if (list.size() == 1) {
                    TipUtils.show(mContext, "请添加图片！");
                } else {
                    // Drops the trailing placeholder: three images plus the tile give size 4, so
                    // selectCount becomes 3.
                    list.remove(list.size() - 1);
                    bean.setIsup(true);
                    bean.setSelectCount(list.size());
                    HospitalPicUpItem hospitalPicUpItem = new HospitalPicUpItem();
                    hospitalPicUpItem.setBean(bean);
                    hospitalPicUpItem.setIndex(position);
                    hospitalPicUpItem.setImages(list);
                    // Delivered to any subscriber of HospitalPicUpItem; index carries the position
                    // received at start.
                    EventBus.getDefault().post(hospitalPicUpItem);
                    finish();
                }
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 489: request code of the camera capture
        if (resultCode == RESULT_OK && requestCode == 489) {

            // The picker holds the info for the photo it asked the camera to take.
            ImageInfo imageInfo = imageUtil.getImageInfo();
            imageInfo.setFilePath(imageUtil.compressImage(imageInfo.getFilePath(), imageInfo.getFileName()).getFilePath());
            if (imageInfo != null) {
                List<ImageInfo> images = imageAdapter.getImages();
                for (ImageInfo info : new ArrayList<>(images)) {
                    if ((StringUtils.isEmpty(info.getFilePath()))) {
                        imageAdapter.removeImage(info);
                    }
                }
                imageAdapter.addImage(imageInfo);
                ImageInfo info = new ImageInfo();
                imageAdapter.addImage(info);
                tvSelectCount.setText("已选择图片（" + (imageAdapter.getCount() - 1) + "张）");
            }
        }

    }


    @Override
    protected void onDestroy() {
        imageUtil = null;
        // Clearing the static callback stops CardCameraActivity from calling into this activity
        // after it is destroyed.
        CardCameraActivity.setResultCallback(null);

        EventBus.getDefault().unregister(this);
        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(receiver);
        super.onDestroy();

    }

    /**
     * Handles image lists posted on EventBus; each image is compressed before it joins the grid,
     * and an empty list leaves the grid unchanged.
     */
    @Subscribe
    public void getPicMessage(ImageList imageList) {
        if (imageList != null) {
            List<ImageInfo> images = new ArrayList<ImageInfo>();
            images.addAll(imageList.images);
            if (images != null && images.size() > 0) {
                for (ImageInfo imageInfo : images) {
                    imageInfo.setFilePath(imageUtil.compressImage(imageInfo.getFilePath(), imageInfo.getFileName()).getFilePath());
                }
                List<ImageInfo> listAll = imageAdapter.getImages();
                for (ImageInfo info : new ArrayList<>(listAll)) {
                    if (StringUtils.isEmpty(info.getFilePath())) {
                        imageAdapter.removeImage(info);
                    }
                }
                imageAdapter.addImages(images);
                ImageInfo imageInfo = new ImageInfo();
                imageAdapter.addImage(imageInfo);
                tvSelectCount.setText("已选择图片（" + (imageAdapter.getCount() - 1) + "张）");
            }
        }
    }

    /**
     * Receives the "MyBroadcastReceiver" action carrying a serializable list under "selectItems"
     * and merges it into the grid the same way getPicMessage does.
     */
    private class SelectItemsReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            ArrayList<ImageInfo> chooseImages = (ArrayList<ImageInfo>) intent.getSerializableExtra("selectItems");
            if (chooseImages != null && chooseImages.size() > 0) {
                for (ImageInfo imageInfo : chooseImages) {
                    imageInfo.setFilePath(imageUtil.compressImage(imageInfo.getFilePath(), imageInfo.getFileName()).getFilePath());
                }
                List<ImageInfo> listAll = imageAdapter.getImages();
                for (ImageInfo info : new ArrayList<>(listAll)) {
                    if (StringUtils.isEmpty(info.getFilePath())) {
                        imageAdapter.removeImage(info);
                    }
                }
                imageAdapter.addImages(chooseImages);
                ImageInfo imageInfo = new ImageInfo();
                imageAdapter.addImage(imageInfo);
                tvSelectCount.setText("已选择图片（" + (imageAdapter.getCount() - 1) + "张）");
            }
        }
    }
}
