package com.dorbeto.base.widget.wheel;

import android.content.Context;

import com.dorbeto.base.widget.wheel.adapters.WheelTextAdapter;

public class WheelManagerBuilder {
    private static WheelManagerBuilder builder;
    private WheelTextAdapter mDataAdapter;

    private WheelManagerBuilder() {
    }

    public static WheelManagerBuilder getInstance() {
        if (builder == null) {
            builder = new WheelManagerBuilder();
        }
        return builder;
    }

    /**
     * Each call makes a single-wheel manager over a copy of items. The shared instance's adapter
     * field is replaced every time.
     */
    public TextWheelManager build(Context context,String[] items) {
        mDataAdapter = new WheelTextAdapter(context);
        mDataAdapter.setList(items);
        TextWheelManager manager = new TextWheelManager(context,mDataAdapter);
        return manager;
    }
}
