/*
 * Shows one weekly issue as a swipeable pager of zoomable page images, with each page's text and
 * page number below. A menu saves the current image to external storage. onCreate reads the
 * request URL and title from the intent and starts LoadNewsDetailTask. On success showDetail
 * stores the pages in news_details, which the pager adapter, onPageSelected and the save action
 * all index by pager position. Tapping an image hides or shows the text area and title bar. The
 * menu's save choice downloads the image again on a plain thread and writes it as a JPEG.
 */
package com.zentaria.iportal.aty;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zentaria.iportal.bean.NewsDetail;
import com.zentaria.iportal.bean.WeekNewsItemResult;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.view.ExtendedViewPager;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportal.view.TakePhotoPopWindow;
import com.zentaria.iportal.view.TouchImageView;
import com.zentaria.iportal.view.YScrollView;
import com.zentaria.iportalandroidspeed.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public class AtyWeekNewsDetail extends AtyBase implements ViewPager.OnPageChangeListener, View.OnClickListener {
    private YScrollView mScrollView;
    private ExtendedViewPager viewPager;
    private Context context;
    /**
     * Kept so the back button can cancel a load still in progress.
     */
    private AtyWeekNewsDetail.LoadNewsDetailTask getNews;
    /**
     * Null until a load succeeds; the pager adapter, onPageSelected and the save action all index
     * it by pager position.
     */
    private List<NewsDetail> news_details;
    private Button btn_back;
    private Button right_menu;
    private RelativeLayout rl_title_nav;
    private TextView total_page;
    private TextView curr_page;
    private TextView news_title;
    private TextView tv_content;
    private ProgressBar progress_bar_spinner;
    /**
     * Computed once when the class loads, from the external storage root; every save writes a new
     * file inside it.
     */
    private static final String ALBUM_PATH = Environment
            .getExternalStorageDirectory() + "/iportal/images/";
    private String content_title = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.aty_week_news_detail);
        initView();
        initData();
    }

    private void initView() {
        context = this;
        viewPager = (ExtendedViewPager) findViewById(R.id.viewpager);
        rl_title_nav = (RelativeLayout) findViewById(R.id.rl_title_nav);
        btn_back = (Button) findViewById(R.id.btn_back);
        right_menu = (Button) findViewById(R.id.right_menu);
        viewPager.setOnPageChangeListener(this);
        btn_back.setOnClickListener(this);
        right_menu.setOnClickListener(this);
        mScrollView = (YScrollView) findViewById(R.id.scroll_view);
        curr_page = (TextView) findViewById(R.id.curr_page);
        total_page = (TextView) findViewById(R.id.total_page);
        news_title = (TextView) findViewById(R.id.news_title);
        tv_content = (TextView) findViewById(R.id.tv_content);
        progress_bar_spinner = (ProgressBar) findViewById(R.id.progress_bar_spinner);

    }

    private void initData() {
        Intent intent = getIntent();
        String url = intent.getStringExtra("url");
        // Shown as the headline once the pages arrive.
        content_title = intent.getStringExtra("content_title");

        if (getNetworkstate()) {
            getNews = new LoadNewsDetailTask();
            getNews.execute(url);
        } else {
            // Without a network nothing is loaded and the pager gets no adapter, so the screen
            // stays empty behind the dialog.
            new NetworkErrorDialog(context).show();
        }

    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int position) {
        // The same position indexes the adapter's images, so the text and page number follow the
        // image on screen.
        tv_content.setText(news_details.get(position).getContent());
        curr_page.setText(news_details.get(position).getPage_no());
    }

    class LoadNewsDetailTask extends AsyncTask<String, Void, WeekNewsItemResult> {

        @Override
        protected WeekNewsItemResult doInBackground(String... params) {
            return fetchDetail(params);
        }

        @Override
        protected void onPostExecute(WeekNewsItemResult result) {
            showDetail(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress_bar_spinner.setVisibility(View.VISIBLE);
        }

        protected WeekNewsItemResult fetchDetail(String... params) {
            ResultParser parser = new ResultParser();
            // Runs on the worker thread and passes the URL from the intent to the parser.
            WeekNewsItemResult result = parser.parseWeekNewsItem(params[0]);
            return result;
        }

        protected void showDetail(WeekNewsItemResult result) {
            progress_bar_spinner.setVisibility(View.GONE);
            if (result != null) {
                if (TextUtils.equals("1", result.getIsOk())) {
                    // Assigned before the adapter is built, because getCount and instantiateItem
                    // read it.
                    news_details = result.getNews();

                    // The adapter reads rl_title_nav's height in its constructor. A view measures
                    // 0 until laid out, so building it after loading, not during onCreate, gives
                    // it a real slide distance.
                    viewPager.setAdapter(new NewsImagePagerAdapter(context));
                    viewPager.setCurrentItem(0);

                    // The total comes from the server's page count, not from the size of the list.
                    total_page.setText(result.getPages());

                    news_title.setText(content_title);

                    tv_content.setText(news_details.get(0).getContent());

                    curr_page.setText(news_details.get(0).getPage_no());

                } else {
                    // A non-success result shows the server's own message.
                    ToastUtils.show(context, result.getMsg());
                }
            } else {
                ToastUtils.show(context, getString(R.string.server_error));

            }

        }
    }

    /***
     * Pager adapter
     **/
    class NewsImagePagerAdapter extends PagerAdapter {
        private LayoutInflater inflater;
        private DisplayImageOptions displayOptions;
        /**
         * Shared by every page because it belongs to the adapter, so a tap on any page flips it
         * for all.
         */
        boolean controlsVisible = true;
        Message message = new Message();
        /**
         * Distance the title bar slides up when controls hide; it is read once in the constructor.
         */
        float navBarHeight;

        public NewsImagePagerAdapter(Context context) {
            inflater = LayoutInflater.from(context);
            // RGB_565 stores 2 bytes per pixel instead of 4. A 1080x1920 page then takes about 4
            // MB rather than 8 MB. Images are cached on disk, scaled exactly, and fade in over 300
            // ms.
            displayOptions = new DisplayImageOptions.Builder().resetViewBeforeLoading(true).cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true).displayer(new FadeInBitmapDisplayer(300)).build();
            navBarHeight = rl_title_nav.getHeight();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The spinner was added to the container as a separate child and tagged on the image,
            // so both are removed.
            container.removeView((View) ((View) object).getTag());
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return news_details == null ? 0 : news_details.size();
        }

        @Override
        public void setPrimaryItem(View container, int position, Object object) {
            // When the primary page changes, resets the zoom of the page last recorded as primary
            // before recording the new one, so a page shows unzoomed when it is shown again.
            if (currentView != object && currentView != null && currentView.isZoomed()) {
                currentView.resetZoom();
            }
            currentView = (TouchImageView) object;
        }

        private TouchImageView currentView;

        @Override
        public Object instantiateItem(ViewGroup view, int position) {
            TouchImageView imageView = new TouchImageView(view.getContext());
            ProgressBar spinner = new ProgressBar(view.getContext());
            // The tag ties this spinner to the image, so destroyItem can find and remove it.
            imageView.setTag(spinner);
            view.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            view.addView(spinner, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // ProgressImageListener shows the spinner while loading and hides it on success or
            // failure.
            ImageLoader.getInstance().displayImage(news_details.get(position).getImg_url(), imageView, displayOptions, new ProgressImageListener(spinner));
            imageView.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("NewApi")
                @Override
                public void onClick(View view) {
                    // Hiding slides the bar from 0 to -navBarHeight over 200 ms; for a 144-pixel
                    // bar it ends at -144. Showing plays the reverse.
                    if (controlsVisible) {
                        mScrollView.setVisibility(View.GONE);
                        ObjectAnimator.ofFloat(rl_title_nav, "translationY", 0, -navBarHeight).setDuration(200).start();
                    } else {
                        mScrollView.setVisibility(View.VISIBLE);
                        ObjectAnimator.ofFloat(rl_title_nav, "translationY", -navBarHeight, 0).setDuration(200).start();
                    }
                    controlsVisible = !controlsVisible;
                }
            });
            return imageView;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the image view itself as the page key, so a page matches
            // only its own view.
            return view.equals(object);
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            // Returning null saves no pager state, and restoreState ignores whatever it is given.
            return null;
        }

        class ProgressImageListener extends SimpleImageLoadingListener {

            private ProgressBar progressBar;

            public ProgressImageListener(ProgressBar progressBar) {
                this.progressBar = progressBar;
            }

            @Override
            public void onLoadingStarted(String imageUri, View view) {
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                String message = null;
                // Maps the loader's failure type to an English message for the toast.
                switch (failReason.getType()) {
                case IO_ERROR:
                    message = "Input/Output error";
                    break;
                case DECODING_ERROR:
                    message = "Image can't be decoded";
                    break;
                case NETWORK_DENIED:
                    message = "Downloads are denied";
                    break;
                case OUT_OF_MEMORY:
                    message = "Out Of Memory error";
                    break;
                case UNKNOWN:
                    message = "Unknown error";
                    break;

                }
                progressBar.setVisibility(View.GONE);
                ToastUtils.show(context, message);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                progressBar.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_back:
            // Cancelling with interruption and dropping the reference keeps showDetail from
            // running after the screen closes.
            if (getNews != null) {
                getNews.cancel(true);
                getNews = null;
            }
            this.onBackPressed();
            this.finish();
            break;
        case R.id.right_menu: {
            // The page is fixed when the menu opens, so the save uses that image even if the user
            // swipes before choosing.
            showPopFormBottom(viewPager.getCurrentItem());
            break;
        }

        default:
            break;
        }

    }

    @SuppressLint("ResourceAsColor")
    public void showPopFormBottom(final int position) {
        TakePhotoPopWindow takePhotoPopWindow = new TakePhotoPopWindow(AtyWeekNewsDetail.this);
        // Reuses the photo popup: the pick button becomes "save current image locally", and the
        // take button becomes a grey, unclickable "download hint" label.
        takePhotoPopWindow.pickPictureButton.setText("保存当前图片到本地");
        takePhotoPopWindow.takePictureButton.setTextColor(getResources().getColor(R.color.gray));
        takePhotoPopWindow.takePictureButton.setText("下载提示");
        takePhotoPopWindow.takePictureButton.setClickable(false);
        takePhotoPopWindow.showAtLocation(this.findViewById(R.id.viewpager), Gravity.CENTER, 0, 0);

        takePhotoPopWindow.setPhotoChoiceListener(new TakePhotoPopWindow.PhotoChoiceListener() {
            @Override
            public void onTakePicture() {
            }

            @Override
            public void onPickPicture() {
                // Before the pages have loaded there is nothing to save.
                if (news_details == null) {
                    return;
                }
                final String imageUrl = news_details.get(position).getImg_url();

                // Download and file writing run off the main thread.
                new Thread(new Runnable() {
                    BufferedOutputStream out = null;
                    Bitmap bitmap = null;

                    @Override
                    public void run() {
                        try {
                            // For a non-200 response getImageStream returns null, so readStream's
                            // read throws and the catch below only logs it. An undecodable image
                            // gives a null bitmap, and compress throws to the same catch; nothing
                            // is saved in either case.
                            byte[] data = readStream(getImageStream(imageUrl));
                            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                                File dirFirstFolder = new File(ALBUM_PATH);// 新建一个存放图片的文件夹
                                if (!dirFirstFolder.exists()) {// 判断是否存在该文件夹，若不存在则新建
                                    dirFirstFolder.mkdirs();
                                }

                                // The name is the current time in milliseconds, so each save
                                // creates a new file rather than overwriting one.
                                File file = new File(ALBUM_PATH + System.currentTimeMillis() + ".jpg");// 新建图片位置
                                if (!file.exists()) {
                                    file.createNewFile();
                                }
                                out = new BufferedOutputStream(new FileOutputStream(file));
                                // Re-encodes the decoded image as JPEG at quality 100, not the
                                // downloaded bytes as they were.
                                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);// 写入到SD卡
                                out.flush();
                                ToastUtils.show(context, "保存成功");
                            } else {
                                ToastUtils.show(AtyWeekNewsDetail.this, "未检测到储存卡");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            // Closes the stream and recycles the bitmap whether or not the write
                            // succeeded; the bitmap is used only for this write.
                            try {
                                if (out != null) {
                                    out.close();
                                }
                                if (bitmap != null) {
                                    bitmap.recycle();
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }).start();

            }
        });

    }

    /**
     * 读取图片信息并转成输入流
     */
    public InputStream getImageStream(String path) throws Exception {
        URL url = new URL(path);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        // The connect timeout is 600000 ms, ten minutes; no read timeout is set.
        conn.setConnectTimeout(600000);
        conn.setRequestMethod("GET");
        // Only status 200 yields a stream; any other code returns null to the caller.
        if (conn.getResponseCode() == 200) {
            return conn.getInputStream();
        }
        return null;
    }

    /**
     * Reads the whole response into memory in 1024-byte chunks and closes the input stream when
     * done, even if a read fails.
     */
    public byte[] readStream(InputStream inStream) throws Exception {
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = 0;
        try {
            while ((len = inStream.read(buffer)) != -1) {
                outStream.write(buffer, 0, len);
            }
            outStream.close();
        } finally {
            inStream.close();
        }
        // ByteArrayOutputStream's close has no effect, so its bytes are still readable here.
        return outStream.toByteArray();
    }
}
