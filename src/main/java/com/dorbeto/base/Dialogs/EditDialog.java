/*
 * Single-line text entry dialog: the string given to the first constructor becomes the input's
 * hint and the starting value of the public text field. Confirming copies the typed value into
 * text, while cancelling leaves text as it was. Both buttons clear the input and dismiss the
 * dialog.
 */
package com.dorbeto.base.Dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorbeto.base.base.BaseDialog;
import com.tech.maison.R;

public class EditDialog extends BaseDialog {

    @BindView(R.id.dlg_edit)
    EditText dlgEdit;
    @BindView(R.id.dlg_cancel)
    TextView dlgCancel;
    @BindView(R.id.dlg_sure)
    TextView dlgSure;
    @BindView(R.id.album_bottom)
    RelativeLayout albumBottom;
    private View mParent;

    /**
     * Holds the hint until confirming replaces it with the typed value, which may be empty.
     */
    public String text;
    private Context mContext;

    @OnClick(R.id.dlg_cancel)
    void cancelClick() {
        dlgEdit.setText("");
        dismiss();
    }


    @OnClick(R.id.dlg_sure)
    void sureClick() {
        text = dlgEdit.getText().toString();
        dlgEdit.setText("");
        dismiss();
    }


    public EditDialog(Context context, String text) {
        super(context, R.style.Dialog0);
        mContext = context;
        this.text = text;
    }

    /**
     * Leaves text and mContext null, so the input shows no hint.
     */
    public EditDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected EditDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mParent = LayoutInflater.from(getContext()).inflate(R.layout.dlg_edit, null, false);
        setContentView(mParent, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Binding must come before setHint below, because dlgEdit stays null until ButterKnife
        // fills it from the inflated layout.
        ButterKnife.bind(this, mParent);
        getWindow().setWindowAnimations(R.style.popwindow_anim_style);
        dlgEdit.setHint(text);
    }
}
