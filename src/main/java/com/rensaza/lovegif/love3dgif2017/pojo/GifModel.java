package com.rensaza.lovegif.love3dgif2017.pojo;

/**
 * One bundled GIF, by its drawable id.
 */
public class GifModel {
    private final int gif;

    /**
     * gif is a drawable resource id, stored as given with no check.
     */
    public GifModel(int gif) {
        this.gif = gif;
    }

    public int getGif() {
        return gif;
    }
}
