package cn.sharesdk.framework;

// Stand-in for ShareSDK's entry point: one Platform per name for the application MobSDK.init was
// given (a new application, as each test makes, starts with new platforms).

import android.content.Context;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.mob.MobSDK;

import java.util.HashMap;

public class ShareSDK {
    private static final HashMap<String, Platform> platforms = new HashMap<String, Platform>();
    private static Context platformsContext;

    /**
     * The platform of that name, or null for a name the stand-in doesn't serve.
     */
    public static synchronized Platform getPlatform(String name) {
        if (platformsContext != MobSDK.getContext()) {
            platforms.clear();
            platformsContext = MobSDK.getContext();
        }
        Platform platform = platforms.get(name);
        if (platform == null) {
            if (Wechat.NAME.equals(name)) {
                platform = new Wechat();
            } else if (WechatMoments.NAME.equals(name)) {
                platform = new WechatMoments();
            } else if (SinaWeibo.NAME.equals(name)) {
                platform = new SinaWeibo();
            } else {
                return null;
            }
            platforms.put(name, platform);
        }
        return platform;
    }
}
