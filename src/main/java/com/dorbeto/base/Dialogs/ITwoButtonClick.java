/*
 * Callbacks for the left and right buttons and a picked date string.
 */
package com.dorbeto.base.Dialogs;

/**
 * 双按钮监听的接口
 */
public interface ITwoButtonClick {
    void onLeftButtonClick();

    void onRightButtonClick();

    void onCalendarClick(String date);
}
