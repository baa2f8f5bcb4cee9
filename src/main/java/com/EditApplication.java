package com;

import android.app.Application;
import android.graphics.Bitmap;

/**
 * The application; holds the editor's last captured image.
 */
public class EditApplication extends Application {
    public Bitmap editedBitmap;
}
