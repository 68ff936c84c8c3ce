/*
 * Shows the images of one directory in a grid, lets the user tick up to a remaining quota, and
 * sends the chosen ImageInfo list out in a broadcast. onCreate reads the intent extras, fills
 * images through MediaStoreUtils, then initViews attaches GridImageAdapter. The adapter stores
 * ticks in the outer selectedMap and checkStates and posts MSG_UPDATE_COUNT to handler, which
 * refreshes the count label. Thumbnails come from an LruCache or from ThumbnailTask AsyncTasks,
 * started only while the grid is idle, which find their view through the ImageView tag holding the
 * image id. Both cancel paths clear the two maps and post a CloseEvent before finishing.
 */
package com.zentaria.iportal.aty;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.util.LruCache;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.event.CloseEvent;
import com.zentaria.iportal.bean.ImageInfo;
import com.zentaria.iportal.utils.MediaStoreUtils;
import com.zentaria.iportalandroidspeed.R;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class LocalImgSelectActivity extends AppCompatActivity {
    private TextView titleView, countView,suspendText;
    private RelativeLayout okLayout;
    private Button backButton,okButton; //ok按钮
    private GridView gridView;

    private ProgressDialog progressDialog;
    private ArrayList<ImageInfo> images = new ArrayList<ImageInfo>();
    private String albumName; //相册名称

    /**
     * Starts at 0 but is always replaced in onCreate, where a missing extra gives 10.
     */
    private int maxCount=0; //最多可选图片数
    /**
     * Images already taken elsewhere, so the room left for this screen is maxCount - chosenCount.
     */
    private int chosenCount; //已选图片总数
    /**
     * Keys are adapter positions, which are also indices into images. Only true is ever stored, so
     * size() is the number of ticked images.
     */
    public Map<Integer,Boolean> selectedMap; //存储选中的图片
    /**
     * Tracks the toggle state per position apart from selectedMap, because a tick refused for
     * quota must be turned back off here. Entries are added lazily as false in getView.
     */
    @SuppressLint("UseSparseArrays")
    private HashMap<Integer,Boolean> checkStates= new HashMap<Integer, Boolean>();  //用于控制checkbox的状态

    private GridImageAdapter adapter;

    /**
     * What code handler reacts to; any other what value is ignored.
     */
    private static final int MSG_UPDATE_COUNT = 10;

    @SuppressLint("UseSparseArrays")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.local_unit_img_select);

        // Example: maxImageCount 9 and chosenCount 3 leave room for 6 more ticks in
        // updateSelection.
        maxCount = getIntent().getIntExtra("maxImageCount",10);//想要上传图片的总数
        chosenCount = getIntent().getIntExtra("chosenCount",-1);//已选图片的数量，未传入时取App中图片列表的数量减一
        // Fallback when the extra is absent: a shared App imageList of 4 entries gives chosenCount
        // 3.
        if (chosenCount == -1){
            chosenCount = App.getInstance().imageList.size()-1;
        }
        String directoryPath = getIntent().getStringExtra("directoryPath");
        selectedMap = new HashMap<Integer,Boolean>();

        // Runs before initViews, so the adapter, which keeps a reference to this same list, sees
        // the images on its first layout.
        loadImages(directoryPath);

        albumName = getIntent().getStringExtra("name");

        progressDialog = new ProgressDialog(this,ProgressDialog.THEME_HOLO_LIGHT);
        progressDialog.setMessage("上传中...");

        initViews();

    }

    /**
     * 读取目录下的图片
     */
    private void loadImages(String directoryPath) {


        List<ImageInfo> imageInfos = MediaStoreUtils.queryImages(LocalImgSelectActivity.this, directoryPath);
        // On an empty result images keeps its earlier contents (empty at creation), so the grid
        // stays blank and only the toast appears.
        if (imageInfos.size() > 0) {
            images.clear();
            images.addAll(imageInfos);
        } else {
            Toast.makeText(this,"该目录没有图片",Toast.LENGTH_SHORT).show();
        }
    }

    private void initViews(){

        titleView = (TextView)findViewById(skin.support.R.id.title);
        suspendText = (TextView)findViewById(R.id.tv_name_suspend);
        backButton = (Button)findViewById(R.id.btn_back);
        countView = (TextView)findViewById(R.id.tvCount);
        okLayout = (RelativeLayout)findViewById(R.id.relativeOk);
        gridView = (GridView)findViewById(R.id.localImg_grid);
        okButton = (Button)findViewById(R.id.btnOk);

        titleView.setText(albumName);
        countView.setText("已选0张");

        backButton.setVisibility(View.VISIBLE);

        suspendText.setText("取消 ");

        backButton.setOnClickListener(new ClickListener());
        suspendText.setOnClickListener(new ClickListener());
        okButton.setOnClickListener(new ClickListener());

        // The adapter shares the images list and registers its own scroll listener on gridView in
        // its constructor.
        adapter = new GridImageAdapter(LocalImgSelectActivity.this,images,gridView);
        gridView.setAdapter(adapter);


        //消费触摸事件，不向下传递
        okLayout.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Same clearing as the cancel text, but no broadcast is sent, so the caller gets no
        // selection.
        checkStates.clear();
        selectedMap.clear();
        EventBus.getDefault().post(new CloseEvent("guanbi"));
        finish();
        progressDialog.dismiss();
    }


    /**
     * 完成,将选择好的图片传回上一页面
     */
    private void submitSelection() {
        // HashMap key order is unspecified, so the sent list follows the map's iteration order
        // rather than grid order.
        ArrayList<ImageInfo> needUpLoadImgs = new ArrayList<>();//存储点击的图片item
        Set<Integer> keys = selectedMap.keySet();
        // With nothing ticked, nothing is sent and the activity stays open.
        if (keys.size() > 0){
            for (Integer i:keys){
                needUpLoadImgs.add(images.get(i));
            }
            Intent intent = new Intent();

            Log.e("MeFragment", "当前选中的图片数量：" + needUpLoadImgs.size() + "图片地址" + needUpLoadImgs.toString());
            intent.putExtra("selectItems", needUpLoadImgs);
            // Only receivers registered for this action string get the chosen list.
            intent.setAction("MyBroadcastReceiver");
            sendBroadcast(intent);
            EventBus.getDefault().post(new CloseEvent("guanbi"));
            finish();
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_UPDATE_COUNT:
                    if (selectedMap.size() > 0) {
                        countView.setText("已选" + selectedMap.size() + "张");
                    } else {
                        countView.setText("已选0张");
                    }
                    okButton.setEnabled(true);
                    break;
                default:
                    break;
            }
        }

    };
    /**
     *
     * This class is the Adapter of the image GridView.
     */
    private class GridImageAdapter extends BaseAdapter {
        private static final String TAG = "MyGridViewAdapter";
        private GridView gridView;
        private List<ImageInfo> images;

        /**
         * Starting scroll events are not idle-state changes, so this flag lets the first onScroll
         * with visible items start loading.
         */
        private boolean firstLoad = true;

        private int firstVisible;
        private int visibleCount;
        private Context context;

        /**
         * Holds tasks in flight so a new scroll can cancel them all at once.
         */
        private HashSet<ThumbnailTask> loadingTasks;
        private ContentResolver resolver;
        private LruCache<String, Bitmap> cache;

        public GridImageAdapter(Context context,List<ImageInfo> images,GridView gridView) {
            this.context = context;
            this.images = images;
            this.gridView = gridView;

            this.loadingTasks = new HashSet<>();
            this.resolver = context.getContentResolver();

            // Heap limit capped to int, then a fifth used as the cache budget in bytes, e.g. a
            // 268435456-byte heap gives 53687091 bytes.
            final int max = (int) Math.min(Runtime.getRuntime().maxMemory(), Integer.MAX_VALUE);
            int size = max/5;
            //创建缓存
            this.cache = new LruCache<String,Bitmap>(size){
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    return bitmapSize(key, value);
                }

                protected int bitmapSize(String key, Bitmap value) {
                    // Byte cost of one entry: an ARGB_8888 bitmap 96 pixels wide and 96 high has
                    // 384-byte rows, so 384 * 96 = 36864.
                    return value.getRowBytes() * value.getHeight();
                }
            };

            this.gridView.setOnScrollListener(new ScrollListener());
        }

        @Override
        public int getCount() {
            return images==null?0:images.size();
        }

        @Override
        public Object getItem(int position) {
            return images.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }


        @SuppressLint("InflateParams")
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Reused cells keep the previous position's check and mask, so both are reset below
            // from selectedMap on every bind.
            final ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.local_unit_img_select_item, null);
                holder = new ViewHolder();
                holder.thumbnail = (ImageView) convertView.findViewById(R.id.item_localImg);
                holder.checkBox = (CheckBox) convertView.findViewById(R.id.item_checkBox);
                holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.gridItem_Real);

                convertView.setTag(holder);//绑定ViewHolder对象
            } else {
                holder = (ViewHolder) convertView.getTag();//取出ViewHolder对象
            }

            if (selectedMap.containsKey(position)) {
                boolean isSelected = selectedMap.get(position);
                holder.checkBox.setChecked(isSelected);

                holder.thumbnail.setColorFilter(Color.parseColor("#77000000"));  //显示一个薄薄的蒙版

            }else {
                holder.checkBox.setChecked(false);
                holder.thumbnail.setColorFilter(null);
            }

            // Seeding false lets the click handlers unbox checkStates.get(position) without a null
            // entry.
            if (!checkStates.containsKey(position)){
                checkStates.put(position,false);
            }

            //给每一个控件添加监听器
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.i(TAG, "点击选择item:position:" + position + "状态：" + checkStates.get(position));
                    if (!checkStates.get(position)){//未被选中
                        holder.checkBox.setChecked(true);
                        checkStates.put(position,true);
                    }else {//被选中
                        holder.checkBox.setChecked(false);
                        checkStates.put(position,false);
                    }
                    Log.e(TAG, "点击选择item:position:" + position + "改变状态：" + checkStates.get(position));

                    updateSelection(holder.checkBox,holder.thumbnail,position);  //吧点击的选项卡预存进map
                }
            });
            // A CheckBox toggles itself before onClick, so here only checkStates is flipped to
            // match.
            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.i(TAG, "点击选择item:position:" + position + "当前状态：" + checkStates.get(position));
                    if (!checkStates.get(position)){
                        checkStates.put(position,true);
                    }else {
                        checkStates.put(position,false);
                    }
                    Log.e(TAG, "点击选择item:position:" + position + "改变状态：" + checkStates.get(position));

                    updateSelection(holder.checkBox,holder.thumbnail,position);  //吧点击的选项卡预存进map
                }
            });

            // 关联imageView和asncTask
            String imageId = images.get(position).getId();
            holder.thumbnail.setTag(imageId);
            // Uses the cache only; decoding is started by preloadRange from the scroll listener.
            loadThumbnail(imageId, holder.thumbnail);

            return convertView;
        }


        /**
         * Example with maxCount 9 and chosenCount 3: with 5 ticked, 5 < 6 accepts the sixth; with
         * 6 ticked, 6 < 6 fails, so the box and checkStates go back to false and a toast names the
         * maximum.
         */
        private void updateSelection(CheckBox checkBox,ImageView imageView,int position) {

            if (checkBox.isChecked()) {
                if (!selectedMap.containsKey(position)) {
                    images.get(position).setSelect(true);  //选中置状态取决于checkbox状态
                    if (selectedMap.size() < maxCount - chosenCount) {//图片总数-已上传数量-已选中数量 > 0
                        //选中图片，未达到上限
                        selectedMap.put(position, true);
                        imageView.setColorFilter(Color.parseColor("#77000000"));
                        handler.sendEmptyMessage(MSG_UPDATE_COUNT);
                    } else {
                        checkBox.setChecked(false);
                        checkStates.put(position, false);
                        Toast.makeText(context, "最多选择" + maxCount + "张图片",Toast.LENGTH_SHORT).show();
                    }
                }
            } else if (!checkBox.isChecked()) {
                images.get(position).setSelect(false);
                selectedMap.remove(position);
                imageView.setColorFilter(null);
                handler.sendEmptyMessage(MSG_UPDATE_COUNT);
            }

            Log.i(TAG, "已存入map中的IMG" + selectedMap.toString());

        }

        /**
         * 预加载可见范围，以提高用户体验
         * @param first 可见的第一项
         * @param count 可见的数量
         */
        private void preloadRange(int first,int count) {
            try {
                // Covers first to first+count-1. A miss starts a task; a hit is shown at once in
                // the tagged view. Any exception stops the loop for the remaining positions.
                for (int i=first;i<first+count;i++) {
                    final String imageId = images.get(i).getId();
                    Bitmap thumb = getBitmap(imageId);
                    if (thumb == null) {
                        ThumbnailTask task = new ThumbnailTask();
                        loadingTasks.add(task);
                        task.execute(imageId);
                    } else {
                        ImageView imageView = (ImageView) gridView.findViewWithTag(imageId);
                        if (thumb != null && imageView != null) {
                            imageView.setImageBitmap(thumb);
                            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * 在滑动过程中取消图片加载操作
         */
        public void cancelLoading() {
            // cancel(false) lets a running decode finish and cache its bitmap, but AsyncTask then
            // skips onPostExecute, so showThumbnail and its loadingTasks.remove never run.
            if (loadingTasks != null) {
                for (ThumbnailTask task:loadingTasks) {
                    task.cancel(false);
                }
                loadingTasks.clear();
            }
        }


        /**
         * 获取图片的缩略图
         */
        private void loadThumbnail(String imageId,ImageView imageView) {
            // On a miss the view is only switched to CENTER scaling until a task delivers the
            // bitmap.
            Bitmap bitmap = getBitmap(imageId);
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            } else {
                imageView.setScaleType(ImageView.ScaleType.CENTER);
            }
        }

        /**
         * 存储缩略图
         */
        public void cacheBitmap(String key,Bitmap bitmap) {
            // Writes only on a miss, so an existing entry for the key is kept.
            if (getBitmap(key) == null) {
                cache.put(key, bitmap);
            }
        }

        /**
         * 从缓存中获取缩略图
         */
        public Bitmap getBitmap(String key) {
            return cache.get(key);
        }


        private class ViewHolder {
            ImageView thumbnail;
            CheckBox checkBox;
            RelativeLayout itemLayout;
        }

        private class ScrollListener implements AbsListView.OnScrollListener {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Idle loads the last recorded visible range; any other state cancels pending
                // loads so scrolling does not queue decodes for cells that pass by.
                if (scrollState == SCROLL_STATE_IDLE) {
                    preloadRange(firstVisible, visibleCount);
                } else {
                    cancelLoading();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // Kept for onScrollStateChanged, which receives no range itself.
                firstVisible = firstVisibleItem;
                visibleCount = visibleItemCount;

                if (firstLoad) {
                    if (visibleCount > 0) {
                        preloadRange(firstVisible, visibleCount);
                        firstLoad = false;
                    }
                }
            }
        }

        private void fadeIn(ImageView imageView) {
            // Fades from 30% to full opacity over 200 ms; fill-after keeps the final alpha.
            AlphaAnimation animation = new AlphaAnimation(0.3f, 1f);
            animation.setDuration(200);
            animation.setFillAfter(true);
            imageView.setAnimation(animation);
        }

        /**
         * 加载缩略图的任务
         */
        private class ThumbnailTask extends AsyncTask<String, Void, Bitmap> {
            /**
             * Set in the background step so onPostExecute on the main thread knows which tagged
             * view to look up.
             */
            private String imageId = null;

            @Override
            protected Bitmap doInBackground(String... params) {
                return decodeThumbnail(params);
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                showThumbnail(bitmap);
            }

            protected Bitmap decodeThumbnail(String... params) {
                imageId = params[0];
                // The id is parsed as a long media id, so a non-numeric id throws
                // NumberFormatException inside the task.
                Bitmap bitmap = MediaStore.Images.Thumbnails.getThumbnail(resolver, Long.parseLong(imageId),
                        MediaStore.Images.Thumbnails.MINI_KIND, null);
                if (bitmap != null) {
                    // Caching from the worker thread relies on LruCache's synchronized methods.
                    cacheBitmap(params[0], bitmap);
                }
                return bitmap;
            }

            protected void showThumbnail(Bitmap bitmap) {
                super.onPostExecute(bitmap);
                ImageView imageView = (ImageView) gridView.findViewWithTag(imageId);
                if (bitmap != null && imageView != null) {
                    imageView.setImageBitmap(bitmap);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    fadeIn(imageView);
                }
                // Runs on the main thread, the same thread that adds and clears tasks in this set.
                loadingTasks.remove(this);
            }
        }
    }

    /**
     * Dispatches by view id. Back clears the selection without posting a CloseEvent, while the
     * cancel text also posts one.
     */
    private class ClickListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.btn_back) { //点击返回按钮
                checkStates.clear();
                selectedMap.clear();
                finish();
            } else if (id == R.id.btnOk) { //点击完成按钮，将图片传回上一页面
                // Disabled first to block repeated taps; handler enables it again on the next
                // count update.
                okButton.setEnabled(false);
                submitSelection();
            } else if (id == R.id.tv_name_suspend) {//点击取消文字
                checkStates.clear();
                selectedMap.clear();
                EventBus.getDefault().post(new CloseEvent("guanbi"));
                adapter.notifyDataSetChanged();
                finish();
            }
        }
    }
}
