package com.rensaza.lovegif.love3dgif2017.pojo;

/**
 * One in-house promo from a promo feed: "name**imageUrl**appPackage", where an entry of two fields
 * has no app to open.
 */
public class GifAd {
    private final String name;
    private final String imageUrl;
    private final String appPackage;

    public GifAd(String name, String imageUrl, String appPackage) {
        this.name = name;
        this.imageUrl = imageUrl;
        this.appPackage = appPackage;
    }

    /**
     * Two-field entries use this constructor, so getAppPackage returns null and callers must check
     * it before opening an app.
     */
    public GifAd(String name, String imageUrl) {
        this(name, imageUrl, null);
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getAppPackage() {
        return appPackage;
    }
}
