/*
 * A WebView that sets itself up on construction. It turns on scripts and DOM storage, uses an 8
 * MiB app cache under the public external directory "maison" and loads from the network only, and
 * it clears history, form data, cache and cookies. It adds a thin horizontal progress bar as its
 * own child and moves that bar on every scroll so it stays at the visible top-left corner. Going
 * back switches the cache mode so that earlier pages may come from the cache.
 */
package com.dorbeto.base.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Environment;
import android.util.AttributeSet;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import com.tech.maison.R;

public class CWebView extends WebView {

    private Context mContext;
    public ProgressBar progressbar;

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {

        // The cast holds because initView gave the bar AbsoluteLayout params, which a WebView
        // child accepts. Setting x and y to the scroll offset pins the bar to the top of what is
        // on screen: after a 300 px scroll down the bar sits at (0, 300).
        AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) progressbar.getLayoutParams();
        lp.x = l;
        lp.y = t;
        progressbar.setLayoutParams(lp);
        super.onScrollChanged(l, t, oldl, oldt);
    }

    public CWebView(Context context) {
        super(context);
        mContext = context;
        // initView reads mContext, so the field must be assigned before this call.
        initView();
    }

    public CWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    @Override
    public void loadUrl(String url) {
        super.loadUrl(url);
    }

    @Override
    public void goBack() {
        if (getSettings() != null) {
            // The mode is not reset afterwards, so every later load also prefers cached copies
            // over the network.
            getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        super.goBack();
    }

    /**
     * 设置webView的属性
     */
    @SuppressLint("JavascriptInterface")
    private void initView() {
        WebSettings webSettings = getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(false);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setTextSize(WebSettings.TextSize.NORMAL);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAppCacheMaxSize(1024 * 1024 * 8);
        webSettings.setAllowFileAccess(true);
        webSettings.setAppCacheEnabled(true);
        String appCachePath = Environment.getExternalStoragePublicDirectory("maison").getAbsolutePath();
        webSettings.setAppCachePath(appCachePath);
        webSettings.setDatabaseEnabled(true);

        requestFocus();
        setHorizontalScrollBarEnabled(false);
        setScrollbarFadingEnabled(true);
        setVerticalScrollBarEnabled(true);
        setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);

        // 删除历史记录
        clearHistory();
        // 清除表单数据
        clearFormData();
        // 清除缓存
        clearCache(true);

        // 同步cookie
        CookieSyncManager.createInstance(getContext());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Session and persistent cookies are both removed from the app-wide CookieManager, so each
        // new view starts with an empty cookie store.
        cookieManager.removeSessionCookie();
        cookieManager.removeAllCookie();

        progressbar = new ProgressBar(mContext, null, android.R.attr.progressBarStyleHorizontal);
        // The bar is as wide as its parent, 10 px tall and placed at x 0, y 0; onScrollChanged
        // later rewrites x and y.
        progressbar.setLayoutParams(new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.MATCH_PARENT, 10, 0, 0));
        Drawable drawable = mContext.getResources().getDrawable(R.drawable.progress_bar_states);
        progressbar.setProgressDrawable(drawable);
        addView(progressbar);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // A secure page loads no plain HTTP content. The call exists only from API 21, hence
            // the version check.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

    }

}
