package com.google.android.gms.ads;

/** Stand-in for AdMob's full-screen callback; a subclass overrides what it needs. */
public abstract class FullScreenContentCallback {
    public void onAdShowedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdDismissedFullScreenContent() {
    }
}
