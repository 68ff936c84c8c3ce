/*
 * Shows a group's QR code screen. It reads the group id, name, icon, size and alter flag from the
 * launching intent, then shows the icon and name. It also renders a square QR bitmap whose content
 * is the encrypted, colon-joined fields. Any missing extra becomes an empty string, so neither the
 * views nor the payload ever see null.
 */
package com.zentaria.iportal.circle.aty;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.zxing.tools.QrCodeEncoder;
import com.zentaria.iportalandroidspeed.R;
import com.google.zxing.WriterException;

import de.hdodenhof.circleimageview.CircleImageView;

public class AtyCircleGroupCode extends AtyBase {

    @BindView(R.id.img_code)
    ImageView imgCode;
    @BindView(R.id.img_head)
    CircleImageView imgHead;
    @BindView(skin.support.R.id.title)
    TextView title;
    @BindView(R.id.tv_group_name)
    TextView tvGroupName;
    /**
     * Filled from intent extras in onCreate before showView reads them.
     */
    private String groupId;
    private String groupName;
    private String icon;
    private String groupSize;
    private String isAlter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_circle_group_code);
        ButterKnife.bind(this);
        // Each extra is read twice, and an empty string replaces null.
        groupId = getIntent().getStringExtra("GROUP_ID") == null ? "" : getIntent().getStringExtra("GROUP_ID");
        groupName = getIntent().getStringExtra("GROUP_NAME") == null ? "" : getIntent().getStringExtra("GROUP_NAME");
        icon = getIntent().getStringExtra("GROUP_ICON") == null ? "" : getIntent().getStringExtra("GROUP_ICON");
        groupSize = getIntent().getStringExtra("GROUP_SIZE") == null ? "" : getIntent().getStringExtra("GROUP_SIZE");
        isAlter = getIntent().getStringExtra("IS_ALTER") == null ? "" : getIntent().getStringExtra("IS_ALTER");

        showView();
    }

    private void showView() {
        title.setText("");
        Glide.with(AtyCircleGroupCode.this).load(icon).into(imgHead);
        tvGroupName.setText(groupName);

        LinearLayout.LayoutParams imgLayoutParams = (LinearLayout.LayoutParams) imgCode.getLayoutParams();
        // The width is the first screen-size entry minus a 90 dp margin. For example, a 1080 px
        // screen with a margin of 270 px gives 810 px, and the height below copies that value to
        // make the image square.
        imgLayoutParams.width = app.getScreenSize().get(0).intValue() - AppUtil.dpToPx(this, 90.0F);
        imgLayoutParams.height = imgLayoutParams.width;

        // AtyCapture.doResult reads this code as "circle" + the encrypted "id:name:size:alter"
        String str = groupId + ":" + groupName + ":" + groupSize + ":" + isAlter;
        // For example, id "12", name "Team", size "5" and alter "1" join to "12:Team:5:1" before
        // encryption; the "circle" prefix itself stays unencrypted.
        String qrCodeStr = "circle" + AppUtil.encrypt(str);
        try {
            Bitmap bitmap = QrCodeEncoder.createQrCode(qrCodeStr);
            imgCode.setImageBitmap(bitmap);
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.btn_back)
    void onBackClick() {
        onBackPressed();
    }
}
