/*
 * Immutable value holding one more-apps entry's name, image and package id; the constructor takes
 * the three parts already split.
 */
package com.rensaza.lovegif.love3dgif2017.pojo;

/**
 * One entry of the more-apps feed: "name**image**packageId".
 */
public class AppItem {
    private final String name;
    private final String image;
    private final String packageId;

    /**
     * Fields are stored as given; null or empty parts are not checked.
     */
    public AppItem(String name, String image, String packageId) {
        this.name = name;
        this.image = image;
        this.packageId = packageId;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getPackageId() {
        return packageId;
    }
}
