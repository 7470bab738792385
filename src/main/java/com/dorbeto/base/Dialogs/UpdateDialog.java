/*
 * Update prompt built as a DialogFragment. The static factories store the title, content and
 * button labels in the arguments Bundle, and onCreateView reads them back into the inflated
 * layout. Each button dismisses the dialog and then tells the listener set through
 * setOnTwoClickListener which button was pressed.
 */
package com.dorbeto.base.Dialogs;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tech.maison.R;

/**
 * 可选更新对话框：左键"忽略"，右键"更新"，点击后通知监听并关闭；返回键或点外面也可关闭（不通知监听）。
 */
public class UpdateDialog extends DialogFragment {

    /**
     * Keys shared by arguments() and onCreateView; both must use the same names.
     */
    private static final String ARG_TITLE = "title";
    private static final String ARG_CONTENT = "content";
    private static final String ARG_LEFT = "left";
    private static final String ARG_RIGHT = "right";

    /**
     * Kept only in this field and not in the arguments, so it is null unless set on this very
     * instance.
     */
    private ITwoButtonClick iTwoButtonClick;

    public static UpdateDialog newInstance(String title, String content) {
        UpdateDialog dialog = new UpdateDialog();
        // Null labels make onCreateView fall back to the string resources.
        dialog.setArguments(arguments(title, content, null, null));
        return dialog;
    }

    /** left / right null: the buttons read "忽略" / "更新". */
    protected static Bundle arguments(String title, String content, String left, String right) {
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CONTENT, content);
        // A null put here still counts as "no value" for getString(key, default), so the default
        // label is used.
        args.putString(ARG_LEFT, left);
        args.putString(ARG_RIGHT, right);
        return args;
    }

    public void setOnTwoClickListener(ITwoButtonClick iTwoButtonClick) {
        this.iTwoButtonClick = iTwoButtonClick;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Theme 0 keeps the default theme for the no-title style.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dlg_update, container, false);
        TextView title = (TextView) view.findViewById(R.id.dlg_update_title);
        TextView content = (TextView) view.findViewById(R.id.dlg_update_content);
        TextView left = (TextView) view.findViewById(R.id.dlg_update_left);
        TextView right = (TextView) view.findViewById(R.id.dlg_update_right);

        title.setText(getArguments().getString(ARG_TITLE));
        String text = getArguments().getString(ARG_CONTENT);
        // Null or empty content hides the content view instead of leaving a blank line.
        if (TextUtils.isEmpty(text)) {
            content.setVisibility(View.GONE);
        } else {
            content.setText(text);
        }
        // Bundle.getString returns the default when the key is missing or mapped to null.
        left.setText(getArguments().getString(ARG_LEFT, getString(R.string.update_ignore)));
        right.setText(getArguments().getString(ARG_RIGHT, getString(R.string.update_now)));

        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, then notifies; with no listener set a press only closes the
                // dialog.
                dismiss();
                if (iTwoButtonClick != null)
                    iTwoButtonClick.onLeftButtonClick();
            }
        });
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (iTwoButtonClick != null)
                    iTwoButtonClick.onRightButtonClick();
            }
        });
        return view;
    }
}
