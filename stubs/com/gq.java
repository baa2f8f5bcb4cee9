// Stands in for AdMob's ad listener (com.google.android.gms.ads.AdListener) under the name the code calls.
package com;

public class gq {
    /** Loaded. */
    public void l() {
    }

    /** Failed to load. */
    public void i(int errorCode) {
    }

    /** Closed. */
    public void h() {
    }
}
