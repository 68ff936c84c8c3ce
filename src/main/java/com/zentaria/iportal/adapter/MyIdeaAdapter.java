/*
 * Binds one row per feedback entry into the layout resource the caller chooses. getView inflates a
 * row once and keeps its views in an IdeaHolder tag. On each bind it shows the subject, question
 * date, bracketed status, content, answer date and answer. The reply status decides whether the
 * two answer sections are visible and which colour the status uses. Content that AppUtil matches
 * to an emoji gets an image span drawn over its leading characters.
 */
package com.zentaria.iportal.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentaria.iportal.bean.Emoji;
import com.zentaria.iportal.bean.MyIdeaMessageInfo;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportalandroidspeed.R;

import java.util.List;

/**
 * 我的意见列表的适配器。
 */
public class MyIdeaAdapter extends android.widget.BaseAdapter {
    private List<MyIdeaMessageInfo> ideas;
    
    private LayoutInflater inflater;
    private Context context;

    /**
     * Every view id looked up in getView must exist in this layout, since the lookups are used
     * without null checks.
     */
    private int layoutRes;

    public MyIdeaAdapter(Context context, List<MyIdeaMessageInfo> list, int layout) {
        this.context = context;
        this.ideas = list;
        this.layoutRes = layout;

        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return ideas.size();
    }

    public Object getItem(int item) {
        return ideas.get(item);
    }

    public long getItemId(int position) {
        // The row position doubles as its id.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        IdeaHolder holder = null;
        TextView subjectView = null;
        TextView outTimeView = null;
        TextView stateView = null;
        TextView returnTimeView = null;
        TextView represent = null;
        TextView revert = null;
        LinearLayout lay1 = null;
        LinearLayout lay2 = null;

        if (convertView == null) {
            // Lookups happen only for a freshly inflated row; later binds of the same row read
            // them back from the IdeaHolder tag.
            convertView = inflater.inflate(layoutRes, null);

            subjectView = (TextView) convertView
                    .findViewById(R.id.my_idea_theme);
            outTimeView = (TextView) convertView
                    .findViewById(R.id.my_idea_outtime);
            stateView = (TextView) convertView
                    .findViewById(R.id.my_idea_state);
            returnTimeView = (TextView) convertView
                    .findViewById(R.id.my_idea_return_time);
            represent = (TextView) convertView
                    .findViewById(R.id.my_idea_represent);
            revert = (TextView) convertView
                    .findViewById(R.id.my_idea_revert);
            lay1 = (LinearLayout) convertView
                    .findViewById(R.id.my_idea_lay1);
            lay2 = (LinearLayout) convertView
                    .findViewById(R.id.my_idea_lay2);

            holder = new IdeaHolder(subjectView, outTimeView, stateView,
                    returnTimeView, represent, revert, lay1, lay2);
            convertView.setTag(holder);
        } else {
            holder = (IdeaHolder) convertView.getTag();

            subjectView = holder.getSubjectView();
            outTimeView = holder.getOutTimeView();
            stateView = holder.getStateView();
            returnTimeView = holder.getReturnTimeView();
            represent = holder.getRepresentView();
            revert = holder.getRevertView();
            lay1 = holder.getLay1();
            lay2 = holder.getLay2();
        }

        MyIdeaMessageInfo idea = ideas.get(position);

        // Only the two exact status strings change the answer sections. The unreplied status hides
        // both and colours the status black; the replied status shows both in the feedback text
        // colour. Any other status leaves visibility and colour as the recycled view had them,
        // though its text is still shown.
        if (idea.getStatus() != null) {
            if (idea.getStatus().equals("未回复")) {
                lay1.setVisibility(View.GONE);
                lay2.setVisibility(View.GONE);
                stateView.setTextColor(context.getResources().getColor(
                        R.color.black));
            } else if (idea.getStatus().equals("已回复")) {
                lay1.setVisibility(View.VISIBLE);
                lay2.setVisibility(View.VISIBLE);
                stateView.setTextColor(context.getResources().getColor(
                        R.color.my_idea_text_color));
            }
            // The status is wrapped in full-width brackets, so a status S shows as 【S】.
            stateView.setText("【" + idea.getStatus() + "】");
        }

        // A null field leaves the view's current text unchanged, here and for the fields below.
        if (idea.getSubject() != null) {
            subjectView.setText(idea.getSubject());
        }

        if (idea.getQuestionDate() != null) {
            outTimeView.setText(idea.getQuestionDate());
        }

        if (idea.getContent() != null) {
            //判断表情
            Emoji emoji = AppUtil.getEmojiByText(idea.getContent());
            if (emoji != null) {
                Drawable drawable = context.getResources().getDrawable(emoji.getResid());
                // ImageSpan sizes itself from the drawable's bounds, so they are set to its
                // intrinsic width and height first.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                SpannableString string = new SpannableString(idea.getContent());
                // ALIGN_BASELINE sits the image on the text baseline.
                ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
                // The span covers characters from 0 up to the length of the emoji's text. For an
                // emoji text of four characters, the first four characters of the content are
                // drawn as the image and the rest as plain text.
                string.setSpan(span, 0, emoji.getText().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                represent.setText(string);
            }else{
                represent.setText(idea.getContent());
            }
        }

        if (idea.getAnswerdate() != null) {
            returnTimeView.setText(idea.getAnswerdate());
        }

        if (idea.getAnswer() != null) {
            revert.setText(idea.getAnswer());
        }

        return convertView;
    }

    /**
     * Caches the eight views of one row. Its accessors are plain getters and setters over fields
     * that the constructor fills once.
     */
    private class IdeaHolder {
        private TextView subjectView;
        private TextView outTimeView;
        private TextView stateView;
        private TextView returnTimeView;
        private TextView representView;
        private TextView revertView;

        private LinearLayout lay1;
        private LinearLayout lay2;

        public IdeaHolder(TextView subject, TextView outTime, TextView state,
                TextView returnTime, TextView representView,
                TextView revertView, LinearLayout lay1, LinearLayout lay2) {
            setSubjectView(subject);
            setOutTimeView(outTime);
            setStateView(state);
            setReturnTimeView(returnTime);
            setRepresentView(representView);
            setRevertView(revertView);
            setLay1(lay1);
            setLay2(lay2);
        }

        public LinearLayout getLay1() {
            return lay1;
        }

        public void setLay1(LinearLayout lay1) {
            this.lay1 = lay1;
        }

        public LinearLayout getLay2() {
            return lay2;
        }

        public void setLay2(LinearLayout lay2) {
            this.lay2 = lay2;
        }

        public TextView getSubjectView() {
            return subjectView;
        }

        public void setSubjectView(TextView subjectView) {
            this.subjectView = subjectView;
        }

        public TextView getOutTimeView() {
            return outTimeView;
        }

        public void setOutTimeView(TextView outTimeView) {
            this.outTimeView = outTimeView;
        }

        public TextView getStateView() {
            return stateView;
        }

        public void setStateView(TextView stateView) {
            this.stateView = stateView;
        }

        public TextView getReturnTimeView() {
            return returnTimeView;
        }

        public void setReturnTimeView(TextView returnTimeView) {
            this.returnTimeView = returnTimeView;
        }

        public TextView getRepresentView() {
            return representView;
        }

        public void setRepresentView(TextView representView) {
            this.representView = representView;
        }

        public TextView getRevertView() {
            return revertView;
        }

        public void setRevertView(TextView revertView) {
            this.revertView = revertView;
        }
    }
}
