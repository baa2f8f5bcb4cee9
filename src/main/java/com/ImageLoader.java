package com;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;

/**
 * Puts a picture into an ImageView: a file path is decoded at once; an http(s) address is downloaded
 * on a background thread and set on the main thread. Downloads are kept (main thread only), so the
 * home grid's five-second reshuffle does not fetch its icons again.
 */
public class ImageLoader {
    public static HashMap<String, Bitmap> cache = new HashMap<>();
    public final Context context;
    public String source;

    public ImageLoader(Context context) {
        this.context = context;
    }

    public static ImageLoader with(Context context) {
        return new ImageLoader(context);
    }

    public ImageLoader load(String source) {
        this.source = source;
        return this;
    }

    public void into(final ImageView view) {
        final String src = source;
        // A recycled view may be bound again before its download ends; the tag names its latest source.
        view.setTag(src);
        if (src == null || !src.startsWith("http")) {
            view.setImageBitmap(BitmapFactory.decodeFile(src));
            return;
        }
        if (cache.containsKey(src)) {
            view.setImageBitmap(cache.get(src));
            return;
        }
        view.setImageDrawable(null);
        final Handler mainHandler = new Handler(context.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    InputStream in = new URL(src).openStream();
                    bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                final Bitmap result = bitmap;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null) {
                            cache.put(src, result);
                        }
                        if (src.equals(view.getTag())) {
                            view.setImageBitmap(result);
                        }
                    }
                });
            }
        }).start();
    }
}
