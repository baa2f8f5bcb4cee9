// Stands in for the native ad view (its ad service is not served): an empty container whose loading
// state runs as the banner stand-in's does.
package com.meltavio.waterpaintcolorsketch.Views;

import android.content.Context;
import android.util.AttributeSet;

public class Native120Custom extends AdaptiveBannerAdmob {
    public interface NativeLoadingListener extends LoadingListener {
    }

    public Native120Custom(Context context) {
        super(context);
    }

    public Native120Custom(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
