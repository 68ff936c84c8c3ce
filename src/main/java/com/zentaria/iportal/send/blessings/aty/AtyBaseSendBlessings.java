/*
 * Base activity for a blessing-sending flow made of steps. A subclass supplies the first step
 * through createDelegate, which is shown in delegate_container. The activity holds the state the
 * steps share: recipients, message, chosen theme, chosen songs and song search results. Through
 * LoadMainPicTask it loads a header picture, text image, background and menu icons from the
 * server, once in onCreate and again on refresh. It also relays the microphone permission answer
 * to whatever callback CallbackManager holds under CallbackType.RECORD_AUDIO.
 */
package com.zentaria.iportal.send.blessings.aty;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.ContentFrameLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.RequiresApi;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zentaria.iportal.aty.AtyBaseSupportActivity;
import com.zentaria.iportal.aty.AtyWebView02;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.send.blessings.bean.GetMainPicResult;
import com.zentaria.iportal.send.blessings.bean.MenuInfo;
import com.zentaria.iportal.send.blessings.bean.SearchSongInfo;
import com.zentaria.iportal.send.blessings.bean.ThemeBGInfo;
import com.zentaria.iportal.send.blessings.delegate.BaseDelegate;
import com.zentaria.iportal.send.blessings.delegate.SendMusicData;
import com.zentaria.iportal.utils.callback.CallbackManager;
import com.zentaria.iportal.utils.callback.CallbackType;
import com.zentaria.iportal.utils.callback.ValueCallback2;
import com.zentaria.iportal.utils.ApiEndpoints;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ImageLoader2;
import com.zentaria.iportal.utils.ResourceUtils;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportalandroidspeed.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;

public abstract class AtyBaseSendBlessings extends AtyBaseSupportActivity {

    @BindView(R.id.ly_menu)
    LinearLayout lyMenu;

    @BindView(R.id.img_head_icon)
    ImageView img_head_icon = null;

    @BindView(R.id.img_back_ground)
    ImageView img_back_ground = null;

    @BindView(R.id.delegate_container)
    ContentFrameLayout delegate_container = null;

    @BindView(R.id.img_text)
    ImageView img_text;

    /**
     * Static, so every instance shares one set of options and each onCreate replaces it.
     * handleResult uses it for the head icon, showing the default head icon for an empty URI or a
     * failed load.
     */
    private static DisplayImageOptions displayOptions;

    private HashMap<String, String> pageParams;
    private HashMap<String, String> shareParams;

    private String blessingTitle = "";
    private String blessingContent = "";
    /**
     * Song search results per keyword, filled by the steps. The setter swaps in a whole new map.
     */
    private HashMap<String, List<SearchSongInfo>> songsByKeyword = new HashMap<>();
    private ThemeBGInfo selectedTheme;
    private String themeId = "";
    private String songListJson;
    /**
     * Keyed by SendMusicData names. getSendData and getSendMusicData hand out this same object,
     * and clearSendData empties it in place, so every holder of the map sees the change.
     */
    private HashMap<String, Object> sendData = new HashMap<>();
    /**
     * Never null, because setSendToData turns a null argument into an empty map.
     */
    private HashMap<String, String> sendToData = new HashMap<>();
    /**
     * Never null, because setSendMessageData turns a null argument into an empty map.
     */
    private HashMap<String, String> sendMessageData = new HashMap<>();

    /**
     * Request code that lets onRequestPermissionsResult tell the microphone answer apart from
     * other permission replies.
     */
    private static final int REQUEST_RECORD_AUDIO = 1207;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_send_blessings);
        // Called from the base onCreate, so a subclass must be able to build its delegate before
        // any code it runs after super.onCreate.
        BaseDelegate fragment = createDelegate();
        loadDelegate(R.id.delegate_container, fragment);
        // Runs after setContentView so the ids resolve. The bound view fields stay null until this
        // line, which is why img_back_ground is read only below it.
        ButterKnife.bind(this);

        // Background height is the first index value times 386/750, computed in double so the
        // ratio is not truncated to 0. For example, 1500 gives 1500/750*386 = 772 px.
        FrameLayout.LayoutParams para = (FrameLayout.LayoutParams) img_back_ground
                .getLayoutParams();
        int baseH = 750;
        int baseB = 386;
        para.height = (int) (((double) app.getIndexList().get(0)
                .intValue() / baseH) * baseB);

        displayOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.send_blessings_default_head_icon)
                .showImageOnFail(R.drawable.send_blessings_default_head_icon)
                .resetViewBeforeLoading(true).cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.ARGB_4444).considerExifParams(true).displayer(new FadeInBitmapDisplayer(300))
                .build();
        // Starts only after displayOptions is built, because handleResult reads it for the head
        // icon.
        loadMainPic();
    }

    private void loadMainPic() {
        // A new task each time, since an AsyncTask instance can execute only once.
        new LoadMainPicTask().execute("");
    }

    @OnClick(R.id.btn_back)
    void onClickBack() {
        onBackPressed();
    }

    public void hideMenu() {
        // GONE also frees the menu's space in the layout, unlike INVISIBLE.
        lyMenu.setVisibility(View.GONE);
    }

    public void showMenu() {
        lyMenu.setVisibility(View.VISIBLE);
    }

    public void setPageParams(HashMap<String, String> pageParams) {
        // Holds the map passed in as is, and getPageParams returns that same object.
        this.pageParams = pageParams;
    }

    public HashMap<String, String> getPageParams() {
        return pageParams;
    }

    public String getBlessingTitle() {
        return blessingTitle;
    }

    public void setBlessingTitle(String blessingTitle) {
        this.blessingTitle = blessingTitle;
    }

    public String getBlessingContent() {
        return blessingContent;
    }

    public void setBlessingContent(String blessingContent) {
        this.blessingContent = blessingContent;
    }

    public HashMap<String, List<SearchSongInfo>> getSongsByKeyword() {
        return songsByKeyword;
    }

    public void setSongsByKeyword(HashMap<String, List<SearchSongInfo>> songsByKeyword) {
        // Replaces the map, so lists held from the old map no longer reflect this field.
        this.songsByKeyword = songsByKeyword;
    }

    public HashMap<String, String> getShareParams() {
        return shareParams;
    }

    public void setShareParams(HashMap<String, String> shareParams) {
        this.shareParams = shareParams;
    }

    public ThemeBGInfo getSelectedTheme() {
        return selectedTheme;
    }

    public void setSelectedTheme(ThemeBGInfo selectedTheme) {
        this.selectedTheme = selectedTheme;
    }

    /**
     * The chosen theme card (SendCardData.Theme_Card_Info of the preview).
     */
    public ThemeBGInfo getThemeCardInfo() {
        return selectedTheme;
    }

    public String getThemeId() {
        return themeId;
    }

    public void setThemeId(String themeId) {
        this.themeId = themeId;
    }

    public String getSongListJson() {
        return songListJson;
    }

    /**
     * The raw song list the music step loaded for the theme.
     */
    public void setSongListJson(String songListJson) {
        this.songListJson = songListJson;
    }

    /**
     * What the music step collected: the chosen songs (a List of SearchSongInfo) under
     * SendMusicData.SEND_MUSIC_DATA. The map itself travels to the preview as that extra.
     */
    public HashMap<String, Object> getSendData() {
        return sendData;
    }

    /**
     * Same map as getSendData, as the preview extra SendMusicData.SEND_MUSIC_DATA.
     */
    public HashMap<String, Object> getSendMusicData() {
        return sendData;
    }

    /**
     * Forgets the songs chosen so far (the theme step calls it each time it is shown).
     */
    public void clearSendData() {
        sendData.clear();
    }

    /**
     * The id of the first chosen song, or "" when none is chosen.
     */
    @SuppressWarnings("unchecked")
    public String getMusicId() {
        // The key is the enum constant's name string, the same key the music step stores the
        // chosen songs under.
        Object songs = sendData.get(SendMusicData.SEND_MUSIC_DATA.name());
        // The instanceof check covers a missing key, where get returns null, and a value that is
        // not a List. The element type is assumed without a check.
        if (songs instanceof List && !((List<SearchSongInfo>) songs).isEmpty()) {
            String id = ((List<SearchSongInfo>) songs).get(0).getId();
            return id == null ? "" : id;
        }
        return "";
    }

    /**
     * Sender and receiver of the blessing, keyed by the SendToData names.
     */
    public HashMap<String, String> getSendToData() {
        return sendToData;
    }

    public void setSendToData(HashMap<String, String> sendToData) {
        this.sendToData = sendToData == null ? new HashMap<String, String>() : sendToData;
    }

    /**
     * Same as setSendToData: what the first step (SendToDelegate) collected.
     */
    public void setSendData(HashMap<String, String> sendToData) {
        setSendToData(sendToData);
    }

    /**
     * The blessing text and its kind, keyed by the SendMessageData names.
     */
    public HashMap<String, String> getSendMessageData() {
        return sendMessageData;
    }

    public void setSendMessageData(HashMap<String, String> sendMessageData) {
        this.sendMessageData = sendMessageData == null ? new HashMap<String, String>() : sendMessageData;
    }

    /**
     * Asks for the microphone. The answer goes to the callback registered under
     * CallbackType.RECORD_AUDIO: STATE_ALLOW at once when it is already granted, otherwise from
     * onRequestPermissionsResult.
     */
    public void requestAudioPermission() {
        // When permission is already granted, the callback fires synchronously, before this method
        // returns.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
                == PackageManager.PERMISSION_GRANTED) {
            dispatchAudioPermission(true);
        } else {
            // Otherwise the system asks the user, and the answer comes back later through
            // onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO},
                    REQUEST_RECORD_AUDIO);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_RECORD_AUDIO) {
            // An empty grantResults array, as happens when the request is interrupted, counts as
            // refused.
            dispatchAudioPermission(grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED);
        }
    }

    @SuppressWarnings("unchecked")
    private void dispatchAudioPermission(boolean granted) {
        // The callback is looked up at answer time. If none is registered then, the answer is
        // dropped.
        ValueCallback2<CallbackType> callback = CallbackManager.getInstance().get(CallbackType.RECORD_AUDIO);
        if (callback != null) {
            callback.onResult(granted ? CallbackType.STATE_ALLOW : CallbackType.STATE_REFUSE);
        }
    }

    /**
     * Loads the header picture and menu again (when the first step comes back to the front).
     */
    public void refresh() {
        loadMainPic();
    }

    @RequiresApi(api = 17)
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * The subclass returns the first step of the flow. It is called once per onCreate.
     */
    public abstract BaseDelegate createDelegate();

    /**
     * doInBackground runs fetchMainPic on a worker thread, and onPostExecute hands the result to
     * handleResult on the main thread, where the views may be touched.
     */
    private class LoadMainPicTask extends AsyncTask<String, Void, GetMainPicResult> {

        @Override
        protected GetMainPicResult doInBackground(String... params) {
            return fetchMainPic(params);
        }

        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
        @Override
        protected void onPostExecute(GetMainPicResult result) {
            handleResult(result);
        }

        protected GetMainPicResult fetchMainPic(String... params) {
            ApiEndpoints api = new ApiEndpoints();
            // Formats the encrypted device id and the encrypted user id, each URL-encoded, into
            // the endpoint's format string. parseMainPic then receives that URL on the worker
            // thread.
            String requestUrl = String.format(api.mainPicUrlFormat,
                    URLEncoder.encode(AppUtil.getEncryptedImei(AtyBaseSendBlessings.this)),
                    URLEncoder.encode(AppUtil.encrypt(app.getUserId())));

            ResultParser parser = new ResultParser();
            GetMainPicResult result = parser.parseMainPic(requestUrl);

            return result;
        }

        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
        protected void handleResult(GetMainPicResult result) {
            super.onPostExecute(result);

            // A null result shows the server error. isOk "0" shows the server's own message. Only
            // "1" fills the header, and any other value leaves the screen as it is.
            if (result == null) {
                ToastUtils.show(AtyBaseSendBlessings.this, getString(R.string.server_error));
            } else if (result.getIsOk().equals("0")) {
                ToastUtils.showMessage(AtyBaseSendBlessings.this, result.getMsg());
            } else if (result.getIsOk().equals("1")) {
                // The activity may have been destroyed while the task ran, so the head icon is
                // loaded only while it is alive. isDestroyed needs API 17, which the RequiresApi
                // annotation reflects.
                if (!(AtyBaseSendBlessings.this == null) && !(AtyBaseSendBlessings.this.isDestroyed())) {
                    ImageLoader.getInstance().displayImage(result.getPicUrl(), img_head_icon,
                            displayOptions);
                }
                ImageLoader2.getInstance().display(AtyBaseSendBlessings.this, result.getTextUrl(), img_text);
                ImageLoader2.getInstance().display(AtyBaseSendBlessings.this, result.getBackGroundPicUrl(),
                        img_back_ground);

                // Each menu entry adds one icon to lyMenu, emptied first: an earlier answer (onCreate's
                // load, when refresh asks again) has added its icons already.
                lyMenu.removeAllViews();
                // A null menu list leaves lyMenu empty, since it was cleared just above.
                if (result.getMenuInfo() != null) {
                    for (final MenuInfo menu : result.getMenuInfo()) {
                        ImageView imgMenuIcon = new ImageView(AtyBaseSendBlessings.this);
                        // Each icon is 25 dp square. The 20 left margin is in raw pixels, because
                        // setMargins takes pixels.
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                ResourceUtils.dpToPx(25.0F),
                                ResourceUtils.dpToPx(25.0F));
                        params.setMargins(20, 0, 0, 0);
                        imgMenuIcon.setLayoutParams(params);
                        imgMenuIcon.setScaleType(ImageView.ScaleType.FIT_XY);
                        ImageLoader2.getInstance().display(AtyBaseSendBlessings.this,
                                menu.getIconUrl(), imgMenuIcon);
                        imgMenuIcon.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Type "N" opens the activity class named by getAndroidClass; if
                                // loading or starting it fails, the error is printed and nothing
                                // opens. Type "W" opens AtyWebView02 with the menu's URL inside a
                                // GridViewItemInfo under the "itemInfo" extra. Any other type does
                                // nothing on click.
                                if (menu.getMenuType().equals("N")) {
                                    try {
                                        Intent intent = new Intent(AtyBaseSendBlessings.this,
                                                AppUtil.loadClass(menu.getAndroidClass()));
                                        startActivity(intent);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else if (menu.getMenuType().equals("W")) {
                                    GridViewItemInfo itemInfo = new GridViewItemInfo();
                                    Intent intent = new Intent(AtyBaseSendBlessings.this, AtyWebView02.class);
                                    itemInfo.setWebURL(menu.getWebUrl());
                                    intent.putExtra("itemInfo", itemInfo);
                                    startActivity(intent);
                                }
                            }
                        });

                        lyMenu.addView(imgMenuIcon);
                    }
                }
            }
        }
    }

}
