/*
 * Runs the card-theme step of sending a blessing. On view creation it starts a background request
 * for theme backgrounds and measures the picker's natural height. A successful, non-empty result
 * fills themeBgInfos and a looping horizontal picker sized with that height. The first theme, and
 * then each theme the picker lands on, is pushed to the host activity as the selected theme. Next
 * stacks the message step on top and Previous uses the host's back handling.
 */
package com.zentaria.iportal.send.blessings.delegate;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.send.blessings.adapter.ShopAdapter;
import com.zentaria.iportal.send.blessings.bean.GetThemeBGInfoResult;
import com.zentaria.iportal.send.blessings.bean.ThemeBGInfo;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportalandroidspeed.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.yarolegovich.discretescrollview.DiscreteScrollView;
import com.yarolegovich.discretescrollview.InfiniteScrollAdapter;
import com.yarolegovich.discretescrollview.Orientation;
import com.yarolegovich.discretescrollview.transform.ScaleTransformer;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class SendCardDelegate extends BaseDelegate implements View.OnClickListener, DiscreteScrollView.OnItemChangedListener {

    @BindView(R.id.item_picker)
    DiscreteScrollView itemPicker;

    /**
     * Measured in initView and passed to the card adapter, so it must be set before setupPicker
     * runs.
     */
    private int itemHeight = 0;
    private InfiniteScrollAdapter adapter;
    private static DisplayImageOptions displayImageOptions;
    /**
     * The picker's adapter wraps this same list, and onCurrentItemChanged indexes into it.
     */
    private List<ThemeBGInfo> themeBgInfos = new ArrayList<>();

    @OnClick(R.id.btn_next)
    void onClickNext() {
        // If this view is detached or has no parent container, startDelegate returns and nothing
        // opens.
        startDelegate(new SendMessageDelegate());
    }

    @OnClick(R.id.btn_previous)
    void onPrevious() {
        getSendActivity().onBackPressed();
    }

    @Override
    public Object getLayout() {
        return R.layout.send_card_delegate;
    }


    @Override
    public void initView(Bundle savedInstanceState, View click) {
        // The task's result comes back on the main thread only after initView returns, so
        // itemHeight is already measured when setupPicker uses it.
        new LoadThemeTask().execute("");
        measureItemHeight();
    }

    /**
     * 测量卡片高度
     */
    private void measureItemHeight() {
        // An UNSPECIFIED height spec lets the picker report the height its content wants rather
        // than one bounded by a parent.
        itemPicker.measure(0, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        itemHeight = itemPicker.getMeasuredHeight();
    }


    /**
     * 初始化载卡
     *
     * @param list 祝福主题
     */
    private void setupPicker(List<ThemeBGInfo> list) {
        itemPicker.setOrientation(Orientation.HORIZONTAL);
        itemPicker.a(this);
        adapter = InfiniteScrollAdapter.wrap(new ShopAdapter(list, getSendActivity(), itemHeight));
        itemPicker.setAdapter(adapter);
        //设置滚动的速度
        itemPicker.setItemTransitionTimeMillis(150);
        itemPicker.setItemTransformer(new ScaleTransformer.Builder()
                .a(0.8f)
                .build());
        //设置默认显示第一张卡片
        onThemeSelected(list.get(0));
    }

    /**
     * 当滚动到指定卡片位置时，回调此方法
     *
     * @param themeBGInfo 祝福主题模型
     */
    private void onThemeSelected(ThemeBGInfo themeBGInfo) {
        getSendActivity().setSelectedTheme(themeBGInfo);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * 请求主题列表的异步线程
     */
    private class LoadThemeTask extends AsyncTask<String, Integer, GetThemeBGInfoResult> {

        @Override
        protected GetThemeBGInfoResult doInBackground(String... strings) {
            return requestThemeInfo(strings);
        }

        @Override
        protected void onPostExecute(GetThemeBGInfoResult getThemeBGInfoResult) {
            handleResult(getThemeBGInfoResult);
        }


        protected GetThemeBGInfoResult requestThemeInfo(String... strings) {
            // Fills the three placeholders of the theme URL with the encrypted device id, the
            // encrypted user id and the blessing title, each URL-encoded.
            String url = String.format(new UrlConfig().themeBgInfoUrl,
                    URLEncoder.encode(AppUtil.getEncryptedImei(getSendActivity())),
                    URLEncoder.encode(AppUtil.encrypt(App.getInstance().getUserId())),
                    URLEncoder.encode(getSendActivity().getBlessingTitle()));
            ResultParser resultParser = new ResultParser();
            return resultParser.parseThemeBGInfo(url);
        }

        protected void handleResult(GetThemeBGInfoResult result) {
            super.onPostExecute(result);
            // A null result is treated as a server failure: only a toast is shown and the picker
            // stays as it was.
            if (result == null) {
                ToastUtils.showToast(getSendActivity(), R.string.server_error);
            } else {
                //判断结果为true，开始解析返回的数据，有数据即添加到主题List
                if (result.getIsOk().equals("0")) {
                    // isOk "0" means the server refused, and its message is shown; any value other
                    // than "0" or "1" is ignored.
                    ToastUtils.showToast(getSendActivity(), result.getMsg());
                } else if (result.getIsOk().equals("1")) {
                    themeBgInfos.clear();
                    // With an empty theme list the list is cleared but the picker is not set up,
                    // which also keeps list.get(0) in setupPicker from failing.
                    if (result.getThemeBGInfo().size() > 0) {
                        themeBgInfos.addAll(result.getThemeBGInfo());
                        setupPicker(themeBgInfos);
                    }
                }
            }
        }
    }

    /**
     * 接口回调，当滚动到指定位置时，并停止滚动时，回调获取当前位置的卡片
     *
     * @param currentItemHolder 当前卡片的holder
     * @param adapterPosition   位置
     */
    @Override
    public void onCurrentItemChanged(@Nullable RecyclerView.ViewHolder currentItemHolder, int adapterPosition) {
        int relativePosition = adapter.a(adapterPosition);
        // themeBgInfos is the list handed to the adapter, so the position obtained from the
        // adapter selects the matching theme.
        onThemeSelected(themeBgInfos.get(relativePosition));
    }


}
