package com.dorbeto.base.net;

/**
 * The server's answer: {"code": "200", "msg": ..., "data": {...}}. data stays a fastjson
 * JSONObject, so data.toString() is its JSON text.
 */
public class ResponseCode {
    private String code;
    private String msg;
    private Object data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
