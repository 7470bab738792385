/*
 * Holds the server base address, the success code and the relative API paths grouped by feature in
 * nested interfaces. The paths have no leading slash while SERVER ends with one, so joining SERVER
 * with a path such as User.login gives exactly one slash between host and path.
 */
package com.tech.maison;

public class Constant {
    /**
     * SERVER 正式地址
     */
    public static final String SERVER = "https://api.vendor.example/";//正式地址
    /**
     * SUCCESSCODE 条目
     */
    public static final String SUCCESSCODE = "200";

    /**
     * Mutable, shared flag starting true for each process; any class can read or change it.
     */
    public static  Boolean first = true;
    public static final String AGREEMENT = "https://app.vendor.example/useragreement";//注册协议地址

    /**
     *主界面地址
     */
    public static final String HOMEURL = "https://app.vendor.example";
    public interface Ad{

        /**
         *获取启动页图片地址和跳转地址
         */
        public static final String adInfo = "api/ad/get_splash_adInfo/";
    }
    /**
     * getVersion already carries its own query parameter, so callers must not append a second "?".
     */
    public interface User{

        /**
         *用户登陆
         */
        public static final String login = "api/users/login/";

        /**
         * 微信登陆接口
         */
        public static final String provideWeiXinData = "api/weixin/getAccessTokenAndLoginForAndroid";

        /**
         * 用户注册
         */
        public static final String reg = "api/users/register/";

        /**
         * 获取验证码
         */
        public static final String sendSms = "api/huis/sms";

        /**
         * 找回密码
         */
        public static final String retpwd = "api/users/reset_password/";

        /**
         * 微博登录接口
         */
        public static final String loginWeiBlog = "weibo/api/loginForApp";

        /**
         * 获取最新版本
         */
        public static final String getVersion = "api/version/newestversion?client=ANDROID";
    }
}
