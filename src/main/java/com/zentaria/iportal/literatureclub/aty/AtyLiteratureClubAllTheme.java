/*
 * Shows every topic of one literature club as an image grid and opens a topic's article list when
 * a cell is tapped. onCreate reads the club id from the LTRTID extra, binds the views and posts a
 * Ltrt-LtrtTopic request. On success the parsed result is kept in ltrtTopicResult and its list is
 * handed to AllThemeAdapter for the GridView. The item-click handler indexes into that same stored
 * list, so a tap only works once a successful response has built the grid. The back button just
 * calls onBackPressed.
 */
package com.zentaria.iportal.literatureclub.aty;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.literatureclub.bean.LtrtTopicResult;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportalandroidspeed.R;

import java.util.List;

/**
 * 文学社所有主题
 */
public class AtyLiteratureClubAllTheme extends AtyBase {
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.gv_theme)
    GridView gvTheme;
    /**
     * Set only by a successful response; onItemClick reads its list later to map a tapped position
     * to a topic.
     */
    private LtrtTopicResult ltrtTopicResult;
    private String ltrtId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_literature_club_all_theme);
        // Is null when the starting intent lacks the extra, and is then passed unchanged as the
        // LtrtId parameter.
        ltrtId=getIntent().getStringExtra("LTRTID");
        // Must come before title.setText, since the bound fields stay null until this call.
        ButterKnife.bind(this);
        title.setText("主题");
        loadTheme();
    }

    private void loadTheme() {
        RestClient.builder()
                .params("AccountId",  AppPrefs.uid(this))
                .params("LtrtId", ltrtId)
                .params("Func", "Ltrt-LtrtTopic")
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        ltrtTopicResult = JSON.parseObject(AppUtil.getResultField(response), LtrtTopicResult.class);
                        // IsOk "1" fills the grid and "0" shows the server's message; any other
                        // value leaves the screen unchanged.
                        if (ltrtTopicResult.getIsOk().equals("1")) {
                            showClassify(ltrtTopicResult.getList());
                        } else if (ltrtTopicResult.getIsOk().equals("0")) {
                            ToastUtils.show(AtyLiteratureClubAllTheme.this, ltrtTopicResult.getMsg());
                        }
                    }
                })
                .error(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        // Both HTTP errors and request failures show the same generic server_error
                        // text, and the grid stays empty.
                        ToastUtils.show(AtyLiteratureClubAllTheme.this, R.string.server_error);
                    }
                })
                .failure(new FailureCallback() {
                    @Override
                    public void onFailure() {
                        ToastUtils.show(AtyLiteratureClubAllTheme.this, R.string.server_error);
                    }
                })
                .builder()
                .post();
    }

    private void showClassify(List<LtrtTopicResult.LtrtTopicItem> ltrtTopicItemList) {
        // Setting a new adapter each time replaces whatever the grid showed before.
        gvTheme.setAdapter(new AllThemeAdapter(ltrtTopicItemList));
    }
    protected class AllThemeAdapter extends BaseAdapter {
        private List<LtrtTopicResult.LtrtTopicItem> items;

        public AllThemeAdapter(List<LtrtTopicResult.LtrtTopicItem> data) {
            this.items = data;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A cell is inflated and given a ViewHolder only when the grid offers no recycled
            // view; recycled views already carry their holder in the tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(AtyLiteratureClubAllTheme.this).inflate(R.layout.image_item, parent, false);
                convertView.setTag(new ViewHolder(convertView));
            }

            bindItem(getItem(position), (ViewHolder) convertView.getTag());

            return convertView;
        }
        private void bindItem(Object o, ViewHolder tag) {
            LtrtTopicResult.LtrtTopicItem ltrtTopicItem = (LtrtTopicResult.LtrtTopicItem) o;
            // The usable width is the first index-list entry minus eight 5dp gaps. Each cell is a
            // third of that, and its height keeps a 221:238 ratio. For example, with 1080 and 5dp
            // = 15px, width = 960, the cell is 320 wide, and its height is 320/221*238 = 344.6,
            // stored as 344.
            int width=(app).getIndexList().get(0)- AppUtil.dpToPx(AtyLiteratureClubAllTheme.this,5f)*8;
            //(221,238)
            LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams((int)(width/3.0),(int)(width/3.0/221.0*238.0));
            // 5dp above and below each image separates the grid rows.
            layoutParams.setMargins(0,AppUtil.dpToPx(AtyLiteratureClubAllTheme.this,5f),0,AppUtil.dpToPx(AtyLiteratureClubAllTheme.this,5f));
            // The params are rebuilt on every bind, so recycled cells get the same size as new
            // ones.
            tag.imgView.setLayoutParams(layoutParams);
            Glide.with(AtyLiteratureClubAllTheme.this)
                    .load(ltrtTopicItem.getTopicImg())
                    .into(tag.imgView);
        }

        /**
         * Holds the cell's ImageView and is stored as the convertView's tag.
         */
        class ViewHolder {
            @BindView(R.id.imgView)
            ImageView imgView;
            public ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }
    @OnItemClick(R.id.gv_theme)
    void onItemClick(int position) {
        // The position maps straight into ltrtTopicResult's list because the adapter was built
        // from that same list. Passing a title makes the article list load this topic's articles
        // instead of the general list.
        startActivity(new Intent(this, AtyLiteratureClubArticleList.class)
                .putExtra(AtyLiteratureClubArticleList.TOPICID, ltrtTopicResult.getList().get(position).getId())
                .putExtra(AtyLiteratureClubArticleList.THEME_TITLE, ltrtTopicResult.getList().get(position).getTitle()));
    }
    @OnClick(R.id.btn_back)
    void onBtnBack() {
        onBackPressed();
    }
}
