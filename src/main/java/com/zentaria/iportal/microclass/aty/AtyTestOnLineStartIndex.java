/*
 * Shows the start page for an online test. It registers itself with the app object, then fills in
 * the title, the user name and the account. It copies the test's name, time limit, question count,
 * pass score and note from the BEAN extra, which may be either a TestOnlineListItem or a
 * MicroClassMyCourseDetail. Both setData overloads also store LIB_ID and schId, which the start
 * button later forwards to AtyTestOnLineForTraining. A CachedHeadLoader thread finds the user's
 * photo file and posts its path to the handler, which decodes it and shows it on the main thread.
 */
package com.zentaria.iportal.microclass.aty;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.microclass.bean.MicroClassMyCourseDetail;
import com.zentaria.iportal.microclass.bean.TestOnlineListItem;
import com.zentaria.iportal.utils.BitmapUtils;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportalandroidspeed.R;

import java.io.File;
import java.io.Serializable;

public class AtyTestOnLineStartIndex extends AtyBase {
    private Context context;
    private ImageView head_icon, img_close;
    private TextView test_title, test_time, test_nums, test_standard, kindly_reminder, tester_name, tester_account, title;
    private Button btn_start_test, btn_back;
    private String LIB_ID, schId;
	/** 已经获取头像的handler异步加载 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		// The handler is created in a field initializer on the main thread, so it runs there and
		// may touch head_icon. What 2 is the only code CachedHeadLoader sends, and obj holds the
		// image file path.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 2:
				if (msg.obj!=null) {
                    Bitmap source = BitmapFactory.decodeFile(msg.obj.toString());
                    Drawable dra = new BitmapDrawable(BitmapUtils.toDisplayBitmap(source));
					if (dra != null) {
					    head_icon.setBackgroundDrawable(dra);
					    // Setting the background alpha to 0 makes that drawable invisible, so only
					    // the bitmap set on the next line shows.
					    head_icon.getBackground().setAlpha(0);
						head_icon.setImageBitmap(BitmapUtils.toDisplayBitmap(BitmapFactory.decodeFile(msg.obj.toString())));
					}
				}

				break;
			default:
				break;
			}
		};
	};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_online_index);
        context = this;
        // Registers this activity with the app object; btn_back and onBackPressed remove it again.
        app.addActivity((Activity) context);
        initView();
        initData();
    }

    private void initView() {
        btn_start_test = (Button)findViewById(R.id.btn_start_test);
        test_title = (TextView)findViewById(R.id.test_title);
        // The title id comes from the skin.support library's R class, not the app's own.
        title = (TextView)findViewById(skin.support.R.id.title);
        test_time = (TextView)findViewById(R.id.test_times);
        test_nums = (TextView)findViewById(R.id.test_nums);
        test_standard = (TextView)findViewById(R.id.test_standard);
        kindly_reminder = (TextView)findViewById(R.id.kindly_reminder);
        tester_name = (TextView)findViewById(R.id.tv_tester_name);
        tester_account = (TextView)findViewById(R.id.tv_tester_id);
        btn_back = (Button)findViewById(R.id.btn_back);
        head_icon = (ImageView)findViewById(R.id.img_head_icon);
        img_close = (ImageView)findViewById(R.id.img_close);

        img_close.setOnClickListener(this);
        btn_back.setOnClickListener(this);
        btn_start_test.setOnClickListener(this);
    }

    private void initData() {
        title.setText("线上考试");
        tester_name.setText(app.getUserName());
        tester_account.setText(getSysUserID());

        // If the extra is missing or of another type, neither branch runs. The test fields then
        // keep their layout text, and LIB_ID and schId stay null, which the start button passes on
        // as they are.
        Serializable object = getIntent().getSerializableExtra("BEAN");
        if (object instanceof TestOnlineListItem) {
            setData((TestOnlineListItem) object);
        } else if (object instanceof MicroClassMyCourseDetail) {
            setData((MicroClassMyCourseDetail) object);
        }

		// The lookup, and a download when the photo is not cached, runs on a background thread.
		// The image is applied when the handler processes the message.
		new Thread(new CachedHeadLoader()).start();
    }

    private void setData(TestOnlineListItem item) {
        test_title.setText(item.getCourse_name());
        // Units are appended to the raw values, so a limit of 30 shows as 30 followed by the
        // minutes suffix.
        test_time.setText(item.getLimit_time()+"分钟");
        test_nums.setText(item.getTopic_num()+"题");
        test_standard.setText(item.getPass_score()+"分");
        kindly_reminder.setText(item.getTest_comment());
        LIB_ID = item.getLIB_ID();
        schId = item.getSchedule_id();
    }

    private void setData(MicroClassMyCourseDetail item) {
        test_title.setText(item.getCourseName());
        test_time.setText(item.getTest_limit_time()+"分钟");
        test_nums.setText(item.getTopic_num()+"题");
        test_standard.setText(item.getPass_score()+"分");
        // Unlike the other overload, a null or empty comment is replaced with an empty string
        // before it is shown.
        kindly_reminder.setText(TextUtils.isEmpty(item.getTestComment()) ? "" : item.getTestComment());
        LIB_ID = item.getTest_lib_id();
        schId = item.getSch_id();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                app.removeActivity((Activity) context);
                finish();
                break;
            case R.id.btn_start_test:
                Intent intent = new Intent(context, AtyTestOnLineForTraining.class);
                intent.putExtra("LIB_ID", LIB_ID);
                intent.putExtra("SCH_ID", schId);
                startActivity(intent);
                // Called after startActivity, so this start page unregisters and finishes, and
                // backing out of the test does not land here again.
                onBackPressed();
                break;

            case R.id.img_close:
                app.finishActivitiesByName("com.zentaria.iportal.microclass");
                break;
            default:
                break;
        }
    }

    /** 后退时销毁此Activity */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the base back handling, so the app object's list no longer holds this
        // activity once it closes.
        app.removeActivity((Activity) context);
        AtyTestOnLineStartIndex.this.finish();
    }


	/**
	 * Runs on a plain thread started by initData. It never touches views and hands its result over
	 * only through handler.
	 */
	class CachedHeadLoader implements Runnable {

		public CachedHeadLoader() {
		}

		public void run() {
            ResultParser parser = new ResultParser();
            // The path is computed from the system user id and the user type stored in AppPrefs
            // for this activity.
            String cacheName = parser.downloadPhotoPath(getSysUserID(), AppPrefs.userType(AtyTestOnLineStartIndex.this));
			if (!TextUtils.isEmpty(cacheName)) {
				File file = new File(cacheName);
				// No message is sent when the path is empty or the file does not exist, so the
				// head icon keeps its layout image.
				if (file.exists()) {
					// obtainMessage takes a pooled Message already targeted at handler, which
					// delivers it on the main thread.
					Message msg = handler.obtainMessage();
					msg.what = 2;
					msg.obj = cacheName;
					handler.sendMessage(msg);
				}
			}
		}
	}
}
