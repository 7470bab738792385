/*
 * Parses an authorization answer map once, in the constructor, into three strings that the getters
 * return unchanged. resultStatus is read straight from the map. result_code and auth_code come
 * from splitting the result string on '&' and then splitting each pair at its first '='.
 */
package com.tech.maison.alipay;

import android.text.TextUtils;

import java.util.Map;

/**
 * 支付宝授权返回的 Map 的读取。result 形如 "k=v&k=v"，其中 result_code（"200" 为成功）和 auth_code；
 * removeBrackets 为 true 时去掉值两端的引号和大括号。
 */
public class AuthResult {
    private String resultStatus;
    private String resultCode;
    private String authCode;

    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        // A null map leaves all three fields null, and an empty result leaves only resultStatus
        // set.
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        String result = rawResult.get("result");
        if (TextUtils.isEmpty(result)) {
            return;
        }
        // Pairs without '=' are skipped. A value may itself contain '=', since only the first one
        // splits. A repeated key keeps its last value.
        for (String pair : result.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) {
                continue;
            }
            String key = pair.substring(0, eq);
            String value = pair.substring(eq + 1);
            if (removeBrackets) {
                value = removeBrackets(value);
            }
            if ("result_code".equals(key)) {
                resultCode = value;
            } else if ("auth_code".equals(key)) {
                authCode = value;
            }
        }
    }

    /**
     * Trims any run of leading '"' or '{' and trailing '"' or '}', so {"abc"} becomes abc. The
     * loops never cross, so a value made only of these characters becomes empty.
     */
    private static String removeBrackets(String value) {
        int start = 0;
        int end = value.length();
        while (start < end && (value.charAt(start) == '"' || value.charAt(start) == '{')) {
            start++;
        }
        while (end > start && (value.charAt(end - 1) == '"' || value.charAt(end - 1) == '}')) {
            end--;
        }
        return value.substring(start, end);
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getAuthCode() {
        return authCode;
    }
}
