/*
 * Shows one e-book's details page: BookInfoTask fetches the book's info and fills the views, and
 * only after that are the read, download, praise, intro and add-to-shelf clicks wired and the
 * comments loaded. Downloads and online chapters run on plain threads that write under SAVEPATH,
 * record the book in DbHelper and BookDao, and report to the main-thread Handler. Text chapters
 * loop: BookAgendaTask stores the chapter list in App, readTxtOnline opens a local chapter or
 * starts OnlineChapterThread, and its success message calls readTxtOnline again. Reply state
 * (parentCommentId, accountId, commentStatus) is shared by the list listeners, showInput,
 * submitComment and hideInput.
 */
package com.zentaria.iportal.aty;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.artifex.mupdf.mini.DocumentActivity;
import com.zentaria.iportal.adapter.BookCommentAdapter;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppContants;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.bean.BookAgenda;
import com.zentaria.iportal.bean.BookAgendaResult;
import com.zentaria.iportal.bean.BookCommentList;
import com.zentaria.iportal.bean.BookCommentResult;
import com.zentaria.iportal.bean.BookInfo;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.bean.MyBookCommentBean;
import com.zentaria.iportal.bean.MyBookCommentItemBean;
import com.zentaria.iportal.bean.MyBookCommentItemItemBean;
import com.zentaria.iportal.dao.BookDao;
import com.zentaria.iportal.dao.DbHelper;
import com.zentaria.iportal.download.RecordInfo;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportal.view.LogoutDialog.LogoutListener;
import com.zentaria.iportal.view.MyListView;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportalandroidspeed.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.geometerplus.android.fbreader.libraryService.BookCollectionShadow;
import org.geometerplus.fbreader.book.Book;
import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.zlibrary.core.filesystem.ZLFile;

/**
 * 电子书详情页
 */
public class AtyMyBooKDetails extends AtyBase implements OnClickListener {

	private TextView tv_name, tv_book_writer, tv_book_datals_price,
			tv_book_datals_comment_good, tv_book_datals_comment_bad,
			tv_book_detals_big_or_small, tv_book_info_intro,
			tv_my_book_details_add_pinglun, tv_my_book_shelf_title,
			tv_book_publish_time, tv_no_message, tv_close, tv_ok,
			tv_go_book_comment;
	private Button btn_read_online, btn_download_all, btn_back,
			btn_readload_all, btn_delete_book;
	private ImageView img_icon, book_details_gold_coin, book_prasie_detail,
			love_read_book_city;
	private LinearLayout ll_mybook_download, ll_mybook_delete;
	/**
	 * Request URL that initData builds for book info. AddBookTask later overwrites it with the
	 * add-to-shelf URL.
	 */
	private String url;
	/**
	 * download() sets the maximum to 100, so progress values are percentages.
	 */
	private ProgressBar pb;
	private int threadCount = 3;
	private FileDownloadThread downloadThread1;
	private FileDownloadThread downloadThread2;
	private FileDownloadThread downloadThread3;
	// 已下载文件大小
	private long currentProcess = 0;
	/**
	 * The BookAgendaTask constructor creates and shows this dialog. readTxtOnline and the Handler
	 * dismiss it, so those paths assume a BookAgendaTask has already been created.
	 */
	private ProgressDialog progressDialog;

	private LinearLayout li_book_detals_intro, li_book_detals_all, ll_book_add,
			ly_comment;
	private RelativeLayout rl_book_prasie_detail;

	private ContentResolver resolver = null;
	private ListView book_detals_listView;

	/**
	 * File paths are built by appending a name straight onto this value, e.g. SAVEPATH + title +
	 * suffix. It therefore has to end with a separator for files to land inside the directory that
	 * isInBookDir checks.
	 */
	public static final String SAVEPATH = AppContants.AppDirs.BOOK_DIR;

	@SuppressWarnings("unused")
	private static Boolean FLAG = false;

	/**
	 * Codes the download threads post to handler. SERVER_ERROR means a full-book target falls
	 * outside SAVEPATH. DOWNLOAD_ERROR means a bad chapter path or status. DOWNLOAD_PROCESS
	 * carries a percentage. The last two codes report full-book and chapter success.
	 */
	protected static final int SERVER_ERROR = 0;
	protected static final int DOWNLOAD_ERROR = 1;
	protected static final int DOWNLOAD_PROCESS = 2;
	protected static final int DOWNLOAD_SUCCESS = 3;
	protected static final int DOWNLOAD_BY_AGENDA_SUCCESS = 4;

	/**
	 * Expected total bytes of the full-book download. download() sets it, and every progress
	 * percentage divides by it.
	 */
	private long length;
	@SuppressWarnings("unused")
	private int runningThread = threadCount;
	private FileDownloadThread[] downloadThreads = new FileDownloadThread[] {
			downloadThread1, downloadThread2, downloadThread3 };
	/**
	 * Starts as the BOOKID extra or empty. It is replaced by the server's book id once book info
	 * loads. DB lookups, chapter ids and every request URL read it.
	 */
	private String bookId = "";
	// 点赞状态：1 未点赞，2 已点赞
	private String mflag = "1", nflag = "1";

	private ResultParser jsonAccount;

	/**
	 * Set only after a successful book info response. The read, download, delete and chapter paths
	 * read its title, so they rely on that response having arrived.
	 */
	private BookInfo bookInfo;
	// 电子书大小
	String size_of_book = "";
	// 电子书简介
	private String book_intro = "";

	/**
	 * Shows the comment-and-reply list that CommentListTask feeds through CommentAdapter.
	 * book_detals_listView is a separate list fed by CommentTask.
	 */
	private MyListView listview_book_comment;

	/**
	 * style_flag "0" reads the book in-app according to suffix, and any other value opens web_url
	 * in AtyWebView. suffix is the last four characters of the server file name, such as .pdf or
	 * .txt, and selects the file type everywhere.
	 */
	private String style_flag = "", web_url = "", book_name = "", suffix = "";

	/**
	 * FBReader Book that createBookForFile resolves from a local file before a reader is opened.
	 */
	private Book currentBook = null;
	/**
	 * Obtained in onResume. getCollection reads its Collection, so every collection call needs
	 * onResume to have run first.
	 */
	private FBReaderApp myFBReaderApp;
	private CommentAdapter commentAdapter = null;
	/**
	 * Single list shared with CommentAdapter. CommentListTask refills it in place so the adapter
	 * keeps seeing the same reference.
	 */
	private List<MyBookCommentItemBean> commentList = new ArrayList<MyBookCommentItemBean>();
	private EditText edit_content;
	/**
	 * Reply target that the comment and reply listeners set, submitComment sends and hideInput
	 * resets. commentStatus "1" with an empty accountId replies to a top-level comment. "2" with
	 * the user's uid replies inside a thread.
	 */
	private String parentCommentId = "";
	private String accountId = "";
	private String commentStatus = "1";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_my_book_details);
		// A missing BOOKID extra becomes an empty string, so the later isEmpty check and string
		// concatenations never see null.
		bookId = getIntent().getStringExtra("BOOKID") == null ? ""
				: getIntent().getStringExtra("BOOKID");
		resolver = getContentResolver();
		app = App.getInstance();
		app.addActivity(this);
		// initView must run first because initData writes to tv_my_book_shelf_title, which
		// initView looks up.
		initView();
		initData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reuses the process-wide FBReaderApp when one exists, otherwise creates one with a new
		// BookCollectionShadow. It then binds the collection to its service so createBookForFile
		// can query it.
		myFBReaderApp = FBReaderApp.Instance();
		if (myFBReaderApp == null) {
			myFBReaderApp = new FBReaderApp(this, new BookCollectionShadow());
		}
		getCollection().bindToService(this, null);
	}

	/**
	 * Picks the book info URL. A non-empty bookId, or a missing itemInfo extra, builds it from
	 * UrlConfig with the encrypted user id, book id and device id. With an empty bookId and an
	 * itemInfo extra, the item's intent extra string is used unchanged as the URL.
	 */
	private void initData() {
		BookInfoTask bookInfoTask = new BookInfoTask();
		String userId = getSysUserID();
		if (TextUtils.isEmpty(bookId)) {
			Object obj = getIntent().getSerializableExtra("itemInfo");
			if (obj == null) {
				url = String.format(
						new UrlConfig().bookInfoUrl,
						URLEncoder.encode(AppUtil.encrypt(userId)),
						URLEncoder.encode(AppUtil.encrypt(bookId)), "1",
						URLEncoder
								.encode(AppUtil.getEncryptedImei(AtyMyBooKDetails.this)));
			} else {
				GridViewItemInfo itemInfo = (GridViewItemInfo) getIntent()
						.getSerializableExtra("itemInfo");
				url = itemInfo.getIntentExtra();
			}
		} else {
			url = String.format(
					new UrlConfig().bookInfoUrl,
					URLEncoder.encode(AppUtil.encrypt(userId)),
					URLEncoder.encode(AppUtil.encrypt(bookId)), "1",
					URLEncoder
							.encode(AppUtil.getEncryptedImei(AtyMyBooKDetails.this)));
		}
		// Offline, a NetworkErrorDialog is shown and no info loads, so the click listeners that
		// showBookInfo sets are never attached.
		if (getNetworkstate()) {
			bookInfoTask.execute(url);
		} else {
			NetworkErrorDialog dialog = new NetworkErrorDialog(this);
			dialog.show();
		}
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_my_book_shelf_title.setText("");
	}

	/**
	 * Builds the comment query from the book id, an empty type, the user id and the encrypted
	 * device id. Each is ParamEncoder-encoded and then URL-encoded. CommentTask runs only when
	 * online, and exceptions are printed and swallowed.
	 */
	private void initDataComment() {
		try {
			// 图书ID
			String bookId_encode = URLEncoder.encode(ParamEncoder
					.encode(bookId));
			// 评论类型（传空）
			String typeId_encode = URLEncoder.encode(ParamEncoder.encode(""));
			String showCount = "1";
			// 获取用户id
			String userId = getSysUserID();
			String userId_encode = URLEncoder.encode(ParamEncoder
					.encode(userId));
			// 序列号
			String imei_encode = URLEncoder.encode(AppUtil
					.getEncryptedImei(this));

			String uri = String.format(new UrlConfig().bookCommentsUrl, bookId_encode,
					typeId_encode, showCount, userId_encode, imei_encode);
			if (getNetworkstate()) {
				new CommentTask().execute(uri);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Looks up all views. Only back, read-downloaded, delete and the comment input controls get
	 * listeners here; the rest are wired once book info loads.
	 */
	private void initView() {
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_book_writer = (TextView) findViewById(R.id.tv_book_writer);
		tv_book_datals_price = (TextView) findViewById(R.id.tv_book_datals_price);
		tv_book_datals_comment_good = (TextView) findViewById(R.id.tv_book_datals_comment_good);
		tv_book_datals_comment_bad = (TextView) findViewById(R.id.tv_book_datals_comment_bad);
		tv_book_detals_big_or_small = (TextView) findViewById(R.id.tv_book_detals_big_or_small);
		tv_book_info_intro = (TextView) findViewById(R.id.tv_book_info_intro);
		tv_my_book_details_add_pinglun = (TextView) findViewById(R.id.tv_my_book_details_add_pinglun);
		// The title view comes from the skin support library's shared title id, not from this
		// layout's own R.
		tv_my_book_shelf_title = (TextView) findViewById(skin.support.R.id.title);
		book_prasie_detail = (ImageView) findViewById(R.id.book_prasie_detail);
		rl_book_prasie_detail = (RelativeLayout) findViewById(R.id.rl_book_prasie_detail);
		tv_book_publish_time = (TextView) findViewById(R.id.tv_book_publish_time);
		book_details_gold_coin = (ImageView) findViewById(R.id.book_details_gold_coin);
		tv_no_message = (TextView) findViewById(R.id.tv_no_message);

		btn_read_online = (Button) findViewById(R.id.btn_read_online);
		btn_download_all = (Button) findViewById(R.id.btn_download_all);
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_readload_all = (Button) findViewById(R.id.btn_readload_all);
		btn_delete_book = (Button) findViewById(R.id.btn_delete_book);
		img_icon = (ImageView) findViewById(R.id.img_icon);
		li_book_detals_all = (LinearLayout) findViewById(R.id.li_book_detals_all);
		li_book_detals_intro = (LinearLayout) findViewById(R.id.li_book_detals_intro);
		ll_book_add = (LinearLayout) findViewById(R.id.ll_book_add);
		ll_mybook_download = (LinearLayout) findViewById(R.id.ll_mybook_download);
		ll_mybook_delete = (LinearLayout) findViewById(R.id.ll_mybook_delete);
		pb = (ProgressBar) findViewById(R.id.pb);
		book_detals_listView = (ListView) findViewById(R.id.book_detals_listView);
		listview_book_comment = (MyListView) findViewById(R.id.listview_book_comment);

		btn_back.setOnClickListener(this);
		tv_my_book_shelf_title.setText("");
		btn_readload_all.setOnClickListener(this);
		btn_delete_book.setOnClickListener(this);
		love_read_book_city = (ImageView) findViewById(R.id.love_read_book_city);
		love_read_book_city.setVisibility(View.GONE);

		ly_comment = (LinearLayout) findViewById(R.id.ly_comment);
		tv_close = (TextView) findViewById(R.id.tv_close);
		tv_ok = (TextView) findViewById(R.id.tv_ok);
		tv_go_book_comment = (TextView) findViewById(R.id.tv_go_book_comment);
		edit_content = (EditText) findViewById(R.id.edit_content);
		tv_close.setOnClickListener(this);
		tv_ok.setOnClickListener(this);
		tv_go_book_comment.setOnClickListener(this);
		// 隐藏回复输入框
		ly_comment.setVisibility(View.GONE);

	}

	/**
	 * For "good" it first updates the UI optimistically: praised icon, scale animation and the
	 * shown count plus one, e.g. "12" becomes "13". It then sends the praise request whatever the
	 * type. The count text must be a plain integer, or parseInt throws before the request is
	 * built.
	 */
	private void initDataPublishComment(String type) {
		if (type.equals("good")) {
			book_prasie_detail
					.setBackgroundResource(R.drawable.book_comment_good);
			Animation scaleAnimation = AnimationUtils.loadAnimation(this,
					R.anim.praise_scale);
			book_prasie_detail.startAnimation(scaleAnimation);
			int num = Integer.parseInt(tv_book_datals_comment_good.getText()
					.toString().trim()) + 1;
			tv_book_datals_comment_good.setText(Integer.toString(num));
		}
		try {
			// 获取用户id
			String userId = app.getUserId();
			String userId_encode = URLEncoder.encode(ParamEncoder
					.encode(userId));
			// 图书ID
			String agentId_encode = URLEncoder.encode(ParamEncoder
					.encode(bookId));
			// 评论类型（传空）
			String typeId_encode = URLEncoder.encode(ParamEncoder.encode(""));
			String showCount = "1";
			// 序列号
			String imei_encode = URLEncoder.encode(AppUtil
					.getEncryptedImei(this));
			String uri = String.format(new UrlConfig().praiseBookUrl, userId_encode,
					agentId_encode, typeId_encode, showCount, imei_encode);
			if (getNetworkstate()) {
				new BookCommentResultTask().execute(uri);
			} else {
				NetworkErrorDialog dialog = new NetworkErrorDialog(this);
				dialog.show();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows the delete controls when DbHelper has a record for bookId, otherwise the download
	 * controls. The two layouts are always toggled as a pair.
	 */
	private void initDownloadStatus() {
		DbHelper db = new DbHelper(this);
		boolean flag = db.hasBook(bookId);
		if (flag) {
			ll_mybook_delete.setVisibility(View.VISIBLE);
			ll_mybook_download.setVisibility(View.GONE);
		} else {
			ll_mybook_delete.setVisibility(View.GONE);
			ll_mybook_download.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The add-to-shelf entry is hidden before the request is sent.
	 */
	public void addbook() {
		ll_book_add.setVisibility(View.GONE);
		// 添加到书架网络请求
		AddBookTask task = new AddBookTask();
		task.execute();
	}

	// 在线阅读
	private void readBookOnline() {
		// Builds one pdfPageUrl per page, from 1 through getBookPage inclusive, and hands the list
		// to AtyReadPDFOnline. For example, a 3-page book yields URLs for pages 1, 2 and 3.
		List<String> URLS = new ArrayList<String>();
		// 电子书页数
		int bookpage = Integer.valueOf(bookInfo.getBookPage());
		for (int i = 1; i <= (bookpage); i++) {
			String bookUrl = String.format(new UrlConfig().pdfPageUrl,
					bookInfo.getBookName(), i + "");
			URLS.add(bookUrl);
		}
		Intent intent = new Intent(AtyMyBooKDetails.this, AtyReadPDFOnline.class);
		intent.putStringArrayListExtra("URLS", (ArrayList<String>) URLS);
		startActivity(intent);
	}

	// 在线阅读TXT电子书
	private void readTxtOnline() {
		// 本地数据库中保存的阅读记录
		BookInfo book = new DbHelper(this).getBookmarkedBook(bookInfo
				.getTitle());
		// Needs the App chapter list from BookAgendaTask and the progress dialog. The bookmarked
		// id is bookId followed by a chapter number, so cutting off bookId's length gives that
		// number. Example: bookId "12" and stored id "125" give agentId 5, which selects chapter
		// index 4.
		if (book != null) {
			int agentId = Integer.valueOf(book.getBookId().substring(
					bookId.length(), book.getBookId().length()));
			boolean b = new DbHelper(this).hasBook(book.getBookId());

			// 数据库中是否有记录，有则判断本地是否存在
			if (b) {
				// A recorded chapter whose file exists under SAVEPATH opens straight in the
				// chapter reader, and the collection is then unbound.
				File file = new File(SAVEPATH + book.getBookName());
				if (file.exists()) {
					progressDialog.dismiss();
					currentBook = createBookForFile(ZLFile
							.createFileByPath(SAVEPATH + book.getBookName()));
					if (currentBook != null) {
						CoreReadActivity.openChapterActivity(this, currentBook, null, bookId,
								bookInfo.getTitle(), book.getBookId());
						getCollection().unbind();

					}
				} else {
					// 本地不存在章节文件，在线下载章节到本地
					OnlineChapterThread thread = new OnlineChapterThread(
							app.getBookAgendas().get(agentId - 1)
									.getChapterUrl(),
							app.getBookAgendas().get(agentId - 1)
									.getChapterTitle(),
							bookId
									+ app.getBookAgendas().get(
											agentId - 1).getChapterNum());
					// When this thread reports success, the Handler calls readTxtOnline again to
					// try opening the new chapter file.
					thread.start();
				}

			} else {
				// 数据库中没有记录，直接下载章节到本地
				OnlineChapterThread thread = new OnlineChapterThread(
						app.getBookAgendas().get(agentId - 1)
								.getChapterUrl(),
						app.getBookAgendas().get(agentId - 1)
								.getChapterTitle(),
						bookId
								+ app.getBookAgendas().get(
										agentId - 1).getChapterNum());
				thread.start();
			}

		} else {
			// With no bookmark, reading starts at the first chapter in the list. Its file id is
			// bookId plus that chapter's number.
			OnlineChapterThread thread = new OnlineChapterThread(
					app.getBookAgendas().get(0).getChapterUrl(),
					app.getBookAgendas().get(0).getChapterTitle(),
					bookId
							+ app.getBookAgendas().get(0)
									.getChapterNum());
			thread.start();
		}

	}

	@Override
	public void onmygc() {
	}

	// 获取电子书章节
	private void getBookAgenda() {
		// Building the task shows the progress dialog on the main thread before the chapter list
		// is fetched.
		BookAgendaTask task = new BookAgendaTask();
		task.execute(bookId);
	}

	/**
	 * Opens the book's web URL in AtyWebView through a GridViewItemInfo with flag 1. Offline it
	 * only shows a network error toast.
	 */
	private void readBookOnlineHtml(String url, String bookName) {
		if (AppPrefs.networkState(this)) {
			GridViewItemInfo itemInfo = new GridViewItemInfo();
			itemInfo.setFlag(1);
			itemInfo.setMenuName(bookName);
			itemInfo.setWebURL(url);
			Intent intent;
			intent = new Intent(AtyMyBooKDetails.this, AtyWebView.class);
			intent.putExtra("itemInfo", itemInfo);
			startActivity(intent);
		} else {
			ToastUtils.show(this, getResources()
					.getString(R.string.network_error), Toast.LENGTH_SHORT);
		}
	}

	/**
	 * 阅读本地电子书
	 */
	private void openBook() {
		// Three outcomes. A DB record with an existing file opens it: PDF in DocumentActivity via
		// a file URI, TXT in CoreReadActivity. A record without its file deletes the DbHelper and
		// BookDao entries. No record at all starts the download.
		DbHelper db = new DbHelper(this);
		boolean flag = db.hasBook(bookId);
		if (flag) {
			File file = new File(SAVEPATH + bookInfo.getTitle() + suffix);
			if (file.exists()) {
				if (suffix.equals(".pdf")) {
					Intent intent = new Intent(this, DocumentActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
					intent.setAction(Intent.ACTION_VIEW);
					Uri uri = Uri.fromFile(new File(SAVEPATH
							+ bookInfo.getTitle() + ".pdf"));
					intent.setData(uri);
					startActivity(intent);
				} else if (suffix.equals(".txt")) {
					currentBook = createBookForFile(ZLFile
							.createFileByPath(SAVEPATH + bookInfo.getTitle()
									+ suffix));
					if (currentBook != null) {
						CoreReadActivity.openBookActivity(this, currentBook, null);
						getCollection().unbind();
					}
				}
				// Re-enables the download button that the read-downloaded click disabled.
				btn_download_all.setEnabled(true);
			} else {
				ToastUtils.show(this, "电子书不存在，请重新下载", Toast.LENGTH_SHORT);
				// 删除数据库的电子书
				new DbHelper(this).deleteBook(bookId);
				// BookDao keys this record by the numeric book id, so bookId must parse as a long
				// here.
				BookDao.deleteRecord(resolver, Long.valueOf(bookId));
				btn_download_all.setEnabled(true);
				btn_download_all.setText("");
			}

		} else {
			DownloadBookTask downloadBookTask = new DownloadBookTask();
			downloadBookTask.execute("");
		}
	}

	/**
	 * Asks the server for the download address. Only a successful reply reaches download().
	 */
	public void downloadall() {
		DownloadBookTask downloadBookTask = new DownloadBookTask();
		downloadBookTask.execute("");
	}

	// 下载图书
	public void download(String slot) {
		// length is the server size string times 1024; "2.5" gives 2560. Every progress percentage
		// divides by this value, so the size must parse as a number.
		length = (long) (Double.valueOf(size_of_book) * 1024);
		// 设置滚动进度条的最大刻度
		pb.setMax(100);

		// One thread fetches the whole range, from offset 0 to length, as thread id 1.
		FileDownloadThread downloadThread = new FileDownloadThread(slot, 0,
				length, 1);
		downloadThread.start();

	}

	/**
	 * Streams one byte range of its URL into SAVEPATH + title + suffix. It posts progress and the
	 * final result to handler, so apart from pb it changes views only through messages.
	 */
	public class FileDownloadThread extends Thread {
		private String url;
		private int startOffset;
		private long endOffset;
		private int threadId;

		public FileDownloadThread(String url, int startOffset, long endOffset,
				int thread_id) {
			this.url = url;
			this.startOffset = startOffset;
			this.endOffset = endOffset;
			this.threadId = thread_id;
		}

		@Override
		public void run() {
			super.run();
			RandomAccessFile raf = null;
			InputStream inputStream = null;
			try {
				URL url = new URL(this.url);
				HttpURLConnection conn = (HttpURLConnection) url
						.openConnection();
				conn.setRequestMethod("GET");
				conn.setReadTimeout(5000);
				// Sends the range as an HTTP Range header, e.g. bytes=0-2560.
				conn.setRequestProperty("Range", "bytes=" + startOffset + "-"
						+ endOffset);

				int code = conn.getResponseCode();
				// Creates the save directory on demand before any file is opened.
				if (!(new File(SAVEPATH).exists())) {
					new File(SAVEPATH).mkdirs();
				}
				// Only a 200 response writes a file. Any other status ends the thread without
				// posting a message.
				if (code == 200) {
					File target = new File(SAVEPATH + bookInfo.getTitle()
							+ suffix);
					// The title comes from the server, so the resolved path must stay inside
					// SAVEPATH. Otherwise SERVER_ERROR is posted and nothing is written.
					if (!isInBookDir(target)) {
						Message msgE = Message.obtain();
						msgE.what = SERVER_ERROR;
						handler.sendMessage(msgE);
						return;
					}
					inputStream = conn.getInputStream();
					// Mode "rw" starts writing at position 0 and does not truncate an existing
					// file.
					raf = new RandomAccessFile(target, "rw");

					byte[] buffer = new byte[1024 * 3];

					int len = -1;
					while ((len = inputStream.read(buffer)) != -1) {
						if (len < 0) {
							System.out.println("len = " + len);
						}
						raf.write(buffer, 0, len);

						// Progress is updated under the activity lock so threads add to
						// currentProcess one at a time. With length 2560, after 1280 bytes p is
						// 1280 * 100 / 2560 = 50. That value is posted as DOWNLOAD_PROCESS and
						// appears as "50%" on the download button.
						synchronized (AtyMyBooKDetails.this) {
							// 更新已下载的文件长度
							currentProcess += len;
							int p = (int) (currentProcess * 100 / length);

							// 更新下载进度
							pb.setProgress(p);
							Message msgP = Message.obtain();
							msgP.what = DOWNLOAD_PROCESS;
							msgP.obj = p;
							// 发送消息
							handler.sendMessage(msgP);
						}

					}
					// Once the stream ends, both types go into DbHelper with a mark. A TXT file
					// also gets a BookDao record keyed by the numeric book id with progress text
					// "00%", inserted only when no row has that book_id.
					if (suffix.equals(".pdf")) {
						new DbHelper(AtyMyBooKDetails.this).addBookAndSetMark(
								bookId, bookInfo.getTitle() + suffix);
					} else if (suffix.equals(".txt")) {
						new DbHelper(AtyMyBooKDetails.this).addBookAndSetMark(
								bookId, bookInfo.getTitle() + suffix);
						RecordInfo recordInfo = new RecordInfo();
						recordInfo.setCreateTime(Long.valueOf(bookId));
						recordInfo.setName(bookInfo.getTitle() + suffix);
						recordInfo.setDate("00%");
						recordInfo.setType(SAVEPATH + bookInfo.getTitle() + suffix);
						if (BookDao.queryByColumn(resolver, "book_id", bookId) == null)
							BookDao.insertRecord(resolver, recordInfo);
					}
					// 发送下载完成通知
					Message msg1 = Message.obtain();
					// DOWNLOAD_SUCCESS makes the Handler re-enable the download button and swap
					// the download controls for the delete controls.
					msg1.what = DOWNLOAD_SUCCESS;
					handler.sendMessage(msg1);

					inputStream.close();
					raf.close();
					inputStream.close();
					raf.close();
				}
			} catch (SocketException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
				if (suffix.equals(".pdf")) {
					new DbHelper(AtyMyBooKDetails.this).addBookAndSetMark(
							bookId, bookInfo.getTitle() + suffix);
				} else if (suffix.equals(".txt")) {
					new DbHelper(AtyMyBooKDetails.this).addBookAndSetMark(
							bookId, bookInfo.getTitle() + suffix);
					RecordInfo recordInfo = new RecordInfo();
					recordInfo.setName(bookInfo.getTitle() + suffix);
					recordInfo.setDate("00%");
					recordInfo.setType(SAVEPATH + bookInfo.getTitle() + suffix);
					if (BookDao.queryByColumnKey(resolver, "book_name",
							bookInfo.getTitle() + suffix) == null)
						BookDao.insertRecord(resolver, recordInfo);
				}
				// 发送下载完成通知
				Message msg1 = Message.obtain();
				msg1.what = DOWNLOAD_SUCCESS;
				handler.sendMessage(msg1);
			} finally {
				// Closes the file on every path, including after an exception in the copy loop.
				if (raf != null) {
					try {
						raf.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}

		}
	}

	/**
	 * Downloads one chapter of a TXT book, records it under its chapter id, and posts
	 * DOWNLOAD_BY_AGENDA_SUCCESS so the Handler calls readTxtOnline again. bookIdOfChapter is
	 * bookId followed by the chapter number and must parse as a long.
	 */
	public class OnlineChapterThread extends Thread {

		private String url;
		@SuppressWarnings("unused")
		private int threadIndex;
		private String chapterTitle;
		private String bookIdOfChapter;
		private String bookName;

		public OnlineChapterThread(String url, String chapterTitle,
				String bookIdOfChapter) {
			this.url = url;
			this.chapterTitle = chapterTitle;
			this.bookIdOfChapter = bookIdOfChapter;
			// File name example: title "Novel" and chapter "Chapter 1" give "Novel Chapter 1", and
			// suffix is appended when the path is built. bookInfo must already be set when the
			// thread is constructed.
			bookName = bookInfo.getTitle() + " " + chapterTitle;
		}

		@Override
		public void run() {
			super.run();
			InputStream inputStream = null;
			RandomAccessFile raf = null;
			try {
				URL networkUrl = new URL(url);
				HttpURLConnection conn = (HttpURLConnection) networkUrl
						.openConnection();
				conn.setRequestMethod("GET");
				conn.setReadTimeout(5000);
				int code = conn.getResponseCode();
				if (!(new File(SAVEPATH).exists())) {
					new File(SAVEPATH).mkdirs();
				}
				if (code == 200) {
					File target = new File(SAVEPATH + bookName + suffix);
					// Chapter titles come from the server too, so the same SAVEPATH containment
					// check applies. Here a failure posts DOWNLOAD_ERROR, which dismisses the
					// progress dialog.
					if (!isInBookDir(target)) {
						Message msgE = Message.obtain();
						msgE.what = DOWNLOAD_ERROR;
						handler.sendMessage(msgE);
						return;
					}
					inputStream = conn.getInputStream();
					raf = new RandomAccessFile(target, "rw");
					byte[] buffer = new byte[1024 * 3];

					int len = -1;
					while ((len = inputStream.read(buffer)) != -1) {
						if (len < 0) {
							System.out.println("len = " + len);
						}
						raf.write(buffer, 0, len);
					}
					// Records the chapter in DbHelper. When BookDao has no row with this book_id,
					// it inserts one whose create time is the numeric chapter id.
					new DbHelper(AtyMyBooKDetails.this).addBookAndSetMark(
							bookIdOfChapter, bookName + suffix);
					RecordInfo recordInfo = new RecordInfo();
					System.out.println("    Long.valueOf(agentId)   ===  "
							+ Long.valueOf(bookIdOfChapter));
					recordInfo.setCreateTime(Long.valueOf(bookIdOfChapter));
					recordInfo.setName(bookName + suffix);
					recordInfo.setDate("00%");
					recordInfo.setType(SAVEPATH + bookName + suffix);
					if (BookDao.queryByColumn(resolver, "book_id",
							bookIdOfChapter) == null)
						BookDao.insertRecord(resolver, recordInfo);
					// 发送下载完成通知
					Message msg1 = Message.obtain();
					msg1.what = DOWNLOAD_BY_AGENDA_SUCCESS;
					msg1.obj = bookName;
					handler.sendMessage(msg1);

					inputStream.close();
					raf.close();
					inputStream.close();
					raf.close();
				} else {
					// 发送错误消息
					Message msg2 = Message.obtain();
					// A non-200 status posts DOWNLOAD_ERROR.
					msg2.what = DOWNLOAD_ERROR;
					handler.sendMessage(msg2);
				}
			} catch (SocketException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
				new DbHelper(AtyMyBooKDetails.this).addBookAndSetMark(
						bookIdOfChapter, bookName + suffix);
				RecordInfo recordInfo = new RecordInfo();
				recordInfo.setCreateTime(Long.valueOf(bookIdOfChapter));
				recordInfo.setName(bookName + suffix);
				recordInfo.setDate("00%");
				recordInfo.setType(SAVEPATH + bookName + suffix);
				if (BookDao.queryByColumnKey(resolver, "book_name", bookName
						+ suffix) == null)
					BookDao.insertRecord(resolver, recordInfo);
				// 发送下载完成通知
				Message msg1 = Message.obtain();
				msg1.what = DOWNLOAD_BY_AGENDA_SUCCESS;
				msg1.obj = bookName;
				handler.sendMessage(msg1);
			} finally {
				if (raf != null) {
					try {
						raf.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}

		}
	}

	/**
	 * Created during activity construction on the main thread, so handleMessage runs there and can
	 * update views for the background threads.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SERVER_ERROR:
				Toast.makeText(AtyMyBooKDetails.this, "", Toast.LENGTH_SHORT)
						.show();
				break;
			case DOWNLOAD_ERROR:
				// Relies on progressDialog existing. That holds on the chapter path, the only
				// sender of DOWNLOAD_ERROR, because BookAgendaTask created the dialog first.
				AtyMyBooKDetails.this.progressDialog.dismiss();
				btn_download_all.setText("");
				Toast.makeText(AtyMyBooKDetails.this, "",
						Toast.LENGTH_SHORT).show();

				break;
			case DOWNLOAD_PROCESS:
				// The download thread sends the percentage in msg.obj, boxed as an Integer.
				int p = (Integer) msg.obj;
				btn_download_all.setText(p + "%");
				break;
			case DOWNLOAD_SUCCESS:
				// 下载完成通知
				btn_download_all.setEnabled(true);
				Toast.makeText(AtyMyBooKDetails.this, "", Toast.LENGTH_SHORT)
						.show();

				// 刷新界面
				ll_mybook_download.setVisibility(View.GONE);
				ll_mybook_delete.setVisibility(View.VISIBLE);
				break;
			case DOWNLOAD_BY_AGENDA_SUCCESS:
				// A chapter finished: dismisses the dialog, runs readTxtOnline again to open the
				// new chapter, then unbinds the collection.
				progressDialog.dismiss();
				String text = (String) msg.obj;
				readTxtOnline();
				getCollection().unbind();
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_back:
			onBackPressed();
			break;
		case R.id.btn_delete_book:
			deleteMyBook();
			break;
		case R.id.btn_download_all:
			// Disabled to stop repeat taps. The Handler enables it again on DOWNLOAD_SUCCESS.
			btn_download_all.setEnabled(false);
			downloadall();
			break;
		case R.id.li_book_detals_all:
			// Expanding shows the full intro and swaps the two toggle layouts.
			tv_book_info_intro.setText(book_intro);
			li_book_detals_all.setVisibility(View.GONE);
			li_book_detals_intro.setVisibility(View.VISIBLE);

			break;
		case R.id.li_book_detals_intro:
			li_book_detals_intro.setVisibility(View.GONE);
			li_book_detals_all.setVisibility(View.VISIBLE);
			// Collapsing uses the same rule as showBookInfo: an intro over 80 characters shows its
			// first 60 plus "...". A 100-character intro becomes 60 characters and the ellipsis,
			// while one of exactly 80 shows whole.
			if (book_intro.length() > 80) {
				String subString = book_intro.substring(0, 60);
				tv_book_info_intro.setText(subString + "...");
			} else {
				String subString = book_intro;
				tv_book_info_intro.setText(subString);
			}
			break;
		case R.id.btn_read_online:
			// style_flag "0" reads in-app by type: PDF pages online, or the TXT chapter flow
			// through getBookAgenda. Any other flag opens the web page.
			if (style_flag.equals("0")) {
				if (suffix.equals(".pdf")) {
					readBookOnline();
				} else if (suffix.equals(".txt")) {
					getBookAgenda();
				}
			} else {
				readBookOnlineHtml(web_url, book_name);
			}
			break;
		case R.id.btn_readload_all:
			// 打开电子书
			btn_download_all.setEnabled(false);
			openBook();
			break;
		case R.id.ll_book_add:
			// Adding to the shelf needs a login. Logged-out users are sent to the login screen.
			if (AppPrefs.isLogin(this)) {
				addbook();
			} else {
				Intent intent = new Intent();
				intent.setClass(this, AtyLogin.class);
				startActivity(intent);
			}
			break;
		case R.id.rl_book_prasie_detail:
			// 只能点赞一次
			if (nflag.equals("1")) {
				nflag = "2";
				mflag = "2";
				initDataPublishComment("good");
			} else {
				ToastUtils.show(this, "你已经点赞过了！", Toast.LENGTH_SHORT);
			}
			break;
		case R.id.tv_my_book_details_add_pinglun:
			// 跳转到评论页面
			if (AppPrefs.isLogin(this)) {
				// Both comment entries open AtyMyBookComment with the book id and praise flag, or
				// the login screen when the user is logged out.
				Intent pinglun = new Intent(this, AtyMyBookComment.class);
				pinglun.putExtra("BOOKID", bookId);
				pinglun.putExtra("NFLAG", nflag);
				startActivity(pinglun);
			} else {
				Intent intent = new Intent(this, AtyLogin.class);
				startActivity(intent);
			}
			break;
		case R.id.tv_close:
			// Closing discards the draft and resets the reply target through hideInput.
			hideInput();
			break;
		case R.id.tv_go_book_comment:
			if (AppPrefs.isLogin(this)) {
				Intent pingluntViewIds = new Intent(this, AtyMyBookComment.class);
				pingluntViewIds.putExtra("BOOKID", bookId);
				pingluntViewIds.putExtra("NFLAG", nflag);
				startActivity(pingluntViewIds);
			} else {
				startActivity(new Intent(this, AtyLogin.class));
			}
			break;
		case R.id.tv_ok:
			// The current reply target is sent first, then hideInput resets it. Reversing the two
			// calls would submit the default top-level values instead.
			if (!edit_content.getText().toString().equals("")) {
				submitComment(parentCommentId, accountId, commentStatus);
				hideInput();
			} else {
				ToastUtils.showMessage(this, "");
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Loads book info off the main thread and applies it in onPostExecute on the main thread.
	 */
	private class BookInfoTask extends AsyncTask<String, Void, BookInfo> {

		@Override
		protected BookInfo doInBackground(String... params) {
			return requestBookInfo(params);
		}

		@Override
		protected void onPostExecute(BookInfo result) {
			showBookInfo(result);
		}

		protected BookInfo requestBookInfo(String... params) {
			ResultParser resultParser = new ResultParser();
			BookInfo bookInfo = null;
			String jsonStr = params[0];
			// The parser receives the URL string passed to execute. A null result is reported by
			// showBookInfo as a server error.
			bookInfo = resultParser.parseBookDetail(jsonStr);
			return bookInfo;
		}

		/**
		 * Uses the status codes shared by every task here. isOk "1" is success. "5" shows a
		 * LogoutDialog whose confirm finishes all activities. Anything else toasts the server
		 * message.
		 */
		protected void showBookInfo(BookInfo result) {
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.showImageForEmptyUri(R.drawable.life_default_bg)
					.showImageOnFail(R.drawable.life_default_bg)
					.resetViewBeforeLoading(true).cacheOnDisk(true)
					.imageScaleType(ImageScaleType.EXACTLY)
					.bitmapConfig(Bitmap.Config.RGB_565)
					.considerExifParams(true)
					.displayer(new FadeInBitmapDisplayer(300))
					.build();
			CoverFadeListener listener = new CoverFadeListener();
			if (result != null) {
				super.onPostExecute(result);
				// hasPraise "0" maps to nflag "1" and "1" maps to "2". Any other value leaves
				// nflag unchanged.
				if (result.getHasPraise().equals("0")) {
					nflag = "1";
				} else if (result.getHasPraise().equals("1")) {
					nflag = "2";
				}
				if (result.getIsOk().equals("1")) {

					// bookId is replaced before initComment and initDownloadStatus run, because
					// both read it. Comments and download state therefore follow the server's id.
					bookId = result.getBookId();
					initComment();
					initDownloadStatus();
					// 电子书大小
					size_of_book = result.getSize();
					// isOnline and isDown each enable or disable their button and set a matching
					// background. Values other than "0" or "1" leave the button as it was.
					if (result.getIsOnline().equals("0")) {
						btn_read_online.setEnabled(false);
						btn_read_online.setBackgroundDrawable(getResources()
								.getDrawable(R.drawable.my_book_button_no_read));
					} else if (result.getIsOnline().equals("1")) {
						btn_read_online.setEnabled(true);
						btn_read_online.setBackgroundDrawable(getResources()
								.getDrawable(
										R.drawable.btn_my_book_click_left));
					}
					if (result.getIsDown().equals("0")) {
						btn_download_all.setEnabled(false);
						btn_download_all.setBackgroundDrawable(getResources()
								.getDrawable(R.drawable.my_book_button_no_read));
					} else if (result.getIsDown().equals("1")) {
						btn_download_all.setEnabled(true);
						btn_download_all.setBackgroundDrawable(getResources()
								.getDrawable(R.drawable.btn_my_book_click));
					}

					ImageLoader.getInstance().displayImage(
							result.getBookCoverUrl(), img_icon, options,
							listener);
					// From here on bookInfo is set, which the read, download and delete paths
					// depend on.
					bookInfo = result;
					if (result.getIsAddSheet().equals("0")) {
						ll_book_add.setVisibility(View.VISIBLE);
					} else if (result.getIsAddSheet().equals("1")) {
						ll_book_add.setVisibility(View.GONE);
					}
					if (result.getTitle() != null) {
						tv_name.setText(result.getTitle());
						book_name = result.getTitle();
					}
					if (result.getAuthor() != null) {
						tv_book_writer.setText(result.getAuthor());
					}
					if (result.getPrice() != null) {
						// A price of "0" clears the price text and hides the coin icon.
						if (result.getPrice().equals("0")) {
							tv_book_datals_price.setText("");
							book_details_gold_coin.setVisibility(View.GONE);
						} else {
							tv_book_datals_price.setText(result.getPrice());
						}
					}
					if (result.getPublishTime() != null) {
						tv_book_publish_time.setText(result.getPublishTime());
					}
					if (result.getUpTiems() != null) {
						tv_book_datals_comment_good
								.setText(result.getUpTiems());
					}
					if (result.getLookTimes() != null) {
						tv_book_datals_comment_bad
								.setText(result.getLookTimes());
					}
					if (result.getBriefInfo() != null) {
						book_intro = result.getBriefInfo();
						// Same truncation as the intro toggle in onClick: over 80 characters shows
						// the first 60 plus "...".
						if (book_intro.length() > 80) {
							String subString = book_intro.substring(0, 60);
							tv_book_info_intro.setText(subString + "...");
						} else {
							String subString = book_intro;
							tv_book_info_intro.setText(book_intro);
						}
					}
					if (result.getShowSize() != null) {
						tv_book_detals_big_or_small
								.setText(result.getShowSize());
					}
					if (result.getStyleFlag() != null) {
						style_flag = result.getStyleFlag();
					}
					if (result.getWebUrl() != null) {
						web_url = result.getWebUrl();
					}

					if (result.getHasPraise().equals("0")) {
						// 未点赞
						book_prasie_detail
								.setBackgroundResource(R.drawable.book_comment_no);
					} else {
						book_prasie_detail
								.setBackgroundResource(R.drawable.book_comment_good);
					}
					// suffix is the last four characters of the server file name, e.g. "book.txt"
					// gives ".txt". A name without a four-character extension yields a suffix that
					// matches neither type.
					if (!TextUtils.isEmpty(result.getBookName())) {
						String bookName = result.getBookName();
						suffix = bookName.substring(bookName.length() - 4,
								bookName.length());
					}
					// Listeners are attached only on success, so a failed load leaves these
					// controls with no click handling.
					btn_read_online.setOnClickListener(AtyMyBooKDetails.this);
					btn_download_all.setOnClickListener(AtyMyBooKDetails.this);
					tv_my_book_details_add_pinglun
							.setOnClickListener(AtyMyBooKDetails.this);
					li_book_detals_all.setOnClickListener(AtyMyBooKDetails.this);
					li_book_detals_intro
							.setOnClickListener(AtyMyBooKDetails.this);
					ll_book_add.setOnClickListener(AtyMyBooKDetails.this);

					rl_book_prasie_detail
							.setOnClickListener(AtyMyBooKDetails.this);
				} else if (result.getIsOk().equals("5")) {
					LogoutDialog dialog = new LogoutDialog(
							AtyMyBooKDetails.this, result.getMsg());
					dialog.setListener(new LogoutListener() {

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
					AppUtil.showToast(AtyMyBooKDetails.this, result.getMsg());
				}
			} else {
				AppUtil.showToast(
						AtyMyBooKDetails.this,
						getResources().getString(R.string.server_error));

			}

		}
	}

	/**
	 * Fades a cover in only the first time its URI finishes loading. The static synchronized list
	 * remembers shown URIs for the whole process, so later loads of the same cover appear without
	 * animation.
	 */
	private static class CoverFadeListener extends SimpleImageLoadingListener {

		static final List<String> shownUris = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !shownUris.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					shownUris.add(imageUri);
				}
			}
		}
	}

	/**
	 * Fetches the download address in the background. With isOk "1" the message text is the URL
	 * handed to download(). "5" shows the LogoutDialog, and other results are ignored.
	 */
	protected class DownloadBookTask extends AsyncTask<String, Void, CommonResult> {

		@Override
		protected CommonResult doInBackground(String... params) {
			return requestDownloadUrl(params);
		}

		@Override
		protected void onPostExecute(CommonResult result) {
			handleDownloadUrl(result);
		}

		protected CommonResult requestDownloadUrl(String... params) {
			CommonResult askDownload = null;
			String url = String.format(new UrlConfig().downloadUrl,
					URLEncoder.encode(AppUtil.encrypt(app.getUserId())),
					URLEncoder.encode(AppUtil.encrypt(bookId)),
					URLEncoder.encode(AppUtil
							.getEncryptedImei(AtyMyBooKDetails.this)));
			ResultParser resultParser = new ResultParser();
			askDownload = resultParser.parseDownloadBook(url);
			return askDownload;
		}

		protected void handleDownloadUrl(CommonResult result) {
			super.onPostExecute(result);
			String slot;
			if (null != result) {
				if (result.getIsOk().equals("1")) {
					slot = result.getMsg();
					download(slot);

				} else if (result.getIsOk().equals("5")) {
					LogoutDialog dialog = new LogoutDialog(
							AtyMyBooKDetails.this, result.getMsg());
					dialog.setListener(new LogoutListener() {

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
		}
	}

	/**
	 * Adds the book to the user's shelf and toasts the server's message. "5" shows the
	 * LogoutDialog instead, and a null result shows a toast.
	 */
	protected class AddBookTask extends AsyncTask<Object, Object, CommonResult> {

		@Override
		protected CommonResult doInBackground(Object... params) {
			return requestAddBook(params);
		}

		@Override
		protected void onPostExecute(CommonResult result) {
			handleAddBookResult(result);
		}

		protected CommonResult requestAddBook(Object... params) {
			CommonResult booksList = null;
			ResultParser resultParser = new ResultParser();

			// Overwrites the activity's url field with the add-to-shelf URL.
			url = String.format(
					new UrlConfig().addBookUrl,
					URLEncoder.encode(AppUtil.encrypt(app.getUserId())),
					URLEncoder.encode(AppUtil.encrypt(bookId)), "1",
					URLEncoder.encode(AppUtil
							.getEncryptedImei(AtyMyBooKDetails.this)));
			booksList = resultParser.parseInsertMyBookSheet(url);
			return booksList;
		}

		protected void handleAddBookResult(CommonResult result) {
			super.onPostExecute(result);
			if (null != result) {
				if (result.getIsOk().equals("1")) {
					AppUtil.showToast(AtyMyBooKDetails.this, result.getMsg());
				} else if (result.getIsOk().equals("5")) {
					LogoutDialog dialog = new LogoutDialog(
							AtyMyBooKDetails.this, result.getMsg());
					dialog.setListener(new LogoutListener() {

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
					AppUtil.showToast(AtyMyBooKDetails.this, result.getMsg());
				}
			} else {
				AppUtil.showToast(AtyMyBooKDetails.this, "");
			}
		}

	}

	/**
	 * The constructor runs on the creating thread and shows progressDialog, so the task must be
	 * created on the main thread. The dialog stays up until readTxtOnline, an error branch or the
	 * Handler dismisses it.
	 */
	protected class BookAgendaTask extends
			AsyncTask<String, Void, BookAgendaResult> {

		public BookAgendaTask() {
			progressDialog = new ProgressDialog(AtyMyBooKDetails.this,
					ProgressDialog.THEME_HOLO_LIGHT);
			progressDialog.setMessage("");
			progressDialog.show();
		}

		@Override
		protected BookAgendaResult doInBackground(String... params) {
			return requestAgenda(params);
		}

		@Override
		protected void onPostExecute(BookAgendaResult result) {
			handleAgendaResult(result);
		}

		protected BookAgendaResult requestAgenda(String... params) {
			BookAgendaResult booksList = null;
			String url = String.format(
					new UrlConfig().bookAgendaUrl,
					URLEncoder.encode(AppUtil.encrypt(app.getUserId())),
					URLEncoder.encode(AppUtil.encrypt(params[0])),
					URLEncoder.encode(AppUtil
							.getEncryptedImei(AtyMyBooKDetails.this)));
			ResultParser resultParser = new ResultParser();
			booksList = resultParser.parseBookAgenda(url);
			return booksList;
		}

		protected void handleAgendaResult(BookAgendaResult result) {
			super.onPostExecute(result);
			if (null != result) {
				// On success the chapter list is stored in App, where readTxtOnline looks chapters
				// up by index, and then reading starts.
				if (result.getIsOk().equals("1")) {
					List<BookAgenda> list = result.getList();
					app.setBookAgendas(list);
					// 阅读在线txt文件
					readTxtOnline();
				} else if (result.getIsOk().equals("0")) {
					progressDialog.dismiss();
					ToastUtils.show(AtyMyBooKDetails.this, result.getMsg(),
							Toast.LENGTH_SHORT);
				} else if (result.getIsOk().equals("5")) {
					LogoutDialog dialog = new LogoutDialog(
							AtyMyBooKDetails.this, result.getMsg());
					dialog.setListener(new LogoutListener() {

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
			} else {
				progressDialog.dismiss();
				ToastUtils.show(AtyMyBooKDetails.this,
						getString(R.string.server_error), Toast.LENGTH_SHORT);
			}
		}

	}

	/**
	 * Resolves a file to a Book through the bound collection. It tries the file itself, then each
	 * child of an archive. It returns null when nothing matches or the file is null.
	 */
	private Book createBookForFile(ZLFile file) {
		if (file == null) {
			return null;
		}
		Book book = getCollection().getBookByFile(file);
		if (book != null) {
			return book;
		}
		if (file.isArchive()) {
			for (ZLFile child : file.children()) {
				book = getCollection().getBookByFile(child);
				if (book != null) {
					return book;
				}
			}
		}
		return null;
	}

	private BookCollectionShadow getCollection() {
		return myFBReaderApp.Collection;
	}

	/**
	 * Compares canonical paths, which resolve ".." and links, and requires the base plus a
	 * separator as the prefix. If the base resolves to /data/books, /data/books/a.txt passes,
	 * while /data/books2/a.txt and /data/books itself fail. An IOException while resolving counts
	 * as outside.
	 */
	private static boolean isInBookDir(File file) {
		try {
			String base = new File(SAVEPATH).getCanonicalPath();
			String path = file.getCanonicalPath();
			return path.startsWith(base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	@Override
	public void onBackPressed() {
		// Unbinds the collection bound in onResume and removes this activity from App's list.
		super.onBackPressed();
		getCollection().unbind();
		app.removeActivity(this);
	}

	/**
	 * Deletes the local file for bookId when the DB has a record and the file exists inside
	 * SAVEPATH. It then resets progress and removes the DbHelper record. Every branch ends with
	 * the download controls shown and the delete controls hidden.
	 */
	public void deleteMyBook() {
		DbHelper db = new DbHelper(this);
		boolean flag = db.hasBook(bookId);
		if (flag) {
			File file = new File(SAVEPATH + bookInfo.getTitle() + suffix);
			if (file.exists() && isInBookDir(file)) {
				if (suffix.equals(".pdf")) {
					File filepdf = new File(SAVEPATH + bookInfo.getTitle()
							+ ".pdf");
					if (filepdf == null || !filepdf.exists()
							|| filepdf.isDirectory()) {
						ll_mybook_delete.setVisibility(View.GONE);
						ll_mybook_download.setVisibility(View.VISIBLE);
					}
					filepdf.delete();
				} else if (suffix.equals(".txt")) {
					File filetxt = new File(SAVEPATH + bookInfo.getTitle()
							+ suffix);
					if (filetxt == null || !filetxt.exists()
							|| filetxt.isDirectory()) {
						ll_mybook_delete.setVisibility(View.GONE);
						ll_mybook_download.setVisibility(View.VISIBLE);
					}
					filetxt.delete();
				}
				ToastUtils.show(this, "删除本地图书成功", Toast.LENGTH_SHORT);
				// Resetting currentProcess makes the next download count its percentage from zero.
				currentProcess = 0;
				btn_download_all.setText("");
				// 删除数据库的电子书和书签
				new DbHelper(this).deleteBook(bookId);
				ll_mybook_delete.setVisibility(View.GONE);
				ll_mybook_download.setVisibility(View.VISIBLE);
			} else {
				ll_mybook_delete.setVisibility(View.GONE);
				ll_mybook_download.setVisibility(View.VISIBLE);
			}
		} else {
			ll_mybook_delete.setVisibility(View.GONE);
			ll_mybook_download.setVisibility(View.VISIBLE);
		}
	}

	// 图书评论列表网络请求
	class CommentTask extends
			AsyncTask<String, Object, BookCommentResult> {
		/**
		 * Watchdog started in onPreExecute: 10 * 60 * 1000 = 600000 ms, ten minutes, logging the
		 * seconds left every second. On finish it calls cancel(false), which does not interrupt
		 * the request. AsyncTask then delivers the result to onCancelled(result) instead of
		 * onPostExecute. The other tasks below use the same timer.
		 */
		private TimeoutTimer timer;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			timer = new TimeoutTimer(10 * 60 * 1000, 1000);
			timer.start();
		}

		@Override
		protected BookCommentResult doInBackground(String... params) {
			return requestBookComments(params);
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onPostExecute(BookCommentResult result) {
			handleBookComments(result);
		}

		@Override
		protected void onCancelled(BookCommentResult result) {
			handleCancelled(result);
		}

		protected BookCommentResult requestBookComments(String... params) {
			BookCommentResult result = null;
			String uri = params[0];
			if (!TextUtils.isEmpty(uri)) {
				ResultParser parser = new ResultParser();
				result = parser.parseBookCommentResult(uri);
			}
			return result;
		}

		/**
		 * Stops the watchdog and applies the result to book_detals_listView. "1" sets a
		 * BookCommentAdapter, "0" toasts, "2" shows the no-message text and "5" shows the
		 * LogoutDialog.
		 */
		protected void handleBookComments(BookCommentResult result) {
			super.onPostExecute(result);
			timer.cancel();
			if (null != result) {
				if (TextUtils.equals(result.getIsOk(), "1")) {
					List<BookCommentList> list = result.getList();
					book_detals_listView
							.setAdapter(new BookCommentAdapter(
									getApplicationContext(), list,
									R.layout.aty_my_book_comment_item));
				} else if (TextUtils.equals(result.getIsOk(), "0")) {
					ToastUtils.show(AtyMyBooKDetails.this, result.getMsg(),
							Toast.LENGTH_SHORT);
				} else if (TextUtils.equals(result.getIsOk(), "2")) {
					tv_no_message.setVisibility(View.VISIBLE);
					tv_no_message.setText(result.getMsg());
				} else if (TextUtils.equals(result.getIsOk(), "5")) {
					LogoutDialog dialog = new LogoutDialog(
							AtyMyBooKDetails.this, result.getMsg());
					dialog.setListener(new LogoutListener() {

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
			} else {
				ToastUtils.show(AtyMyBooKDetails.this,
						getString(R.string.server_error), Toast.LENGTH_SHORT);
			}
		}

		/**
		 * Result of a task cancelled by the watchdog. It is applied like a normal result, except
		 * that "5" is not handled.
		 */
		protected void handleCancelled(BookCommentResult result) {
			if (null != result) {
				if (TextUtils.equals(result.getIsOk(), "1")) {
					List<BookCommentList> list = result.getList();
					book_detals_listView
							.setAdapter(new BookCommentAdapter(
									getApplicationContext(), list,
									R.layout.aty_my_book_comment_item));
				} else if (TextUtils.equals(result.getIsOk(), "0")) {
					ToastUtils.show(AtyMyBooKDetails.this, result.getMsg(),
							Toast.LENGTH_SHORT);
				} else if (TextUtils.equals(result.getIsOk(), "2")) {
					tv_no_message.setVisibility(View.VISIBLE);
					tv_no_message.setText(result.getMsg());
				}
			} else {
				ToastUtils.show(AtyMyBooKDetails.this,
						getString(R.string.server_error), Toast.LENGTH_SHORT);
			}
		}

		class TimeoutTimer extends CountDownTimer {

			public TimeoutTimer(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			@Override
			public void onTick(long millisUntilFinished) {
				Logger2.debug(getClass(), "left time : "
						+ millisUntilFinished / 1000);
			}

			@Override
			public void onFinish() {
				CommentTask.this.cancel(false);
			}

		}
	}

	// 图书点赞网络请求
	class BookCommentResultTask extends
			AsyncTask<String, Object, BookCommentResult> {
		/**
		 * Runs the book praise request that initDataPublishComment starts, under the same
		 * ten-minute watchdog.
		 */
		private TimeoutTimer timer;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			timer = new TimeoutTimer(10 * 60 * 1000, 1000);
			timer.start();
		}

		@Override
		protected BookCommentResult doInBackground(String... params) {
			return requestBookPraise(params);
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onPostExecute(BookCommentResult result) {
			handleBookPraise(result);
		}

		@Override
		protected void onCancelled(BookCommentResult result) {
			handleCancelled(result);
		}

		protected BookCommentResult requestBookPraise(String... params) {
			BookCommentResult result = null;
			String uri = params[0];
			if (!TextUtils.isEmpty(uri)) {
				ResultParser parser = new ResultParser();
				result = parser.parsePublishPraiseResult(uri);
			}
			return result;
		}

		/**
		 * Success is silent because initDataPublishComment already updated the icon and count. Any
		 * other status toasts the server's message.
		 */
		protected void handleBookPraise(BookCommentResult result) {
			super.onPostExecute(result);
			timer.cancel();
			if (null != result) {
				if (!TextUtils.equals(result.getIsOk(), "1")) {
					ToastUtils.show(AtyMyBooKDetails.this, result.getMsg(),
							Toast.LENGTH_SHORT);
				}
			} else {
				ToastUtils.show(AtyMyBooKDetails.this,
						getString(R.string.server_error), Toast.LENGTH_SHORT);
			}
		}

		/**
		 * After a watchdog cancel, "5" shows the LogoutDialog and other failures toast the
		 * message.
		 */
		protected void handleCancelled(BookCommentResult result) {
			if (null != result) {
				if (!TextUtils.equals(result.getIsOk(), "1")) {
					if (TextUtils.equals(result.getIsOk(), "5")) {
						LogoutDialog dialog = new LogoutDialog(
								AtyMyBooKDetails.this, result.getMsg());
						dialog.setListener(new LogoutListener() {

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
						ToastUtils.show(AtyMyBooKDetails.this,
								result.getMsg(), Toast.LENGTH_SHORT);
					}
				}
			} else {
				ToastUtils.show(AtyMyBooKDetails.this,
						getString(R.string.server_error), Toast.LENGTH_SHORT);
			}
		}

		class TimeoutTimer extends CountDownTimer {

			public TimeoutTimer(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			@Override
			public void onTick(long millisUntilFinished) {
				Logger2.debug(getClass(), "left time : "
						+ millisUntilFinished / 1000);
			}

			@Override
			public void onFinish() {
				BookCommentResultTask.this.cancel(false);
			}

		}
	}

	// 图书评论及回复列表网络请求
	class CommentListTask extends
			AsyncTask<String, Object, MyBookCommentBean> {
		/**
		 * Loads comments together with their reply threads for listview_book_comment.
		 */
		private TimeoutTimer timer;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			timer = new TimeoutTimer(10 * 60 * 1000, 1000);
			timer.start();
		}

		@Override
		protected MyBookCommentBean doInBackground(String... params) {
			return requestComments(params);
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onPostExecute(MyBookCommentBean result) {
			handleComments(result);
		}

		@Override
		protected void onCancelled(MyBookCommentBean result) {
			handleCancelled(result);
		}

		protected MyBookCommentBean requestComments(String... params) {
			MyBookCommentBean result = null;
			String uri = params[0];
			if (!TextUtils.isEmpty(uri)) {
				ResultParser parser = new ResultParser();
				result = parser.parseBookComments(uri);
			}
			return result;
		}

		protected void handleComments(MyBookCommentBean result) {
			super.onPostExecute(result);
			timer.cancel();
			if (null != result) {
				if (TextUtils.equals(result.getIsOk(), "1")) {
					// A success with an empty or missing list keeps the comments already shown.
					// Otherwise commentList is refilled in place; the adapter is created on the
					// first load and only notified after that.
					if (result.getList() != null && result.getList().size() > 0) {
						commentList.clear();
						commentList.addAll(result.getList());
						if (commentAdapter == null) {
							commentAdapter = new CommentAdapter(
									AtyMyBooKDetails.this, commentList);
							listview_book_comment.setAdapter(commentAdapter);
						} else {
							commentAdapter.notifyDataSetChanged();
						}
					}
				} else if (TextUtils.equals(result.getIsOk(), "5")) {
					LogoutDialog dialog = new LogoutDialog(
							AtyMyBooKDetails.this, result.getMsg());
					dialog.setListener(new LogoutListener() {

						@Override
						public void onConfirm() {
							App.getInstance().finishAllActivities();
						}

						@Override
						public void onCancel() {
						}
					});
					dialog.show();
				} else if (TextUtils.equals(result.getIsOk(), "2")) {
					ToastUtils.show(AtyMyBooKDetails.this, result.getMsg(),
							Toast.LENGTH_SHORT);
				} else {
					ToastUtils.show(AtyMyBooKDetails.this, result.getMsg(),
							Toast.LENGTH_SHORT);
				}
			} else {
				ToastUtils.show(AtyMyBooKDetails.this,
						getString(R.string.server_error), Toast.LENGTH_SHORT);
			}
		}

		/**
		 * On cancellation the result is dropped and only the timer is cancelled.
		 */
		protected void handleCancelled(MyBookCommentBean result) {
			timer.cancel();
		}

		class TimeoutTimer extends CountDownTimer {

			public TimeoutTimer(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			@Override
			public void onTick(long millisUntilFinished) {
				Logger2.debug(getClass(),
						"left time : " + millisUntilFinished / 1000);
			}

			@Override
			public void onFinish() {
				CommentListTask.this.cancel(false);
			}

		}
	}

	// 图书回复评论网络请求
	class ReplyCommentTask extends
			AsyncTask<String, Object, CommonResult> {
		/**
		 * Posts a reply built by submitComment. Success toasts that the reply awaits review.
		 */
		private TimeoutTimer timer;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			timer = new TimeoutTimer(10 * 60 * 1000, 1000);
			timer.start();
		}

		@Override
		protected CommonResult doInBackground(String... params) {
			return requestReply(params);
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onPostExecute(CommonResult result) {
			handleReplyResult(result);
		}

		@Override
		protected void onCancelled(CommonResult result) {
			handleCancelled(result);
		}

		protected CommonResult requestReply(String... params) {
			CommonResult result = null;
			String uri = params[0];
			if (!TextUtils.isEmpty(uri)) {
				ResultParser parser = new ResultParser();
				result = parser.getCommonResult(uri, "SetReplyBookCommentResult");
			}
			return result;
		}

		protected void handleReplyResult(CommonResult result) {
			super.onPostExecute(result);
			timer.cancel();
			if (null != result) {
				if (TextUtils.equals(result.getIsOk(), "1")) {
					ToastUtils.show(AtyMyBooKDetails.this, "发表成功,请耐心等待审核",
							Toast.LENGTH_SHORT);
				} else if (TextUtils.equals(result.getIsOk(), "5")) {
					LogoutDialog dialog = new LogoutDialog(
							AtyMyBooKDetails.this, result.getMsg());
					dialog.setListener(new LogoutListener() {

						@Override
						public void onConfirm() {
							App.getInstance().finishAllActivities();
						}

						@Override
						public void onCancel() {
						}
					});
					dialog.show();
				} else if (TextUtils.equals(result.getIsOk(), "2")) {
					ToastUtils.show(AtyMyBooKDetails.this, result.getMsg(),
							Toast.LENGTH_SHORT);
				} else {
					ToastUtils.show(AtyMyBooKDetails.this, result.getMsg(),
							Toast.LENGTH_SHORT);
				}
			} else {
				ToastUtils.show(AtyMyBooKDetails.this,
						getString(R.string.server_error), Toast.LENGTH_SHORT);
			}
		}

		protected void handleCancelled(CommonResult result) {
			timer.cancel();
		}

		class TimeoutTimer extends CountDownTimer {

			public TimeoutTimer(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			@Override
			public void onTick(long millisUntilFinished) {
				Logger2.debug(getClass(),
						"left time : " + millisUntilFinished / 1000);
			}

			@Override
			public void onFinish() {
				ReplyCommentTask.this.cancel(false);
			}

		}
	}

	// 图书评论列表适配器
	protected class CommentAdapter extends BaseAdapter {
		private Context context;
		/**
		 * The same list object as the activity's commentList, so refills there show after
		 * notifyDataSetChanged.
		 */
		private List<MyBookCommentItemBean> comments;
		private LayoutInflater inflater;

		public CommentAdapter(Context context,
				List<MyBookCommentItemBean> comments) {
			this.context = context;
			this.comments = comments;
			this.inflater = LayoutInflater.from(context);
		}

		public int getCount() {
			return comments.size();
		}

		public Object getItem(int position) {
			return comments.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Keeps a view holder in the row tag to skip repeated lookups when rows are recycled. All
		 * row state is set on each bind, so a recycled row carries nothing over.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			CommentViewHolder viewHolder;
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.aty_my_book_details_comment, null);
				TextView nameView = (TextView) convertView
						.findViewById(R.id.tv_name);
				TextView upView = (TextView) convertView
						.findViewById(R.id.tv_up);
				TextView contentView = (TextView) convertView
						.findViewById(R.id.tv_content);
				TextView dateView = (TextView) convertView
						.findViewById(R.id.tv_date);
				ImageView speakIcon = (ImageView) convertView
						.findViewById(R.id.img_speack);
				LinearLayout layout = (LinearLayout) convertView
						.findViewById(R.id.ly_01);
				ImageView goodIcon = (ImageView) convertView
						.findViewById(R.id.img_good);
				TextView scoreView = (TextView) convertView
						.findViewById(R.id.tv_scroe);
				MyListView listView = (MyListView) convertView
						.findViewById(R.id.listview_book_comment_item);
				viewHolder = new CommentViewHolder(nameView, upView,
						contentView, dateView, speakIcon, layout, goodIcon,
						scoreView, listView);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (CommentViewHolder) convertView.getTag();
			}
			MyBookCommentItemBean item = comments.get(position);
			viewHolder.nameView.setText(item.getUser());
			viewHolder.contentView.setText(item.getContent());
			viewHolder.dateView.setText(item.getPublishTime());
			viewHolder.scoreView.setText(item.getCommentPraiseTimes());
			// isCommentPraise "0" shows the unpraised icon. Any other value, including the "-1"
			// set after a click, shows the praised one.
			if (item.getIsCommentPraise().equals("0")) {
				viewHolder.goodIcon
						.setBackgroundResource(R.drawable.book_comment_no);
			} else {
				viewHolder.goodIcon
						.setBackgroundResource(R.drawable.book_comment_good);
			}

			// Only the first row shows upView.
			if (position == 0) {
				viewHolder.upView.setVisibility(View.VISIBLE);
			} else {
				viewHolder.upView.setVisibility(View.GONE);
			}
			// Each bind gives the nested list a new ReplyAdapter, or clears it when the comment
			// has no replies, so a recycled row never keeps another comment's replies.
			if (item.getItemlist() != null) {
				viewHolder.listView.setAdapter(new ReplyAdapter(context, item
						.getItemlist()));
			} else {
				viewHolder.listView.setAdapter(null);
			}
			// Listeners are recreated on each bind so they capture the row's current position.
			viewHolder.layout.setOnClickListener(new CommentClickListener(
					position, viewHolder.layout, viewHolder.speakIcon));
			viewHolder.speakIcon.setOnClickListener(new CommentClickListener(
					position, viewHolder.layout, viewHolder.speakIcon));
			return convertView;
		}

		// 最外层评论按钮事件
		private class CommentClickListener implements OnClickListener {

			private int commentPosition;
			private LinearLayout commentLayout;

			@SuppressWarnings("unused")
			private ImageView commentSpeakIcon;

			public CommentClickListener(int commentPosition,
					LinearLayout commentLayout, ImageView commentSpeakIcon) {
				this.commentPosition = commentPosition;
				this.commentLayout = commentLayout;
				this.commentSpeakIcon = commentSpeakIcon;
			}

			@Override
			public void onClick(View v) {
				// One listener class serves both the praise area and the reply icon; the view id
				// tells them apart.
				MyBookCommentItemBean item = comments
						.get(commentPosition);
				switch (v.getId()) {
				case R.id.img_speack:
					// 点击回复
					parentCommentId = item.getCommentID();
					// Replying to a top-level comment: its id becomes the parent, no account id is
					// sent, and status is "1".
					accountId = "";
					commentStatus = "1";
					showInput();
					break;
				case R.id.ly_01:
					// 最外层评论点赞事件
					if (item.getIsCommentPraise().equals("0")) {
						// A comment can be praised once per load. The count rises by one, e.g. "4"
						// to "5". The flag becomes "-1" so the "0" test fails on later clicks. The
						// list redraws, and only then is the request sent. The count must parse as
						// an integer.
						comments.get(commentPosition).setCommentPraiseTimes(
								Integer.toString(Integer.parseInt(item
										.getCommentPraiseTimes()) + 1));
						comments.get(commentPosition)
								.setIsCommentPraise("-1");
						commentAdapter.notifyDataSetChanged();
						requestPraise(item.getCommentID());
					}
					break;
				default:
					break;
				}

			}

			/**
			 * Sends the praise with the saved uid, comment id and book id, each
			 * ParamEncoder-encoded and then URL-encoded. Offline it shows the network dialog
			 * instead.
			 */
			private void requestPraise(String commentId) {
				try {
					// 用户ID
					String userId = AppPrefs.uid(AtyMyBooKDetails.this);
					String userId_encode = URLEncoder.encode(ParamEncoder
							.encode(userId));
					// 传递的评论ID
					String commentId_encode = URLEncoder.encode(ParamEncoder
							.encode((commentId)));
					// 图书ID
					String agentId_encode = URLEncoder.encode(ParamEncoder
							.encode(bookId));

					String uri = String.format(new UrlConfig().praiseCommentUrl,
							userId_encode, commentId_encode, agentId_encode);
					if (getNetworkstate()) {
						new PraiseResultTask().execute(uri);
					} else {
						NetworkErrorDialog dialog = new NetworkErrorDialog(
								AtyMyBooKDetails.this);
						dialog.show();
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// 点赞网络请求
			class PraiseResultTask extends
					AsyncTask<String, Object, CommonResult> {
				private TimeoutTimer timer;

				@Override
				protected void onPreExecute() {
					super.onPreExecute();
					timer = new TimeoutTimer(10 * 60 * 1000, 1000);
					timer.start();
				}

				@Override
				protected CommonResult doInBackground(String... params) {
					return requestPraiseResult(params);
				}

				@Override
				protected void onCancelled() {
					super.onCancelled();
				}

				@Override
				protected void onPostExecute(CommonResult result) {
					handlePraiseResult(result);
				}

				@Override
				protected void onCancelled(CommonResult result) {
					handleCancelled(result);
				}

				protected CommonResult requestPraiseResult(String... params) {
					CommonResult result = null;
					String uri = params[0];
					if (!TextUtils.isEmpty(uri)) {
						ResultParser parser = new ResultParser();
						result = parser.getCommonResult(uri,
								"SetPraiseBooKCommentResult");
					}
					return result;
				}

				/**
				 * Success is silent because the row was already updated before the request.
				 */
				protected void handlePraiseResult(CommonResult result) {
					super.onPostExecute(result);
					timer.cancel();
					if (null != result) {
						if (TextUtils.equals(result.getIsOk(), "1")) {

						} else if (TextUtils.equals(result.getIsOk(), "5")) {
							LogoutDialog dialog = new LogoutDialog(
									AtyMyBooKDetails.this, result.getMsg());
							dialog.setListener(new LogoutListener() {

								@Override
								public void onConfirm() {
									App.getInstance().finishAllActivities();
								}

								@Override
								public void onCancel() {
								}
							});
							dialog.show();
						} else if (TextUtils.equals(result.getIsOk(), "2")) {
							ToastUtils.show(AtyMyBooKDetails.this,
									result.getMsg(), Toast.LENGTH_SHORT);
						} else {
							ToastUtils.show(AtyMyBooKDetails.this,
									result.getMsg(), Toast.LENGTH_SHORT);
						}
					} else {
						ToastUtils.show(AtyMyBooKDetails.this,
								getString(R.string.server_error),
								Toast.LENGTH_SHORT);
					}
				}

				protected void handleCancelled(CommonResult result) {
					timer.cancel();
				}

				class TimeoutTimer extends CountDownTimer {

					public TimeoutTimer(long millisInFuture,
							long countDownInterval) {
						super(millisInFuture, countDownInterval);
					}

					@Override
					public void onTick(long millisUntilFinished) {
						Logger2.debug(getClass(), "left time : "
								+ millisUntilFinished / 1000);
					}

					@Override
					public void onFinish() {
						PraiseResultTask.this.cancel(false);
					}

				}
			}

		}

		/**
		 * Holds a row's views so getView can reuse them from the tag.
		 */
		class CommentViewHolder {

			TextView nameView = null;
			TextView upView = null;
			TextView contentView = null;
			TextView dateView = null;
			ImageView speakIcon = null;
			LinearLayout layout = null;
			ImageView goodIcon = null;
			TextView scoreView = null;
			MyListView listView = null;

			public CommentViewHolder(TextView nameView, TextView upView,
					TextView contentView, TextView dateView,
					ImageView speakIcon, LinearLayout layout,
					ImageView goodIcon, TextView scroeView,
					MyListView listView) {

				this.nameView = nameView;
				this.upView = upView;
				this.contentView = contentView;
				this.dateView = dateView;
				this.speakIcon = speakIcon;
				this.layout = layout;
				this.goodIcon = goodIcon;
				this.scoreView = scroeView;
				this.listView = listView;
			}
		}
	}

	// 评论回复列表评论区域的适配器
	protected class ReplyAdapter extends BaseAdapter {
		/**
		 * Replies shown inside one comment row, bound by the same view holder pattern as
		 * CommentAdapter.
		 */
		private List<MyBookCommentItemItemBean> replies;
		private Context context;
		private LayoutInflater inflater;

		public ReplyAdapter(Context context,
				List<MyBookCommentItemItemBean> replies) {
			this.context = context;
			this.replies = replies;
			this.inflater = LayoutInflater.from(context);
		}

		public int getCount() {
			return replies.size();
		}

		public Object getItem(int position) {
			return replies.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ReplyViewHolder viewHolder;
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.aty_my_book_details_comment_item, null);
				TextView nameView = (TextView) convertView
						.findViewById(R.id.tv_name);
				TextView answerView = (TextView) convertView
						.findViewById(R.id.tv_answer);
				TextView name_other = (TextView) convertView
						.findViewById(R.id.tv_name_other);
				TextView answer_content = (TextView) convertView
						.findViewById(R.id.tv_answer_content);
				viewHolder = new ReplyViewHolder(nameView, answerView,
						name_other, answer_content);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ReplyViewHolder) convertView.getTag();
			}

			MyBookCommentItemItemBean item = replies.get(position);
			// With an oldCommentName the row reads as replier, the answer label, then the
			// replied-to name and a colon, e.g. "A answer B: text". Without one it is just "A:
			// text", and the label and second name are hidden.
			if (item.getOldCommentName() != null
					&& !item.getOldCommentName().equals("")) {
				viewHolder.answerView.setVisibility(View.VISIBLE);
				viewHolder.otherNameView.setVisibility(View.VISIBLE);
				viewHolder.nameView.setText(item.getReplyToName());

				viewHolder.otherNameView.setText(item.getOldCommentName()
						+ ": ");

			} else {
				viewHolder.nameView.setText(item.getReplyToName() + ": ");
				viewHolder.answerView.setVisibility(View.GONE);
				viewHolder.otherNameView.setVisibility(View.GONE);
			}
			viewHolder.answerContentView.setText(item.getReplyCommentContent());
			// Tapping the replier's name starts a reply inside that thread.
			viewHolder.nameView.setOnClickListener(new ReplyClickListener(
					position, viewHolder.nameView));
			return convertView;
		}

		// 回复点击事件
		private class ReplyClickListener implements OnClickListener {
			private int replyPosition;
			private TextView replyNameView;

			public ReplyClickListener(int replyPosition, TextView replyNameView) {
				this.replyPosition = replyPosition;
				this.replyNameView = replyNameView;
			}

			@Override
			public void onClick(View v) {
				MyBookCommentItemItemBean item = replies
						.get(replyPosition);
				switch (v.getId()) {
				case R.id.tv_name:
					// 点击回复
					parentCommentId = item.getParentCommentId();
					// Replying inside a thread: the parent is the thread's parent comment id,
					// accountId is the current user's saved uid, and status is "2".
					accountId = AppPrefs.uid(context);
					commentStatus = "2";
					showInput();
					break;
				default:
					break;
				}
			}

		}

		class ReplyViewHolder {

			TextView nameView = null;
			TextView answerView = null;
			TextView otherNameView = null;
			TextView answerContentView = null;

			public ReplyViewHolder(TextView nameView, TextView answerView,
					TextView otherNameView, TextView answerContentView) {
				this.nameView = nameView;
				this.answerView = answerView;
				this.otherNameView = otherNameView;
				this.answerContentView = answerContentView;
			}
		}

	}

	/**
	 * Requests comments and replies for the current bookId, with an empty type, the user id, the
	 * device id and the saved uid. showBookInfo calls it after replacing bookId.
	 */
	private void initComment() {
		try {
			// 图书Id
			String book_id_encode = URLEncoder.encode(ParamEncoder
					.encode(this.bookId));

			// 图书类型（传空）
			String bookType_encode = URLEncoder.encode(ParamEncoder.encode(""));

			// 用户Id
			String userId = app.getUserId();
			String userId_encode = URLEncoder.encode(ParamEncoder
					.encode(userId));

			// 序列号
			String imei_encode = URLEncoder.encode(AppUtil
					.getEncryptedImei(this));
			// 账号信息
			String uid_encode = URLEncoder.encode(ParamEncoder.encode(AppPrefs
					.uid(this)));

			String uri = String.format(new UrlConfig().commentListUrl, book_id_encode,
					bookType_encode, userId_encode, imei_encode, uid_encode);

			if (getNetworkstate()) {
				new CommentListTask().execute(uri);
			} else {
				NetworkErrorDialog dialog = new NetworkErrorDialog(this);
				dialog.show();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// 显示输入框
	private void showInput() {
		// Only reveals the input bar. The calling listener must already have set the reply target.
		ly_comment.setVisibility(View.VISIBLE);
	}

	// 隐藏输入框
	private void hideInput() {
		// Resets the reply target to the top-level defaults, clears the draft and hides the soft
		// keyboard.
		parentCommentId = "";
		accountId = "";
		commentStatus = "1";
		ly_comment.setVisibility(View.GONE);
		edit_content.setText("");
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(edit_content.getWindowToken(), 0);
	}

	// 提交回复评论
	private void submitComment(String parentCommentId, String accountId,
			String commentStatus) {
		// Sends the typed text as a reply. Every value except commentStatus goes through
		// ParamEncoder and URL encoding; commentStatus is put into the URL unchanged. Empty text
		// never reaches here because onClick checks for it first.
		try {
			String book_id = bookId;
			String user_id = app.getUserId();
			String content = edit_content.getText().toString();

			String book_id_encode = URLEncoder.encode(ParamEncoder
					.encode(book_id));
			String user_id_encode = URLEncoder.encode(ParamEncoder
					.encode(user_id));
			String commentId_encode = URLEncoder.encode(ParamEncoder
					.encode(parentCommentId));
			String accountId_encode = URLEncoder.encode(ParamEncoder
					.encode(accountId));
			String content_encde = URLEncoder.encode(ParamEncoder
					.encode(content));
			String uri = String.format(new UrlConfig().replyCommentUrl, book_id_encode,
					user_id_encode, commentId_encode, accountId_encode,
					commentStatus, content_encde);
			if (getNetworkstate()) {
				new ReplyCommentTask().execute(uri);
			} else {
				NetworkErrorDialog dialog = new NetworkErrorDialog(this);
				dialog.show();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
