/*
 * Holds parallel lists of text adapters and wheel views, one wheel per constructor argument in
 * order, where wheel i shows adapter i. When any wheel but the last stops scrolling, the
 * registered OnScrollSelectListener receives that wheel's index and both internal lists.
 * getResult, setCheckNum and setCheckResult walk the two lists by the same index.
 */
package com.dorbeto.base.widget.wheel;

import android.content.Context;
import android.view.ViewGroup;

import com.dorbeto.base.widget.wheel.adapters.WheelTextAdapter;

import java.util.ArrayList;
import java.util.List;

public class TextWheelManager {

    private Context mContext;
    private List<WheelTextAdapter> mList = new ArrayList<>();
    private List<WheelView> mWheelViews = new ArrayList<>();

    protected TextWheelManager(Context context, WheelTextAdapter... adapters) {
        mContext = context;
        for (WheelTextAdapter adapter : adapters) {
            mList.add(adapter);
            WheelView view = new WheelView(mContext);
            view.setViewAdapter(adapter);
            mWheelViews.add(view);
        }

        init();
    }

    private void init() {
        final int length = mList.size();
        for (int i = 0; i < length; i++) {
            // The last wheel gets no listener. With three wheels only wheels 0 and 1 report, and a
            // single-wheel manager never does.
            if (i != length -1) {
                final int num = i;
                mWheelViews.get(i).addScrollingListener(new OnWheelScrollListener() {
                    @Override
                    public void onScrollingStarted(WheelView wheel) {

                    }

                    @Override
                    public void onScrollingFinished(WheelView wheel) {
                        // The listener field is read when scrolling ends, so it may be set after
                        // construction.
                        if (mOnScrollSelectListener != null) {
                            mOnScrollSelectListener.onScrollSelect(mContext, mWheelViews, num, mList);
                        }
                    }
                });
            }
        }
    }

    public int getCount() {
        return mList.size();
    }

    public List<WheelView> getWheelViews() {
        return getWheelViews(null, null);
    }

    public List<WheelView> getWheelViews(ViewGroup.LayoutParams params, ViewGroup viewGroup) {
        // Without params nothing is laid out or attached, even if viewGroup is given. The returned
        // list is the manager's own list, not a copy.
        if (params != null) {
            for (WheelView wheelView : mWheelViews) {
                wheelView.setLayoutParams(params);
                if (viewGroup != null) {
                    viewGroup.addView(wheelView);
                }
            }
        }

        return mWheelViews;
    }

    private OnScrollSelectListener mOnScrollSelectListener;

    public void setOnScrollSelectListener(OnScrollSelectListener listener) {
        mOnScrollSelectListener = listener;
    }

    public interface OnScrollSelectListener {
        void onScrollSelect(Context context, List<WheelView> wheelViews, int num, List<WheelTextAdapter> adapters);
    }

    public ArrayList<String> getResult() {
        ArrayList<String> list = new ArrayList<>();
        int length = mList.size();
        for (int i = 0; i < length; i++) {
            // Each wheel's current index is turned into its adapter's text. For example, index 2
            // over [a, b, c] yields c, and an index past the end yields an empty string.
            list.add(String.valueOf(mList.get(i).getItemText(mWheelViews.get(i).getCurrentItem())));
        }
        return list;
    }

    public void setCheckNum(int... checkNums) {
        for (int i = 0; i < checkNums.length; i++) {
            // Wheel i takes checkNums[i], and a value above that wheel's item count is skipped.
            // Wheels beyond the values given keep their position.
            if (mList.get(i).getItemsCount() >= checkNums[i]) {
                mWheelViews.get(i).setCurrentItem(checkNums[i]);
            }
        }
    }

    public void setCheckResult(String... checkStrs) {
        for (int i = 0; i < checkStrs.length; i++) {
            List<String> items = mList.get(i).getList();
            // indexOf finds the first equal entry. A string that is not in the list leaves that
            // wheel where it is.
            int checkNum = items.indexOf(checkStrs[i]);
            if (checkNum != -1) {
                mWheelViews.get(i).setCurrentItem(checkNum);
            }
        }
    }

}
