/*
 * Lets the user fill up to three song slots for a blessing card and passes the chosen songs on to
 * the card step. Each add handler records which slot is being filled in currentMusicKey and opens
 * the hot-songs screen with the current theme id. onActivityResult then stores the returned song
 * under that key and shows its picture and name in the matching slot. The next button runs
 * collectSongs, which builds a JSON song list for the send activity and puts the songs into the
 * activity's shared send data before SendCardDelegate is opened. currentMusicKey is written to
 * saved state, so the slot being filled is still known when the result returns after recreation.
 */
package com.zentaria.iportal.send.blessings.delegate;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.send.blessings.aty.AtyHotSongs;
import com.zentaria.iportal.send.blessings.bean.SearchSongInfo;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportalandroidspeed.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SendMusicDelegate extends BaseDelegate {
    @BindView(R.id.rl_music)
    RelativeLayout rl_music;
    @BindView(R.id.tv_music_name_first)
    TextView tv_music_name_first;
    @BindView(R.id.tv_music_name_second)
    TextView tv_music_name_second;
    @BindView(R.id.tv_music_name_third)
    TextView tv_music_name_third;
    @BindView(R.id.img_music_first)
    ImageView img_music_first;
    @BindView(R.id.img_music_second)
    ImageView img_music_second;
    @BindView(R.id.img_music_third)
    ImageView img_music_third;
    /**
     * 存储已经选择好了的歌曲
     */
    private HashMap<String, SearchSongInfo> selectedSongs = new HashMap<>();
    /**
     * Rebuilt by collectSongs in slot order (first, second, third) from selectedSongs, skipping
     * empty slots; this list is what goes into the send data.
     */
    private List<SearchSongInfo> selectedSongList = new ArrayList<>();
    /**
     * Name of the slot awaiting a song from the hot-songs screen; it is set before each launch and
     * read when the result comes back.
     */
    private String currentMusicKey;
    private DisplayImageOptions imageOptions;

    @Override
    public Object getLayout() {
        return R.layout.send_music_delegate;
    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {
        // Restores the pending slot name saved by onSaveInstanceState. Afterwards the music area
        // height is set to 0.85 of the first App index value, so 1000 becomes 850; the cast
        // requires rl_music to sit in a FrameLayout.
        if (savedInstanceState != null) {
            currentMusicKey = savedInstanceState.getString("currentMusicKey");
        }
        // Images that fail to load fall back to the add-music drawable, and the old image is
        // cleared before each load so a refilled slot does not briefly show the previous song's
        // picture.
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnFail(R.drawable.sen_blessings_add_music)
                .resetViewBeforeLoading(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.ARGB_4444)
                .considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(300))
                .build();
        // 调整音乐区域的高度
        ViewGroup.LayoutParams layoutParams = rl_music.getLayoutParams();
        ((FrameLayout.LayoutParams) layoutParams).height = (int) (App.getInstance().getIndexList().get(0) * 0.85);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("currentMusicKey", currentMusicKey);
    }

    /**
     * Backslashes are doubled before quotes are escaped; in the other order, the backslash added
     * for a quote would itself be doubled. For example, a"b becomes a\"b and a\b becomes a\\b.
     * Null stays null, which %s later prints as the text null.
     */
    private static String escapeJson(String s) {
        return s == null ? null : s.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    @OnClick(R.id.ly_add_music_first)
    void onAddFistMusic() {
        // The slot name must be set before launching because onActivityResult uses it to decide
        // where the returned song goes; request code 101 is the one onActivityResult handles.
        currentMusicKey = SendMusicData.FirstMusic.name();
        Intent intent = new Intent(getSendActivity(), AtyHotSongs.class);
        intent.putExtra(SendThemeData.ThemeID.name(), getSendActivity().getThemeId());
        startActivityForResult(intent, 101);
    }

    @OnClick(R.id.ly_add_music_second)
    void onAddSecondMusic() {
        currentMusicKey = SendMusicData.SecondMusic.name();
        Intent intent = new Intent(getSendActivity(), AtyHotSongs.class);
        intent.putExtra(SendThemeData.ThemeID.name(), getSendActivity().getThemeId());
        startActivityForResult(intent, 101);
    }

    @OnClick(R.id.ly_add_music_third)
    void onAddThirdMusic() {
        currentMusicKey = SendMusicData.ThirdMusic.name();
        Intent intent = new Intent(getSendActivity(), AtyHotSongs.class);
        intent.putExtra(SendThemeData.ThemeID.name(), getSendActivity().getThemeId());
        startActivityForResult(intent, 101);
    }

    @OnClick(R.id.btn_next)
    void onClickNext() {
        // 跳转至下一页
        if (collectSongs()) {
            // Moves on only when collectSongs succeeded, that is, when at least one slot holds a
            // song.
            startDelegate(new SendCardDelegate());
        }
    }

    @OnClick(R.id.btn_previous)
    void onPrevious() {
        getSendActivity().onBackPressed();
    }

    /**
     * Returns false and shows a prompt when no slot is filled. Otherwise it builds the JSON text
     * by string concatenation, one object per filled slot in slot order, and returns true.
     */
    private boolean collectSongs() {
        if (!selectedSongs.isEmpty()) {
            selectedSongList.clear();
            String result = "{\"songList\": [";
            if (selectedSongs.containsKey(SendMusicData.FirstMusic.name())) {
                SearchSongInfo info = selectedSongs.get(SendMusicData.FirstMusic.name());
                // signer_pic_url is always written as an empty string, and only the song and
                // singer names pass through escapeJson; theme_ids carries the activity's current
                // theme id.
                String str = String
                        .format("{\"songname\": \"%s\",\"singer\": \"%s\",\"signer_pic_url\":\"%s\",\"song_pic_url\":\"%s\",\"song_source\":\"%s\",\"source_song_id\":\"%s\",\"theme_ids\":\"%s\"}",
                                escapeJson(info.getSongName()), escapeJson(info.getSonger()), "", info.getSongPicUrl(),
                                info.getSong_source(), info.getSource_song_id(),
                                getSendActivity().getThemeId());
                result += str;
                // A comma follows the first object whenever any other slot is filled, and the
                // second object gets one only when the third slot is filled. With the first and
                // third slots filled, the text is {"songList": [first,third]} with no trailing
                // comma.
                if (selectedSongs.size() > 1) {
                    result += ",";
                }
                selectedSongList.add(info);
            }
            if (selectedSongs.containsKey(SendMusicData.SecondMusic.name())) {
                SearchSongInfo info = selectedSongs.get(SendMusicData.SecondMusic.name());
                String str = String
                        .format("{\"songname\": \"%s\",\"singer\": \"%s\",\"signer_pic_url\":\"%s\",\"song_pic_url\":\"%s\",\"song_source\":\"%s\",\"source_song_id\":\"%s\",\"theme_ids\":\"%s\"}",
                                escapeJson(info.getSongName()), escapeJson(info.getSonger()), "", info.getSongPicUrl(),
                                info.getSong_source(), info.getSource_song_id(),
                                getSendActivity().getThemeId());
                result += str;
                if (selectedSongs.containsKey(SendMusicData.ThirdMusic.name())) {
                    result += ",";
                }
                selectedSongList.add(info);
            }
            if (selectedSongs.containsKey(SendMusicData.ThirdMusic.name())) {
                SearchSongInfo info = selectedSongs.get(SendMusicData.ThirdMusic.name());
                String str = String
                        .format("{\"songname\": \"%s\",\"singer\": \"%s\",\"signer_pic_url\":\"%s\",\"song_pic_url\":\"%s\",\"song_source\":\"%s\",\"source_song_id\":\"%s\",\"theme_ids\":\"%s\"}",
                                escapeJson(info.getSongName()), escapeJson(info.getSonger()), "", info.getSongPicUrl(),
                                info.getSong_source(), info.getSource_song_id(),
                                getSendActivity().getThemeId());
                result += str;
                selectedSongList.add(info);
            }
            result += "]}";
            // The JSON text and the song list are both handed to the send activity; its send data
            // is cleared first, so only SEND_MUSIC_DATA remains from this step.
            getSendActivity().setSongListJson(result);
            // 将集合传递到卡片里面
            getSendActivity().getSendData().clear();
            getSendActivity().getSendData().put(SendMusicData.SEND_MUSIC_DATA.name(), selectedSongList);
            return true;
        }

        ToastUtils.showToast(getSendActivity(), "请选择歌曲");
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 101 with result code 102 is handled; any other combination, or a null song
        // in the extras, leaves the slots unchanged.
        switch (requestCode) {
            case 101:
                switch (resultCode) {
                    case 102:
                        Bundle extras = data.getExtras();
                        SearchSongInfo songInfo = (SearchSongInfo) extras.getSerializable("song");
                        if (songInfo != null) {
                            selectedSongs.put(currentMusicKey, songInfo);
                            // The slot name picks which picture and title to update; the song was
                            // already stored under that name just above.
                            if (currentMusicKey.equals(SendMusicData.FirstMusic.name())) {
                                ImageLoader.getInstance()
                                        .displayImage(songInfo.getSongPicUrl(), img_music_first,
                                                imageOptions);
                                tv_music_name_first.setText(songInfo.getSongName());
                            } else if (currentMusicKey.equals(SendMusicData.SecondMusic.name())) {
                                ImageLoader.getInstance()
                                        .displayImage(songInfo.getSongPicUrl(), img_music_second,
                                                imageOptions);
                                tv_music_name_second.setText(songInfo.getSongName());
                            } else if (currentMusicKey.equals(SendMusicData.ThirdMusic.name())) {
                                ImageLoader.getInstance()
                                        .displayImage(songInfo.getSongPicUrl(), img_music_third,
                                                imageOptions);
                                tv_music_name_third.setText(songInfo.getSongName());
                            }
                        }
                        break;
                }

        }
    }
}
