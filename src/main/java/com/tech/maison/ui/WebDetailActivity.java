/*
 * Shows a web page in an embedded WebView and exchanges data with it. start passes in the URL, an
 * optional product-info string and an own/agent flag as intent extras. initAllMembersView loads
 * the URL and installs clients that drive the progress bar, the pull-to-refresh spinner and the
 * title; after each finished page they pass the product info to a page function. Pages call back
 * through a JavaScript object named mrhs and get JSON replies. A getTkUid request is moved to the
 * UI thread, where the stored token and uid go to the page only if its URL matches the first URL's
 * origin.
 */
package com.tech.maison.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.dorbeto.base.base.BaseActivity;
import com.dorbeto.base.util.AndroidBug5497;
import com.dorbeto.base.util.GsonUtil;
import com.dorbeto.base.util.LogUtil;
import com.dorbeto.base.util.TextUtil;
import com.dorbeto.base.widget.CWebView;
import com.dorbeto.base.widget.IconfontTextView;
import com.tech.maison.R;
import com.tech.maison.SharedPrefUtil;
import com.tech.maison.netdata.model.ResponseData;

public class WebDetailActivity extends BaseActivity {

    /**
     * Intent extra keys shared by both start overloads and initAllMembersView.
     */
    public final static String URL = "url";
    public final static String PRODUCTINFO = "productInfo";
    public final static String ISOWN = "isOwn";
    @BindView(R.id.web_container)
    SwipeRefreshLayout webContainer;
    @BindView(R.id.web_web)
    CWebView mWebView;
    @BindView(R.id.web_head)
    RelativeLayout webHead;
    @BindView(R.id.web_back)
    IconfontTextView webBack;
    @BindView(R.id.web_title)
    TextView webTitle;
    private Context mContext;
    private AbsClientCallback mCallBack;
    private String mainurl;
    private String productInfo;
    private boolean isOwn;
    /**
     * Set by the first page start or network-URL navigation, so the explicit loadUrl in the
     * WebView client runs at most once per screen.
     */
    private boolean isLoadUrl = false;

    /**
     * With no WebView bound the tap does nothing; otherwise it steps back in history and closes
     * the screen only from the first page.
     */
    @OnClick(R.id.web_back)
    void back() {
        if (mWebView != null) {
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                finish();
            }
        }
    }

    /**
     * Opens the screen without product info, so isOwn falls back to true in initAllMembersView.
     */
    public static void start(Activity activity, String url) {
        Intent intent = new Intent();
        intent.setClass(activity, WebDetailActivity.class);
        intent.putExtra(URL, url);
        activity.startActivity(intent);
    }

    public static void start(Activity activity, String url, String productInfo, boolean isOwn) {
        Intent intent = new Intent();
        intent.setClass(activity, WebDetailActivity.class);
        intent.putExtra(URL, url);
        intent.putExtra(PRODUCTINFO, productInfo);
        intent.putExtra(ISOWN, isOwn);
        activity.startActivity(intent);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_webdetail;
    }

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        mContext = this;
        mainurl = getIntent().getStringExtra(URL);
        productInfo = getIntent().getStringExtra(PRODUCTINFO);
        // A missing extra defaults isOwn to true, so the page gets getProductInfoOwn.
        isOwn = getIntent().getBooleanExtra(ISOWN, true);

        // With an empty or absent URL, none of the refresh, client or bridge setup runs and
        // nothing is loaded.
        if (!TextUtils.isEmpty(mainurl)) {
            webContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    mWebView.reload();
                }
            });
            // The same colour is repeated so the spinner never changes hue.
            webContainer.setColorSchemeColors(Color.GREEN, Color.GREEN, Color.GREEN, Color.GREEN);
            mWebView.loadUrl(mainurl);

            WebChromeClient wvcc = new WebChromeClient() {
                @Override
                public void onReceivedTitle(WebView view, String title) {
                    LogUtil.i("---ReceivedTitle---" + title);
                    if (TextUtil.checkParams(title))
                        webTitle.setText(title);
                }

                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    LogUtil.i("---onProgressChanged---" + newProgress);
                    // At 100 the bar is hidden and the spinner stopped. Any lower value shows the
                    // bar, sets its progress and starts the spinner if idle, so the spinner also
                    // appears for loads not started by a pull.
                    if (newProgress == 100) {
                        mWebView.progressbar.setVisibility(View.GONE);
                    } else {
                        if (mWebView.progressbar.getVisibility() == View.GONE)
                            mWebView.progressbar.setVisibility(View.VISIBLE);
                        mWebView.progressbar.setProgress(newProgress);
                    }
                    if (newProgress == 100) {
                        webContainer.setRefreshing(false);
                    } else if (!webContainer.isRefreshing())
                        webContainer.setRefreshing(true);
                    super.onProgressChanged(view, newProgress);
                }

            };

            mWebView.setWebChromeClient(wvcc);
            mCallBack = new AbsClientCallback();
            // The page sees mCallBack under the name mrhs; only its JavascriptInterface method is
            // callable from the page.
            mWebView.addJavascriptInterface(mCallBack, "mrhs");
            mWebView.setWebViewClient(new WebViewClient() {

                @Override
                public void onPageFinished(WebView view, String url) {
                    LogUtil.i("---onPageFinished---" + url);
                    // Product info is pushed after every finished page, including reloads and
                    // followed links, whenever it was supplied.
                    if (TextUtil.checkParams(productInfo))
                        setProductinfo();
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    LogUtil.i("---shouldOverrideUrlLoading---" + url);
                    // Non-network URLs return true, so the WebView does not load them. The first
                    // network URL is loaded explicitly; after that the default client's answer is
                    // returned.
                    boolean override = true;
                    if (URLUtil.isNetworkUrl(url)) {
                        if (!isLoadUrl) {
                            isLoadUrl = true;
                            view.loadUrl(url);
                        }
                        override = super.shouldOverrideUrlLoading(view, url);
                    }
                    return override;
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    LogUtil.i("---onPageStarted---" + url);
                    // Only the first page start reloads the same URL; later starts pass straight
                    // through.
                    if (!isLoadUrl) {
                        isLoadUrl = true;
                        view.loadUrl(url);
                    }
                    super.onPageStarted(view, url, favicon);
                }

                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                }
            });
            // Applied only when a page is loaded.
            AndroidBug5497.assistActivity(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.i("---onResume---");
        // Runs even when no URL was given, since the WebView is still bound from the layout.
        mWebView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void getTkUid() {
        // Any login type other than the literal "dlld" opens the login screen, started from the
        // main screen's instance rather than from this one.
        if (!SharedPrefUtil.getLoginType().equals("dlld")) {
            LoginActivity.start(MainActivity.Instance(), false);
        } else {
            String uid = SharedPrefUtil.getUid();
            String token = SharedPrefUtil.getToken();
            LogUtil.i("---getTkUid---uid---" + uid);
            // Token and uid are injected only when both pass checkParams and the current page has
            // the same origin as the first URL; otherwise the request is dropped without a reply
            // to the page.
            if (TextUtil.checkParams(uid) && TextUtil.checkParams(token) && isMainOrigin(mWebView.getUrl())) {
                // evaluateJavascript is not used below API 18, so a javascript: URL is loaded
                // instead and no result comes back.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    mWebView.loadUrl("javascript:getTkUid('" + token + "','" + uid + "')");
                } else {
                    mWebView.evaluateJavascript("javascript:getTkUid('" + token + "','" + uid + "')", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String info) {
                            LogUtil.i("---onReceiveValue---" + info);
                        }
                    });
                }
            }

        }
    }

    private boolean isMainOrigin(String url) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(mainurl)) return false;
        Uri current = Uri.parse(url);
        Uri main = Uri.parse(mainurl);
        String host = current.getHost();
        if (host == null || !host.equalsIgnoreCase(main.getHost())) return false;
        return "https".equalsIgnoreCase(current.getScheme())
                || (current.getScheme() != null && current.getScheme().equalsIgnoreCase(main.getScheme()));
    }

    /**
     * JSONObject.toJSONString turns productInfo into a quoted, escaped JSON string literal, so the
     * page function receives it as a single string argument. Example: the value a"b is written as
     * "a\"b" and arrives as a"b.
     */
    private void setProductinfo() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            if (isOwn) {
                mWebView.loadUrl("javascript:getProductInfoOwn(" + JSONObject.toJSONString(productInfo) + ")");
            } else {
                mWebView.loadUrl("javascript:getProductInfoAgent(" + JSONObject.toJSONString(productInfo) + ")");
            }
        } else {
            if (isOwn) {
                mWebView.evaluateJavascript("javascript:getProductInfoOwn(" + JSONObject.toJSONString(productInfo) + ")", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String info) {
                        LogUtil.i("---onReceiveValue---" + info);
                    }
                });
            } else {
                mWebView.evaluateJavascript("javascript:getProductInfoAgent(" + JSONObject.toJSONString(productInfo) + ")", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String info) {
                        LogUtil.i("---onReceiveValue---" + info);
                    }
                });
            }
        }
    }

    @Override
    protected void recyclerOnDestroy() {

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // A back key-down is always consumed, even with no WebView, so it never reaches default
        // handling; key-up and other keys go to super.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (mWebView != null) {
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    finish();
                }
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * JavascriptInterface methods run on a WebView background thread, not the UI thread, which is
     * why getTkUid is posted to the UI thread below.
     */
    private class AbsClientCallback {

        @JavascriptInterface
        public String callBackClient(String info) {

            LogUtil.i("---AbsClientCallback---info----" + info);

            ResponseData responseData = new ResponseData();
            // Anything but a known action is answered with result false, instead of throwing on
            // the bridge's thread.
            Actions pageAction = Actions.of(info);
            if (pageAction == null) {
                return GsonUtil.objToJson(responseData);
            }

            // The reply carries result true for every known action.
            responseData.setResult(true);

            // Only tokenInvalid and getTkUid act here; every other known action just gets result
            // true.
            switch (pageAction) {

                case tokenInvalid:
                    LoginActivity.start(WebDetailActivity.this, false);
                    break;

                case getTkUid:
                    // getTkUid reads the WebView's URL and runs script in it, which must happen on
                    // the UI thread.
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            getTkUid();
                        }

                    });
                    break;
            }

            LogUtil.i("---AbsClientCallback---info----" + info + "---getData---" + GsonUtil.objToJson(responseData));
            return GsonUtil.objToJson(responseData);
        }
    }

    /**
     * Names a page may put in the action field; matching is by exact, case-sensitive enum name.
     */
    public enum Actions {
        pageLoad,
        toMakeorderUrl,
        makeOrderOwn,
        makeOrderAgent,
        selectAddress,
        adsUrl,
        getTkUid,
        tokenInvalid,
        submitOrderAgent,
        loginOut,
        pay,
        modifyPwd,
        vUpdate,
        getCartInfo,
        netWorkType,
        getCamera,
        share;

        /**
         * The action a page's bridge call names in its "action" field, or null when the text is
         * not JSON, has no action or names none of these.
         */
        static Actions of(String info) {
            try {
                // valueOf throws IllegalArgumentException for an unknown name and
                // NullPointerException for an absent one, and non-JSON text throws JSONException.
                return valueOf(JSONObject.parseObject(info).getString("action"));
            } catch (IllegalArgumentException | NullPointerException | JSONException e) {
                return null;
            }
        }
    }
}
