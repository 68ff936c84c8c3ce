/*
 * Shows the user's literature-club contributions in a ListView and opens follow-up screens from
 * it. When lazy init fires, loadContributeList posts the account id and a list function name. On
 * success the parsed items replace contributeItems, the shared list that the inner adapter reads
 * for its count, items and rows. Tapping a row opens the detail screen for that item's id. Each
 * row's contribute button opens the first contribution step for the same id, which the row carries
 * as the tag of its check-time view.
 */
package com.zentaria.iportal.literatureclub.delegate;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.app.BaseDelegate;
import com.zentaria.iportal.literatureclub.aty.AtyLiteratureClubContrFirst;
import com.zentaria.iportal.literatureclub.aty.AtyLiteratureClubDetail;
import com.zentaria.iportal.literatureclub.bean.ContributeBeanResult;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportalandroidspeed.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class ContributeDelegate extends BaseDelegate {

    /**
     * Set from R.id.lv_contribute by the binding class, which also routes this list's item clicks
     * to onItemClick.
     */
    @BindView(R.id.lv_contribute)
    ListView lvContribute;
    /**
     * Backing data for the adapter; it is cleared and refilled in place, so the adapter keeps
     * reading the same list object.
     */
    private List<ContributeBeanResult.ContributeBeanItem> contributeItems = new ArrayList<>();

    @Override
    public Object getLayout() {
        return R.layout.contribute_delegate;
    }

    /**
     * Left empty: the list is filled only after the request made in onLazyInit, not when the view
     * is created.
     */
    @Override
    public void initView(@Nullable Bundle savedInstanceState, @Nullable View rootView) {

    }


    /**
     * Created on the first successful load, so lvContribute has no adapter until then; later loads
     * only notify it.
     */
    private ContributeListAdapter adapter = null;

    @Override
    public void onLazyInit() {
        super.onLazyInit();
        // Each lazy-init pass issues a new request, and its response replaces the list rather than
        // adding to it.
        loadContributeList();
    }

    // 加载投稿列表
    private void loadContributeList() {
        RestClient.builder()
                .params("AccountId", AppPrefs.uid(getContext()))
                .params("Func", "Ltrt-LtrtList")
                .success(new StringCallback() {

                    @Override
                    public void onSuccess(String response) {
                        ContributeBeanResult result = JSON.parseObject(AppUtil.getResultField(response), ContributeBeanResult.class);
                        // Only isOk "1" updates the list; "0" shows the server's message and keeps
                        // the current rows, and any other value changes nothing.
                        if (result.getIsOk().equals("1")) {
                            // Clearing before adding makes a repeated load show the new result
                            // once instead of appending a second copy.
                            contributeItems.clear();
                            contributeItems.addAll(result.getList());
                            if (adapter == null) {
                                adapter = new ContributeListAdapter();
                                lvContribute.setAdapter(adapter);
                            } else {
                                adapter.notifyDataSetChanged();
                            }
                        } else if (result.getIsOk().equals("0")) {
                            ToastUtils.showToast(getContext(), result.getMsg());
                        }
                    }
                })
                .error(new ErrorCallback() {

                    @Override
                    public void onError(int code, String msg) {
                        // HTTP errors and transport failures both show the same server-error toast
                        // and leave the list as it was.
                        ToastUtils.showToast(getContext(), R.string.server_error);
                    }
                })
                .failure(new FailureCallback() {

                    @Override
                    public void onFailure() {
                        ToastUtils.showToast(getContext(), R.string.server_error);
                    }
                })
                .build()
                .post();
    }


    @OnItemClick(R.id.lv_contribute)
    void onItemClick(int position) {
        // position indexes contributeItems directly, which matches the adapter because it serves
        // rows in list order.
        startActivity(new Intent(getContext(), AtyLiteratureClubDetail.class).putExtra("LTRTID", contributeItems.get(position).getId()));
    }

    protected class ContributeListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return contributeItems.size();
        }

        @Override
        public Object getItem(int position) {
            return contributeItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are plain positions; the item's own id reaches the button handler through
            // the row tag instead.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder tag = null;
            // A row is inflated and given a holder only when the ListView offers no recycled view;
            // a recycled view keeps its holder in the tag and is simply rebound.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.literature_club_contribute_item, null);
                convertView.setTag(new ViewHolder(convertView));
            }
            tag = (ViewHolder) convertView.getTag();
            bindItem(getItem(position), tag);
            return convertView;
        }

        private void bindItem(Object item, ViewHolder holder) {
            ContributeBeanResult.ContributeBeanItem content = (ContributeBeanResult.ContributeBeanItem) item;
            Glide.with(getContext()).load(content.getIcon()).into(holder.imgIcon);
            holder.tvTitle.setText(content.getTitle());
            holder.tvFans.setText(content.getFollowers());
            holder.tvContent.setText(content.getContent());
            holder.tvCheckTime.setText(content.getChackTime());
            // Storing the item id on the reused check-time view lets the holder's button handler
            // read the id of whichever item the row shows now.
            holder.tvCheckTime.setTag(content.getId());
        }

        class ViewHolder {

            @BindView(R.id.img_icon)
            CircleImageView imgIcon;
            @BindView(R.id.tv_title)
            TextView tvTitle;
            @BindView(R.id.tv_fans)
            TextView tvFans;
            @BindView(R.id.tv_content)
            TextView tvContent;
            @BindView(R.id.tv_check_time)
            TextView tvCheckTime;

            ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }

            @OnClick(R.id.btn_contribute)
            void onClickContribute() {
                // Reads the id from the tag written in bindItem, so it matches the row's current
                // item even after the row was recycled.
                startActivity(new Intent(getContext(), AtyLiteratureClubContrFirst.class).putExtra("ID", (String) tvCheckTime.getTag()));
            }
        }
    }

}
