package com.zentaria.iportal.adapter.pocket;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentaria.iportal.adapter.traceform.TraceFormAdapter;
import com.zentaria.iportal.bean.pocketManager.PocketExpandableGroupEntity;
import com.zentaria.iportal.bean.pocketManager.PocketMyFormBean;
import com.zentaria.iportal.view.groupedadapter.model.BaseViewHolder2;
import com.zentaria.iportalandroidspeed.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Grouped list of the pocket application records: one collapsible group per form, headed by its
 * FornKdgj. Headers, the key/value rows with their show-more toggle, and expand/collapse come from
 * TraceFormAdapter; each expanded form here also shows its red tip text and its route steps.
 * Cancelling is not offered in this list, so the cancel button of the route layout stays hidden.
 */
public class PocketFormGroupedAdapter extends TraceFormAdapter {

    private ArrayList<PocketExpandableGroupEntity> groups;

    public PocketFormGroupedAdapter(Context ctx, ArrayList<PocketExpandableGroupEntity> groups, PocketMyFormBean formBean) {
        super(ctx, groups, formBean);
        this.groups = groups;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder2 holder, int groupPosition, int childPosition) {
        super.onBindChildViewHolder(holder, groupPosition, childPosition);
        PocketMyFormBean.ListBeanX form = groups.get(groupPosition).getChildren().get(childPosition).getListBeanX();
        LinearLayout content = (LinearLayout) holder.itemView.findViewById(R.id.ll_form_content);

        //提示文字，红色字体显示
        if (form.getTipText() != null && !form.getTipText().equals("")) {
            View tip = View.inflate(context, R.layout.item_trace_form_line, null);
            ((TextView) tip.findViewById(R.id.tv_key)).setText(form.getTipText());
            ((TextView) tip.findViewById(R.id.tv_key)).setTextColor(Color.parseColor("#ff1e31"));
            tip.findViewById(R.id.tv_value).setVisibility(View.GONE);
            content.addView(tip);
        }

        List<PocketMyFormBean.ListBeanX.List2Bean> steps = form.getList2();
        if (steps == null || steps.isEmpty()) {
            return;
        }
        View trace = View.inflate(context, R.layout.trace_form, null);
        trace.findViewById(R.id.tv_cancel_form).setVisibility(View.GONE);
        LinearLayout ll = (LinearLayout) trace.findViewById(R.id.ll_trace);
        // route is the index of the last step whose RouteFlag is "1", 0 when there is none; the
        // lines before it are drawn dark, as in the record list of PocketMakterSqHistoryActivity.
        int route = 0;
        for (int k = 0; k < steps.size(); k++) {
            if ("1".equals(steps.get(k).getRouteFlag())) {
                route = k;
            }
        }
        for (int k = 0; k < steps.size(); k++) {
            PocketMyFormBean.ListBeanX.List2Bean step = steps.get(k);
            View v = View.inflate(context, R.layout.item_trace_form, null);
            if (k == 0) {
                v.findViewById(R.id.tvTopLine).setVisibility(View.INVISIBLE);
            }
            if (k == steps.size() - 1) {
                v.findViewById(R.id.tvBottom).setVisibility(View.GONE);
            }
            if (k < route) {
                v.findViewById(R.id.tvTopLine).setBackgroundColor(Color.parseColor("#333333"));
                v.findViewById(R.id.tvBottom).setBackgroundColor(Color.parseColor("#333333"));
            }
            if (k == route) {
                v.findViewById(R.id.tvTopLine).setBackgroundColor(Color.parseColor("#333333"));
            }
            ((TextView) v.findViewById(R.id.tvAcceptStation)).setTextColor(Color.parseColor(step.getFontColor()));
            ((TextView) v.findViewById(R.id.tvAcceptTime)).setTextColor(Color.parseColor(step.getFontColor()));
            ((TextView) v.findViewById(R.id.tvAcceptStation)).setText(step.getRouteDesc());
            ((TextView) v.findViewById(R.id.tvAcceptTime)).setText(step.getOptTime());
            if ("0".equals(step.getRouteFlag())) {
                v.findViewById(R.id.tvDot).setBackgroundResource(R.drawable.shape_trace_dot_finish);
            } else if ("1".equals(step.getRouteFlag())) {
                v.findViewById(R.id.tvDot).setBackgroundResource(R.drawable.shape_trace_dot_underway);
            } else if ("2".equals(step.getRouteFlag())) {
                v.findViewById(R.id.tvDot).setBackgroundResource(R.drawable.shape_trace_dot_normal);
            }
            ll.addView(v);
        }
        content.addView(trace);
    }
}
