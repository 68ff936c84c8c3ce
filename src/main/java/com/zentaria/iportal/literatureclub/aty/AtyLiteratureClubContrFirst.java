/*
 * Lets the user pick one article category for a literature club submission and hands it to the
 * next step. onCreate reads the club id from the "ID" extra and calls loadClassify, whose success
 * callback passes the topic list to showClassify. showClassify inflates one tile per topic and
 * stores each tile's overlay image and name label in two parallel lists. PositionClickListener
 * uses those lists and keeps selectedPosition as the single chosen index. onNextClick takes the
 * chosen topic id from the overlay's tag and starts the second step with request code 208; a
 * RESULT_OK reply closes this screen too.
 */
package com.zentaria.iportal.literatureclub.aty;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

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

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：文学社--投稿分类选择
 */
public class AtyLiteratureClubContrFirst extends AtyBase {

    @BindView(R.id.tv_name_suspend)
    TextView tvNameSuspend;
    @BindView(skin.support.R.id.title)
    TextView title;
    @BindView(R.id.ly_classify_first)
    LinearLayout lyClassifyFirst;
    @BindView(R.id.ly_classify_second)
    LinearLayout lyClassifySecond;

    private String ltrtId;
    /**
     * Index i here and in tvNames belongs to the i-th topic tile, and each overlay carries that
     * topic's id as its tag.
     */
    private List<ImageView> imgSelecteds = new ArrayList<>();
    private List<TextView> tvNames = new ArrayList<>();
    /**
     * Index of the chosen tile, or -1 while nothing is chosen; only PositionClickListener changes
     * it.
     */
    private int selectedPosition = -1;

    @OnClick(R.id.btn_back)
    void onBackClick() {
        onBackPressed();
    }

    @OnClick(R.id.tv_name_suspend)
    void onNextClick() {
        // With no tile chosen only a prompt is shown; otherwise the chosen overlay's tag becomes
        // the "TOPICID" extra next to the club id.
        if (selectedPosition == -1) {
            ToastUtils.show(this, "请选择文章类型");
        } else {
            startActivityForResult(new Intent(this, AtyLiteratureClubContrSec.class)
                    .putExtra("ID", ltrtId).putExtra("TOPICID", (String) imgSelecteds.get(selectedPosition).getTag()), 208);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_literature_club_contr_first);
        ButterKnife.bind(this);

        ltrtId = getIntent().getStringExtra("ID");

        title.setText("投稿");
        tvNameSuspend.setText("下一步");
        tvNameSuspend.setVisibility(View.VISIBLE);
        loadClassify();//加载文学分类
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The second step returns RESULT_OK only after a successful submit, so this screen closes
        // as well instead of staying behind it.
        if (requestCode == 208 && resultCode == RESULT_OK) {
            onBackPressed();
        }
    }

    /**
     * 加载分类
     */
    private void loadClassify() {
        // Requests the club's topics ("Ltrt-LtrtTopic"); isOk "1" draws the tiles, "0" shows the
        // server's message, any other value does nothing.
        RestClient.builder()
                .param("AccountId",AppPrefs.uid(this))
                .param("LtrtId",ltrtId)
                .param("Func","Ltrt-LtrtTopic")
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {

                        LtrtTopicResult result = JSON.parseObject(AppUtil.getResultField(response), LtrtTopicResult.class);
                        if (result.getIsOk().equals("1")) {
                            showClassify(result.getList());

                        } else if (result.getIsOk().equals("0")) {
                            ToastUtils.show(AtyLiteratureClubContrFirst.this, result.getMsg());
                        }
                    }
                })
                .error(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        ToastUtils.show(AtyLiteratureClubContrFirst.this, R.string.server_error);
                    }
                })
                .failure(new FailureCallback() {
                    @Override
                    public void onFailure() {
                        ToastUtils.show(AtyLiteratureClubContrFirst.this, R.string.server_error);
                    }
                })
                .build()
                .execute();
    }

    /**
     * 显示分类
     */
    private void showClassify(List<LtrtTopicResult.LtrtTopicItem> ltrtTopicItems) {
        int size = ltrtTopicItems.size();
        // Fits two and a half tiles across: the first value from app.getScreenSize() minus 10dp,
        // divided by 2.5, with height at a 221:238 ratio. With 1080 and 10dp as 30px, width is
        // (1080-30)/2.5 = 420 and height (int)(420/221.0*238) = 452.
        int itemWidth = (int) ((app.getScreenSize().get(0) - AppUtil.dpToPx(AtyLiteratureClubContrFirst.this,10))/2.5);
        for (int i = 0; i < size; i++) {
            View view = LayoutInflater.from(AtyLiteratureClubContrFirst.this).inflate(R.layout.literature_club_cont_first_item, null);
            // This one params object also sizes both images, so the topic image and its overlay
            // cover the same area.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(itemWidth, (int)(itemWidth/221.0*238));
            view.setLayoutParams(params);

            ImageView imgTopic = (ImageView) view.findViewById(R.id.img_topic);
            ImageView imgSelected = (ImageView) view.findViewById(R.id.img_topic_selected);
            imgTopic.setLayoutParams(params);
            imgTopic.setScaleType(ImageView.ScaleType.FIT_XY);
            imgSelected.setLayoutParams(params);
            imgSelected.setScaleType(ImageView.ScaleType.FIT_XY);
            TextView tvName = (TextView) view.findViewById(R.id.tv_name);
            imgSelecteds.add(imgSelected);
            tvNames.add(tvName);
            imgSelected.setTag(ltrtTopicItems.get(i).getId());

            Glide.with(this)
                    .load(ltrtTopicItems.get(i).getTopicImg())

                    .into(imgTopic);
            tvName.setText(ltrtTopicItems.get(i).getTitle());

            // Whichever of the two images receives the tap, the same tile index is toggled.
            imgTopic.setOnClickListener(new PositionClickListener(i));
            imgSelected.setOnClickListener(new PositionClickListener(i));

            // Fewer than four topics all go in the first row; from four on, the first
            // Math.round(size/2.0) go there, so 5 topics split 3 and 2.
            if (size < 4) {
                lyClassifyFirst.addView(view);
            } else {
                if (i < Math.round((size/2.0))) {
                    lyClassifyFirst.addView(view);
                } else {
                    lyClassifySecond.addView(view);
                }
            }
        }
    }

    protected class PositionClickListener implements View.OnClickListener {
        private int position;//点击位置

        public PositionClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // No choice yet shows this tile's overlay and label; tapping the chosen tile hides
            // them and resets to -1; tapping another hides the old tile's first, so at most one
            // tile shows as chosen.
            if (selectedPosition == -1) {
                imgSelecteds.get(position).setVisibility(View.VISIBLE);
                tvNames.get(position).setVisibility(View.VISIBLE);
                selectedPosition = position;
            } else if (selectedPosition == position) {
                imgSelecteds.get(position).setVisibility(View.GONE);
                tvNames.get(position).setVisibility(View.GONE);
                selectedPosition = -1;
            } else {
                imgSelecteds.get(selectedPosition).setVisibility(View.GONE);
                imgSelecteds.get(position).setVisibility(View.VISIBLE);
                tvNames.get(selectedPosition).setVisibility(View.GONE);
                tvNames.get(position).setVisibility(View.VISIBLE);
                selectedPosition = position;
            }
        }
    }
}
