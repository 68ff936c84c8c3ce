/*
 * Shows a searchable list of production-safety promotion articles for the factory named by the
 * FACTORYID intent extra, and opens a chosen article in AtyWebView. onCreate starts two
 * AsyncTasks: ListTask fills the shared list that PromotionAdapter displays, and TypeTask fills
 * typeList, which the type picker offers. Picking a type or pressing search rebuilds the list URL
 * from nousType and the search text, then runs ListTask again. Each task is paired with a
 * CountDownTimer that cancels it when time runs out. Each task treats an isOk of "1" as success
 * and "5" as a logout prompt, and opening an article also posts a read report through DetailTask.
 */
package com.zentaria.iportal.safe.aty;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.aty.AtyWebView;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.safe.bean.FirePromotion;
import com.zentaria.iportal.safe.bean.FirePromotionBean;
import com.zentaria.iportal.safe.bean.FirePromotionDetail;
import com.zentaria.iportal.safe.bean.FirePromotionItem;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.view.LeaveSimpleDialog;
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

/***
 * 类型：产安文宣
 * */
public class AtySafeProducePromotion extends AtyBase implements View.OnClickListener {

   private Button btn_back;
   private TextView title;
   private ListView listview_promotion;
   /**
    * Read from the FACTORYID extra in onCreate and sent unchanged in both the list and the type
    * URLs.
    */
   private String factoryId = "";
   private RelativeLayout rl_type;
   private EditText edt_content;
   private TextView tv_search,tv_type;
   private PromotionAdapter adapter = null;
   /**
    * PromotionAdapter uses this same object as its backing list, so ListTask edits it in place and
    * never reassigns it.
    */
   private List<FirePromotionDetail> list = new ArrayList<>();
   /**
    * Supplies the format strings for the list, type and read-count URLs.
    */
   UrlConfig UrlUtil = new UrlConfig();
   /**
    * Selected type code. It starts empty, is changed only by a pick in the type dialog, and is
    * encrypted into every list request.
    */
   private String nousType = "";
   /**
    * Tags which picker is open so dispatcherChoiceItem knows what a selection means; the starting
    * value 0 matches no case, so a selection made then is ignored.
    */
   private int currentTaskId = 0;
   public final int req_maintype11 = 11;
   /**
    * Filled only by TypeTask; while it is empty, clicks on the type row do nothing.
    */
   private List<FirePromotionItem> typeList = new ArrayList<>();

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.aty_safe_produce_promotion);
      app.addActivity(this);
      factoryId = getIntent().getStringExtra("FACTORYID");
      // initView must run before initData, because initData reads the search EditText that
      // initView finds.
      initView();
      initData();
      // The list and type requests start one after the other but can finish in either order.
      initDataBase();
   }

   private void initView() {
      btn_back = (Button) findViewById(R.id.btn_back);
      // The title id comes from the skin support library's R class, not the app's own.
      title = (TextView) findViewById(skin.support.R.id.title);
      listview_promotion = (ListView) findViewById(R.id.listview_promotion);
      rl_type = (RelativeLayout) findViewById(R.id.rl_type);
      edt_content = (EditText) findViewById(R.id.edt_content);
      tv_search = (TextView) findViewById(R.id.tv_search);
      tv_type = (TextView) findViewById(R.id.tv_type);

      title.setText("产安文宣");
      btn_back.setOnClickListener(this);
      tv_search.setOnClickListener(this);
      rl_type.setOnClickListener(this);
   }

   /**
    * Builds the list URL from the device, user, user type, factory, the fixed "1", the chosen type
    * and the trimmed search text. The user id, type and text are encrypted and URL-encoded. It
    * then runs ListTask, or shows only the network error dialog when there is no network.
    */
   private void initData(){
      try {
         String url = String.format(UrlUtil.proSafetyListUrl, URLEncoder.encode(AppUtil.getEncryptedImei(this)),
                 "Android", URLEncoder.encode(ParamEncoder.encrypt(App.getInstance().getUserId())),
                 AppPrefs.userType(this), factoryId, "1", URLEncoder.encode(ParamEncoder.encrypt(nousType)),
                 URLEncoder.encode(ParamEncoder.encrypt(edt_content.getText().toString().trim())));
         if (getNetworkstate()) {
            new ListTask().execute(url);
         } else {
            new NetworkErrorDialog(this).show();
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * Builds the type URL from the same device and user fields plus factoryId, with no search
    * fields, and runs TypeTask.
    */
   private void initDataBase() {
      try {
         String url = String.format(UrlUtil.proSafetyTypeUrl, URLEncoder.encode(AppUtil.getEncryptedImei(this)), "Android",
                 URLEncoder.encode(ParamEncoder.encrypt(App.getInstance().getUserId())), AppPrefs.userType(this), factoryId);
         if (getNetworkstate()) {
            new TypeTask().execute(url);
         } else {
            new NetworkErrorDialog(this).show();
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   private void showDialog(Object object) {
      // The unchecked cast relies on the caller passing a list; onClick passes typeList.
      List<Object> leaveLists = (List<Object>) object;
      LeaveSimpleDialog dialog = new LeaveSimpleDialog(this, leaveLists);
      dialog.setSelectListener(new LeaveSimpleDialog.LeaveSelectListener() {
         @Override
         public void onItemSelected(Object leaveSelectItements) {
            // The selection is routed through dispatcherChoiceItem, which reads currentTaskId to
            // decide what the picked object means.
            dispatcherChoiceItem(leaveSelectItements);
         }
      });
      if (!dialog.isShowing()) {
         dialog.show();
      }
   }

   /**
    * Only the req_maintype11 case acts, and only on a FirePromotionItem. It stores the type code,
    * shows the type name and reloads the list at once, keeping the current search text.
    */
   protected void dispatcherChoiceItem(Object leaveSelectItements) {
      switch (currentTaskId) {
         case req_maintype11:
            if (leaveSelectItements instanceof FirePromotionItem) {
               FirePromotionItem items = (FirePromotionItem) leaveSelectItements;
               nousType = items.getPromotionTypeItem();
               tv_type.setText(items.getPromotionTypeName());
               initData();
            }
            break;
         default:
            break;
      }
   }


   @Override
   public void onClick(View v) {
      super.onClick(v);
      switch (v.getId()) {
         case R.id.btn_back:
            onBackPressed();
            break;
         case R.id.rl_type:
            // Clicks that come before TypeTask has returned a non-empty list do nothing.
            if (typeList != null && typeList.size() > 0) {
               currentTaskId = req_maintype11;
               showDialog(typeList);
            }
            break;
         case R.id.tv_search:
            // A search needs either a type or non-blank text. The first load from onCreate does
            // not pass through this check, so it is sent with both empty.
            if (TextUtils.isEmpty(nousType) && TextUtils.isEmpty(edt_content.getText().toString().trim())) {
               ToastUtils.showToast(AtySafeProducePromotion.this, "请选择搜索条件", Toast.LENGTH_SHORT);
            } else {
               initData();
            }
            break;
      }
   }

   @Override
   public void onBackPressed() {
      // The activity is removed from the app's list only after the base back handling has run; the
      // back button reaches here through onClick.
      super.onBackPressed();
      app.removeActivity(this);
   }


   /**
    * Binds each FirePromotionDetail to a row showing an image, a title and a bracketed date.
    * Because items is the activity's own list object, calling notifyDataSetChanged after ListTask
    * edits that list is enough to refresh the rows.
    */
   protected class PromotionAdapter extends BaseAdapter {
      private Context context;
      private LayoutInflater inflater;
      private List<FirePromotionDetail> items;
      private DisplayImageOptions options;

      public PromotionAdapter(Context context, List<FirePromotionDetail> items) {
         this.context = context;
         this.items = items;
         this.inflater = LayoutInflater.from(context);
         // Empty or failed image URLs fall back to the default background. RGB_565 uses two bytes
         // per pixel instead of four for ARGB_8888, and images fade in over 300 ms.
         this.options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.life_default_bg)
                 .showImageOnFail(R.drawable.life_default_bg).resetViewBeforeLoading(true).cacheOnDisk(true)
                 .imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
                 .displayer(new FadeInBitmapDisplayer(300)).build();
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
         // The position serves as the id, so ids shift whenever the list is refilled.
         return position;
      }

      @Override
      public View getView(int position, View convertView, ViewGroup parent) {
         ViewHolder holder;
         RelativeLayout layout = null;
         ImageView icon = null;
         TextView title = null;
         TextView date = null;
         // New rows are inflated and their views cached in a ViewHolder tag; recycled rows reuse
         // that holder and skip findViewById.
         if (convertView == null) {
            convertView = inflater.inflate(R.layout.aty_safe_fire_promotion_item, null);
            layout = (RelativeLayout) convertView.findViewById(R.id.rl_promotion);
            icon = (ImageView) convertView.findViewById(R.id.img_icon);
            title = (TextView) convertView.findViewById(R.id.tv_title);
            date = (TextView) convertView.findViewById(R.id.tv_date);
            holder = new ViewHolder(layout, icon, title, date);
            convertView.setTag(holder);
         } else {
            holder = (ViewHolder) convertView.getTag();
            layout = holder.layout;
            icon = holder.icon;
            title = holder.title;
            date = holder.date;
         }
         FirePromotionDetail item = items.get(position);
         ImageLoader.getInstance().displayImage(item.getImageUrl(), icon, options);
         title.setText(item.getTitle());
         // For a date text d, the row shows "[ d ]".
         date.setText("[ " + item.getDate() + " ]");
         // A new listener is attached on every bind because a recycled row must open the item now
         // at this position, not the item it showed before.
         layout.setOnClickListener(new ItemClickListener(item));
         return convertView;
      }

      class ViewHolder {
         RelativeLayout layout = null;
         ImageView icon = null;
         TextView title = null;
         TextView date = null;

         public ViewHolder(RelativeLayout layout, ImageView icon, TextView title, TextView date) {
            this.layout = layout;
            this.icon = icon;
            this.title = title;
            this.date = date;
         }
      }

      /**
       * Opens only items whose web URL is not the empty string, then reports the read.
       */
      private class ItemClickListener implements View.OnClickListener {
         private FirePromotionDetail item;

         public ItemClickListener(FirePromotionDetail item) {
            this.item = item;
         }

         @Override
         public void onClick(View v) {
            if (!item.getWebUrl().equals("")) {
               Intent web = new Intent(context, AtyWebView.class);
               GridViewItemInfo itemInfo = new GridViewItemInfo();
               // AtyWebView receives the title and URL through a GridViewItemInfo with flag 1; the
               // share fields are copied only when getShare is non-null.
               itemInfo.setFlag(1);
               itemInfo.setMenuName(item.getTitle());
               itemInfo.setWebURL(item.getWebUrl());
               if (item.getShare() != null) {
                  itemInfo.setShare(item.getShare());
                  itemInfo.setShareDes(item.getShareDes());
                  itemInfo.setShareIcon(item.getShareIcon());
                  itemInfo.setShareTitle(item.getShareTitle());
               }
               web.putExtra("itemInfo",itemInfo);
               context.startActivity(web);
               // report that the item was read
               try {
                  // The read-count URL carries the item id and the fixed type "P". The page is
                  // opened before this request, so a failed report does not stop the user from
                  // viewing it.
                  String url = String.format(UrlUtil.readCountUrl,
                          URLEncoder.encode(AppUtil.getEncryptedImei(context)),
                          "Android", URLEncoder.encode(ParamEncoder.encrypt(App.getInstance().getUserId())),
                          AppPrefs.userType(context), item.getId(), "P");
                  if (getNetworkstate()) {
                     new DetailTask().execute(url);
                  } else {
                     new NetworkErrorDialog(context).show();
                  }
               } catch (Exception e) {
                  e.printStackTrace();
               }
            }
         }
      }
      /**
       * Sends the read report, and a 20-second DetailTimer cancels it if no result arrives.
       * cancel(false) does not interrupt the background work, but AsyncTask then calls
       * onCancelled(result) instead of onPostExecute, so a late result is dropped.
       */
      class DetailTask extends AsyncTask<String, Void, CommonResult> {
         DetailTimer timer;

         @Override
         protected CommonResult doInBackground(String... params) {
            return requestResult(params);
         }

         @Override
         protected void onCancelled(CommonResult commonResult) {
            cancelTask(commonResult);
         }

         @Override
         protected void onPostExecute(CommonResult commonResult) {
            handleResult(commonResult);
         }

         @Override
         protected void onPreExecute() {
            super.onPreExecute();
            timer = new DetailTimer(20000, 1000);
            timer.start();
         }

         /**
          * Returns null only when the URL string is empty; otherwise it returns whatever the
          * parser produces for that URL.
          */
         protected CommonResult requestResult(String... params) {
            String result = params[0];
            if (TextUtils.isEmpty(result)) {
               return null;
            } else {
               return new ResultParser().parseNewReadCountResult(result);
            }
         }

         /**
          * The timer is stopped first so it cannot cancel a task that has already finished.
          * Success ("1") shows nothing; "5" shows a logout dialog whose confirm calls
          * finishAllActivities; any other code shows the server's message, and a null result shows
          * the generic server error.
          */
         protected void handleResult(CommonResult commonResult) {
            super.onPostExecute(commonResult);
            timer.cancel();
            if (commonResult != null) {
               if (!"1".equals(commonResult.getIsOk())) {
                  if(TextUtils.equals(commonResult.getIsOk(),"5")){
                     LogoutDialog dialog = new LogoutDialog(AtySafeProducePromotion.this, commonResult.getMsg());
                     dialog.setListener(new LogoutDialog.LogoutListener() {
                        @Override
                        public void onConfirm() {
                           App.getInstance().finishAllActivities();
                        }

                        @Override
                        public void onCancel() {
                        }
                     });
                     dialog.show();
                  }else{
                     ToastUtils.showToast(PromotionAdapter.this.context, commonResult.getMsg(), Toast.LENGTH_SHORT);
                  }
               }
            } else {
               ToastUtils.showToast(PromotionAdapter.this.context, getString(R.string.server_error), Toast.LENGTH_SHORT);
            }
         }

         @Override
         protected void onCancelled() {
            super.onCancelled();
         }

         /**
          * Runs through onCancelled(result) whenever the task is cancelled, and only stops the
          * timer.
          */
         protected void cancelTask(CommonResult commonResult) {
            timer.cancel();
         }

         /**
          * Counts down from the given length in one-second steps, logging the seconds left, and
          * cancels the task when it reaches zero.
          */
         class DetailTimer extends CountDownTimer {
            public DetailTimer(long millisInFuture, long countDownInterval) {
               super(millisInFuture, countDownInterval);
            }

            @Override
            public void onTick(long millisUntilFinished) {
               // The log shows whole seconds, so 19500 ms left prints 19.
               Logger2.debug(getClass(), "left time : " + millisUntilFinished / 1000);
            }

            @Override
            public void onFinish() {
               DetailTask.this.cancel(false);
            }
         }
      }
   }

   /**
    * Loads the article list behind a progress dialog that cannot be cancelled. ListTimer allows
    * 600000 ms, ten minutes, before it dismisses the dialog and cancels the task.
    */
   class ListTask extends AsyncTask<String, Void, FirePromotionBean> {
      ListTimer timer;
      ProgressDialog progressDialog;

      @Override
      protected FirePromotionBean doInBackground(String... params) {
         return requestList(params);
      }

      @Override
      protected void onCancelled(FirePromotionBean commonResult) {
         cancelTask(commonResult);
      }

      @Override
      protected void onPostExecute(FirePromotionBean commonResult) {
         handleList(commonResult);
      }

      @Override
      protected void onPreExecute() {
         super.onPreExecute();
         timer = new ListTimer(600000, 1000);
         timer.start();
         progressDialog = new ProgressDialog(AtySafeProducePromotion.this, AlertDialog.THEME_HOLO_LIGHT);
         progressDialog.setMessage("正在加载，请稍候……");
         progressDialog.setCancelable(false);
         progressDialog.show();
      }

      /**
       * Returns null only for an empty URL; otherwise it returns the parsed list bean.
       */
      protected FirePromotionBean requestList(String... params) {
         String result = params[0];
         if (TextUtils.isEmpty(result)) {
            return null;
         } else {
            return new ResultParser().parseProSafety(result);
         }
      }

      /**
       * The timer is stopped and the dialog dismissed before the result is read. A null result
       * shows the server error and leaves the old rows on screen.
       */
      protected void handleList(FirePromotionBean commonResult) {
         super.onPostExecute(commonResult);
         timer.cancel();
         if(progressDialog.isShowing()){
            progressDialog.dismiss();
         }
         if (commonResult != null) {
            // The previous results are cleared first, so a failed result or one with no items
            // shows none.
            list.clear();
            if (adapter != null) {
               adapter.notifyDataSetChanged();
            }
            if ("1".equals(commonResult.getIsOk())) {
               if(commonResult.getList()!=null&&commonResult.getList().size()>0) {
                  // The list is changed in place rather than replaced because the adapter keeps a
                  // reference to this same object.
                  list.addAll(commonResult.getList());
                  // The adapter is created only with the first non-empty result, so the ListView
                  // has no adapter until then.
                  if (adapter == null) {
                     adapter = new PromotionAdapter(AtySafeProducePromotion.this, list);
                     listview_promotion.setAdapter(adapter);
                  } else {
                     adapter.notifyDataSetChanged();
                  }
               }
            }else{
               // A "5" code offers logout, as in the other tasks; confirming calls
               // finishAllActivities, and cancelling leaves the list already cleared above.
               if (TextUtils.equals(commonResult.getIsOk(), "5")) {
                  LogoutDialog dialog = new LogoutDialog(AtySafeProducePromotion.this, commonResult.getMsg());
                  dialog.setListener(new LogoutDialog.LogoutListener() {
                     @Override
                     public void onConfirm() {
                        App.getInstance().finishAllActivities();
                     }

                     @Override
                     public void onCancel() {
                     }
                  });
                  dialog.show();
               } else {
                  ToastUtils.showToast(AtySafeProducePromotion.this, commonResult.getMsg(), Toast.LENGTH_SHORT);
               }
            }
         }else{
            ToastUtils.showToast(AtySafeProducePromotion.this, getString(R.string.server_error), Toast.LENGTH_SHORT);
         }
      }

      @Override
      protected void onCancelled() {
         super.onCancelled();
      }

      /**
       * Reached through onCancelled(result), for example after ListTimer fires. It must dismiss
       * the dialog itself because onPostExecute will not run.
       */
      protected void cancelTask(FirePromotionBean commonResult) {
         timer.cancel();
         if(progressDialog.isShowing()){
            progressDialog.dismiss();
         }
      }

      class ListTimer extends CountDownTimer {
         public ListTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
         }

         @Override
         public void onTick(long millisUntilFinished) {
            Logger2.debug(getClass(), "left time : " + millisUntilFinished / 1000);
         }

         @Override
         public void onFinish() {
            // Dismissing here frees the screen at once, since cancel(false) lets the background
            // work continue until it returns.
            if(progressDialog.isShowing()){
               progressDialog.dismiss();
            }
            ListTask.this.cancel(false);
         }
      }
   }

   /**
    * Loads the type options for the picker with a ten-minute TypeTimer and no progress dialog.
    */
   class TypeTask extends AsyncTask<String, Void, FirePromotion> {
      TypeTimer timer;

      @Override
      protected FirePromotion doInBackground(String... params) {
         return requestTypes(params);
      }

      @Override
      protected void onCancelled(FirePromotion commonResult) {
         cancelTask(commonResult);
      }

      @Override
      protected void onPostExecute(FirePromotion commonResult) {
         handleTypes(commonResult);
      }

      @Override
      protected void onPreExecute() {
         super.onPreExecute();
         timer = new TypeTimer(600000, 1000);
         timer.start();
      }

      protected FirePromotion requestTypes(String... params) {
         String result = params[0];
         if (TextUtils.isEmpty(result)) {
            return null;
         } else {
            return new ResultParser().parseProSafetyType(result);
         }
      }

      protected void handleTypes(FirePromotion commonResult) {
         super.onPostExecute(commonResult);
         timer.cancel();
         if (commonResult != null) {
            if ("1".equals(commonResult.getIsOk())) {
               // typeList is replaced only by a successful non-empty result; an empty result keeps
               // the previous options.
               if(commonResult.getList()!=null&&commonResult.getList().size()>0){
                  typeList.clear();
                  typeList.addAll(commonResult.getList());
               }
            }else{
               if (TextUtils.equals(commonResult.getIsOk(), "5")) {
                  LogoutDialog dialog = new LogoutDialog(AtySafeProducePromotion.this, commonResult.getMsg());
                  dialog.setListener(new LogoutDialog.LogoutListener() {
                     @Override
                     public void onConfirm() {
                        App.getInstance().finishAllActivities();
                     }

                     @Override
                     public void onCancel() {
                     }
                  });
                  dialog.show();
               } else {
                  ToastUtils.showToast(AtySafeProducePromotion.this, commonResult.getMsg(), Toast.LENGTH_SHORT);
               }
            }
         }else{
            ToastUtils.showToast(AtySafeProducePromotion.this, getString(R.string.server_error), Toast.LENGTH_SHORT);
         }
      }

      @Override
      protected void onCancelled() {
         super.onCancelled();
      }

      /**
       * Only stops the timer; typeList keeps whatever it already held.
       */
      protected void cancelTask(FirePromotion commonResult) {
         timer.cancel();
      }

      class TypeTimer extends CountDownTimer {
         public TypeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
         }

         @Override
         public void onTick(long millisUntilFinished) {
            Logger2.debug(getClass(), "left time : " + millisUntilFinished / 1000);
         }

         @Override
         public void onFinish() {
            // cancel(false) lets the request run on, but its result then goes to onCancelled and
            // is discarded.
            TypeTask.this.cancel(false);
         }
      }
   }
}
