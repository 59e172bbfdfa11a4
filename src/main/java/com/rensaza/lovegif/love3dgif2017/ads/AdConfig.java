package com.rensaza.lovegif.love3dgif2017.ads;

/**
 * The ad ids that the splash screen reads from the ad config feed, set in the feed's order: the
 * AdMob app, banner, interstitial and native ids, the Facebook interstitial and native ids, the
 * StartApp app id and the Facebook banner id. An id stays null until the feed has set it.
 */
public class AdConfig {
    /**
     * One instance per process. Values set by the splash screen are gone when the process
     * restarts, until the feed is read again.
     */
    private static final AdConfig instance = new AdConfig();

    private String admobAppId;
    private String admobBannerId;
    private String admobInterstitialId;
    private String admobNativeId;
    private String facebookInterstitialId;
    private String facebookNativeId;
    private String startAppId;
    private String facebookBannerId;

    public static AdConfig getInstance() {
        return instance;
    }

    public void setAdmobAppId(String id) {
        admobAppId = id;
    }

    public void setAdmobBannerId(String id) {
        admobBannerId = id;
    }

    public void setAdmobInterstitialId(String id) {
        admobInterstitialId = id;
    }

    public void setAdmobNativeId(String id) {
        admobNativeId = id;
    }

    public void setFacebookInterstitialId(String id) {
        facebookInterstitialId = id;
    }

    public void setFacebookNativeId(String id) {
        facebookNativeId = id;
    }

    public void setStartAppId(String id) {
        startAppId = id;
    }

    public void setFacebookBannerId(String id) {
        facebookBannerId = id;
    }

    /**
     * Every getter returns null until the feed has set that id.
     */
    public String getAdmobAppId() {
        return admobAppId;
    }

    /**
     * BannerAdLoader adds no banner while this is null.
     */
    public String getAdmobBannerId() {
        return admobBannerId;
    }

    public String getAdmobInterstitialId() {
        return admobInterstitialId;
    }

    public String getAdmobNativeId() {
        return admobNativeId;
    }

    public String getFacebookInterstitialId() {
        return facebookInterstitialId;
    }

    public String getFacebookNativeId() {
        return facebookNativeId;
    }

    public String getStartAppId() {
        return startAppId;
    }
}
