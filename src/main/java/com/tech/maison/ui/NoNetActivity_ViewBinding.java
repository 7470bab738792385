/*
 * Binds the no-network screen's refresh view to its field and gives it a debounced click listener
 * that calls netRefresh. unbind nulls the field, removes the listener and clears the target, and
 * it throws if called twice.
 */
package com.tech.maison.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tech.maison.R;

public class NoNetActivity_ViewBinding<T extends NoNetActivity> implements Unbinder {
  protected T target;

  private View netRefreshView;

  @UiThread
  public NoNetActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // One required lookup serves the field, the reference stored for unbind and the listener; a
    // missing id makes the constructor throw.
    view = Utils.findRequiredView(source, R.id.net_refresh, "field 'netRefresh' and method 'netRefresh'");
    target.netRefresh = Utils.castView(view, R.id.net_refresh, "field 'netRefresh'", TextView.class);
    netRefreshView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.netRefresh();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.netRefresh = null;

    netRefreshView.setOnClickListener(null);
    netRefreshView = null;

    this.target = null;
  }
}
