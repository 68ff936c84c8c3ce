/*
 * Lists online study courses and lets the user filter them by course type and by a name search.
 * onCreateView builds the image display options, binds the views, then calls loadCourses and
 * loadCourseTypes, each of which posts one request through RestClient. The course request sends
 * the current courseTypeCode and the trimmed search text. Its results replace the contents of
 * lessons, which is the list the adapter holds, so the adapter is created once and only notified
 * after that. The type request fills typeItems for the drop-down popup, and choosing a type in
 * that popup updates courseTypeCode and reloads the courses. In both requests isOk "1" is handled
 * as success and "5" opens a LogoutDialog; any other value shows the server message, and error or
 * failure callbacks show the generic server_error toast.
 */
package com.zentaria.iportal.microclass.aty;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.frg.FrgBase;
import com.zentaria.iportal.microclass.bean.EnrollPopupBean;
import com.zentaria.iportal.microclass.bean.EnrollPopupItemBean;
import com.zentaria.iportal.microclass.bean.HomeLesson;
import com.zentaria.iportal.microclass.bean.OnlineBean;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportalandroidspeed.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class FrgMicroClassOnline extends FrgBase {
    private Context context;
    private App app;
    private View rootView;
    private ListView courseList;//课程列表控件
    private LinearLayout typeLayout;
    private TextView typeText;
    private ImageView typeArrow;
    private EditText searchInput;
    private Button searchButton;
    private ImageView emptyImage;

    /**
     * Created on the first non-empty course result; until then the ListView has no adapter.
     */
    private HomeLessonAdapter adapter = null;// 课程列表适配器
    /**
     * The adapter is given this exact list instance, so it is changed in place with clear and
     * addAll and never reassigned; a new list would leave the adapter showing the old one.
     */
    private List<HomeLesson> lessons = new ArrayList<HomeLesson>();

    private static DisplayImageOptions displayOptions;// 图片显示配置
    /**
     * It starts empty and is replaced only by a non-empty server list; while it is empty, tapping
     * the type selector does nothing.
     */
    private List<EnrollPopupItemBean> typeItems = new ArrayList<EnrollPopupItemBean>();
    /**
     * -1 means no type has been picked yet. The popup reads it through getSelectedIndex, and
     * onSelected compares it with the tapped position to skip reloading the same type.
     */
    private int selectedTypeIndex = -1;
    /**
     * Until a type is picked, the course request sends an empty CourseType.
     */
    private String courseTypeCode = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frg_micro_class_online, container, false);
        context = getActivity();
        app = App.getInstance();
        // 图片缓存配置
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(
                        context.getResources().getDrawable(R.drawable.banner_default))
                .showImageForEmptyUri(R.drawable.banner1)
                .showImageOnFail(R.drawable.banner1).resetViewBeforeLoading(true)
                .cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.ARGB_4444).considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(300)).build();

        // loadCourses reads searchInput, so initViews has to bind it first.
        initViews();
        loadCourses();
        loadCourseTypes();

        return rootView;
    }

    private void initViews() {
        courseList = (ListView) rootView.findViewById(R.id.listview_online);
        typeLayout = (LinearLayout) rootView.findViewById(R.id.ly_type);
        typeText = (TextView) rootView.findViewById(R.id.tv_type);
        typeArrow = (ImageView) rootView.findViewById(R.id.img_type);
        searchInput = (EditText) rootView.findViewById(R.id.edt_content);
        searchButton = (Button) rootView.findViewById(R.id.btn_go);
        emptyImage = (ImageView) rootView.findViewById(R.id.img_default);

        typeLayout.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        // The arrow starts pointing down, switches to the up drawable while the popup is open
        // (onClick) and switches back on selection (onSelected).
        typeArrow.setBackgroundDrawable(skin.support.content.res.SkinCompatResources.getInstance().getDrawable(
                R.drawable.micro_lesson_down));
    }

    private void loadCourseTypes() {
        RestClient.builder()
                .addParam("Func", "Train-getCourseType")
                .addParam("EmpNo", app.getUserId())
                .setCallback(new StringCallback() {
                    @Override
                    public void onSuccess(String result) {
                        // The raw response is first narrowed with AppUtil.getResultField, then
                        // parsed with fastjson into EnrollPopupBean.
                        result = AppUtil.getResultField(result);
                        EnrollPopupBean data = JSON.parseObject(result, EnrollPopupBean.class);
                        // When isOk is "1" but the list is null or empty, the previous typeItems
                        // are kept.
                        if (TextUtils.equals(data.getIsOk(), "1")) {
                            if (data.getList() != null && data.getList().size() > 0) {
                                typeItems = data.getList();
                            }
                        } else if (TextUtils.equals(data.getIsOk(), "5")) {
                            // isOk "5" shows the server message in a LogoutDialog; confirming
                            // calls finishAllActivities, and cancelling leaves the fragment as it
                            // is.
                            LogoutDialog dialog = new LogoutDialog(getContext(), data.getMsg());
                            dialog.setListener(new LogoutDialog.LogoutListener() {

                                @Override
                                public void onConfirm() {
                                    App.getInstance().finishAllActivities();
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                            dialog.show();
                        } else {
                            ToastUtils.showToast(getContext(), data.getMsg(), Toast.LENGTH_LONG);
                        }
                    }
                }).setErrorHandler(new ErrorCallback() {
            @Override
            public void onError(int code, String msg) {
                // The error code and message are ignored here; the user only sees the generic
                // server_error text.
                ToastUtils.showToast(getContext(), R.string.server_error,
                        Toast.LENGTH_LONG);
            }
        }).setFailureCallback(new FailureCallback() {
            @Override
            public void onFailure() {
                ToastUtils.showToast(getContext(), R.string.server_error,
                        Toast.LENGTH_LONG);
            }
        }).builder().post();
    }

    private void loadCourses() {
        // CourseName is the search box text after trim, so "  math " is sent as "math"; CourseType
        // is whatever onSelected last stored in courseTypeCode.
        RestClient.builder()
                .addParam("Func", "Train-getOnlineStudyList")
                .addParam("EmpNo", app.getUserId())
                .addParam("CourseType", courseTypeCode)
                .addParam("CourseName", searchInput.getText().toString().trim())
                .addParam("AppId", "1")
                .setCallback(new StringCallback() {
                    @Override
                    public void onSuccess(String result) {
                        result = AppUtil.getResultField(result);
                        OnlineBean data = JSON.parseObject(result, OnlineBean.class);

                        if (TextUtils.equals(data.getIsOk(), "1")) {
                            // A non-empty list hides the placeholder image, shows the ListView and
                            // copies the items into lessons.
                            if (data.getList() != null && data.getList().size() > 0) {
                                emptyImage.setVisibility(View.GONE);
                                courseList.setVisibility(View.VISIBLE);

                                lessons.clear();
                                lessons.addAll(data.getList());
                                if (adapter == null) {
                                    adapter = new HomeLessonAdapter(context, lessons);
                                    courseList.setAdapter(adapter);
                                } else {
                                    adapter.notifyDataSetChanged();
                                }
                            } else {
                                emptyImage.setVisibility(View.VISIBLE);
                                courseList.setVisibility(View.GONE);

                                lessons.clear();
                                if (adapter != null)
                                    adapter.notifyDataSetChanged();
                            }
                        } else if (TextUtils.equals(data.getIsOk(), "5")) {
                            LogoutDialog dialog = new LogoutDialog(getContext(), data.getMsg());
                            dialog.setListener(new LogoutDialog.LogoutListener() {

                                @Override
                                public void onConfirm() {
                                    App.getInstance().finishAllActivities();
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                            dialog.show();
                        } else {
                            ToastUtils.showToast(getContext(), data.getMsg(), Toast.LENGTH_LONG);
                        }
                    }
                }).setErrorHandler(new ErrorCallback() {
            @Override
            public void onError(int code, String msg) {
                ToastUtils.showToast(getContext(), R.string.server_error,
                        Toast.LENGTH_LONG);
            }
        }).setFailureCallback(new FailureCallback() {
            @Override
            public void onFailure() {
                ToastUtils.showToast(getContext(), R.string.server_error,
                        Toast.LENGTH_LONG);
            }
        }).builder().post();
    }

    @SuppressLint("NewApi")
    private void showTypePopup() {
        // The popup pulls its items and current selection through the callback (getItems,
        // getSelectedIndex) when it needs them, so it always sees the current typeItems and
        // selectedTypeIndex.
        EnrollPopupWindow olPopupWindow = new EnrollPopupWindow(getActivity());
        olPopupWindow.setCallback(new EnrollPopupWindow.OnEnrollSelectListener() {
            @Override
            public void onSelected(int pos) {
                // Text colour and arrow are reset on every selection, even when the same type is
                // tapped again.
                typeText.setTextColor(Color.parseColor("#000000"));
                typeArrow.setBackgroundDrawable(skin.support.content.res.SkinCompatResources.getInstance().getDrawable(R.drawable.micro_lesson_down));

                // A reload happens only for a new position. With selectedTypeIndex 2, tapping 2
                // sends nothing; tapping 0 stores the type code and label from typeItems.get(0)
                // and calls loadCourses.
                if (selectedTypeIndex != pos) {
                    selectedTypeIndex = pos;
                    courseTypeCode = typeItems.get(selectedTypeIndex).getTypeCode();
                    typeText.setText(typeItems.get(selectedTypeIndex).getTypeValue());
                    loadCourses();
                }
            }

            @Override
            public List<EnrollPopupItemBean> getItems() {
                return typeItems;
            }

            @Override
            public int getSelectedIndex() {
                return selectedTypeIndex;
            }
        });
        // The popup opens below the type bar with zero x and y offsets.
        olPopupWindow.showAsDropDown(rootView.findViewById(R.id.ly_type), 0, 0,
                Gravity.BOTTOM);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ly_type:
                // With no types loaded, the tap is ignored and the colour and arrow stay
                // unchanged.
                if (typeItems == null || typeItems.size() <= 0)
                    return;
                typeText.setTextColor(Color.parseColor("#702A82"));
                typeArrow.setBackgroundDrawable(skin.support.content.res.SkinCompatResources.getInstance()
                        .getDrawable(R.drawable.micro_lesson_up));
                showTypePopup();
                break;
            case R.id.btn_go:
                // Searching keeps the current type filter, because loadCourses always sends
                // courseTypeCode together with the new text.
                loadCourses();
                break;
            default:
                break;
        }
    }
}
