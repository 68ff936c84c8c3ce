/*
 * Lists the user's seckill records and lets a row claim its gift. loadRecords starts a
 * RecordListTask, which builds a request URL from the encoded user id and the encrypted IMEI and
 * parses the response off the main thread. Back on the main thread, the task either fills the
 * shared records list and attaches a RecordAdapter, or refreshes that list in place. Each row's
 * claim button starts a GetGiftTask with that record's id, and one of its outcomes calls
 * loadRecords again so the rows are rebuilt from fresh server data. Both tasks are kept in fields
 * so onDestroy can cancel them.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.bean.ActivityLogResult;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.bean.SeckillRecord;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportalandroidspeed.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class FrgSeckillRecord extends FrgBase {
    private View rootView;
    private ListView listView;
    private RecordAdapter adapter;
    /**
     * Created empty and handed by reference to RecordAdapter, so later clear and addAll calls on
     * it change what the adapter shows once notifyDataSetChanged runs.
     */
    private List<SeckillRecord> records = new ArrayList<>();
    /**
     * Only the most recently started task of each kind is kept here; starting another replaces the
     * reference, so onDestroy can cancel only that latest one.
     */
    private RecordListTask recordTask;
    private GetGiftTask giftTask;
    /**
     * Holds the format templates for both requests; the tasks fill them with String.format.
     */
    private UrlConfig urls = new UrlConfig();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated against the container for its layout params but not attached; the fragment
        // manager adds the returned view itself.
        this.rootView = inflater.inflate(R.layout.frg_my_equities_view, container,false);
        initViews();
        return rootView;
    }

    /**
     * Only looks up the list view; no fetch starts here, so the list stays empty until loadRecords
     * is called.
     */
    private void initViews() {
        listView = (ListView)rootView.findViewById(R.id.listView);

    }

    /**
     * A new task is built on every call because an AsyncTask instance can run only once; calling
     * execute twice on the same one throws IllegalStateException.
     */
    public void loadRecords(){
        recordTask = new RecordListTask();
        recordTask.execute();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // cancel(true) interrupts the worker and makes AsyncTask skip onPostExecute, so no dialog
        // or adapter work runs against a fragment that is gone.
        if(recordTask!=null){
            recordTask.cancel(true);
        }
        if(giftTask!=null){
            giftTask.cancel(true);
        }
    }

    protected class RecordListTask extends AsyncTask<String,Void,ActivityLogResult> {
        @Override
        protected ActivityLogResult doInBackground(String... params) {
            return requestRecords(params);
        }

        @Override
        protected void onPostExecute(ActivityLogResult result) {
            handleRecordsResult(result);
        }

        /**
         * The varargs are not read. The URL's placeholders are filled in order with the user id,
         * first passed through ParamEncoder and then URL-encoded, and with the URL-encoded
         * encrypted IMEI.
         */
        protected ActivityLogResult requestRecords(String... gift){
            ActivityLogResult actLog = new ActivityLogResult();
            String url = null;
            try {
                url = String.format(urls.seckillRecordListUrl,
                        URLEncoder.encode(ParamEncoder.encode(App.getInstance().getUserId())),
                        URLEncoder.encode(AppUtil.getEncryptedImei(getActivity())));
                actLog = new ResultParser().parseActivityLogResult(url);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return actLog;
        }

        protected void handleRecordsResult(ActivityLogResult result){
            // A null result shows the network error dialog. Otherwise the status from getIsOk
            // picks a branch, and a null or empty status does nothing at all.
            if(result==null){
                new NetworkErrorDialog(getActivity()).show();
            }else{
                String code = result.getIsOk();
                if(!TextUtils.isEmpty(code)){
                    if("".equals(code)){
                        AppUtil.showToast(getActivity(),result.getMsg());
                    }else if("".equals(code)){
                        // On the first result, the records are copied into the shared list and the
                        // adapter is built around that same list object.
                        if(adapter==null){
                            if(records!=null){
                                records.addAll(result.getList());
                            }else{
                                records = new ArrayList<>();
                            }

                            adapter = new RecordAdapter(getActivity(), records);
                            // If the list view has not been looked up, it is looked up again and a
                            // second fetch starts; that fetch's result finds the adapter already
                            // built and goes through the refresh branch below.
                            if(listView!=null){
                                listView.setAdapter(adapter);
                            }else{
                                initViews();
                                loadRecords();
                            }
                        }else{
                            // Later results replace the contents in place rather than swapping the
                            // list, since the adapter keeps the same reference.
                            if(records!=null){
                                records.clear();
                                records.addAll(result.getList());
                            }
                            adapter.notifyDataSetChanged();
                        }
                    }else if("".equals(code)){
                        ToastUtils.showToast(getActivity(), "", Toast.LENGTH_SHORT);
                    }
                }
            }
        }
    }

    /**
     * Claims one gift: execute must be given the record id as its first argument, which
     * requestGift reads as gift[0].
     */
    protected class GetGiftTask extends AsyncTask<String,Void,CommonResult>{
        @Override
        protected CommonResult doInBackground(String... params) {
            return requestGift(params);
        }

        @Override
        protected void onPostExecute(CommonResult result) {
            handleGiftResult(result);
        }

        protected CommonResult requestGift(String... gift){
            CommonResult commonResult = new CommonResult();
            String url = null;
            try{
                // Placeholders are filled in order with the user id, the gift id and the IMEI;
                // both ids pass through ParamEncoder before URL encoding, while the encrypted IMEI
                // is only URL-encoded.
                url = String.format(urls.seckillGetGiftUrl,
                        URLEncoder.encode(ParamEncoder.encode(App.getInstance().getUserId())),
                        URLEncoder.encode(ParamEncoder.encode(gift[0])),
                        URLEncoder.encode(AppUtil.getEncryptedImei(getActivity())));
                commonResult = new ResultParser().parseActivityGiftResult(url);
            }catch (Exception e){
                e.printStackTrace();
            }
            return commonResult;
        }

        protected void handleGiftResult(CommonResult result){
            if (result==null){
                new NetworkErrorDialog(getActivity()).show();
            }else{
                // One status shows the server's message; the other reloads the whole list so every
                // row is rebuilt from fresh data, then shows a fixed toast.
                if(result.getIsOk().equals("")){
                    AppUtil.showToast(getActivity(), result.getMsg());
                }else if(result.getIsOk().equals("")){
                    loadRecords();
                    AppUtil.showToast(getActivity(), "");
                }
            }
        }
    }

    /**
     * Binds SeckillRecord rows to seckill_record_item views; items is the fragment's records list
     * object itself, as passed in, not a copy.
     */
    protected class RecordAdapter extends BaseAdapter{
        private Context context;
        private LayoutInflater inflater;
        private List<SeckillRecord> items;
        private DisplayImageOptions options;

        public RecordAdapter(Context ctx, List<SeckillRecord> result){
            context = ctx;
            items = result;
            inflater = LayoutInflater.from(context);
            // Missing or failed images fall back to banner_default, and images are cached on disk.
            // RGB_565 stores 2 bytes per pixel instead of 4 for ARGB_8888, so a 200×200 icon
            // decodes to 80,000 bytes rather than 160,000. Loaded images fade in over 300 ms.
            options = new DisplayImageOptions.Builder()
                    .showImageForEmptyUri(R.drawable.banner_default)
                    .showImageOnFail(R.drawable.banner_default)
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
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are just positions, so they change meaning whenever the list is reloaded.
            return position;
        }

        /**
         * Caches a row's child views in the row's tag so that a recycled row skips the
         * findViewById lookups.
         */
        class ViewHolder{
            ImageView icon = null;
            TextView nameView = null;
            TextView giftNameView = null;
            TextView successTimeView = null;
            TextView getTimeView = null;
            LinearLayout getTimeLayout = null;
            Button getGiftButton = null;
            TextView addressView = null;

            public ViewHolder(ImageView icon, TextView nameView, TextView giftNameView, TextView successTimeView, TextView getTimeView, LinearLayout getTimeLayout, Button getGiftButton, TextView addressView) {
                this.icon = icon;
                this.nameView = nameView;
                this.giftNameView = giftNameView;
                this.successTimeView = successTimeView;
                this.getTimeView = getTimeView;
                this.getTimeLayout = getTimeLayout;
                this.getGiftButton = getGiftButton;
                this.addressView = addressView;
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView icon = null;
            TextView nameView = null;
            TextView giftNameView = null;
            TextView successTimeView = null;
            TextView getTimeView = null;
            LinearLayout getTimeLayout = null;
            Button getGiftButton = null;
            TextView addressView = null;

            // A new row finds each child once and stores them in a ViewHolder; a recycled row
            // reads them back from its tag.
            if(convertView == null){
                convertView = inflater.inflate(R.layout.seckill_record_item, null);
                icon = (ImageView)convertView.findViewById(R.id.img_icon);
                nameView = (TextView)convertView.findViewById(R.id.tv_name);
                giftNameView = (TextView)convertView.findViewById(R.id.tv_gift_name);
                successTimeView = (TextView)convertView.findViewById(R.id.tv_success_time);
                getTimeView = (TextView)convertView.findViewById(R.id.tv_get_time);
                getTimeLayout = (LinearLayout)convertView.findViewById(R.id.ly_get_time);
                getGiftButton = (Button)convertView.findViewById(R.id.btn_get_gift);
                addressView = (TextView)convertView.findViewById(R.id.tv_address);

                convertView.setTag(new ViewHolder(icon, nameView, giftNameView, successTimeView, getTimeView, getTimeLayout, getGiftButton, addressView));
            }else{
                ViewHolder viewHolder = (ViewHolder)convertView.getTag();
                icon = viewHolder.icon;
                nameView = viewHolder.nameView;
                giftNameView = viewHolder.giftNameView;
                successTimeView = viewHolder.successTimeView;
                getTimeView = viewHolder.getTimeView;
                getTimeLayout = viewHolder.getTimeLayout;
                getGiftButton = viewHolder.getGiftButton;
                addressView = viewHolder.addressView;
            }

            SeckillRecord record = items.get(position);
            nameView.setText(record.getName());
            giftNameView.setText(record.getGiftName());
            successTimeView.setText(record.getSuccessTime());
            // One isGet value shows the claim button wired to this record's id and hides the
            // claim-time line; the other hides the button and shows the claim time. The listener
            // is made anew on each bind because the row view may have been recycled from a
            // different record.
            if(record.getIsGet().equals("")){
                getGiftButton.setVisibility(View.VISIBLE);
                getTimeLayout.setVisibility(View.GONE);
                getGiftButton.setOnClickListener(new GetGiftClickListener(record.getId()));
            }else if(record.getIsGet().equals("")){
                getGiftButton.setVisibility(View.GONE);
                getTimeLayout.setVisibility(View.VISIBLE);
                getTimeView.setText(record.getGetTime());
            }
            // resetViewBeforeLoading in the options clears a recycled view first, so an old row's
            // icon is not shown while the new one loads.
            ImageLoader.getInstance().displayImage(record.getPicURL(), icon, options);
            addressView.setText(record.getAddress());

            return convertView;
        }

        /**
         * Captures the record id at bind time; a click stores the new task in the fragment's
         * giftTask field so that onDestroy can cancel it.
         */
        class GetGiftClickListener implements View.OnClickListener{
            private String giftId;

            public GetGiftClickListener(String id){
                giftId = id;
            }

            @Override
            public void onClick(View v) {
                giftTask = new GetGiftTask();
                giftTask.execute(giftId);
            }
        }
    }
}
