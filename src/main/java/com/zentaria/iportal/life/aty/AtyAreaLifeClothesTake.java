/*
 * Loads a clothing-collection form for the factory id passed in the intent, lets the user pick
 * height, weight and garment size from server-supplied lists, and submits the choice after a face
 * check or password entry. On each resume initData builds a URL and starts LoadTask, whose
 * handleResult fills the views and size lists and enables submit only for page status "1". Size
 * buttons set currentTaskId before opening the picker, and dispatcherChoiceItem uses it to route
 * the chosen item. A submit click validates the three codes and starts a face or password screen;
 * onActivityResult stores pwd and runs SubmitTask. Both tasks run a countdown that cancels them
 * when it finishes.
 */
package com.zentaria.iportal.life.aty;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppContants;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.aty.AtyCheckFaceLiving;
import com.zentaria.iportal.life.bean.LifeClothesTake;
import com.zentaria.iportal.life.bean.SizeItem;
import com.zentaria.iportal.salary.SalaryPwdLoginActivity;
import com.zentaria.iportal.utils.ApiEndpoints;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.view.LeaveSimpleDialog;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportalandroidspeed.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 领取提报页面
 */
public class AtyAreaLifeClothesTake extends AtyBase implements View.OnClickListener
{

	private Button btn_back;
	private Button btn_height;
	private Button btn_weight;
	private Button btn_cloth_size;
	private Button btn_agree;
	private TextView title;
	private TextView tv_no;
	private TextView tv_name;
	private TextView tv_cloth_type;
	private TextView tv_send_time;
	private TextView tv_apply_desc;
	private ImageView img_refer_pic;
	private ImageView img_show;
	private LinearLayout ly_bg;
	private TextView tv_show_desc;
	/**
	 * Read from the "FACTORYID" extra in onCreate; it is placed in both request URLs and forwarded
	 * to AtyAreaLifeClothesTakeMsg.
	 */
	private String factoryId = "";
	/**
	 * Selected codes; an empty string means nothing chosen, and the submit click stops on the
	 * first empty one.
	 */
	private String heightSize = "";
	private String weightSize = "";
	private String clothSize = "";
	/**
	 * Records which size button opened the picker so the later selection callback knows which
	 * field to fill; 0 matches no case and the selection is ignored.
	 */
	private int currentTaskId = 0;
	/**
	 * Final fields with constant initializers are constant variables, which lets them serve as
	 * case labels in dispatcherChoiceItem.
	 */
	public final int req_maintype11 = 11;
	public final int req_maintype12 = 12;
	public final int req_maintype13 = 13;

	/**
	 * Start empty and are replaced only when the server sends a non-empty list; while a list is
	 * empty its button opens no picker.
	 */
	private List<SizeItem> clothSizeList = new ArrayList<SizeItem>();
	private List<SizeItem> heightSizeList = new ArrayList<SizeItem>();
	private List<SizeItem> weightSizeList = new ArrayList<SizeItem>();
	ApiEndpoints UrlUtil = new ApiEndpoints();
	private DisplayImageOptions options;
	/**
	 * Filled by onActivityResult from the face or password screen and encoded into the submit URL.
	 */
	private String pwd = "";

	/**
	 * Serves both as the request code for the password screen and as the result code that screen
	 * must return for the submit to run.
	 */
	private static final int RESULT_CLOTH = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_area_life_clothes_take);
		app.addActivity(this);

		factoryId = getIntent().getStringExtra("FACTORYID");

		// 初始化图片加载配置
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.banner_default) // URI为空时显示的图片
				.showImageOnFail(R.drawable.banner_default) // 失败显示的图片
				.resetViewBeforeLoading(true) // 加载前重置view
				.cacheOnDisk(true) // 缓存到本地
				.imageScaleType(ImageScaleType.EXACTLY) // 按目标尺寸缩放解码
				.bitmapConfig(Bitmap.Config.RGB_565) // 设置图片颜色显示(默认ARGB_8888)
				.considerExifParams(true) // 考虑EXIF方向信息
				.displayer(new FadeInBitmapDisplayer(300)) // 图片加载好后渐入的动画时间
				.build();

		// Views are bound once here, while data is fetched in onResume so the form reloads every
		// time the screen returns to the foreground.
		initView();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// onActivityResult runs before onResume, so after a successful face or password check both
		// a SubmitTask and a fresh LoadTask are started.
		initData();
	}

	@SuppressLint("NewApi")
	private void initView()
	{
		// 返回
		btn_back = (Button) findViewById(R.id.btn_back);

		btn_height = (Button) findViewById(R.id.btn_height);// 身高
		btn_weight = (Button) findViewById(R.id.btn_weight);// 体重
		btn_cloth_size = (Button) findViewById(R.id.btn_cloth_size);// 工衣型号
		btn_agree = (Button) findViewById(R.id.btn_agree);// 提交

		// 标题
		title = (TextView) findViewById(skin.support.R.id.title);
		tv_no = (TextView) findViewById(R.id.tv_no);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_cloth_type = (TextView) findViewById(R.id.tv_cloth_type);
		tv_send_time = (TextView) findViewById(R.id.tv_send_time);
		tv_apply_desc = (TextView) findViewById(R.id.tv_apply_desc);

		// 工衣图
		img_refer_pic = (ImageView) findViewById(R.id.img_refer_pic);

		img_show = (ImageView) findViewById(R.id.img_show);
		ly_bg = (LinearLayout) findViewById(R.id.ly_bg);

		tv_show_desc = (TextView) findViewById(R.id.tv_show_desc);

		title.setText("领取提报");

		// 返回
		btn_back.setOnClickListener(this);
		btn_height.setOnClickListener(this);
		btn_weight.setOnClickListener(this);
		btn_cloth_size.setOnClickListener(this);
		// 提交
		btn_agree.setOnClickListener(this);

		img_show.setOnClickListener(this);
		// The picture overlay and its dimmed background start hidden; handleResult reveals them
		// only for page status "2".
		img_show.setVisibility(View.GONE);
		ly_bg.setVisibility(View.GONE);
		ly_bg.setAlpha(0f);

	}

	private void initData()
	{
		// 防止重复点击，连接后可点击
		btn_agree.setClickable(false);
		tv_show_desc.setVisibility(View.GONE);
		// 地址
		try
		{
			// Placeholders are filled in order: encrypted device id, platform "Android", encoded
			// user id, user type, factory id.
			String url = String.format(UrlUtil.clothTakeInitUrl,
					URLEncoder.encode(AppUtil.getEncryptedImei(this)),
					"Android",
					URLEncoder.encode(ParamEncoder.encode(App.getInstance().getUserId())),
					AppPrefs.userType(this), factoryId);
			// Without network only the error dialog appears and no request is made.
			if (getNetworkstate())
			{
				LoadTask task = new LoadTask();
				task.execute(url);
			}
			else
			{
				new NetworkErrorDialog(this).show();
			}
		}
		catch (Exception e)
		{
			// A failure while building the URL is only printed; no task starts and submit stays
			// disabled.
			e.printStackTrace();
		}
	}

	private void showDialog(Object rc)
	{
		// Callers pass one of the List<SizeItem> fields, so the cast always sees a list.
		@SuppressWarnings("unchecked")
		List<Object> ids = (List<Object>) rc;

		LeaveSimpleDialog dialog = new LeaveSimpleDialog(this, ids);
		dialog.setSelectListener(new LeaveSimpleDialog.LeaveSelectListener()
		{
			@Override
			public void onItemSelected(Object selectedObj)
			{
				dispatcherChoiceItem(selectedObj);
			}
		});

		if (!dialog.isShowing())
		{
			dialog.show();
		}
	}

	protected void dispatcherChoiceItem(Object item)
	{
		// Example: tapping the weight button sets currentTaskId to 12, so picking an item stores
		// its code in weightSize and shows its name on btn_weight; items that are not SizeItem are
		// ignored.
		switch (currentTaskId)
		{
		case req_maintype11: // 身高
			if (item instanceof SizeItem)
			{
				SizeItem sizeItem = (SizeItem) item;
				heightSize = sizeItem.getCode();
				btn_height.setText(sizeItem.getName());
			}
			break;
		case req_maintype12: // 体重
			if (item instanceof SizeItem)
			{
				SizeItem sizeItem = (SizeItem) item;
				weightSize = sizeItem.getCode();
				btn_weight.setText(sizeItem.getName());
			}
			break;
		case req_maintype13: // 型号
			if (item instanceof SizeItem)
			{
				SizeItem sizeItem = (SizeItem) item;
				clothSize = sizeItem.getCode();
				btn_cloth_size.setText(sizeItem.getName());
			}
			break;
		default:
			break;
		}
	}

	/** 提交 */
	private void initDataSubmit()
	{
		// 地址
		try
		{
			// Same five leading values as the load URL, then the height, weight and size codes as
			// stored, and finally the encoded password.
			String url = String.format(UrlUtil.clothTakeSubmitUrl,
					URLEncoder.encode(AppUtil.getEncryptedImei(this)),
					"Android",
					URLEncoder.encode(ParamEncoder.encode(App.getInstance().getUserId())),
					AppPrefs.userType(this), factoryId, heightSize, weightSize,
					clothSize,
					URLEncoder.encode(ParamEncoder.encode(pwd)));

			if (getNetworkstate())
			{
				SubmitTask task = new SubmitTask();
				task.execute(url);
			}
			else
			{
				new NetworkErrorDialog(this).show();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		switch (requestCode)
		{
		// 178 is the request code onClick uses for the face check.
		case 178:
			switch (resultCode)
			{
			// 人脸识别成功
			case 11:
				// The face screen returns the password under "password"; any other result code
				// leaves the form unsubmitted.
				pwd = data.getStringExtra("password");
				initDataSubmit();
				break;
			default:
				break;
			}
			break;
		case RESULT_CLOTH:
			switch (resultCode)
			{
			case RESULT_CLOTH: // 输入密码后密码返回结果
				// The password screen returns the password under "PWD".
				pwd = data.getExtras().getString("PWD");
				initDataSubmit();
				break;
			default:
				break;
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		// Also reached from btn_back; the activity is dropped from the app's activity list after
		// the base class handles the back press.
		app.removeActivity(this);
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v)
	{
		super.onClick(v);
		switch (v.getId())
		{
		case R.id.btn_agree: // 提交
			// Checks run height, weight, size; the first empty code shows a prompt and ends the
			// click without submitting.
			if (heightSize.equals(""))
			{
				ToastUtils.showToast(this, "请选择身高", Toast.LENGTH_SHORT);
				break;
			}
			if (weightSize.equals(""))
			{
				ToastUtils.showToast(this, "请选择体重", Toast.LENGTH_SHORT);
				break;
			}
			if (clothSize.equals(""))
			{
				ToastUtils.showToast(this, "请选择工衣型号", Toast.LENGTH_SHORT);
				break;
			}

			// If the FaceRecognition menu code contains "1" the face-check path is used, otherwise
			// the password screen with FLAG naming this activity.
			if (AppPrefs.menuCode(AppContants.MenuKey.FaceRecognition.toString()).contains("1"))
			{
				Intent intent = new Intent();

				intent.putExtra("TYPEFACE", "F-GYLQ");

				intent.setClass(AtyAreaLifeClothesTake.this, AtyCheckFaceLiving.class);
				startActivityForResult(intent, 178);

				overridePendingTransition(R.anim.face_bottom_in, R.anim.face_top_out);
			}
			else
			{
				Intent intent = new Intent();
				intent.setClass(AtyAreaLifeClothesTake.this, SalaryPwdLoginActivity.class);
				intent.putExtra("FLAG", "AtyAreaLifeClothesTake");
				startActivityForResult(intent, RESULT_CLOTH);
			}
			break;
		case R.id.btn_cloth_size:// 工衣型号
			currentTaskId = req_maintype13;
			// Tapping before data arrives, or when the server sent no list, only records
			// currentTaskId.
			if (clothSizeList.size() > 0)
			{
				showDialog(clothSizeList);
			}

			break;
		case R.id.btn_height:// 身高
			currentTaskId = req_maintype11;
			if (heightSizeList.size() > 0)
			{
				showDialog(heightSizeList);
			}
			break;
		case R.id.btn_weight:// 体重
			currentTaskId = req_maintype12;
			if (weightSizeList.size() > 0)
			{
				showDialog(weightSizeList);
			}
			break;
		case R.id.btn_back: // 返回
			onBackPressed();
			break;
		case R.id.img_show:
			// The overlay is visible only after a page-status "2" load; tapping it opens the
			// message screen and hides the overlay again.
			if (img_show.getVisibility() == View.VISIBLE)
			{
				Intent intent = new Intent(this, AtyAreaLifeClothesTakeMsg.class);
				intent.putExtra("FACTORYID", factoryId);
				startActivity(intent);
				img_show.setVisibility(View.GONE);
				ly_bg.setVisibility(View.GONE);
				ly_bg.setAlpha(0f);
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Fetches the form data off the main thread and applies it on the main thread.
	 */
	class LoadTask extends AsyncTask<String, Object, LifeClothesTake>
	{
		LoadTimer timer;

		@Override
		protected void onCancelled()
		{
			super.onCancelled();
		}

		@Override
		protected void onCancelled(LifeClothesTake result)
		{
			cancelTimer(result);
		}

		@SuppressLint("NewApi")
		@Override
		protected void onPostExecute(LifeClothesTake result)
		{
			handleResult(result);
		}

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			// 600 * 1000 ms is ten minutes, ticking every 1000 ms; when it ends the timer calls
			// cancel(false), so onCancelled(result) runs instead of onPostExecute and only stops
			// the timer, leaving the views unchanged.
			timer = new LoadTimer(600 * 1000, 1 * 1000);
			timer.start();
		}

		@Override
		protected LifeClothesTake doInBackground(String... arg)
		{
			return request(arg);
		}

		protected void cancelTimer(LifeClothesTake result)
		{
			timer.cancel();
		}

		protected LifeClothesTake request(String... arg)
		{
			String url = arg[0];
			// An empty URL returns null, which handleResult reports as a server error.
			if (TextUtils.isEmpty(url))
				return null;
			ResultParser rp = new ResultParser();
			// The parser receives the URL and returns a LifeClothesTake; a null return is treated
			// as a server error.
			LifeClothesTake result = rp.parseClothApplyInit(url);
			return result;
		}

		@SuppressLint("NewApi")
		protected void handleResult(LifeClothesTake result)
		{
			super.onPostExecute(result);
			// Stopping the countdown here keeps it from cancelling a task that has already
			// delivered its result.
			timer.cancel();
			if (result != null)
			{
				// isOk "1" is success; "5" shows a logout dialog; any other value shows the server
				// message as a toast.
				if (TextUtils.equals(result.getIsOk(), "1"))
				{
					// 页面状态：1 可提交，2 显示图片，其他显示异常说明
					if (result.getPageStatus().equals("1"))
					{
						btn_agree.setBackgroundResource(R.drawable.submit_btn_click);
						btn_agree.setClickable(true);
					}
					else if (result.getPageStatus().equals("2"))
					{
						// Status "2" greys the button, which stays unclickable from initData, and
						// shows the picture overlay instead.
						btn_agree.setBackgroundResource(R.color.micro_bg_gray);

						img_show.setVisibility(View.VISIBLE);
						ly_bg.setVisibility(View.VISIBLE);
						// Half alpha dims the background behind the overlay picture.
						ly_bg.setAlpha(0.5f);
						// The picture is skipped when the URL is null, empty or the literal text
						// "null".
						if (result.getPicUrl() != null && !result.getPicUrl().equals("")
								&& !result.getPicUrl().equals("null"))
						{
							// 设置浏览图片
							ImageLoader.getInstance().displayImage(result.getPicUrl(),
									img_show, options);
						}
					}
					else
					{
						// Any other page status shows the server's exception description and keeps
						// submit disabled.
						tv_show_desc.setVisibility(View.VISIBLE);
						tv_show_desc.setText(result.getExceptionDesc());
						btn_agree.setBackgroundResource(R.color.micro_bg_gray);
					}
					// Employee and clothing details are filled for every page status once isOk is
					// "1".
					tv_no.setText(result.getEmpNo());// 工号
					tv_name.setText(result.getEmpName());// 姓名
					tv_cloth_type.setText(result.getClothType());// 工衣类别
					tv_send_time.setText(result.getSendTime());// 派发时间
					tv_apply_desc.setText(result.getApplyDesc());// 提报备注

					if (result.getReferPic() != null && !result.getReferPic().equals("")
							&& !result.getReferPic().equals("null"))
					{
						// 设置浏览图片
						ImageLoader.getInstance().displayImage(result.getReferPic(),
								img_refer_pic, options);
					}
					// 身高
					if (result.getHeightSizeList() != null
							&& result.getHeightSizeList().size() > 0)
					{
						// A new non-empty list resets the button to the prompt and clears the
						// code, so the user must choose again after each reload; an empty or
						// missing list keeps the previous list and choice.
						btn_height.setText("请选择");
						heightSize = "";
						heightSizeList = result.getHeightSizeList();
					}

					// 体重
					if (result.getWeightSizeList() != null
							&& result.getWeightSizeList().size() > 0)
					{
						btn_weight.setText("请选择");
						weightSize = "";
						weightSizeList = result.getWeightSizeList();
					}

					// 工衣型号
					if (result.getClothSizeList() != null
							&& result.getClothSizeList().size() > 0)
					{
						// 默认选中第一个型号
						clothSize = result.getClothSizeList().get(0).getCode();
						// Unlike height and weight, size defaults to the first item, so the size
						// check in onClick fails only when no size list has ever arrived.
						btn_cloth_size.setText(result.getClothSizeList().get(0)
								.getName());
						clothSizeList = result.getClothSizeList();
					}
				}
				else
				{
					if (TextUtils.equals(result.getIsOk(), "5"))
					{
						LogoutDialog logoutDialog = new LogoutDialog(
								AtyAreaLifeClothesTake.this, result.getMsg());
						logoutDialog.setListener(new LogoutDialog.LogoutListener()
						{
							@Override
							public void onConfirm()
							{
								// Confirming closes every activity; cancelling does nothing.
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
						ToastUtils.showToast(AtyAreaLifeClothesTake.this, result.getMsg(),
								Toast.LENGTH_SHORT);
					}
				}
			}
			else
			{
				ToastUtils.showToast(AtyAreaLifeClothesTake.this,
						AtyAreaLifeClothesTake.this.getString(R.string.server_error),
						Toast.LENGTH_SHORT);
			}
		}

		/**
		 * Ticks only log the seconds left; the real work is in onFinish.
		 */
		class LoadTimer extends CountDownTimer
		{

			public LoadTimer(long millisInFuture, long countDownInterval)
			{
				super(millisInFuture, countDownInterval);
			}

			@Override
			public void onFinish()
			{
				LoadTask.this.cancel(false);
			}

			@Override
			public void onTick(long millisUntilFinished)
			{
				// Integer division truncates, e.g. 599500 ms logs 599.
				Logger2.log(getClass(), "left time : " + millisUntilFinished / 1000);
			}
		}
	}

	/**
	 * Same timer and cancel structure as LoadTask, but sends the submission and opens the message
	 * screen on success.
	 */
	class SubmitTask extends AsyncTask<String, Object, LifeClothesTake>
	{
		SubmitTimer timer;

		@Override
		protected void onCancelled()
		{
			super.onCancelled();
		}

		@Override
		protected void onCancelled(LifeClothesTake result)
		{
			cancelTimer(result);
		}

		@Override
		protected void onPostExecute(LifeClothesTake result)
		{
			handleResult(result);
		}

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			timer = new SubmitTimer(600 * 1000, 1 * 1000);
			timer.start();
		}

		@Override
		protected LifeClothesTake doInBackground(String... arg)
		{
			return request(arg);
		}

		protected void cancelTimer(LifeClothesTake result)
		{
			timer.cancel();
		}

		protected LifeClothesTake request(String... arg)
		{
			String url = arg[0];
			if (TextUtils.isEmpty(url))
				return null;
			ResultParser rp = new ResultParser();
			// Uses the submit parser; a null return is reported as a server error.
			LifeClothesTake result = rp.parseSubmitClothApply(url);
			return result;
		}

		protected void handleResult(LifeClothesTake result)
		{
			super.onPostExecute(result);
			timer.cancel();
			if (result != null)
			{
				if (TextUtils.equals(result.getIsOk(), "1"))
				{
					// Sets the shared App.shouldFinishTop flag before opening the message screen
					// with the same factory id.
					App.shouldFinishTop = true;
					Intent intent = new Intent(AtyAreaLifeClothesTake.this,
							AtyAreaLifeClothesTakeMsg.class);
					intent.putExtra("FACTORYID", factoryId);
					AtyAreaLifeClothesTake.this.startActivity(intent);
				}
				else
				{
					if (TextUtils.equals(result.getIsOk(), "5"))
					{
						LogoutDialog logoutDialog = new LogoutDialog(
								AtyAreaLifeClothesTake.this, result.getMsg());
						if (logoutDialog.isShowing())
						{
							logoutDialog.dismiss();
						}
						logoutDialog.setListener(new LogoutDialog.LogoutListener()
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
						// Failures other than "5" show the server message, leaving the form as it
						// was.
						ToastUtils.showToast(AtyAreaLifeClothesTake.this, result.getMsg(),
								Toast.LENGTH_SHORT);
					}
				}
			}
			else
			{
				ToastUtils.showToast(AtyAreaLifeClothesTake.this,
						AtyAreaLifeClothesTake.this.getString(R.string.server_error),
						Toast.LENGTH_SHORT);
			}
		}

		/**
		 * Same ten-minute, one-second countdown as LoadTimer; on finish it cancels SubmitTask
		 * without interrupting its request.
		 */
		class SubmitTimer extends CountDownTimer
		{

			public SubmitTimer(long millisInFuture, long countDownInterval)
			{
				super(millisInFuture, countDownInterval);
			}

			@Override
			public void onFinish()
			{
				SubmitTask.this.cancel(false);
			}

			@Override
			public void onTick(long millisUntilFinished)
			{
				Logger2.log(getClass(), "left time : " + millisUntilFinished / 1000);
			}
		}
	}
}
