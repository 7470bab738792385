/*
 * Calls the JavaScript interface "mrhs" that MainActivity registers on its WebView, using
 * reflection and action strings in JSON form. It checks what each action does to the preferences,
 * to the activities started and to the JavaScript evaluated back into the page. setUp builds a
 * fresh MainActivity for each test and keeps shadows of it and of its static WebView. call,
 * asksCamera and logIn are static so that ChatActivityTest can reuse them on its own WebView. A
 * handled action returns {"result":true}; a call made while a foreign page is loaded returns
 * {"result":false}.
 */
package com.tech.maison.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.alipay.sdk.app.PayTask;
import com.dorbeto.base.net.MainRequestQueue;
import com.tech.maison.SharedPrefUtil;
import com.tech.maison.netdata.model.UserInfoEntity;
import com.tech.maison.wxapi.WXPayEntryActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class BridgeTest extends ScreenTestBase {
    private MainActivity main;
    private ShadowWebView web;
    private ShadowActivity sa;

    /** Calls mrhs.callBackClient(json) as the page does. */
    static String call(ShadowWebView web, String json) throws Exception {
        // Because the method is invoked by reflection, an exception thrown inside an action
        // arrives wrapped in InvocationTargetException.
        Object bridge = web.getJavascriptInterface("mrhs");
        Method m = bridge.getClass().getMethod("callBackClient", String.class);
        // Without this the call would fail with IllegalAccessException if the bridge's class is
        // not public.
        m.setAccessible(true);
        return (String) m.invoke(bridge, json);
    }

    /** Answers the start's permission request; then the page's getCamera must ask for the camera. */
    static void asksCamera(ShadowActivity sa, ShadowWebView web) throws Exception {
        // Taking this intent also means the next getNextStartedActivity returns the request caused
        // by getCamera.
        sa.receiveResult(sa.getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertEquals("{\"result\":true}", call(web, "{action:'getCamera'}"));
        // The permission request is posted, so the looper is idled before it is looked for.
        shadowOf(Looper.getMainLooper()).idle();
        // A permission request appears as a started activity that lists the permission names under
        // this extra key.
        assertTrue(Arrays.asList(sa.getNextStartedActivity()
                .getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")).contains(Manifest.permission.CAMERA));
    }

    /**
     * Stores uid "7" and the token, then marks the login as done.
     */
    static void logIn(String token) {
        SharedPrefUtil.saveUid("7");
        SharedPrefUtil.saveToken(token);
        SharedPrefUtil.loginSuccess();
    }

    /**
     * Wraps the body in braces and requires a true result.
     */
    private void act(String json) throws Exception {
        assertEquals("{\"result\":true}", call(web, "{" + json + "}"));
    }

    private void waitJs(String js) throws Exception {
        // Waits until the page has received exactly this script. It is used for answers that
        // arrive after background work, as with payment type 2.
        waitFor(() -> js.equals(web.getLastEvaluatedJavascript()));
    }

    @Before
    public void setUp() {
        // MainActivity.mWebView is static, so its shadow is taken after setup to reach this test's
        // WebView.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        web = shadowOf(MainActivity.mWebView);
        sa = shadowOf(main);
    }

    @Test
    public void accountActionsOpenTheirScreens() throws Exception {
        logIn("tk");
        // loginOut sets LOGINOUT and tourist mode, then opens LoginActivity with "jumpmain" set to
        // true.
        act("action:'loginOut'");
        assertEquals(SharedPrefUtil.LOGINOUT, SharedPrefUtil.getLoginType());
        assertTrue(SharedPrefUtil.getTourist());
        Intent i = next();
        assertEquals(LoginActivity.class.getName(), i.getComponent().getClassName());
        assertTrue(i.getBooleanExtra("jumpmain", false));
        logIn("tk");
        SharedPrefUtil.saveTourist(false);
        // tokenInvalid reaches the same state. The default of true on the next read shows the
        // "invalid" extra is present and set to false.
        act("action:'tokenInvalid'");
        assertEquals(SharedPrefUtil.LOGINOUT, SharedPrefUtil.getLoginType());
        assertTrue(SharedPrefUtil.getTourist());
        i = next();
        assertEquals(LoginActivity.class.getName(), i.getComponent().getClassName());
        assertFalse(i.getBooleanExtra("invalid", true));
        act("action:'modifyPwd'");
        i = next();
        assertEquals(ModifyPwdActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("modifypassword", i.getStringExtra(ModifyPwdActivity.REGISTER_TYPE));
        // An unknown action throws IllegalArgumentException inside the bridge, seen here as the
        // cause. ChatActivity's bridge returns false for the same input instead.
        try {
            act("action:'noSuch'");
            fail();
        } catch (InvocationTargetException e) {
            assertTrue(e.getCause() instanceof IllegalArgumentException);
        }
    }

    @Test
    public void foreignPageGetsNeitherUserNorBridge() throws Exception {
        logIn("tk");
        SharedPrefUtil.saveUserInfo(new UserInfoEntity());
        String other = "https://other.example/x";
        // Makes the foreign URL the WebView's current history entry before the page start and
        // finish callbacks run.
        web.pushEntryToHistory(other);
        web.getWebViewClient().onPageStarted(MainActivity.mWebView, other, null);
        web.getWebViewClient().onPageFinished(MainActivity.mWebView, other);
        // No script is evaluated for the foreign page, so the saved user is not handed to it.
        assertNull(web.getLastEvaluatedJavascript());
        assertEquals("{\"result\":false}", call(web, "{action:'loginOut'}"));
        // The refused loginOut changed nothing: the login type is still "dlld" and no activity was
        // started.
        assertEquals("dlld", SharedPrefUtil.getLoginType());
        assertNull(next());
    }

    @Test
    public void vUpdateChecksAgain() throws Exception {
        // drop the start's check so only vUpdate's answer can show the dialog
        MainRequestQueue.getInstance().getRequestQueue().cancelAll("MainActivity");
        // With the server's version data set, vUpdate sends a new check, and its answer adds the
        // fragment tagged "forceUpdate".
        server.setVersion(10, "1");
        act("action:'vUpdate'");
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("forceUpdate") != null);
    }

    @Test
    public void payReachesThePage() throws Exception {
        // Type '1' takes an object; its fields, such as "package", are copied into the extras of
        // an intent started for a result.
        act("action:'pay',type:'1',data:{appid:'wxa',partnerid:'p',prepayid:'pp',noncestr:'n',"
                + "timestamp:'1',package:'Sign=WXPay',sign:'s'}");
        Intent order = sa.getNextStartedActivityForResult().intent;
        assertEquals("Sign=WXPay", order.getStringExtra("package"));
        // WeChat is not installed here: the request fails and answers -1
        Activity wx = Robolectric.buildActivity(WXPayEntryActivity.class, order).setup().get();
        // The entry activity finishes at once and returns errCode -1.
        assertTrue(wx.isFinishing());
        assertEquals(-1, shadowOf(wx).getResultIntent().getIntExtra("errCode", 0));
        sa.receiveResult(order, shadowOf(wx).getResultCode(), shadowOf(wx).getResultIntent());
        // errCode -1 gives status 0; RESULT_OK with errCode 0 gives status 1. The price is 999 in
        // every result here.
        assertEquals("window.payResult({status:0,price:999})", web.getLastEvaluatedJavascript());
        sa.receiveResult(order, Activity.RESULT_OK, new Intent().putExtra("errCode", 0));
        assertEquals("window.payResult({status:1,price:999})", web.getLastEvaluatedJavascript());

        // Type '2' takes a string and answers after background work, hence waitJs. With no status
        // set the result is status 0; "9000" gives 1 and "8000" gives 2.
        act("action:'pay',type:'2',data:'order'");
        waitJs("window.payResult({status:0,price:999})");
        PayTask.setNextResultStatus("9000");
        act("action:'pay',type:'2',data:'order'");
        waitJs("window.payResult({status:1,price:999})");
        PayTask.setNextResultStatus("8000");
        act("action:'pay',type:'2',data:'order'");
        waitJs("window.payResult({status:2,price:999})");
    }

    @Test
    public void networkAndCamera() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi network makes netWorkType evaluate window.isWifi(1); a mobile network
        // then gives window.isWifi(0).
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        act("action:'netWorkType'");
        assertEquals("window.isWifi(1)", web.getLastEvaluatedJavascript());
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        act("action:'netWorkType'");
        assertEquals("window.isWifi(0)", web.getLastEvaluatedJavascript());
        asksCamera(sa, web);
    }

    @Test
    public void shareGoesToWechat() throws Exception {
        // Scene '0' goes to Wechat as share type 11 with the wechatPath and title. Scene '1' goes
        // to WechatMoments as SHARE_WEBPAGE with the webpageUrl.
        act("action:'share',scene:'0',title:'T',image:'http://i/p.png',wechatPath:'/pages/a',"
                + "webpageUrl:'http://w/a',desc:'D'");
        Platform.ShareParams sp = ShareSDK.getPlatform(Wechat.NAME).getLastShare();
        assertEquals(11, sp.getShareType());
        assertEquals("/pages/a", sp.getWxPath());
        assertEquals("T", sp.getTitle());
        act("action:'share',scene:'1',title:'T',webpageUrl:'http://w/a'");
        sp = ShareSDK.getPlatform(WechatMoments.NAME).getLastShare();
        assertEquals(Platform.SHARE_WEBPAGE, sp.getShareType());
        assertEquals("http://w/a", sp.getUrl());
    }
}
