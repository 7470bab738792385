/*
 * Supplies wheel item text from its own list of strings. Both setList forms copy the input into
 * that list and replace earlier items. getList returns the live list itself, so edits to it change
 * what the wheel shows.
 */
package com.dorbeto.base.widget.wheel.adapters;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class WheelTextAdapter extends AbstractWheelTextAdapter {

    private List<String> mList = new ArrayList<>();

    public WheelTextAdapter(Context context) {
        super(context);
    }

    public void setList(List<String> list) {
        mList.clear();
        mList.addAll(list);
    }

    public void setList(String[] array) {
        mList.clear();
        for (int i = 0; i < array.length; i++) {
            mList.add(array[i]);
        }
    }

    public List<String> getList() {
        return mList;
    }

    @Override
    public CharSequence getItemText(int index) {
        // An index at or past the end gives an empty string instead of throwing.
        if (mList != null && mList.size() > index) {
            return mList.get(index);
        }
        return "";
    }

    @Override
    public int getItemsCount() {
        return mList.size();
    }
}
