/*
 * Lets the user pick images for one attachment slot of a HospitalPicUpBean passed in the starting
 * Intent, and hands the result back through a sticky EventBus event. The grid adapter is kept
 * ending with one empty ImageInfo that acts as the add cell, so every displayed count is
 * getCount() minus one. New images arrive by three paths: the camera result in onActivityResult, a
 * broadcast caught by ImageReceiver, and an ImageList event. Each path compresses the files, drops
 * the empty placeholder, appends the images and re-appends a fresh placeholder. Pressing upload
 * strips the placeholder and posts the list together with the caller's index.
 */
package com.zentaria.iportal.aty;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import android.os.Build;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zentaria.iportal.adapter.ImageInfoAdapter;
import com.zentaria.iportal.adapter.PicActionListener;
import com.zentaria.iportal.bean.HospitalPicUpBean;
import com.zentaria.iportal.bean.ImageInfo;
import com.zentaria.iportal.event.HospitalPicUpItem;
import com.zentaria.iportal.event.ImageList;
import com.zentaria.iportal.utils.ImagePickerHelper;
import com.zentaria.iportal.utils.StringUtils;
import com.zentaria.iportal.view.MyGridView;
import com.zentaria.iportalandroidspeed.R;
import com.evvavio.utlis.TipUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 添加附件图片的界面
 */
public class AddPicActivity extends AtyBase {

    /**
     * Bound through the skin support library's R id, unlike the other views, which use the app's
     * own R.
     */
    @BindView(skin.support.R.id.title)
    TextView title;
    @BindView(R.id.mGrid_img)
    MyGridView mGridImg;
    @BindView(R.id.btn_up)
    TextView btn_up;
    @BindView(R.id.rl_bg_title)
    RelativeLayout rlBgTitle;
    @BindView(R.id.tv_select_count)
    TextView tvSelectCount;

    /**
     * Grid data whose last entry is an empty ImageInfo placeholder; the upload check and every
     * count label rely on that entry being last.
     */
    private ImageInfoAdapter imageAdapter;
    private ImagePickerHelper imageUtil;
    /**
     * Maximum number of images for this attachment, copied from bean.getAttachmentNum() and handed
     * to the picker helper.
     */
    private int MaxNum;
    private HospitalPicUpBean.ListBean bean;
    /**
     * Index sent back in HospitalPicUpItem so the receiver of the sticky event knows which
     * attachment row to update.
     */
    private int position;
    private String type;
    /**
     * Replaced wholesale by the Intent extra when the bean is already marked as uploaded, so the
     * initializer value remains only when isup() is false.
     */
    private ArrayList<ImageInfo> selectPics = new ArrayList<>();
    private boolean compress = true;
    private boolean albumPermission = true;
    private String name;
    /**
     * Registered in onCreate and unregistered in onDestroy; it receives image selections broadcast
     * under the action "MyBroadcastReceiver".
     */
    private ImageReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_pic);
        ButterKnife.bind(this);
        receiver = new ImageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("MyBroadcastReceiver");
        // From Android O onward the receiver is registered as not exported, so broadcasts from
        // other apps do not reach it; the older overload takes no flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
        imageUtil = new ImagePickerHelper(this);
        position = getIntent().getIntExtra("position", 0);
        bean = (HospitalPicUpBean.ListBean) getIntent().getSerializableExtra("bean");
        type = getIntent().getStringExtra("type");
        compress = getIntent().getBooleanExtra("compress", true);
        albumPermission = getIntent().getBooleanExtra("albumPermission", true);
        // The title is the attachment type text after its first dot. With no dot, indexOf gives -1
        // and the start becomes 0, so the whole string is kept; for example "2.Discharge summary"
        // becomes "Discharge summary".
        name = bean.getAttachmentType();
        name = name.substring(name.indexOf(".") + 1, name.length());
        title.setText(name);
        title.setMaxEms(10);
        title.setSingleLine();
        title.setEllipsize(TextUtils.TruncateAt.END);
        imageAdapter = new ImageInfoAdapter(this, new PicActionListener() {
            @Override
            public void onAddClicked() {
                // Passes the number of real images, which excludes the placeholder, together with
                // the label to update and the album flag from the Intent.
                imageUtil.showPickerPopup(imageAdapter.getCount() - 1, tvSelectCount, albumPermission);
            }

            @Override
            public void onImageRemoved(int index) {
                // Recomputes the label from the adapter after a removal, again subtracting the
                // placeholder.
                tvSelectCount.setText("已选择图片（" + (imageAdapter.getCount() - 1) + "张）");
            }
        });
        MaxNum = bean.getAttachmentNum();
        mGridImg.setAdapter(imageAdapter);
        imageUtil.setMaxCount(MaxNum);
        tvSelectCount.setText("已选择图片（0张）");
        // When this attachment was uploaded before, the earlier selection comes back in the
        // selectPics extra and is shown ahead of the placeholder.
        if (bean.isup()) {
            selectPics = getIntent().getParcelableArrayListExtra("selectPics");
            imageAdapter.addImages(selectPics);
            tvSelectCount.setText("已选择图片（" + selectPics.size() + "张）");
        }
        // The placeholder must be added last: it becomes the add cell and is the entry that upload
        // removes.
        ImageInfo info = new ImageInfo();
        imageAdapter.addImage(info);
    }

    @OnClick({R.id.btn_back, R.id.btn_up})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_up:
                List<ImageInfo> list = imageAdapter.getImages();
                // A single entry means only the placeholder is present, so there is nothing to
                // upload.
                if (list.size() == 1) {
                    TipUtils.showTip(mContext, "请添加图片！");
                } else {
                    // Drops the trailing placeholder so that only real images are counted and
                    // sent.
                    list.remove(list.size() - 1);
                    bean.setIsup(true);
                    bean.setSelectCount(list.size());
                    HospitalPicUpItem item = new HospitalPicUpItem();
                    item.setBean(bean);
                    item.setIndex(position);
                    item.setImages(list);
                    // Posted sticky so that a subscriber which registers after this Activity
                    // finishes still receives the latest item.
                    EventBus.getDefault().postSticky(item);
                    finish();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and other request codes are ignored.
        if (resultCode == RESULT_OK && requestCode == 489) {
            ImageInfo info = imageUtil.getLastImageInfo();
            if (info != null) {
                // Replaces the captured file path with the path of the compressed copy before the
                // image is shown.
                info.setFilePath(imageUtil.compressImage(info.getFilePath(), info.getFileName()).getFilePath());
                List<ImageInfo> tempList = imageAdapter.getImages();
                // Iterates over a copy because removeImage changes the adapter's list. Removing
                // every entry with an empty path clears the placeholder, so the new image lands
                // before a fresh one.
                for (ImageInfo i : new ArrayList<>(tempList)) {
                    if (StringUtils.isEmpty(i.getFilePath()))
                        imageAdapter.removeImage(i);
                }
                // Adds the photo and then a new placeholder so the add cell stays last. The label
                // subtracts that placeholder; for example, 3 entries show 2 images.
                imageAdapter.addImage(info);
                info = new ImageInfo();
                imageAdapter.addImage(info);
                tvSelectCount.setText("已选择图片（" + (imageAdapter.getCount() - 1) + "张）");
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull final String[] permissions,
                                           @NonNull final int[] grantResults) {
        if (requestCode == ImagePickerHelper.PERMISSION_REQUEST_CAMERA) {
            // An empty grantResults array, as when the request is interrupted, is treated as a
            // denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                imageUtil.openCamera();
            } else {
                Toast.makeText(this, "相机权限被拒绝", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == ImagePickerHelper.PERMISSION_REQUEST_STORAGE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                imageUtil.openLocalGallery();
            } else {
                Toast.makeText(this, "图库权限被拒绝", Toast.LENGTH_SHORT).show();
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Merges broadcast selections the same way as the camera path: compress each file, remove
     * empty placeholders, append the images, re-add the placeholder and refresh the count. A
     * missing or empty selectItems list leaves the grid untouched.
     */
    private class ImageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            ArrayList<ImageInfo> list = (ArrayList<ImageInfo>) intent.getSerializableExtra("selectItems");
            if (list != null && list.size() > 0) {
                for (ImageInfo i : list) {
                    i.setFilePath(imageUtil.compressImage(i.getFilePath(), i.getFileName()).getFilePath());
                }
                List<ImageInfo> tempList = imageAdapter.getImages();
                for (ImageInfo i : new ArrayList<>(tempList)) {
                    if (StringUtils.isEmpty(i.getFilePath()))
                        imageAdapter.removeImage(i);
                }
                imageAdapter.addImages(list);
                ImageInfo info = new ImageInfo();
                imageAdapter.addImage(info);
                tvSelectCount.setText("已选择图片（" + (imageAdapter.getCount() - 1) + "张）");
            }
        }
    }

    @Override
    protected void onDestroy() {
        imageUtil = null;
        EventBus.getDefault().unregister(this);
        // Pairs with the registration in onCreate; a receiver still registered when the Activity
        // is destroyed is reported as leaked.
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    /**
     * EventBus subscriber for ImageList events. It copies the event's images into a new list, then
     * applies the same compress-and-merge steps as the other two paths.
     */
    @Subscribe
    public void getPicMessage(ImageList imageList){
        if (imageList!=null){
            ArrayList<ImageInfo> list = new ArrayList<>();
            list.addAll(imageList.images);
            if (list != null && list.size() > 0) {
                for (ImageInfo i : list) {
                    i.setFilePath(imageUtil.compressImage(i.getFilePath(), i.getFileName()).getFilePath());
                }
                List<ImageInfo> tempList = imageAdapter.getImages();
                for (ImageInfo i : new ArrayList<>(tempList)) {
                    if (StringUtils.isEmpty(i.getFilePath()))
                        imageAdapter.removeImage(i);
                }
                imageAdapter.addImages(list);
                ImageInfo info = new ImageInfo();
                imageAdapter.addImage(info);
                tvSelectCount.setText("已选择图片（" + (imageAdapter.getCount() - 1) + "张）");
            }
        }
    }

}
