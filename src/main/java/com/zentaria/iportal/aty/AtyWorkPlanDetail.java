/*
 * Shows a two-column course plan for the employee number held by app, chosen by a post rank and a
 * post level. On create it fetches the ranks and takes the first one. It then fetches that rank's
 * levels and, with the first level, fetches the plan; each request starts only from the previous
 * one's success callback. The plan is split into a management list and a technical list that share
 * one adapter type, and after each refresh the lists are measured so a divider line matches the
 * taller one. Two dropdown popups change rank or level, and tapping a course row toggles its
 * detail section.
 */
package com.zentaria.iportal.aty;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.zentaria.iportal.bean.CourseFirItem;
import com.zentaria.iportal.bean.CourseResult;
import com.zentaria.iportal.bean.RankLevelItem;
import com.zentaria.iportal.bean.WorkPlanRankLevelResult;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.view.MyListView;
import com.zentaria.iportal.view.WorkPlanPopWindow;
import com.zentaria.iportalandroidspeed.R;

import java.util.ArrayList;
import java.util.List;

public class AtyWorkPlanDetail extends AtyBase implements WorkPlanPopWindow.SelectListener{

    @BindView(R.id.title) TextView title;
    @BindView(R.id.rl_work_plan) RelativeLayout rlWorkPlan;
    @BindView(R.id.tv_post_rank) TextView tvPostRank;
    @BindView(R.id.img_post_rank) ImageView imgPostRank;
    @BindView(R.id.ly_post_rank) LinearLayout lyPostRank;
    @BindView(R.id.tv_post_level) TextView tvPostLevel;
    @BindView(R.id.img_post_level) ImageView imgPostLevel;
    @BindView(R.id.ly_post_level) LinearLayout lyPostLevel;
    @BindView(R.id.tv_committee) TextView tvCommittee;
    @BindView(R.id.tv_level) TextView tvLevel;
    @BindView(R.id.tv_course_left) TextView tvCourseLeft;
    @BindView(R.id.lv_man_course) MyListView lvManCourse;
    @BindView(R.id.tv_course_right) TextView tvCourseRight;
    @BindView(R.id.lv_maj_course) MyListView lvMajCourse;
    @BindView(R.id.line) View line;

    /**
     * Set from the rank and level responses and read by the popups and onSelect. Both stay null
     * until their first successful load.
     */
    private List<RankLevelItem> rankList;
    private List<RankLevelItem> levelList;
    /**
     * Created on the first successful plan load and reused afterwards. Both columns use the
     * ManCourseAdapter type.
     */
    private ManCourseAdapter manCourseAdapter = null;
    private ManCourseAdapter majCourseAdapter = null;
    /**
     * The adapters and click listeners hold these exact list instances, so they are cleared and
     * refilled in place rather than replaced.
     */
    private List<CourseFirItem.CourseSecItem> manCourseList = new ArrayList<>();
    private List<CourseFirItem.CourseSecItem> majCourseList = new ArrayList<>();
    private boolean init = false;
    /**
     * Indexes of the current choice in rankList and levelList, passed to the popups to mark it.
     * levelSelect goes back to 0 when the rank changes.
     */
    private int rankSelect = 0,levelSelect = 0;
    /**
     * Last measured pixel heights of the two columns; the divider takes their maximum.
     */
    private int lvManHeight = 0;
    private int lvMajHeight = 0;

    private WorkPlanPopWindow workPlanRankPopWindow;
    private WorkPlanPopWindow workPlanLevelPopWindow;

    /**
     * Rank id sent by loadLevel. It is set to the first rank on load and to the chosen rank in
     * onSelect.
     */
    private String postRankId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_work_plan_detail);
        ButterKnife.bind(this);
        title.setText("课程总览");
        // Starts the rank, then level, then plan chain.
        loadRank();
    }

    @OnClick(R.id.btn_back) void onBtnBackClick(){onBackPressed();}

    /**
     * Posts Func Job-getPostRank. On isOk "1" with a non-empty list, it shows and stores the first
     * rank and then calls loadLevel; an empty list ends the chain with nothing loaded. isOk "0"
     * shows the server message, and any other value does nothing. Network failure and error
     * callbacks both show the same server-error toast.
     */
    private void loadRank(){
        RestClient.builder()
                .params("EmpNo", app.getEmpNo())
                .params("Func", "Job-getPostRank")
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        WorkPlanRankLevelResult result = JSONObject.parseObject(AppUtil.getResultField(response), WorkPlanRankLevelResult.class);
                        if(result.getIsOk().equals("1")){
                            rankList = result.getList();
                            if(rankList !=null && rankList.size()>0){
                                tvPostRank.setText(rankList.get(0).getDesc1());
                                postRankId = rankList.get(0).getId();
                                loadLevel();
                            }
                        }else if(result.getIsOk().equals("0")){
                            ToastUtils.show(AtyWorkPlanDetail.this,result.getMsg());
                        }
                    }
                })
                .failure(new FailureCallback() {
                    @Override
                    public void onFailure() {
                        ToastUtils.showRes(AtyWorkPlanDetail.this,R.string.server_error);
                    }
                })
                .error(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        ToastUtils.showRes(AtyWorkPlanDetail.this,R.string.server_error);
                    }
                })
                .builder()
                .post();
    }

    /**
     * Fetches the levels for postRankId, with the same result handling as loadRank. On success
     * with items, it loads the plan for the selected rank and the first level. levelSelect is not
     * changed here; onSelect resets it to 0 before calling this.
     */
    private void loadLevel(){
        RestClient.builder()
                .params("EmpNo",app.getEmpNo())
                .params("PostRankId",postRankId)
                .params("Func","Job-getPostLevel")
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        WorkPlanRankLevelResult result = JSONObject.parseObject(AppUtil.getResultField(response), WorkPlanRankLevelResult.class);
                        if(result.getIsOk().equals("1")){
                            levelList = result.getList();
                            if(levelList !=null && levelList.size()>0){
                                // rankList.get(rankSelect) gives the same id as postRankId,
                                // because onSelect sets both together and the first load uses
                                // index 0 for both.
                                loadData(rankList.get(rankSelect).getId(), levelList.get(0).getId());
                                tvPostLevel.setText(levelList.get(0).getDesc1());
                                tvLevel.setText(levelList.get(0).getDesc1());
                            }
                        }else if(result.getIsOk().equals("0")){
                            ToastUtils.show(AtyWorkPlanDetail.this,result.getMsg());
                        }
                    }
                })
                .failure(new FailureCallback() {
                    @Override
                    public void onFailure() {
                        ToastUtils.showRes(AtyWorkPlanDetail.this,R.string.server_error);
                    }
                })
                .error(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        ToastUtils.showRes(AtyWorkPlanDetail.this,R.string.server_error);
                    }
                })
                .builder()
                .post();
    }

    /**
     * Fetches the whole plan for one rank and level. Each top-level item carries a class type: MAS
     * items fill the left management column and its label, SPK items fill the right technical
     * column and its label, and other types are ignored. If several items share a type, their
     * courses are appended together and the label shows the last one's rate.
     */
    private void loadData(String postRankId,String postLevelId){
        RestClient.builder()
                .params("EmpNo",app.getEmpNo())
                .params("PostRankId",postRankId)
                .params("PostLevelId",postLevelId)
                .params("Func","Job-getJobPlanLevelAll")
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        CourseResult result = JSONObject.parseObject(AppUtil.getResultField(response), CourseResult.class);
                        if(result.getIsOk().equals("1")){
                            tvCommittee.setText(result.getCommitteeName());
                            // Clearing before the loop makes a new rank or level replace the old
                            // rows. If the response has no MAS or SPK item, that column ends up
                            // empty while its label keeps its previous text.
                            manCourseList.clear();
                            majCourseList.clear();
                            for(CourseFirItem item: result.getList()){
                                if(item.getClassType().equals("MAS")){
                                    tvCourseLeft.setText("管理类完成"+item.getPlanCourseRate());
                                    manCourseList.addAll(item.getList());
                                }else if(item.getClassType().equals("SPK")){
                                    tvCourseRight.setText("技术类完成"+item.getPlanCourseRate());
                                    majCourseList.addAll(item.getList());
                                }
                            }
                            // The adapter is attached only once. Later loads just notify it, since
                            // it already points at the refilled list.
                            if(manCourseAdapter==null){
                                manCourseAdapter = new ManCourseAdapter(manCourseList);
                                lvManCourse.setAdapter(manCourseAdapter);
                            }
                            manNotify();
                            // A new listener is set on each load. It wraps the same list instance,
                            // and its type flag (0 here, 1 for the right column) picks which
                            // column is remeasured on click.
                            lvManCourse.setOnItemClickListener(new CourseItemClickListener(manCourseList,0));
                            if(majCourseAdapter==null){
                                majCourseAdapter = new ManCourseAdapter(majCourseList);
                                lvMajCourse.setAdapter(majCourseAdapter);
                            }
                            majNotify();
                            lvMajCourse.setOnItemClickListener(new CourseItemClickListener(majCourseList,1));
                        }else if(result.getIsOk().equals("0")){
                            ToastUtils.show(AtyWorkPlanDetail.this,result.getMsg());
                        }
                    }
                })
                .failure(new FailureCallback() {
                    @Override
                    public void onFailure() {
                        ToastUtils.showRes(AtyWorkPlanDetail.this,R.string.server_error);
                    }
                })
                .error(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        ToastUtils.showRes(AtyWorkPlanDetail.this,R.string.server_error);
                    }
                })
                .builder()
                .post();
    }

    /**
     * Refreshes the left column, remeasures it, and sets the divider height to the larger of the
     * two column heights. For example, a left height of 600 px and a right height of 450 px give a
     * 600 px line. On the first load lvMajHeight is still 0 here; majNotify runs right after in
     * loadData and sets the final value.
     */
    private void manNotify(){
        manCourseAdapter.notifyDataSetChanged();
        lvManHeight = measureListViewHeight(lvManCourse);
        line.getLayoutParams().height = Math.max(lvManHeight, lvMajHeight);
    }

    private void majNotify(){
        majCourseAdapter.notifyDataSetChanged();
        lvMajHeight = measureListViewHeight(lvMajCourse);
        line.getLayoutParams().height = Math.max(lvManHeight, lvMajHeight);
    }

    /**
     * Sums the row heights by asking the adapter for every row with no recycled view, so each row
     * is inflated and bound afresh, including expanded details. Each row is measured with the
     * first value of app.getScreenSize() as an AT_MOST width. The height spec of 0 decodes as
     * UNSPECIFIED, so each row takes its natural height. The adapter is cast to ManCourseAdapter,
     * and the result is 0 when the list has no adapter yet.
     */
    public int measureListViewHeight(MyListView listView){
        int totalHeight = 0;
        ManCourseAdapter adapter = (ManCourseAdapter) listView.getAdapter();
        if (adapter != null) {
            int spec = View.MeasureSpec.makeMeasureSpec(app.getScreenSize().get(0), View.MeasureSpec.AT_MOST);
            for (int i = 0; i < adapter.getCount(); i++) {
                View child = adapter.getView(i, null, listView);
                child.measure(spec, 0);
                int height = child.getMeasuredHeight();
                totalHeight += height;
            }
        }
        return totalHeight;
    }

    /**
     * The adapter for both columns. It reads directly from the list it was given, so changes made
     * by loadData or the click listener appear after notifyDataSetChanged. Item ids are just
     * positions.
     */
    protected class ManCourseAdapter extends BaseAdapter {

        private List<CourseFirItem.CourseSecItem> courseList;
        private boolean enabled = true;

        public ManCourseAdapter(List<CourseFirItem.CourseSecItem> list){
            this.courseList = list;
        }

        @Override
        public int getCount() {
            return courseList.size();
        }

        @Override
        public Object getItem(int i) {
            return courseList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A row is inflated only when none is recycled, and its view holder is cached in the
            // tag so later rebinds skip the view lookups.
            if (view == null) {
                view = LayoutInflater.from(AtyWorkPlanDetail.this).inflate(R.layout.course_item, null);
                view.setTag(new ViewHolder(view));
            }
            CourseFirItem.CourseSecItem item = (CourseFirItem.CourseSecItem) getItem(i);
            bindItem(item, (ViewHolder) view.getTag());
            return view;
        }

        @SuppressLint("NewApi")
        private void bindItem(final CourseFirItem.CourseSecItem item, ViewHolder holder) {
            holder.tvName.setText(item.getCourseName());
            holder.tvDate.setText(item.getCourseDate());
            holder.tvResource.setText(item.getResource());
            if (item.isShow()) {
                holder.lyDetail.setVisibility(View.VISIBLE);
                Drawable up_list = getResources().getDrawable(R.drawable.up_list);
                // setCompoundDrawables draws nothing without bounds, so the drawable is first
                // sized to its minimum width and height.
                up_list.setBounds(0, 0, up_list.getMinimumWidth(), up_list.getMinimumHeight());
                holder.tvName.setCompoundDrawables(null, null, up_list, null);
                holder.tvDetailName.setText(item.getCourseName());
                holder.tvCourseTeacher.setText(item.getCourseTeacher());
                holder.tvCourseHours.setText(item.getCourseHours());
                holder.tvScore.setText(item.getScore());
                holder.tvCourseInfo.setText(item.getCourseIntro());
            } else {
                holder.lyDetail.setVisibility(View.GONE);
                Drawable down_list = getResources().getDrawable(R.drawable.down_list);
                down_list.setBounds(0, 0, down_list.getMinimumWidth(), down_list.getMinimumHeight());
                holder.tvName.setCompoundDrawables(null, null, down_list, null);
            }

            // A studyFlag of "0" or "1" picks the background. Any other value leaves whatever
            // background the reused row already had.
            if (item.getStudyFlag().equals("0")) {
                holder.lyBg.setBackground(getResources().getDrawable(R.drawable.aty_study_record_post_level_no_study));
            } else if (item.getStudyFlag().equals("1")) {
                holder.lyBg.setBackground(getResources().getDrawable(R.drawable.aty_study_record_post_level));
            }
        }

        /**
         * Views of one course row, bound by ButterKnife in the constructor. The view-binding class
         * for this holder fills and clears these same fields.
         */
        class ViewHolder {
            @BindView(R.id.ly_bg) LinearLayout lyBg;
            @BindView(R.id.tv_name) TextView tvName;
            @BindView(R.id.TextView01) TextView textView01;
            @BindView(R.id.tv_date) TextView tvDate;
            @BindView(R.id.textView2) TextView textView2;
            @BindView(R.id.tv_resource) TextView tvResource;
            @BindView(R.id.ly_detail) LinearLayout lyDetail;
            @BindView(R.id.TextView04) TextView textView04;
            @BindView(R.id.tv_detail_name) TextView tvDetailName;
            @BindView(R.id.TextView09) TextView textView09;
            @BindView(R.id.tv_course_teacher) TextView tvCourseTeacher;
            @BindView(R.id.TextView07) TextView textView07;
            @BindView(R.id.tv_course_hours) TextView tvCourseHours;
            @BindView(R.id.TextView05) TextView textView05;
            @BindView(R.id.tv_score) TextView tvScore;
            @BindView(R.id.TextView02) TextView textView02;
            @BindView(R.id.tv_course_info) TextView tvCourseInfo;
            ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }

    /**
     * Works as a toggle on the arrow's selected state. If the arrow is selected, it clears it and
     * dismisses the open popup. Otherwise it selects it and opens a new popup under the rank row,
     * listing rankList with rankSelect marked and tag 0 so onSelect knows which list answered.
     */
    @OnClick(R.id.ly_post_rank) void getPostRank(){
        if(imgPostRank.isSelected()){
            imgPostRank.setSelected(false);
            if(workPlanRankPopWindow !=null){
                workPlanRankPopWindow.dismiss();
            }
        }else{
            imgPostRank.setSelected(true);
            workPlanRankPopWindow = new WorkPlanPopWindow(this,rankList,rankSelect,0);
            workPlanRankPopWindow.setSelectListener(this);
            workPlanRankPopWindow.showAsDropDown(lyPostRank,0,0);
        }
    }

    /**
     * The same toggle for levels: it lists levelList with levelSelect marked, drops under the
     * level row, and uses tag 1.
     */
    @OnClick(R.id.ly_post_level) void getPostLevel(){
        if(imgPostLevel.isSelected()){
            imgPostLevel.setSelected(false);
            if(workPlanLevelPopWindow !=null){
                workPlanLevelPopWindow.dismiss();
            }
        }else{
            imgPostLevel.setSelected(true);
            workPlanLevelPopWindow = new WorkPlanPopWindow(this,levelList,levelSelect,1);
            workPlanLevelPopWindow.setSelectListener(this);
            workPlanLevelPopWindow.showAsDropDown(lyPostLevel,0,0);
        }
    }

    @Override
    public void onSelect(int position, int tag) {
        switch (tag){
            case 0:
                // Clearing the arrow keeps the toggle in getPostRank in step, so the next tap
                // opens a popup instead of trying to dismiss one.
                imgPostRank.setSelected(false);
                rankSelect = position;
                postRankId = rankList.get(rankSelect).getId();
                tvPostRank.setText(rankList.get(rankSelect).getDesc1());
                levelSelect = 0;
                loadLevel();
                break;
            case 1:
                imgPostLevel.setSelected(false);
                levelSelect = position;
                tvPostLevel.setText(levelList.get(position).getDesc1());
                tvLevel.setText(levelList.get(position).getDesc1());
                loadData(rankList.get(rankSelect).getId(), levelList.get(levelSelect).getId());
                break;
            default:break;
        }
    }

    /**
     * Toggles the tapped course's show flag, then re-notifies and remeasures its own column
     * (listType 0 is the left column, any other value the right). This lets the divider follow the
     * expanded or collapsed row. The click position i is used directly as the index into
     * courseList.
     */
    private class CourseItemClickListener implements AdapterView.OnItemClickListener{

        private List<CourseFirItem.CourseSecItem> courseList;
        private int listType;

        public CourseItemClickListener(List<CourseFirItem.CourseSecItem> courseList,int listType){
            this.courseList = courseList;
            this.listType = listType;
        }

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            if(courseList.get(i).isShow()){
                courseList.get(i).setShow(false);
            }else{
                courseList.get(i).setShow(true);
            }

            if(listType == 0){
                manNotify();
            }else{
                majNotify();
            }

        }
    }
}
