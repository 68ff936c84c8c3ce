/*
 * Plays a coin animation over the whole screen with one of five coin sounds picked at random, then
 * closes itself once one length of that sound has passed. onCreate sizes the frame from App's
 * index list, starts a Glide load of the animation and prepares a looping MediaPlayer, storing its
 * duration. showThenDismiss calls show first, which runs onCreate and fills duration. It then
 * posts a closer that, in mode 1, starts the sign-in task, dismisses and releases the player. A
 * sign-in result marked ok opens an IntegralSignDialog.
 */
package com.zentaria.iportal.view;

import android.app.Dialog;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.bean.IntegralSignInfo;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportalandroidspeed.R;

import java.io.IOException;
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

public class GoldCoinDialog extends Dialog implements View.OnClickListener{
    private Context context;
    private ImageView coinImage;
    private FrameLayout coinContainer;
    private boolean active = true;
    private MediaPlayer player;
    /**
     * Length in milliseconds of the chosen sound; it stays 0 if the player could not be prepared,
     * which makes the posted closer run at once.
     */
    private int duration;
    // 1: send the sign-in request when the dialog closes
    private int mode = 0;

    private int width;
    private int height;
    /**
     * Replaced in the constructor by App's list, whose entry 0 is used as the width and entry 1 as
     * the height.
     */
    List<Integer> screenSize = new ArrayList<Integer>();
    private Integer[] coinSounds = new Integer[]{
            R.raw.goldcoin_one,
            R.raw.goldcoin_two,
            R.raw.goldcoin_threen,
            R.raw.goldcoin_four,
            R.raw.goldcoin_five,
    };

    public GoldCoinDialog(Context context, int mode) {
        super(context, R.style.Theme_CustomDialog);
        this.context = context;
        this.mode = mode;
        screenSize = App.getInstance().getIndexList();
        width = screenSize.get(0);
        height = screenSize.get(1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gold_coin_gif);
        coinContainer = (FrameLayout) findViewById(R.id.fl_gold_coin);
        FrameLayout.LayoutParams linearParams = new FrameLayout.LayoutParams(width, height);
        coinContainer.setLayoutParams(linearParams);
        coinImage = (ImageView) findViewById(R.id.gold_coin);
        Glide.with(context).load(R.drawable.icon_gold_coin2).into(coinImage);

        // Math.random is in [0, 1), so floor(random * 5) gives an index from 0 to 4; for example
        // 0.73 * 5 = 3.65 selects the fourth sound.
        int random = (int) Math.floor((Math.random() * coinSounds.length));
        int destResId = coinSounds[random];
        playSound(context,destResId);
        // Called after the sound has started; from then on, back presses and outside taps do not
        // close the dialog.
        lockCancel();
    }

    /**
     * 阻止取消对话框
     * */
    private void lockCancel() {
        this.setCancelable(false);
    }

    /**
     * 显示对话框，以及播放音乐
     * */
    public void showThenDismiss() {

        // show must come first because on first display it runs onCreate, which sets duration, and
        // duration is read when postDelayed is called just after. The new Handler binds to the
        // calling thread's looper, so this must be called on a looper thread such as the UI
        // thread.
        this.show();

        // 播放动画，动画结束取消对话框
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mode == 1) {
                    new GoldCoinSignInTask().execute(new String[]{""});
                }

                closeDialog();
                releasePlayer();
            }
        }, duration);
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
     * 播放金币掉落声音
     *
     * @param context
     *            上下文
     * @param destResId
     *            音频资源
     * */
    private void playSound(Context context, int destResId) {
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // All three ringer modes fall through to the same branch, so the sound is prepared
        // whatever the ringer setting.
        switch (audio.getRingerMode()) {
            case AudioManager.RINGER_MODE_SILENT:
            case AudioManager.RINGER_MODE_NORMAL:
            case AudioManager.RINGER_MODE_VIBRATE:
        try {
                player = new MediaPlayer();
            // The descriptor points into the package file, so its start offset and length must be
            // passed on to limit playback to this one resource.
            AssetFileDescriptor file = context.getResources().openRawResourceFd(destResId);
            try {
                player.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
                file.close();
                    if (!player.isPlaying()) {
                player.prepare();
                player.start();
                        // Looping keeps the sound going until releasePlayer stops it when the
                        // posted closer runs.
                        player.setLooping(true);
                        duration = player.getDuration();
                    }
            } catch (IOException e) {
                // On an I/O failure the player reference is dropped, duration stays 0, and
                // releasePlayer finds nothing to stop.
                player = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
                break;
        }
    }

    /**
     * 释放播放器
     * */
    private void releasePlayer() {
        if (player != null && player.isPlaying()) {
            player.stop();
        player.release();
        }
        player = null;
    }

    /**
     * doInBackground runs requestSignIn off the UI thread, and onPostExecute passes its result to
     * showResult on the UI thread.
     */
    protected class GoldCoinSignInTask extends AsyncTask {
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
