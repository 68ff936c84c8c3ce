/*
 * Shows an image-editing screen for an image URL passed in the "imgurl" extra, which onCreate
 * downloads into an "iportal_app_msg" folder on external storage. Tapping the share image opens a
 * bottom share popup, and its shareToWX callback only stores the chosen scene. ImageLoadTask
 * downloads a bitmap off the main thread and, if one was decoded, hands it with that stored scene
 * to wechatShare. wechatShare builds a WeChat webpage message from the webPage bean, with the
 * bitmap as thumbnail.
 */
package com.zentaria.iportal.aty.pocketManager;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.bean.WebPage;
import com.zentaria.iportal.utils.BitmapUtils2;
import com.zentaria.iportal.utils.RecordTheNumberofWXShare;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.view.SharePopupWindow;
import com.zentaria.iportalandroidspeed.R;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.UUID;

public class ImageEditorShowActivity extends AtyBase implements View.OnClickListener, SharePopupWindow.ShareListener {

    private Button btn_back, btn_choose_image;
    private TextView tv_title;
    private ImageView img_share_content;
    private String imgurl;
    private SimpleDraweeView sdv_image,sdv_image_edit;
    private File mImageFile;
    private int REQ_IMAGE_EDIT = 1;
    private int REQ_IMAGE_CHOOSE = 2;

    /**
     * Share target written by shareToWX and read by shareBitmap; in wechatShare, 0 picks a chat
     * session and any other value picks the timeline.
     */
    private int scene = 0;
    /**
     * Supplies the title, description and link URL of the WeChat message; they are read only when
     * a share is built.
     */
    private WebPage webPage = new WebPage();
    private IWXAPI wxApi;
    /**
     * Built during field initialisation with this activity as context, so it exists before
     * onCreate runs.
     */
    RecordTheNumberofWXShare recordTheNumberofWXShare = new RecordTheNumberofWXShare(ImageEditorShowActivity.this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_editor_show);
        //初始化控件
        tv_title = (TextView) findViewById(R.id.tv_title);
        btn_back = (Button) findViewById(R.id.btn_back);
        img_share_content = (ImageView) findViewById(R.id.img_share_content);
        btn_choose_image = (Button) findViewById(R.id.btn_choose_image);
        sdv_image = (SimpleDraweeView) findViewById(R.id.sdv_image);
        sdv_image_edit = (SimpleDraweeView) findViewById(R.id.sdv_image_edit);
        //设置文字
        tv_title.setText("编辑图片");
        //设置监听
        btn_back.setOnClickListener(this);
        img_share_content.setOnClickListener(this);
        btn_choose_image.setOnClickListener(this);
        //接收参数
        imgurl = getIntent().getStringExtra("imgurl");
        // Saves the image as "editImage" under the external storage root plus "/iportal_app_msg/".
        BitmapUtils2.downloadImage(Environment.getExternalStorageDirectory().getPath() + "/iportal_app_msg/", "editImage", imgurl);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_back:
                finish();
                break;
            case R.id.img_share_content:
                showDialogFrBottom();
                break;
            case R.id.btn_choose_image:
                onChooseImages();
                break;
        }
    }
    public interface ShareActionListener{
        void shareToWX2(int scene);
        void copy2();
    }
    /**
     * Only builds a File path in the cache directory with a random UUID name plus ".jpg", and only
     * when imgurl is set; creating a File object writes nothing to disk.
     */
    private void onChooseImages() {
        if (imgurl != null){
            mImageFile = new File(mContext.getCacheDir(),
                    UUID.randomUUID().toString() + ".jpg");//生成一个uuid文件名字 jpg图片名称
        }
    }

    private void showDialogFrBottom() {
        // The popup reports back through this activity's shareToWX and copy, and is shown at the
        // bottom of rl_parent with no offset.
        SharePopupWindow sharePopupWindow = new SharePopupWindow(this, itemInfo.getShareType());
        sharePopupWindow.setShareListener(this);
        sharePopupWindow.showAtLocation(this.findViewById(R.id.rl_parent), Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void shareToWX(int scene) {
        this.scene = scene;
    }

    @Override
    public void copy() {

    }

    /**
     * Creates and registers the API on every call; if WeChat is not installed it shows a toast and
     * sends nothing.
     */
    private void wechatShare(int flag, Bitmap bitmap) {
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        if (wxApi.isWXAppInstalled()) {
            // A share start is reported only for flags 0 and 1; any other flag still sends to the
            // timeline, but unreported.
            if (flag == 0) {
                recordTheNumberofWXShare.reportShareStart("", webPage.getTitle(), "WeChat-Friend");
            } else if (flag == 1) {
                recordTheNumberofWXShare.reportShareStart("", webPage.getTitle(), "WeChat-FriendsCircle");
            }
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = webPage.getLinkUrl();
            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = webPage.getTitle();
            msg.description = webPage.getDes();
            msg.setThumbImage(bitmap);

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransaction("webpage");
            req.message = msg;
            // For example, flag 0 gives WXSceneSession, while flag 1 or 2 gives WXSceneTimeline.
            req.scene = (flag == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline);
            wxApi.sendReq(req);
        } else {
            ToastUtils.show(mContext, "请安装微信");
        }
    }

    private String buildTransaction(final String type) {
        // For example, "webpage" at millisecond 1234 gives "webpage1234"; a null type gives just
        // "1234".
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Run with the image URL as the first parameter; doInBackground downloads it, and
     * onPostExecute shares the result on the main thread.
     */
    class ImageLoadTask extends AsyncTask<String, Void, Bitmap> {


        @Override
        protected Bitmap doInBackground(String... params) {
            return loadBitmap(params);
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            shareBitmap(result);
        }

        /**
         * Only urls[0] is used. A bad URL or I/O error is printed and yields null, and
         * decodeStream also returns null for data it cannot decode. The finally block closes the
         * stream on every path.
         */
        protected Bitmap loadBitmap(String... urls) {
            String imageUrl = urls[0];
            Bitmap bitmap = null;
            InputStream is = null;
            try {
                URL url = new URL(imageUrl);
                is = url.openStream();
                bitmap = BitmapFactory.decodeStream(is);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            return bitmap;
        }

        protected void shareBitmap(Bitmap result) {
            // A null bitmap ends the share silently, with no message to the user.
            if (result != null) {
                wechatShare(scene, result);
            }
        }
    }
}
