/*
 * Binds a caller-owned list of notice beans to rows that show a thumbnail, subject, summary,
 * publish time, look count and praise count. getView reuses rows through a holder kept in the view
 * tag. On each bind it gives the whole row and its thumb icon a fresh click listener for the
 * current position. A row tap raises the look count in place and, with a network, opens
 * AtyWebView02 with a GridViewItemInfo. A thumb tap marks the notice praised in place and, with a
 * network, calls sendPraise, whose reply becomes a toast or a logout dialog. Edits go straight
 * into the beans of the shared list, so they outlive scrolling and rebinding.
 */
package com.zentaria.iportal.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.aty.AtyWebView02;
import com.zentaria.iportal.bean.GetNoticeListBean.ListBean2;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportalandroidspeed.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;
import java.util.WeakHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class NoticeListAdapter extends BaseAdapter
{
    /**
     * Used for resources, inflating, toasts, dialogs and starting the detail activity.
     */
    private Context context;
    private LayoutInflater inflater;
    private List<ListBean2> notices;
    private DisplayImageOptions displayOptions;
    /**
     * Sent as AccountId with every praise request built in sendPraise.
     */
    private String accountId;

    public NoticeListAdapter(Context context, List<ListBean2> notices,String accountId)
    {
        this.context = context;
        this.notices = notices;
        this.accountId = accountId;
        // 获得布局文件转换类
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Built once here, so every getView call reuses the same options instead of building them
        // again for each row.
        displayOptions = new DisplayImageOptions.Builder()
                // 设置图片在下载期间显示的图片
                .showImageOnLoading(context.getResources().getDrawable(R.drawable.noticeno))
                // 设置图片Uri为空或是错误的时候显示的图片
                .showImageForEmptyUri(R.drawable.noticeno)
                // 设置图片加载/解码过程中错误时候显示的图片
                .showImageOnFail(R.drawable.icon_test)
                .resetViewBeforeLoading(true)
                // 设置下载的图片是否缓存在SD卡中
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)// 设置图片的解码类型 exactly
                .bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(300)).build(); // 构建完成
    }

    @Override
    public int getCount()
    {
        // Expects a non-null list; the caller's list is read directly, so the caller must call
        // notifyDataSetChanged after changing its size.
        return notices.size();
    }

    @Override
    public Object getItem(int position)
    {
        return notices.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // The position doubles as the id, so ids do not stay with an item when the list is
        // reordered or items are removed.
        return position;
    }

    @Override
    @SuppressLint("NewApi")
    public View getView(int position, View convertView, ViewGroup parent)
    {
        NoticeViewHolder holder = null;

        // A row is inflated only when no recycled view is passed; otherwise the holder stored in
        // the tag gives the child views without new findViewById lookups.
        if (convertView == null) {

            convertView = inflater.inflate(R.layout.aty_notice_deliver_item,null);
            LinearLayout layout=(LinearLayout)convertView.findViewById(R.id.notice_llout_item);
            ImageView image = (ImageView)convertView.findViewById(R.id.notice_image);
            TextView subjectView = (TextView) convertView.findViewById(R.id.notice_subject);
            TextView summaryView = (TextView) convertView.findViewById(R.id.notice_summary);
            TextView publishTimeView = (TextView) convertView.findViewById(R.id.notice_publishtime);
            final ImageView goneImage = (ImageView) convertView.findViewById(R.id.notice_gone_image);
            ImageView upDownImage = (ImageView) convertView.findViewById(R.id.notice_up_down);
            TextView kanNumberView = (TextView) convertView.findViewById(R.id.notice_kan_number);
            TextView zanNumberView = (TextView) convertView.findViewById(R.id.notice_zan_number);

            holder = new NoticeViewHolder(layout,image,subjectView,summaryView,publishTimeView,goneImage,upDownImage,kanNumberView,
                    zanNumberView);

            convertView.setTag(holder);
        }else {
            holder = (NoticeViewHolder) convertView.getTag();
        }
        ListBean2 myNotice = notices.get(position);
        // Fresh listeners are attached on each bind because a recycled row may now show a
        // different position; they capture this row's views so a click can update them directly.
        holder.layout.setOnClickListener(new NoticeItemClickListener(position,holder.subjectView,holder.upDownImage,holder.zanNumberView,
                holder.kanNumberView));
        holder.upDownImage.setOnClickListener(new NoticeItemClickListener(position,holder.subjectView,holder.upDownImage,holder.zanNumberView,
                holder.kanNumberView));

        // Reset to black on every bind because a row tap turns the subject grey, and a recycled
        // row would otherwise keep that colour.
        holder.subjectView.setTextColor(context.getResources().getColor(R.color.black));
        // Each text is set only when the bean value is non-null, so a null field leaves whatever
        // the recycled row last showed.
        if (myNotice.getLookTimes() != null)
        {
            holder.kanNumberView.setText(myNotice.getLookTimes());
        }
        if (myNotice.getUpTimes() != null)
        {
            holder.zanNumberView.setText(myNotice.getUpTimes());
        }
        // getIsPraise must be non-null here; "1" picks the praised icon and any other value picks
        // the unpraised one.
        if (myNotice.getIsPraise().equals("1"))
        {
            holder.upDownImage.setBackground(context.getResources().getDrawable(R.drawable.noticeuptwo));
        }else{
            holder.upDownImage.setBackground(context.getResources().getDrawable(R.drawable.noticeupone));
        }
        if (myNotice.getSubject() != null)
        {
            holder.subjectView.setText(myNotice.getSubject());
        }
        // getIsNew must be non-null; "0" removes the icon and "1" puts the new icon on the right,
        // while any other value keeps the drawable from the row's last bind. Bounds are set first
        // because setCompoundDrawables uses the drawable's own bounds and would draw nothing at
        // zero size.
        if (myNotice.getIsNew().equals("0"))
        {
            holder.subjectView.setCompoundDrawables(null,null,null,null);
        }else if (myNotice.getIsNew().equals("1"))
        {
            Drawable drawable = context.getResources().getDrawable(R.drawable.new_icon);
            drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
            holder.subjectView.setCompoundDrawables(null,null,drawable,null);
        }
        if (myNotice.getSummary() != null)
        {
            holder.summaryView.setText(myNotice.getSummary());
        }
        if (myNotice.getPublishTime() != null)
        {
            holder.publishTimeView.setText(myNotice.getPublishTime());
        }
        // With a null TipUrl no load starts, so the thumbnail keeps what the recycled row last
        // showed.
        if (myNotice.getTipUrl() != null)
        {
            ImageLoader.getInstance().displayImage(myNotice.getTipUrl(), holder.image, displayOptions);
        }

        return convertView;
    }


    /**
     * viewholder类，用来放item里所有的控件
     *
     */
    private class NoticeViewHolder
    {
        private LinearLayout layout;
        private ImageView image;
        private TextView subjectView;
        private TextView summaryView;
        private TextView publishTimeView;
        private ImageView goneImage;
        private ImageView upDownImage;
        private TextView kanNumberView;
        private TextView zanNumberView;

        public NoticeViewHolder(LinearLayout layout,
                ImageView image,TextView subjectView,TextView summaryView,
                TextView publishTimeView,ImageView goneImage,ImageView upDownImage,TextView kanNumberView,
                TextView zanNumberView)
        {
            this.layout=layout;
            this.image=image;
            this.subjectView=subjectView;
            this.summaryView=summaryView;
            this.publishTimeView=publishTimeView;
            this.goneImage=goneImage;
            this.upDownImage=upDownImage;
            this.kanNumberView=kanNumberView;
            this.zanNumberView=zanNumberView;
        }

    }

    /**
     * One listener class serves both the row and the thumb icon; onClick tells them apart by the
     * clicked view's id.
     */
    private class NoticeItemClickListener implements OnClickListener
    {
        private ImageView upDownView;
        private TextView zanView;
        private TextView kanView;
        private TextView titleView;
        /**
         * Position at bind time; the bean itself is fetched from notices on click, so it reflects
         * any edits made since.
         */
        private int position;

        public NoticeItemClickListener(int position,
                TextView titleView,ImageView upDownView,
                TextView zanView,TextView kanView)
        {
            this.position = position;
            this.titleView = titleView;
            this.upDownView = upDownView;
            this.zanView = zanView;
            this.kanView = kanView;
        }

        @Override
        @SuppressLint("NewApi")
        public void onClick(View v)
        {
            switch (v.getId())
            {
                case R.id.notice_llout_item:
                        // The look count goes up before the network check, so it also goes up when
                        // the detail page is not opened. An integer LookTimes goes up by one;
                        // trim allows surrounding spaces, so " 12 " becomes "13". A null or
                        // non-numeric value is left as it is.
                        final ListBean2 listBean = notices.get(position);
                        // Greys the subject once the row is tapped; getView sets it back to black
                        // on the next bind.
                        titleView.setTextColor(context.getResources().getColor(R.color.notice_time_c));
                        String look = listBean.getLookTimes();
                        if (look != null) {
                            try {
                                Integer lookIn = Integer.parseInt(look.trim());
                                lookIn = lookIn + 1;
                                String  lookTime = Integer.toString(lookIn);

                                listBean.setLookTimes(lookTime);
                                notices.get(position).setLookTimes(lookTime);
                                kanView.setText(lookTime);
                            } catch (NumberFormatException e) {
                            }
                        }
                        //这里点击 进入公告webview

                    try
                    {
                        // The detail page opens only when AppPrefs reports a network, otherwise a
                        // network error toast shows. Any exception while building or starting the
                        // intent is printed and the click ends there.
                        if(AppPrefs.networkState(context))
                        {
                            GridViewItemInfo info=new GridViewItemInfo();
                            info.setMenuName("公告详情");
                            // The notice's LinkTo value is the page the web view loads, under a
                            // fixed notice-detail title.
                            info.setWebURL(listBean.getLinkTo());
                            // Share fields are copied only when IsShare is exactly "Y"; otherwise
                            // the info carries no share data.
                            if(listBean.getIsShare()!=null && "Y".equals(listBean.getIsShare()))
                            {
                                info.setShare(listBean.getIsShare());
                                info.setShareDes(listBean.getSummary());
                                info.setShareIcon(listBean.getTipUrl());
                                info.setShareTitle(listBean.getSubject());
                                info.setShareType(listBean.getShareType());
                            }
                            Intent intent=new Intent(context, AtyWebView02.class);
                            intent.putExtra("itemInfo", info);
                            context.startActivity(intent);
                        }else 
                        {
                            ToastUtils.show(context,
                                    context.getResources().getString(R.string.network_error),
                                    Toast.LENGTH_SHORT);
                        }
                    } catch (Exception e)
                    {
                        e.printStackTrace();
                    }

                    break;
                case R.id.notice_up_down:
                    final ListBean2  bean = notices.get(position);
                    // getIsPraise must be non-null; a notice already praised only gets a toast,
                    // and no request is sent.
                    if (bean.getIsPraise().equals("1"))
                    {
                        ToastUtils.show(context,"您已经点过赞了!",Toast.LENGTH_SHORT);
                    }else{
                        // The praise is recorded locally first, whether or not there is a network:
                        // the flag is set to "1", the icon changes and a numeric count goes up by
                        // one. For example, UpTimes "7" becomes "8"; a null or non-numeric count is
                        // left as it is. The server result does not undo this.
                        bean.setIsPraise("1");
                        notices.get(position).setIsPraise("1");
                        upDownView.setBackgroundResource(R.drawable.noticeuptwo);
                        String up = bean.getUpTimes();
                        try {
                            int upin = Integer.parseInt(up);
                            bean.setUpTimes(Integer.toString(upin+1));
                            notices.get(position).setUpTimes(Integer.toString(upin+1));
                            zanView.setText(Integer.toString(upin+1));
                        } catch (NumberFormatException e) {
                        }
                        // Without a network the local praise stays and only NetworkErrorDialog
                        // shows; no request is kept for later.
                        if(AppPrefs.networkState(context))
                        {
                            sendPraise(bean.getDataId());
                        }else 
                        {
                            new NetworkErrorDialog(context).show();
                        }
                    }
                    break;
            }
        }
    }

    /**
     * 点赞请求
     *
     */
    private void sendPraise(String id) {
        // Posts AccountId, DataId and the Func name in one parameter map; the reply reaches the
        // callbacks below after onClick has already updated the row.
        WeakHashMap<String, Object> params = new WeakHashMap<String, Object>();
        params.put("AccountId",accountId);
        params.put("DataId",id);
        params.put("Func","Notice-SetUpNotice");
        RestClient.builder().params(params)
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        // The body is first narrowed with AppUtil.getResultField and then parsed
                        // as JSON. IsOK "1" means success, "5" prompts a logout, and any other
                        // code shows the server's Msg.
                        response = AppUtil.getResultField(response);
                        try
                        {
                            JSONObject json=new JSONObject(response);
                            if("1".equals(json.getString("IsOK")))
                            {
                                ToastUtils.show(context,"点赞成功!",Toast.LENGTH_SHORT);

                            }else if ("5".equals(json.getString("IsOK"))) 
                            {
                                // The dialog shows the server's Msg; confirming calls App logout,
                                // and the cancel callback does nothing here.
                                LogoutDialog logoutDialog = new LogoutDialog(context, json.getString("Msg"));
                                logoutDialog.setListener(new LogoutDialog.LogoutListener() {
                                    @Override
                                    public void onConfirm() {
                                        App.getInstance().logout();
                                    }

                                    @Override
                                    public void onCancel() {

                                    }
                                });
                                logoutDialog.show();
                            }else{
                                ToastUtils.show(context,json.getString("Msg"),Toast.LENGTH_SHORT);
                            }

                        } catch (JSONException e)
                        {
                            // A body that is not JSON or lacks IsOK or Msg ends here with only a
                            // stack trace, and the local praise is kept.
                            e.printStackTrace();
                        }

                    }
                })
                .failure(() -> ToastUtils.show(context, context.getResources().getString(R.string.server_error)))
                .error((code, msg) -> ToastUtils.show(context, context.getResources().getString(R.string.server_error)))
                .builder()
                .post();
    }
}
