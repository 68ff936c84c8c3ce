/*
 * Shows the comments for one course schedule, whose id arrives as the "SCH_ID" intent extra, and
 * lets the user post a comment, reply to one, or praise one. onCreate loads the list once through
 * RestClient into a shared list shown by CommentAdapter, and each comment row nests a ReplyAdapter
 * for its replies. Tapping a row's reply icon or a reply's name first writes the target fields
 * (parentCommentId, commentToAccountId, commentType), then opens CommentPopupWindow, whose submit
 * stores the text and sends submitCommentReply. Praise updates the row locally before its request,
 * and the bottom box posts a new top-level comment.
 */
package com.zentaria.iportal.microclass.aty;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.microclass.bean.FrgHotLessonBean;
import com.zentaria.iportal.microclass.bean.LessonComment;
import com.zentaria.iportal.microclass.bean.LessonCommentItemList;
import com.zentaria.iportal.microclass.bean.LessonCommentList;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.view.CommentPopupWindow;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportal.view.MyListView;
import com.zentaria.iportalandroidspeed.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论
 */
public class AtyOnlineLessonCommentItem extends AtyBase implements OnClickListener {
    private TextView title;//标题栏TextView
    private Button btn_back;//Title Bar 返回按钮
    private MyListView listview;//MyListView 宿主
    private EditText edit_content;//评论内容EditText
    private TextView tv_ok;//提交按钮
    /**
     * Read once in onCreate and sent as ScheId by the list, comment and reply requests; it stays
     * null if the intent has no "SCH_ID" extra, and is passed on unchecked.
     */
    private String schId;
    /**
     * Backing list shared by reference with CommentAdapter; initData clears and refills this same
     * instance so notifyDataSetChanged is enough to redraw it.
     */
    private List<LessonCommentList> list = new ArrayList<LessonCommentList>();
    /**
     * Stays null until the first load that returns at least one comment; the praise click and
     * revertPraise call notifyDataSetChanged on it, which is safe because rows exist only after it
     * is set.
     */
    private CommentAdapter commentAdapter = null;
    /**
     * Only used as the anchor view that places the reply popup at the bottom of the window.
     */
    private RelativeLayout relative;
    /**
     * parentCommentId, commentToAccountId and commentType form the reply target: a click listener
     * writes all three just before showPopupWindow, and submitCommentReply reads them when it
     * sends, so they keep the last tapped target until the next tap.
     */
    private String parentCommentId = "";//评论ID
    private String commentToAccountId = "";//Account Id
    private String commentType = "";//评论类型 1评论，2回复
    /**
     * Filled from the popup's onSubmit just before submitCommentReply reads it; it is not cleared
     * afterwards.
     */
    private String strContent = "";
    /**
     * Static, so every instance shares it; each onCreate rebuilds it, and CommentAdapter.getView
     * reads it for the avatar images.
     */
    private static DisplayImageOptions options;//ImageLoader显示选项

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_online_lesson_comment_item);
        app = App.getInstance();
        schId = getIntent().getStringExtra("SCH_ID");
        // Built before initData starts the request, so the options exist by the time the first
        // rows are bound.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(getResources().getDrawable(R.drawable.banner_default))
                .showImageForEmptyUri(R.drawable.banner1)
                .showImageOnFail(R.drawable.banner1)
                .resetViewBeforeLoading(true).cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.ARGB_4444).considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(300))// 淡入
                .build();
        initView();
        initData();
    }

    /**
     * @initView 控件初始化
     */
    private void initView() {
        title = (TextView) findViewById(skin.support.R.id.title);
        btn_back = (Button) findViewById(R.id.btn_back);
        listview = (MyListView) findViewById(R.id.listview);
        edit_content = (EditText) findViewById(R.id.edit_content);
        tv_ok = (TextView) findViewById(R.id.tv_ok);
        relative = (RelativeLayout) findViewById(R.id.relative);

        // Both the back button and the submit text route to this activity's onClick, which
        // dispatches on the view id.
        title.setText("评论");
        btn_back.setOnClickListener(this);
        tv_ok.setOnClickListener(this);
    }

    /**
     * HTTP 请求拿到数据
     */
    private void initData() {
        // Posts the list request, and the callbacks update the UI. IsOk "1" means success, "5"
        // prompts a logout dialog, and any other value shows the server's message.
        RestClient.builder()
                .param("Func", "Train-getCourseCommentList")
                .param("AccountId", app.getUserId())
                .param("ScheId", schId)
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        LessonComment lessonComment = JSON.parseObject(AppUtil.getResultField(response), LessonComment.class);
                        if (TextUtils.equals(lessonComment.getIsOk(), "1")) {
                            // A null or empty list leaves the current rows and adapter untouched,
                            // so a first load with no comments leaves the ListView without an
                            // adapter.
                            if (lessonComment.getList() != null && lessonComment.getList().size() > 0) {
                                list.clear();
                                list.addAll(lessonComment.getList());
                                // The adapter is created only once; later loads reuse it and just
                                // notify it, because list is the same object it holds.
                                if (commentAdapter == null) {
                                    commentAdapter = new CommentAdapter(AtyOnlineLessonCommentItem.this, list);
                                    listview.setAdapter(commentAdapter);
                                } else {
                                    commentAdapter.notifyDataSetChanged();
                                }
                            }
                        } else if (TextUtils.equals(lessonComment.getIsOk(), "5")) {
                            // Status "5" shows the server message in a LogoutDialog; confirming
                            // closes every activity through App, and cancelling does nothing.
                            LogoutDialog dialog = new LogoutDialog(AtyOnlineLessonCommentItem.this, lessonComment.getMsg());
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
                            ToastUtils.show(AtyOnlineLessonCommentItem.this, lessonComment.getMsg(), Toast.LENGTH_LONG);
                        }
                    }
                })
                .error(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        // Error and failure callbacks both show the same generic server_error
                        // toast, so the user cannot tell them apart.
                        ToastUtils.show(AtyOnlineLessonCommentItem.this, R.string.server_error, Toast.LENGTH_LONG);
                    }
                })
                .failure(new FailureCallback() {
                    @Override
                    public void onFailure() {
                        ToastUtils.show(AtyOnlineLessonCommentItem.this, R.string.server_error, Toast.LENGTH_LONG);
                    }
                })
                .build()
                .post();
    }

    /**
     * HTTP Request 提交
     */
    public void submitComment() {
        // Sends the trimmed text of the bottom input as a new comment. EmpNo comes from the app's
        // user id while AccountId comes from AppPrefs. On success only a toast is shown: the input
        // is not cleared and the list is not reloaded here.
        RestClient.builder()
                .param("Func", "Train-setCourseComment")
                .param("EmpNo", app.getUserId())
                .param("EmpName", app.getUserName())
                .param("AccountId", AppPrefs.uid(AtyOnlineLessonCommentItem.this))
                .param("ScheId", schId)
                .param("Comment", edit_content.getText().toString().trim())
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        FrgHotLessonBean result = JSON.parseObject(AppUtil.getResultField(response), FrgHotLessonBean.class);
                        if (TextUtils.equals(result.getIsOk(), "1")) {
                            // The message tells the user the comment awaits review, which is
                            // consistent with not adding it to the list locally.
                            ToastUtils.show(AtyOnlineLessonCommentItem.this, "评论成功,请等待审核", Toast.LENGTH_LONG);
                        } else if (TextUtils.equals(result.getIsOk(), "5")) {
                            LogoutDialog dialog = new LogoutDialog(AtyOnlineLessonCommentItem.this, result.getMsg());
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
                            ToastUtils.show(AtyOnlineLessonCommentItem.this, result.getMsg(), Toast.LENGTH_LONG);
                        }
                    }
                })
                .error(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        ToastUtils.show(AtyOnlineLessonCommentItem.this, R.string.server_error, Toast.LENGTH_LONG);
                    }
                })
                .failure(new FailureCallback() {
                    @Override
                    public void onFailure() {
                        ToastUtils.show(AtyOnlineLessonCommentItem.this, R.string.server_error, Toast.LENGTH_LONG);
                    }
                })
                .build()
                .post();
    }

    /**
     * 提交评论回复
     */
    private void submitCommentReply() {
        // Sends a reply using whatever the target fields and strContent hold at call time, so
        // callers must set them first, as showPopupWindow's listener and the two click listeners
        // do.
        RestClient.builder()
                .param("Func", "Train-setCommentReply")
                .param("EmpNo", app.getUserId())
                .param("EmpName", app.getUserName())
                .param("AccountId", AppPrefs.uid(AtyOnlineLessonCommentItem.this))
                .param("ScheId", schId)
                .param("ParentCommentId", parentCommentId)
                .param("CommentToAccountId", commentToAccountId)
                .param("CommentType", commentType)
                .param("CommentContent", strContent)
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        FrgHotLessonBean result = JSON.parseObject(AppUtil.getResultField(response), FrgHotLessonBean.class);

                        if (TextUtils.equals(result.getIsOk(), "1")) {
                            ToastUtils.show(AtyOnlineLessonCommentItem.this, "评论成功,请等待审核", Toast.LENGTH_LONG);
                        } else if (TextUtils.equals(result.getIsOk(), "5")) {
                            LogoutDialog dialog = new LogoutDialog(AtyOnlineLessonCommentItem.this, result.getMsg());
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
                            ToastUtils.show(AtyOnlineLessonCommentItem.this, result.getMsg(), Toast.LENGTH_LONG);
                        }
                    }
                })
                .error(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        ToastUtils.show(AtyOnlineLessonCommentItem.this, R.string.server_error, Toast.LENGTH_LONG);
                    }
                })
                .failure(new FailureCallback() {
                    @Override
                    public void onFailure() {
                        ToastUtils.show(AtyOnlineLessonCommentItem.this, R.string.server_error, Toast.LENGTH_LONG);
                    }
                })
                .build()
                .post();
    }

    /**
     * 点击“回复”弹出 PopupWindow
     */
    private void showPopupWindow() {
        // A new popup is created on each tap. onSubmit stores the text before calling
        // submitCommentReply, because that method reads strContent rather than taking a parameter.
        CommentPopupWindow popup = new CommentPopupWindow(this);
        popup.setCommentListener(new CommentPopupWindow.CommentListener() {
            @Override
            public void onSubmit(String content) {
                strContent = content;
                submitCommentReply();
            }
        });
        popup.showAtLocation(relative, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 回复Adapter
     */
    protected class ReplyAdapter extends BaseAdapter {
        private Context context;
        private LayoutInflater inflater;
        private List<LessonCommentItemList> items;
        private LessonCommentList parentComment;

        public ReplyAdapter(Context context, List<LessonCommentItemList> items, LessonCommentList parentComment) {
            super();
            this.context = context;
            this.items = items;
            this.parentComment = parentComment;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // items is never null here, because CommentAdapter creates this adapter only when the
            // comment's reply list is non-null.
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are just positions, so they are not stable across data changes.
            return position;
        }

        @Override
        public View getView(final int position, View view, final ViewGroup parent) {
            TextView nameView = null;
            TextView answerView = null;
            TextView otherNameView = null;
            TextView answerContentView = null;
            // A fresh row is inflated and its views are cached in a ReplyViewHolder tag; recycled
            // rows read the views back from the tag instead of searching again.
            if (view == null) {
                view = inflater.inflate(R.layout.frg_online_lesson_comment_item_item, null);
                nameView = (TextView) view.findViewById(R.id.tv_name);
                answerView = (TextView) view.findViewById(R.id.tv_answer);
                otherNameView = (TextView) view.findViewById(R.id.tv_name_other);
                answerContentView = (TextView) view.findViewById(R.id.tv_answer_content);
                view.setTag(new ReplyViewHolder(nameView, answerView, otherNameView, answerContentView));
            } else {
                ReplyViewHolder viewHolder = (ReplyViewHolder) view.getTag();
                nameView = viewHolder.nameView;
                answerView = viewHolder.answerView;
                otherNameView = viewHolder.otherNameView;
                answerContentView = viewHolder.answerContentView;
            }
            LessonCommentItemList comment = items.get(position);
            // Only the name and the reply content are filled in; the other two cached views keep
            // whatever the layout or a previous binding left in them.
            nameView.setText(comment.getReplyToName());
            answerContentView.setText(comment.getReplyContent());
            // A new listener is attached on every bind, so a recycled row never keeps the position
            // of the reply it showed before.
            nameView.setOnClickListener(new ReplyClickListener(position, nameView));
            return view;
        }

        class ReplyViewHolder {
            TextView nameView = null;
            TextView answerView = null;
            TextView otherNameView = null;
            TextView answerContentView = null;

            public ReplyViewHolder(TextView nameView, TextView answerView, TextView otherNameView, TextView answerContentView) {
                this.nameView = nameView;
                this.answerView = answerView;
                this.otherNameView = otherNameView;
                this.answerContentView = answerContentView;
            }
        }

        private class ReplyClickListener implements OnClickListener {
            private int position;
            private TextView nameView;

            public ReplyClickListener(int position, TextView nameView) {
                this.position = position;
                this.nameView = nameView;
            }

            @Override
            public void onClick(View v) {
                // The reply goes to the parent comment's ParentCommentId and AccountId with type
                // "2", whichever reply row was tapped.
                parentCommentId = parentComment.getParentCommentId();
                commentToAccountId = parentComment.getAccountId();
                commentType = "2";
                showPopupWindow();
            }
        }
    }

    /**
     * 评论Adapter
     */
    protected class CommentAdapter extends BaseAdapter {
        private Context context;
        private LayoutInflater inflater;
        private List<LessonCommentList> items;

        public CommentAdapter(Context context, List<LessonCommentList> items) {
            super();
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
            return position;
        }

        @Override
        public View getView(final int position, View view, final ViewGroup parent) {
            ImageView headImage = null;
            TextView titleView = null;
            TextView contentView = null;
            TextView dateView = null;
            ImageView goImage = null;
            TextView numView = null;
            ImageView praiseImage = null;
            MyListView replyListView = null;

            if (view == null) {
                // The inflate call passes a null parent, so the row is created without the
                // ListView's layout parameters; its views are cached in a CommentViewHolder tag
                // for recycling.
                view = inflater.inflate(R.layout.frg_online_lesson_comment_item, null);

                headImage = (ImageView) view.findViewById(R.id.img_head);
                titleView = (TextView) view.findViewById(R.id.tv_title);
                contentView = (TextView) view.findViewById(R.id.tv_content);
                dateView = (TextView) view.findViewById(R.id.tv_date);
                goImage = (ImageView) view.findViewById(R.id.img_go);
                numView = (TextView) view.findViewById(R.id.tv_num);
                praiseImage = (ImageView) view.findViewById(R.id.img_ok_or_no);
                replyListView = (MyListView) view.findViewById(R.id.listview_item);

                view.setTag(new CommentViewHolder(headImage, titleView, contentView,
                        dateView, goImage, numView, praiseImage, replyListView));
            } else {
                CommentViewHolder viewHolder = (CommentViewHolder) view.getTag();
                headImage = viewHolder.headImage;
                titleView = viewHolder.titleView;
                contentView = viewHolder.contentView;
                dateView = viewHolder.dateView;
                goImage = viewHolder.goImage;
                numView = viewHolder.numView;
                praiseImage = viewHolder.praiseImage;
                replyListView = viewHolder.replyListView;
            }
            LessonCommentList lessonCommentList = items.get(position);
            // Loads the avatar URL with the shared static options: a loading drawable while it
            // fetches, and a fallback for an empty URL or a failed load.
            ImageLoader.getInstance().displayImage(lessonCommentList.getIcon(), headImage, options);
            titleView.setText(lessonCommentList.getEmpName());
            contentView.setText(lessonCommentList.getContent());
            dateView.setText(lessonCommentList.getCommentTime());
            // The praise count is stored as a String and shown as is; the praise click later
            // parses it as an integer.
            numView.setText(lessonCommentList.getCommentPraiseCount());

            //1是"厉害"  0是"不厉害"
            if (TextUtils.equals(lessonCommentList.getIsPraise(), "1")) {
                praiseImage.setBackgroundResource(R.drawable.lesson_comment_ok);
            } else {
                praiseImage.setBackgroundResource(R.drawable.lesson_comment_no);
            }
            // A new ReplyAdapter is built on every bind because the nested list view may be
            // recycled from another comment. Setting a null adapter clears replies left over from
            // such a row.
            if (lessonCommentList.getList() != null) {
                ReplyAdapter replyAdapter = new ReplyAdapter(context, lessonCommentList.getList(), lessonCommentList);
                replyListView.setAdapter(replyAdapter);
            } else {
                replyListView.setAdapter(null);
            }

            // Both icons get separate listener instances bound to the same position; onClick tells
            // them apart by view id.
            praiseImage.setOnClickListener(new CommentClickListener(position, praiseImage, goImage));
            goImage.setOnClickListener(new CommentClickListener(position, praiseImage, goImage));
            return view;
        }

        class CommentViewHolder {
            ImageView headImage = null;
            TextView titleView = null;
            TextView contentView = null;
            TextView dateView = null;
            ImageView goImage = null;
            TextView numView = null;
            ImageView praiseImage = null;
            MyListView replyListView = null;

            public CommentViewHolder(ImageView headImage, TextView titleView, TextView contentView,
                                     TextView dateView, ImageView goImage, TextView numView, ImageView praiseImage,
                                     MyListView replyListView) {
                this.headImage = headImage;
                this.titleView = titleView;
                this.contentView = contentView;
                this.dateView = dateView;
                this.goImage = goImage;
                this.numView = numView;
                this.praiseImage = praiseImage;
                this.replyListView = replyListView;
            }
        }

        /**
         * Handles a row's reply icon and praise icon. It holds the bound position and reads the
         * item afresh from items when clicked.
         */
        private class CommentClickListener implements OnClickListener {
            private int position;
            private ImageView praiseImage;
            private ImageView goImage;

            public CommentClickListener(int position, ImageView praiseImage, ImageView goImage) {
                this.position = position;
                this.praiseImage = praiseImage;
                this.goImage = goImage;
            }

            @Override
            public void onClick(View v) {
                LessonCommentList listItem = items.get(position);
                switch (v.getId()) {
                    // The reply icon targets this comment's own ParentCommentId and AccountId with
                    // type "1", then opens the popup.
                    case R.id.img_go:
                        parentCommentId = listItem.getParentCommentId();
                        commentToAccountId = listItem.getAccountId();
                        commentType = "1";
                        showPopupWindow();
                        break;
                    case R.id.img_ok_or_no:
                        // Only "0" allows praising; any other flag shows the "already praised"
                        // toast. getIsPraise must not be null here, or equals throws.
                        if (listItem.getIsPraise().equals("0")) {
                            // The count must be a decimal integer string or parseInt throws. For
                            // example, "4" becomes "5". The count and flag change locally before
                            // the request, and a failed or rejected result changes them back.
                            items.get(position).setCommentPraiseCount(Integer.toString(Integer.parseInt(listItem.getCommentPraiseCount()) + 1));
                            items.get(position).setIsPraise(Integer.toString(1));
                            commentAdapter.notifyDataSetChanged();
                            // The request is sent only after the row has been updated and redrawn,
                            // so the user sees the new count at once.
                            submitPraise(listItem.getParentCommentId());
                        } else {
                            ToastUtils.show(AtyOnlineLessonCommentItem.this, "已点过赞了!", Toast.LENGTH_LONG);
                        }
                        break;
                }
            }

            /**
             * 提交点赞
             * @param commentId
             */
            private void submitPraise(String commentId) {
                // The item object is captured when the request starts, so revertPraise undoes the
                // change on that same object even if the position later holds another item.
                final LessonCommentList praised = items.get(position);
                // ActionType "2" and NeedCommentId, taken from the comment's ParentCommentId,
                // identify what is praised.
                RestClient.builder()
                        .param("Func", "Train-setPraise")
                        .param("EmpNo", app.getUserId())
                        .param("EmpName", app.getUserName())
                        .param("AccountId", AppPrefs.uid(AtyOnlineLessonCommentItem.this))
                        .param("NeedCommentId", commentId)
                        .param("ActionType", "2")
                        .success(new StringCallback() {
                            @Override
                            public void onSuccess(String response) {
                                CommonResult result = JSON.parseObject(AppUtil.getResultField(response), CommonResult.class);
                                // On success the local state already matches, so nothing changes
                                // and no toast is shown.
                                if (TextUtils.equals(result.getIsOk(), "1")) {
                                    // 点赞成功，不做提示
                                } else if (TextUtils.equals(result.getIsOk(), "5")) {
                                    // On status "5" the praise is undone before the logout dialog
                                    // appears, so the count shown does not keep an unconfirmed
                                    // praise.
                                    revertPraise(praised);
                                    LogoutDialog dialog = new LogoutDialog(AtyOnlineLessonCommentItem.this, result.getMsg());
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
                                    revertPraise(praised);
                                    ToastUtils.show(AtyOnlineLessonCommentItem.this, result.getMsg(), Toast.LENGTH_LONG);
                                }
                            }
                        })
                        .error(new ErrorCallback() {
                            @Override
                            public void onError(int code, String msg) {
                                revertPraise(praised);
                                ToastUtils.show(AtyOnlineLessonCommentItem.this, R.string.server_error, Toast.LENGTH_LONG);
                            }
                        })
                        .failure(new FailureCallback() {
                            @Override
                            public void onFailure() {
                                revertPraise(praised);
                                ToastUtils.show(AtyOnlineLessonCommentItem.this, R.string.server_error, Toast.LENGTH_LONG);
                            }
                        })
                        .build()
                        .post();
            }

            /**
             * Undoes the local praise: for example, a count of "5" goes back to "4" and the flag
             * to "0", and then the list redraws. The count must still parse as an integer, or
             * parseInt throws.
             */
            private void revertPraise(LessonCommentList praised) {
                praised.setCommentPraiseCount(Integer.toString(Integer.parseInt(praised.getCommentPraiseCount()) - 1));
                praised.setIsPraise(Integer.toString(0));
                commentAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 重写回退事件
     */
    @Override
    public void onBackPressed() {
        // The back button and the system back key both end here, so the activity is removed from
        // App's tracked list on either path.
        super.onBackPressed();
        app.removeActivity(this);
    }

    @Override
    public void onClick(View v) {
        // AtyBase's onClick runs first, before this screen's own view ids are handled.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.tv_ok:
                // The text is trimmed before the check, so input such as "   " counts as empty; it
                // shows a toast and sends nothing.
                if (TextUtils.isEmpty(edit_content.getText().toString().trim())) {
                    ToastUtils.show(AtyOnlineLessonCommentItem.this, "请输入评论内容!", Toast.LENGTH_LONG);
                } else {
                    submitComment();
                }
                break;
            default:
                break;
        }
    }

}
