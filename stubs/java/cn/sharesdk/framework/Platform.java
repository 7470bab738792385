package cn.sharesdk.framework;

// Stand-in for ShareSDK's Platform (sign-in and share service, no registry serves it): signs in to
// a local made-up account and keeps what was shared; answers its listener at once, on the
// caller's thread.

import java.util.HashMap;

public abstract class Platform {
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;
    public static final int SHARE_WEBPAGE = 4;

    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;
    private boolean ssoDisabled;
    private ShareParams lastShare;

    public abstract String getName();

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public PlatformDb getDb() {
        return db;
    }

    /**
     * true: sign in through the web page instead of the platform's app. The stand-in has neither
     * and signs in locally either way.
     */
    public void SSOSetting(boolean disabled) {
        ssoDisabled = disabled;
    }

    public boolean isAuthValid() {
        return db.isValid();
    }

    public void removeAccount(boolean removeCookie) {
        db.removeAccount();
    }

    /**
     * Signs in when not signed in yet, then answers onComplete with ACTION_USER_INFOR and the
     * user's info. account null means the signed-in user, the only one the stand-in knows.
     */
    public void showUser(String account) {
        if (!db.isValid()) {
            db.makeAccount();
        }
        if (listener != null) {
            HashMap<String, Object> info = new HashMap<String, Object>();
            info.put("id", db.getUserId());
            listener.onComplete(this, ACTION_USER_INFOR, info);
        }
    }

    /**
     * Keeps the params (see getLastShare) and answers onComplete with ACTION_SHARE.
     */
    public void share(ShareParams params) {
        lastShare = params;
        if (listener != null) {
            listener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>());
        }
    }

    /**
     * Test hook: the params of the last share, or null.
     */
    public ShareParams getLastShare() {
        return lastShare;
    }

    public static class ShareParams {
        private String text;
        private int shareType;
        private String wxPath;
        private String imageUrl;
        private String title;
        private String url;
        private String wxUserName;

        public void setText(String text) {
            this.text = text;
        }

        public String getText() {
            return text;
        }

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }

        public int getShareType() {
            return shareType;
        }

        public void setWxPath(String wxPath) {
            this.wxPath = wxPath;
        }

        public String getWxPath() {
            return wxPath;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTitle() {
            return title;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }

        public void setWxUserName(String wxUserName) {
            this.wxUserName = wxUserName;
        }

        public String getWxUserName() {
            return wxUserName;
        }
    }
}
