// Stands in for the AdMob adaptive banner view (its ad service is not served): an empty container.
package com.meltavio.waterpaintcolorsketch.Views;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdaptiveBannerAdmob extends FrameLayout {
    public interface LoadingListener {
        void showLoading();

        void hideLoading();
    }

    public AdaptiveBannerAdmob(Context context) {
        super(context);
    }

    public AdaptiveBannerAdmob(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the loading state, then hides it later through the main thread's queue when the (absent) ad is done. */
    public void setLoading(final LoadingListener listener) {
        listener.showLoading();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.hideLoading();
            }
        });
    }
}
