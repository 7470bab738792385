/*
 * Plain holder of a token, a refresh token and an openid, each with a getter and setter that do no
 * checks. The underscore names stay as they are, and every field starts null.
 */
package com.tech.maison.netdata.model;

/**
 * The WeChat authorization as ShareSDK's PlatformDb exports it.
 */
public class WeiChatData {
    private String token;
    private String refresh_token;
    private String openid;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public void setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }
}
