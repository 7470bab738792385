/*
 * Butter Knife binding for EnterActivity: the constructor finds the enter_login and enter_tourist
 * views in source, throwing if either is absent or is not a TextView. It stores them in the
 * target's fields and routes debounced clicks to loginClick and touristClick. unbind undoes this
 * and may run only once, because a second call throws IllegalStateException.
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

public class EnterActivity_ViewBinding<T extends EnterActivity> implements Unbinder {
  protected T target;

  private View enterLoginView;

  private View enterTouristView;

  @UiThread
  public EnterActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // The same local is reused for both views; each view is also kept in a field so unbind can
    // detach its listener.
    View view;
    view = Utils.findRequiredView(source, R.id.enter_login, "field 'enterLogin' and method 'loginClick'");
    target.enterLogin = Utils.castView(view, R.id.enter_login, "field 'enterLogin'", TextView.class);
    enterLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loginClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.enter_tourist, "field 'enterTourist' and method 'touristClick'");
    target.enterTourist = Utils.castView(view, R.id.enter_tourist, "field 'enterTourist'", TextView.class);
    enterTouristView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.touristClick();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.enterLogin = null;
    target.enterTourist = null;

    enterLoginView.setOnClickListener(null);
    enterLoginView = null;
    enterTouristView.setOnClickListener(null);
    enterTouristView = null;

    // Clearing target last is what makes a repeated unbind fail the check above.
    this.target = null;
  }
}
