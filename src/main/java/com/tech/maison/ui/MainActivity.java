/*
 * Shows the shop's web pages in one WebView and connects them to native features: login data,
 * payments, sharing, photo picking and app updates. On creation, initAllMembersView binds the
 * view, registers a download-complete receiver, asks the server for the newest version and
 * requests permissions. When no update dialog is shown, the update check continues into
 * noEditLogin, which logs in again silently and writes uid, token, phone and username into the
 * page's localStorage. Pages call native code through the "mrhs" object, whose callBackClient
 * dispatches on an "action" field, but only while pageUrl is on the home origin. Payment results
 * return through onActivityResult or mHandler and reach the page as window.payResult; the static
 * mWebView and mInstance fields let static code reach the live screen.
 */
package com.tech.maison.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.android.volley.Request;
import com.dorbeto.base.Dialogs.ForceUpdateDialog;
import com.dorbeto.base.Dialogs.ITwoButtonClick;
import com.dorbeto.base.Dialogs.UpdateDialog;
import com.dorbeto.base.base.BaseActivity;
import com.dorbeto.base.net.BuilderImpl;
import com.dorbeto.base.net.DefaultBuilder;
import com.dorbeto.base.net.DefaultClient;
import com.dorbeto.base.net.ResponseCode;
import com.dorbeto.base.util.AppUtil;
import com.dorbeto.base.util.DownloadManagerPro;
import com.dorbeto.base.util.GsonUtil;
import com.dorbeto.base.util.ImageUtil;
import com.dorbeto.base.util.LogUtil;
import com.dorbeto.base.util.PermissionUtils;
import com.dorbeto.base.util.TextUtil;
import com.dorbeto.base.util.ToastUtil;
import com.dorbeto.base.widget.CWebView;
import com.tech.maison.Constant;
import com.tech.maison.R;
import com.tech.maison.SharedPrefUtil;
import com.tech.maison.alipay.AuthResult;
import com.tech.maison.alipay.PayResult;
import com.tech.maison.netdata.model.ResponseData;
import com.tech.maison.netdata.model.UserInfoEntity;
import com.tech.maison.netdata.params.ListParams;
import com.tech.maison.netdata.params.LoginParams;
import com.tech.maison.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public class MainActivity extends BaseActivity
        implements ReWebChromeClient.OpenFileChooserCallBack {
    public static final String DOWNLOAD_FOLDER_NAME = Environment.DIRECTORY_DOWNLOADS; // a public dir must be a standard one (API 29+)
    /**
     * The enqueue in downLoadApk and the path rebuilt in CompleteReceiver both come from this name
     * and DOWNLOAD_FOLDER_NAME, so the two must stay in step or the finished apk is not found.
     */
    private static final String DOWNLOAD_FILE_NAME = "maison.apk";
    /**
     * Request code for the WXPayEntryActivity round trip; onActivityResult treats it separately
     * from the two picker codes, which share one case.
     */
    private static final int REQUEST_WECHAT_PAY = 101;
    /**
     * Values for Message.what that mHandler switches on; the payment thread sends SDK_PAY_FLAG
     * with the PayTask result map as obj.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;
    private static final int REQUEST_CODE_PICK_IMAGE = 0;
    private static final int REQUEST_CODE_IMAGE_CAPTURE = 1;
    /**
     * First page loaded, and the reference for isHomeOrigin: changing its scheme or host changes
     * which pages receive the user's data and may use the bridge.
     */
    private static final String HOME_URL = "https://app.shop.example";

    /**
     * Static so that the static setUidTokenPhoneName can reach the view; it is assigned in
     * initAllMembersView, so it is null for any caller that runs before that.
     */
    public static CWebView mWebView;
    /**
     * Points at the running screen once initAllMembersView has run; the bridge uses it to start
     * other activities and as the PayTask host.
     */
    private static MainActivity mInstance;

    private Context mContext;

    private DownloadManager downloadManager;
    /**
     * Id of the apk download that CompleteReceiver waits for; it stays 0 until downLoadApk
     * replaces it with the id returned by enqueue.
     */
    private long downloadId = 0;
    private DownloadManagerPro downloadManagerPro;
    /**
     * Registered on the application context, so it can outlive this screen; recyclerOnDestroy
     * decides whether to unregister it.
     */
    private CompleteReceiver completeReceiver;


    /**
     * Becomes true at the first URL forwarded through loadUrl by shouldOverrideUrlLoading or
     * onPageStarted; after that both hooks leave loading to the WebView. Nothing in this class
     * sets it back.
     */
    private boolean isLoadUrl = false;
    /** The page now shown: set on the UI thread, read by the bridge on its own thread. */
    private volatile String pageUrl = HOME_URL;

    /**
     * Object exposed to page scripts under the name "mrhs"; each of its calls checks pageUrl
     * before acting.
     */
    private AbsClientCallback mCallBack;
    /**
     * Pending chooser callback for the older single-file WebView API; set by
     * openFileChooserCallBack and cleared once a Uri or null has been delivered.
     */
    private ValueCallback<Uri> mUploadMsg;
    /**
     * Pending chooser callback for the array-based WebView API; delivering a value or null and
     * then clearing it lets the page open the chooser again.
     */
    private ValueCallback<Uri[]> mUploadMsg5Plus;
    /**
     * Intent that launched the gallery or camera; ImageUtil.retrievePath reads it together with
     * the result data to find the chosen file.
     */
    private Intent mSourceIntent;

    /**
     * Raw "data" string from the latest pay action; the payment thread reads this field itself
     * when it runs.
     */
    String orderInfo;

    /**
     * Returns mInstance when it is set, which after initAllMembersView is the running screen; a
     * bare instance is built only when nothing has been stored yet.
     */
    public static synchronized MainActivity Instance() {
        if (mInstance == null) {
            mInstance = new MainActivity();
        }
        return mInstance;
    }

    public static void start(Activity context) {
        Intent intent = new Intent();
        intent.setClass(context, MainActivity.class);
        // REORDER_TO_FRONT brings an existing instance of this activity in the task to the front
        // instead of stacking a new one on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        context.startActivity(intent);
    }

    @Override
    public int getContentViewId() {
        // On the first launch the welcome guide is started over this screen, and the flag is
        // cleared so later creations skip it.
        if (Constant.first) {
            WelcomeGuideActivity.Instance();
            WelcomeGuideActivity.start(this);
            Constant.first = false;
        }
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        return R.layout.fragment_home;
    }

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        mWebView = (CWebView) findViewById(R.id.home_web);
        mContext = this;
        mInstance = this;

        initDownloadConfig();
        checkAppUpdate();
        InitView();
        //此代码是安卓6.0以上动态获取权限代码
        showCameraStoragePermission();
        fixDirPath();
    }

    /**
     * Creates ImageUtil's image directory, with any missing parents, so a camera capture has
     * somewhere to be written; the result of mkdirs is not checked.
     */
    private void fixDirPath() {
        String dirPath = ImageUtil.getDirPath();
        File dirFile = new File(dirPath);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
    }

    /**
     * The grant callback has only a default branch, so a granted permission triggers nothing
     * further; the permissions are only requested.
     */
    private PermissionUtils.PermissionGrant mPermissionGrant = new PermissionUtils.PermissionGrant() {//获取相机的权限
        @Override
        public void onPermissionGranted(int requestCode) {
            switch (requestCode) {
                default:
                    break;
            }
        }
    };

    /**
     * Asks for camera and then storage, both with the same empty grant callback; the bridge's
     * getCamera action calls this again on a page's request.
     */
    public void showCameraStoragePermission() {
        //动态获取相机权限
        PermissionUtils.requestPermission(this, PermissionUtils.CODE_CAMERA, mPermissionGrant);
        //动态获取存储权限
        PermissionUtils.requestPermission(this, PermissionUtils.CODE_WRITE_EXTERNAL_STORAGE, mPermissionGrant);
    }

    /**
     * Replaces the default user agent with a fixed string, loads HOME_URL, then installs the key,
     * chrome, bridge and navigation handlers.
     */
    private void InitView() {
        mWebView.getSettings().setUserAgentString("Mobile(mrhs_android)");
        mWebView.loadUrl(HOME_URL);
        mWebView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                // Consuming back here keeps the WebView from acting on it itself; navigation on
                // back is done in dispatchKeyEvent, which sees the key-down first.
                if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
                    return true;
                }
                return false;
            }
        });
        ReWebChromeClient wvcc = new ReWebChromeClient(this);
        mWebView.setWebChromeClient(wvcc);
        mCallBack = new AbsClientCallback();
        // Pages reach callBackClient as window.mrhs.callBackClient(jsonString).
        mWebView.addJavascriptInterface(mCallBack, "mrhs");

        //设置webview不跳转系统浏览器，而是在当前webview中跳转
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (SharedPrefUtil.getLoginType().equals("dlld")){
                    setUidTokenPhoneName();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A URL containing this host string opens in ChatActivity and returning true keeps
                // it out of this WebView; any other URL returns false so the WebView loads it
                // itself.
                if (url.contains("qiyukf.com")) {
                    ChatActivity.start(MainActivity.this,url);
                    LogUtil.i("---re_url---"+url);
                    return true;
                } else {
                    // Only the first forwarded URL gets an explicit loadUrl, because isLoadUrl
                    // stays true afterwards.
                    if (!isLoadUrl){
                        isLoadUrl = true;
                        view.loadUrl(url);
                    }
                    return false;

                }
            }


            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                LogUtil.i("---onPageStarted---"+url);
                // pageUrl is set before anything else so that bridge calls made while the new page
                // loads are checked against that page, not the previous one.
                pageUrl = url;
                if (!isLoadUrl){
                    isLoadUrl = true;
                    view.loadUrl(url);
                }
                super.onPageStarted(view, url, favicon);
            }
        });
    }

    /**
     * True only when an active network exists and its type is Wi-Fi; with no active network, for
     * example when offline, the result is false.
     */
    private static boolean isWifi(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetInfo != null && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return true;
        }
        return false;
    }

    /**
     * Bridge calls arrive on a WebView background thread, so the script is posted to the UI
     * thread, where evaluateJavascript has to run; the page receives window.isWifi(1) or
     * window.isWifi(0).
     */
    public void setWifi() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isWifi(mContext)) {
                    mWebView.evaluateJavascript("window.isWifi(1)",null);
                } else {
                    mWebView.evaluateJavascript("window.isWifi(0)",null);
                }
            }
        });
    }

    /**
     * Deletes all web storage of every origin, not only the four keys that setUidTokenPhoneName
     * writes.
     */
    public void clearUidTokenPhone(){
        WebStorage.getInstance().deleteAllData();
    }

    /**
     * Removes every cookie; CookieSyncManager.createInstance is needed before cookie calls on
     * older Android versions.
     */
    public void clearWebViewCache() {
        CookieSyncManager.createInstance(this.mContext);
        CookieManager.getInstance().removeAllCookie();
    }

    /** Only the shop's own pages get the user's data and the bridge's actions. */
    private static boolean isHomeOrigin(String url) {
        if (TextUtils.isEmpty(url)) return false;
        Uri page = Uri.parse(url);
        Uri home = Uri.parse(HOME_URL);
        return home.getScheme().equals(page.getScheme()) && home.getHost().equalsIgnoreCase(page.getHost());
    }

    public static void setUidTokenPhoneName(){
        // Checks the view's committed URL rather than pageUrl, so the data is written only while a
        // home-origin page is shown.
        if (!isHomeOrigin(mWebView.getUrl())) {
            return;
        }
        String k1 = "uid";
        String v1 = SharedPrefUtil.getUid();
        String k2 = "token";
        String v2 = SharedPrefUtil.getToken();
        String k3 = "phone";
        String v3 = SharedPrefUtil.getMobile();
        String k4 = "username";
        String v4;
        // A missing user record makes getUserInfo or getUserName throw here, and the error is
        // rethrown as a NullPointerException carrying the message.
        try {
            UserInfoEntity userInfoEntity = SharedPrefUtil.getUserInfo();
            v4 = userInfoEntity.getUserName();
        }catch (Exception e){
            throw new NullPointerException("缺少用户名");
        }
        // 值以 JSON 字符串形式写入脚本，避免引号破坏脚本
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Each value is written in its own call. For a name such as O'Neil the script becomes
            // localStorage.setItem('username',"O'Neil"); a null value is written as the text null.
            MainActivity.Instance().mWebView.evaluateJavascript("window.localStorage.setItem('" + k1 + "'," + JSONObject.toJSONString(v1) + ");", null);
            MainActivity.Instance().mWebView.evaluateJavascript("window.localStorage.setItem('" + k2 + "'," + JSONObject.toJSONString(v2) + ");", null);
            MainActivity.Instance().mWebView.evaluateJavascript("window.localStorage.setItem('" + k3 + "'," + JSONObject.toJSONString(v3) + ");", null);
            MainActivity.Instance().mWebView.evaluateJavascript("window.localStorage.setItem('" + k4 + "'," + JSONObject.toJSONString(v4) + ");", null);


        } else {
            // Before KitKat there is no evaluateJavascript, so the same scripts run as javascript:
            // URLs in the current page.
            MainActivity.Instance().mWebView.loadUrl("javascript:localStorage.setItem('" + k1 + "'," + JSONObject.toJSONString(v1) + ");");
            MainActivity.Instance().mWebView.loadUrl("javascript:localStorage.setItem('" + k2 + "'," + JSONObject.toJSONString(v2) + ");");
            MainActivity.Instance().mWebView.loadUrl("javascript:localStorage.setItem('" + k3 + "'," + JSONObject.toJSONString(v3) + ");");
            MainActivity.Instance().mWebView.loadUrl("javascript:localStorage.setItem('" + k4 + "'," + JSONObject.toJSONString(v4) + ");");

        }
    }

    /**
     * 设置返回键拦截
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the back key-down is handled, and it always returns true, so back never closes the
        // screen directly. It either steps back in history or goes through showQuitAlert's
        // double-press check; key-ups still go to super.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (mWebView.canGoBack()) {
                WebBackForwardList backForwardList = mWebView.copyBackForwardList();
                // Going back needs at least one earlier history entry; at index 0 the press is
                // consumed and nothing happens.
                if (backForwardList.getCurrentIndex() > 0) {
                    mWebView.goBack();
                }
            } else {
                showQuitAlert();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Time of the back press that last showed the quit toast; 0 means there has been none yet.
     */
    private long mClickExitTime = 0;

    public void showQuitAlert() {
        long currentTimeMillis = System.currentTimeMillis();

        // Example: a press at 10000 ms stores that time and shows the toast, a press at 11500 ms
        // (1500 ms later) finishes the screen, and a press at 12500 ms (2500 ms later) shows the
        // toast again and restarts the window.
        if (mClickExitTime == 0 || currentTimeMillis - mClickExitTime >= 2000) {
            mClickExitTime = currentTimeMillis;
            ToastUtil.showShort(mContext, mContext.getResources().getString(R.string.againtologout));
        } else {
            finish();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Also clears the first-launch flag here, so the welcome guide is not shown again when
        // this screen is recreated.
        Constant.first = false;
    }


    /**
     * 检测版本更新
     */
    private void checkAppUpdate() {
        // GET request to the version endpoint with ListParams. A response code other than "200"
        // goes straight to noEditLogin; otherwise the data is parsed for the version code, the
        // isForced flag and the apk url.
        DefaultClient.sendRequest(DefaultBuilder.getInstance()
                .setMethod(Request.Method.GET)
                .setApiName("api/version/newestversion?client=ANDROID")
                .setTag(getClass().getSimpleName())
                .setListener(new BuilderImpl.Listener<ResponseCode>() {

                    @Override
                    public void onResponse(ResponseCode response) {
                        if (response.getCode().equals("200")) {
                            int code = JSONObject.parseObject(response.getData().toString()).getIntValue("code");
                            String must = JSONObject.parseObject(response.getData().toString()).getString("isForced");
                            final String android_source = JSONObject.parseObject(response.getData().toString()).getString("url");
                            if ("1".equals(must)) {
                                // A dialog appears only when the server code is above both the
                                // ignored version and the installed version. For example,
                                // installed 12, ignored 13: a server value of 14 prompts, while 13
                                // does not and goes on to noEditLogin.
                                if (code > SharedPrefUtil.getIgnore() && code > AppUtil.getVersionCode(mContext)) {
                                    ForceUpdateDialog dialogFragment = ForceUpdateDialog.newInstance("新版本更新", "", "退出", "更新");
                                    dialogFragment.setOnTwoClickListener(new ITwoButtonClick() {
                                        @Override
                                        public void onLeftButtonClick() {
                                            finish();
                                        }

                                        @Override
                                        public void onRightButtonClick() {
                                            // If the url fails checkParams, this button does
                                            // nothing and the forced dialog stays up.
                                            if (TextUtil.checkParams(android_source)) {
                                                downLoadApk(android_source);
                                                // The screen closes right after the enqueue; the
                                                // download keeps running in DownloadManager, and the
                                                // receiver stays registered while it runs (see
                                                // recyclerOnDestroy).
                                                finish();
                                            }
                                        }

                                        @Override
                                        public void onCalendarClick(String times) {

                                        }
                                    });
                                    dialogFragment.show(getSupportFragmentManager(), "forceUpdate");
                                } else {
                                    noEditLogin();
                                }
                            } else {//不是强制更新
                                if (code > SharedPrefUtil.getIgnore() && code > AppUtil.getVersionCode(mContext)) {
                                    hideLoading();
                                    UpdateDialog updateDialog = UpdateDialog.newInstance("新版本更新", "");
                                    updateDialog.setOnTwoClickListener(new ITwoButtonClick() {
                                        @Override
                                        public void onLeftButtonClick() {
                                            // Declining stores this version code as ignored, so
                                            // the same version does not prompt again, but any
                                            // higher one does.
                                            SharedPrefUtil.saveIgnore(code);
                                        }

                                        @Override
                                        public void onRightButtonClick() {
                                            if (TextUtil.checkParams(android_source)) {
                                                downLoadApk(android_source);
                                            }
                                        }

                                        @Override
                                        public void onCalendarClick(String times) {

                                        }
                                    });
                                    updateDialog.show(getSupportFragmentManager(), "updateDialog");
                                } else {
                                    // Silent re-login only runs when no update dialog is shown;
                                    // the branches that show a dialog do not call noEditLogin.
                                    noEditLogin();
                                }
                            }
                        } else {
                            noEditLogin();
                        }
                    }

                }).addAllParams(
                        new ListParams().getParams()
                )
        );
    }

    private void downLoadApk(String apkUrl) {
        // The stored id is read first and then replaced by the result of enqueue, which is saved
        // again for later use.
        downloadId = SharedPrefUtil.getDownload();
        File destFile = Environment.getExternalStoragePublicDirectory(DOWNLOAD_FOLDER_NAME);
        if (!(destFile.exists() && destFile.isDirectory())) {
            destFile.mkdirs(); // 若文件夹不存在，创建文件夹
        }
        // An earlier apk left there would make the download land under another name.
        new File(destFile, DOWNLOAD_FILE_NAME).delete();

        // The apk url comes from the version response; the file lands at a fixed public path so
        // the receiver can rebuild it without a lookup.
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(apkUrl));

        request.setDestinationInExternalPublicDir(DOWNLOAD_FOLDER_NAME, DOWNLOAD_FILE_NAME);

        request.setTitle("曼容豪世");
        // The system notification is shown while the download runs and stays after it completes.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // 不在系统下载列表中显示
        request.setVisibleInDownloadsUi(false);
        downloadId = downloadManager.enqueue(request);
        // The new id is persisted; CompleteReceiver compares against the downloadId field, not the
        // stored value.
        SharedPrefUtil.saveDownload(downloadId);

    }

    private void initDownloadConfig() {
        // Runs on each creation, so each creation registers its own receiver on the application
        // context.
        downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        downloadManagerPro = new DownloadManagerPro(downloadManager);
        completeReceiver = new CompleteReceiver();
        // 注册广播接收者，监听下载状态
        getApplicationContext().registerReceiver(completeReceiver, new IntentFilter(
                DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    /**
     * ACTION_DOWNLOAD_COMPLETE is broadcast for every download of any app, whether it succeeds or
     * fails, so both the id and the status are checked before installing.
     */
    class CompleteReceiver extends BroadcastReceiver {

        public void onReceive(Context context, Intent intent) {
            // A broadcast without the extra yields -1, which never equals a real id or the initial
            // 0.
            long completeDownLoadId = intent.getLongExtra(
                    DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            if (completeDownLoadId == downloadId) {
                int status = downloadManagerPro.getStatusById(downloadId);
                if (status == DownloadManager.STATUS_SUCCESSFUL) {
                    // Rebuilds the same folder-plus-name path that downLoadApk passed to
                    // setDestinationInExternalPublicDir.
                    String apkFile = new StringBuilder(Environment
                            .getExternalStoragePublicDirectory(DOWNLOAD_FOLDER_NAME).getAbsolutePath())
                            .append(File.separator).append(DOWNLOAD_FILE_NAME).toString();
                    install(context, apkFile);
                }
            }

        }
    }

    /**
     * Returns false, without starting anything, when the path is not an existing non-empty regular
     * file or when its signature check fails. Otherwise it opens the package installer and returns
     * true.
     */
    public static boolean install(Context context, String filePath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);

        File file = new File(filePath);
        if ((file == null) || (!file.exists()) || (file.length() <= 0)
                || (!file.isFile())) {
            return false;
        }
        if (!hasMatchingSignature(context, filePath)) {
            return false;
        }

        intent.setDataAndType(Uri.parse("file://" + filePath),
                "application/vnd.android.package-archive");
        // NEW_TASK is needed because the context may be a receiver's context rather than an
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);

        return true;
    }

    /**
     * The archive must parse, carry signatures and have this app's package name; only then are the
     * two sets of signers compared.
     */
    private static boolean hasMatchingSignature(Context context, String apkPath) {
        PackageManager pm = context.getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || !context.getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo current = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (current.signatures == null) {
                return false;
            }
            // Compared as sets, so order does not matter. Example: installed {A} with apk {A} is
            // true, while apk {B} or {A, B} is false.
            return new HashSet<>(Arrays.asList(current.signatures))
                    .equals(new HashSet<>(Arrays.asList(archive.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Logs in again with the stored mobile and password only when the login type is "dlld" and
     * both uid and token pass checkParams; every other case just hides the loading indicator.
     */
    private void noEditLogin(){
        if (SharedPrefUtil.getLoginType().equals("dlld")) {
            if (TextUtil.checkParams(SharedPrefUtil.getUid()) && TextUtil.checkParams(SharedPrefUtil.getToken())) {
                DefaultClient.sendRequest(DefaultBuilder.getInstance()
                        .setApiName("api/users/login/")
                        .setTag(getClass().getSimpleName())
                        .setListener(new BuilderImpl.Listener<ResponseCode>() {

                            @Override
                            public void onResponse(ResponseCode response) {
                                hideLoading();
                                if (response.getCode().equals("200")) {
                                    // On "200", a new token or uid is stored only when it is
                                    // non-empty, so an empty field keeps the old value. The user
                                    // record is saved, the login is marked, and the data is pushed
                                    // to the page.
                                    UserInfoEntity userinfo = JSONObject.parseObject(response.getData().toString(), UserInfoEntity.class);
                                    if (userinfo != null) {
                                        if (TextUtil.checkParams(userinfo.getToken())) {
                                            SharedPrefUtil.saveToken(userinfo.getToken());
                                        }
                                        if (TextUtil.checkParams(userinfo.getUid())) {
                                            SharedPrefUtil.saveUid(userinfo.getUid());
                                        }
                                        SharedPrefUtil.saveUserInfo(userinfo);
                                        SharedPrefUtil.loginSuccess();
                                        setUidTokenPhoneName();
                                    }
                                }
                            }

                        }).addAllParams(new LoginParams()
                                .setMobile(SharedPrefUtil.getMobile())
                                .setPassword(SharedPrefUtil.getPwd())
                                .getParams()
                        )
                );
            } else {
                hideLoading();
            }
        } else {
            hideLoading();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled result hands null to the array-based callback and returns. If that callback
        // is null the call throws, the error is caught, and processing falls through to the switch
        // and the pay check below, where a waiting single-file callback still gets null.
        if (resultCode != RESULT_OK) {
            try {
                mUploadMsg5Plus.onReceiveValue(null);
                mUploadMsg5Plus = null;
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        switch (requestCode) {
            case REQUEST_CODE_PICK_IMAGE:
            case REQUEST_CODE_IMAGE_CAPTURE:
                try {
                    // When both callback kinds are pending, the single-file one is served first; a
                    // path that is empty or missing delivers nothing here.
                    if (mUploadMsg != null || mUploadMsg5Plus != null) {
                        String sourcePath = ImageUtil.retrievePath(this, mSourceIntent, data);
                        if (!TextUtils.isEmpty(sourcePath) && new File(sourcePath).exists()) {
                            Uri uri = Uri.fromFile(new File(sourcePath));
                            if (mUploadMsg != null) {
                                mUploadMsg.onReceiveValue(uri);
                                LogUtil.i("---mUploadMsg---");
                                mUploadMsg = null;
                            } else {
                                mUploadMsg5Plus.onReceiveValue(new Uri[]{uri});
                                LogUtil.i("---mUploadMsg5Plus---");
                                mUploadMsg5Plus = null;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                new ReOnCancelListener().onCancel(null); // no file: a callback still waiting gets null
                // After a successful delivery both callbacks are already null, so the call before
                // this line does nothing.
                break;
        }
        // getInt returns 0 when errCode is absent; codes other than the three handled ones send
        // nothing to the page.
        if (requestCode == REQUEST_WECHAT_PAY) {
            hideLoading();
            LogUtil.i("---REQUEST_WECHAT_PAY---");
            if (data != null) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    int errCode = bundle.getInt("errCode");
                    LogUtil.i("---errCode---"+errCode);
                    switch (errCode) {
                        case BaseResp.ErrCode.ERR_OK://成功
                            // Written as a JavaScript object literal with unquoted keys and passed
                            // directly as the argument; cancel and failure both send status 0.
                            String js_success = "{status:1,price:999}";
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                mWebView.evaluateJavascript("window.payResult(" + js_success + ")", null);
                            } else {
                                mWebView.loadUrl("javascript:window.payResult(" + js_success + ")", null);
                            }
                            break;
                        case BaseResp.ErrCode.ERR_USER_CANCEL://取消
                            String js_cancel = "{status:0,price:999}";
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                mWebView.evaluateJavascript("window.payResult(" + js_cancel + ")", null);
                            } else {
                                mWebView.loadUrl("javascript:window.payResult(" + js_cancel + ")", null);
                            }
                            break;
                        case BaseResp.ErrCode.ERR_COMM://失败
                            String js_failure = "{status:0,price:999}";
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                mWebView.evaluateJavascript("window.payResult(" + js_failure + ")", null);
                            } else {
                                mWebView.loadUrl("javascript:window.payResult(" + js_failure + ")", null);
                            }
                            break;
                    }
                }
            }
        }

    }


    @Override
    protected void recyclerOnDestroy() {
        hideLoading();
        // A download still under way keeps its receiver, so that it is installed after this screen.
        if (completeReceiver != null) {
            // Example: a download that is pending, running or paused keeps the receiver, while one
            // that succeeded or failed lets it be unregistered.
            int status = downloadManagerPro.getStatusById(downloadId);
            if (status != DownloadManager.STATUS_PENDING && status != DownloadManager.STATUS_RUNNING
                    && status != DownloadManager.STATUS_PAUSED) {
                getApplicationContext().unregisterReceiver(completeReceiver);
            }
        }
    }

    @Override
    public void openFileChooserCallBack(ValueCallback<Uri> uploadMsg, String acceptType) {
        this.mUploadMsg = uploadMsg;
        showOptions();
    }

    @Override
    public void showFileChooserCallBack(ValueCallback<Uri[]> filePathCallback) {
        mUploadMsg5Plus = filePathCallback;
        showOptions();
    }

    /**
     * Backing out of the dialog delivers null through ReOnCancelListener; picking an item leaves
     * the callback pending until onActivityResult.
     */
    public void showOptions() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(MainActivity.this);
        alertDialog.setOnCancelListener(new ReOnCancelListener());
        alertDialog.setTitle("操作");
        alertDialog.setItems(R.array.options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                // The item at index 0 opens the gallery and any other index opens the camera;
                // mSourceIntent is kept for retrievePath.
                if (which == 0) {
                    mSourceIntent = ImageUtil.choosePicture();
                    startActivityForResult(mSourceIntent, REQUEST_CODE_PICK_IMAGE);
                } else {
                    mSourceIntent = ImageUtil.takeBigPicture();
                    startActivityForResult(mSourceIntent, REQUEST_CODE_IMAGE_CAPTURE);
                }
            }
        });
        alertDialog.show();
    }

    /**
     * 处理android弹框由应用程序取消的情况
     */
    private class ReOnCancelListener implements DialogInterface.OnCancelListener {

        /**
         * onActivityResult also calls this directly with a null dialog; the argument is not read.
         */
        @Override
        public void onCancel(DialogInterface dialogInterface) {
            //这里就需要给null值 如果已经选择过了回传过值了，就不会为空了，下次打开就不需要再次选择图片了
            if (mUploadMsg != null) {
                mUploadMsg.onReceiveValue(null);
                mUploadMsg = null;
            }
            if (mUploadMsg5Plus != null) {
                mUploadMsg5Plus.onReceiveValue(null);
                mUploadMsg5Plus = null;
            }
        }
    }

    private class AbsClientCallback {
        @JavascriptInterface
        public String callBackClient(String info) {
            // Pages outside the home origin get a default ResponseData and trigger no action.
            if (!isHomeOrigin(pageUrl)) {
                return GsonUtil.objToJson(new ResponseData()); // {"result":false}: a foreign page acts on nothing
            }
            // The action name must match a WebDetailActivity.Actions constant exactly; an unknown
            // name makes valueOf throw IllegalArgumentException, and a missing one throws
            // NullPointerException.
            String action = JSONObject.parseObject(info).getString("action");
            WebDetailActivity.Actions pageAction = WebDetailActivity.Actions.valueOf(action);
            ResponseData data = new ResponseData();
            data.setResult(true);
            // Listing default first does not change matching; it still only catches actions with
            // no case of their own.
            switch (pageAction) {
                default:
                    break;
                // loginOut and tokenInvalid run the same clearing steps and differ only in the
                // extra false argument passed to LoginActivity.start.
                case loginOut:
                    if (SharedPrefUtil.getLoginType().equals("dlld")) {
                        clearUidTokenPhone();
                        SharedPrefUtil.loginout();
                        SharedPrefUtil.clearUser();
                        SharedPrefUtil.saveTourist(true);
                    }
                    clearWebViewCache();
                    LoginActivity.Instance();
                    LoginActivity.start(MainActivity.mInstance, true);
                    break;
                case modifyPwd:
                    ModifyPwdActivity.Instance();
                    ModifyPwdActivity.start(MainActivity.mInstance, "modifypassword");
                    break;
                case vUpdate:
                    LogUtil.i("---vUpdate---");
                    checkAppUpdate();
                    break;
                case tokenInvalid:
                    if (SharedPrefUtil.getLoginType().equals("dlld")) {
                        clearUidTokenPhone();
                        SharedPrefUtil.loginout();
                        SharedPrefUtil.clearUser();
                        SharedPrefUtil.saveTourist(true);
                    }
                    clearWebViewCache();
                    LoginActivity.Instance();
                    LoginActivity.start(MainActivity.mInstance, true, false);
                    break;
                // Type "1" hands the seven fields of the nested data object to WXPayEntryActivity,
                // and the result arrives via onActivityResult; type "2" runs PayTask; any other
                // type does nothing. A missing type throws on equals.
                case pay:
                    String payType = JSONObject.parseObject(info).getString("type");
                    orderInfo = JSONObject.parseObject(info).getString("data");
                    if (payType.equals("1")) {
                        String payData = JSONObject.parseObject(info).getString("data");
                        String appid = JSONObject.parseObject(payData).getString("appid");
                        String partnerid = JSONObject.parseObject(payData).getString("partnerid");
                        String prepayid = JSONObject.parseObject(payData).getString("prepayid");
                        String noncestr = JSONObject.parseObject(payData).getString("noncestr");
                        String timestamp = JSONObject.parseObject(payData).getString("timestamp");
                        String packageA = JSONObject.parseObject(payData).getString("package");
                        String sign = JSONObject.parseObject(payData).getString("sign");
                        Intent intent = new Intent(MainActivity.this, WXPayEntryActivity.class);
                        intent.putExtra("appid", appid);
                        intent.putExtra("noncestr", noncestr);
                        intent.putExtra("partnerid", partnerid);
                        intent.putExtra("prepayid", prepayid);
                        intent.putExtra("timestamp", timestamp);
                        intent.putExtra("sign", sign);
                        intent.putExtra("package", packageA);
                        startActivityForResult(intent, REQUEST_WECHAT_PAY);
                    } else if (payType.equals("2")) {
                        // payV2 waits for the payment to finish, so it runs on its own thread and
                        // posts the result map to mHandler.
                        final Runnable payRunnable = new Runnable() {

                            @Override
                            public void run() {
                                PayTask alipay = new PayTask(MainActivity.mInstance);
                                Map<String, String> result = alipay.payV2(orderInfo, true);
                                Log.i("msp", result.toString());

                                Message msg = new Message();
                                msg.what = SDK_PAY_FLAG;
                                msg.obj = result;
                                // mHandler was created with the activity on the main thread, so
                                // handleMessage and its evaluateJavascript calls run there.
                                mHandler.sendMessage(msg);
                            }
                        };
                        Thread payThread = new Thread(payRunnable);
                        payThread.start();
                    }
                    break;
                case netWorkType:
                    setWifi();
                    break;
                case getCamera:
                    showCameraStoragePermission();
                    break;
                case share:
                    // Scene "0" shares to Wechat with share type 11 and the wechatPath; any other
                    // scene shares a web page to WechatMoments.
                    String type = JSONObject.parseObject(info).getString("scene");
                    String title = JSONObject.parseObject(info).getString("title");
                    String imageUrl = JSONObject.parseObject(info).getString("image");
                    String wxPath = JSONObject.parseObject(info).getString("wechatPath");
                    String url = JSONObject.parseObject(info).getString("webpageUrl");
                    String desc = JSONObject.parseObject(info).getString("desc");
                    Platform.ShareParams sp = new Platform.ShareParams();
                    sp.setText(desc);

                    Platform plat = null;
                    if ("0".equals(type)) {
                        sp.setShareType(11);//小程序
                        sp.setWxPath(wxPath);
                        plat = ShareSDK.getPlatform(Wechat.NAME);
                    } else {
                        sp.setShareType(Platform.SHARE_WEBPAGE);
                        plat = ShareSDK.getPlatform(WechatMoments.NAME);
                    }
                    sp.setImageUrl(imageUrl);//网络图片url
                    sp.setTitle(title);
                    sp.setUrl(url);
                    sp.setWxUserName("YOUR_MINI_PROGRAM_ID");
                    // The listener's handlers are empty, so the outcome of the share is not
                    // reported to the page.
                    plat.share(sp);
                    // 设置分享事件回调
                    plat.setPlatformActionListener(new PlatformActionListener() {
                        @Override
                        public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
                        }

                        @Override
                        public void onError(Platform platform, int action, Throwable throwable) {

                        }

                        @Override
                        public void onCancel(Platform platform, int action) {

                        }
                    });
                    break;
            }
            // For a home-origin page the reply is always result true, set before the switch,
            // whatever the action did.
            LogUtil.i("---AbsClientCallback---info----" + info + "---getData---" + GsonUtil.objToJson(data));
            return GsonUtil.objToJson(data);
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // The obj is the map returned by payV2; PayResult reads the status and result
                // fields from it.
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        String js_success = "{status:1,price:999}";
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            mWebView.evaluateJavascript("window.payResult(" + js_success + ")", null);
                        } else {
                            mWebView.loadUrl("javascript:window.payResult(" + js_success + ")", null);
                        }
                    } else {
                        // “8000”代表支付结果还在等待确认
                        if (TextUtils.equals(resultStatus, "8000")) {
                            String js_success = "{status:2,price:999}";
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                mWebView.evaluateJavascript("window.payResult(" + js_success + ")", null);
                            } else {
                                mWebView.loadUrl("javascript:window.payResult(" + js_success + ")", null);
                            }
                        } else {
                            // 其他值判断为支付失败
                            String js_success = "{status:0,price:999}";
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                mWebView.evaluateJavascript("window.payResult(" + js_success + ")", null);
                            } else {
                                mWebView.loadUrl("javascript:window.payResult(" + js_success + ")", null);
                            }
                        }
                    }
                    break;
                }
                // Success needs both status "9000" and result code "200"; either way a toast shows
                // the auth code.
                case SDK_AUTH_FLAG: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();

                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        Toast.makeText(mContext,
                                "授权成功\n" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT)
                                .show();
                    } else {
                        // 其他状态值则为授权失败
                        Toast.makeText(mContext,
                                "授权失败" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT).show();

                    }
                    break;
                }
                default:
                    break;
            }
        }

    };

}
