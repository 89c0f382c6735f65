/*
 * Vertical LinearLayout that turns a downward drag on its first child, once that child cannot
 * scroll further up, into a pull-to-refresh gesture. onInterceptTouchEvent lets touches through to
 * the child until checkDragging sees a pull, then takes the gesture. onTouchEvent moves the
 * content by scrolling this layout and decides on release whether to refresh. mRefreshing blocks
 * new pulls from onRefresh until finishRefresh is called.
 */
package fensaro.xqsmanager.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * 下拉刷新布局：第一个子控件（ScrollView、ListView等）滚动到顶部时，
 * 下拉超过60dp松手即调用一次RefreshListener.onRefresh，finishRefresh结束刷新
 */
public class RefreshableView extends LinearLayout {
    /** 触发刷新的下拉距离（dp） */
    private static final int REFRESH_DISTANCE_DP = 60;

    private RefreshListener mRefreshListener;
    private int mTouchSlop;
    /**
     * REFRESH_DISTANCE_DP in pixels, rounded to nearest: at density 2.0, 60 * 2.0 + 0.5 = 120.5,
     * which truncates to 120 px.
     */
    private int mRefreshDistance;
    /**
     * Y of the ACTION_DOWN that began the current gesture, in this view's coordinates.
     */
    private float mDownY;
    /** 手指下拉的距离 */
    private float mPullY;
    /** 正在下拉 */
    private boolean mDragging;
    /** 正在刷新 */
    private boolean mRefreshing;

    public RefreshableView(Context context) {
        this(context, null);
    }

    public RefreshableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mRefreshDistance = (int) (REFRESH_DISTANCE_DP * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setRefreshListener(RefreshListener listener) {
        mRefreshListener = listener;
    }

    /**
     * 结束刷新，内容回到原位
     */
    public void finishRefresh() {
        mRefreshing = false;
        scrollTo(0, 0);
    }

    /**
     * 第一个子控件是否已在顶部
     */
    private boolean isAtTop() {
        View child = getChildAt(0);
        // A missing child counts as being at the top. canScrollVertically(-1) is false when the
        // child cannot scroll further up.
        return child == null || !child.canScrollVertically(-1);
    }

    /**
     * 判断是否开始下拉
     */
    private void checkDragging(float y) {
        // A pull starts only when the finger has moved down more than the touch slop from mDownY,
        // no refresh is running, and the child is at the top. Upward moves never start one.
        if (!mDragging && !mRefreshing && y - mDownY > mTouchSlop && isAtTop()) {
            mDragging = true;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                checkDragging(ev.getY());
                break;
        }
        // Returning true once mDragging is set takes the gesture from the child, so the following
        // events go to onTouchEvent.
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragging = false;
                // Returning true keeps this view receiving the rest of the gesture when no child
                // took the down event.
                return true;
            case MotionEvent.ACTION_MOVE:
                checkDragging(ev.getY());
                if (mDragging) {
                    // Clamped at zero, so moving back above the start point leaves the content at
                    // rest instead of scrolling it up.
                    mPullY = Math.max(0, ev.getY() - mDownY);
                    // 内容随手指下移一半的距离
                    scrollTo(0, -(int) (mPullY / 2));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    // Only a release, not a cancel, with a pull of at least mRefreshDistance
                    // triggers a refresh. With 120 px, a 130 px pull refreshes and the content
                    // stays 60 px down until finishRefresh.
                    if (ev.getAction() == MotionEvent.ACTION_UP && mPullY >= mRefreshDistance) {
                        mRefreshing = true;
                        scrollTo(0, -mRefreshDistance / 2);
                        if (mRefreshListener != null) {
                            mRefreshListener.onRefresh(this);
                        }
                    } else {
                        // A short pull or a cancelled gesture snaps the content back.
                        scrollTo(0, 0);
                    }
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * 下拉刷新的监听
     */
    public interface RefreshListener {
        /**
         * Called on the UI thread when a pull passes the threshold. No new pull can begin until
         * finishRefresh is called on the view.
         */
        void onRefresh(RefreshableView view);
    }
}
