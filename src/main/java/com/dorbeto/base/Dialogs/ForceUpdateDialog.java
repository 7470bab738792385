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
 * 强制更新对话框：只能通过左右两个按钮关闭（返回键、点外面都无效），点击后关闭并通知监听。
 */
public class ForceUpdateDialog extends DialogFragment {

    private static final String ARG_TITLE = "title";
    private static final String ARG_CONTENT = "content";
    private static final String ARG_LEFT = "left";
    private static final String ARG_RIGHT = "right";

    private ITwoButtonClick iTwoButtonClick;

    public static ForceUpdateDialog newInstance(String title, String content, String left, String right) {
        ForceUpdateDialog dialog = new ForceUpdateDialog();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CONTENT, content);
        args.putString(ARG_LEFT, left);
        args.putString(ARG_RIGHT, right);
        dialog.setArguments(args);
        return dialog;
    }

    public void setOnTwoClickListener(ITwoButtonClick iTwoButtonClick) {
        this.iTwoButtonClick = iTwoButtonClick;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
        setCancelable(false);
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
        if (TextUtils.isEmpty(text)) {
            content.setVisibility(View.GONE);
        } else {
            content.setText(text);
        }
        left.setText(getArguments().getString(ARG_LEFT));
        right.setText(getArguments().getString(ARG_RIGHT));

        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
