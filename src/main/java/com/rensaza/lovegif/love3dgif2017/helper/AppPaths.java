package com.rensaza.lovegif.love3dgif2017.helper;

import android.os.Environment;

public final class AppPaths {
    /**
     * The folder where downloaded in-house promo images are cached between launches.
     */
    public static final String folderPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Love3DGif";
}
