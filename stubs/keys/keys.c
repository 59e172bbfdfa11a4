/*
 * Stand-in for the app's hidden "keys" native library. The real one hands out the addresses of
 * the maker's feeds; this one hands out the addresses of the feed stand-in in stubs/feed, under
 * FEED_BASE, which the build passes in from the Maven property feed.base.
 */
#include <jni.h>

#ifndef FEED_BASE
#define FEED_BASE "http://127.0.0.1:8765"
#endif

#define FEED(cls, method, file)                                                              \
    JNIEXPORT jstring JNICALL Java_com_rensaza_lovegif_love3dgif2017_##cls##_##method(          \
        JNIEnv *env, jobject self) {                                                         \
        return (*env)->NewStringUTF(env, FEED_BASE "/" file);                                \
    }

FEED(Love3DSplashActivity, adid, "adconfig.json")
FEED(Love3DHomeAct, customAds, "promos.json")
FEED(Love3DHomeAct, customAdsgif, "gifpromos.json")
FEED(Love3DMoreActivity, moreurl, "moreapps.json")
FEED(Love3DUpdateActivity, updateurl, "update.json")
