/*
 * Builds a list of local photo folders from a MediaStoreUtils query, grouping images by the path
 * of the folder that holds them. Each group appears in a two-column grid with its name, image
 * count and first image as thumbnail. Tapping a group opens LocalImgSelectActivity for that
 * folder, forwarding the selection limits this screen received. The activity registers with
 * EventBus in onCreate, unregisters in onDestroy, and finishes when a CloseEvent with action
 * "guanbi" arrives. All loading runs on the UI thread inside onCreate, before the adapter is
 * built.
 */
package com.zentaria.iportal.aty;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zentaria.iportal.bean.ImageInfo;
import com.zentaria.iportal.bean.ImgGroupInfo;
import com.zentaria.iportal.event.CloseEvent;
import com.zentaria.iportal.utils.MediaStoreUtils;
import com.zentaria.iportalandroidspeed.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 本地相册
 */
public class LocalImgGroupActivity extends AppCompatActivity {

    // 继主页面传值，限制图片选数量
    private int maxImageCount = 0;
    // 已有的附件数量
    private int chosenCount;

    private TextView titleView;
    private Button backButton;

    // 本地相册GridView
    private GridView gridView;
    // 本地相册GridView的Adapter
    private GroupAdapter adapter;

    private String directoryName;
    public List<ImageInfo> imageInfos;
    // 照片组别数据源
    private ArrayList<ImgGroupInfo> groups = new ArrayList<ImgGroupInfo>();
    // 查找重复相册路径的HashSet
    private HashSet<String> groupNames = new HashSet<String>();
    private int pendingCount = 0;
    private int position = 0;
    private boolean loading = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.local_unit_img_group);

        // Defaults apply when the caller leaves an extra out: 10 for the limit, -1 for the count.
        // Neither is read here beyond being forwarded.
        maxImageCount = getIntent().getIntExtra("maxImageCount", 10);
        chosenCount = getIntent().getIntExtra("chosenCount", -1);

        /**
         * 注册事件总线，接收关闭通知
         */
        EventBus.getDefault().register(this);

        initViews();
    }

    private void initViews() {
        titleView = (TextView) findViewById(skin.support.R.id.title);
        backButton = (Button) findViewById(R.id.btn_back);
        gridView = (GridView) findViewById(R.id.localImg_grid);

        titleView.setText("本地相册");

        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Must finish before the adapter is created, because GroupAdapter copies the list at
        // construction and later additions to groups would not show.
        loadImageGroups();

        gridView.setNumColumns(2);
        gridView.setHorizontalSpacing(10);
        gridView.setVerticalSpacing(10);
        adapter = new GroupAdapter(groups);
        gridView.setAdapter(adapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // position indexes the activity's list; it matches the adapter's copy because both
            // hold the same groups in the same order and neither changes after loading.
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent startVocation = new Intent(LocalImgGroupActivity.this, LocalImgSelectActivity.class);
                startVocation.putExtra("directoryPath", groups.get(position).getGroupPath());
                startVocation.putExtra("name", groups.get(position).getGroupName());
                startVocation.putExtra("maxImageCount", maxImageCount);
                startVocation.putExtra("chosenCount", chosenCount);
                // Started without a request code; this screen learns of completion only through
                // the close event.
                startActivity(startVocation);
            }
        });
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * 按所在文件夹将本地照片分组
     */
    private void loadImageGroups() {
        List<ImageInfo> imgs = MediaStoreUtils.queryImages(this, null);
        for (ImageInfo img : imgs) {
            File file = new File(img.getFilePath());
            // Groups are keyed by folder path. Two folders with the same name in different
            // places stay separate groups that show the same name.
            String parentFolderName = file.getParentFile().getName();
            String parentFolderPath = file.getParentFile().getPath();
            // The set gives a quick membership test. The loop then finds the group with that path,
            // and only one group can match because paths enter the set once.
            if (groupNames.contains(parentFolderPath)) {
                for (int i = 0; i < groups.size(); i++) {
                    ImgGroupInfo temp = groups.get(i);
                    if (temp.getGroupPath().equals(parentFolderPath)) {
                        temp.getImgInfos().add(img);
                    }
                }
            } else {
                // The first image of a new folder creates its group. Example: a/Camera/1.jpg then
                // a/Camera/2.jpg give one group named Camera with path a/Camera and two images;
                // b/Camera/3.jpg makes a second group also named Camera.
                ImgGroupInfo group = new ImgGroupInfo();
                group.setGroupName(parentFolderName);
                group.setGroupPath(parentFolderPath);
                group.setImgInfos(new ArrayList<ImageInfo>());
                group.getImgInfos().add(img);
                groupNames.add(parentFolderPath);
                // Groups appear in the order their first image came back from the query.
                groups.add(group);
                Log.i("ImgActivity", "新建group");
            }
        }
    }

    @Subscribe
    public void onCloseEvent(CloseEvent message) {
        // Any other action, or a null event, leaves this screen open.
        if (message != null && message.action.equals("guanbi")) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with the register call in onCreate so the bus drops its reference to the finished
        // activity.
        EventBus.getDefault().unregister(this);
    }

    private class GroupAdapter extends BaseAdapter {
        private ArrayList<ImgGroupInfo> groups;

        public GroupAdapter(ArrayList<ImgGroupInfo> selectedImageSets) {
            // clone is shallow: a new list holding the same group objects.
            this.groups = (ArrayList<ImgGroupInfo>) selectedImageSets.clone();
        }

        @Override
        public int getCount() {
            return groups.size();
        }

        @Override
        public Object getItem(int position) {
            return groups.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("InflateParams")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Inflates and fills a holder only for new rows; recycled rows reuse the holder stored
            // in the tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(LocalImgGroupActivity.this).inflate(R.layout.local_unit_img_group_item,
                        null);
                holder = new ViewHolder();
                holder.thumbnail = (ImageView) convertView.findViewById(R.id.item_imgGroup);
                holder.nameText = (TextView) convertView.findViewById(R.id.tv_groupName);
                holder.countText = (TextView) convertView.findViewById(R.id.tv_groupImgCount);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            ImgGroupInfo group = groups.get(position);
            holder.nameText.setText(group.getGroupName());
            // Shows the count in parentheses, for example "(2)" for a folder with two images.
            holder.countText.setText("(" + group.getImgInfos().size() + ")");
            String uri = "file://" + group.getImgInfos().get(0).getFilePath();

            Glide.with(LocalImgGroupActivity.this).load(uri).into(holder.thumbnail);
            return convertView;
        }

        private class ViewHolder {
            ImageView thumbnail;
            TextView nameText;
            TextView countText;
        }

    }
}
