/*
 * Sends requests through the app's own pipeline, DefaultBuilder into DefaultClient, to the test
 * server started by BackendTestBase. send() clears the res and err fields, builds one request and
 * waits on the main looper until a listener fills one of them, so each call sees only its own
 * answer. sms() and reg() make the registration and reset parameters, taking the verification code
 * from the server. The server keeps the account and its password between sends, so the steps in
 * each test depend on their order.
 */
package com.tech.maison;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.dorbeto.base.net.BuilderImpl;
import com.dorbeto.base.net.DefaultBuilder;
import com.dorbeto.base.net.DefaultClient;
import com.dorbeto.base.net.ResponseCode;
import com.tech.maison.netdata.model.UserInfoEntity;
import com.tech.maison.netdata.params.LoginParams;
import com.tech.maison.netdata.params.RegParams;
import com.tech.maison.ui.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.*;

public class NetTest extends BackendTestBase {
    /**
     * Every request here uses this number; the server keeps the SMS code for it.
     */
    private static final String M = "13900000001";
    /**
     * Written by the response listener on the main looper and read by send() once waitFor returns.
     * err plays the same part for errors.
     */
    private ResponseCode res;
    private VolleyError err;

    @Before
    public void setUp() {
        // Constant.first is static, so it is set again before every test.
        Constant.first = false;
    }

    /** Sends a request the way the screens build one; waits for its answer or error. */
    private ResponseCode send(int method, String api, String token, Map<String, String> params) throws Exception {
        // Without this reset, an answer left over from the previous call would end the wait at
        // once.
        res = null;
        err = null;
        // A null token sends an empty header map, so the request goes out without a "token"
        // header.
        DefaultClient.sendRequest(DefaultBuilder.getInstance()
                .setMethod(method)
                .setApiName(api)
                .addHeader(token == null ? Collections.<String, String>emptyMap() : Collections.singletonMap("token", token))
                .setListener(new BuilderImpl.Listener<ResponseCode>() {
                    @Override
                    public void onResponse(ResponseCode response) {
                        res = response;
                    }
                })
                .setErrorListener(new BuilderImpl.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        err = error;
                    }
                })
                .addAllParams(params));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Either outcome ends the wait. After an error, send() returns null and the error
                // is left in err.
                return res != null || err != null;
            }
        });
        return res;
    }

    private String sms() throws Exception {
        // The code is read back from the server, not from the response.
        assertEquals("200", send(1, "api/huis/sms", null, new RegParams().setMobile(M).getParams()).getCode());
        return server.getSmsCode(M);
    }

    /**
     * This only builds the parameter map; no request is sent.
     */
    private Map<String, String> reg(String pwd, String code) {
        return new RegParams().setMobile(M).setPassword(pwd).setVerifycode(code).getParams();
    }

    // Method, params and token header reach the server; its answer reaches the listener; each builder starts afresh.
    @Test
    public void requestsReachServerAndListener() throws Exception {
        // sms() runs while the arguments are evaluated, before reg() builds the map, so the code
        // is fresh for this registration.
        assertEquals("注册成功", send(1, "api/users/register/", null, reg("abc123", sms())).getMsg());
        ResponseCode r = send(1, "api/users/login/", null, new LoginParams().setMobile(M).setPassword("abc123").getParams());
        UserInfoEntity u = JSONObject.parseObject(r.getData().toString(), UserInfoEntity.class);
        assertEquals("用户0001", u.getUserName());
        // The reset works both with the login token in the header and, on the next line, without
        // one. Afterwards the password is "pw789", which the next login uses.
        assertEquals("200", send(1, "api/users/reset_password/", u.getToken(), reg("new456", sms())).getCode());
        assertEquals("200", send(1, "api/users/reset_password/", null, reg("pw789", sms())).getCode());
        r = send(1, "api/users/login/", null, new LoginParams().setMobile(M).setPassword("pw789").getParams());
        // The same uid across both logins shows the resets kept the same account.
        assertEquals(u.getUid(), JSONObject.parseObject(r.getData().toString()).getString("uid"));
        // Method 0 with the query in the api name and an empty parameter map.
        assertEquals("200", send(0, "api/version/newestversion?client=ANDROID", null, Collections.<String, String>emptyMap()).getCode());
    }

    // 11001 while logged in toasts, logs out, clears the user; other status, login type or a non-JSON body leaves them.
    @Test
    public void expiredTokenLogsOut() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        SharedPrefUtil.saveUserInfo(new UserInfoEntity());
        Map<String, String> p = reg("x12345", "1");
        // The stale token brings status 401, but loginSuccess has not been called yet, so the user
        // info stays.
        send(1, "api/users/reset_password/", "stale", p);
        assertEquals(401, err.networkResponse.statusCode);
        assertNotNull(SharedPrefUtil.getUserInfo());
        SharedPrefUtil.loginSuccess();
        // Now the account is logged in, yet this error leaves the login type "dlld", the user info
        // and the toast as they were.
        send(1, "api/none", "stale", p);
        assertNotNull(err);
        assertEquals("dlld", SharedPrefUtil.getLoginType());
        assertNotNull(SharedPrefUtil.getUserInfo());
        assertNull(ShadowToast.getTextOfLatestToast());
        send(0, "files/none", null, Collections.<String, String>emptyMap());
        assertEquals(404, err.networkResponse.statusCode); // a text body reaches the listener too
        // The same request as before, now after loginSuccess: the toast appears, the login type
        // becomes "zxld" and the user info is cleared.
        send(1, "api/users/reset_password/", "stale", p);
        assertEquals("令牌已过期, 请再次登录。", ShadowToast.getTextOfLatestToast());
        assertEquals("zxld", SharedPrefUtil.getLoginType());
        assertNull(SharedPrefUtil.getUserInfo());
    }
}
