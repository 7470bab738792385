/*
 * Runs a sign-in screen with two tabs: mobile-and-password login, and registration with an SMS
 * verification code. It also offers WeChat and Weibo sign-in through ShareSDK. Each action checks
 * the network and the EditText input, then sends a request through DefaultClient. On code "200"
 * the response data is parsed into UserInfoEntity and stored through SharedPrefUtil, EnterActivity
 * is finished, and MainActivity is either reloaded or started, depending on the jumpmain extra.
 * The static mInstance is set in initAllMembersView and cleared in recyclerOnDestroy, and the
 * TimeCount field drives the resend-code countdown.
 */
package com.tech.maison.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;

import com.alibaba.fastjson.JSONObject;
import com.gigamole.navigationtabstrip.NavigationTabStrip;
import com.dorbeto.base.base.BaseActivity;
import com.dorbeto.base.net.BuilderImpl;
import com.dorbeto.base.net.DefaultBuilder;
import com.dorbeto.base.net.DefaultClient;
import com.dorbeto.base.net.ResponseCode;
import com.dorbeto.base.util.LogUtil;
import com.dorbeto.base.util.NetUtil;
import com.dorbeto.base.util.TextUtil;
import com.dorbeto.base.util.ToastUtil;
import com.dorbeto.base.widget.IconfontTextView;
import com.tech.maison.R;
import com.tech.maison.SharedPrefUtil;
import com.tech.maison.netdata.model.UserInfoEntity;
import com.tech.maison.netdata.model.WeiChatData;
import com.tech.maison.netdata.params.LoginParams;
import com.tech.maison.netdata.params.RegParams;

import java.util.HashMap;

public class LoginActivity extends BaseActivity implements PlatformActionListener {
    /**
     * Set to this activity in initAllMembersView; every handler relies on it for string resources,
     * the network check and toasts, so no handler can run before that call.
     */
    private Context mContext;

    @BindView(R.id.login_next)
    TextView loginNext;

    /**
     * Registration handler. Without a network nothing happens and no toast is shown. Checks run in
     * this order: mobile, then verification code, then password present, then password length, and
     * only the first failure is reported. Only a lower bound of 6 characters is enforced here, so
     * "abc12" stops at the length check while a 20-character password passes.
     */
    @OnClick(R.id.login_next)
    void loginnext() {
        if (NetUtil.isNetworkAvailable(mContext)) {
            if (!TextUtil.checkParams(loginRegnameedit.getText().toString())) {
                showLongToast(mContext.getString(R.string.mobilehint));
            } else if (!TextUtil.checkParams(loginRegcodeedit.getText().toString())) {
                showLongToast(mContext.getString(R.string.codehint));
            } else if (!TextUtil.checkParams(loginRegpwdedit.getText().toString())) {
                showLongToast("请输入6-12位字母数字混合密码");
            } else if (loginRegpwdedit.getText().toString().length() < 6){
                showLongToast("密码数不得低于6位");
            } else {
                showLoading();
                RegParams regParams = new RegParams();
                regParams.setPassword(loginRegpwdedit.getText().toString());
                regParams.setMobile(loginRegnameedit.getText().toString());
                regParams.setVerifycode(loginRegcodeedit.getText().toString());
                // The register call sends mobile, password and verifycode. Loading is hidden when
                // the response arrives, whatever its code.
                DefaultClient.sendRequest(DefaultBuilder.getInstance()
                        .setApiName("api/users/register/")
                        .setTag(getClass().getSimpleName())
                        .setListener(new BuilderImpl.Listener<ResponseCode>() {
                            @Override
                            public void onResponse(ResponseCode response) {
                                hideLoading();
                                // On success any stored session and user are cleared first, so the
                                // automatic login that follows starts from an empty store.
                                if (response.getCode().equals("200")) {
                                    SharedPrefUtil.loginout();
                                    SharedPrefUtil.clearUser();
                                    // Logs in at once with the mobile and password just
                                    // registered, so the user never retypes them.
                                    noEditLogin();
                                } else {
                                    manageResponseError(response.getMsg());
                                }
                            }
                        })
                        .addAllParams(regParams.getParams())
                );
            }
        }
    }
    @BindView(R.id.login_tab)
    NavigationTabStrip loginTab;
    @BindView(R.id.login_area)
    RelativeLayout loginArea;
    @BindView(R.id.login_loginarea)
    RelativeLayout loginLoginarea;
    @BindView(R.id.login_loginnamearea)
    RelativeLayout loginLoginnamearea;
    @BindView(R.id.login_loginnametitle)
    ImageView loginLoginnametitle;
    @BindView(R.id.login_loginnameedit)
    EditText loginLoginnameedit;
    @BindView(R.id.login_loginpwdarea)
    RelativeLayout loginLoginpwdarea;
    @BindView(R.id.login_loginpwdtitle)
    ImageView loginLoginpwdtitle;
    @BindView(R.id.login_loginpwdedit)
    EditText loginLoginpwdedit;
    /**
     * Icon button that toggles masking of the login password field.
     */
    @BindView(R.id.login_loginpwdset)
    IconfontTextView loginLoginpwdset;
    /**
     * True means the login password is masked; init sets it to true, so the first tap reveals the
     * text.
     */
    private boolean loginpwdset;
    @BindView(R.id.login_forget)
    TextView loginForget;
    @BindView(R.id.login_loginsure)
    TextView loginLoginsure;
    @BindView(R.id.login_regarea)
    RelativeLayout loginRegarea;
    @BindView(R.id.login_regnamearea)
    RelativeLayout loginRegnamearea;
    @BindView(R.id.login_regnametitle)
    ImageView loginRegnametitle;
    @BindView(R.id.login_regnameedit)
    EditText loginRegnameedit;
    @BindView(R.id.login_regcodearea)
    RelativeLayout loginRegcodearea;
    @BindView(R.id.login_regcodetitle)
    ImageView loginRegcodetitle;
    @BindView(R.id.login_regcodeedit)
    EditText loginRegcodeedit;
    @BindView(R.id.login_regcodetime)
    TextView loginRegcodetime;

    /**
     * Sends an SMS code only when a mobile number is entered. While TimeCount runs, onTick makes
     * this view non-clickable, which blocks repeat requests for 60 seconds.
     */
    @OnClick(R.id.login_regcodetime)
    void codetime() {
        if (NetUtil.isNetworkAvailable(mContext)) {
            if (!TextUtil.checkParams(loginRegnameedit.getText().toString())) {
                showLongToast(mContext.getString(R.string.mobilehint));
            } else {
                getVerified();
            }
        }
    }

    @BindView(R.id.login_regpwdarea)
    RelativeLayout loginRegpwdarea;
    @BindView(R.id.login_regpwdtitle)
    ImageView loginRegpwdtitle;
    @BindView(R.id.login_regpwdedit)
    EditText loginRegpwdedit;
    @BindView(R.id.login_regpwdset)
    IconfontTextView loginRegpwdset;
    /**
     * Same masking flag as loginpwdset, but for the registration password field.
     */
    private boolean regpwdset;
    @BindView(R.id.login_regurl)
    TextView loginRegurl;
    @BindView(R.id.login_back)
    IconfontTextView loginBack;

    /**
     * When jumpmain is true, the screen just finishes; if invalid is also true (its default),
     * MainActivity's web view is reloaded first. When jumpmain is false, EnterActivity is opened
     * before finishing.
     */
    @OnClick(R.id.login_back)
    void back() {
        if (jumpmain) {
            if (invalid) {
                MainActivity.Instance();
                MainActivity.mWebView.reload();
            }
            finish();
        } else {
            EnterActivity.start(LoginActivity.this);
            finish();
        }
    }

    @OnClick(R.id.login_regurl)
    void regurl() {
        // Opens the user agreement page in WebDetailActivity.
        WebDetailActivity.start(LoginActivity.this, "https://app.shop.example/useragreement");
    }

    /**
     * Flips the flag, then applies the matching icon and transformation method. A true flag masks
     * the text; a false flag shows it through HideReturnsTransformationMethod.
     */
    @OnClick(R.id.login_loginpwdset)
    void loginpwdset() {
        loginpwdset = !loginpwdset;
        if (loginpwdset) {
            loginLoginpwdset.setText(R.string.iconfont_hide);
            loginLoginpwdedit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else {
            loginLoginpwdset.setText(R.string.iconfont_show);
            loginLoginpwdedit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }
        // Moves the cursor back to the end of the text after the transformation method changes.
        loginLoginpwdedit.setSelection(loginLoginpwdedit.getText().toString().length());
    }


    /**
     * Same toggle as loginpwdset, applied to the registration password field and its icon.
     */
    @OnClick(R.id.login_regpwdset)
    void regpwdset() {
        regpwdset = !regpwdset;
        if (regpwdset) {
            loginRegpwdset.setText(R.string.iconfont_hide);
            loginRegpwdedit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else {
            loginRegpwdset.setText(R.string.iconfont_show);
            loginRegpwdedit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }
    }

    @OnClick(R.id.login_forget)
    void forget() {
        // Instance() returns mInstance, which is this activity while it is alive, so
        // ModifyPwdActivity is started from here in its "forgetpassword" mode.
        ModifyPwdActivity.start(Instance(), "forgetpassword");


    }

    /**
     * Login handler. It only checks that both fields are non-empty before sending mobile and
     * password through LoginParams.
     */
    @OnClick(R.id.login_loginsure)
    void loginsure() {
        if (NetUtil.isNetworkAvailable(mContext)) {
            if (!TextUtil.checkParams(loginLoginnameedit.getText().toString())) {
                showLongToast(mContext.getString(R.string.mobilehint));
            } else if (!TextUtil.checkParams(loginLoginpwdedit.getText().toString())) {
                showLongToast("请输入6-12位字母数字混合密码");
            } else {
                showLoading();
                DefaultClient.sendRequest(DefaultBuilder.getInstance()
                        .setApiName("api/users/login/")
                        .setTag(getClass().getSimpleName())
                        .setListener(new BuilderImpl.Listener<ResponseCode>() {
                            @Override
                            public void onResponse(ResponseCode response) {
                                LogUtil.i("---LOGIN---" + response.getCode());
                                hideLoading();
                                // The typed mobile and password are saved locally before the
                                // response body is parsed, so they are stored even if parsing
                                // yields null.
                                if (response.getCode().equals("200")) {
                                    SharedPrefUtil.saveLocalMobileAndPwd(loginLoginnameedit.getText().toString(),
                                            loginLoginpwdedit.getText().toString());
                                    // The data field is turned into a string and bound to
                                    // UserInfoEntity with fastjson. A null result skips all
                                    // storage and navigation, so the screen stays open.
                                    UserInfoEntity userinfo = JSONObject.parseObject(response.getData().toString(), UserInfoEntity.class);
                                    if (userinfo != null) {
                                        // Token and uid are saved only when checkParams accepts
                                        // them, but saveUserInfo and loginSuccess run in every
                                        // non-null case.
                                        if (TextUtil.checkParams(userinfo.getToken())) {
                                            SharedPrefUtil.saveToken(userinfo.getToken());
                                        }
                                        if (TextUtil.checkParams(userinfo.getUid())) {
                                            SharedPrefUtil.saveUid(userinfo.getUid());
                                        }
                                        SharedPrefUtil.saveUserInfo(userinfo);
                                        SharedPrefUtil.loginSuccess();
                                        // Finishes the entry screen so it is not left on the back
                                        // stack under MainActivity.
                                        EnterActivity.Instance().finish();
                                        // With jumpmain true, MainActivity is refreshed in place,
                                        // with new uid, token, phone and name followed by a web
                                        // view reload. Otherwise MainActivity is started from
                                        // mInstance. In both branches this screen then finishes.
                                        if (jumpmain) {
                                            MainActivity.Instance();
                                            MainActivity.setUidTokenPhoneName();
                                            MainActivity.mWebView.reload();
                                            finish();
                                        } else {
                                            MainActivity.Instance();
                                            MainActivity.start(mInstance);
                                            finish();
                                        }
                                    }
                                } else {
                                    manageResponseError(response.getMsg());
                                }
                            }
                        })
                        .addAllParams(new LoginParams().setMobile(loginLoginnameedit.getText().toString())
                                .setPassword(loginLoginpwdedit.getText().toString()).getParams())
                );
            }
        }
    }

    /**
     * Starts the screen with no extras, so initAllMembersView reads jumpmain as false and invalid
     * as true.
     */
    public static void start(Activity act) {
        Intent it = new Intent();
        it.setClass(act, LoginActivity.class);
        act.startActivity(it);
    }

    /**
     * Sets only jumpmain; invalid still falls back to true when read.
     */
    public static void start(Activity act, boolean jumpmain) {
        Intent it = new Intent();
        it.setClass(act, LoginActivity.class);
        it.putExtra("jumpmain", jumpmain);
        act.startActivity(it);
    }

    /**
     * Sets both flags explicitly; back() reads them to decide whether to reload MainActivity or
     * open EnterActivity.
     */
    public static void start(Activity act, boolean jumpmain, boolean invalid) {
        Intent it = new Intent();
        it.setClass(act, LoginActivity.class);
        it.putExtra("jumpmain", jumpmain);
        it.putExtra("invalid", invalid);
        act.startActivity(it);
    }

    /**
     * Holds the live activity. initAllMembersView sets it, and recyclerOnDestroy clears it only
     * when it still points to this object.
     */
    private static LoginActivity mInstance;

    /**
     * Returns mInstance when it is set; otherwise it creates and caches a bare LoginActivity
     * object.
     */
    public static synchronized LoginActivity Instance() {
        if (mInstance == null) {
            mInstance = new LoginActivity();
        }
        return mInstance;
    }

    /**
     * These defaults match the fallbacks in initAllMembersView, which overwrites both fields from
     * the intent.
     */
    private boolean jumpmain = false;
    private boolean invalid = true;

    @Override
    public int getContentViewId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        mContext = this;
        mInstance = this;
        // init() runs only inside this branch, so the tab setup and the initial field visibility
        // depend on getIntent() being non-null.
        if (getIntent() != null) {
            jumpmain = getIntent().getBooleanExtra("jumpmain", false);
            invalid = getIntent().getBooleanExtra("invalid", true);
            init();
        }
    }

    @Override
    protected void recyclerOnDestroy() {
        // Stops a running countdown so onTick and onFinish do not touch views after the screen is
        // gone.
        if (time != null) {
            time.cancel();
        }
        // Checked against this so that a newer LoginActivity that has already replaced mInstance
        // keeps its reference.
        if (mInstance == this) {
            mInstance = null;
        }
    }

    private void init() {
        // Tab 0 is login and tab 1 is registration; the tab index is what onEndTabSelected
        // switches on.
        loginTab.setTitles(mContext.getString(R.string.login), mContext.getString(R.string.reg));
        loginTab.setTabIndex(0, true);
        loginTab.setTitleSize(50f);
        loginTab.setStripColor(mContext.getResources().getColor(R.color.loginTab));
        loginTab.setStripWeight(6f);
        loginTab.setStripFactor(2f);
        loginTab.setStripType(NavigationTabStrip.StripType.LINE);
        loginTab.setStripGravity(NavigationTabStrip.StripGravity.BOTTOM);
        loginTab.setCornersRadius(3f);
        loginTab.setAnimationDuration(300);
        loginTab.setInactiveColor(Color.GRAY);
        loginTab.setActiveColor(mContext.getResources().getColor(R.color.loginTab));
        loginTab.setOnTabStripSelectedIndexListener(new NavigationTabStrip.OnTabStripSelectedIndexListener() {
            @Override
            public void onStartTabSelected(String title, int index) {

            }

            @Override
            public void onEndTabSelected(String title, int index) {
                LogUtil.i("---onEndTabSelected---" + title + index);
                // Index 0 shows the login area and hides registration. Any other index hides login
                // and lets setNextView choose what appears.
                if (index == 0) {
                    loginLoginarea.setVisibility(View.VISIBLE);
                    loginRegarea.setVisibility(View.GONE);
                } else {
                    loginLoginarea.setVisibility(View.GONE);
                    setNextView();
                }
            }
        });
        loginLoginarea.setVisibility(View.VISIBLE);
        loginRegarea.setVisibility(View.GONE);
        // Both fields are set as masked at start, so the first tap on either eye icon reveals the
        // password.
        loginpwdset = true;
        regpwdset = true;
    }

    /**
     * Requests an SMS code for the typed mobile through the sms endpoint. Only a "200" reply
     * starts the countdown; any other code goes to manageResponseError and the button stays
     * clickable.
     */
    private void getVerified() {
        showLoading();
        RegParams params = new RegParams();
        params.setMobile(loginRegnameedit.getText().toString());
        LogUtil.i("---name---" + loginRegnameedit.getText().toString());
        DefaultClient.sendRequest(DefaultBuilder.getInstance()
                .setApiName("api/huis/sms")
                .setTag(getClass().getSimpleName())
                .setListener(new BuilderImpl.Listener<ResponseCode>() {
                    @Override
                    public void onResponse(ResponseCode response) {
                        hideLoading();
                        if (response.getCode().equals("200")) {
                            // Total time is 60000 ms with 1000 ms ticks. A tick with 45300 ms left
                            // shows 45300 / 1000 = "45S".
                            time = new TimeCount(60000, 1000);//构造CountDownTimer对象
                            time.start();//开始计时
                        } else {
                            manageResponseError(response.getMsg());
                        }
                    }
                })
                .addAllParams(params.getParams())
        );
    }

    /**
     * Most recent countdown, kept so recyclerOnDestroy can cancel it.
     */
    private TimeCount time;

    /**
     * Inner, not static, so its callbacks can reach loginRegcodetime and mContext on the outer
     * activity.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长，和计时的时间间隔
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Made non-clickable on each tick, which keeps codetime from firing until onFinish
            // runs.
            loginRegcodetime.setClickable(false);
            loginRegcodetime.setText(((int) millisUntilFinished) / 1000 + "S");
        }

        @Override
        public void onFinish() {
            // Restores the "again" label and clickability, so a new code can be requested.
            loginRegcodetime.setText(mContext.getString(R.string.again));
            loginRegcodetime.setClickable(true);
        }
    }

    /**
     * Login run right after a successful registration, using the registration fields instead of
     * the login fields. Unlike loginsure, it ignores jumpmain: it both starts MainActivity and
     * reloads its web view, then finishes.
     */
    private void noEditLogin() {
        DefaultClient.sendRequest(DefaultBuilder.getInstance()
                .setApiName("api/users/login/")
                .setTag(getClass().getSimpleName())
                .setListener(new BuilderImpl.Listener<ResponseCode>() {
                    @Override
                    public void onResponse(ResponseCode response) {
                        hideLoading();
                        if (response.getCode().equals("200")) {
                            // Saves the registration mobile and password as the local credentials
                            // before the user data is parsed.
                            SharedPrefUtil.saveLocalMobileAndPwd(loginRegnameedit.getText().toString(),
                                    loginRegpwdedit.getText().toString());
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
                                EnterActivity.Instance().finish();
                                MainActivity.Instance();
                                MainActivity.start(mInstance);
                                MainActivity.Instance();
                                MainActivity.mWebView.reload();
                                finish();
                            }
                        } else {
                            manageResponseError(response.getMsg());
                        }
                    }
                })
                .addAllParams(new LoginParams().setMobile(loginRegnameedit.getText().toString())
                        .setPassword(loginRegpwdedit.getText().toString()).getParams())
        );
    }

    /**
     * When nextstep is false, the registration area is shown; when it is true, registration stays
     * hidden and the login name row is shown instead.
     */
    private void setNextView() {
        if (nextstep) {
            loginRegarea.setVisibility(View.GONE);
            loginLoginnamearea.setVisibility(View.VISIBLE);
        } else {
            loginRegarea.setVisibility(View.VISIBLE);
        }
    }

    private boolean nextstep;

    /**
     * Reloads MainActivity's web view on every back press, whatever the jumpmain and invalid flags
     * say, then lets the default handling finish the screen.
     */
    @Override
    public void onBackPressed() {
        LogUtil.i("---back---");
        MainActivity.Instance();
        MainActivity.mWebView.reload();
        super.onBackPressed();
    }

    @BindView(R.id.iv_wx)
    ImageView weiChat;
    @BindView(R.id.iv_blog)
    ImageView weiBlog;

    /**
     * The WeChat and Weibo icons share this handler; each fetches its ShareSDK platform by name
     * and passes it to authorize.
     */
    @OnClick({R.id.iv_wx, R.id.iv_blog})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_wx:
                Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
                authorize(wechat);
                break;
            case R.id.iv_blog:
                Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
                authorize(weibo);
                break;
        }

    }

    /**
     * Does nothing for a null platform. An existing valid authorization is removed first, so every
     * tap goes through a fresh sign-in.
     */
    private void authorize(Platform plat) {
        if (plat != null) {
            //判断指定平台是否已经完成授权
            if (plat.isAuthValid()) {
                plat.removeAccount(true);
            }
            // platDB is captured here because onComplete reads the token and user id from it, not
            // from the callback arguments.
            platDB = plat.getDb();
            plat.SSOSetting(false);  //设置false表示使用SSO授权方式
            plat.setPlatformActionListener(this); // 设置平台操作回调
            // 获取用户信息
            plat.showUser(null);
        }
    }

    /**
     * Storage of the platform most recently passed to authorize, shared with onComplete.
     */
    private PlatformDb platDB;

    /**
     * Only the user-info action is handled. For WeChat, the exported platform data is parsed as
     * WeiChatData to get the token, refresh token and openid. For Weibo, the token and user id are
     * read straight from platDB.
     */
    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
        if (action == Platform.ACTION_USER_INFOR) {
            if (platform.getName().equals(Wechat.NAME)) {
                String exported = platDB.exportData();
                WeiChatData weiChatData = JSONObject.parseObject(exported, WeiChatData.class);
                WeiChatLogin(weiChatData.getToken(), weiChatData.getRefresh_token(), weiChatData.getOpenid());
            } else if (platform.getName().equals(SinaWeibo.NAME)) {
                String accessToken = platDB.getToken();
                String uid = platDB.getUserId();
                weiBlogLogin(uid, accessToken);
            }
        }
    }


    /**
     * Sends openid, access token and refresh token to the server's WeChat login endpoint. On
     * success it runs the same storage and navigation steps as loginsure, and adds a success toast
     * when jumpmain is false.
     */
    private void WeiChatLogin(String accessToken, String refreshToken, String openid) {
        DefaultClient.sendRequest(DefaultBuilder.getInstance()
                .setApiName("api/weixin/getAccessTokenAndLoginForAndroid")
                .setTag(getClass().getSimpleName())
                .setListener(new BuilderImpl.Listener<ResponseCode>() {
                    @Override
                    public void onResponse(ResponseCode response) {
                        // The WeChat and Weibo flows do not call showLoading before sending their
                        // request.
                        hideLoading();
                        if (response.getCode().equals("200")) {
                            // Saves the current contents of the login name and password fields as
                            // local credentials.
                            SharedPrefUtil.saveLocalMobileAndPwd(loginLoginnameedit.getText().toString(),
                                    loginLoginpwdedit.getText().toString());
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
                                EnterActivity.Instance().finish();
                                if (jumpmain) {
                                    MainActivity.Instance();
                                    MainActivity.setUidTokenPhoneName();
                                    MainActivity.mWebView.reload();
                                    finish();
                                } else {
                                    ToastUtil.showShort(mContext, "登录成功");
                                    MainActivity.Instance();
                                    MainActivity.start(mInstance);
                                    finish();

                                }
                            }
                        } else {
                            manageResponseError(response.getMsg());
                        }
                    }
                })
                .addAllParams(new LoginParams().setOpenid(openid)
                        .setAccessToken(accessToken)
                        .setRefreshToken(refreshToken).getParams())
        );
    }

    /**
     * Sends the Weibo uid and access token to the server's Weibo login endpoint; its success
     * handling mirrors WeiChatLogin.
     */
    private void weiBlogLogin(String uid, String accessToken) {
        DefaultClient.sendRequest(DefaultBuilder.getInstance()
                .setApiName("weibo/api/loginForApp")
                .setTag(getClass().getSimpleName())
                .setListener(new BuilderImpl.Listener<ResponseCode>() {
                    @Override
                    public void onResponse(ResponseCode response) {
                        hideLoading();
                        // A non-"200" code is passed to manageResponseError, and nothing is
                        // stored.
                        if (response.getCode().equals("200")) {
                            SharedPrefUtil.saveLocalMobileAndPwd(loginLoginnameedit.getText().toString(),
                                    loginLoginpwdedit.getText().toString());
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
                                EnterActivity.Instance().finish();
                                if (jumpmain) {
                                    MainActivity.Instance();
                                    MainActivity.setUidTokenPhoneName();
                                    MainActivity.mWebView.reload();
                                    finish();
                                } else {
                                    ToastUtil.showShort(mContext, "登录成功");
                                    MainActivity.Instance();
                                    MainActivity.start(mInstance);
                                    finish();

                                }
                            }
                        } else {
                            manageResponseError(response.getMsg());
                        }
                    }
                })
                .addAllParams(new LoginParams().setUid(uid)
                        .setAccessToken(accessToken).getParams())
        );
    }

    /**
     * Authorization or profile failures are only logged; the user sees no message and the screen
     * stays as it was.
     */
    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        LogUtil.i("---onError---");
    }

    /**
     * Cancelling the third-party sign-in is only logged, with no change to the screen.
     */
    @Override
    public void onCancel(Platform platform, int action) {
        LogUtil.i("---onCancel---");
    }
}
