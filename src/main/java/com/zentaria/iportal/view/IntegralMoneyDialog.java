/*
 * Shows a full-screen coin animation with a message, enlarging the reward count when the message
 * carries one, and closes itself two seconds after showThenDismiss. onCreate sizes the frame from
 * App's index list and sets up the message. When the marker phrase is present, the message is
 * rewritten into a "共获得N个" line; otherwise it is shown as plain text without the money image. The
 * timed closer starts the sign-in task in mode 1 before dismissing. A sign-in result marked ok
 * opens an IntegralSignDialog.
 */
package com.zentaria.iportal.view;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ant.liao.GifView;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.bean.IntegralSignInfo;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportalandroidspeed.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class IntegralMoneyDialog extends Dialog implements View.OnClickListener{
    private Context context;
    private boolean active = true;
    // 1: send the sign-in request when the dialog closes
    private int mode = 0;

    private int width;
    private int height;
    List<Integer> screenSize = new ArrayList<Integer>();

    private GifView gifView;
    private FrameLayout coinContainer;
    private LinearLayout container;
    private TextView messageView;
    private ImageView moneyImage;

    /**
     * Must be non-null by onCreate, which calls contains on it.
     */
    private String message;

    public IntegralMoneyDialog(Context context, String message, int mode) {
        super(context, R.style.Theme_CustomDialog);
        this.context = context;
        this.mode = mode;
        screenSize = App.getInstance().getIndexList();
        width = screenSize.get(0);
        height = screenSize.get(1);
        this.message = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.integral_my_money);
        coinContainer = (FrameLayout) findViewById(R.id.fl_gold_coin);
        FrameLayout.LayoutParams linearParams = new FrameLayout.LayoutParams(width, height);
        coinContainer.setLayoutParams(linearParams);
        messageView = (TextView) findViewById(R.id.tv_msg);
        moneyImage = (ImageView) findViewById(R.id.img_money);
        Logger2.debug("DDPush", message);
        // The count is the run of digits that directly follows the phrase.
        if (message.contains("恭喜獲得")) {
            // Digits are read from just after the phrase up to the first non-digit. For example, a
            // message with "恭喜獲得25" followed by a non-digit gives a start at '2', an end two
            // characters later, and the text "共获得25个".
            int start = message.indexOf("恭喜獲得") + "恭喜獲得".length();
            int end = start;
            while (end < message.length() && Character.isDigit(message.charAt(end))) {
                end++;
            }
            String text = "共获得"+message.substring(start,end)+"个";
            SpannableString spanString =  new  SpannableString(text);
            // With no digits, the text is "共获得个" and no span is added. Otherwise the range from 3,
            // past the three-character prefix, to length-1, before the last character, covers
            // exactly the digits. For "共获得25个" (length 6) that is [3, 5).
            if (end > start) {
                spanString.setSpan( new  RelativeSizeSpan(3f),  3 , text.length()-1,  Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spanString.setSpan( new TextAppearanceSpan(context, R.style.TextViewColor),  3 , text.length()-1,  Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            messageView.setText(spanString, TextView.BufferType.SPANNABLE);
        } else {
            messageView.setText(message);
            // Without the phrase, the money image is hidden and only the text remains.
            moneyImage.setVisibility(View.GONE);
        }
        gifView = (GifView) findViewById(R.id.gold_coin);
        gifView.setShowDimension(600, 900, width, height);
        gifView.setGifImageType(com.ant.liao.GifView.GifImageType.COVER);
        gifView.setGifImage(R.drawable.gold_coin_gif );
        // A tap closes the dialog early, but the posted closer is not removed, so it still runs
        // later: in mode 1 it starts the sign-in task and calls dismiss again.
        gifView.setOnClickListener(this);
        lockCancel();
    }

    /**
     * 阻止取消对话框
     * */
    private void lockCancel() {
        this.setCancelable(false);
    }

    /**
     * 显示对话框，两秒后关闭
     * */
    public void showThenDismiss() {

        // The Handler binds to the calling thread's looper, so this must run on a looper thread
        // such as the UI thread; the 2000 ms delay is fixed and does not follow the animation's
        // length.
        this.show();
        // 停止x秒，动画结束取消对话框
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mode == 1) {
                    new IntegralMoneyDialog.MoneySignInTask().execute(new String[]{""});
                }
                closeDialog();
            }
        }, 2000);
    }

    /**
     * 关闭对话框
     * */
    private void closeDialog() {
        this.dismiss();
    }

    @Override
    public void onClick(View v) {
        closeDialog();
    }

    /**
     * doInBackground runs requestSignIn off the UI thread, and onPostExecute passes its result to
     * showResult on the UI thread.
     */
    protected class MoneySignInTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object[] params) {
            return requestSignIn((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            IntegralSignInfo signInfo = (IntegralSignInfo) result;
            showResult(signInfo);
        }

        protected IntegralSignInfo requestSignIn(String ... params) {
            String respStr = null;
            try {
                // Fills integralSignUrl with the ParamEncoder-encoded user id, the number 1 and
                // the encrypted IMEI, both strings URL-encoded; any of the listed exceptions
                // leaves respStr null before it is parsed.
                String requestUrl = String.format(new UrlConfig().integralSignUrl,
                        URLEncoder.encode(ParamEncoder.encode(App.getInstance().getUserId())),
                        1,
                        URLEncoder.encode(AppUtil.getEncryptedImei(context)));
                respStr = requestUrl;
            } catch (InvalidKeyException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (NoSuchPaddingException e) {
                e.printStackTrace();
            } catch (InvalidAlgorithmParameterException e) {
                e.printStackTrace();
            } catch (IllegalBlockSizeException e) {
                e.printStackTrace();
            } catch (BadPaddingException e) {
                e.printStackTrace();
            }

            return new ResultParser().parseIntegralSignInfo(respStr);
        }

        protected void showResult(IntegralSignInfo result) {
            super.onPostExecute(result);

            // The sign dialog opens only for a non-null result whose isOk is "1"; any other value
            // shows nothing.
            if (result != null && result.getIsOk().equals("1")) {
                IntegralSignDialog dialog = new IntegralSignDialog(context, result, 1);
                dialog.show();
            }
        }
    }
}
