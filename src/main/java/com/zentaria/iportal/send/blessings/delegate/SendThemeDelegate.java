/*
 * Shows the card themes in a grid, lets the user pick one and moves on to the song step. initView
 * starts a background task that requests the theme list for this device and user. On the main
 * thread, the result fills themeList, sets the activity's theme id to the first theme, and
 * attaches or refreshes the adapter. Tapping a grid item records its position and theme id and
 * redraws the grid so that item shows the selected mark. Each time this step is shown, the
 * activity's send data is cleared.
 */
package com.zentaria.iportal.send.blessings.delegate;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.bumptech.glide.Glide;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.send.blessings.bean.GetThemeInfoResult;
import com.zentaria.iportal.send.blessings.bean.ThemeInfo;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.view.MyGridView;
import com.zentaria.iportalandroidspeed.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import skin.support.content.res.SkinCompatResources;

/**
 * 选中贺卡的主题
 */
public class SendThemeDelegate extends BaseDelegate {
    @BindView(R.id.gv_theme)
    MyGridView gv_theme;

    private ThemeAdapter adapter = null;
    /**
     * Filled only from a successful load; the adapter reads it directly, so after any change the
     * adapter must be notified.
     */
    private List<ThemeInfo> themeList = new ArrayList<>();
    /**
     * 当前选中的主题（默认选中第一个）
     */
    private int selectedPosition = 0;

    /**
     * Reads themeList and selectedPosition of the enclosing delegate directly; getItemId returns
     * the position itself.
     */
    private class ThemeAdapter extends BaseAdapter {
        class ThemeViewHolder {
            private RelativeLayout layoutHolder;
            private ImageView imageHolder;
            private ImageView selectHolder;
            TextView titleHolder;
            public ThemeViewHolder(RelativeLayout layout, ImageView image, ImageView select, TextView title) {
                this.layoutHolder = layout;
                this.imageHolder = image;
                this.selectHolder = select;
                titleHolder = title;
            }
        }

        private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.send_blessings_theme_default)
                .showImageForEmptyUri(R.drawable.send_blessings_theme_default)
                .showImageOnFail(R.drawable.send_blessings_theme_default)
                .resetViewBeforeLoading(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.ARGB_4444)
                .considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(300))
                .build();

        public ThemeAdapter() {
        }

        @Override
        public int getCount() {
            return themeList.size();
        }

        @Override
        public Object getItem(int position) {
            return themeList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            RelativeLayout relativeLayout;
            ImageView imgView;
            ImageView imgSelect;
            TextView tv_title;
            RelativeLayout.LayoutParams params;
            // A fresh row is inflated only when no recycled view is offered; the holder stored as
            // the tag saves repeating findViewById for recycled rows.
            if (convertView == null) {
                convertView = LayoutInflater.from(getSendActivity()).inflate(R.layout.send_theme_item, null);
                relativeLayout = (RelativeLayout) convertView.findViewById(R.id.rl_theme);
                imgView = (ImageView) convertView.findViewById(R.id.img_theme);
                imgSelect = (ImageView) convertView.findViewById(R.id.img_select);
                tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                ThemeViewHolder themeViewHolder = new ThemeViewHolder(relativeLayout, imgView, imgSelect, tv_title);
                convertView.setTag(themeViewHolder);
            } else {
                ThemeViewHolder viewHolder = (ThemeViewHolder) convertView.getTag();
                relativeLayout = viewHolder.layoutHolder;
                imgView = viewHolder.imageHolder;
                imgSelect = viewHolder.selectHolder;
                tv_title = viewHolder.titleHolder;
            }

            // The theme picture is loaded with Glide on every call, so a recycled row gets the
            // picture for its new position.
            Glide.with(getSendActivity()).load(themeList.get(position).getThemePicUrl()).into(imgView);

            // The mark is chosen from selectedPosition at each draw and taken from the skin
            // resources, so the current skin supplies the drawable; notifyDataSetChanged in
            // onItemClick is what moves it.
            if (selectedPosition == position) {
                imgSelect.setImageDrawable(SkinCompatResources.getInstance().getDrawable(R.drawable.send_blessings_selected));
            } else {
                imgSelect.setImageDrawable(SkinCompatResources.getInstance().getDrawable(R.drawable.send_blessings_not_select));
            }

            // Each tile is a third of the first App index value wide, with height at 240/250 of
            // that width. For 1080, the width is 360 and the height is 1080/3/250*240 = 345.6, cut
            // to 345.
            params = (RelativeLayout.LayoutParams) relativeLayout.getLayoutParams();
            params.height = (int) (App.getInstance().getIndexList().get(0) / 3.0 / 250.0 * 240.0);
            params.width = (int) (App.getInstance().getIndexList().get(0) / 3.0);

            tv_title.setText(themeList.get(position).getThemeName());
            return convertView;
        }

        private class ItemClickListener implements View.OnClickListener {
            int position;

            public ItemClickListener(int position) {
                this.position = position;
            }

            @Override
            public void onClick(View v) {
            }
        }
    }

    @OnItemClick(R.id.gv_theme)
    void onItemClick(int position) {
        // Position and theme id change together, so the id sent on always matches the marked tile.
        selectedPosition = position;
        getSendActivity().setThemeId(themeList.get(position).getId());
        adapter.notifyDataSetChanged();
    }


    @OnClick(R.id.btn_next)
    void onClickNext() {
        // 进入选择音乐
        if (selectedPosition != -1) {
            startDelegate(new SendMusicDelegate());
        } else {
            ToastUtils.showErrorToast(getSendActivity(), "请选择主题");
        }

    }

    @OnClick(R.id.btn_previous)
    void onPrevious() {
        getSendActivity().onBackPressed();
    }

    @Override
    public Object getLayout() {
        return R.layout.send_theme_delegate;
    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {
        // The string passed in is not read by loadThemes; the task runs the request off the main
        // thread.
        new ThemeLoadTask().execute(new String[]{""});
    }

    @Override
    public void onDelegateShown() {
        super.onDelegateShown();
        // Songs that SendMusicDelegate stored under SEND_MUSIC_DATA are dropped whenever this
        // delegate is reported shown.
        getSendActivity().clearSendData();
    }

    /**
     * 加载主题
     */
    private class ThemeLoadTask extends android.os.AsyncTask {

        @Override
        protected Object doInBackground(Object[] objects) {
            // Runs on a worker thread; the result is handed unchanged to onPostExecute, which runs
            // on the main thread.
            return loadThemes((String[]) objects);
        }

        @Override
        protected void onPostExecute(Object o) {
            onThemesLoaded((GetThemeInfoResult) o);
        }

        protected GetThemeInfoResult loadThemes(String... params) {
            // The IMEI and the user id are both encrypted and then URL-encoded before being placed
            // into the theme info URL template.
            String imei = AppUtil.getEncryptedImei(getSendActivity());
            String userId = AppUtil.encrypt(App.getInstance().getUserId());
            UrlConfig urlConfig = new UrlConfig();
            String url = String.format(urlConfig.themeInfoUrl, URLEncoder.encode(imei), URLEncoder.encode(userId));
            ResultParser parser = new ResultParser();
            return parser.parseThemeInfo(url);
        }

        protected void onThemesLoaded(GetThemeInfoResult result) {
            super.onPostExecute(result);
            // A null result shows the server error text, isOk "0" shows the server's message, and
            // isOk "1" replaces the list; any other isOk value changes nothing.
            if (result == null) {
                ToastUtils.showErrorToast(getSendActivity(), getResources().getString(R.string.server_error));
            } else if (result.getIsOk().equals("0")) {
                ToastUtils.showErrorToast(getSendActivity(), result.getMsg());
            } else if (result.getIsOk().equals("1")) {
                themeList.clear();
                themeList.addAll(result.getThemeInfo());
                // The first theme becomes the default theme id, matching selectedPosition starting
                // at 0 so the first tile is the one marked.
                if (!themeList.isEmpty()) {
                    getSendActivity().setThemeId(themeList.get(0).getId());
                }
                // The adapter is created and attached only once; later loads only notify it.
                if (adapter == null) {
                    adapter = new ThemeAdapter();
                    gv_theme.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }
}
