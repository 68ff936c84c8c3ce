/*
 * Fetches one course's details from the server when the view is created and fills a set of text
 * views with them. onCreateView inflates the layout and binds the views, then loadCourseInfo reads
 * the course id from the hosting activity and posts a request. The success callback parses the
 * response and then fills the views, shows a logout dialog or toasts the server's message. Error
 * and failure callbacks both toast a generic server error.
 */
package com.zentaria.iportal.microclass.aty;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.frg.FrgBase;
import com.zentaria.iportal.microclass.bean.LessonDetail;
import com.zentaria.iportal.microclass.bean.LessonDetailItem;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportalandroidspeed.R;

public class FrgOnlineLessonDetail extends FrgBase {

    private App app;
    private View rootView;
    /**
     * Starts as an empty item and is replaced by the first list entry of a successful response.
     */
    private LessonDetailItem lessonItem = new LessonDetailItem();
    private TextView tvName,tvTeacher,tvCome,tvDate,tvContent,tvApply,tvNameAlt,tvSize;
    private ImageView imgCover;
    /**
     * Set from the hosting activity on each load and sent as the SchId parameter.
     */
    private String schId = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frg_online_lesson_detail, container, false);

        app = App.getInstance();

        initViews();

        // Views are bound first because the response callback writes into them.
        loadCourseInfo();
        return rootView;
    }



    private void initViews() {
        tvName = (TextView) rootView.findViewById(R.id.tv_name);
        tvTeacher = (TextView) rootView.findViewById(R.id.tv_teacher);
        tvCome = (TextView) rootView.findViewById(R.id.tv_come);
        tvDate = (TextView) rootView.findViewById(R.id.tv_date);
        tvContent = (TextView) rootView.findViewById(R.id.tv_content);
        tvApply = (TextView) rootView.findViewById(R.id.tv_apply);
        tvNameAlt = (TextView) rootView.findViewById(R.id.tv_name_01);
        tvSize = (TextView) rootView.findViewById(R.id.tv_size);
        imgCover = (ImageView) rootView.findViewById(R.id.img);
    }

    public void loadCourseInfo() {
        // The fragment must be hosted by AtyOnlineLessonDetail; under any other activity this cast
        // throws.
        schId = ((AtyOnlineLessonDetail)getActivity()).getSchId();
        RestClient.builder()
                .params("Func", "Train-getCourseInfo")
                .params("EmpNo",app.getUserId())
                .params("EmpName",app.getUserName())
                .params("AccountId",AppPrefs.uid(getContext()))
                .params("SchId", schId)
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        // Only the result field of the response is parsed into LessonDetail. isOk
                        // then picks the branch: "1" fills the views, "5" shows the logout dialog,
                        // and anything else toasts msg.
                        LessonDetail bean = JSON.parseObject(AppUtil.getResultField(response), LessonDetail.class);
                        if(TextUtils.equals(bean.getIsOk(),"1")) {
                            // A success with a missing or empty list leaves the views as they
                            // were.
                            if(bean.getList()!=null && bean.getList().size()>0) {
                                lessonItem = bean.getList().get(0);
                                tvName.setText(lessonItem.getCourseName());
                                // Two spaces are appended after the teacher name, and the course
                                // name appears in both tvName and tvNameAlt.
                                tvTeacher.setText(lessonItem.getTeacherName()+"  ");
                                tvCome.setText(lessonItem.getCoursewareForm());
                                tvDate.setText(lessonItem.getCreateDt());
                                tvContent.setText(lessonItem.getCourseIntro());
                                tvApply.setText(lessonItem.getApplyObject());
                                tvNameAlt.setText(lessonItem.getCourseName());
                                tvSize.setText(lessonItem.getCourseSize());
                            }
                        }else if(TextUtils.equals(bean.getIsOk(),"5")) {
                            LogoutDialog ad = new LogoutDialog(getContext(),bean.getMsg());
                            ad.setListener(new LogoutDialog.LogoutListener() {
                                @Override
                                public void onConfirm() {
                                    // Confirming asks App to finish all activities, and onCancel
                                    // does nothing here.
                                    App.getInstance().finishAllActivities();
                                }
                                @Override
                                public void onCancel() {
                                }
                            });
                            ad.show();
                        }else {
                            ToastUtils.show(getContext(), bean.getMsg(), 1);
                        }
                    }
                })
                .error(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        // The error and failure callbacks show the same server-error toast, and
                        // the code and msg received here are not displayed.
                        ToastUtils.show(getContext(),R.string.server_error,1);
                    }
                })
                .failure(new FailureCallback() {
                    @Override
                    public void onFailure() {
                        ToastUtils.show(getContext(),R.string.server_error,1);
                    }
                })
                .build()
                .post();
    }

}
