// Stand-in for the MoreGames ad SDK, not the real one: the banner's state, kept in public static
// fields; one instance is handed out by AdManager.getAdInfo().
package com.games.MoreGames.API;

public class AdInfo {
    /** Set false by the game at start-up. */
    public static boolean startupFlag = true;
    /** Whether ads take up screen space: none are loaded, so false. */
    public static boolean adsActive;

    /** Last value given to setBannerVisible, or null if never set. */
    public static Boolean bannerVisible;
    /** Last value given to setAdType, or -1 if never set. */
    public static int adType = -1;
    public static int showBannerRequests;
    /** Answers of isBannerReady / isBannerShown: nothing is ever loaded or shown. */
    public static boolean bannerReady;
    public static boolean bannerShown;

    public boolean isBannerReady() {
        return bannerReady;
    }

    public boolean isBannerShown() {
        return bannerShown;
    }

    public void showBanner() {
        showBannerRequests++;
    }

    public void setBannerVisible(boolean visible) {
        bannerVisible = visible;
    }

    public void setAdType(int type) {
        adType = type;
    }
}
