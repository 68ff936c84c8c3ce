/*
 * Runs a leave-a-message form: an advice field with a live 200-character counter, a contact field
 * and a grid of picked images. image_pick_urls is the list handed to UploadImgAdapter. Tapping the
 * grid slot just after the last image opens the photo picker, and tapping an image opens it full
 * screen in FrgFullImage. Picker results are appended to the list only up to MAX_PICK_COUNT, and
 * then the grid is refreshed.
 */
package com.zentaria.iportal.customservice.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.GridView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.customservice.base.UploadImgAdapter;
import com.zentaria.iportal.frg.FrgFullImage;
import com.zentaria.iportalandroidspeed.R;

import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.PhotoPicker;

/**
 * 模块名:留言
 */
public class AtyCustomServiceMessage extends AtyBase {
    @BindView(R.id.et_advice)
    AppCompatEditText et_advice;//留言
    @BindView(R.id.et_contact)
    AppCompatEditText et_contact;//联络
    @BindView(R.id.gv_picks)
    GridView gv_picks;//图片gv
    @BindView(R.id.word_count_tip)
    AppCompatTextView word_count_tip;//当前字数

    /**
     * Created once in init over image_pick_urls and the pick limit; it is refreshed after new
     * paths are added.
     */
    private UploadImgAdapter adapter;
    private List<String> image_pick_urls;//已选择图片

    /**
     * Used both as the adapter's slot limit and as the cap on how many picked paths are kept.
     */
    private static final int MAX_PICK_COUNT = 3;//允许选择的张数

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leave_message);
        ButterKnife.bind(this);

        init();
    }

    private void init() {
        // The list must exist before the adapter is built over it.
        image_pick_urls = new ArrayList<>();
        //gv的适配
        adapter = new UploadImgAdapter(this, image_pick_urls, MAX_PICK_COUNT);
        gv_picks.setAdapter(adapter);

        adapter.setOnPickItemClickListener(new UploadImgAdapter.OnPickItemClickListener() {
            @Override
            public void onItemClick(int pos, View iv_image) {
                // A position equal to the list size is treated as the slot after the last image.
                // For example, with 2 images, position 2 opens the picker, while 0 or 1 shows that
                // image.
                if (pos == image_pick_urls.size()) {
                    PhotoPicker.builder()
                            .b(true)
                            .b(4)
                            .c(true)
                            .a(MAX_PICK_COUNT)
                            .start(AtyCustomServiceMessage.this);
                } else {
                    //大图浏览
                    Bundle bundle = new Bundle();
                    // The path and the type "local" go to FrgFullImage in the bundle.
                    bundle.putString("bitmapPath", image_pick_urls.get(pos));
                    bundle.putString("type", "local");
                    FrgFullImage.getInstance(AtyCustomServiceMessage.this, bundle).show(getFragmentManager(), "1");
                }
            }
        });

        //字数计算
        et_advice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int count = s.toString().length();
                int mSelectionStart = et_advice.getSelectionStart();
                // The watcher removes itself before any setText, so truncating does not call
                // afterTextChanged again; it adds itself back at the end.
                et_advice.removeTextChangedListener(this);
                //判断字数
                if (count <= 200) {
                    word_count_tip.setText(count + "/200");
                } else {
                    //字数超过
                    CharSequence sequence = s.subSequence(0, 200);
                    et_advice.setText(sequence);
                    et_advice.setSelection(sequence.length());
                    word_count_tip.setText("200/200");
                }
                // This restores the earlier cursor, clamped to the new length; for example, a
                // cursor at 230 lands at 200 after truncating.
                et_advice.setSelection(Math.min(mSelectionStart, et_advice.length()));
                et_advice.addTextChangedListener(this);
            }
        });
        et_advice.setSelection(et_advice.length());//保持最后的光标位置
    }


    @OnClick({
            R.id.btn_back,//返回
            R.id.image_selector//选择图片
    })
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                // Back goes through onBackPressed rather than finish, so the normal back handling
                // applies.
                onBackPressed();
                break;
            case R.id.image_selector:
                //打开图片选择器
                PhotoPicker.builder()
                        .a(3)
                        .c(true)
                        .b(4)
                        .b(true)
                        .start(this, PhotoPicker.REQUEST_CODE);
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super runs first; then only successful results with the picker's request code are used.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == PhotoPicker.REQUEST_CODE) {
            if (null != data) {
                //下面为获取图片路径的集合
                ArrayList<String> selectedPhotos = data.getStringArrayListExtra("SELECTED_PHOTOS");
                // The number added is the smaller of the returned count and the free slots. For
                // example, with 1 path held and 4 returned, min(4, max(0, 3 - 1)) = 2, so only the
                // first 2 are added.
                image_pick_urls.addAll(selectedPhotos.subList(0, Math.min(selectedPhotos.size(), Math.max(0, MAX_PICK_COUNT - image_pick_urls.size()))));//将已选择的图片路径添加进去
                adapter.notifyDataSetChanged();
            }

        }
    }
}
