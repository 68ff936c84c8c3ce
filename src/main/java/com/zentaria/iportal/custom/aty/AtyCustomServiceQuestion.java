/*
 * Shows a list of common questions fetched from a server and returns the one the user taps.
 * onCreate finds the views, then initData builds the request URL and starts a QueryTask, or shows
 * NetworkErrorDialog when offline. QueryTask shows a blocking progress dialog and starts a timeout
 * timer, then downloads and parses the JSON reply off the main thread. showResult dismisses the
 * dialog and either fills the list or shows a toast. A tapped row sends its QuestionItemBean back
 * to the caller as the activity result and closes the screen.
 */
package com.zentaria.iportal.custom.aty;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.custom.bean.QuestionItemBean;
import com.zentaria.iportal.custom.bean.QuestionResultBean;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportalandroidspeed.R;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AtyCustomServiceQuestion extends AtyBase implements View.OnClickListener {
    private TextView title;
    private Button btn_back;
    private ListView listview;
    private TextView tv_show_result;
    /**
     * Created on the first successful result that has items; stays null while the list is empty.
     */
    private AtyCustomServiceQuestion.QuestionAdapter questionAdapter = null;
    /**
     * Format template whose five %s slots are filled in initData, in order, with sysNum, sourceId,
     * chatUserId, the encoded employee number and the app version.
     */
    private String history_message = AtyCustomServiceAnswer.BASE_SERVER_ADDRESS + "api/chat_robot/faq?sysNum=%s&sourceId=%s&chatUserId=%s&emp_no=%s&v=%s";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_custom_service_question);
        // initView must run first, because the task's result is shown through listview, which
        // initView assigns.
        initView();
        initData();
    }
    private void initView() {
        title= (TextView) this.findViewById(skin.support.R.id.title);
        tv_show_result= (TextView) this.findViewById(R.id.tv_show_result);
        btn_back= (Button) this.findViewById(R.id.btn_back);
        listview= (ListView) this.findViewById(R.id.listview);
        title.setText("常见问题");
        btn_back.setOnClickListener(this);
    }

    private void initData() {
        String sysNum = "";
        try {
            String sourceId = "";
            // Each value is URL-encoded before it goes into the template, so characters such as &
            // or = cannot split the query string.
            sysNum = URLEncoder.encode(sysNum);
            sourceId = URLEncoder.encode(sourceId);
            String chatUserId = URLEncoder.encode(AppPrefs.uid(this));
            // The employee number goes through ParamEncoder first and is then URL-encoded like the
            // other values.
            String params = URLEncoder.encode(ParamEncoder.encode(app.getEmpNo()));

            String version = URLEncoder.encode(AppUtil.getAppVersionName(this));
            // For example, a chatUserId of u1 and a version of 2.0 yield a URL ending in
            // &chatUserId=u1&emp_no=...&v=2.0.
            String url = String.format(history_message, sysNum, sourceId, chatUserId, params, version);
            // The request starts only when getNetworkstate reports a connection; otherwise the
            // list stays empty behind the error dialog.
            if (getNetworkstate()) {
                new QueryTask().execute(new String[]{url});
            } else {
                new NetworkErrorDialog(this).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // AtyBase sees the click first; the back button then closes the screen through
        // onBackPressed.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
        }
    }

    /**
     * Renders each QuestionItemBean as a numbered row. It reads the list it was given directly, so
     * later changes to that list appear after notifyDataSetChanged.
     */
    protected class QuestionAdapter extends BaseAdapter {
        private Context context = null;
        private List<QuestionItemBean> items = null;
        private LayoutInflater inflater = null;

        public QuestionAdapter(Context context, List<QuestionItemBean> items) {
            this.context = context;
            this.items = items;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int i) {
            return items.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The row position doubles as its id.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {

            LinearLayout parentLayout = null;
            TextView keyView = null;
            TextView valueView = null;
            // A new row is inflated and its child views are cached in a ViewHolder tag; a recycled
            // row reuses that holder instead of searching for the views again.
            if (view == null) {
                view = inflater.inflate(R.layout.aty_custom_service_question_item, null);
                parentLayout = (LinearLayout) view.findViewById(R.id.ly_parent);
                keyView = (TextView) view.findViewById(R.id.tv_key);
                valueView = (TextView) view.findViewById(R.id.tv_value);

                ViewHolder viewHolder = new ViewHolder(parentLayout, keyView, valueView);
                view.setTag(viewHolder);
            } else {
                ViewHolder viewHolder = (ViewHolder) view.getTag();
                parentLayout = viewHolder.parentLayout;
                keyView = viewHolder.keyView;
                valueView = viewHolder.valueView;
            }

            QuestionItemBean item = items.get(i);
            // Numbers are one-based: the row at position 0 shows 1.
            keyView.setText(i + 1 + "");
            valueView.setText(item.getQuestion());

            // A fresh listener is set on every bind, so a recycled row always answers for the item
            // it now shows.
            parentLayout.setOnClickListener(new ItemClickListener(item));

            return view;
        }

        class ViewHolder {
            LinearLayout parentLayout = null;
            TextView keyView = null;
            TextView valueView = null;

            public ViewHolder(LinearLayout parentLayout, TextView keyView, TextView valueView) {
                this.parentLayout = parentLayout;
                this.keyView = keyView;
                this.valueView = valueView;
            }
        }

        private class ItemClickListener implements View.OnClickListener {
            private QuestionItemBean item = null;

            public ItemClickListener(QuestionItemBean item) {
                this.item = item;
            }

            @Override
            public void onClick(View view) {
                // The calling screen receives result code 100 with the item under the CONTENT
                // extra; onBackPressed then finishes this one.
                setResult(100, (new Intent()).putExtra("CONTENT", item));
                onBackPressed();
            }
        }
    }

    /**
     * Raw AsyncTask whose single parameter is the request URL; fetching runs in the background and
     * the result is shown on the main thread.
     */
    class QueryTask extends AsyncTask {
        TimeoutTimer timer;
        ProgressDialog progressDialog;

        @Override
        protected Object doInBackground(Object[] objects) {
            // execute was given a String array as its whole varargs array, so the cast back to
            // String[] holds.
            return fetch((String[]) objects);
        }

        @Override
        protected void onPostExecute(Object o) {

            showResult((QuestionResultBean) o);


        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // 10 * 60 * 1000 ms is 600000 ms, a ten-minute limit, with a tick each second.
            timer = new TimeoutTimer(10 * 60 * 1000l, 1000l);
            timer.start();

            progressDialog = new ProgressDialog(AtyCustomServiceQuestion.this, ProgressDialog.THEME_HOLO_LIGHT);
            progressDialog.setMessage("正在提交，请稍候……");
            // The user cannot dismiss the dialog; only showResult closes it.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        protected QuestionResultBean fetch(String... params) {
            String url = params[0];
            // Whatever requestServer returns is handed to parseResponse, which maps a null reply
            // to a null bean.
            String result = new ResultParser().requestServer(url);

            return parseResponse(result);
        }

        /**
         * Returns null when the reply is null, or when any expected key is missing or has the
         * wrong type, since each getString, getJSONObject and getJSONArray call throws
         * JSONException.
         */
        private QuestionResultBean parseResponse(String result) {
            QuestionResultBean resultBean = null;
            if (null != result) {
                try {
                    QuestionResultBean bean = new QuestionResultBean();
                    JSONObject jRoot = new JSONObject(result);
                    JSONObject jResult = jRoot.getJSONObject("result");
                    bean.setMessage(jResult.getString("message"));
                    bean.setData(jResult.getString("data"));
                    bean.setStatus(jResult.getString("status"));
                    bean.setTime(jResult.getString("time"));

                    // Questions keep the order of the topAsk array, and the list shows them in
                    // that order.
                    JSONArray jTopAsks = jResult.getJSONArray("topAsk");
                    List<QuestionItemBean> questionItems = new ArrayList<>();
                    for (int i = 0; i < jTopAsks.length(); i++) {
                        JSONObject jItem = jTopAsks.getJSONObject(i);
                        QuestionItemBean item = new QuestionItemBean();
                        item.setQuestion(jItem.getString("question"));
                        item.setSolutionId(jItem.getString("solutionId"));
                        questionItems.add(item);
                    }

                    bean.setQuestions(questionItems);
                    // Assigned only after every field has parsed, so a partly filled bean is never
                    // returned.
                    resultBean = bean;

                } catch (JSONException excepiton) {
                    excepiton.printStackTrace();
                }
            }
            return resultBean;
        }

        class TimeoutTimer extends CountDownTimer {
            /**
             * @param millisInFuture    The number of millis in the future from the call
             *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
             *                          is called.
             * @param countDownInterval The interval along the way to receive
             *                          {@link #onTick(long)} callbacks.
             */
            public TimeoutTimer(long millisInFuture, long countDownInterval) {
                super(millisInFuture, countDownInterval);
            }

            @Override
            public void onTick(long l) {
                // Logs the remaining whole seconds; for example, 59500 ms prints 59.
                Logger2.log(this.getClass(), "left time : " + l / 1000l);
            }

            @Override
            public void onFinish() {
                // cancel(false) does not interrupt the running request; that request's later
                // result is dropped.
                QueryTask.this.cancel(false);
                // onPostExecute will not run for a cancelled task, so close the dialog and
                // report the error here.
                showResult(null);
            }
        }

        protected void showResult(QuestionResultBean resultBean) {
            super.onPostExecute(resultBean);

            // Stopping the timer here keeps onFinish from firing after a real result has been
            // shown.
            timer.cancel();
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            if (resultBean != null) {
                String status = resultBean.getStatus();
                // Status "0" counts as success. TextUtils.equals treats a null status as a
                // mismatch, so that case falls through to the toast with the server message.
                if (TextUtils.equals(status, "0")) {

                    List<QuestionItemBean> items = resultBean.getQuestions();
                    // A null or empty list leaves the screen unchanged and shows no message.
                    if (items != null && items.size() > 0) {
                        if (questionAdapter == null) {
                            questionAdapter = new AtyCustomServiceQuestion.QuestionAdapter(AtyCustomServiceQuestion.this, resultBean.getQuestions());
                            listview.setAdapter(questionAdapter);
                        } else {
                            questionAdapter.notifyDataSetChanged();
                        }
                    }

                } else {
                    ToastUtils.show(AtyCustomServiceQuestion.this, resultBean.getMessage(), Toast.LENGTH_SHORT);
                }
            } else {
                // A null bean covers a failed request, an unparsable reply or the timeout, and all
                // of them show the same generic server error.
                ToastUtils.show(AtyCustomServiceQuestion.this, getString(R.string.server_error), Toast.LENGTH_SHORT);
            }
        }
    }
}
