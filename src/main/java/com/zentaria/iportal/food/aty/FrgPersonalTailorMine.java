/*
 * Builds the "mine" page of the personal tailor screen: it inflates the layout, wires the
 * order-count rows, the two "all orders" links and four menu rows to onClick, fills in the user's
 * name and ID, and starts two independent loads. A worker thread looks up the local head-image
 * path and hands it to messageHandler, which decodes and shows it on the thread that created the
 * fragment. PersonalTailorTask fetches order counts and runner status over the network, guarded by
 * a ten-minute CountDownTimer that cancels the task, and showTailor then sets badge counts and
 * runner-only rows. Taps open order-list, runner and deposit screens, passing a per-row code in
 * the Intent flags.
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

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.food.bean.PersonalTailorMine;
import com.zentaria.iportal.frg.FrgBase;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.BitmapUtils;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportalandroidspeed.R;

import java.io.File;
import java.net.URLEncoder;

/**
 * Every view field is found once in initViews and stays null until onCreateView has run, so the
 * task callback and onClick rely on that order.
 */
public class FrgPersonalTailorMine extends FrgBase {

    private View rootView;
    private RelativeLayout rlApplyRunningMan;
    private RelativeLayout rlDeposit;
    private RelativeLayout rlRunningManNotices;
    private RelativeLayout rlRunnerInfo;
    /**
     * Host activity captured in onCreateView; used for the runner preference in showTailor and as
     * the Intent source for some rows in onClick.
     */
    private Context context;
    UrlConfig urls = new UrlConfig();
    /**
     * Initiated rows 01 to 05 and received rows 01 to 04 match, in order, the status groups
     * written in showTailor; llMyReceivedOrders wraps the whole received section.
     */
    private LinearLayout llInitiatedOrdersCount01, llInitiatedOrdersCount02, llInitiatedOrdersCount03,
            llInitiatedOrdersCount04, llReceivedOrdersCount01, llInitiatedOrdersCount05, llReceivedOrdersCount02,
            llReceivedOrdersCount03, llReceivedOrdersCount04, llMyReceivedOrders;
    private TextView tvInitiatedOrdersCount01, tvInitiatedOrdersCount02, tvInitiatedOrdersCount03,
            tvInitiatedOrdersCount04, tvInitiatedOrdersCount05, tvReceivedOrdersCount01, tvReceivedOrdersCount02,
            tvReceivedOrdersCount03, tvReceivedOrdersCount04, tvAccountMine, tvEmpNo;
    private TextView tvAllReceivedOrders, tvAllInitiatedOrders;
    private ImageView imgHead;
    /**
     * Badge containers around the count text views; showTailor hides one when its count is "0", so
     * visibility, not the text, is what clears a badge.
     */
    private FrameLayout flReceivedOrdersCount01, flReceivedOrdersCount02, flReceivedOrdersCount03,
            flReceivedOrdersCount04, flInitiatedOrdersCount01, flInitiatedOrdersCount02, flInitiatedOrdersCount03,
            flInitiatedOrdersCount04, flInitiatedOrdersCount05;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.frg_personal_tailor_mine, container, false);
        context = getActivity();
        // initViews must run before either load starts, since both results write into the views it
        // looks up.
        initViews();
        // The head image and the order data load independently, so either may finish first.
        loadHeadImage();
        loadData();

        return rootView;
    }

    private void initViews() {
        rlApplyRunningMan = (RelativeLayout) rootView.findViewById(R.id.rl_apply_runningman);
        rlDeposit = (RelativeLayout) rootView.findViewById(R.id.rl_deposit);
        rlRunningManNotices = (RelativeLayout) rootView.findViewById(R.id.rl_running_man_notices);
        rlRunnerInfo = (RelativeLayout) rootView.findViewById(R.id.rl_runner_info);
        imgHead = (ImageView) rootView.findViewById(R.id.img_head);

        tvAccountMine = (TextView) rootView.findViewById(R.id.tv_account_mine);
        tvEmpNo = (TextView) rootView.findViewById(R.id.tv_empno);

        tvInitiatedOrdersCount01 = (TextView) rootView.findViewById(R.id.tv_initiated_orders_count01);
        tvInitiatedOrdersCount02 = (TextView) rootView.findViewById(R.id.tv_initiated_orders_count02);
        tvInitiatedOrdersCount03 = (TextView) rootView.findViewById(R.id.tv_initiated_orders_count03);
        tvInitiatedOrdersCount04 = (TextView) rootView.findViewById(R.id.tv_initiated_orders_count04);
        tvInitiatedOrdersCount05 = (TextView) rootView.findViewById(R.id.tv_initiated_orders_count05);

        tvReceivedOrdersCount01 = (TextView) rootView.findViewById(R.id.tv_received_orders_count01);
        tvReceivedOrdersCount02 = (TextView) rootView.findViewById(R.id.tv_received_orders_count02);
        tvReceivedOrdersCount03 = (TextView) rootView.findViewById(R.id.tv_received_orders_count03);
        tvReceivedOrdersCount04 = (TextView) rootView.findViewById(R.id.tv_received_orders_count04);

        tvAllReceivedOrders = (TextView) rootView.findViewById(R.id.tv_all_received_orders);
        tvAllInitiatedOrders = (TextView) rootView.findViewById(R.id.tv_all_initiated_orders);

        llInitiatedOrdersCount01 = (LinearLayout) rootView.findViewById(R.id.ll_initiated_orders_count01);
        llInitiatedOrdersCount02 = (LinearLayout) rootView.findViewById(R.id.ll_initiated_orders_count02);
        llInitiatedOrdersCount03 = (LinearLayout) rootView.findViewById(R.id.ll_initiated_orders_count03);
        llInitiatedOrdersCount04 = (LinearLayout) rootView.findViewById(R.id.ll_initiated_orders_count04);
        llInitiatedOrdersCount05 = (LinearLayout) rootView.findViewById(R.id.ll_initiated_orders_count05);

        llReceivedOrdersCount01 = (LinearLayout) rootView.findViewById(R.id.ll_received_orders_count01);
        llReceivedOrdersCount02 = (LinearLayout) rootView.findViewById(R.id.ll_received_orders_count02);
        llReceivedOrdersCount03 = (LinearLayout) rootView.findViewById(R.id.ll_received_orders_count03);
        llReceivedOrdersCount04 = (LinearLayout) rootView.findViewById(R.id.ll_received_orders_count04);

        llMyReceivedOrders = (LinearLayout) rootView.findViewById(R.id.ll_my_received_orders);

        flInitiatedOrdersCount01 = (FrameLayout) rootView.findViewById(R.id.fl_initiated_orders_count01);
        flInitiatedOrdersCount02 = (FrameLayout) rootView.findViewById(R.id.fl_initiated_orders_count02);
        flInitiatedOrdersCount03 = (FrameLayout) rootView.findViewById(R.id.fl_initiated_orders_count03);
        flInitiatedOrdersCount04 = (FrameLayout) rootView.findViewById(R.id.fl_initiated_orders_count04);
        flInitiatedOrdersCount05 = (FrameLayout) rootView.findViewById(R.id.fl_initiated_orders_count05);

        flReceivedOrdersCount01 = (FrameLayout) rootView.findViewById(R.id.fl_received_orders_count01);
        flReceivedOrdersCount02 = (FrameLayout) rootView.findViewById(R.id.fl_received_orders_count02);
        flReceivedOrdersCount03 = (FrameLayout) rootView.findViewById(R.id.fl_received_orders_count03);
        flReceivedOrdersCount04 = (FrameLayout) rootView.findViewById(R.id.fl_received_orders_count04);

        llInitiatedOrdersCount01.setOnClickListener(this);
        llInitiatedOrdersCount02.setOnClickListener(this);
        llInitiatedOrdersCount03.setOnClickListener(this);
        llInitiatedOrdersCount04.setOnClickListener(this);
        llInitiatedOrdersCount05.setOnClickListener(this);

        llReceivedOrdersCount01.setOnClickListener(this);
        llReceivedOrdersCount02.setOnClickListener(this);
        llReceivedOrdersCount03.setOnClickListener(this);
        llReceivedOrdersCount04.setOnClickListener(this);

        tvAllInitiatedOrders.setOnClickListener(this);
        tvAllReceivedOrders.setOnClickListener(this);

        rlApplyRunningMan.setOnClickListener(this);
        rlDeposit.setOnClickListener(this);
        rlRunnerInfo.setOnClickListener(this);
        rlRunningManNotices.setOnClickListener(this);
        // Name and ID come from the in-memory App singleton, so they show at once, before any
        // network reply.
        tvAccountMine.setText(App.getInstance().getUserName());
        tvEmpNo.setText(App.getInstance().getUserId());
    }

    public void loadData() {
        // Any exception while encrypting or formatting is caught here; then no task starts and the
        // counts keep their layout defaults.
        try {
            // The format string takes two values, the encrypted IMEI and the encrypted user ID,
            // each URL-encoded with the one-argument encode, which uses the platform default
            // charset.
            final String url = String.format(urls.personalTailorMineUrl, URLEncoder.encode(AppUtil.getEncryptedImei(getActivity())),
                    URLEncoder.encode(AppUtil.encrypt(App.getInstance().getUserId())));
            new PersonalTailorTask().execute(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadHeadImage() {

        // The path lookup and file check run on a plain worker thread so onCreateView isn't held
        // up; the result goes back through messageHandler because views may only be touched on the
        // thread that owns them.
        new Thread(new Runnable() {
            @Override
            public void run() {
                ResultParser parser = new ResultParser();
                String imagePath = parser.downloadPhotoPath(App.getInstance().getUserId(), AppPrefs.userType(getActivity()));
                // An empty path, or one whose file is missing, sends no message and leaves the
                // layout's default head image.
                if (!TextUtils.isEmpty(imagePath)) {
                    File file = new File(imagePath);
                    if (file.exists()) {
                        Message message = messageHandler.obtainMessage();
                        // 2 is the only what code handleMessage acts on; any other value is
                        // ignored.
                        message.what = 2;
                        message.obj = imagePath;
                        messageHandler.sendMessage(message);
                    }
                }
            }
        }).start();
    }

    /**
     * Created without a Looper argument, so it binds to the looper of the thread that constructs
     * the fragment, and handleMessage runs there.
     */
    private Handler messageHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    if (msg.obj != null) {
                        // Decoding happens here, on the handler's thread, from the path the worker
                        // thread checked to exist.
                        Bitmap bitmap = BitmapFactory.decodeFile((String) msg.obj);
                        showHeadImage(bitmap);
                    }
                    break;
            }
        }
    };

    /**
     * 切换头像
     */
    public void showHeadImage(Bitmap bitMap) {
        // The transformed bitmap is set both as a background, made fully transparent by
        // setAlpha(0), and as the visible image, so only the image layer shows.
        BitmapDrawable drawable = new BitmapDrawable(BitmapUtils.transform(bitMap));
        if (drawable != null) {
            imgHead.setBackgroundDrawable(drawable);
            imgHead.getBackground().setAlpha(0);
            imgHead.setImageBitmap(BitmapUtils.transform(bitMap));
        }
    }

    /**
     * Runs one fetch of the user's order counts; execute takes the full URL as its parameter, and
     * the result is null when the URL is empty or the parser returns nothing.
     */
    class PersonalTailorTask extends AsyncTask<String, Integer, PersonalTailorMine> {

        /**
         * Cancelled in both completion callbacks, so a finished task leaves no timer ticking.
         */
        TailorTimeoutTimer timer;

        @Override
        protected PersonalTailorMine doInBackground(String... params) {
            PersonalTailorMine tailorObj = fetchTailor(params);
            return tailorObj;
        }

        @Override
        protected void onCancelled(PersonalTailorMine result) {
            // When the timer cancels the task, AsyncTask delivers the doInBackground result here
            // instead of to onPostExecute, so the reply is discarded, only the timer stops, and
            // the views keep their previous counts.
            cancelTimer(result);
        }

        @Override
        protected void onPostExecute(PersonalTailorMine result) {
            showTailor(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // 10 * 60 * 1000 = 600000 ms, a ten-minute limit with one tick per second; each tick
            // only logs the seconds left.
            timer = new TailorTimeoutTimer(10 * 60 * 1000, 1000);
            timer.start();
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        protected void cancelTimer(PersonalTailorMine result) {
            timer.cancel();
        }

        protected PersonalTailorMine fetchTailor(String... params) {
            // Only the first parameter is read, so execute must pass at least one string; extra
            // ones are ignored.
            String url = params[0];
            PersonalTailorMine tailorObj = null;
            if (!TextUtils.isEmpty(url)) {
                tailorObj = new ResultParser().getMine(url);
            }

            return tailorObj;
        }

        class TailorTimeoutTimer extends CountDownTimer {

            public TailorTimeoutTimer(long millisInFuture, long countDownInterval) {
                super(millisInFuture, countDownInterval);
            }

            @Override
            public void onTick(long millisUntilFinished) {
                Logger2.log(getClass(), "left time : " + millisUntilFinished / 1000);
            }

            @Override
            public void onFinish() {
                // cancel(false) doesn't interrupt doInBackground; the request runs to its end, but
                // its result then goes to onCancelled(result) rather than showTailor.
                PersonalTailorTask.this.cancel(false);
            }
        }

        protected void showTailor(PersonalTailorMine result) {
            // Runs AsyncTask's base onPostExecute, since this method is reached from the override.
            super.onPostExecute(result);
            timer.cancel();
            // After detach getActivity() returns null and getString throws, so a late reply stops
            // here.
            if (!isAdded()) {
                return; // 界面已离开，不再显示
            }

            if (result != null) {

                // isOk picks the branch: "1" fills the page, "0" toasts the server message, "5"
                // offers a logout dialog; any other value changes nothing on screen.
                if (TextUtils.equals(result.getIsOk(), "1")) {

                    // An empty runner field stores the runner flag as true and hides the apply
                    // entry in the host activity; any other value, null included, stores false and
                    // shows it. The cast requires the fragment to be hosted by AtyPersonalTailor.
                    if ("".equals(result.getRunner())) {
                        AppPrefs.setRunner(context, true);
                        ((AtyPersonalTailor) getActivity()).showApply(false);
                    } else {
                        AppPrefs.setRunner(context, false);
                        ((AtyPersonalTailor) getActivity()).showApply(true);
                    }

                    // 我发起的订单
                    // 待接单
                    if (!"0".equals(result.getInitiated_item().getWaiting())) {
                        // Counts arrive as strings and are shown verbatim; only the exact string
                        // "0" hides a badge, so a value such as "00" still shows one. Every count
                        // below follows the same rule.
                        tvInitiatedOrdersCount01.setText(result.getInitiated_item().getWaiting());
                        flInitiatedOrdersCount01.setVisibility(View.VISIBLE);
                    } else {
                        flInitiatedOrdersCount01.setVisibility(View.GONE);
                    }
                    // 待开始
                    if (!"0".equals(result.getInitiated_item().getTostart())) {
                        tvInitiatedOrdersCount02.setText(result.getInitiated_item().getTostart());
                        flInitiatedOrdersCount02.setVisibility(View.VISIBLE);
                    } else {
                        flInitiatedOrdersCount02.setVisibility(View.GONE);
                    }
                    // 进行中
                    if (!"0".equals(result.getInitiated_item().getOngoing())) {
                        tvInitiatedOrdersCount03.setText(result.getInitiated_item().getOngoing());
                        flInitiatedOrdersCount03.setVisibility(View.VISIBLE);
                    } else {
                        flInitiatedOrdersCount03.setVisibility(View.GONE);
                    }
                    // 待验收
                    if (!"0".equals(result.getInitiated_item().getAcceptance())) {
                        tvInitiatedOrdersCount04.setText(result.getInitiated_item().getAcceptance());
                        flInitiatedOrdersCount04.setVisibility(View.VISIBLE);
                    } else {
                        flInitiatedOrdersCount04.setVisibility(View.GONE);
                    }
                    // 待评价
                    if (!"0".equals(result.getInitiated_item().getEvaluate())) {
                        tvInitiatedOrdersCount05.setText(result.getInitiated_item().getEvaluate());
                        flInitiatedOrdersCount05.setVisibility(View.VISIBLE);
                    } else {
                        flInitiatedOrdersCount05.setVisibility(View.GONE);
                    }
                    // 我接的单
                    // 待开始
                    if (!"0".equals(result.getReceived_item().getTostart())) {
                        // The received group has no waiting count, so its badges 01 to 04
                        // correspond to the statuses of initiated badges 02 to 05.
                        tvReceivedOrdersCount01.setText(result.getReceived_item().getTostart());
                        flReceivedOrdersCount01.setVisibility(View.VISIBLE);
                    } else {
                        flReceivedOrdersCount01.setVisibility(View.GONE);
                    }
                    // 进行中
                    if (!"0".equals(result.getReceived_item().getOngoing())) {
                        tvReceivedOrdersCount02.setText(result.getReceived_item().getOngoing());
                        flReceivedOrdersCount02.setVisibility(View.VISIBLE);
                    } else {
                        flReceivedOrdersCount02.setVisibility(View.GONE);
                    }
                    // 待验收
                    if (!"0".equals(result.getReceived_item().getAcceptance())) {
                        tvReceivedOrdersCount03.setText(result.getReceived_item().getAcceptance());
                        flReceivedOrdersCount03.setVisibility(View.VISIBLE);
                    } else {
                        flReceivedOrdersCount03.setVisibility(View.GONE);
                    }
                    // 待评价
                    if (!"0".equals(result.getReceived_item().getEvaluate())) {
                        tvReceivedOrdersCount04.setText(result.getReceived_item().getEvaluate());
                        flReceivedOrdersCount04.setVisibility(View.VISIBLE);
                    } else {
                        flReceivedOrdersCount04.setVisibility(View.GONE);
                    }


                    // Reads back the flag stored above, so these four blocks follow this reply's
                    // runner field: a runner sees the received-orders section, deposit and runner
                    // info but no apply row; a non-runner sees the reverse.
                    if (AppPrefs.isRunner(context)) {
                        llMyReceivedOrders.setVisibility(View.VISIBLE);
                    } else {
                        llMyReceivedOrders.setVisibility(View.GONE);
                    }

                    if (AppPrefs.isRunner(context)) {
                        rlApplyRunningMan.setVisibility(View.GONE);
                    } else {
                        rlApplyRunningMan.setVisibility(View.VISIBLE);
                    }

                    if (AppPrefs.isRunner(context)) {
                        rlDeposit.setVisibility(View.VISIBLE);
                    } else {
                        rlDeposit.setVisibility(View.GONE);
                    }

                    if (AppPrefs.isRunner(context)) {
                        rlRunnerInfo.setVisibility(View.VISIBLE);
                    } else {
                        rlRunnerInfo.setVisibility(View.GONE);
                    }

                } else if (TextUtils.equals(result.getIsOk(), "0")) {
                    // The server's message is shown as is; the counts and rows keep their previous
                    // state.
                    ToastUtils.showToast(getActivity(), result.getMsg());
                } else if (TextUtils.equals(result.getIsOk(), "5")) {
                    // Confirming closes every activity through the App singleton; cancelling does
                    // nothing here, so the page stays as it was.
                    LogoutDialog dialog = new LogoutDialog(getActivity(), result.getMsg());
                    dialog.setListener(new LogoutDialog.LogoutListener() {
                        @Override
                        public void onConfirm() {
                            App.getInstance().finishAllActivities();
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                    dialog.show();
                }

            } else {
                // A null result, from an empty URL or a parser that returned nothing, shows the
                // generic server error string.
                ToastUtils.showToast(getActivity(), getString(R.string.server_error));
            }
        }
    }

    @Override
    public void onClick(View v) {
        // super.onClick runs first, then the view ID picks the target; IDs not listed fall through
        // with no action.
        super.onClick(v);
        switch (v.getId()) {
            // Order rows open list screens with a status code carried in the Intent flags field
            // rather than an extra: received rows 01 to 04 send 21 to 24, and initiated rows 01 to
            // 05 send 10 to 14.
            case // 我接的单
            R.id.ll_received_orders_count01://我接的单 待开始
                startActivity(new Intent(getActivity(), AtyReceivedOrders.class).setFlags(Integer.valueOf("21")));
                break;
            case R.id.ll_received_orders_count02:// 我接的单 进行中
                startActivity(new Intent(getActivity(), AtyReceivedOrders.class).setFlags(Integer.valueOf("22")));
                break;
            case R.id.ll_received_orders_count03://我接的单 待验收
                startActivity(new Intent(getActivity(), AtyReceivedOrders.class).setFlags(Integer.valueOf("23")));
                break;
            case R.id.ll_received_orders_count04://我接的单 待评价
                startActivity(new Intent(getActivity(), AtyReceivedOrders.class).setFlags(Integer.valueOf("24")));
                break;

            case // 我发起的单
            R.id.ll_initiated_orders_count01: //我发起的单 待接单
                startActivity(new Intent(getActivity(), AtyInitiatedOrders.class).setFlags(Integer.valueOf("10")));
                break;
            case R.id.ll_initiated_orders_count02: //我发起的单 待开始
                startActivity(new Intent(getActivity(), AtyInitiatedOrders.class).setFlags(Integer.valueOf("11")));
                break;
            case R.id.ll_initiated_orders_count03: //我发起的单 进行中
                startActivity(new Intent(getActivity(), AtyInitiatedOrders.class).setFlags(Integer.valueOf("12")));
                break;
            case R.id.ll_initiated_orders_count04://我发起的单 待验收
                startActivity(new Intent(getActivity(), AtyInitiatedOrders.class).setFlags(Integer.valueOf("13")));
                break;
            case R.id.ll_initiated_orders_count05://我发起的单 待评价
                startActivity(new Intent(getActivity(), AtyInitiatedOrders.class).setFlags(Integer.valueOf("14")));
                break;

            // The two "all" links send 27 and 17 in the same flags field and use the captured
            // context rather than getActivity().
            case R.id.tv_all_received_orders:
                startActivity(new Intent(context, AtyAllReceivedOrders.class).setFlags(Integer.valueOf("27")));
                break;
            case R.id.tv_all_initiated_orders:
                startActivity(new Intent(context, AtyAllInitiatedOrders.class).setFlags(Integer.valueOf("17")));
                break;

            case R.id.rl_apply_runningman:
                startActivity(new Intent(getActivity(), AtyApplyRunningMan.class));
                break;
            case R.id.rl_deposit:
                startActivity(new Intent(getActivity(), AtyMyDeposit.class));
                break;
            case R.id.rl_runner_info:
                startActivity(new Intent(context, AtyRunnerInfo.class));
                break;
            case R.id.rl_running_man_notices:
                // Opens the notices page in a web view with the URL from UrlConfig and the
                // personal_tailor color.
                AppUtil.openWebView(getActivity(), 1, "", urls.runningManNoticesUrl, R.color.personal_tailor);
                break;


            case R.id.rl_team_order_mine:
                startActivity(new Intent(context, AtyFoodTeamOrder.class));
                break;
        }
    }
}
