/*
 * Drives LoginActivity under Robolectric against the backend that BackendTestBase provides. It
 * covers password login, registration with an SMS code, the show/hide password eyes, social
 * sign-in and the agreement link. Before each test, up() builds a MainActivity and a LoginActivity
 * and picks a fresh mobile number. Tests register that number over HTTP through post and register,
 * fill the fields and press buttons through click. They read results from toasts, from the next
 * started activity and from SharedPrefUtil. ModifyPwdActivityTest and WebDetailActivityTest reuse
 * the static helpers.
 */
package com.tech.maison.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dorbeto.base.net.MainRequestQueue;
import com.tech.maison.BackendTestBase;
import com.tech.maison.Constant;
import com.tech.maison.R;
import com.tech.maison.SharedPrefUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.Scanner;

import butterknife.internal.DebouncingOnClickListener;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class LoginActivityTest extends BackendTestBase {
    /**
     * Static because JUnit makes a new instance for each test; it makes every test in the run get
     * a different mobile number.
     */
    private static int n;
    /**
     * Built before the login screen; loginFromPage starts its LoginActivity from it and checks the
     * web view afterwards.
     */
    private MainActivity main;
    private LoginActivity a;
    /**
     * Eleven digits: "1380000" followed by 1000+n, so the test run with n=2 gets 13800001002.
     */
    private String m;

    @Before
    public void up() {
        // With this true, MainActivity starts WelcomeGuideActivity, as MainActivityTest shows,
        // which would queue an extra activity here.
        Constant.first = false;
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the update check's silent re-login would race with the test's own login
        MainRequestQueue.getInstance().getRequestQueue().cancelAll("MainActivity");
        a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        m = "1380000" + (1000 + n++);
        while (shadowOf(main).getNextStartedActivity() != null) ;
    }

    /** Clicks like a user: ButterKnife drops a click until the main looper has run again. */
    static void click(View v) throws Exception {
        // The listener's static "enabled" flag is set through reflection, using a null receiver
        // because the field is static, so a click right after an earlier one still goes through.
        Field f = DebouncingOnClickListener.class.getDeclaredField("enabled");
        f.setAccessible(true);
        f.setBoolean(null, true);
        v.performClick();
        // Runs the work the click posted to the main looper, including any request callbacks
        // already queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Sends the form as the request body; setDoOutput makes HttpURLConnection use POST.
     */
    static JSONObject post(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.getBaseUrl() + path).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(form.getBytes("UTF-8"));
        // The "\\A" delimiter makes next() return the whole body in one token; an empty body makes
        // next() throw instead of returning "".
        return JSON.parseObject(new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next());
    }

    /**
     * The code is requested first so server.getSmsCode(m) has one to return. The form values are
     * not URL-encoded, so callers pass plain letters and digits.
     */
    static void register(String m, String pwd) throws Exception {
        post("api/huis/sms", "mobile=" + m);
        post("api/users/register/", "mobile=" + m + "&password=" + pwd + "&verifycode=" + server.getSmsCode(m));
    }

    static void toast(String text) throws Exception {
        // Waits instead of asserting at once, because refusals from the server arrive only after
        // the network reply.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private void login(LoginActivity l, String pwd) throws Exception {
        l.loginLoginnameedit.setText(m);
        l.loginLoginpwdedit.setText(pwd);
        click(l.loginLoginsure);
    }

    static String started(Activity act) {
        // Each call consumes one queued intent, so a second call returns the next one or null.
        Intent i = shadowOf(act).getNextStartedActivity();
        return i == null ? null : i.getComponent().getClassName();
    }

    /** A registered user logs in; token, uid, user, encrypted mobile and password stored; MainActivity shows. */
    @Test
    public void login() throws Exception {
        register(m, "abc123");
        login(a, "abc123");
        // The activity finishing marks the end of the login round-trip, after which the stored
        // values can be checked.
        waitFor(a::isFinishing);
        assertEquals(MainActivity.class.getName(), started(a));
        assertEquals("dlld", SharedPrefUtil.getLoginType());
        // The expected name is "用户" plus the last four digits, so 13800001002 gives "用户1002".
        assertEquals("用户" + m.substring(7), SharedPrefUtil.getUserInfo().getUserName());
        assertEquals(SharedPrefUtil.getUserInfo().getToken(), SharedPrefUtil.getToken());
        assertEquals(SharedPrefUtil.getUserInfo().getUid(), SharedPrefUtil.getUid());
        assertFalse(SharedPrefUtil.getToken().isEmpty());
        assertEquals(m, SharedPrefUtil.getMobile());
        assertEquals("abc123", SharedPrefUtil.getPwd());
        // getMobile() returns the plain number, but the raw "MOBILE" preference holds something
        // else.
        assertNotEquals(m, SharedPrefUtil.getMPreferences().getString("MOBILE", null));
    }

    /** Empty mobile, empty password and a wrong password are refused with their messages. */
    @Test
    public void loginRefusals() throws Exception {
        register(m, "abc123");
        // Both fields are empty, and the mobile check answers first.
        click(a.loginLoginsure);
        assertEquals(a.getString(R.string.mobilehint), ShadowToast.getTextOfLatestToast());
        a.loginLoginnameedit.setText(m);
        // With the mobile filled in and the password still empty, the password rule is reported.
        click(a.loginLoginsure);
        assertEquals("请输入6-12位字母数字混合密码", ShadowToast.getTextOfLatestToast());
        login(a, "wrong1");
        toast("手机号或密码错误");
        assertFalse(a.isFinishing());
        // A refused login leaves the login type at NOTLOGIN.
        assertEquals(SharedPrefUtil.NOTLOGIN, SharedPrefUtil.getLoginType());
    }

    /** Logging in from the page: uid, token, phone and username go into the page, which reloads. */
    @Test
    public void loginFromPage() throws Exception {
        LoginActivity.start(main, true);
        // The login screen is built from the intent that start(main, true) queued on main.
        LoginActivity l = Robolectric.buildActivity(LoginActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        register(m, "abc123");
        // Reload count read before logging in, so the check below compares against it rather than
        // a fixed number.
        int reloads = shadowOf(MainActivity.mWebView).getReloadInvocations();
        login(l, "abc123");
        waitFor(l::isFinishing);
        // Logging in from the page starts nothing; the activity just finishes and returns to the
        // page.
        assertNull(started(l));
        assertEquals("window.localStorage.setItem('username',\"用户" + m.substring(7) + "\");",
                shadowOf(MainActivity.mWebView).getLastEvaluatedJavascript());
        assertEquals(reloads + 1, shadowOf(MainActivity.mWebView).getReloadInvocations());
    }

    /** Register tab, code button counts down 60 s then says again; register logs in. */
    @Test
    public void register() throws Exception {
        // An ACTION_UP at three quarters of the tab's width selects the register tab, as the
        // visibility checks then confirm.
        a.loginTab.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, a.loginTab.getWidth() * 0.75f, 1, 0));
        assertEquals(View.VISIBLE, a.loginRegarea.getVisibility());
        assertEquals(View.GONE, a.loginLoginarea.getVisibility());
        a.loginRegnameedit.setText(m);
        click(a.loginRegcodetime);
        // While counting down, the button shows the remaining seconds followed by S, for example
        // "59S".
        waitFor(() -> a.loginRegcodetime.getText().toString().matches("\\d+S"));
        assertFalse(a.loginRegcodetime.isClickable());
        // Advancing the main looper's clock by 60 seconds ends the countdown without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals(a.getString(R.string.again), a.loginRegcodetime.getText().toString());
        assertTrue(a.loginRegcodetime.isClickable());
        // This is the code the server recorded for m when the code button was clicked above.
        a.loginRegcodeedit.setText(server.getSmsCode(m));
        a.loginRegpwdedit.setText("abc123");
        click(a.loginNext);
        waitFor(a::isFinishing);
        assertEquals(MainActivity.class.getName(), started(a));
        assertEquals("dlld", SharedPrefUtil.getLoginType());
        assertEquals(m, SharedPrefUtil.getMobile());
    }

    /** No mobile for a code, empty code, a short password and a wrong code are refused. */
    @Test
    public void registerRefusals() throws Exception {
        // Switches to the register tab directly, without a touch event.
        a.loginTab.setTabIndex(1, true);
        click(a.loginRegcodetime);
        assertEquals(a.getString(R.string.mobilehint), ShadowToast.getTextOfLatestToast());
        a.loginRegnameedit.setText(m);
        // A five-character password is entered now, but the empty code is checked first. The
        // refusals come in the order mobile, code, password length, then the server.
        a.loginRegpwdedit.setText("abc12");
        click(a.loginNext);
        assertEquals(a.getString(R.string.codehint), ShadowToast.getTextOfLatestToast());
        // Any six digits pass the local check; only the server rejects this code, once the
        // password is long enough.
        a.loginRegcodeedit.setText("000000");
        click(a.loginNext);
        assertEquals("密码数不得低于6位", ShadowToast.getTextOfLatestToast());
        a.loginRegpwdedit.setText("abc123");
        click(a.loginNext);
        toast("验证码错误");
        assertFalse(a.isFinishing());
    }

    /** The eyes of login, register and modify show, then hide the password. */
    @Test
    public void eyes() throws Exception {
        click(a.loginForget);
        // Built from the intent queued by the forget click, so the modify screen's eye can be
        // tested too.
        ModifyPwdActivity p = Robolectric.buildActivity(ModifyPwdActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        eye(a.loginLoginpwdset, a.loginLoginpwdedit);
        eye(a.loginRegpwdset, a.loginRegpwdedit);
        eye(p.modifypwdRegpwdset, p.modifypwdRegpwdedit);
    }

    /**
     * Requires the password to start hidden; each click toggles it and switches the eye's icon
     * text.
     */
    private void eye(TextView eye, EditText pwd) throws Exception {
        assertTrue(pwd.getTransformationMethod() instanceof PasswordTransformationMethod);
        click(eye);
        assertTrue(pwd.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        assertEquals(eye.getContext().getString(R.string.iconfont_show), eye.getText().toString());
        click(eye);
        assertTrue(pwd.getTransformationMethod() instanceof PasswordTransformationMethod);
        assertEquals(eye.getContext().getString(R.string.iconfont_hide), eye.getText().toString());
    }

    /** WeChat signs in through ShareSDK, then the backend logs in. */
    @Test
    public void wechat() throws Exception {
        social(a.weiChat, "微信用户");
    }

    /** Weibo signs in through ShareSDK, then the backend logs in. */
    @Test
    public void weibo() throws Exception {
        social(a.weiBlog, "微博用户");
    }

    private void social(View button, String name) throws Exception {
        ViewGroup row = (ViewGroup) button.getParent(); // the button's word stands right after it
        TextView word = (TextView) row.getChildAt(row.indexOfChild(button) + 1);
        // The label beside the button shows the first two characters of the expected name prefix,
        // so "微信用户" gives "微信".
        assertEquals(name.substring(0, 2), word.getText().toString());
        click(button);
        waitFor(a::isFinishing);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(), started(a));
        assertEquals("dlld", SharedPrefUtil.getLoginType());
        // Only the prefix is checked, because the rest of the social user name is not fixed by
        // this test.
        assertTrue(SharedPrefUtil.getUserInfo().getUserName().startsWith(name));
        assertEquals(SharedPrefUtil.getUserInfo().getToken(), SharedPrefUtil.getToken());
    }

    /** The agreement link opens the agreement page in WebDetailActivity. */
    @Test
    public void agreement() throws Exception {
        // The agreement link is on the register tab.
        a.loginTab.setTabIndex(1, true);
        click(a.loginRegurl);
        WebDetailActivity w = Robolectric.buildActivity(WebDetailActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        assertTrue(shadowOf(w.mWebView).getLastLoadedUrl().endsWith("/useragreement"));
    }
}
