/*
 * Subclass of the optional update dialog that takes its own button labels and cannot be cancelled,
 * so the two buttons, which dismiss and notify, are the only way out.
 */
package com.dorbeto.base.Dialogs;

import android.os.Bundle;

/**
 * 强制更新对话框：只能通过左右两个按钮关闭（返回键、点外面都无效），点击后关闭并通知监听。
 */
public class ForceUpdateDialog extends UpdateDialog {

    public static ForceUpdateDialog newInstance(String title, String content, String left, String right) {
        ForceUpdateDialog dialog = new ForceUpdateDialog();
        dialog.setArguments(arguments(title, content, left, right));
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after the parent's onCreate, so the no-title style set there is kept.
        setCancelable(false);
    }
}
