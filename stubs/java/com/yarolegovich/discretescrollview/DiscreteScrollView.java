// Stand-in for DiscreteScrollView (com.yarolegovich.discretescrollview, not served by any registry): only the members this app calls.
// A RecyclerView that snaps one item to the centre, scales the others with the transformer and tells the
// listeners (added with a(listener)) which item is centred.
package com.yarolegovich.discretescrollview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.yarolegovich.discretescrollview.transform.ScaleTransformer;

import java.util.ArrayList;
import java.util.List;

public class DiscreteScrollView extends RecyclerView {
    public interface OnItemChangedListener<T extends RecyclerView.ViewHolder> {
        void onCurrentItemChanged(T currentItemHolder, int adapterPosition);
    }

    private final LinearLayoutManager layout;
    private final List<OnItemChangedListener> listeners = new ArrayList<OnItemChangedListener>();
    private ScaleTransformer transformer;
    private int transitionMillis = 150;
    private int current = NO_POSITION;

    public DiscreteScrollView(Context context) {
        this(context, null);
    }

    public DiscreteScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        layout = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        setLayoutManager(layout);
        new LinearSnapHelper().attachToRecyclerView(this);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                applyTransform();
            }

            @Override
            public void onScrollStateChanged(RecyclerView rv, int state) {
                if (state == SCROLL_STATE_IDLE) {
                    notifyCurrent();
                }
            }
        });
        addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
                applyTransform();
                if (current == NO_POSITION) {
                    notifyCurrent();
                }
            }
        });
    }

    public void setOrientation(com.yarolegovich.discretescrollview.Orientation orientation) {
        layout.setOrientation(orientation == com.yarolegovich.discretescrollview.Orientation.VERTICAL ? LinearLayoutManager.VERTICAL
                : LinearLayoutManager.HORIZONTAL);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter);
        current = NO_POSITION;
        if (adapter instanceof InfiniteScrollAdapter) {
            layout.scrollToPosition(((InfiniteScrollAdapter) adapter).startPosition());
        }
    }

    public void setItemTransitionTimeMillis(int millis) {
        transitionMillis = millis;
    }

    public void setItemTransformer(ScaleTransformer transformer) {
        this.transformer = transformer;
        applyTransform();
    }

    public void a(OnItemChangedListener<?> listener) {
        listeners.add(listener);
    }

    private boolean horizontal() {
        return layout.getOrientation() == LinearLayoutManager.HORIZONTAL;
    }

    private View centeredChild() {
        View best = null;
        float bestDist = Float.MAX_VALUE;
        float center = horizontal() ? getWidth() / 2f : getHeight() / 2f;
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            float d = Math.abs((horizontal() ? (c.getLeft() + c.getRight()) : (c.getTop() + c.getBottom())) / 2f - center);
            if (d < bestDist) {
                bestDist = d;
                best = c;
            }
        }
        return best;
    }

    private void applyTransform() {
        if (transformer == null) {
            return;
        }
        float center = horizontal() ? getWidth() / 2f : getHeight() / 2f;
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            float size = horizontal() ? c.getWidth() : c.getHeight();
            float mid = (horizontal() ? (c.getLeft() + c.getRight()) : (c.getTop() + c.getBottom())) / 2f;
            transformer.transformItem(c, size == 0 ? 0 : (mid - center) / size);
        }
    }

    @SuppressWarnings("unchecked")
    private void notifyCurrent() {
        View c = centeredChild();
        if (c == null) {
            return;
        }
        ViewHolder holder = getChildViewHolder(c);
        int position = holder.getAdapterPosition();
        if (position == current) {
            return;
        }
        current = position;
        for (OnItemChangedListener l : listeners) {
            l.onCurrentItemChanged(holder, position);
        }
    }
}
