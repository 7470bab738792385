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

  private View view2131624165;

  private View view2131624167;

  @UiThread
  public EnterActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.enter_login, "field 'enterLogin' and method 'loginClick'");
    target.enterLogin = Utils.castView(view, R.id.enter_login, "field 'enterLogin'", TextView.class);
    view2131624165 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loginClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.enter_tourist, "field 'enterTourist' and method 'touristClick'");
    target.enterTourist = Utils.castView(view, R.id.enter_tourist, "field 'enterTourist'", TextView.class);
    view2131624167 = view;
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

    view2131624165.setOnClickListener(null);
    view2131624165 = null;
    view2131624167.setOnClickListener(null);
    view2131624167 = null;

    this.target = null;
  }
}
