package com.dorbeto.base.widget.wheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.dorbeto.base.widget.wheel.adapters.WheelViewAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Vertical wheel showing VISIBLE_ITEMS rows of its adapter's items, the current item in the middle
 * row between two lines. Dragging moves the items; on release it settles on the item nearest the
 * middle. Positions before the first and after the last item show the adapter's empty item.
 */
public class WheelView extends View {

    private static final int VISIBLE_ITEMS = 5;
    /** One more row above and below the visible ones, so a dragged wheel has no gap at its edges */
    private static final int SLOTS = VISIBLE_ITEMS + 2;
    private static final int LINE_COLOR = 0xFFCCCCCC;

    private WheelViewAdapter mViewAdapter;
    private int mCurrentItem = 0;
    /** Height of one row, taken from the first item's measured height */
    private int mItemHeight = 0;
    /** How far the items are dragged from their resting place, positive downwards */
    private int mScrollingOffset = 0;
    private boolean mScrolling = false;
    private float mLastTouchY;

    /** Holds the item views of the SLOTS rows; laid out and drawn by this view, never attached */
    private LinearLayout mItemsLayout;
    /** Item views kept per row and handed back to the adapter for reuse */
    private View[] mSlots = new View[SLOTS];
    private Paint mLinePaint;

    private List<OnWheelScrollListener> mScrollingListeners = new ArrayList<>();

    private DataSetObserver mDataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            requestLayout();
            invalidate();
        }
    };

    public WheelView(Context context) {
        super(context);
        mItemsLayout = new LinearLayout(context);
        mItemsLayout.setOrientation(LinearLayout.VERTICAL);
        mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mLinePaint.setColor(LINE_COLOR);
        mLinePaint.setStrokeWidth(context.getResources().getDisplayMetrics().density);
    }

    /**
     * Shows the items of adapter and redraws whenever the adapter reports a change.
     */
    public void setViewAdapter(WheelViewAdapter adapter) {
        if (mViewAdapter != null) {
            mViewAdapter.unregisterDataSetObserver(mDataObserver);
        }
        mViewAdapter = adapter;
        if (mViewAdapter != null) {
            mViewAdapter.registerDataSetObserver(mDataObserver);
        }
        // The old adapter's views are not handed to the new one.
        Arrays.fill(mSlots, null);
        mItemsLayout.removeAllViews();
        requestLayout();
        invalidate();
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        mScrollingListeners.add(listener);
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    /**
     * Moves the wheel to index at once. An index outside the adapter's items is ignored.
     */
    public void setCurrentItem(int index) {
        if (mViewAdapter == null || index < 0 || index >= mViewAdapter.getItemsCount()) {
            return;
        }
        if (index != mCurrentItem) {
            mCurrentItem = index;
            mScrollingOffset = 0;
            invalidate();
        }
    }

    /**
     * Puts the views of the rows around the current item into the items layout; row 0 is
     * SLOTS / 2 items above the current one.
     */
    private void buildItems() {
        mItemsLayout.removeAllViews();
        int first = mCurrentItem - SLOTS / 2;
        int count = mViewAdapter.getItemsCount();
        for (int i = 0; i < SLOTS; i++) {
            int index = first + i;
            if (index >= 0 && index < count) {
                mSlots[i] = mViewAdapter.getItem(index, mSlots[i], mItemsLayout);
            } else {
                mSlots[i] = mViewAdapter.getEmptyItem(mSlots[i], mItemsLayout);
            }
            mItemsLayout.addView(mSlots[i]);
        }
    }

    private void layoutItems(int width) {
        mItemsLayout.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        mItemsLayout.layout(0, 0, width, mItemsLayout.getMeasuredHeight());
        mItemHeight = mItemsLayout.getChildAt(0).getMeasuredHeight();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mViewAdapter == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        buildItems();
        // As wide as the widest row unless the parent decides.
        mItemsLayout.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int width = resolveSize(Math.max(mItemsLayout.getMeasuredWidth(), getSuggestedMinimumWidth()),
                widthMeasureSpec);
        layoutItems(width);
        int height = resolveSize(mItemHeight * VISIBLE_ITEMS, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mViewAdapter == null) {
            return;
        }
        buildItems();
        layoutItems(getWidth());
        int centerTop = (getHeight() - mItemHeight) / 2;

        canvas.save();
        canvas.clipRect(0, 0, getWidth(), getHeight());
        // Row SLOTS / 2 holds the current item; it rests in the middle, moved by the drag.
        canvas.translate(0, centerTop - SLOTS / 2 * mItemHeight + mScrollingOffset);
        mItemsLayout.draw(canvas);
        canvas.restore();

        canvas.drawLine(0, centerTop, getWidth(), centerTop, mLinePaint);
        canvas.drawLine(0, centerTop + mItemHeight, getWidth(), centerTop + mItemHeight, mLinePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || mViewAdapter == null || mViewAdapter.getItemsCount() == 0 || mItemHeight == 0) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastTouchY = event.getY();
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                int delta = (int) (event.getY() - mLastTouchY);
                if (delta != 0) {
                    if (!mScrolling) {
                        mScrolling = true;
                        for (OnWheelScrollListener listener : mScrollingListeners) {
                            listener.onScrollingStarted(this);
                        }
                    }
                    mLastTouchY += delta;
                    doScroll(delta);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mScrolling) {
                    mScrolling = false;
                    settle();
                    for (OnWheelScrollListener listener : mScrollingListeners) {
                        listener.onScrollingFinished(this);
                    }
                }
                break;
        }
        return true;
    }

    /**
     * Moves the items by delta pixels. Each whole row passed makes the next item current, so the
     * offset stays under one row; past either end the items follow at most one row.
     */
    private void doScroll(int delta) {
        mScrollingOffset += delta;
        // Dragging down brings earlier items to the middle.
        int pos = mCurrentItem - mScrollingOffset / mItemHeight;
        pos = Math.max(0, Math.min(mViewAdapter.getItemsCount() - 1, pos));
        mScrollingOffset -= (mCurrentItem - pos) * mItemHeight;
        mCurrentItem = pos;
        mScrollingOffset = Math.max(-mItemHeight, Math.min(mItemHeight, mScrollingOffset));
        invalidate();
    }

    /**
     * Ends a drag on the item nearest the middle row.
     */
    private void settle() {
        if (mScrollingOffset > mItemHeight / 2 && mCurrentItem > 0) {
            mCurrentItem--;
        } else if (mScrollingOffset < -mItemHeight / 2 && mCurrentItem < mViewAdapter.getItemsCount() - 1) {
            mCurrentItem++;
        }
        mScrollingOffset = 0;
        invalidate();
    }
}
