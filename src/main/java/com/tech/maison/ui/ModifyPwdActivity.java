/*
 * Resets a forgotten password or changes the current one; the mode comes from the register_type
 * intent extra, which getExtraData() reads into mRegisterType. In both modes the user first
 * requests an SMS code through getVerified(), which on a 200 reply starts a 60-second TimeCount
 * that locks the resend button. regsure() then checks the fields and posts to the reset endpoint.
 * Forget mode sends the typed mobile and just finishes. Modify mode sends the stored token and
 * mobile, then clears the local session and web storage and opens the login screen.
 * initAllMembersView() must run before any handler, since it sets mContext and the mode.
 */
package com.tech.maison.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.dorbeto.base.base.BaseActivity;
import com.dorbeto.base.net.BuilderImpl;
import com.dorbeto.base.net.DefaultBuilder;
import com.dorbeto.base.net.DefaultClient;
import com.dorbeto.base.net.ResponseCode;
import com.dorbeto.base.util.LogUtil;
import com.dorbeto.base.util.NetUtil;
import com.dorbeto.base.util.TextUtil;
import com.dorbeto.base.widget.IconfontTextView;
import com.tech.maison.R;
import com.tech.maison.SharedPrefUtil;
import com.tech.maison.netdata.model.UserInfoEntity;
import com.tech.maison.netdata.params.LoginParams;
import com.tech.maison.netdata.params.RegParams;

import java.util.HashMap;
import java.util.Map;

/**
 * Relies on BaseActivity for the getContentViewId(), initAllMembersView() and recyclerOnDestroy()
 * hooks overridden below, and for the showLoading, hideLoading, showLongToast and
 * manageResponseError helpers.
 */
public class ModifyPwdActivity extends BaseActivity {
    public static ModifyPwdActivity mInstance;
    /**
     * Returns the static mInstance, creating one with new on the first call while none is stored.
     * The method is synchronized, so concurrent first calls still end up sharing one object.
     */
    public static synchronized ModifyPwdActivity Instance() {
        if (mInstance == null) {
            mInstance = new ModifyPwdActivity();
        }
        return mInstance;
    }
    @BindView(R.id.modifypwd_head)
    RelativeLayout modifypwdHead;
    @BindView(R.id.modifypwd_back)
    IconfontTextView modifypwdBack;
    @BindView(R.id.modifypwd_title)
    TextView modifypwdTitle;
    @OnClick(R.id.modifypwd_back)
    void back() {
        if(mRegisterType.equals(REGISTER_TYPE_FORGET)){
            LoginActivity.Instance();
            LoginActivity.start(this);
            finish();
        }else {
            finish();
        }
    }

    @BindView(R.id.modifypwd_regarea)
    RelativeLayout modifypwdRegarea;
    @BindView(R.id.modifypwd_regcodearea)
    RelativeLayout modifypwdRegcodearea;
    @BindView(R.id.modifypwd_regpwdarea)
    RelativeLayout modifypwdRegpwdarea;


    @BindView(R.id.modifypwd_regnametitle)
    ImageView modifypwdRegnametitle;
    @BindView(R.id.modifypwd_regnameedit)
    EditText modifypwdRegnameedit;
    @BindView(R.id.modifypwd_regnamearea)
    RelativeLayout modifypwdRegnamearea;


    @BindView(R.id.modifypwd_regcodetitle)
    ImageView modifypwdRegcodetitle;
    @BindView(R.id.modifypwd_regcodeedit)
    EditText modifypwdRegcodeedit;
    @BindView(R.id.modifypwd_regcodetime)
    TextView modifypwdRegcodetime;


    @BindView(R.id.modifypwd_regpwdtitle)
    ImageView modifypwdRegpwdtitle;
    @BindView(R.id.modifypwd_regpwdedit)
    EditText modifypwdRegpwdedit;
    @BindView(R.id.modifypwd_regpwdset)
    IconfontTextView modifypwdRegpwdset;
    @OnClick(R.id.modifypwd_regpwdset)
    void regpwdset() {
        regpwdset = !regpwdset;
        if (regpwdset) {
            modifypwdRegpwdset.setText(R.string.iconfont_hide);
            modifypwdRegpwdedit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else {
            modifypwdRegpwdset.setText(R.string.iconfont_show);
            modifypwdRegpwdedit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }
    }

    @BindView(R.id.modifypwd_regsure)
    TextView modifypwdRegsure;

    @OnClick(R.id.modifypwd_regcodetime)
    void regcodetime() {
        if (NetUtil.isNetworkAvailable(mContext)) {
            if (!TextUtil.checkParams(modifypwdRegnameedit.getText().toString())) {
                showLongToast(mContext.getString(R.string.mobilehint));
            } else {
                getVerified();
            }
        }
    }

    @OnClick(R.id.modifypwd_regsure)
    void regsure() {
        if (NetUtil.isNetworkAvailable(mContext)) {
            if (!TextUtil.checkParams(modifypwdRegnameedit.getText().toString())) {
                showLongToast(mContext.getString(R.string.mobilehint));
            } else if (!TextUtil.checkParams(modifypwdRegcodeedit.getText().toString())) {
                showLongToast(mContext.getString(R.string.codehint));
            } else if (!TextUtil.checkParams(modifypwdRegpwdedit.getText().toString())) {
                showLongToast("请输入6-12位字母数字混合密码");
            } else if (modifypwdRegpwdedit.getText().toString().length() < 6) {
                showLongToast("密码数不得低于6位");
            } else {
                // Forget mode sends no token header; the account is identified only by the mobile
                // typed into the field, together with the SMS code.
                if (mRegisterType.equals(REGISTER_TYPE_FORGET)) {
                    LogUtil.i("---WANGJIMIMA---");
                    showLoading();
                    DefaultClient.sendRequest(DefaultBuilder.getInstance()
                            .setApiName("api/users/reset_password/")
                            .setTag(getClass().getSimpleName())
                            .setListener(new BuilderImpl.Listener<ResponseCode>() {
                                @Override
                                public void onResponse(ResponseCode response) {
                                    LogUtil.i("---xiugai---"+response.getCode());
                                    hideLoading();
                                    // The reply code is compared as the string "200". Any other
                                    // code passes the server message to manageResponseError, and
                                    // the loading indicator has already been hidden in both cases.
                                    if (response.getCode().equals("200")){
                                        finish();
                                    }else {
                                        manageResponseError(response.getMsg());
                                    }
                                }
                            })
                            .addAllParams(new RegParams()
                                    .setMobile(modifypwdRegnameedit.getText().toString())
                                    .setPassword(modifypwdRegpwdedit.getText().toString())
                                    .setVerifycode(modifypwdRegcodeedit.getText().toString())
                                    .getParams())
                    );
                } else {
                    showLoading();
                    // Modify mode authenticates with the stored token as a header. The mobile also
                    // comes from SharedPrefUtil rather than the field, which getExtraData() has
                    // prefilled with that same value and disabled.
                    Map<String, String> header = new HashMap<>();
                    header.put("token", SharedPrefUtil.getToken());
                    DefaultClient.sendRequest(DefaultBuilder.getInstance()
                            .setApiName("api/users/reset_password/")
                            .addHeader(header)
                            .setTag(getClass().getSimpleName())
                            .setListener(new BuilderImpl.Listener<ResponseCode>() {
                                @Override
                                public void onResponse(ResponseCode response) {
                                    hideLoading();
                                    if (response.getCode().equals("200")) {
                                        // On success the web view's stored uid, token and phone
                                        // are removed first, then the saved login and user are
                                        // cleared and tourist mode is set, before the login screen
                                        // is opened.
                                        clearUidTokenPhone();
                                        SharedPrefUtil.loginout();
                                        SharedPrefUtil.clearUser();
                                        SharedPrefUtil.saveTourist(true);
                                        LoginActivity.Instance();
                                        // The login screen is launched from MainActivity's
                                        // instance rather than from this activity, and this screen
                                        // then finishes.
                                        LoginActivity.start(MainActivity.Instance());
                                        finish();
                                    } else {
                                        manageResponseError(response.getMsg());
                                        LogUtil.i("---XIUGAIMIMAERROR---");
                                    }
                                }
                            })
                            .addAllParams(new RegParams()
                                    .setPassword(modifypwdRegpwdedit.getText().toString())
                                    .setMobile(SharedPrefUtil.getMobile())
                                    .setVerifycode(modifypwdRegcodeedit.getText().toString())
                                    .getParams())
                    );
                }
            }
        }
    }

    /**
     * Reads the uid, token and mobile from SharedPrefUtil and asks MainActivity.mWebView's page to
     * remove the localStorage entries with those keys. The work is posted with runOnUiThread
     * because WebView methods must be called on the UI thread.
     */
    public void clearUidTokenPhone() {
        LogUtil.i("---clearUidTokenPhone---");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //清楚存储的uid
                final String key = "uid";
                final String val = SharedPrefUtil.getUid();
                final String key2 = "token";
                final String val2 = SharedPrefUtil.getToken();
                LogUtil.i("---TOKEN---");
                final String key3 = "phone";
                final String val3 = SharedPrefUtil.getMobile();
                LogUtil.i("---PHONE---" + val3);
                // evaluateJavascript exists only from API 19 (KITKAT). Older devices run the same
                // script by loading it as a javascript: URL instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    MainActivity.Instance();
                    MainActivity.mWebView.evaluateJavascript(
                            "window.localStorage.removeItem('" + key + "','" + val + "');"
                            , null);
                    MainActivity.Instance();
                    MainActivity.mWebView.evaluateJavascript(
                            "window.localStorage.removeItem('" + key2 + "','" + val2 + "');"
                            , null);
                    MainActivity.Instance();
                    MainActivity.mWebView.evaluateJavascript(
                            "window.localStorage.removeItem('" + key3 + "','" + val3 + "');"
                            , null);
                } else {
                    MainActivity.Instance();
                    MainActivity.mWebView.loadUrl("javascript:localStorage.removeItem('" + key + "','" + val + "');");
                    MainActivity.Instance();
                    MainActivity.mWebView.loadUrl("javascript:localStorage.removeItem('" + key2 + "','" + val2 + "');");
                    MainActivity.Instance();
                    MainActivity.mWebView.loadUrl("javascript:localStorage.removeItem('" + key3 + "','" + val3 + "');");
                }
            }
        });
    }

    /**
     * Key of the intent extra that selects the mode; the two values below are what start() callers
     * pass under it.
     */
    public static final String REGISTER_TYPE = "register_type";
    public static final String REGISTER_TYPE_FORGET = "forgetpassword";
    public static final String REGISTER_TYPE_MODIFY = "modifypassword";
    /**
     * Forget mode is the default, used whenever the intent carries no register_type extra.
     */
    private String mRegisterType = REGISTER_TYPE_FORGET;

    /**
     * Any string other than REGISTER_TYPE_FORGET is treated as modify mode, because back(),
     * regsure() and getExtraData() only test for equality with the forget value.
     */
    public static void start(Activity activity, String registerType) {
        Intent intent = new Intent();
        intent.setClass(activity, ModifyPwdActivity.class);
        intent.putExtra(REGISTER_TYPE, registerType);
        activity.startActivity(intent);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_modifypwd;

    }

    /**
     * Set in initAllMembersView() and null before it runs. The toasts and the countdown's finish
     * label read it.
     */
    private Context mContext;
    /**
     * True while the new password field is masked; regpwdset() toggles it.
     */
    private boolean regpwdset;

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        mContext = this;
        regpwdset = true;
        getExtraData();
    }

    /**
     * A null extra leaves the default mode in place. Forget mode shows an empty, editable mobile
     * field. Modify mode fills the field with the stored mobile and disables it, so the user
     * cannot change the number the code is sent to.
     */
    private void getExtraData() {
        String jumpTypeStr = getIntent().getStringExtra(REGISTER_TYPE);
        if (jumpTypeStr != null) {
            mRegisterType = jumpTypeStr;
        }
        if (mRegisterType.equals(REGISTER_TYPE_FORGET)) {
            modifypwdTitle.setText(mContext.getString(R.string.getpwd));
            modifypwdRegnameedit.setText("");
            modifypwdRegnameedit.setEnabled(true);
        } else {
            modifypwdTitle.setText(mContext.getString(R.string.modifypwd));
            modifypwdRegnameedit.setText(SharedPrefUtil.getMobile());
            modifypwdRegnameedit.setEnabled(false);
        }
    }

    @Override
    protected void recyclerOnDestroy() {
        if (timeCount != null) {
            timeCount.cancel();
        }
    }

    /**
     * Assigned a new timer on each successful SMS request in getVerified().
     */
    private TimeCount timeCount;

    /**
     * Drives the resend label: it counts down once per second and locks the button until the
     * countdown ends.
     */
    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);

        }

        @Override
        public void onTick(long millisUntilFinished) {
            modifypwdRegcodetime.setClickable(false);
            modifypwdRegcodetime.setText((int) millisUntilFinished / 1000 + "S");

        }

        @Override
        public void onFinish() {
            modifypwdRegcodetime.setText(mContext.getString(R.string.again));
            modifypwdRegcodetime.setClickable(true);
        }

    }

    /**
     * Sends the mobile from the field to the SMS endpoint. A 200 reply starts a 60000 ms countdown
     * ticking every 1000 ms, about sixty labels from "59S" down to the retry text. Any other code
     * is passed to manageResponseError, and the button stays clickable.
     */
    private void getVerified() {
        showLoading();
        RegParams params = new RegParams();
        params.setMobile(modifypwdRegnameedit.getText().toString());
        DefaultClient.sendRequest(DefaultBuilder.getInstance()
                .setApiName("api/huis/sms")
                .setTag(getClass().getSimpleName())
                .setListener(new BuilderImpl.Listener<ResponseCode>() {
                    @Override
                    public void onResponse(ResponseCode response) {
                        hideLoading();
                        if (response.getCode().equals("200")) {
                            timeCount = new TimeCount(60000, 1000);
                            timeCount.start();
                        } else {
                            manageResponseError(response.getMsg());
                        }
                    }
                })
                .addAllParams(params.getParams())
        );
    }

    /**
     * Logs in with the mobile and password from the fields. Only a 200 reply is acted on: it saves
     * the credentials locally, parses the data as UserInfoEntity and stores the token and uid only
     * when they pass checkParams. It then saves the user, marks the login as successful and
     * finishes. Other replies are ignored, and no loading indicator is shown.
     */
    private void noEditLogin() {
        DefaultClient.sendRequest(DefaultBuilder.getInstance()
                .setApiName("api/users/login/")
                .setTag(getClass().getSimpleName())
                .setListener(new BuilderImpl.Listener<ResponseCode>() {
                    @Override
                    public void onResponse(ResponseCode response) {
                        if (response.getCode().equals("200")) {
                            SharedPrefUtil.saveLocalMobileAndPwd(modifypwdRegnameedit.getText().toString(), modifypwdRegpwdedit.getText().toString());
                            UserInfoEntity userinfo = JSONObject.parseObject(response.getData().toString(), UserInfoEntity.class);
                            // If parsing yields null, only the mobile and password saved above are
                            // kept, and the screen stays open.
                            if (userinfo != null) {
                                if (TextUtil.checkParams(userinfo.getToken())) {
                                    SharedPrefUtil.saveToken(userinfo.getToken());
                                }
                                if (TextUtil.checkParams(userinfo.getUid())) {
                                    SharedPrefUtil.saveUid(userinfo.getUid());
                                }
                                SharedPrefUtil.saveUserInfo(userinfo);
                                SharedPrefUtil.loginSuccess();
                                finish();
                            }
                        }
                    }
                }).addAllParams(new LoginParams()
                        .setMobile(modifypwdRegnameedit.getText().toString())
                        .setPassword(modifypwdRegpwdedit.getText().toString())
                        .getParams())
        );
    }
}
