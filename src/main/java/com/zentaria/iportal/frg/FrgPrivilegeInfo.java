/*
 * Shows a list of privilege entries for the current user. loadData starts RightLoadTask, which
 * builds a request URL from the encoded user id and the encrypted IMEI on a background thread and
 * has ResultParser turn the reply into a MyRightResult. Back on the main thread, showResult
 * branches on the result's isOk code. It fills the list, shows a toast, shows the empty-state
 * text, or offers a logout dialog, and a null result brings up a network-error dialog.
 * RightDetailAdapter draws each RightDetail with its text fields, a row of star icons and a
 * picture fetched through Universal Image Loader.
 */
package com.zentaria.iportal.frg;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.bean.MyRightResult;
import com.zentaria.iportal.bean.RightDetail;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.view.LogoutDialog;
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

public class FrgPrivilegeInfo extends FrgBase {

    private View rootView;
    private ListView listView;
    private TextView emptyView;
    private RightDetailAdapter adapter;
    /**
     * Held so onDestroy can cancel a request still in flight; each loadData call replaces it with
     * a new task.
     */
    private RightLoadTask loadTask;
    /**
     * The same list instance is handed to RightDetailAdapter, so later results are copied into it
     * in place rather than assigning a new list.
     */
    private List<RightDetail> rightList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frg_my_equities_view, container, false);
        initViews();
        return rootView;
    }

    private void initViews() {
        listView = rootView.findViewById(R.id.listView);
        emptyView = rootView.findViewById(R.id.tv_no_message);
    }

    /**
     * Call only after onCreateView, because showResult writes to listView and emptyView once the
     * background fetch returns.
     */
    public void loadData() {
        loadTask = new RightLoadTask();
        loadTask.execute(new String[]{""});
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Once a task is cancelled, AsyncTask no longer calls onPostExecute, so showResult never
        // touches the views of a destroyed fragment; passing true also interrupts the background
        // thread if the request is still running.
        if (loadTask != null) {
            loadTask.cancel(true);
        }
    }

    /**
     * Raw AsyncTask: parameters and result are plain Objects, cast to String[] and MyRightResult
     * in the two overrides.
     */
    protected class RightLoadTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object[] params) {
            return fetchRights((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            showResult((MyRightResult) result);
        }

        /**
         * On any exception null is returned, as it is when the parser itself returns null, so
         * showResult shows the network-error dialog in both cases.
         */
        protected MyRightResult fetchRights(String... submitText) {
            MyRightResult result = null;
            try {
                UrlConfig urlConfig = new UrlConfig();
                // The user id goes through ParamEncoder and the IMEI through AppUtil's encryption
                // before each is URL-encoded. They then fill the two placeholders of myRightUrl,
                // user id first.
                String userId = URLEncoder.encode(ParamEncoder.encode(App.getInstance().getUserId()));
                String imei = URLEncoder.encode(AppUtil.getEncryptedImei(getActivity()));
                String myRightUrl = String.format(urlConfig.myRightUrl, userId, imei);
                ResultParser parser = new ResultParser();
                // The parser receives the complete URL and returns the decoded reply, or null.
                result = parser.parseMyRightResult(myRightUrl);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        protected void showResult(MyRightResult result) {
            if (result != null) {
                String isOk = result.getIsOk();
                // An empty isOk, or any code other than 0, 1, 2 and 5, falls through with no
                // visible reaction.
                if (!TextUtils.isEmpty(isOk)) {
                    if ("0".equals(isOk)) {
                        AppUtil.showToast(getActivity(), result.getMsg());
                    } else if ("1".equals(isOk)) {
                        // On the first success the rows are copied into rightList and the adapter
                        // is created over that list. On later successes the same list is cleared
                        // and refilled, and the adapter is only notified, so it keeps its
                        // reference.
                        if (adapter == null) {
                            if (rightList != null) {
                                rightList.addAll(result.getList());
                            } else {
                                rightList = new ArrayList<RightDetail>();
                            }
                            adapter = new RightDetailAdapter(getActivity(), rightList);
                            listView.setAdapter(adapter);
                        } else {
                            if (rightList != null) {
                                rightList.clear();
                                rightList.addAll(result.getList());
                            }
                            adapter.notifyDataSetChanged();
                        }
                    } else if ("2".equals(isOk)) {
                        // Code 2 puts the server's message into the empty-state text view and
                        // makes that view visible.
                        emptyView.setVisibility(View.VISIBLE);
                        emptyView.setText(result.getMsg());
                    } else if ("5".equals(isOk)) {
                        // Code 5 shows a LogoutDialog with the server message. Confirming calls
                        // App.finishAllActivities, while cancelling only closes the dialog.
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
                    }
                }
            } else {
                // Reached when the fetch failed or the parser returned null.
                if (getActivity() == null) {
                    // Without an attached activity there is no Context for a dialog, so nothing is
                    // shown.
                    return;
                }
                NetworkErrorDialog networkErrorDialog = new NetworkErrorDialog(getActivity());
                networkErrorDialog.show();
            }
        }
    }

    /**
     * Reads the fragment's rightList directly, so its count and rows follow whatever showResult
     * last copied in.
     */
    protected class RightDetailAdapter extends BaseAdapter {

        private Context context;
        private LayoutInflater inflater;
        private List<RightDetail> rights;
        private DisplayImageOptions displayOptions;
        /**
         * Each adapter gets its own listener instance, but the record of URIs that have already
         * faded in is static and shared by all of them.
         */
        private ImageLoadingListener imageListener = new FadeInImageListener();

        public RightDetailAdapter(Context context, List<RightDetail> rights) {
            this.context = context;
            this.rights = rights;
            this.inflater = LayoutInflater.from(getActivity());
            // Empty URLs and failed loads both show banner_default. resetViewBeforeLoading clears
            // a recycled row's old picture before the new one arrives, RGB_565 uses 2 bytes per
            // pixel instead of 4, and the displayer's fade lasts 300 ms.
            displayOptions = new DisplayImageOptions.Builder()
                    .showImageForEmptyUri(R.drawable.banner_default) // resource
                    .showImageOnFail(R.drawable.banner_default) // resource
                    .resetViewBeforeLoading(true)
                    .cacheOnDisk(true)
                    .imageScaleType(ImageScaleType.EXACTLY)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .considerExifParams(true)
                    .displayer(new FadeInBitmapDisplayer(300)).build();
        }

        @Override
        public int getCount() {
            return rights.size();
        }

        @Override
        public Object getItem(int position) {
            return rights.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView iconView;
            TextView nameView;
            TextView addressView;
            TextView specialView;
            LinearLayout starLayout;
            TextView rightView;

            // A new row looks up its six child views once and keeps them in a ViewHolder tag; a
            // recycled row reads them back from the tag instead of searching again.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.privilege_info_item, null);
                iconView = convertView.findViewById(R.id.img_icon);
                nameView = convertView.findViewById(R.id.tv_name);
                specialView = convertView.findViewById(R.id.tv_special);
                starLayout = convertView.findViewById(R.id.ly_star_level);
                addressView = convertView.findViewById(R.id.tv_address);
                rightView = convertView.findViewById(R.id.tv_right);

                ViewHolder holder = new ViewHolder(iconView, nameView, specialView, starLayout, addressView, rightView);
                convertView.setTag(holder);

            } else {
                ViewHolder holder = (ViewHolder) convertView.getTag();
                iconView = holder.iconView;
                nameView = holder.nameView;
                specialView = holder.specialView;
                starLayout = holder.starLayout;
                addressView = holder.addressView;
                rightView = holder.rightView;
            }

            nameView.setText(rights.get(position).getName());
            specialView.setText(rights.get(position).getSpecial());
            addressView.setText(rights.get(position).getAddress());
            // Clearing first stops a recycled row from keeping the previous item's stars. The star
            // level string is parsed as an int and that many 20 by 20 pixel star images are added,
            // so "3" gives three stars and "0" gives none.
            starLayout.removeAllViews();
            for (int i = 0; i < Integer.valueOf(rights.get(position).getStarLevel()); i++) {
                ImageView imageView = new ImageView(context);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(20, 20);
                imageView.setLayoutParams(params);
                imageView.setImageResource(R.drawable.star);
                starLayout.addView(imageView);
            }
            rightView.setText(rights.get(position).getRight());

            // Loads the picture asynchronously into iconView; the listener may add an extra fade
            // the first time each URI finishes loading.
            ImageLoader.getInstance().displayImage(rights.get(position).getPicURL(), iconView, displayOptions, imageListener);
            return convertView;
        }

        class ViewHolder {
            ImageView iconView = null;
            TextView nameView = null;
            TextView addressView = null;
            TextView specialView = null;
            LinearLayout starLayout = null;
            TextView rightView = null;

            public ViewHolder(ImageView iconView, TextView nameView, TextView specialView, LinearLayout starLayout, TextView addressView, TextView rightView) {
                this.iconView = iconView;
                this.nameView = nameView;
                this.specialView = specialView;
                this.starLayout = starLayout;
                this.addressView = addressView;
                this.rightView = rightView;
            }
        }
    }

    /**
     * Adds a 500 ms fade-in on top of the displayer's own fade, but only the first time a given
     * URI completes. Later completions of the same URI, such as when scrolling back to a row, show
     * with no extra animation.
     */
    private static class FadeInImageListener extends SimpleImageLoadingListener {

        /**
         * Static and synchronized, so every adapter shares one record of URIs that have already
         * been animated.
         */
        static final List<String> loadedUris = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // Only a decoded bitmap triggers the check, so a failed or empty load never starts the
            // animation or marks the URI as seen.
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !loadedUris.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    loadedUris.add(imageUri);
                }
            }
        }
    }


}
