/*
 * Butter Knife view binding for ChatActivity. The constructor finds the required itv_back view in
 * source, stores it as target.back and sends its clicks to target.back(). unbind undoes both and
 * may run only once.
 */
package com.tech.maison.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorbeto.base.widget.IconfontTextView;
import com.tech.maison.R;

/**
 * Binds itv_back to the field back and its clicks to back().
 */
public class ChatActivity_ViewBinding<T extends ChatActivity> implements Unbinder {
  protected T target;

  private View itvBackView;

  @UiThread
  public ChatActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.itv_back, "field 'back' and method 'back'");
    target.back = Utils.castView(view, R.id.itv_back, "field 'back'", IconfontTextView.class);
    itvBackView = view;
    // Butter Knife's DebouncingOnClickListener lets one click through and ignores further clicks
    // until it re-enables itself on the next main-thread pass.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.back = null;

    // Removing the listener drops the anonymous class's hold on target, and then the view
    // reference itself is dropped.
    itvBackView.setOnClickListener(null);
    itvBackView = null;

    this.target = null;
  }
}
