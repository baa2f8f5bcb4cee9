// Stands in for the native ad view (its ad service is not served): an empty container.
package com.meltavio.waterpaintcolorsketch.Views;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class Native120Custom extends FrameLayout {
    public interface NativeLoadingListener {
        void showLoading();

        void hideLoading();
    }

    public Native120Custom(Context context) {
        super(context);
    }

    public Native120Custom(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the loading state, then hides it later through the main thread's queue when the (absent) ad is done. */
    public void setLoading(final NativeLoadingListener listener) {
        listener.showLoading();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.hideLoading();
            }
        });
    }
}
