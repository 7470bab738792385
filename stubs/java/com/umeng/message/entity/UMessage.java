package com.umeng.message.entity;

// Stand-in for Umeng push's UMessage: a push message read from its JSON,
// {"msg_id": .., "display_type": .., "body": {"ticker": .., "title": .., "text": .., "custom": ..}}.

import org.json.JSONException;
import org.json.JSONObject;

public class UMessage {
    public String msg_id;
    public String display_type;
    public String ticker;
    public String title;
    public String text;
    public String custom;

    /**
     * Throws JSONException when the message has no "body" object.
     */
    public UMessage(JSONObject json) throws JSONException {
        msg_id = json.optString("msg_id");
        display_type = json.optString("display_type");
        JSONObject body = json.getJSONObject("body");
        ticker = body.optString("ticker");
        title = body.optString("title");
        text = body.optString("text");
        custom = body.optString("custom");
    }
}
