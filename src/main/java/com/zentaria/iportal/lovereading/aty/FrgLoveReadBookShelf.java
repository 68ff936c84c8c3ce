/*
 * Displays the user's bookshelf as a grid fetched from a server and lets the user open items or
 * toggle a per-item delete marker. loadBooks builds the shelf URL and runs a BookShelfLoadTask,
 * which parses the response off the main thread. On success the task installs a new
 * BookSelfAdapter and replaces bookInfos. Loads are triggered on view creation, when the fragment
 * becomes visible or unhidden, on return from any activity it started, and after a removal.
 * cancelLoadTask keeps at most one live task in loadTask. inDeleteMode is shared by the long-click
 * listener, the back button and the remove callback.
 */
package com.zentaria.iportal.lovereading.aty;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.zentaria.iportal.adapter.BookSelfAdapter;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.aty.AtyMyBooKDetails;
import com.zentaria.iportal.aty.AtyMyBookCity;
import com.zentaria.iportal.aty.AtyMyBookMagazineList;
import com.zentaria.iportal.aty.AtyWebView;
import com.zentaria.iportal.bean.BookDetailResult;
import com.zentaria.iportal.bean.BookInfo;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.utils.ApiEndpoints;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.view.ContentGridView;
import com.zentaria.iportal.view.ContentScrollView;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportalandroidspeed.R;

import java.net.URLEncoder;
import java.util.ArrayList;

public class FrgLoveReadBookShelf extends FrgBackHandled implements View.OnClickListener, BookSelfAdapter.OnRemoveListener {


    private View rootView;
    private Context context;
    /**
     * Cast in onAttach; loadBooks relies on it for getNetworkstate. A host that is not
     * AtyILoveReadingHome throws ClassCastException here.
     */
    private AtyILoveReadingHome activity;

    private BookSelfAdapter bookShelfAdapter;
    private ContentGridView contentGridView;
    private ContentScrollView contentScrollView;

    /**
     * Indexed by grid position in both click listeners. It starts empty, so taps before the first
     * successful load fall outside the size check and do nothing.
     */
    private ArrayList<BookInfo> bookInfos = new ArrayList<BookInfo>();
    private ProgressBar loadProgressBar;
    private BookShelfLoadTask loadTask;
    /**
     * Supplies the myBookShelfUrl format string used by loadBooks.
     */
    ApiEndpoints bookItemHelper = new ApiEndpoints();
    /**
     * True while a delete icon has been shown by a long press. It is cleared by the back button,
     * by a removal, or by the next long press on a deletable item.
     */
    boolean inDeleteMode = false;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (AtyILoveReadingHome) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.aty_my_bookshelf, container, false);
        context = getActivity();
        initViews();
        loadBooks();
        return rootView;
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            loadBooks();
        }
    }


    @Override
    public void onHiddenChanged(boolean isHidden) {
        super.onHiddenChanged(isHidden);

        // Hiding cancels any pending load; showing the fragment starts a fresh one.
        if (isHidden) {
            cancelLoadTask();
        } else {
            loadBooks();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every return reloads, whatever the request or result code. All launches here use request
        // code 0.
        loadBooks();
    }

    private void initViews() {
        contentGridView = (ContentGridView) rootView.findViewById(R.id.content_gridview);
        contentScrollView = (ContentScrollView) rootView.findViewById(skin.support.R.id.scrollView);
        loadProgressBar = (ProgressBar) rootView.findViewById(R.id.refresh_my_book_shelf_load_progressbar);
        contentGridView.setOnItemClickListener(new BookItemClickListener());
        contentGridView.setOnItemLongClickListener(new BookItemLongClickListener());
    }

    public void onShelfHidden() {

    }

    public void onShelfShown() {
    }

    private void loadBooks() {
        try {
            String userId = App.getInstance().getUserId();
            // Placeholders in order: the user id encoded with ParamEncoder and then URL-encoded,
            // the literal "1", and the URL-encoded encrypted IMEI.
            String url = String.format(bookItemHelper.myBookShelfUrl,
                    URLEncoder.encode(ParamEncoder.encode(userId)), "1", URLEncoder.encode(AppUtil.getEncryptedImei(context)));
            // When offline, a NetworkErrorDialog is shown and no task starts.
            if (activity.getNetworkstate()) {

                // loadTask holds only the latest task, so any earlier one is cancelled first.
                cancelLoadTask();
                loadTask = new BookShelfLoadTask();
                // The URL reaches doInBackground as params[0].
                loadTask.execute(url);
            } else {
                new NetworkErrorDialog(getActivity()).show();
            }

        } catch (Exception e) {
            // Any exception while building the URL or starting the task is printed and swallowed,
            // so no load takes place.
            e.printStackTrace();
        }
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            // Leaves delete mode by hiding the delete buttons through the adapter. When delete
            // mode is off the click does nothing here.
            case R.id.btn_my_book_city_back:
                if(inDeleteMode){
                    bookShelfAdapter.hideDeleteButtons();
                    inDeleteMode = false;
                }
                break;
            case R.id.ll_my_book_title_city:
                // The pending load is cancelled, and onActivityResult reloads the shelf on return.
                startActivityForResult(new Intent(getActivity(), AtyMyBookCity.class),0);
                cancelLoadTask();
                break;

        }
    }

    @Override
    public void onRemoveBookItem(BookInfo bookInfo) {
        // A null book is ignored. Otherwise delete mode ends and the shelf is reloaded to reflect
        // the removal.
        if(bookInfo != null){
            bookShelfAdapter.hideDeleteButtons();
            inDeleteMode = false;
            loadBooks();
        }
    }

    class BookShelfLoadTask extends AsyncTask<String, Void, BookDetailResult> {
        BookShelfCountDownTimer countDownTimer;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loadProgressBar.setVisibility(View.VISIBLE);
            // 10 * 60 * 1000 = 600000 ms with a 1000 ms interval, so the timer logs once a second
            // for up to ten minutes unless it is cancelled.
            countDownTimer = new BookShelfCountDownTimer(10 * 60 * 1000, 1000);
            countDownTimer.start();
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            // A cancelled task runs this instead of onPostExecute, so its result never replaces
            // the grid.
            countDownTimer.cancel();
        }

        @Override
        protected BookDetailResult doInBackground(String... params) {
            BookDetailResult result = null;
            // An empty URL yields null, which onPostExecute reports as a server error.
            if (!TextUtils.isEmpty(params[0])) {
                ResultParser parser = new ResultParser();
                result = parser.parseMyBooksResult(params[0]);
            }
            return result;
        }

        @Override
        protected void onPostExecute(BookDetailResult result) {
            super.onPostExecute(result);
            countDownTimer.cancel();
            loadProgressBar.setVisibility(View.GONE);
            if (result != null) {
                // isOk "1" means success, "5" shows a logout dialog whose confirm finishes all
                // activities, and any other code toasts the server message.
                if (TextUtils.equals(result.getIsOk(), "1")) {
                    bookShelfAdapter = new BookSelfAdapter(getActivity(), result.getBookInfoList(),FrgLoveReadBookShelf.this);
                    contentGridView.setAdapter(bookShelfAdapter);
                    // The adapter and bookInfos share the same list, so grid positions line up
                    // with bookInfos indices.
                    bookInfos = (ArrayList<BookInfo>) result.getBookInfoList();

                } else if (TextUtils.equals(result.getIsOk(), "5")) {
                    LogoutDialog logoutDialog = new LogoutDialog(getActivity(), result.getMsg());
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

                } else
                    ToastUtils.showToast(getActivity(), result.getMsg());

            } else {
                ToastUtils.showToast(getActivity(), getResources().getString(R.string.server_error));

            }
        }
    }

    private class BookItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> arg0, View view, int pos, long id) {
            Animation item_img_anim = AnimationUtils.loadAnimation(
                    getActivity(), R.anim.item_img);
            ImageView item_img = (ImageView) view
                    .findViewById(R.id.book_self_item_iv);
            // The tap animation plays on the cell's image before any routing, even when nothing is
            // opened.
            item_img.startAnimation(item_img_anim);
            if (bookInfos.size() > pos) {
                // Style flag "2" marks a web item. It opens AtyWebView with a GridViewItemInfo of
                // flag 1, the title and the URL, but only when AppPrefs reports a network
                // connection; otherwise a network-error toast is shown.
                if (bookInfos.get(pos).getStyleFlag().equals("2")) {
                    String webUrl = bookInfos.get(pos).getWebUrl();
                    if (AppPrefs.networkState(getActivity())) {
                        GridViewItemInfo itemInfo = new GridViewItemInfo();
                        itemInfo.setFlag(1);
                        itemInfo.setMenuName(bookInfos.get(pos).getTitle());
                        itemInfo.setWebURL(webUrl);
                        Intent itent = new Intent(getActivity(), AtyWebView.class);
                        itent.putExtra("itemInfo", itemInfo);
                        startActivityForResult(itent,0);
                        cancelLoadTask();

                    } else {
                        ToastUtils.showToast(getActivity(), getActivity()
                                .getResources()
                                .getString(R.string.network_error));

                    }

                } else {
                    // Book type "1" opens details with BOOKID, and "2" opens the magazine list
                    // with BOOKID and BOOKNAME. Other types open nothing.
                    if (bookInfos.get(pos).getBookType().equals("1")) {
                        Intent intent = new Intent(getActivity(),
                                AtyMyBooKDetails.class);
                        intent.putExtra("BOOKID", bookInfos.get(pos).getBookId());

                        startActivityForResult(intent,0);
                        cancelLoadTask();

                    } else if (bookInfos.get(pos).getBookType().equals("2")) {
                        Intent intent = new Intent(getActivity(),
                                AtyMyBookMagazineList.class);
                        intent.putExtra("BOOKID", bookInfos.get(pos).getBookId());
                        intent.putExtra("BOOKNAME", bookInfos.get(pos).getTitle());
                        startActivityForResult(intent,0);
                        cancelLoadTask();

                    }
                }
            }
        }
    }

    private class BookItemLongClickListener implements AdapterView.OnItemLongClickListener {

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int pos, long id) {
            // The method returns true for any in-range position, which consumes the long press,
            // and false when pos is past the list.
            boolean isDeleteMode = false;
            if(bookInfos.size()> pos) {
                // Only items whose bookIsFix is "0" toggle their delete icon. The toggle follows
                // the shared inDeleteMode rather than the cell. For example, after one deletable
                // cell shows its icon, a long press on any other deletable cell sets the icon of
                // that other cell invisible and sets the flag to false.
                if(bookInfos.get(pos).getBookIsFix().equals("0")) {
                    View vgDelete = view.findViewById(R.id.book_self_item_del_iv);
                    if (inDeleteMode) {
                        vgDelete.setVisibility(View.INVISIBLE);
                        inDeleteMode = false;
                    } else {
                        vgDelete.setVisibility(View.VISIBLE);
                        inDeleteMode = true;
                    }
                    isDeleteMode = true;
                }else{
                    ToastUtils.showToast(getActivity(),"此本书不可删除");
                    isDeleteMode = true;
                }
            }
            return isDeleteMode;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels an unfinished load with interruption so its callbacks do not touch a destroyed
        // view.
        if(loadTask != null && !loadTask.isCancelled()) loadTask.cancel(true);
    }

    @Override
    public boolean handleBackPressed() {
        // Returns false, so back presses are never consumed by this fragment.
        return false;
    }

    class BookShelfCountDownTimer extends CountDownTimer {
        public BookShelfCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Logs whole seconds left; for example, 125000 ms left logs 125.
            Logger2.logForClass(getClass(), "left time : " + millisUntilFinished / 1000);
        }

        @Override
        public void onFinish() {
        }
    }

    private void cancelLoadTask(){
        // The task is cancelled with mayInterruptIfRunning set to true. The isCancelled check
        // skips a task that was already cancelled.
        if(loadTask != null && !loadTask.isCancelled()) loadTask.cancel(true);
    }
}
