/*
 * Dialog for a points sign-in that shows a level picture and a name picture from an
 * IntegralSignInfo. It then acts on the mode: mode 0 sends a sign-in request, and mode 1 shows the
 * amount earned and opens the AtyIntegralSign screen. When no info object is passed in, onCreate
 * builds one from a JSON string stored in AppPrefs that holds only the two picture URLs. show and
 * cancel store in AppPrefs whether the dialog is up. The request runs on an AsyncTask whose result
 * either opens an IntegralMoneyDialog, cancels this dialog and records the sign time, or shows a
 * NetworkErrorDialog.
 */
package com.zentaria.iportal.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.aty.AtyIntegralSign;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.bean.IntegralSignInfo;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.DateUtils;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportalandroidspeed.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class IntegralSignDialog extends Dialog implements android.view.View.OnClickListener {

    private Context context;
    private ImageView closeImage, signImage, gradeImage, moneyImage;
    private TextView signText;
    private Button signButton;
    private IntegralSignInfo signInfo = null;
    /**
     * 0 makes the button send the sign-in request, and 1 makes it open the details screen. With
     * any other value the button does nothing.
     */
    private int mode = 0;
    private DisplayImageOptions imageOptions;

    public IntegralSignDialog(Context context, int mode){
        super(context, R.style.Theme_CustomDialog);
        this.context = context;
        this.mode = mode;
    }

    public IntegralSignDialog(Context context,IntegralSignInfo signInfo, int mode) {
        super(context, R.style.Theme_CustomDialog);
        this.context = context;
        this.signInfo = signInfo;
        this.mode = mode;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.integral_sign_dialog);
        initViews();
        loadData();
    }

    private void initViews() {
        closeImage = (ImageView) this.findViewById(R.id.img_close);
        signImage = (ImageView) this.findViewById(R.id.img_sign);
        gradeImage = (ImageView) this.findViewById(R.id.img_sign_grade);
        moneyImage = (ImageView) this.findViewById(R.id.img_moeny);
        signText = (TextView) this.findViewById(R.id.tv_sign);
        signButton = (Button) this.findViewById(R.id.btn_sign);
        closeImage.setOnClickListener(this);
        signButton.setOnClickListener(this);
        // The back key cannot close the dialog, so closing goes through cancel, which also resets
        // the AppPrefs flag.
        setCancelable(false);
    }

    private void loadData() {
        // The same placeholder drawable is shown while loading, for an empty URI and on failure.
        // Images are cached on disk and decoded as RGB_565 with a 300 ms fade-in.
        imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(context.getResources().getDrawable(R.drawable.pinmin))
                .showImageForEmptyUri(R.drawable.pinmin).showImageOnFail(R.drawable.pinmin)
                .resetViewBeforeLoading(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(300)).build();
        // If the stored string is not valid JSON, signInfo stays null and no images are shown. If
        // a key is missing, signInfo is already assigned, so the dialog continues with whichever
        // URLs were set.
        if (signInfo == null) {
            try {
                JSONObject object = new JSONObject(AppPrefs.signUrl(context));
                signInfo = new IntegralSignInfo();
                signInfo.setLevelPicUrl(object.getString("levelPicUrl"));
                signInfo.setNamePicUrl(object.getString("namePicUrl"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (signInfo != null) {
            ImageLoader.getInstance().displayImage(signInfo.getLevelPicUrl(), signImage, imageOptions);
            ImageLoader.getInstance().displayImage(signInfo.getNamePicUrl(), gradeImage, imageOptions);
            if (mode == 1){
                signButton.setText("查看详情");
                // With a valid money of 12, the text is "共获得12个", which is 6 characters long.
                // start = 3 skips the three-character prefix and end = 5 excludes the final
                // character, so the span covers exactly "12".
                String aString = "共获得"+signInfo.getValidMoney()+"个";
                SpannableString ss = new SpannableString(aString);
                int start = 3;
                int end = aString.length()-1;
                // 放大数量部分
                ss.setSpan(new RelativeSizeSpan(3f), start,end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(new TextAppearanceSpan(context, R.style.TextView), start,end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                signText.setText(ss, TextView.BufferType.SPANNABLE);
                moneyImage.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Records that the dialog is showing once the platform show returns.
     */
    public void show() {
        super.show();
        AppPrefs.setSignDialog(context, true);
    }

    /**
     * Clears the flag that show set. Both the close image and the details button finish through
     * this method.
     */
    public void cancel() {
        super.cancel();
        AppPrefs.setSignDialog(context, false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_sign:
                if(mode == 0){
                    new SignInTask().execute("");
                }else if(mode == 1){
                    Intent intent = new Intent(context, AtyIntegralSign.class);
                    // A new-task flag is needed to start an activity when the context is not
                    // itself an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    // In details mode, the dialog closes right after launching the screen.
                    cancel();
                }
                break;
            case R.id.img_close:
                cancel();
                break;
        }
    }


    protected class SignInTask extends AsyncTask<String, Void, CommonResult> {

        @Override
        protected CommonResult doInBackground(String... params) {
            return requestSignIn(params);
        }

        @Override
        protected void onPostExecute(CommonResult result) {
            handleSignResult(result);
        }

        protected CommonResult requestSignIn(String... params) {
            // Fills the signInUrl template with six URL-encoded values: the encrypted user id, the
            // OS type, the encrypted IMEI, the app version, the OS version and the device model.
            // Their order must match the placeholders in the template.
            String urlString = String.format(new UrlConfig().signInUrl,
                    URLEncoder.encode(AppUtil.encrypt(App.getInstance().getUserId())),
                    URLEncoder.encode(AppUtil.getOsType()),
                    URLEncoder.encode(AppUtil.getEncryptedImei(context)),
                    URLEncoder.encode(AppUtil.getEncryptedAppVersion(context)),
                    URLEncoder.encode(AppUtil.getEncryptedOsVersion()),
                    URLEncoder.encode(AppUtil.getEncryptedDeviceModel()));
            // Runs on the background thread and parses the response under the "ActionSignResult"
            // tag.
            return (new ResultParser()).getCommonResult(urlString, "ActionSignResult");
        }

        protected void handleSignResult(CommonResult result) {
            // Called from onPostExecute, so everything below runs on the UI thread.
            super.onPostExecute(result);
            // A null result is treated as a network failure. Any non-null result, whatever its
            // message, counts as a completed sign-in.
            if (result != null) {
                IntegralMoneyDialog integralMoneyDialog = new IntegralMoneyDialog(context, result.getMsg(),1);
                integralMoneyDialog.showThenDismiss();
                IntegralSignDialog.this.cancel();
                // Stores the current time using the pattern yyyy/MM/dd HH:mm:ss.
                AppPrefs.setSignTime(context, new DateUtils().formatMillisWithPattern(System.currentTimeMillis(), "yyyy/MM/dd HH:mm:ss"));
            } else {
                (new NetworkErrorDialog(context)).show();
            }
        }
    }
}
