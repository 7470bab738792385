/*
 * Serializable holder for an ad's link URL, picture URL and time, all kept as plain strings and
 * set and read through paired accessors.
 */
package com.tech.maison.netdata.model;

import java.io.Serializable;

public class AdInfoEntity implements Serializable {
    private String linkUrl;
    private String picUrl;
    private String time;

    public void setLinkurl(String linkurl) {
        this.linkUrl = linkurl;
    }
    public void setPicurl(String picurl) {
        this.picUrl = picurl;
    }

    /**
     * Time is stored as given, with no parsing or format check.
     */
    public void setTime(String time) {
        this.time = time;
    }

    public String getLinkurl() {
        return linkUrl;
    }

    public String getPicurl() {
        return picUrl;
    }

    public String getTime() {
        return time;
    }

}
