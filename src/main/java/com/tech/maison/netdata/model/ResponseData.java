package com.tech.maison.netdata.model;

/**
 * The answer to a page's bridge call, sent to it as JSON ({"result":true}).
 */
public class ResponseData {
    private boolean result;

    public void setResult(boolean result) {
        this.result = result;
    }
}
