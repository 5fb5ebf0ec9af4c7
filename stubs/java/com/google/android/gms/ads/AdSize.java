package com.google.android.gms.ads;

import android.content.Context;

/** Stand-in for AdMob's banner size, in dp: an anchored banner is the given width by 50. */
public class AdSize {
    final int width;
    final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize(width, 50);
    }
}
