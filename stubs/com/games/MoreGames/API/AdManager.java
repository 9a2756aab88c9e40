// Stand-in for the MoreGames ad SDK, not the real one: no network, no ad is ever loaded. It keeps
// what the game asked of it in public static fields and answers from them.
package com.games.MoreGames.API;

import android.app.Activity;

public class AdManager {
    private static final AdInfo INFO = new AdInfo();

    public static boolean initialized;
    /** The boolean given to initAds. */
    public static boolean initFlag;
    public static int interstitialRequests;
    public static int bannerShowRequests;
    public static boolean paused;
    public static int pauseCount;
    public static int resumeCount;
    public static boolean destroyed;
    /** Last value given to setAdsVisible, or null if never set. */
    public static Boolean adsVisible;
    public static int moreGamesListRequests;
    public static int initSdkRequests;
    /** Answer of isBannerReady: nothing is ever loaded. */
    public static boolean bannerReady;

    public static void initAds(Activity activity, boolean flag) {
        initialized = true;
        initFlag = flag;
    }

    public static void loadInterstitial() {
        interstitialRequests++;
    }

    public static void showBanner() {
        bannerShowRequests++;
    }

    public static void pauseAds() {
        paused = true;
        pauseCount++;
    }

    public static void resumeAds() {
        paused = false;
        resumeCount++;
    }

    public static void destroyAds() {
        destroyed = true;
    }

    public static AdInfo getAdInfo() {
        return INFO;
    }

    public static void initSdk() {
        initSdkRequests++;
    }

    public static void setAdsVisible(boolean visible) {
        adsVisible = visible;
    }

    public static void showMoreGamesList() {
        moreGamesListRequests++;
    }

    public static boolean isBannerReady() {
        return bannerReady;
    }
}
