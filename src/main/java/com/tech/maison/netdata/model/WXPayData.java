package com.tech.maison.netdata.model;

public class WXPayData {
    private String app_signature;//签名
    private String appid;//应用ID
    private String noncestr;//随机字符串
    private String packagel;//扩展字段
    private String partnerid;//商家ID
    private String prepayid;//预付交易会话ID
    private String sign_method;//签名方式
    private String timestamp;//时间戳
}
