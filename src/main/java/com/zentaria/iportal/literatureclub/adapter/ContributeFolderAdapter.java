/*
 * Lists contribution folders, with each row holding a nested list of that folder's articles, and
 * records which articles the user picks. Every folder row gets a fresh ArticleAdapter when it is
 * bound. The inner adapter shares the outer inflater, the context and the selectedIds string, so a
 * pick made in any folder is visible through getSelectedIds. Tapping a folder row toggles its
 * nested list and stores the choice in expandedFolders. bindFolder reads that map back whenever a
 * recycled row is rebound, so the state survives scrolling.
 */
package com.zentaria.iportal.literatureclub.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zentaria.iportal.literatureclub.bean.ContributeArticleResult;
import com.zentaria.iportal.view.MyListView;
import com.zentaria.iportalandroidspeed.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContributeFolderAdapter extends android.widget.BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * The constructor replaces this empty list with the caller's list, which is kept by reference,
     * not copied.
     */
    private List<ContributeArticleResult.ContributeFoloder> folders = new ArrayList<>();

    // Ids of the selected articles, each followed by a comma
    private String selectedIds = "";

    // Folders whose row was tapped: true when expanded, false when collapsed. An untapped folder
    // shows its articles with the row unselected, as a fresh row does.
    private Map<Object, Boolean> expandedFolders = new HashMap<>();

    public ContributeFolderAdapter(Context context, List<ContributeArticleResult.ContributeFoloder> folders) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.folders = folders;
    }

    @Override
    public int getCount() {
        return folders.size();
    }

    @Override
    public Object getItem(int position) {
        return folders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when the list has no view to recycle. The holder is stored as the
        // view's tag, so a reused row skips the id lookups.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.literature_club_contr_sec_item, null);
            convertView.setTag(new ViewHolder(convertView));
        }
        bindFolder(getItem(position), (ViewHolder) convertView.getTag());
        return convertView;
    }

    private void bindFolder(Object data, ViewHolder holder) {
        ContributeArticleResult.ContributeFoloder folder = (ContributeArticleResult.ContributeFoloder) data;
        holder.tvFolderName.setText(folder.getFolderName());
        holder.tvCount.setText(folder.getArtCnt());
        holder.folder = folder;
        // The key is the folder object itself, so lookups depend on its equals and hashCode. TRUE
        // marks the row selected, FALSE hides the article list, and a missing entry leaves both at
        // their defaults.
        Boolean expanded = expandedFolders.get(folder);
        holder.lyItem.setSelected(Boolean.TRUE.equals(expanded));
        holder.lvArticle.setVisibility(Boolean.FALSE.equals(expanded) ? View.GONE : View.VISIBLE);
        // A new ArticleAdapter is built on every bind, so the nested list always reflects the
        // current folder and the current selectedIds.
        holder.lvArticle.setAdapter(new ArticleAdapter(folder.getContributeArticles()));
    }

    /**
     * Returns the ids in the order they were picked, for example "12,7,". An empty string means
     * nothing is selected.
     */
    public String getSelectedIds() {
        return selectedIds;
    }

    class ViewHolder {
        @BindView(R.id.ly_item)
        LinearLayout lyItem;
        /**
         * The folder last bound to this row, which onItemClick uses as the key into
         * expandedFolders. A recycled row gets a new value when it is rebound.
         */
        Object folder;
        @BindView(R.id.tv_folder_name)
        TextView tvFolderName;
        @BindView(R.id.tv_count)
        TextView tvCount;
        @BindView(R.id.img_arrow)
        ImageView imgArrow;
        @BindView(R.id.lv_article)
        MyListView lvArticle;

        @OnClick(R.id.ly_item)
        void onItemClick(LinearLayout lyItem) {
            // The row's selected flag is the current expanded state. The map entry is written so
            // that a later rebind of this folder restores the same state.
            if (lyItem.isSelected()) {
                lyItem.setSelected(false);
                expandedFolders.put(folder, false);
                lvArticle.setVisibility(View.GONE);
            } else {
                lyItem.setSelected(true);
                expandedFolders.put(folder, true);
                lvArticle.setVisibility(View.VISIBLE);
            }
        }

        ViewHolder(View itemView) {
            ButterKnife.bind(this, itemView);
        }
    }

    protected class ArticleAdapter extends android.widget.BaseAdapter {

        private List<ContributeArticleResult.ContributeFoloder.ContributeArticle> articles = new ArrayList<>();

        public ArticleAdapter(List<ContributeArticleResult.ContributeFoloder.ContributeArticle> articles) {
            this.articles = articles;
        }

        @Override
        public int getCount() {
            return articles.size();
        }

        @Override
        public Object getItem(int position) {
            return articles.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.literature_club_contr_sec_article_item, null);
                convertView.setTag(new ViewHolder(convertView));
            }
            bindArticle(getItem(position), (ViewHolder) convertView.getTag());
            return convertView;
        }

        private void bindArticle(Object data, ViewHolder holder) {
            ContributeArticleResult.ContributeFoloder.ContributeArticle article = (ContributeArticleResult.ContributeFoloder.ContributeArticle) data;
            holder.tvTitle.setText(article.getTitle());
            holder.tvDate.setText(article.getLastEditDt());
            // The button's tag carries the article id, which onSelect reads back when the row is
            // tapped.
            holder.button.setTag(article.getArticleId());
            // Prefixing a comma puts every id in the string between two commas, so a match is
            // exact. With selectedIds "12,7,", the text ",12,7," contains ",7," but not ",2," or
            // ",1,".
            holder.showSelected(("," + selectedIds).contains("," + article.getArticleId() + ","));
        }

        class ViewHolder {
            @BindView(R.id.tv_title)
            TextView tvTitle;
            @BindView(R.id.tv_date)
            TextView tvDate;
            @BindView(R.id.btn_selected)
            Button button;

            @OnClick(R.id.ly_selected)
            void onSelect() {
                // The tag plus a comma is the form each id takes in selectedIds, for example "7,".
                String temp = button.getTag() + ",";
                // The button's state decides which way the toggle goes. bindArticle set that state
                // from selectedIds, so it agrees with the string.
                if (button.isSelected()) {
                    showSelected(false);
                    // Removal uses the same comma prefix. In ",12,7," replacing ",7," with ","
                    // gives ",12,", and substring(1) drops the added comma to leave "12,". Every
                    // occurrence of the id is removed.
                    selectedIds = ("," + selectedIds).replace("," + temp, ",").substring(1);
                } else {
                    showSelected(true);
                    // Appending keeps the ids in tap order, each one still ending in a comma.
                    selectedIds = selectedIds + temp;
                }
            }

            /** Sets the button's state and highlights the texts of a selected article. */
            void showSelected(boolean selected) {
                button.setSelected(selected);
                // The colour resources are resolved against the outer adapter's context.
                tvTitle.setTextColor(context.getResources().getColor(selected ? R.color.watermelon : R.color.black));
                tvDate.setTextColor(context.getResources().getColor(selected ? R.color.watermelon : R.color.literature_text_gray));
            }

            ViewHolder(View itemView) {
                ButterKnife.bind(this, itemView);
            }
        }
    }
}
