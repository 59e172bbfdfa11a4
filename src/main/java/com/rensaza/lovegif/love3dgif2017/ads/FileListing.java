package com.rensaza.lovegif.love3dgif2017.ads;

import com.rensaza.lovegif.love3dgif2017.helper.AppPaths;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public final class FileListing {
    /**
     * The names of the files in the promo image folder, or null when that folder does not exist.
     */
    public static ArrayList<String> listFileNames() {
        // File.list also returns null when the path is not a directory or cannot be read.
        String[] names = new File(AppPaths.folderPath).list();
        return names == null ? null : new ArrayList<>(Arrays.asList(names));
    }
}
