/*
 * Butter Knife view binding for WelcomeGuideActivity. The constructor finds welcome_main in source
 * and assigns it to target.welcomeMain as a RelativeLayout, failing if the view is missing or of
 * another type.
 */
package com.tech.maison.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tech.maison.R;

/**
 * Binds welcome_main to the field welcomeMain.
 */
public class WelcomeGuideActivity_ViewBinding<T extends WelcomeGuideActivity> implements Unbinder {
  protected T target;

  @UiThread
  public WelcomeGuideActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.welcomeMain = Utils.findRequiredViewAsType(source, R.id.welcome_main, "field 'welcomeMain'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // unbind clears the field and the target, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.welcomeMain = null;

    this.target = null;
  }
}
