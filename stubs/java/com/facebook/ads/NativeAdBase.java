/*
 * Stand-in for the Facebook Audience Network SDK, which has no ad service to answer here: only the
 * members that the app calls. Every ad load answers "no fill" on the main looper, a second later.
 */
package com.facebook.ads;

public abstract class NativeAdBase implements Ad {
    public NativeAdLoadConfigBuilder buildLoadAdConfig() {
        return new NativeAdLoadConfigBuilder();
    }

    public void loadAd(NativeLoadAdConfig config) {
        AdError.answerNoFill(() -> config.listener.onError(this, AdError.NO_FILL));
    }

    public void unregisterView() {
    }

    public void downloadMedia() {
    }

    public void destroy() {
    }

    public enum MediaCacheFlag {
        NONE
    }

    public static final class NativeAdLoadConfigBuilder {
        private NativeAdListener listener;

        public NativeAdLoadConfigBuilder withAdListener(NativeAdListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Ignores the flag, which in the SDK picks what media to precache.
         */
        public NativeAdLoadConfigBuilder withMediaCacheFlag(MediaCacheFlag flag) {
            return this;
        }

        public NativeLoadAdConfig build() {
            return new NativeLoadAdConfig(listener);
        }
    }

    public static final class NativeLoadAdConfig {
        final NativeAdListener listener;

        NativeLoadAdConfig(NativeAdListener listener) {
            this.listener = listener;
        }
    }
}
