/*
 * Shows the absentee list for one course, taken from the COURSE_NAME and SCH_ID extras. onCreate
 * finds the views, then initData hides the list, message and progress areas and builds the request
 * string. It then runs AbsenteeTask, or shows a network error dialog when offline. The task shows
 * the progress bar, starts a five-second TimeoutTimer and parses the result in the background.
 * Back on the UI thread it shows the list, a message or a logout dialog. A result, a timeout and a
 * cancel each hide the progress bar; the result and cancel paths also stop the timer.
 */
package com.zentaria.iportal.microclass.aty;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.microclass.bean.CourseAbsentees;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportalandroidspeed.R;

import java.net.URLEncoder;

public class AtyMicroClassAbsentee extends AtyBase {
    /**
     * Holds the URL templates; courseAbsenteesUrl is the format filled in initData.
     */
    UrlConfig UrlUtil = new UrlConfig();
    private Context context;
    private Button btn_back;
    private TextView title, tv_course_name, tv_no_info;
    private ImageView img_close;
    private ListView lv_absentee;
    private LinearLayout ll_detail;
    private ProgressBar pb_loading;
    /**
     * Kept so onBackPressed can cancel a task that has not finished.
     */
    private AbsenteeTask mTask;
    private AbsenteeAdapter mAdapter;
    /**
     * Set only when the server answers with code 1, and the adapter is created only after that, so
     * the adapter never reads it as null.
     */
    private CourseAbsentees absentees;
    private String courseName;	//课程名
    private String schId;		//课程ID

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_micro_class_absentee);
        context = this;
        courseName = getIntent().getStringExtra("COURSE_NAME");
        schId = getIntent().getStringExtra("SCH_ID");
        app.addActivity(this);
        initView();
        initData();
    }

    private void initView() {
        btn_back = (Button) findViewById(R.id.btn_back);
        title = (TextView) findViewById(skin.support.R.id.title);
        img_close = (ImageView) findViewById(R.id.img_close);

        pb_loading = (ProgressBar) findViewById(R.id.pb_loading);
        tv_no_info = (TextView) findViewById(R.id.tv_no_info);
        ll_detail = (LinearLayout) findViewById(R.id.ll_detail);
        tv_course_name = (TextView) findViewById(R.id.tv_course_name);
        lv_absentee = (ListView) findViewById(R.id.lv_absentee);

        btn_back.setOnClickListener(this);
        img_close.setOnClickListener(this);
    }

    private void initData() {
        title.setText("缺勤名单");// 默认标题
        tv_course_name.setText(courseName);

        // All three result areas start hidden; the task later reveals the one that matches the
        // outcome.
        tv_no_info.setVisibility(View.GONE);
        ll_detail.setVisibility(View.GONE);
        pb_loading.setVisibility(View.GONE);

        if (getNetworkstate()) {
            try {
                // Fills the template in order with the encrypted device IMEI, the encoded user ID
                // and the encoded course ID. Each is URL-encoded with the one-argument
                // URLEncoder.encode, which uses the platform default charset. An exception here is
                // only logged, so the screen stays with every area hidden.
                String param = String.format(UrlUtil.courseAbsenteesUrl,
                        URLEncoder.encode(AppUtil.getEncryptedImei(this)),
                        URLEncoder.encode(ParamEncoder.encode(app.getUserId())),
                        URLEncoder.encode(ParamEncoder.encode(schId)));

                mTask = new AbsenteeTask();
                mTask.execute(param);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            new NetworkErrorDialog(context).show();
        }
    }

    /**
     * The first successful result creates and attaches the adapter; later calls only notify it.
     */
    private void refreshLV() {
        if (mAdapter == null) {
            mAdapter = new AbsenteeAdapter();
            lv_absentee.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.img_close:
                app.finishActivitiesInPackage("com.zentaria.iportal.microclass");
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        app.removeActivity(this);

        // A task still pending or running is cancelled with interruption. AsyncTask then calls
        // onCancelled instead of onPostExecute, so no result is applied to this finishing screen.
        if (mTask != null && (mTask.getStatus() == AsyncTask.Status.PENDING || mTask.getStatus() == AsyncTask.Status.RUNNING)) {
            mTask.cancel(true);
            mTask = null;
        }
        finish();
    }

    private class AbsenteeAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return absentees.getAbsentees().size();
        }

        @Override
        public Object getItem(int position) {
            return absentees.getAbsentees().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The holder keeps the row's child views in the view tag, so recycled rows skip the
            // findViewById lookups.
            Viewholder holder = null;
            if (null == convertView) {
                holder = new Viewholder();
                convertView = LayoutInflater.from(context).inflate(R.layout.lv_absentee_item, null);
                holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.ll_item);
                holder.itemText = (TextView) convertView.findViewById(R.id.tv_item);
                holder.numberText = (TextView) convertView.findViewById(R.id.tv_num);
                holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
                convertView.setTag(holder);
            } else {
                holder = (Viewholder) convertView.getTag();
            }

            // Rows alternate colors by position: even rows white, odd rows gray, e.g. rows 0 and 2
            // white, row 1 gray.
            if (position % 2 == 0) {
                holder.itemLayout.setBackgroundResource(demo.com.fsklibrary.R.color.white);
            } else {
                holder.itemLayout.setBackgroundResource(R.color.micro_bg_gray);
            }
            // Whatever their field names, the three text views show the employee ID, the
            // department name and the absentee name, in that order.
            holder.itemText.setText(absentees.getAbsentees().get(position).getEmployeeId());
            holder.numberText.setText(absentees.getAbsentees().get(position).getDeptName());
            holder.nameText.setText(absentees.getAbsentees().get(position).getAbsenteeName());

            return convertView;
        }

        class Viewholder {
            public TextView itemText;
            public TextView numberText;
            public TextView nameText;
            public LinearLayout itemLayout;
        }
    }

    class AbsenteeTask extends AsyncTask<String, Void, CourseAbsentees> {
        TimeoutTimer timer;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Five-second timeout with one-second ticks, started on the UI thread before the
            // background work begins.
            timer = new TimeoutTimer(5 * 1000, 1 * 1000);
            timer.start();
            pb_loading.setVisibility(View.VISIBLE);
        }

        @Override
        protected CourseAbsentees doInBackground(String... UrlUtil) {
            return loadAbsentees(UrlUtil);
        }

        @Override
        protected void onPostExecute(CourseAbsentees absentees) {
            showResult(absentees);
        }

        protected CourseAbsentees loadAbsentees(String... params) {
            CourseAbsentees absentees = null;
            // An empty or null request string gives null, which showResult reports as a server
            // error.
            if (!TextUtils.isEmpty(params[0])) {
                absentees = new ResultParser().parseCourseAbsentees(params[0]);
            }
            return absentees;
        }

        protected void showResult(CourseAbsentees absentees) {
            // Reached from onPostExecute on the UI thread. The timer is stopped before anything
            // else, so a late onFinish cannot overwrite the shown result.
            super.onPostExecute(absentees);
            pb_loading.setVisibility(View.GONE);
            timer.cancel();
            if (absentees != null) {
                // Codes 0 and 2 show the server's message. Code 1 stores the result and shows the
                // list. Code 5 opens a logout dialog whose confirm logs the user out and whose
                // cancel does nothing. Any other code changes nothing beyond hiding the progress
                // bar.
                if ("0".equals(absentees.getIsOk())) {
                    tv_no_info.setText(absentees.getMsg());
                    tv_no_info.setVisibility(View.VISIBLE);
                } else if ("1".equals(absentees.getIsOk())) {
                    AtyMicroClassAbsentee.this.absentees = absentees;
                    ll_detail.setVisibility(View.VISIBLE);
                    refreshLV();
                } else if ("2".equals(absentees.getIsOk())) {
                    tv_no_info.setText(absentees.getMsg());
                    tv_no_info.setVisibility(View.VISIBLE);
                } else if ("5".equals(absentees.getIsOk())) {
                    LogoutDialog dialog = new LogoutDialog(context, absentees.getMsg());
                    dialog.setListener(new LogoutDialog.LogoutListener() {
                        @Override
                        public void onConfirm() {
                            app.logout();
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
                    dialog.show();
                }
            } else {
                tv_no_info.setText(getResources().getString(R.string.server_error));
                tv_no_info.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Reached after a back press or a timeout; stopping the timer here keeps a task cancelled
         * by back press from later showing the timeout error.
         */
        @Override
        protected void onCancelled() {
            super.onCancelled();
            timer.cancel();
            pb_loading.setVisibility(View.GONE);
        }

        private class TimeoutTimer extends CountDownTimer {
            public TimeoutTimer(long millisInFuture, long countDownInterval) {
                super(millisInFuture, countDownInterval);
            }

            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                pb_loading.setVisibility(View.GONE);
                tv_no_info.setText(getResources().getString(R.string.server_error));
                tv_no_info.setVisibility(View.VISIBLE);
                AbsenteeTask.this.cancel(true);
            }
        }
    }
}
