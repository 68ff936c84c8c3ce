/*
 * Shows a list of hot courses fetched from the server and lets the user open, apply for or praise
 * them. loadHotLessons posts a request, refills the fragment's lesson list in place, and then
 * creates or refreshes LessonAdapter, which holds that same list object. For each row, the adapter
 * shows one of four sections of a single inflated layout, chosen by the lesson's style type and
 * series flag, and binds a new ItemClickListener to the clickable views. The listener dispatches
 * on the clicked view's id to open a screen, post an application or praise request, or show a
 * dialog. onCreateView must run before loadHotLessons, because the request reads app and results
 * are shown through listView.
 */
package com.zentaria.iportal.microclass.aty;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.frg.FrgBase;
import com.zentaria.iportal.microclass.bean.FrgHotLessonBean;
import com.zentaria.iportal.microclass.bean.HomeLesson;
import com.zentaria.iportal.microclass.bean.MicroDialogBean;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportal.view.MicroDialog;
import com.zentaria.iportalandroidspeed.R;

import java.util.ArrayList;
import java.util.List;

import skin.support.content.res.SkinCompatResources;

/**
 * Fragment that owns the lesson list and the request that fills it; the adapter and its click
 * listener are inner classes so they can reach app, adapter, getContext and startActivity
 * directly.
 */
public class FrgHotLessonOnline extends FrgBase {
    /**
     * Inflated in onCreateView and used as the root for every findViewById in this fragment.
     */
    private View rootView;
    /**
     * Application singleton cached in onCreateView; supplies the user id and name sent with every
     * request in this file.
     */
    private App app;
    private ListView listView;
    /**
     * Stays null until the first successful load that returns a non-empty list; that null check
     * decides between creating the adapter and just notifying it.
     */
    private LessonAdapter adapter = null;
    /**
     * The adapter keeps a reference to this exact list object, so it must be refilled in place and
     * never reassigned, or the adapter would keep showing the old list.
     */
    private List<HomeLesson> lessons = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.frg_hot_lesson_online, container, false);
        app = App.getInstance();
        // Only resolves the ListView; the adapter is not set until loadHotLessons gets data.
        initListView();
        return rootView;
    }

    /**
     * Looks up the list view inside rootView, so it depends on rootView having been inflated
     * first.
     */
    private void initListView() {
        listView = rootView.findViewById(R.id.listview_lesson);
    }

    /**
     * Posts the hot-course request and, on success, fills the list; it dereferences app and
     * listView, so calling it before onCreateView has run fails with a NullPointerException.
     */
    public void loadHotLessons() {
        // Func names the server function, EmpNo is the current user id and TeachType is sent as
        // the fixed value "2"; results arrive only through the three callbacks below.
        RestClient.builder()
                .addParam("Func", "Train-getHotCourseList")
                .addParam("EmpNo", app.getUserId())
                .addParam("TeachType", "2")
                .setStringCallback(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        // AppUtil.getResultField pulls the result part out of the raw response,
                        // and fastjson maps it to FrgHotLessonBean; an isOk of "1" means success.
                        FrgHotLessonBean bean = JSON.parseObject(AppUtil.getResultField(response), FrgHotLessonBean.class);
                        if (TextUtils.equals(bean.getIsOk(), "1")) {
                            // A null or empty list is ignored entirely, so the rows from the
                            // previous load stay on screen rather than being cleared.
                            if (bean.getList() != null && bean.getList().size() > 0) {
                                // Clearing and refilling the same list keeps the adapter's
                                // reference valid; a load that returns 3 lessons after one that
                                // returned 5 leaves exactly 3 rows.
                                lessons.clear();
                                lessons.addAll(bean.getList());
                                // The first non-empty load builds the adapter with the fragment's
                                // current context and attaches it; later loads only notify, which
                                // redraws from the already shared list.
                                if (adapter == null) {
                                    adapter = new LessonAdapter(getContext(), lessons);
                                    listView.setAdapter(adapter);
                                } else {
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        } else if (TextUtils.equals(bean.getIsOk(), "5")) {
                            LogoutDialog logoutDialog = new LogoutDialog(getContext(), bean.getMsg());
                            logoutDialog.setListener(new LogoutDialog.LogoutListener() {
                                @Override
                                public void onConfirm() {
                                    App.getInstance().finishAllActivities();
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                            logoutDialog.show();
                        } else {
                            // Any other isOk value, including null, falls here and shows the
                            // server's message as a long toast.
                            ToastUtils.show(getContext(), bean.getMsg(), Toast.LENGTH_LONG);
                        }
                    }
                })
                .setErrorCallback(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        // The code and message passed to onError are not used; this callback and
                        // onFailure both show the same generic server_error string.
                        ToastUtils.show(getContext(), R.string.server_error, Toast.LENGTH_LONG);
                    }
                })
                .setFailureCallback(new FailureCallback() {
                    @Override
                    public void onFailure() {
                        ToastUtils.show(getContext(), R.string.server_error, Toast.LENGTH_LONG);
                    }
                })
                .build()
                .post();
    }

    /**
     * Adapter for the hot-course rows: every row inflates one layout that contains all four card
     * sections, and getView shows only the section that matches the lesson.
     */
    protected class LessonAdapter extends BaseAdapter {

        private Context context;
        /**
         * Same list instance as the fragment's lessons field, so changes the fragment makes to it
         * are visible here after notifyDataSetChanged.
         */
        private List<HomeLesson> lessons;
        private LayoutInflater inflater;

        public LessonAdapter(Context context, List<HomeLesson> datas) {
            super();
            this.context = context;
            this.lessons = datas;
            // The inflater and the Glide request manager are both tied to the context passed here,
            // which is the fragment's context when the adapter is created.
            inflater = LayoutInflater.from(this.context);
        }

        @Override
        public int getCount() {
            // Reads the shared list's size each time, so it reflects any refill made before the
            // last notify.
            return lessons.size();
        }

        @Override
        public Object getItem(int position) {
            return lessons.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Uses the position as the id, so ids are not stable: the same lesson gets a new id if
            // a reload changes its place.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Builds a holder only for a new row; recycled rows reuse the holder stored in their
            // tag and skip every findViewById.
            ViewHolder holder = null;
            if (convertView == null) {
                // One layout holds the general card (rl_01), the detail card (ly_02), the course
                // card (rl_01_03) and the series card (rl_01_04), plus the view01 separator.
                convertView = inflater.inflate(R.layout.frg_micro_class_home_new_lesson, null);
                RelativeLayout containerLayout = convertView.findViewById(R.id.rl_01);
                ImageView typeImage = convertView.findViewById(R.id.img_type);
                ImageView typeImage2 = convertView.findViewById(R.id.img_type_02);
                ImageView typeImage3 = convertView.findViewById(R.id.img_type_03);
                TextView nameText = convertView.findViewById(R.id.tv_name);
                TextView teacherText = convertView.findViewById(R.id.tv_teacher);
                TextView objectText = convertView.findViewById(R.id.tv_object);
                TextView codeText = convertView.findViewById(R.id.tv_code);
                TextView timeText = convertView.findViewById(R.id.tv_time);
                TextView personCountText = convertView.findViewById(R.id.tv_person_count);
                TextView addressText = convertView.findViewById(R.id.tv_address);
                Button agreeButton = convertView.findViewById(R.id.btn_agree);
                LinearLayout detailLayout = convertView.findViewById(R.id.ly_02);
                TextView nameText2 = convertView.findViewById(R.id.tv_name_02);
                TextView contentText = convertView.findViewById(R.id.tv_content_02);
                TextView teacherText2 = convertView.findViewById(R.id.tv_teacher_02);
                TextView objectText2 = convertView.findViewById(R.id.tv_object_02);
                TextView codeText2 = convertView.findViewById(R.id.tv_code_02);
                TextView timesText = convertView.findViewById(R.id.tv_times_02);
                ImageView praiseImage = convertView.findViewById(R.id.img_praise_02);
                TextView praiseCountText = convertView.findViewById(R.id.tv_praise_count_02);
                RelativeLayout courseLayout = convertView.findViewById(R.id.rl_01_03);
                TextView nameText3 = convertView.findViewById(R.id.tv_title_03);
                TextView codeText3 = convertView.findViewById(R.id.tv_code_03);
                TextView contentText2 = convertView.findViewById(R.id.tv_content_03);
                TextView timesText2 = convertView.findViewById(R.id.tv_times_03);
                ImageView praiseImage2 = convertView.findViewById(R.id.img_praise_03);
                TextView praiseCountText2 = convertView.findViewById(R.id.tv_praise_count_03);
                TextView numText3 = convertView.findViewById(R.id.tv_num_03);
                TextView durationText3 = convertView.findViewById(R.id.tv_long_03);
                ImageView bookImg = convertView.findViewById(R.id.img_tv_book_03);
                ImageView img_03 = convertView.findViewById(R.id.img_03);
                RelativeLayout seriesLayout = convertView.findViewById(R.id.rl_01_04);
                TextView numText4 = convertView.findViewById(R.id.tv_num_04);
                TextView nameText4 = convertView.findViewById(R.id.tv_title_04);
                TextView numTvText4 = convertView.findViewById(R.id.tv_content_04);
                ImageView img_04 = convertView.findViewById(R.id.img_04);
                View view01 = convertView.findViewById(R.id.view01);
                // Arguments are positional and many share a type, so they must follow the
                // constructor's parameter order rather than the lookup order above; swapping two
                // TextViews would compile but bind text to the wrong view.
                holder = new ViewHolder(containerLayout, typeImage, nameText, teacherText, objectText,
                        codeText, timeText, personCountText, addressText, agreeButton, detailLayout,
                        typeImage2, nameText2, contentText, teacherText2, objectText2, codeText2, timesText, praiseImage,
                        praiseCountText, courseLayout, img_03, numText3, bookImg, durationText3, nameText3,
                        codeText3, typeImage3, contentText2, timesText2, praiseImage2,
                        praiseCountText2, seriesLayout, img_04, numText4, nameText4, numTvText4, view01);
                // Storing the holder in the tag is what lets the else branch recover it when
                // ListView hands back a recycled row.
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The lesson for this position is read fresh on every bind, and the listeners below
            // are rebuilt with it, so a recycled row's clicks act on the lesson it now shows.
            final HomeLesson lesson = lessons.get(position);
            // All image loads in this row go through a request manager tied to the adapter's
            // context.
            RequestManager requestManager = Glide.with(context);
            // The style type (and series flag) selects which of the four item layouts is shown
            if (lesson.getStyleType().equals("1")) {
                holder.containerLayout.setVisibility(View.VISIBLE);
                holder.detailLayout.setVisibility(View.GONE);
                holder.courseLayout.setVisibility(View.GONE);
                holder.seriesLayout.setVisibility(View.GONE);
                holder.view01.setVisibility(View.GONE);
                // Style "1" shows only the general card, with its type icon loaded from the
                // course-type image URL.
                requestManager.load(lesson.getCourseTypeImg()).into(holder.typeImage);
                holder.nameText.setText(lesson.getName());
                holder.teacherText.setText(lesson.getTeacherName());
                holder.objectText.setText(lesson.getApplyObject());
                holder.codeText.setText(lesson.getCode());
                // Joins the two times with a hyphen; a start of "9:00" and an end of "11:00" give
                // "9:00-11:00".
                holder.timeText.setText(lesson.getStartTime() + "-" + lesson.getEndTime());
                // Shows enrolled over limit; 12 enrolled with a limit of 30 gives "12/30".
                holder.personCountText.setText(lesson.getEnrollNum() + "/" + lesson.getLimitNum());
                holder.addressText.setText(lesson.getStudyAddress());
                // Both the card and its button get a listener built the same way; onClick tells
                // them apart by view id (rl_01 versus btn_agree).
                holder.containerLayout.setOnClickListener(new ItemClickListener(lesson, holder.containerLayout, holder.detailLayout, holder.courseLayout, holder.seriesLayout, holder.agreeButton, holder.praiseImage, holder.praiseImage2));
                holder.agreeButton.setOnClickListener(new ItemClickListener(lesson, holder.containerLayout, holder.detailLayout, holder.courseLayout, holder.seriesLayout, holder.agreeButton, holder.praiseImage, holder.praiseImage2));
            } else if (lesson.getStyleType().equals("3")) {
                // getIsSeries must not be null. A series lesson of style "3" gets the same series
                // card as a series lesson of style "2", with the separator shown.
                if (lesson.getIsSeries().equals("1")) {
                    holder.containerLayout.setVisibility(View.GONE);
                    holder.detailLayout.setVisibility(View.GONE);
                    holder.courseLayout.setVisibility(View.GONE);
                    holder.seriesLayout.setVisibility(View.VISIBLE);
                    holder.view01.setVisibility(View.VISIBLE);
                    requestManager.load(lesson.getImg()).into(holder.img_04);
                    // Prefixes the course code with a fixed label before showing it.
                    holder.numText4.setText("编码:" + lesson.getCode());
                    holder.nameText4.setText(lesson.getName());
                    // A series card opens the series subitem screen through the rl_01_04 case in
                    // onClick.
                    holder.seriesLayout.setOnClickListener(new ItemClickListener(lesson, holder.containerLayout, holder.detailLayout, holder.courseLayout, holder.seriesLayout, holder.agreeButton, holder.praiseImage, holder.praiseImage2));
                } else {
                    holder.containerLayout.setVisibility(View.GONE);
                    // A non-series style "3" lesson uses the detail card with its own second set
                    // of views; the separator is hidden.
                    holder.detailLayout.setVisibility(View.VISIBLE);
                    holder.courseLayout.setVisibility(View.GONE);
                    holder.seriesLayout.setVisibility(View.GONE);
                    holder.view01.setVisibility(View.GONE);
                    requestManager.load(lesson.getCourseTypeImg()).into(holder.typeImage2);
                    holder.nameText2.setText(lesson.getName());
                    holder.contentText.setText(lesson.getIntro());
                    holder.teacherText2.setText(lesson.getTeacherName());
                    holder.objectText2.setText(lesson.getApplyObject());
                    holder.codeText2.setText(lesson.getCode());
                    // The browse and praise counts are Strings (onClick passes them to
                    // Integer.parseInt), so setText shows the text itself rather than looking it
                    // up as a resource id.
                    holder.timesText.setText(lesson.getBrowseNumber());
                    holder.praiseCountText.setText(lesson.getPraiseNumber());
                    // getIsPraise must not be null. Only "1" shows the praised icon, and drawables
                    // come from SkinCompatResources so they follow the active skin.
                    if (lesson.getIsPraise().equals("1")) {
                        holder.praiseImage.setBackgroundDrawable(SkinCompatResources.getInstance().getDrawable(R.drawable.micro_ht_praise_yes));
                    } else {
                        holder.praiseImage.setBackgroundDrawable(SkinCompatResources.getInstance().getDrawable(R.drawable.micro_ht_praise_no));
                    }
                    // The card click opens the online detail screen, and the praise icon click
                    // sends a praise; both are handled by id in onClick.
                    holder.detailLayout.setOnClickListener(new ItemClickListener(lesson, holder.containerLayout, holder.detailLayout, holder.courseLayout, holder.seriesLayout, holder.agreeButton, holder.praiseImage, holder.praiseImage2));
                    holder.praiseImage.setOnClickListener(new ItemClickListener(lesson, holder.containerLayout, holder.detailLayout, holder.courseLayout, holder.seriesLayout, holder.agreeButton, holder.praiseImage, holder.praiseImage2));
                }
            } else if (lesson.getStyleType().equals("2")) {
                if (lesson.getIsSeries().equals("1")) {
                    holder.containerLayout.setVisibility(View.GONE);
                    holder.detailLayout.setVisibility(View.GONE);
                    holder.courseLayout.setVisibility(View.GONE);
                    holder.seriesLayout.setVisibility(View.VISIBLE);
                    holder.view01.setVisibility(View.VISIBLE);
                    requestManager.load(lesson.getImg()).into(holder.img_04);
                    holder.numText4.setText("编码:" + lesson.getCode());
                    holder.nameText4.setText(lesson.getName());
                    holder.seriesLayout.setOnClickListener(new ItemClickListener(lesson, holder.containerLayout, holder.detailLayout, holder.courseLayout, holder.seriesLayout, holder.agreeButton, holder.praiseImage, holder.praiseImage2));
                } else {
                    holder.containerLayout.setVisibility(View.GONE);
                    holder.detailLayout.setVisibility(View.GONE);
                    // A non-series style "2" lesson uses the course card, which adds a cover
                    // image, a format icon and a size text to the detail fields.
                    holder.courseLayout.setVisibility(View.VISIBLE);
                    holder.seriesLayout.setVisibility(View.GONE);
                    holder.view01.setVisibility(View.VISIBLE);
                    requestManager.load(lesson.getImg()).into(holder.img_03);
                    holder.numText3.setText("编码:" + lesson.getCode());
                    // getCoursewareFormat must not be null. "1" picks the micro_tv icon, and any
                    // other value picks micro_book.
                    if (lesson.getCoursewareFormat().equals("1")) {
                        holder.bookImg.setBackgroundDrawable(SkinCompatResources.getInstance().getDrawable(R.drawable.micro_tv));
                    } else {
                        holder.bookImg.setBackgroundDrawable(SkinCompatResources.getInstance().getDrawable(R.drawable.micro_book));
                    }
                    holder.durationText3.setText(lesson.getCourseSize());
                    holder.nameText3.setText(lesson.getName());
                    // This card loads two images: the cover into img_03 above and the course-type
                    // icon here.
                    requestManager.load(lesson.getCourseTypeImg()).into(holder.typeImage3);
                    holder.codeText3.setText(lesson.getCode());
                    holder.contentText2.setText(lesson.getIntro());
                    holder.timesText2.setText(lesson.getBrowseNumber());
                    holder.praiseCountText2.setText(lesson.getPraiseNumber());
                    if (lesson.getIsPraise().equals("1")) {
                        holder.praiseImage2.setBackgroundDrawable(SkinCompatResources.getInstance().getDrawable(R.drawable.micro_ht_praise_yes));
                    } else {
                        holder.praiseImage2.setBackgroundDrawable(SkinCompatResources.getInstance().getDrawable(R.drawable.micro_ht_praise_no));
                    }
                    // The course card and its praise icon map to the rl_01_03 and img_praise_03
                    // cases in onClick.
                    holder.courseLayout.setOnClickListener(new ItemClickListener(lesson, holder.containerLayout, holder.detailLayout, holder.courseLayout, holder.seriesLayout, holder.agreeButton, holder.praiseImage, holder.praiseImage2));
                    holder.praiseImage2.setOnClickListener(new ItemClickListener(lesson, holder.containerLayout, holder.detailLayout, holder.courseLayout, holder.seriesLayout, holder.agreeButton, holder.praiseImage, holder.praiseImage2));
                }
            }
            // Returns the same view whether it was freshly inflated or recycled; only its contents
            // and visibility change.
            return convertView;
        }

        /**
         * Caches every view of the four card sections for one row, so binding a recycled row needs
         * no lookups.
         */
        class ViewHolder {
            RelativeLayout containerLayout = null;
            ImageView typeImage = null;
            ImageView typeImage2 = null;
            ImageView typeImage3 = null;
            TextView nameText = null;
            TextView teacherText = null;
            TextView objectText = null;
            TextView codeText = null;
            TextView timeText = null;
            TextView personCountText = null;
            TextView addressText = null;
            Button agreeButton = null;
            LinearLayout detailLayout = null;
            TextView nameText2 = null;
            TextView contentText = null;
            TextView teacherText2 = null;
            TextView objectText2 = null;
            TextView codeText2 = null;
            TextView timesText = null;
            ImageView praiseImage = null;
            TextView praiseCountText = null;
            RelativeLayout courseLayout = null;
            TextView nameText3 = null;
            TextView codeText3 = null;
            TextView contentText2 = null;
            TextView timesText2 = null;
            ImageView praiseImage2 = null;
            TextView praiseCountText2 = null;
            ImageView img_03 = null;
            TextView numText3 = null;
            TextView durationText3 = null;
            ImageView bookImg = null;
            RelativeLayout seriesLayout = null;
            ImageView img_04 = null;
            TextView numText4 = null;
            TextView nameText4 = null;
            TextView numTvText4 = null;
            View view01 = null;

            /**
             * Stores each looked-up view in the matching field; callers must pass arguments in
             * this parameter order.
             */
            public ViewHolder(RelativeLayout containerLayout, ImageView typeImage, TextView nameText, TextView teacherText, TextView objectText,
                              TextView codeText, TextView timeText, TextView personCountText, TextView addressText, Button agreeButton, LinearLayout detailLayout,
                              ImageView typeImage2, TextView nameText2, TextView contentText, TextView teacherText2, TextView objectText2, TextView codeText2,
                              TextView timesText, ImageView praiseImage, TextView praiseCountText, RelativeLayout courseLayout, ImageView img_03, TextView numText3,
                              ImageView bookImg, TextView durationText3, TextView nameText3, TextView codeText3, ImageView typeImage3,
                              TextView contentText2, TextView timesText2, ImageView praiseImage2, TextView praiseCountText2,
                              RelativeLayout seriesLayout, ImageView img_04, TextView numText4, TextView nameText4, TextView numTvText4, View view01) {
                this.containerLayout = containerLayout;
                this.typeImage = typeImage;
                this.nameText = nameText;
                this.teacherText = teacherText;
                this.objectText = objectText;
                this.codeText = codeText;
                this.timeText = timeText;
                this.personCountText = personCountText;
                this.addressText = addressText;
                this.agreeButton = agreeButton;
                this.detailLayout = detailLayout;
                this.typeImage2 = typeImage2;
                this.nameText2 = nameText2;
                this.contentText = contentText;
                this.teacherText2 = teacherText2;
                this.objectText2 = objectText2;
                this.codeText2 = codeText2;
                this.timesText = timesText;
                this.praiseImage = praiseImage;
                this.praiseCountText = praiseCountText;
                this.courseLayout = courseLayout;
                this.img_03 = img_03;
                this.numText3 = numText3;
                this.bookImg = bookImg;
                this.durationText3 = durationText3;
                this.nameText3 = nameText3;
                this.codeText3 = codeText3;
                this.typeImage3 = typeImage3;
                this.contentText2 = contentText2;
                this.timesText2 = timesText2;
                this.praiseImage2 = praiseImage2;
                this.praiseCountText2 = praiseCountText2;
                this.seriesLayout = seriesLayout;
                this.img_04 = img_04;
                this.numText4 = numText4;
                this.nameText4 = nameText4;
                this.numTvText4 = numTvText4;
                this.view01 = view01;
            }
        }

        /**
         * Click handler for every clickable view in a row. It is built for one lesson and acts on
         * that lesson, choosing what to do from the id of the view that was clicked.
         */
        protected class ItemClickListener implements View.OnClickListener {

            private RelativeLayout itemLayout;
            private Button agreeButton;
            private LinearLayout detailLayout;
            private RelativeLayout courseLayout;
            private RelativeLayout seriesLayout;
            private ImageView praiseImage;
            private ImageView coursePraiseImage;
            private HomeLesson lesson;

            /**
             * The constructor's parameter order differs from the field order, so callers must
             * match parameters rather than fields.
             */
            public ItemClickListener(HomeLesson lesson, RelativeLayout itemLayout, LinearLayout detailLayout, RelativeLayout courseLayout, RelativeLayout seriesLayout,
                                     Button agreeButton, ImageView praiseImage, ImageView coursePraiseImage) {
                this.itemLayout = itemLayout;
                this.agreeButton = agreeButton;
                this.praiseImage = praiseImage;
                this.lesson = lesson;
                this.detailLayout = detailLayout;
                this.courseLayout = courseLayout;
                this.coursePraiseImage = coursePraiseImage;
                this.seriesLayout = seriesLayout;
            }

            @Override
            public void onClick(View v) {
                // Dispatches on the clicked view's id, so one listener class covers cards, buttons
                // and praise icons; an id with no case does nothing.
                switch (v.getId()) {
                    // The general card opens AtyMicroClassDetail, and only when the lesson has a
                    // non-empty course detail URL; otherwise the click does nothing.
                    case R.id.rl_01:
                        // Navigation only happens when the course detail URL is non-empty. The
                        // extra passed on is the course detail URL.
                        if (!TextUtils.isEmpty(lesson.getCourseDetailUrl())) {
                            Intent i = new Intent(getContext(), AtyMicroClassDetail.class);
                            i.putExtra("COURSE_DETAIL_URL", lesson.getCourseDetailUrl());
                            startActivity(i);
                        }
                        break;
                    // getIsSeries must not be null. A series lesson opens MicroDialog with the
                    // user id, account uid and lesson id, and ignores its result; any other lesson
                    // posts the application directly through applyCourse.
                    case R.id.btn_agree:
                        if (lesson.getIsSeries().equals("1")) {
                            MicroDialog dialog = new MicroDialog(context, app.getUserId(), AppPrefs.uid(context), lesson.getId());
                            dialog.setListener(new MicroDialog.MicroDialogListener() {
                                @Override
                                public void onResult(boolean isOk) {
                                }
                            });
                            dialog.show();
                        } else {
                            applyCourse(lesson.getId());
                        }
                        break;
                    // Raises the local browse count by one before opening the detail screen; "41"
                    // becomes "42". Integer.parseInt throws NumberFormatException if the count is
                    // null or not numeric. The new count is not sent to the server here.
                    case R.id.ly_02:
                        lesson.setBrowseNumber(Integer.toString(Integer.parseInt(lesson.getBrowseNumber()) + 1));
                        // This is the adapter's own notifyDataSetChanged, which redraws the rows
                        // so the new count shows when the user returns.
                        notifyDataSetChanged();
                        // The detail screen receives the lesson's name as TITLE and its id as
                        // SCH_ID.
                        Intent intent = new Intent(getContext(), AtyOnlineLessonDetail.class);
                        intent.putExtra("TITLE", lesson.getName());
                        intent.putExtra("SCH_ID", lesson.getId());
                        startActivity(intent);
                        break;
                    // Praise is sent only when isPraise is "0". The count and flag are changed
                    // locally right after the request is posted, without waiting for its result,
                    // and a failed request does not undo them. Any other value shows a fixed toast
                    // message.
                    case R.id.img_praise_02:
                        if (lesson.getIsPraise().equals("0")) {
                            praiseLesson(lesson.getId());
                            // Raises the local praise count by one, so "7" becomes "8"; a
                            // non-numeric count throws NumberFormatException before the flag is
                            // set.
                            lesson.setPraiseNumber(Integer.toString(Integer.parseInt(lesson.getPraiseNumber()) + 1));
                            lesson.setIsPraise("1");
                            // Uses the fragment's adapter field, which is the adapter that owns
                            // this listener once it has been created in loadHotLessons.
                            adapter.notifyDataSetChanged();
                        } else {
                            ToastUtils.show(context, "已经点过赞了", Toast.LENGTH_LONG);
                        }
                        break;
                    // The course card follows the same steps as the detail card: it raises the
                    // local browse count, redraws and opens the online detail screen.
                    case R.id.rl_01_03:
                        lesson.setBrowseNumber(Integer.toString(Integer.parseInt(lesson.getBrowseNumber()) + 1));
                        notifyDataSetChanged();
                        Intent intent3 = new Intent(getContext(), AtyOnlineLessonDetail.class);
                        intent3.putExtra("TITLE", lesson.getName());
                        intent3.putExtra("SCH_ID", lesson.getId());
                        startActivity(intent3);
                        break;
                    // The course card's praise icon follows the same steps as img_praise_02,
                    // changing the same lesson fields.
                    case R.id.img_praise_03:
                        if (lesson.getIsPraise().equals("0")) {
                            praiseLesson(lesson.getId());
                            lesson.setPraiseNumber(Integer.toString(Integer.parseInt(lesson.getPraiseNumber()) + 1));
                            lesson.setIsPraise("1");
                            adapter.notifyDataSetChanged();
                        } else {
                            ToastUtils.show(context, "已经点过赞了", Toast.LENGTH_LONG);
                        }
                        break;
                    // The series card opens the series subitem screen with the lesson id and name,
                    // and does not change any counts.
                    case R.id.rl_01_04:
                        Intent intent4 = new Intent(getContext(), AtyMicroClassSeminarSubitem.class);
                        intent4.putExtra("SCH_ID", lesson.getId());
                        intent4.putExtra("TITLE", lesson.getName());
                        startActivity(intent4);
                        break;
                }
            }

            /**
             * Posts a course application for one lesson id and reports the result only through
             * toasts or the logout dialog; no row state changes.
             */
            private void applyCourse(String courseId) {
                // Sends the user id, account uid, a fixed AppId of "1" and the lesson id as SchId;
                // PhaseNo and PackageNo are sent as empty strings.
                RestClient.builder()
                        .addParam("Func", "Train-setCourseApply")
                        .addParam("EmpNo", app.getUserId())
                        .addParam("AccountId", AppPrefs.uid(getContext()))
                        .addParam("AppId", "1")
                        .addParam("SchId", courseId)
                        .addParam("PhaseNo", "")
                        .addParam("PackageNo", "")
                        .setStringCallback(new StringCallback() {
                            @Override
                            public void onSuccess(String response) {
                                // The reply is mapped to MicroDialogBean. On isOk "1", the
                                // server's own message is shown as the success toast.
                                MicroDialogBean bean = JSON.parseObject(AppUtil.getResultField(response), MicroDialogBean.class);
                                if (TextUtils.equals(bean.getIsOk(), "1")) {
                                    ToastUtils.show(context, bean.getMsg(), Toast.LENGTH_LONG);
                                } else if (TextUtils.equals(bean.getIsOk(), "5")) {
                                    LogoutDialog dialog = new LogoutDialog(context, bean.getMsg());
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
                                    ToastUtils.show(context, bean.getMsg(), Toast.LENGTH_LONG);
                                }
                            }
                        })
                        .setErrorCallback(new ErrorCallback() {
                            @Override
                            public void onError(int code, String msg) {
                                // The error and failure callbacks both show the generic
                                // server_error string through the adapter's context.
                                ToastUtils.show(context, R.string.server_error, Toast.LENGTH_LONG);
                            }
                        })
                        .setFailureCallback(new FailureCallback() {
                            @Override
                            public void onFailure() {
                                ToastUtils.show(context, R.string.server_error, Toast.LENGTH_LONG);
                            }
                        })
                        .build()
                        .post();
            }

            /**
             * Posts a praise for one lesson id. The row has already been updated locally by
             * onClick, so this request's result does not change the row.
             */
            private void praiseLesson(String lessonId) {
                // Sends the user's id and name, the account uid, the lesson id as NeedCommentId
                // and a fixed ActionType of "1".
                RestClient.builder()
                        .addParam("Func", "Train-setPraise")
                        .addParam("EmpNo", app.getUserId())
                        .addParam("EmpName", app.getUserName())
                        .addParam("AccountId", AppPrefs.uid(getContext()))
                        .addParam("NeedCommentId", lessonId)
                        .addParam("ActionType", "1")
                        .setStringCallback(new StringCallback() {
                            @Override
                            public void onSuccess(String response) {
                                CommonResult result = JSON.parseObject(AppUtil.getResultField(response), CommonResult.class);
                                // A success code needs no further work because the local count and
                                // flag were already changed; only failures are reported.
                                if (TextUtils.equals(result.getIsOk(), "1")) {
                                } else if (TextUtils.equals(result.getIsOk(), "5")) {
                                    // Code "5" shows the logout dialog as the other requests do.
                                    // Confirming finishes all activities, and the locally raised
                                    // praise count stays as it is.
                                    LogoutDialog dialog = new LogoutDialog(getContext(), result.getMsg());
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
                                    // Any other isOk value shows the server's message; the local
                                    // praise changes stay in place.
                                    ToastUtils.show(getContext(), result.getMsg(), Toast.LENGTH_LONG);
                                }
                            }
                        })
                        .setErrorCallback(new ErrorCallback() {
                            @Override
                            public void onError(int code, String msg) {
                                // Both network error paths show the generic server_error toast and
                                // leave the local praise state unchanged.
                                ToastUtils.show(getContext(), R.string.server_error, Toast.LENGTH_LONG);
                            }
                        })
                        .setFailureCallback(new FailureCallback() {
                            @Override
                            public void onFailure() {
                                ToastUtils.show(getContext(), R.string.server_error, Toast.LENGTH_LONG);
                            }
                        })
                        .build()
                        .post();
            }
        }
    }
}
