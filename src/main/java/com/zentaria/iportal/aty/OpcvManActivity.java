/*
 * Collects photos for one attachment entry of a HospitalPicUpBean, up to the entry's attachment
 * count, and returns them to the caller as a sticky EventBus event. Photos arrive three ways: a
 * camera result under request code 489, an ImageList EventBus event, or a local
 * "MyBroadcastReceiver" broadcast. Each path compresses the image and stamps a watermark carrying
 * the user id, drops any image whose watermark file is null, and appends the rest to the adapter.
 * The adapter always ends with an empty ImageInfo that acts as the add tile, so every count shown
 * is the adapter count minus one.
 */
package com.zentaria.iportal.aty;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zentaria.iportal.adapter.ImageInfoAdapter;
import com.zentaria.iportal.adapter.PicActionListener;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.bean.HospitalPicUpBean;
import com.zentaria.iportal.bean.ImageInfo;
import com.zentaria.iportal.event.HospitalPicUpItem;
import com.zentaria.iportal.event.ImageList;
import com.zentaria.iportal.utils.ImagePickerHelper;
import com.zentaria.iportal.utils.StringUtils;
import com.zentaria.iportal.utils.WatermarkUtil;
import com.zentaria.iportal.view.MyGridView;
import com.zentaria.iportalandroidspeed.R;
import com.evvavio.utlis.TipUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class OpcvManActivity extends AppCompatActivity {

    @BindView(skin.support.R.id.title)
    TextView title;
    @BindView(R.id.mGrid_img)
    MyGridView mGridImg;
    @BindView(R.id.btn_up)
    TextView btn_up;
    /**
     * Index of this entry in the caller's list; it travels back in the event so the caller knows
     * which item to update.
     */
    private int position;
    private HospitalPicUpBean.ListBean bean;
    /**
     * Upper limit on pictures for this entry, handed to the picker as its maximum count.
     */
    private int attachmentNum;
    private ImageInfoAdapter adapter;
    private ImagePickerHelper photoPicker;
    private SelectItemsReceiver receiver;
    private String type;
    private String attachmentType;
    private ArrayList<ImageInfo> selectedPics = new ArrayList<>();
    private boolean albumPermission=true;//是否有相册权限
    @BindView(R.id.rl_bg_title)
    RelativeLayout rlBgTitle;
    @BindView(R.id.tv_select_count)
    TextView tvSelectCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_pic);
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy; on API 33 and later it is flagged not
        // exported, so only broadcasts from inside this app reach it.
        receiver = new SelectItemsReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("MyBroadcastReceiver"); //只有持有相同的action的接受者才能接收此广播
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
        // The picker must exist before any photos can arrive, because all three photo paths
        // compress through it.
        photoPicker = new ImagePickerHelper(this);
        EventBus.getDefault().register(this);
        position = getIntent().getIntExtra("position", 0);
        bean = (HospitalPicUpBean.ListBean) getIntent().getSerializableExtra("bean");
        type = getIntent().getStringExtra("type");
        albumPermission=getIntent().getBooleanExtra("albumPermission", true);
        // The title keeps the part after the first '.': "12.Invoice" becomes "Invoice", and a type
        // with no dot (indexOf gives -1) is shown whole. The same text is kept in attachmentType.
        title.setText(attachmentType = bean.getAttachmentType().substring(bean.getAttachmentType().indexOf(".") + 1, bean.getAttachmentType().length()));
        title.setMaxEms(10);
        title.setSingleLine();
        title.setEllipsize(TextUtils.TruncateAt.END);
        adapter = new ImageInfoAdapter(OpcvManActivity.this, new PicActionListener() {
            @Override
            public void onAddClicked() {
                // Passes the number of real images, excluding the trailing add tile.
                photoPicker.showPickerPopup(adapter.getCount() - 1, tvSelectCount,albumPermission);
            }

            @Override
            public void onImageRemoved(int position) {
                tvSelectCount.setText("已选择图片（" + (adapter.getCount() - 1) + "张）");
            }
        });
        attachmentNum = bean.getAttachmentNum();
        photoPicker.setMaxCount(attachmentNum);
        mGridImg.setAdapter(adapter);
        tvSelectCount.setText("已选择图片（0张）");
        // An entry that was already submitted reopens with its earlier pictures from the
        // "selectPics" extra, ahead of the add tile.
        if (bean.isup()) {
            selectedPics = getIntent().getParcelableArrayListExtra("selectPics");
            adapter.addImages(selectedPics);
            tvSelectCount.setText("已选择图片（" + selectedPics.size() + "张）");
        }
        ImageInfo imageInfo = new ImageInfo();
        // 最后一个一直显示
        adapter.addImage(imageInfo);
    }

    @OnClick({R.id.btn_back, R.id.btn_up})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_up:
                List<ImageInfo> list = adapter.getImages();
                if (list.size() == 1) {//最后一个是添加图片
                    TipUtils.show(App.getInstance(),"请添加图片！");
                } else {
                    // Drops the trailing add tile so that only real images go into the event and
                    // the selected count.
                    list.remove(list.size() - 1);
                    bean.setIsup(true);
                    bean.setSelectCount(list.size());
                    HospitalPicUpItem item = new HospitalPicUpItem();
                    item.setBean(bean);
                    item.setIndex(position);
                    item.setImages(list);
                    // Posted sticky, so a subscriber that registers after this activity finishes
                    // still receives the last item.
                    EventBus.getDefault().postSticky(item);
                    finish();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 489) {//拍照
            ImageInfo image = photoPicker.getLastImageInfo();

            if (image != null) {
                //压缩图片
                ImageInfo compressImage = photoPicker.compressImage(image.getFilePath(), image.getFileName());

                File newBm = WatermarkUtil.watermarkToFile(this,
                        BitmapFactory.decodeFile(compressImage.getFilePath()), App.getInstance().getUserId());
                // If no watermarked file is produced, the photo is ignored and the adapter is left
                // as it was.
                if (newBm == null) {
                    return;
                }
                // The ImageInfo keeps its original name but now points to the watermarked file.
                image.setFilePath(newBm.getAbsolutePath());

                List<ImageInfo> images = adapter.getImages();
                // Iterates over a copy so that removing the empty add tile from the adapter cannot
                // disturb the loop.
                for (ImageInfo ima : new ArrayList<>(images)) {
                    if (StringUtils.isEmpty(ima.getFilePath())) {
                        adapter.removeImage(ima);
                    }
                }
                // The photo is appended and then a fresh add tile follows it; for example, two
                // photos and a tile become three photos and a tile, and the label shows 3.
                adapter.addImage(image);
                image = new ImageInfo();
                adapter.addImage(image);
                tvSelectCount.setText("已选择图片（" + (adapter.getCount() - 1) + "张）");
            }
        }
    }

    // 相机和图库权限申请的结果
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // A granted permission opens the camera or gallery at once, so the user need not tap add
        // again; a denial only shows a toast.
        if (requestCode == ImagePickerHelper.PERMISSION_REQUEST_CAMERA) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                photoPicker.openCamera();
            } else {
                Toast.makeText(this, "相机权限被拒绝", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == ImagePickerHelper.PERMISSION_REQUEST_STORAGE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                photoPicker.openLocalGallery();
            } else {
                Toast.makeText(this, "图库权限被拒绝", Toast.LENGTH_SHORT).show();
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        // Unregistering from both EventBus and the broadcast stops further images from reaching
        // this activity after it is torn down.
        photoPicker = null;
        EventBus.getDefault().unregister(this);
        unregisterReceiver(receiver);
        // 注销广播
        super.onDestroy();
    }

    // 通过事件总线接收图片
    @Subscribe
    public void onImagesEvent(ImageList images) {
        // Same pipeline as the camera path but for a batch: each image is compressed and
        // watermarked, failures are removed from arrayImages, and the survivors are added before
        // one new add tile.
        if (images != null) {
            ArrayList<ImageInfo> arrayImages = new ArrayList<>();
            arrayImages.addAll(images.images);
            if (arrayImages != null && arrayImages.size() > 0) {
                // The loop walks a copy because failed images are removed from arrayImages inside
                // it.
                for (ImageInfo imageInfo : new ArrayList<>(arrayImages)) {

                    //压缩图片
                    ImageInfo compressImage = photoPicker.compressImage(imageInfo.getFilePath(), imageInfo.getFileName());
                    File newBm = WatermarkUtil.watermarkToFile(App.getInstance(),
                            BitmapFactory.decodeFile(compressImage.getFilePath()),
                            App.getInstance().getUserId());
                    if (newBm == null) {
                        arrayImages.remove(imageInfo);
                        continue;
                    }
                    imageInfo.setFilePath(newBm.getAbsolutePath());
                }

                List<ImageInfo> images2 = adapter.getImages();
                for (ImageInfo ima : images2) {
                    if (StringUtils.isEmpty(ima.getFilePath())) {
                        adapter.removeImage(ima);
                    }
                }
                adapter.addImages(arrayImages);
                ImageInfo imageInfo = new ImageInfo();
                adapter.addImage(imageInfo);
                tvSelectCount.setText("已选择图片（" + (adapter.getCount() - 1) + "张）");
            }
        }
    }

    /**
     * Receives a Serializable ArrayList under "selectItems" and runs it through the same compress,
     * watermark and append steps as onImagesEvent.
     */
    private class SelectItemsReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            ArrayList<ImageInfo> arrayImages = (ArrayList<ImageInfo>) intent.getSerializableExtra("selectItems");
            if (arrayImages != null && arrayImages.size() > 0) {
                for (ImageInfo imageInfo : new ArrayList<>(arrayImages)) {

                    //压缩图片
                    ImageInfo compressImage = photoPicker.compressImage(imageInfo.getFilePath(), imageInfo.getFileName());

                    File newBm = WatermarkUtil.watermarkToFile(App.getInstance(),
                            BitmapFactory.decodeFile(compressImage.getFilePath()),
                            App.getInstance().getUserId());
                    if (newBm == null) {
                        arrayImages.remove(imageInfo);
                        continue;
                    }
                    imageInfo.setFilePath(newBm.getAbsolutePath());

                }

                List<ImageInfo> images2 = adapter.getImages();
                for (ImageInfo ima : images2) {
                    if (StringUtils.isEmpty(ima.getFilePath())) {
                        adapter.removeImage(ima);
                    }
                }

                adapter.addImages(arrayImages);
                ImageInfo imageInfo = new ImageInfo();
                adapter.addImage(imageInfo);
                tvSelectCount.setText("已选择图片（" + (adapter.getCount() - 1) + "张）");
            }
        }
    }
}
