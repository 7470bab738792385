package com.umeng.message.entity;

// Stand-in for Umeng push's UMessage: a push message read from its flat JSON,
// {"ticker": .., "title": .., "text": .., "custom": ..}.

import org.json.JSONObject;

public class UMessage {
    public String ticker;
    public String title;
    public String text;
    public String custom;

    public UMessage(JSONObject json) {
        ticker = json.optString("ticker");
        title = json.optString("title");
        text = json.optString("text");
        custom = json.optString("custom");
    }
}
