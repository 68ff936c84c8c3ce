/*
 * Shows the past issues of one literature club. onCreate reads the club id and an issue title from
 * the launching Intent, binds the views and posts a single list request. On success the parsed
 * MagazineAgoList is kept in a field, and its list backs a MagazineAdapter on the ListView.
 * Tapping a row opens AtyLiteratureClubMagazineDetial with that row's issue id, and the title and
 * club id are passed along with it. The stored response and the adapter share the same List, so a
 * row position indexes both.
 */
package com.zentaria.iportal.literatureclub.aty;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.literatureclub.bean.LiteratureMagazine;
import com.zentaria.iportal.literatureclub.bean.MagazineAgoList;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportalandroidspeed.R;

import java.util.List;

public class AtyLiteratureClubMagazineAgo extends AtyBase {

    @BindView(skin.support.R.id.title)
    TextView title;
    @BindView(R.id.lv_magazine_ago)
    ListView lvMagazineAgo;

    /**
     * onItemClick reads this field. It is only assigned when a response arrives, and until then
     * the list has no adapter and no rows to tap.
     */
    private MagazineAgoList magazineAgoList;
    private String magazineTitle;
    private String ltrtId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_literature_club_magazine_ago);
        magazineTitle = getIntent().getStringExtra("MAGAZINE_TITLE");
        ltrtId = getIntent().getStringExtra("LTRTID");
        ButterKnife.bind(this);
        title.setText("往期期刊");
        loadMaga();
    }

    private void loadMaga() {
        RestClient.builder()
                .param("AccountId", AppPrefs.uid(this))
                .param("LtrtId", ltrtId)
                .param("Func", "Ltrt-GetMaganizeList")
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        magazineAgoList = JSON.parseObject(AppUtil.getResultField(response), MagazineAgoList.class);
                        // Only "1" fills the list and only "0" shows the server's message; any
                        // other value leaves the screen unchanged.
                        if (magazineAgoList.getIsOk().equals("1")) {
                            try {

                                MagazineAdapter adapter = new MagazineAdapter(magazineAgoList.getList());
                                lvMagazineAgo.setAdapter(adapter);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (magazineAgoList.getIsOk().equals("0")) {
                            ToastUtils.show(AtyLiteratureClubMagazineAgo.this, magazineAgoList.getMsg());
                        }
                    }
                }).error(new ErrorCallback() {
            @Override
            public void onError(int code, String msg) {
                // Error and failure both show the same generic server error toast; the code and
                // message passed in are not used.
                ToastUtils.show(AtyLiteratureClubMagazineAgo.this, R.string.server_error);
            }
        }).failure(new FailureCallback() {
            @Override
            public void onFailure() {
                ToastUtils.show(AtyLiteratureClubMagazineAgo.this, R.string.server_error);
            }
        }).build().post();
    }

    @OnClick(R.id.btn_back)
    void onBtnBack() {
        onBackPressed();
    }

    @OnItemClick(R.id.lv_magazine_ago)
    void onItemClick(int position) {
        // The detail screen gets its title from this screen's own Intent, not from the tapped row;
        // only the issue id comes from the row at that position.
        startActivity(new Intent(this, AtyLiteratureClubMagazineDetial.class)
                .putExtra(AtyLiteratureClubMagazineDetial.TITLE, magazineTitle)
                .putExtra(AtyLiteratureClubMagazineDetial.MAGAZINEID, magazineAgoList.getList().get(position).getId())
                .putExtra("LTRTID", ltrtId)
        );
    }

    protected class MagazineAdapter extends BaseAdapter {
        private List<LiteratureMagazine> magazines;

        public MagazineAdapter(List<LiteratureMagazine> list) {
            this.magazines = list;
        }

        @Override
        public int getCount() {
            return magazines.size();
        }

        @Override
        public Object getItem(int position) {
            return magazines.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are list positions, not issue ids; onItemClick also looks up the issue by
            // position.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled. A row is inflated and its ViewHolder stored in the tag only when
            // convertView is null; otherwise the holder in the tag is reused and refilled.
            if (convertView == null) {
                convertView = LayoutInflater.from(AtyLiteratureClubMagazineAgo.this).inflate(R.layout.literature_club_magazine_list_item, null);
                convertView.setTag(new ViewHolder(convertView));
            }
            bindHolder(getItem(position), (ViewHolder) convertView.getTag());
            return convertView;
        }

        private void bindHolder(Object item, ViewHolder holder) {
            // The image height keeps a 250:80 ratio to this width. For example, a width of 1000 px
            // gives 1000 / 250.0 * 80 = 320 px, truncated to int. The width is the first App index
            // entry, cast to int, minus 20 dp converted to pixels.
            int width = (int) App.getInstance().getIndexList().get(0) - AppUtil.dpToPx(AtyLiteratureClubMagazineAgo.this, 20.0F);//banner宽度
            double height = width / 250.0 * 80;
            // The image must sit directly in a LinearLayout for this cast to work. The height is
            // written into the existing params on every bind, including recycled rows.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.imgArticle.getLayoutParams();
            layoutParams.height = (int) height;

            LiteratureMagazine magazine = (LiteratureMagazine) item;
            holder.tvMagazineNum.setText(magazine.getMagaTitle());
            holder.tvMagazineTitle.setText(magazine.getMagaSubTitle());
            holder.tvMagazineDate.setText(magazine.getCreateDt());
            Glide.with(AtyLiteratureClubMagazineAgo.this).load(magazine.getBanner()).into(holder.imgArticle);
        }

        class ViewHolder {

            @BindView(R.id.tv_magazine_num)
            TextView tvMagazineNum;
            @BindView(R.id.tv_magazine_title)
            TextView tvMagazineTitle;
            @BindView(R.id.tv_magazine_date)
            TextView tvMagazineDate;
            @BindView(R.id.img_article)
            ImageView imgArticle;

            /**
             * Binding here fills the four view fields once per inflated row, so later binds only
             * set text and the image.
             */
            ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }
}
