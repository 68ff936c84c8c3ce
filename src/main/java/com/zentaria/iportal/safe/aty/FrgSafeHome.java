/*
 * Shows the safety home screen for one factory at a time. It takes the factory list from the host
 * AtySafe activity and builds a row of tabs, one per factory. It then requests the home data for
 * the selected factory and loads the first parent entry's web URL into the WebView. A tab tap
 * changes the shared factoryId before it starts a new request. SafeLoadTask then drops any
 * response whose factory no longer matches that id. Nested adapters bind parent menus, child grids
 * and article rows, and their click listeners open web or native screens or send praise and
 * read-count requests. The article adapter picks its target row through the shared selectedItemPos
 * field.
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
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.aty.AtyWebView;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.frg.FrgBase;
import com.zentaria.iportal.life.bean.FactoryInfo;
import com.zentaria.iportal.safe.bean.SafeBean;
import com.zentaria.iportal.safe.bean.SafeChild;
import com.zentaria.iportal.safe.bean.SafeItem;
import com.zentaria.iportal.safe.bean.SafeParent;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.tools.NetworkUtils;
import com.zentaria.iportal.view.MyGridView;
import com.zentaria.iportal.view.MyListView;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportal.view.LogoutDialog.LogoutListener;
import com.zentaria.iportalandroidspeed.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Fragment whose state lives in plain fields that are set on the UI thread by onCreateView, the
 * tab listeners and the article listeners, and read back by the AsyncTasks when they are built and
 * when they finish.
 */
public class FrgSafeHome extends FrgBase
{
    /**
     * Host activity, taken in onCreateView; adapters, dialogs, toasts and URL building all use it,
     * so it must be set before initWebView and loadFactories run.
     */
    private Context context;
    private View rootView;
    
    /**
     * Horizontal container that holds one tab view per factory; it is cleared and refilled
     * whenever the selection changes.
     */
    private LinearLayout factoryContainer;
    private ListView homeListView;
    private WebView webView;
    private WebSettings webSettings;
    
    /**
     * Replaced in loadFactories by the list from AtySafe, so it may become null if the activity
     * returns null.
     */
    private List<FactoryInfo> factoryList = new ArrayList<FactoryInfo>();
    /**
     * Id of the factory whose data is wanted now; SafeLoadTask compares its own copy against this
     * on completion, and parent clicks of type "2" and "3" send it as the FACTORYID extra.
     */
    private String factoryId = "";
    /**
     * Number of tabs built, cached so FactoryClickListener can rebuild the same number without
     * asking the list again.
     */
    private int factoryCount = 0;
    /**
     * Index of the highlighted tab; createFactoryView compares each position to it, and it starts
     * at 0 to match the first factory that loadFactories requests.
     */
    private int selectedIndex = 0;
    private ProduceParentAdapter parentAdapter = null;
    private List<SafeParent> parentList = new ArrayList<SafeParent>();
    
    /**
     * Row index shared by every PoliceAdapter; a click listener writes it just before creating a
     * task, and the task's field initializer reads it at that moment.
     */
    private int selectedItemPos = 0;
    
    /**
     * Supplies the format strings for the home, praise and read requests.
     */
    UrlConfig urlConfig = new UrlConfig();
    
    /**
     * Order matters: the layout must be inflated and context set before initWebView looks up
     * views, and loadFactories needs factoryContainer from initWebView.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        rootView = inflater.inflate(R.layout.frg_safe_home, container, false);
        context = getActivity();
        
        initWebView();
        loadFactories();
        return rootView;
    }
    
    /**
     * Besides configuring the WebView, this also finds the tab container and list view, so it must
     * run before any tab is built.
     */
    private void initWebView()
    {
        factoryContainer = (LinearLayout) rootView.findViewById(R.id.ly_factory_list);
        homeListView = (ListView) rootView.findViewById(R.id.listview_home);
        webView = (WebView) rootView.findViewById(R.id.webview_home);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing the
        // URL to another app.
        webView.setWebViewClient(new WebViewClient());
        webSettings = webView.getSettings();
        webView.setWebChromeClient(new ProgressChromeClient());
        //设置支持javascript
        webSettings.setJavaScriptEnabled(true);
        //设置可以支持缩放
        webSettings.setBuiltInZoomControls(true);
        // Pinch zoom stays available through the built-in controls while their on-screen buttons
        // are hidden.
        webSettings.setDisplayZoomControls(false);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        //设置是否支持缩放
        webSettings.setSupportZoom(true);
        //设置自适应屏幕，两者合用
        webSettings.setUseWideViewPort(true);//将图片调整到适合webview的大小 
        //缩放至屏幕的大小
        webSettings.setLoadWithOverviewMode(true);
        // Wide viewport plus overview mode fit the page width to the screen; caching is off, so
        // each loadUrl fetches the page from the network.
        webSettings.setSupportMultipleWindows(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Removes any JavaScript interfaces registered under these three names, so pages loaded
        // here cannot reach objects under those names.
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
    }
    
    /**
     * Requires the host to be an AtySafe, or the cast throws ClassCastException; with a null or
     * empty list no tab is built and no request is made.
     */
    private void loadFactories()
    {
        factoryList = ((AtySafe) getActivity()).getFactoryList();
        if (factoryList != null && factoryList.size() > 0)
        {
            factoryCount = factoryList.size();
            for (int i = 0; i < factoryCount; i++)
            {
                factoryContainer.addView(createFactoryView(factoryList.get(i),
                        factoryCount,
                        i));
            }
            
            // factoryId is set before the request so SafeLoadTask, which copies factoryId when it
            // is created, matches it and does not discard its own result.
            factoryId = factoryList.get(0).getFactoryId();
            loadSafeData(factoryList.get(0).getFactoryId());
        }
    }
    
    /**
     * Inflates one tab and sizes it from the first entry of App's index list minus 20, shared
     * between up to four tabs. It colours the tab as selected or not and attaches a click listener
     * that knows the tab's factory and position.
     */
    private View createFactoryView(FactoryInfo factory, int factoryCount, int position)
    {
        View view = getActivity().getLayoutInflater().inflate(R.layout.frg_area_life_factory_item,
                null);
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        /**
         * 获取工厂图标容器
         */
        TextView factoryView = (TextView) view.findViewById(R.id.tv_factory_item);
        // Worked example: with an index value of 1080 and three factories, width is (1080 - 20) /
        // 3 = 353 after integer division. With two factories it is 530, and five or more factories
        // all get 1060 / 4 = 265.
        int layoutWidth = 0;
        if (factoryCount == 1)
        {
            layoutWidth = App.getInstance().getIndexList().get(0) - 20;
        }
        else if (factoryCount == 2)
        {
            layoutWidth = (App.getInstance().getIndexList().get(0) - 20) / 2;
        }
        else if (factoryCount == 3)
        {
            layoutWidth = (App.getInstance().getIndexList().get(0) - 20) / 3;
        }
        else
        {
            layoutWidth = (App.getInstance().getIndexList().get(0) - 20) / 4;
        }
        
        factoryView.setLayoutParams(new LinearLayout.LayoutParams(layoutWidth, LinearLayout.LayoutParams.WRAP_CONTENT));
        factoryView.setText(factory.getFactoryName());
        // Only the tab whose position equals selectedIndex gets the theme background and white
        // text; the rest are white with black text.
        if (selectedIndex == position)
        {
            factoryView.setBackgroundColor(getResources().getColor(R.color.safe_theme));
            factoryView.setTextColor(getResources().getColor(demo.com.fsklibrary.R.color.white));
        }
        else
        {
            factoryView.setBackgroundColor(getResources().getColor(demo.com.fsklibrary.R.color.white));
            factoryView.setTextColor(getResources().getColor(R.color.black));
        }
        
        // The listener keeps the factory and its position, so a tap does not depend on the tab's
        // place in the container.
        view.setOnClickListener(new FactoryClickListener(factory, position));
        return view;
    }
    
    /**
     * Handles a tab tap by switching the selected factory, starting a fresh load and redrawing
     * every tab so the highlight follows the tap.
     */
    private class FactoryClickListener implements View.OnClickListener
    {
        private FactoryInfo factory;
        private int index;
        
        public FactoryClickListener(FactoryInfo factory, int index)
        {
            super();
            this.factory = factory;
            this.index = index;
        }
        
        @Override
        public void onClick(View v)
        {
            // factoryId must change before loadSafeData so the new SafeLoadTask copies the new id,
            // and any task still running for the old factory fails its id check and drops its
            // result.
            factoryId = factory.getFactoryId();//重新记录当前选中的园区id
            loadSafeData(factory.getFactoryId());
            selectedIndex = index;
            // Tabs are rebuilt instead of recoloured: all views are removed and createFactoryView
            // runs again for each index, now with the new selectedIndex.
            factoryContainer.removeAllViews();
            for (int i = 0; i < factoryCount; i++)
            {
                factoryContainer.addView(createFactoryView(factoryList.get(i), factoryCount, i));
            }
        }
        
    }
    
    /**
     * Builds the home-data URL for the given factory and starts SafeLoadTask when the network is
     * up; offline it shows NetworkErrorDialog and sends nothing.
     */
    private void loadSafeData(String factoryId)
    {
        String encryptUrl;
        try
        {
            // The format arguments are, in order, the URL-encoded encrypted device id, the
            // platform name, the URL-encoded encoded user id, the user type, the factory id and
            // "0". The one-argument URLEncoder.encode uses the platform default charset.
            encryptUrl = String.format(urlConfig.safeHomeUrl,
                    URLEncoder.encode(AppUtil.getEncryptedImei(context)),
                   "Android",
                    URLEncoder.encode(ParamEncoder.encode(App.getInstance().getUserId())),
                    AppPrefs.userType(context),
                    factoryId,
                    "0");
            
            // The task is created here, so its copy of factoryId is whatever the caller has just
            // stored in the field.
            if (NetworkUtils.isNetworkAvailable(getActivity()))
            {
                /**调用后台获取菜单列表*/
                new SafeLoadTask().execute(encryptUrl);
            }
            else
            {
                NetworkErrorDialog netErrorDialog = new NetworkErrorDialog(context);
                netErrorDialog.show();
            }
        }
        catch (Exception e1)
        {
            // Any exception while building the URL is only printed; no dialog or toast appears and
            // no task starts.
            e1.printStackTrace();
        }
        
    }
    
    /**
     * 安全home页一级菜单adapter
     */
    protected class ProduceParentAdapter extends BaseAdapter
    {
        /**
         * Rows are bound from this list as given; getCount and getView read it directly on every
         * layout pass.
         */
        private Context context;
        private List<SafeParent> parents;
        private LayoutInflater inflater;
        private DisplayImageOptions options;
        
        public ProduceParentAdapter(Context context, List<SafeParent> parents)
        {
            this.context = context;
            this.parents = parents;
            this.inflater = LayoutInflater.from(context);
            // Missing or failed images fall back to the default background. Images are cached on
            // disk, decoded as RGB_565 to use less memory and faded in over 300 ms.
            this.options = new DisplayImageOptions.Builder()
                    .showImageForEmptyUri(R.drawable.life_default_bg)
                    .showImageOnFail(R.drawable.life_default_bg)
                    .resetViewBeforeLoading(true)
                    .cacheOnDisk(true)
                    .imageScaleType(ImageScaleType.EXACTLY)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .considerExifParams(true)
                    .displayer(new FadeInBitmapDisplayer(300)).build();
        }
        
        @Override
        public int getCount()
        {
            // A null list throws here, so callers must pass a list, even an empty one.
            return parents.size();
        }
        
        @Override
        public Object getItem(int position)
        {
            return parents.get(position);
        }
        
        @Override
        public long getItemId(int position)
        {
            return position;
        }
        
        /**
         * Reuses a recycled row through its ParentViewHolder. It then sets the icon, title and
         * arrow, and switches the child area on displayType: "0" shows nothing, "1" shows the
         * child grid and "2" shows the article list with divider and "more" label.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            ParentViewHolder viewHolder = null;
            RelativeLayout layout = null;
            ImageView iconView = null;
            TextView nameView = null;
            ImageView toGoIcon = null;
            MyGridView gridView = null;
            MyListView listView = null;
            View divider;
            TextView moreView;
            
            // The holder is created only for fresh rows; recycled rows take their views from the
            // tag, which skips the findViewById lookups.
            if (convertView == null)
            {
                convertView = inflater.inflate(R.layout.frg_safe_produce_parent, null);
                
                layout = (RelativeLayout) convertView.findViewById(R.id.rl_parent);
                iconView = (ImageView) convertView.findViewById(R.id.img_icon);
                nameView = (TextView) convertView.findViewById(R.id.tv_name);
                toGoIcon = (ImageView) convertView.findViewById(R.id.img_togo);
                gridView = (MyGridView) convertView.findViewById(R.id.gridview_child);
                listView = (MyListView) convertView.findViewById(R.id.listview_child);
                divider = convertView.findViewById(R.id.view_safe);
                moreView = (TextView) convertView.findViewById(R.id.tv_more);
                
                viewHolder = new ParentViewHolder(layout,
                        iconView,
                        nameView,
                        toGoIcon,
                        gridView,
                        listView,
                        divider,
                        moreView);
                convertView.setTag(viewHolder);//利用setTag将缓存的数据保存在convertView中
            }
            else
            {
                viewHolder = (ParentViewHolder) convertView.getTag();//重新获取convertView中的数据并直接显示在控件中，不用再次进行查找
                layout = viewHolder.layout;
                iconView = viewHolder.iconView;
                nameView = viewHolder.nameView;
                toGoIcon = viewHolder.toGoIcon;
                gridView = viewHolder.gridView;
                listView = viewHolder.listView;
                divider = viewHolder.divider;
                moreView = viewHolder.moreView;
            }
            
            // Everything below rebinds recycled views, so each displayType branch sets all four
            // child views' visibility to clear what the row last showed.
            SafeParent safeParent = parents.get(position);
            // ImageLoader binds the URL to this ImageView; resetViewBeforeLoading clears an old
            // icon while the new one loads into a recycled row.
            ImageLoader.getInstance().displayImage(safeParent.getImageUrl(), iconView, options);
            nameView.setText(safeParent.getTitle());
            //加载一级菜单
            if (safeParent.getClickType().equals("0"))
            {
                // clickType "0" means the row is not meant to navigate, so the arrow is hidden;
                // getClickType must be non-null or equals throws.
                toGoIcon.setVisibility(View.GONE);
            }
            else
            {
                toGoIcon.setVisibility(View.VISIBLE);
            }
            
            if (safeParent.getDisplayType().equals("0"))
            {
                gridView.setVisibility(View.GONE);
                listView.setVisibility(View.GONE);
                divider.setVisibility(View.GONE);
                moreView.setVisibility(View.GONE);
            }
            else if (safeParent.getDisplayType().equals("1"))
            {
                gridView.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
                divider.setVisibility(View.GONE);
                moreView.setVisibility(View.GONE);
                //加载二级菜单
                if (safeParent.getChildList() != null && safeParent.getChildList().size() > 0)
                {
                    // Columns are the smaller of 3 and the child count: 2 children give 2 columns,
                    // 7 children give 3 columns over 3 rows.
                    if (safeParent.getChildList().size() >= 3)
                    {
                        gridView.setNumColumns(3);
                    }
                    else
                    {
                        gridView.setNumColumns(safeParent.getChildList().size());
                    }
                    gridView.setAdapter(new ProduceChildAdapter(context, safeParent.getChildList()));
                }
                else
                {
                    // Clearing the adapter stops a recycled grid from still showing another row's
                    // children.
                    gridView.setAdapter(null);
                }
            }
            else if (safeParent.getDisplayType().equals("2"))
            {
                // Article rows use a list plus a divider and a "more" label, all shown only in
                // this branch.
                gridView.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                divider.setVisibility(View.VISIBLE);
                moreView.setVisibility(View.VISIBLE);
                //警示通告文章列表
                if (safeParent.getItemList() != null && safeParent.getItemList().size() > 0)
                {
                    // The adapter is built on the row's own list.
                    listView.setAdapter(new PoliceAdapter(context, safeParent.getItemList()));
                }
                else
                {
                    // As with the grid, a row with no items drops any adapter the recycled view
                    // carried.
                    listView.setAdapter(null);
                }
            }
            
            //设置点击事件
            layout.setOnClickListener(new ParentClickListener(safeParent));
            return convertView;
        }
        
        /**
         * 安全home一级菜单ViewHolder
         */
        class ParentViewHolder
        {
            /**
             * Holds the eight views of one parent row so getView can rebind a recycled row without
             * looking them up again.
             */
            RelativeLayout layout = null;
            ImageView iconView = null;
            TextView nameView = null;
            ImageView toGoIcon = null;
            MyGridView gridView = null;
            MyListView listView = null;
            View divider;
            TextView moreView;
            
            public ParentViewHolder(RelativeLayout layout, ImageView iconView, TextView nameView,
                                    ImageView toGoIcon, MyGridView gridView,MyListView listView,View divider,TextView moreView)
            {
                super();
                this.layout = layout;
                this.iconView = iconView;
                this.nameView = nameView;
                this.toGoIcon = toGoIcon;
                this.gridView = gridView;
                this.listView = listView;
                this.divider = divider;
                this.moreView = moreView;
                
            }
        }
        
        /**
         * 安全home一级菜单点击事件Listener
         */
        private class ParentClickListener implements View.OnClickListener
        {
            /**
             * The parent bound when the row was last drawn; a new listener is set on each bind, so
             * a recycled row never keeps an old parent.
             */
            private SafeParent parent;
            
            public ParentClickListener(SafeParent parent)
            {
                super();
                this.parent = parent;
            }
            
            @Override
            public void onClick(View v)
            {
                // clickType "1" opens the web page in AtyWebView, "2" and "3" start the native
                // target class, and any other value does nothing.
                if (parent.getClickType().equals("1"))
                {//点击html5跳转
                    // An empty web URL means no page opens; a null one throws on equals.
                    if (!parent.getWebUrl().equals(""))
                    {
                        Intent intent = new Intent(context, AtyWebView.class);
                        GridViewItemInfo itemInfo = new GridViewItemInfo();
                        // GridViewItemInfo carries the title and URL to AtyWebView under the
                        // "itemInfo" extra, and flag 1 marks it as a network page.
                        itemInfo.setFlag(1);//标记为加载网络页面
                        itemInfo.setMenuName(parent.getTitle());
                        itemInfo.setWebURL(parent.getWebUrl());
                        intent.putExtra("itemInfo", itemInfo);
                        context.startActivity(intent);
                    }
                }
                else if (parent.getClickType().equals("2"))
                {//跳转到native界面
                    if (parent.getTargetClass() != null)
                    {
                        Intent intent = new Intent(context, parent.getTargetClass());
                        // factoryId is read at click time, so the target sees the currently
                        // selected tab's factory even if this row was drawn for an earlier one.
                        intent.putExtra("FACTORYID",factoryId);
                        context.startActivity(intent);
                    }
                }
                else if (parent.getClickType().equals("3"))
                {
                    if (parent.getTargetClass() != null)
                    {
                        Intent intent = new Intent(context, parent.getTargetClass());
                        intent.putExtra("FACTORYID",factoryId);
                        context.startActivity(intent);
                    }
                }
            }
        }
    }
    
    /**
     * 安全home二级菜单Adapter
     */
    protected class ProduceChildAdapter extends BaseAdapter
    {
        /**
         * Grid adapter for one parent's children, built fresh in each bind of a displayType "1"
         * row.
         */
        private Context context;
        private List<SafeChild> children;
        private LayoutInflater inflater;
        private DisplayImageOptions options;
        
        public ProduceChildAdapter(Context context, List<SafeChild> children)
        {
            this.context = context;
            this.children = children;
            this.inflater = LayoutInflater.from(context);
            // Same image options as the parent adapter: default background on empty or failed
            // URLs, disk cache, RGB_565 and a 300 ms fade.
            this.options = new DisplayImageOptions.Builder()
                    .showImageForEmptyUri(R.drawable.life_default_bg)
                    .showImageOnFail(R.drawable.life_default_bg)
                    .resetViewBeforeLoading(true)
                    .cacheOnDisk(true)
                    .imageScaleType(ImageScaleType.EXACTLY)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .considerExifParams(true)
                    .displayer(new FadeInBitmapDisplayer(300)).build();
        }
        
        @Override
        public int getCount()
        {
            return children.size();
        }
        
        @Override
        public Object getItem(int position)
        {
            return children.get(position);
        }
        
        @Override
        public long getItemId(int position)
        {
            return position;
        }
        
        /**
         * Binds icon and name and sets a new ChildClickListener on each bind, so the tap target
         * always matches the child shown.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            ChildViewHolder viewHolder = null;
            LinearLayout layout = null;
            ImageView iconView = null;
            TextView nameView = null;
            
            if (convertView == null)
            {
                // Fresh cells store a ChildViewHolder in their tag; recycled cells read it back.
                convertView = inflater.inflate(R.layout.frg_safe_produce_child, null);
                layout = (LinearLayout) convertView.findViewById(R.id.ly_togo);
                iconView = (ImageView) convertView.findViewById(R.id.img_icon);
                nameView = (TextView) convertView.findViewById(R.id.tv_name);
                viewHolder = new ChildViewHolder(layout, iconView, nameView);
                convertView.setTag(viewHolder);//利用setTag将缓存的数据保存在convertView中
            }
            else
            {
                viewHolder = (ChildViewHolder) convertView.getTag();//重新获取convertView中的数据并直接显示在控件中，不用再次进行查找
                layout = viewHolder.layout;
                iconView = viewHolder.iconView;
                nameView = viewHolder.nameView;
            }
            
            SafeChild child = children.get(position);
            ImageLoader.getInstance().displayImage(child.getImageUrl(), iconView, options);
            nameView.setText(child.getName());
            //设置点击事件
            layout.setOnClickListener(new ChildClickListener(child));
            return convertView;
        }
        
        /**
         * 安全home二级菜单ViewHolder
         */
        class ChildViewHolder
        {
            /**
             * The three views of one grid cell, held so recycled cells skip findViewById.
             */
            LinearLayout layout = null;
            ImageView iconView = null;
            TextView nameView = null;
            
            public ChildViewHolder(LinearLayout layout, ImageView iconView, TextView nameView)
            {
                super();
                this.layout = layout;
                this.iconView = iconView;
                this.nameView = nameView;
            }
        }
        
        /**
         * 安全home二级菜单点击事件Listener
         */
        private class ChildClickListener implements View.OnClickListener
        {
            /**
             * Child bound when the cell was drawn; type "1" opens its web URL and type "2" opens
             * its native class.
             */
            private SafeChild child;
            
            public ChildClickListener(SafeChild child)
            {
                super();
                this.child = child;
            }
            
            @Override
            public void onClick(View v)
            {
                // getType must be non-null; other values do nothing.
                if (child.getType().equals("1"))
                {//点击html5跳转
                    if (!child.getWebUrl().equals(""))
                    {
                        Intent intent = new Intent(context, AtyWebView.class);
                        GridViewItemInfo itemInfo = new GridViewItemInfo();
                        itemInfo.setFlag(1);//标记为加载网络页面
                        itemInfo.setMenuName(child.getName());
                        itemInfo.setWebURL(child.getWebUrl());
                        intent.putExtra("itemInfo", itemInfo);
                        context.startActivity(intent);
                    }
                }
                else if (child.getType().equals("2"))
                {//跳转到native界面
                    // Unlike the parent listener, no FACTORYID extra is added here, so the native
                    // screen gets only the intent's class.
                    if (child.getTargetClass() != null)
                    {
                        Intent intent = new Intent(context, child.getTargetClass());
                        context.startActivity(intent);
                    }
                }
            }
        }
    }
    
    /**
     * 安全home首页信息Adapter
     */
    protected class PoliceAdapter extends BaseAdapter
    {
        /**
         * Article adapter; its nested tasks reach this adapter's items and call its
         * notifyDataSetChanged after a count changes.
         */
        private Context context;
        private List<SafeItem> items;
        private LayoutInflater inflater;
        
        /**
         * Adapter for the article rows of a displayType "2" row. It holds the list it was given,
         * which is that row's own item list when built by ProduceParentAdapter.
         */
        public PoliceAdapter(Context context, List<SafeItem> items)
        {
            this.context = context;
            this.items = items;
            this.inflater = LayoutInflater.from(context);
        }
        
        @Override
        public int getCount()
        {
            // Row count is read live from the held list, so counts updated in place by the tasks
            // show up on the next redraw.
            return items.size();
        }
        
        @Override
        public Object getItem(int position)
        {
            return items.get(position);
        }
        
        @Override
        public long getItemId(int position)
        {
            return position;
        }
        
        /**
         * Binds one article: a coloured category tag with its content, praise and read counts,
         * date, a praise icon for the "N" or other state, and a divider hidden only on the last
         * row.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            PoliceViewHolder viewHolder = null;
            TextView descView = null;
            TextView toGoView = null;
            View dividerView = null;
            TextView praiseView = null;
            TextView readView = null;
            TextView timeView = null;
            LinearLayout praiseLayout = null;
            ImageView imageView = null;
            
            // As in the other adapters, fresh rows get a PoliceViewHolder in their tag and
            // recycled rows read it back.
            if (convertView == null)
            {
                convertView = inflater.inflate(R.layout.frg_safe_police_item, null);
                
                descView = (TextView) convertView.findViewById(R.id.tv_desc);
                toGoView = (TextView) convertView.findViewById(R.id.tv_togo);
                dividerView = convertView.findViewById(R.id.view_01);
                praiseView = (TextView) convertView.findViewById(R.id.tv_praise);
                readView = (TextView) convertView.findViewById(R.id.tv_read);
                timeView = (TextView) convertView.findViewById(R.id.tv_date);
                praiseLayout = (LinearLayout) convertView.findViewById(R.id.ly_praise);
                imageView = (ImageView) convertView.findViewById(R.id.img_good);
                
                viewHolder = new PoliceViewHolder(descView,
                        toGoView,
                        dividerView,
                        praiseView,
                        readView,
                        timeView,
                        praiseLayout,
                        imageView);
                convertView.setTag(viewHolder);//利用setTag将缓存的数据保存在convertView中
            }
            else
            {
                viewHolder = (PoliceViewHolder) convertView.getTag();//重新获取convertView中的数据并直接显示在控件中，不用再次进行查找
                descView = viewHolder.descView;
                toGoView = viewHolder.toGoView;
                dividerView = viewHolder.dividerView;
                praiseView = viewHolder.praiseView;
                readView = viewHolder.readView;
                timeView = viewHolder.timeView;
                praiseLayout = viewHolder.praiseLayout;
                imageView = viewHolder.imageView;
            }
            
            SafeItem item = items.get(position);
            // Html.fromHtml renders the category inside 【】 in blue followed by the plain content;
            // category and content are inserted without escaping, so any markup in them is parsed
            // too.
            descView.setText(Html.fromHtml("【<font color='#0080FF'>" + item.getCategory()
                    + "</font>】"
                    + item.getContent()));
            // The counts are strings, so setText(CharSequence) is used here; an int would be read
            // as a resource id.
            praiseView.setText(item.getPraiseCount());
            readView.setText(item.getReadCount());
            timeView.setText(item.getDate());
            
            //设置点击事件
            descView.setOnClickListener(new PoliceClickListener(position,
                    praiseLayout,
                    descView,
                    toGoView,
                    item));
            // Description and praise area get separate listeners, and onClick tells them apart by
            // view id.
            praiseLayout.setOnClickListener(new PoliceClickListener(position,
                    praiseLayout,
                    descView,
                    toGoView,
                    item));
            
            // Only "N" counts as not praised; any other value shows the praised icon.
            if (item.getIsPraised().equals("N"))
            {
                imageView.setBackgroundResource(R.drawable.nous_good);
            }
            else
            {
                imageView.setBackgroundResource(R.drawable.noticeuptwo);
            }
            
            // With 3 items the divider shows on positions 0 and 1 and is hidden on position 2, the
            // last row.
            if (position == items.size() - 1)
            {
                dividerView.setVisibility(View.GONE);
            }
            else
            {
                dividerView.setVisibility(View.VISIBLE);
            }
            
            return convertView;
        }
        
        /**
         * 安全home首页信息ViewHolder
         */
        class PoliceViewHolder
        {
            /**
             * Holds the eight views of one article row for reuse across binds.
             */
            TextView descView = null;
            TextView toGoView = null;
            View dividerView = null;
            TextView praiseView = null;
            TextView readView = null;
            TextView timeView = null;
            LinearLayout praiseLayout = null;
            ImageView imageView = null;
            
            public PoliceViewHolder(TextView descView, TextView toGoView, View dividerView,
                                    TextView praiseView, TextView readView, TextView timeView,
                                    LinearLayout praiseLayout, ImageView imageView)
            {
                super();
                this.descView = descView;
                this.toGoView = toGoView;
                this.dividerView = dividerView;
                this.praiseView = praiseView;
                this.readView = readView;
                this.timeView = timeView;
                this.praiseLayout = praiseLayout;
                this.imageView = imageView;
            }
        }
        
        /**
         * Acts on the row it was built for: the praise area sends a praise request, and the
         * description opens the article and then sends a read-count request.
         */
        private class PoliceClickListener implements View.OnClickListener
        {
            private LinearLayout praiseLayout;
            private TextView titleView;
            private TextView toGoView;
            private int position;
            private SafeItem item;
            
            public PoliceClickListener(int position, LinearLayout praiseLayout,
                                       TextView titleView, TextView toGoView, SafeItem item)
            {
                super();
                this.item = item;
                this.titleView = titleView;
                this.toGoView = toGoView;
                this.praiseLayout = praiseLayout;
                this.position = position;
            }
            
            @Override
            public void onClick(View v)
            {
                // Only the two ids attached in getView reach this switch; others fall through with
                // no action.
                switch (v.getId())
                {
                    case R.id.ly_praise:
                        // The tasks keep the item at selectedItemPos when they start, so the count
                        // that gets updated belongs to the row tapped here.
                        selectedItemPos = position;
                        // A row already praised gets a toast only, so praise is sent at most once
                        // per row while its state stays "N" to "Y".
                        if (item.getIsPraised().equals("N"))
                        {
                            //调用点赞接口
                            String reqUrl = "";
                            try
                            {
                                // Arguments are encrypted device id, platform name, encoded user
                                // id, user type and the article id, in the praise URL's order.
                                reqUrl = String.format(urlConfig.praiseUrl,
                                        URLEncoder.encode(AppUtil.getEncryptedImei(context)),
                                        "Android",
                                        URLEncoder.encode(ParamEncoder.encode(App.getInstance().getUserId())),
                                        AppPrefs.userType(context),item.getId());
                                // The task is built after selectedItemPos was set above, so its
                                // target field picks this row.
                                if (NetworkUtils.isNetworkAvailable(getActivity()))
                                {
                                    new PraiseTask().execute(reqUrl);
                                }
                                else
                                {
                                    NetworkErrorDialog netErrorDialog = new NetworkErrorDialog(context);
                                    netErrorDialog.show();
                                }
                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                           
                        }
                        else
                        {
                            // Shown when getIsPraised is anything but "N".
                            ToastUtils.show(context, "点过赞了", Toast.LENGTH_SHORT);
                        }
                        
                        break;
                    case R.id.tv_desc:
                        // Set before the read task is built, so that task's target is this row.
                        selectedItemPos = position;
                        // With an empty web URL nothing opens and no read count is sent; a null
                        // URL throws on equals.
                        if (!item.getWebUrl().equals(""))
                        {
                            Intent intent = new Intent(context, AtyWebView.class);
                            GridViewItemInfo itemInfo = new GridViewItemInfo();
                            itemInfo.setFlag(1);//标记为加载网络页面
                            itemInfo.setMenuName(item.getCategory());
                            itemInfo.setWebURL(item.getWebUrl());
                            intent.putExtra("itemInfo", itemInfo);
                            // The page opens first, and the read request is then sent whether or
                            // not it succeeds; a failed request leaves the shown count unchanged.
                            context.startActivity(intent);
                            
                            //上传阅读数
                            String reqUrl = "";
                            try
                            {
                                // Same leading arguments as the praise request, followed by the
                                // article id and the fixed value "C".
                                reqUrl = String.format(urlConfig.readUrl,
                                        URLEncoder.encode(AppUtil.getEncryptedImei(context)),
                                        "Android",
                                        URLEncoder.encode(ParamEncoder.encode(App.getInstance().getUserId())),
                                        AppPrefs.userType(context),item.getId(),"C");
                                if (NetworkUtils.isNetworkAvailable(getActivity()))
                                {
                                    // If the network is down the page has still been opened, but
                                    // only the error dialog follows and the count is not sent.
                                    new ReadTask().execute(reqUrl);
                                }
                                else
                                {
                                    NetworkErrorDialog netErrorDialog = new NetworkErrorDialog(context);
                                    netErrorDialog.show();
                                }
                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                            
                        }
                        
                        break;
                }
            }
        }
        
        /**
         * 上传阅读数Task
         */
        class ReadTask
                extends
                AsyncTask<String, Void, CommonResult>
        {
            /**
             * Started in onPreExecute and cancelled when the task finishes or is cancelled.
             */
            TimeoutTimer timer;
            /**
             * Field initializers run when new ReadTask() is evaluated on the UI thread, so
             * items.get reads selectedItemPos as the listener just set it. A later tap that
             * changes the field does not change this task's row.
             */
            private final SafeItem target = items.get(selectedItemPos);
            
            @Override
            protected void onPreExecute()
            {
                super.onPreExecute();
                // 10 * 60 * 1000 = 600000 ms, a ten-minute limit with a tick every second.
                timer = new TimeoutTimer(10 * 60 * 1000, 1000);
                timer.start();
            }
            
            @Override
            protected CommonResult doInBackground(String... params)
            {
                return fetch(params);
            }
            
            /**
             * Runs on the worker thread; params[0] is the URL built by the listener, and an empty
             * one gives a null result without calling the parser.
             */
            protected CommonResult fetch(String... params)
            {
                String json = params[0];
                CommonResult result = null;
                if (TextUtils.isEmpty(json))
                {
                    result = null;
                }
                else
                {
                    ResultParser mResultParser = new ResultParser();
                    // ResultParser turns the request string into a CommonResult; a null return is
                    // handled in onPostExecute as a server error.
                    result = mResultParser.parseNewReadCountResult(json);
                }
                return result;
            }
            
            @Override
            protected void onPostExecute(CommonResult result)
            {
                super.onPostExecute(result);
                // The timer stops first, so it cannot cancel a task that has already finished.
                timer.cancel();
                
                if (result != null)
                {
                    // isOk "1" is success, "5" shows the logout dialog and any other value shows
                    // the server's message.
                    if ("1".equals(result.getIsOk()))
                    {
                        // Adds one to the string count, for example "41" becomes "42"; the stored
                        // count must be a decimal integer for parseInt.
                        target.setReadCount(Integer.toString(Integer.parseInt(target.getReadCount())
                                + 1));
                        PoliceAdapter.this.notifyDataSetChanged();
                    }
                    else
                    {
                        // TextUtils.equals accepts a null isOk without throwing, which then falls
                        // to the message toast.
                        if(TextUtils.equals(result.getIsOk(), "5"))
                        {
                            LogoutDialog logoutDialog = new LogoutDialog(context,result.getMsg());
                            logoutDialog.setListener(new LogoutListener()
                            {
                                
                                @Override
                                public void onConfirm()
                                {
                                    // Confirming the logout dialog closes every activity that App
                                    // tracks; cancelling only closes the dialog.
                                    App.getInstance().finishAllActivities();
                                }
                                
                                @Override
                                public void onCancel()
                                {
                                    
                                }
                            });
                            logoutDialog.show();
                        }
                        else
                        {
                            ToastUtils.show(context,
                                    result.getMsg(),
                                    Toast.LENGTH_SHORT);
                        }
                        
                    }
                    
                }
                else
                {
                    // A null result, from an empty URL or from the parser, shows the generic
                    // server error string.
                    ToastUtils.show(context,
                            context.getString(R.string.server_error),
                            Toast.LENGTH_SHORT);
                }
            }
            
            @Override
            protected void onCancelled()
            {
                super.onCancelled();
            }
            
            /**
             * AsyncTask calls this on the UI thread instead of onPostExecute once cancel has been
             * called, so a timed-out task neither updates counts nor shows toasts.
             */
            protected void onCancelled(CommonResult result)
            {
                timer.cancel();
            }
            
            /**
             * Countdown that logs the remaining seconds and cancels the task when it runs out.
             */
            class TimeoutTimer
                    extends CountDownTimer
            {
                
                public TimeoutTimer(long millisInFuture, long countDownInterval)
                {
                    super(millisInFuture, countDownInterval);
                }
                
                @Override
                public void onTick(long millisUntilFinished)
                {
                    // millisUntilFinished / 1000 is whole seconds, for example 599400 logs 599.
                    Logger2.debug(this.getClass(), "left time : " + millisUntilFinished / 1000);
                }
                
                @Override
                public void onFinish()
                {
                    // cancel(false) does not interrupt the running request; it only marks the task
                    // so that onCancelled(result) runs instead of onPostExecute.
                    ReadTask.this.cancel(false);
                }
                
            }
            
        }
        
        /**
         * 点赞task
         */
        class PraiseTask
                extends
                AsyncTask<String, Void, CommonResult>
        {
            /**
             * Ten-minute timeout timer with the same start and stop rules as in ReadTask.
             */
            TimeoutTimer timer;
            /**
             * Captures the row at construction, right after the praise branch set selectedItemPos,
             * so two quick praises on different rows update their own items.
             */
            private final SafeItem target = items.get(selectedItemPos);
            
            @Override
            protected void onPreExecute()
            {
                super.onPreExecute();
                timer = new TimeoutTimer(10 * 60 * 1000, 1000);
                timer.start();
            }
            
            @Override
            protected CommonResult doInBackground(String... params)
            {
                return fetch(params);
            }
            
            protected CommonResult fetch(String... params)
            {
                String json = params[0];
                CommonResult result = null;
                if (TextUtils.isEmpty(json))
                {
                    result = null;
                }
                else
                {
                    ResultParser mResultParser = new ResultParser();
                    // parsePraiseResult receives the request URL built by the listener; a null
                    // return leads to the server-error toast.
                    result = mResultParser.parsePraiseResult(json);
                }
                return result;
            }
            
            @Override
            protected void onPostExecute(CommonResult result)
            {
                super.onPostExecute(result);
                timer.cancel();
                if (result != null)
                {
                    if ("1".equals(result.getIsOk()))
                    {
                        // Setting "Y" before the redraw flips the icon and makes a later tap on
                        // this row show the already-praised toast.
                        target.setIsPraised("Y");
                        // Same string increment as the read count: "7" becomes "8".
                        target.setPraiseCount(Integer.toString(Integer.parseInt(target.getPraiseCount())
                                + 1));
                        PoliceAdapter.this.notifyDataSetChanged();
                        ToastUtils.show(context,
                                "点赞成功",
                                Toast.LENGTH_SHORT);
                    }
                    else
                    {
                        if(TextUtils.equals(result.getIsOk(), "5"))
                        {
                            LogoutDialog logoutDialog = new LogoutDialog(context,result.getMsg());
                            logoutDialog.setListener(new LogoutListener()
                            {
                                
                                @Override
                                public void onConfirm()
                                {
                                    App.getInstance().finishAllActivities();
                                }
                                
                                @Override
                                public void onCancel()
                                {
                                    
                                }
                            });
                            logoutDialog.show();
                        }
                        else
                        {
                            ToastUtils.show(context,
                                    result.getMsg(),
                                    Toast.LENGTH_SHORT);
                        }
                        
                    }
                    
                }
                else
                {
                    ToastUtils.show(context,
                            context.getString(R.string.server_error),
                            Toast.LENGTH_SHORT);
                }
            }
            
            @Override
            protected void onCancelled()
            {
                super.onCancelled();
            }
            
            protected void onCancelled(CommonResult result)
            {
                timer.cancel();
            }
            
            class TimeoutTimer
                    extends CountDownTimer
            {
                
                public TimeoutTimer(long millisInFuture, long countDownInterval)
                {
                    super(millisInFuture, countDownInterval);
                }
                
                @Override
                public void onTick(long millisUntilFinished)
                {
                    Logger2.debug(this.getClass(), "left time : " + millisUntilFinished / 1000);
                }
                
                @Override
                public void onFinish()
                {
                    PraiseTask.this.cancel(false);
                }
                
            }
            
        }
    }
    
    /**
     * Loads the home data for one factory behind a non-cancelable progress dialog. When the
     * response still matches the selected factory, it loads the first parent's web URL into the
     * WebView.
     */
    class SafeLoadTask
            extends
            AsyncTask<String, Void, SafeBean>
    {
        /**
         * Ten-minute countdown; when it ends it dismisses the dialog and cancels this task.
         */
        TimeoutTimer timer;
        /**
         * Closed in onPostExecute, onCancelled(result) and the timer's onFinish; each checks
         * isShowing first.
         */
        ProgressDialog progressDialog;
        /**
         * Copy of factoryId at construction, compared with the live field on completion to discard
         * responses for a tab no longer selected.
         */
        private final String factory = factoryId;
        
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            // 600000 ms, that is ten minutes, with one tick per second.
            timer = new TimeoutTimer(10 * 60 * 1000, 1000);
            timer.start();
            progressDialog = new ProgressDialog(context, 3);
            progressDialog.setMessage("正在加载，请稍候……");
            // Non-cancelable, so the back key cannot dismiss it while the request runs; only
            // completion, cancellation or the timer close it.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
        
        @Override
        protected SafeBean doInBackground(String... params)
        {
            return fetch(params);
        }
        
        protected SafeBean fetch(String... params)
        {
            String json = params[0];
            SafeBean result = null;
            if (TextUtils.isEmpty(json))
            {
                result = null;
            }
            else
            {
                ResultParser mResultParser = new ResultParser();
                // parseMenuList2 receives the request URL built in loadSafeData and returns a
                // SafeBean or null.
                result = mResultParser.parseMenuList2(json);
            }
            return result;
        }
        
        @Override
        protected void onPostExecute(SafeBean result)
        {
            super.onPostExecute(result);
            // The timer and dialog are cleared before the factory check, so a stale response still
            // closes the dialog even though its data is dropped.
            timer.cancel();
            if (progressDialog.isShowing())
                progressDialog.dismiss();
            // For example, tap factory B while A's request runs: A's task holds A, factoryId is
            // now B, so A's result returns here without touching the WebView.
            if (!TextUtils.equals(factory, factoryId))
                return;
            if (result != null)
            {
                if ("1".equals(result.getIsOk()))
                {
                    // Only the first parent entry is used here, and only when it has a non-empty
                    // web URL; otherwise the WebView keeps its current page.
                    if (result.getParentList() != null && result.getParentList().size() > 0)
                    {
                        if (result.getParentList().get(0).getWebUrl() != null
                                && !result.getParentList().get(0).getWebUrl().equals(""))
                        {
                          webView.loadUrl(result.getParentList().get(0).getWebUrl());
                        }
                    }
                }
                else
                {
                    // Error codes follow the same rule as the article tasks: "5" asks to log out,
                    // and other codes show the server message.
                    if(TextUtils.equals(result.getIsOk(), "5"))
                    {
                        LogoutDialog logoutDialog = new LogoutDialog(context,result.getMsg());
                        logoutDialog.setListener(new LogoutListener()
                        {
                            
                            @Override
                            public void onConfirm()
                            {
                                App.getInstance().finishAllActivities();
                            }
                            
                            @Override
                            public void onCancel()
                            {
                                
                            }
                        });
                        logoutDialog.show();
                    }
                    else
                    {
                        ToastUtils.show(context,
                                result.getMsg(),
                                Toast.LENGTH_SHORT);
                    }
                   
                }
                
            }
            else
            {
                // A null SafeBean, from an empty URL or a parser failure, gives the generic server
                // error toast.
                ToastUtils.show(context,
                        context.getString(R.string.server_error),
                        Toast.LENGTH_SHORT);
            }
        }
        
        @Override
        protected void onCancelled()
        {
            super.onCancelled();
        }
        
        /**
         * Runs instead of onPostExecute after cancel, for example from the timer, and only clears
         * the timer and the dialog.
         */
        protected void onCancelled(SafeBean result)
        {
            timer.cancel();
            if (progressDialog.isShowing())
                progressDialog.dismiss();
        }
        
        /**
         * Same countdown as in the article tasks, but it also closes this task's progress dialog
         * on expiry.
         */
        class TimeoutTimer
                extends CountDownTimer
        {
            
            public TimeoutTimer(long millisInFuture, long countDownInterval)
            {
                super(millisInFuture, countDownInterval);
            }
            
            @Override
            public void onTick(long millisUntilFinished)
            {
                Logger2.debug(this.getClass(), "left time : " + millisUntilFinished / 1000);
            }
            
            @Override
            public void onFinish()
            {
                // The dialog is dismissed here rather than left to onCancelled(result), which runs
                // only after the background work returns.
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                SafeLoadTask.this.cancel(false);
            }
            
        }
        
    }
    
    /**
     * Chrome client that only passes progress changes to the default handling; being set keeps
     * page features such as JavaScript dialogs handled by the WebChromeClient base class.
     */
    public class ProgressChromeClient
            extends WebChromeClient
    {
        @Override
        public void onProgressChanged(WebView view, int newProgress)
        {
            super.onProgressChanged(view, newProgress);
        }
    }
}
