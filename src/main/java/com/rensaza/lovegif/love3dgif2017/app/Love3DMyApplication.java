package com.rensaza.lovegif.love3dgif2017.app;

import android.app.Application;

/**
 * The application object named in the manifest.
 */
public class Love3DMyApplication extends Application {
}
