// Stand-in for the swipe-list library's SwipeListView: the app's pull-to-refresh XListView whose
// rows slide left to uncover their back view. A row's sliding view has id "front" and the view
// under it id "back". Swipe mode 3 slides left, leaving offsetLeft pixels of the front visible
// when open; mode 0 (the default) does not slide. Taps on a front (or back) view go to the
// listener's onClickFrontView (onClickBackView) once a listener is set.
package com.fortysevendeg.swipelistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListAdapter;

import com.zalmelia.views.listview.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Unlike the library's SwipeListView, which extends ListView directly, this one extends the app's
 * XListView.
 */
public class SwipeListView extends XListView {

    private static final int SWIPE_MODE_NONE = 0;
    /**
     * Only this left mode slides here; the library's both-ways (1) and right (2) modes also slide,
     * but here they do nothing.
     */
    private static final int SWIPE_MODE_LEFT = 3;
    /**
     * Reveal is the only action here: the library's dismiss and choice swipes never happen, so
     * onDismiss is never called.
     */
    private static final int SWIPE_ACTION_REVEAL = 0;
    private static final long ANIMATION_TIME = 200;

    private final int mTouchSlop;
    private final int mFrontId;
    private final int mBackId;

    private int mSwipeMode = SWIPE_MODE_NONE;
    private float mOffsetLeft;
    private boolean mOpenOnLongPress;
    private BaseSwipeListViewListener mListener;

    /** List positions of the rows that are open. */
    private final Set<Integer> mOpened = new HashSet<Integer>();
    /** Front views being animated, with the position they were animated for. */
    private final Map<View, Integer> mAnimating = new HashMap<View, Integer>();

    private ListAdapter mAdapter;
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            listChanged();
        }

        @Override
        public void onInvalidated() {
            listChanged();
        }
    };

    private float mDownX;
    private float mDownY;
    private int mDownPosition = INVALID_POSITION;
    private View mDownFront;
    private float mDownOpenX;
    private boolean mDownWasOpen;
    private boolean mSwiping;

    public SwipeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The front and back views are found only by these resource names; the library takes their
        // ids from the layout's swipeFrontView and swipeBackView attributes.
        mFrontId = getResources().getIdentifier("front", "id", context.getPackageName());
        mBackId = getResources().getIdentifier("back", "id", context.getPackageName());
    }

    public void setSwipeListViewListener(BaseSwipeListViewListener listener) {
        mListener = listener;
        requestLayout();
    }

    public void setSwipeMode(int swipeMode) {
        mSwipeMode = swipeMode;
    }

    public void setOffsetLeft(float offsetLeft) {
        mOffsetLeft = offsetLeft;
    }

    public void setSwipeOpenOnLongPress(boolean openOnLongPress) {
        mOpenOnLongPress = openOnLongPress;
        requestLayout();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(mObserver);
        }
        mOpened.clear();
        super.setAdapter(adapter);
    }

    /** Slides the row at position back shut, if it is open. */
    public void closeAnimate(int position) {
        if (!mOpened.remove(position)) {
            return;
        }
        if (mListener != null) {
            mListener.onStartClose(position, false);
        }
        View front = frontAt(position);
        if (front != null) {
            animateFront(front, position, 0);
        }
        // onClosed is reported at once here, before the slide ends; the library reports it when
        // the close animation finishes.
        if (mListener != null) {
            mListener.onClosed(position, false);
        }
    }

    public void closeOpenedItems() {
        for (Integer position : new ArrayList<Integer>(mOpened)) {
            closeAnimate(position);
        }
    }

    private void listChanged() {
        mOpened.clear();
        if (mListener != null) {
            mListener.onListChanged();
        }
    }

    @Override
    protected void layoutChildren() {
        super.layoutChildren();
        if (mFrontId == 0) {
            return;
        }
        int first = getFirstVisiblePosition();
        for (int i = 0; i < getChildCount(); i++) {
            View row = getChildAt(i);
            int position = first + i;
            View front = row.findViewById(mFrontId);
            if (front == null) {
                continue;
            }
            if (front != mDownFront || !mSwiping) {
                Integer animatedFor = mAnimating.get(front);
                if (animatedFor == null || animatedFor != position) {
                    front.animate().cancel();
                    mAnimating.remove(front);
                    front.setTranslationX(mOpened.contains(position) ? openX(row) : 0);
                }
            }
            if (mListener != null) {
                front.setOnClickListener(mFrontClick);
                if (mOpenOnLongPress) {
                    front.setOnLongClickListener(mFrontLongClick);
                }
                View back = mBackId == 0 ? null : row.findViewById(mBackId);
                if (back != null) {
                    back.setOnClickListener(mBackClick);
                }
            }
        }
    }

    private final OnClickListener mFrontClick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            int position = getPositionForView(v);
            if (position != INVALID_POSITION && mListener != null) {
                mListener.onClickFrontView(position);
            }
        }
    };

    private final OnClickListener mBackClick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            int position = getPositionForView(v);
            if (position != INVALID_POSITION && mListener != null) {
                mListener.onClickBackView(position);
            }
        }
    };

    private final OnLongClickListener mFrontLongClick = new OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            int position = getPositionForView(v);
            if (position == INVALID_POSITION || mOpened.contains(position)
                    || swipeModeFor(position) != SWIPE_MODE_LEFT) {
                return false;
            }
            View row = getChildAt(position - getFirstVisiblePosition());
            if (mListener != null) {
                mListener.onStartOpen(position, SWIPE_ACTION_REVEAL, false);
            }
            mOpened.add(position);
            animateFront(v, position, openX(row));
            if (mListener != null) {
                mListener.onOpened(position, false);
            }
            return true;
        }
    };

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (trackSwipe(ev)) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (trackSwipe(ev)) {
            return true;
        }
        return super.onTouchEvent(ev);
    }

    /** Returns true while a row is being slid, so the list itself neither scrolls nor clicks. */
    private boolean trackSwipe(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                mSwiping = false;
                mDownFront = null;
                mDownX = ev.getX();
                mDownY = ev.getY();
                mDownPosition = pointToPosition((int) mDownX, (int) mDownY);
                if (mDownPosition != INVALID_POSITION && mFrontId != 0
                        && swipeModeFor(mDownPosition) == SWIPE_MODE_LEFT) {
                    View row = getChildAt(mDownPosition - getFirstVisiblePosition());
                    View front = row == null ? null : row.findViewById(mFrontId);
                    if (front != null && openX(row) < 0) {
                        mDownFront = front;
                        mDownOpenX = openX(row);
                    }
                }
                return false;
            }
            case MotionEvent.ACTION_MOVE: {
                if (mDownFront == null) {
                    return false;
                }
                float dx = ev.getX() - mDownX;
                float dy = ev.getY() - mDownY;
                if (!mSwiping) {
                    if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
                        mSwiping = true;
                        mDownWasOpen = mOpened.contains(mDownPosition);
                        mDownFront.animate().cancel();
                        mAnimating.remove(mDownFront);
                        if (mListener != null) {
                            if (mDownWasOpen) {
                                mListener.onStartClose(mDownPosition, false);
                            } else {
                                mListener.onStartOpen(mDownPosition, SWIPE_ACTION_REVEAL, false);
                            }
                        }
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.onTouchEvent(cancel);
                        cancel.recycle();
                        if (getParent() != null) {
                            getParent().requestDisallowInterceptTouchEvent(true);
                        }
                    } else {
                        if (Math.abs(dy) > mTouchSlop) {
                            mDownFront = null;
                        }
                        return false;
                    }
                }
                float x = (mDownWasOpen ? mDownOpenX : 0) + dx;
                x = Math.max(mDownOpenX, Math.min(0, x));
                mDownFront.setTranslationX(x);
                if (mListener != null) {
                    mListener.onMove(mDownPosition, x);
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                if (!mSwiping || mDownFront == null) {
                    mDownFront = null;
                    return false;
                }
                mSwiping = false;
                boolean open = ev.getActionMasked() == MotionEvent.ACTION_CANCEL
                        ? mDownWasOpen : mDownFront.getTranslationX() < mDownOpenX / 2;
                int position = mDownPosition;
                View front = mDownFront;
                mDownFront = null;
                if (open) {
                    mOpened.add(position);
                    animateFront(front, position, mDownOpenX);
                    // As with closing, onOpened is reported before the animation ends, not after
                    // it as in the library.
                    if (mListener != null) {
                        mListener.onOpened(position, false);
                    }
                } else {
                    mOpened.remove(position);
                    animateFront(front, position, 0);
                    if (mListener != null) {
                        mListener.onClosed(position, false);
                    }
                }
                return true;
            }
            default:
                return mSwiping;
        }
    }

    private int swipeModeFor(int position) {
        if (mListener != null) {
            int mode = mListener.onChangeSwipeMode(position);
            if (mode >= 0) {
                return mode;
            }
        }
        return mSwipeMode;
    }

    /** Translation of an open row's front view: it leaves offsetLeft pixels showing. */
    private float openX(View row) {
        return Math.min(0, mOffsetLeft - row.getWidth());
    }

    private View frontAt(int position) {
        View row = getChildAt(position - getFirstVisiblePosition());
        return row == null || mFrontId == 0 ? null : row.findViewById(mFrontId);
    }

    private void animateFront(final View front, int position, float x) {
        front.animate().cancel();
        mAnimating.put(front, position);
        front.animate().translationX(x).setDuration(ANIMATION_TIME).withEndAction(new Runnable() {
            @Override
            public void run() {
                mAnimating.remove(front);
            }
        }).start();
    }
}
