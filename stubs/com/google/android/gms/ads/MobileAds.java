// Stand-in for Google Mobile Ads' start-up call, which is not served here and is not rebuilt:
// it contacts no ad service.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    /**
     * Empty here; Google's SDK initializes on this call.
     */
    public static void initialize(Context context, String applicationId) {
    }
}
