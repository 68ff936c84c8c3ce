/*
 * Shows an employee's distribution details (employee number, department, work floor, HR contact
 * and so on) and, when it exists, a shoe-box assignment, taken either from the starting intent or
 * from the server. After onCreate only the back button, guide text, guide image and shoe row
 * respond to taps; tapping the guide image runs showDistribute, which fills the views from intent
 * extras or starts DistributeTask and ShoeQueryTask. The tasks parse responses with ResultParser
 * off the UI thread, then branch on the returned isOk code on the UI thread. The shoebean field is
 * the shared state: it is set from the extras or from the shoe query, and the shoe click reads it
 * to build web page URLs.
 */
package com.zentaria.iportal.aty;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.bean.DistributeBean;
import com.zentaria.iportal.bean.GetGuidePicResult;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.bean.ShoeQueryResult;
import com.zentaria.iportal.bean.ShoeQueryResultDetail;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportal.view.NetworkErrorDialog;

import java.net.URLEncoder;

/**
 * Screen activity that also acts as the click listener for its own back button, guide text, guide
 * image and shoe row; all taps are routed through onClick by view id.
 */
public class AtyDistribute extends AtyBase
    implements android.view.View.OnClickListener
{

    private Button btn_back;
    private TextView distribute_date;
    private LinearLayout distribute_lout;
    private ProgressBar distribute_progressbar;
    private TextView distribute_show_tx;
    private TextView distribute_span;
    private TextView dept_code;
    private TextView dept_name;
    private TextView empname;
    private TextView empno;
    private TextView empsex;
    private TextView hr_dri;
    private TextView hr_dri_tel;
    private TextView indate;
    private TextView training_pos;
    private TextView work_floor;
    /**
     * Shoe-box record shown in the tv_shoe views; written by showDistribute and ShoeQueryTask,
     * read by the shoe click handler, and null until one of those writers supplies a value.
     */
    private ShoeQueryResultDetail shoebean;
    private ImageView img_guide;
    private LinearLayout ly_show;
    private LinearLayout shoe;
    private TextView title;
    private TextView tv_guide;
    private TextView tv_shoe1;
    private TextView tv_shoe2;
    private TextView tv_shoe3;
    private TextView tv_shoe4;
    private TextView tv_shoe5;
    private TextView tv_shoe6;
    private TextView tv_shoe7;
    private TextView tv_shoe8;

    public AtyDistribute()
    {
        // Starts with no shoe record so the shoe section stays empty until data arrives.
        shoebean = null;
    }

    /**
     * Starts the distribution request. The loading state is set first: message and result layout
     * hidden, progress bar shown. Each result path of the task hides the bar again.
     */
    private void initData()
    {
        distribute_show_tx.setVisibility(View.GONE);
        distribute_lout.setVisibility(View.GONE);
        distribute_progressbar.setVisibility(View.VISIBLE);
        try
        {
            // The user id is passed through ParamEncoder and then URL-encoded, and the encrypted
            // IMEI is URL-encoded too, so both can sit in the query string; the template fills its
            // placeholders with id, the literal "1" and the IMEI, in that order.
            String s2 = super.app.getUserId();
            s2 = String.format(new UrlConfig().distributeUrl, new Object[] {
                URLEncoder.encode(ParamEncoder.encode(s2)), "1", URLEncoder.encode(AppUtil.getEncryptedImei(this))
            });
            // Without a network the task is never started, so the progress bar shown above has to
            // be hidden here; otherwise it would spin forever.
            if (getNetworkstate())
            {
                (new DistributeTask()).execute(new String[] {
                    s2
                });
            } else
            {
                // The error dialog replaces the toast feedback the task would have given.
                distribute_progressbar.setVisibility(View.GONE);
                (new NetworkErrorDialog(this)).show();
            }
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
    }

    /**
     * Starts the shoe-box query with the same three URL parameters as initData but no loading
     * indicator; a missing network only shows the error dialog, and any failure just leaves the
     * shoe section hidden.
     */
    private void initDataBox()
    {
        try
        {
            String s1 = super.app.getUserId();
            s1 = String.format(new UrlConfig().shoeQueryUrl, new Object[] {
                URLEncoder.encode(ParamEncoder.encode(s1)), "1", URLEncoder.encode(AppUtil.getEncryptedImei(this))
            });
            if (getNetworkstate())
            {
                (new ShoeQueryTask()).execute(new String[] {
                    s1
                });
                return;
            } else
            {
                (new NetworkErrorDialog(this)).show();
                return;
            }
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
    }

    /**
     * Binds every view once; all later methods assume these fields are non-null, so this must run
     * before showDistribute or any task callback.
     */
    private void initView()
    {
        distribute_progressbar = (ProgressBar)findViewById(com.zentaria.iportalandroidspeed.R.id.distribute_progressbar);
        distribute_lout = (LinearLayout)findViewById(com.zentaria.iportalandroidspeed.R.id.distribute_lout);
        distribute_show_tx = (TextView)findViewById(com.zentaria.iportalandroidspeed.R.id.distribute_show_tx);
        btn_back = (Button)findViewById(com.zentaria.iportalandroidspeed.R.id.btn_back);
        title = (TextView)findViewById(skin.support.R.id.title);
        empno = (TextView)findViewById(com.zentaria.iportalandroidspeed.R.id.empno);
        empname = (TextView)findViewById(com.zentaria.iportalandroidspeed.R.id.empname);
        empsex = (TextView)findViewById(com.zentaria.iportalandroidspeed.R.id.empsex);
        training_pos = (TextView)findViewById(com.zentaria.iportalandroidspeed.R.id.training_pos);
        indate = (TextView)findViewById(com.zentaria.iportalandroidspeed.R.id.indate);
        distribute_date = (TextView)findViewById(com.zentaria.iportalandroidspeed.R.id.distribute_date);
        distribute_span = (TextView)findViewById(com.zentaria.iportalandroidspeed.R.id.distribute_span);
        dept_code = (TextView)findViewById(com.zentaria.iportalandroidspeed.R.id.dept_code);
        dept_name = (TextView)findViewById(com.zentaria.iportalandroidspeed.R.id.dept_name);
        work_floor = (TextView)findViewById(com.zentaria.iportalandroidspeed.R.id.work_floor);
        hr_dri = (TextView)findViewById(com.zentaria.iportalandroidspeed.R.id.hr_dri);
        hr_dri_tel = (TextView)findViewById(com.zentaria.iportalandroidspeed.R.id.hr_dri_tel);
        tv_shoe1 = (TextView)findViewById(com.zentaria.iportalandroidspeed.R.id.tv_shoe1);
        tv_shoe2 = (TextView)findViewById(com.zentaria.iportalandroidspeed.R.id.tv_shoe2);
        tv_shoe3 = (TextView)findViewById(com.zentaria.iportalandroidspeed.R.id.tv_shoe3);
        tv_shoe4 = (TextView)findViewById(com.zentaria.iportalandroidspeed.R.id.tv_shoe4);
        tv_shoe5 = (TextView)findViewById(com.zentaria.iportalandroidspeed.R.id.tv_shoe5);
        tv_shoe6 = (TextView)findViewById(com.zentaria.iportalandroidspeed.R.id.tv_shoe6);
        tv_shoe7 = (TextView)findViewById(com.zentaria.iportalandroidspeed.R.id.tv_shoe7);
        tv_shoe8 = (TextView)findViewById(com.zentaria.iportalandroidspeed.R.id.tv_shoe8);
        shoe = (LinearLayout)findViewById(com.zentaria.iportalandroidspeed.R.id.shoe);
        ly_show = (LinearLayout)findViewById(com.zentaria.iportalandroidspeed.R.id.ly_show);
        // The title text is set in code rather than from a string resource.
        title.setText("\u65B0\u4EBA\u5206\u53D1");
        // The shoe section starts hidden and is made visible only after a shoe record has been put
        // into the tv_shoe views.
        ly_show.setVisibility(View.GONE);
        btn_back.setOnClickListener(this);
        tv_guide = (TextView)findViewById(com.zentaria.iportalandroidspeed.R.id.tv_guide);
        tv_guide.setText(com.zentaria.iportalandroidspeed.R.string.guide_distribute);
        tv_guide.setOnClickListener(this);
        img_guide = (ImageView)findViewById(com.zentaria.iportalandroidspeed.R.id.img_guide);
        img_guide.setOnClickListener(this);
        shoe.setOnClickListener(this);
    }

    /**
     * Copies each non-null field of the record into its matching view; a null field leaves
     * whatever text the view already had, so partial records do not blank earlier values.
     */
    private void setData(DistributeBean distributebean)
    {
        if (distributebean.getEmpno() != null)
        {
            empno.setText(distributebean.getEmpno());
        }
        if (distributebean.getEmpname() != null)
        {
            empname.setText(distributebean.getEmpname());
        }
        if (distributebean.getEmpsex() != null)
        {
            empsex.setText(distributebean.getEmpsex());
        }
        if (distributebean.getTraining_pos() != null)
        {
            training_pos.setText(distributebean.getTraining_pos());
        }
        if (distributebean.getIndate() != null)
        {
            indate.setText(distributebean.getIndate());
        }
        if (distributebean.getDistribute_date() != null)
        {
            distribute_date.setText(distributebean.getDistribute_date());
        }
        if (distributebean.getDistribute_span() != null)
        {
            distribute_span.setText(distributebean.getDistribute_span());
        }
        if (distributebean.getDept_code() != null)
        {
            dept_code.setText(distributebean.getDept_code());
        }
        if (distributebean.getDept_name() != null)
        {
            dept_name.setText(distributebean.getDept_name());
        }
        if (distributebean.getWork_floor() != null)
        {
            work_floor.setText(distributebean.getWork_floor());
        }
        if (distributebean.getHr_dri() != null)
        {
            hr_dri.setText(distributebean.getHr_dri());
        }
        if (distributebean.getHr_dri_tel() != null)
        {
            hr_dri_tel.setText(distributebean.getHr_dri_tel());
        }
    }

    /**
     * Same null-skipping copy for the shoe record: number, address, floor number, row number, lock
     * type, key borrowing, start days and end days go to tv_shoe1 through tv_shoe8 in that order.
     */
    private void setData2(ShoeQueryResultDetail shoequeryresultdetail)
    {
        if (shoequeryresultdetail.getShoeNumber() != null)
        {
            tv_shoe1.setText(shoequeryresultdetail.getShoeNumber());
        }
        if (shoequeryresultdetail.getShoeAddress() != null)
        {
            tv_shoe2.setText(shoequeryresultdetail.getShoeAddress());
        }
        if (shoequeryresultdetail.getShoeFloorNumber() != null)
        {
            tv_shoe3.setText(shoequeryresultdetail.getShoeFloorNumber());
        }
        if (shoequeryresultdetail.getShoeRowsNumber() != null)
        {
            tv_shoe4.setText(shoequeryresultdetail.getShoeRowsNumber());
        }
        if (shoequeryresultdetail.getShoeLockType() != null)
        {
            tv_shoe5.setText(shoequeryresultdetail.getShoeLockType());
        }
        if (shoequeryresultdetail.getShoeKeyBorrow() != null)
        {
            tv_shoe6.setText(shoequeryresultdetail.getShoeKeyBorrow());
        }
        if (shoequeryresultdetail.getShoeStartDays() != null)
        {
            tv_shoe7.setText(shoequeryresultdetail.getShoeStartDays());
        }
        if (shoequeryresultdetail.getShoeEndDays() != null)
        {
            tv_shoe8.setText(shoequeryresultdetail.getShoeEndDays());
        }
    }

    /**
     * Prefers data handed over in the intent: with a "distribute" extra nothing is fetched, and
     * the shoe section appears only if a "shoe" extra came with it; without that extra both server
     * queries are started, and they run at the same time.
     */
    private void showDistribute()
    {
        Intent intent = getIntent();
        DistributeBean distributebean = (DistributeBean)intent.getSerializableExtra("distribute");
        shoebean = (ShoeQueryResultDetail)intent.getSerializableExtra("shoe");
        if (distributebean != null)
        {
            setData(distributebean);
            // The shoe extra is only used when the distribute extra is present; a shoe extra on
            // its own is stored in shoebean but not displayed.
            if (shoebean != null)
            {
                setData2(shoebean);
                ly_show.setVisibility(View.VISIBLE);
            }
            return;
        } else
        {
            initData();
            initDataBox();
            return;
        }
    }

    /**
     * Besides the normal back handling, removes this activity from the app's activity list so that
     * list keeps tracking only open screens.
     */
    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        app.removeActivity(this);
    }

    @Override
    public void onClick(View view)
    {
        super.onClick(view);
        switch (view.getId())
        {
        // Goes through onBackPressed so the activity is also deregistered from the app, then asks
        // to finish.
        case com.zentaria.iportalandroidspeed.R.id.btn_back:
            onBackPressed();
            finish();
            return;

        case com.zentaria.iportalandroidspeed.R.id.tv_guide:
        {
            // Clicks are disabled until GuidePicTask delivers a result, which stops repeated taps
            // from starting overlapping requests; onGuidePicResult turns them back on for every
            // outcome, including a null result.
            tv_guide.setClickable(false);
            String url = String.format(new UrlConfig().guidePicUrl, new Object[] {
                "2"
            });
            (new GuidePicTask()).execute(new String[] {
                url
            });
            return;
        }

        // Hiding the guide image and calling showDistribute is the only path in this file that
        // loads or shows the distribution data.
        case com.zentaria.iportalandroidspeed.R.id.img_guide:
            img_guide.setVisibility(View.GONE);
            showDistribute();
            return;

        case com.zentaria.iportalandroidspeed.R.id.shoe:
        {
            // Needs shoebean to be set already, by the intent extra or a successful shoe query,
            // because both URLs below are built from its fields.
            img_guide.setVisibility(View.GONE);
            Intent intent = new Intent(this, AtyWebViewTemporary.class);
            GridViewItemInfo gridviewiteminfo = new GridViewItemInfo();
            gridviewiteminfo.setMenuName(getResources().getString(com.zentaria.iportalandroidspeed.R.string.guide_shoe));
            // The same shoeWebUrl template is filled twice: once with the box way for the page
            // URL, and once with the box map, which is stored as the item's mark.
            String url = String.format(new UrlConfig().shoeWebUrl, new Object[] {
                shoebean.getShoeBoxWay()
            });
            gridviewiteminfo.setWebURL(url);
            url = String.format(new UrlConfig().shoeWebUrl, new Object[] {
                shoebean.getShoeBoxMap()
            });
            gridviewiteminfo.setMark(url);
            gridviewiteminfo.setFlag(1);
            intent.putExtra("itemInfo", gridviewiteminfo);
            startActivity(intent);
            return;
        }

        default:
            return;
        }
    }

    /**
     * Sets the layout, stores the application singleton in the base class field, registers this
     * activity with it and binds the views; data loading waits for the guide image tap.
     */
    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(com.zentaria.iportalandroidspeed.R.layout.aty_distribute);
        super.app = App.getInstance();
        super.app.addActivity(this);
        initView();
    }


    /**
     * Fetches and shows the distribution record with a timeout; the timer starts in onPreExecute
     * and is cancelled on every result path.
     */
    class DistributeTask extends AsyncTask
    {

        /**
         * Created in onPreExecute, so it is non-null in every callback that runs after it.
         */
        DistributeTimeoutTimer timer;

        @Override
        protected Object doInBackground(Object params[])
        {
            return requestDistribute((String[])params);
        }

        /**
         * Runs from onCancelled after the timeout has cancelled the task; with cancel(false) the
         * background request is not interrupted, so this still gets the parsed result and shows it
         * like onDistributeResult does, except that code "5" falls through to the toast branch.
         */
        protected void handleTimeout(DistributeBean distributebean)
        {
            timer.cancel();
            distribute_progressbar.setVisibility(View.GONE);
            if (distributebean != null)
            {
                if (TextUtils.equals(distributebean.getIsOk(), "1"))
                {
                    distribute_show_tx.setVisibility(View.GONE);
                    distribute_lout.setVisibility(View.VISIBLE);
                    AtyDistribute.this.setData(distributebean);
                    return;
                }
                if (TextUtils.equals(distributebean.getIsOk(), "2"))
                {
                    distribute_show_tx.setVisibility(View.VISIBLE);
                    distribute_lout.setVisibility(View.GONE);
                    distribute_show_tx.setText(distributebean.getMsg());
                    return;
                } else
                {
                    distribute_lout.setVisibility(View.GONE);
                    ToastUtils.show(AtyDistribute.this, distributebean.getMsg(), Toast.LENGTH_SHORT);
                    return;
                }
            } else
            {
                distribute_lout.setVisibility(View.GONE);
                ToastUtils.show(AtyDistribute.this, getString(com.zentaria.iportalandroidspeed.R.string.server_error), Toast.LENGTH_SHORT);
                return;
            }
        }

        /**
         * AsyncTask calls this instead of onPostExecute once the task has been cancelled, passing
         * the value doInBackground returned.
         */
        @Override
        protected void onCancelled(Object obj)
        {
            handleTimeout((DistributeBean)obj);
        }

        @Override
        protected void onCancelled()
        {
            super.onCancelled();
        }

        @Override
        protected void onPostExecute(Object obj)
        {
            onDistributeResult((DistributeBean)obj);
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            // 600000 ms is a ten-minute limit, ticking once per second (1000 ms).
            timer = new DistributeTimeoutTimer(600000L, 1000L);
            timer.start();
        }

        /**
         * An empty URL yields null without a request, which the result handlers show as the server
         * error toast.
         */
        protected DistributeBean requestDistribute(String params[])
        {
            String url = params[0];
            DistributeBean distributebean;
            if (TextUtils.isEmpty(url))
            {
                distributebean = null;
            } else
            {
                distributebean = (new ResultParser()).parseDistributeInfo(url);
            }
            return distributebean;
        }

        /**
         * Cancels the timeout and hides the progress bar first, then picks a view by isOk: "1"
         * shows the detail layout filled by setData, "2" shows the message text in place of the
         * layout, "5" offers a logout, any other code toasts the message, and a null result toasts
         * the server error.
         */
        protected void onDistributeResult(DistributeBean distributebean)
        {
            super.onPostExecute(distributebean);
            timer.cancel();
            distribute_progressbar.setVisibility(View.GONE);
            if (distributebean != null)
            {
                if (TextUtils.equals(distributebean.getIsOk(), "1"))
                {
                    distribute_show_tx.setVisibility(View.GONE);
                    distribute_lout.setVisibility(View.VISIBLE);
                    AtyDistribute.this.setData(distributebean);
                    return;
                }
                if (TextUtils.equals(distributebean.getIsOk(), "2"))
                {
                    distribute_show_tx.setVisibility(View.VISIBLE);
                    distribute_lout.setVisibility(View.GONE);
                    distribute_show_tx.setText(distributebean.getMsg());
                    return;
                }
                // Code "5" leaves the progress bar hidden and the layouts as they were, and shows
                // a dialog with the server message instead.
                if (TextUtils.equals(distributebean.getIsOk(), "5"))
                {
                    LogoutDialog logoutdialog = new LogoutDialog(AtyDistribute.this, distributebean.getMsg());
                    logoutdialog.setListener(new com.zentaria.iportal.view.LogoutDialog.LogoutListener() {

                        @Override
                        public void onConfirm()
                        {
                            // Confirming closes every activity the app has registered; cancelling
                            // only dismisses the dialog.
                            app.finishAllActivities();
                        }

                        @Override
                        public void onCancel()
                        {
                        }
                    });
                    logoutdialog.show();
                    return;
                } else
                {
                    distribute_lout.setVisibility(View.GONE);
                    ToastUtils.show(AtyDistribute.this, distributebean.getMsg(), Toast.LENGTH_SHORT);
                    return;
                }
            } else
            {
                distribute_lout.setVisibility(View.GONE);
                ToastUtils.show(AtyDistribute.this, getString(com.zentaria.iportalandroidspeed.R.string.server_error), Toast.LENGTH_SHORT);
                return;
            }
        }


        // Gives up on the request when no answer arrives in time.
        class DistributeTimeoutTimer extends CountDownTimer
        {

            public DistributeTimeoutTimer(long millisInFuture, long countDownInterval)
            {
                super(millisInFuture, countDownInterval);
            }

            @Override
            public void onTick(long millisUntilFinished)
            {
                // Logs the remaining whole seconds on each one-second tick; for example 59500 ms
                // left logs 59.
                Logger2.log(getClass(), "left time : " + millisUntilFinished / 1000L);
            }

            @Override
            public void onFinish()
            {
                // Gives the timeout feedback right away, before cancelling; if a result still
                // arrives later, handleTimeout updates the views once more.
                distribute_progressbar.setVisibility(View.GONE);
                ToastUtils.show(AtyDistribute.this, getString(com.zentaria.iportalandroidspeed.R.string.server_error), Toast.LENGTH_SHORT);
                // Passing false lets a request already in progress finish; its result is then
                // delivered to onCancelled rather than onPostExecute.
                DistributeTask.this.cancel(false);
            }
        }

    }


    /**
     * Fetches the shoe-box records for the user and shows the first one; all failures are silent,
     * so the shoe section just stays hidden.
     */
    class ShoeQueryTask extends AsyncTask
    {

        ShoeTimeoutTimer timer;

        @Override
        protected Object doInBackground(Object params[])
        {
            return requestShoeQuery((String[])params);
        }

        /**
         * Left empty, so after a timeout any late result is dropped and nothing on screen changes.
         */
        protected void handleTimeout(ShoeQueryResult shoequeryresult)
        {
        }

        @Override
        protected void onCancelled(Object obj)
        {
            handleTimeout((ShoeQueryResult)obj);
        }

        @Override
        protected void onCancelled()
        {
            super.onCancelled();
        }

        @Override
        protected void onPostExecute(Object obj)
        {
            onShoeQueryResult((ShoeQueryResult)obj);
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            // Same ten-minute, one-second-tick timeout as the distribution request.
            timer = new ShoeTimeoutTimer(600000L, 1000L);
            timer.start();
        }

        protected ShoeQueryResult requestShoeQuery(String params[])
        {
            String url = params[0];
            ShoeQueryResult shoequeryresult;
            if (TextUtils.isEmpty(url))
            {
                shoequeryresult = null;
            } else
            {
                // An empty URL skips the request and returns null, which onShoeQueryResult
                // ignores.
                shoequeryresult = (new ResultParser()).parseShoeBoxInfo(url);
            }
            return shoequeryresult;
        }

        protected void onShoeQueryResult(ShoeQueryResult shoequeryresult)
        {
            super.onPostExecute(shoequeryresult);
            timer.cancel();
            // Only code "1" with a non-empty list is used; a null result, any other code or an
            // empty list changes nothing and shows no message.
            if (shoequeryresult != null && TextUtils.equals(shoequeryresult.getIsOk(), "1"))
            {
                if (shoequeryresult.getShoeQueryResultList() != null && shoequeryresult.getShoeQueryResultList().size() > 0)
                {
                    // Only the first record in the list is kept, even when several are returned;
                    // it becomes shoebean, which the shoe click reads later.
                    shoebean = shoequeryresult.getShoeQueryResultList().get(0);
                    setData2(shoebean);
                    ly_show.setVisibility(View.VISIBLE);
                    return;
                }
            }
        }


        // Gives up on the request when no answer arrives in time.
        class ShoeTimeoutTimer extends CountDownTimer
        {

            public ShoeTimeoutTimer(long millisInFuture, long countDownInterval)
            {
                super(millisInFuture, countDownInterval);
            }

            @Override
            public void onTick(long millisUntilFinished)
            {
                Logger2.log(getClass(), "left time : " + millisUntilFinished / 1000L);
            }

            @Override
            public void onFinish()
            {
                // Cancels without touching the UI, which matches the empty handleTimeout of this
                // task.
                ShoeQueryTask.this.cancel(false);
            }
        }

    }


    /**
     * Fetches the guide page URL for the "2" guide type and opens it in AtyWebView; unlike the
     * other tasks it has no timeout timer.
     */
    class GuidePicTask extends AsyncTask
    {

        @Override
        protected Object doInBackground(Object params[])
        {
            return requestGuidePic((String[])params);
        }

        @Override
        protected void onPostExecute(Object obj)
        {
            onGuidePicResult((GetGuidePicResult)obj);
        }

        protected GetGuidePicResult requestGuidePic(String params[])
        {
            String url = params[0];
            GetGuidePicResult getguidepicresult;
            if (TextUtils.isEmpty(url))
            {
                getguidepicresult = null;
            } else
            {
                // An empty URL skips parsing and returns null, which leads to the server error
                // toast.
                getguidepicresult = (new ResultParser()).parseGuidePic(url);
            }
            return getguidepicresult;
        }

        protected void onGuidePicResult(GetGuidePicResult getguidepicresult)
        {
            super.onPostExecute(getguidepicresult);
            // Re-enabled before any branching so that every outcome, a null result included, lets
            // the user tap the guide again.
            tv_guide.setClickable(true);
            if (getguidepicresult != null)
            {
                if (TextUtils.equals(getguidepicresult.getIsOk(), "1"))
                {
                    // Code "1" opens the returned URL under the distribute guide title, with flag
                    // 1 on the item info passed as the "itemInfo" extra.
                    Intent intent = new Intent(AtyDistribute.this, AtyWebView.class);
                    GridViewItemInfo gridviewiteminfo = new GridViewItemInfo();
                    gridviewiteminfo.setMenuName(getResources().getString(com.zentaria.iportalandroidspeed.R.string.guide_distribute));
                    gridviewiteminfo.setWebURL(getguidepicresult.getUrl());
                    gridviewiteminfo.setFlag(1);
                    intent.putExtra("itemInfo", gridviewiteminfo);
                    startActivity(intent);
                    return;
                }
                // Code "5" asks the user to confirm a logout; confirming closes all registered
                // activities.
                if (TextUtils.equals(getguidepicresult.getIsOk(), "5"))
                {
                    LogoutDialog logoutdialog = new LogoutDialog(AtyDistribute.this, getguidepicresult.getMsg());
                    logoutdialog.setListener(new com.zentaria.iportal.view.LogoutDialog.LogoutListener() {

                        @Override
                        public void onConfirm()
                        {
                            app.finishAllActivities();
                        }

                        @Override
                        public void onCancel()
                        {
                        }
                    });
                    logoutdialog.show();
                    return;
                }
                // Code "2" and any other code both toast the server message.
                if (TextUtils.equals(getguidepicresult.getIsOk(), "2"))
                {
                    ToastUtils.show(AtyDistribute.this, getguidepicresult.getMsg(), Toast.LENGTH_SHORT);
                    return;
                } else
                {
                    ToastUtils.show(AtyDistribute.this, getguidepicresult.getMsg(), Toast.LENGTH_SHORT);
                    return;
                }
            } else
            {
                ToastUtils.show(AtyDistribute.this, getString(com.zentaria.iportalandroidspeed.R.string.server_error), Toast.LENGTH_SHORT);
                return;
            }
        }

    }

}
