/*
 * Loads a vote list for the current user, shows it under a banner image, and lets the user submit
 * one vote from the list. initData builds the list URL from the encoded user id and encrypted IMEI
 * and runs LoadVoteTask, whose result builds a VoteItemAdapter. Each row's button gets a
 * VoteClickListener that writes the submit URL into the shared url2 field and starts a
 * SubmitVoteTask, which reads url2 rather than its execute argument. On success the task
 * increments the row's shown count and marks the item voted, and a ten-minute VoteCountdownTimer
 * cancels the task if it is still running.
 */
package com.zentaria.iportal.aty;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.bean.VoteInfo;
import com.zentaria.iportal.bean.VoteItemDetailInfo;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportal.view.VoteProgressView;
import com.zentaria.iportalandroidspeed.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.net.URLEncoder;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * DESCRIPTION: TDK 投票界面
 */
public class AtyTDKSystemVote extends AtyBase implements View.OnClickListener {
    private ListView lv_vote;
    private Button btn_back;
    private TextView title;
    private ProgressBar refresh_bar;
    private TextView no_data_show_tx;
    private ImageView bannerImg;
    private VoteItemAdapter adapter;
    private LinearLayout ll_contain_lv;
    /**
     * Submit URL written by VoteClickListener just before it starts SubmitVoteTask and read by
     * requestSubmit, so the assignment must come before execute.
     */
    private String url2;
    /**
     * Image options shared by the banner and every team head image in the list rows.
     */
    private DisplayImageOptions options;
    /**
     * Banner height in pixels, derived in initData as a quarter of the width stored in the App
     * index list.
     */
    private int imgHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_vote_page);
        app = App.getInstance();
        app.addActivity(this);
        initView();
        initData();
    }

    private void initView() {
        lv_vote = (ListView) findViewById(R.id.lv_vote);
        bannerImg = (ImageView) findViewById(R.id.banner_img);
        refresh_bar = (ProgressBar) findViewById(R.id.refresh_vote_list_progressbar);
        no_data_show_tx = (TextView) findViewById(R.id.no_data_show_tx);
        btn_back = (Button) findViewById(R.id.btn_back);
        title = (TextView) findViewById(skin.support.R.id.title);
        ll_contain_lv = (LinearLayout) findViewById(R.id.ll_contain_lv);
        btn_back.setOnClickListener(this);
        title.setText("");
        // Empty or failed image URIs fall back to banner_default; RGB_565 halves memory per pixel
        // against ARGB_8888, and loaded images fade in over 300 ms.
        options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.banner_default).showImageOnFail(
                R.drawable.banner_default).resetViewBeforeLoading(true).imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true).displayer(new FadeInBitmapDisplayer(300))
                .build();


    }

    private void initData() {
        no_data_show_tx.setVisibility(View.GONE);
        try {
            String userId = app.getUserId();
            UrlConfig config = new UrlConfig();
            // The user id goes through ParamEncoder and the IMEI through getEncryptedImei, each
            // then URL-encoded, filling voteListUrl's two format slots in that order.
            String url = String.format(config.voteListUrl, URLEncoder.encode(ParamEncoder.encode(userId)),
                    URLEncoder.encode(AppUtil.getEncryptedImei(this)));
            if (getNetworkstate())
                new LoadVoteTask().execute(url);
            else {
                new NetworkErrorDialog(this).show();
            }
        } catch (Exception e) {
            // An exception while encoding or formatting skips the load, but the banner sizing
            // below still runs.
            e.printStackTrace();
        }
        List<Integer> list = App.getInstance().getIndexList();
        // Element 1 of the index list is taken as the banner width.
        int imgWidth = list.get(1);
        // The banner keeps a 4:1 ratio, e.g. a width of 1080 gives a height of 270.
        imgHeight = imgWidth / 4;

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, imgHeight);
        bannerImg.setLayoutParams(params);

    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first; only the back button is handled here, and it
        // closes this screen.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
        }
    }

    /**
     * Fetches the vote list off the main thread and fills the list, banner or message views from
     * the parsed VoteInfo.
     */
    protected class LoadVoteTask extends AsyncTask<String, Integer, VoteInfo> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The list container stays hidden while loading so an old or empty list is not shown
            // under the progress bar.
            refresh_bar.setVisibility(View.VISIBLE);
            ll_contain_lv.setVisibility(View.GONE);
        }

        @Override
        protected VoteInfo doInBackground(String... params) {
            VoteInfo voteInfo = new VoteInfo();
            String url = params[0];
            // An empty URL returns null, which onPostExecute reports with the server_error toast.
            if (TextUtils.isEmpty(url)) {
                return null;
            }
            ResultParser parser = new ResultParser();
            voteInfo = parser.queryVoteList(url);
            return voteInfo;
        }

        @SuppressLint("NewApi")
        @Override
        protected void onCancelled(VoteInfo voteInfo) {
            super.onCancelled(voteInfo);
        }

        @Override
        protected void onPostExecute(VoteInfo voteInfo) {
            super.onPostExecute(voteInfo);
            // Visibility is restored before any result check, so even the early return below
            // leaves the list container shown.
            refresh_bar.setVisibility(View.GONE);
            ll_contain_lv.setVisibility(View.VISIBLE);
            if (voteInfo != null) {
                String result = voteInfo.getIsOk();
                // An empty status code ends here with no adapter and no message.
                if (TextUtils.isEmpty(result)) return;
                if ("1".equals(result)) {
                    // Status "1" builds a fresh adapter from the item list, which also resets its
                    // voted counter, and then loads the banner picture.
                    adapter = new VoteItemAdapter(AtyTDKSystemVote.this, voteInfo.getItemInfo());
                    lv_vote.setAdapter(adapter);
                    //异步加载网络图片
                    ImageLoader.getInstance().displayImage(voteInfo.getPicUrl(), bannerImg, options);
                } else if ("5".equals(result)) {
                    // Status "5" shows the server message in a LogoutDialog; confirming finishes
                    // every activity registered with App, cancelling does nothing.
                    LogoutDialog dialog = new LogoutDialog(AtyTDKSystemVote.this, voteInfo.getMsg());
                    dialog.setListener(new LogoutDialog.LogoutListener() {
                        @Override
                        public void onConfirm() {
                            app.finishAllActivities();
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                    dialog.show();
                } else if (TextUtils.equals(voteInfo.getIsOk(), "2")) {
                    // Status "2" shows the server message in the no-data text instead of a toast.
                    no_data_show_tx.setVisibility(View.VISIBLE);
                    no_data_show_tx.setText(voteInfo.getMsg());
                } else {
                    // Any other status shows the server message as a short toast.
                    ToastUtils.showWithDuration(AtyTDKSystemVote.this, voteInfo.getMsg(), Toast.LENGTH_SHORT);
                }
            } else {
                ToastUtils.showWithDuration(AtyTDKSystemVote.this, getString(R.string.server_error),
                        Toast.LENGTH_SHORT);
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }
    }

    /**
     * Created by each SubmitVoteTask in onPreExecute and dismissed in onSubmitResult; a second
     * task replaces the reference held here.
     */
    public ProgressDialog progressDialog;

    /**
     * Sends one vote and, on success, updates the given row's count view, button background and
     * item state.
     */
    protected class SubmitVoteTask extends AsyncTask<String, Integer, CommonResult> {
        TextView voteCountView;
        ImageButton voteButton;
        VoteCountdownTimer countdownTimer;
        VoteItemDetailInfo itemInfo;

        public SubmitVoteTask(TextView voteCountView, ImageButton voteButton, VoteItemDetailInfo itemInfo) {
            this.voteCountView = voteCountView;
            this.voteButton = voteButton;
            this.itemInfo = itemInfo;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // 10 * 60 * 1000 = 600000 ms, i.e. ten minutes, ticking once per second.
            countdownTimer = new VoteCountdownTimer(10 * 60 * 1000, 1000);
            countdownTimer.start();
            progressDialog = new ProgressDialog(AtyTDKSystemVote.this, ProgressDialog.THEME_HOLO_LIGHT);
            progressDialog.setMessage("");
            progressDialog.show();
        }

        @Override
        protected CommonResult doInBackground(String... params) {
            return requestSubmit(params);
        }

        protected CommonResult requestSubmit(String... params) {
            CommonResult result = new CommonResult();
            ResultParser parser = new ResultParser();
            // The request uses the url2 field, not params, so it depends on the listener having
            // set url2 before execute.
            String response = parser.requestServer(url2);
            JSONObject jsonObject;
            if (response != null) {
                try {
                    jsonObject = new JSONObject(response);
                    // The response is expected to hold a SubmitVoteResult object whose IsOK and
                    // Msg strings become the result's status and message.
                    jsonObject = jsonObject.getJSONObject("SubmitVoteResult");
                    result.setIsOk(jsonObject.getString("IsOK"));
                    result.setMsg(jsonObject.getString("Msg"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // A null response yields a null result, which onSubmitResult reports as
                // server_error.
                result = null;
            }
            return result;
        }

        @Override
        protected void onPostExecute(CommonResult result) {
            // All result handling sits in onSubmitResult.
            onSubmitResult(result);
        }

        protected void onSubmitResult(CommonResult result) {
            super.onPostExecute(result);
            // The timer is cancelled first so it cannot cancel this task after the result has
            // arrived.
            countdownTimer.cancel();
            progressDialog.dismiss();
            if (result != null) {
                if (result.getIsOk().equals("0")) {
                    ToastUtils.show(AtyTDKSystemVote.this, result.getMsg());
                } else if (result.getIsOk().equals("1")) {
                    voteButton.setBackgroundResource(R.drawable.voted_btn);
                    String count = voteCountView.getText().toString();
                    // The count is rebuilt from the view's text: "12票" gives digits "12", parsed
                    // to 12, and then "13" plus the non-digit text "票", i.e. "13票".
                    String substring = count.replaceAll("[^0-9]", "");
                    int voteCount = Integer.parseInt(substring);
                    voteCountView.setText(voteCount + 1 + count.replaceAll("[0-9]", ""));
                    ToastUtils.show(AtyTDKSystemVote.this, "");
                    // Marking the item voted makes later getView calls draw the voted background
                    // and add 1 to votedCount for this row.
                    itemInfo.setIs_voted("1");
                } else if (result.getIsOk().equals("5")) {
                    LogoutDialog dialog = new LogoutDialog(AtyTDKSystemVote.this, result.getMsg());
                    dialog.setListener(new LogoutDialog.LogoutListener() {
                        @Override
                        public void onConfirm() {
                            app.finishAllActivities();
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                    dialog.show();
                } else {
                    ToastUtils.show(AtyTDKSystemVote.this, result.getMsg());
                }
            } else {
                ToastUtils.show(AtyTDKSystemVote.this, getResources().getString(R.string.server_error));
            }
        }

        /**
         * Limits how long a submit may run; each tick only logs the remaining seconds.
         */
        class VoteCountdownTimer extends CountDownTimer {
            public VoteCountdownTimer(long millisInFuture, long countDownInterval) {
                super(millisInFuture, countDownInterval);
            }

            @Override
            public void onTick(long millisUntilFinished) {
                Logger2.log(getClass(), "left time : " + millisUntilFinished / 1000);
            }

            /**
             * when the time is up, the task should be cancel
             */
            @Override
            public void onFinish() {
                // cancel(false) does not interrupt the background request, but AsyncTask then
                // calls onCancelled instead of onPostExecute, so onSubmitResult is skipped.
                SubmitVoteTask.this.cancel(false);
            }

        }
    }

    /**
     * Binds each VoteItemDetailInfo to a row, keeps a running votedCount that gates new votes, and
     * gives each row its own click listener.
     */
    protected class VoteItemAdapter extends BaseAdapter {
        private Context context;
        private LayoutInflater inflater;
        private List<VoteItemDetailInfo> items;
        private int voteRate;
        private String isVoted;
        /**
         * Sum of is_voted across bound rows; any value above zero blocks further vote clicks.
         */
        private int votedCount = 0;

        public VoteItemAdapter(Context context, List<VoteItemDetailInfo> itemInfos) {
            this.context = context;
            this.items = itemInfos;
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
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            TextView teamName;
            TextView teamSlogan;
            TextView voteNumView;
            ImageButton voteButton;
            VoteProgressView progressView;
            ImageView teamHead;
            // A new row view is inflated once and its child views cached in a ViewHolder tag;
            // recycled views reuse those cached references.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.vote_item_detail, null);
                teamName = (TextView) convertView.findViewById(R.id.team_name);
                teamSlogan = (TextView) convertView.findViewById(R.id.team_slogan);
                voteNumView = (TextView) convertView.findViewById(R.id.tv_voted);
                voteButton = (ImageButton) convertView.findViewById(R.id.vote_btn_id);
                progressView = (VoteProgressView) convertView.findViewById(R.id.pb);
                teamHead = (ImageView) convertView.findViewById(R.id.team_head);
                holder = new ViewHolder(teamHead, teamName, teamSlogan, progressView, voteNumView, voteButton);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
                teamName = holder.teamName;
                teamSlogan = holder.teamSlogan;
                voteNumView = holder.voteNumViewHolder;
                voteButton = holder.voteButtonHolder;
                progressView = holder.progressView;
                teamHead = holder.teamHead;
            }
            VoteItemDetailInfo itemInfo = items.get(position);
            ImageLoader.getInstance().displayImage(itemInfo.getTeam_head(), teamHead, options);
            // vote_rate and is_voted must be integer strings, or Integer.parseInt throws
            // NumberFormatException.
            voteRate = Integer.parseInt(itemInfo.getVote_rate());
            isVoted = itemInfo.getIs_voted();
            // Runs on every bind, so each time a voted row is drawn, its is_voted value is added
            // again.
            votedCount += Integer.parseInt(itemInfo.getIs_voted());
            progressView.setVote_rate(voteRate);
            progressView.setData();
            teamName.setText(itemInfo.getTeam_name());
            teamSlogan.setText(itemInfo.getTeam_slogan());
            voteNumView.setText(itemInfo.getVote_num() + "");
            // A new listener is attached on every bind so a recycled button always refers to the
            // row now shown.
            voteButton.setOnClickListener(new VoteClickListener(position, voteNumView, voteButton));
            // Only "0" and "1" set a background; any other value leaves whatever the recycled view
            // had.
            if (isVoted.equals("0")) {
                voteButton.setBackgroundResource(R.drawable.vote_btn);
            } else if (isVoted.equals("1")) {
                voteButton.setBackgroundResource(R.drawable.voted_btn);
            }
            return convertView;
        }

        class VoteClickListener implements View.OnClickListener {
            private TextView voteNumView;
            private ImageButton voteButton;
            private int position;
            private VoteItemDetailInfo item;

            public VoteClickListener(int position, TextView voteNumView, ImageButton voteButton) {
                this.position = position;
                this.voteNumView = voteNumView;
                this.voteButton = voteButton;
                // The item is captured when the listener is built, so later clicks use that row's
                // team id and update that row's item.
                this.item = items.get(position);
            }

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.vote_btn_id:
                        // Once any voted row has been counted by getView, the click only shows a
                        // notice and sends nothing.
                        if (votedCount > 0) {
                            ToastUtils.showNotice(AtyTDKSystemVote.this, "您已经投过票了！");
                            return;
                        }
                        String voteTeamId = item.getTeam_id();
                        try {
                            UrlConfig config = new UrlConfig();
                            // The submit URL takes the encoded user id, the raw team id and the
                            // encrypted IMEI, in that order.
                            url2 = String.format(config.submitVoteUrl, URLEncoder.encode(ParamEncoder.encode(App.getInstance()
                                    .getUserId())), voteTeamId, URLEncoder.encode(AppUtil
                                    .getEncryptedImei(AtyTDKSystemVote.this)));
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                        // 请求服务端投票
                        SubmitVoteTask task = new SubmitVoteTask(voteNumView, voteButton, item);
                        // The task is created before the network check but runs only when
                        // getNetworkstate() reports true; otherwise an error dialog is shown.
                        if (getNetworkstate()) {
                            task.execute(url2);
                        } else {
                            new NetworkErrorDialog(AtyTDKSystemVote.this).show();
                        }
                        break;
                }
            }
        }

        /**
         * Caches a row's child views so recycled rows skip findViewById.
         */
        class ViewHolder {
            TextView teamName;
            TextView teamSlogan;
            TextView voteNumViewHolder;
            ImageButton voteButtonHolder;
            VoteProgressView progressView;
            ImageView teamHead;

            ViewHolder(ImageView teamHead, TextView teamName, TextView teamSlogan, VoteProgressView progressView,
                       TextView voteNumView, ImageButton voteButton) {
                this.teamHead = teamHead;
                this.teamName = teamName;
                this.teamSlogan = teamSlogan;
                this.progressView = progressView;
                this.voteNumViewHolder = voteNumView;
                this.voteButtonHolder = voteButton;
            }
        }
    }
}
