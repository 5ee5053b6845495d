// Stand-in for the Appodeal ad SDK (not the real SDK): no network and no ad is drawn. An ad type is
// loaded once initialised; showing a rewarded video tells the callbacks it was watched to the end.
package com.appodeal.ads;

import android.app.Activity;

public class Appodeal {
    public static final int INTERSTITIAL = 1;
    public static final int BANNER = 4;
    public static final int REWARDED_VIDEO = 128;

    private static int sInitializedTypes;
    private static RewardedVideoCallbacks sRewardedVideoCallbacks;

    public static void initialize(final Activity pActivity, final String pAppKey, final int pAdTypes) {
        sInitializedTypes |= pAdTypes;
    }

    public static void setRewardedVideoCallbacks(final RewardedVideoCallbacks pCallbacks) {
        sRewardedVideoCallbacks = pCallbacks;
    }

    public static boolean isLoaded(final int pAdType) {
        return (sInitializedTypes & pAdType) != 0;
    }

    public static boolean show(final Activity pActivity, final int pAdType) {
        if (!isLoaded(pAdType)) return false;
        if (pAdType == REWARDED_VIDEO && sRewardedVideoCallbacks != null) {
            sRewardedVideoCallbacks.onRewardedVideoFinished();
        }
        return true;
    }

    /**
     * Does nothing here, while the real SDK hides a shown ad, such as a banner.
     */
    public static void hide(final Activity pActivity, final int pAdType) {
    }
}
