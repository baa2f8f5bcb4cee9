// Stands in for Facebook Audience Network's com.facebook.ads.AudienceNetworkAds (not served): start-up does nothing.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    public static void initialize(Context context) {
    }
}
