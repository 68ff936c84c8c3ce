/*
 * Shows a blessings card preview built from the card theme, message, names and song passed in the
 * starting intent, lets the user edit the names and message in place, and plays the first song
 * through PlayMp3Service. onCreate sizes the views, reads the extras, fills the views and binds
 * the service, and onServiceConnected then starts playback. Broadcasts with action INIT_ATY_UI
 * carry a play position, which PlayStatusReceiver passes to the main-thread handler to move the
 * indicator bar. Leaving by back returns the data to the caller through setResult, with result
 * code 160 once an edit has been saved.
 */
package com.zentaria.iportal.send.blessings.aty;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.bumptech.glide.Glide;
import com.zentaria.iportal.app.AppContants;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.send.blessings.bean.SearchSongInfo;
import com.zentaria.iportal.send.blessings.bean.ThemeBGInfo;
import com.zentaria.iportal.send.blessings.cache.CacheNames;
import com.zentaria.iportal.send.blessings.delegate.SendCardData;
import com.zentaria.iportal.send.blessings.delegate.SendMessageData;
import com.zentaria.iportal.send.blessings.delegate.SendMusicData;
import com.zentaria.iportal.send.blessings.delegate.SendToData;
import com.zentaria.iportal.send.blessings.view.AutoSplitTextView;
import com.zentaria.iportal.service.PlayMp3Service;
import com.zentaria.iportal.utils.HttpUtil;
import com.zentaria.iportal.utils.ResourceUtils;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.web.IndicatorView;
import com.zentaria.iportalandroidspeed.R;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * An activity for user to preview blessings card and edit message
 */

public class AtySendBlessingsPreview extends AtyBase implements ServiceConnection {

    @BindView(R.id.rl_card_bg)
    RelativeLayout rlCardBg;
    @BindView(R.id.tv_content)
    AutoSplitTextView tvContent;
    @BindView(R.id.tv_receive_name)
    AutoSplitTextView tvReceiveName;
    @BindView(R.id.tv_send_name)
    AutoSplitTextView tvSendName;
    @BindView(R.id.img_bg)
    ImageView img_bg;
    @BindView(R.id.btn_edit)
    Button btn_edit;

    @BindView(R.id.ly_play_music)
    LinearLayout lyPlayMusic;
    @BindView(R.id.img_music_icon)
    ImageView img_music_icon;
    @BindView(R.id.tv_song_name)
    TextView tv_song_name;
    @BindView(R.id.btn_play)
    Button btn_play;
    //////////// values from other activity //////////////
    private ThemeBGInfo cardInfo;
    /**
     * Message map keyed by SendBlessingsMessage; saveEdit writes the edited text back into it and
     * onBackPressed returns it.
     */
    private HashMap<String, String> blessingsMsg;
    /**
     * Receiver and sender names keyed by SendToName and SendName; always returned to the caller on
     * back.
     */
    private HashMap<String, String> sendData;
    /**
     * Only the first element is ever read, for the title, cover, playback and download.
     */
    private List<SearchSongInfo> searchSongInfos;

    private InputMethodManager imm;
    /**
     * These sizes are filled by setViewParams from the screen size and used only there.
     */
    private int screenWidth = 0;
    private int screenHeight = 0;
    private int spaceLeftRight = 0;
    private int tvContentWidth = 0;
    private int tvContentHeight = 0;

    /**
     * Stays 0 until the user saves an edit, then 160; onBackPressed passes it to setResult and
     * picks which maps to return by it.
     */
    private int resultCode = 0;

    /**
     * Null until onServiceConnected runs, so every playback call checks it first.
     */
    private PlayMp3Service playMp3Service = null;
    private Intent serviceIntent;
    private IndicatorView indicator;
    /**
     * Height of the progress bar in dp; initView multiplies it by the display density, so 2
     * becomes 6 px at density 3.0.
     */
    private int indicatorWidth = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_send_blessings_preview);
        ButterKnife.bind(this);
        // Runs right after binding because it changes the layout params of the bound views.
        setViewParams();
        Bundle bundle = getIntent() == null ? null : getIntent().getExtras();
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Created before initData and bindReceiver, which add the song extra to it and bind with
        // it.
        serviceIntent = new Intent(this, PlayMp3Service.class);
        // Starting the service, not just binding, keeps it running after onPause unbinds; it ends
        // at stopService in onBackPressed or onDestroy.
        startService(new Intent(this, PlayMp3Service.class));
        // Without extras every data field stays null; onServiceConnected checks searchSongInfos
        // and then skips playback.
        if (bundle != null) {
            cardInfo = (ThemeBGInfo) bundle.getSerializable(SendCardData.Theme_Card_Info.name());
            blessingsMsg = (HashMap<String, String>) bundle.getSerializable(SendMessageData.SEND_MESSAGE_DATA.name());
            sendData = (HashMap<String, String>) bundle.getSerializable(SendToData.SEND_TO_DATA.name());
            // The music extra is itself a map whose entry under the same key holds the song list.
            Map<String, Object> songInfo = (HashMap<String, Object>) bundle.getSerializable(
                    SendMusicData.SEND_MUSIC_DATA.name());
            searchSongInfos = (List<SearchSongInfo>) songInfo.get(
                    SendMusicData.SEND_MUSIC_DATA.name());
            initData();
        }
        bindReceiver();
        initView();
    }

    private void bindReceiver() {
        playStatusReceiver = new PlayStatusReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(INIT_ATY_UI);
        registerReceiver(playStatusReceiver, intentFilter);
        bindService(serviceIntent, this, Service.BIND_AUTO_CREATE);
    }

    private void initView() {
        indicator = new IndicatorView(this);
        // The bar fills the width and is placed directly above the play-music row inside the card.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (indicatorWidth * getResources().getDisplayMetrics().density));
        params.addRule(RelativeLayout.ABOVE, lyPlayMusic.getId());
        rlCardBg.addView(indicator, params);
        indicator.setProgress(0);
    }

    private void initData() {
        // The first song is attached to the service intent before binding, so the service receives
        // it with the bind.
        serviceIntent.putExtra(SendMusicData.SEND_MUSIC_DATA.name(), searchSongInfos.get(0));
        bindService(serviceIntent, this, Service.BIND_AUTO_CREATE);
        tv_song_name.setText(CacheNames.buildFileName(searchSongInfos.get(0).getSongName(), searchSongInfos.get(0).getSonger()));
        // The five-tab indent is only for display; saveEdit strips it before comparing or storing
        // the message.
        tvContent.setText("\t\t\t\t\t" + blessingsMsg.get(SendMessageData.SendBlessingsMessage.name()));
        tvReceiveName.setText(sendData.get(SendToData.SendToName.name()));
        tvSendName.setText(sendData.get(SendToData.SendName.name()));

        // Puts the caret after the receiver name so the keyboard opens at the end of it.
        tvReceiveName.setSelection(tvReceiveName.getText().length()); // init position
        imm.showSoftInput(tvReceiveName, InputMethodManager.SHOW_FORCED); // init show softInput
        Glide.with(this).load(cardInfo.getBG_PicUrl()).into(img_bg);
        Glide.with(this).load(searchSongInfos.get(0).getSongPicUrl()).into(img_music_icon);

        // BG_COLOR holds hex digits without the leading '#', which is added for parseColor; for
        // example "FF6600" becomes "#FF6600". An empty value leaves the layout's default colours.
        if (!cardInfo.getBG_COLOR().isEmpty()) {
            tvSendName.setTextColor(cardInfo.getBG_COLOR());
            tvSendName.setLineColor(cardInfo.getBG_COLOR());
            tvReceiveName.setTextColor(cardInfo.getBG_COLOR());
            tvReceiveName.setLineColor(cardInfo.getBG_COLOR());
            tvContent.setLineColor(cardInfo.getBG_COLOR());
            GradientDrawable mSubmitGradientDrawable = (GradientDrawable) btn_edit.getBackground();
            mSubmitGradientDrawable.setColor(Color.parseColor("#" + cardInfo.getBG_COLOR()));
        }
    }


    @OnClick(R.id.btn_play)
    void onPlayMp3() {
        playPauseMp3();
    }

    @OnClick(R.id.btn_back)
    void onClickBack() {
        onBackPressed();
    }

    @OnClick(R.id.btn_edit)
    void onClickEdit() {
        // The button's label is the edit state: one label means viewing, the other means editing.
        if (btn_edit.getText().toString().equals("修改")) {
            btn_edit.setText("保存");
            // The fields are enabled before setText below, so onTextChanged applies the length cap
            // to the text being edited.
            tvReceiveName.setEnabled(true);
            tvContent.setEnabled(true);
            tvSendName.setEnabled(true);
            tvReceiveName.setSelection(tvReceiveName.getText().length()); // position
            imm.showSoftInput(tvReceiveName, InputMethodManager.SHOW_FORCED); // show softInput
            // Auto-split is turned off and its line breaks removed so the user edits the plain
            // message.
            tvContent.setAutoSplitEnabled(false);
            tvContent.setText(tvContent.getText().toString().replaceAll("\n", ""));
        } else if (btn_edit.getText().toString().equals("保存")) {
            saveEdit();
            // Set even when saveEdit found no change, so any save makes onBackPressed return both
            // maps.
            resultCode = 160;
            btn_edit.setText("修改");
            tvReceiveName.setEnabled(false);
            tvContent.setEnabled(false);
            tvSendName.setEnabled(false);
            imm.hideSoftInputFromWindow(tvReceiveName.getWindowToken(), 0); // hide softInput
            // Auto-split is switched back on and the text set again so it is laid out afresh; the
            // field is already disabled, so onTextChanged ignores this change.
            tvContent.setAutoSplitEnabled(true);
            tvContent.setText(tvContent.getText().toString().replaceAll("\n", ""));
        }
    }

    @OnTextChanged(value = R.id.tv_content, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void onTextChanged() {
        // Only user edits are capped; text set while the field is disabled passes through
        // unchanged.
        if (tvContent.isEnabled()) {
            String str = tvContent.getText().toString();
            int selectionStart = tvContent.getSelectionStart();
            if (str.endsWith("...")) {
                // Text ending in "..." with exactly 103 chars is the capped state; 101 or 102
                // means the user edited before the dots, so the dots are dropped. Up to 100 chars
                // the text is the user's own and is kept.
                if (str.length() > 103) {
                    ToastUtils.showToast(this, "最多输入" + 100 + "个字");
                    tvContent.setText(str.substring(0, 100) + "...");
                } else if (str.length() > 100 && str.length() < 103) {
                    tvContent.setText(str.substring(0, str.length() - 3));
                }
            } else if (str.endsWith("..")) {
                if (str.length() > 102) {
                    ToastUtils.showToast(this, "最多输入" + 100 + "个字");
                    tvContent.setText(str.substring(0, 100) + "...");
                } else if (str.length() > 100) {
                    tvContent.setText(str.substring(0, str.length() - 2));
                }
            } else if (str.length() > 100) {
                ToastUtils.showToast(this, "最多输入" + 100 + "个字");
                // Each setText fires this method again; the results (103 characters ending in
                // "...", or at most 100) match no branch, so it stops after one more pass.
                tvContent.setText(str.substring(0, 100) + "...");
            }
            // Keeps the cursor inside the shortened text: a cursor at 104 in text cut to 103 moves
            // to 103.
            selectionStart = selectionStart > tvContent.getText().toString().length() ? tvContent.getText().toString().length() : selectionStart;
            tvContent.setSelection(selectionStart); // selection position
        }
    }

    private void saveEdit() {
        // Tabs and line breaks are removed before comparing, so a change in layout alone is not
        // counted as an edit.
        if (!tvContent.getText().toString().replace("\t\t\t\t\t", "").replaceAll("\n", "").equals(blessingsMsg.get(SendMessageData.SendBlessingsMessage.name()))) {
            resultCode = 160;
            blessingsMsg.put(SendMessageData.SendBlessingsMessage.name(), tvContent.getText().toString().replace("\t\t\t\t\t", "").replaceAll("\n", ""));
        }
        // The names are written back on every save, changed or not.
        sendData.put(SendToData.SendToName.name(), tvReceiveName.getText().toString());
        sendData.put(SendToData.SendName.name(), tvSendName.getText().toString());
    }


    private void setViewParams() {
        screenWidth = app.getScreenSize().get(0);
        screenHeight = app.getScreenSize().get(1);
        // The side margin is 124/740 of the screen width; at width 1080 it is 180 px, leaving 1080
        // - 2*180 = 720 px for the text fields.
        spaceLeftRight = (int) (screenWidth * 124.00 / 740.00);
        tvContentWidth = screenWidth - spaceLeftRight * 2;
        // The message box is fixed at eight lines of the current line height.
        tvContentHeight = tvContent.getLineHeight() * 8;
        RelativeLayout.LayoutParams param_receive_name = (RelativeLayout.LayoutParams) tvReceiveName.getLayoutParams();
        param_receive_name.width = tvContentWidth;
        // The top margin is 275/1206 of the screen height (437 px at height 1920), and the bottom
        // margin is 10 sp converted to pixels.
        param_receive_name.setMargins(0, (int) (screenHeight * 275.0 / 1206.00), 0, ResourceUtils.spToPx(10.0F));
        RelativeLayout.LayoutParams param_content = (RelativeLayout.LayoutParams) tvContent.getLayoutParams();
        param_content.width = tvContentWidth;
        param_content.height = tvContentHeight;
    }

    /**
     * What code of progress messages; the handler also treats what 1 as a play/pause request.
     */
    private static final int SEEK = 0;
    public static final String INIT_ATY_UI = "initAtyUI";
    public static final String POSITION_TIME = "positionTime";
    private PlayStatusReceiver playStatusReceiver = null;

    /**
     * Created during field setup on the main thread, so its messages run there; the receiver and
     * the download thread reach the UI through it.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SEEK:
                    indicator.setProgress((int) msg.obj);
                    break;
                // Sent by the download thread in isMusicExists once the song file is saved.
                case 1:
                    playPauseMp3();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Turns each INIT_ATY_UI broadcast into a SEEK message whose position is the POSITION_TIME
     * extra, or 0 if that extra is absent.
     */
    private class PlayStatusReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(INIT_ATY_UI)) {
                Message message = handler.obtainMessage();
                message.what = SEEK;
                message.obj = intent.getIntExtra(POSITION_TIME, 0);
                handler.sendMessage(message);
            }
        }
    }

    private boolean isMusicExists() {
        // The file path is MP3_DIR plus the name built from the song name and singer.
        if (!new File(AppContants.AppDirs.MP3_DIR + CacheNames.buildMp3FileName(searchSongInfos.get(0).getSongName(), searchSongInfos.get(0).getSonger())).exists()) {
            // The download runs off the main thread; when it succeeds the service switches to the
            // song and message 1 toggles playback on the main thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    HttpUtil httpUtil = new HttpUtil();
                    boolean downloadSuccessfully = httpUtil.downloadToDir(
                            searchSongInfos.get(0).getLinkUrl(),
                            AppContants.AppDirs.MP3_DIR, CacheNames.buildMp3FileName(searchSongInfos.get(0).getSongName(), searchSongInfos.get(0).getSonger())
                    );
                    if (downloadSuccessfully) {
                        playMp3Service.changeSong(searchSongInfos.get(0));
                        Message message = handler.obtainMessage();
                        message.what = 1;
                        handler.sendMessage(message);
                    }
                }
            }).start();
            // Returns false at once, before the download finishes; its result arrives later only
            // as the handler message.
            return false;
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the unbind in onPause, so the activity is bound only while it is in the
        // foreground.
        bindService(serviceIntent, this, Service.BIND_AUTO_CREATE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        unbindService(this);
    }

    @Override
    protected void onDestroy() {
        releasePlayback();
        super.onDestroy();
    }

    /**
     * Unregisters the play-status receiver and stops the started service; a second call only
     * stops the service again, which is harmless.
     */
    private void releasePlayback() {
        if (playStatusReceiver != null) {
            unregisterReceiver(playStatusReceiver);
            playStatusReceiver = null;
        }
        stopService(serviceIntent);
    }

    @Override
    public void onBackPressed() {
        // The keyboard is hidden before the result is set and the activity closes.
        imm.hideSoftInputFromWindow(tvReceiveName.getWindowToken(), 0);
        if (resultCode == 160) {  // 改變後的數據
            Bundle bundle = new Bundle();
            bundle.putSerializable(SendMessageData.SEND_MESSAGE_DATA.name(), blessingsMsg);
            bundle.putSerializable(SendToData.SEND_TO_DATA.name(), sendData);
            Intent intent = new Intent();
            intent.putExtras(bundle);
            setResult(resultCode, intent);
        } else {
            // Without a saved edit only the names map is returned, with result code 0.
            Bundle bundle = new Bundle();
            bundle.putSerializable(SendToData.SEND_TO_DATA.name(), sendData);
            Intent intent = new Intent();
            intent.putExtras(bundle);
            setResult(resultCode, intent);
        }
        // The receiver and the started service are released here; onDestroy releases them when
        // leaving by another path.
        releasePlayback();
        super.onBackPressed();
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // The binder is expected to be the service's PlayerBinder, which hands back the service
        // instance.
        playMp3Service = ((PlayMp3Service.PlayerBinder) service).getService();
        if (searchSongInfos != null) {
            playUrl();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {

    }

    private void playUrl() {
        // The button is marked as playing first, even if no service is bound yet.
        btn_play.setSelected(true);
        if (playMp3Service != null) {
            playMp3Service.playSong();
        }
    }

    /**
     * The play button's selected state stands for "playing": selected pauses, unselected resumes.
     */
    private void playPauseMp3() {
        if (btn_play.isSelected()) {
            pauseMp3();
        } else {
            if (playMp3Service != null) {
                playMp3Service.resume();
            }
            btn_play.setSelected(true);
        }
    }

    private void pauseMp3() {
        if (playMp3Service != null) {
            playMp3Service.pause();
        }
        btn_play.setSelected(false);
    }
}
