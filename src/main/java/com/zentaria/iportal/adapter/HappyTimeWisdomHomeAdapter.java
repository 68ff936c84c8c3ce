/*
 * Binds HappyTimeWisdomHomeDetailList entries into a fixed row layout, keeping each row's thirteen
 * child views in a HappyTimeWisdomHolder set as the row's tag. Each row picks one of four
 * background drawables and button colours by position. It loads a head image through Universal
 * Image Loader using the options built once in the constructor. It also maps level "1" to "15" to
 * a star image and converts a game time in seconds to mm:ss. The start button and the head image
 * each get a WisdomStageClickListener carrying the row position. On click, the listener reads that
 * list entry again and starts either a detail activity or a versus activity, passing the entry's
 * fields as extras.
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

import com.zentaria.iportal.aty.AtyHappyTimeWisdomStagePDetail;
import com.zentaria.iportal.aty.AtyHappyTimeWisdomStageVS;
import com.zentaria.iportal.bean.HappyTimeWisdomHomeDetailList;
import com.zentaria.iportalandroidspeed.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

public class HappyTimeWisdomHomeAdapter extends BaseAdapter {
	private Context context = null;
	private LayoutInflater inflater = null;
	/**
	 * Read directly by getCount, getView and the click listener, so it must not be null.
	 */
	private List<HappyTimeWisdomHomeDetailList> list = null;
	/**
	 * A single options object shared by every row's image load.
	 */
	private DisplayImageOptions options = null;
	public HappyTimeWisdomHomeAdapter(Context context,
			List<HappyTimeWisdomHomeDetailList> list) {
		this.context = context;
		this.list = list;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Shows banner_default while loading and banner1 for an empty or failed URI. The view is
		// reset before loading so a recycled row does not briefly show the previous image. Results
		// are cached on disk and scaled EXACTLY to the view. RGB_565 uses two bytes per pixel with
		// no alpha, and images fade in over 300 ms.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(
						context.getResources().getDrawable(
								R.drawable.banner_default))
				.showImageForEmptyUri(R.drawable.banner1)
				.showImageOnFail(R.drawable.banner1).resetViewBeforeLoading(true)
				.cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300)).build();
	}

	@Override
	public int getCount() {

		return list.size();
	}

	@Override
	public Object getItem(int position) {

		return list.get(position);
	}

	@Override
	public long getItemId(int position) {

		// The row id is the position.
		return position;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		TextView typeText = null;
		ImageView stageImg = null;
		TextView stageName = null;
		ImageView gradeImg = null;
		TextView stageMark = null;
		TextView seizeDays = null;
		TextView winView = null;
		Button startButton = null;
		ImageView leftImg = null;
		ImageView rightImg=null;
		ImageView bottomImg=null;
		TextView winRate=null;
		TextView gameTime=null;
		// Only a fresh row is inflated and searched for its children; a recycled row reuses the
		// holder from its tag.
		if (contentView == null) {
			contentView = inflater.inflate(
					R.layout.aty_happy_time_wisdom_stage_home_item, null);
			typeText = (TextView) contentView
					.findViewById(R.id.aty_htt_text_view);
			stageImg = (ImageView) contentView
					.findViewById(R.id.wisdom_home_stage_img);
			stageName = (TextView) contentView
					.findViewById(R.id.wisdom_home_stage_name);
			gradeImg = (ImageView) contentView
					.findViewById(R.id.wisdom_home_grade_img);
			stageMark = (TextView) contentView
					.findViewById(R.id.wisdom_home_stage_mark);
			seizeDays = (TextView) contentView
					.findViewById(R.id.wisdom_home_seize_stage_day);
			winView = (TextView) contentView
					.findViewById(R.id.wisdom_home_win);
			startButton = (Button) contentView
					.findViewById(R.id.wisdom_home_start_btn);
			leftImg=(ImageView) contentView.findViewById(R.id.aty_htt_img_left);
			rightImg=(ImageView) contentView.findViewById(R.id.aty_htt_img_right);
			bottomImg=(ImageView) contentView.findViewById(R.id.aty_htt_img_bottom);
			winRate=(TextView) contentView.findViewById(R.id.wisdom_home_win_rate);
			gameTime=(TextView) contentView.findViewById(R.id.wisdom_home_game_time);
			
			// The holder is stored as the tag so the else branch can read the views back without
			// lookups.
			HappyTimeWisdomHolder holder = new HappyTimeWisdomHolder(typeText,
					stageImg, stageName, gradeImg, stageMark, seizeDays,
					winView, startButton,leftImg,rightImg,bottomImg,winRate,gameTime);
			contentView.setTag(holder);
		} else {

			HappyTimeWisdomHolder holder = (HappyTimeWisdomHolder) contentView
					.getTag();
			typeText = holder.typeText;
			stageImg = holder.stageImg;
			stageName = holder.stageName;
			gradeImg = holder.gradeImg;
			stageMark = holder.stageMark;
			seizeDays = holder.seizeDays;
			winView = holder.winView;
			startButton = holder.startButton;
			leftImg=holder.leftImg;
			rightImg=holder.rightImg;
			bottomImg=holder.bottomImg;
			winRate=holder.winRate;
			gameTime=holder.gameTime;

		}
		HappyTimeWisdomHomeDetailList h = list.get(position);
		// position % 4 picks one of four styles. The text and all three images get the same
		// drawable, and the button gets the matching colour. Example: position 6 gives 6 % 4 = 2,
		// so the row uses topleft and wisdom_home_three.
		if (position % 4 == 0) {
			typeText.setBackgroundResource(R.drawable.aty_happy_time_main_btn_buttomright);
			leftImg.setBackgroundResource(R.drawable.aty_happy_time_main_btn_buttomright);
			rightImg.setBackgroundResource(R.drawable.aty_happy_time_main_btn_buttomright);
			bottomImg.setBackgroundResource(R.drawable.aty_happy_time_main_btn_buttomright);
			startButton.setBackgroundColor(context.getResources().getColor(R.color.wisdom_home_one));
		} else if (position % 4 == 1) {
			typeText.setBackgroundResource(R.drawable.aty_happy_time_main_btn_topright);
			leftImg.setBackgroundResource(R.drawable.aty_happy_time_main_btn_topright);
			rightImg.setBackgroundResource(R.drawable.aty_happy_time_main_btn_topright);
			bottomImg.setBackgroundResource(R.drawable.aty_happy_time_main_btn_topright);
			startButton.setBackgroundColor(context.getResources().getColor(R.color.wisdom_home_two));
		} else if (position % 4 == 2) {
			typeText.setBackgroundResource(R.drawable.aty_happy_time_main_btn_topleft);
			leftImg.setBackgroundResource(R.drawable.aty_happy_time_main_btn_topleft);
			rightImg.setBackgroundResource(R.drawable.aty_happy_time_main_btn_topleft);
			bottomImg.setBackgroundResource(R.drawable.aty_happy_time_main_btn_topleft);
			startButton.setBackgroundColor(context.getResources().getColor(R.color.wisdom_home_three));
		} else if (position % 4 == 3) {
			typeText.setBackgroundResource(R.drawable.aty_happy_time_main_btn_buttomleft);
			leftImg.setBackgroundResource(R.drawable.aty_happy_time_main_btn_buttomleft);
			rightImg.setBackgroundResource(R.drawable.aty_happy_time_main_btn_buttomleft);
			bottomImg.setBackgroundResource(R.drawable.aty_happy_time_main_btn_buttomleft);
			startButton.setBackgroundColor(context.getResources().getColor(R.color.wisdom_home_four));
		} else if (position == 4) {
			typeText.setBackgroundResource(R.drawable.aty_happy_time_main_btn_buttomright);
			leftImg.setBackgroundResource(R.drawable.aty_happy_time_main_btn_buttomright);
			rightImg.setBackgroundResource(R.drawable.aty_happy_time_main_btn_buttomright);
			bottomImg.setBackgroundResource(R.drawable.aty_happy_time_main_btn_buttomright);
			startButton.setBackgroundColor(context.getResources().getColor(R.color.wisdom_home_one));
		} else if (position == 5) {
			typeText.setBackgroundResource(R.drawable.aty_happy_time_main_btn_topright);
			leftImg.setBackgroundResource(R.drawable.aty_happy_time_main_btn_topright);
			rightImg.setBackgroundResource(R.drawable.aty_happy_time_main_btn_topright);
			bottomImg.setBackgroundResource(R.drawable.aty_happy_time_main_btn_topright);
			startButton.setBackgroundColor(context.getResources().getColor(R.color.wisdom_home_two));
		} else if (position == 6) {
			typeText.setBackgroundResource(R.drawable.aty_happy_time_main_btn_topleft);
			leftImg.setBackgroundResource(R.drawable.aty_happy_time_main_btn_topleft);
			rightImg.setBackgroundResource(R.drawable.aty_happy_time_main_btn_topleft);
			bottomImg.setBackgroundResource(R.drawable.aty_happy_time_main_btn_topleft);
			startButton.setBackgroundColor(context.getResources().getColor(R.color.wisdom_home_three));
		} else if (position == 7) {
			typeText.setBackgroundResource(R.drawable.aty_happy_time_main_btn_buttomleft);
			leftImg.setBackgroundResource(R.drawable.aty_happy_time_main_btn_buttomleft);
			rightImg.setBackgroundResource(R.drawable.aty_happy_time_main_btn_buttomleft);
			bottomImg.setBackgroundResource(R.drawable.aty_happy_time_main_btn_buttomleft);
			startButton.setBackgroundColor(context.getResources().getColor(R.color.wisdom_home_four));
		}
		// A new listener is set on every bind, so a recycled row's button and image always act on
		// the position the row now shows.
		startButton.setOnClickListener(new WisdomStageClickListener(position));
		stageImg.setOnClickListener(new WisdomStageClickListener(position));

		// For a position inside the list, position % list.size() is the position itself. An empty
		// or null URL passes null, so the loader shows the showImageForEmptyUri drawable.
		if (!TextUtils.isEmpty(list.get(position%list.size()).getHeadPicUrl())) {
			ImageLoader.getInstance().displayImage(
					list.get(position%list.size()).getHeadPicUrl(), stageImg, options);
		} else {
			ImageLoader.getInstance().displayImage(null, stageImg, options);
		}
		// Null fields leave the text view unchanged.
		if (h.getTypeName() != null) {
			typeText.setText(h.getTypeName());
		}
		if (h.getUserName() != null) {
			stageName.setText(h.getUserName());
		}
		// Levels are matched as exact strings. A value outside "1" to "15", such as "16" or " 1",
		// sets no star and leaves the previous background in place.
		if (h.getLevel() != null) {
			if (h.getLevel().equals("1")) {
				gradeImg.setBackgroundResource(R.drawable.fanxing_star_1);
			} else if (h.getLevel().equals("2")) {
				gradeImg.setBackgroundResource(R.drawable.fanxing_star_2);
			} else if (h.getLevel().equals("3")) {
				gradeImg.setBackgroundResource(R.drawable.fanxing_star_3);
			} else if (h.getLevel().equals("4")) {
				gradeImg.setBackgroundResource(R.drawable.fanxing_star_4);
			} else if (h.getLevel().equals("5")) {
				gradeImg.setBackgroundResource(R.drawable.fanxing_star_5);
			} else if (h.getLevel().equals("6")) {
				gradeImg.setBackgroundResource(R.drawable.fanxing_star_6);
			} else if (h.getLevel().equals("7")) {
				gradeImg.setBackgroundResource(R.drawable.fanxing_star_7);
			} else if (h.getLevel().equals("8")) {
				gradeImg.setBackgroundResource(R.drawable.fanxing_star_8);
			} else if (h.getLevel().equals("9")) {
				gradeImg.setBackgroundResource(R.drawable.fanxing_star_9);
			} else if (h.getLevel().equals("10")) {
				gradeImg.setBackgroundResource(R.drawable.fanxing_star_10);
			} else if (h.getLevel().equals("11")) {
				gradeImg.setBackgroundResource(R.drawable.fanxing_star_11);
			} else if (h.getLevel().equals("12")) {
				gradeImg.setBackgroundResource(R.drawable.fanxing_star_12);
			} else if (h.getLevel().equals("13")) {
				gradeImg.setBackgroundResource(R.drawable.fanxing_star_13);
			} else if (h.getLevel().equals("14")) {
				gradeImg.setBackgroundResource(R.drawable.fanxing_star_14);
			} else if (h.getLevel().equals("15")) {
				gradeImg.setBackgroundResource(R.drawable.fanxing_star_15);
			}
		}
		if (h.getBest_Score() != null) {
			stageMark.setText(h.getBest_Score());
		}
		if (h.getWinDays() != null) {
			seizeDays.setText(h.getWinDays());
		}
		if (h.getWinRate() != null) {
			winView.setText(h.getWinRate());
		}
		if(h.getChallengeWinRate()!=null){
			winRate.setText(h.getChallengeWinRate());
		}
		// game time is given in seconds and shown as mm:ss
		if(!TextUtils.isEmpty(h.getGameTime())){
			// getGameTime() must be an integer string, or parseInt throws NumberFormatException.
			// Example: "125" gives MM = 2 and SS = 5, shown as "02:05"; "600" gives "10:00".
			int MM=Integer.parseInt(h.getGameTime())/60;
			int SS=Integer.parseInt(h.getGameTime())%60;
			String minStr="";
			String secStr="";
			// Single-digit minutes and seconds are padded with a leading zero so both parts are
			// two characters wide.
			if(MM<10&&MM>0){
				minStr="0"+Integer.toString(MM);
			}else if(MM==0){
				minStr="00";
			}else if(MM>=10){
				minStr=Integer.toString(MM);
			}
			if(SS==0){
				secStr="00";
			}else if(SS>0&&SS<10){
				secStr="0"+Integer.toString(SS);
			}else if(SS>=10){
				secStr=Integer.toString(SS);
				
			}
			String str=minStr+":"+secStr;
			gameTime.setText(str);
		} else {
			// An empty or null time clears the text so a recycled row does not show the previous
			// time.
			gameTime.setText("");
		}
		
		return contentView;
	}
	/**
	 * Its fields are package-private and are read directly in getView rather than through getters.
	 */
	public class HappyTimeWisdomHolder {
		TextView typeText = null;
		ImageView stageImg = null;
		TextView stageName = null;
		ImageView gradeImg = null;
		TextView stageMark = null;
		TextView seizeDays = null;
		TextView winView = null;
		Button startButton = null;
		ImageView leftImg=null;
		
		ImageView rightImg=null;
		
		ImageView bottomImg=null;
		
		TextView winRate=null;
		
		TextView gameTime=null;
		
		public HappyTimeWisdomHolder(TextView typeText, ImageView stageImg,
				TextView stageName, ImageView gradeImg, TextView stageMark,
				TextView seizeDays, TextView winView, Button startButton,ImageView leftImg,
				ImageView rightImg,ImageView bottomImg,TextView winRate,TextView gameTime) {
			super();
			this.typeText = typeText;
			this.stageImg = stageImg;
			this.stageName = stageName;
			this.gradeImg = gradeImg;
			this.stageMark = stageMark;
			this.seizeDays = seizeDays;
			this.winView = winView;
			this.startButton = startButton;
			this.leftImg=leftImg;
			this.rightImg=rightImg;
			this.bottomImg=bottomImg;
			this.winRate=winRate;
			this.gameTime=gameTime;
		}

	}

	/**
	 * Carries the position of the row it was attached to and uses it to look up the entry when
	 * clicked.
	 */
	private class WisdomStageClickListener implements View.OnClickListener {
		private int position = 0;

		public WisdomStageClickListener(int position) {

			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// The entry is fetched at click time, so the extras reflect the list's contents at
			// that moment.
			HappyTimeWisdomHomeDetailList homeList = list.get(position);
			// Only the two ids the listener is attached to are handled; any other view id does
			// nothing.
			switch (v.getId()) {
			case R.id.wisdom_home_stage_img:
				Intent jump = new Intent(context,
						AtyHappyTimeWisdomStagePDetail.class);
				// Opens the detail screen with the flag, the entry's account number and its
				// TYPEID.
				jump.putExtra("flag", "2");
				jump.putExtra("account", homeList.getUserNum());
				jump.putExtra("TYPEID", homeList.getTypeId());
				context.startActivity(jump);
				break;
			case R.id.wisdom_home_start_btn:
				// Opens the versus screen with the entry's fields. TIME is passed as the raw
				// seconds string, not the formatted mm:ss text.
				Intent intent = new Intent(context,
						AtyHappyTimeWisdomStageVS.class);
				intent.putExtra("TYPEID", homeList.getTypeId());
				intent.putExtra("USERNAME", homeList.getUserName());
				intent.putExtra("LEVEL", homeList.getLevel());
				intent.putExtra("ALLSCORE", homeList.getBest_Score());
				intent.putExtra("HEADURL", homeList.getHeadPicUrl());
				intent.putExtra("WINRATE", homeList.getWinRate());
				intent.putExtra("USERDEPT", homeList.getUserDept());
				intent.putExtra("TIME", homeList.getGameTime());
				context.startActivity(intent);
				break;
			default:
				break;
			}

		}

	}

}
