/*
 * Shows a row of factory tabs taken from the host AtySafe activity and, under it, the safety menu
 * list that a POST request returns for the chosen factory. loadFactories builds the tabs and loads
 * the first factory's list. A tab click updates factoryId and selectedFactoryIndex, reloads the
 * list and redraws every tab. ParentItemAdapter draws each menu entry and, depending on its child
 * type, nests either a MenuGridAdapter of sub-menus or a PoliceAdapter of articles. Taps open a
 * web page or an activity named by class, while article taps send praise and read-count requests
 * through AsyncTasks that update the tapped article in place.
 */
package com.zentaria.iportal.jieneng.aty;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppPrefs;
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
import com.zentaria.iportal.utils.ApiEndpoints;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.CollectionUtils;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportal.view.MyGridView;
import com.zentaria.iportal.view.MyListView;
import com.zentaria.iportal.view.NetworkErrorDialog;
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
 * Must be hosted by AtySafe: loadFactories and loadSafeList cast getActivity() to it to read the
 * factory list and the menu tabs, so any other host fails with a ClassCastException.
 */
public class FrgSafePolice extends FrgBase {

    /**
     * Inflated once in onCreateView; initViews looks its child views up inside it, so it must be
     * set before initViews runs.
     */
    private View rootView = null;
    /**
     * The host activity, set in onCreateView and used by the adapters, the toasts and the request
     * callbacks that run after the view is built.
     */
    private Context context = null;

    /**
     * Container that holds one inflated tab view per factory; it is emptied and refilled on every
     * tab click.
     */
    private LinearLayout factoryLayout = null;
    private ListView fireListView = null;

    /**
     * Starts empty but is replaced in loadFactories by the list AtySafe returns, which can be null
     * or empty.
     */
    private List<FactoryBean.ListBean> factoryList = new ArrayList<>();
    /**
     * Id of the factory whose list should be shown, kept as text. The request callback compares
     * its own factory with this value to drop replies for a factory that is no longer selected. It
     * is also sent as FACTORYID to activities opened from the menus.
     */
    private String factoryId = "";
    /**
     * Tab count cached from factoryList in loadFactories so the click handler can rebuild the same
     * number of tabs.
     */
    private int factoryCount = 0;
    /**
     * Index of the highlighted tab; createFactoryView reads it, so it has to be updated before the
     * tabs are rebuilt. Starts at 0, so the first tab is highlighted on the first build.
     */
    private int selectedFactoryIndex = 0;

    /**
     * Recreated on every reply that has entries; it stays null until the first such reply, which
     * is why the empty-reply branch checks it before notifying.
     */
    private ParentItemAdapter parentAdapter = null;
    /**
     * Backing list handed by reference to ParentItemAdapter, so clearing or refilling it here
     * changes what that adapter shows once it is notified.
     */
    private List<SafeBean.ListBeanX> safeList = new ArrayList<>();
    /**
     * Row index of the last article tapped in any PoliceAdapter; PraiseTask and ReadCountTask read
     * it when they are constructed to choose the article they update.
     */
    private int selectedPosition = 0;

    // http请求 接口路径
    ApiEndpoints urls = new ApiEndpoints();

    /**
     * Inflates the layout, looks up the views and at once builds the tabs and starts the first
     * list request. initViews has to come first because loadFactories adds tabs to the container
     * that initViews finds.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frg_safe_police, container, false);

        context = getActivity();

        initViews();
        loadFactories();

        return rootView;
    }

    private void initViews() {
        factoryLayout = (LinearLayout) rootView.findViewById(R.id.ly_factory_list);
        fireListView = (ListView) rootView.findViewById(R.id.listview_fire);
    }

    /**
     * A null or empty factory list returns before any tab is added or any request is sent, leaving
     * both the tab row and the list empty. Otherwise one tab is added per factory and the first
     * factory's list is requested.
     */
    private void loadFactories() {
        factoryList = ((AtySafe) getActivity()).getFactoryList();

        if (!(factoryList != null && factoryList.size() > 0)) {
            return;
        }

        factoryCount = factoryList.size();

        for (int i = 0; i < factoryCount; i++) {
            factoryLayout.addView(createFactoryView(factoryList.get(i), factoryCount, i));
        }

        // factoryId must hold the first id before the request goes out; while it is still the
        // empty string, the reply's factory would not match in onSuccess and the reply would be
        // dropped.
        factoryId = "" + factoryList.get(0).getId();
        loadSafeList("" + factoryList.get(0).getId());
    }

    /**
     * Tab width is the first value of App's index list less 20, split evenly among up to four
     * tabs. With a value of 1080 and three factories each tab gets (1080 - 20) / 3 = 353 after
     * integer division. With six factories the divisor stays 4, giving 265 each, so the six tabs
     * together are 1590 wide, more than the 1060 being divided.
     */
    private View createFactoryView(FactoryBean.ListBean factory, int count, int index) {
        // Inflating with a null parent drops the layout params from the XML, so they are set
        // explicitly on the next line.
        View view = getActivity().getLayoutInflater().inflate(R.layout.frg_area_life_factory_item, null);
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        TextView name = (TextView) view.findViewById(R.id.tv_factory_item);
        int itemWidth = 0;
        if (count == 1) {
            itemWidth = App.getInstance().getIndexList().get(0) - 20;
        } else if (count == 2) {
            itemWidth = (App.getInstance().getIndexList().get(0) - 20) / 2;
        } else if (count == 3) {
            itemWidth = (App.getInstance().getIndexList().get(0) - 20) / 3;
        } else {
            itemWidth = (App.getInstance().getIndexList().get(0) - 20) / 4;
        }

        name.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, LinearLayout.LayoutParams.WRAP_CONTENT));
        name.setText(factory.getCodeDesc());

        // Only the tab at selectedFactoryIndex gets the safe_theme background with white text;
        // every other tab gets a white background with black text.
        if (selectedFactoryIndex == index) {
            name.setBackgroundColor(getResources().getColor(R.color.safe_theme));
            name.setTextColor(getResources().getColor(demo.com.fsklibrary.R.color.white));
        } else {
            name.setBackgroundColor(getResources().getColor(demo.com.fsklibrary.R.color.white));
            name.setTextColor(getResources().getColor(R.color.black));
        }

        // Each tab's listener keeps its own factory and index, so a click does not have to look
        // them up again.
        view.setOnClickListener(new FactoryClickListener(factory, index));

        return view;
    }

    /**
     * Posts a request for the menu list of one factory. The parameters are the Func value from
     * ApiEndpoints, the factory id, the menu id of the third entry in AtySafe's tab list as
     * FunType, and the user id, so the host's tab list needs at least three entries. The callbacks
     * run later, possibly after the user has picked another factory.
     */
    private void loadSafeList(final String factory) {
        ApiEndpoints urls = new ApiEndpoints();
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("Func", urls.la);
        params.put("Factory", factory);
        params.put("FunType", ((AtySafe) getActivity()).getListTab().get(2).getMenuID());
        params.put("EmpNo", App.getInstance().getUserId());

        RestClient.newInstance().setParams(params).setCallback(new StringCallback() {
            @Override
            public void onSuccess(String data) {
                // Drops replies for a factory that is no longer selected. For example, the user
                // taps factory 7 and then factory 9 before 7 answers. factoryId is now "9", so the
                // late reply for "7" returns here and cannot overwrite factory 9's list.
                if (!factory.equals(factoryId)) {
                    return;
                }
                // This extracted copy is only logged; the parse below extracts the result field
                // again from the raw data.
                String result = AppUtil.getResultField(data);

                Logger2.logWithTag("PARAMS", params.toString());
                Logger2.logWithTag("URL=GetMenuList", result);

                // fastjson maps the result text onto SafeBean; a null bean falls through to the
                // else branch like an empty list.
                SafeBean bean = JSON.parseObject(AppUtil.getResultField(data), SafeBean.class);

                // The shown list is cleared first and refilled only when IsOK is "1" and the list
                // has entries.
                safeList.clear();
                if (bean != null && bean.getIsOK().equals("1") && !CollectionUtils.isEmpty(bean.getList())) {
                    safeList.addAll(bean.getList());

                    // A fresh adapter is set for each reply that has entries, and it receives
                    // safeList itself rather than a copy.
                    parentAdapter = new ParentItemAdapter(context, safeList);
                    fireListView.setAdapter(parentAdapter);
                } else if (parentAdapter != null) {
                    parentAdapter.notifyDataSetChanged();
                }
            }
        }).setFailureCallback(new FailureCallback() {
            @Override
            public void onFailure() {
                // A transport failure shows the generic server error text. Unlike onSuccess there
                // is no factory check here, so a failure for an earlier factory still shows its
                // toast.
                ToastUtils.show(context, context.getResources().getString(R.string.server_error));
            }
        }).setErrorHandler(new ErrorCallback() {
            @Override
            public void onError(int code, String error) {
                // A server-side error shows the message handed over by RestClient as it is.
                ToastUtils.show(context, error);
            }
        }).builder().post();
    }

    /**
     * Tab click handler: it switches the selected factory, reloads its list and redraws the tabs
     * so that the new one is highlighted.
     */
    private class FactoryClickListener implements View.OnClickListener {
        private FactoryBean.ListBean factory;
        private int index;

        public FactoryClickListener(FactoryBean.ListBean factory, int index) {
            this.factory = factory;
            this.index = index;
        }

        @Override
        public void onClick(View v) {
            // factoryId is set before loadSafeList so that only the reply to this new request
            // passes the check in onSuccess.
            factoryId = "" + factory.getId();
            loadSafeList("" + factory.getId());

            // Must be set before the rebuild below, because createFactoryView reads it to choose
            // the highlight. Tapping the tab that is already selected still reloads the list and
            // rebuilds the tabs.
            selectedFactoryIndex = index;

            // All tabs are discarded and recreated rather than recoloured in place; the count
            // comes from factoryCount, which loadFactories set.
            factoryLayout.removeAllViews();

            for (int i = 0; i < factoryCount; i++) {
                factoryLayout.addView(createFactoryView(factoryList.get(i), factoryCount, i));
            }
        }
    }

    /**
     * Draws one row per top-level safety menu entry. A row can embed a grid of sub-menus or a list
     * of articles. Because the ListView reuses rows, each bind sets the visibility of every child
     * view for each known child type.
     */
    protected class ParentItemAdapter extends BaseAdapter {
        private Context context = null;
        private List<SafeBean.ListBeanX> items = null;
        private LayoutInflater inflater = null;
        private DisplayImageOptions options = null;

        public ParentItemAdapter(Context context, List<SafeBean.ListBeanX> items) {
            this.context = context;
            this.items = items;
            this.inflater = LayoutInflater.from(context);
            // Missing or failed icons fall back to life_default_bg. The view is cleared before
            // loading, so a reused row does not briefly show its previous icon. Images are cached
            // on disk, decoded as RGB_565 (2 bytes per pixel instead of 4 for ARGB_8888) and faded
            // in over 300 ms.
            this.options = new DisplayImageOptions.Builder()
                    .showImageForEmptyUri(R.drawable.life_default_bg)
                    .showImageOnFail(R.drawable.life_default_bg).resetViewBeforeLoading(true)
                    .cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY)
                    .bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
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
            // Ids are plain positions, so they carry no meaning once safeList is refilled for
            // another factory.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            RelativeLayout safeParent = null;
            ImageView safeIcon = null;
            TextView safeName = null;
            ImageView safeTogo = null;
            MyGridView safeGrid = null;
            // This local MyListView shadows the fragment's safeList field inside this method.
            MyListView safeList = null;
            View lineView = null;
            TextView seeMore = null;

            // A new row is inflated and its eight views are stored in a holder tag. A reused row
            // reads them back from that tag and skips the lookups.
            if (null == convertView) {
                convertView = inflater.inflate(R.layout.frg_safe_produce_parent, null);
                safeParent = (RelativeLayout) convertView.findViewById(R.id.rl_parent);
                safeIcon = (ImageView) convertView.findViewById(R.id.img_icon);
                safeName = (TextView) convertView.findViewById(R.id.tv_name);
                safeTogo = (ImageView) convertView.findViewById(R.id.img_togo);
                safeGrid = (MyGridView) convertView.findViewById(R.id.gridview_child);
                safeList = (MyListView) convertView.findViewById(R.id.listview_child);
                lineView = convertView.findViewById(R.id.view_safe);
                seeMore = (TextView) convertView.findViewById(R.id.tv_more);

                convertView.setTag(new ParentViewHolder(safeParent, safeIcon, safeName, safeTogo, safeGrid, safeList, lineView, seeMore));
            } else {
                ParentViewHolder holder = (ParentViewHolder) convertView.getTag();
                safeParent = holder.rootLayout;
                safeIcon = holder.icon;
                safeName = holder.name;
                safeTogo = holder.togo;
                safeGrid = holder.gridView;
                safeList = holder.listView;
                lineView = holder.safeView;
                seeMore = holder.more;
            }

            SafeBean.ListBeanX item = items.get(position);

            ImageLoader.getInstance().displayImage(item.getMenuIcon(), safeIcon, options);
            safeName.setText(item.getMenuName());

            // The arrow is hidden only for menu type "0"; types "1" to "3" are the ones
            // ParentClickListener acts on when the row is tapped.
            if (item.getMenuType().equals("0")) {
                safeTogo.setVisibility(View.GONE);
            } else {
                safeTogo.setVisibility(View.VISIBLE);
            }

            // String.valueOf turns the child type into text so it can be compared with "0" (no
            // children), "1" (sub-menu grid) and "2" (article list). Each branch sets all four
            // child views, because a reused row may still show the children of another type.
            if (String.valueOf(item.getChild_TYPE()).equals("0")) {
                safeGrid.setVisibility(View.GONE);
                safeList.setVisibility(View.GONE);
                lineView.setVisibility(View.GONE);
                seeMore.setVisibility(View.GONE);
            } else if (String.valueOf(item.getChild_TYPE()).equals("1")) {
                safeGrid.setVisibility(View.VISIBLE);
                safeList.setVisibility(View.GONE);
                lineView.setVisibility(View.GONE);
                seeMore.setVisibility(View.GONE);

                // The grid gets sub-menus only when list2 has entries; otherwise its adapter is cleared.
                if (item.getList2() != null && item.getList2().size() > 0) {
                    // Columns are capped at three. Two sub-menus give two columns; five give three
                    // columns spread over two rows.
                    if (item.getList2().size() >= 3) {
                        safeGrid.setNumColumns(3);
                    } else {
                        safeGrid.setNumColumns(item.getList2().size());
                    }

                    List<SafeBean.ListBeanX.List2Bean> list = item.getList2();

                    safeGrid.setAdapter(new MenuGridAdapter(context, item.getList2()));
                } else {
                    // Removing the adapter stops a reused row from showing the sub-menus of the
                    // entry it was bound to before.
                    safeGrid.setAdapter(null);
                }
            } else if (String.valueOf(item.getChild_TYPE()).equals("2")) {
                safeGrid.setVisibility(View.GONE);
                // Article rows are the only type that shows the divider and the see-more text.
                safeList.setVisibility(View.VISIBLE);
                lineView.setVisibility(View.VISIBLE);
                seeMore.setVisibility(View.VISIBLE);

                if (item.getList() != null && item.getList().size() > 0) {
                    // The article adapter is built on the row's own list.
                    List<SafeBean.ListBeanX.ListBean> list = item.getList();

                    // A new PoliceAdapter is built on every bind, including each rebuild that
                    // parentAdapter.notifyDataSetChanged triggers after a praise.
                    safeList.setAdapter(new PoliceAdapter(context, item.getList()));
                } else {
                    // As with the grid, removing the adapter keeps a reused row from showing the
                    // articles of its previous entry.
                    safeList.setAdapter(null);
                }
            }

            // The new listener replaces the one left from the row's previous entry, so a tap
            // always acts on the entry bound at this position.
            safeParent.setOnClickListener(new ParentClickListener(item));

            return convertView;
        }

        /**
         * Holds the eight child views of one menu row so that reused rows skip the findViewById
         * calls.
         */
        class ParentViewHolder {
            RelativeLayout rootLayout = null;
            ImageView icon = null;
            TextView name = null;
            ImageView togo = null;
            MyGridView gridView = null;
            MyListView listView = null;
            View safeView = null;
            TextView more = null;

            public ParentViewHolder(RelativeLayout rootLayout, ImageView icon, TextView name, ImageView togo, MyGridView gridView, MyListView listView, View safeView, TextView more) {
                this.rootLayout = rootLayout;
                this.icon = icon;
                this.name = name;
                this.togo = togo;
                this.gridView = gridView;
                this.listView = listView;
                this.safeView = safeView;
                this.more = more;
            }
        }

        /**
         * Dispatches a tap on a menu row by its MenuType; types other than "1", "2" and "3" do
         * nothing.
         */
        private class ParentClickListener implements View.OnClickListener {
            private SafeBean.ListBeanX item;

            public ParentClickListener(SafeBean.ListBeanX item) {
                this.item = item;
            }

            @Override
            public void onClick(View v) {
                // Type "1" opens the entry's URL in AtyWebView02 through a GridViewItemInfo with
                // flag 1 and the menu name as title; an empty URL does nothing.
                if (item.getMenuType().equals("1")) {
                    if (!item.getMenuURL().equals("")) {
                        Intent webAct = new Intent(context, AtyWebView02.class);
                        GridViewItemInfo info = new GridViewItemInfo();
                        info.setFlag(1);

                        info.setMenuName(item.getMenuName());
                        info.setWebURL(item.getMenuURL());
                        webAct.putExtra("itemInfo", info);

                        context.startActivity(webAct);
                    }
                } else if (item.getMenuType().equals("2")) {
                    // Types "2" and "3" are handled the same way. The class named by ANDROID_CLASS
                    // is loaded by reflection and started with the current factory id, the entry
                    // id as text and the menu name as TITLE_NAME. factoryId is read at click time,
                    // so it is the factory selected then, not when the row was bound.
                    if (item.getANDROID_CLASS() != null) {
                        try {
                            Intent intent = new Intent(context, Class.forName(item.getANDROID_CLASS()));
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
                            Intent intent = new Intent(context, Class.forName(item.getANDROID_CLASS()));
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
    }

    /**
     * Draws the sub-menu cells of one grid row from the entry's list2, each with an icon, a name
     * and its own tap handling.
     */
    protected class MenuGridAdapter extends BaseAdapter {
        private Context context = null;
        private List<SafeBean.ListBeanX.List2Bean> items = null;
        private LayoutInflater inflater = null;
        private DisplayImageOptions options = null;

        public MenuGridAdapter(Context context, List<SafeBean.ListBeanX.List2Bean> items) {
            this.context = context;
            this.items = items;
            this.inflater = LayoutInflater.from(context);
            // Same image options as ParentItemAdapter: default image, reset before loading, disk
            // cache, RGB_565 and a 300 ms fade.
            this.options = new DisplayImageOptions.Builder()
                    .showImageForEmptyUri(R.drawable.life_default_bg)
                    .showImageOnFail(R.drawable.life_default_bg).resetViewBeforeLoading(true)
                    .cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY)
                    .bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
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
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LinearLayout rootLayout = null;
            ImageView menuIcon = null;
            TextView menuName = null;

            // A new cell is inflated and its three views are stored in a holder tag; a reused cell
            // reads them back.
            if (null == convertView) {
                convertView = inflater.inflate(R.layout.frg_safe_produce_child, null);
                rootLayout = (LinearLayout) convertView.findViewById(R.id.ly_togo);
                menuIcon = (ImageView) convertView.findViewById(R.id.img_icon);
                menuName = (TextView) convertView.findViewById(R.id.tv_name);

                convertView.setTag(new MenuViewHolder(rootLayout, menuIcon, menuName));
            } else {
                MenuViewHolder holder = (MenuViewHolder) convertView.getTag();
                rootLayout = holder.layout;
                menuIcon = holder.icon;
                menuName = holder.name;
            }

            SafeBean.ListBeanX.List2Bean item = items.get(position);
            ImageLoader.getInstance().displayImage(item.getMenuIcon(), menuIcon, options);
            menuName.setText(item.getMenuName());

            // A fresh listener per bind keeps a reused cell acting on the sub-menu now at this
            // position.
            rootLayout.setOnClickListener(new MenuClickListener(item));

            return convertView;
        }

        class MenuViewHolder {
            LinearLayout layout = null;
            ImageView icon = null;
            TextView name = null;

            public MenuViewHolder(LinearLayout layout, ImageView icon, TextView name) {
                this.layout = layout;
                this.icon = icon;
                this.name = name;
            }
        }

        private class MenuClickListener implements View.OnClickListener {
            private SafeBean.ListBeanX.List2Bean item;

            public MenuClickListener(SafeBean.ListBeanX.List2Bean item) {
                this.item = item;
            }

            @Override
            public void onClick(View v) {
                // Same dispatch as ParentClickListener for types "1" and "2"; a type "3" cell
                // matches no branch and does nothing when tapped.
                if (item.getMenuType().equals("1")) {
                    if (!item.getMenuURL().equals("")) {
                        Intent webAct = new Intent(context, AtyWebView02.class);
                        GridViewItemInfo info = new GridViewItemInfo();
                        info.setFlag(1);

                        info.setMenuName(item.getMenuName());
                        info.setWebURL(item.getMenuURL());
                        webAct.putExtra("itemInfo", info);

                        context.startActivity(webAct);
                    }
                } else if (item.getMenuType().equals("2")) {
                    if (item.getANDROID_CLASS() != null) {
                        try {
                            Intent intent = new Intent(context, Class.forName(item.getANDROID_CLASS()));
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
    }

    /**
     * 显示文章列表，支持点赞和阅读计数
     */
    protected class PoliceAdapter extends BaseAdapter {
        /**
         * Used to inflate rows, to start the web view and to show the toasts of the praise and
         * read tasks.
         */
        private Context context = null;
        /**
         * The article list of one menu entry, held by reference, so changes the tasks make to its
         * beans appear on the next bind.
         */
        private List<SafeBean.ListBeanX.ListBean> items = null;
        private LayoutInflater inflater = null;

        public PoliceAdapter(Context context, List<SafeBean.ListBeanX.ListBean> items) {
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
            TextView description = null;
            TextView togo = null;
            View areaNewsLine = null;
            TextView zan = null;
            TextView read = null;
            TextView pubDate = null;
            LinearLayout newsZanLayout = null;
            ImageView img_good = null;

            // A new row is inflated and its eight views are stored in a holder tag; a reused row
            // reads them back.
            if (null == convertView) {
                convertView = inflater.inflate(R.layout.frg_safe_police_item, null);

                description = (TextView) convertView.findViewById(R.id.tv_desc);
                togo = (TextView) convertView.findViewById(R.id.tv_togo);
                areaNewsLine = convertView.findViewById(R.id.view_01);
                zan = (TextView) convertView.findViewById(R.id.tv_praise);
                read = (TextView) convertView.findViewById(R.id.tv_read);
                pubDate = (TextView) convertView.findViewById(R.id.tv_date);
                newsZanLayout = (LinearLayout) convertView.findViewById(R.id.ly_praise);
                img_good = (ImageView) convertView.findViewById(R.id.img_good);

                PoliceViewHolder holder = new PoliceViewHolder(description, togo, areaNewsLine, zan, read, pubDate, newsZanLayout, img_good);
                convertView.setTag(holder);
            } else {
                PoliceViewHolder holder = (PoliceViewHolder) convertView.getTag();
                description = holder.desc;
                togo = holder.togo;
                areaNewsLine = holder.divider;
                zan = holder.praiseCount;
                read = holder.readCount;
                pubDate = holder.date;
                newsZanLayout = holder.praiseLayout;
                img_good = holder.goodIcon;
            }

            SafeBean.ListBeanX.ListBean item = items.get(position);

            // The description is built as HTML: the TYPE text inside 【】 in the given font colour,
            // then DESC. With TYPE "Notice" and DESC "Drill at nine" the row shows 【Notice】Drill
            // at nine, with only Notice coloured.
            description.setText(Html.fromHtml("【<font color='#0080FF'>" + item.getTYPE() + "</font>】" + item.getDESC()));
            zan.setText(String.valueOf(item.getPRAISE_COUNT()));
            read.setText(String.valueOf(item.getREAD_COUNT()));
            pubDate.setText(item.getPUBLISH_DATE());

            // The same listener type goes on the description and on the praise area, and its
            // onClick tells them apart by view id. New listeners are attached on every bind, so a
            // reused row always acts on its current article and position.
            description.setOnClickListener(new PoliceItemClickListener(position, newsZanLayout, description, togo, item));
            newsZanLayout.setOnClickListener(new PoliceItemClickListener(position, newsZanLayout, description, togo, item));

            // Any IS_PRAISE value other than "N" shows the praised icon.
            if (item.getIS_PRAISE().equals("N")) {
                img_good.setBackgroundResource(R.drawable.nous_good);
            } else {
                img_good.setBackgroundResource(R.drawable.noticeuptwo);
            }


            // The divider is hidden under the last article. With three articles, positions 0 and 1
            // show it and position 2 does not.
            if (position == items.size() - 1) {
                areaNewsLine.setVisibility(View.GONE);
            } else {
                areaNewsLine.setVisibility(View.VISIBLE);
            }

            return convertView;
        }

        class PoliceViewHolder {
            TextView desc = null;
            TextView togo = null;
            View divider = null;
            TextView praiseCount = null;
            TextView readCount = null;
            TextView date = null;
            LinearLayout praiseLayout = null;
            ImageView goodIcon = null;

            public PoliceViewHolder(TextView desc, TextView togo, View divider, TextView praiseCount, TextView readCount, TextView date, LinearLayout praiseLayout, ImageView goodIcon) {
                this.desc = desc;
                this.togo = togo;
                this.divider = divider;
                this.praiseCount = praiseCount;
                this.readCount = readCount;
                this.date = date;
                this.praiseLayout = praiseLayout;
                this.goodIcon = goodIcon;
            }
        }

        /**
         * Handles taps on an article's praise area and on its description, which both record the
         * row in selectedPosition before any task starts.
         */
        private class PoliceItemClickListener implements View.OnClickListener {
            private SafeBean.ListBeanX.ListBean bean;
            private TextView desc, togo;
            private LinearLayout praiseLayout;
            private int position;

            public PoliceItemClickListener(int position, LinearLayout praiseLayout, TextView desc, TextView togo, SafeBean.ListBeanX.ListBean bean) {
                this.bean = bean;
                this.desc = desc;
                this.togo = togo;
                this.praiseLayout = praiseLayout;
                this.position = position;
            }

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.ly_praise:
                        String url = "";
                        // The row index is stored in a shared field before the request starts.
                        // The task keeps the article at that index when it is created, so a later
                        // click on another row does not change where the result lands.
                        selectedPosition = position;

                        // A praise request is sent only for an article still marked "N". A
                        // successful PraiseTask turns the flag to "Y", so a second tap shows the
                        // already-praised toast instead of sending again.
                        if (bean.getIS_PRAISE().equals("N")) {
                            try {
                                // The URL is built from the urls.hq template with the URL-encoded
                                // value of AppUtil.getEncryptedImei, the text "Android", the
                                // URL-encoded ParamEncoder form of the user id, the user type and
                                // the article id. Any exception while building it is printed, and
                                // no request is sent.
                                url = String.format(urls.hq, URLEncoder.encode(AppUtil.getEncryptedImei(context)), "Android", URLEncoder.encode(ParamEncoder.encode(App.getInstance().getUserId())), AppPrefs.userType(context), bean.getId());

                                // The network check comes after the URL is built; when offline, a
                                // NetworkErrorDialog is shown and nothing is sent.
                                if (NetworkUtils.isNetworkAvailable(getActivity())) {
                                    // Constructing the task here reads selectedPosition, which was
                                    // set a few lines above for this row.
                                    new PraiseTask().execute(url);
                                } else {
                                    new NetworkErrorDialog(context).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            ToastUtils.showWithDuration(context, "点过赞了", Toast.LENGTH_SHORT);
                        }

                        break;

                    case R.id.tv_desc:
                        url = "";
                        selectedPosition = position;

                        // An article with an empty DETAIL_URL does nothing on tap: no page opens
                        // and no read is counted.
                        if (!bean.getDETAIL_URL().equals("")) {
                            Intent url_intent = new Intent(context, AtyWebView02.class);

                            GridViewItemInfo info = new GridViewItemInfo();
                            info.setFlag(1);
                            info.setMenuName(bean.getDESC());
                            info.setWebURL(bean.getDETAIL_URL());

                            // 跳转页的分享
                            if (bean.getIsShare() != null) {
                                info.setShare(bean.getIsShare());
                                info.setShareDes(bean.getShareDesc());
                                info.setShareIcon(bean.getShareIcon());
                                info.setShareTitle(bean.getShareTitle());
                            }

                            url_intent.putExtra("itemInfo", info);
                            // The page is opened first and the read-count request follows; the
                            // request does not wait for the page to load.
                            context.startActivity(url_intent);

                            try {
                                // Same parameters as the praise URL, built from the urls.hr
                                // template with a trailing "C" argument.
                                url = String.format(urls.hr, URLEncoder.encode(AppUtil.getEncryptedImei(context)), "Android", URLEncoder.encode(ParamEncoder.encode(App.getInstance().getUserId())), AppPrefs.userType(context), bean.getId(), "C");

                                if (NetworkUtils.isNetworkAvailable(getActivity())) {
                                    // Constructing ReadCountTask fixes its target article from
                                    // selectedPosition, set above for this row.
                                    new ReadCountTask().execute(url);
                                } else {
                                    new NetworkErrorDialog(context).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        break;
                }
            }
        }

        /**
         * 检测点赞
         */
        class PraiseTask extends AsyncTask<String, Void, CommonResult> {

            /**
             * Started in onPreExecute and cancelled when a result or a cancellation arrives. If it
             * runs out first, it cancels the task.
             */
            ReadTimeoutTimer timeoutTimer;
            /**
             * items is this adapter's list, so selectedPosition has to be a row of this adapter.
             * The click handler ensures that by setting it from this adapter's own row just before
             * construction.
             */
            private final SafeBean.ListBeanX.ListBean target = items.get(selectedPosition);

            @Override
            protected void onPreExecute() {
                super.onPreExecute();

                // 10 * 60 * 1000 = 600000 ms, ten minutes before the timeout, with a tick every
                // 1000 ms.
                timeoutTimer = new ReadTimeoutTimer(10 * 60 * 1000, 1000);
                timeoutTimer.start();
            }

            @Override
            protected CommonResult doInBackground(String... params) {
                // Runs off the main thread, so the parser's work does not block the UI.
                return fetchPraiseResult(params);
            }

            @Override
            protected void onPostExecute(CommonResult commonResult) {
                showPraiseResult(commonResult);
            }

            @Override
            protected void onCancelled(CommonResult commonResult) {
                // AsyncTask calls this instead of onPostExecute once the task has been cancelled,
                // so a reply that arrives after the timeout is ignored and only the timer is
                // stopped.
                onPraiseCancelled(commonResult);
            }

            /**
             * Hands the URL to ResultParser.parsePraiseResult and returns its result. A null or
             * empty URL yields null, which showPraiseResult reports as a server error.
             */
            protected CommonResult fetchPraiseResult(String... params) {
                String param = params[0];

                CommonResult commonResult = null;

                if (!TextUtils.isEmpty(param)) {
                    ResultParser parser = new ResultParser();

                    commonResult = parser.parsePraiseResult(param);
                }

                return commonResult;
            }

            protected void showPraiseResult(CommonResult result) {
                // super.onPostExecute is AsyncTask's empty default. Stopping the timer keeps it
                // from ticking on and from calling cancel on a task that has already finished.
                super.onPostExecute(result);
                timeoutTimer.cancel();

                if (result != null) {
                    if ("1".equals(result.getIsOk())) {
                        // target is the article tapped when this task was created.
                        target.setIS_PRAISE("Y");
                        // The count is raised locally by one rather than reloaded: a PRAISE_COUNT
                        // of 12 becomes 13.
                        target.setPRAISE_COUNT(target.getPRAISE_COUNT() + 1);

                        // target is the same bean object held in the row's item list, so the
                        // praise flag set above is also seen when the parent adapter rebuilds
                        // each row from item.getList().
                        parentAdapter.notifyDataSetChanged();

                        ToastUtils.showWithDuration(context, "点赞成功", Toast.LENGTH_SHORT);
                    } else if (TextUtils.equals(result.getIsOk(), "5")) {
                        LogoutDialog logoutDialog = new LogoutDialog(context, result.getMsg());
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
                    } else {
                        // Any other IsOk value shows the server's message as a toast, and the
                        // article stays unchanged.
                        ToastUtils.showWithDuration(context, result.getMsg(), Toast.LENGTH_SHORT);
                    }
                } else {
                    // A null result, from an empty URL or a failed parse, shows the generic server
                    // error text.
                    ToastUtils.showWithDuration(context, context.getString(R.string.server_error), Toast.LENGTH_SHORT);
                }
            }

            /**
             * Runs on the main thread after a timeout cancel; the result is dropped and only the
             * timer is stopped.
             */
            protected void onPraiseCancelled(CommonResult result) {
                timeoutTimer.cancel();
            }

            @Override
            protected void onCancelled() {
                super.onCancelled();
            }

            /**
             * Countdown that bounds how long the praise request may run before its result is
             * discarded.
             */
            class ReadTimeoutTimer extends CountDownTimer {

                /**
                 * @param millisInFuture    The number of millis in the future from the call to {@link #start()}
                 *                          until the countdown is done and {@link #onFinish()} is called.
                 * @param countDownInterval The interval along the way to receive
                 *                          {@link #onTick(long)} callbacks.
                 */
                public ReadTimeoutTimer(long millisInFuture, long countDownInterval) {
                    super(millisInFuture, countDownInterval);
                }

                @Override
                public void onTick(long millisUntilFinished) {
                    // Logs whole seconds left; 599999 ms shows as 599.
                    Logger2.logForClass(getClass(), "left time : " + millisUntilFinished / 1000);
                }

                @Override
                public void onFinish() {
                    // cancel(false) does not interrupt doInBackground. It marks the task
                    // cancelled, so AsyncTask routes the eventual result to onCancelled instead of
                    // onPostExecute.
                    PraiseTask.this.cancel(false);
                }
            }
        }

        /**
         * Same flow as PraiseTask for the read-count request, with its own copy of the timeout
         * timer and its own target article.
         */
        class ReadCountTask extends AsyncTask<String, Void, CommonResult> {
            ReadTimeoutTimer timeoutTimer;
            /**
             * Fixed at construction from selectedPosition, which the description click sets just
             * before creating this task.
             */
            private final SafeBean.ListBeanX.ListBean target = items.get(selectedPosition);

            @Override
            protected void onPreExecute() {
                super.onPreExecute();

                // Same ten-minute limit as the praise task: 600000 ms with one tick per second.
                timeoutTimer = new ReadTimeoutTimer(10 * 60 * 1000, 1000);
                timeoutTimer.start();
            }

            @Override
            protected CommonResult doInBackground(String... params) {
                return fetchReadResult(params);
            }

            @Override
            protected void onPostExecute(CommonResult commonResult) {
                // Runs on the main thread only when the task was not cancelled by its timer.
                showReadResult(commonResult);
            }

            @Override
            protected void onCancelled(CommonResult commonResult) {
                // A reply arriving after the ten-minute timeout lands here and is discarded; only
                // the timer is stopped.
                onReadCancelled(commonResult);
            }

            /**
             * Hands the URL to ResultParser.parseNewReadCountResult; a null or empty URL yields
             * null, which becomes a server error toast.
             */
            protected CommonResult fetchReadResult(String... params) {
                String param = params[0];

                CommonResult commonResult = null;

                if (!TextUtils.isEmpty(param)) {
                    ResultParser parser = new ResultParser();

                    commonResult = parser.parseNewReadCountResult(param);
                }

                return commonResult;
            }

            protected void showReadResult(CommonResult result) {
                super.onPostExecute(result);
                // The timer is stopped so that it cannot later cancel this finished task.
                timeoutTimer.cancel();

                if (result != null) {
                    if ("1".equals(result.getIsOk())) {
                        // The read count is raised locally by one; a READ_COUNT of 40 becomes 41.
                        target.setREAD_COUNT(target.getREAD_COUNT() + 1);

                        // Unlike PraiseTask, only this article list is redrawn, not the whole menu
                        // list.
                        PoliceAdapter.this.notifyDataSetChanged();
                    } else if (TextUtils.equals(result.getIsOk(), "5")) {
                        // IsOk "5" shows the logout dialog; confirming finishes all activities
                        // through App, and cancelling does nothing here.
                        LogoutDialog logoutDialog = new LogoutDialog(context, result.getMsg());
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
                    } else {
                        // Any other IsOk value shows the server's message as a toast without
                        // changing the count.
                        ToastUtils.showWithDuration(context, result.getMsg(), Toast.LENGTH_SHORT);
                    }
                } else {
                    // A null result shows the generic server error text.
                    ToastUtils.showWithDuration(context, context.getString(R.string.server_error), Toast.LENGTH_SHORT);
                }
            }

            /**
             * Called after a timeout cancel; the result is dropped and the timer stopped.
             */
            protected void onReadCancelled(CommonResult result) {
                timeoutTimer.cancel();
            }

            @Override
            protected void onCancelled() {
                super.onCancelled();
            }

            /**
             * Countdown that bounds how long the read-count request may run before its result is
             * discarded.
             */
            class ReadTimeoutTimer extends CountDownTimer {

                /**
                 * @param millisInFuture    The number of millis in the future from the call to {@link #start()}
                 *                          until the countdown is done and {@link #onFinish()} is called.
                 * @param countDownInterval The interval along the way to receive
                 *                          {@link #onTick(long)} callbacks.
                 */
                public ReadTimeoutTimer(long millisInFuture, long countDownInterval) {
                    super(millisInFuture, countDownInterval);
                }

                @Override
                public void onTick(long millisUntilFinished) {
                    // Logs whole seconds left; 599999 ms shows as 599.
                    Logger2.logForClass(getClass(), "left time : " + millisUntilFinished / 1000);
                }

                @Override
                public void onFinish() {
                    // cancel(false) lets doInBackground finish but sends its result to
                    // onCancelled, so the count is not raised.
                    ReadCountTask.this.cancel(false);
                }
            }
        }
    }
}
