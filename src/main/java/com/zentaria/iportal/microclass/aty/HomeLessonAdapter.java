/*
 * Binds a list of HomeLesson rows into one shared row layout that holds four alternative sections:
 * an enrollment card, a plain course card, a series card and a compact series row. getView shows
 * one section per row, chosen by the lesson's style type and series flag, and caches the found
 * views in a ViewHolder stored as the row's tag. Each bind attaches new ItemClickListener
 * instances that capture the row position and lesson. Their onClick dispatches on the clicked
 * view's id to enroll, praise or open another activity. Listeners and server callbacks change the
 * shared lessons list and then call notifyDataSetChanged, so getView redraws the rows from that
 * changed state.
 */
package com.zentaria.iportal.microclass.aty;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.bean.CommonResult;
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

import java.util.List;

/**
 * 首页课程列表适配器
 *
 */
@SuppressLint("ResourceAsColor")
public class HomeLessonAdapter extends BaseAdapter {

    /**
     * Used for inflating, Glide loads, reading AppPrefs, building dialogs and toasts, and for
     * startActivity in ItemClickListener.
     */
    private Context context;
    /**
     * Stored by reference, not copied. getCount, getItem and getView read it, and the click
     * listeners and network callbacks write into its elements. Any outside change to this list
     * should be followed by notifyDataSetChanged.
     */
    private List<HomeLesson> lessons;
    private LayoutInflater inflater;

    /**
     * No null check is made. A null list passes here but fails with a NullPointerException on the
     * first getCount.
     */
    public HomeLessonAdapter(Context ctx, List<HomeLesson> lessons) {
        context = ctx;
        this.lessons = lessons;
        this.inflater = LayoutInflater.from(ctx);
    }

    /**
     * The row count is the list size, so an empty list shows no rows and getView is never called.
     */
    @Override
    public int getCount() {
        return lessons.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the HomeLesson at that index. An index outside 0..size-1 throws
        // IndexOutOfBoundsException from the list.
        return lessons.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids do not follow a lesson if the list is reordered.
        return position;
    }

    /**
     * Either inflates a new row or reuses a recycled one. It then shows exactly one of the four
     * sections for this lesson and fills it, and attaches click listeners that act on this
     * position.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // All view locals start as null so both the inflate path and the recycle path can fill the
        // same variables before binding.
        ViewHolder holder;
        RelativeLayout rootLayout = null;
        ImageView typeImage = null;
        TextView nameText = null;
        TextView teacherText = null;
        TextView objectText = null;
        TextView codeText = null;
        TextView timeText = null;
        TextView personCountText = null;
        TextView addressText = null;
        Button agreeButton = null;
        LinearLayout normalLayout = null;
        ImageView normalTypeImage = null;
        TextView normalNameText = null;
        TextView normalContentText = null;
        TextView normalTeacherText = null;
        TextView normalObjectText = null;
        TextView normalCodeText = null;
        TextView normalTimesText = null;
        ImageView normalPraiseImage = null;
        TextView normalPraiseCountText = null;
        RelativeLayout seriesLayout = null;
        ImageView seriesImage = null;
        TextView seriesNumText = null;
        ImageView seriesBookImage = null;
        TextView seriesLongText = null;
        TextView seriesTitleText = null;
        TextView seriesCodeText = null;
        ImageView seriesTypeImage = null;
        TextView seriesContentText = null;
        TextView seriesTimesText = null;
        ImageView seriesPraiseImage = null;
        TextView seriesPraiseCountText = null;
        RelativeLayout subLayout = null;
        ImageView subImage = null;
        TextView subNumText = null;
        TextView subTitleText = null;
        TextView subContentText = null;
        View subDivider = null;

        // A null convertView means no recycled row is available, so the full layout is inflated
        // and every child view is looked up once.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.frg_micro_class_home_new_lesson, null);
            // The rl_01 group is the enrollment card, used for style type "1".
            rootLayout = (RelativeLayout) convertView.findViewById(R.id.rl_01);

            typeImage = (ImageView) convertView.findViewById(R.id.img_type);
            nameText = (TextView) convertView.findViewById(R.id.tv_name);
            teacherText = (TextView) convertView.findViewById(R.id.tv_teacher);
            objectText = (TextView) convertView.findViewById(R.id.tv_object);
            codeText = (TextView) convertView.findViewById(R.id.tv_code);
            timeText = (TextView) convertView.findViewById(R.id.tv_time);
            personCountText = (TextView) convertView.findViewById(R.id.tv_person_count);
            addressText = (TextView) convertView.findViewById(R.id.tv_address);
            agreeButton = (Button) convertView.findViewById(R.id.btn_agree);

            // The ly_02 group is the plain course card, used for non-series lessons of style type
            // "3".
            normalLayout = (LinearLayout) convertView.findViewById(R.id.ly_02);
            normalTypeImage = (ImageView) convertView.findViewById(R.id.img_type_02);
            normalNameText = (TextView) convertView.findViewById(R.id.tv_name_02);
            normalContentText = (TextView) convertView.findViewById(R.id.tv_content_02);
            normalTeacherText = (TextView) convertView.findViewById(R.id.tv_teacher_02);
            normalObjectText = (TextView) convertView.findViewById(R.id.tv_object_02);
            normalCodeText = (TextView) convertView.findViewById(R.id.tv_code_02);
            normalTimesText = (TextView) convertView.findViewById(R.id.tv_times_02);
            normalPraiseImage = (ImageView) convertView.findViewById(R.id.img_praise_02);
            normalPraiseCountText = (TextView) convertView.findViewById(R.id.tv_praise_count_02);

            // The rl_01_03 group is the series card, used for non-series lessons of style type
            // "2".
            seriesLayout = (RelativeLayout) convertView.findViewById(R.id.rl_01_03);
            seriesImage = (ImageView) convertView.findViewById(R.id.img_03);
            seriesNumText = (TextView) convertView.findViewById(R.id.tv_num_03);
            seriesBookImage = (ImageView) convertView.findViewById(R.id.img_tv_book_03);
            seriesLongText = (TextView) convertView.findViewById(R.id.tv_long_03);
            seriesTitleText = (TextView) convertView.findViewById(R.id.tv_title_03);
            seriesCodeText = (TextView) convertView.findViewById(R.id.tv_code_03);
            seriesTypeImage = (ImageView) convertView.findViewById(R.id.img_type_03);
            seriesContentText = (TextView) convertView.findViewById(R.id.tv_content_03);
            seriesTimesText = (TextView) convertView.findViewById(R.id.tv_times_03);
            seriesPraiseImage = (ImageView) convertView.findViewById(R.id.img_praise_03);
            seriesPraiseCountText = (TextView) convertView.findViewById(R.id.tv_praise_count_03);

            // The rl_01_04 group is the compact row used for series lessons of style "2" or "3".
            // The view01 divider below it is toggled separately.
            subLayout = (RelativeLayout) convertView.findViewById(R.id.rl_01_04);
            subImage = (ImageView) convertView.findViewById(R.id.img_04);
            subNumText = (TextView) convertView.findViewById(R.id.tv_num_04);
            subTitleText = (TextView) convertView.findViewById(R.id.tv_title_04);
            subContentText = (TextView) convertView.findViewById(R.id.tv_content_04);
            subDivider = convertView.findViewById(R.id.view01);

            // Packs all 38 looked-up references so later binds can skip findViewById.
            holder = new ViewHolder(rootLayout, typeImage, nameText, teacherText,
                    objectText, codeText, timeText, personCountText, addressText, agreeButton,
                    normalLayout, normalTypeImage, normalNameText, normalContentText,
                    normalTeacherText, normalObjectText, normalCodeText, normalTimesText,
                    normalPraiseImage, normalPraiseCountText,
                    seriesLayout, seriesImage, seriesNumText, seriesBookImage,
                    seriesLongText, seriesTitleText, seriesCodeText, seriesTypeImage,
                    seriesContentText, seriesTimesText, seriesPraiseImage, seriesPraiseCountText,
                    subLayout, subImage, subNumText, subTitleText, subContentText, subDivider);
            // Storing the holder as the tag is what the recycle branch reads back. Without it the
            // cast there would get null.
            convertView.setTag(holder);
        } else {
            // Recycled row: the tag is assumed to be the ViewHolder set when this row was
            // inflated. All locals are copied from it so the binding code below works the same on
            // both paths.
            holder = (ViewHolder) convertView.getTag();
            rootLayout = holder.rootLayout;
            typeImage = holder.typeImage;
            nameText = holder.nameText;
            teacherText = holder.teacherText;
            objectText = holder.objectText;
            codeText = holder.codeText;
            timeText = holder.timeText;
            personCountText = holder.personCountText;
            addressText = holder.addressText;
            agreeButton = holder.agreeButton;
            normalLayout = holder.normalLayout;
            normalTypeImage = holder.normalTypeImage;
            normalNameText = holder.normalNameText;
            normalContentText = holder.normalContentText;
            normalTeacherText = holder.normalTeacherText;
            normalObjectText = holder.normalObjectText;
            normalCodeText = holder.normalCodeText;
            normalTimesText = holder.normalTimesText;
            normalPraiseImage = holder.normalPraiseImage;
            normalPraiseCountText = holder.normalPraiseCountText;
            seriesLayout = holder.seriesLayout;
            seriesImage = holder.seriesImage;
            seriesNumText = holder.seriesNumText;
            seriesBookImage = holder.seriesBookImage;
            seriesLongText = holder.seriesLongText;
            seriesTitleText = holder.seriesTitleText;
            seriesCodeText = holder.seriesCodeText;
            seriesTypeImage = holder.seriesTypeImage;
            seriesContentText = holder.seriesContentText;
            seriesTimesText = holder.seriesTimesText;
            seriesPraiseImage = holder.seriesPraiseImage;
            seriesPraiseCountText = holder.seriesPraiseCountText;
            subLayout = holder.subLayout;
            subImage = holder.subImage;
            subNumText = holder.subNumText;
            subTitleText = holder.subTitleText;
            subContentText = holder.subContentText;
            subDivider = holder.subDivider;
        }

        // The lesson is read fresh on every bind. The listeners created below capture this
        // instance together with its position.
        HomeLesson lesson = lessons.get(position);

        // One Glide RequestManager, tied to the context's lifecycle, serves every image load in
        // this bind.
        RequestManager requestManager = Glide.with(context);
        // Each branch sets the visibility of all four sections and the divider. A recycled row may
        // last have shown another style, and without this its old section would stay visible.
        // getStyleType must be non-null because equals is called on it. A value other than "1",
        // "2" or "3" changes nothing, so the row keeps whatever it showed before, or its inflated
        // state.
        if (lesson.getStyleType().equals("1")) {
            rootLayout.setVisibility(View.VISIBLE);
            normalLayout.setVisibility(View.GONE);
            seriesLayout.setVisibility(View.GONE);
            subLayout.setVisibility(View.GONE);
            subDivider.setVisibility(View.GONE);

            // The course type icon is loaded from the URL or path in getCourseTypeImg.
            requestManager
                    .load(lesson.getCourseTypeImg())
                    .into(typeImage);
            nameText.setText(lesson.getName());
            teacherText.setText(lesson.getTeacherName());
            objectText.setText(lesson.getApplyObject());
            codeText.setText(lesson.getCode());
            // The start and end are joined with a dash, for example "09:00" and "10:30" give
            // "09:00-10:30".
            timeText.setText(lesson.getStartTime() + "-" + lesson.getEndTime());
            // Enrolled over limit, for example 12 enrolled with a limit of 30 shows "12/30".
            personCountText.setText(lesson.getEnrollNum() + "/" + lesson.getLimitNum());
            addressText.setText(lesson.getStudyAddress());
            ((GradientDrawable) agreeButton.getBackground()).setColor(Color.parseColor("#" + lesson.getBtnColor()));
            // The button label is the server's enrollment status text, not a fixed string.
            agreeButton.setText(lesson.getEnrollStatus());

            // Tapping the card is handled by onClick's rl_01 case. It opens the detail page only
            // when a detail URL is present.
            rootLayout.setOnClickListener(new ItemClickListener(position, lesson, rootLayout, normalLayout, seriesLayout, subLayout, agreeButton, normalPraiseImage, seriesPraiseImage));
            // The button responds only when clickStatus is "Y". Otherwise its listener is removed,
            // so a recycled button cannot keep a listener bound to another row. After a successful
            // enrollment the status becomes "N", and the rebind removes the listener here.
            if (TextUtils.equals(lesson.getClickStatus(), "Y")) {
                agreeButton.setOnClickListener(new ItemClickListener(position, lesson, rootLayout, normalLayout, seriesLayout, subLayout, agreeButton, normalPraiseImage, seriesPraiseImage));
            } else {
                agreeButton.setOnClickListener(null);
            }
        } else if (lesson.getStyleType().equals("3")) {
            if (lesson.getIsSeries().equals("1")) {
                rootLayout.setVisibility(View.GONE);
                normalLayout.setVisibility(View.GONE);
                seriesLayout.setVisibility(View.GONE);
                // The compact row and its divider are shown together. The plain card below hides
                // the divider.
                subLayout.setVisibility(View.VISIBLE);
                subDivider.setVisibility(View.VISIBLE);

                requestManager
                        .load(lesson.getImg())
                        .into(subImage);
                // The code is shown after a fixed label. The compact row fills no content text.
                subNumText.setText("编码:" + lesson.getCode());
                subTitleText.setText(lesson.getName());
                // A compact-row tap goes to onClick's rl_01_04 case, which opens the series
                // sub-item list without checking the series flag.
                subLayout.setOnClickListener(new ItemClickListener(position, lesson, rootLayout, normalLayout, seriesLayout, subLayout, agreeButton, normalPraiseImage, seriesPraiseImage));
            } else {
                rootLayout.setVisibility(View.GONE);
                normalLayout.setVisibility(View.VISIBLE);
                seriesLayout.setVisibility(View.GONE);
                subLayout.setVisibility(View.GONE);
                subDivider.setVisibility(View.GONE);

                requestManager
                        .load(lesson.getCourseTypeImg())
                        .into(normalTypeImage);
                normalNameText.setText(lesson.getName());
                normalContentText.setText(lesson.getIntro());
                normalTeacherText.setText(lesson.getTeacherName());
                normalObjectText.setText(lesson.getApplyObject());
                normalCodeText.setText(lesson.getCode());
                // Browse and praise counts arrive as strings and are shown unchanged. The click
                // handlers parse them as integers when they increment them.
                normalTimesText.setText(lesson.getBrowseNumber());
                normalPraiseCountText.setText(lesson.getPraiseNumber());
                // Only "1" shows the praised icon, and any other value shows the not-praised one.
                // Drawables come through SkinCompatResources, so they follow the active skin.
                if (lesson.getIsPraise().equals("1")) {
                    normalPraiseImage.setBackgroundDrawable(skin.support.content.res.SkinCompatResources.getInstance().getDrawable(R.drawable.micro_ht_praise_yes));
                } else {
                    normalPraiseImage.setBackgroundDrawable(skin.support.content.res.SkinCompatResources.getInstance().getDrawable(R.drawable.micro_ht_praise_no));
                }
                // The card and its praise icon share one listener class. onClick tells them apart
                // by view id, ly_02 versus img_praise_02.
                normalLayout.setOnClickListener(new ItemClickListener(position, lesson, rootLayout, normalLayout, seriesLayout, subLayout, agreeButton, normalPraiseImage, seriesPraiseImage));
                normalPraiseImage.setOnClickListener(new ItemClickListener(position, lesson, rootLayout, normalLayout, seriesLayout, subLayout, agreeButton, normalPraiseImage, seriesPraiseImage));
            }
        } else if (lesson.getStyleType().equals("2")) {
            if (lesson.getIsSeries().equals("1")) {
                rootLayout.setVisibility(View.GONE);
                normalLayout.setVisibility(View.GONE);
                seriesLayout.setVisibility(View.GONE);
                subLayout.setVisibility(View.VISIBLE);
                subDivider.setVisibility(View.VISIBLE);

                requestManager
                        .load(lesson.getImg())
                        .into(subImage);
                subNumText.setText("编码:" + lesson.getCode());
                subTitleText.setText(lesson.getName());
                subLayout.setOnClickListener(new ItemClickListener(position, lesson, rootLayout, normalLayout, seriesLayout, subLayout, agreeButton, normalPraiseImage, seriesPraiseImage));
            } else {
                rootLayout.setVisibility(View.GONE);
                normalLayout.setVisibility(View.GONE);
                seriesLayout.setVisibility(View.VISIBLE);
                subLayout.setVisibility(View.GONE);
                // Unlike the plain card, the series card keeps the divider visible.
                subDivider.setVisibility(View.VISIBLE);

                requestManager
                        .load(lesson.getImg())
                        .into(seriesImage);
                seriesNumText.setText("编码:" + lesson.getCode());
                // Courseware format "1" picks the micro_tv icon, and any other value picks
                // micro_book.
                if (lesson.getCoursewareFormat().equals("1")) {
                    seriesBookImage.setBackgroundDrawable(skin.support.content.res.SkinCompatResources.getInstance().getDrawable(R.drawable.micro_tv));
                } else {
                    seriesBookImage.setBackgroundDrawable(skin.support.content.res.SkinCompatResources.getInstance().getDrawable(R.drawable.micro_book));
                }
                // getCourseSize is placed in the tv_long_03 view as given.
                seriesLongText.setText(lesson.getCourseSize());
                seriesTitleText.setText(lesson.getName());

                // This card loads two images: the cover into seriesImage above, and the course
                // type icon here.
                requestManager
                        .load(lesson.getCourseTypeImg())
                        .into(seriesTypeImage);
                seriesCodeText.setText(lesson.getCode());
                seriesContentText.setText(lesson.getIntro());
                seriesTimesText.setText(lesson.getBrowseNumber());
                seriesPraiseCountText.setText(lesson.getPraiseNumber());
                // The same praise-icon rule as the plain card, using the series card's own image
                // view.
                if (lesson.getIsPraise().equals("1")) {
                    seriesPraiseImage.setBackgroundDrawable(skin.support.content.res.SkinCompatResources.getInstance().getDrawable(R.drawable.micro_ht_praise_yes));
                } else {
                    seriesPraiseImage.setBackgroundDrawable(skin.support.content.res.SkinCompatResources.getInstance().getDrawable(R.drawable.micro_ht_praise_no));
                }
                // Card taps go to onClick's rl_01_03 case and praise taps to its img_praise_03
                // case.
                seriesLayout.setOnClickListener(new ItemClickListener(position, lesson, rootLayout, normalLayout, seriesLayout, subLayout, agreeButton, normalPraiseImage, seriesPraiseImage));
                seriesPraiseImage.setOnClickListener(new ItemClickListener(position, lesson, rootLayout, normalLayout, seriesLayout, subLayout, agreeButton, normalPraiseImage, seriesPraiseImage));
            }
        }

        // The same convertView is returned whether it was just inflated or recycled.
        return convertView;
    }

    /**
     * A plain cache of the row's child views. It is created once per inflated row and read back
     * through the tag on each recycle.
     */
    class ViewHolder {

        /**
         * Fields follow the same four section groups and order as the constructor arguments.
         * getView reads them directly.
         */
        RelativeLayout rootLayout = null;
        ImageView typeImage = null;
        TextView nameText = null;
        TextView teacherText = null;
        TextView objectText = null;
        TextView codeText = null;
        TextView timeText = null;
        TextView personCountText = null;
        TextView addressText = null;
        Button agreeButton = null;
        LinearLayout normalLayout = null;
        ImageView normalTypeImage = null;
        TextView normalNameText = null;
        TextView normalContentText = null;
        TextView normalTeacherText = null;
        TextView normalObjectText = null;
        TextView normalCodeText = null;
        TextView normalTimesText = null;
        ImageView normalPraiseImage = null;
        TextView normalPraiseCountText = null;
        RelativeLayout seriesLayout = null;
        ImageView seriesImage = null;
        TextView seriesNumText = null;
        ImageView seriesBookImage = null;
        TextView seriesLongText = null;
        TextView seriesTitleText = null;
        TextView seriesCodeText = null;
        ImageView seriesTypeImage = null;
        TextView seriesContentText = null;
        TextView seriesTimesText = null;
        ImageView seriesPraiseImage = null;
        TextView seriesPraiseCountText = null;
        RelativeLayout subLayout = null;
        ImageView subImage = null;
        TextView subNumText = null;
        TextView subTitleText = null;
        TextView subContentText = null;
        View subDivider = null;

        public ViewHolder(RelativeLayout rootLayout, ImageView typeImage, TextView nameText, TextView teacherText,
                          TextView objectText, TextView codeText, TextView timeText, TextView personCountText,
                          TextView addressText, Button agreeButton, LinearLayout normalLayout, ImageView normalTypeImage,
                          TextView normalNameText, TextView normalContentText, TextView normalTeacherText,
                          TextView normalObjectText, TextView normalCodeText, TextView normalTimesText,
                          ImageView normalPraiseImage, TextView normalPraiseCountText,
                          RelativeLayout seriesLayout, ImageView seriesImage, TextView seriesNumText, ImageView seriesBookImage,
                          TextView seriesLongText, TextView seriesTitleText, TextView seriesCodeText, ImageView seriesTypeImage,
                          TextView seriesContentText, TextView seriesTimesText, ImageView seriesPraiseImage, TextView seriesPraiseCountText,
                          RelativeLayout subLayout, ImageView subImage, TextView subNumText,
                          TextView subTitleText, TextView subContentText, View subDivider) {
            super();
            this.rootLayout = rootLayout;
            this.typeImage = typeImage;
            this.nameText = nameText;
            this.teacherText = teacherText;
            this.objectText = objectText;
            this.codeText = codeText;
            this.timeText = timeText;
            this.personCountText = personCountText;
            this.addressText = addressText;
            this.agreeButton = agreeButton;
            this.normalLayout = normalLayout;
            this.normalTypeImage = normalTypeImage;
            this.normalNameText = normalNameText;
            this.normalContentText = normalContentText;
            this.normalTeacherText = normalTeacherText;
            this.normalObjectText = normalObjectText;
            this.normalCodeText = normalCodeText;
            this.normalTimesText = normalTimesText;
            this.normalPraiseImage = normalPraiseImage;
            this.normalPraiseCountText = normalPraiseCountText;
            this.seriesLayout = seriesLayout;
            this.seriesImage = seriesImage;
            this.seriesNumText = seriesNumText;
            this.seriesBookImage = seriesBookImage;
            this.seriesLongText = seriesLongText;
            this.seriesTitleText = seriesTitleText;
            this.seriesCodeText = seriesCodeText;
            this.seriesTypeImage = seriesTypeImage;
            this.seriesContentText = seriesContentText;
            this.seriesTimesText = seriesTimesText;
            this.seriesPraiseImage = seriesPraiseImage;
            this.seriesPraiseCountText = seriesPraiseCountText;
            this.subLayout = subLayout;
            this.subImage = subImage;
            this.subNumText = subNumText;
            this.subTitleText = subTitleText;
            this.subContentText = subContentText;
            this.subDivider = subDivider;
        }
    }

    /**
     * 点击事件监听器
     */
    protected class ItemClickListener implements View.OnClickListener {

        /**
         * Position is used by the enrollment callbacks to index lessons. The list's order must
         * therefore stay unchanged until those callbacks run, or they would update another
         * element.
         */
        private int position;
        private RelativeLayout rootLayout;
        private Button agreeButton;
        private ImageView normalPraiseImage;
        /**
         * This is the same object held in the adapter's list at bind time, so changes made through
         * it show up on the next rebind.
         */
        private HomeLesson lesson;
        private LinearLayout normalLayout;
        private RelativeLayout seriesLayout;
        private ImageView seriesPraiseImage;
        private RelativeLayout subLayout;

        /**
         * A new instance is made on every bind for every clickable view, so each one matches the
         * row's latest position and lesson.
         */
        public ItemClickListener(int position, HomeLesson lesson, RelativeLayout rootLayout, LinearLayout normalLayout, RelativeLayout seriesLayout, RelativeLayout subLayout, Button agreeButton, ImageView normalPraiseImage, ImageView seriesPraiseImage) {
            this.position = position;
            this.rootLayout = rootLayout;
            this.agreeButton = agreeButton;
            this.normalPraiseImage = normalPraiseImage;
            this.lesson = lesson;
            this.normalLayout = normalLayout;
            this.seriesLayout = seriesLayout;
            this.seriesPraiseImage = seriesPraiseImage;
            this.subLayout = subLayout;
        }

        @Override
        public void onClick(View v) {
            // One listener type serves six views. The branch is chosen only by the id of the view
            // that was tapped.
            switch (v.getId()) {
                // The enroll button exists only on the style "1" card. Series lessons enroll
                // through MicroDialog, and others through a direct request.
                case R.id.btn_agree://报名
                    if (lesson.getIsSeries().equals("1")) {
                        MicroDialog dialog = new MicroDialog(context, AppPrefs.userId(context), AppPrefs.uid(context), lesson.getId());
                        dialog.setListener(new MicroDialog.MicroDialogListener() {
                            @Override
                            public void onResult(boolean isSuccess) {
                                // On success the lesson is marked not clickable and given the
                                // enrolled label. The rebind then removes the button's listener
                                // and shows the new label. A failed result changes nothing.
                                if (isSuccess) {
                                    lessons.get(position).setClickStatus("N");
                                    lessons.get(position).setEnrollStatus("已报名");
                                    notifyDataSetChanged();
                                }
                            }
                        });
                        dialog.show();
                    } else {
                        // The direct request applies the same state change itself when the server
                        // reports success.
                        applyCourse(position, lesson.getId());
                    }
                    break;
                case R.id.img_praise_02://点赞
                    // Praise is sent only when isPraise is "0", and any other value shows the
                    // already-praised toast. The count and flag change locally right after the
                    // request is started and are not affected by its reply. For example "7"
                    // becomes "8". A count that is not an integer throws NumberFormatException
                    // from parseInt.
                    if (lesson.getIsPraise().equals("0")) {
                        sendPraise(lesson.getId());
                        lesson.setPraiseNumber(Integer.toString(Integer.parseInt(lesson.getPraiseNumber()) + 1));
                        lesson.setIsPraise("1");
                        notifyDataSetChanged();
                    } else {
                        ToastUtils.show(context, "已经点过赞了", Toast.LENGTH_LONG);
                    }
                    break;
                // The series card's praise icon follows the same rule as the plain card's.
                case R.id.img_praise_03://点赞
                    if (lesson.getIsPraise().equals("0")) {
                        sendPraise(lesson.getId());
                        lesson.setPraiseNumber(Integer.toString(Integer.parseInt(lesson.getPraiseNumber()) + 1));
                        lesson.setIsPraise("1");
                        notifyDataSetChanged();
                    } else {
                        ToastUtils.show(context, "已经点过赞了", Toast.LENGTH_LONG);
                    }
                    break;
                // A series lesson opens the series sub-item screen with its id and title.
                // Otherwise the local browse count goes up by one, for example "41" to "42", and
                // is redrawn before the online lesson detail opens.
                case R.id.ly_02:
                    if (TextUtils.equals(lesson.getIsSeries(), "1")) {
                        Intent seriesIntent = new Intent(context, AtyMicroClassSeminarSubitem.class);
                        seriesIntent.putExtra("SCH_ID", lesson.getId());
                        seriesIntent.putExtra("TITLE", lesson.getName());
                        context.startActivity(seriesIntent);
                    } else {
                        lesson.setBrowseNumber(Integer.toString(Integer.parseInt(lesson.getBrowseNumber()) + 1));
                        notifyDataSetChanged();
                        Intent intent = new Intent(context, AtyOnlineLessonDetail.class);
                        intent.putExtra("TITLE", lesson.getName());
                        intent.putExtra("SCH_ID", lesson.getId());
                        context.startActivity(intent);
                    }
                    break;
                // The enrollment card opens the detail screen only when getCourseDetailUrl is
                // non-empty. Otherwise the tap does nothing.
                case R.id.rl_01://详情
                    if (!TextUtils.isEmpty(lesson.getCourseDetailUrl())) {
                        Intent intent = new Intent(context, AtyMicroClassDetail.class);
                        intent.putExtra("COURSE_DETAIL_URL", lesson.getCourseDetailUrl());
                        intent.putExtra("ID", lesson.getId());
                        intent.putExtra("IsSeries", lesson.getIsSeries());
                        context.startActivity(intent);
                    }
                    break;
                // The series card uses the same routing and browse-count increment as the plain
                // card.
                case R.id.rl_01_03://详情
                    if (TextUtils.equals(lesson.getIsSeries(), "1")) {
                        Intent seriesIntent = new Intent(context, AtyMicroClassSeminarSubitem.class);
                        seriesIntent.putExtra("SCH_ID", lesson.getId());
                        seriesIntent.putExtra("TITLE", lesson.getName());
                        context.startActivity(seriesIntent);
                    } else {
                        lesson.setBrowseNumber(Integer.toString(Integer.parseInt(lesson.getBrowseNumber()) + 1));
                        notifyDataSetChanged();
                        Intent intent = new Intent(context, AtyOnlineLessonDetail.class);
                        intent.putExtra("TITLE", lesson.getName());
                        intent.putExtra("SCH_ID", lesson.getId());
                        context.startActivity(intent);
                    }
                    break;
                // The compact row always opens the series sub-item screen, since getView shows it
                // only for series lessons.
                case R.id.rl_01_04://详情
                    Intent seriesIntent = new Intent(context, AtyMicroClassSeminarSubitem.class);
                    seriesIntent.putExtra("SCH_ID", lesson.getId());
                    seriesIntent.putExtra("TITLE", lesson.getName());
                    context.startActivity(seriesIntent);
                    break;
                default:
                    break;
            }
        }

        /**
         * 报名
         */
        private void applyCourse(final int position, String schId) {
            // Posts an enrollment for schId under the current user's ids from AppPrefs, with AppId
            // "1" and empty phase and package numbers. Exactly one of the three callbacks reports
            // the outcome.
            RestClient.builder()
                    .param("Func", "Train-setCourseApply")
                    .param("EmpNo", AppPrefs.userId(context))
                    .param("AccountId", AppPrefs.uid(context))
                    .param("AppId", "1")
                    .param("SchId", schId)
                    .param("PhaseNo", "")
                    .param("PackageNo", "")
                    .setStringCallback(new StringCallback() {

                        @Override
                        public void onSuccess(String resultCode) {
                            // The raw response is reduced by AppUtil.getResultField before
                            // parsing. That reduced string must deserialize into MicroDialogBean.
                            resultCode = AppUtil.getResultField(resultCode);
                            MicroDialogBean bean = JSON.parseObject(resultCode, MicroDialogBean.class);

                            // An isOk of "1" means success. The lesson at the captured position is
                            // marked as enrolled and not clickable, the list is redrawn, and the
                            // server message is shown.
                            if (TextUtils.equals(bean.getIsOk(), "1")) {
                                lessons.get(position).setClickStatus("N");
                                lessons.get(position).setEnrollStatus("已报名");
                                notifyDataSetChanged();
                                ToastUtils.show(context, bean.getMsg(), Toast.LENGTH_LONG);
                            } else {
                                // An isOk of "5" shows a LogoutDialog with the server message.
                                // Confirming calls App.finishAllActivities, and cancelling leaves
                                // everything unchanged.
                                if (TextUtils.equals(bean.getIsOk(), "5")) {
                                    LogoutDialog logoutDialog = new LogoutDialog(context, bean.getMsg());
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
                                    // Any other isOk value just shows the server's message, and
                                    // the lesson state is not changed.
                                    ToastUtils.show(context, bean.getMsg(), Toast.LENGTH_LONG);
                                }
                            }
                        }
                    })
                    .setErrorCallback(new ErrorCallback() {

                        @Override
                        public void onError(int code, String msg) {
                            // The server's code and message are ignored here, and the generic
                            // server error string is shown.
                            ToastUtils.show(context, R.string.server_error, Toast.LENGTH_LONG);
                        }
                    })
                    .setFailureCallback(new FailureCallback() {

                        @Override
                        public void onFailure() {
                            // A request that could not complete shows the same generic error.
                            ToastUtils.show(context, R.string.server_error, Toast.LENGTH_LONG);
                        }
                    })
                    .builder()
                    .post();
        }

        /**
         * 点赞
         */
        private void sendPraise(String commentId) {
            // Records a praise by posting the lesson id as NeedCommentId with ActionType "1",
            // along with the user's number, name and account id from AppPrefs.
            RestClient.builder()
                    .param("Func", "Train-setPraise")
                    .param("EmpNo", AppPrefs.userId(context))
                    .param("EmpName", AppPrefs.userName(context))
                    .param("AccountId", AppPrefs.uid(context))
                    .param("NeedCommentId", commentId)
                    .param("ActionType", "1")
                    .setStringCallback(new StringCallback() {

                        @Override
                        public void onSuccess(String resultCode) {
                            // The response is narrowed by AppUtil.getResultField and then parsed
                            // into a CommonResult.
                            resultCode = AppUtil.getResultField(resultCode);

                            CommonResult result = JSON.parseObject(resultCode, CommonResult.class);

                            // Success is silent because onClick has already updated the count and
                            // flag.
                            if (!TextUtils.equals(result.getIsOk(), "1")) {
                                // An isOk of "5" goes through the same LogoutDialog flow as
                                // enrollment. Confirming finishes all activities.
                                if (TextUtils.equals(result.getIsOk(), "5")) {
                                    LogoutDialog logoutDialog = new LogoutDialog(context, result.getMsg());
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
                                    // Other failures show the server message, and the local praise
                                    // state stays as onClick set it.
                                    ToastUtils.show(context, result.getMsg(), Toast.LENGTH_LONG);
                                }
                            }
                        }
                    })
                    .setErrorCallback(new ErrorCallback() {

                        @Override
                        public void onError(int code, String msg) {
                            // Error responses show the generic server error text, and code and msg
                            // are not used.
                            ToastUtils.show(context, R.string.server_error, Toast.LENGTH_LONG);
                        }
                    })
                    .setFailureCallback(new FailureCallback() {

                        @Override
                        public void onFailure() {
                            // Request failures show the same generic error text.
                            ToastUtils.show(context, R.string.server_error, Toast.LENGTH_LONG);
                        }
                    })
                    .builder()
                    .post();
        }
    }

}
