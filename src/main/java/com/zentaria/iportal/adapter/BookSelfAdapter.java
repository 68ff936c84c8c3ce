/*
 * Backs a bookshelf grid of fixed-size cover cells; there are at least ten cells, and cells past
 * the end of the book list stay blank. Each cell's delete button starts a DeleteTask. The task
 * calls the delete URL off the main thread. On success, removeBook takes the book out of the list,
 * refreshes the grid and tells the OnRemoveListener. Every delete button that getView binds is
 * collected in itemViews, so hideDeleteButtons and showDeleteButtons can switch all collected
 * buttons at once.
 */
package com.zentaria.iportal.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.bean.BookInfo;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ResourceUtils;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportalandroidspeed.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class BookSelfAdapter extends android.widget.BaseAdapter {
    private List<BookInfo> books;
    /**
     * Gains one entry on every getView call, including rebinds of recycled cells, so the same
     * button can appear more than once.
     */
    private List<ImageView> itemViews;

    private LayoutInflater inflater;
    
    private DisplayImageOptions displayOptions;

    private UrlConfig urlConfig = new UrlConfig();
    private OnRemoveListener removeListener;
    private Context context;

    public BookSelfAdapter(Context context, List<BookInfo> books, OnRemoveListener listener) {
        this.inflater = LayoutInflater.from(context);
        this.removeListener = listener;
        this.context = context;
        // The list is kept by reference, so removeBook changes the caller's list as well.
        this.books = books;
        this.itemViews = new ArrayList<ImageView>();

        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(context.getResources().getDrawable(R.drawable.life_default_bg))
                .showImageForEmptyUri(R.drawable.life_default_bg)
                .showImageOnFail(R.drawable.life_default_bg)
                .resetViewBeforeLoading(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(300))
                .build();
    }

    @Override
    public int getCount() {
        // Pads the grid to at least ten cells so the shelf looks full. With 3 books there are 10
        // cells and positions 3 to 9 are blank; with 12 books there are 12 cells.
        return books.size() >= 10 ? books.size() : 10;
    }

    @Override
    public Object getItem(int position) {
        return getBook(position);
    }

    public BookInfo getBook(int index) {
        return books.get(index);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DeleteHolder holder = null;
        ImageView ivCover = null;
        ImageView ivDel = null;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.aty_book_self_item, null);

            ivCover = (ImageView) convertView.findViewById(R.id.book_self_item_iv);
            ivCover.setScaleType(ImageView.ScaleType.FIT_XY);
            // The cell size is 110 by 175 dp converted to pixels and applied as the grid cell's
            // layout params.
            int width = ResourceUtils.dipToPx(context, 110);
            int height = ResourceUtils.dipToPx(context, 175);

            ivDel = (ImageView) convertView.findViewById(R.id.book_self_item_del_iv);
            convertView.setLayoutParams(new AbsListView.LayoutParams(width, height));

            ivDel.setOnClickListener(new DeleteClickListener(position));
            // Horizontal padding is 11 px and vertical padding is a tenth of the pixel height, so
            // a height of 350 px gives 35 px top and bottom.
            convertView.setPadding(11, height / 10, 11, height / 10);
            holder = new DeleteHolder(ivCover, ivDel);
            convertView.setTag(holder);
        } else {
            holder = (DeleteHolder) convertView.getTag();
            ivCover = holder.coverView;
            ivDel = holder.deleteView;
            // 设置了删除按钮的点击事件
            ivDel.setOnClickListener(new DeleteClickListener(position));
        }

        // A padding cell cancels any pending load still aimed at the recycled ImageView, so a late
        // cover cannot land in a blank cell, and then clears the image.
        if (position < books.size()) {
            // 显示书的封面
        	ImageLoader.getInstance().displayImage(books.get(position).getBookCoverUrl(), ivCover, displayOptions);
        } else {
            ImageLoader.getInstance().cancelDisplayTask(ivCover);
            ivCover.setImageDrawable(null);
        }

        // 保存删除按钮
        itemViews.add(ivDel);

        return convertView;
    }

    /**
     * 每个条目的删除按钮的点击监听
     */
    class DeleteClickListener implements View.OnClickListener {
        private int position;

        public DeleteClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View arg0) {
            // 空白占位条目没有对应的书
            if (books != null && !books.isEmpty() && position < books.size()) {
                // 删除我的藏书中指定的条目
                BookInfo book = books.get(position);
                // The book leaves the list only after the server answers, in
                // DeleteTask.handleResult.
                deleteBook(book);
            }
        }
    }

    class DeleteHolder {
        public ImageView coverView;
        public ImageView deleteView;

        public DeleteHolder(ImageView coverView, ImageView deleteView) {
            this.coverView = coverView;
            this.deleteView = deleteView;
        }
    }

    /**
     * Changes only the buttons collected so far. Cells bound after this call keep whatever
     * visibility their view already had.
     */
    public void hideDeleteButtons() {
        for (ImageView view : itemViews) {
            if (view != null) {
                view.setVisibility(View.INVISIBLE);
            }
        }
    }

    public void showDeleteButtons() {
        for (ImageView view : itemViews) {
            if (view != null) {
                view.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Each call creates a new task, since an AsyncTask instance can be executed only once.
     */
    public void deleteBook(BookInfo book) {
        DeleteTask task = new DeleteTask(book);
        task.execute();
    }

    /**
     * remove drops the first element equal to book. If none matches, the list stays as it is, but
     * the grid is still refreshed and the listener is still told.
     */
    private void removeBook(BookInfo book) {
        if (book != null && books != null && !books.isEmpty()) {
            books.remove(book);

            // 刷新视图
            notifyDataSetChanged();
            // 通知监听者
            if (removeListener != null) {
                removeListener.onRemoveBookItem(book);
            }
        }
    }

    /**
     * 删除事件告知接口
     */
    public interface OnRemoveListener {
        void onRemoveBookItem(BookInfo book);
    }

    /**
     * Runs requestDelete on a background thread and handleResult on the main thread, where dialogs
     * and toasts can be shown.
     */
    protected class DeleteTask extends AsyncTask<Void, Void, CommonResult> {
        // 要删除的书
        private BookInfo book;

        public DeleteTask(BookInfo book) {
            this.book = book;
        }

        @Override
        protected CommonResult doInBackground(Void... params) {
            return requestDelete(params);
        }

        @Override
        protected void onPostExecute(CommonResult result) {
            handleResult(result);
        }

        /**
         * 请求删除我的藏书中的一个条目
         */
        protected CommonResult requestDelete(Void... params) {
            ResultParser parser = new ResultParser();
            CommonResult result = null;

            // A null book sends an empty book id.
            String bookId = "";
            if (book != null) {
                bookId = book.getBookId();
            }

            try {
                // deleteBookUrl is a format template filled in order with the user id, the book
                // id, the literal "1" and the encrypted IMEI. Each value is URL-encoded so it can
                // sit inside the URL.
                String url = String.format(urlConfig.deleteBookUrl, 
                        URLEncoder.encode(ParamEncoder.encode(AppPrefs.userId(context))), 
                        URLEncoder.encode(ParamEncoder.encode(bookId)),
                        "1",
                        URLEncoder.encode(AppUtil.getEncryptedImei(context)));
                // Any exception while building the URL or parsing the answer leaves result null,
                // which handleResult treats as a network error.
                result = parser.parseDeleteMyBook(url);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return result;
        }

        protected void handleResult(CommonResult result) {
            super.onPostExecute(result);

            // Acts on the isOk code. "1" removes the book locally and toasts the server message;
            // "5" shows the logout dialog; any other code only toasts the message. A null result
            // shows the network error dialog.
            if (result != null) {
                if (result.getIsOk().equals("1")) {
                    removeBook(book);
                    AppUtil.showToast(context, result.getMsg());
                } else if(result.getIsOk().equals("5")){
                    LogoutDialog dialog=new LogoutDialog(context,result.getMsg());
                    dialog.setListener(new LogoutDialog.LogoutListener() {
                        // Confirming finishes every activity the App tracks; cancelling leaves
                        // everything as it is.
                        @Override
                        public void onConfirm() {
                         // 清空所有Activity
                            App.getInstance().finishAllActivities();
                        }
                        
                        @Override
                        public void onCancel() {
                            
                        }
                    });
                    dialog.show();
                } else {
                    AppUtil.showToast(context, result.getMsg());
                }
            } else {
                NetworkErrorDialog dialog = new NetworkErrorDialog(context);
                dialog.show();
            }
        }
    }
}
