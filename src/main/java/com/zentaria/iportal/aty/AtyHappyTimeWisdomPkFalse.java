/*
 * Shows the user's score and time next to a stage holder's score and time, all read from the
 * launching Intent. onCreate binds the views and registers this activity as the listener for its
 * three buttons. It then shows the scores as received and converts both times from whole seconds
 * to mm:ss. All work happens in onCreate, and onClick only closes the screen.
 */
package com.zentaria.iportal.aty;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zentaria.iportalandroidspeed.R;

public class AtyHappyTimeWisdomPkFalse extends AtyBase implements View.OnClickListener {

    private Button btn_back;
    private TextView title;
    private Button wisdom_pk_false_btn_left;
    private Button wisdom_pk_false_btn_right;
    private TextView wisdom_user_score;
    private TextView wisdom_winer_score;
    private TextView wisdom_user_time;
    private TextView wisdom_winer_time;
    private String winer_time;
    private String user_score;
    private String user_time;
    private String winer_score;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.aty_happy_time_wisdom_pk_false);
        wisdom_pk_false_btn_left = (Button) this.findViewById(R.id.wisdom_pk_false_btn_left);
        wisdom_pk_false_btn_right = (Button) this.findViewById(R.id.wisdom_pk_false_btn_right);
        btn_back = (Button) this.findViewById(R.id.btn_back);
        // The title id comes from the skin.support library's R class, not the app's own R, so the
        // inflated layout must contain a view with that id or setText below fails.
        title = (TextView) this.findViewById(skin.support.R.id.title);
        wisdom_user_score = (TextView) this.findViewById(R.id.wisdom_user_score_false);
        wisdom_winer_score = (TextView) this.findViewById(R.id.wisdom_winer_score_false);
        wisdom_user_time = (TextView) this.findViewById(R.id.wisdom_user_time_false);
        wisdom_winer_time = (TextView) this.findViewById(R.id.wisdom_winer_time_false);
        title.setText("擂台");
        wisdom_pk_false_btn_left.setOnClickListener(this);
        wisdom_pk_false_btn_right.setOnClickListener(this);
        btn_back.setOnClickListener(this);
        Intent intent = getIntent();
        // All four extras must be sent as String values, since getStringExtra gives null for a
        // missing key or for a value of another type.
        user_score = intent.getStringExtra("MYSCORE");
        user_time = intent.getStringExtra("MYTIME");
        winer_score = intent.getStringExtra("STAGESCORE");
        winer_time = intent.getStringExtra("STAGETIME");
        wisdom_user_score.setText(user_score);
        wisdom_winer_score.setText(winer_score);
        // Times arrive in seconds and are shown as mm:ss
        if (!TextUtils.isEmpty(user_time)) {
            String user_minute = "";
            String user_second = "";
            int Intuser_time = Integer.parseInt(user_time);
            int minute = Intuser_time / 60;
            int second = Intuser_time % 60;

            // Minutes are padded to two digits but never cut, so 6000 seconds gives 100 minutes
            // and shows as 100:00.
            if (minute < 10 && minute > 0) {
                user_minute = "0" + Integer.toString(minute);
            } else if (minute == 0) {
                user_minute = "00";
            } else if (minute >= 10) {
                user_minute = Integer.toString(minute);
            }

            // For example, 125 seconds gives minute 2 and second 5, and the two pads turn them
            // into 02:05.
            if (second == 0) {
                user_second = "00";
            } else if (second > 0 && second < 10) {
                user_second = "0" + Integer.toString(second);
            } else if (second >= 10) {
                user_second = Integer.toString(second);
            }
            String time = user_minute + ":" + user_second;
            wisdom_user_time.setText(time);
        }
        // The stage holder's time goes through the same conversion: 754 seconds gives 12 and 34,
        // shown as 12:34.
        if (!TextUtils.isEmpty(winer_time)) {
            String winer_minute = "";
            String winer_second = "";
            int Intwiner_time = Integer.parseInt(winer_time);
            int winer_M = Intwiner_time / 60;
            int winer_S = Intwiner_time % 60;

            if (winer_M < 10 && winer_M > 0) {
                winer_minute = "0" + Integer.toString(winer_M);
            } else if (winer_M == 0) {
                winer_minute = "00";
            } else if (winer_M >= 10) {
                winer_minute = Integer.toString(winer_M);
            }

            if (winer_S == 0) {
                winer_second = "00";
            } else if (winer_S > 0 && winer_S < 10) {
                winer_second = "0" + Integer.toString(winer_S);
            } else if (winer_S >= 10) {
                winer_second = Integer.toString(winer_S);
            }
            String time = winer_minute + ":" + winer_second;
            wisdom_winer_time.setText(time);
        }
    }

    @Override
    public void onClick(View v) {
        // AtyBase's own onClick runs first for every click, before the id is matched here.
        super.onClick(v);
        // Each of the three registered buttons ends the activity with finish(), and other ids fall
        // to default and do nothing.
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.wisdom_pk_false_btn_left:
                finish();
                break;
            case R.id.wisdom_pk_false_btn_right:
                finish();
                break;
            default:
                break;
        }
    }
}
