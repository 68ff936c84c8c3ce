/*
 * Shows the signed-in user's account id and name, loads a profile photo in the background and
 * opens one of six activities when a menu row is tapped. onCreateView inflates the layout, then
 * initViews binds and sizes the views and registers the fragment as the click listener, then
 * loadUserInfo fills the texts and starts the photo lookup. The lookup runs on a worker thread and
 * passes the file path back through messageHandler, so the photo is decoded and set on the
 * handler's thread. onClick turns the tapped row's id into an explicit Intent for the matching
 * activity.
 */
package com.zentaria.iportal.microclass.aty;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.frg.FrgBase;
import com.zentaria.iportal.utils.BitmapUtils;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportalandroidspeed.R;

import java.io.File;

public class FrgMicroClassMy extends FrgBase {
    private View rootView;
    private RelativeLayout planLayout;
    private RelativeLayout creditLayout;
    private RelativeLayout courseLayout;
    private RelativeLayout vacateLayout;
    private RelativeLayout challengeLayout;
    private RelativeLayout attendanceLayout;
    private ImageView avatarImage, headImage;
    private TextView accountText, nameText;
    private App app;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frg_micro_class_my, container, false);
        app = App.getInstance();
        // initViews must run before loadUserInfo, because loadUserInfo writes into accountText and
        // nameText, which are only bound there.
        initViews();
        loadUserInfo();

        return rootView;
    }

    private void initViews() {
        planLayout = (RelativeLayout) rootView.findViewById(R.id.micro_my_rlout_plan);
        creditLayout = (RelativeLayout) rootView.findViewById(R.id.micro_my_rlout_credit);
        courseLayout = (RelativeLayout) rootView.findViewById(R.id.micro_my_rlout_course);
        vacateLayout = (RelativeLayout) rootView.findViewById(R.id.micro_my_rlout_vacate);
        attendanceLayout = (RelativeLayout) rootView.findViewById(R.id.rl_my_attendance);
        challengeLayout = (RelativeLayout) rootView.findViewById(R.id.micro_my_rlout_challenge);

        accountText = (TextView) rootView.findViewById(R.id.my_tx_account);
        nameText = (TextView) rootView.findViewById(R.id.my_tx_name);
        avatarImage = (ImageView) rootView.findViewById(R.id.micro_my_img);
        headImage = (ImageView) rootView.findViewById(R.id.micro_my_icon_head);

        // The avatar is full width and its height is a quarter of the second entry of
        // app.getIndexList(), using integer division: 1920 gives 480 and 1001 gives 250.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                app.getIndexList().get(1).intValue() / 4);
        avatarImage.setLayoutParams(params);

        // All six rows share this fragment as their listener, and onClick tells them apart by view
        // id.
        planLayout.setOnClickListener(this);
        creditLayout.setOnClickListener(this);
        courseLayout.setOnClickListener(this);
        vacateLayout.setOnClickListener(this);
        attendanceLayout.setOnClickListener(this);
        challengeLayout.setOnClickListener(this);
    }

    private void loadUserInfo() {
        String username = App.getInstance().getUserId();
        String realname = App.getInstance().getUserName();
        accountText.setText(username);
        nameText.setText(realname);

        // ResultParser.downloadPhotoPath runs on a new thread so the lookup stays off the calling
        // thread, and the views are touched only later in messageHandler.
        new Thread(new Runnable() {

            @Override
            public void run() {
                String path = new ResultParser().downloadPhotoPath(App
                        .getInstance().getUserId(), AppPrefs.userType(getActivity()));
                // A message is sent only when the path is non-empty and names an existing file;
                // otherwise headImage keeps whatever the layout gave it.
                if (!TextUtils.isEmpty(path) && new File(path).exists()) {
                    // obtainMessage takes a Message already targeted at messageHandler, and what =
                    // 2 is the value handleMessage's only real case expects.
                    Message message = messageHandler.obtainMessage();
                    message.what = 2;
                    message.obj = path;
                    messageHandler.sendMessage(message);
                }
            }
        }).start();
    }

    @SuppressLint("HandlerLeak")
    private Handler messageHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case 2:
                    if (msg.obj != null) {
                        // The path is turned back into a String by appending an empty string;
                        // BitmapFactory.decodeFile returns null when the file can't be decoded.
                        Bitmap bitmap = BitmapFactory.decodeFile(msg.obj
                                + "");
                        setHeadImage(bitmap);
                    }
                    break;

                default:
                    break;
            }
        }

    };

    /**
     * The prepared bitmap is set twice: as a background made fully transparent with alpha 0, and
     * as the image content, so only the image content is visible. It must be called on the main
     * thread because it changes views.
     */
    public void setHeadImage(Bitmap bitmap) {
        BitmapDrawable bd = new BitmapDrawable(BitmapUtils.prepareBitmap(bitmap));
        if (bd != null) {
            headImage.setBackgroundDrawable(bd);
            headImage.getBackground().setAlpha(0);
            headImage.setImageBitmap(BitmapUtils.prepareBitmap(bitmap));
        }

    }

    /**
     * Each of the six row ids picks an activity class with setClass, and the single startActivity
     * after the switch launches it.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.micro_my_rlout_plan:
                intent.setClass(getActivity(), AtyMicroMyPlan.class);
                break;
            case R.id.micro_my_rlout_credit:
                intent.setClass(getActivity(), AtyMicroMyCredit.class);
                break;
            case R.id.micro_my_rlout_course:
                intent.setClass(getActivity(), AtyMicroMyCourse.class);
                break;
            case R.id.micro_my_rlout_vacate:
                intent.setClass(getActivity(), AtyMicroMyVacate.class);
                break;
            case R.id.micro_my_rlout_challenge:
                intent.setClass(getActivity(), AtyMicroMyChallenge.class);
                break;
            case R.id.rl_my_attendance:
                intent.setClass(getActivity(), AtyMicroMyAttendance.class);
                break;
            default:
                break;
        }
        startActivity(intent);
    }

}
