// Stand-in for the Appodeal ad SDK (not the real SDK): told when a rewarded video was watched.
package com.appodeal.ads;

public interface RewardedVideoCallbacks {
    void onRewardedVideoFinished();
}
