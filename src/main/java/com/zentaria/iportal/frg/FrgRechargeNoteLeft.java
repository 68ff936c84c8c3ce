/*
 * Lists recharge records grouped by month. loadRecords builds the request URL, checks for a
 * network connection and starts RechargeLoadTask. That task shows a progress dialog and a
 * ten-minute CountDownTimer, parses the reply on a background thread, then fills the month list or
 * shows a toast or logout dialog. MonthAdapter draws one row per month with a total from
 * calculateTotal and a nested list driven by RechargeItemAdapter. The fragment-level records list
 * is shared by MonthAdapter and calculateTotal, so both index it by the same position.
 */
package com.zentaria.iportal.frg;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.bean.RechargeBean;
import com.zentaria.iportal.bean.RechargeRecordItemBean;
import com.zentaria.iportal.bean.RechargeRecordListBean;
import com.zentaria.iportal.tools.NetworkUtils;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportal.view.MyListView;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportalandroidspeed.R;

import java.math.BigDecimal;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class FrgRechargeNoteLeft extends FrgBase {

    private View rootView;
    private ListView listView;
    /**
     * Created on the first successful result that has records and reused on every later one.
     */
    private MonthAdapter monthAdapter = null;
    private UrlConfig urlConfig = new UrlConfig();
    private Context context;

    /**
     * Shared with MonthAdapter and read by position in calculateTotal, so it is refilled in place
     * rather than reassigned.
     */
    private List<RechargeRecordListBean> records = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frg_recharge_left, container, false);
        context = getActivity();
        initViews();
        return rootView;
    }

    private void initViews() {
        listView = rootView.findViewById(R.id.listview_left);
    }

    /**
     * Call only after onCreateView, since context and listView are set there and are used when the
     * task runs and completes.
     */
    public void loadRecords() {
        try {
            // The three placeholders of rechargeNoteUrl are filled in order with the encrypted
            // IMEI, the encoded user id and the encoded platform name "Android", each URL-encoded.
            String url = String.format(urlConfig.rechargeNoteUrl, URLEncoder.encode(AppUtil.getEncryptedImei(context)),
                    URLEncoder.encode(ParamEncoder.encode(App.getInstance().getUserId())),
                    URLEncoder.encode(ParamEncoder.encode("Android")));
            // With no network, no task starts and a NetworkErrorDialog is shown instead. An
            // exception while building the URL is printed and nothing else happens.
            boolean isNetWorkAvailable = NetworkUtils.isNetworkAvailable(getActivity());
            if (isNetWorkAvailable) {
                RechargeLoadTask loadTask = new RechargeLoadTask();
                loadTask.execute(new String[]{url});
            } else {
                NetworkErrorDialog networkErrorDialog = new NetworkErrorDialog(context);
                networkErrorDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Raw AsyncTask whose Object parameters and results are cast to String[] and RechargeBean. The
     * dialog and timer belong to the task and are cleaned up on both the finished and the
     * cancelled path.
     */
    class RechargeLoadTask extends AsyncTask {

        ProgressDialog progressDialog;
        LoadingTimer timer;

        @Override
        protected Object doInBackground(Object[] params) {
            return fetchRecharge((String[]) params);
        }

        @Override
        protected void onCancelled(Object result) {
            handleCancel((RechargeBean) result);
        }

        @Override
        protected void onPostExecute(Object result) {
            showResult((RechargeBean) result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // 10 * 60 * 1000 = 600000 ms, so the timer allows ten minutes and ticks once per
            // second; if it runs out first, onFinish cancels this task.
            timer = new LoadingTimer(10 * 60 * 1000, 1000);
            timer.start();
            progressDialog = new ProgressDialog(context, ProgressDialog.THEME_HOLO_LIGHT);
            progressDialog.setMessage("正在加载，请稍候……");
            // Being cancelable lets the user close the dialog with back; that does not cancel the
            // task, whose result is still handled.
            progressDialog.setCancelable(true);
            progressDialog.show();
        }

        protected RechargeBean fetchRecharge(String... params) {
            String rechargeUrl = params[0];
            // An empty URL returns null, which showResult reports as a server error.
            if (TextUtils.isEmpty(rechargeUrl)) {
                return null;
            }
            ResultParser parser = new ResultParser();
            RechargeBean rechargeBean = parser.parseRechargePhoneList(rechargeUrl);
            return rechargeBean;
        }

        protected void showResult(RechargeBean rechargeBean) {
            super.onPostExecute(rechargeBean);
            // Runs for every completed result. Stopping the timer keeps it from cancelling a task
            // that has already finished, and the dialog is dismissed only if it is still showing.
            timer.cancel();
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (rechargeBean != null) {
                // Code 1 with a non-empty list replaces records and then creates or refreshes the
                // adapter. With an empty or null list, the months already on screen stay
                // unchanged.
                if (TextUtils.equals(rechargeBean.getIsOk(), "1")) {
                    if (rechargeBean.getRecordList() != null
                            && rechargeBean.getRecordList().size() != 0) {
                        records.clear();
                        records.addAll(rechargeBean.getRecordList());
                        if (monthAdapter == null) {
                            monthAdapter = new MonthAdapter(context, records);
                            listView.setAdapter(monthAdapter);
                        } else {
                            monthAdapter.notifyDataSetChanged();
                        }
                    }
                } else if (TextUtils.equals(rechargeBean.getIsOk(), "5")) {
                    // Code 5 offers logout; confirming closes every activity through App, while
                    // cancelling only closes the dialog.
                    LogoutDialog logoutDialog = new LogoutDialog(
                            context, rechargeBean.getMsg());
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
                } else if (TextUtils.equals(rechargeBean.getIsOk(), "2")) {
                    // Code 2 and any other code both show the server's message as a short toast.
                    ToastUtils.showToast(context,
                            rechargeBean.getMsg(), Toast.LENGTH_SHORT);
                } else {
                    // show error
                    ToastUtils.showToast(context,
                            rechargeBean.getMsg(), Toast.LENGTH_SHORT);
                }
            } else {
                // A null bean, whether from an empty URL or from the parser, shows the generic
                // server_error string.
                ToastUtils.showToast(context,
                        context.getString(R.string.server_error), Toast.LENGTH_SHORT);
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        /**
         * Reached through onCancelled(Object) after the timer calls cancel(false). The background
         * call still runs to the end, but AsyncTask then calls onCancelled instead of
         * onPostExecute. Only the timer and dialog are cleaned up here, and the result is dropped.
         */
        protected void handleCancel(RechargeBean rechargeBean) {
            timer.cancel();
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }

        class LoadingTimer extends CountDownTimer {

            public LoadingTimer(long millisInFuture, long countDownInterval) {
                super(millisInFuture, countDownInterval);
            }

            @Override
            public void onTick(long millisUntilFinished) {
                // Logs the remaining whole seconds, for example 599999 ms logs 599.
                Logger2.logWithClass(getClass(), "left time : " + millisUntilFinished / 1000);
            }

            @Override
            public void onFinish() {
                // Passing false does not interrupt the running request; it only marks the task
                // cancelled, so its result goes to handleCancel instead of showResult.
                RechargeLoadTask.this.cancel(false);
            }

        }
    }

    /**
     * One row per month, holding its label, the total from calculateTotal and a nested MyListView
     * with that month's individual records.
     */
    protected class MonthAdapter extends BaseAdapter {

        private Context context;
        private LayoutInflater inflater;
        private List<RechargeRecordListBean> months;

        public MonthAdapter(Context context, List<RechargeRecordListBean> months) {
            this.context = context;
            this.months = months;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return months.size();
        }

        @Override
        public Object getItem(int position) {
            return months.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("NewApi")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView monthView;
            TextView numView;
            MyListView itemList;

            // The three child views are found once per new row and kept in a MonthViewHolder tag
            // for recycled rows.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.frg_recharge_note_left, null);
                monthView = convertView.findViewById(R.id.tv_month);
                numView = convertView.findViewById(R.id.tv_num);
                itemList = convertView.findViewById(R.id.listview_item);

                MonthViewHolder holder = new MonthViewHolder(monthView, numView, itemList);
                convertView.setTag(holder);
            } else {
                MonthViewHolder holder = (MonthViewHolder) convertView.getTag();
                monthView = holder.monthView;
                numView = holder.numView;
                itemList = holder.itemList;
            }

            // months is the fragment's records list, so this position is the same index that
            // calculateTotal reads.
            RechargeRecordListBean record = months.get(position);
            monthView.setText(record.getAddMonth());
            numView.setText("充值总额: " + calculateTotal(position));
            // A new RechargeItemAdapter is built on every bind. With no records the nested adapter
            // is set to null, so a recycled row does not keep another month's items.
            if (record.getRecordList() != null && record.getRecordList().size() > 0) {
                itemList.setAdapter(new RechargeItemAdapter(context, record.getRecordList()));
            } else {
                itemList.setAdapter(null);
            }
            return convertView;
        }

        class MonthViewHolder {
            TextView monthView = null;
            TextView numView = null;
            MyListView itemList = null;

            public MonthViewHolder(TextView monthView, TextView numView, MyListView itemList) {
                this.monthView = monthView;
                this.numView = numView;
                this.itemList = itemList;
            }
        }
    }

    /**
     * Binds one recharge record per nested row, showing its description, pay cost and the text
     * from getAddWeeks.
     */
    protected class RechargeItemAdapter extends BaseAdapter {

        private Context context;
        private LayoutInflater inflater;
        private List<RechargeRecordItemBean> items;

        public RechargeItemAdapter(Context context, List<RechargeRecordItemBean> items) {
            this.context = context;
            this.items = items;
            this.inflater = LayoutInflater.from(context);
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
            return position;
        }


        @SuppressLint("NewApi")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView nameView;
            TextView numView;
            TextView dateView;
            TextView statusView;
            ImageView qrcodeView;
            RelativeLayout rowLayout;

            // A new row finds its six child views once and stores them in an ItemViewHolder tag;
            // recycled rows read them back from the tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.frg_recharge_note_left_item, null);
                nameView = convertView.findViewById(R.id.tv_name);
                numView = convertView.findViewById(R.id.tv_num);
                dateView = convertView.findViewById(R.id.tv_date);
                statusView = convertView.findViewById(R.id.tv_status);
                qrcodeView = convertView.findViewById(R.id.img_qrcode);
                rowLayout = convertView.findViewById(R.id.rl_01);

                ItemViewHolder holder = new ItemViewHolder(nameView, numView, dateView, statusView, qrcodeView, rowLayout);
                convertView.setTag(holder);
            } else {
                ItemViewHolder holder = (ItemViewHolder) convertView.getTag();
                nameView = holder.nameView;
                numView = holder.numView;
                dateView = holder.dateView;
                statusView = holder.statusView;
                qrcodeView = holder.qrcodeView;
                rowLayout = holder.rowLayout;
            }

            RechargeRecordItemBean item = items.get(position);
            nameView.setText(item.getDesc());
            numView.setText(item.getPayCost());
            dateView.setText(item.getAddWeeks());
            return convertView;
        }

        class ItemViewHolder {
            TextView nameView = null;
            TextView numView = null;
            TextView dateView = null;
            TextView statusView = null;
            ImageView qrcodeView = null;
            RelativeLayout rowLayout = null;

            public ItemViewHolder(TextView nameView, TextView numView, TextView dateView, TextView statusView, ImageView qrcodeView, RelativeLayout rowLayout) {
                this.nameView = nameView;
                this.numView = numView;
                this.dateView = dateView;
                this.statusView = statusView;
                this.qrcodeView = qrcodeView;
                this.rowLayout = rowLayout;
            }
        }

    }

    // Sums the pay cost of the month's records whose status is "7"
    private String calculateTotal(int position) {
        String result;
        // BigDecimal keeps decimal amounts exact. For statuses "7", "3", "7" with pay costs
        // "10.5", "20", "4.25", the loop adds only 10.5 and 4.25 and returns "14.75". With no
        // records, or none with status "7", the result is "0".
        BigDecimal bigDecimal = new BigDecimal("0");
        if (records.get(position).getRecordList() != null && records.get(position).getRecordList().size() > 0) {
            for (int i = 0; i < records.get(position).getRecordList().size(); i++) {
                if (records.get(position).getRecordList().get(i).getStatus().equals("7")) {
                    // getPayCost has to be a decimal string that BigDecimal can parse, or its
                    // constructor throws NumberFormatException.
                    bigDecimal = bigDecimal.add(new BigDecimal(records.get(position).getRecordList().get(i).getPayCost()));
                }
            }
        }

        result = bigDecimal.toString();
        return result;
    }
}
