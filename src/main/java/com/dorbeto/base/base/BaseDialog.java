package com.dorbeto.base.base;

import android.app.Dialog;
import android.content.Context;

/**
 * Base of the library's dialogs; a subclass picks its theme and builds its content in onCreate.
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected BaseDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }
}
