package com.dorbeto.base.widget.wheel;

import android.content.Context;

import com.dorbeto.base.widget.wheel.adapters.WheelTextAdapter;

import java.util.List;

public class BankWheelManagerBuilder {
    private static BankWheelManagerBuilder builder;
    private WheelTextAdapter mDataAdapter;

    private BankWheelManagerBuilder() {
    }

    public static BankWheelManagerBuilder getInstance() {
        if (builder == null) {
            builder = new BankWheelManagerBuilder();
        }
        return builder;
    }

    /**
     * Each call makes a new single-wheel manager over a copy of items, so later edits to the list
     * do not reach the wheel.
     */
    public TextWheelManager build(Context context, List<String> items) {
        mDataAdapter = new WheelTextAdapter(context);
        mDataAdapter.setList(items);
        TextWheelManager manager = new TextWheelManager(context, mDataAdapter);
        return manager;
    }
}
