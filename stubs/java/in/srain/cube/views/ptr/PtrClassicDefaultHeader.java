// Stand-in for Ultra Pull To Refresh (in.srain.cube.views.ptr, a modified fork; not served as used): only the members this app calls.
// The classic header: a line of text that follows the pull, and a CurrentPercent callback (the fork's addition)
// that gets the pull distance as a fraction of the header height.
package in.srain.cube.views.ptr;

import android.content.Context;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class PtrClassicDefaultHeader extends FrameLayout {

    /** Told the current pull distance / header height on every move. */
    public interface CurrentPercent {
        void getCurrentPercent(float percent);
    }

    private final TextView mTitle;
    private CurrentPercent mCurrentPercent;
    private long mLastUpdate = -1;

    public PtrClassicDefaultHeader(Context context) {
        this(context, null);
    }

    public PtrClassicDefaultHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTitle = new TextView(context);
        mTitle.setGravity(Gravity.CENTER);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18, getResources().getDisplayMetrics());
        mTitle.setPadding(0, pad, 0, pad);
        mTitle.setText("下拉刷新");
        addView(mTitle, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setCurrentPercent(CurrentPercent currentPercent) {
        mCurrentPercent = currentPercent;
    }

    void onPositionChange(float percent, boolean overThreshold, boolean refreshing) {
        if (!refreshing) {
            mTitle.setText(overThreshold ? "释放刷新" : "下拉刷新" + lastUpdateText());
        }
        if (mCurrentPercent != null) {
            mCurrentPercent.getCurrentPercent(percent);
        }
    }

    void onRefreshBegin() {
        mTitle.setText("正在刷新...");
    }

    void onRefreshComplete() {
        mLastUpdate = System.currentTimeMillis();
        mTitle.setText("刷新完成");
    }

    private String lastUpdateText() {
        return mLastUpdate < 0 ? "" : "\n上次更新 " + DateFormat.format("HH:mm", mLastUpdate);
    }
}
