/*
 * Lets the user pick images for one attachment entry and hands them back to the caller. The grid
 * adapter keeps an ImageInfo with no file path as its last item, serving as the add tile, so
 * getCount() - 1 is the number of real images. Images arrive through an activity result, a
 * broadcast to SelectReceiver, or an ImageList EventBus event. Each of these paths compresses the
 * images, strips the placeholder, appends them and adds a fresh placeholder. On upload the
 * placeholder is removed, and the remaining images are posted as a sticky PicUpItem with the bean
 * and its row position before the screen closes.
 */
package com.zentaria.iportal.aty.onerun;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.PermissionChecker;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zentaria.iportal.adapter.PicActionListener;
import com.zentaria.iportal.adapter.ImageInfoAdapter;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.event.ImageList;
import com.zentaria.iportal.event.PicUpItem;
import com.zentaria.iportal.bean.ImageInfo;
import com.zentaria.iportal.bean.oneRun.PicUpBean;
import com.zentaria.iportal.utils.ImagePickerHelper;
import com.zentaria.iportal.utils.StringUtils;
import com.zentaria.iportal.view.MyGridView;
import com.zentaria.iportalandroidspeed.R;
import com.evvavio.utlis.TipUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PicAddActivity extends AtyBase {

    @BindView(skin.support.R.id.title) TextView title;
    @BindView(R.id.mGrid_img) MyGridView mGridImg;
    @BindView(R.id.btn_up) TextView btn_up;
    private ImagePickerHelper imageUtil;
    /**
     * Filled only when editing an earlier upload, when it is replaced by the list passed back in
     * the intent.
     */
    private ArrayList<ImageInfo> selectPics = new ArrayList<>();
    private ImageInfoAdapter imageAdapter;
    /**
     * Attachment entry from the caller. onCreate reads it without a null check, so the intent must
     * carry it. It is updated and sent back on upload.
     */
    private PicUpBean.ListBean bean;
    /**
     * Row index of this attachment in the caller's list. It is echoed back in PicUpItem so the
     * caller can match the result.
     */
    private int position;
    private String type;
    private SelectReceiver receiver;
    @BindView(R.id.rl_bg_title) RelativeLayout rlBgTitle;
    @BindView(R.id.tv_select_count) TextView tvSelectCount;
    private String name;
    private boolean compress = true;
    private boolean albumPermission = true;
    private int MaxNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pic_add);
        ButterKnife.bind(this);
        // BroadcastReceiver接收类
        receiver = new SelectReceiver();
        // 创建一个IntentFilter对象
        IntentFilter intentFilter = new IntentFilter();
        // 给filter添加action，为我们一会要启动的广播的action
        intentFilter.addAction("MyBroadcastReceiver");
        // 使用我们的filter注册receiver
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // From API 33 the receiver is registered as not exported, so broadcasts from other
            // apps are not delivered to it. Older versions use the plain overload.
            registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, intentFilter);
        }

        imageUtil = new ImagePickerHelper(this);
        position = getIntent().getIntExtra("position", 0);
        bean = (PicUpBean.ListBean) getIntent().getSerializableExtra("bean");
        type = getIntent().getStringExtra("type");
        compress = getIntent().getBooleanExtra("compress", true);
        albumPermission = getIntent().getBooleanExtra("albumPermission", true);
        name = bean.getAttachmentTypeName();
        // Keeps the text after the first dot, so "2.Invoice" becomes "Invoice". With no dot,
        // indexOf returns -1, the start becomes 0 and the whole name is kept.
        name = name.substring(name.indexOf(".") + 1, name.length());
        title.setText(name);
        //设置最多显示10个字后，后面显示...省略号
        title.setMaxEms(10);
        title.setSingleLine();
        title.setEllipsize(TextUtils.TruncateAt.END);
        imageAdapter = new ImageInfoAdapter(PicAddActivity.this, new PicActionListener() {
            @Override
            public void onAddClicked() {
                // The count passed here excludes the placeholder tile.
                imageUtil.showPickerPopup(imageAdapter.getCount() - 1, tvSelectCount, albumPermission);
            }

            @Override
            public void onImageRemoved(int currentPosition) {
                // Recounts after a removal, again leaving out the placeholder.
                tvSelectCount.setText("已选择图片（" + (imageAdapter.getCount() - 1) + "张）");
            }
        });

        // Maximum number of images for this attachment, handed to the picker helper.
        MaxNum = bean.getAttachmentNum();
        mGridImg.setAdapter(imageAdapter);
        imageUtil.setMaxCount(MaxNum);
        tvSelectCount.setText("已选择图片（0张）");
        // When the entry was uploaded before, the earlier selection is restored before the
        // placeholder is appended, so the placeholder still ends up last.
        if (bean.isup()) {//编辑重新传值进来
            selectPics = getIntent().getParcelableArrayListExtra("selectPics");
            imageAdapter.addImages(selectPics);
            tvSelectCount.setText("已选择图片（" + selectPics.size() + "张）");
        }
        // Placeholder with no file path. It must be the last item for the count arithmetic and the
        // upload step to be right.
        ImageInfo imageInfo = new ImageInfo();
        imageAdapter.addImage(imageInfo);
    }

    @OnClick({R.id.btn_back, R.id.btn_up})
    public void onViewClicked(View view) {
        switch (view.getId()) {
        case R.id.btn_back:
            finish();
            break;
        case R.id.btn_up://上传
            List<ImageInfo> listImg = imageAdapter.getImages();
            // A size of 1 means only the placeholder is present.
            if (listImg.size() == 1) {
                TipUtils.show(mContext, "请添加图片！");
                return;
            }
            // Drops the trailing placeholder so only real images are sent.
            listImg.remove(listImg.size() - 1);
            bean.setIsup(true);
            bean.setSelectCount(listImg.size());
            PicUpItem picUpItem = new PicUpItem();
            picUpItem.setBean(bean);
            picUpItem.setIndex(position);
            picUpItem.setImages(listImg);
            // Posted sticky so that a subscriber registering after this screen has finished still
            // receives it.
            EventBus.getDefault().postSticky(picUpItem);
            finish();
            break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored.
        if (resultCode != RESULT_OK) return;

        switch (requestCode) {
        case 489:
            // Add the last image!
            ImageInfo tempImageInfo = imageUtil.getLastImageInfo();

            if (tempImageInfo != null) {
                // The stored path is swapped for the compressed file's path before the image is
                // shown.
                tempImageInfo.setFilePath(imageUtil.compressImage(tempImageInfo.getFilePath(), tempImageInfo.getFileName()).getFilePath());
                // Iterates over a copy so that removeImage can change the adapter's list during
                // the loop. Every entry with an empty path is removed, which takes out the
                // placeholder.
                for (ImageInfo imageInfoxx : new ArrayList<>(imageAdapter.getImages())) {
                    if (StringUtils.isEmpty(imageInfoxx.getFilePath())) {
                        imageAdapter.removeImage(imageInfoxx);
                    }
                }
                // The new image goes in first and a new placeholder after it, restoring the
                // placeholder-last order.
                imageAdapter.addImage(tempImageInfo);
                ImageInfo imageInfo = new ImageInfo();
                imageAdapter.addImage(imageInfo);
                tvSelectCount.setText("已选择图片（" + (imageAdapter.getCount() - 1) + "张）");
            }
            break;
        default:
            break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == ImagePickerHelper.PERMISSION_REQUEST_CAMERA) {
            // The camera opens only when the first result is granted. An empty results array,
            // which Android returns when the request is interrupted, counts as a denial.
            if (grantResults.length > 0 && grantResults[0] == PermissionChecker.PERMISSION_GRANTED) {
                imageUtil.openCamera();
            } else {
                Toast.makeText(this, "相机权限被拒绝", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == ImagePickerHelper.PERMISSION_REQUEST_STORAGE) {
            if (grantResults.length > 0 && grantResults[0] == PermissionChecker.PERMISSION_GRANTED) {
                imageUtil.openLocalGallery();
            } else {
                Toast.makeText(this, "图库权限被拒绝", Toast.LENGTH_SHORT).show();
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        imageUtil = null;
        EventBus.getDefault().unregister(this);
        // Unregisters the receiver that onCreate registered.
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    /**
     * 拍照，相册上传接收广播数据
     */
    private class SelectReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reads the selection from the broadcast extra. A missing or empty list leaves the
            // grid unchanged.
            ArrayList<ImageInfo> selectItems = (ArrayList<ImageInfo>) intent.getSerializableExtra("selectItems");
            if (selectItems != null && selectItems.size() > 0) {
                for (ImageInfo imageInfo : selectItems) {
                    /*压缩图片，把文件地址改为压缩后的文件path*/
                    imageInfo.setFilePath(imageUtil.compressImage(imageInfo.getFilePath(), imageInfo.getFileName()).getFilePath());
                }

                // The same placeholder strip, append and re-add sequence as the activity-result
                // path, with the whole batch appended at once.
                for (ImageInfo imageInfoxx : new ArrayList<>(imageAdapter.getImages())) {
                    if (StringUtils.isEmpty(imageInfoxx.getFilePath())) {
                        imageAdapter.removeImage(imageInfoxx);
                    }
                }
                imageAdapter.addImages(selectItems);
                ImageInfo imageInfo = new ImageInfo();
                imageAdapter.addImage(imageInfo);
                tvSelectCount.setText("已选择图片（" + (imageAdapter.getCount() - 1) + "张）");
            }
        }
    }

    /**
     * 接收相机或者本地相册的返回信息
     */
    @Subscribe
    public void getPicMessage(ImageList links) {
        // A null event is ignored. Otherwise the event's images are copied into a new list and go
        // through the same compress, strip, append and re-add steps as SelectReceiver.
        if (links != null) {
            ArrayList<ImageInfo> selectItems = new ArrayList<>();
            selectItems.addAll(links.images);
            if (selectItems != null && selectItems.size() > 0) {
                for (ImageInfo imageInfo : selectItems) {
                    /*压缩图片，把文件地址改为压缩后的文件path*/
                    imageInfo.setFilePath(imageUtil.compressImage(imageInfo.getFilePath(), imageInfo.getFileName()).getFilePath());
                }
                for (ImageInfo imageInfo : new ArrayList<>(imageAdapter.getImages())) {
                    if (StringUtils.isEmpty(imageInfo.getFilePath())) {
                        imageAdapter.removeImage(imageInfo);
                    }
                }
                // Appended as one batch before the new placeholder, so the label below counts all
                // of them.
                imageAdapter.addImages(selectItems);
                ImageInfo imageInfo = new ImageInfo();
                imageAdapter.addImage(imageInfo);
                tvSelectCount.setText("已选择图片（" + (imageAdapter.getCount() - 1) + "张）");
            }
        }
    }
}
