/*
 * Shows the user's contest statistics and a list of contest rings, and refreshes both each time
 * the screen is resumed. onResume sends two separate POST requests through RestClient: one for the
 * user's level, score and rates, and one for the ring list. Each success callback pulls the result
 * field out of the response, parses it with fastjson, and checks isOk. The ring list is shown
 * through RingAdapter, whose start buttons open AtyHappyTimeWisdomStageVS with the chosen ring's
 * data. The prize link opens the prize screen for logged-in users and the login screen otherwise.
 */
package com.zentaria.iportal.aty;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.bean.HappyTimeHomeBean;
import com.zentaria.iportal.bean.HappyTimeHomeRingBean;
import com.zentaria.iportal.bean.HappyTimeHomeRingItemBean;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.view.MyListView;
import com.zentaria.iportalandroidspeed.R;

import java.util.List;

public class AtyHappyTimeHome extends AtyBase {

    private Button btn_back;
    private TextView title;
    private TextView tv_level;   // 等级
    private TextView tv_score; // 积分
    private TextView tv_win_rate;  // 战胜率
    private TextView tv_my_prize;    // 我已得奖
    private TextView tv_right_rate; // 连对率
    private TextView tv_rule;    // 规则
    private MyListView listview; // 列表

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_happy_time_home);
        // Views are bound once here, while data loading is in onResume. Coming back from the
        // prize, login, rule or game screens therefore reloads the figures.
        initView();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // The two requests are independent, and their callbacks may arrive in either order; each
        // one touches only its own views.
        initData();
        initDataRing();
    }

    private void initView() {
        btn_back = (Button) findViewById(R.id.btn_back);
        title = (TextView) findViewById(skin.support.R.id.title);
        tv_level = (TextView) findViewById(R.id.tv_level);
        tv_score = (TextView) findViewById(R.id.tv_score);
        tv_win_rate = (TextView) findViewById(R.id.tv_win_rate);
        tv_right_rate = (TextView) findViewById(R.id.tv_right_rate);
        listview = (MyListView) findViewById(R.id.listview);
        tv_my_prize = (TextView) findViewById(R.id.tv_my_prize);
        tv_rule = (TextView) findViewById(R.id.tv_rule);
        
        // itemInfo comes from the base class. TextUtils.isEmpty covers both null and "", and in
        // either case the fixed title is used.
        if(TextUtils.isEmpty(itemInfo.getMenuName())){
            title.setText("擂台赛");
        } else {
            title.setText(itemInfo.getMenuName());
        }
        
        // All three clickables share this activity's onClick, which dispatches on the view id.
        btn_back.setOnClickListener(this);
        tv_my_prize.setOnClickListener(this);
        tv_rule.setOnClickListener(this);
    }
    
    private void initData() {
        // Func names the server operation; UserNo and AppId identify the caller. The request runs
        // only once build().post() is called at the end of the chain.
        RestClient.builder()
                .param("Func", "AppHappytime-GetUserInfo")
                .param("UserNo", getSysUserID())
                .param("AppId", "1")
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        // The payload is taken from the response's result field before parsing, so
                        // the bean is built from that part only.
                        String data = AppUtil.getResultField(response);
                        HappyTimeHomeBean bean = JSON.parseObject(data,
                                HappyTimeHomeBean.class);
                        // TextUtils.equals is null-safe, so a missing isOk falls into the else
                        // branch and shows the server message.
                        if (TextUtils.equals(bean.getIsOk(), "1")) {
                            // Only the first list entry is used. An empty or missing list leaves
                            // whatever the views already showed.
                            if (bean.getList() != null
                                    && bean.getList().size() > 0) {
                                // The level is shown with an "LV" prefix; for example, a level of
                                // 3 becomes "LV3".
                                tv_level.setText("LV"
                                        + bean.getList().get(0).getUserLevel());
                                tv_score.setText(bean.getList().get(0).getAllScore());
                                tv_win_rate.setText(bean.getList().get(0).getWinRate());
                                tv_right_rate.setText(bean.getList().get(0).getRightRate());
                            }
                        } else {
                            ToastUtils.show(AtyHappyTimeHome.this, bean.getMsg(), Toast.LENGTH_LONG);
                        }
                    }
                }).error(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        // The error code and message are ignored; any error shows the generic
                        // server_error toast for a long duration.
                        ToastUtils.show(AtyHappyTimeHome.this, R.string.server_error, Toast.LENGTH_LONG);
                    }
                }).failure(new FailureCallback() {
                    @Override
                    public void onFailure() {
                        ToastUtils.show(AtyHappyTimeHome.this, R.string.server_error, Toast.LENGTH_LONG);
                    }
                }).build().post();
    }

    private void initDataRing() {
        // Unlike the user-info request, this one also sends the stored account id and IsRing "1".
        RestClient.builder()
                .param("Func", "AppHappytime-GetRingMain")
                .param("AccountId", AppPrefs.uid(this))
                .param("IsRing", "1")
                .param("UserNo", getSysUserID())
                .param("AppId", "1")
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        String data = AppUtil.getResultField(response);
                        HappyTimeHomeRingBean bean = JSON.parseObject(data,
                                HappyTimeHomeRingBean.class);
                        if(TextUtils.equals(bean.getIsOk(), "1")) {
                            // A fresh adapter is set on each successful load. An empty list sets
                            // no adapter, so rows from an earlier load stay on screen.
                            if(bean.getList() != null && bean.getList().size() > 0) {
                                RingAdapter adapter = new RingAdapter(AtyHappyTimeHome.this,
                                        bean.getList());
                                listview.setAdapter(adapter);
                            }
                        } else {
                            ToastUtils.show(AtyHappyTimeHome.this, bean.getMsg(), Toast.LENGTH_LONG);
                        }
                    }
                })
                .error(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        ToastUtils.show(AtyHappyTimeHome.this, R.string.server_error, Toast.LENGTH_LONG);
                    }
                })
                .failure(new FailureCallback() {
                    @Override
                    public void onFailure() {
                        ToastUtils.show(AtyHappyTimeHome.this, R.string.server_error, Toast.LENGTH_LONG);
                    }
                }).build().post();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_back:
                // Routed through onBackPressed, so the back button and the hardware back key
                // behave the same way.
                onBackPressed();
                break;
            case R.id.tv_my_prize:
                Intent intent = new Intent();
                // The prize screen needs a logged-in user; otherwise the login screen opens
                // instead.
                if (AppPrefs.isLogin(this)) {
                    intent.setClass(this, AtyHappyTimePrize.class);
                } else {
                    intent.setClass(this, AtyLogin.class);
                }
                startActivity(intent);
                break;
            case R.id.tv_rule:
                startActivity(new Intent(this, AtyHappyTimeRule.class));
                break;
            default:
                break;
        }
    }

    /**
     * Adapts the ring items to list rows. Each row's views are cached in a ViewHolder stored as
     * the row's tag, so recycled rows skip the findViewById lookups.
     */
    class RingAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private List<HappyTimeHomeRingItemBean> items;
        
        public RingAdapter(Context context, List<HappyTimeHomeRingItemBean> items) {
            this.inflater = LayoutInflater.from(context);
            // The list is held by reference, and getCount, getItem and the click listeners all
            // read from it directly.
            this.items = items;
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
            // The row position doubles as the item id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            TextView tv_title = null, tv_start = null, tv_name = null, tv_level= null,
                    tv_time = null, tv_score = null, tv_game_time = null, tv_rate = null,
                    tv_win_rate = null;
            // A row is inflated and its views looked up only when there is no recycled view to
            // reuse; reused rows take their views from the tag.
            if(convertView == null) {
                convertView = inflater.inflate(R.layout.aty_happy_time_home_item, null);
                tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                tv_start = (TextView) convertView.findViewById(R.id.tv_start);
                tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                tv_level = (TextView) convertView.findViewById(R.id.tv_level);
                tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                tv_score = (TextView) convertView.findViewById(R.id.tv_score);
                tv_game_time = (TextView) convertView.findViewById(R.id.tv_game_time);
                tv_rate = (TextView) convertView.findViewById(R.id.tv_rate);
                tv_win_rate = (TextView) convertView.findViewById(R.id.tv_win_rate);
                holder = new ViewHolder(tv_title, tv_start, tv_name, tv_level, tv_time, tv_score, 
                        tv_game_time, tv_rate, tv_win_rate);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
                tv_title = holder.tv_title;
                tv_start = holder.tv_start;
                tv_name = holder.tv_name;
                tv_level = holder.tv_level;
                tv_time = holder.tv_time;
                tv_score = holder.tv_score;
                tv_game_time = holder.tv_game_time;
                tv_rate = holder.tv_rate;
                tv_win_rate = holder.tv_win_rate;
            }
            // Binding happens on every call, new or recycled, so a reused row always shows the
            // current item's values.
            HappyTimeHomeRingItemBean bean = items.get(position);
            tv_title.setText(bean.getTypeName());
            tv_name.setText(bean.getWinnerName());
            tv_level.setText("LV"+bean.getUserLevel());
            tv_time.setText(bean.getWinDays());
            tv_score.setText(bean.getBestScore());
            tv_rate.setText(bean.getWinRate());
            tv_win_rate.setText(bean.getChallengeWinRate());
            // The game time is a whole number split by 60 into fps (the quotient) and sec (the
            // remainder), each padded to two digits. For example, 725 gives 12 and 5, shown as
            // "12:05", and 45 gives "00:45". A negative part matches no branch and stays empty.
            if(!TextUtils.isEmpty(bean.getGameTime())) {
                int curgametimefps = Integer.parseInt(bean.getGameTime());
                int fps = 0;
                int sec = 0;
                fps = curgametimefps / 60;
                sec = curgametimefps % 60;
                String streps = "", strsec = "";
                if (fps < 10 && fps > 0) {
                    streps = "0" + Integer.toString(fps);
                } else if (fps == 0) {
                    streps = "00";
                } else if (fps >= 10) {
                    streps = Integer.toString(fps);
                }
                if (sec == 0) {
                    strsec = "00";
                } else if (sec > 0 && sec < 10) {
                    strsec = "0" + Integer.toString(sec);
                } else if (sec >= 10) {
                    strsec = Integer.toString(sec);
                }
                tv_game_time.setText(streps + ":" + strsec);
            } else {
                // An empty time is written out explicitly, so a recycled row does not keep the
                // previous item's time.
                tv_game_time.setText("");
            }
            // A new listener is set on each bind so that a recycled start button acts on its
            // current position, not the one it was first bound to.
            tv_start.setOnClickListener(new GameClickListener(position));
            return convertView;
        }
        
        /**
         * Holds the nine looked-up views of one row; it is filled once at inflation and read back
         * on reuse.
         */
        class ViewHolder {
            public ViewHolder(TextView tv_title, TextView tv_start, TextView tv_name, 
                    TextView tv_level, TextView tv_time, TextView tv_score, TextView tv_game_time, 
                    TextView tv_rate, TextView tv_win_rate){
                this.tv_title = tv_title;
                this.tv_start = tv_start;
                this.tv_name = tv_name;
                this.tv_level = tv_level;
                this.tv_time = tv_time;
                this.tv_score = tv_score;
                this.tv_game_time = tv_game_time;
                this.tv_rate = tv_rate;
                this.tv_win_rate = tv_win_rate;
            }
            TextView tv_title = null, tv_start = null, tv_name = null, tv_level = null, tv_time =null, tv_score = null, 
                    tv_game_time = null, tv_rate = null, tv_win_rate = null;
        }
        
        /**
         * Remembers a row position and looks the item up only at click time. It then opens the VS
         * screen with that ring holder's data.
         */
        private class GameClickListener implements View.OnClickListener {
            private int position;
            
            public GameClickListener(int position) {
                this.position = position;
            }
            @Override
            public void onClick(View v) {
                HappyTimeHomeRingItemBean bean = items.get(position);
                Intent intent = new Intent(AtyHappyTimeHome.this,
                        AtyHappyTimeWisdomStageVS.class);
                // Each extra is passed under an upper-case key; the raw game time value, not the
                // formatted mm:ss text, goes under TIME.
                intent.putExtra("TYPEID", bean.getTypeId());
                intent.putExtra("USERNAME", bean.getWinnerName());
                intent.putExtra("LEVEL", bean.getUserLevel());
                intent.putExtra("ALLSCORE", bean.getBestScore());
                intent.putExtra("HEADURL", bean.getHeadPicUrl());
                intent.putExtra("WINRATE", bean.getWinRate());
                intent.putExtra("USERDEPT", bean.getWinnerDept());
                intent.putExtra("TIME", bean.getGameTime());
                startActivity(intent);
            }
        }
    }
}
