/*
 * Connects LoginActivity to its inflated layout. The constructor looks up each required view in
 * the source hierarchy, casts it into the matching field on the activity, and gives the ten
 * clickable views debounced listeners that forward to the activity's handler methods. Those ten
 * views are also kept in private fields here, so unbind() can detach their listeners after it has
 * already nulled the activity's fields. unbind() reverses the constructor and then drops the
 * target, so it may be called at most once per binding.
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

import com.gigamole.navigationtabstrip.NavigationTabStrip;
import com.dorbeto.base.widget.IconfontTextView;
import com.tech.maison.R;

/**
 * Generic over T, so any LoginActivity subtype can be bound with the same code; the target
 * reference stays non-null from construction until unbind() runs.
 */
public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
  /**
   * Cleared at the very end of unbind(); a null here is what marks the binding as already
   * released.
   */
  protected T target;

  /**
   * The clickable views are held here as well as on the target, because unbind() clears the
   * target's fields first and still needs these references afterwards to remove each listener.
   */
  private View loginForgetView;

  private View loginLoginsureView;

  private View loginLoginpwdsetView;

  private View loginRegcodetimeView;

  private View loginNextView;

  private View loginRegpwdsetView;

  private View loginRegurlView;

  private View loginBackView;

  private View weiBlogView;

  private View weiChatView;

  @UiThread
  public LoginActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // One local is reused for every clickable view: find it, cast it into the field, remember it,
    // then attach its listener.
    View view;
    target.loginTab = Utils.findRequiredViewAsType(source, R.id.login_tab, "field 'loginTab'", NavigationTabStrip.class);
    target.loginArea = Utils.findRequiredViewAsType(source, R.id.login_area, "field 'loginArea'", RelativeLayout.class);
    target.loginLoginnametitle = Utils.findRequiredViewAsType(source, R.id.login_loginnametitle, "field 'loginLoginnametitle'", ImageView.class);
    target.loginLoginnameedit = Utils.findRequiredViewAsType(source, R.id.login_loginnameedit, "field 'loginLoginnameedit'", EditText.class);
    target.loginLoginnamearea = Utils.findRequiredViewAsType(source, R.id.login_loginnamearea, "field 'loginLoginnamearea'", RelativeLayout.class);
    target.loginLoginpwdtitle = Utils.findRequiredViewAsType(source, R.id.login_loginpwdtitle, "field 'loginLoginpwdtitle'", ImageView.class);
    target.loginLoginpwdedit = Utils.findRequiredViewAsType(source, R.id.login_loginpwdedit, "field 'loginLoginpwdedit'", EditText.class);
    target.loginLoginpwdarea = Utils.findRequiredViewAsType(source, R.id.login_loginpwdarea, "field 'loginLoginpwdarea'", RelativeLayout.class);
    // The description names both the field and the handler method, so a lookup failure points at
    // whichever of the two depends on this id.
    view = Utils.findRequiredView(source, R.id.login_forget, "field 'loginForget' and method 'forget'");
    target.loginForget = Utils.castView(view, R.id.login_forget, "field 'loginForget'", TextView.class);
    loginForgetView = view;
    // A debouncing listener ignores a click that arrives before the previous one has been handled,
    // so a quick double tap does not call forget() twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.forget();
      }
    });
    // Same find, cast, remember and listen sequence as above, here for the confirm action that
    // calls loginsure().
    view = Utils.findRequiredView(source, R.id.login_loginsure, "field 'loginLoginsure' and method 'loginsure'");
    target.loginLoginsure = Utils.castView(view, R.id.login_loginsure, "field 'loginLoginsure'", TextView.class);
    loginLoginsureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loginsure();
      }
    });
    // Plain container views need no listener, so they are only looked up and cast, with nothing
    // stored on this class.
    target.loginLoginarea = Utils.findRequiredViewAsType(source, R.id.login_loginarea, "field 'loginLoginarea'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.login_loginpwdset, "field 'loginLoginpwdset' and method 'loginpwdset'");
    target.loginLoginpwdset = Utils.castView(view, R.id.login_loginpwdset, "field 'loginLoginpwdset'", IconfontTextView.class);
    loginLoginpwdsetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loginpwdset();
      }
    });
    target.loginRegnametitle = Utils.findRequiredViewAsType(source, R.id.login_regnametitle, "field 'loginRegnametitle'", ImageView.class);
    target.loginRegnameedit = Utils.findRequiredViewAsType(source, R.id.login_regnameedit, "field 'loginRegnameedit'", EditText.class);
    target.loginRegnamearea = Utils.findRequiredViewAsType(source, R.id.login_regnamearea, "field 'loginRegnamearea'", RelativeLayout.class);
    target.loginRegcodetitle = Utils.findRequiredViewAsType(source, R.id.login_regcodetitle, "field 'loginRegcodetitle'", ImageView.class);
    // The code timer view is both displayed and clickable, so it receives a field on the target
    // and a listener that calls codetime().
    view = Utils.findRequiredView(source, R.id.login_regcodetime, "field 'loginRegcodetime' and method 'codetime'");
    target.loginRegcodetime = Utils.castView(view, R.id.login_regcodetime, "field 'loginRegcodetime'", TextView.class);
    loginRegcodetimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.codetime();
      }
    });
    target.loginRegcodeedit = Utils.findRequiredViewAsType(source, R.id.login_regcodeedit, "field 'loginRegcodeedit'", EditText.class);
    target.loginRegcodearea = Utils.findRequiredViewAsType(source, R.id.login_regcodearea, "field 'loginRegcodearea'", RelativeLayout.class);
    target.loginRegpwdtitle = Utils.findRequiredViewAsType(source, R.id.login_regpwdtitle, "field 'loginRegpwdtitle'", ImageView.class);
    target.loginRegpwdedit = Utils.findRequiredViewAsType(source, R.id.login_regpwdedit, "field 'loginRegpwdedit'", EditText.class);
    target.loginRegpwdarea = Utils.findRequiredViewAsType(source, R.id.login_regpwdarea, "field 'loginRegpwdarea'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.login_next, "field 'loginNext' and method 'loginnext'");
    target.loginNext = Utils.castView(view, R.id.login_next, "field 'loginNext'", TextView.class);
    loginNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loginnext();
      }
    });
    target.loginRegarea = Utils.findRequiredViewAsType(source, R.id.login_regarea, "field 'loginRegarea'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.login_regpwdset, "field 'loginRegpwdset' and method 'regpwdset'");
    target.loginRegpwdset = Utils.castView(view, R.id.login_regpwdset, "field 'loginRegpwdset'", IconfontTextView.class);
    loginRegpwdsetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.regpwdset();
      }
    });
    view = Utils.findRequiredView(source, R.id.login_regurl, "field 'loginRegurl' and method 'regurl'");
    target.loginRegurl = Utils.castView(view, R.id.login_regurl, "field 'loginRegurl'", TextView.class);
    loginRegurlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.regurl();
      }
    });
    view = Utils.findRequiredView(source, R.id.login_back, "field 'loginBack' and method 'back'");
    target.loginBack = Utils.castView(view, R.id.login_back, "field 'loginBack'", IconfontTextView.class);
    loginBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    // The blog and chat icons both route to the single onClick(View). The clicked view is passed
    // through so the activity can tell the two apart by its id.
    view = Utils.findRequiredView(source, R.id.iv_blog, "field 'weiBlog' and method 'onClick'");
    target.weiBlog = Utils.castView(view, R.id.iv_blog, "field 'weiBlog'", ImageView.class);
    weiBlogView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_wx, "field 'weiChat' and method 'onClick'");
    target.weiChat = Utils.castView(view, R.id.iv_wx, "field 'weiChat'", ImageView.class);
    weiChatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * A second call throws IllegalStateException, because the target is set to null at the end of
   * the first call.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so the fields can be cleared through it while this.target is still set,
    // until the final step below.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.loginTab = null;
    target.loginArea = null;
    target.loginLoginnametitle = null;
    target.loginLoginnameedit = null;
    target.loginLoginnamearea = null;
    target.loginLoginpwdtitle = null;
    target.loginLoginpwdedit = null;
    target.loginLoginpwdarea = null;
    target.loginForget = null;
    target.loginLoginsure = null;
    target.loginLoginarea = null;
    target.loginLoginpwdset = null;
    target.loginRegnametitle = null;
    target.loginRegnameedit = null;
    target.loginRegnamearea = null;
    target.loginRegcodetitle = null;
    target.loginRegcodetime = null;
    target.loginRegcodeedit = null;
    target.loginRegcodearea = null;
    target.loginRegpwdtitle = null;
    target.loginRegpwdedit = null;
    target.loginRegpwdarea = null;
    target.loginNext = null;
    target.loginRegarea = null;
    target.loginRegpwdset = null;
    target.loginRegurl = null;
    target.loginBack = null;
    target.weiBlog = null;
    target.weiChat = null;

    // Each anonymous listener captures the final target, so removing the listeners stops these
    // views from keeping the activity reachable after unbinding.
    loginForgetView.setOnClickListener(null);
    loginForgetView = null;
    loginLoginsureView.setOnClickListener(null);
    loginLoginsureView = null;
    loginLoginpwdsetView.setOnClickListener(null);
    loginLoginpwdsetView = null;
    loginRegcodetimeView.setOnClickListener(null);
    loginRegcodetimeView = null;
    loginNextView.setOnClickListener(null);
    loginNextView = null;
    loginRegpwdsetView.setOnClickListener(null);
    loginRegpwdsetView = null;
    loginRegurlView.setOnClickListener(null);
    loginRegurlView = null;
    loginBackView.setOnClickListener(null);
    loginBackView = null;
    weiBlogView.setOnClickListener(null);
    weiBlogView = null;
    weiChatView.setOnClickListener(null);
    weiChatView = null;

    // Done last so that every step above could still reach the target; this also makes the null
    // check at the top reject a repeated call.
    this.target = null;
  }
}
