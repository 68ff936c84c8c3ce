/*
 * Lists a folder's articles for management in two modes. Outside edit mode, a row tap opens the
 * article editor for that article and folder. In edit mode, a tap toggles the row's check and
 * updates selectedIds, a comma-terminated string of ids such as "12,15,". getView recycles rows
 * through ViewHolder tags, and bindItem redraws each check from selectedIds, so that string is
 * what counts, not the buttons. setEditMode, setAllSelected and clearSelection reset or fill it,
 * and a listener hears when a tap completes the selection or breaks it.
 */
package com.zentaria.iportal.literatureclub.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zentaria.iportal.literatureclub.aty.AtyLiteratureClubEdit;
import com.zentaria.iportal.literatureclub.bean.ManageArticleResult.ManageArticleItem;
import com.zentaria.iportalandroidspeed.R;

import java.util.ArrayList;
import java.util.List;

public class ManageArticleAdapter extends android.widget.BaseAdapter {

    private Context context;
    /**
     * Replaced by the constructor's list, which is read directly, so later changes to that list
     * show on the next redraw.
     */
    private List<ManageArticleItem> items = new ArrayList<ManageArticleItem>();
    /**
     * Every id is followed by a comma, so the string is either empty or ends in a comma. Ids must
     * contain no commas for the matching below to hold.
     */
    private String selectedIds = "";
    private String folderId = "";
    private boolean editMode = false;

    private OnSelectedChangeListener selectedChangeListener = null;

    public ManageArticleAdapter(Context context, List<ManageArticleItem> items, String folderId) {
        super();
        this.context = context;
        this.items = items;
        this.folderId = folderId;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay fixed when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.literature_club_manage_art_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        bindItem(getItem(position), holder);

        // A new listener is set on every bind so it captures this position and the holder of the
        // recycled row.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editMode) {
                    // The trailing comma makes the match cover the whole id, so "1," cannot match
                    // the end of "11,".
                    String _id = items.get(position).getId() + ",";
                    if (holder.btnSelected.isSelected()) {
                        holder.btnSelected.setSelected(false);
                        // Prepending a comma lets the first id match too: with "12,15," and id 12,
                        // ",12,15," becomes ",15,", and dropping the first character leaves "15,".
                        selectedIds = ("," + selectedIds).replace("," + _id, ",").substring(1);
                        if (selectedChangeListener != null) {
                            // Any uncheck is reported as not all checked.
                            selectedChangeListener.onSelectedChange(false);
                        }
                    } else {
                        holder.btnSelected.setSelected(true);
                        // With two items, checking both gives "12,15,": two commas against a size
                        // of two, so the listener hears true.
                        selectedIds += _id;
                        // every item selected once the number of separators equals the item count
                        if (selectedIds.length() - selectedIds.replaceAll(",", "").length() == items.size()) {
                            if (selectedChangeListener != null) {
                                selectedChangeListener.onSelectedChange(true);
                            }
                        }
                    }
                } else {
                    // The editor gets the id as text together with the folder this adapter was
                    // built with.
                    context.startActivity(new Intent(context, AtyLiteratureClubEdit.class)
                            .putExtra("ARTICLE_ID", items.get(position).getId().toString()).putExtra("FOLDER_ID", folderId));
                }
            }
        });

        return convertView;
    }

    private void bindItem(Object object, ViewHolder holder) {
        // The cast relies on every list entry being a ManageArticleItem, as the items field
        // declares.
        ManageArticleItem item = (ManageArticleItem) object;

        holder.tvArticleTitle.setText(item.getTitle());
        holder.tvLastEditDate.setText(item.getLastEditDt());

        holder.tvArticleTitle.setTag(item.getId());
        // The checked state shown comes from selectedIds, so every rebind keeps each row's own
        // state.
        if (editMode) {
            holder.btnSelected.setVisibility(View.VISIBLE);
            // Wrapping both sides in commas matches whole ids: for "3,14," the check for 4 looks
            // for ",4," in ",3,14," and fails.
            holder.btnSelected.setSelected(("," + selectedIds).contains("," + item.getId() + ","));
        } else {
            holder.btnSelected.setVisibility(View.GONE);
        }

    }

    /**
     * Holds one row's views, bound by ButterKnife. getView keeps it in the row's tag so recycled
     * rows skip the lookup.
     */
    class ViewHolder {
        @BindView(R.id.btn_selected)
        Button btnSelected;
        @BindView(R.id.tv_article_title)
        TextView tvArticleTitle;
        @BindView(R.id.tv_last_edit_date)
        TextView tvLastEditDate;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

        @OnClick(R.id.rl_selected)
        void onSelected() {
        }
    }

    /**
     * Selects every item, or none.
     */
    public void setAllSelected(boolean allSelected) {
        selectedIds = "";
        if (allSelected) {
            // Builds the same comma-terminated format that taps produce, in list order.
            for (int i = 0; i < getCount(); i++) {
                selectedIds += items.get(i).getId() + ",";
            }
        }
        // Redraws every row so the buttons follow selectedIds.
        notifyDataSetChanged();
    }

    public void setEditMode(boolean editMode) {
        // Entering or leaving edit mode always starts with an empty selection and redraws so the
        // buttons show or hide.
        this.editMode = editMode;
        selectedIds = "";
        notifyDataSetChanged();
    }

    public void setOnSelectedChangeListener(OnSelectedChangeListener selectedChangeListener) {
        this.selectedChangeListener = selectedChangeListener;
    }


    /**
     * Called with true when a tap checks the last unchecked row, and with false on any tap that
     * unchecks one. setAllSelected and setEditMode do not call it.
     */
    public interface OnSelectedChangeListener {
        void onSelectedChange(boolean allChecked);
    }

    /**
     * Returns the comma-terminated id list, which is empty when nothing is selected.
     */
    public String getSelectedIds() {
        return this.selectedIds;
    }

    /**
     * Only clears the id list: the drawn buttons stay as they are until the next
     * refresh.
     */
    public void clearSelection() {
        this.selectedIds = "";
    }
}
