/*
 * Builds login request parameters by chaining setters that each store one string under a fixed key
 * through the inherited put and return this object. Callers add only what they need, e.g.
 * setMobile(m).setPassword(p) adds just those two keys.
 */
package com.tech.maison.netdata.params;

import com.dorbeto.base.base.BaseParams;

public class LoginParams extends BaseParams {
    private static final String TOKEN = "token";
    private static final String ACCESSTOKEN = "accessToken";
    private static final String REFRESH_TOKEN = "refreshToken";
    private static final String UID = "uid";
    private static final String OPENID = "openid";
    private static final String MOBILE = "mobile";
    private static final String PASSWORD = "password";

    public LoginParams setOpenid(String openid) {
        put(OPENID, openid);
        return this;
    }

    /**
     * The parameter is snake case, but the key sent is the camel-case "accessToken";
     * setRefreshToken likewise sends "refreshToken".
     */
    public LoginParams setAccessToken(String access_token) {
        put(ACCESSTOKEN, access_token);
        return this;
    }

    public LoginParams setToken(String token) {
        put(TOKEN, token);
        return this;
    }

    public LoginParams setRefreshToken(String refresh_token) {
        put(REFRESH_TOKEN, refresh_token);
        return this;
    }

    public LoginParams setUid(String uid) {
        put(UID, uid);
        return this;
    }

    public LoginParams setMobile(String mobile) {
        put(MOBILE, mobile);
        return this;
    }

    public LoginParams setPassword(String password) {
        put(PASSWORD, password);
        return this;
    }
}
