/*
 * Shows a filterable, searchable list of records and lets the user open a record's web page or
 * praise it. onCreate wires the views, then initData and initDataBase each format a request string
 * from the encrypted IMEI, user id, user type and factoryId and pass it to an AsyncTask:
 * LoadNousTask for the rows and LoadNousTypeTask for the type choices. Each task's background step
 * hands that string to a ResultParser method. The rows live in the list field, which NousAdapter
 * also holds, so tasks refill or edit it in place and then call notifyDataSetChanged. Every task
 * starts a ten-minute CountDownTimer that cancels it when time runs out, and every result handler
 * treats isOk "1" as success, "5" as a logout prompt, any other value as a toast of the message,
 * and a null result as a server error toast.
 */
package com.zentaria.iportal.safe.aty;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.zentaria.iportal.safe.bean.PoliceNousBean;
import com.zentaria.iportal.safe.bean.PoliceNousRecord;
import com.zentaria.iportal.safe.bean.PoliceNousType;
import com.zentaria.iportal.safe.bean.PoliceNousTypeItem2;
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
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class AtySafePoliceNous extends AtyBase implements View.OnClickListener{
 
	private Button btn_back;
	private TextView title;
	private ListView listview_nous;
	private RelativeLayout rl_type;
	private EditText edt_content;
	private TextView tv_search;
    private TextView tv_type;
	/**
	 * Read from the "FACTORYID" intent extra in onCreate and placed into both the list request and
	 * the type request.
	 */
	private String factoryId = "";
    /**
     * Stays null until the first successful list result that has at least one row; the row tasks
     * call notifyDataSetChanged on it, so no row can be tapped before it exists.
     */
    private NousAdapter adapter = null;
    /**
     * The same object is handed to NousAdapter, so it is only cleared and refilled, never
     * reassigned; otherwise the adapter would go on showing a stale list.
     */
    private List<PoliceNousRecord> list = new ArrayList<PoliceNousRecord>();
    /**
     * Position of the row tapped last; ViewCountTask and PraiseTask read it once, when they are
     * constructed, to choose the record they will update.
     */
    private int flagPositon = 0;
    UrlConfig UrlUtil = new UrlConfig();
    /**
     * Name of the chosen type, "" until the user picks one; it is sent as a filter by initData and
     * checked by the search button.
     */
    private String nousType = "";
    /**
     * Set to req_maintype11 just before the type dialog opens; dispatcherChoiceItem acts on a
     * selection only while it holds that value.
     */
    private int currentTaskId = 0;
    public final int req_maintype11 = 11;//类型查询 
    /**
     * Filled only by LoadNousTypeTask; while it is empty, tapping the type row does nothing.
     */
    private  List<PoliceNousTypeItem2> nousTypeList=new ArrayList<PoliceNousTypeItem2>();
    
	/**
	 * Registers the activity with app, which onBackPressed undoes, then loads the rows and the
	 * type choices; the two tasks start back to back and either may finish first.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_safe_police_nous);
		app.addActivity(this);
		factoryId = getIntent().getStringExtra("FACTORYID");
		// initView must run before initData, because initData reads the text of edt_content.
		initView();
		initData();
        initDataBase();
	}
	private void initView() {
		btn_back = (Button) findViewById(R.id.btn_back);
		title = (TextView) findViewById(skin.support.R.id.title);
		listview_nous = (ListView) findViewById(R.id.listview_nous);
		rl_type = (RelativeLayout) findViewById(R.id.rl_type);
		edt_content = (EditText) findViewById(R.id.edt_content);
		tv_search = (TextView) findViewById(R.id.tv_search);
        tv_type = (TextView) findViewById(R.id.tv_type);
		title.setText("\u5b89\u5168\u5e38\u8bc6");
		btn_back.setOnClickListener(this);
		tv_search.setOnClickListener(this);
		rl_type.setOnClickListener(this);
    }

    /**
     * Builds the list request from the common parameters, the fixed "1", the chosen type and the
     * trimmed search text. Each text value is ParamEncoder-encoded and then URL-encoded. On the
     * first call, from onCreate, both filters are empty strings. Search and type selection call
     * this method again, and each call starts a new LoadNousTask that replaces the rows.
     */
    private void initData() {
        try {
            String serviceUrl = String.format(UrlUtil.nousListUrl,
                    URLEncoder.encode(
                            AppUtil.getEncryptedImei(this)), "Android",
                    URLEncoder.encode(ParamEncoder.encode(App.getInstance().getUserId())), AppPrefs.userType(this),
                    factoryId,"1",URLEncoder.encode(ParamEncoder.encode(nousType)),URLEncoder.encode(ParamEncoder.encode(edt_content.getText().toString().trim())));
            // Without a network only the error dialog is shown and no task starts, so the rows
            // already on screen stay as they were.
            if (getNetworkstate()) {
                new LoadNousTask().execute(serviceUrl);
            } else {
                new NetworkErrorDialog(this).show();
            }
        } catch (Exception e) {
            // Any exception raised while building the string is printed and swallowed, so no task
            // starts and the screen does not change.
            e.printStackTrace();
        }
    }

    /**
     * Same common parameters as initData but with no type or search filter; the result only fills
     * nousTypeList and is never shown until the type row is tapped.
     */
    private void initDataBase() {

        try {
            String serviceUrl = String.format(UrlUtil.nousTypeUrl,
                    URLEncoder.encode(
                            AppUtil.getEncryptedImei(this)), "Android",
                    URLEncoder.encode(ParamEncoder.encode(App.getInstance().getUserId())), AppPrefs.userType(this),factoryId,"1");
            if (getNetworkstate()) {
				new LoadNousTypeTask().execute(serviceUrl);
            } else {
                new NetworkErrorDialog(this).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * The list is passed to LeaveSimpleDialog as a raw List; the item the user picks is handed to
     * dispatcherChoiceItem, which uses currentTaskId to decide what it means.
     */
    private void showDialog(Object object){
        final List list = (List) object;
        LeaveSimpleDialog dialog = new LeaveSimpleDialog(this,list);
        dialog.setSelectListener(new LeaveSimpleDialog.LeaveSelectListener() {

            @Override
            public void onItemSelected(Object object) {
                dispatcherChoiceItem(object);

            }
        });
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }
    
/**
 * For req_maintype11, a PoliceNousTypeItem2 selection becomes the type filter: its name is stored,
 * shown in tv_type and used to reload the rows at once. Any other object or task id is ignored.
 */
protected void dispatcherChoiceItem(Object obj) {
    	
        switch (currentTaskId) {
           
            case req_maintype11:
                if(obj instanceof PoliceNousTypeItem2){
                    nousType = ((PoliceNousTypeItem2) obj).getName();
                    tv_type.setText(nousType);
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
		case R.id.rl_type:        //类型筛选

            // The list is empty before LoadNousTypeTask succeeds, and it stays empty if that task
            // fails or returns no types, so the tap is ignored.
            if (nousTypeList==null||nousTypeList.size()<=0) {
            	break;
            }else{
                // Must be set before showDialog, because the selection callback checks it.
                currentTaskId = req_maintype11;
                showDialog(nousTypeList);
            }
			break;
		case R.id.tv_search:      //搜索
            // At least one filter is required. Text made only of spaces trims to "" and counts as
            // empty, so with no type chosen a search for "   " only shows the toast.
            if (TextUtils.isEmpty(nousType) && TextUtils.isEmpty(edt_content.getText().toString().trim())) {
                ToastUtils.show(this, "请选择搜索条件", Toast.LENGTH_SHORT);
           }else{
                initData();
            }
			break;
		}

	}
    /**
	 * 返回
	 */
	public void onBackPressed() {
		super.onBackPressed();
		// Pairs with app.addActivity in onCreate, so the activity leaves the app's tracked set
		// whenever the back button or btn_back closes it.
		app.removeActivity(this);
	}

    /**
     * Displays list rows and sends read and praise requests; replies update the row that
     * flagPositon named when the request was made, and then refresh.
     */
    protected class NousAdapter extends BaseAdapter {
        private Context context;
        private List<PoliceNousRecord> items;
        private LayoutInflater inflater;
        private DisplayImageOptions imageOptions;

        /**
         * items is the activity's list object itself, which is why LoadNousTask can refill list
         * and only call notifyDataSetChanged.
         */
        public NousAdapter(Context context, List<PoliceNousRecord> items) {
            this.context = context;
            this.items = items;
            inflater = LayoutInflater.from(context);
            imageOptions = new DisplayImageOptions.Builder()
                    .showImageForEmptyUri(R.drawable.life_default_bg)
                    .showImageOnFail(R.drawable.life_default_bg).resetViewBeforeLoading(true).cacheOnDisk(true)
                    .imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true).displayer(new FadeInBitmapDisplayer(300)).build();
        }

        public int getCount() {
            return items.size();
        }

        public Object getItem(int position) {
            return items.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Inflates a row only when no recycled view is supplied and caches its child views in a
         * ViewHolder tag. Each later bind reuses those views, fills them from the record at
         * position and attaches fresh click listeners.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            if (null == convertView) {
                convertView = inflater.inflate(R.layout.aty_safe_police_nous_item, null);
                TextView descView = (TextView) convertView.findViewById(R.id.tv_desc);
                TextView praiseView = (TextView) convertView.findViewById(R.id.tv_praise);
                TextView readView = (TextView) convertView.findViewById(R.id.tv_read);
                TextView dateView = (TextView) convertView.findViewById(R.id.tv_date);
                LinearLayout praiseLayout = (LinearLayout) convertView.findViewById(R.id.ly_praise);
                ImageView goodIcon = (ImageView) convertView.findViewById(R.id.img_good);

                convertView.setTag(new ViewHolder(descView, praiseView, readView, dateView, praiseLayout, goodIcon));
            }

            final PoliceNousRecord item = items.get(position);
            ViewHolder holder = (ViewHolder) convertView.getTag();

            // The type name is wrapped in a blue font tag ahead of the description, and
            // Html.fromHtml turns the markup into styled text.
            holder.descView.setText(Html.fromHtml("\u3010<font color='#0080FF'>" + item.getTypeName() + "</font>\u3011" + item.getDescription()));
            // The counts are kept as strings in the record, which is why the tasks parse them and
            // format them again when they add one.
            holder.praiseView.setText(item.getPraiseCount());
            holder.readView.setText(item.getReadCount());
            holder.dateView.setText(item.getDate());
            // "N" marks a record the user has not praised; any other value shows the praised icon.
            // getIsPraised must not return null, or equals throws.
            if (item.getIsPraised().equals("N")) {
                holder.goodIcon.setBackgroundResource(R.drawable.nous_good);
            } else {
                holder.goodIcon.setBackgroundResource(R.drawable.noticeuptwo);
            }
            // New listeners are attached on every bind, so a recycled view always carries the
            // position and record it currently shows.
            holder.descView.setOnClickListener(new ItemClickListener(position, item, holder.descView, holder.praiseLayout));
            holder.praiseLayout.setOnClickListener(new ItemClickListener(position, item, holder.descView, holder.praiseLayout));
            return convertView;
        }

        /**
         * Holds the row's child views so findViewById runs only when a row is inflated, not on
         * every scroll.
         */
        class ViewHolder {

            TextView descView = null;
            TextView praiseView = null;
            TextView readView = null;
            TextView dateView = null;
            LinearLayout praiseLayout = null;
            ImageView goodIcon = null;

            public ViewHolder(TextView descView, TextView praiseView, TextView readView, TextView dateView, LinearLayout praiseLayout, ImageView goodIcon) {

                this.descView = descView;
                this.praiseView = praiseView;
                this.readView = readView;
                this.dateView = dateView;
                this.praiseLayout = praiseLayout;
                this.goodIcon = goodIcon;

            }

        }

        /**
         * One listener class serves both the description and the praise area; onClick picks the
         * action from the id of the view that was clicked.
         */
        private class ItemClickListener implements View.OnClickListener {
            private PoliceNousRecord item;
            private TextView titleView;
            private LinearLayout layout;
            private int position;

            public ItemClickListener(int position, PoliceNousRecord item, TextView titleView, LinearLayout layout) {
                this.item = item;
                this.titleView = titleView;
                this.layout = layout;
                this.position = position;
            }

            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_desc://跳转新页面
                        // Set before the task is created, because the task's target field reads
                        // list.get(flagPositon) during construction; for example, a tap on row 3
                        // makes the task update list.get(3).
                        flagPositon = position;
                        // A record with an empty web URL opens nothing and sends no read count.
                        // getWebUrl must not return null, or equals throws.
                        if (!item.getWebUrl().equals("")) {
                            Intent intent = new Intent(context, AtyWebView.class);
                            GridViewItemInfo info = new GridViewItemInfo();
                            info.setFlag(1);
                            info.setMenuName(item.getTypeName());
                            info.setWebURL(item.getWebUrl());
                            // The share fields are copied only when getShare is non-null;
                            // otherwise the web page gets the menu name and URL alone.
                            if (item.getShare() != null) {
                                info.setShare(item.getShare());
                                info.setShareDes(item.getShareDes());
                                info.setShareIcon(item.getShareIcon());
                                info.setShareTitle(item.getShareTitle());
                            }
                            intent.putExtra("itemInfo", info);
                            context.startActivity(intent);
                            try {
                                // The read request carries the record's nousId and the fixed "C"
                                // after the common parameters; it is sent after the web page has
                                // already been started.
                                String serviceUrl = String.format(UrlUtil.readCountUrl,
                                        URLEncoder.encode(AppUtil.getEncryptedImei(context)), "Android",
                                        URLEncoder.encode(ParamEncoder.encode(App.getInstance().getUserId())), AppPrefs.userType(context), item.getNousId(), "C");
                                if (getNetworkstate()) {
                                    new ViewCountTask().execute(serviceUrl);
                                } else {
                                    new NetworkErrorDialog(context).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                     case R.id.ly_praise://点赞

                        flagPositon = position;
                        // Only an unpraised record sends a request. After a successful praise the
                        // record holds "Y", so a second tap shows the toast instead.
                        if (item.getIsPraised().equals("N")) {
                            try {
                                String serviceUrl = String.format(UrlUtil.praiseUrl,
                                        URLEncoder.encode(AppUtil.getEncryptedImei(context)), "Android",
                                        URLEncoder.encode(ParamEncoder.encode(App.getInstance().getUserId())), AppPrefs.userType(context), item.getNousId());
                                if (getNetworkstate()) {
                                    new PraiseTask().execute(serviceUrl);
                                } else {
                                    new NetworkErrorDialog(context).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }else {
                        	ToastUtils.show(AtySafePoliceNous.this, "点过赞了", Toast.LENGTH_SHORT);
						}
                        break;
                }

            }

        }

        /**
         * Runs after a record is opened. On success it adds one to that record's read count and
         * redraws the list; it handles "5", other codes and null the same way as the other tasks.
         */
        class ViewCountTask extends AsyncTask<String, Void, CommonResult> {
            ViewCountTimer timer;
            private final PoliceNousRecord target = list.get(flagPositon);

            protected void onPreExecute() {
                super.onPreExecute();
                // 10 * 60 * 1000 = 600000 ms with a 1000 ms tick, so onTick logs 599, 598 and so
                // on (integer seconds), and onFinish cancels the task if no result has arrived
                // after ten minutes.
                timer = new ViewCountTimer(10 * 60 * 1000, 1000);
                timer.start();
            }

            /**
             * An empty string gives a null result, which handleResult reports with the
             * server_error toast.
             */
            protected CommonResult request(String... params) {
                String response = params[0];
                return TextUtils.isEmpty(response) ? null : new ResultParser().parseNewReadCountResult(response);
            }

            protected void handleResult(CommonResult result) {
                super.onPostExecute(result);
                // The timer is stopped first, so it cannot cancel a task that has already
                // delivered its result.
                timer.cancel();
                if (null != result) {
                    if ("1".equals(result.getIsOk())) {//新闻浏览情况上送服务器端，新闻浏览数显示加1
                        // target is the row tapped when the task was made; a non-numeric read
                        // count makes parseInt throw NumberFormatException.
                        target.setReadCount(Integer.toString(Integer.parseInt(target.getReadCount()) + 1));
                        adapter.notifyDataSetChanged();
                    }else if(TextUtils.equals(result.getIsOk(), "5")){
						
						// Confirming the dialog finishes all activities through App; cancelling it
						// leaves everything as it is.
						LogoutDialog dialog = new LogoutDialog(AtySafePoliceNous.this,result.getMsg());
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
					}else {
                        ToastUtils.show(context, result.getMsg(), Toast.LENGTH_SHORT);
                    }
                } else {
                    ToastUtils.show(context, getString(R.string.server_error), Toast.LENGTH_SHORT);
                }

            }

            protected void onCancelled() {
                super.onCancelled();
            }

            /**
             * Reached through onCancelled(result) after the timer calls cancel; it only stops the
             * timer and shows nothing to the user.
             */
            protected void handleCancel(CommonResult result) {
                timer.cancel();
            }

            protected CommonResult doInBackground(String... params) {
                return request(params);
            }

            protected void onPostExecute(CommonResult result) {
                handleResult(result);
            }

            protected void onCancelled(CommonResult result) {
                handleCancel(result);
            }

            class ViewCountTimer extends CountDownTimer {
                public ViewCountTimer(long millisInFuture, long countDownInterval) {
                    super(millisInFuture, countDownInterval);
                };

                public void onFinish() {
                    // cancel(false) does not interrupt doInBackground; once that step returns,
                    // AsyncTask calls onCancelled(result) instead of onPostExecute, so the result
                    // is dropped.
                    ViewCountTask.this.cancel(false);
                }

                public void onTick(long millisUntilFinished) {
                    Logger2.debug(getClass(), "left time : " + millisUntilFinished / 1000);
                }
            }

        }//浏览量监听

        /**
         * Sends a praise for the tapped record. On success the record is marked as praised and its
         * count goes up by one, so the row's icon changes on the next bind.
         */
        class PraiseTask extends AsyncTask<String, Void, CommonResult> {
            PraiseTimer timer;
            /**
             * Bound at construction like ViewCountTask's target, so a later tap on another row
             * cannot redirect this task's update.
             */
            private final PoliceNousRecord target = list.get(flagPositon);

            protected void onPreExecute() {
                super.onPreExecute();
                timer = new PraiseTimer(10 * 60 * 1000, 1000);
                timer.start();
            }

            protected CommonResult request(String... params) {
                String response = params[0];
                return TextUtils.isEmpty(response) ? null : new ResultParser().parsePraiseResult(response);
            }

            protected void handleResult(CommonResult result) {
                super.onPostExecute(result);
                timer.cancel();
                if (null != result) {
                    if ("1".equals(result.getIsOk())) {//点赞成功，点赞数显示加1
                        // The mark must be set here, because the row icon and the click guard both
                        // check for "N"; for example, a count of "7" becomes "8" on the next line.
                        target.setIsPraised("Y");
                        target.setPraiseCount(Integer.toString(Integer.parseInt(target.getPraiseCount()) + 1));
                        adapter.notifyDataSetChanged();
                        ToastUtils.show(AtySafePoliceNous.this, "点赞成功", Toast.LENGTH_SHORT);
                    } else if (TextUtils.equals(result.getIsOk(), "5")) {

                        LogoutDialog dialog = new LogoutDialog(AtySafePoliceNous.this, result.getMsg());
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
                        ToastUtils.show(context, result.getMsg(), Toast.LENGTH_SHORT);
                    }
                } else {
                    ToastUtils.show(context, getString(R.string.server_error), Toast.LENGTH_SHORT);
                }

            }

            protected void onCancelled() {
                super.onCancelled();
            }

            /**
             * Only stops the timer; no toast is shown and the record keeps its old count and mark.
             */
            protected void handleCancel(CommonResult result) {
                timer.cancel();
            }

            protected CommonResult doInBackground(String... params) {
                return request(params);
            }

            protected void onPostExecute(CommonResult result) {
                handleResult(result);
            }

            protected void onCancelled(CommonResult result) {
                handleCancel(result);
            }

            class PraiseTimer extends CountDownTimer {
                public PraiseTimer(long millisInFuture, long countDownInterval) {
                    super(millisInFuture, countDownInterval);
                };

                public void onFinish() {
                    // Same ten-minute limit as the other tasks; after it the result of the praise
                    // is ignored.
                    PraiseTask.this.cancel(false);
                }

                public void onTick(long millisUntilFinished) {
                    Logger2.debug(getClass(), "left time : " + millisUntilFinished / 1000);
                }
            }

        }//点赞监听

    }

    /**
     * Loads the rows for the current filters behind a progress dialog, then replaces the contents
     * of list and creates the adapter the first time rows arrive.
     */
    class LoadNousTask extends AsyncTask<String, Void, PoliceNousBean> {
        LoadNousTimer timer;
        ProgressDialog progressDialog;

        protected void onPreExecute() {
            super.onPreExecute();
            timer = new LoadNousTimer(10 * 60 * 1000, 1000);
            timer.start();
            // The dialog is made not cancelable, so the user waits until handleResult,
            // handleCancel or the timer's onFinish dismisses it.
            progressDialog = new ProgressDialog(AtySafePoliceNous.this, ProgressDialog.THEME_HOLO_LIGHT);
            progressDialog.setMessage("正在加载，请稍候……");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        protected PoliceNousBean request(String... params) {
            String response = params[0];
            return TextUtils.isEmpty(response) ? null : new ResultParser().parseCommonSense(response);
        }

        protected void handleResult(PoliceNousBean result) {
            super.onPostExecute(result);
            timer.cancel();
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // A null result keeps the old rows and only shows the server error toast; any non-null
            // result, even a failed one, clears them below.
            if (null != result) {
                // The previous rows are cleared first, so a failed or empty reply shows none.
                list.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                if ("1".equals(result.getIsOk())) {
                    if (result.getList() != null && result.getList().size() > 0) {
                        // The adapter holds this same list object, so it is refilled in place
                        // rather than reassigned.
                        list.addAll(result.getList());
                       
                        // The adapter is created only here, on the first success that has rows;
                        // later loads reuse it, because it already holds list.
                        if (adapter == null) {
                            adapter = new NousAdapter(AtySafePoliceNous.this, list);
                            listview_nous.setAdapter(adapter);
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                    }
                }else if(TextUtils.equals(result.getIsOk(), "5")){
					
					// As in the other tasks, confirming finishes all activities; the rows stay
					// cleared in this case.
					LogoutDialog dialog = new LogoutDialog(AtySafePoliceNous.this,result.getMsg());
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
				}else {
                    ToastUtils.show(AtySafePoliceNous.this, result.getMsg(), Toast.LENGTH_SHORT);
                }
            } else {
                ToastUtils.show(AtySafePoliceNous.this, getString(R.string.server_error), Toast.LENGTH_SHORT);
            }

        }

        protected void onCancelled() {
            super.onCancelled();
        }

        /**
         * Also closes the progress dialog, since onPostExecute does not run for a cancelled task.
         */
        protected void handleCancel(PoliceNousBean result) {
            timer.cancel();
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }

        protected PoliceNousBean doInBackground(String... params) {
            return request(params);
        }

        protected void onPostExecute(PoliceNousBean result) {
            handleResult(result);
        }

        protected void onCancelled(PoliceNousBean result) {
            handleCancel(result);
        }

        class LoadNousTimer extends CountDownTimer {
            public LoadNousTimer(long millisInFuture, long countDownInterval) {
                super(millisInFuture, countDownInterval);
            };

            public void onFinish() {
                // The dialog is closed before cancel, so the screen does not stay blocked while
                // the background step is still running.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                LoadNousTask.this.cancel(false);
            }

            public void onTick(long millisUntilFinished) {
                Logger2.debug(getClass(), "left time : " + millisUntilFinished / 1000);
            }
        }

    }

    /**
     * Fetches the type choices with no progress dialog; the result is only stored in nousTypeList
     * for the type dialog to use later.
     */
    class LoadNousTypeTask extends AsyncTask<String, Void, PoliceNousType> {
        LoadNousTypeTimer timer;

        protected void onPreExecute() {
            super.onPreExecute();
            timer = new LoadNousTypeTimer(10 * 60 * 1000, 1000);
            timer.start();
        }

        protected PoliceNousType request(String... params) {
            String response = params[0];
            // As in the other tasks, an empty string gives null and leads to the server error
            // toast.
            return TextUtils.isEmpty(response) ? null : new ResultParser().parseCommonSenseType(response);
        }

        protected void handleResult(PoliceNousType result) {
            super.onPostExecute(result);
            timer.cancel();
            if (null != result) {
                if ("1".equals(result.getIsOk())) {
                    // The old types are replaced only by a non-empty success, so an empty or
                    // failed result keeps the previous list, which is empty at first.
                    if (result.getNousTypeList() != null && result.getNousTypeList().size() > 0) {
                        nousTypeList.clear();
                        nousTypeList.addAll(result.getNousTypeList());
                    }
                }else if(TextUtils.equals(result.getIsOk(), "5")){
					
					LogoutDialog dialog = new LogoutDialog(AtySafePoliceNous.this,result.getMsg());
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
				}else {
                    ToastUtils.show(AtySafePoliceNous.this, result.getMsg(), Toast.LENGTH_SHORT);
                }
            } else {
                ToastUtils.show(AtySafePoliceNous.this, getString(R.string.server_error), Toast.LENGTH_SHORT);
            }

        }

        protected void onCancelled() {
            super.onCancelled();
        }

        /**
         * Only stops the timer; nousTypeList keeps whatever it held before.
         */
        protected void handleCancel(PoliceNousType result) {
            timer.cancel();
        }

        protected PoliceNousType doInBackground(String... params) {
            return request(params);
        }

        protected void onPostExecute(PoliceNousType result) {
            handleResult(result);
        }

        protected void onCancelled(PoliceNousType result) {
            handleCancel(result);
        }

        class LoadNousTypeTimer extends CountDownTimer {
            public LoadNousTypeTimer(long millisInFuture, long countDownInterval) {
                super(millisInFuture, countDownInterval);
            };

            /**
             * Ten minutes after start the task is cancelled, and a result arriving after that is
             * dropped.
             */
            public void onFinish() {
                LoadNousTypeTask.this.cancel(false);
            }

            public void onTick(long millisUntilFinished) {
                Logger2.debug(getClass(), "left time : " + millisUntilFinished / 1000);
            }
        }

    }

}
