/*
 * Dialog that lets the user pick one control type and tick any number of items, then reports both
 * choices through SignCallback.onSigned. Callers set the title, confirm text, controlTypes and
 * items before show(); onCreate binds the views and preselects the first control type. Tapping the
 * control type opens a SimpleListDialog. Tapping the project name opens an InflatedPopup list
 * whose rows toggle each item's status between 0 and 1. updateSelection rebuilds selectedKeys and
 * the displayed text from item status, and the confirm button reports only when at least one item
 * is ticked.
 */
package com.zentaria.iportal.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zentaria.iportal.bean.SimpleKeyValue;
import com.zentaria.iportalandroidspeed.R;

import java.util.List;

public class DialogNDASign extends Dialog implements OnClickListener {

    private TextView titleView;

    private TextView controlTypeView;

    private TextView projectNameView;

    private Button confirmButton;

    private EditText passwordEdit;

    private String title;

    private String confirmText;


    private Button listConfirmButton;

    private SignCallback listener;

    private SignItemAdapter adapter;

    /**
     * Options for the single-choice control type. The first entry becomes the default selection
     * when the views are built.
     */
    private List<SimpleKeyValue> controlTypes;

    /**
     * Key of the chosen control type, passed as the first argument of onSigned. It stays null if
     * controlTypes was null or empty when the views were built and nothing was picked later.
     */
    private String selectedKey;

    private String selectedProjectKey;

    /**
     * Keys of items with status 1, each followed by a comma, rebuilt in place by updateSelection;
     * with keys A and C ticked it holds "A,C,".
     */
    private StringBuffer selectedKeys;

    /**
     * Rows of the multi-select list. Their status field (1 ticked, 0 not) is the only record of
     * the selection and is changed in place, so the list reference passed to setItems sees the
     * toggles.
     */
    private List<SimpleKeyValue> items;

    /**
     * Popup anchored under projectNameView that holds the item list and its own confirm button. It
     * is created once, in initViews.
     */
    private InflatedPopup dropDown;

    private ListView listView;

    private Context context;

    private String subtitle;

    private String note;


    public DialogNDASign(Context context) {
        this(context, R.style.dialog);
    }

    public DialogNDASign(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        // Created here rather than in onCreate so updateSelection and onClick always have a buffer
        // to clear and append to.
        this.selectedKeys = new StringBuffer();;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (this != null) {
            DisplayMetrics dm = new DisplayMetrics();
            WindowManager manager = (WindowManager) context.getSystemService(Activity.WINDOW_SERVICE);
            manager.getDefaultDisplay().getMetrics(dm);
            // A transparent window background lets only the layout's own background show.
            this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            // Sizes the window to 90% of the screen width, e.g. 972 px on a 1080 px wide display,
            // and lets the height follow the content.
            this.getWindow().setLayout((int) (dm.widthPixels * 0.9), WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, because findViewById only finds views in the
        // current content.
        setContentView(R.layout.dialog_nda_manual_sign);
        initViews();
    }

    private void initViews() {
        this.titleView = (TextView) findViewById(R.id.dialog_title);
        this.controlTypeView = (TextView) findViewById(R.id.control_type);
        this.projectNameView = (TextView) findViewById(R.id.project_name);
        this.confirmButton = (Button) findViewById(R.id.btn_confirm);
        this.passwordEdit = (EditText) findViewById(R.id.et_password);
        // Title and confirm text are read here, so setTitle must be called before the dialog is
        // first shown. setConfirmText also updates the button once it exists.
        this.titleView.setText(this.title);
        if(this.confirmText != null)
            this.confirmButton.setText(this.confirmText);
        this.confirmButton.setOnClickListener(this);
        this.controlTypeView.setOnClickListener(this);
        this.projectNameView.setOnClickListener(this);
        // The popup's list and confirm button are looked up in the popup's content view, not in
        // the dialog layout.
        this.dropDown = new InflatedPopup(context, this.projectNameView, R.layout.simple_dropdown_list);
        this.listView = (ListView) dropDown.getContentView().findViewById(R.id.listView);
        this.listConfirmButton = (Button) dropDown.getContentView().findViewById(R.id.btn_list_confirm);
        this.listConfirmButton.setOnClickListener(this);

        // With no control types, controlTypeView keeps its layout text and selectedKey stays null.
        if(this.controlTypes != null && this.controlTypes.size() > 0) {
            this.controlTypeView.setText(controlTypes.get(0).getValue());
            this.selectedKey = this.controlTypes.get(0).getKey();
        }
        // Shows any items already ticked when the dialog opens.
        updateSelection();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                if(listener != null) {
                    // Rows can be toggled without pressing the list's confirm button, so the
                    // selection is rebuilt from the current item status before it is reported.
                    // Without a listener the click does nothing.
                    updateSelection();
                    if(this.selectedKeys.length() > 0) {
                        listener.onSigned(selectedKey, selectedKeys.toString());
                        this.dismiss();
                    } else
                        Toast.makeText(context, "请先选择签订类别", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.control_type:
                showSelector(R.id.control_type, controlTypes);
                break;
            case R.id.project_name:
                showDropDown();
                break;
            case R.id.btn_list_confirm:
                updateSelection();
                break;
        }
    }

    /**
     * Clears selectedKeys in place, then appends the key and value of each item with status 1,
     * each followed by a comma; the values go to projectNameView. Example: items (k1,"A",1),
     * (k2,"B",0), (k3,"C",1) give selectedKeys "k1,k3," and the text "A,C,". With null items or
     * nothing ticked, both become empty. It also closes the popup if it is open.
     */
    private void updateSelection() {
        this.selectedKeys.delete(0, this.selectedKeys.length());
        StringBuffer sb = new StringBuffer();
        if(items != null) {
            for(SimpleKeyValue PICNameItem : items) {
                if(PICNameItem.getStatus() == 1) {
                    selectedKeys.append(PICNameItem.getKey()).append(",");
                    sb.append(PICNameItem.getValue()).append(",");
                }
            }
        }
        projectNameView.setText(sb.toString());

        if(this.dropDown != null && this.dropDown.isShowing()) {
            this.dropDown.dismiss();
        }
    }

    /**
     * A new adapter is set on every open so the rows redraw from the current item status. The
     * popup is shown only when it is not already showing.
     */
    private void showDropDown() {
        adapter = new SignItemAdapter();
        listView.setAdapter(adapter);
        if(this.dropDown != null && !this.dropDown.isShowing()) {
            this.dropDown.showAsDropDown(this.projectNameView);
        }
    }

    /**
     * Opens a SimpleListDialog over the given options and writes the picked item's value and key
     * to the view and field that match viewId.
     */
    private void showSelector(int viewId, List<SimpleKeyValue> items) {
        // This final copy is what the anonymous listener captures.
        final int viewId_old = viewId;
        SimpleListDialog dialog = new SimpleListDialog(context, items);
        dialog.setItemListener(new SimpleListDialog.ItemSelectListener() {
            @Override
            public void onItemSelected(SimpleKeyValue item) {
                switch (viewId_old) {
                    case R.id.control_type:
                        controlTypeView.setText(item.getValue());
                        selectedKey = item.getKey();
                        break;
                    case R.id.project_name:
                        projectNameView.setText(item.getValue());
                        selectedProjectKey = item.getKey();
                        break;
                }
            }
        });
        dialog.show();
    }




    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getConfirmText() {
        return confirmText;
    }

    /**
     * Works before or after onCreate: the value is stored for initViews and also pushed to the
     * button if the button already exists.
     */
    public void setConfirmText(String confirmText) {
        this.confirmText = confirmText;
        if(this.confirmButton != null)
            this.confirmButton.setText(confirmText);
    }

    public void setListener(SignCallback listener) {
        this.listener = listener;
    }

    /**
     * Adapter over items for the popup list. Each row shows a selected or unselected icon by
     * status and toggles it when the icon or the text is tapped.
     */
    class SignItemAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            // Rows are inflated once and then reused through the ViewHolder kept in the view's
            // tag.
            if(convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.drop_list_item, parent, false);
                holder = new ViewHolder();
                holder.icon = (ImageView) convertView.findViewById(R.id.icon_select);
                holder.desc = (TextView) convertView.findViewById(R.id.item_desc);
                convertView.setTag(holder);
            } else
                holder = (ViewHolder) convertView.getTag();
            final SimpleKeyValue item = items.get(position);
            if(item.getStatus() == 1)
                holder.icon.setImageResource(R.mipmap.icon_selected);
            else
                holder.icon.setImageResource(R.mipmap.icon_unselect);
            holder.desc.setText(item.getValue());
            // Flips status between 0 and 1, and any value other than 0 becomes 0. Only the icon is
            // redrawn; selectedKeys is not touched until updateSelection runs.
            View.OnClickListener listener = new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if(item.getStatus() == 0)
                        item.setStatus(1);
                    else item.setStatus(0);
                    refreshItem(listView, position);
                }
            };
            holder.icon.setOnClickListener(listener);
            holder.desc.setOnClickListener(listener);
            return convertView;
        }

        /**
         * Converts a data index to a child index by subtracting the first visible position.
         * Example: with first visible 3, dataIndex 5 maps to child 2. Rows off screen are skipped;
         * getView redraws them when they scroll back.
         */
        public void refreshItem(ListView listView, int dataIndex) {
            if(listView != null) {
                final int vPosition = dataIndex - listView.getFirstVisiblePosition();
                final int vCount = listView.getChildCount();
                if(vPosition < 0 || vPosition >= vCount) return;
                ViewHolder holder = (ViewHolder) listView.getChildAt(vPosition).getTag();
                SimpleKeyValue item = items.get(dataIndex);
                holder.icon.setImageResource(item.getStatus() == 1 ? R.mipmap.icon_selected : R.mipmap.icon_unselect);
            }
        }

        class ViewHolder {
            ImageView icon;
            TextView desc;
        }
    }


    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public List<SimpleKeyValue> getControlTypes() {
        return controlTypes;
    }

    public void setControlTypes(List<SimpleKeyValue> controlTypes) {
        this.controlTypes = controlTypes;
    }

    public List<SimpleKeyValue> getItems() {
        return items;
    }

    public void setItems(List<SimpleKeyValue> items) {
        this.items = items;
    }

    /**
     * onSigned receives the control type key and the comma-terminated item keys.
     */
    public interface SignCallback {

        void onWriteViewReady(WebWriteView view);

        void onSigned(String signType, String names);
    }
}
