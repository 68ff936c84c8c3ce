/*
 * Lists form-application functions read from the offline database, grouped under the current menu.
 * The outer list shows one row per group, with a title and a nested list of that group's items.
 * Tapping an item passes it to `clickStartAty` on an `AtyGridView` instance. For menu id "10201",
 * a notice label appears and the activity asks the server for a message URL. A popup opens if the
 * reply says to show it. Tapping the label opens that URL in `AtyWebView02` once it is known.
 */
package com.zentaria.iportal.aty;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.zentaria.iportal.bean.AllFunctionsViewItemInfo;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.bean.oneRun.MessageUrlBean;
import com.zentaria.iportal.dao.OfflineDBHelper;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ImageLoader3;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.view.LeaveUploadPopup;
import com.zentaria.iportal.view.MyListView;
import com.zentaria.iportalandroidspeed.R;

import java.util.List;
import java.util.WeakHashMap;

public class AtyFormApply extends AtyBase {

    /**
     * Used only to call `clickStartAty` for item taps. The anonymous subclass below overrides
     * `initData` to do nothing.
     */
    private AtyGridView atyGridView;

    /**
     * Adapter for the items inside one group. Each outer row makes a new one for its group's list.
     */
    protected class FormApplyContentAdapter extends BaseAdapter {
        private List<GridViewItemInfo> contentItems;

        public FormApplyContentAdapter(List<GridViewItemInfo> contentItems) {
            this.contentItems = contentItems;
        }

        @Override
        public int getCount() {
            return contentItems.size();
        }

        @Override
        public Object getItem(int position) {
            return contentItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Inflates a row and stores its holder in the tag only when no recycled view is given. The
         * row's data is bound again on every call.
         */
        @Override
        public View getView(int position, View view, ViewGroup parent) {
            if (view == null) {
                view = LayoutInflater.from(AtyFormApply.this).inflate(R.layout.aty_form_apply_content_item, null);
                ViewHolder holder = new ViewHolder(view);
                view.setTag(holder);
            }

            bindContentItem((GridViewItemInfo) getItem(position), (ViewHolder) view.getTag(), position);
            return view;
        }

        class ViewHolder {
            @BindView(R.id.img_icon)
            ImageView imgIcon;
            @BindView(R.id.tv_name)
            TextView tvName;
            @BindView(com.king.zxing.R.id.line)
            View line;

            ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }

        private void bindContentItem(final GridViewItemInfo contentItem, final ViewHolder holder, int position) {
            ImageLoader3.loadIcon(AtyFormApply.this, contentItem.getIconName(), holder.imgIcon);
            holder.tvName.setText(contentItem.getMenuName());
            // A recycled row may carry `GONE` from an earlier last position, so the line is made
            // visible first. For 3 items, positions 0 and 1 show the line and position 2 hides it.
            holder.line.setVisibility(View.VISIBLE);
            if (position == getCount() - 1) {
                holder.line.setVisibility(View.GONE);
            }
        }
    }

    @BindView(R.id.tv_name_suspend)
    TextView tvNameSuspend;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        atyGridView = new AtyGridView() {
            @Override
            protected void initData() {

            }
        };

        setContentView(R.layout.aty_form_apply);
        // Binding must come before `title.setText`, because `title` and the other annotated fields
        // are null until then.
        ButterKnife.bind(this);

        // `itemInfo` is not declared in this class; its menu name becomes the page title and its
        // menu id selects the groups.
        title.setText(itemInfo.getMenuName());

        // `initData` reads the menu id from `itemInfo` itself, so it does not depend on `reId`,
        // which is set afterwards.
        initData();
        reId = itemInfo.getMenuID();

        // Putting the literal first keeps the comparison working when the menu id is null.
        if ("10201".equals(reId)) {
            tvNameSuspend.setVisibility(View.VISIBLE);
            tvNameSuspend.setText("上传须知");
            getMessageUrl();
        } else {
            tvNameSuspend.setVisibility(View.GONE);
        }
    }

    /**
     * Set only by a successful reply from `getMessageUrl`. Until then it stays null, and taps on
     * the notice label are ignored.
     */
    private String messageUrl;
    private String reId;

    private void getMessageUrl() {
        final WeakHashMap<String, String> params = new WeakHashMap<>();
        final String funcName = new UrlConfig().getMessageUrlFunc;
        params.put("Func",funcName);
        params.put("ReId",reId);
        // Sends the Func name and ReId as parameters. Success, failure and error each have a
        // separate callback.
        RestClient.builder().params(params).success(new StringCallback() {
            @Override
            public void onSuccess(String result) {
                // The result field is extracted here for logging and extracted again for parsing
                // on the next step.
                String resultField = AppUtil.getResultField(result);
                Logger2.log("PARAMS",params.toString());
                Logger2.log(funcName,resultField);
                MessageUrlBean urlBean = JSON.parseObject(AppUtil.getResultField(result), MessageUrlBean.class);
                // Only IsOK "1" stores the URL; any other status leaves `messageUrl` unchanged.
                if (urlBean.getIsOK().equals("1")) {
                    messageUrl = urlBean.getMessageUrl();
                    // The popup opens only when IsShow is "1". The URL is saved either way, so the
                    // notice label still works when the popup is not shown.
                    if (TextUtils.equals(urlBean.getIsShow(), "1")) {//判断是否需要显示。
                        LeaveUploadPopup messagePopup = new LeaveUploadPopup(AtyFormApply.this);
                        // The provider returns the field's value at the moment the popup asks for
                        // it.
                        messagePopup.setUrlProvider(new LeaveUploadPopup.UrlProvider() {
                            @Override
                            public String getUrl() {
                                return messageUrl;
                            }
                        });
                        messagePopup.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                    }
                }
            }
        }).failure(new FailureCallback() {
            @Override
            public void onFailure() {
                // A transport failure shows the generic server error. A server error code shows
                // the server's own message instead.
                ToastUtils.show(mContext,mContext.getResources().getString(R.string.server_error));
            }
        }).error(new ErrorCallback() {
            @Override
            public void onError(int code, String msg) {
                ToastUtils.show(mContext,msg);
            }
        }).build().execute();
    }

    private void initData() {
        // Fetches the groups for this menu id, passing "4" as the second argument. Each group
        // carries its own item list for the nested adapter.
        List<AllFunctionsViewItemInfo> menuItems = new OfflineDBHelper(this).getAllFunctionsByGroup(itemInfo.getMenuID(), "4");
        lv.setAdapter(new FormApplyAdapter(menuItems));
    }

    @BindView(R.id.lv)
    ListView lv;

    @BindView(skin.support.R.id.title)
    TextView title;

    @OnClick(R.id.btn_back)
    void onBtnBackClick() {
        onBackPressed();
    }

    @OnClick(R.id.tv_name_suspend)
    public void onViewClicked() {
        // Does nothing until a URL has arrived, or when the server gave none.
        if (TextUtils.isEmpty(messageUrl)) {
            return;
        }
        Intent intent = new Intent(AtyFormApply.this,AtyWebView02.class);
        // A new `GridViewItemInfo` describes the page for `AtyWebView02`, with the notice URL as
        // its web address.
        GridViewItemInfo itemInfo = new GridViewItemInfo();
        itemInfo.setFlag(1);
        itemInfo.setMenuName("使用须知");
        itemInfo.setWebURL(messageUrl);
        intent.putExtra("itemInfo", itemInfo);
        startActivity(intent);
    }

    /**
     * Adapter for the outer list, with one row per function group.
     */
    protected class FormApplyAdapter extends BaseAdapter {
        private List<AllFunctionsViewItemInfo> menuItems;

        public FormApplyAdapter(List<AllFunctionsViewItemInfo> menuItems) {
            this.menuItems = menuItems;
        }

        @Override
        public int getCount() {
            return menuItems.size();
        }

        @Override
        public Object getItem(int position) {
            return menuItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            if (view == null) {
                view = LayoutInflater.from(AtyFormApply.this).inflate(R.layout.aty_form_apply_item, null);
                ViewHolder holder = new ViewHolder(view);
                view.setTag(holder);
            }

            bindMenuItem((AllFunctionsViewItemInfo) getItem(position), (ViewHolder) view.getTag());
            return view;
        }

        class ViewHolder {
            @BindView(R.id.tv_title)
            TextView tvTitle;
            @BindView(R.id.lv_content)
            MyListView lvContent;

            ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }

        /**
         * A recycled row may have shown a different group before, so the nested adapter and the
         * click listener are replaced on every bind.
         */
        private void bindMenuItem(final AllFunctionsViewItemInfo menuItem, final ViewHolder holder) {
            holder.tvTitle.setText(menuItem.getGridViewItemInfo().getMenuName());
            holder.lvContent.setAdapter(new FormApplyContentAdapter(menuItem.getList()));
            holder.lvContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // `i` is the position within this group's item list. That item, this activity
                    // and the position go to `clickStartAty`.
                    atyGridView.clickStartAty(menuItem.getList().get(i), AtyFormApply.this, i);
                }
            });
        }
    }
}
