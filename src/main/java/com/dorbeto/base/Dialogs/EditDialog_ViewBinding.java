/*
 * ButterKnife binding for EditDialog. The constructor finds each annotated view in the inflated
 * layout, assigns it to the dialog's field, and wires the two buttons to cancelClick and
 * sureClick. It keeps both button views so that unbind can detach their listeners and null every
 * field. After unbind the binding cannot be used again.
 */
package com.dorbeto.base.Dialogs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tech.maison.R;

public class EditDialog_ViewBinding<T extends EditDialog> implements Unbinder {
    protected T target;

    private View dlgCancelView;

    private View dlgSureView;

    @UiThread
    public EditDialog_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws if the id is missing from the layout or the view has another
        // type, so a layout change fails at bind time rather than later.
        target.dlgEdit = Utils.findRequiredViewAsType(source, R.id.dlg_edit, "field 'dlgEdit'", EditText.class);
        view = Utils.findRequiredView(source, R.id.dlg_cancel, "field 'dlgCancel' and method 'cancelClick'");
        target.dlgCancel = Utils.castView(view, R.id.dlg_cancel, "field 'dlgCancel'", TextView.class);
        dlgCancelView = view;
        // The debouncing listener drops a second click that comes in quick succession, so a double
        // tap does not run cancelClick or sureClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.cancelClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.dlg_sure, "field 'dlgSure' and method 'sureClick'");
        target.dlgSure = Utils.castView(view, R.id.dlg_sure, "field 'dlgSure'", TextView.class);
        dlgSureView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.sureClick();
            }
        });
        target.albumBottom = Utils.findRequiredViewAsType(source, R.id.album_bottom, "field 'albumBottom'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws here, because the first one nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.dlgEdit = null;
        target.dlgCancel = null;
        target.dlgSure = null;
        target.albumBottom = null;

        dlgCancelView.setOnClickListener(null);
        dlgCancelView = null;
        dlgSureView.setOnClickListener(null);
        dlgSureView = null;

        this.target = null;
    }
}
