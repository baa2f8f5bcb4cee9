// Stands in for Facebook Audience Network's com.facebook.ads.AdError (not served).
package com.facebook.ads;

public class AdError {
}
