/*
 * Shows the user's courses for one fixed status, grouped by date in a list with pinned section
 * headers. loadData builds a URL from the encoded user id, the encrypted IMEI and that status,
 * then runs LoadCoursesTask: the task parses the response on a background thread, and showResult
 * updates the views according to isOk. A TimeoutTimer started in onPreExecute cancels the task and
 * shows server_error if no result arrives within 5 seconds. Lifecycle hooks control loading:
 * hiding the fragment cancels the current load and showing it starts a new one. onStop cancels as
 * well and sets a flag so that onStart repeats the interrupted load. The host activity must be
 * AtyMicroMyCourse, because onAttach casts to it and loadData asks it for the network state.
 */
package com.zentaria.iportal.microclass.aty;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.frg.FrgBase;
import com.zentaria.iportal.microclass.bean.MicroClassMyCourseDetail;
import com.zentaria.iportal.microclass.bean.MicroClassMyCourseOfDate;
import com.zentaria.iportal.microclass.bean.MicroClassMyCourseResult;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportal.view.XPListView;
import com.zentaria.iportalandroidspeed.R;

import java.net.URLEncoder;
import java.util.List;

public class FrgMyCourseCompletion extends FrgBase {
    /**
     * Passed as the third format argument of myCourseUrl.
     */
    private static final String completedStatus = "3";
    private Context context;
    /**
     * Set by the cast in onAttach; any other host activity throws ClassCastException at attach
     * time.
     */
    private AtyMicroMyCourse courseActivity;
    private App app;
    private View rootView;
    UrlConfig apiUrls = new UrlConfig();
    /**
     * Assigned only from a successful result. The adapter reads this field directly, so it has to
     * be set before setupAdapter runs.
     */
    private List<MicroClassMyCourseOfDate> courseDates;
    private CourseListAdapter adapter;
    private LoadCoursesTask loadTask;
    /**
     * Set in onStop when a load was interrupted, and consumed once in onStart.
     */
    private boolean reloadOnStart;
    private TextView emptyText;
    private ProgressBar loadingBar;
    private XPListView listView;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        courseActivity = (AtyMicroMyCourse) activity;
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root view's layout attributes from the XML get no
        // parent LayoutParams here.
        rootView = inflater.inflate(R.layout.frg_my_course, null);
        app = App.getInstance();
        context = getActivity();
        initViews();
        loadData();

        return rootView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding cancels any running load; showing again always starts a fresh one.
        if (hidden) {
            cancelLoad();
        } else {
            loadData();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (reloadOnStart) {
            // The flag is cleared before reloading so that a second onStart doesn't load again.
            reloadOnStart = false;
            loadData();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancelling on stop means no result is applied after the fragment leaves the screen.
        // A load still running here is started again in onStart.
        reloadOnStart = loadTask != null && !loadTask.isCancelled()
                && loadTask.getStatus() != AsyncTask.Status.FINISHED;
        // This runs after the flag is computed, because cancelLoad sets loadTask to null; in the
        // other order the flag would always be false.
        cancelLoad();
    }

    private void cancelLoad() {
        if (loadTask != null && !loadTask.isCancelled()) {
            // cancel(true) interrupts the background thread, and onCancelled then runs instead of
            // onPostExecute. A task that is already cancelled, for example by the timer, is
            // skipped, and loadTask keeps pointing at it.
            loadTask.cancel(true);
            loadTask = null;
        }
    }

    private void initViews() {
        emptyText = (TextView) rootView.findViewById(R.id.tv_no_info);
        loadingBar = (ProgressBar) rootView.findViewById(R.id.pb_loading);
        listView = (XPListView) rootView.findViewById(R.id.lv);
        // Pull-to-refresh and pull-to-load are off, so loads start only from the lifecycle hooks.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(false);
        listView.disableLoadMore();
    }

    @SuppressWarnings("rawtypes")
    private void loadData() {
        // Without a network, only the network_error text is shown; no task starts, and the list
        // and loading bar stay as they are.
        if (courseActivity.getNetworkstate()) {
            try {
                // The user id goes through ParamEncoder.encode and then URL encoding; the IMEI
                // string is URL-encoded too. The one-argument URLEncoder.encode uses the platform
                // default charset.
                String url = String.format(apiUrls.myCourseUrl,
                        URLEncoder.encode(ParamEncoder.encode(app.getUserId())),
                        URLEncoder.encode(AppUtil.getEncryptedImei(context)),
                        completedStatus);
                loadTask = new LoadCoursesTask();
                loadTask.execute(new String[]{url});
            } catch (Exception e) {
                // An exception here is only printed, and nothing is shown to the user.
                e.printStackTrace();
            }
        } else {
            emptyText.setText(context.getResources().getString(R.string.network_error));
            emptyText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The first success creates the adapter and attaches it to listView; later successes only
     * notify it, which is enough because the adapter reads courseDates each time.
     */
    private void setupAdapter() {
        if (adapter == null) {
            adapter = new CourseListAdapter(listView);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Each section is one date entry of courseDates and each item is one course detail inside it.
     * SectionAdapter is an inner class of XPListView, so the constructor supplies the enclosing
     * XPListView instance with view.super().
     */
    class CourseListAdapter extends XPListView.SectionAdapter implements XPListView.PinnedSectionAdapter {

        public CourseListAdapter(XPListView view) {
            view.super();
        }

        @Override
        public Object getSectionItemData(int section, int position) {
            return courseDates.get(section).getCourseDetails().get(position);
        }

        @Override
        public long getSectionItemId(int section, int position) {
            // Ids are positions within a section, so the first item of every section has id 0.
            return position;
        }

        @Override
        public int getSectionCount() {
            return courseDates.size();
        }

        @Override
        public int getSectionItemCount(int section) {
            return courseDates.get(section).getCourseDetails().size();
        }

        @SuppressLint("InflateParams")
        @Override
        public View getItemView(int section, int position, View convertView,
                                ViewGroup parent) {
            ChildHolder holder;
            // A new row view is inflated only when none is recycled, and its four TextViews are
            // cached in a ChildHolder stored as the view's tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.accomplish_child_view, null);

                holder = new ChildHolder();
                holder.courseNameText = (TextView) convertView.findViewById(R.id.tv_course_name_value);
                holder.attendanceText = (TextView) convertView.findViewById(R.id.tv_course_attendance_val);
                holder.scoreText = (TextView) convertView.findViewById(R.id.tv_obtain_score_val);
                holder.teacherText = (TextView) convertView.findViewById(R.id.tv_course_teacher);

                convertView.setTag(holder);

            } else {
                holder = (ChildHolder) convertView.getTag();
            }
            // Data is looked up again on every call, so recycled rows always show the current
            // courseDates.
            MicroClassMyCourseDetail detail = courseDates
                    .get(section).getCourseDetails().get(position);
            holder.courseNameText.setText(detail.getCourseName());
            holder.scoreText.setText(detail.getEdu_score());
            holder.teacherText.setText(detail.getCourseLecturer());
            holder.attendanceText.setText(detail.getAttendance_status());

            return convertView;
        }

        @SuppressLint("InflateParams")
        @Override
        public View getSectionHeaderView(int section, View convertView,
                                         ViewGroup parent) {
            GroupHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.course_group_item, null);
                holder = new GroupHolder();
                holder.dateText = (TextView) convertView
                        .findViewById(R.id.tv_course_date);

                convertView.setTag(holder);

            } else {
                holder = (GroupHolder) convertView.getTag();
            }
            holder.dateText.setText(courseDates.get(section).getCourse_date());

            return convertView;
        }

        class ChildHolder {
            public TextView courseNameText, attendanceText, scoreText, teacherText;
        }

        class GroupHolder {
            public TextView dateText;

        }
    }

    @SuppressWarnings("rawtypes")
    class LoadCoursesTask extends AsyncTask {
        TimeoutTimer timer;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loadingBar.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.GONE);
            listView.setVisibility(View.GONE);
            // The timeout is 5000 ms in total. Ticks come every 1000 ms but do nothing, so only
            // onFinish matters.
            timer = new TimeoutTimer(5000, 1000);
            timer.start();
        }

        @Override
        protected Object doInBackground(Object[] params) {

            // The cast works because loadData passes a String[] as the whole varargs array of the
            // raw execute call.
            return fetchCourses((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            showResult((MicroClassMyCourseResult) result);
        }

        protected MicroClassMyCourseResult fetchCourses(String... params) {
            // An empty URL makes the result null, which showResult shows as server_error.
            if (TextUtils.isEmpty(params[0]))
                return null;
            else {
                ResultParser parser = new ResultParser();
                return parser.parseMyCourseResult(params[0]);
            }
        }

        protected void showResult(MicroClassMyCourseResult result) {
            // showResult runs on the main thread from onPostExecute. It stops the timer before
            // anything else so that a late timeout can't replace the shown result.
            super.onPostExecute(result);
            loadingBar.setVisibility(View.GONE);
            timer.cancel();
            if (result != null) {
                // isOk "0" shows the server message. "1" stores the course dates and shows the
                // list. "2" shows a fixed text. "5" opens the logout dialog. Any other value only
                // hides the loading bar.
                if ("0".equals(result.getIsOk())) {
                    emptyText.setText(result.getMsg());
                    emptyText.setVisibility(View.VISIBLE);
                } else if ("1".equals(result.getIsOk())) {
                    courseDates = result.getCourseOfDates();
                    listView.setVisibility(View.VISIBLE);
                    setupAdapter();
                } else if ("2".equals(result.getIsOk())) {
                    emptyText.setText("暂无相关信息");
                    emptyText.setVisibility(View.VISIBLE);
                } else if ("5".equals(result.getIsOk())) {
                    LogoutDialog dialog = new LogoutDialog(context, result.getMsg());
                    dialog.setListener(new LogoutDialog.LogoutListener() {

                        @Override
                        public void onConfirm() {
                            app.finishAllActivities();
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                    dialog.show();
                }
            } else {
                emptyText.setText(context.getResources().getString(R.string.server_error));
                emptyText.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            loadingBar.setVisibility(View.GONE);
            timer.cancel();
        }

        class TimeoutTimer extends CountDownTimer {

            public TimeoutTimer(long millisInFuture, long countDownInterval) {
                super(millisInFuture, countDownInterval);
            }

            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                loadingBar.setVisibility(View.GONE);
                emptyText.setText(context.getResources().getString(R.string.server_error));
                emptyText.setVisibility(View.VISIBLE);
                LoadCoursesTask.this.cancel(true);
            }
        }

    }

}
