/*
 * Shows one page of a paged pocket screen: a vertical list of the entries of one section, built
 * from values kept in the fragment's argument Bundle. newInstance or updateArguments write the
 * page index, the button and cache flags, and the Parcelable lists into that Bundle. onCreateView
 * then calls loadArguments, which keeps only the entries whose isShow is "Y", and
 * setupRecyclerView, which shows them through PocketAdapter or shows an empty view. A scroll
 * listener tracks the lowest row whose top is still above the lower third of the screen and
 * publishes its index to PocketManagerController.itemPosition. When
 * PocketManagerController.selectedType and selectedSectionId are both set, the list jumps to the
 * matching section, and tapping a row opens PocketSettingActivity with a shared-element
 * transition.
 */
package com.zentaria.iportal.frg.pocketManager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityOptions;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseViewHolder;
import com.zentaria.iportal.adapter.QuickAdapter;
import com.zentaria.iportal.aty.pocketManager.PocketSettingActivity;
import com.zentaria.iportal.bean.PocketManagerMessageBean;
import com.zentaria.iportal.config.PocketManagerController;
import com.zentaria.iportal.dao.OfflineDBHelper;
import com.zentaria.iportal.frg.FrgBase;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.CollectionUtils;
import com.zentaria.iportal.utils.ImageLoader2;
import com.zentaria.iportal.utils.StringUtils;
import com.zentaria.iportal.view.LinearLayoutManagerWrapper;
import com.zentaria.iportal.view.MyScrollView03;
import com.zentaria.iportal.view.MyViewPagerScrollview;
import com.zentaria.iportalandroidspeed.R;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The lint suppression is needed because the class also has a constructor with arguments. When the
 * system recreates the fragment through the no-argument constructor, viewPager and scrollView stay
 * null, so onCreateView skips registering the page with the pager.
 */
@SuppressLint("ValidFragment")
public class PocketMangerViewpageFragment extends FrgBase {

    /**
     * Index of this page within allList, held as a decimal string. It is parsed with
     * Integer.valueOf both to register the page and to pick the section name for the empty view,
     * so it must be a valid index at that point.
     */
    public   String       currentPosition;
    /**
     * Adapter position of the row last found inside the visible band, kept as a string. The scroll
     * listener rewrites it, and loadArguments overwrites it with the Bundle value on each
     * onCreateView.
     */
    public   String       itemPosition;

    public   PocketAdapter                          adapter;

    /**
     * Entries shown on this page. The same list object is handed to PocketAdapter, so
     * loadArguments clears and refills it in place rather than replacing it.
     */
    public List<PocketManagerMessageBean.ListBeanX.ListBean> items = new ArrayList<>();
    /**
     * Every section, read from the "listAll" argument. It supplies the empty-view title and is
     * passed on to PocketSettingActivity.
     */
    public   List<PocketManagerMessageBean.ListBeanX>        allList;
    public   List<PocketManagerMessageBean.ListBeanX> sectionList = new ArrayList<>();
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    Unbinder unbinder;
    /**
     * Host activity captured in onAttach. onCreateView and the adapter use it for the window
     * manager, the layout manager, inflation and image loading, so onAttach must have run first.
     */
    private Activity                 activity;
    private ItemTouchHelper itemTouchHelper;
    private String                  savedTag;
    private boolean                 longClickable = false;
    private String                  fullsrcBtn, addBtn, isEditable, isCache;
    private MyViewPagerScrollview   viewPager;
    private MyScrollView03          scrollView;
    //获取屏幕的宽
    private int                     screenWidth;
    private View  rootView;
    private int   visibleIndex;// 获取可观察view的position位置
    private int   visibleBottom;//指定滑动可见区域底部
    private int savedPosition;
    public LinearLayoutManagerWrapper layoutManager;
    /**
     * First and last adapter positions seen by the scroll listener. They keep their previous
     * values when the layout manager is not a LinearLayoutManager.
     */
    private int firstVisible;
    private int lastVisible;
    private int pendingPosition;

    public PocketMangerViewpageFragment() {
    }

    public PocketMangerViewpageFragment(MyViewPagerScrollview viewPager, MyScrollView03 scrollView) {
        this.viewPager = viewPager;
        this.scrollView = scrollView;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Order matters here: loadArguments must fill currentPosition, allList and items before
     * setupRecyclerView builds the adapter and the empty view from them.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The view is inflated only on the first call. Later calls reuse rootView and bind it
        // again, since onDestroyView unbinds it.
        if(rootView==null){
            rootView = inflater.inflate(R.layout.fragment_pocket_manger_one, container, false);
        }
        unbinder = ButterKnife.bind(PocketMangerViewpageFragment.this, rootView);
        WindowManager wm11 = activity.getWindowManager();
        screenWidth = wm11.getDefaultDisplay().getWidth();
        int screenHiger = wm11.getDefaultDisplay().getHeight();
        loadArguments();// 加载参数
        setupRecyclerView();// 初始化界面


        // Hands the root view to the pager under this page's index. This is skipped when the index
        // is empty or when the fragment was built without a pager.
        if (rootView != null && !StringUtils.isEmpty(currentPosition) && viewPager != null) {
            viewPager.setObjectForPosition(rootView, Integer.valueOf(currentPosition));
        }
        // 可见区域底部为屏幕高度的三分之二处
        int visiblelength = AppUtil.getScreenHeight(getActivity()) / 3;
        // Example: on a screen 1920 pixels high, visiblelength is 640 and visibleBottom is 1280.
        // With 2000 pixels, integer division gives 666 and 1334.
        visibleBottom = AppUtil.getScreenHeight(getActivity()) - visiblelength;
        return rootView;
    }

    /**
     * Builds a new page that shares this instance's viewPager and scrollView, and stores every
     * value in a fresh Bundle under the keys loadArguments reads. The two lists are cast to
     * ArrayList, so callers must pass ArrayList instances of Parcelable beans or the cast throws
     * ClassCastException.
     */
    public PocketMangerViewpageFragment newInstance(String position, String
            itemPosition, List<PocketManagerMessageBean.ListBeanX.ListBean> list, List<PocketManagerMessageBean.ListBeanX> allList, String fullsrcBtn, String addBtn, String IsCache, String IsEditable, boolean islongonclick) {
        PocketMangerViewpageFragment fragment = new PocketMangerViewpageFragment(viewPager, scrollView);
        Bundle args = new Bundle();
        args.putString("currentPosition", position);
        args.putString("fullsrcBtn", fullsrcBtn);
        args.putString("itemPosition", itemPosition);
        args.putString("addBtn", addBtn);
        args.putString("IsEditable", IsEditable);
        args.putString("IsCache", IsCache);
        args.putBoolean("islongonclick", islongonclick);
        args.putParcelableArrayList("listitem", (ArrayList<? extends Parcelable>) list);
        args.putParcelableArrayList("listAll", (ArrayList<? extends Parcelable>) allList);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Rewrites the same keys in the existing Bundle, so the next onCreateView picks up the new
     * data through loadArguments; only currentPosition changes at once. Nothing is written when
     * the fragment has no arguments. The string parameters come in a different order than in
     * newInstance: IsCache precedes addBtn here.
     */
    public void updateArguments(String position, String itemPosition, List<PocketManagerMessageBean.ListBeanX.ListBean> list, List<PocketManagerMessageBean.ListBeanX> listsAll, String fullsrcBtn, String IsCache, String addBtn, String IsEditabler, boolean islongonclick) {
        this.currentPosition = position;
        Bundle args = getArguments();
        if (args != null) {
            args.putString("currentPosition", position);
            args.putString("itemPosition", itemPosition);
            args.putString("fullsrcBtn", fullsrcBtn);
            args.putString("addBtn", addBtn);
            args.putString("IsEditable", IsEditabler);
            args.putString("IsCache", IsCache);
            args.putBoolean("islongonclick", islongonclick);
            args.putParcelableArrayList("listitem", (ArrayList<? extends Parcelable>) list);
            args.putParcelableArrayList("listAll", (ArrayList<? extends Parcelable>) listsAll);
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbinder is assigned on every onCreateView.
        unbinder.unbind();

    }

    /**
     * Configures the list, attaches PocketAdapter over items, and chooses between the empty view
     * and the data. It then installs the scroll tracker and finally scrolls to a preselected
     * section. It requires mRecyclerView to be bound and loadArguments to have run.
     */
    private void setupRecyclerView() {
        layoutManager = new LinearLayoutManagerWrapper(activity, LinearLayoutManager.VERTICAL, false);
        HorizontalDividerItemDecoration itemDecoration = new HorizontalDividerItemDecoration.Builder(activity)
                .e(R.dimen.dp10)
                .b(demo.com.fsklibrary.R.color.white)
                .c();
        mRecyclerView.addItemDecoration(itemDecoration);
        layoutManager.setAutoMeasureEnabled(true);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setHasFixedSize(true);// 让RecyclerView避免重新计算大小
        mRecyclerView.setNestedScrollingEnabled(false);//禁止滑动
        // The adapter receives the same items list the fragment owns, together with the button and
        // cache flags read from the arguments.
        adapter = new PocketAdapter(R.layout.item_pocketmanager_viewpage_title, items, fullsrcBtn, addBtn, isCache);
        mRecyclerView.setAdapter(adapter);

        // With no visible entries, an inflated empty layout is shown. Its text is the current
        // section's type name from allList followed by a fixed empty-pocket message.
        if (CollectionUtils.isEmpty(items)) {
            View headerView = View.inflate(activity, R.layout.pocket_list_empty, null);
            ((TextView) headerView.findViewById(R.id.tv_reason)).setText(allList.get(Integer.valueOf(currentPosition)).getTypeName() + "口袋空空如也");
            adapter.setEmptyView(headerView);
            adapter.notifyDataSetChanged();
        } else {
            adapter.setNewData(items);
            adapter.notifyDataSetChanged();
        }
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Positions are re-read only when scrolling stops or a drag begins, not while a
                // fling is settling.
                if (newState == RecyclerView.SCROLL_STATE_IDLE || newState == RecyclerView.SCROLL_STATE_DRAGGING) {

                    // This local variable shadows the layoutManager field and is also the one used
                    // below for findViewByPosition.
                    RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
                    if (layoutManager instanceof LinearLayoutManager) {
                        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                        firstVisible = linearLayoutManager.findFirstVisibleItemPosition();
                        lastVisible = linearLayoutManager.findLastVisibleItemPosition();
                    }
                    List<View> list = new ArrayList<>();
                    // With lastVisible at 0 the loop runs up to items.size() inclusive.
                    // findViewByPosition returns null for positions without an attached view, and
                    // the null check below skips those.
                    if(lastVisible == 0 && items!=null && items.size()>0){
                        lastVisible = items.size();
                    }
                    // Collects the views for the whole range, including nulls for positions with
                    // no attached view.
                    for(int i = firstVisible;i<=lastVisible;i++) {
                        list.add(layoutManager.findViewByPosition(i));
                    }
                    if (!CollectionUtils.isEmpty(list)) {
                        for (int i = 0; i < list.size(); i++) {
                            View view = list.get(i);
                            if (view != null) {
                                int[] location = new int[2];
                                view.getLocationInWindow(location);//获取在当前窗口内的绝对坐标
                                // y is the row's top edge in window coordinates. It is compared
                                // against visibleBottom, which is derived from the screen height.
                                int y = location[1];
                                System.out.println(Arrays.toString(location));
                                Rect viewRect = new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
                                // getLocalVisibleRect returns true when some part of the row is
                                // not clipped by its parents; only such rows can update the index.
                                if (view.getLocalVisibleRect(viewRect)) {
                                    // Because the loop keeps going, the last qualifying index
                                    // wins. visibleIndex ends up as the largest adapter position whose
                                    // top lies at or above visibleBottom. The value is also
                                    // written to the shared PocketManagerController.itemPosition.
                                    if (y <= visibleBottom) {  //说明在可见区域了。
                                        // Example: with firstVisible at 3 and row tops at 100, 700
                                        // and 1400 against a visibleBottom of 1280, rows i = 0 and
                                        // 1 qualify, so visibleIndex becomes 4.
                                        visibleIndex = firstVisible + i;
                                        itemPosition = "" + visibleIndex;
                                        PocketManagerController.itemPosition = visibleIndex;
                                    }
                                    System.out.println("---------控件在屏幕可见区域-----"+"显现"+"-------位置----------" + i);
                                } else {
                                    System.out.println("---------控件已不在屏幕可见区域（已滑出屏幕）-----"+"隐去"+"-----------------" + i);
                                }
                            }
                        }
                    }
                }
            }
        });

        // A preselected section is honoured only when both controller fields are non-empty. Every
        // entry whose sectionId matches triggers a scroll, so with several matches the last one
        // decides where the list ends up.
        if (!StringUtils.isEmpty(PocketManagerController.selectedType) & !StringUtils.isEmpty(PocketManagerController.selectedSectionId)) {
            //列表跳转
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).getSectionId().equals(PocketManagerController.selectedSectionId)) {
                    // Nested scrolling, disabled during setup, is turned back on only when such a
                    // jump happens.
                    mRecyclerView.setNestedScrollingEnabled(true);//允许嵌套滑动
                    final int position = i;
                    if (position != -1) {

                        mRecyclerView.scrollToPosition(position);
                        LinearLayoutManager mLayoutManager =
                                (LinearLayoutManager) mRecyclerView.getLayoutManager();
                        // scrollToPositionWithOffset with offset 0 puts the matching row's top at
                        // the top of the list; the preceding scrollToPosition only brings it on
                        // screen.
                        mLayoutManager.scrollToPositionWithOffset(position, 0);

                    }
                }
            }
        }
    }

    //获取传过来的数据、
    private void loadArguments() {
        // items is cleared first so that repeated onCreateView calls do not duplicate entries.
        // Without arguments it stays empty and the empty view is shown.
        items.clear();
        Bundle args = getArguments();
        List<PocketManagerMessageBean.ListBeanX.ListBean> list = new ArrayList<>();
        if (args != null) {
            currentPosition = args.getString("currentPosition");
            itemPosition = args.getString("itemPosition");
            fullsrcBtn = args.getString("fullsrcBtn");
            addBtn = args.getString("addBtn");
            isCache = args.getString("IsCache");
            isEditable = args.getString("IsEditable");
            longClickable = args.getBoolean("islongonclick");
            List<PocketManagerMessageBean.ListBeanX.ListBean> list2 = args.getParcelableArrayList("listitem");
            allList = args.getParcelableArrayList("listAll"); //获取所有的菜单集合
            // Only entries whose isShow is exactly "Y" are kept; any other value, including null,
            // drops the entry.
            for (PocketManagerMessageBean.ListBeanX.ListBean bean : list2) {
                if ("Y".equals(bean.getIsShow())) {
                    items.add(bean);
                }
            }


        }
    }
    public List<PocketManagerMessageBean.ListBeanX.ListBean> getItems() {
        // Falls back to a new empty list instead of null, but does not store it in the field.
        return items == null ? new ArrayList<PocketManagerMessageBean.ListBeanX.ListBean>() : items;
    }
    /**
     * Replaces only the field reference; the adapter built earlier keeps the list it was given.
     */
    public void setItems(List<PocketManagerMessageBean.ListBeanX.ListBean> items) {
        this.items = items;
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getActivity() != null) {
            activity = getActivity();
        }
    }

    /**
     * Binds each entry to a row layout and opens the settings screen when the row is tapped. The
     * list it is given is the fragment's own items.
     */
    private class PocketAdapter extends QuickAdapter {
        private List<PocketManagerMessageBean.ListBeanX.ListBean> items = new ArrayList<>();
        private ItemActionListener   listener                  = null;
        private int                  layoutPosition;
        private ProgressDialog       progressDialog;
        private String               fullsrcBtn, addBtn, isCache;
        private String               typeName;
        public PocketAdapter(int layoutResId, @Nullable List<PocketManagerMessageBean.ListBeanX.ListBean> data, String fullsrcBtn, String addBtn, String isCache) {
            super(layoutResId, data);
            items = data;
            this.fullsrcBtn = fullsrcBtn;
            this.isCache = isCache;
            this.addBtn = addBtn;
        }

        public void setListener(ItemActionListener listener) {
            this.listener = listener;
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, Object o) {
            bindItem(baseViewHolder, (PocketManagerMessageBean.ListBeanX.ListBean) o);
        }

        /**
         * Runs on every bind, so the JSON rewrite below happens again each time a row is shown.
         */
        protected void bindItem(final BaseViewHolder holder, final PocketManagerMessageBean.ListBeanX.ListBean item) {
            // Records the holder's position at bind time. The click handler instead reads the
            // position from the holder when the click happens.
            layoutPosition = holder.getLayoutPosition();
            final TextView titleView = holder.getView(R.id.tv_group);
            final ImageView relTitle = holder.getView(R.id.img_new);
            // The badge is shown with the tag icon for "Y" and hidden for "N". An empty or other
            // value leaves its visibility as it was.
            if(!StringUtils.isEmpty(item.getHasNew())){
                 if(item.getHasNew().equals("Y")){
                    relTitle.setVisibility(View.VISIBLE);
                    ImageLoader2.getInstance().displayImage(PocketMangerViewpageFragment.this.getActivity(), item.getTagIcon(), relTitle);
                }else if(item.getHasNew().equals("N")){
                    relTitle.setVisibility(View.GONE);
                }
            }
            final ImageView parentImage = holder.getView(R.id.parent_image);
            final ImageView title_image = holder.getView(R.id.img_title);
            final LinearLayout linearLayout = holder.getView(R.id.rel_group);
            // Forces LandscapeMode to "N" in the entry's JSON args and writes the result back into
            // the bean, so the stored args change. If args are not valid JSON, the exception is
            // printed and args are left unchanged.
            try {
                JSONObject json = new JSONObject(item.getArgs());
                json.put("LandscapeMode", "N");
                item.setArgs(json.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            titleView.setText(item.getTitle());
            ImageLoader2.getInstance().displayImage(PocketMangerViewpageFragment.this.activity, item.getIcon(), title_image);
            OfflineDBHelper dbHelper = new OfflineDBHelper(PocketMangerViewpageFragment.this.activity);
            dbHelper.getMenuItemById(item.getMenuId());
            StringUtils.parseArgs(item.getArgs());
            parentImage.setImageDrawable(
                    ContextCompat.getDrawable(mContext,R.drawable.icon_pocket_close)
            );
            // The click opens PocketSettingActivity with all sections, the controller's list2, the
            // tapped row's position and this page's index as strings, plus the controller's
            // maxBtnCnt.
            linearLayout.setOnClickListener(new View.OnClickListener() {
                // makeSceneTransitionAnimation exists only from API 21, hence the annotation.
                @RequiresApi(api = android.os.Build.VERSION_CODES.LOLLIPOP)
                @Override
                public void onClick(View v) {
                    final Intent intent = new Intent(mContext, PocketSettingActivity.class);
                    intent.putParcelableArrayListExtra("listAll", (ArrayList<? extends Parcelable>) allList);
                    intent.putParcelableArrayListExtra("list2", (ArrayList<? extends Parcelable>) PocketManagerController.list2);
                    intent.putExtra("itemposition",""+holder.getPosition());
                    intent.putExtra("ListPosition",""+currentPosition);
                    intent.putExtra("maxBtnCnt",PocketManagerController.maxBtnCnt);

                        final View statusBar = linearLayout;
                        // The transition name comes from a string resource. The started activity
                        // must give its matching view the same name for the shared-element
                        // animation to connect.
                        String transitionName = getString(R.string.square_blue_name);
                        // 以点击的条目作为共享元素启动过渡动画
                        ActivityOptions options = ActivityOptions
                                .makeSceneTransitionAnimation(getActivity(),
                                        statusBar, transitionName);
                        startActivity(intent, options.toBundle());

                }
            });


        }


    }


    /**
     * Callback for row actions. It reports the view, which part of the row was acted on through
     * ViewName, and the adapter position.
     */
    public interface ItemActionListener {
        void onViewAction(View view, PocketMangerViewpageFragment.ViewName viewName, int position);

        void onClick(View view, PocketMangerViewpageFragment.ViewName viewName, int position);
    }

    public enum ViewName {
        ITEM,
        DELETE,
    }
}
