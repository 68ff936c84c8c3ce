/*
 * List adapter for orders in which each row shows the order id, the product name and description,
 * an image loaded through Universal Image Loader, and a detail button that opens the order's web
 * URL in AtyWebView. getView reuses rows through an OrderViewHolder tag and, on every bind, sets a
 * new click listener and starts an image load. The display options fade each image in, and
 * FadeInImageListener adds a second fade only the first time a given URI finishes loading.
 */
package com.zentaria.iportal.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.aty.AtyWebView;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.bean.OrderInfo;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportalandroidspeed.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 訂單列表適配器
 */
public class OrderAdapter extends BaseAdapter {

	private Context context;
	private List<OrderInfo> orders;
	private int layoutResId;
	private LayoutInflater inflater;

	/**
	 * A single listener instance serves every image load started by this adapter.
	 */
	ImageLoadingListener imageLoadingListener;
	DisplayImageOptions displayOptions;

	/**
	 * 构造函数
	 * 
	 * @param context
	 * @param orders
	 * @param layoutResId
	 */
	public OrderAdapter(Context context, List<OrderInfo> orders, int layoutResId) {
		this.context = context;
		this.orders = orders;
		this.layoutResId = layoutResId;
		imageLoadingListener = new FadeInImageListener();
		// banner_default appears for an empty URI and on failure. resetViewBeforeLoading clears a
		// recycled view so the previous row's picture does not stay while the new one loads.
		// EXACTLY decodes to the view's size, RGB_565 uses 2 bytes per pixel instead of 4, EXIF
		// orientation is applied, and each display fades in over 300 ms.
		displayOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.banner_default)
				.showImageOnFail(R.drawable.banner_default).resetViewBeforeLoading(true).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300)).build();
		// The inflater is fetched once and reused for each new row.
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return orders.size();
	}

	@Override
	public Object getItem(int position) {
		return orders.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// position must be inside orders, or List.get throws.
		OrderInfo orderInfo = orders.get(position);
		TextView orderIdView;
		TextView productNameView;
		TextView productDescView;
		ImageView imageView;
		Button detailButton;
		if (convertView == null) {
			convertView = inflater.inflate(layoutResId, null);
			orderIdView = (TextView) convertView.findViewById(R.id.tv_order_id);
			productNameView = (TextView) convertView.findViewById(R.id.tv_order_name);
			productDescView = (TextView) convertView.findViewById(R.id.tv_order_content1);
			imageView = (ImageView) convertView.findViewById(R.id.im_order_pic);
			detailButton = (Button) convertView.findViewById(R.id.bt_order_detail);
			OrderViewHolder holder = new OrderViewHolder(orderIdView, productNameView, productDescView, imageView,
					detailButton);
			convertView.setTag(holder);
		} else {
			OrderViewHolder holder = (OrderViewHolder) convertView.getTag();
			orderIdView = holder.getOrderIdView();
			productNameView = holder.getProductNameView();
			productDescView = holder.getProductDescView();
			imageView = holder.getImageView();
			detailButton = holder.getDetailButton();
		}
		// The listener is replaced on every bind because a recycled button would otherwise still
		// open the URL of the order it showed before.
		detailButton.setOnClickListener(new WebUrlClickListener(orderInfo.getWebUrl()));
		// The load is asynchronous: the bitmap reaches the view later, and the shared listener is
		// called when loading completes.
		ImageLoader.getInstance().displayImage(orderInfo.getOrderImageUrl(), imageView, displayOptions,
				imageLoadingListener);
		// A null or empty value clears the text the view already holds.
		if (!TextUtils.isEmpty(orderInfo.getOrderId())) {
			orderIdView.setText(orderInfo.getOrderId());
		} else {
			orderIdView.setText("");
		}
		if (!TextUtils.isEmpty(orderInfo.getProductName())) {
			productNameView.setText(orderInfo.getProductName());
		} else {
			productNameView.setText("");
		}
		if (!TextUtils.isEmpty(orderInfo.getProductDesc())) {
			productDescView.setText(orderInfo.getProductDesc());
		} else {
			productDescView.setText("");
		}
		return convertView;
	}

	/**
	 * 通过url打开订单
	 * 
	 * @param webUrl
	 * @param topTitle
	 */
	private void openWebPage(String webUrl, String topTitle) {
		// Without a network, only a short network_error toast is shown and no activity starts.
		if (AppPrefs.networkState(context)) {
			GridViewItemInfo itemInfo = new GridViewItemInfo();
			// The title and URL reach AtyWebView inside a GridViewItemInfo extra stored under the
			// key "itemInfo".
			itemInfo.setFlag(1);
			itemInfo.setMenuName(topTitle);
			itemInfo.setWebURL(webUrl);
			Intent intent = new Intent(context, AtyWebView.class);
			intent.putExtra("itemInfo", itemInfo);
			// Android refuses startActivity from a non-Activity context without
			// FLAG_ACTIVITY_NEW_TASK, and the context here may be of any kind.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} else {
			ToastUtils.showToast(context, context.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT);
		}
	}

	/**
	 * 订单详情列表点击监听器
	 */
	private class WebUrlClickListener implements View.OnClickListener {

		private String url;

		private WebUrlClickListener(String url) {
			this.url = url;
		}

		@Override
		public void onClick(View v) {
			// The page title is always the fixed text "订单详情", whatever the order.
			openWebPage(url, "订单详情");
		}

	}

	/**
	 * 异步加载图片
	 */
	private class ImageDisplayTask implements Runnable {

		private ImageView imageView;
		private String imageUrl;

		/**
		 * 构造函数
		 * 
		 * @param imageView
		 * @param imageUrl
		 */
		private ImageDisplayTask(ImageView imageView, String imageUrl) {
			this.imageView = imageView;
			this.imageUrl = imageUrl;
		}

		@Override
		public void run() {
			ImageLoader.getInstance().displayImage(imageUrl, imageView, displayOptions, imageLoadingListener);
		}

	}

	/**
	 * 图片渐现的监听器
	 */
	private static class FadeInImageListener extends SimpleImageLoadingListener {

		/**
		 * The list is static and synchronized, so it is shared by every adapter instance and by
		 * loader callbacks on any thread; the listener only ever adds to it.
		 */
		static final List<String> loadedUris = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			// A null bitmap gets no extra animation.
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				// For example, the first load of URI a plays a 500 ms fade and records a; when a
				// row shows a again, contains finds it and no second fade runs.
				boolean firstDisplay = !loadedUris.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					loadedUris.add(imageUri);
				}
			}
		}
	}

	/**
	 * android优化之ViewHolder
	 */
	private class OrderViewHolder {
		/**
		 * Views of one row, found once at inflation and read back through the getters when the row
		 * is recycled.
		 */
		private TextView orderIdView;
		private TextView productNameView;
		private TextView productDescView;
		private ImageView imageView;
		private Button detailButton;

		/**
		 * 构造函数
		 * 
		 * @param orderIdView
		 * @param productNameView
		 * @param productDescView
		 * @param imageView
		 * @param detailButton
		 */
		public OrderViewHolder(TextView orderIdView, TextView productNameView, TextView productDescView,
				ImageView imageView, Button detailButton) {
			super();
			this.orderIdView = orderIdView;
			this.productNameView = productNameView;
			this.productDescView = productDescView;
			this.imageView = imageView;
			this.detailButton = detailButton;
		}

		public TextView getOrderIdView() {
			return orderIdView;
		}

		public void setOrderIdView(TextView orderIdView) {
			this.orderIdView = orderIdView;
		}

		public TextView getProductNameView() {
			return productNameView;
		}

		public void setProductNameView(TextView productNameView) {
			this.productNameView = productNameView;
		}

		public TextView getProductDescView() {
			return productDescView;
		}

		public void setProductDescView(TextView productDescView) {
			this.productDescView = productDescView;
		}

		public ImageView getImageView() {
			return imageView;
		}

		public void setImageView(ImageView imageView) {
			this.imageView = imageView;
		}

		public Button getDetailButton() {
			return detailButton;
		}

		public void setDetailButton(Button detailButton) {
			this.detailButton = detailButton;
		}

	}

}
