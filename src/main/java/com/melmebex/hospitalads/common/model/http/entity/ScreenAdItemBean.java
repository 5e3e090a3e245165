/*
 * Plain mutable holder; all four values can be given at construction or changed later through
 * setters.
 */
package com.melmebex.hospitalads.common.model.http.entity;

/**
 * 广告条目：服务端 contentList 的一项，也是 SCREEN_AD_ITEM_BEAN 表的一行（url 为主键，showTime 单位秒）
 */
public class ScreenAdItemBean {
    /**
     * Boxed so it can be null, which is what the two-argument constructor leaves.
     */
    private Long adId;
    private int type;
    private String url;
    private int showTime;

    public ScreenAdItemBean(Long adId, int type, String url, int showTime) {
        this.adId = adId;
        this.type = type;
        this.url = url;
        this.showTime = showTime;
    }

    /**
     * Sets only url and showTime; adId stays null and type stays 0.
     */
    public ScreenAdItemBean(String url, int showTime) {
        this.url = url;
        this.showTime = showTime;
    }

    public Long getAdId() {
        return adId;
    }

    public void setAdId(Long adId) {
        this.adId = adId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getShowTime() {
        return showTime;
    }

    public void setShowTime(int showTime) {
        this.showTime = showTime;
    }
}
