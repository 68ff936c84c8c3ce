/*
 * A themed activity page is filled from a server request. The request sends the user's EmpNo and
 * the function name TDK2-GetTdkActivityInfo while a progress dialog is shown. Every outcome
 * (success, failure or error) closes the dialog. On a good reply the first entry in the list sets
 * the title, background image and button image, and adds a press effect to the score text. The
 * entry's id is kept as appid for the score-list screen that a tap on that text opens.
 */
package com.zentaria.iportal.aty;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.bean.GetTdkActivityInfoBean;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportalandroidspeed.R;

import java.util.WeakHashMap;

public class AtyTDKSystem extends AtyBase implements View.OnClickListener{
    private ImageView iv_back_pic;
    private ImageView iv_tdk_score;
    private TextView tv_tdk_score;
    private ProgressDialog pDialog;
    /**
     * Stays null unless a reply has isOk "1" and a non-empty list. Before that, a tap on the score
     * text sends a null "appid" extra.
     */
    private String appid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_tdk_system);
        App.getInstance().addActivity(this);
        initView();
        initData();
    }

    private void initView() {

        // The title view uses an id from the skin support library. It holds a fixed title until a
        // reply replaces it with the activity name.
        TextView tv_title = (TextView) findViewById(skin.support.R.id.title);
        tv_title.setText("愛口袋");

        iv_back_pic = (ImageView) findViewById(R.id.iv_back_pic);
        tv_tdk_score = (TextView) findViewById(R.id.tv_tdk_score);
        tv_tdk_score.setOnClickListener(this);
        iv_tdk_score = (ImageView) findViewById(R.id.iv_tdk_score);

        findViewById(R.id.btn_back).setOnClickListener(this);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initData() {
        // The dialog is shown before the request so it covers the whole network wait.
        showDialog();

        WeakHashMap<String,Object> params = new WeakHashMap<>();
        params.put("EmpNo",App.getInstance().getUserId());
        params.put("Func","TDK2-GetTdkActivityInfo");

        RestClient.builder()
                .params(params)
                .success((StringCallback) response -> {
                    closeDialog();
                    // The raw response is first reduced by AppUtil.getResultField. A parse that
                    // yields null falls through to the server-error toast.
                    GetTdkActivityInfoBean getTdkActivityInfoBean = JSON.parseObject(AppUtil.getResultField(response),GetTdkActivityInfoBean.class);
                    if (getTdkActivityInfoBean!=null){
                        // Only the string "1" counts as success; any other value shows the
                        // server's message.
                        if ("1".equals(getTdkActivityInfoBean.getIsOk())){
                            if (getTdkActivityInfoBean.getList()!=null && getTdkActivityInfoBean.getList().size()!=0){
                                // Only the first list entry is used, for the id, name, images and
                                // press effect alike.
                                appid = getTdkActivityInfoBean.getList().get(0).getId();
                                TextView tv_title = (TextView) findViewById(skin.support.R.id.title);
                                tv_title.setText(getTdkActivityInfoBean.getList().get(0).getActivityName());
                                Glide.with(this)
                                        .load(getTdkActivityInfoBean.getList().get(0).getImgBg())
                                        .thumbnail(0.1f)
                                        .into(iv_back_pic);

                                Glide.with(this)
                                        .load(getTdkActivityInfoBean.getList().get(0).getImgButton())
                                        .thumbnail(0.1f)
                                        .into(iv_tdk_score);
                                // The button image is swapped on touch: ACTION_DOWN loads
                                // getImgButton1 and ACTION_UP reloads getImgButton. Returning
                                // false leaves the event unconsumed, so the view's click listener
                                // can still fire onClick.
                                tv_tdk_score.setOnTouchListener((v, event) -> {
                                    if (event.getAction() == MotionEvent.ACTION_UP) {
                                        Glide.with(this)
                                                .load(getTdkActivityInfoBean.getList().get(0).getImgButton())
                                                .thumbnail(0.1f)
                                                .into(iv_tdk_score);
                                    } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                        Glide.with(this)
                                                .load(getTdkActivityInfoBean.getList().get(0).getImgButton1())
                                                .thumbnail(0.1f)
                                                .into(iv_tdk_score);
                                    }
                                    return false;
                                });
                            }else{
                                // An empty or missing list shows the server's message but keeps
                                // the default title and images.
                                ToastUtils.show(this,getTdkActivityInfoBean.getMsg());
                            }
                            // This runs for both the empty and the non-empty list once isOk is
                            // "1", so the score text is shown even when appid is still null.
                            tv_tdk_score.setVisibility(View.VISIBLE);

                        }else{
                            ToastUtils.show(this,getTdkActivityInfoBean.getMsg());
                        }
                    }else{
                        ToastUtils.show(this,getResources().getString(R.string.server_error));
                    }

                })
                .failure(()->{
                    // The failure and error paths close the dialog too, so it never stays up after
                    // a reply.
                    closeDialog();
                    ToastUtils.show(this,getResources().getString(R.string.server_error));
                })
                .error((code,msg)->{
                    closeDialog();
                    ToastUtils.show(this,getResources().getString(R.string.server_error));
                })
                .build()
                .execute();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_back:
                onBackPressed();
                break;
            //我的積分
            case R.id.tv_tdk_score:
                startActivity(new Intent(this,AtyTDKSystemScoreListNew.class).putExtra("appid",appid));
                break;


            default:
                break;
        }


    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        app.removeActivity(this);
        Glide.with(this).pauseRequests();

    }

    private void showDialog() {
        // The null check keeps a second call from opening another dialog. closeDialog resets the
        // field, so a later call builds a fresh one.
        if (pDialog == null) {
            pDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
            pDialog.setMessage("努力加载中，请稍后");
            pDialog.show();
        }
    }

    private void closeDialog() {
        if (pDialog != null) {
            pDialog.dismiss();
            pDialog = null;
        }
    }
}
