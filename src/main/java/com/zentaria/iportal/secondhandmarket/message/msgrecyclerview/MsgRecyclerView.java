package com.zentaria.iportal.secondhandmarket.message.msgrecyclerview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * RecyclerView of the chat screens (message list, emotion tabs) that reports a tap on a row to
 * an OnTabClickListener, with the BaseRecyclerAdapter, the row's position and its view.
 */
public class MsgRecyclerView extends RecyclerView {

    public interface OnTabClickListener {
        void onItemClick(BaseRecyclerAdapter adapter, int position, View view);
    }

    private OnTabClickListener itemClickListener;

    public MsgRecyclerView(Context context) {
        this(context, null);
    }

    public MsgRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MsgRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        final GestureDetector detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }
        });
        addOnItemTouchListener(new SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                if (itemClickListener != null && detector.onTouchEvent(e)) {
                    View child = rv.findChildViewUnder(e.getX(), e.getY());
                    if (child != null && rv.getAdapter() instanceof BaseRecyclerAdapter) {
                        int position = rv.getChildAdapterPosition(child);
                        if (position != NO_POSITION) {
                            itemClickListener.onItemClick((BaseRecyclerAdapter) rv.getAdapter(), position, child);
                        }
                    }
                }
                return false;
            }
        });
    }

    public void setOnItemClickListener(OnTabClickListener listener) {
        this.itemClickListener = listener;
    }
}
