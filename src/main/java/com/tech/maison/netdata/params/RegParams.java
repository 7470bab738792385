/*
 * Collects registration fields such as mobile, password, email, promotion code and verification
 * code as string parameters under fixed keys, each setter returning this so calls chain into one
 * params object.
 */
package com.tech.maison.netdata.params;

import com.dorbeto.base.base.BaseParams;

public class RegParams extends BaseParams {
    private static final String SECRET = "secret";
    private static final String MESSAGE = "message";
    private static final String MOBILE = "mobile";
    private static final String PASSWORD = "password";
    private static final String EMAIL = "email";
    private static final String PROMOTECODE = "promoteCode";
    /**
     * Keys are sent exactly as written, so "verifycode" stays all lower case while "promoteCode"
     * is camel case.
     */
    private static final String VERIFYCODE = "verifycode";

    public RegParams setSecret(String secret) {
        put(SECRET, secret);
        return this;
    }

    public RegParams setMessage(String message) {
        put(MESSAGE, message);
        return this;
    }

    public RegParams setMobile(String mobile) {
        put(MOBILE, mobile);
        return this;
    }

    public RegParams setPassword(String password) {
        put(PASSWORD, password);
        return this;
    }

    public RegParams setEmail(String email) {
        put(EMAIL, email);
        return this;
    }

    /**
     * The parameter name is lower case, but the value goes under "promoteCode".
     */
    public RegParams setPromoteCode(String promotecode) {
        put(PROMOTECODE, promotecode);
        return this;
    }

    public RegParams setVerifycode(String verifycode) {
        put(VERIFYCODE, verifycode);
        return this;
    }

}
