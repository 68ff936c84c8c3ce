/*
 * Renders greeting cards in a list, where the mode string passed to the constructor decides how
 * the status badge is shown: sent cards colour it by audit status, received cards colour it by
 * whether the card was viewed, and any other mode hides it. Rows are reused through a view holder
 * stored as the row's tag. Two Universal Image Loader option sets are built once in the
 * constructor, one for the card template image and one for the sender or recipient avatar. Each
 * image view keeps the last requested URL in its own tag, so a reused row skips reloading an
 * unchanged picture.
 */
package com.zentaria.iportal.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentaria.iportal.bean.GreetingCardResult.CardItem;
import com.zentaria.iportal.frg.FrgReceiveGreetingCards;
import com.zentaria.iportal.frg.FrgSendGreetingCards;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportalandroidspeed.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

public class GreetingCardAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<CardItem> items;
	private String mode;
	private DisplayImageOptions roundedOptions;// 圆角选项
	private DisplayImageOptions fadeOptions;// 淡入选项

	public GreetingCardAdapter(Context context, List<CardItem> items, String mode) {
		super();
		this.context = context;
		this.items = items;
		this.inflater = LayoutInflater.from(context);

		// Avatar options: the zwtb drawable is shown while loading, for an empty URI and on
		// failure. The view is cleared before each load, and the bitmap is drawn with a 90 pixel
		// corner radius. ARGB_4444 uses two bytes per pixel instead of four.
		roundedOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(context.getResources().getDrawable(R.drawable.zwtb))
				.showImageForEmptyUri(R.drawable.zwtb).showImageOnFail(R.drawable.zwtb)
				.resetViewBeforeLoading(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.ARGB_4444).considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(90)).build();

		// Template options have no placeholder and fade the image in over 200 ms once it is
		// decoded.
		fadeOptions = new DisplayImageOptions.Builder().cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.ARGB_4444)
				.considerExifParams(true).displayer(new FadeInBitmapDisplayer(200)).build();

		this.mode = mode;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the adapter can be built before data arrives.
		return items == null ? 0 : items.size();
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
		GreetingCardViewHolder holder;
		if (convertView == null) {
			holder = new GreetingCardViewHolder();
			convertView = inflater.inflate(R.layout.greeting_card_item, null);
			holder.firstDot = convertView.findViewById(R.id.first_dot);
			holder.cardType = (TextView) convertView.findViewById(R.id.card_type);
			holder.cardTargetTel = (TextView) convertView.findViewById(R.id.card_target_tel);
			holder.cardDate = (TextView) convertView.findViewById(R.id.card_date);
			holder.cardTime = (TextView) convertView.findViewById(R.id.card_time);
			holder.iconMusic = (ImageView) convertView.findViewById(R.id.icon_music);
			holder.iconContent = (ImageView) convertView.findViewById(R.id.icon_content);
			holder.musicName = (TextView) convertView.findViewById(R.id.music_name);
			holder.musicAuthor = (TextView) convertView.findViewById(R.id.music_author);
			holder.musicThoughts = (TextView) convertView.findViewById(R.id.music_thoughts);
			holder.personHead = (ImageView) convertView.findViewById(R.id.person_head);
			holder.personName = (TextView) convertView.findViewById(R.id.person_name);
			holder.iconTheme = (ImageView) convertView.findViewById(R.id.icon_theme);
			holder.stateIcon = convertView.findViewById(R.id.icon_state);
			holder.stateText = (TextView) convertView.findViewById(R.id.tv_state);
			convertView.setTag(holder);
		} else {
			holder = (GreetingCardViewHolder) convertView.getTag();
		}
		CardItem item = items.get(position);
		holder.cardType.setText(item.getCardType());
		holder.cardTargetTel.setText(item.getCardTargetTel());
		holder.cardDate.setText(item.getCardDate());
		holder.cardTime.setText(item.getCardTime());
		holder.musicName.setText(item.getMusicName());
		holder.musicAuthor.setText(item.getMusicAuthor());
		holder.musicThoughts.setText(item.getMusicThoughts());
		if (mode.equals(FrgSendGreetingCards.sendCardsKey)) {
			holder.personName.setText(item.getToNickName());
			holder.stateText.setText(item.getState());
			// mutate gives this row its own copy of the badge background, so changing its colour
			// does not recolour other views that share the same drawable state.
			GradientDrawable drawable = (GradientDrawable) holder.stateIcon.getBackground().mutate();
			holder.stateText.setVisibility(View.VISIBLE);
			holder.stateIcon.setVisibility(View.VISIBLE);
			// Audit status codes 0 to 3 each map to one colour, applied to both the badge and the
			// text; any other value keeps the colours the reused row already had.
			switch (item.getAuditStatus()) {
			case "0":
				drawable.setColor(context.getResources().getColor(R.color.state_presending));
				holder.stateText.setTextColor(context.getResources().getColor(R.color.state_presending));
				break;
			case "1":
				drawable.setColor(context.getResources().getColor(R.color.state_examing));
				holder.stateText.setTextColor(context.getResources().getColor(R.color.state_examing));
				break;
			case "2":
				drawable.setColor(context.getResources().getColor(R.color.state_sended));
				holder.stateText.setTextColor(context.getResources().getColor(R.color.state_sended));
				break;
			case "3":
				drawable.setColor(context.getResources().getColor(R.color.state_reject));
				holder.stateText.setTextColor(context.getResources().getColor(R.color.state_reject));
				break;
			}
			holder.stateIcon.setBackgroundDrawable(drawable);
		} else if (mode.equals(FrgReceiveGreetingCards.RECEIVE_CARDS_KEY)) {
			holder.personName.setText(item.getFromNickName());
			holder.stateText.setText(item.getViewStatus());
			GradientDrawable drawable = (GradientDrawable) holder.stateIcon.getBackground().mutate();
			holder.stateText.setVisibility(View.VISIBLE);
			holder.stateIcon.setVisibility(View.VISIBLE);
			// isView 0 takes the examining colour and 1 takes the reject colour; other values keep
			// the previous colours.
			switch (item.getIsView()) {
			case "0":
				drawable.setColor(context.getResources().getColor(R.color.state_examing));
				holder.stateText.setTextColor(context.getResources().getColor(R.color.state_examing));
				break;
			case "1":
				drawable.setColor(context.getResources().getColor(R.color.state_reject));
				holder.stateText.setTextColor(context.getResources().getColor(R.color.state_reject));
				break;
			}
			holder.stateIcon.setBackgroundDrawable(drawable);
		} else {
			holder.stateText.setVisibility(View.INVISIBLE);
			holder.stateIcon.setVisibility(View.INVISIBLE);
		}

		// The lead dot and the name pill are tinted with the current skin's green through
		// SkinCompatResources, so they follow a skin change on the next bind.
		GradientDrawable background = (GradientDrawable) holder.firstDot.getBackground();
		background.setColor(skin.support.content.res.SkinCompatResources.getInstance().getColor(R.color.send_blessings_theme_green));
		holder.firstDot.setBackgroundDrawable(background);

		background = (GradientDrawable) holder.personName.getBackground();
		background.setColor(skin.support.content.res.SkinCompatResources.getInstance().getColor(R.color.send_blessings_theme_green));
		holder.personName.setBackgroundDrawable(background);

		// 这里是贺卡范本图片显示
		String oldUrl = (String) holder.iconTheme.getTag();
		// The tag holds the URL last requested for this view. Loading only when the tag is empty
		// or differs avoids restarting the fade on every scroll for a row that already shows this
		// template.
		if (TextUtils.isEmpty(oldUrl) || !item.getIconThemeUrl().equals(oldUrl)) {
			ImageLoader.getInstance().displayImage(item.getIconThemeUrl(), holder.iconTheme, fadeOptions);
			holder.iconTheme.setTag(item.getIconThemeUrl());
		}

		// 这里是头像显示
		if (item.getRole_id() == null) {
			// Null role and employee numbers are replaced with empty strings on the item itself
			// before encryption, so later binds of the same item skip this step.
			item.setRole_id("");
		}
		if (item.getEmp_no() == null) {
			item.setEmp_no("");
		}
		// The avatar URL is built from UrlConfig's headImageUrlFormat, with the encrypted role id
		// and employee number as its two arguments.
		String url = String.format(new UrlConfig().headImageUrlFormat, AppUtil.encrypt(item.getRole_id()),
				AppUtil.encrypt(item.getEmp_no()));
		// Same tag check as the template image, compared against the full avatar URL.
		if (TextUtils.isEmpty((String) holder.personHead.getTag()) || !url.equals(holder.personHead.getTag())) {
			ImageLoader.getInstance().displayImage(url, holder.personHead, roundedOptions);
			holder.personHead.setTag(url);
		}
		return convertView;
	}

	/**
	 * Caches the row's child views so findViewById runs only once per inflated row.
	 */
	static class GreetingCardViewHolder {
		View firstDot;
		TextView cardType, cardTargetTel, cardDate, cardTime;
		ImageView iconMusic, iconContent, iconTheme, personHead;
		TextView musicName, musicAuthor, musicThoughts, personName;
		View stateIcon;
		TextView stateText;
	}
}
