/*
 * Fills a list with one row per book from the constructor's list: title, author, publish time,
 * counts, size, price and a shortened summary, plus a cover loaded through the shared Universal
 * Image Loader instance. getView inflates a row once and keeps its views in a BookHolder tag, so a
 * recycled row skips the lookups. Tapping a row's layout goes through LookClickListener, which
 * raises that book's look count in place, redraws the list and opens the book detail screen with
 * the book id. LoadedImageListener keeps one record for the whole process of covers that have
 * already faded in, so each cover URI animates only on its first completed load.
 */
package com.zentaria.iportal.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentaria.iportal.aty.AtyMyBooKDetails;
import com.zentaria.iportal.bean.BookInfo;
import com.zentaria.iportalandroidspeed.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class BookCategoryAdapter extends android.widget.BaseAdapter {
    private DisplayImageOptions displayOptions;
    /**
     * One listener serves every cover request of this adapter. Its record of loaded URIs is
     * static, so all adapter instances share it.
     */
    private ImageLoadingListener imageListener = new LoadedImageListener();

    /**
     * The constructor replaces this with the caller's list, so the adapter reads and changes that
     * list directly, including the look counts that clicks write.
     */
    private List<BookInfo> books = new ArrayList<BookInfo>();

    private LayoutInflater inflater;
    private Context context;

    private int itemType;

    public BookCategoryAdapter(Context context, int type, List<BookInfo> list) {
        this.context = context;
        this.itemType = type;
        this.books = list;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Covers fall back to the default background when the URI is empty or loading fails. The
        // image view is reset before each load, so a recycled row does not keep its old cover.
        // RGB_565 uses two bytes per pixel instead of four.
        displayOptions = new DisplayImageOptions.Builder()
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
        return books.size();
    }

    @Override
    public Object getItem(int position) {
        return books.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as its id, so an id moves with its row when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The view references are locals filled either by a fresh inflation or from the holder, so
        // the binding code below works the same on both paths.
        BookHolder holder = null;
        ImageView icon = null;
        TextView name = null;
        TextView summary = null;
        TextView author = null;
        LinearLayout layout = null;
        TextView sizeText = null;
        TextView priceText = null;
        TextView publishTime = null;
        TextView upTimes = null;
        TextView lookTimes = null;
        ImageView goldCoin = null;

        if (convertView == null) {
            // Only a freshly inflated row does the findViewById lookups; the holder set as its tag
            // carries them to later reuses of the row.
            convertView = inflater.inflate(R.layout.book_category_info_item_details_to_book, null);
            icon = (ImageView) convertView.findViewById(R.id.img_icon);
            name = (TextView) convertView.findViewById(R.id.tv_name);
            author = (TextView) convertView.findViewById(R.id.tv_book_type_author);
            layout = (LinearLayout) convertView.findViewById(R.id.lout_book_cate_adapter);
            summary = (TextView) convertView.findViewById(R.id.tv_book_category_summary);
            upTimes = (TextView) convertView.findViewById(R.id.tv_book_magazine_ci);
            lookTimes = (TextView) convertView.findViewById(R.id.tv_book_magazine_looktimes);
            sizeText = (TextView) convertView.findViewById(R.id.tv_big_or_small);
            priceText = (TextView) convertView.findViewById(R.id.tv_book_price);
            publishTime = (TextView) convertView.findViewById(R.id.tv_book_publish_time);
            goldCoin = (ImageView) convertView.findViewById(R.id.gold_coin);

            holder = new BookHolder(icon, name, summary, author, layout, sizeText, priceText, publishTime, upTimes, lookTimes, goldCoin);
            convertView.setTag(holder);
        } else {
            // The tag is a BookHolder because this method is the only place shown that sets it.
            holder = (BookHolder) convertView.getTag();

            icon = holder.icon;
            name = holder.name;
            summary = holder.summary;
            author = holder.author;
            layout = holder.layout;
            sizeText = holder.sizeText;
            priceText = holder.priceText;
            publishTime = holder.publishTime;
            upTimes = holder.upTimes;
            lookTimes = holder.lookTimes;
            goldCoin= holder.goldCoin;
        }

        // Each field is written only when non-null; a null field leaves the text view as it
        // already is.
        if (books.get(position).getTitle() != null) {
            name.setText(books.get(position).getTitle());
        }

        // A new listener is set on every bind, because a recycled row may now show a different
        // position.
        layout.setOnClickListener(new LookClickListener(position));

        if (books.get(position).getAuthor() != null) {
            author.setText(books.get(position).getAuthor());
        }
        if (books.get(position).getPublishTime() != null) {
            publishTime.setText(books.get(position).getPublishTime());
        }
        if (books.get(position).getUpTiems() != null) {
            upTimes.setText(books.get(position).getUpTiems());
        }
        if (books.get(position).getLookTimes() != null) {
            lookTimes.setText(books.get(position).getLookTimes());
        }
        if (books.get(position).getSize() != null) {
            sizeText.setText(books.get(position).getSize());
        }

        //判断价格，免费
        if (books.get(position).getPrice() != null) {
            // The price is compared as the exact string "0", so "0.00" or " 0" take the else
            // branch and are shown as given. Only the zero case switches to the free label and
            // hides the coin icon.
            if (books.get(position).getPrice().equals("0")) {
                priceText.setText("免费");
                //去掉金币
                goldCoin.setVisibility(View.GONE);
            } else {
                priceText.setText(books.get(position).getPrice());
            }
        }

        if (books.get(position).getSummary() != null) {
            //如果简介很长，添加省略号
            if (books.get(position).getSummary().length() > 31) {
                // A 40-character summary shows its first 30 characters followed by "...". A
                // summary of exactly 31 characters is not over the limit and is shown whole.
                summary.setText(books.get(position).getSummary().substring(0, 30) + "...");
            } else {
                summary.setText(books.get(position).getSummary());
            }
        }

        // This runs on every bind, even when the cover URL is null, so the empty-URI image
        // replaces whatever cover the recycled row held.
        ImageLoader.getInstance().displayImage(books.get(position).getBookCoverUrl(), icon, displayOptions , imageListener);

        return convertView;
    }

    /**
     * Holds the eleven views of one row, so getView looks them up once per inflated row.
     */
    class BookHolder {
        ImageView icon = null;
        TextView name = null;
        TextView summary = null;
        TextView author = null;
        LinearLayout layout = null;
        TextView sizeText = null;
        TextView priceText = null;
        TextView publishTime = null;
        TextView upTimes = null;
        TextView lookTimes = null;
        ImageView goldCoin = null;

        public BookHolder(ImageView icon, TextView name, TextView summary, TextView author, LinearLayout layout, 
                TextView sizeText, TextView priceText, TextView publishTime, TextView upTimes, TextView lookTimes, ImageView goldCoin) {
            this.icon = icon;
            this.name = name;
            this.summary = summary;
            this.author = author;
            this.layout = layout;
            this.sizeText = sizeText;
            this.priceText = priceText;
            this.publishTime = publishTime;
            this.upTimes = upTimes;
            this.lookTimes = lookTimes;
            this.goldCoin = goldCoin;
        }
    }

    /**
     * 每个条目的点击监听
     */
    private class LookClickListener implements View.OnClickListener {
        /**
         * The position is captured at bind time and used as an index into books when the click
         * happens.
         */
        private int position;

        public LookClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            BookInfo book = books.get(position);
            if (book != null) {
                if (position < books.size()) {
                    // A look count that is a decimal integer, optionally padded with spaces, is raised
                    // by one; a null or non-numeric count is left as it is.
                    if (books.get(position).getLookTimes() != null) {
                        try {
                            String strCount = books.get(position).getLookTimes().trim();
                            int lookTimes = Integer.parseInt(strCount) + 1;
                            books.get(position).setLookTimes(lookTimes + "");
                        } catch (NumberFormatException e) {
                        }
                    }
                    // Redraws the list so the row shows the raised look count before the detail
                    // screen opens.
                    notifyDataSetChanged();
                    Intent intent = new Intent(context, AtyMyBooKDetails.class);
                    // The stored context may not be an activity, and starting an activity from a
                    // non-activity context requires FLAG_ACTIVITY_NEW_TASK.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The detail screen receives the book id under the "BOOKID" extra key.
                    intent.putExtra("BOOKID", book.getBookId());
                    context.startActivity(intent);
                }
            }
        }
    }

    /**
     * 图片加载监听器
     */
    private static class LoadedImageListener extends SimpleImageLoadingListener {

        /**
         * Every adapter's listener shares this one record of URIs that have already faded in.
         * Entries are only added and never removed, one per distinct URI.
         */
        static final List<String> loadedUris = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // A null bitmap means nothing was shown, so there is no animation and nothing is
            // recorded.
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                // The first completed load of a URI fades in over 500 ms and is recorded. Later
                // loads of the same URI, such as when a row is recycled, skip this extra
                // animation.
                boolean isFirst = !loadedUris.contains(imageUri);
                if (isFirst) {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    loadedUris.add(imageUri);
                }
            }
        }
    }
}
