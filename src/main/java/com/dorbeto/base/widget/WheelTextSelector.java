/*
 * Builds a popup that shows a title, the wheels of a TextWheelManager, and OK and cancel buttons.
 * OK reads the current text of each wheel and stores the list in the Bundle passed to the
 * constructor, under WHEEL_RESULT, before it dismisses the popup. Cancel only dismisses and leaves
 * the Bundle unchanged. makePopupWindow also records the manager, so setCheckNum and
 * setCheckResult reach the wheels only after it has run.
 */
package com.dorbeto.base.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorbeto.base.util.Util;
import com.dorbeto.base.widget.wheel.TextWheelManager;
import com.tech.maison.R;

import java.util.ArrayList;

public class WheelTextSelector {

    public static final String WHEEL_RESULT = "wheel_result";
    private Context mContext;
    private Button mButtonOk;
    private Button mButtonCancel;
    private TextWheelManager mManager;
    private LinearLayout mArea;
    private TextView mName;
    private Bundle mBundle;
    public WheelTextSelector(Context context, Bundle bundle) {
        mContext = context;
        mBundle = bundle;

    }

    public PopupWindow makePopupWindow(String name, TextWheelManager manager) {
        PopupWindow popupWindow = new PopupWindow(mContext);
        mManager = manager;
        // In this ARGB colour, alpha 0xb0 (176 of 255, about 69%) over black dims the background.
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        popupWindow.setBackgroundDrawable(dw);
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.view_wheel_selector, null, false);
        popupWindow.setContentView(contentView);
        mName = (TextView) contentView.findViewById(R.id.wheel_selector_name);
        mName.setText(name);

        mArea = (LinearLayout) contentView.findViewById(R.id.wheel_selector_area);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        // Weight 1 on every wheel splits the area's spare space equally among them, and all wheels
        // share this one params object.
        layoutParams.weight = 1f;
        // This adds the manager's wheel views to the area. A view that already has a parent cannot
        // be added again, so a manager's wheels can sit in only one popup.
        manager.getWheelViews(layoutParams, mArea);

        mButtonOk = (Button) contentView.findViewById(R.id.wheel_select_ok);
        mButtonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> result = manager.getResult();
                // The Bundle is the only output. It holds a result only after OK, and a later OK
                // replaces the earlier list.
                mBundle.putStringArrayList(WHEEL_RESULT, result);
                popupWindow.dismiss();
            }
        });

        mButtonCancel = (Button) contentView.findViewById(R.id.wheel_selector_cancel);
        mButtonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        popupWindow.setWidth(Util.getWidthPx(mContext));
        popupWindow.setHeight(Util.getHeightPx(mContext)/3);
        // With the background set above, a touch outside the window dismisses it, as cancel does,
        // without storing a result.
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.popwindow_anim_style);
        return popupWindow;
    }

    private boolean scrolling = false;

    public TextWheelManager getManager() {
        return mManager;
    }

    public void setCheckNum(int... checkNums) {
        // Before makePopupWindow runs, mManager is null and the call does nothing.
        if (mManager != null) {
            mManager.setCheckNum(checkNums);
        }
    }

    public void setCheckResult(String... checkStrs) {
        if (mManager != null) {
            mManager.setCheckResult(checkStrs);
        }
    }

}
