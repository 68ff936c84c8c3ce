/*
 * Lists the reading activities the user has taken part in, shown inside the AtyILoveReadingHome
 * host. onCreateView binds the views and starts a load. loadActivities checks the host's network
 * flag and either shows a network-error dialog or runs LoadActivitiesTask. That task builds a
 * request URL from the encoded user id, uid and IMEI, fetches and parses it off the main thread,
 * and passes the result to showResult on the main thread. showResult branches on the result's
 * status string to fill the shared activities list, show the empty-state views, a toast, or a
 * logout dialog. ActivityAdapter draws each activity as a banner, a date, a nested item list and a
 * tap target that opens AtyLoveReadingWeb, and FadeInImageListener fades a banner in only the
 * first time its URI is shown.
 */
package com.zentaria.iportal.lovereading.aty;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.lovereading.bean.LoveReadingActivityInfo;
import com.zentaria.iportal.lovereading.bean.LoveReadingActivityItem;
import com.zentaria.iportal.lovereading.bean.LoveReadingActivityResult;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportal.view.MyListView;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportalandroidspeed.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 爱阅读-参与的活动
 */
public class FrgLoveReadParticipationActivities extends FrgBackHandled {
    private View                                            contentView;
    private ListView                                        activityList;
    /**
     * One list instance is shared with ActivityAdapter, so showResult refills it in place and
     * calls notifyDataSetChanged instead of handing the adapter a new list.
     */
    private List<LoveReadingActivityInfo>                   activities      = new ArrayList<LoveReadingActivityInfo>();
    private ActivityAdapter                                 adapter;
    private ProgressBar                                     progressBar;
    private ImageView                                       noMessageImage;
    private TextView                                        noMessageText;
    /**
     * Held so onDestroy can cancel a request that is still running.
     */
    private LoadActivitiesTask                              loadTask;
    /**
     * Set in onAttach, which the fragment lifecycle runs before onCreateView, so loadActivities
     * can read the network flag from it.
     */
    private AtyILoveReadingHome                            homeActivity;
    private List<LoveReadingActivityItem>                   infoList        = new ArrayList<LoveReadingActivityItem>();
    /**
     * Built in ActivityAdapter's constructor, so it is null until the first successful load
     * creates the adapter; getView only runs after that.
     */
    private DisplayImageOptions                             displayOptions;
    /**
     * One listener serves every row, so the fade-in bookkeeping in FadeInImageListener covers
     * every banner this fragment shows.
     */
    private ImageLoadingListener                            loadingListener = new FadeInImageListener();
    UrlConfig                                               urlConfig       = new UrlConfig();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        contentView = inflater.inflate(R.layout.frg_love_reading_activity, container,
                false);
        // initViews must run before loadActivities, which changes the visibility of the progress
        // bar and the empty-state views it looks up.
        initViews();
        loadActivities();
        return contentView;
    }

    public void initViews() {
        activityList = (ListView) contentView.findViewById(R.id.activity_list);
        // The list is made visible whenever a fresh view is bound, because the empty-data branch
        // of showResult hides it.
        activityList.setVisibility(View.VISIBLE);
        progressBar = (ProgressBar) contentView.findViewById(R.id.refresh_activity_list_progressbar);
        noMessageImage = (ImageView) contentView.findViewById(R.id.tv_activity_list_show_nomessage_image);
        noMessageText = (TextView) contentView.findViewById(R.id.tv_activity_list_show_nomessage_text);
    }

    public void onAttach(Activity activity) {
        super.onAttach(activity);
        homeActivity = (AtyILoveReadingHome) activity;
    }

    public void loadActivities() {
        // Clearing first means each load starts from an empty list; the success branch of
        // showResult then refills it.
        activities.clear();
        // With no network only the dialog is shown: no task starts and the progress bar keeps its
        // current visibility.
        if (!homeActivity.getNetworkstate()) {
            new NetworkErrorDialog(getActivity()).show();
        } else {
            progressBar.setVisibility(View.VISIBLE);
            noMessageImage.setVisibility(View.GONE);
            noMessageText.setVisibility(View.GONE);
            // An AsyncTask can be executed only once, so each load creates a new task.
            loadTask = new LoadActivitiesTask();
            loadTask.execute("");
        }
    }

    public void onDestroy() {
        super.onDestroy();
        if (loadTask != null) {
            // cancel(true) interrupts the worker thread, and a cancelled AsyncTask calls
            // onCancelled instead of onPostExecute, so showResult does not run once the fragment
            // is destroyed.
            loadTask.cancel(true);
        }
    }

    /**
     * Returning false leaves the back key to the host activity.
     */
    @Override
    boolean handleBackPressed() {
        return false;
    }

    protected class LoadActivitiesTask extends AsyncTask<String, Void, LoveReadingActivityResult> {
        @Override
        protected LoveReadingActivityResult doInBackground(String... params) {
            return requestActivities(params);
        }

        @Override
        protected void onPostExecute(LoveReadingActivityResult result) {
            showResult(result);
        }

        /**
         * Any exception while building the URL or fetching is printed and the freshly constructed
         * empty result is returned, so showResult's null branch is reached only when the parser
         * itself returns null.
         */
        protected LoveReadingActivityResult requestActivities(String... params) {
            LoveReadingActivityResult result = new LoveReadingActivityResult();
            try {
                // The three placeholders are filled in order with the encoded user id, the
                // encrypted uid and the encrypted IMEI, and each is URL-encoded so the encoded
                // text survives the query string.
                String url = String.format(urlConfig.loveReadingActivitiesUrl, URLEncoder.encode(ParamEncoder.encode(App.getInstance().getUserId())), URLEncoder
                        .encode(AppUtil.encrypt(AppPrefs.uid(getActivity()))), URLEncoder.encode(AppUtil
                                .getEncryptedImei(FrgLoveReadParticipationActivities.this.getActivity())));
                result = new ResultParser().getLoveReadingActivities(url);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        /**
         * Runs on the main thread from onPostExecute. A null or empty status string matches none
         * of the branches, so no view changes and the progress bar stays visible.
         */
        protected void showResult(LoveReadingActivityResult result) {
            if (result != null) {
                String isOk = result.getIsOk();
                if (!TextUtils.isEmpty(isOk)) {
                    // Status "0" only shows the server's message as a toast; the progress bar is
                    // left as it is.
                    if ("0".equals(isOk)) {
                        AppUtil.showToast(getActivity(), result.getMsg());
                    } else if ("1".equals(isOk)) {
                        // The first success wraps the shared list in a new adapter; later
                        // successes reuse the adapter and refill the same list.
                        if (adapter == null) {
                            if (activities != null) {
                                activities.addAll(result
                                        .getLoveReadingActivityInfo_list());
                            } else {
                                activities = new ArrayList<LoveReadingActivityInfo>();
                            }
                            adapter = new ActivityAdapter(
                                    getActivity(), activities);
                            activityList.setAdapter(adapter);
                        } else {
                            if (activities != null) {
                                activities.clear();
                                activities.addAll(result
                                        .getLoveReadingActivityInfo_list());
                            }

                            // The adapter holds the same list reference, so this notification is
                            // what makes the refilled data appear.
                            adapter.notifyDataSetChanged();
                        }
                        progressBar.setVisibility(View.GONE);
                        noMessageImage.setVisibility(View.GONE);
                        noMessageText.setVisibility(View.GONE);
                    } else if ("2".equals(isOk)) {// 没有数据
                        progressBar.setVisibility(View.GONE);
                        noMessageImage.setVisibility(View.VISIBLE);
                        noMessageText.setVisibility(View.VISIBLE);
                        noMessageText.setText(result.getMsg());
                        activityList.setVisibility(View.GONE);
                    } else if ("5".equals(isOk)) {
                        progressBar.setVisibility(View.GONE);
                        LogoutDialog dialog =
                                new LogoutDialog(
                                        getActivity(),
                                        result.getMsg());
                        dialog.setListener(new LogoutDialog.LogoutListener() {
                            @Override
                            public void onConfirm() {
                                App.getInstance().logout();
                            }

                            @Override
                            public void onCancel() {
                            }
                        });
                        dialog.show();
                    }
                }
            } else {
                // A null result gets a generic server-error toast, and every state view is hidden.
                AppUtil.showToast(getActivity(), getString(R.string.server_error));
                progressBar.setVisibility(View.GONE);
                noMessageImage.setVisibility(View.GONE);
                noMessageText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Adapts the shared activities list to rows. It reads the list directly, so counts and items
     * always reflect the latest refill in showResult.
     */
    protected class ActivityAdapter extends BaseAdapter {
        private Context                       context;
        private LayoutInflater                inflater;
        private List<LoveReadingActivityInfo> activities;

        public ActivityAdapter(Context context, List<LoveReadingActivityInfo> activities) {
            this.context = context;
            this.activities = activities;
            inflater = LayoutInflater.from(getActivity());
            // These options are assigned to the fragment's field and shared by all rows. Empty or
            // failed URIs show the default banner, resetViewBeforeLoading clears a recycled row's
            // old image, and RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888.
            displayOptions = new DisplayImageOptions.Builder()
                    .showImageForEmptyUri(R.drawable.banner_default)
                    .showImageOnFail(R.drawable.banner_default)
                    .resetViewBeforeLoading(true)
                    .cacheOnDisk(true)
                    .imageScaleType(ImageScaleType.EXACTLY)
                    .bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
                    .displayer(new FadeInBitmapDisplayer(300))
                    .build();
        }

        public int getCount() {
            return activities.size();
        }

        public Object getItem(int position) {
            return activities.get(position);
        }

        public long getItemId(int position) {
            // The position doubles as the id because the rows have no stable id of their own.
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            TextView dateView;
            ImageView bannerView;
            TextView bannerTitleView;
            MyListView itemList;
            FrameLayout itemLayout;

            // New rows cache their child views in an ActivityViewHolder tag, and recycled rows
            // read them back instead of calling findViewById again.
            if (convertView == null) {
                convertView = inflater
                        .inflate(
                                R.layout.frg_love_reading_activity_item,
                                null);
                dateView = (TextView) convertView.findViewById(R.id.activity_date);
                bannerView = (ImageView) convertView.findViewById(R.id.activity_banner);
                bannerTitleView = (TextView) convertView.findViewById(R.id.activity_banner_titile);
                itemList = (MyListView) convertView.findViewById(R.id.activity_list_item);
                itemLayout = (FrameLayout) convertView.findViewById(R.id.fl_activity);
                convertView
                        .setTag(new ActivityViewHolder(dateView,
                                bannerView, bannerTitleView, itemList, itemLayout));
            } else {
                ActivityViewHolder holder = (ActivityViewHolder) convertView
                        .getTag();
                dateView = holder.dateView;
                bannerView = holder.bannerView;
                bannerTitleView = holder.bannerTitleView;
                itemList = holder.itemList;
                itemLayout = holder.itemLayout;
            }

            // 80 of 255 gives the title background about 31% opacity (80 / 255 ≈ 0.31).
            bannerTitleView.getBackground().setAlpha(80);//0~255透明度值
            if (activities.get(position).getTitle() != null) {
                bannerTitleView.setText(activities.get(position).getTitle());
            }
            ImageLoader.getInstance()
                    .displayImage(activities.get(position).getImageUrl(), bannerView, displayOptions,
                            loadingListener);
            if (activities.get(position).getStartTime() != null) {
                dateView.setText(activities.get(position).getStartTime());
            }
            // A new ReadingInfoAdapter is set on every bind so a recycled row shows the items of
            // its current activity.
            itemList.setAdapter(new ReadingInfoAdapter(context,
                    R.layout.frg_love_reading_activity_info_item,
                    activities.get(position).getItems()));
            // A fresh listener captures this bind's position, so a recycled row opens the activity
            // it now shows.
            itemLayout.setOnClickListener(new ItemClickListener(position));
            return convertView;

        }

        /**
         * Remembers the row position given at bind time and uses it to pick the activity to open.
         */
        private class ItemClickListener implements View.OnClickListener {
            private int position;

            public ItemClickListener(int position) {
                this.position = position;
            }

            public void onClick(View v) {

                // The listener is attached to the fl_activity layout itself, and findViewById
                // returns the view itself when its id matches, so fl is the tapped view.
                FrameLayout fl = (FrameLayout) v
                        .findViewById(R.id.fl_activity);
                fl.startAnimation(AnimationUtils.loadAnimation(
                        getActivity(),
                        R.anim.item_img));

                // Starts AtyLoveReadingWeb with the adapter's context, passing the "FLAG" and
                // "BANNERINFO" extras taken from the tapped activity.
                Intent intent = new Intent(context, AtyLoveReadingWeb.class);
                intent.putExtra("FLAG", "2");
                intent.putExtra("BANNERINFO", activities.get(position).getBannerInfo());
                context.startActivity(intent);

            }
        }

        class ActivityViewHolder {
            TextView  dateView       = null;
            ImageView bannerView     = null;
            TextView  bannerTitleView = null;
            MyListView itemList       = null;
            FrameLayout itemLayout     = null;

            public ActivityViewHolder(TextView dateView,
                    ImageView bannerView, TextView bannerTitleView,
                    MyListView itemList, FrameLayout itemLayout) {
                this.dateView = dateView;
                this.bannerView = bannerView;
                this.bannerTitleView = bannerTitleView;
                this.itemList = itemList;
                this.itemLayout = itemLayout;
            }

        }

    }

    /**
     * The URI list is static, so it is shared by every listener instance and outlives the
     * fragment. The synchronized wrapper guards add and contains calls made from different
     * threads.
     */
    private static class FadeInImageListener extends
            SimpleImageLoadingListener {
        static final List<String> displayedUris = Collections
                .synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view,
                Bitmap loadedImage) {
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                // Checking before adding gives the 500 ms fade only on a URI's first completed
                // load; later loads of the same URI show the image without this extra fade.
                boolean firstDisplay = !displayedUris.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedUris.add(imageUri);
                }
            }
        }
    }

}
