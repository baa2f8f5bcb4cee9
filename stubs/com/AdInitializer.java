// Stands in for the AdMob SDK start-up (MobileAds.initialize); it does nothing else.
package com;

import android.content.Context;

public class AdInitializer {
    public static void init(Context context) {
    }
}
