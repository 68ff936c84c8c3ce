/*
 * Shows a screen with two tabs of greeting card records, received and sent, and a fragment behind
 * each tab. On create it builds a tab bar inside the title bar and prepares the two fragments. It
 * then starts a background task that requests a URL built from an encrypted device id and two
 * encoded user ids. The task parses the JSON reply into card lists and stores them in the
 * activity's lists. It passes the lists to the fragments as arguments and selects the first tab.
 * The activity and task share the progress dialog and card lists, and onDestroy cancels any
 * unfinished task and dismisses the dialog.
 */
package com.zentaria.iportal.aty;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.bean.GreetingCardResult;
import com.zentaria.iportal.frg.FrgReceiveGreetingCards;
import com.zentaria.iportal.frg.FrgSendGreetingCards;
import com.zentaria.iportal.tools.NetworkUtils;
import com.zentaria.iportal.utils.ApiEndpoints;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportalandroidspeed.R;

import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("ALL")
public class AtyGreetingCardRecords extends AtyBase {
    public static final int CLOSE_THIS = 50;

    /**
     * Tab views in position order: index 0 is receive and index 1 is send. This matches the view
     * tags and the fragmentList order, and changeTab relies on that match.
     */
    private List<TextView> tv_tabs;
    private RelativeLayout titleBar;
    private View tabView;

    private TextView tv_receive_card;
    private TextView tv_send_card;
    private ProgressDialog pDialog;
    private CardRecordsLoadTask cardsTask;
    /**
     * Filled by showResult only after a successful reply; both lists are cleared before each
     * refill.
     */
    private List<GreetingCardResult.CardItem> receiveCards = new ArrayList<GreetingCardResult.CardItem>();
    private List<GreetingCardResult.CardItem> sendCards = new ArrayList<GreetingCardResult.CardItem>();
    private FrgReceiveGreetingCards frgReceiveGreetingCards;
    private FrgSendGreetingCards frgSendGreetingCards;

    /**
     * Index must match the tab tag: position 0 is the receive fragment and position 1 is the send
     * fragment.
     */
    private List<Fragment> fragmentList;
    /**
     * The fragment on screen now; it is hidden in the next transaction that changeTab builds.
     */
    private Fragment currFragment;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_greeting_card_records);
        // Order matters: initView sets context, which loadData reads. The fragments must exist
        // before showResult sets their arguments.
        initView();
        initFragment();
        loadData();
    }

    private void loadData(){
        String fetchRecentCardsUrl = null;
        try {
            // Fills the endpoint template with three URL-encoded values in order: encrypted IMEI,
            // encoded app user id, encoded static uid. If any step throws, the URL stays null and
            // the exception is only printed.
            fetchRecentCardsUrl = String.format(new ApiEndpoints().songSetsApplyInfoUrl,
                    URLEncoder.encode(AppUtil.getEncryptedImei(context)),
                    URLEncoder.encode(ParamEncoder.encode(app.getUserId())),
                    URLEncoder.encode(ParamEncoder.encode(App.getUid())));
        }catch (Exception e){
            e.printStackTrace();
        }
        // An earlier unfinished task is cancelled before the field is overwritten with a new one.
        checkAsyncTask(cardsTask);
        // When offline, no request starts and no dialog appears.
        if(NetworkUtils.isConnected(context)){
            cardsTask = new CardRecordsLoadTask(AtyGreetingCardRecords.this);
            cardsTask.execute(fetchRecentCardsUrl);
        }
    }

    private void initView() {
        context = AtyGreetingCardRecords.this;
        titleBar = (RelativeLayout) findViewById(R.id.title_bar);
        titleBar.findViewById(skin.support.R.id.title).setVisibility(View.GONE);
        titleBar.findViewById(R.id.btn_back).setOnClickListener(this);

        LayoutInflater factory = LayoutInflater.from(context);
        // Inflating with titleBar as root but not attaching it makes the inflater generate
        // RelativeLayout.LayoutParams. The cast on the next lines depends on that.
        tabView = factory.inflate(R.layout.tab_bar, titleBar, false);
        tv_receive_card = (TextView) tabView.findViewById(R.id.tv_receive_card);
        tv_send_card = (TextView) tabView.findViewById(R.id.tv_send_card);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tabView.getLayoutParams();
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        tabView.setLayoutParams(params);
        titleBar.addView(tabView);

        // Tags carry the tab position; onClick reads them back and passes them to changeTab.
        tv_receive_card.setTag(0);
        tv_send_card.setTag(1);
        tv_receive_card.setOnClickListener(this);
        tv_send_card.setOnClickListener(this);
        tv_tabs = new ArrayList<TextView>();
        tv_tabs.add(tv_receive_card);
        tv_tabs.add(tv_send_card);
    }

    private void initFragment() {
        fragmentList = new ArrayList<>();
        frgReceiveGreetingCards = new FrgReceiveGreetingCards();
        frgSendGreetingCards = new FrgSendGreetingCards();
        fragmentList.add(frgReceiveGreetingCards);
        fragmentList.add(frgSendGreetingCards);
    }
    /**
     * Null tasks and finished tasks are left alone; any other task is cancelled with interruption
     * allowed.
     */
    private void checkAsyncTask(AsyncTask task) {
        if(task!=null){
            if (!AsyncTask.Status.FINISHED.equals(task.getStatus())) {
                task.cancel(true);
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.tv_receive_card:
                changeTab((Integer) v.getTag());
                break;
            case R.id.tv_send_card:
                changeTab((Integer) v.getTag());
                break;
        }
    }
    /**
     * Example for position 1: the receive tab becomes clickable with a white fill and green text.
     * The send tab becomes unclickable with a green fill and white text. Then the send fragment is
     * added or shown.
     */
    private void changeTab(Integer position) {
        for (int i = 0; i < tv_tabs.size(); i++) {
            TextView tv = tv_tabs.get(i);
            if (position == i) {
                // this page is selected
                tv.setClickable(false);
                // The tab background must be a GradientDrawable or this cast throws; its fill
                // color is changed in place.
                GradientDrawable myGrad = (GradientDrawable) tv.getBackground();
                myGrad.setColor(skin.support.content.res.SkinCompatResources.getInstance().getColor(R.color.send_blessings_theme_green));
                tv.setBackgroundDrawable(myGrad);

                tv.setTextColor(Color.WHITE);
            } else {
                // other pages not selected
                tv.setClickable(true);
                GradientDrawable myGrad = (GradientDrawable) tv.getBackground();
                myGrad.setColor(Color.WHITE);
                tv.setBackgroundDrawable(myGrad);
                tv.setTextColor(skin.support.content.res.SkinCompatResources.getInstance().getColor(R.color.send_blessings_theme_green));
            }
        }

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        if (currFragment != null) {
            ft.hide(currFragment);
        }
        // The lookup uses the class name, the same tag given when adding. An instance the fragment
        // manager already holds is reused instead of the one in fragmentList.
        String clazzName = fragmentList.get(position).getClass().getName();
        Fragment fragment = fm.findFragmentByTag(clazzName);
        if (fragment == null) {
            fragment = fragmentList.get(position);
        }
        currFragment = fragment;

        // On the first selection the fragment is added to the container; later selections only
        // show it.
        if (!fragment.isAdded()) {
            ft.add(R.id.frgContainer, fragment, fragment.getClass().getName());
        } else {
            ft.show(fragment);
        }
        ft.commit();
    }
    /**
     * Holds the activity only through a WeakReference, so a running task does not keep the
     * activity reachable by itself.
     */
    static class CardRecordsLoadTask extends AsyncTask<String,Void,GreetingCardResult>{
        private WeakReference<Activity> activityRef;
        public CardRecordsLoadTask(Activity context){
            activityRef = new WeakReference<>(context);
        }

        @Override
        protected void onPreExecute() {
            // A progress dialog is created and shown only when none exists yet.
            AtyGreetingCardRecords activity = (AtyGreetingCardRecords) activityRef.get();
            if(activity.pDialog == null){
                if (Build.VERSION.SDK_INT >= 11) {
                    activity.pDialog = new ProgressDialog(
                            activity, ProgressDialog.THEME_HOLO_LIGHT);
                } else {
                    activity.pDialog = new ProgressDialog(activity);
                }
                activity.pDialog.setMessage("努力加载中，请稍后");
                activity.pDialog.show();
            }
        }

        @Override
        protected GreetingCardResult doInBackground(String... params) {
            // Runs on a worker thread: the network request and JSON parsing happen here.
            return fetchCards(params);
        }

        @Override
        protected void onPostExecute(GreetingCardResult fetchResult) {
            // Runs on the main thread, so views and fragments can be touched.
            showResult(fetchResult);
        }

        protected GreetingCardResult fetchCards(String... params){
            // params[0] is the URL built in loadData.
            return parseResponse(new ResultParser().requestServer(params[0]));
        }

        protected void showResult(GreetingCardResult result){
            ArrayList list = new ArrayList<>();
            list.clear();
            AtyGreetingCardRecords activity = (AtyGreetingCardRecords) activityRef.get();
            // The dialog is dismissed and cleared first, so the next task can create a new one.
            if (activity.pDialog != null) {
                activity.pDialog.dismiss();
                activity.pDialog = null;
            }
            if(result!=null){
                // "1" means success. Any other value shows the server's Msg. A null result, from
                // no reply or bad JSON, shows the server_error string.
                if("1".equals(result.getIsOk())){
                    activity.receiveCards.clear();
                    activity.sendCards.clear();
                    if(result.getReceiveCardList()!=null)
                    activity.receiveCards.addAll(result.getReceiveCardList());
                    if(result.getSendCardList()!=null)
                    activity.sendCards.addAll(result.getSendCardList());

                    // The same list object goes into both bundles. By the second put it holds two
                    // entries: receiveCards first, then sendCards.
                    list.add(activity.receiveCards);
                    Bundle bundle = new Bundle();
                    bundle.putParcelableArrayList("receiveCards", list);
                    activity.frgReceiveGreetingCards.setArguments(bundle);
                    bundle = new Bundle();
                    list.add(activity.sendCards);
                    bundle.putParcelableArrayList("sendCards", list);
                    activity.frgSendGreetingCards.setArguments(bundle);
                    // Selecting tab 0 adds or shows the receive fragment after both fragments have
                    // their arguments.
                    activity.changeTab(0);

                }else{
                    Toast.makeText(activity,result.getMsg(),Toast.LENGTH_SHORT).show();
                }
            }else{
                Toast.makeText(activity,activity.getResources().getString(R.string.server_error),Toast.LENGTH_SHORT).show();
            }
        }

        /**
         * Expects a root object GetSongSetsApplyInfoResult with IsOK. On "1" it reads
         * FromSongSetsApply as received cards and toSongSetsApply as sent cards; otherwise it
         * reads Msg. A missing key throws JSONException and makes the whole result null, as does a
         * null response.
         */
        private GreetingCardResult parseResponse(String response) {
            GreetingCardResult result = null;
            if(response!=null){
                result = new GreetingCardResult();
                try {
                    JSONObject rootObj = new JSONObject(response);
                    rootObj = rootObj.getJSONObject("GetSongSetsApplyInfoResult");
                    result.setIsOk(rootObj.getString("IsOK"));
                    if("1".equals(result.getIsOk())){
                        JSONArray receiveJsonArr = rootObj.getJSONArray("FromSongSetsApply");
                        result.setReceiveCardList(parseCardList(receiveJsonArr));
                        JSONArray sendJsonArr = rootObj.getJSONArray("toSongSetsApply");
                        result.setSendCardList(parseCardList(sendJsonArr));
                    }else{
                        result.setMsg(rootObj.getString("Msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    result = null;
                }
            }
            return result;
        }

        /**
         * Builds one CardItem per array element. isView and viewStatus are read only when isView
         * is present, and every other key is required. If any element fails, the whole return is
         * null. For example, with three cards where the second lacks empNo, the result is null,
         * and showResult adds nothing for that list.
         */
        private List<GreetingCardResult.CardItem> parseCardList(JSONArray jsonArray){
            List<GreetingCardResult.CardItem> cardList = new ArrayList<GreetingCardResult.CardItem>();
            for (int i=0;i<jsonArray.length();i++){
                JSONObject obj = null;
                try {
                    obj = jsonArray.getJSONObject(i);
                    GreetingCardResult.CardItem card = new GreetingCardResult.CardItem();

                    if(obj.has("isView")){
                        card.setIsView(obj.getString("isView"));
                        card.setViewStatus(obj.getString("viewStatus"));
                    }

                    card.setAccount_id(obj.getString("account_id"));
                    card.setAuditStatus(obj.getString("auditStatus"));
                    card.setSong_id(obj.getString("source_song_id"));
                    card.setCardType(obj.getString("type"));
                    card.setCardTargetTel(obj.getString("phone_no"));
                    card.setCardTime(obj.getString("song_time"));
                    card.setIconThemeUrl(obj.getString("themePicUrl"));
                    card.setThemeName(obj.getString("theme_name"));
                    card.setMusicAuthor(obj.getString("artist_name"));
                    card.setMusicName(obj.getString("song_name"));
                    card.setMusicThoughts(obj.getString("toasts_content"));
                    card.setPersonHead(obj.getString("signer_pic_url"));
                    card.setSongLinkUrl(obj.getString("songLinkUrl"));
                    card.setToNickName(obj.getString("to_nick_name"));
                    card.setFromNickName(obj.getString("from_nick_name"));
                    card.setBgColor(obj.getString("bgColor"));
                    card.setState(obj.getString("status"));
                    card.setId(obj.getString("id"));
                    card.setGreeting_card(obj.getString("greeting_card"));
                    card.setEmp_no(obj.getString("empNo"));
                    card.setRole_id(obj.getString("roleID"));

                    cardList.add(card);
                } catch (JSONException e) {
                    e.printStackTrace();
                    cardList = null;
                    break;
                }
            }
            return cardList;
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels an unfinished task and dismisses an open dialog so neither outlives the
        // activity.
        checkAsyncTask(cardsTask);
        if (pDialog != null) {
            pDialog.dismiss();
            pDialog = null;
        }
    }
}
