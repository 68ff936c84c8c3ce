package com.zentaria.iportal.frg;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import com.bumptech.glide.Glide;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.IntentNavigator;
import com.zentaria.iportal.aty.AtyGridView;
import com.zentaria.iportal.aty.AtyWebViewTBS;
import com.zentaria.iportal.bean.AppModuleRollItemBean;
import com.zentaria.iportal.bean.BannerDetail;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.bean.HomeFirstItem;
import com.zentaria.iportal.bean.HomeSecondItem;
import com.zentaria.iportal.bean.OrderFoodBean;
import com.zentaria.iportal.bean.TextSwitcherItem;
import com.zentaria.iportal.dao.OfflineDBHelper;
import com.zentaria.iportal.holder.ItemViewBinder;
import com.zentaria.iportal.im.listener.MessageReceiver;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.DateUtils;
import com.zentaria.iportal.utils.ImageLoader2;
import com.zentaria.iportal.view.MZBannerView;
import com.zentaria.iportal.view.MyScrollView03;
import com.zentaria.iportal.view.RoundRectLayout;
import com.zentaria.iportal.web.assit.ChromeClientCallbacks;
import com.zentaria.iportal.web.assit.JsBridge;
import com.zentaria.iportalandroidspeed.R;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import java.util.Calendar;
import java.util.List;

public class FrgHome extends FrgBase implements View.OnClickListener, IntentNavigator, MessageReceiver, MyScrollView03.ScrollListener,MyScrollView03.OnScrollStateListener,
		JsBridge,ChromeClientCallbacks, PtrClassicDefaultHeader.CurrentPercent {
	/**
	 * 刷新广播
	 */
	public static final String REFRESH_ACTION = "com.zentaria.iportal.frg.refresh";


	TextView titleView;


	/**
	 * Four slots that all use the same default banner drawable.
	 */
	public static final int[] BANNER_DEFAULTS = { R.drawable.banner_default,
			R.drawable.banner_default, R.drawable.banner_default,
			R.drawable.banner_default };


	private AtyGridView gridView;
	private LinearLayout layoutContainer;
	Dialog qrDialog;
	Context context;

	RoundRectLayout roundRectLayout;

	public HomeFirstItem firstItem2;
	/**
	 * Formatted once, as a four-digit year and two-digit month, when the fragment is created; it
	 * does not change while the instance lives.
	 */
	public String currentMonth = DateUtils.formatMillisWithPattern(Calendar.getInstance().getTimeInMillis(),"yyyy-MM");

	Unbinder unbinder;

	List<RecyclerView> recyclerViews;

	/**
	 * Each holder keeps a single image view, so createView must run before bindView and one
	 * instance serves one page.
	 */
	public static class ResourceBannerHolder implements ItemViewBinder<Integer> {

		private ImageView imageView;
		@Override
		public View createView(Context context) {
			View view = LayoutInflater.from(context).inflate(R.layout.banner_item,null);
			imageView = (ImageView) view.findViewById(R.id.banner_image);
			return view;
		}

		@Override
		public void bindView(Context context, int position, Integer resourceId) {
			imageView.setImageResource(resourceId);
		}
	};

	private static class BannerDetailHolder implements ItemViewBinder<BannerDetail> {
		private ImageView imageView;

		@Override
		public View createView(Context context) {
			View view = LayoutInflater.from(context).inflate(R.layout.banner_item,null);
			imageView = (ImageView) view.findViewById(R.id.banner_image);
			return view;
		}

		@Override
		public void bindView(Context context, int position, BannerDetail detail) {
			ImageLoader2.getInstance().displayImage(context,detail.getPicUrl(),imageView);
		}
	};

	private static class BannerBottomHolder implements ItemViewBinder<HomeSecondItem>{
		private MZBannerView bannerView;

		private ImageView bannerImage;
		private TextView titleText;

		public BannerBottomHolder(MZBannerView bannerView){
			this.bannerView = bannerView;
		}

		@Override
		public View createView(Context context) {
			// Inflating against the banner view without attaching keeps the root's layout
			// attributes from the XML.
			View view = LayoutInflater.from(context).inflate(R.layout.banner_bottom_item,bannerView,false);
			bannerImage = (ImageView) view.findViewById(R.id.banner_bottom_image);
			titleText = (TextView) view.findViewById(R.id.tv_title);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
			return view;
		}

		@Override
		public void bindView(Context context, int position, HomeSecondItem item) {
			ImageLoader2.getInstance().displayImage(context,item.getPicUrl(),bannerImage);
			titleText.setText(item.getTitle());
			// The view's current colour and size are passed as the fallback values for the item's
			// colour and font size.
			titleText.setTextColor(AppUtil.parseColor(item.getTitleColor(),titleText.getCurrentTextColor()));
			titleText.setTextSize(AppUtil.parseSizeOrDp(context,item.getAndroidTitleFontSize(),titleText.getTextSize()));
		}
	};

	private class ItemClickListener implements View.OnClickListener {
		String itemId;
		Button button;
		public ItemClickListener(String itemId, Button view) {
			this.itemId = itemId;
			this.button = view;
		}

		@Override
		public void onClick(View v) {
			// An empty user id means not logged in: the menu item is read from the offline
			// database and opened directly instead of going through submitMenu.
			if(App.getInstance().getUserId().isEmpty()){//还未登录
				OfflineDBHelper dbHelper = new OfflineDBHelper(context);
				GridViewItemInfo info = dbHelper.getMenuItemById(itemId);
				gridView.clickStartAty(info,context,0);
			} else {
				submitMenu(itemId,button);
			}
		}
	}

	private class SecondItemClickListener implements View.OnClickListener {
		HomeSecondItem item;
		String menuId;
		public SecondItemClickListener(HomeSecondItem item,String menuId){
			this.item = item;
			this.menuId = menuId;
		}

		@Override
		public void onClick(View v) {
			openSection(item,menuId);
		}
	};

	private class FirstItemClickListener implements View.OnClickListener{
		private HomeFirstItem item;
		private String menuId;

		public FirstItemClickListener(HomeFirstItem item,String menuId){
			this.item = item;
			this.menuId = menuId;
		}

		@Override
		public void onClick(View v) {
			// The menu entry is looked up by menu id in the offline database each time the item is
			// clicked.
			OfflineDBHelper dbHelper = new OfflineDBHelper(context);
			GridViewItemInfo info = dbHelper.getMenuItemById(menuId);
			gridView.inig(info,context,0,"");
		}
	};

	private class NewsItemClickListener implements View.OnClickListener {
		TextSwitcherItem item;

		public NewsItemClickListener(TextSwitcherItem item) {
			this.item = item;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			// The home log entry is started before navigation and is not waited for.
			new InsertHomeLogTask().execute(new String[]{item.getId(),item.getTitle()});
			GridViewItemInfo info = new GridViewItemInfo();
			info.setFlag(1);
			info.setMenuName("公告");
			info.setWebURL(item.getLinkUrl());
			info.setSectionType(item.getSectionType());
			// When the item has an empty id, its section id is used as the section id instead.
			String sectionId = item.getId().equals("")?item.getSectionId():item.getId();
			info.setSectionId(sectionId );

			// Share settings are copied only when the item carries a share flag; otherwise the
			// info keeps its own defaults.
			if(item.getIsShare() != null){
				info.setShare(item.getIsShare());
				info.setShareType(item.getShareType());
				info.setShareType(item.getShareType());
				info.setShareDes(item.getShareDesc());
				info.setShareIcon(item.getShareIcon());
				info.setShareTitle(item.getShareTitle());
			}
			Class<?> cls = AtyWebViewTBS.class;
			// Link type "N" opens the native activity named by the item's Android class; any other
			// type opens the link in the web view activity.
			if (item.getLinkType().equals("N")) {
				cls = AppUtil.loadClass(item.getAndroidClass());
				intent.setClass(context, cls);
			} else {
				intent.setClass(context, cls);
			}
			intent.putExtra("itemInfo", info);
			context.startActivity(intent);
		}
	};

	public class BannerPagerAdapter extends PagerAdapter {

		private List<View> views;

		public BannerPagerAdapter(List<View> views) {
			this.views = views;
		}

		@Override
		public void destroyItem(ViewGroup container, int position,
								Object object) {
			// Only detaches the page view; the view stays in the list and is added again when the
			// page comes back.
			if (container != null) {
				container.removeView(views.get(position));
			}
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(views.get(position));
			return views.get(position);
		}

		@Override
		public int getCount() {
			return views == null ? 0 : views.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// instantiateItem returns the page view itself as its key, so identity comparison is
			// enough here.
			return arg0 == arg1;
		}

		@Override
		public int getItemPosition(Object object) {
			// Returning POSITION_NONE makes the ViewPager drop and re-create every page on
			// notifyDataSetChanged, so a changed views list is shown instead of stale pages.
			return POSITION_NONE;
		}

	}

	private class SpaceItemDecoration extends RecyclerView.ItemDecoration{

		private int spacing;

		public SpaceItemDecoration(int spacing){
			this.spacing = spacing;
		}

		@Override
		public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
			// Only the first item has no left offset, so the spacing falls between items; with
			// spacing 10 and three items the left offsets are 0, 10, 10.
			int position = parent.getChildPosition(view);
			if(position != 0){
				outRect.left = spacing;
			}
		}
	}

	private class FoodListAdapter extends RecyclerView.Adapter{

		OrderFoodBean foodList;

		public FoodListAdapter(OrderFoodBean foodList){
			this.foodList=foodList;
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
			return createFoodHolder(viewGroup,i);
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
			bindFoodItem((FoodViewHolder) viewHolder,i);
		}

		public FoodViewHolder createFoodHolder(ViewGroup parent, int viewType){
			View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_food,parent,false);
			FoodViewHolder holder = new FoodViewHolder(root);
			return holder;
		}

		/**
		 * An empty name, price or original price colour falls back to a fixed default; a non-empty
		 * value must be a colour string Color.parseColor accepts, or it throws
		 * IllegalArgumentException.
		 */
		public void bindFoodItem(final FoodViewHolder holder, final int position){
			holder.nameText.setText(""+foodList.getList().get(position).getName());
			if (!"".equals(foodList.getList().get(position).getNamecolor())){
				holder.nameText.setTextColor(Color.parseColor(foodList.getList().get(position).getNamecolor()));
			}else {
				holder.nameText.setTextColor(Color.parseColor("#333333"));//默认黑色
			}
			holder.priceText.setText(""+foodList.getList().get(position).getPrice());
			if (!"".equals(foodList.getList().get(position).getPricecolor())){
				holder.priceText.setTextColor(Color.parseColor(foodList.getList().get(position).getPricecolor()));
				holder.currencyText.setTextColor(Color.parseColor(foodList.getList().get(position).getPricecolor()));
			}else {
				holder.priceText.setTextColor(Color.parseColor("#fa2c2c"));
				holder.currencyText.setTextColor(Color.parseColor("#fa2c2c"));
			}
			// The original price text is set only when a value is present, and is prefixed with
			// the currency.
			if (!"".equals(foodList.getList().get(position).getOriginalprice())){
				holder.originalPriceText.setText(foodList.getList().get(position).getCurrency()+foodList.getList().get(position).getOriginalprice());
			}
			if (!"".equals(foodList.getList().get(position).getOriginalpricecolor())){
				holder.originalPriceText.setTextColor(Color.parseColor(foodList.getList().get(position).getOriginalpricecolor()));
				holder.originalCurrencyText.setTextColor(Color.parseColor(foodList.getList().get(position).getOriginalpricecolor()));
			}else {
				holder.originalPriceText.setTextColor(Color.parseColor("#000000"));
				holder.originalCurrencyText.setTextColor(Color.parseColor("#000000"));
			}
			holder.currencyText.setText(""+foodList.getList().get(position).getCurrency());
			holder.originalCurrencyText.setText(""+foodList.getList().get(position).getCurrency());
			// The strike-through flag is ORed in so the paint flags already set on the view are
			// kept.
			holder.originalPriceText.setPaintFlags(holder.originalPriceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			holder.originalCurrencyText.setPaintFlags(holder.originalCurrencyText.getPaintFlags()| Paint.STRIKE_THRU_TEXT_FLAG);
			Glide.with(context).load(foodList.getList().get(position).getImg()).into(holder.picImage);
			// The listener captures the position at bind time, and the link is read from the list
			// when the item is clicked.
			holder.itemLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					GridViewItemInfo info = new GridViewItemInfo();
					info.setWebURL(foodList.getList().get(position).getLink());
					startActivity(new Intent(context,AtyWebViewTBS.class).putExtra("itemInfo",info));
				}
			});
		}

		@Override
		public int getItemCount() {
			// A null bean or a null list both count as zero items.
			return foodList == null || foodList.getList()==null?0:foodList.getList().size();
		}

		class FoodViewHolder extends RecyclerView.ViewHolder{

			ImageView picImage;
			TextView nameText;
			TextView priceText;
			TextView originalPriceText;
			LinearLayout itemLayout;
			TextView currencyText;
			TextView originalCurrencyText;

			public FoodViewHolder(View itemView) {
				super(itemView);
				picImage = (ImageView) itemView.findViewById(R.id.iv_pic);
				nameText = (TextView) itemView.findViewById(R.id.tv_name);
				priceText = (TextView) itemView.findViewById(R.id.tv_price);
				originalPriceText = (TextView) itemView.findViewById(R.id.tv_price_original);
				itemLayout = (LinearLayout) itemView.findViewById(R.id.ll_item);
				currencyText =  (TextView) itemView.findViewById(R.id.tv_currency);
				originalCurrencyText =  (TextView) itemView.findViewById(R.id.tv_currency_original);
			}
		}
	}

	private class AppModuleAdapter extends RecyclerView.Adapter{

		List<AppModuleRollItemBean> cardList;
		public AppModuleAdapter(List<AppModuleRollItemBean> cardList){
			this.cardList=cardList;
		}



		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
			return createCardHolder(viewGroup,i);
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, @SuppressLint("RecyclerView") int position) {
			bindCardItem((CardViewHolder) viewHolder,position);
		}

		public CardViewHolder createCardHolder(ViewGroup parent, int viewType){
			View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.frg_home_new_card_item,parent,false);
			CardViewHolder holder = new CardViewHolder(root);
			return holder;
		}

		public void bindCardItem(CardViewHolder holder, @SuppressLint("RecyclerView") final int position){
			// the last entry gets no icon
			if(position < cardList.size() -1){
				holder.iconImage.setVisibility(View.VISIBLE);
				Glide.with(context).load(cardList.get(position).getIcon()).into(holder.iconImage);
				// The menu id is read when the icon is clicked and resolved through the offline
				// database before opening.
				holder.iconImage.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String menuId = cardList.get(position).getMenuId();
						OfflineDBHelper dbHelper = new OfflineDBHelper(context);
						GridViewItemInfo info = dbHelper.getMenuItemById(menuId);
						gridView.clickStartAty(info,context,0);
					}
				});
			}

		}

		@Override
		public int getItemCount() {
			// Unlike the food list, this adapter expects a non-null card list.
			return cardList.size();
		}

		class CardViewHolder extends RecyclerView.ViewHolder{

			ImageView iconImage;
			public CardViewHolder(View itemView) {
				super(itemView);
				iconImage = (ImageView) itemView.findViewById(R.id.iv_pic);
			}
		}
	}

}
