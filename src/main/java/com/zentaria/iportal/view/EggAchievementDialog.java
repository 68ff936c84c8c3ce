/*
 * Displays a full-screen, non-cancellable list of achievement records, each with a head picture
 * loaded by Glide, an employee number and a name. onCreate sizes the window and binds the views.
 * updateLayout then picks a container height from the record count and shows either a
 * single-record panel or a ListView backed by the inner adapter. The next button tells the
 * optional NextListener true and dismisses. Records are held by reference and read in onCreate and
 * by the adapter.
 */
package com.zentaria.iportal.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.bean.EggAttAchItemBean;
import com.zentaria.iportalandroidspeed.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class EggAchievementDialog extends Dialog implements View.OnClickListener {
    private Context context;
    /**
     * Read in onCreate, so it must be non-null by then; an empty list goes to the list branch and
     * shows no rows.
     */
    private List<EggAttAchItemBean> records;
    private RelativeLayout container;
    private LinearLayout singleContainer;
    private ListView listView;
    private Button nextButton;
    private NextListener listener;

    private CircleImageView headImage;
    private TextView accountView;
    private TextView nameView;
    private TextView listTitleView;

    public interface NextListener {
        void onResult(boolean next);
    }

    public EggAchievementDialog(Context context, List<EggAttAchItemBean> records) {
        super(context, R.style.Theme_CustomDialog);

        this.context = context;
        this.records = records;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hit_golden_egg_for_sir_dialog);
        Window dialogWindow = getWindow();
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ButterKnife.bind(this);
        // Back presses and outside taps do not close the dialog; only the next button or an
        // outside dismiss call does.
        setCancelable(false);

        bindViews();
        updateLayout();
    }

    private void bindViews() {
        listTitleView = (TextView) findViewById(R.id.tv_name_list);
        accountView = (TextView) findViewById(R.id.tv_account);
        nameView = (TextView) findViewById(R.id.tv_name);
        headImage = (CircleImageView)findViewById(R.id.img_head);
        singleContainer = (LinearLayout) findViewById(R.id.ly_01);
        listView = (ListView) findViewById(R.id.listview);
        nextButton = (Button) findViewById(R.id.btn_next);
        container = (RelativeLayout) findViewById(R.id.rl_parent);

        nextButton.setOnClickListener(this);
    }

    /**
     * Heights are fractions of the second entry of App's index list, which GoldCoinDialog reads as
     * the screen height. Up to three records get 6/13 of it, four or five wrap their content, and
     * six or more get 8/13. Integer division runs first: with 1280, 1280/13 = 98, so three records
     * get 588 and six get 784.
     */
    private void updateLayout() {
        if (records.size() <= 3) {
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,(App.getInstance().getIndexList().get(1))/13*6);
            container.setLayoutParams(linearParams);
        } else if (records.size() <= 5) {
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            container.setLayoutParams(linearParams);
        } else {
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,(App.getInstance().getIndexList().get(1))/13*8);
            container.setLayoutParams(linearParams);
        }

        // Exactly one record uses the fixed panel instead of the list; zero or several records go
        // to the ListView.
        if (records.size() == 1) {

            listView.setVisibility(View.GONE);
            singleContainer.setVisibility(View.VISIBLE);
            Glide.with(context).load(records.get(0).getHeadPic()).into(headImage);
            accountView.setText(records.get(0).getEmpNo());
            nameView.setText(records.get(0).getEmpName());
        } else {
            listView.setVisibility(View.VISIBLE);
            singleContainer.setVisibility(View.GONE);
            AchievementAdapter adapter = new AchievementAdapter(context, records);
            listView.setAdapter(adapter);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next:
                // The button only ever reports true.
                if (listener != null) listener.onResult(true);
                this.dismiss();
                break;

            default:break;
        }

    }

    public void setListener(NextListener listener) {
        this.listener = listener;
    }

    /**
     * Binds each record to a row and caches the row's three views in a ViewHolder stored as the
     * row's tag, so findViewById runs once per inflated row rather than on every bind.
     */
    protected class AchievementAdapter extends BaseAdapter {
        private Context context;
        private List<EggAttAchItemBean> records;
        private LayoutInflater inflater;

        public AchievementAdapter(Context context, List<EggAttAchItemBean> records) {
            super();
            this.context = context;
            this.records = records;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return this.records.size();
        }

        @Override
        public Object getItem(int position) {
            return this.records.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so an id names a record only while the list keeps
            // its order.
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // A recycled row already carries its holder in its tag; only new rows are inflated and
            // given one.
            if (view == null) {
                // Inflated with no parent, so the inflater does not apply the item root's layout
                // params.
                view = inflater.inflate(R.layout.hit_golden_egg_for_sir_dialog_item, null);
                CircleImageView imageView = (CircleImageView) view.findViewById(R.id.img_icon);
                TextView accountView = (TextView) view.findViewById(R.id.tv_account);
                TextView nameView = (TextView) view.findViewById(R.id.tv_name);

                EggAchievementDialog.AchievementAdapter.ViewHolder holder = new EggAchievementDialog.AchievementAdapter.ViewHolder(imageView, accountView, nameView);
                view.setTag(holder);
            }

            EggAchievementDialog.AchievementAdapter.ViewHolder holder = (EggAchievementDialog.AchievementAdapter.ViewHolder) view.getTag();
            EggAttAchItemBean record = records.get(position);
            // Every bind starts a new load, so a recycled row's image view is pointed at the
            // current record's picture.
            Glide.with(context).load(record.getHeadPic()).into(holder.icon);
            holder.account.setText(record.getEmpNo());
            holder.name.setText(record.getEmpName());
            return view;
        }

        class ViewHolder {
            CircleImageView icon = null;
            TextView account = null;
            TextView name = null;

            public ViewHolder(CircleImageView icon, TextView account, TextView name) {
                this.icon = icon;
                this.account = account;
                this.name = name;
            }
        }
    }
}
