/*
 * Shows one highlighted tab per factory taken from the host AtySafe activity, and for the chosen
 * factory posts a menu request and renders the returned menu entries, each optionally expanded
 * into a grid or a list of child entries. A tap opens a web page or an activity loaded by class
 * name. The field factoryId is the shared state: a tab click sets it before requesting, the
 * response callback drops replies whose factory no longer matches it, and the click listeners read
 * it when they launch a screen. Tapping a list child also sends a click-count request in a
 * VerifyTask that a ten-minute countdown cancels. A password dialog path submits an identity check
 * through NdaCheckTask, which can open the NDA signing screen.
 */
package com.zentaria.iportal.jieneng.aty;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.aty.AtyWebView;
import com.zentaria.iportal.aty.AtyWebView02;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.bean.jieneng.FactoryBean;
import com.zentaria.iportal.bean.jieneng.SafeBean;
import com.zentaria.iportal.frg.FrgBase;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.tools.NetworkUtils;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.utils.CollectionUtils;
import com.zentaria.iportal.view.DialogPwdIdentity;
import com.zentaria.iportal.view.DialogPwdIdentityManufacturer;
import com.zentaria.iportal.view.MyGridView;
import com.zentaria.iportal.view.MyListView;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportalandroidspeed.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

/**
 * 类描述：生产安全模块的生产安全fragment
 */

public class FrgSafeProduce extends FrgBase {

    /**
     * Inflated in onCreateView; initViews and createFactoryView look up their child views from it.
     */
    private View rootView;

    /**
     * The host activity, kept so that network callbacks and adapters can show toasts and start
     * activities.
     */
    private Context context;                    //上下文
    private LinearLayout factoryLayout;         //厂区列表
    private ListView listView;
    private List<FactoryBean.ListBean> factoryList = new ArrayList<>();
    /**
     * Kept as a string because it is compared against the factory id captured by each request; a
     * reply for any other id is ignored.
     */
    private String factoryId = "";                  //当前显示厂区数据的 厂区id
    /**
     * Set once from the factory list in loadFactories and reused whenever the tab row is rebuilt
     * after a click.
     */
    private int factoryCount = 0;                   //当前权限下 厂区数量
    /**
     * Read by createFactoryView to decide which tab gets the theme color, so it must be updated
     * before the tabs are rebuilt.
     */
    private int selectedFactoryIndex = 0;           //当前选择厂区的 index
    /**
     * Stays null until the first successful response with entries; after that the empty-result
     * branch refreshes it instead of replacing it.
     */
    private ParentMenuAdapter produceAdapter = null;
    /**
     * This same list object is handed to ParentMenuAdapter, so clearing it and notifying the
     * adapter empties the visible rows.
     */
    private List<SafeBean.ListBeanX> produceList = new ArrayList<>();

    /**
     * Supplies the click-record URL template used by SafeItemAdapter and the password-check URL
     * template used by submitPwdIdentity.
     */
    UrlConfig urls = new UrlConfig();
    /**
     * Kept in a field so submitPwdIdentity can dismiss the dialog that showPwdDialog opened.
     */
    DialogPwdIdentity pwdDialog = null;                         //非厂商身份验证dialog
    DialogPwdIdentityManufacturer pwdManufacturerDialog = null; //厂商身份证验证dialog

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.frg_safe_produce, container, false);
        context = getActivity();
        // Must run before loadFactories, which adds tab views to factoryLayout and sets the list
        // adapter.
        initViews();                    //初始化控件
        loadFactories();                //加载厂区列表
        return rootView;
    }

    private void initViews() {
        factoryLayout = (LinearLayout) rootView.findViewById(R.id.ly_factory_list);
        listView = (ListView) rootView.findViewById(R.id.listview_produce);
    }

    /**
     * 加载厂区列表
     */
    private void loadFactories() {
        // Replaces the field with the activity's list; if that is null or empty, no tabs are
        // added, factoryCount stays 0 and no request is sent.
        factoryList = ((AtySafe) getActivity()).getFactoryList();
        if (factoryList != null && factoryList.size() > 0) {
            factoryCount = factoryList.size();
            for (int i = 0; i < factoryCount; i++) {
                factoryLayout.addView(createFactoryView(factoryList.get(i), factoryCount, i));
            }
            // Set before the request so that the stale-reply check in loadProduceList accepts the
            // reply for this first factory.
            factoryId = factoryList.get(0).getId() + "";
            loadProduceList(factoryList.get(0).getId() + "");   //加载生产安全列表
        }
    }

    /**
     * 生成 厂区item
     */
    private View createFactoryView(FactoryBean.ListBean info, int count, int i) {
        // Inflated without a parent, so the layout parameters are set explicitly on the next line.
        View view = getActivity().getLayoutInflater().inflate(R.layout.frg_area_life_factory_item, null);
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView tv = (TextView) view.findViewById(R.id.tv_factory_item);
        // Tab width divides the first value of the app's index list, minus 20, by the tab count,
        // capped at four: for a value of 1000 and three factories, (1000 - 20) / 3 = 326 in
        // integer division. Five or more factories still get a quarter each.
        int width;
        if (count == 1)
            width = App.getInstance().getIndexList().get(0) - 20;
        else if (count == 2)
            width = (App.getInstance().getIndexList().get(0) - 20) / 2;
        else if (count == 3)
            width = (App.getInstance().getIndexList().get(0) - 20) / 3;
        else
            width = (App.getInstance().getIndexList().get(0) - 20) / 4;
        tv.setLayoutParams(new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        tv.setText(info.getCodeDesc());
        // The selected tab gets the safe_theme background with white text; every other tab gets a
        // white background with black text.
        if (selectedFactoryIndex == i) {
            tv.setBackgroundColor(getResources().getColor(R.color.safe_theme));
            tv.setTextColor(getResources().getColor(demo.com.fsklibrary.R.color.white));
        } else {
            tv.setBackgroundColor(getResources().getColor(demo.com.fsklibrary.R.color.white));
            tv.setTextColor(getResources().getColor(R.color.black));
        }

        // The listener keeps the tab's index so a click can move the highlight to it.
        view.setOnClickListener(new FactoryClickListener(info, i));
        return view;
    }

    /**
     * 加载生产安全列表
     */
    private void loadProduceList(final String factoryId) {
        // The factoryId parameter shadows the field; the parameter is the id this request was made
        // for.
        final UrlConfig urls = new UrlConfig();
        final WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("Func", urls.menuListFunc);
        params.put("Factory", factoryId);
        // FunType is the menu id of the second tab in the host activity's tab list, so that list
        // needs at least two entries.
        params.put("FunType", ((AtySafe) getActivity()).getListTab().get(1).getMenuID());
        params.put("EmpNo", App.getInstance().getUserId());

        // Posts the parameters; failure shows the generic server_error string, while error shows
        // the message passed to the error callback.
        RestClient.builder().params(params).success(new StringCallback() {
            @Override
            public void onSuccess(String response) {
                // Compares the id this request was made for with the fragment's current factory:
                // if the user has switched tabs since the request was sent, the late reply is
                // discarded so it cannot overwrite the newer factory's list.
                if (!factoryId.equals(FrgSafeProduce.this.factoryId)) {
                    return;
                }
                // fastjson parses the text that AppUtil.getResultField returns for the raw
                // response, not the whole response.
                String jsonResult = AppUtil.getResultField(response);
                Logger2.info("PARAMS", params.toString());
                Logger2.info("URL=GetMenuList", jsonResult);

                SafeBean safeBean = JSON.parseObject(jsonResult, SafeBean.class);
                // The list is filled only when isOK is "1" and the server list is non-empty;
                // otherwise the rows already shown are cleared.
                produceList.clear();
                if (safeBean != null && safeBean.getIsOK().equals("1") && !CollectionUtils.isEmpty(safeBean.getList())) {
                    produceList.addAll(safeBean.getList());
                    // A fresh adapter is built on every successful reply; it wraps produceList
                    // itself rather than a copy.
                    produceAdapter = new ParentMenuAdapter(context, produceList);
                    listView.setAdapter(produceAdapter);
                } else if (produceAdapter != null) {
                    // With no usable entries the cleared produceList shows as an empty list;
                    // before the first successful reply there is no adapter, so nothing changes on
                    // screen.
                    produceAdapter.notifyDataSetChanged();
                }
            }
        }).failure(new FailureCallback() {
            @Override
            public void onFailure() {
                // Toasts go through the activity context captured in onCreateView.
                ToastUtils.show(context, context.getResources().getString(R.string.server_error));
            }
        }).error(new ErrorCallback() {
            @Override
            public void onError(int code, String msg) {
                ToastUtils.show(context, msg);
            }
        }).build().post();
    }

    /**
     * 父菜单的listview适配器
     */
    protected class ParentMenuAdapter extends BaseAdapter {
        /**
         * Each top-level row shows the entry's icon and name and, depending on its child type, a
         * grid or a list of child entries.
         */
        private Context context;
        private List<SafeBean.ListBeanX> items;
        private LayoutInflater inflater;
        private DisplayImageOptions imageOptions;
        private String empNo;
        private String account;

        /**
         * Created anew on every bind so that a recycled row always launches the entry it currently
         * shows.
         */
        private class ParentClickListener implements View.OnClickListener {

            private SafeBean.ListBeanX item;

            public ParentClickListener(SafeBean.ListBeanX item) {
                this.item = item;
            }

            @Override
            public void onClick(View v) {

                Intent intent = null;

                // Type "1" opens AtyWebView02 with flag 1, but only when the menu URL is not
                // empty.
                if (item.getMenuType().equals("1")) { //web地址
                    if (!item.getMenuURL().equals("")) {
                        intent = new Intent(context, AtyWebView02.class);
                        GridViewItemInfo itemInfo = new GridViewItemInfo();
                        itemInfo.setFlag(1);
                        itemInfo.setMenuName(item.getMenuName());
                        itemInfo.setWebURL(item.getMenuURL());
                        intent.putExtra("itemInfo", itemInfo);
                        context.startActivity(intent);
                    }
                } else if (item.getMenuType().equals("2")) { //ANDROID
                    // Types "2" and "3" behave the same: they load the activity by its class name
                    // and pass the current factory id, the entry id as a string and the menu name
                    // as the title.
                    if (item.getANDROID_CLASS() != null) {
                        try {
                            intent = new Intent(context, Class.forName(item.getANDROID_CLASS()));
                            // factoryId here is the fragment's field, read at click time, so it
                            // follows the currently selected tab.
                            intent.putExtra("FACTORYID", factoryId);
                            intent.putExtra("itemId", item.getId() + "");
                            intent.putExtra("TITLE_NAME", item.getMenuName());
                            context.startActivity(intent);
                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                } else if (item.getMenuType().equals("3")) {
                    if (item.getANDROID_CLASS() != null) {
                        try {
                            intent = new Intent(context, Class.forName(item.getANDROID_CLASS()));
                            intent.putExtra("FACTORYID", factoryId);
                            intent.putExtra("itemId", item.getId() + "");
                            intent.putExtra("TITLE_NAME", item.getMenuName());
                            context.startActivity(intent);
                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                } else if (item.getMenuType().equals("4")) {
                    // Type "4" starts the class from the fragment with no extras; types other than
                    // "1" to "4" do nothing on tap.
                    if (item.getANDROID_CLASS() != null) {
                        try {
                            FrgSafeProduce.this.startActivity(new Intent(context, Class.forName(item.getANDROID_CLASS())));
                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

        public ParentMenuAdapter(Context context, List<SafeBean.ListBeanX> items) {
            this.context = context;
            this.items = items;
            this.inflater = LayoutInflater.from(context);
            // Icons fall back to life_default_bg when the URL is empty or loading fails, are
            // cached on disk, decoded as RGB_565 to use two bytes per pixel, and fade in over 300
            // ms.
            imageOptions = new DisplayImageOptions.Builder()
                    .showImageForEmptyUri(R.drawable.life_default_bg)//加载的默认图片
                    .showImageOnFail(R.drawable.life_default_bg) //加载失败的显示图片
                    .resetViewBeforeLoading(true)
                    .cacheOnDisk(true)
                    .imageScaleType(ImageScaleType.EXACTLY)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .considerExifParams(true)
                    .displayer(new FadeInBitmapDisplayer(300))
                    .build();
            empNo = App.getInstance().getUserId();
            account = App.getInstance().getUserName();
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
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ParentHolder holder = null;
            RelativeLayout rl_parent = null;
            ImageView img_icon = null;
            TextView tv_name = null;
            ImageView img_togo = null;
            MyGridView grid_child = null;
            MyListView list_child = null;
            View view = null;
            TextView tv = null;
            // The holder pattern: views are looked up once on inflate and kept in the tag, so
            // recycled rows skip findViewById.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.frg_safe_produce_parent, null);
                rl_parent = (RelativeLayout) convertView.findViewById(R.id.rl_parent);
                img_icon = (ImageView) convertView.findViewById(R.id.img_icon);
                tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                img_togo = (ImageView) convertView.findViewById(R.id.img_togo);
                grid_child = (MyGridView) convertView.findViewById(R.id.gridview_child);
                list_child = (MyListView) convertView.findViewById(R.id.listview_child);
                view = convertView.findViewById(R.id.view_safe);
                tv = (TextView) convertView.findViewById(R.id.tv_more);
                holder = new ParentHolder(rl_parent, img_icon, tv_name, img_togo, grid_child, list_child, view, tv);
                convertView.setTag(holder);
            } else {
                holder = (ParentHolder) convertView.getTag();
                rl_parent = holder.rlParent;
                img_icon = holder.imgIcon;
                tv_name = holder.tvName;
                img_togo = holder.imgTogo;
                grid_child = holder.gridChild;
                list_child = holder.listChild;
                view = holder.divider;
                tv = holder.tvMore;
            }

            // Everything below is set on every bind because convertView may still show a previous
            // entry.
            SafeBean.ListBeanX item = items.get(position);

            ImageLoader.getInstance().displayImage(item.getMenuIcon(), img_icon, imageOptions);
            tv_name.setText(item.getMenuName());

            // Entries of menu type "0" show no forward arrow; all other types show it.
            if (item.getMenuType().equals("0")) {
                img_togo.setVisibility(View.GONE);
            } else {
                img_togo.setVisibility(View.VISIBLE);
            }

            // String.valueOf lets the child type compare as text whatever type the getter returns.
            // "0" hides all child views, "1" shows only the grid, and "2" shows the list with its
            // divider and the more label.
            if (String.valueOf(item.getChild_TYPE()).equals("0")) {            //不展开子菜单
                grid_child.setVisibility(View.GONE);
                list_child.setVisibility(View.GONE);
                view.setVisibility(View.GONE);
                tv.setVisibility(View.GONE);
            } else if (String.valueOf(item.getChild_TYPE()).equals("1")) {     //展开网格子菜单
                grid_child.setVisibility(View.VISIBLE);
                list_child.setVisibility(View.GONE);
                view.setVisibility(View.GONE);
                tv.setVisibility(View.GONE);

                if (item.getList2() != null && item.getList2().size() > 0) {
                    // Columns are the child count capped at three: two children give two columns,
                    // five children give three columns over two rows.
                    if (item.getList2().size() >= 3) {
                        grid_child.setNumColumns(3);
                    } else {
                        grid_child.setNumColumns(item.getList2().size());
                    }
                    grid_child.setAdapter(new GridMenuAdapter2(context, item.getList2()));
                } else {
                    // An empty adapter is still set so a recycled row does not keep showing
                    // another entry's grid children.
                    grid_child.setAdapter(new GridMenuAdapter2(context, new ArrayList<SafeBean.ListBeanX.List2Bean>()));
                }

            } else if (String.valueOf(item.getChild_TYPE()).equals("2")) {   //展开列表子菜单
                grid_child.setVisibility(View.GONE);
                list_child.setVisibility(View.VISIBLE);
                view.setVisibility(View.VISIBLE);
                tv.setVisibility(View.VISIBLE);

                // List children use the separate list from getList, not the grid's getList2.
                if (item.getList() != null && item.getList().size() > 0) {
                    SafeItemAdapter adapter = new SafeItemAdapter(context, item.getList());
                    list_child.setAdapter(adapter);
                } else {
                    // Clearing the adapter stops a recycled row from showing a previous entry's
                    // list.
                    list_child.setAdapter(null);
                }
            }

            // Only the parent header area launches the entry; child grid and list items have their
            // own listeners.
            rl_parent.setOnClickListener(new ParentClickListener(item));

            return convertView;
        }

        /**
         * Holds the eight views found on first inflate, stored as the row's tag.
         */
        class ParentHolder {
            RelativeLayout rlParent = null;
            ImageView imgIcon = null;
            TextView tvName = null;
            ImageView imgTogo = null;
            MyGridView gridChild = null;
            MyListView listChild = null;
            View divider = null;
            TextView tvMore = null;

            public ParentHolder(RelativeLayout rl_parent, ImageView img_icon, TextView tv_name, ImageView img_togo, MyGridView grid_child, MyListView list_child, View view, TextView tv) {
                this.rlParent = rl_parent;
                this.imgIcon = img_icon;
                this.tvName = tv_name;
                this.imgTogo = img_togo;
                this.gridChild = grid_child;
                this.listChild = list_child;
                this.divider = view;
                this.tvMore = tv;
            }
        }
    }

    /**
     * gridview子菜单的适配器
     */
    protected class GridMenuAdapter2 extends BaseAdapter {

        private Context context;
        private List<SafeBean.ListBeanX.List2Bean> items;
        private LayoutInflater inflater;
        private DisplayImageOptions imageOptions;

        /**
         * Grid children handle only menu types "1" and "2", the same way the parent rows do; any
         * other type ignores the tap.
         */
        private class GridMenuClickListener implements View.OnClickListener {

            private SafeBean.ListBeanX.List2Bean item;

            public GridMenuClickListener(SafeBean.ListBeanX.List2Bean item) {
                this.item = item;
            }

            @Override
            public void onClick(View v) {
                if (item.getMenuType().equals("1")) { //web地址
                    if (!item.getMenuURL().equals("")) {
                        Intent intent = new Intent(context, AtyWebView02.class);
                        GridViewItemInfo itemInfo = new GridViewItemInfo();
                        itemInfo.setFlag(1);
                        itemInfo.setMenuName(item.getMenuName());
                        itemInfo.setWebURL(item.getMenuURL());
                        intent.putExtra("itemInfo", itemInfo);
                        context.startActivity(intent);
                    }
                } else if (item.getMenuType().equals("2")) { //ANDROID
                    if (item.getANDROID_CLASS() != null) {
                        Intent intent = null;
                        try {
                            intent = new Intent(context, Class.forName(item.getANDROID_CLASS()));
                            // Again the fragment's current factoryId at click time, not the
                            // factory of the request that produced this grid.
                            intent.putExtra("FACTORYID", factoryId);
                            intent.putExtra("itemId", item.getId() + "");
                            intent.putExtra("TITLE_NAME", item.getMenuName());
                            context.startActivity(intent);
                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

        public GridMenuAdapter2(Context context, List<SafeBean.ListBeanX.List2Bean> items) {
            this.context = context;
            this.items = items;
            this.inflater = LayoutInflater.from(context);
            // Same image options as the parent rows, built per adapter instance.
            imageOptions = new DisplayImageOptions.Builder()
                    .showImageForEmptyUri(R.drawable.life_default_bg)//加载的默认图片
                    .showImageOnFail(R.drawable.life_default_bg) //加载失败的显示图片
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
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            GridMenuHolder holder = null;
            LinearLayout ly_togo = null;
            ImageView image_icon = null;
            TextView tv_name = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.frg_safe_produce_child, null);
                ly_togo = (LinearLayout) convertView.findViewById(R.id.ly_togo);
                image_icon = (ImageView) convertView.findViewById(R.id.img_icon);
                tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                holder = new GridMenuHolder(ly_togo, image_icon, tv_name);
                convertView.setTag(holder);
            } else {
                holder = (GridMenuHolder) convertView.getTag();
                ly_togo = holder.lyTogo;
                image_icon = holder.imgIcon;
                tv_name = holder.tvName;
            }
            //加载item数据
            SafeBean.ListBeanX.List2Bean item = items.get(position);
            // The image loader replaces any image left in a recycled cell because the options
            // reset the view before loading.
            ImageLoader.getInstance().displayImage(item.getMenuIcon(), image_icon, imageOptions);
            tv_name.setText(item.getMenuName());
            // The listener is bound to the item at this position on every bind.
            ly_togo.setOnClickListener(new GridMenuClickListener(item));

            return convertView;
        }

        /**
         * Holds the three views of a grid cell so recycled cells skip lookups.
         */
        class GridMenuHolder {
            LinearLayout lyTogo = null;
            ImageView imgIcon = null;
            TextView tvName = null;

            public GridMenuHolder(LinearLayout ly_togo, ImageView image_icon, TextView tv_name) {
                this.lyTogo = ly_togo;
                this.imgIcon = image_icon;
                this.tvName = tv_name;
            }
        }
    }

    /**
     * 列表子菜单的适配器
     */
    protected class SafeItemAdapter extends BaseAdapter {

        private Context context;
        private List<SafeBean.ListBeanX.ListBean> items;
        private LayoutInflater inflater;

        /**
         * Tapping a list child does nothing when DETAIL_URL is empty; otherwise it opens the page
         * and then records the click.
         */
        private class ItemClickListener implements View.OnClickListener {

            private SafeBean.ListBeanX.ListBean item;

            public ItemClickListener(SafeBean.ListBeanX.ListBean item) {
                this.item = item;
            }

            @Override
            public void onClick(View v) {

                if (!item.getDETAIL_URL().equals("")) { //web地址
                    // List children open AtyWebView rather than AtyWebView02, titled with the
                    // item's description.
                    Intent intent = new Intent(context, AtyWebView.class);
                    GridViewItemInfo itemInfo = new GridViewItemInfo();
                    itemInfo.setFlag(1);
                    itemInfo.setMenuName(item.getDESC());
                    itemInfo.setWebURL(item.getDETAIL_URL());
                    // Share fields are copied only when getIsShare returns non-null; otherwise the
                    // item info keeps its defaults.
                    if (item.getIsShare() != null) {
                        itemInfo.setShare(item.getIsShare());
                        itemInfo.setShareDes(item.getShareDesc());
                        itemInfo.setShareIcon(item.getShareIcon());
                        itemInfo.setShareTitle(item.getShareTitle());
                    }
                    intent.putExtra("itemInfo", itemInfo);
                    context.startActivity(intent);
                    // The record URL is filled in order with the URL-encoded encrypted device id,
                    // "Android", the URL-encoded encoded user id, the user type, the item id and
                    // "P". The page is opened before this step, so any failure here never blocks
                    // navigation.
                    try {
                        //记录点击量
                        String url = String.format(urls.menuRecordUrl,
                                URLEncoder.encode(AppUtil.getEncryptedImei(context)),
                                "Android",
                                URLEncoder.encode(ParamEncoder.encode(App.getInstance().getUserId())),
                                AppPrefs.userType(context),
                                item.getId(),
                                "P");
                        // Without a network the record request is skipped and a network error
                        // dialog is shown over the page that was just opened.
                        if (NetworkUtils.isNetworkAvailable(getActivity()))
                            new VerifyTask().execute(url);
                        else
                            new NetworkErrorDialog(context).show();
                    } catch (Exception e) {
                        // Any exception from encryption, encoding or formatting is printed and the
                        // click record is silently dropped.
                        e.printStackTrace();
                    }

                }
            }
        }

        public SafeItemAdapter(Context context, List<SafeBean.ListBeanX.ListBean> items) {
            this.context = context;
            this.items = items;
            this.inflater = LayoutInflater.from(context);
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
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ItemHolder holder = null;
            RelativeLayout rl_fire = null;
            TextView tv_desc = null;
            TextView tv_date = null;
            // Same holder pattern as the other adapters, keyed on the frg_safe_produce_item
            // layout.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.frg_safe_produce_item, null);
                rl_fire = (RelativeLayout) convertView.findViewById(R.id.rl_fire);
                tv_desc = (TextView) convertView.findViewById(R.id.tv_desc);
                tv_date = (TextView) convertView.findViewById(R.id.tv_date);
                holder = new ItemHolder(rl_fire, tv_desc, tv_date);
                convertView.setTag(holder);
            } else {
                holder = (ItemHolder) convertView.getTag();
                rl_fire = holder.rlFire;
                tv_desc = holder.tvDesc;
                tv_date = holder.tvDate;
            }
            //加载内容
            SafeBean.ListBeanX.ListBean item = items.get(position);
            // Shows the type in blue inside full-width brackets, then the description; both are
            // inserted into the HTML as they are, so any markup in them is rendered.
            tv_desc.setText(Html.fromHtml("【<font color='#0080FF'>" + item.getTYPE() + "</font>】" + item.getDESC()));
            // The publish date is shown as received, wrapped in "[ " and " ]".
            tv_date.setText("[ " + item.getPUBLISH_DATE() + " ]");
            rl_fire.setOnClickListener(new ItemClickListener(item));
            return convertView;
        }

        class ItemHolder {

            RelativeLayout rlFire = null;
            TextView tvDesc = null;
            TextView tvDate = null;

            public ItemHolder(RelativeLayout rl_fire, TextView tv_desc, TextView tv_date) {
                this.rlFire = rl_fire;
                this.tvDesc = tv_desc;
                this.tvDate = tv_date;
            }
        }

        /**
         * Sends one click-record request in the background; the countdown started in onPreExecute
         * cancels it if it runs past ten minutes.
         */
        class VerifyTask extends AsyncTask<String, Void, CommonResult> {

            @Override
            protected CommonResult doInBackground(String... args) {
                return requestCheck(args);
            }

            @Override
            protected void onCancelled(CommonResult result) {
                // A cancelled task only stops the timer; no toast or dialog is shown.
                handleCancel(result);
            }

            @Override
            protected void onPostExecute(CommonResult result) {
                handleResult(result);
            }

            /**
             * Created in onPreExecute, so it is set before either result handler can cancel it.
             */
            TimeoutTimer timer;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // 10 * 60 * 1000 = 600000 ms, ten minutes, ticking every 1000 ms.
                timer = new TimeoutTimer(10 * 60 * 1000, 1000);
                timer.start();
            }

            protected CommonResult requestCheck(String... args) {
                String url = args[0];
                // An empty URL skips the request and yields null, which handleResult reports as a
                // server error.
                return TextUtils.isEmpty(url) ? null : new ResultParser().parseNewReadCountResult(url);
            }

            protected void handleResult(CommonResult result) {


                super.onPostExecute(result);
                // Stopping the timer first keeps onFinish from cancelling a task that has already
                // completed.
                timer.cancel();
                if (result != null) {

                    // An isOk of "1" shows nothing; "5" shows the logout dialog, and any other
                    // value toasts the server's message.
                    if (!"1".equals(result.getIsOk())) {
                        if (TextUtils.equals(result.getIsOk(), "5")) { // 用户信息过期
                            LogoutDialog logoutDialog = new LogoutDialog(context, result.getMsg());
                            logoutDialog.setListener(new LogoutDialog.LogoutListener() {
                                @Override
                                public void onConfirm() {
                                    // Confirming closes every activity through the App instance;
                                    // cancelling leaves the app as it is.
                                    App.getInstance().finishAllActivities();
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                            logoutDialog.show();
                        } else
                            ToastUtils.show(context, result.getMsg(), Toast.LENGTH_SHORT);
                    }
                } else {
                    // A null result, whether from a failed parse or an empty URL, becomes the
                    // generic server_error toast.
                    ToastUtils.show(context, context.getString(R.string.server_error), Toast.LENGTH_SHORT);
                }
            }

            @Override
            protected void onCancelled() {
                super.onCancelled();
            }

            protected void handleCancel(CommonResult result) {
                // Reached through onCancelled(result) after the countdown fires, so the timer must
                // be stopped here as well.
                timer.cancel();
            }

            /**
             * Logs the remaining seconds on each tick and cancels the enclosing task when the time
             * runs out.
             */
            class TimeoutTimer extends CountDownTimer {
                public TimeoutTimer(long millisInFuture, long countDownInterval) {
                    super(millisInFuture, countDownInterval);
                }

                @Override
                public void onTick(long millisUntilFinished) {
                    // Integer division drops the fraction: 599999 ms left logs as 599.
                    Logger2.debug(getClass(), "left time : " + millisUntilFinished / 1000);
                }

                @Override
                public void onFinish() {
                    // cancel(false) does not interrupt the running request; when it returns,
                    // AsyncTask calls onCancelled(result) instead of onPostExecute, so
                    // handleResult is skipped.
                    VerifyTask.this.cancel(false);
                }
            }
        }
    }

    /**
     * Runs the identity check built by submitPwdIdentity, behind a progress dialog, and opens the
     * signing screen on success.
     */
    class NdaCheckTask extends AsyncTask<String, Void, CommonResult> {

        /**
         * Shown in onPreExecute and dismissed first in handleNdaResult, whatever the outcome.
         */
        ProgressDialog progressDialog = null;
        String idCard;

        public NdaCheckTask(String idCard) {
            this.idCard = idCard;
        }

        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        @Override
        protected void onPreExecute() {
            // THEME_HOLO_LIGHT needs API level 11, which the TargetApi annotation on this method
            // declares.
            progressDialog = new ProgressDialog(context, ProgressDialog.THEME_HOLO_LIGHT);
            progressDialog.setMessage("正在验证，请稍候……");
            progressDialog.show();
        }

        @Override
        protected CommonResult doInBackground(String... args) {
            return requestNdaCheck(args);
        }

        protected CommonResult requestNdaCheck(String... args) {
            String url = args[0];
            // Asks ResultParser for a CommonResult from the URL using the "CheckNDASignResult"
            // key.
            return new ResultParser().getCommonResult(url, "CheckNDASignResult");
        }

        @Override
        protected void onPostExecute(CommonResult result) {
            handleNdaResult(result);
        }

        protected void handleNdaResult(CommonResult result) {
            progressDialog.dismiss();
            if (result != null) {
                // On "1" the server's message is used as the URL of the signing page, and the
                // entered id number is passed along with it.
                if ("1".equals(result.getIsOk())) {     // 跳转至NDA签署页面
                    Intent intent = new Intent(context, AtyNDASign.class);
                    intent.putExtra("url", result.getMsg());
                    intent.putExtra("idCard", idCard);
                    startActivity(intent);
                } else if ("0".equals(result.getIsOk())) {
                    // Only "0" shows the server message; any other non-null isOk closes the
                    // progress dialog without feedback.
                    ToastUtils.show(context, result.getMsg());
                }
            } else {
                // A null result means the check could not be read, reported with the generic
                // server_error string.
                ToastUtils.show(context, context.getResources().getString(R.string.server_error));
            }
        }
    }


    /**
     * Opens the password identity dialog prefilled with the employee number and name; confirming
     * passes the entries to submitPwdIdentity.
     */
    private void showPwdDialog(String empNo, String empName) {
        pwdDialog = new DialogPwdIdentity(getActivity());
        pwdDialog.setTitle("密码身份验证");
        pwdDialog.setConfirmText("确定");
        pwdDialog.setCancelText("取消");
        pwdDialog.setEmpNo(empNo);
        pwdDialog.setEmpName(empName);
        // Touches outside the dialog do not close it, so it ends only through confirm or cancel.
        pwdDialog.setCanceledOnTouchOutside(false);
        pwdDialog.show();

        // The listener is set after show(); confirm does not dismiss here because
        // submitPwdIdentity decides whether the dialog stays open.
        pwdDialog.setListener(new DialogPwdIdentity.IdentityListener() {
            @Override
            public void onConfirm(String pwd, String idCard) {

                submitPwdIdentity(pwd, idCard);

            }

            @Override
            public void onCancel(View v) {
                pwdDialog.dismiss();
            }
        });
    }


    private void submitPwdIdentity(String pwd, String idCard) {
        // If either field is empty a toast is shown and the dialog stays open so the user can
        // complete it.
        if (TextUtils.isEmpty(pwd) || TextUtils.isEmpty(idCard)) {
            ToastUtils.show(context, "信息填写不完整");
            return;
        }

        // Dismissed only after validation passes, just before the check is sent.
        pwdDialog.dismiss();

        String url = "";
        // The URL takes the encrypted device id, the encrypted user id and the encoded password,
        // each URL-encoded, then the id number as typed, then the encoded uid, also URL-encoded.
        try {
            url = String.format(urls.pwdVerifyUrl,
                    URLEncoder.encode(AppUtil.getEncryptedImei(context)),
                    URLEncoder.encode(AppUtil.encrypt(App.getInstance().getUserId())),    // 员工工号
                    URLEncoder.encode(ParamEncoder.encode(pwd)),        // 密码
                    idCard,                                                             // 身份证号
                    URLEncoder.encode(ParamEncoder.encode(App.getUid())));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If building the URL threw, the task still starts with the initial empty string.
        new NdaCheckTask(idCard).execute(url);
    }

    /**
     * 厂区 item 的监听
     */
    private class FactoryClickListener implements View.OnClickListener {

        /**
         * The factory this tab stands for and its position in factoryList.
         */
        private FactoryBean.ListBean info;
        private int i;

        public FactoryClickListener(FactoryBean.ListBean info, int i) {
            this.info = info;
            this.i = i;
        }

        @Override
        public void onClick(View v) {
            // The field is updated before the request, so a reply still pending for the previous
            // factory fails the check in loadProduceList and is dropped.
            factoryId = info.getId() + "";
            loadProduceList(info.getId() + "");     //加载生产安全列表
            // The new index must be set before rebuilding, since createFactoryView reads it to
            // pick the highlighted tab.
            selectedFactoryIndex = i;
            // All tabs are removed and re-created from factoryList so that exactly one tab is
            // highlighted.
            factoryLayout.removeAllViews();
            for (int j = 0; j < factoryCount; j++) {
                factoryLayout.addView(createFactoryView(factoryList.get(j), factoryCount, j));
            }
        }
    }
}
