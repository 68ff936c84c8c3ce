/*
 * Feeds a list of followed entries into a list view, one row per FollowBean, and lets the user
 * toggle following from each row. getView reuses recycled rows through a ViewHolder kept in the
 * row's tag. It draws the icon, title, text and a follow button whose label and skin colors depend
 * on the entry's follow status, and it stores the row position in the button's tag. The inner
 * ViewHolder reads that tag on clicks. The button posts a follow request and, on success, flips
 * the status in place, redraws the list and reports the result to an optional
 * FollowStatusListener. Tapping the row opens a detail screen chosen by icon type.
 */
package com.zentaria.iportal.literatureclub.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.literatureclub.aty.AtyLiteratureClubAutherInfo;
import com.zentaria.iportal.literatureclub.aty.AtyLiteratureClubDetail;
import com.zentaria.iportal.literatureclub.bean.FollowListResult;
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

public class FollowListAdapter extends BaseAdapter {

    private Context context;
    /**
     * The constructor overwrites this with the caller's list reference, so the caller and the
     * adapter share the same entries; the initializer matters only until then.
     */
    private List<FollowListResult.FollowBean> followList = new ArrayList<>();

    private FollowStatusListener statusListener = null;

    public FollowListAdapter(List<FollowListResult.FollowBean> followBeans, Context context) {
        this.followList = followBeans;
        this.context = context;
    }

    @Override
    public int getCount() {
        return followList.size();
    }

    @Override
    public Object getItem(int position) {
        return followList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they shift whenever entries are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.aty_literature_club_follow_list_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        FollowListResult.FollowBean followItem = followList.get(position);

        Glide.with(context).load(followItem.getIcon()).into(holder.imgIcon);
        holder.tvTitle.setText(followItem.getTitle());
        holder.tvContent.setText(followItem.getAFC());
        // Statuses 0 and 3 both show the filled "关注" (follow) button; 1 shows "已关注" (followed) and
        // 2 shows "互相关注" (mutual), both on a gray outline.
        if (followItem.getFollowStatus().equals("0") || followItem.getFollowStatus().equals("3")) {
            holder.btnFollow.setText("关注");
            holder.btnFollow.setBackground(skin.support.content.res.SkinCompatResources.getInstance().getDrawable(R.drawable.literature_club_follow_bg));
            holder.btnFollow.setTextColor(skin.support.content.res.SkinCompatResources.getInstance().getColor(R.color.white));
        } else {
            holder.btnFollow.setBackground(skin.support.content.res.SkinCompatResources.getInstance().getDrawable(R.drawable.literature_club_corner_line_gray));
            holder.btnFollow.setTextColor(skin.support.content.res.SkinCompatResources.getInstance().getColor(R.color.literature_text_gray));
            if (followItem.getFollowStatus().equals("1")) {
                holder.btnFollow.setText("已关注");
            } else if (followItem.getFollowStatus().equals("2")) {
                holder.btnFollow.setText("互相关注");
            }
        }
        // Visibility is reset before the last-row check because a recycled row may have had its
        // divider hidden at an earlier position.
        holder.line.setVisibility(View.VISIBLE);
        // Both click handlers find this row's bean through the position stored here, because the
        // holder keeps no position of its own.
        holder.btnFollow.setTag(position);
        // no divider below the last item
        if (position == getCount() - 1) {
            holder.line.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Non-static, so the click handlers can reach the adapter's list, context, listener and
     * notifyDataSetChanged.
     */
    class ViewHolder {
        @BindView(R.id.img_icon)
        CircleImageView imgIcon;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_content)
        TextView tvContent;
        @BindView(R.id.btn_follow)
        Button btnFollow;
        @BindView(R.id.line)
        View line;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

        /**
         * 关注按钮点击事件
         */
        @OnClick(R.id.btn_follow)
        void onBtnFollow(Button btnFollow) {

            // The position comes from the button's tag, as written by the latest getView call that
            // bound this row.
            FollowListResult.FollowBean follow = followList.get((Integer) btnFollow.getTag());

            // The current status is sent as FollowStatus before any local change; the local value
            // changes only after the server reports success.
            RestClient.builder()
                    .params("AccountId", AppPrefs.uid(context))
                    .params("FollowId", follow.getId())
                    .params("FollowType", follow.getIconType())
                    .params("FollowStatus", follow.getFollowStatus())
                    .params("Func", "Ltrt-FollowSomeone")
                    .success(new StringCallback() {
                        @Override
                        public void onSuccess(String response) {
                            CommonResult result = JSON.parseObject(AppUtil.getResultField(response), CommonResult.class);
                            // On success the status flips within its pair: 0 and 1 swap, and 2 and
                            // 3 swap. For example, a mutual follow (2) becomes 3, which getView
                            // then draws as the follow button.
                            if (result.getIsOk().equals("1")) {
                                if (follow.getFollowStatus().equals("0")) {
                                    follow.setFollowStatus("1");
                                } else if (follow.getFollowStatus().equals("1")) {
                                    follow.setFollowStatus("0");
                                } else if (follow.getFollowStatus().equals("2")) {
                                    follow.setFollowStatus("3");
                                } else if (follow.getFollowStatus().equals("3")) {
                                    follow.setFollowStatus("2");
                                }
                                notifyDataSetChanged();
                                if (statusListener != null) {
                                    // The listener receives -1 when the new status is 0 or 3 (not
                                    // following) and 1 otherwise. For example, 0 becoming 1
                                    // reports 1, and 2 becoming 3 reports -1.
                                    statusListener.followStatus(follow.getFollowStatus().equals("0") || follow.getFollowStatus().equals("3") ? -1 : 1);
                                }
                            } else if (result.getIsOk().equals("0")) {
                                // Only an IsOk of "0" shows the server's message; any other value
                                // leaves the row unchanged.
                                ToastUtils.show(context, result.getMsg());
                            }

                        }
                    }).error(new ErrorCallback() {
                @Override
                public void onError(int code, String msg) {
                    // The error and failure callbacks both end in the same server-error message.
                    ToastUtils.showRes(context, R.string.server_error);
                }
            }).failure(new FailureCallback() {
                @Override
                public void onFailure() {
                    ToastUtils.showRes(context, R.string.server_error);
                }
            }).build().execute();
        }

        /**
         * item点击事件
         */
        @OnClick(R.id.ly_convert)
        void onItemClick() {
            // The row container carries no tag of its own, so the position is borrowed from the
            // follow button's tag.
            int postion = (int) btnFollow.getTag();

            // Icon type 1 opens an article detail with the id passed as LTRTID, and type 2 opens
            // an author profile with AUTHER_ID; any other type does nothing.
            if (followList.get(postion).getIconType().equals("1")) {//进入文章详情
                context.startActivity(new Intent(context, AtyLiteratureClubDetail.class).putExtra("LTRTID", followList.get(postion).getId()));
            } else if (followList.get(postion).getIconType().equals("2")) {//文友详情
                context.startActivity(new Intent(context, AtyLiteratureClubAutherInfo.class).putExtra("AUTHER_ID", followList.get(postion).getId()));
            }

        }
    }

    public void setStatusListener(FollowStatusListener statusListener) {
        // Only one listener is held: a later call replaces the earlier one, and null turns the
        // notification off.
        this.statusListener = statusListener;
    }

    public interface FollowStatusListener {
        /**
         * Receives -1 or 1 after each successful toggle, as computed in onBtnFollow.
         */
        void followStatus(int i);
    }
}
