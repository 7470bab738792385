package cn.sharesdk.wechat.friends;

// Stand-in for ShareSDK's WeChat (friends) platform (see cn.sharesdk.framework.Platform).

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {
    public static final String NAME = "Wechat";

    @Override
    public String getName() {
        return NAME;
    }
}
