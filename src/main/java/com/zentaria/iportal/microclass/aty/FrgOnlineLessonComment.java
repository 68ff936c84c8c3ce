/*
 * Shows the comments of one online lesson inside the lesson detail activity, and lets the user
 * post a comment, reply to a comment and praise one. loadComments pulls the list with
 * "Train-getCourseCommentList" into commentList, which CommentAdapter renders; each comment row
 * nests a ReplyAdapter for its replies. Click listeners in both adapters write the reply target
 * fields (parentCommentId, commentToAccountId, commentType) and then open the popup, whose submit
 * stores commentContent and calls submitReply, so those fields must be set before the popup is
 * shown. schId is filled only by loadComments, and the comment, reply and item-page requests send
 * whatever it holds at that moment. Every request handles the result code the same way: "1" is
 * success, "5" opens a LogoutDialog whose confirm finishes all activities, and any other code
 * toasts the server message.
 */
package com.zentaria.iportal.microclass.aty;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.frg.FrgBase;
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
 * Must be hosted by AtyOnlineLessonDetail, because loadComments and onAttach cast the activity to
 * that type.
 */
public class FrgOnlineLessonComment extends FrgBase {
	private Context context;
	private View rootView;

	private LinearLayout lyComment, lyCommentEntry;
	private TextView tvComment;
	private ListView listView;
	private EditText editContent;
	private RelativeLayout relativeLayout;
	/**
	 * Starts as "1", and both reply click listeners set it to "2" before opening the reply popup.
	 */
	private String replyMode = "1";
	private App app;
	/**
	 * The same list object is handed to CommentAdapter, so loadComments refreshes rows by clearing
	 * and refilling this list in place and then calling notifyDataSetChanged, rather than building
	 * a new adapter.
	 */
	private List<LessonCommentList> commentList = new ArrayList<LessonCommentList>();
	private CommentAdapter commentAdapter = null;
	/**
	 * Empty until loadComments copies it from the host activity; submitComment, submitReply and
	 * the comment item page all send the current value.
	 */
	private String schId = "";
	/**
	 * Reply target, written by the adapter click listeners right before showReplyDialog and read
	 * by submitReply; values remain from the last reply until overwritten.
	 */
	private String parentCommentId = "";
	private String commentToAccountId = "";
	private String commentType = "";
	/**
	 * Set by the popup's onSubmit immediately before submitReply sends it.
	 */
	private String commentContent = "";
	/**
	 * Static, so all instances share one set of options; each onCreateView rebuilds it and the
	 * latest build is what CommentAdapter uses for avatar images.
	 */
	private static DisplayImageOptions displayOptions;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.frg_online_lesson_comment,
				container, false);
		context = getActivity();
		app = App.getInstance();
		// banner_default shows while loading and banner1 for an empty or failed URI;
		// resetViewBeforeLoading keeps a recycled row from briefly showing the previous avatar,
		// and images fade in over 300 ms.
		displayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(
						context.getResources().getDrawable(
								R.drawable.banner_default))
				.showImageForEmptyUri(R.drawable.banner1)
				.showImageOnFail(R.drawable.banner1).resetViewBeforeLoading(true)
				.cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.ARGB_4444).considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300)).build();

		// Runs after rootView is inflated because every lookup in initViews searches rootView.
		initViews();

		return rootView;
	}

	private void initViews() {
		relativeLayout = (RelativeLayout) rootView.findViewById(R.id.relative);
		tvComment = (TextView) rootView.findViewById(R.id.tv_comment);
		listView = (ListView) rootView.findViewById(R.id.listview);
		lyComment = (LinearLayout) rootView.findViewById(R.id.ly_comment);
		editContent = (EditText) rootView.findViewById(R.id.edit_content);
		lyCommentEntry = (LinearLayout) rootView.findViewById(R.id.ly_01);
		btnOk = (Button) rootView.findViewById(R.id.btn_ok);

		// Both views route to onClick below, which dispatches on the view id.
		btnOk.setOnClickListener(this);
		lyCommentEntry.setOnClickListener(this);

		// The input bar starts hidden; showCommentInput shows it, and the touch listener from
		// onAttach hides it again.
		lyComment.setVisibility(View.GONE);
	}

	/**
	 * Reads schId from the host activity on each call, so later submits use the lesson of the most
	 * recent load.
	 */
	public void loadComments() {
		schId = ((AtyOnlineLessonDetail) getActivity()).getSchId();
		RestClient.builder().addParam("Func", "Train-getCourseCommentList")
				.addParam("AccountId", AppPrefs.uid(context))
				.addParam("ScheId", schId)
				.setStringCallback(new StringCallback() {
					@Override
					public void onSuccess(String response) {
						LessonComment comment = com.alibaba.fastjson.JSON
								.parseObject(AppUtil.getResultField(response),
										LessonComment.class);
						// Only code "1" touches the list; a null or empty list in a successful
						// response leaves the rows already shown unchanged.
						if (TextUtils.equals(comment.getIsOk(), "1")) {
							if (comment.getList() != null
									&& comment.getList().size() > 0) {
								commentList.clear();
								commentList.addAll(comment.getList());
								// The adapter is created on the first non-empty result and then
								// reused, since it reads commentList directly.
								if (commentAdapter == null) {
									commentAdapter = new CommentAdapter(context,
											commentList);
									listView.setAdapter(commentAdapter);
								} else {
									commentAdapter.notifyDataSetChanged();
								}
							}
						} else if (TextUtils.equals(comment.getIsOk(), "5")) {
							LogoutDialog dialog = new LogoutDialog(context,
									comment.getMsg());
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
							ToastUtils.showToast(context, comment.getMsg(), 1);
						}
					}
				}).setErrorCallback(new ErrorCallback() {
					// The error code and message are ignored; errors and network failures both
					// show the same generic server_error toast.
					@Override
					public void onError(int code, String msg) {
						ToastUtils
								.showToast(context, R.string.server_error, 1);
					}
				}).setFailureCallback(new FailureCallback() {
					@Override
					public void onFailure() {
						ToastUtils
								.showToast(context, R.string.server_error, 1);
					}
				}).builder().post();
	}

	/**
	 * The popup is anchored at the bottom of relativeLayout; submitting it posts a reply to
	 * whatever target the caller stored in the reply fields.
	 */
	private void showReplyDialog() {
		final CommentPopupWindow popup = new CommentPopupWindow(getActivity());
		popup.setCommentListener(new CommentPopupWindow.CommentListener() {

			@Override
			public void onSubmit(String content) {
				commentContent = content;
				submitReply();
			}
		});
		popup.showAtLocation(relativeLayout,
				Gravity.BOTTOM, 0, 0);
	}

	/**
	 * Registers a touch hook on the host activity that dismisses the comment input when the user
	 * touches outside the focused EditText.
	 */
	@Override
	public void onAttach(Activity activity) {
		AtyOnlineLessonDetail.OnHideKeyboardListener listener = new AtyOnlineLessonDetail.OnHideKeyboardListener() {

			@Override
			public boolean onTouchIntercept(MotionEvent ev) {
				// Uses the context field, which onCreateView assigns after onAttach, so this hook
				// relies on touches arriving only once the view has been created.
				View v = ((Activity) context).getCurrentFocus();
				if (isOutsideEditText(v, ev)) {
					// relativeLayout is made focusable so it can take focus away from the EditText
					// before the keyboard is hidden.
					relativeLayout.setFocusable(true);
					relativeLayout.setFocusableInTouchMode(true);
					relativeLayout.requestFocus();
					
					InputMethodManager manager = (InputMethodManager) context
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					if (manager != null) {
						manager.hideSoftInputFromWindow( v.getWindowToken(),
								0);
						// Hiding the bar and clearing the text happen only when the
						// InputMethodManager was obtained.
						lyComment.setVisibility(View.GONE);
						editContent.setText("");
					}
				}
				// Returns false on every path, whether or not the keyboard was dismissed.
				return false;
			}
		};
		((AtyOnlineLessonDetail) getActivity())
				.setOnHideKeyboardListener(listener);
		super.onAttach(activity);
	}

	/**
	 * Returns true only when v is an EditText and the touch lies outside its window rectangle; a
	 * null or non-EditText view gives false, and the bounds are strict, so a touch exactly on an
	 * edge counts as outside. Example: an EditText at (100, 500) sized 200 by 80 spans x 100 to
	 * 300 and y 500 to 580, so a touch at (50, 520) returns true and one at (150, 520) returns
	 * false.
	 */
	public boolean isOutsideEditText(View v, MotionEvent ev) {
		if (v != null && v instanceof EditText) {
			int[] leftTop = { 0, 0 };
			v.getLocationInWindow(leftTop);
			int left = leftTop[0];
			int top = leftTop[1];
			int bottom = top + v.getHeight();
			int right = left + v.getWidth();
			if (ev.getX() > left && ev.getX() < right && ev.getY() > top
					&& ev.getY() < bottom) {
				return false;
			} else {
				return true;
			}
		}
		return false;
	}

	public static void showSoftKeyboard(View view) {
		InputMethodManager imm = (InputMethodManager) view.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			// Focus is requested first because showSoftInput acts on the view that currently holds
			// input focus.
			view.requestFocus();
			imm.showSoftInput(view, 0);
		}
	}

	/**
	 * Shows the input bar before asking for the keyboard on editContent.
	 */
	private void showCommentInput() {
		lyComment.setVisibility(View.VISIBLE);
		showSoftKeyboard(editContent);
	}

	private void hideCommentInput() {
		lyComment.setVisibility(View.GONE);
		editContent.setText("");
		// getContext() is non-null only while the fragment is attached, so this must run while it
		// is attached.
		InputMethodManager imm = (InputMethodManager) getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(editContent.getWindowToken(), 0);
	}

	/**
	 * Posts the trimmed text of editContent as a new comment for schId, together with the user id,
	 * name and account id; it is triggered by btn_ok.
	 */
	public void submitComment() {
		RestClient.builder().addParam("Func", "Train-setCourseComment")
				.addParam("EmpNo", app.getUserId())
				.addParam("EmpName", app.getUserName())
				.addParam("AccountId", AppPrefs.uid(getContext()))
				.addParam("ScheId", schId)
				.addParam("Comment", editContent.getText().toString().trim())
				.setStringCallback(new StringCallback() {
					@Override
					public void onSuccess(String response) {
						FrgHotLessonBean bean = com.alibaba.fastjson.JSON
								.parseObject(AppUtil.getResultField(response),
										FrgHotLessonBean.class);
						if (TextUtils.equals(bean.getIsOk(), "1")) {
							// On success the toast reads "Comment submitted, please wait for
							// review".
							ToastUtils.showToast(getContext(), "评论成功,请等待审核", 1);
						} else if (TextUtils.equals(bean.getIsOk(), "5")) {
							LogoutDialog dialog = new LogoutDialog(getContext(),
									bean.getMsg());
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
							ToastUtils.showToast(getContext(), bean.getMsg(), 1);
						}
					}
				}).setErrorCallback(new ErrorCallback() {
					@Override
					public void onError(int code, String msg) {
						ToastUtils
								.showToast(getContext(), R.string.server_error, 1);
					}
				}).setFailureCallback(new FailureCallback() {
					@Override
					public void onFailure() {
						ToastUtils
								.showToast(getContext(), R.string.server_error, 1);
					}
				}).builder().post();
	}

	/**
	 * Sends the stored reply target and commentContent; commentType is "1" when the reply starts
	 * from a comment row's img_go and "2" when it starts from a name in the reply list.
	 */
	private void submitReply() {
		RestClient.builder().addParam("Func", "Train-setCommentReply")
				.addParam("EmpNo", app.getUserId())
				.addParam("EmpName", app.getUserName())
				.addParam("AccountId", AppPrefs.uid(getContext()))
				.addParam("ScheId", schId)
				.addParam("ParentCommentId", parentCommentId)
				.addParam("CommentToAccountId", commentToAccountId)
				.addParam("CommentType", commentType)
				.addParam("CommentContent", commentContent)
				.setStringCallback(new StringCallback() {
					@Override
					public void onSuccess(String response) {
						FrgHotLessonBean bean = com.alibaba.fastjson.JSON
								.parseObject(AppUtil.getResultField(response),
										FrgHotLessonBean.class);
						if (TextUtils.equals(bean.getIsOk(), "1")) {
							ToastUtils.showToast(getContext(), "评论成功,请等待审核", 1);
						} else if (TextUtils.equals(bean.getIsOk(), "5")) {
							LogoutDialog dialog = new LogoutDialog(getContext(),
									bean.getMsg());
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
							ToastUtils.showToast(getContext(), bean.getMsg(), 1);
						}
					}
				}).setErrorCallback(new ErrorCallback() {
					@Override
					public void onError(int code, String msg) {
						ToastUtils
								.showToast(getContext(), R.string.server_error, 1);
					}
				}).setFailureCallback(new FailureCallback() {
					@Override
					public void onFailure() {
						ToastUtils
								.showToast(getContext(), R.string.server_error, 1);
					}
				}).builder().post();
	}

	@Override
	public void onClick(View v) {
		// super.onClick runs first so the base fragment still receives every click before the id
		// dispatch here.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ly_01: {
			Intent intent = new Intent(getContext(),
					AtyOnlineLessonCommentItem.class);
			// Passes the current schId under "SCH_ID"; it is empty if loadComments has not run
			// yet.
			intent.putExtra("SCH_ID", schId);
			startActivity(intent);
		}
			break;
		case R.id.btn_ok:
			submitComment();
			break;
		default:
			break;
		}
	}

	/**
	 * Renders top-level comments from the shared commentList; each row holds its own nested reply
	 * list and the praise and reply buttons.
	 */
	protected class CommentAdapter extends BaseAdapter {

		private Context context;
		private List<LessonCommentList> items;
		private LayoutInflater inflater;

		public CommentAdapter(Context context, List<LessonCommentList> items) {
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

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Standard holder pattern: a new row is inflated and its views are cached in the tag,
			// and a recycled row takes its views back from the tag.
			CommentViewHolder viewHolder = null;
			ImageView headImage = null;
			TextView titleView = null;
			TextView contentView = null;
			TextView dateView = null;
			ImageView goImage = null;
			TextView numView = null;
			ImageView okImage = null;
			MyListView itemList = null;
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.frg_online_lesson_comment_item, null);
				headImage = (ImageView) convertView
						.findViewById(R.id.img_head);
				titleView = (TextView) convertView
						.findViewById(R.id.tv_title);
				contentView = (TextView) convertView
						.findViewById(R.id.tv_content);
				dateView = (TextView) convertView
						.findViewById(R.id.tv_date);
				goImage = (ImageView) convertView
						.findViewById(R.id.img_go);
				numView = (TextView) convertView.findViewById(R.id.tv_num);
				okImage = (ImageView) convertView
						.findViewById(R.id.img_ok_or_no);
				itemList = (MyListView) convertView
						.findViewById(R.id.listview_item);

				viewHolder = new CommentViewHolder(headImage, titleView,
						contentView, dateView, goImage, numView, okImage,
						itemList);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (CommentViewHolder) convertView.getTag();
				headImage = viewHolder.headImage;
				titleView = viewHolder.titleView;
				contentView = viewHolder.contentView;
				dateView = viewHolder.dateView;
				goImage = viewHolder.goImage;
				numView = viewHolder.numView;
				okImage = viewHolder.okImage;
				itemList = viewHolder.itemList;
			}

			LessonCommentList bean = items.get(position);
			ImageLoader.getInstance().displayImage(bean.getIcon(), headImage,
					displayOptions);
			titleView.setText(bean.getEmpName());
			contentView.setText(bean.getContent());
			dateView.setText(bean.getCommentTime());
			// The praise count is held as a String and shown as is.
			numView.setText(bean.getCommentPraiseCount());
			if (TextUtils.equals(bean.getIsPraise(), "1")) {
				okImage.setBackgroundResource(R.drawable.lesson_comment_ok);
			} else {
				okImage.setBackgroundResource(R.drawable.lesson_comment_no);
			}

			// A fresh ReplyAdapter is set on every bind; setting null clears a recycled row, so
			// replies from its previous comment do not linger.
			if (bean.getList() != null) {
				itemList.setAdapter(new ReplyAdapter(context, bean.getList(), bean));
			} else {
				itemList.setAdapter(null);
			}
			// New listeners are attached on every bind so the captured position always matches the
			// row being shown; one listener class handles both images and tells them apart by view
			// id.
			okImage.setOnClickListener(new CommentClickListener(position, okImage, goImage));
			goImage.setOnClickListener(new CommentClickListener(position, okImage, goImage));
			return convertView;
		}

		/**
		 * Holds the row position captured at bind time and performs the praise or reply action for
		 * that comment.
		 */
		private class CommentClickListener implements View.OnClickListener {

			private int position;
			private ImageView okView;
			private ImageView goView;

			public CommentClickListener(int position, ImageView okView,
					ImageView goView) {
				this.position = position;
				this.okView = okView;
				this.goView = goView;
			}

			@Override
			public void onClick(View v) {
				LessonCommentList bean = items.get(position);
				switch (v.getId()) {
				case R.id.img_ok_or_no: {
					// Only "0" allows a praise; any other value shows an "Already praised!" toast.
					if (bean.getIsPraise().equals("0")) {
						// The row is updated before the request is sent: a count of "7" becomes
						// "8" and isPraise becomes "1". A count that is not a plain integer makes
						// parseInt throw NumberFormatException.
						items.get(position).setCommentPraiseCount(
								Integer.toString(Integer.parseInt(bean
										.getCommentPraiseCount()) + 1));
						items.get(position).setIsPraise("1");
						commentAdapter.notifyDataSetChanged();
						// The comment's parent comment id is sent as NeedCommentId.
						submitPraise(bean.getParentCommentId());
					} else {
						ToastUtils.showToast(getContext(), "已点过赞了!", 1);
					}
				}
					break;
				case R.id.img_go: {
					// Targets this comment's author with commentType "1" before opening the reply
					// popup.
					parentCommentId = bean.getParentCommentId();
					commentToAccountId = bean.getAccountId();
					commentType = "1";
					replyMode = "2";
					showReplyDialog();
				}
					break;

				default:
					break;
				}
			}

			/**
			 * Keeps a reference to the row object rather than its index, so a later revert changes
			 * the same object that was incremented.
			 */
			private void submitPraise(String commentId) {
				final LessonCommentList praised = items.get(position);
				RestClient.builder()
						.addParam("Func", "Train-setPraise")
						.addParam("EmpNo", app.getUserId())
						.addParam("EmpName", app.getUserName())
						.addParam("AccountId", AppPrefs.uid(getContext()))
						.addParam("NeedCommentId", commentId)
						.addParam("ActionType", "2")
						.setStringCallback(new StringCallback() {
							@Override
							public void onSuccess(String response) {
								CommonResult result = com.alibaba.fastjson.JSON.parseObject(AppUtil.getResultField(response), CommonResult.class);
								// On success nothing else is needed, because the row was already
								// updated before the request was sent. Any other result, an error
								// or a failure undoes the local count.
								if (TextUtils.equals(result.getIsOk(), "1")) {
								} else if (TextUtils.equals(result.getIsOk(), "5")) {
									revertPraise(praised);
									LogoutDialog dialog = new LogoutDialog(getContext(), result.getMsg());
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
									ToastUtils.showToast(getContext(),
											result.getMsg(), 1);
								}
							}
						}).setErrorCallback(new ErrorCallback() {
							@Override
							public void onError(int code, String msg) {
								revertPraise(praised);
								ToastUtils.showToast(getContext(),
										R.string.server_error, 1);
							}
						}).setFailureCallback(new FailureCallback() {
							@Override
							public void onFailure() {
								revertPraise(praised);
								ToastUtils.showToast(getContext(),
										R.string.server_error, 1);
							}
						}).builder().post();
			}

			/**
			 * Undoes the early update from the praise click: "8" goes back to "7", isPraise
			 * returns to "0", and the list is redrawn.
			 */
			private void revertPraise(LessonCommentList praised) {
				praised.setCommentPraiseCount(Integer.toString(Integer
						.parseInt(praised.getCommentPraiseCount()) - 1));
				praised.setIsPraise("0");
				commentAdapter.notifyDataSetChanged();
			}
		}

		/**
		 * Caches the row views so a recycled row avoids repeated findViewById calls; it is stored
		 * as the row's tag.
		 */
		class CommentViewHolder {
			ImageView headImage = null;
			TextView titleView = null;
			TextView contentView = null;
			TextView dateView = null;
			ImageView goImage = null;
			TextView numView = null;
			ImageView okImage = null;
			MyListView itemList = null;

			public CommentViewHolder(ImageView headImage, TextView titleView,
					TextView contentView, TextView dateView,
					ImageView goImage, TextView numView, ImageView okImage,
					MyListView itemList) {
				super();
				this.headImage = headImage;
				this.titleView = titleView;
				this.contentView = contentView;
				this.dateView = dateView;
				this.goImage = goImage;
				this.numView = numView;
				this.okImage = okImage;
				this.itemList = itemList;
			}
		}
	}

	/**
	 * Renders the replies of one comment inside that comment's nested list and keeps the parent
	 * comment so a reply can target it.
	 */
	protected class ReplyAdapter extends BaseAdapter {

		private Context context;
		private List<LessonCommentItemList> items;
		private LayoutInflater inflater;
		private LessonCommentList comment;

		public ReplyAdapter(Context context, List<LessonCommentItemList> items,
				LessonCommentList comment) {
			this.context = context;
			this.items = items;
			this.comment = comment;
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

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ReplyViewHolder viewHolder = null;
			TextView nameView = null;
			TextView answerView = null;
			TextView nameOtherView = null;
			TextView answerContentView = null;
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.frg_online_lesson_comment_item_item, null);
				nameView = (TextView) convertView.findViewById(R.id.tv_name);
				answerView = (TextView) convertView.findViewById(R.id.tv_answer);
				nameOtherView = (TextView) convertView
						.findViewById(R.id.tv_name_other);
				answerContentView = (TextView) convertView
						.findViewById(R.id.tv_answer_content);

				viewHolder = new ReplyViewHolder(nameView, answerView,
						nameOtherView, answerContentView);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ReplyViewHolder) convertView.getTag();
				nameView = viewHolder.nameView;
				answerView = viewHolder.answerView;
				nameOtherView = viewHolder.nameOtherView;
				answerContentView = viewHolder.answerContentView;
			}

			// Fills the reply's name and content from the bean on every bind, whether the row is
			// new or recycled.
			LessonCommentItemList bean = items.get(position);
			nameView.setText(bean.getReplyToName());
			answerContentView.setText(bean.getReplyContent());

			// Tapping the name opens the reply popup for this thread.
			nameView.setOnClickListener(new ReplyClickListener(position,
					nameView));
			return convertView;
		}

		private class ReplyClickListener implements View.OnClickListener {

			private int position;
			private TextView contentView;

			public ReplyClickListener(int position, TextView contentView) {
				this.position = position;
				this.contentView = contentView;
			}

			@Override
			public void onClick(View v) {
				// The target comes from the parent comment, not from the tapped reply, so every
				// reply in one thread is sent with the same ids and commentType "2".
				parentCommentId = comment.getParentCommentId();
				commentToAccountId = comment.getAccountId();
				commentType = "2";
				replyMode = "2";
				showReplyDialog();
			}
		}

		/**
		 * Caches the four reply row views in the row tag, in the same way as CommentViewHolder.
		 */
		class ReplyViewHolder {
			TextView nameView = null;
			TextView answerView = null;
			TextView nameOtherView = null;
			TextView answerContentView = null;

			public ReplyViewHolder(TextView nameView, TextView answerView,
					TextView nameOtherView, TextView answerContentView) {
				super();
				this.nameView = nameView;
				this.answerView = answerView;
				this.nameOtherView = nameOtherView;
				this.answerContentView = answerContentView;
			}
		}
	}

	/**
	 * Assigned in initViews; clicks on it submit a new comment.
	 */
	private Button btnOk;

}
