/*
 * Shows the user's food account page: the login id, a background image built from the user's
 * photo, summary values (ticket, money, favourites) and badge counts for four order states.
 * `onCreateView` binds the views first, because both loaders write into them. `loadAvatar` fetches
 * the photo path on a plain thread and hands it to `messageHandler`, which decodes the file and
 * sets the background. `loadMineData` runs `MineLoadTask` under a ten-minute countdown. Both order
 * rows open the team order screen.
 */
package com.zentaria.iportal.food.aty;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.food.bean.FoodMineBean;
import com.zentaria.iportal.frg.FrgBase;
import com.zentaria.iportal.utils.BitmapUtils;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportalandroidspeed.R;

import java.io.File;

public class FrgFoodMine extends FrgBase {
	private View rootView;
	private Context context;

	private RelativeLayout topLayout;
	private RelativeLayout allOrderLayout;
	private RelativeLayout teamOrderLayout;

	private ImageView backgroundImage;
	private TextView accountText;
	private TextView ticketText;
	private TextView moneyText;
	private TextView favText;
	private TextView unpaidText;
	private TextView unusedText;
	private TextView commentText;
	private TextView refundText;
	
	private FrameLayout unpaidFrame;
	private FrameLayout unusedFrame;
	private FrameLayout commentFrame;
	private FrameLayout refundFrame;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.frg_food_mine, container, false);

		context = getActivity();
		initViews();
		loadAvatar();
		loadMineData();
		return rootView;
	}

	private void initViews() {
		topLayout = (RelativeLayout) rootView.findViewById(R.id.rl_top_mine);
		allOrderLayout = (RelativeLayout) rootView
				.findViewById(R.id.rl_all_order_mine);
		teamOrderLayout = (RelativeLayout) rootView
				.findViewById(R.id.rl_team_order_mine);
		backgroundImage = (ImageView) rootView.findViewById(R.id.img_mine_bg);
		accountText = (TextView) rootView.findViewById(R.id.tv_account_mine);
		ticketText = (TextView) rootView.findViewById(R.id.tv_ticket_mine);
		moneyText = (TextView) rootView.findViewById(R.id.tv_money_mine);
		favText = (TextView) rootView.findViewById(R.id.tv_fav_mine);
		unpaidText = (TextView) rootView.findViewById(R.id.tv_unpaid_mine);
		unusedText = (TextView) rootView.findViewById(R.id.tv_unused_mine);
		commentText = (TextView) rootView.findViewById(R.id.tv_comment_mine);
		refundText = (TextView) rootView.findViewById(R.id.tv_refund_mine);
		unpaidFrame = (FrameLayout) rootView.findViewById(R.id.frame_unpaid_mine);
		unusedFrame = (FrameLayout) rootView.findViewById(R.id.frame_unused_mine);
		commentFrame = (FrameLayout) rootView.findViewById(R.id.frame_comment_mine);
		refundFrame = (FrameLayout) rootView.findViewById(R.id.frame_refund_mine);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				App.getInstance().getIndexList().get(1) / 5);
		topLayout.setLayoutParams(params);
		// Registering `this` relies on `FrgBase` implementing the click listener; `onClick` below
		// overrides it.
		allOrderLayout.setOnClickListener(this);
		teamOrderLayout.setOnClickListener(this);
	}

	private void loadMineData() {
		// Any exception from creating or starting the task is only printed, which leaves the page
		// with its layout defaults.
		try {
			MineLoadTask task1 = new MineLoadTask();
			String url = UrlConfig.FOOD_URL + "Frame.svc/GMI";
			task1.execute(new String[] { url });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	class MineLoadTask extends AsyncTask {
		MineTimeout timeout;

		@Override
		protected Object doInBackground(Object[] params) {
			return fetchMine((String[]) params);
		}

		protected FoodMineBean fetchMine(String... params) {
			String url = params[0];
			// An empty URL skips the request and returns null, which `showMine` reports as a
			// server error.
			if (TextUtils.isEmpty(url)) {
				return null;
			}
			FoodMineBean myInfo = new ResultParser().loadMineInfo(url);
			return myInfo;
		}

		@Override
		protected void onCancelled(Object result) {
			handleCancelled((FoodMineBean) result);
		}

		protected void handleCancelled(FoodMineBean result) {
			// On cancellation only the countdown is stopped. A result that arrives after the
			// timeout is not displayed.
			timeout.cancel();
		}

		@Override
		protected void onPostExecute(Object result) {
			showMine((FoodMineBean) result);
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			timeout = new MineTimeout(10 * 60 * 1000, 1000);
			timeout.start();
		}

		protected void showMine(FoodMineBean result) {
			super.onPostExecute(result);
			timeout.cancel();
			if (result != null) {
				if (TextUtils.equals(result.getIsOk(), "1")) {
					ticketText.setText(result.getTicket());
					moneyText.setText(result.getMoney());
					favText.setText(result.getFav());
					// A count of exactly "0" hides its badge frame; any other value, including
					// null, is written into the badge text.
					if(!"0".equals(result.getUnPaid())){
						unpaidText.setText(result.getUnPaid());
					}else {
						unpaidFrame.setVisibility(View.GONE);
					}
					if(!"0".equals(result.getUnUsed())){
						unusedText.setText(result.getUnUsed());
					}else {
						unusedFrame.setVisibility(View.GONE);
					}
					if(!"0".equals(result.getComment())){
						commentText.setText(result.getComment());
					}else {
						commentFrame.setVisibility(View.GONE);
					}
					if(!"0".equals(result.getRefund())){
						refundText.setText(result.getRefund());
					}else {
						refundFrame.setVisibility(View.GONE);
					}
				} else if (!TextUtils.equals(result.getIsOk(), "5")) {
					ToastUtils.showToast(context, result.getMsg(),
							Toast.LENGTH_SHORT);
				}
			} else {
				ToastUtils.showToast(context, context.getString(R.string.server_error),
						Toast.LENGTH_SHORT);
			}
		}

		class MineTimeout extends CountDownTimer {
			public MineTimeout(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			@Override
			public void onFinish() {
				// Cancels without interrupting the request, so the fetch still finishes and
				// `handleCancelled` runs.
				MineLoadTask.this.cancel(false);
			}

			@Override
			public void onTick(long millisUntilFinished) {
				Logger2.debug(getClass(), "left time : "
						+ millisUntilFinished / 1000);
			}
		}

	}

	private void loadAvatar() {
		final String loginId = App.getInstance().getUserId();
		// `initViews` must have run first, because this writes into `accountText`.
		accountText.setText(loginId);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Runs off the main thread and reads the user id again, instead of using
				// `loginId`.
				String path = new ResultParser().downloadPhotoPath(
						App.getInstance().getUserId(),
						AppPrefs.userType(getActivity()));
				if (!TextUtils.isEmpty(path)) {
					File file = new File(path);
					// A message is sent only when a non-empty path names a file that exists, so
					// the handler never sees a missing file.
					if (file.exists()) {
						Message message = messageHandler.obtainMessage();
						message.what = 2;
						message.obj = path;
						messageHandler.sendMessage(message);
					}
				}
			}
		}).start();

	}

	/**
	 * The handler binds to the looper of the thread that constructs the fragment. Only messages
	 * with `what` 2, which carry a file path, are handled.
	 */
	private Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2:
				if (msg.obj != null) {
					String path = (String) msg.obj;
					Bitmap bitmap = BitmapFactory.decodeFile(path);
					setBackground(bitmap);
				}
				break;
			}
		}
	};

	public void setBackground(Bitmap bitmap) {
		Bitmap mbg = bitmap;
		// `processBitmap` is applied once for the background drawable and again for the image
		// content.
		BitmapDrawable myd = new BitmapDrawable(BitmapUtils.processBitmap(mbg));
		if (myd != null) {
			backgroundImage.setBackgroundDrawable(myd);
			// Setting the background's alpha to 0 hides it, so only the bitmap set as the image is
			// visible.
			backgroundImage.getBackground().setAlpha(0);// 0~255透明度值
			backgroundImage.setImageBitmap(BitmapUtils.processBitmap(mbg));// 设置图片
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// Both order rows fall through to the same team-order screen.
		case R.id.rl_all_order_mine:// 全部订单：用户的团购订单，不分状态
		case R.id.rl_team_order_mine:// 团队订单
			Intent team = new Intent(context, AtyFoodTeamOrder.class);
			startActivity(team);
			break;
		default:
			break;
		}
	}

}
