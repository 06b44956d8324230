// Stand-in for the Google Mobile Ads SDK, an ad service that is not rebuilt here. It keeps the
// one call the app makes so that the app runs; it loads and shows no ads.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context, String applicationCode) {
    }
}
