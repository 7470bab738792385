/*
 * Connects the views of a web-detail screen to fields of its activity and routes clicks on the
 * back view to the activity's back(); unbind() later clears those fields and the listener. The
 * constructor needs the layout already inflated, since each lookup requires its view to exist in
 * source.
 */
package com.tech.maison.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorbeto.base.widget.CWebView;
import com.dorbeto.base.widget.IconfontTextView;
import com.tech.maison.R;

public class WebDetailActivity_ViewBinding<T extends WebDetailActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind() can detach the click listener from the back view.
   */
  private View webBackView;

  @UiThread
  public WebDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.web_back, "field 'webBack' and method 'back'");
    target.webBack = Utils.castView(view, R.id.web_back, "field 'webBack'", IconfontTextView.class);
    webBackView = view;
    // The debouncing listener ignores a tap that follows too closely on an earlier one, so a quick
    // double tap calls back() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    target.webTitle = Utils.findRequiredViewAsType(source, R.id.web_title, "field 'webTitle'", TextView.class);
    target.webHead = Utils.findRequiredViewAsType(source, R.id.web_head, "field 'webHead'", RelativeLayout.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.web_web, "field 'mWebView'", CWebView.class);
    target.webContainer = Utils.findRequiredViewAsType(source, R.id.web_container, "field 'webContainer'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind() throws here, because the first one set target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.webBack = null;
    target.webTitle = null;
    target.webHead = null;
    target.mWebView = null;
    target.webContainer = null;

    webBackView.setOnClickListener(null);
    webBackView = null;

    this.target = null;
  }
}
