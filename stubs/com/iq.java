// Stands in for AdMob's ad request (com.google.android.gms.ads.AdRequest) under the name the code calls.
package com;

public class iq {
    /** The request builder: d() builds. */
    public static class a {
        public iq d() {
            return new iq();
        }
    }
}
