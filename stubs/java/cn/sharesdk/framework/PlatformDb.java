package cn.sharesdk.framework;

// Stand-in for ShareSDK's PlatformDb: the account a Platform signed in with. The stand-in makes up
// a local account (random user id and tokens) when it signs in; nothing goes over the network.

import org.json.JSONObject;

import java.util.HashMap;
import java.util.UUID;

public class PlatformDb {
    private String userId;
    private String token;
    private String refreshToken;

    PlatformDb() {
    }

    void makeAccount() {
        userId = randomHex().substring(0, 16);
        token = randomHex();
        refreshToken = randomHex();
    }

    void removeAccount() {
        userId = null;
        token = null;
        refreshToken = null;
    }

    boolean isValid() {
        return token != null;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * The account as JSON: userID, token, refresh_token and openid (the user id, as WeChat
     * names it).
     */
    public String exportData() {
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put("userID", userId);
        data.put("token", token);
        data.put("refresh_token", refreshToken);
        data.put("openid", userId);
        return new JSONObject(data).toString();
    }

    private static String randomHex() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
