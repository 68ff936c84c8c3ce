/*
 * Shows a list of records for the current user, fetched with one POST through RestClient.
 * loadRecords sends the function name and employee number, parses the reply's result field into a
 * HeartRecordBean with fastjson, and copies its items into records, which RecordAdapter reads
 * directly. It uses the context and list view set in onCreateView, so it has to run after that.
 * The adapter binds eight text views per row and hides the four optional ones when their value is
 * empty.
 */
package com.zentaria.iportal.heart.aty;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.frg.FrgBase;
import com.zentaria.iportal.heart.bean.HeartRecordBean;
import com.zentaria.iportal.heart.bean.HeartRecordItemBean;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportalandroidspeed.R;

import java.util.ArrayList;
import java.util.List;

public class FrgHeartRecord extends FrgBase {

    private View rootView;
    private Context context;
    private ListView listView;
    /**
     * Shared by reference with RecordAdapter. loadRecords refills it in place, then either sets a
     * new adapter or notifies the current one.
     */
    private List<HeartRecordItemBean> records = new ArrayList<HeartRecordItemBean>();
    private RecordAdapter adapter = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frg_heart_record, container, false);
        context = getActivity();
        initListView();
        return rootView;
    }

    private void initListView() {
        listView = (ListView) rootView.findViewById(R.id.listview_record);
    }

    /**
     * Success handles the server's own status code. Error ignores its code and message and, like
     * failure, shows the same long server error toast.
     */
    public void loadRecords() {
        RestClient.builder()
                .params("Func", "HeartLink-getHelpRecord")
                .params("EmpNo", App.getInstance().getUserId())
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        // AppUtil.getResultField picks the part of the response that fastjson maps
                        // onto HeartRecordBean; its isOk and msg drive the branches below.
                        HeartRecordBean recordResult = JSON.parseObject(AppUtil.getResultField(response), HeartRecordBean.class);
                        // "1" with at least one item replaces the rows; "1" with no items changes
                        // nothing, so the list keeps its earlier visibility and rows.
                        if (TextUtils.equals(recordResult.getIsOk(), "1")) {
                            if (recordResult.getList() != null && recordResult.getList().size() > 0) {
                                // Visibility is set only on this path, so the list view keeps
                                // whatever visibility the layout gives it until a non-empty list
                                // arrives.
                                listView.setVisibility(View.VISIBLE);
                                records.clear();
                                records.addAll(recordResult.getList());
                                if (adapter == null || listView.getAdapter() != adapter) {
                                    adapter = new RecordAdapter(context, records);
                                    listView.setAdapter(adapter);
                                } else {
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        }
                        else if (TextUtils.equals(recordResult.getIsOk(), "5")) {
                            LogoutDialog logoutDialog = new LogoutDialog(context, recordResult.getMsg());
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
                        }
                        else {
                            ToastUtils.show(context, recordResult.getMsg(), Toast.LENGTH_LONG);
                        }
                    }
                })
                .error(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        ToastUtils.showRes(context, R.string.server_error, Toast.LENGTH_LONG);
                    }
                })
                .failure(new FailureCallback() {
                    @Override
                    public void onFailure() {
                        ToastUtils.showRes(context, R.string.server_error, Toast.LENGTH_LONG);
                    }
                })
                .build()
                .post();
    }

    /**
     * Binds HeartRecordItemBean fields by position. The list is the fragment's records list, so it
     * shows each refill after notifyDataSetChanged.
     */
    protected class RecordAdapter extends BaseAdapter {

        private Context context;
        private List<HeartRecordItemBean> items;
        private LayoutInflater inflater;

        public RecordAdapter(Context context, List<HeartRecordItemBean> items) {
            this.context = context;
            this.items = items;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids change when the list is refilled.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            TextView empNoView = null;
            TextView empNameView = null;
            TextView empSexView = null;
            TextView inStatusView = null;
            TextView matchStatusView = null;
            TextView helpTimeView = null;
            TextView pointsView = null;
            TextView bonusView = null;

            // Views are looked up once per inflated row and cached in the ViewHolder tag; recycled
            // rows read them back from it.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.frg_heart_record_item, null);
                empNoView = (TextView) convertView.findViewById(R.id.tv_empNo);
                empNameView = (TextView) convertView.findViewById(R.id.tv_empName);
                empSexView = (TextView) convertView.findViewById(R.id.tv_empSex);
                inStatusView = (TextView) convertView.findViewById(R.id.tv_inStatus);
                matchStatusView = (TextView) convertView.findViewById(R.id.tv_matchStaus);
                helpTimeView = (TextView) convertView.findViewById(R.id.tv_helpTime);
                pointsView = (TextView) convertView.findViewById(R.id.tv_points);
                bonusView = (TextView) convertView.findViewById(R.id.tv_bonus);
                convertView.setTag(new ViewHolder(empNoView, empNameView, empSexView, inStatusView, matchStatusView, helpTimeView, pointsView, bonusView));
            } else {
                ViewHolder holder = (ViewHolder) convertView.getTag();
                empNoView = holder.empNoView;
                empNameView = holder.empNameView;
                empSexView = holder.empSexView;
                inStatusView = holder.inStatusView;
                matchStatusView = holder.matchStatusView;
                helpTimeView = holder.helpTimeView;
                pointsView = holder.pointsView;
                bonusView = holder.bonusView;
            }
            HeartRecordItemBean item = items.get(position);
            empNoView.setText(item.getEmpNo());
            empNameView.setText(item.getEmpName());
            empSexView.setText(item.getEmpSex());
            inStatusView.setText(item.getInStatus());
            // Each optional field is hidden with GONE when empty or null and set VISIBLE again
            // otherwise. This matters because a recycled row may have been hidden for an earlier
            // item: a row whose points were empty, reused for an item with "20", shows "20" only
            // because of the VISIBLE call.
            if (TextUtils.isEmpty(item.getMatchStaus()))
                matchStatusView.setVisibility(View.GONE);
            else {
                matchStatusView.setVisibility(View.VISIBLE);
                matchStatusView.setText(item.getMatchStaus());
            }
            if (TextUtils.isEmpty(item.getHelpTime()))
                helpTimeView.setVisibility(View.GONE);
            else {
                helpTimeView.setVisibility(View.VISIBLE);
                helpTimeView.setText(item.getHelpTime());
            }
            if (TextUtils.isEmpty(item.getPoints()))
                pointsView.setVisibility(View.GONE);
            else {
                pointsView.setVisibility(View.VISIBLE);
                pointsView.setText(item.getPoints());
            }
            if (TextUtils.isEmpty(item.getBonus()))
                bonusView.setVisibility(View.GONE);
            else {
                bonusView.setVisibility(View.VISIBLE);
                bonusView.setText(item.getBonus());
            }
            return convertView;
        }

        /**
         * Holds the eight looked-up text views of one row, so rebinding skips findViewById.
         */
        class ViewHolder {
            TextView empNoView = null;
            TextView empNameView = null;
            TextView empSexView = null;
            TextView inStatusView = null;
            TextView matchStatusView = null;
            TextView helpTimeView = null;
            TextView pointsView = null;
            TextView bonusView = null;

            public ViewHolder(TextView empNoView, TextView empNameView, TextView empSexView, TextView inStatusView, TextView matchStatusView, TextView helpTimeView, TextView pointsView, TextView bonusView) {
                this.empNoView = empNoView;
                this.empNameView = empNameView;
                this.empSexView = empSexView;
                this.inStatusView = inStatusView;
                this.matchStatusView = matchStatusView;
                this.helpTimeView = helpTimeView;
                this.pointsView = pointsView;
                this.bonusView = bonusView;
            }
        }

    }
}
