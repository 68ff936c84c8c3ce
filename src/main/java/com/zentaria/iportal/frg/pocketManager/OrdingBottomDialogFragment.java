/*
 * Shows a bottom-anchored subscription dialog where the user picks a push frequency and, for it,
 * days, times and delivery styles, then posts the choice. loadData fetches the current
 * configuration for the static cfgId and fills four backing lists (frequencyList, monthItems,
 * timeItems, styleItems) that the adapters draw from. Taps toggle each List3Bean's "Y"/"N"
 * selected flag in place. Picking a frequency in the nested BottomDialogFragment sets frequency
 * and swaps the day grid's contents. submit joins the selected entries into comma-separated
 * strings and posts them with the same cfgId, which only newInstance sets.
 */
package com.zentaria.iportal.frg.pocketManager;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zentaria.iportal.adapter.QuickAdapter;
import com.zentaria.iportal.adapter.BaseCommonAdapter;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.bean.BaseBean;
import com.zentaria.iportal.bean.oneRun.OrdeBean;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.DensityUtils;
import com.zentaria.iportal.utils.StringUtils;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.utils.CollectionUtils;
import com.zentaria.iportal.view.BottomDialogFragment;
import com.zentaria.iportalandroidspeed.R;
import com.google.gson.Gson;
import com.evvavio.utlis.TipUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

/**
 * 描述：订阅底部提示框
 *
 */
public class OrdingBottomDialogFragment extends DialogFragment {

  /**
   * Static, so every instance shares it; the latest newInstance call decides the id that both
   * loadData and submit send.
   */
  private static String cfgId;
  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    // A transparent window background lets the inflated layout's own background show instead of
    // the default dialog frame.
    getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    return super.onCreateView(inflater, container, savedInstanceState);
  }

  @Override
  public void onStart() {
    super.onStart();
    Dialog dialog=getDialog();
    if (dialog!=null){
      DensityUtils.dpToPx(getActivity(),300.0F);
      // Full width with content height; onResume applies the same size again and also pins the
      // window to the bottom.
      dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.WRAP_CONTENT);
    }
  }
  private LinearLayout checkboxLayout;
  private CheckBox lastDayCheckBox;
  private LinearLayout styleLayout;
  private LinearLayout timeLayout;
  private FrequencyAdapter frequencyAdapter;
  private SelectListAdapter selectTimeAdapter;
  private SelectListAdapter selectStyleAdapter;
  private MonthAdapter monthAdapter;
  /**
   * Backing list for FrequencyAdapter; filled by loadData with addAll and emptied by the reset
   * button before reloading.
   */
  private List<OrdeBean.ListBean> frequencyList=new ArrayList<>();
  /**
   * Position of the chosen frequency; FrequencyAdapter paints that row in the theme colour, and
   * loadData uses it to pick which entry's days fill the grid.
   */
  private int selectedIndex = 0;

  private List<OrdeBean.List3Bean> timeItems = new ArrayList<>();
  private List<OrdeBean.List3Bean> styleItems = new ArrayList<>();
  /**
   * Days offered for the chosen frequency; its contents are cleared and refilled rather than the
   * list replaced, because MonthAdapter renders this same list object.
   */
  private List<OrdeBean.List3Bean> monthItems = new ArrayList<>();
  private TextView hzNameView;
  /**
   * Code of the chosen frequency; submit treats "DAILY" and "NEVER" specially and handles every
   * other code as day-based.
   */
  private String frequency;
  /**
   * These three comma-joined strings are rebuilt by submit and sent as DayList, TimeList and
   * TypeList.
   */
  private String daySelection="";
  private String timeSelection="";
  private String typeSelection="";
  /**
   * "Y" or "N", set by the check box or by loadData; stays null until one of those runs, and is
   * sent as IsLastDayPush.
   */
  private String lastDayPush;
  private RecyclerView monthRecyclerView;
  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    View view = View.inflate(getActivity(), R.layout.ording_bottom_dialog, null);
    checkboxLayout = (LinearLayout) view.findViewById(R.id.lin_checkbox);
    lastDayCheckBox = (CheckBox) view.findViewById(skin.support.R.id.checkbox);
    // The drawable is swapped by hand on every change; loadData's setChecked also triggers this
    // listener when it changes the state.
    lastDayCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked){
          lastDayCheckBox.setBackgroundResource(R.drawable.form_repair_check_yes);
          lastDayPush="Y";
        }else {
          lastDayCheckBox.setBackgroundResource(R.drawable.checkbox_normal);
          lastDayPush="N";
        }
      }
    });
    styleLayout = (LinearLayout)view.findViewById(R.id.lin_style);
    timeLayout = (LinearLayout)view.findViewById(R.id.lin_time);
    RelativeLayout selectHzLayout = (RelativeLayout)view.findViewById(R.id.rel_select_hz);
    hzNameView = view.findViewById(R.id.tv_hz_name);
    frequencyAdapter = new FrequencyAdapter(getContext(),R.layout.item_bottom_dialog,frequencyList);

    monthRecyclerView = view.findViewById(R.id.gr_select_hz);
    monthRecyclerView.setNestedScrollingEnabled(false);
    // Seven columns for the day cells, so they wrap into rows of seven.
    monthRecyclerView.setLayoutManager(new GridLayoutManager(getContext(),7));
    monthAdapter=new  MonthAdapter(R.layout.item_select_munth,monthItems);
    monthRecyclerView.setAdapter(monthAdapter);
    // A tap flips the day's flag: "Y" becomes "N", anything else (including null) becomes "Y";
    // several days can be selected at once, and the whole grid is redrawn.
    monthRecyclerView.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
      @Override public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
        OrdeBean.List3Bean listBean=monthItems.get(position);
        if ("Y".equals(listBean.getSelected())){
          listBean.setSelected("N");
        }else {
          listBean.setSelected("Y");
        }
        monthAdapter.notifyDataSetChanged();
      }
    });


    RecyclerView selectTimeRecyclerView = (RecyclerView)view.findViewById(R.id.gr_select_time);
    selectTimeRecyclerView.setNestedScrollingEnabled(false);
    // Time options are laid out three per row.
    selectTimeRecyclerView.setLayoutManager(new GridLayoutManager(getContext(),3));
    selectTimeAdapter=new  SelectListAdapter(R.layout.item_selectlist,timeItems);
    selectTimeRecyclerView.setAdapter(selectTimeAdapter);
    // Same toggle as the day grid; any number of times may be selected.
    selectTimeRecyclerView.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
      @Override public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
        OrdeBean.List3Bean listBean=timeItems.get(position);
        if ("Y".equals(listBean.getSelected())){
          listBean.setSelected("N");
        }else {
          listBean.setSelected("Y");
        }
        selectTimeAdapter.notifyDataSetChanged();
      }
    });

    RecyclerView selectStyleRecyclerView = (RecyclerView)view.findViewById(R.id.gr_select_style);
    selectStyleRecyclerView.setNestedScrollingEnabled(false);
    // Style options also use three columns and the same SelectListAdapter as times.
    selectStyleRecyclerView.setLayoutManager(new GridLayoutManager(getContext(),3));
    selectStyleAdapter=new  SelectListAdapter(R.layout.item_selectlist,styleItems);
    selectStyleRecyclerView.setAdapter(selectStyleAdapter);
    // Same toggle for styles; submit sends the codes of the selected ones, not their texts.
    selectStyleRecyclerView.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
      @Override public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
        OrdeBean.List3Bean listBean=styleItems.get(position);
        if ("Y".equals(listBean.getSelected())){
          listBean.setSelected("N");
        }else {
          listBean.setSelected("Y");
        }
        selectStyleAdapter.notifyDataSetChanged();
      }
    });

    // Opens a second bottom sheet listing frequencies through the shared frequencyAdapter; picking
    // one updates selectedIndex, the label, the frequency code, section visibility and the day
    // grid.
    selectHzLayout.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        BottomDialogFragment bottomDialogFragment =
            BottomDialogFragment.newInstance(frequencyAdapter, new AdapterView.OnItemClickListener() {
              @Override public void onItemClick(AdapterView<?> parent, View view, int position,
                  long id) {

                selectedIndex = position;
                frequencyAdapter.notifyDataSetChanged();
                hzNameView.setText(frequencyList.get(position).getText());
                frequency=frequencyList.get(position).getCode();
                // Visibility is keyed on the displayed label: "不推送" ("no push") hides style, time
                // and day sections, and only "每月" ("monthly") shows the last-day check box.
                if ("不推送".equals(hzNameView.getText().toString().trim())){
                  styleLayout.setVisibility(View.GONE);
                  timeLayout.setVisibility(View.GONE);
                  monthRecyclerView.setVisibility(View.GONE);
                }else {
                  styleLayout.setVisibility(View.VISIBLE);
                  timeLayout.setVisibility(View.VISIBLE);
                  monthRecyclerView.setVisibility(View.VISIBLE);
                }
                if ("每月".equals(hzNameView.getText().toString().trim())){
                  checkboxLayout.setVisibility(View.VISIBLE);
                }else {
                  checkboxLayout.setVisibility(View.GONE);
                }
                List<OrdeBean.List3Bean> list3List=frequencyList.get(position).getList();
                // If the chosen frequency carries no days, monthItems keeps the previous
                // frequency's days; the grid is notified either way.
                if (!CollectionUtils.isEmpty(list3List)){
                  monthItems.clear();
                  monthItems.addAll(list3List);
                }
                monthAdapter.notifyDataSetChanged();

              }
            });
        bottomDialogFragment.show(getFragmentManager(), getClass().getSimpleName());
      }
    });

    builder.setView(view);
    final Dialog dialog = builder.create();
    // The close icon dismisses without saving anything.
    view.findViewById(R.id.iv_cancle).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        dialog.dismiss();
      }
    });
    // Reset: clears every list and selection and then reloads; clearing first is required because
    // loadData appends with addAll and would otherwise duplicate entries.
    view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        selectedIndex = 0;
        if (!frequencyList.isEmpty()){
          // The label is set from the old first entry before the lists are cleared; frequency
          // itself is not reset here, and loadData sets it again on success.
          hzNameView.setText(frequencyList.get(selectedIndex).getText());
        }
        monthItems.clear();
        timeItems.clear();
        styleItems.clear();
        frequencyList.clear();
        daySelection="";
        timeSelection="";
        typeSelection="";
        monthAdapter.notifyDataSetChanged();
        selectTimeAdapter.notifyDataSetChanged();
        selectStyleAdapter.notifyDataSetChanged();
        frequencyAdapter.notifyDataSetChanged();
        loadData();
      }
    });
    view.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        submit();
      }
    });
    // The initial request runs after all views and adapters exist, since its callback writes
    // straight into them.
    loadData();
    return dialog;
  }

  /**
   * Validates selections per frequency, joins them and posts. Example: times "08:00" (Y), "12:00"
   * (N), "18:00" (Y) build "08:00,18:00," and the trailing comma is cut to "08:00,18:00". Days and
   * times join getText, styles join getCode. The first empty required group shows its prompt
   * ("please select …") and returns without sending.
   */
  private void submit() {
    // Without a frequency nothing is validated or sent; the user is asked to pick a push
    // frequency.
    if (StringUtils.isEmpty(frequency)){
      TipUtils.show(getContext(),"请选择推送频率！");
    }else {
      // rebuild the selections from scratch on every submit attempt
      daySelection="";
      timeSelection="";
      typeSelection="";
      // Daily push needs at least one time and one style; days are not used, so daySelection stays
      // empty.
      if (frequency.equals("DAILY")){
        for (int i=0;i<timeItems.size();i++){
          if ("Y".equals(timeItems.get(i).getSelected())){
            timeSelection+=timeItems.get(i).getText()+",";
          }
        }
        if (timeSelection.endsWith(",")){
          timeSelection=timeSelection.substring(0,timeSelection.length()-1);
        }
        if (StringUtils.isEmpty(timeSelection)){
          TipUtils.show(getContext(),"请选择推送时间！");
          return;
        }

        for (int i=0;i<styleItems.size();i++){
          if ("Y".equals(styleItems.get(i).getSelected())){
            typeSelection+=styleItems.get(i).getCode()+",";
          }
        }
        if (typeSelection.endsWith(",")){
          typeSelection=typeSelection.substring(0,typeSelection.length()-1);
        }
        if (StringUtils.isEmpty(typeSelection)){
          TipUtils.show(getContext(),"请选择推送方式！");
          return;
        }
      }else if (frequency.equals("NEVER")){
        daySelection="";
        timeSelection="";
        typeSelection="";
      }else {
        for (int i=0;i<monthItems.size();i++){
          if ("Y".equals(monthItems.get(i).getSelected())){
            daySelection+=monthItems.get(i).getText()+",";
          }
        }
        if (daySelection.endsWith(",")){
          daySelection=daySelection.substring(0,daySelection.length()-1);
        }
        if (StringUtils.isEmpty(daySelection)){
          TipUtils.show(getContext(),"请选择推送频率日期！");
          return;
        }
        for (int i=0;i<timeItems.size();i++){
          if ("Y".equals(timeItems.get(i).getSelected())){
            timeSelection+=timeItems.get(i).getText()+",";
          }
        }
        if (timeSelection.endsWith(",")){
          timeSelection=timeSelection.substring(0,timeSelection.length()-1);
        }
        if (StringUtils.isEmpty(timeSelection)){
          TipUtils.show(getContext(),"请选择推送时间！");
          return;
        }
        for (int i=0;i<styleItems.size();i++){
          if ("Y".equals(styleItems.get(i).getSelected())){
            typeSelection+=styleItems.get(i).getCode()+",";
          }
        }
        if (typeSelection.endsWith(",")){
          typeSelection=typeSelection.substring(0,typeSelection.length()-1);
        }
        if (StringUtils.isEmpty(typeSelection)){
          TipUtils.show(getContext(),"请选择推送方式！");
          return;
        }
      }
      // IsLastDayPush may still be null here if neither the check box nor loadData has set it.
      final WeakHashMap<String, Object> params=new WeakHashMap<>();
      UrlConfig urlConfig=new UrlConfig();
      final  String  func=urlConfig.submitFunc;
      params.put("Func", func);
      params.put("CfgId",cfgId);
      params.put("AccountId", App.getUid());
      params.put("Frequence",frequency);
      params.put("IsLastDayPush", lastDayPush);
      params.put("DayList",daySelection);
      params.put("TimeList",timeSelection);
      params.put("TypeList",typeSelection);
      // On success the server message is shown whatever IsOK says and the dialog closes; failure
      // and error only show a message and leave the dialog open for another try.
      RestClient.create().params(params).success(new StringCallback() {
        @Override public void onSuccess(String origin) {
          String response = AppUtil.getResultField(origin);
          Logger2.debug("Params", params.toString());
          Logger2.debug(func, response);
          // The result field is extracted again from origin and parsed with fastjson,
          // independently of the logged response.
          BaseBean baseBean= JSON.parseObject(AppUtil.getResultField(origin),BaseBean.class);
          if (baseBean.getIsOK().equals("1")){
            TipUtils.show(getContext(),baseBean.getMsg());
          }else {
            TipUtils.show(getContext(),baseBean.getMsg());
          }
          dismiss();
        }
      }).failure(new FailureCallback() {
        @Override public void onFailure() {
          if (getContext()==null) return;
          TipUtils.show(getContext(),getContext().getResources().getString(R.string.server_error));
        }
      }).error(new ErrorCallback() {
        @Override public void onError(int code, String msg) {
          TipUtils.show(getContext(),msg);
        }
      }).builder().post();
    }

  }
  /**
   * Requests the current subscription settings for the account and cfgId; the success callback
   * fills the check box, the frequency list and label, the day grid and the time and style grids.
   */
  private void loadData() {
    WeakHashMap<String, Object> params=new WeakHashMap<>();
    UrlConfig urlConfig=new UrlConfig();
    final  String  func=urlConfig.loadFunc;
    params.put("AccountId", App.getUid());
    params.put("CfgId",cfgId);
    params.put("Func", func);
    RestClient.create().params(params).success(new StringCallback() {
      @Override public void onSuccess(String origin) {
        String response = AppUtil.getResultField(origin);
        Logger2.info(func, response);
        Gson gson =new Gson();
        OrdeBean ordeBean=gson.fromJson(AppUtil.getResultField(origin),OrdeBean.class);
        // A null parse result shows the generic server error toast; IsOK other than "1" shows the
        // server's own message.
        if (ordeBean!=null){
          if ("1".equals(ordeBean.getIsOK())){
            // equals is called on the server value, so it has to be present for this branch to
            // run.
            lastDayPush=ordeBean.getIsLastDayPush();
            if (lastDayPush.equals("Y")){
              lastDayCheckBox.setBackgroundResource(R.drawable.form_repair_check_yes);
              lastDayCheckBox.setChecked(true);
            }else {
              lastDayCheckBox.setBackgroundResource(R.drawable.checkbox_normal);
              lastDayCheckBox.setChecked(false);
            }
            List<OrdeBean.ListBean> frequencyList1=ordeBean.getList();
            if (!CollectionUtils.isEmpty(frequencyList1)){
              frequencyList.addAll(frequencyList1);
              // Label and code first come from the entry at selectedIndex (0 on first load), then
              // the loop overrides them with any entry marked "Y". Example: [daily, weekly(Y),
              // monthly] ends with selectedIndex 1, label weekly and entry 1's days. If several
              // are marked, the last one wins.
              hzNameView.setText(frequencyList.get(selectedIndex).getText());
              frequency=frequencyList.get(selectedIndex).getCode();
              for (int j=0;j<frequencyList.size();j++){
                if ("Y".equals(frequencyList.get(j).getSelected())){
                  selectedIndex=j;
                  hzNameView.setText(frequencyList.get(j).getText());
                  frequency=frequencyList.get(j).getCode();
                  // Section visibility changes only for an entry marked "Y"; if none is marked,
                  // the views keep their previous visibility.
                  if ("不推送".equals(hzNameView.getText().toString().trim())){
                    styleLayout.setVisibility(View.GONE);
                    timeLayout.setVisibility(View.GONE);
                    monthRecyclerView.setVisibility(View.GONE);
                  }else {
                    styleLayout.setVisibility(View.VISIBLE);
                    timeLayout.setVisibility(View.VISIBLE);
                    monthRecyclerView.setVisibility(View.VISIBLE);
                  }
                  if ("每月".equals(hzNameView.getText().toString().trim())){
                    checkboxLayout.setVisibility(View.VISIBLE);
                  }else {
                    checkboxLayout.setVisibility(View.GONE);
                  }
                }
                //获取频率日期
                List<OrdeBean.List3Bean> list3List=frequencyList.get(j).getList();
                // Only the entry at selectedIndex replaces monthItems, so the grid holds the days
                // of the selected frequency.
                if (!CollectionUtils.isEmpty(list3List) && j==selectedIndex){
                  monthItems.clear();
                  monthItems.addAll(list3List);
                  monthAdapter.notifyDataSetChanged();
                }
              }
            }
            // Times and styles are appended, not replaced; only the reset button empties them
            // first.
            List<OrdeBean.List3Bean> list2=ordeBean.getList2();
            if (!CollectionUtils.isEmpty(list2)){
              timeItems.addAll(list2);
              selectTimeAdapter.notifyDataSetChanged();
            }
            List<OrdeBean.List3Bean> list3=ordeBean.getList3();
            if (!CollectionUtils.isEmpty(list3)){
              styleItems.addAll(list3);
              selectStyleAdapter.notifyDataSetChanged();
            }
        }else {
            ToastUtils.show(getContext(),ordeBean.getMsg());
        }

      }else {
          ToastUtils.show(getContext(),getContext().getResources().getString(R.string.server_error));
        }
      }
    }).failure(new FailureCallback() {
      @Override public void onFailure() {
        if (getContext()==null) return;
        ToastUtils.show(getContext(),getContext().getResources().getString(R.string.server_error));
      }
    }).error(new ErrorCallback() {
      @Override public void onError(int code, String msg) {
        if (getContext()==null) return;
        ToastUtils.show(getContext(),getContext().getResources().getString(R.string.server_error));
      }
    }).builder().post();
  }

  /**
   * The id goes into the static cfgId rather than onto the new instance, so it is what loadData
   * and submit send.
   */
  public static OrdingBottomDialogFragment newInstance(String params) {
    OrdingBottomDialogFragment bottomDialogFragment=new OrdingBottomDialogFragment();
    cfgId= params;
    return bottomDialogFragment;

  }
  /**
   * Full width, content height, anchored to the screen bottom each time the dialog resumes.
   */
  @Override public void onResume() {
    super.onResume();
    Window window = getDialog().getWindow();
    window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    window.setGravity(Gravity.BOTTOM);
  }
  /**
   * Renders each frequency row as plain text; convertView is cast straight to TextView, so the row
   * layout's root must be a TextView.
   */
  private class FrequencyAdapter extends BaseCommonAdapter<OrdeBean.ListBean> {

    public FrequencyAdapter(Context context, int layoutId, List<OrdeBean.ListBean> dataList) {
      super(context, layoutId, dataList);
    }

    @Override public void bindView(final int position, View convertView, OrdeBean.ListBean bean) {
      TextView textView = (TextView) convertView;
      textView.setText(bean.getText());
      // Only the row at selectedIndex gets the theme colour; callers notify the adapter after
      // changing selectedIndex to repaint.
      textView.setTextColor(OrdingBottomDialogFragment.this.getResources().getColor(selectedIndex == position ? R.color.theme :
          R.color.black_subtitle));

    }
  }

  /**
   * Draws one day cell: theme colour with the selected background when the flag is "Y", the normal
   * colour and background otherwise.
   */
  private class MonthAdapter extends QuickAdapter{
    public MonthAdapter(int layoutResId, List<OrdeBean.List3Bean> data) {
      super(layoutResId, data);
    }
    @Override protected void convert(BaseViewHolder helper, Object item) {
      bindItem(helper,(OrdeBean.List3Bean) item);
    }

    protected void bindItem(BaseViewHolder helper, OrdeBean.List3Bean item) {
      TextView textView = (TextView) helper.getView(R.id.tv_select_text);
      textView.setText(item.getText());
      if ("Y".equals(item.getSelected())){
        textView.setTextColor(mContext.getResources().getColor(R.color.theme));
        textView.setBackgroundResource(R.drawable.icon_month_select);
      }else {
        textView.setTextColor(mContext.getResources().getColor(R.color.text_select_normal));
        textView.setBackgroundResource(R.drawable.icon_month_select_noraml);
      }
    }

  }
  /**
   * Shared by the time and style grids; the same flag test as MonthAdapter but with rectangle
   * backgrounds.
   */
  private class SelectListAdapter extends QuickAdapter{

    public SelectListAdapter(int layoutResId, List<OrdeBean.List3Bean> data) {
      super(layoutResId, data);
    }
    @Override protected void convert(BaseViewHolder helper, Object item) {
      bindItem(helper,(OrdeBean.List3Bean) item);
    }

    protected void bindItem(BaseViewHolder helper, OrdeBean.List3Bean item) {
      TextView textView = (TextView) helper.getView(R.id.tv_select_text);
      textView.setText(item.getText());
      if ("Y".equals(item.getSelected())){
        textView.setTextColor(mContext.getResources().getColor(R.color.theme));
        textView.setBackgroundResource(R.drawable.bg_theme_solid_rect);
      }else {
        textView.setTextColor(mContext.getResources().getColor(R.color.text_select_normal));
        textView.setBackgroundResource(R.drawable.bg_gray_solid_f7f7f7_rect);
      }

    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Drops the adapter reference when the fragment is destroyed.
    if(frequencyAdapter!=null){
      frequencyAdapter =null;
    }
  }
}
