/*
 * Shows the current user's shoe-box return records and lets the user cancel any record whose state
 * code is "0". onCreate sets the layout and calls initView, then initData. initData builds an
 * encrypted query URL and runs QueryReturnTask, whose result replaces the contents of returnList,
 * the same list that ReturnRecordAdapter reads. Each row's cancel button goes through
 * CancelClickListener to cancelReturn, which runs CancelReturnTask; when that result is "1",
 * initData runs again and reloads the list. Each task shows a progress dialog and starts a
 * ten-minute countdown that cancels the task when it runs out, and onDestroy tears down any task
 * that has not finished.
 */
package com.zentaria.iportal.life.aty;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.life.bean.BoxLocation;
import com.zentaria.iportal.life.bean.ShoeBoxReturnResult;
import com.zentaria.iportal.life.bean.ShoeBoxReturnTrace;
import com.zentaria.iportal.tools.NetworkUtils;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportalandroidspeed.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * 鞋箱踪迹
 */
public class AtyShoeCaseReturnTrack extends AtyBase {

    /**
     * Set to the activity itself in initView, and used for dialogs, toasts, network checks and the
     * adapter.
     */
    private Context context;
    private TextView title;
    private Button btn_back;
    private ListView lv_shoecase_records;
    private LinearLayout ll_container;

    /**
     * Created in initData, and cancelReturn reads its cancel URL template from it, so cancelReturn
     * depends on initData having run first.
     */
    private UrlConfig urlUtil;
    /**
     * Shared backing list: the adapter holds this same instance, so results are copied into it in
     * place and the adapter is then notified, rather than the list being replaced.
     */
    private List<ShoeBoxReturnTrace> returnList = new ArrayList<ShoeBoxReturnTrace>();
    private ReturnRecordAdapter adapter;
    /**
     * Kept so that onDestroy can reach whichever run is still pending; each new call to initData
     * or cancelReturn overwrites the reference.
     */
    private QueryReturnTask initTask;
    private CancelReturnTask cancelTask;

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_only_listview);
        initView();
        initData();
    }

    private void initView() {
        context = this;
        title = (TextView) findViewById(R.id.title);
        btn_back = (Button) findViewById(R.id.btn_back);
        lv_shoecase_records = (ListView) findViewById(R.id.lv_shoecase_records);
        ll_container = (LinearLayout) findViewById(R.id.ll_container);

        // The "no data" placeholder is built in code, added to the container and registered as the
        // list's empty view, so it shows whenever returnList is empty, including before the first
        // query returns.
        TextView tv = new TextView(context);
        tv.setText("暂无数据");
        tv.setTextColor(getResources().getColor(R.color.support_word_color));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f);
        tv.setGravity(Gravity.CENTER);
        TableLayout.LayoutParams tp = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT,
                TableLayout.LayoutParams.WRAP_CONTENT);
        // A layout-param margin is in raw pixels, so this is 50 px rather than 50 dp.
        tp.topMargin = 50;
        tv.setLayoutParams(tp);
        ll_container.addView(tv);
        lv_shoecase_records.setEmptyView(tv);
        title.setText("表单追踪");

        // The activity itself is the listener, and onClick below dispatches on the view id.
        btn_back.setOnClickListener(this);
    }

    private void initData() {
        urlUtil = new UrlConfig();
        String queryUrl;
        // The device identifier and the user number are each encrypted and then URL-encoded before
        // they fill the template's two format slots.
        try {
            queryUrl = String.format(urlUtil.shoeBoxReturnTrackUrl, URLEncoder.encode(AppUtil.getEncryptedImei(context)),
                    URLEncoder.encode(ParamEncoder.encrypt(app.getUserNo())));
        } catch (InvalidKeyException | UnsupportedEncodingException | NoSuchAlgorithmException | NoSuchPaddingException
                | InvalidAlgorithmParameterException | IllegalBlockSizeException | BadPaddingException e) {
            e.printStackTrace();
            queryUrl = null;
        }
        // With no connection, no task starts and an error dialog is shown instead; the adapter
        // below is still attached over the current list.
        if (NetworkUtils.isNetworkAvailable(context)) {
            initTask = new QueryReturnTask();
            initTask.execute(queryUrl);
        } else {
            NetworkErrorDialog errorDialog = new NetworkErrorDialog(context);
            errorDialog.show();
        }

        // A new adapter wrapping the same returnList is made on every call, including the reload
        // after a successful cancel. The task's result is delivered on the UI thread only after
        // this method returns, so adapter is already set when handleQueryResult notifies it.
        adapter = new ReturnRecordAdapter(context, returnList);
        lv_shoecase_records.setAdapter(adapter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                this.onBackPressed();
                break;
        }
    }

    /**
     * Reads the record id at the given position in returnList, then fills the cancel template's
     * three slots with the encrypted device id, user number and record id. When the network is
     * unavailable, nothing further happens.
     */
    private void cancelReturn(int position) {
        String orderId = returnList.get(position).getId();
        String cancelUrl;
        try {
            cancelUrl = String.format(urlUtil.cancelShoeBoxReturnUrl, URLEncoder.encode(AppUtil.getEncryptedImei(context)),
                    URLEncoder.encode(ParamEncoder.encrypt(app.getUserNo())),
                    URLEncoder.encode(ParamEncoder.encrypt(orderId)));
        } catch (InvalidKeyException | UnsupportedEncodingException | NoSuchAlgorithmException | NoSuchPaddingException
                | InvalidAlgorithmParameterException | IllegalBlockSizeException | BadPaddingException e) {
            e.printStackTrace();
            cancelUrl = null;
        }
        if (NetworkUtils.isNetworkAvailable(context)) {
            cancelTask = new CancelReturnTask();
            cancelTask.execute(cancelUrl);

        }
    }

    @Override
    protected void onDestroy() {
        // A running task's dialog and timer are cleaned up here, because onCancelled only runs
        // after the activity has gone away.
        if (initTask != null && !initTask.getStatus().equals(AsyncTask.Status.FINISHED)) {
            initTask.handleCancelled(null);
            initTask.cancel(true);
            initTask = null;
        }
        if (cancelTask != null && !cancelTask.getStatus().equals(AsyncTask.Status.FINISHED)) {
            cancelTask.handleCancelled(null);
            cancelTask.cancel(true);
            cancelTask = null;
        }
        super.onDestroy();
    }

    /**
     * The request and parsing run on a background thread, while onPreExecute, onPostExecute and
     * onCancelled run on the UI thread, so the dialog, the timer and the adapter are only touched
     * there.
     */
    class QueryReturnTask extends AsyncTask<String, Integer, ShoeBoxReturnResult> {

        ProgressDialog progressDialog = null;
        QueryCountDownTimer timer = null;

        @Override
        protected ShoeBoxReturnResult doInBackground(String... params) {
            String url = params[0];
            return queryRecords(url);
        }

        @Override
        protected void onCancelled(ShoeBoxReturnResult result) {
            handleCancelled(result);
        }

        @Override
        protected void onPostExecute(ShoeBoxReturnResult queryResult) {
            handleQueryResult(queryResult);
        }

        @SuppressLint("InlinedApi")
        @Override
        protected void onPreExecute() {
            // 10 * 60 * 1000 = 600000 ms with a 1000 ms interval. The timer and the dialog are
            // both created here, so the result and cancel handlers can rely on them once this
            // method has run.
            timer = new QueryCountDownTimer(10 * 60 * 1000, 1000);
            progressDialog = new ProgressDialog(context, ProgressDialog.THEME_HOLO_LIGHT);
            progressDialog.setMessage("查询中...");
            progressDialog.show();
            timer.start();
        }

        /**
         * ResultParser both performs the request and parses it; a null return is reported as a
         * server error by handleQueryResult.
         */
        protected ShoeBoxReturnResult queryRecords(String... params) {
            String fullURL = params[0];
            return new ResultParser().parseShoeBoxReturnFormTrace(fullURL);
        }

        /**
         * Always stops the dialog and the timer first. Only an isOk of "1" updates the list; any
         * other value shows the server's message, and a null result shows the generic server-error
         * string.
         */
        protected void handleQueryResult(ShoeBoxReturnResult result) {
            progressDialog.dismiss();
            timer.cancel();
            if (result != null) {
                if ("1".equals(result.getIsOk())) {
                    // Clearing before addAll means a reload replaces the previous records instead
                    // of appending duplicates, and the adapter keeps its reference to the same
                    // list.
                    returnList.clear();
                    returnList.addAll(result.getList());
                    adapter.notifyDataSetChanged();
                } else {
                    ToastUtils.showToast(context, result.getMsg());
                }
            } else {
                ToastUtils.showToast(context, getResources().getString(R.string.server_error));
            }
        }

        /**
         * The result is ignored. This is reached from onCancelled and also directly from onDestroy
         * with null.
         */
        protected void handleCancelled(ShoeBoxReturnResult result) {
            progressDialog.dismiss();
            timer.cancel();
        }

        /**
         * Logs the remaining whole seconds on each tick; for example, 599000 ms left logs 599.
         */
        class QueryCountDownTimer extends CountDownTimer {

            public QueryCountDownTimer(long millisInFuture, long countDownInterval) {
                super(millisInFuture, countDownInterval);
            }

            @Override
            public void onTick(long millisUntilFinished) {
                Logger2.info(this.getClass(), "left time : " + millisUntilFinished / 1000);
            }

            @Override
            public void onFinish() {
                // cancel(false) does not interrupt the running request, but once it returns,
                // onCancelled runs instead of onPostExecute, so a late result is dropped.
                QueryReturnTask.this.cancel(false);
            }
        }

    }

    /**
     * Mirrors QueryReturnTask for the cancel request, using its own dialog and timer and yielding
     * a CommonResult.
     */
    class CancelReturnTask extends AsyncTask<String, Integer, CommonResult> {

        ProgressDialog progressDialog = null;
        CancelCountDownTimer timer = null;

        @Override
        protected CommonResult doInBackground(String... params) {
            String url = params[0];
            return cancelRequest(url);
        }

        @Override
        protected void onCancelled(CommonResult result) {
            handleCancelled(result);
        }

        @Override
        protected void onPostExecute(CommonResult queryResult) {
            handleCancelResult(queryResult);
        }

        @SuppressLint("InlinedApi")
        @Override
        protected void onPreExecute() {
            timer = new CancelCountDownTimer(10 * 60 * 1000, 1000);
            progressDialog = new ProgressDialog(context, ProgressDialog.THEME_HOLO_LIGHT);
            progressDialog.setMessage("处理中,请稍候...");
            progressDialog.show();
            timer.start();
        }

        protected CommonResult cancelRequest(String... params) {
            String fullURL = params[0];
            // The second argument names the result element that the parser reads from the
            // response.
            return new ResultParser().getCommonResult(fullURL, "CancelShoeBoxReturnResult");
        }

        protected void handleCancelResult(CommonResult result) {
            timer.cancel();
            progressDialog.dismiss();
            if (result != null) {
                if ("1".equals(result.getIsOk())) {
                    // On success, initData fetches the list from the server again; that starts a
                    // new QueryReturnTask and replaces both initTask and the adapter.
                    initData();
                    ToastUtils.showToast(context, "取消成功");
                } else {
                    ToastUtils.showToast(context, result.getMsg());
                }
            } else {
                ToastUtils.showToast(context, getResources().getString(R.string.server_error));
            }
        }

        /**
         * As in the query task, this dismisses the dialog and stops the timer, and is also called
         * from onDestroy with null.
         */
        protected void handleCancelled(CommonResult result) {
            progressDialog.dismiss();
            timer.cancel();
        }

        /**
         * As with the query timer, the countdown ends by calling cancel(false), so a reply that
         * arrives later goes to onCancelled rather than to handleCancelResult.
         */
        class CancelCountDownTimer extends CountDownTimer {

            public CancelCountDownTimer(long millisInFuture, long countDownInterval) {
                super(millisInFuture, countDownInterval);
            }

            @Override
            public void onTick(long millisUntilFinished) {
                Logger2.info(this.getClass(), "left time : " + millisUntilFinished / 1000);
            }

            @Override
            public void onFinish() {
                CancelReturnTask.this.cancel(false);
            }
        }

    }

    /**
     * Reads the shared list passed in at construction; getCount reports 0 if that reference is
     * null.
     */
    class ReturnRecordAdapter extends BaseAdapter {

        private List<ShoeBoxReturnTrace> items;
        private LayoutInflater inflater;

        public ReturnRecordAdapter(Context context, List<ShoeBoxReturnTrace> list) {
            this.items = list;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is just the position, so ids refer to different records after a reload.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder = null;
            // Inflates a row only when there is no recycled view to reuse, caching its seven child
            // views in a ViewHolder stored as the view's tag.
            if (convertView == null) {

                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.arealife_shoecase_repair_item, parent, false);

                holder.boxNo = (TextView) convertView.findViewById(R.id.box_no);
                holder.boxArea = (TextView) convertView.findViewById(R.id.box_area);
                holder.repairType = (TextView) convertView.findViewById(R.id.repair_type);
                holder.handleState = (TextView) convertView.findViewById(R.id.handle_state);
                holder.btnCancel = (Button) convertView.findViewById(R.id.btn_cancel);
                holder.dynamicType = (TextView) convertView.findViewById(R.id.dynamic_type);
                holder.handleAdvice = (TextView) convertView.findViewById(R.id.handle_advice);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Recycled rows are rebound in full, so every field, colour and visibility is set on
            // each call.
            holder.dynamicType.setText("退还类型");
            ShoeBoxReturnTrace returnTrace = items.get(position);
            BoxLocation boxLocation = returnTrace.getBoxLocation();
            holder.boxNo.setText(boxLocation.getBoxNo());
            holder.boxArea.setText(boxLocation.getBoxArea());
            holder.repairType.setText(returnTrace.getRepairType());
            holder.handleState.setText(returnTrace.getHandleState());
            holder.handleAdvice.setText(returnTrace.getHandleAdvice());

            // the cancel button is only offered while the state code is "0"
            if (returnTrace.getHandleStateCode().equals("0")) {
                holder.btnCancel.setVisibility(View.VISIBLE);
                holder.handleState.setTextColor(getResources().getColor(R.color.theme));
            } else {
                holder.btnCancel.setVisibility(View.GONE);
                holder.handleState.setTextColor(getResources().getColor(R.color.light_notes_color));
            }

            // A new listener capturing this row's position is attached on every bind, so a
            // recycled button acts on the record now shown in its row.
            holder.btnCancel.setOnClickListener(new CancelClickListener(position));

            return convertView;
        }
    }

    /**
     * Static, so the holder keeps no reference to the enclosing activity.
     */
    static class ViewHolder {
        TextView boxNo;
        TextView boxArea;
        TextView repairType;
        TextView handleState;
        TextView dynamicType;
        TextView handleAdvice;
        Button btnCancel;
    }

    /**
     * Holds the row position given at bind time and passes it to cancelReturn on click.
     */
    class CancelClickListener implements View.OnClickListener {

        int position;

        public CancelClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            cancelReturn(position);
        }
    }

}
