/*
 * Edits the user's profile, starting from the MINE_INFO extra, which fills the avatar, nick name
 * and signature. Tapping the avatar starts a chain of results: the photo picker (request 233)
 * returns paths, each path starts a square Durban crop (DURBAN_REQUEST_CODE), and the cropped file
 * is decoded and uploaded by UploadHeadImageTask off the main thread. The nick name and signature
 * are edited in AtyLiteratureClubModifyMineInfoItem under MODIFY_REQUEST_CODE, and the returned
 * TITLE selects which text view gets the new content.
 */
package com.zentaria.iportal.literatureclub.aty;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.literatureclub.bean.MineInfoResult;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportalandroidspeed.R;
import com.yanzhenjie.durban.Controller;
import com.yanzhenjie.durban.Durban;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import me.iwf.photopicker.PhotoPicker;

public class AtyLiteratureClubModifyMineInfo extends AtyBase {

    @BindView(R.id.img_icon)
    CircleImageView imgIcon;
    @BindView(R.id.tv_nick_name)
    TextView tvNickName;
    @BindView(R.id.tv_signature)
    TextView tvSignature;
    @BindView(R.id.rl_icon)
    RelativeLayout rlIcon;
    @BindView(skin.support.R.id.title)
    TextView title;
    private MineInfoResult mineInfoResult;
    /**
     * Path of the cropped image. It is set before the upload starts and shown in the avatar once
     * the server accepts the upload.
     */
    private String imgPath = "";

    /**
     * These request codes pair the crop and edit launches with their branches in onActivityResult;
     * the picker uses the literal 233 in both places.
     */
    private static int DURBAN_REQUEST_CODE = 200;
    private static int MODIFY_REQUEST_CODE = 300;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.literature_club_edit_mine_info);
        // The extra must be present, because its getters are called right after binding.
        mineInfoResult = (MineInfoResult) getIntent().getSerializableExtra("MINE_INFO");
        ButterKnife.bind(this);
        Glide.with(this).load(mineInfoResult.getIcon()).into(imgIcon);
        tvNickName.setText(mineInfoResult.getNickName());
        tvSignature.setText(mineInfoResult.getpSignature());
        title.setText("修改资料");
    }

    @OnClick(R.id.btn_back)
    void onBtnCancleClick() {
        onBackPressed();
    }

    //修改头像
    @OnClick(R.id.rl_icon)
    void onEditIcon() {
        PhotoPicker.builder()
                .a(1)
                .b(true)
                .a(false)
                .c(true)
                .start(this, 233);
    }

    //修改昵称
    @OnClick(R.id.rl_nick_name)
    void onModifyNickName() {
        Bundle bundle = new Bundle();
        // TITLE also tells onActivityResult which field was edited, so it must equal the string
        // compared there.
        bundle.putString("TITLE", "修改昵称");
        bundle.putString("MODIFY_CONTENT", tvNickName.getText().toString());
        startActivityForResult(new Intent(this, AtyLiteratureClubModifyMineInfoItem.class).putExtras(bundle), MODIFY_REQUEST_CODE);
    }

    //修改签名
    @OnClick(R.id.rl_signature)
    void onModifySignature() {
        Bundle bundle = new Bundle();
        bundle.putString("TITLE", "修改签名");
        bundle.putString("MODIFY_CONTENT", tvSignature.getText().toString());
        startActivityForResult(new Intent(this, AtyLiteratureClubModifyMineInfoItem.class).putExtras(bundle), MODIFY_REQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The edit screen answers with result code 16 rather than RESULT_OK (-1), so its branch
        // sits under the else.
        if (resultCode == RESULT_OK) {
            if (requestCode == 233 && data != null) {
                ArrayList<String> path = data.getStringArrayListExtra("SELECTED_PHOTOS");

                // Each iteration passes the whole path list as input, so one crop screen starts
                // per selected path. The crop is fixed at a 1:1 ratio, at most 500x500, with
                // quality 90.
                for (String p : path) {
                    Durban.with(this)
                            .title("图片裁剪")
                            .statusBarColor(ContextCompat.getColor(this, me.iwf.photopicker.R.color.__picker_black_40))
                            .toolBarColor(ContextCompat.getColor(this, me.iwf.photopicker.R.color.__picker_black_40))
                            .navigationBarColor(ContextCompat.getColor(this, me.iwf.photopicker.R.color.__picker_black_40))
                            .inputImagePaths(path)
                            .maxWidthHeight(500, 500)
                            .aspectRatio(1, 1)
                            .compressFormat(0)
                            .compressQuality(90)
                            .gesture(3)
                            .controller(Controller.newBuilder()
                                    .enable(false)
                                    .rotation(false)
                                    .rotationTitle(false)
                                    .scale(false)
                                    .scaleTitle(false)
                                    .build())
                            .requestCode(DURBAN_REQUEST_CODE)
                            .start();
                }
            } else if (requestCode == DURBAN_REQUEST_CODE && data != null) {
                // Only the first cropped path is used. The bitmap is decoded on the main thread
                // and then handed to the task.
                ArrayList<String> list = Durban.parseResult(data);
                imgPath = list.get(0);
                new AtyLiteratureClubModifyMineInfo.UploadHeadImageTask().execute(BitmapFactory.decodeFile(imgPath));
            }
        } else if (requestCode == MODIFY_REQUEST_CODE && resultCode == 16) {
            Bundle bundle = data.getExtras();
            String title = bundle.getString("TITLE");
            if (title.equals("修改昵称")) {
                tvNickName.setText(bundle.getString("MODIFY_CONTENT"));
            } else if (title.equals("修改签名")) {
                tvSignature.setText(bundle.getString("MODIFY_CONTENT"));
            }
        }
    }

    /*
 * 上传头像
 */
    private class UploadHeadImageTask extends AsyncTask<Bitmap, Bitmap, CommonResult> {

        /**
         * The task uploads on a background thread and reports back on the main thread. This
         * non-cancellable dialog blocks input from onPreExecute until showUploadResult dismisses
         * it, which it does in every branch.
         */
        private ProgressDialog progressDialog;

        @Override
        protected CommonResult doInBackground(final Bitmap... bitmaps) {
            return uploadAvatar(bitmaps);
        }

        @Override
        protected void onPostExecute(CommonResult result) {
            showUploadResult(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(AtyLiteratureClubModifyMineInfo.this,
                    ProgressDialog.THEME_HOLO_LIGHT);
            progressDialog.setMessage(getResources().getString(R.string.setmessge_upload_headimg));
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        /**
         * Sends only the first bitmap, for the current account, through
         * ResultParser.updateUserPhoto2. A null result is reported as a server error in
         * showUploadResult.
         */
        protected CommonResult uploadAvatar(final Bitmap... bitmaps) {
            ResultParser rp = new ResultParser();
            return rp.updateUserPhoto2(AppPrefs.uid(AtyLiteratureClubModifyMineInfo.this), bitmaps[0]);
        }

        protected void showUploadResult(final CommonResult result) {
            super.onPostExecute(result);
            if (result != null) {
                // On success the avatar shows the local cropped file instead of reloading the
                // image from the server. Any isOk value other than "1" or "0" shows no message.
                if (result.getIsOk().equals("1")) {
                    imgIcon.setImageURI(Uri.parse(imgPath));
                    ToastUtils.show(AtyLiteratureClubModifyMineInfo.this, result.getMsg());
                } else if (result.getIsOk().equals("0")) {
                    ToastUtils.show(AtyLiteratureClubModifyMineInfo.this, result.getMsg());
                }
            } else {
                String msg = getResources().getString(R.string.server_error);
                ToastUtils.show(AtyLiteratureClubModifyMineInfo.this, msg);
            }
            progressDialog.dismiss();
        }
    }
}
