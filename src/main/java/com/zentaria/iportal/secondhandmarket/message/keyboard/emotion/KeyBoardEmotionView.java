/*
 * Builds the emoji keyboard panel: a horizontal strip of category tabs above a pager with one
 * fragment per category. Both are fed from EmojiIconRegistry.getEmotionTypes, so tab i and page i
 * are the same category. Tapping a tab moves the highlight and jumps the pager without animation.
 * Fragments take the editText held by this view at the moment they are created, so a later
 * setEditText does not reach fragments already made.
 */
package com.zentaria.iportal.secondhandmarket.message.keyboard.emotion;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zentaria.iportal.aty.ProxyActivity;
import com.zentaria.iportal.secondhandmarket.message.base.BaseEmotionFragment;
import com.zentaria.iportal.secondhandmarket.message.decoration.RightDividerDecoration;
import com.zentaria.iportal.secondhandmarket.message.msgrecyclerview.BaseRecyclerAdapter;
import com.zentaria.iportal.secondhandmarket.message.msgrecyclerview.BaseViewHolder2;
import com.zentaria.iportal.secondhandmarket.message.msgrecyclerview.MsgRecyclerView;
import com.zentaria.iportal.secondhandmarket.message.msgutil.emoji.EmotionType;
import com.zentaria.iportal.secondhandmarket.message.view.NoHorizontalScrollViewPager;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportalandroidspeed.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KeyBoardEmotionView extends LinearLayout implements MsgRecyclerView.OnTabClickListener
{

    NoHorizontalScrollViewPager viewPager;
    MsgRecyclerView tabView;
    EmotionTabAdapter tabAdapter;

    /**
     * Read by EmotionPagerAdapter.getItem when it creates each category fragment.
     */
    EditText editText;

    public KeyBoardEmotionView(Context context)
    {
        super(context);
        init(context);
    }

    public KeyBoardEmotionView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }

    public KeyBoardEmotionView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public KeyBoardEmotionView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Every constructor ends here, so every instance has its tabs and pager wired.
     */
    private void init(Context context)
    {
        setOrientation(VERTICAL);
        // Inflating with this view as root attaches the layout's children, which the findViewById
        // calls below need.
        inflate(context, R.layout.chat_keyboard_emotion_layout, this);

        viewPager = (NoHorizontalScrollViewPager) findViewById(R.id.noHoriScrollViewPager);

        tabView = (MsgRecyclerView) findViewById(R.id.emotionTabView);
        tabView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL,
                false));
        tabView.setOnItemClickListener(this);

        tabView.addItemDecoration(new RightDividerDecoration());

        tabAdapter = new EmotionTabAdapter(EmojiIconRegistry.getEmotionTypes());
        tabView.setAdapter(tabAdapter);

        // The cast throws ClassCastException unless the view is built with a ProxyActivity as its
        // context.
        FragmentManager fragmentManager = ((ProxyActivity) context).getSupportFragmentManager();

        EmotionPagerAdapter adapter = new EmotionPagerAdapter(fragmentManager,
                EmojiIconRegistry.getEmotionTypes());

        viewPager.setAdapter(adapter);
    }

    @Override
    public void onItemClick(BaseRecyclerAdapter adapter, int position, View view)
    {
        // setSelectedIndex records the old index before storing the new one, so both rows can be
        // redrawn next. With tab 0 selected and tab 1 tapped, rows 0 and 1 are rebound with
        // swapped colours.
        tabAdapter.setSelectedIndex(position);

        tabAdapter.notifyItemChanged(tabAdapter.getLastSelected());
        tabAdapter.notifyItemChanged(position);

        // Passing false jumps straight to the page with no smooth scroll.
        viewPager.setCurrentItem(position, false);
    }

    /**
     * 让EmotionView和编辑框绑定
     *
     * @param editText 存放信息的编辑栏，用于将表情直接显示出来
     */
    public void setEditText(EditText editText)
    {
        this.editText = editText;
    }

    class EmotionTabAdapter extends BaseRecyclerAdapter<EmotionType>
    {
        /**
         * Starts at -1 but is only read after setSelectedIndex has set it to the previous index,
         * so it is 0 or more when used.
         */
        private int lastSelected = -1;
        private int selectedIndex = 0;

        public EmotionTabAdapter(List<EmotionType> list)
        {
            super(list);
        }

        @Override
        public BaseViewHolder2 onCreateViewHolder(ViewGroup parent, int viewType)
        {
            View itemView = LayoutInflater.from(KeyBoardEmotionView.this.getContext()).inflate(
                    R.layout.chat_keyboard_emotion_tab_item_layout, parent, false);
            return new EmotionTabHolder(itemView);
        }

        @Override
        public void onBindViewHolder(BaseViewHolder2 holder, int position, EmotionType item,
                EmotionType lastItem)
        {
            EmotionTabHolder emotionTabHolder = (EmotionTabHolder) holder;
            emotionTabHolder.icon.setImageResource(item.getEmotionTypeIcon());

            // Only the row at selectedIndex gets the checked colour; every other row is reset to
            // unchecked, because recycled rows may carry the old colour.
            if (position == selectedIndex)
            {
                emotionTabHolder.itemRoot.setBackgroundColor(KeyBoardEmotionView.this.getResources()
                        .getColor(R.color.chat_keyboard_emotion_tab_item_checked_color));
            }
            else
            {
                emotionTabHolder.itemRoot.setBackgroundColor(KeyBoardEmotionView.this.getResources()
                        .getColor(R.color.chat_keyboard_emotion_tab_item_unchecked_color));
            }
        }

        /**
         * Changing the index alone repaints nothing; the caller must notify both the old and the
         * new row.
         */
        public void setSelectedIndex(int index)
        {
            this.lastSelected = selectedIndex;
            this.selectedIndex = index;
        }

        public int getLastSelected()
        {
            return this.lastSelected;
        }
    }

    class EmotionTabHolder extends BaseViewHolder2
    {
        View itemRoot;
        ImageView icon;

        public EmotionTabHolder(View itemView)
        {
            super(itemView);

            itemRoot = itemView.findViewById(R.id.emotionTabItemRoot);
            icon = (ImageView) itemView.findViewById(R.id.emotionTabItemIcon);
        }
    }

    class EmotionPagerAdapter extends FragmentPagerAdapter
    {
        private List<EmotionType> emotionTypes;

        /**
         * Holds one fragment per category, so getItem hands back the same instance each time that
         * category is asked for.
         */
        private Map<EmotionType, BaseEmotionFragment> fragmentCache;

        public EmotionPagerAdapter(FragmentManager fm, List<EmotionType> emotionTypes)
        {
            super(fm);

            this.emotionTypes = emotionTypes;
            fragmentCache = new HashMap<>();
        }

        @Override
        public Fragment getItem(int position)
        {
            EmotionType emotionType = emotionTypes.get(position);

            if (!fragmentCache.containsKey(emotionType))
            {
                try
                {
                    // newInstance needs the fragment class to have an accessible no-argument
                    // constructor, or the catch below is reached.
                    Class fragmentCls = emotionType.getFragmentClass();
                    BaseEmotionFragment emotionFragment = (BaseEmotionFragment) fragmentCls
                            .newInstance();

                    emotionFragment.setEditText(editText);
                    emotionFragment.setEmotionType(emotionType);

                    fragmentCache.put(emotionType, emotionFragment);//将表情tab所对应的表情碎片缓存起来
                }
                catch (Exception e)
                {
                    // On failure nothing is cached, so the next getItem for this position tries to
                    // create the fragment again.
                    Logger2.d(getClass(), "create Fragment failure");
                }
            }

            return fragmentCache.get(emotionType);
        }

        @Override
        public int getCount()
        {
            // Uses the same list as the tab strip, so the page count always equals the tab count.
            return emotionTypes.size();
        }
    }

}
