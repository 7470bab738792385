/*
 * Static wrapper over one private preferences file named "base", holding login state, user info as
 * JSON, tokens and IDs, DES3-encrypted mobile and password, and first-open flags. load must run
 * first; until it succeeds every setter does nothing and every getter returns its fallback ("",
 * null, 0 or false). Every setter writes through the single shared editor and commits at once, so
 * each call is a synchronous disk write.
 */
package com.tech.maison;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.dorbeto.base.util.DES3Util;
import com.dorbeto.base.util.GsonUtil;
import com.dorbeto.base.util.TextUtil;
import com.tech.maison.netdata.model.UserInfoEntity;

/**
 * The editor is kept in a field rather than committed where it is obtained, which is what this
 * lint suppression covers.
 */
@SuppressLint("CommitPrefEdits")
public class SharedPrefUtil {
    private static final String PREFERENCE_FILE_NAME = "base";
    protected static SharedPreferences mPreferences;
    /**
     * Created once in load and reused by all setters, so puts from different callers share one
     * pending batch until the next commit.
     */
    protected static SharedPreferences.Editor mEditor;

    /**
     * Returns null if load was never called or failed.
     */
    public static SharedPreferences getMPreferences() {
        return mPreferences;
    }

    /**
     * Any exception is swallowed and leaves both fields null, which puts every other method on its
     * fallback path.
     */
    public static void load(Context context) {
        try {
            mPreferences = context.getSharedPreferences(PREFERENCE_FILE_NAME, Context.MODE_PRIVATE);
            mEditor = mPreferences.edit();
        } catch (Exception ignored) {
        }
    }

    /**
     * Returns false when not loaded, otherwise the result of commit.
     */
    public static boolean save() {
        return null == mEditor ? false : mEditor.commit();
    }

    public static boolean clear() {
        if (null == mEditor) {
            return false;
        } else {
            // Removes every key in the file, including login state, token, uid and the saved
            // credentials.
            mEditor.clear();
            return mEditor.commit();
        }
    }

    /**
     * Only LOGINING and LOGINOUT are ever written; NOTLOGIN is just the read default for a key
     * never set.
     */
    public static final String LOGINING = "dlld";// 已登录
    public static final String LOGINOUT = "zxld";// 已登出
    public static final String NOTLOGIN = "mydld";// 未登录
    private static final String LOGIN_STATE = "mlstate";

    public static void loginSuccess() {
        if (null != mEditor) {
            mEditor.putString(LOGIN_STATE, LOGINING);
            mEditor.commit();
        }
    }

    public static void loginout() {
        if (null != mEditor) {
            mEditor.putString(LOGIN_STATE, LOGINOUT);
            mEditor.commit();
        }
    }

    /**
     * "" means the preferences are not loaded, while NOTLOGIN means loaded but login state never
     * recorded; callers can tell the two apart.
     */
    public static String getLoginType() {
        if (null == mPreferences)
            return "";
        return mPreferences.getString(LOGIN_STATE, NOTLOGIN);
    }

    public static void clearUser() {
        // Stores an empty string instead of removing the key.
        saveUserInfo(null);
    }


    public static final String DEVICETOKEN = "devicetoken";//设备号
    /**
     * Called from the push registration callback in MyApplication with the device token.
     */
    public static void saveDeviceToken(String devicetoken){
        if(null != mEditor) {
            mEditor.putString(DEVICETOKEN,devicetoken);
            mEditor.commit();
        }
    }
    public static String getDeviceToken() {
        if (null == mPreferences)
            return "";
        return mPreferences.getString(DEVICETOKEN, "");
    }

    public static final String USERINFO = "userInfo";//用户信息

    public static void saveUserInfo(UserInfoEntity data) {
        if (null != mEditor) {
            if (data == null) {
                mEditor.putString(USERINFO, "");
            } else {
                mEditor.putString(USERINFO, GsonUtil.objToJson(data));
            }
            mEditor.commit();
        }
    }

    /**
     * Returns null when the preferences are not loaded, when the key is absent, or when
     * TextUtil.checkParams rejects the stored string; otherwise the JSON is parsed with GsonUtil
     * into a new object on each call.
     */
    public static UserInfoEntity getUserInfo() {
        UserInfoEntity userInfo = null;
        if (null != mPreferences) {
            String userJsonStr = mPreferences.getString(USERINFO, null);
            if (TextUtil.checkParams(userJsonStr)) {
                userInfo = GsonUtil.jsonToObj(userJsonStr, UserInfoEntity.class);
            }
        }
        return userInfo;
    }

    public static final int LOGIN_VIA = -1;//登陆方式
    public static final String TOKEN = "token";//token
    public static final String UID = "uid";//uid
    private static final String MOBILE = "MOBILE";
    private static final String PWD = "PWD";
    public static final String OPENID = "openid";//openid

    // 手机号和密码加密后保存
    public static void saveLocalMobileAndPwd(String mobile, String pwd) {
        // If encrypting the mobile throws, the variable keeps the value passed in; if encrypting
        // the password throws, an empty string is stored for it.
        if (null != mEditor) {
            try {
                mobile = DES3Util.encrypt(mobile);
            } catch (Exception e) {
                e.printStackTrace();
            }
            String pwdStr = "";
            try {
                pwdStr = DES3Util.encrypt(pwd);
            } catch (Exception e) {
                e.printStackTrace();
            }
            mEditor.putString(MOBILE, mobile);
            mEditor.putString(PWD, pwdStr);
            mEditor.commit();
        }
    }

    /**
     * Returns null only when the preferences are not loaded; if decryption throws, the result is
     * "".
     */
    public static String getMobile() {
        String mobile = null;
        if (null != mPreferences) {
            mobile = mPreferences.getString(MOBILE, null);
            try {
                mobile = DES3Util.decrypt(mobile);
            } catch (Exception e) {
                e.printStackTrace();
                mobile = "";
            }
        }
        return mobile;
    }

    public static String getPwd() {
        String pwd = null;
        if (null != mPreferences) {
            pwd = mPreferences.getString(PWD, null);
            try {
                // Decrypts the stored value the same way getMobile does, with "" as the result
                // when decryption throws.
                pwd = DES3Util.decrypt(pwd);
            } catch (Exception e) {
                e.printStackTrace();
                pwd = "";
            }
        }
        return pwd;
    }


    /**
     * The token, uid, openid, imtype and imuid setters below all follow the same pattern: put and
     * commit at once, or do nothing when not loaded.
     */
    public static void saveToken(String token){
        if(null != mEditor) {
            mEditor.putString(TOKEN,token);
            mEditor.commit();
        }
    }
    /**
     * Returns "" both when not loaded and when no token was saved, so the two cases look the same
     * to callers.
     */
    public static String getToken() {
        if (null == mPreferences)
            return "";
        return mPreferences.getString(TOKEN, "");
    }


   public static void saveUid(String uid){
        if(null != mEditor) {
            mEditor.putString(UID,uid);
            mEditor.commit();
        }
    }
    public static String getUid() {
        if (null == mPreferences)
            return "";
        return mPreferences.getString(UID, "");
    }


    public static void saveOpenid(String openid){
        if(null != mEditor) {
            mEditor.putString(OPENID,openid);
            mEditor.commit();
        }
    }
    public static String getOpenid() {
        if (null == mPreferences)
            return "";
        return mPreferences.getString(OPENID, "");
    }


    public static final String IMTYPE = "imtype";//imtype

    public static void saveImtype(String imtype) {
        if (null != mEditor) {
            mEditor.putString(IMTYPE,imtype);
            mEditor.commit();
        }
    }
    public static String getImtype() {
        if (null == mPreferences)
            return "";
        return mPreferences.getString(IMTYPE, "");
    }


    public static final String IMUID = "imuid";//imuid

    public static void saveImuid(String imuid) {
        if (null != mEditor) {
            mEditor.putString(IMUID,imuid);
            mEditor.commit();
        }
    }
    public static String getImuid() {
        if (null == mPreferences)
            return "";
        return mPreferences.getString(IMUID, "");
    }


    public static final String DOWNLOAD = "download";

    public static void saveDownload(long download){
        if(null != mEditor) {
            mEditor.putLong(DOWNLOAD,download);
            mEditor.commit();
        }
    }
    /**
     * Returns 0 both when not loaded and when nothing was saved.
     */
    public static long getDownload() {
        if (null == mPreferences)
            return 0;
        return mPreferences.getLong(DOWNLOAD, 0);
    }


    public static final String IGNORE = "ignore";

    public static void saveIgnore(int ignore){
        if(null != mEditor) {
            mEditor.putInt(IGNORE,ignore);
            mEditor.commit();
        }
    }
    /**
     * As with getDownload, 0 covers both the not-loaded and the never-saved case.
     */
    public static int getIgnore() {
        if (null == mPreferences)
            return 0;
        return mPreferences.getInt(IGNORE, 0);
    }

    /**
     * All first-open flags default to false, so on a fresh install getOpen reads false until
     * saveOpen(true) is called.
     */
    public static final String OPEN = "firstopen";//首页是否第一次打开

    public static void saveOpen(boolean firstopen){
        if(null != mEditor) {
            mEditor.putBoolean(OPEN,firstopen);
            mEditor.commit();
        }
    }
    public static boolean getOpen() {
        if (null == mPreferences)
            return false;
        return mPreferences.getBoolean(OPEN, false);
    }


    public static final String OPENHOME = "firstopenhome";//home页是否第一次打开

    /**
     * Uses the same pattern as saveOpen, under its own key.
     */
    public static void saveOpenhome(boolean firstopenhome){
        if(null != mEditor) {
            mEditor.putBoolean(OPENHOME,firstopenhome);
            mEditor.commit();
        }
    }
    public static boolean getOpenhome() {
        if (null == mPreferences)
            return false;
        return mPreferences.getBoolean(OPENHOME, false);
    }


    public static final String OPENIN = "firstopenin";//发现页是否第一次打开

    public static void saveOpenin(boolean firstopenin){
        if(null != mEditor) {
            mEditor.putBoolean(OPENIN,firstopenin);
            mEditor.commit();
        }
    }
    public static boolean getOpenin() {
        if (null == mPreferences)
            return false;
        return mPreferences.getBoolean(OPENIN, false);
    }


    public static final String OPENME = "firstopenme";//个人中心页是否第一次打开

    public static void saveOpenme(boolean firstopenme){
        if(null != mEditor) {
            mEditor.putBoolean(OPENME,firstopenme);
            mEditor.commit();
        }
    }
    public static boolean getOpenme() {
        if (null == mPreferences)
            return false;
        return mPreferences.getBoolean(OPENME, false);
    }

    public static final String TOURIST = "tourist";//游客模式是否第一次打开

    public static void saveTourist(boolean tourist){
        if(null != mEditor) {
            mEditor.putBoolean(TOURIST,tourist);
            mEditor.commit();
        }
    }
    /**
     * Returns false when the preferences are not loaded and when the flag was never saved.
     */
    public static boolean getTourist() {
        if (null == mPreferences)
            return false;
        return mPreferences.getBoolean(TOURIST, false);
    }
}
