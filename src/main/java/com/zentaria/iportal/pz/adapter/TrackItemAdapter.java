/*
 * Accordion-style list of RouteGroups. Each row has a clickable header with an up or down arrow, a
 * body that can collapse and holds two inner lists (the group's options and its details), and a
 * cancel button. Each group's expanded state lives in its string flag: "1" means expanded and "0"
 * collapsed. A header tap rewrites the flags and calls notifyDataSetChanged, and getView reads
 * them back. The cancel button asks for a reason, builds an encrypted URL, and sends it on an
 * AsyncTask guarded by a ten-minute timer. A reply with isOk "1" removes the group.
 */
package com.zentaria.iportal.pz.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.CountDownTimer;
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

import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.bean.KeyUrl;
import com.zentaria.iportal.pz.api.ResultParser;
import com.zentaria.iportal.pz.api.ServiceUrls;
import com.zentaria.iportal.pz.bean.RouteGroup;
import com.zentaria.iportal.pz.bean.RouteOption;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.view.CancelTrackReasonDialog;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportalandroidspeed.R;

import java.net.URLEncoder;
import java.util.List;

public class TrackItemAdapter extends BaseAdapter {
    private Context context;

    private List<RouteGroup> forms;
    private LayoutInflater inflater;
    private String userId;
    private KeyUrl keyUrl;

    /**
     * forms must hold at least one group, because the first group is marked expanded here and
     * get(0) throws on an empty list. The list is kept by reference, so removals in handleResult
     * change the caller's list too.
     */
    public TrackItemAdapter(Context context, List<RouteGroup> forms, String userId, KeyUrl keyUrl) {
        this.context = context;
        this.forms = forms;
        this.forms.get(0).setFlag("1");
        this.userId = userId;
        this.keyUrl = keyUrl;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return forms.size();
    }

    @Override
    public Object getItem(int position) {
        return forms.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * View.setBackground exists only from API 16, and the NewApi suppression covers that call.
     */
    @SuppressLint("NewApi")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LinearLayout layout;
        RelativeLayout titleLayout;
        TextView titleText;
        ImageView icon;

        ListView oneListView;
        ListView twoListView;

        Button cancelButton;

        // Rows come from a fixed layout, and their seven child views are kept in an ItemViewHolder
        // tag. A reused row reads the views back instead of searching for them again.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.aty_all_form_track_item, null);


            layout = (LinearLayout) convertView.findViewById(R.id.form_gone_visible_llout);
            titleLayout = (RelativeLayout) convertView.findViewById(R.id.form_title_relout);
            titleText = (TextView) convertView.findViewById(R.id.form_title_tx);
            icon = (ImageView) convertView.findViewById(R.id.form_title_img);

            oneListView = (ListView) convertView.findViewById(R.id.form_one_listview);
            twoListView = (ListView) convertView.findViewById(R.id.form_two_listview);
            cancelButton = (Button) convertView.findViewById(R.id.form_cancel);

            ItemViewHolder viewHolder = new ItemViewHolder(layout, titleLayout,
                    titleText, icon, oneListView, twoListView, cancelButton);
            convertView.setTag(viewHolder);
        } else {
            ItemViewHolder viewHolder = (ItemViewHolder) convertView.getTag();
            layout = viewHolder.getLayout();
            titleLayout = viewHolder.getTitleLayout();
            titleText = viewHolder.getTitleText();
            icon = viewHolder.getIcon();

            oneListView = viewHolder.getOneList();
            twoListView = viewHolder.getTwoList();

            cancelButton = viewHolder.getCancelButton();
        }

        final RouteGroup routeGroup = forms.get(position);
        // A flag other than "0" or "1" matches neither branch, so the row keeps the arrow and
        // visibility it last had. getFlag must not return null, because equals is called on it.
        if (forms.get(position).getFlag().equals("0")) {
            icon.setBackground(context.getResources().getDrawable(R.drawable.downwhite));
            layout.setVisibility(View.GONE);
        } else if (forms.get(position).getFlag().equals("1")) {
            icon.setBackground(context.getResources().getDrawable(R.drawable.upwhite));
            layout.setVisibility(View.VISIBLE);
        }

        // New listeners are made on every bind and hold this call's position. Both are the same
        // class, which tells the header from the button by view id.
        titleLayout.setOnClickListener(new ItemClickListener(position, cancelButton, titleLayout));
        cancelButton.setOnClickListener(new ItemClickListener(position, cancelButton, titleLayout));

        // With no id, the title is left as it was, so a recycled row may still show another
        // group's id.
        if (null != routeGroup.getId()) {
            titleText.setText(routeGroup.getId());
        }
        // An empty option or detail list sets a null adapter. This clears inner rows left over
        // from the group the recycled view showed before.
        if (routeGroup.getOptions().size() != 0 && null != routeGroup.getOptions()) {
            oneListView.setAdapter(new TrackUpAdapter(context, routeGroup.getOptions(),
                    R.layout.aty_all_form_track_item_up));
        } else {
            oneListView.setAdapter(null);
        }
        if (routeGroup.getDetails().size() != 0 && null != routeGroup.getDetails()) {
            twoListView.setAdapter(new TrackAdapter(context, routeGroup.getDetails(),
                    R.layout.aty_all_form_track_item_down));
        } else {
            twoListView.setAdapter(null);
        }

        return convertView;
    }

    /**
     * Holds the header, body, arrow, title, both inner lists and the cancel button of one inflated
     * row.
     */
    private class ItemViewHolder {
        private LinearLayout layout;
        private RelativeLayout titleLayout;
        private TextView titleText;
        private ImageView icon;

        private ListView oneList;
        private ListView twoList;

        private Button cancelButton;

        public ItemViewHolder(LinearLayout layout, RelativeLayout titleLayout, TextView titleText, ImageView icon,
                              ListView oneList, ListView twoList, Button cancelButton) {
            setLayout(layout);
            setTitleLayout(titleLayout);
            setTitleText(titleText);
            setIcon(icon);
            setOneList(oneList);
            setTwoList(twoList);
            setCancelButton(cancelButton);
        }

        public LinearLayout getLayout() {
            return layout;
        }

        public void setLayout(LinearLayout layout) {
            this.layout = layout;
        }

        public RelativeLayout getTitleLayout() {
            return titleLayout;
        }

        public void setTitleLayout(RelativeLayout titleLayout) {
            this.titleLayout = titleLayout;
        }

        public TextView getTitleText() {
            return titleText;
        }

        public void setTitleText(TextView titleText) {
            this.titleText = titleText;
        }

        public ImageView getIcon() {
            return icon;
        }

        public void setIcon(ImageView icon) {
            this.icon = icon;
        }

        public ListView getOneList() {
            return oneList;
        }

        public void setOneList(ListView oneList) {
            this.oneList = oneList;
        }

        public ListView getTwoList() {
            return twoList;
        }

        public void setTwoList(ListView twoList) {
            this.twoList = twoList;
        }

        public Button getCancelButton() {
            return cancelButton;
        }

        public void setCancelButton(Button cancelButton) {
            this.cancelButton = cancelButton;
        }
    }

    /**
     * Holds the row position captured at bind time. Every list lookup in onClick, cancelTrack and
     * CancelTask goes through that position.
     */
    private class ItemClickListener implements View.OnClickListener {
        private Button cancelButton;
        private RelativeLayout titleLayout;
        private int position;

        public ItemClickListener(int position, Button cancelButton, RelativeLayout titleLayout) {
            this.titleLayout = titleLayout;
            this.cancelButton = cancelButton;
            this.position = position;
        }

        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                // Opening a collapsed header sets every other group to "0", so only this group
                // stays open. Tapping the open header closes it and leaves all groups closed.
                // Example with flags 1,0,0: tapping row 2 gives 0,0,1, and tapping row 2 again
                // gives 0,0,0.
                case R.id.form_title_relout:
                    if (forms.get(position).getFlag().equals("0")) {
                        forms.get(position).setFlag("1");
                        for (int i = 0; i < forms.size(); i++) {
                            if (i != position) {
                                forms.get(i).setFlag("0");
                            }
                        }
                    } else if (forms.get(position).getFlag().equals("1")) {
                        forms.get(position).setFlag("0");
                    }
                    notifyDataSetChanged();
                    break;
                case R.id.form_cancel:
                    showCancelDialog();
                    break;
            }
        }

        /**
         * The reason typed into the dialog goes straight to cancelTrack. Dismissing the dialog
         * through its cancel callback sends nothing.
         */
        private void showCancelDialog() {
            CancelTrackReasonDialog cancelTrackReasonDialog = new CancelTrackReasonDialog(context);
            cancelTrackReasonDialog.setCallbacks(new CancelTrackReasonDialog.ReasonCallback() {
                @Override
                public void onReasonSubmitted(String returnReason) {
                    cancelTrack(returnReason);
                }
            }, new CancelTrackReasonDialog.CancelCallback() {
                @Override
                public void onCancel() {

                }
            });
            cancelTrackReasonDialog.show();
        }

        /**
         * Builds one of two URL shapes, depending on whether a KeyUrl was given. Both read the
         * first option's value, so the group must have at least one option.
         */
        private void cancelTrack(String returnReason) {
            String url;

            // With no key, the option value, group code, reason and user id are each encrypted
            // with AppUtil.encrypt and URL-encoded. The encrypted IMEI follows, and all five fill
            // cancelFormUrl's placeholders in that order.
            if (keyUrl == null) {
                url = String.format(new ServiceUrls().cancelFormUrl,
                        URLEncoder.encode(AppUtil.encrypt(forms.get(position).getOptions().get(0).getValue())),
                        URLEncoder.encode(AppUtil.encrypt(forms.get(position).getCode())),
                        URLEncoder.encode(AppUtil.encrypt(returnReason)),
                        URLEncoder.encode(AppUtil.encrypt(userId)),
                        URLEncoder.encode(AppUtil.getEncryptedImei(context)));
            } else {
                // With a key, the four values are encrypted with keyUrl's key in a different
                // order, starting with the user id. The formatted query is then appended to
                // keyUrl's base URL.
                String getUrl = keyUrl.getGetUrl();
                String data = String.format(new ServiceUrls().cancelFormAction,
                        URLEncoder.encode(AppUtil.encryptWithKey(userId, keyUrl.getKey())),
                        URLEncoder.encode(AppUtil.encryptWithKey(forms.get(position).getOptions().get(0).getValue(), keyUrl.getKey())),
                        URLEncoder.encode(AppUtil.encryptWithKey(forms.get(position).getCode(), keyUrl.getKey())),
                        URLEncoder.encode(AppUtil.encryptWithKey(returnReason, keyUrl.getKey())));
                url = getUrl + data;
            }

            // When networkState reports no connection, an error dialog is shown and no task
            // starts.
            if (AppPrefs.networkState(context)) {
                new CancelTask().execute(url);
            } else {

                new NetworkErrorDialog(context).show();
            }
        }

        /**
         * One task per cancel request. The request runs in doInBackground, and the result or the
         * timeout is handled back on the UI thread.
         */
        class CancelTask extends AsyncTask<String, Void, CommonResult> {
            CancelCountdown timer;
            /**
             * Keeping the group object here lets handleResult remove it by object rather than by
             * index. That matters if rows shift while the request is still pending.
             */
            final RouteGroup group = forms.get(position);

            @Override
            protected CommonResult doInBackground(String... params) {
                String fileUrl = params[0];
                return requestCancel(fileUrl);
            }

            @Override
            protected void onCancelled(CommonResult object) {
                handleCancelled(object);
            }

            @Override
            protected void onPostExecute(CommonResult result) {
                handleResult(result);
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Starts a countdown of 600000 ms (ten minutes) that ticks every 1000 ms. If it
                // finishes before the request does, onFinish cancels this task.
                timer = new CancelCountdown(600000, 1000);
                timer.start();
            }

            /**
             * An empty URL skips the request and returns null, which handleResult reports as a
             * server error.
             */
            protected CommonResult requestCancel(String url) {
                if (TextUtils.isEmpty(url)) {
                    return null;
                }

                ResultParser parser = new ResultParser();
                CommonResult result = parser.parseCancelFormResult(url);

                return result;
            }

            protected void handleResult(CommonResult result) {
                super.onPostExecute(result);
                // Stops the countdown and its per-second logging once a result has arrived.
                timer.cancel();

                // isOk "1" means success. "0" and "2" show the server's message, and any other
                // value shows nothing. A null result, from an empty URL or from a parser that
                // returns null, shows the server_error string.
                if (result != null) {
                    if (TextUtils.equals(result.getIsOk(), "1")) {
                        // The group was captured when the task was created. notifyDataSetChanged
                        // rebinds the remaining rows, giving their listeners updated positions.
                        forms.remove(group);
                        notifyDataSetChanged();
                        AppUtil.showToast(context, "取消表单成功");
                    } else if (TextUtils.equals(result.getIsOk(), "0")) {
                        AppUtil.showToast(context, result.getMsg());
                    } else if (TextUtils.equals(result.getIsOk(), "2")) {
                        AppUtil.showToast(context, result.getMsg());
                    }

                } else {
                    AppUtil.showToast(context, context.getResources().getString(R.string.server_error));
                }
            }

            @Override
            protected void onCancelled() {
                super.onCancelled();
            }

            /**
             * Runs once doInBackground returns on a cancelled task. Only the timer is stopped, so
             * the list is unchanged and the user sees no message.
             */
            protected void handleCancelled(CommonResult result) {
                timer.cancel();
            }

            /**
             * Watchdog for CancelTask. Ticks only log the seconds left, for example 300 halfway
             * through. Finishing cancels the task.
             */
            class CancelCountdown extends CountDownTimer {
                public CancelCountdown(long millisInFuture, long countDownInterval) {
                    // 第一个参数：millisInFuture表示从开始调用start()方法 到倒计时完成并onFinish()方法被调用的毫秒数
                    // 第二个参数：countDownInterval表示接收onTick(long)回调的间隔时间(单位为毫秒)
                    super(millisInFuture, countDownInterval);
                }

                @Override
                public void onTick(long millisUntilFinished) {
                    // 倒计时中的回调方法
                    Logger2.log(this.getClass(), "left time : " + millisUntilFinished / 1000);
                }

                /**
                 * The request keeps running. When its result arrives, it goes to
                 * onCancelled(result) and so to handleCancelled instead of handleResult.
                 */
                @Override
                public void onFinish() {
                    // 倒计时结束后的回调方法
                    // boolean mayInterruptIfRunning 表示任务如果正在执行中，是都中断
                    CancelTask.this.cancel(false);
                }
            }
        }
    }
}
