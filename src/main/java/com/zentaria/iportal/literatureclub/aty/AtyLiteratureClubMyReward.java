/*
 * Shows the signed-in account's reward log as three summary values and a filterable list. The
 * shared field type picks the filter: loadMyReward sends it as Type, and it also indexes TYPES for
 * the label. Tapping the type row opens a SelectRewardPopWindow seeded with the current type. Its
 * onTypeSelect callback stores the new type, updates the label and reloads. Each successful load
 * replaces the whole list; there is no paging.
 */
package com.zentaria.iportal.literatureclub.aty;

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

import com.alibaba.fastjson.JSON;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.literatureclub.bean.MyRewardResult;
import com.zentaria.iportal.literatureclub.view.SelectRewardPopWindow;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportalandroidspeed.R;

import java.util.ArrayList;
import java.util.List;

public class AtyLiteratureClubMyReward extends AtyBase implements SelectRewardPopWindow.TypeSelectListener {

    /**
     * Labels are indexed by type, so their order must match the type values 0, 1 and 2.
     */
    private static final String [] TYPES = {"全部", "收入", "支出"};

    @BindView(skin.support.R.id.title)
    TextView title;
    @BindView(R.id.img_select)
    ImageView imgSelect;
    @BindView(R.id.tv_my_ddm)
    TextView tvMyDdm;
    @BindView(R.id.tv_myIn)
    TextView tvMyIn;
    @BindView(R.id.tv_myOut)
    TextView tvMyOut;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.lv_my_reward)
    ListView lvMyReward;
    @BindView(R.id.ly_type)
    LinearLayout lyType;

    private List<MyRewardResult.MyRewardItem> myRewardItems = new ArrayList<>();
    private MyRewardAdapter myRewardAdapter = null;

    //全部（默认）：0；收入 ：1，支出：2
    private int type = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_literature_club_my_reward);
        ButterKnife.bind(this);

        title.setText("我的打赏");

        // The label and the first load both use the default type 0.
        tvType.setText(TYPES[type]);

        loadMyReward();
    }

    /**
     * 获取我的打赏
     */
    private void loadMyReward() {
        RestClient
                .builder()
                .params("AccountId", AppPrefs.uid(this))
                .params("Type", "" + type)
                .params("Func", "Ltrt-ALLRewardLog")
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        MyRewardResult myRewardResult = JSON.parseObject(AppUtil.getResultField(response),
                                MyRewardResult.class);
                        // Only isOk "1" updates the screen. "0" shows the server's message and
                        // keeps the old list.
                        if (myRewardResult.getIsOk().equals("1")){
                            tvMyDdm.setText(myRewardResult.getMyDdm());
                            tvMyIn.setText(myRewardResult.getMyIn());
                            tvMyOut.setText(myRewardResult.getMyOut());

                            // The list is rebuilt from scratch on each load, so switching the
                            // filter never mixes rows of two types.
                            myRewardItems.clear();
                            myRewardItems.addAll(myRewardResult.getList());

                            // The adapter is created on the first successful load; later loads
                            // only notify it.
                            if (myRewardAdapter == null){
                                myRewardAdapter = new MyRewardAdapter();
                                lvMyReward.setAdapter(myRewardAdapter);
                            }else {
                                myRewardAdapter.notifyDataSetChanged();
                            }
                        }else if (myRewardResult.getIsOk().equals("0")){
                            ToastUtils.show(AtyLiteratureClubMyReward.this, myRewardResult.getMsg());
                        }
                    }
                }).error(new ErrorCallback() {
            // Errors and failures leave the summary and the list unchanged and only show the
            // server-error text.
            @Override
            public void onError(int code, String msg) {
                ToastUtils.show(AtyLiteratureClubMyReward.this, R.string.server_error);
            }
        }).failure(new FailureCallback() {
            @Override
            public void onFailure() {
                ToastUtils.show(AtyLiteratureClubMyReward.this, R.string.server_error);
            }
        }).build().post();
    }

    //返回
    @OnClick(R.id.btn_back)
    void onBtnBack() {
        onBackPressed();
    }

    //收入支出选择事件
    @OnClick(R.id.ly_type)
    void onLytypeSelect() {
        // A tap while the indicator is selected only clears it. Otherwise the indicator is set and
        // a new popup is built with the current type, then shown below lyType, shifted 30 pixels
        // to the left.
        if (imgSelect.isSelected()) {
            imgSelect.setSelected(false);
        } else {
            imgSelect.setSelected(true);

            SelectRewardPopWindow selectRewardPopWindow = new SelectRewardPopWindow(this, type);
            selectRewardPopWindow.showAsDropDown(lyType, -30, 0);
            // The chosen type comes back to this activity through onTypeSelect.
            selectRewardPopWindow.setListener(this);
        }
    }

    //选择收入支出
    @Override
    public void onTypeSelect(int type) {
        // type must be 0, 1 or 2, or TYPES[type] throws. For example, choosing 2 sends Type "2"
        // and shows the third label.
        this.type = type;
        tvType.setText(TYPES[type]);
        // Clearing the indicator here means the next tap on lyType opens a popup instead of only
        // resetting the state.
        imgSelect.setSelected(false);

        loadMyReward();
    }

    /**
     * Adapter over myRewardItems; each row's ID is its position.
     */
    protected class MyRewardAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return myRewardItems.size();
        }

        @Override
        public Object getItem(int position) {
            return myRewardItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated without a parent, and its ViewHolder is kept in the tag for
            // reuse.
            if (convertView == null){
                convertView = LayoutInflater.from(AtyLiteratureClubMyReward.this).inflate(R.layout.literature_club_my_reward_item, null);
                convertView.setTag(new ViewHolder(convertView));
            }

            bindItem(getItem(position), (ViewHolder) convertView.getTag());

            return convertView;
        }

        /**
         * The item arrives from getItem as an Object. It is cast back to a reward item before its
         * title, creation date and ddm value are shown.
         */
        private void bindItem(Object item, ViewHolder holder) {
            MyRewardResult.MyRewardItem myRewardItem = (MyRewardResult.MyRewardItem) item;
            holder.tvTitle.setText(myRewardItem.getTitle());
            holder.tvDate.setText(myRewardItem.getCreateDt());
            holder.tvDdm.setText(myRewardItem.getDdm());
        }


        /**
         * ButterKnife.bind fills these three fields from the row view.
         */
        class ViewHolder{
            @BindView(R.id.tv_date)
            TextView tvDate;
            @BindView(R.id.tv_title)
            TextView tvTitle;
            @BindView(R.id.tv_ddm)
            TextView tvDdm;

            ViewHolder(View view){
                ButterKnife.bind(this, view);
            }
        }
    }
}
