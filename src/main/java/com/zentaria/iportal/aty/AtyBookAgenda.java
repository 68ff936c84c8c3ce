/*
 * Shows a book's chapter list and opens a chosen chapter in the FBReader-based reader, downloading
 * the chapter first when it has no local record. onCreate reads the book id and title from the
 * intent, and initView either reuses the chapter list cached on App or runs AgendaLoadTask to
 * fetch it off the main thread. A chapter click builds agentId from bookId plus the chapter
 * number, then either opens the stored file or starts DownloadThread. The thread writes the file,
 * records it through DbHelper and BookDao, and posts to handler, which opens the book on the main
 * thread and leaves the screen. onResume must run before any click, because it sets myFBReaderApp
 * and resolver, which getCollection and the BookDao calls use.
 */
package com.zentaria.iportal.aty;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppContants;
import com.zentaria.iportal.bean.BookAgenda;
import com.zentaria.iportal.bean.BookAgendaResult;
import com.zentaria.iportal.dao.BookDao;
import com.zentaria.iportal.dao.DbHelper;
import com.zentaria.iportal.download.RecordInfo;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportalandroidspeed.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.geometerplus.android.fbreader.libraryService.BookCollectionShadow;
import org.geometerplus.fbreader.book.Book;
import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.zlibrary.core.filesystem.ZLFile;

public class AtyBookAgenda extends AtyBase {

    /**
     * Message codes read by handler; only DOWNLOAD_SUCCESS carries data, with the file name in obj
     * and agentId as arg1.
     */
    protected static final int SERVER_ERROR = 0;
    protected static final int DOWNLOAD_ERROR = 1;
    protected static final int DOWNLOAD_PROCESS = 2;
    protected static final int DOWNLOAD_SUCCESS = 3;
    private TextView title;
    private Button btn_back;
    private ListView lv_book_agenda;
    private ProgressDialog progressDialog;
    /**
     * Extension of every chapter file; the click lookup and DownloadThread both build SAVEPATH +
     * strTitle + " " + chapter title + suffix, so the two must stay in step.
     */
    private String suffix = ".txt";
    private String bookId = "";
    private String strTitle;
    public static final String SAVEPATH = AppContants.AppDirs.BOOK_DIR;
    private ContentResolver resolver;
    /**
     * Holds the Book that createBookForFile resolved for the chapter being opened.
     */
    private Book currentBook = null;
    private FBReaderApp myFBReaderApp;
    /**
     * Key of the selected chapter, made by joining bookId and the chapter number as text, e.g.
     * "12" and 3 give "123"; it is later parsed with Long.valueOf and Integer.valueOf, so it must
     * be numeric.
     */
    private String agentId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.aty_book_agenda_view);

        // The title is used in the bar and also as the prefix of every chapter file name.
        bookId = getIntent().getStringExtra("BOOK_ID");
        strTitle = getIntent().getStringExtra("TITLE");
        app = App.getInstance();
        app.addActivity(this);
        initView();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reuses the shared FBReaderApp or builds one, then binds its collection so getBookByFile
        // works; this runs on every resume because onBackPressed and openBook unbind it.
        myFBReaderApp = FBReaderApp.Instance();
        if (myFBReaderApp == null) {
            myFBReaderApp = new FBReaderApp(this,
                    new BookCollectionShadow());
        }
        getCollection().bindToService(this, null);

        // Kept for the BookDao calls made from the click listener and from DownloadThread.
        resolver = getContentResolver();
    }

    private void initView() {
        title = (TextView) findViewById(skin.support.R.id.title);
        btn_back = (Button) findViewById(R.id.btn_back);
        lv_book_agenda = (ListView) findViewById(R.id.lv_book_agenda);
        btn_back.setOnClickListener(this);
        title.setText(strTitle);
        lv_book_agenda.setOnItemClickListener(new ChapterClickListener());
        // The chapter list is cached on App, so the network fetch runs only while that cache is
        // null.
        if (app.getBookAgendas() == null) {
            new AgendaLoadTask().execute(new String[]{bookId});

        } else {
            lv_book_agenda.setAdapter(new AgendaAdapter(app.getBookAgendas()));
        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    /**
     * Records agentId as the bookmark for this title, after a chapter has been opened.
     */
    private void changeMark() {
        DbHelper dbHelper = new DbHelper(this);
        dbHelper.setBookmark(strTitle, agentId);
    }

    /**
     * Picks one of three paths: a DbHelper record plus an existing file opens the book; a record
     * without a file is erased and downloaded again; no record downloads straight away.
     */
    protected class ChapterClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            agentId = "";
            agentId = bookId
                    + app.getBookAgendas().get(position).getChapterNum();
            DbHelper dbHelper = new DbHelper(AtyBookAgenda.this);
            if (dbHelper.hasBook(agentId)) {
                File file = new File(SAVEPATH
                        + strTitle + " "
                        + app.getBookAgendas().get(position).getChapterTitle()
                        + suffix);
                if (file.exists()) {
                    ZLFile zlFile = ZLFile.createFileByPath(SAVEPATH
                            + strTitle
                            + " "
                            + app.getBookAgendas().get(position)
                            .getChapterTitle() + suffix);
                    currentBook = createBookForFile(zlFile);
                    if (currentBook != null) {
                        // Opening passes both the book id and the chapter key, then marks the
                        // chapter and closes this list.
                        CoreReadActivity.openBook(AtyBookAgenda.this, currentBook, null, bookId, strTitle, agentId);
                        changeMark();
                        onBackPressed();
                    }
                } else {// 本地文件不存在，删除记录后重新下载
                    DbHelper helper = new DbHelper(AtyBookAgenda.this);
                    helper.deleteBook(agentId);
                    // The BookDao row is keyed by agentId as a long, the same value DownloadThread
                    // stores as the record's create time.
                    BookDao.deleteRecord(resolver, Long.valueOf(agentId).longValue());
                    download(app.getBookAgendas().get(position).getChapterUrl(),
                            app.getBookAgendas().get(position).getChapterTitle());
                }
            } else {
                download(app.getBookAgendas().get(position).getChapterUrl(), app
                        .getBookAgendas().get(position).getChapterTitle());
            }

        }

    }

    /**
     * Raw AsyncTask: the constructor shows the progress dialog on the calling thread,
     * doInBackground runs fetchAgenda, and onPostExecute hands the result to showResult on the
     * main thread.
     */
    protected class AgendaLoadTask extends AsyncTask {

        public AgendaLoadTask() {
            progressDialog = new ProgressDialog(AtyBookAgenda.this, 3);
            progressDialog.setMessage("\u6b63\u5728\u52a0\u8f7d");
            progressDialog.show();

        }

        /**
         * Formats bookAgendaUrl with the encrypted, URL-encoded user id, book id (paras[0]) and
         * device IMEI; ResultParser performs the request and parsing on the background thread.
         */
        protected BookAgendaResult fetchAgenda(String... paras) {
            UrlConfig urlConfig = new UrlConfig();
            String urlString = String.format(urlConfig.bookAgendaUrl,
                    URLEncoder.encode(AppUtil.encrypt(app.getUserId())),

                    URLEncoder.encode(AppUtil.encrypt(paras[0])),
                    URLEncoder.encode(AppUtil.getEncryptedImei(AtyBookAgenda.this)));

            ResultParser parser = new ResultParser();
            return parser.parseBookAgenda(urlString);
        }

        /**
         * Branches on isOk: "1" caches the list on App and shows it, "0" toasts the server
         * message, "5" offers a logout that finishes all activities; any other value only
         * dismisses the dialog, and a null result toasts a server error.
         */
        protected void showResult(BookAgendaResult result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            if (result != null) {
                if (result.getIsOk().equals("1")) {// 成功
                    app.setBookAgendas(result.getList());
                    lv_book_agenda.setAdapter(new AgendaAdapter(result.getList()));

                } else if (result.getIsOk().equals("0")) {
                    ToastUtils.showToast(AtyBookAgenda.this, result.getMsg(),
                            Toast.LENGTH_SHORT);
                } else if (result.getIsOk().equals("5")) {
                    LogoutDialog dialog = new LogoutDialog(AtyBookAgenda.this, result.getMsg());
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
            } else {
                ToastUtils.showToast(AtyBookAgenda.this,
                        getString(R.string.server_error), Toast.LENGTH_SHORT);
            }
        }

        @Override
        protected Object doInBackground(Object[] paras) {
            return fetchAgenda((String[]) paras);
        }

        @Override
        protected void onPostExecute(Object o) {
            showResult((BookAgendaResult) o);
        }

    }

    /**
     * Renders each chapter's title in one row, using the list it was given as is.
     */
    protected class AgendaAdapter extends BaseAdapter {

        List<BookAgenda> agendas;
        LayoutInflater inflater;

        public AgendaAdapter(List<BookAgenda> agendas) {
            this.agendas = agendas;
            this.inflater = (LayoutInflater) AtyBookAgenda.this
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return agendas.size();
        }

        @Override
        public Object getItem(int position) {
            return agendas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Recycles rows: a new row is inflated once and its title view kept in a ViewHolder tag,
         * so reused rows skip findViewById.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView tvTitle = null;
            ViewHolder holder;
            if (convertView == null) {
                convertView = this.inflater.inflate(
                        R.layout.info_item_view_click, null);
                tvTitle = (TextView) convertView
                        .findViewById(R.id.tv_info_title);
                holder = new ViewHolder(tvTitle);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
                tvTitle = holder.titleView;
            }
            tvTitle.setText(agendas.get(position).getChapterTitle());
            return convertView;
        }
        class ViewHolder {
            TextView titleView;

            ViewHolder(TextView view) {
                this.titleView = view;
            }
        }
    }

    /**
     * Built with the activity on the main thread, so its messages run there; every message first
     * cancels the progress dialog that download showed.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            progressDialog.cancel();
            String bookName = "";
            switch (msg.what) {
                case SERVER_ERROR:
                    Toast.makeText(AtyBookAgenda.this, "\u670d\u52a1\u5668\u9519\u8bef\uff0c\u4e0b\u8f7d\u5931\u8d25\uff01",
                            Toast.LENGTH_SHORT).show();
                    break;
                case DOWNLOAD_ERROR:
                    Toast.makeText(AtyBookAgenda.this, "\u4e0b\u8f7d\u5931\u8d25\uff01", Toast.LENGTH_SHORT).show();
                    break;
                case DOWNLOAD_PROCESS:
                    break;
                case DOWNLOAD_SUCCESS:
                    bookName = (String) msg.obj;
                    // arg1 turned back into text becomes openBook's chapter key, the same agentId
                    // the thread used.
                    openBook(bookName, "" + msg.arg1);
                    AtyBookAgenda.this.onBackPressed();
                    break;
                default:
                    break;
            }

        }

        ;
    };

    /*
     * 下载功能
     */
    public void download(String url, String title) {
        // Replaces the progressDialog field, which handler cancels when the thread reports; the
        // title argument is the chapter title.
        progressDialog = new ProgressDialog(this, 3);
        progressDialog.setMessage("\u6b63\u5728\u52a0\u8f7d");
        progressDialog.show();
        new DownloadThread(url, title).start();

    }

    /**
     * Fetches one chapter on a worker thread; its agendaId holds the chapter title, so fileName
     * matches the name the click listener looks up.
     */
    public class DownloadThread extends Thread {
        private String url;
        private String agendaId;
        private String fileName;
        private int errorCode;

        public DownloadThread(String url, String agendaId) {
            this.url = url;
            this.agendaId = agendaId;
            this.fileName = strTitle + " " + agendaId;
        }

        @Override
        public void run() {
            super.run();
            HttpURLConnection connection = null;
            RandomAccessFile randomAccessFile = null;
            InputStream is = null;
            int errorCode = 0;

            // Rejects a chapter title whose canonical path leaves SAVEPATH, e.g. one containing
            // "../", before any network access, and reports it as a download error.
            if (!isInsideDir(SAVEPATH, SAVEPATH + fileName + suffix)) {
                handler.sendEmptyMessage(DOWNLOAD_ERROR);
                return;
            }

            try {
                URL newUrl = new URL(url);
                connection = (HttpURLConnection) newUrl.openConnection();

                connection.setRequestMethod("GET");
                connection.setReadTimeout(5000);

                // Only a 200 response writes the file and posts a message from the try block; the
                // save directory is created first if missing.
                errorCode = connection.getResponseCode();

                File savefile = new File(SAVEPATH);
                if (!savefile.exists()) {
                    savefile.mkdirs();
                }
                if (errorCode == 200) {

                    is = connection.getInputStream();
                    // 存储位置
                    randomAccessFile = new RandomAccessFile(SAVEPATH + fileName + suffix,

                            "rwd"); // 随机访问，可读可写，同步写入

                    // Copies in 3072-byte chunks, writing exactly the count each read returned.
                    byte[] buffer = new byte[3072];


                    int len = 0;
                    while ((len = is.read(buffer)) != -1) {

                        if (len < 0) {
                            System.out.println("len = " + len);
                        }
                        randomAccessFile.write(buffer, 0, len);


                    }

                    // Records the chapter in DbHelper and as a BookDao row whose create time is
                    // agentId, name the file name, date "00%" and type the full path; the row is
                    // inserted only if none has book_id equal to agentId.
                    DbHelper dbHelper = new DbHelper(AtyBookAgenda.this);
                    dbHelper.addBookAndSetMark(agentId, fileName + suffix);
                    RecordInfo recordInfo = new RecordInfo();
                    recordInfo.setCreateTime(Long.valueOf(agentId).longValue());
                    recordInfo.setName(fileName + suffix);
                    recordInfo.setDate("00%");
                    recordInfo.setType(SAVEPATH + fileName + suffix);

                    if (BookDao.queryByColumn(resolver,
                            "book_id", agentId) == null) {
                        BookDao.insertRecord(resolver, recordInfo);
                    }

                    // Hands the result to handler so the reader opens on the main thread.
                    Message msg = Message.obtain();
                    msg.what = DOWNLOAD_SUCCESS;
                    msg.obj = fileName;
                    msg.arg1 = Integer.valueOf(agentId);
                    handler.sendMessage(msg);
                    is.close();
                    randomAccessFile.close();
                    is.close();
                    randomAccessFile.close();
                }
            } catch (SocketException e) {

                e.printStackTrace();
            } catch (Exception e) {
                // 出错时仍记录该章节并打开本地文件
                e.printStackTrace();
                // This branch sets no create time and checks for duplicates by book_name rather
                // than book_id.
                DbHelper dbHelper = new DbHelper(AtyBookAgenda.this);
                dbHelper.addBookAndSetMark(agentId, fileName + suffix);
                RecordInfo recordInfo = new RecordInfo();

                recordInfo.setName(fileName + suffix);
                recordInfo.setDate("00%");
                recordInfo.setType(SAVEPATH + fileName + suffix);

                if (BookDao.queryByName(resolver,
                        "book_name", fileName + suffix) == null) {
                    BookDao.insertRecord(resolver, recordInfo);
                }

                Message msg = Message.obtain();
                msg.what = DOWNLOAD_SUCCESS;
                msg.obj = fileName;
                msg.arg1 = Integer.valueOf(agentId);
                handler.sendMessage(msg);


            } finally {
                // Closes the file on every path, including after a failed write.
                if (randomAccessFile != null) {
                    try {
                        randomAccessFile.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

        }

    }

    /**
     * Canonical paths resolve ".." and links, then the loop walks up from the target's folder
     * comparing each ancestor with base; e.g. base /x/books and path /x/books/../a.txt give
     * /x/a.txt, whose ancestors /x and / never match, so false. An IOException also yields false.
     */
    private static boolean isInsideDir(String baseDir, String path) {
        try {
            File base = new File(baseDir).getCanonicalFile();
            File current = new File(path).getCanonicalFile().getParentFile();
            while (current != null) {
                if (current.equals(base)) {
                    return true;
                }
                current = current.getParentFile();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * The bookId parameter shadows the field and holds the chapter key from the message; the
     * field's book id is passed explicitly, and the collection is unbound once the reader starts.
     */
    private void openBook(String fileNmae, String bookId) {
        currentBook = createBookForFile(ZLFile.createFileByPath(SAVEPATH
                + fileNmae + suffix));
        if (currentBook != null) {
            CoreReadActivity.openBook(AtyBookAgenda.this, currentBook, null,
                    AtyBookAgenda.this.bookId, AtyBookAgenda.this.strTitle, bookId);
            getCollection().unbind();
            changeMark();
        }
    }

    /**
     * Looks the file up in the collection, and for an archive tries each child, returning the
     * first match or null.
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
    /**
     * Depends on myFBReaderApp, which onResume sets.
     */
    private BookCollectionShadow getCollection() {
        return myFBReaderApp.Collection;
    }
    /**
     * Also runs after a chapter opens, so it unbinds the collection and removes this screen from
     * App's activity list.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        getCollection().unbind();
        app.removeActivity(this);
    }
}
