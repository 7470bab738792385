/*
 * Wires a ModifyPwdActivity's views to its fields and four of its handlers. The constructor looks
 * up each view by id in the given source view and assigns it to the target's field. It fails with
 * an exception if a required view is missing or has the wrong type. Four clickable views are also
 * kept in this object's own fields and given debounced listeners that call back into the target.
 * unbind undoes both halves: it nulls the target's view fields, detaches the listeners through the
 * kept references and drops the target, so a second call throws.
 */
package com.tech.maison.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorbeto.base.widget.IconfontTextView;
import com.tech.maison.R;

public class ModifyPwdActivity_ViewBinding<T extends ModifyPwdActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null here to detect a repeated call.
   */
  protected T target;

  /**
   * Kept only so unbind can detach the click listener from this view; the three fields below serve
   * the same purpose for their views.
   */
  private View modifypwdRegcodetimeView;

  private View modifypwdRegpwdsetView;

  private View modifypwdRegsureView;

  private View modifypwdBackView;

  /**
   * Must run on the UI thread. Lookups go in a fixed order, so the first missing id aborts the
   * constructor and leaves every later field unset.
   */
  @UiThread
  public ModifyPwdActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.modifypwdHead = Utils.findRequiredViewAsType(source, R.id.modifypwd_head, "field 'modifypwdHead'", RelativeLayout.class);
    target.modifypwdRegnametitle = Utils.findRequiredViewAsType(source, R.id.modifypwd_regnametitle, "field 'modifypwdRegnametitle'", ImageView.class);
    target.modifypwdRegnameedit = Utils.findRequiredViewAsType(source, R.id.modifypwd_regnameedit, "field 'modifypwdRegnameedit'", EditText.class);
    target.modifypwdRegnamearea = Utils.findRequiredViewAsType(source, R.id.modifypwd_regnamearea, "field 'modifypwdRegnamearea'", RelativeLayout.class);
    target.modifypwdRegcodetitle = Utils.findRequiredViewAsType(source, R.id.modifypwd_regcodetitle, "field 'modifypwdRegcodetitle'", ImageView.class);
    // Looked up once as a plain View so the same reference can be cast for the field, stored for
    // unbind and given the listener. The message names both the field and the method because both
    // depend on this id.
    View view = Utils.findRequiredView(source, R.id.modifypwd_regcodetime, "field 'modifypwdRegcodetime' and method 'regcodetime'");
    target.modifypwdRegcodetime = Utils.castView(view, R.id.modifypwd_regcodetime, "field 'modifypwdRegcodetime'", TextView.class);
    modifypwdRegcodetimeView = view;
    // A debounced listener ignores repeated clicks in quick succession, so a fast double tap
    // reaches regcodetime once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.regcodetime();
      }
    });
    target.modifypwdRegcodeedit = Utils.findRequiredViewAsType(source, R.id.modifypwd_regcodeedit, "field 'modifypwdRegcodeedit'", EditText.class);
    target.modifypwdRegcodearea = Utils.findRequiredViewAsType(source, R.id.modifypwd_regcodearea, "field 'modifypwdRegcodearea'", RelativeLayout.class);
    target.modifypwdRegpwdtitle = Utils.findRequiredViewAsType(source, R.id.modifypwd_regpwdtitle, "field 'modifypwdRegpwdtitle'", ImageView.class);
    // Reuses the local view variable. Only the field assignment casts to IconfontTextView; the
    // listener is attached to the plain View.
    view = Utils.findRequiredView(source, R.id.modifypwd_regpwdset, "field 'modifypwdRegpwdset' and method 'regpwdset'");
    target.modifypwdRegpwdset = Utils.castView(view, R.id.modifypwd_regpwdset, "field 'modifypwdRegpwdset'", IconfontTextView.class);
    modifypwdRegpwdsetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.regpwdset();
      }
    });
    target.modifypwdRegpwdedit = Utils.findRequiredViewAsType(source, R.id.modifypwd_regpwdedit, "field 'modifypwdRegpwdedit'", EditText.class);
    target.modifypwdRegpwdarea = Utils.findRequiredViewAsType(source, R.id.modifypwd_regpwdarea, "field 'modifypwdRegpwdarea'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.modifypwd_regsure, "field 'modifypwdRegsure' and method 'regsure'");
    target.modifypwdRegsure = Utils.castView(view, R.id.modifypwd_regsure, "field 'modifypwdRegsure'", TextView.class);
    modifypwdRegsureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.regsure();
      }
    });
    target.modifypwdRegarea = Utils.findRequiredViewAsType(source, R.id.modifypwd_regarea, "field 'modifypwdRegarea'", RelativeLayout.class);
    target.modifypwdTitle = Utils.findRequiredViewAsType(source, R.id.modifypwd_title, "field 'modifypwdTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.modifypwd_back, "field 'modifypwdBack' and method 'back'");
    target.modifypwdBack = Utils.castView(view, R.id.modifypwd_back, "field 'modifypwdBack'", IconfontTextView.class);
    modifypwdBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  /**
   * Overrides must call super, as CallSuper marks. Throws IllegalStateException when called after
   * an earlier unbind.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.modifypwdHead = null;
    target.modifypwdRegnametitle = null;
    target.modifypwdRegnameedit = null;
    target.modifypwdRegnamearea = null;
    target.modifypwdRegcodetitle = null;
    target.modifypwdRegcodetime = null;
    target.modifypwdRegcodeedit = null;
    target.modifypwdRegcodearea = null;
    target.modifypwdRegpwdtitle = null;
    target.modifypwdRegpwdset = null;
    target.modifypwdRegpwdedit = null;
    target.modifypwdRegpwdarea = null;
    target.modifypwdRegsure = null;
    target.modifypwdRegarea = null;
    target.modifypwdTitle = null;
    target.modifypwdBack = null;

    // Listeners are removed through the stored references, because the target's fields were nulled
    // just above.
    modifypwdRegcodetimeView.setOnClickListener(null);
    modifypwdRegcodetimeView = null;
    modifypwdRegpwdsetView.setOnClickListener(null);
    modifypwdRegpwdsetView = null;
    modifypwdRegsureView.setOnClickListener(null);
    modifypwdRegsureView = null;
    modifypwdBackView.setOnClickListener(null);
    modifypwdBackView = null;

    // Cleared last, so the null check at the top makes any later call fail.
    this.target = null;
  }
}
