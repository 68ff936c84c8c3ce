/*
 * Activity that shows the comments for one book, whose id comes from the BOOKID intent extra, and
 * lets the user post, reply and praise. onCreate binds the views and starts CommentListTask, which
 * fills commentList for CommentAdapter; each comment row nests a ReplyAdapter for its replies. Row
 * taps store a reply target in parentCommentId, accountId and commentStatus and open the reply
 * panel, whose OK button sends that target through ReplyCommentTask. Every network task here runs
 * on AsyncTask with a ten-minute CountDownTimer that cancels it.
 */
package com.zentaria.iportal.aty;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zentaria.iportal.adapter.BookCommentAdapter;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.bean.BookCommentList;
import com.zentaria.iportal.bean.BookCommentResult;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.bean.MyBookCommentBean;
import com.zentaria.iportal.bean.MyBookCommentItemBean;
import com.zentaria.iportal.bean.MyBookCommentItemItemBean;
import com.zentaria.iportal.utils.ApiEndpoints;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportal.view.MyListView;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportalandroidspeed.R;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 读书频道评论
 */
public class AtyMyBookComment extends AtyBase implements View.OnClickListener {

    /**
     * Book id from the BOOKID extra; it is ParamEncoder-encoded into every request URL built in
     * this class.
     */
    private String bookId = "";//书id
    /**
     * Passed unencoded as the fourth format argument of submitBookCommentUrl; nothing in this
     * class reassigns it, so it stays "1".
     */
    private String mflag = "1";
    /**
     * Read from the NFLAG extra in onCreate; getStringExtra gives null when the extra is absent.
     */
    private String nflag = "";
    private EditText et_book_comment_detail;
    private TextView tv_my_book_comment_submit_title, tv_my_book_title_comment_submit;
    private Button btn_my_book_comment_submit_back;
    private ListView book_comment_listView;
    private TextView tv_no_message;

    /**
     * Receives CommentAdapter once the first non-empty threaded list arrives.
     */
    private MyListView listview_book_comment;
    /**
     * Reply panel; hidden at start, then toggled only by showInput and hideInput.
     */
    private LinearLayout ly_comment;
    private TextView tv_close, tv_ok;
    private EditText edit_content;

    /**
     * Created lazily by CommentListTask on the first non-empty result; later results and local
     * praise taps only call notifyDataSetChanged on it.
     */
    private CommentAdapter commentAdapter = null;
    /**
     * Owned by the activity and handed to CommentAdapter by reference, so clearing and refilling
     * it in place is what the adapter then shows.
     */
    private List<MyBookCommentItemBean> commentList = new ArrayList<MyBookCommentItemBean>();

    /**
     * Reply target shared by three parties: the click listeners set it, the tv_ok handler sends
     * it, and hideInput resets it to "", "" and "1".
     */
    private String parentCommentId = "";
    private String accountId = "";
    /**
     * "1" when a reply starts from a comment's speak icon, "2" when it starts from a reply's name.
     */
    private String commentStatus = "1";

    /**
     * Intent extras are read before initComment because the URL built there encodes bookId. The
     * activity is also registered with App; onBackPressed removes it again.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_my_book_comment);

        // bookId becomes null if the extra is missing, and that null is what the URL builders then
        // encode.
        bookId = getIntent().getStringExtra("BOOKID");
        nflag = getIntent().getStringExtra("NFLAG");
        app = App.getInstance();
        app.addActivity(this);

        // initView must run first, because the list task later attaches its adapter to
        // listview_book_comment, which initView looks up.
        initView();
        initComment();
    }

    private void initView() {

        et_book_comment_detail = (EditText) findViewById(R.id.et_book_comment_detail);//输入内容
        tv_my_book_comment_submit_title = (TextView) findViewById(R.id.tv_my_book_comment_submit_title);//标题
        tv_my_book_title_comment_submit = (TextView) findViewById(R.id.tv_my_book_title_comment_submit);//提交
        btn_my_book_comment_submit_back = (Button) findViewById(R.id.btn_my_book_comment_submit_back);//返回
        book_comment_listView = (ListView) findViewById(R.id.book_comment_listView);
        tv_no_message = (TextView) findViewById(R.id.tv_no_message);//没有消息

        tv_my_book_comment_submit_title.setText("");
        tv_my_book_title_comment_submit.setOnClickListener(this);
        btn_my_book_comment_submit_back.setOnClickListener(this);

        listview_book_comment = (MyListView) findViewById(R.id.listview_book_comment);
        ly_comment = (LinearLayout) findViewById(R.id.ly_comment);
        tv_close = (TextView) findViewById(R.id.tv_close);
        tv_ok = (TextView) findViewById(R.id.tv_ok);
        edit_content = (EditText) findViewById(R.id.edit_content);

        tv_close.setOnClickListener(this);
        tv_ok.setOnClickListener(this);

        // The reply panel starts hidden; only the speak icon or a reply name opens it.
        ly_comment.setVisibility(View.GONE);

    }

    /**
     * 提交评论
     */
    private void submit() {
        // Validation uses the trimmed text. Blank input shows a toast and sends nothing. Text
        // longer than 150 characters is rejected: 151 characters after trimming fails, while
        // exactly 150 goes on to initDataSubmit.
        if (et_book_comment_detail.getText().toString().trim().equals("")) {
            ToastUtils.showToast(AtyMyBookComment.this, "", Toast.LENGTH_SHORT);
        } else if (et_book_comment_detail.getText().toString().trim().length() > 150) {
            ToastUtils.showToast(AtyMyBookComment.this, "评论内容不能大于150字", Toast.LENGTH_SHORT);
        } else {
            initDataSubmit();

        }
    }

    /**
     * 获取评论
     */
    private void initData() {
        // Builds the flat comment-list URL and runs BookCommentListTask, or shows
        // NetworkErrorDialog when getNetworkstate reports no connection. Any exception while
        // building the URL is only printed.
        try {
            String imei = AppUtil.getEncryptedImei(this);
            String userId = ParamEncoder.encode(getSysUserID());
            // Format arguments are positional and must match bookCommentListUrl: the encoded book
            // id, an encoded empty string, the literal "1", the encoded getSysUserID() value and
            // the URL-encoded IMEI.
            String url = String.format(new ApiEndpoints().bookCommentListUrl,
                    URLEncoder.encode(ParamEncoder.encode(bookId)),
                    URLEncoder.encode(ParamEncoder.encode("")),
                    "1",
                    URLEncoder.encode(userId),
                    URLEncoder.encode(imei));
            if (getNetworkstate()) {
                BookCommentListTask task = new BookCommentListTask();
                task.execute(url);
            } else {
                NetworkErrorDialog dialog = new NetworkErrorDialog(AtyMyBookComment.this);
                dialog.show();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 提交发表评论
     */
    private void initDataSubmit() {
        // Posts the trimmed text of et_book_comment_detail. The user id here comes from
        // app.getUserId(), unlike initData, which uses getSysUserID(). Values go through
        // ParamEncoder and then URLEncoder; the IMEI is only URL-encoded.
        try {
            String imei = AppUtil.getEncryptedImei(this);
            String userId = app.getUserId();
            // Argument order for submitBookCommentUrl is the user id, bookId, the text, mflag,
            // then the IMEI.
            String url = String.format(new ApiEndpoints().submitBookCommentUrl,
                    URLEncoder.encode(ParamEncoder.encode(userId)),
                    URLEncoder.encode(ParamEncoder.encode(bookId)),
                    URLEncoder.encode(ParamEncoder.encode((et_book_comment_detail.getText().toString().trim()))),
                    mflag,
                    URLEncoder.encode(imei));

            if (getNetworkstate()) {
                SubmitBookCommentTask task = new SubmitBookCommentTask();
                task.execute(url);
            } else {
                NetworkErrorDialog dialog = new NetworkErrorDialog(AtyMyBookComment.this);
                dialog.show();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unregisters the activity from App after the default back handling. The title-bar back button
     * also routes through here.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        app.removeActivity(this);
    }

    /**
     * super.onClick runs first for AtyBase's own handling, then the view id selects the action.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_my_book_comment_submit_back:
                onBackPressed();
                break;

            case R.id.tv_my_book_title_comment_submit:
                // The keyboard is hidden after submit() whether or not validation passed.
                submit();
                //隐藏输入法
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(et_book_comment_detail.getWindowToken(), 0); //强制隐藏键盘
                break;

            case R.id.tv_close:
                hideInput();
                break;

            case R.id.tv_ok:
                // The emptiness check is not trimmed, so a reply of only spaces is accepted.
                // submitComment must read the stored target and edit_content before hideInput
                // clears them; swapping the two calls would send blank values.
                if (edit_content.getText().toString().equals("")) {
                    ToastUtils.showToast(AtyMyBookComment.this, "");
                } else {
                    submitComment(parentCommentId, accountId, commentStatus);
                    hideInput();
                }
                break;

        }
    }

    /**
     * 加载评论
     */
    private void initComment() {
        // Loads the threaded list shown by CommentAdapter. Without a connection only
        // NetworkErrorDialog appears and the list stays empty.
        try {
            // Positional arguments for myBookCommentListUrl: the encoded bookId, an encoded empty
            // string, app.getUserId(), the encrypted IMEI, and AppPrefs.uid.
            String url = String
                    .format(new ApiEndpoints().myBookCommentListUrl, URLEncoder.encode(ParamEncoder.encode(bookId)),
                            URLEncoder.encode(ParamEncoder.encode("")),
                            URLEncoder.encode(ParamEncoder.encode(app.getUserId())),
                            URLEncoder.encode(AppUtil.getEncryptedImei(this)),
                            URLEncoder.encode(ParamEncoder.encode(AppPrefs.uid(this))));

            if (getNetworkstate()) {
                CommentListTask task = new CommentListTask();
                task.execute(url);
            } else {
                NetworkErrorDialog dialog = new NetworkErrorDialog(this);
                dialog.show();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adapter over the activity's commentList for top-level comments; each row embeds a MyListView
     * of replies bound to its own ReplyAdapter.
     */
    protected class CommentAdapter extends BaseAdapter {

        private Context context;

        private LayoutInflater inflater;

        private List<MyBookCommentItemBean> comments;

        public CommentAdapter(Context context, List<MyBookCommentItemBean> comments) {
            this.context = context;
            this.comments = comments;
            this.inflater = LayoutInflater.from(this.context);
        }

        @Override
        public int getCount() {
            return this.comments.size();
        }

        @Override
        public Object getItem(int position) {
            return this.comments.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Uses the holder pattern: a new row is inflated once and its views are cached in the tag,
         * and recycled rows reuse them. Every shown property is set on each call, so values from a
         * recycled row never carry over.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            CommentViewHolder holder = null;

            if (convertView == null) {
                convertView = this.inflater.inflate(R.layout.aty_my_book_details_comment, null);

                holder = new CommentViewHolder((TextView) convertView.findViewById(R.id.tv_name),//名字
                        (TextView) convertView.findViewById(R.id.tv_up),//第一
                        (TextView) convertView.findViewById(R.id.tv_content),//内容
                        (TextView) convertView.findViewById(R.id.tv_date),//时间
                        (ImageView) convertView.findViewById(R.id.img_speack),//说话
                        (LinearLayout) convertView.findViewById(R.id.ly_01),
                        (ImageView) convertView.findViewById(R.id.img_good),//赞
                        (TextView) convertView.findViewById(R.id.tv_scroe),//赞的次数
                        (MyListView) convertView.findViewById(R.id.listview_book_comment_item));//回复的listview
                // The holder is stored as the tag so the else branch can cast it back for recycled
                // rows.
                convertView.setTag(holder);
            } else {
                holder = (CommentViewHolder) convertView.getTag();
            }


            MyBookCommentItemBean comment = this.comments.get(position);
            holder.nameView.setText(comment.getUser());
            holder.contentView.setText(comment.getContent());
            holder.dateView.setText(comment.getPublishTime());
            // The praise count text is taken as-is from the bean; CommentClickListener increments
            // this same string.
            holder.scoreView.setText(comment.getCommentPraiseTimes());//次数
            /**
             * 赞
             */
            if (comment.getIsCommentPraise().equals("0")) {
                // "0" means not yet praised and shows the empty icon. Any other value, including
                // the "-1" set after a local praise, shows the filled icon. equals is called on
                // the bean value, so that value must not be null.
                holder.goodIcon.setBackgroundResource(R.drawable.book_comment_no);
            } else {
                holder.goodIcon.setBackgroundResource(R.drawable.book_comment_good);
            }


            // Only the first row shows upView. The GONE branch matters because a recycled first
            // row can be reused further down.
            if (position == 0) {
                holder.upView.setVisibility(View.VISIBLE);
            } else {
                holder.upView.setVisibility(View.GONE);
            }

            // A fresh ReplyAdapter is bound on each call. Rows without replies get a null adapter,
            // so replies left from a recycled row are cleared.
            if (comment.getItemlist() != null) {
                holder.replyList.setAdapter(new ReplyAdapter(this.context, comment.getItemlist()));
            } else {
                holder.replyList.setAdapter(null);
            }

            // New listeners are made each time because the captured position changes when a row is
            // recycled. Both listeners get the same views; onClick tells them apart by the tapped
            // view's id.
            holder.layout.setOnClickListener(new CommentClickListener(position, holder.layout, holder.speakIcon));
            holder.speakIcon.setOnClickListener(new CommentClickListener(position, holder.layout, holder.speakIcon));

            return convertView;
        }

        /**
         * Caches the row's nine views found at inflation, so getView skips findViewById on
         * recycled rows.
         */
        class CommentViewHolder {
            TextView nameView = null;//名字
            TextView upView = null;//第一的布局
            TextView contentView = null;//内容
            TextView dateView = null;//时间
            ImageView speakIcon = null;
            LinearLayout layout = null;//点赞的布局+ 说话
            ImageView goodIcon = null;//点赞
            TextView scoreView = null;//赞的次数
            MyListView replyList;//回复的listview

            public CommentViewHolder(TextView nameView, TextView upView, TextView contentView, TextView dateView, ImageView speakIcon, LinearLayout layout, ImageView goodIcon, TextView scroeView, MyListView replyList) {
                this.nameView = nameView;
                this.upView = upView;
                this.contentView = contentView;
                this.dateView = dateView;
                this.speakIcon = speakIcon;
                this.layout = layout;
                this.goodIcon = goodIcon;
                this.scoreView = scroeView;
                this.replyList = replyList;
            }
        }

        /**
         * Handles taps on a comment row's praise area (ly_01) and speak icon (img_speack), looking
         * the comment up by the position captured in getView.
         */
        private class CommentClickListener implements View.OnClickListener {

            private int position;
            private LinearLayout layout;
            private ImageView speakIcon;

            public CommentClickListener(int position, LinearLayout layout, ImageView speakIcon) {
                this.position = position;
                this.layout = layout;
                this.speakIcon = speakIcon;

            }

            @Override
            public void onClick(View v) {
                MyBookCommentItemBean comment = CommentAdapter.this.comments.get(this.position);
                switch (v.getId()) {
                    case R.id.ly_01://点赞
                        // Only an unpraised comment ("0") reacts. After the first tap the flag
                        // becomes "-1", so further taps do nothing and no second request is sent.
                        if (comment.getIsCommentPraise().equals("0")) {
                            // Local update: the count string is parsed, incremented and stored
                            // back, so "4" becomes "5". parseInt needs a plain decimal integer
                            // string.
                            CommentAdapter.this.comments.get(position).setCommentPraiseTimes(Integer.toString(Integer.parseInt(comment.getCommentPraiseTimes()) + 1));
                            CommentAdapter.this.comments.get(position).setIsCommentPraise("-1");
                            // The list is refreshed before the request goes out, so the icon and
                            // count change at once. PraiseTask's result handling leaves these
                            // local values as they are.
                            commentAdapter.notifyDataSetChanged();
                            sendPraise(comment.getCommentID());

                        }

                        break;

                    case R.id.img_speack://说话
                        // Reply to a top-level comment: its id becomes the parent, accountId is
                        // cleared and the status is "1"; tv_ok sends these later.
                        parentCommentId = comment.getCommentID();
                        accountId = "";
                        commentStatus = "1";
                        showInput();
                        break;
                }
            }

            //点赞 要传 评论id
            private void sendPraise(String commentId) {
                // Builds the praise URL from AppPrefs.uid, the comment id and bookId, in that
                // positional order for praiseBookCommentUrl, then runs PraiseTask if a network is
                // available.
                try {
                    String url = String.format(new ApiEndpoints().praiseBookCommentUrl,
                            URLEncoder.encode(ParamEncoder.encode(AppPrefs.uid(AtyMyBookComment.this))),
                            URLEncoder.encode(ParamEncoder.encode(commentId)),
                            URLEncoder.encode(ParamEncoder.encode(bookId)));//这个id需要从上个页面传过来
                    if (getNetworkstate()) {
                        PraiseTask task = new PraiseTask();
                        task.execute(url);
                    } else {
                        NetworkErrorDialog dialog = new NetworkErrorDialog(AtyMyBookComment.this);
                        dialog.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            /**
             * Sends one praise request off the UI thread and reports the result; it does not
             * reload the list.
             */
            class PraiseTask extends AsyncTask<String, Void, CommonResult> {

                PraiseTimeoutTimer timer;

                @Override
                protected void onCancelled(CommonResult commonResult) {
                    this.handleCancel(commonResult);
                }

                @Override
                protected void onPostExecute(CommonResult result) {
                    this.handleResult(result);
                }

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    // 10 * 60 * 1000 = 600000 ms, so the timer cancels the task after ten minutes
                    // and logs the seconds left on every 1000 ms tick.
                    this.timer = new PraiseTimeoutTimer(10 * 60 * 1000, 1000);
                    this.timer.start();
                }

                @Override
                protected CommonResult doInBackground(String... params) {
                    return this.sendRequest(params);
                }


                /**
                 * An empty URL yields null, which handleResult reports as server_error. The parser
                 * reads the response under the key SetPraiseBooKCommentResult.
                 */
                protected CommonResult sendRequest(String... params) {
                    String url = params[0];
                    if (TextUtils.isEmpty(url)) {
                        return null;
                    }
                    ResultParser parser = new ResultParser();
                    return parser.getCommonResult(url, "SetPraiseBooKCommentResult");
                }

                /**
                 * The timer is stopped first so it cannot cancel a task that has already finished.
                 * "1" is silent, "5" opens LogoutDialog, whose confirm calls finishAllActivities,
                 * and "2" or any other code toasts the server message.
                 */
                protected void handleResult(CommonResult result) {
                    super.onPostExecute(result);
                    this.timer.cancel();
                    if (result != null) {
                        if (!TextUtils.equals(result.getIsOk(), "1")) {
                            if (TextUtils.equals(result.getIsOk(), "5")) {
                                LogoutDialog dialog = new LogoutDialog(AtyMyBookComment.this, result.getMsg());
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
                                if (TextUtils.equals(result.getIsOk(), "2")) {
                                    ToastUtils.showToast(AtyMyBookComment.this, result.getMsg(), Toast.LENGTH_SHORT);
                                } else {
                                    ToastUtils.showToast(AtyMyBookComment.this, result.getMsg(), Toast.LENGTH_SHORT);
                                }

                            }

                        }

                    } else {
                        ToastUtils.showToast(AtyMyBookComment.this, AtyMyBookComment.this.getString(R.string.server_error), Toast.LENGTH_SHORT);
                        return;
                    }
                }

                @Override
                protected void onCancelled() {
                    super.onCancelled();
                }

                /**
                 * Reached after the timer's cancel(false). The request thread is not interrupted,
                 * and its result goes to onCancelled instead of onPostExecute. Only the timer is
                 * stopped here, so nothing is shown.
                 */
                protected void handleCancel(CommonResult commonResult) {
                    this.timer.cancel();
                }

                /**
                 * One-shot countdown tied to its PraiseTask: onTick only logs, and onFinish
                 * cancels the task without interrupting it.
                 */
                class PraiseTimeoutTimer extends CountDownTimer {

                    public PraiseTimeoutTimer(long millisInFuture, long countDownInterval) {
                        super(millisInFuture, countDownInterval);
                    }

                    @Override
                    public void onTick(long millisUntilFinished) {
                        Logger2.debug(this.getClass(), "left time : " + (millisUntilFinished / 1000));
                    }

                    @Override
                    public void onFinish() {
                        PraiseTask.this.cancel(false);
                    }

                }
            }
        }
    }

    /**
     * Adapter for one comment's replies, built per row by CommentAdapter from that comment's item
     * list.
     */
    protected class ReplyAdapter extends BaseAdapter {

        private Context context;

        private LayoutInflater inflater;

        private List<MyBookCommentItemItemBean> items;

        public ReplyAdapter(Context context, List<MyBookCommentItemItemBean> items) {
            this.context = context;
            this.items = items;
            this.inflater = LayoutInflater.from(this.context);
        }

        @Override
        public int getCount() {
            return this.items.size();
        }

        @Override
        public Object getItem(int position) {
            return this.items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Views are held in local variables, taken either from a fresh inflation (which also
         * stores a ReplyViewHolder in the tag) or from a recycled row's holder.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            TextView nameView = null;
            TextView answerView = null;
            TextView otherNameView = null;
            TextView answerContentView = null;

            if (convertView == null) {
                convertView = this.inflater.inflate(R.layout.aty_my_book_details_comment_item, null);
                nameView = (TextView) convertView.findViewById(R.id.tv_name);
                answerView = (TextView) convertView.findViewById(R.id.tv_answer);
                otherNameView = (TextView) convertView.findViewById(R.id.tv_name_other);
                answerContentView = (TextView) convertView.findViewById(R.id.tv_answer_content);
                convertView.setTag(new ReplyViewHolder(nameView, answerView, otherNameView, answerContentView));
            } else {
                ReplyViewHolder holder = (ReplyViewHolder) convertView.getTag();
                nameView = holder.nameView;
                answerView = holder.answerView;
                otherNameView = holder.otherNameView;
                answerContentView = holder.answerContentView;
            }

            MyBookCommentItemItemBean item = this.items.get(position);
            // With no old comment name the row reads "replier: " followed by the content, and the
            // answer and second-name views are hidden. Otherwise it shows the replier, the answer
            // view, then "oldName: " before the content. Both branches set visibility because
            // recycled rows may carry the other layout.
            if (item.getOldCommentName() == null || item.getOldCommentName().equals("")) {
                nameView.setText(item.getReplyToName() + ": ");
                answerView.setVisibility(View.GONE);
                otherNameView.setVisibility(View.GONE);
            } else {
                answerView.setVisibility(View.VISIBLE);
                otherNameView.setVisibility(View.VISIBLE);
                nameView.setText(item.getReplyToName());
                otherNameView.setText(item.getOldCommentName() + ": ");
            }

            answerContentView.setText(item.getReplyCommentContent());

            // Only the name is clickable; tapping it starts a reply aimed at this reply's parent
            // comment.
            nameView.setOnClickListener(new ReplyNameClickListener(position, nameView));

            return convertView;
        }

        class ReplyViewHolder {
            TextView nameView = null;
            TextView answerView = null;
            TextView otherNameView = null;
            TextView answerContentView = null;

            public ReplyViewHolder(TextView nameView, TextView answerView, TextView otherNameView,
                                   TextView answerContentView) {
                this.nameView = nameView;
                this.answerView = answerView;
                this.otherNameView = otherNameView;
                this.answerContentView = answerContentView;
            }
        }

        /**
         * Per-row listener that reads the reply at its captured position when the name is tapped.
         */
        private class ReplyNameClickListener implements View.OnClickListener {

            private int position;
            private TextView nameView;

            public ReplyNameClickListener(int position, TextView nameView) {
                this.position = position;
                this.nameView = nameView;
            }

            @Override
            public void onClick(View v) {
                MyBookCommentItemItemBean item = items.get(this.position);
                switch (v.getId()) {
                    case R.id.tv_name:
                        // Status "2" reply: the parent is this reply's parent comment id, and
                        // accountId is the current user's uid from AppPrefs, which submitComment
                        // sends as its fourth argument.
                        parentCommentId = item.getParentCommentId();
                        accountId = AppPrefs.uid(ReplyAdapter.this.context);
                        commentStatus = "2";
                        showInput();
                        break;
                }
            }

        }

    }

    /**
     * 评论列表Task
     */
    class CommentListTask extends AsyncTask<String, Void, MyBookCommentBean> {

        /**
         * CommentListTask loads the threaded list for CommentAdapter. Its timer is created in
         * onPreExecute and must exist before handleResult or handleCancel calls cancel on it.
         */
        CommentListTimeoutTimer timer;

        @Override
        protected void onCancelled(MyBookCommentBean myBookCommentBean) {
            this.handleCancel(myBookCommentBean);
        }

        @Override
        protected void onPostExecute(MyBookCommentBean list) {
            this.handleResult(list);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Same ten-minute limit (600000 ms) as the other tasks, with a log line every second.
            this.timer = new CommentListTimeoutTimer(10 * 60 * 1000, 1000);
            this.timer.start();
        }

        @Override
        protected MyBookCommentBean doInBackground(String... params) {
            return this.sendRequest(params);
        }


        protected MyBookCommentBean sendRequest(String... params) {
            String url = params[0];
            if (TextUtils.isEmpty(url)) {
                return null;
            }
            ResultParser parser = new ResultParser();
            return parser.parseBookComments(url);
        }

        /**
         * The timer stops before the result is examined. A null or empty list on "1" leaves the
         * current rows unchanged.
         */
        protected void handleResult(MyBookCommentBean bean) {
            super.onPostExecute(bean);
            this.timer.cancel();
            if (bean != null) {
                if (TextUtils.equals(bean.getIsOk(), "1")) {
                    if (bean.getList() != null) {
                        if (bean.getList().size() > 0) {
                            // The list is replaced in place rather than reassigned, because
                            // CommentAdapter holds this same list object.
                            commentList.clear();
                            commentList.addAll(bean.getList());

                            // The adapter is created and attached only on the first non-empty
                            // result; later results just notify it.
                            if (commentAdapter == null) {
                                commentAdapter = new CommentAdapter(AtyMyBookComment.this, commentList);
                                listview_book_comment.setAdapter(commentAdapter);

                            } else {
                                commentAdapter.notifyDataSetChanged();
                            }

                        }
                    } else {
                        return;
                    }
                } else {
                    // Failure codes: "5" opens LogoutDialog, while "2" and any others toast the
                    // server message. A null bean, for example from an empty URL, toasts
                    // server_error.
                    if (TextUtils.equals(bean.getIsOk(), "5")) {
                        LogoutDialog dialog = new LogoutDialog(AtyMyBookComment.this, bean.getMsg());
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
                        if (TextUtils.equals(bean.getIsOk(), "2")) {
                            ToastUtils.showToast(AtyMyBookComment.this, bean.getMsg(), Toast.LENGTH_SHORT);
                        } else {
                            ToastUtils.showToast(AtyMyBookComment.this, bean.getMsg(), Toast.LENGTH_SHORT);
                        }

                    }
                }
            } else {
                ToastUtils.showToast(AtyMyBookComment.this, AtyMyBookComment.this.getString(R.string.server_error), Toast.LENGTH_SHORT);
                return;
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        /**
         * After a timeout cancel the list result is dropped: only the timer stops, with no toast
         * and no list update.
         */
        protected void handleCancel(MyBookCommentBean bean) {
            this.timer.cancel();
        }

        /**
         * Countdown that cancels its CommentListTask with cancel(false) when the ten minutes run
         * out.
         */
        class CommentListTimeoutTimer extends CountDownTimer {

            public CommentListTimeoutTimer(long millisInFuture, long countDownInterval) {
                super(millisInFuture, countDownInterval);
            }

            @Override
            public void onTick(long millisUntilFinished) {
                Logger2.debug(this.getClass(), "left time : " + (millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                CommentListTask.this.cancel(false);
            }

        }

    }

    /**
     * Only reveals the reply panel; the caller's listener must already have stored the reply
     * target.
     */
    private void showInput() {
        ly_comment.setVisibility(View.VISIBLE);
    }

    /**
     * Puts the shared reply target back to its defaults, hides and clears the panel and dismisses
     * the keyboard, so the next reply starts clean.
     */
    private void hideInput() {
        parentCommentId = "";
        accountId = "";
        commentStatus = "1";
        ly_comment.setVisibility(View.GONE);
        edit_content.setText("");
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(edit_content.getWindowToken(), 0); //强制隐藏键盘
    }

    /**
     * The parameters shadow the fields of the same name, and callers pass those fields. Argument
     * order for replyBookCommentUrl: the encoded bookId, user id, parent id, accountId, the raw
     * commentStatus, then the untrimmed reply text.
     */
    private void submitComment(String parentCommentId, String accountId, String commentStatus) {
        try {
            String url = String.format(new ApiEndpoints().replyBookCommentUrl,
                    URLEncoder.encode(ParamEncoder.encode(bookId)),
                    URLEncoder.encode(ParamEncoder.encode(app.getUserId())),
                    URLEncoder.encode(ParamEncoder.encode(parentCommentId)),
                    URLEncoder.encode(ParamEncoder.encode(accountId)),//回复者id
                    commentStatus,
                    URLEncoder.encode(ParamEncoder.encode(edit_content.getText().toString())));
            if (getNetworkstate()) {
                ReplyCommentTask task = new ReplyCommentTask();
                task.execute(url);
            } else {
                NetworkErrorDialog dialog = new NetworkErrorDialog(this);
                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends one reply and reports the result; the comment list is not reloaded.
     */
    class ReplyCommentTask extends AsyncTask<String, Void, CommonResult> {

        ReplyTimeoutTimer timer;

        @Override
        protected void onCancelled(CommonResult commonResult) {
            this.handleCancel(commonResult);
        }

        @Override
        protected void onPostExecute(CommonResult result) {
            this.handleResult(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Ten-minute cancel timer, as in the other tasks.
            this.timer = new ReplyTimeoutTimer(10 * 60 * 1000, 1000);
            this.timer.start();
        }

        @Override
        protected CommonResult doInBackground(String... params) {
            return this.sendRequest(params);
        }


        protected CommonResult sendRequest(String... params) {
            String url = params[0];
            if (TextUtils.isEmpty(url)) {
                return null;
            }
            ResultParser parser = new ResultParser();
            return parser.getCommonResult(url, "SetReplyBookCommentResult");
        }

        protected void handleResult(CommonResult result) {
            super.onPostExecute(result);
            this.timer.cancel();
            if (result != null) {
                // On "1" the toast says the reply was posted and awaits review, so the new reply
                // is not expected in the list yet.
                if (TextUtils.equals(result.getIsOk(), "1")) {
                    ToastUtils.showToast(AtyMyBookComment.this, "发表成功,请耐心等待审核", Toast.LENGTH_SHORT);
                } else {
                    if (TextUtils.equals(result.getIsOk(), "5")) {
                        LogoutDialog dialog = new LogoutDialog(AtyMyBookComment.this, result.getMsg());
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
                        if (TextUtils.equals(result.getIsOk(), "2")) {
                            ToastUtils.showToast(AtyMyBookComment.this, result.getMsg(), Toast.LENGTH_SHORT);
                        } else {
                            ToastUtils.showToast(AtyMyBookComment.this, result.getMsg(), Toast.LENGTH_SHORT);
                        }

                    }
                }
            } else {
                ToastUtils.showToast(AtyMyBookComment.this, AtyMyBookComment.this.getString(R.string.server_error), Toast.LENGTH_SHORT);
                return;
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        /**
         * A reply result that arrives after the timeout is ignored; only the timer is stopped.
         */
        protected void handleCancel(CommonResult commonResult) {
            this.timer.cancel();
        }

        class ReplyTimeoutTimer extends CountDownTimer {

            public ReplyTimeoutTimer(long millisInFuture, long countDownInterval) {
                super(millisInFuture, countDownInterval);
            }

            @Override
            public void onTick(long millisUntilFinished) {
                Logger2.debug(this.getClass(), "left time : " + (millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                ReplyCommentTask.this.cancel(false);
            }

        }

    }

    /**
     * Runs parsePublishPraiseResult on its URL. Success is silent and other codes toast the
     * message; handleCancel shows the same outcome as a normal finish.
     */
    class BookCommentFetchTask extends AsyncTask<String, Void, BookCommentResult> {

        BookCommentFetchTimeoutTimer timer;

        @Override
        protected void onCancelled(BookCommentResult bookCommentResult) {
            this.handleCancel(bookCommentResult);
        }

        @Override
        protected void onPostExecute(BookCommentResult result) {
            this.handleResult(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            this.timer = new BookCommentFetchTimeoutTimer(10 * 60 * 1000, 1000);
            this.timer.start();
        }

        @Override
        protected BookCommentResult doInBackground(String... params) {
            return this.sendRequest(params);
        }


        protected BookCommentResult sendRequest(String... params) {
            String url = params[0];
            if (TextUtils.isEmpty(url)) {
                return null;
            }
            ResultParser parser = new ResultParser();
            return parser.parsePublishPraiseResult(url);
        }

        protected void handleResult(BookCommentResult result) {
            super.onPostExecute(result);
            this.timer.cancel();
            if (result != null) {
                // Code "1" has no action here; only failures produce a toast.
                if (TextUtils.equals(result.getIsOk(), "1")) {
                    //发表成功

                } else {

                    ToastUtils.showToast(AtyMyBookComment.this, result.getMsg(), Toast.LENGTH_SHORT);
                }
            } else {
                ToastUtils.showToast(AtyMyBookComment.this, AtyMyBookComment.this.getString(R.string.server_error), Toast.LENGTH_SHORT);
                return;
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        /**
         * This task still reports a late result after cancellation, and a null result toasts
         * server_error.
         */
        protected void handleCancel(BookCommentResult bookCommentResult) {
            if (bookCommentResult != null) {
                if (TextUtils.equals(bookCommentResult.getIsOk(), "1")) {
                    //发表成功

                } else {
                    ToastUtils.showToast(AtyMyBookComment.this, bookCommentResult.getMsg(), Toast.LENGTH_SHORT);
                }
            } else {
                ToastUtils.showToast(AtyMyBookComment.this, AtyMyBookComment.this.getString(R.string.server_error), Toast.LENGTH_SHORT);
            }
        }

        class BookCommentFetchTimeoutTimer extends CountDownTimer {

            public BookCommentFetchTimeoutTimer(long millisInFuture, long countDownInterval) {
                super(millisInFuture, countDownInterval);
            }

            @Override
            public void onTick(long millisUntilFinished) {
                Logger2.debug(this.getClass(), "left time : " + (millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                BookCommentFetchTask.this.cancel(false);
            }

        }

    }


    /**
     * 提交评论Task
     */
    class SubmitBookCommentTask extends AsyncTask<String, Void, BookCommentResult> {

        /**
         * Task started by initDataSubmit; its timer comes from onPreExecute.
         */
        SubmitTimeoutTimer timer;

        @Override
        protected void onCancelled(BookCommentResult result) {
            this.handleCancel(result);
        }

        @Override
        protected void onPostExecute(BookCommentResult result) {
            this.handleResult(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            this.timer = new SubmitTimeoutTimer(10 * 60 * 1000, 1000);
            this.timer.start();
        }

        @Override
        protected BookCommentResult doInBackground(String... params) {
            return this.sendRequest(params);
        }


        /**
         * parsePublishCommentResult turns the response into a BookCommentResult. An empty URL
         * returns null, which leads to the server_error toast.
         */
        protected BookCommentResult sendRequest(String... params) {
            String url = params[0];
            if (TextUtils.isEmpty(url)) {
                return null;
            }
            ResultParser parser = new ResultParser();
            return parser.parsePublishCommentResult(url);

        }

        /**
         * The comment list is not refreshed after posting. handleResult has no "5" branch, so that
         * code only toasts here.
         */
        protected void handleResult(BookCommentResult result) {
            super.onPostExecute(result);
            this.timer.cancel();
            if (result != null) {
                // Success clears the input box so the same text is not sent twice, then toasts the
                // server message.
                if (TextUtils.equals(result.getIsOk(), "1")) {
                    //发表成功
                    et_book_comment_detail.setText("");
                    ToastUtils.showToast(AtyMyBookComment.this, result.getMsg());
                } else {

                    ToastUtils.showToast(AtyMyBookComment.this, result.getMsg(), Toast.LENGTH_SHORT);
                }
            } else {
                ToastUtils.showToast(AtyMyBookComment.this, AtyMyBookComment.this.getString(R.string.server_error), Toast.LENGTH_SHORT);
                return;
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        /**
         * A result that arrives after the timeout cancel is still shown. Success clears the input,
         * "5" opens LogoutDialog, and other codes toast the message.
         */
        protected void handleCancel(BookCommentResult bookCommentResult) {
            if (bookCommentResult != null) {
                if (TextUtils.equals(bookCommentResult.getIsOk(), "1")) {
                    //发表成功
                    et_book_comment_detail.setText("");
                    ToastUtils.showToast(AtyMyBookComment.this, bookCommentResult.getMsg());
                } else {
                    if (TextUtils.equals(bookCommentResult.getIsOk(), "5")) {
                        LogoutDialog dialog = new LogoutDialog(
                                AtyMyBookComment.this, bookCommentResult.getMsg());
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
                        ToastUtils.showToast(AtyMyBookComment.this, bookCommentResult.getMsg(), Toast.LENGTH_SHORT);
                    }

                }
            } else {
                ToastUtils.showToast(AtyMyBookComment.this, AtyMyBookComment.this.getString(R.string.server_error), Toast.LENGTH_SHORT);
            }
        }


        /**
         * Countdown that cancels its SubmitBookCommentTask after ten minutes.
         */
        class SubmitTimeoutTimer extends CountDownTimer {

            public SubmitTimeoutTimer(long millisInFuture, long countDownInterval) {
                super(millisInFuture, countDownInterval);
            }

            @Override
            public void onTick(long millisUntilFinished) {
                Logger2.debug(this.getClass(), "left time : " + (millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                SubmitBookCommentTask.this.cancel(false);
            }

        }


    }

    /**
     * 评论列表Task
     */
    class BookCommentListTask extends AsyncTask<String, Void, BookCommentResult> {

        /**
         * Task started by initData; it fills book_comment_listView through BookCommentAdapter.
         */
        BookCommentListTimeoutTimer timer;

        @Override
        protected void onCancelled(BookCommentResult bookCommentResult) {
            this.handleCancel(bookCommentResult);
        }

        @Override
        protected void onPostExecute(BookCommentResult result) {
            this.handleResult(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            this.timer = new BookCommentListTimeoutTimer(10 * 60 * 1000, 1000);
            this.timer.start();
        }

        @Override
        protected BookCommentResult doInBackground(String... params) {
            return this.sendRequest(params);
        }


        /**
         * parseBookCommentResult reads the flat list; an empty URL returns null.
         */
        protected BookCommentResult sendRequest(String... params) {
            String url = params[0];
            if (TextUtils.isEmpty(url)) {
                return null;
            }
            ResultParser parser = new ResultParser();
            return parser.parseBookCommentResult(url);

        }

        /**
         * On each success a new adapter replaces the old one. Any code other than "0", "1", "2" or
         * "5" changes nothing.
         */
        protected void handleResult(BookCommentResult result) {
            super.onPostExecute(result);
            this.timer.cancel();
            if (result != null) {
                if (TextUtils.equals(result.getIsOk(), "1")) {
                    List<BookCommentList> list = result.getList();
                    // The adapter gets the application context and the aty_my_book_comment_item
                    // row layout.
                    book_comment_listView.setAdapter(new BookCommentAdapter(getApplicationContext(), list, R.layout.aty_my_book_comment_item));
                } else {

                    if (TextUtils.equals(result.getIsOk(), "0")) {
                        ToastUtils.showToast(AtyMyBookComment.this, result.getMsg(), Toast.LENGTH_SHORT);
                    } else if (TextUtils.equals(result.getIsOk(), "2")) {
                        // tv_no_message is made visible here and is never hidden again in this
                        // class.
                        tv_no_message.setVisibility(View.VISIBLE);
                        tv_no_message.setText(result.getMsg());
                    } else if (TextUtils.equals(result.getIsOk(), "5")) {
                        LogoutDialog dialog = new LogoutDialog(AtyMyBookComment.this, result.getMsg());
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
                    }

                }
            } else {
                ToastUtils.showToast(AtyMyBookComment.this, AtyMyBookComment.this.getString(R.string.server_error), Toast.LENGTH_SHORT);
                return;
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        /**
         * Mirrors handleResult for a late result. No timer cancel is needed, because the timer's
         * onFinish is the only caller of cancel for this task.
         */
        protected void handleCancel(BookCommentResult bookCommentResult) {

            if (bookCommentResult != null) {
                if (TextUtils.equals(bookCommentResult.getIsOk(), "1")) {
                    List<BookCommentList> list = bookCommentResult.getList();
                    book_comment_listView.setAdapter(new BookCommentAdapter(getApplicationContext(), list, R.layout.aty_my_book_comment_item));
                } else {

                    if (TextUtils.equals(bookCommentResult.getIsOk(), "0")) {
                        ToastUtils.showToast(AtyMyBookComment.this, bookCommentResult.getMsg(), Toast.LENGTH_SHORT);
                    } else if (TextUtils.equals(bookCommentResult.getIsOk(), "2")) {
                        tv_no_message.setVisibility(View.VISIBLE);
                        tv_no_message.setText(bookCommentResult.getMsg());
                    } else if (TextUtils.equals(bookCommentResult.getIsOk(), "5")) {
                        LogoutDialog dialog = new LogoutDialog(AtyMyBookComment.this, bookCommentResult.getMsg());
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
                    }

                }

            } else {
                ToastUtils.showToast(AtyMyBookComment.this, AtyMyBookComment.this.getString(R.string.server_error), Toast.LENGTH_SHORT);
            }
        }

        /**
         * Countdown that cancels its BookCommentListTask after ten minutes, logging the seconds
         * left on each tick.
         */
        class BookCommentListTimeoutTimer extends CountDownTimer {

            public BookCommentListTimeoutTimer(long millisInFuture, long countDownInterval) {
                super(millisInFuture, countDownInterval);
            }

            @Override
            public void onTick(long millisUntilFinished) {
                Logger2.debug(this.getClass(), "left time : " + (millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                BookCommentListTask.this.cancel(false);
            }

        }

    }

}
