/*
 * A bottom menu bar that inflates its layout into itself and passes taps on its image and camera
 * buttons to one registered listener as ITEM_IMAGES or ITEM_CAMERA. The constructors call
 * initViews before setListeners because the click handlers attach to buttons found in the inflated
 * layout. Taps made before a listener is set are ignored.
 */
package com.zentaria.iportal.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zentaria.iportalandroidspeed.R;

/**
 * 聊天底部菜单控件（图片、相机）
 *
 */
public class ChatBottomMenuView extends LinearLayout {
    /**
     * Codes passed to OnBottomItemClickListener.onClick to tell which button was tapped.
     */
    public static final int ITEM_IMAGES=1;
    public static final int ITEM_CAMERA=2;
    public static final int ITEM_EXTRA=3;

    private View contentView;
    private ImageView imagesButton;
    private ImageView cameraButton;
    private ImageView extraButton;
    public interface OnBottomItemClickListener
    {
        public void onClick(int id);
    }

    private OnBottomItemClickListener itemClickListener;

    public ChatBottomMenuView(Context context)
    {
        // Delegates so both constructors inflate the layout and wire the buttons.
        this(context,null);
    }

    public ChatBottomMenuView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initViews();
        setListeners();
    }

    private void initViews()
    {
        // Inflating with this as root adds the layout's views as children of this LinearLayout and
        // returns this, so contentView is the menu itself.
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.layout_chat_bottom_more,this);
        imagesButton= (ImageView) contentView.findViewById(R.id.bottom_images);
        cameraButton= (ImageView) contentView.findViewById(R.id.bottom_camera);
    }

    private void setListeners(){
        imagesButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(itemClickListener!=null){
                    itemClickListener.onClick(ITEM_IMAGES);
                }
            }
        });
        cameraButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(itemClickListener!=null){
                    itemClickListener.onClick(ITEM_CAMERA);
                }
            }
        });
    }

    /**
     * Replaces any earlier listener; passing null makes both buttons do nothing.
     */
    public void setOnBottomItemClickListener(OnBottomItemClickListener onBottomItemClickListener){
        this.itemClickListener = onBottomItemClickListener;
    }
}
