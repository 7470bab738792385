/*
 * Exercises ModifyPwdActivity in two uses: resetting a forgotten password from LoginActivity, and
 * changing the password of a logged-in user opened from MainActivity. up() registers a fresh
 * number with password old123 through LoginActivityTest's static helpers. reset() requests an SMS
 * code, enters it with new456 and submits. Results are checked through SharedPrefUtil, the web
 * view's last script, started activities and a direct login call to the backend.
 */
package com.tech.maison.ui;

import com.alibaba.fastjson.JSONObject;
import com.dorbeto.base.net.MainRequestQueue;
import com.tech.maison.BackendTestBase;
import com.tech.maison.Constant;
import com.tech.maison.R;
import com.tech.maison.SharedPrefUtil;
import com.tech.maison.netdata.model.UserInfoEntity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import static com.tech.maison.ui.LoginActivityTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class ModifyPwdActivityTest extends BackendTestBase {
    /**
     * Static counter, so each test registers a new number. The prefix "1370000" keeps these
     * numbers apart from LoginActivityTest's.
     */
    private static int n;
    private MainActivity main;
    private String m;

    @Before
    public void up() throws Exception {
        Constant.first = false;
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Cancelled for the same reason as in LoginActivityTest's setup, so MainActivity's
        // start-up requests don't interfere with the logins here.
        MainRequestQueue.getInstance().getRequestQueue().cancelAll("MainActivity");
        m = "1370000" + (1000 + n++);
        register(m, "old123");
    }

    private void reset(ModifyPwdActivity p) throws Exception {
        click(p.modifypwdRegcodetime);
        // The button turning unclickable marks the code request as sent, so getSmsCode has a code
        // to read.
        waitFor(() -> !p.modifypwdRegcodetime.isClickable());
        p.modifypwdRegcodeedit.setText(server.getSmsCode(m));
        p.modifypwdRegpwdedit.setText("new456");
        click(p.modifypwdRegsure);
    }

    /** Forget resets the password by SMS code and the new one logs in; back goes to login. */
    @Test
    public void forget() throws Exception {
        LoginActivity l = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(l.loginForget);
        // Kept so that a second ModifyPwdActivity can be built from the same intent further down.
        android.content.Intent it = shadowOf(l).getNextStartedActivity();
        ModifyPwdActivity p = Robolectric.buildActivity(ModifyPwdActivity.class, it).setup().get();
        assertEquals(p.getString(R.string.getpwd), p.modifypwdTitle.getText().toString());
        p.modifypwdRegnameedit.setText(m);
        reset(p);
        // The activity finishing means the reset succeeded; after it, the same login screen is
        // used with the new password.
        waitFor(p::isFinishing);
        l.loginLoginnameedit.setText(m);
        l.loginLoginpwdedit.setText("new456");
        click(l.loginLoginsure);
        waitFor(l::isFinishing);
        assertEquals("dlld", SharedPrefUtil.getLoginType());
        // A fresh instance in forget mode, used only to test its back button.
        ModifyPwdActivity q = Robolectric.buildActivity(ModifyPwdActivity.class, it).setup().get();
        click(q.modifypwdBack);
        assertEquals(LoginActivity.class.getName(), started(q));
        assertTrue(q.isFinishing());
    }

    /**
     * Logs in over HTTP and stores the session the way a login would. A non-null token replaces
     * the real one, so a null argument keeps the server's token. It then opens the modify screen
     * from main, where the mobile must be filled in and locked.
     */
    private ModifyPwdActivity modify(String token) throws Exception {
        JSONObject user = post("api/users/login/", "mobile=" + m + "&password=old123").getJSONObject("data");
        SharedPrefUtil.saveLocalMobileAndPwd(m, "old123");
        SharedPrefUtil.saveToken(token == null ? user.getString("token") : token);
        SharedPrefUtil.saveUserInfo(user.toJavaObject(UserInfoEntity.class));
        SharedPrefUtil.loginSuccess();
        ModifyPwdActivity.start(main, "modifypassword");
        ModifyPwdActivity p = Robolectric.buildActivity(ModifyPwdActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals(m, p.modifypwdRegnameedit.getText().toString());
        assertFalse(p.modifypwdRegnameedit.isEnabled());
        reset(p);
        return p;
    }

    /** Modify from the page clears the page's uid, token and phone, logs out and opens login. */
    @Test
    public void modify() throws Exception {
        ModifyPwdActivity p = modify(null);
        waitFor(p::isFinishing);
        // The login screen is started through main, which the modify screen was opened from.
        assertEquals(LoginActivity.class.getName(), started(main));
        assertEquals("window.localStorage.removeItem('phone','" + m + "');",
                shadowOf(MainActivity.mWebView).getLastEvaluatedJavascript());
        assertEquals(SharedPrefUtil.LOGINOUT, SharedPrefUtil.getLoginType());
        assertNull(SharedPrefUtil.getUserInfo());
        // After the forced logout the user is marked as a tourist.
        assertTrue(SharedPrefUtil.getTourist());
        // The backend now accepts the new password and answers with code "200".
        assertEquals("200", post("api/users/login/", "mobile=" + m + "&password=new456").getString("code"));
    }

    /** An expired token is refused with status 11001, which logs out and clears the user. */
    @Test
    public void expiredToken() throws Exception {
        // Uses an unknown token, so the server refuses the change.
        ModifyPwdActivity p = modify("stale");
        toast("令牌已过期, 请再次登录。");
        assertEquals(SharedPrefUtil.LOGINOUT, SharedPrefUtil.getLoginType());
        assertNull(SharedPrefUtil.getUserInfo());
        // The modify screen stays open after the refusal.
        assertFalse(p.isFinishing());
    }
}
