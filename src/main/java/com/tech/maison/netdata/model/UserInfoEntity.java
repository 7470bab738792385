/*
 * Plain holder of the user's uid, token and user name, each with a getter and setter that do no
 * checks. Every field is null until it is set.
 */
package com.tech.maison.netdata.model;

/**
 * The logged-in user as the login answers it.
 */
public class UserInfoEntity {
    private String uid;
    private String token;
    private String userName;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
