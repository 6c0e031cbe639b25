/*
 * Turns vertical drags at either end of the list into growth of the header or of the footer's
 * bottom margin, scaled down by OFFSET_RADIO. When the finger lifts, a pull past the threshold
 * starts a refresh or a load-more and tells the IXListViewListener. A Scroller then animates the
 * header or footer margin back, stepped in computeScroll. The caller ends each operation with
 * stopRefresh or stopLoadMore, which clear the busy flags that block a second start. This class
 * takes the list's own scroll listener slot and forwards events to the listener set through
 * setOnScrollListener.
 */
package com.zalmelia.views.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Scroller;
import android.widget.TextView;

import com.zalmelia.R;

/**
 * ListView with pull-down refresh and load-more at the end. The refresh header is the first
 * header row; the load-more footer is added with the adapter, so it is the last row.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    private static final int SCROLL_BACK_HEADER = 0;
    private static final int SCROLL_BACK_FOOTER = 1;
    private static final int SCROLL_DURATION = 400;
    /**
     * Footer margin, in pixels, beyond which releasing the finger starts a load-more.
     */
    private static final int PULL_LOAD_MORE_DELTA = 50;
    /**
     * Finger movement is divided by this, so a 90 px drag changes the header or footer by 50 px.
     */
    private static final float OFFSET_RADIO = 1.8f;

    private static final int STATE_NORMAL = 0;
    private static final int STATE_READY = 1;
    private static final int STATE_LOADING = 2;

    /**
     * -1 means there is no previous touch point yet.
     */
    private float mLastY = -1;
    private Scroller mScroller;
    /**
     * Records whether the running Scroller drives the header height or the footer margin.
     */
    private int mScrollBack;
    /**
     * The outside listener set through setOnScrollListener; scroll events are forwarded to it.
     */
    protected OnScrollListener mScrollListener;
    private IXListViewListener mListener;

    private LinearLayout mHeaderView;
    private View mHeaderContent;
    private TextView mHeaderHint;
    private TextView mHeaderTime;
    private ProgressBar mHeaderProgress;
    /**
     * Full header height in pixels, set to 60 dp at construction.
     */
    private int mHeaderHeight;
    private int mHeaderState = STATE_NORMAL;

    private LinearLayout mFooterView;
    private View mFooterContent;
    private TextView mFooterHint;
    private ProgressBar mFooterProgress;
    private boolean mIsFooterReady = false;

    private boolean mEnablePullRefresh = true;
    /**
     * True from the start of a refresh until stopRefresh, and blocks another refresh from
     * starting.
     */
    private boolean mPullRefreshing = false;
    private boolean mEnablePullLoad = false;
    /**
     * True from the start of a load-more until stopLoadMore or setPullLoadEnable(true), and blocks
     * another load from starting.
     */
    private boolean mPullLoading = false;
    private boolean mEnableAutoLoad = false;
    /**
     * Row count from the last onScroll, headers and footers included, used to tell whether the
     * last row is visible.
     */
    private int mTotalItemCount;

    public XListView(Context context) {
        super(context);
        initWithContext(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWithContext(context);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initWithContext(context);
    }

    private void initWithContext(Context context) {
        mScroller = new Scroller(context, new DecelerateInterpolator());
        // Registers with super because this class's own setOnScrollListener only stores the
        // outside listener.
        super.setOnScrollListener(this);

        LayoutInflater inflater = LayoutInflater.from(context);
        mHeaderView = (LinearLayout) inflater.inflate(R.layout.xlistview_header, null);
        // A height of 0 hides the header until it is pulled open.
        mHeaderView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        mHeaderContent = mHeaderView.findViewById(R.id.xlistview_header_content);
        mHeaderHint = (TextView) mHeaderView.findViewById(R.id.xlistview_header_hint_textview);
        mHeaderTime = (TextView) mHeaderView.findViewById(R.id.xlistview_header_time);
        mHeaderProgress = (ProgressBar) mHeaderView.findViewById(R.id.xlistview_header_progressbar);
        // Added in the constructor so the refresh header is the list's first header row, ahead of
        // any added later.
        addHeaderView(mHeaderView, null, false);
        // 60 dp in pixels: at density 3.0 that is 180 px.
        mHeaderHeight = (int) (60 * context.getResources().getDisplayMetrics().density);

        mFooterView = (LinearLayout) inflater.inflate(R.layout.xlistview_footer, null);
        mFooterContent = mFooterView.findViewById(R.id.xlistview_footer_content);
        mFooterHint = (TextView) mFooterView.findViewById(R.id.xlistview_footer_hint_textview);
        mFooterProgress = (ProgressBar) mFooterView.findViewById(R.id.xlistview_footer_progressbar);
        // The footer content stays hidden until setPullLoadEnable(true).
        mFooterContent.setVisibility(GONE);
        mFooterView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap loads more only when load-more is on and nothing is loading yet.
                startLoadMore();
            }
        });
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // the footer goes in once, after every header, so it stays the last row
        if (!mIsFooterReady) {
            mIsFooterReady = true;
            addFooterView(mFooterView, null, false);
        }
        super.setAdapter(adapter);
    }

    public void setPullRefreshEnable(boolean enable) {
        setPullRefreshEnable(enable, false);
    }

    /**
     * keepRefreshing true leaves a running refresh showing until stopRefresh, so a list can be
     * locked against new pulls while its request is in flight.
     */
    public void setPullRefreshEnable(boolean enable, boolean keepRefreshing) {
        mEnablePullRefresh = enable;
        if (enable) {
            mHeaderContent.setVisibility(VISIBLE);
        } else if (!(keepRefreshing && mPullRefreshing)) {
            mHeaderContent.setVisibility(INVISIBLE);
        }
    }

    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        if (!enable) {
            mFooterContent.setVisibility(GONE);
            // The margin is reset to 0 so a pulled footer does not stay stretched.
            setFooterBottomMargin(0);
        } else {
            // Clears any unfinished loading flag so the next pull or tap can start a load.
            mPullLoading = false;
            mFooterContent.setVisibility(VISIBLE);
            setFooterState(STATE_NORMAL);
        }
    }

    /**
     * With auto load on, reaching the last row starts loading more without a pull.
     */
    public void setAutoLoadEnable(boolean enable) {
        mEnableAutoLoad = enable;
    }

    public void stopRefresh() {
        if (mPullRefreshing) {
            mPullRefreshing = false;
            // The flag is cleared before resetHeaderHeight, so the header collapses to 0 instead
            // of staying at full height.
            setHeaderState(STATE_NORMAL);
            resetHeaderHeight();
        }
    }

    public void stopLoadMore() {
        if (mPullLoading) {
            mPullLoading = false;
            // The footer keeps its size; only the progress is swapped back for the hint.
            setFooterState(STATE_NORMAL);
        }
    }

    public void setRefreshTime(String time) {
        // The time string is appended unchanged after the label resource.
        mHeaderTime.setText(getContext().getString(R.string.xlistview_header_last_time) + time);
    }

    /**
     * Shows the refresh header and calls the listener's onRefresh, as a pull would.
     */
    public void autoRefresh() {
        if (!mEnablePullRefresh || mPullRefreshing) {
            return;
        }
        // Jumps to full height at once, with no animation.
        setHeaderVisibleHeight(mHeaderHeight);
        mPullRefreshing = true;
        setHeaderState(STATE_LOADING);
        if (mListener != null) {
            mListener.onRefresh();
        }
    }

    public void setXListViewListener(IXListViewListener listener) {
        mListener = listener;
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        // Does not call super, so the list keeps this class as its scroll listener.
        mScrollListener = l;
    }

    /** Called while the header or footer changes size from a pull. */
    protected void onPullScrolling() {
    }

    private void setHeaderState(int state) {
        // Skipping an unchanged state avoids setting the text again on every move event.
        if (state == mHeaderState) return;
        mHeaderProgress.setVisibility(state == STATE_LOADING ? VISIBLE : INVISIBLE);
        switch (state) {
            case STATE_READY:
                mHeaderHint.setText(R.string.xlistview_header_hint_ready);
                break;
            case STATE_LOADING:
                mHeaderHint.setText(R.string.xlistview_header_hint_loading);
                break;
            default:
                mHeaderHint.setText(R.string.xlistview_header_hint_normal);
                break;
        }
        mHeaderState = state;
    }

    private int getHeaderVisibleHeight() {
        return mHeaderView.getLayoutParams().height;
    }

    private void setHeaderVisibleHeight(int height) {
        // Pushing up past the top clamps at 0 instead of giving a negative height.
        if (height < 0) height = 0;
        ViewGroup.LayoutParams lp = mHeaderView.getLayoutParams();
        lp.height = height;
        mHeaderView.setLayoutParams(lp);
    }

    private void setFooterState(int state) {
        // Loading shows only the progress; the other states show only the hint, "ready" or
        // "normal".
        mFooterProgress.setVisibility(state == STATE_LOADING ? VISIBLE : GONE);
        mFooterHint.setVisibility(state == STATE_LOADING ? GONE : VISIBLE);
        mFooterHint.setText(state == STATE_READY ? R.string.xlistview_footer_hint_ready
                : R.string.xlistview_footer_hint_normal);
    }

    private int getFooterBottomMargin() {
        return ((LinearLayout.LayoutParams) mFooterContent.getLayoutParams()).bottomMargin;
    }

    private void setFooterBottomMargin(int margin) {
        // A negative margin is ignored rather than clamped, so the margin stays as it was: a
        // margin of 10 with a -30 change stays 10.
        if (margin < 0) return;
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mFooterContent.getLayoutParams();
        lp.bottomMargin = margin;
        mFooterContent.setLayoutParams(lp);
    }

    private void updateHeaderHeight(float delta) {
        // delta is truncated to whole pixels before it is added.
        setHeaderVisibleHeight((int) delta + getHeaderVisibleHeight());
        if (mEnablePullRefresh && !mPullRefreshing) {
            // Ready once the header is taller than its full height: with a full height of 180 px,
            // 181 px shows the release hint.
            setHeaderState(getHeaderVisibleHeight() > mHeaderHeight ? STATE_READY : STATE_NORMAL);
        }
        // Keeps the list scrolled to the top row while the header grows.
        setSelection(0);
        onPullScrolling();
    }

    private void resetHeaderHeight() {
        int height = getHeaderVisibleHeight();
        if (height == 0) return;
        // a running refresh keeps the header at its full height
        if (mPullRefreshing && height <= mHeaderHeight) return;
        // When not refreshing, the header collapses to 0. When refreshing but pulled beyond full
        // height, it settles at full height, for example from 250 px to 180 px by scrolling -70.
        int finalHeight = 0;
        if (mPullRefreshing && height > mHeaderHeight) {
            finalHeight = mHeaderHeight;
        }
        mScrollBack = SCROLL_BACK_HEADER;
        // The Scroller only computes values; computeScroll applies them to the header on each
        // frame.
        mScroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
        invalidate();
    }

    private void updateFooterHeight(float delta) {
        // delta is positive when the finger moves up, because the caller passes the negated
        // movement.
        int height = getFooterBottomMargin() + (int) delta;
        if (mEnablePullLoad && !mPullLoading) {
            // Ready above 50 px of margin, so 51 px shows the release hint.
            setFooterState(height > PULL_LOAD_MORE_DELTA ? STATE_READY : STATE_NORMAL);
        }
        setFooterBottomMargin(height);
        onPullScrolling();
    }

    private void resetFooterHeight() {
        int bottomMargin = getFooterBottomMargin();
        if (bottomMargin > 0) {
            mScrollBack = SCROLL_BACK_FOOTER;
            // Animates the margin back to 0 through computeScroll.
            mScroller.startScroll(0, bottomMargin, 0, -bottomMargin, SCROLL_DURATION);
            invalidate();
        }
    }

    private void startRefresh() {
        // Starts only when released beyond full height; a shorter pull just collapses.
        if (mEnablePullRefresh && !mPullRefreshing && getHeaderVisibleHeight() > mHeaderHeight) {
            mPullRefreshing = true;
            setHeaderState(STATE_LOADING);
            if (mListener != null) {
                mListener.onRefresh();
            }
        }
    }

    private void startLoadMore() {
        if (!mEnablePullLoad || mPullLoading) return;
        mPullLoading = true;
        setFooterState(STATE_LOADING);
        if (mListener != null) {
            mListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Covers a gesture whose ACTION_DOWN this view did not see.
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moves down.
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // The header takes the move when the top row is showing and either the header is
                // already open or the drag is downward, so dragging up first closes an open
                // header. Example: a 36 px downward move grows it by 20 px.
                if (mEnablePullRefresh && getFirstVisiblePosition() == 0
                        && (getHeaderVisibleHeight() > 0 || deltaY > 0)) {
                    updateHeaderHeight(deltaY / OFFSET_RADIO);
                } else if (mEnablePullLoad && getLastVisiblePosition() == mTotalItemCount - 1
                        && (getFooterBottomMargin() > 0 || deltaY < 0)) {
                    // Reached only when the header branch did not apply: the last row is showing
                    // and the footer is already stretched or the drag is upward.
                    updateFooterHeight(-deltaY / OFFSET_RADIO);
                }
                break;
            default:
                // Up, cancel and any other action end the drag.
                mLastY = -1;
                if (getFirstVisiblePosition() == 0) {
                    // startRefresh runs before resetHeaderHeight, so the reset sees the new
                    // refresh and settles at full height instead of collapsing.
                    startRefresh();
                    resetHeaderHeight();
                }
                if (getLastVisiblePosition() == mTotalItemCount - 1) {
                    // Load-more starts only when released with more than 50 px of margin; either
                    // way the margin springs back.
                    if (getFooterBottomMargin() > PULL_LOAD_MORE_DELTA) {
                        startLoadMore();
                    }
                    resetFooterHeight();
                }
                break;
        }
        // Always passed on, so the list still scrolls normally alongside the pull effects.
        return super.onTouchEvent(ev);
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            if (mScrollBack == SCROLL_BACK_HEADER) {
                // The header height follows the Scroller's current value until the scroll
                // finishes.
                setHeaderVisibleHeight(mScroller.getCurrY());
            } else {
                setFooterBottomMargin(mScroller.getCurrY());
            }
            // Requests another frame so the animation keeps going.
            postInvalidate();
            onPullScrolling();
        }
        super.computeScroll();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (mScrollListener != null) {
            mScrollListener.onScrollStateChanged(view, scrollState);
        }
        // Fires when scrolling stops with the last row in view; startLoadMore still requires
        // load-more to be enabled and idle.
        if (scrollState == OnScrollListener.SCROLL_STATE_IDLE && mEnableAutoLoad
                && getLastVisiblePosition() == getCount() - 1) {
            startLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Cached for the last-row checks in onTouchEvent.
        mTotalItemCount = totalItemCount;
        if (mScrollListener != null) {
            mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    /**
     * Told when the user pulls the list down past the header (onRefresh) or loads past the end
     * (onLoadMore).
     */
    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }
}
