/*
 * Runs the home screen's flows. Two buttons first request storage permission, and the
 * PermissionHandler callback then calls startGallery or openAlbum. A gallery pick is shrunk,
 * rotated by its EXIF tag and written as a JPEG; LoadImageTask then decodes that file off the main
 * thread into the static pickedBitmap before the crop screen opens. When an interstitial is loaded
 * it is shown first, and pendingActionId records which screen its close callback should open. The
 * feed grid shows StartActivity's online list or a stored offline list, and a handler reshuffles
 * it every five seconds until onDestroy; a native ad fills its container once loaded.
 */
package com;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meltavio.waterpaintcolorsketch.Activities.CropActivity;
import com.meltavio.waterpaintcolorsketch.Activities.MyAlbumActivity;
import com.meltavio.waterpaintcolorsketch.Activities.StartActivity;
import com.meltavio.waterpaintcolorsketch.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Home screen: a three-column grid of the app feed, buttons for picking a photo, opening the
 * album and rating the app, plus a native ad and an interstitial. The grid and adapter are static
 * so the static applyAdapter can rebind them without an instance.
 */
public class HomeFragment extends BaseFragment {
    /**
     * Static, so it outlives the fragment instance; applyAdapter binds the current adapter to
     * whichever grid initGrid found last.
     */
    public static RecyclerView gridView;
    /**
     * Replaced by initGrid and by every reshuffle; only initGrid and applyAdapter set it on
     * gridView.
     */
    public static ImageAdapter adapter;
    /**
     * Requested together by checkPermissionsThen before both the gallery and the album actions.
     */
    public String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public Uri selectedImageUri;
    public InterstitialAd interstitialAd;
    /**
     * Set to R.id.ddStart or R.id.ddAlbum right after an interstitial is shown, and read by
     * onAdClosed to choose the next screen. It starts at zero, which matches neither, so closing
     * an ad before any gated action opens nothing.
     */
    public int pendingActionId;
    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that creates
     * the fragment; the reshuffle runnables run there.
     */
    public Handler handler = new Handler();
    /**
     * Written by LoadImageTask.onPostExecute and holds the last decoded pick; it stays null until
     * one completes.
     */
    public static Bitmap pickedBitmap = null;
    public NativeAd nativeAd;
    public NativeAdLayout nativeAdContainer;
    public LinearLayout nativeAdView;

    /**
     * The bounds-only first pass fills outWidth and outHeight, but no inSampleSize is set from
     * them, so the second pass decodes the file at full resolution. decodeFile returns null when
     * the file cannot be decoded.
     */
    public static Bitmap decodeBitmapFile(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inJustDecodeBounds = false;
        options.inDither = false;
        options.inPurgeable = true;
        options.inInputShareable = true;
        options.inPreferQualityOverSpeed = true;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * With no active network getActiveNetworkInfo returns null and this returns false; otherwise
     * it is true while that network is connected or connecting.
     */
    public static boolean isNetworkConnected(Context context) {
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.fragment_first, viewGroup, false);
        initGrid(view);
        loadNativeAd();
        setupButtons(view);
        loadInterstitialAd();
        // The grid is made unfocusable and the ad placeholder takes focus, so the screen does not
        // open with the grid focused.
        view.findViewById(R.id.ddGridFooter).setFocusable(false);
        view.findViewById(R.id.fl_adplaceholder).requestFocus();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the five-second reshuffle that scheduleRefresh started.
        handler.removeCallbacksAndMessages(null);
        if (nativeAd != null) {
            nativeAd.destroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Both permission-gated buttons pass an action string that
     * PermissionHandler.onPermissionGranted matches exactly: START opens the gallery and CREATION
     * opens the album.
     */
    public final void setupButtons(View view) {
        view.findViewById(R.id.ddStart).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                checkPermissionsThen("START");
            }
        });
        view.findViewById(R.id.ddAlbum).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                checkPermissionsThen("CREATION");
            }
        });
        view.findViewById(R.id.ddRateApp).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                openPlayStore();
            }
        });
    }

    /**
     * Builds the store listing URL from this app's package name. Any exception, including one from
     * a detached fragment whose getActivity() is null, is swallowed, so the tap then does nothing.
     */
    public void openPlayStore() {
        try {
            try {
                startActivitySafely(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getActivity().getPackageName())));
            } catch (ActivityNotFoundException e) {
                startActivitySafely(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getActivity().getPackageName())));
            }
        } catch (Exception e) {
        }
    }

    /**
     * Builds a new adapter over a freshly shuffled feed. Online, primaryApps is shuffled in place;
     * offline, the list stored under backListKey is reloaded, shuffled and kept in offlineApps. A
     * missing or empty list returns early and leaves the current adapter untouched. This method
     * never calls setAdapter itself; it only replaces the static adapter and calls refresh(). Any
     * exception, such as a NullPointerException when the fragment has no activity, is swallowed.
     */
    public final void shuffleAdapter() {
        try {
            ImageAdapter imageAdapter;
            if (isNetworkConnected(getActivity())) {
                Collections.shuffle(StartActivity.primaryApps);
                if (StartActivity.primaryApps == null || StartActivity.primaryApps.size() <= 0) {
                    return;
                }
                imageAdapter = new ImageAdapter(StartActivity.primaryApps, true);
            } else {
                StartActivity.offlineApps.clear();
                if (StartActivity.loadAppList(getActivity(), StartActivity.backListKey) == null || StartActivity.loadAppList(getActivity(), StartActivity.backListKey).size() <= 0) {
                    return;
                }
                Collections.shuffle(StartActivity.offlineApps = StartActivity.loadAppList(getActivity(), StartActivity.backListKey));
                imageAdapter = new ImageAdapter(StartActivity.offlineApps, true);
            }
            adapter = imageAdapter;
            imageAdapter.refresh();
        } catch (Exception e) {
        }
    }

    /**
     * Static so it needs no fragment instance. It binds whatever adapter holds to the last grid
     * found, and a null gridView ends in a printed NullPointerException rather than a crash.
     */
    public static void applyAdapter() {
        try {
            gridView.setAdapter(adapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes the smaller of the rounded height and width ratios, then raises it while the sampled
     * area is still more than twice the requested area. Example: a 4000x3000 source with a request
     * of 1212x909 gives ratios round(3.30) = 3 for both, so 3.
     */
    public int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int inSampleSize;
        int height = options.outHeight;
        int width = options.outWidth;
        if (height > reqHeight || width > reqWidth) {
            int heightRatio = Math.round(((float) height) / ((float) reqHeight));
            inSampleSize = Math.round(((float) width) / ((float) reqWidth));
            if (heightRatio < inSampleSize) {
                inSampleSize = heightRatio;
            }
        } else {
            inSampleSize = 1;
        }
        // Continuing the example, 12,000,000 / 9 = 1,333,333, which is not above 2 * 1212 * 909 =
        // 2,203,416, so the loop never runs and 3 is returned.
        float totalPixels = (float) (width * height);
        float maxPixels = (float) ((reqWidth * reqHeight) * 2);
        while (totalPixels / ((float) (inSampleSize * inSampleSize)) > maxPixels) {
            inSampleSize++;
        }
        return inSampleSize;
    }

    /**
     * Each call gives a name taken from the current millisecond under .MyFolder/Images on external
     * storage, and creates the directories first when they are absent.
     */
    public String getFilename() {
        File file = new File(Environment.getExternalStorageDirectory().getPath(), ".MyFolder/Images");
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath() + "/" + System.currentTimeMillis() + ".jpg";
    }

    /**
     * Turns a picked image into a JPEG of fixed target size. It reads the source size, chooses
     * target dimensions and decodes with a matching sample size. It then draws the decoded bitmap
     * scaled onto a new canvas of exactly those dimensions, applies the EXIF rotation, writes the
     * file and returns its path.
     */
    public String resizeAndRotateImage(String uriString) {
        String pathFromUri = getPathFromUri(uriString);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(pathFromUri, options);
        int height = options.outHeight;
        int width = options.outWidth;
        float ratio = ((float) width) / ((float) height);
        // Fit the image into at most 1212 x 1616
        if (height > 1616 || width > 1212) {
            // A shape taller than 3:4 fixes the height: 2000x4000 (ratio 0.5) becomes 808x1616. A
            // wider one fixes the width: 4000x3000 becomes 1212x909. Exactly 3:4, such as
            // 3000x4000, becomes 1212x1616.
            if (ratio < 0.75f) {
                width = (int) ((1616.0f / ((float) height)) * ((float) width));
                height = 1616;
            } else {
                if (ratio > 0.75f) {
                    height = (int) ((1212.0f / ((float) width)) * ((float) height));
                } else {
                    height = 1616;
                }
                width = 1212;
            }
        }
        // The target size, not the source size, is passed as the request, so the decode is sampled
        // down to roughly the area that will be drawn.
        options.inSampleSize = calculateInSampleSize(options, width, height);
        options.inJustDecodeBounds = false;
        options.inTempStorage = new byte[16384];
        options.inPurgeable = true;
        options.inInputShareable = true;
        // If the decode or the canvas allocation runs out of memory, the error is only printed and
        // the variable stays null.
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeFile(pathFromUri, options);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        Bitmap scaled = null;
        try {
            scaled = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        // After the full decode, outWidth and outHeight hold the decoded (sampled) size, so these
        // factors stretch the decoded bitmap exactly onto the target canvas; a decode already at
        // target size gives 1.
        float scaleX = ((float) width) / ((float) options.outWidth);
        float scaleY = ((float) height) / ((float) options.outHeight);
        float centerX = ((float) width) / 2.0f;
        float centerY = ((float) height) / 2.0f;
        Matrix matrix = new Matrix();
        matrix.setScale(scaleX, scaleY, centerX, centerY);
        Canvas canvas = new Canvas(scaled);
        canvas.setMatrix(matrix);
        // The bitmap is drawn centred, and the matrix scales it about the canvas centre so it
        // fills the canvas. FILTER_BITMAP_FLAG smooths the scaling.
        canvas.drawBitmap(bitmap, centerX - ((float) (bitmap.getWidth() / 2)), centerY - ((float) (bitmap.getHeight() / 2)), new Paint(Paint.FILTER_BITMAP_FLAG));
        try {
            ExifInterface exifInterface = new ExifInterface(pathFromUri);
            // A missing tag reads as undefined; it and the mirrored values leave the matrix as
            // identity.
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
            Log.d("EXIF", "Exif: " + orientation);
            Matrix matrix2 = new Matrix();
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                matrix2.postRotate(90.0f);
                Log.d("EXIF", "Exif: " + orientation);
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                matrix2.postRotate(180.0f);
                Log.d("EXIF", "Exif: " + orientation);
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                matrix2.postRotate(270.0f);
                Log.d("EXIF", "Exif: " + orientation);
            }
            // A 90 or 270 degree rotation swaps the output's sides, so 1212x909 becomes 909x1212;
            // the filter flag smooths the rotated pixels.
            scaled = Bitmap.createBitmap(scaled, 0, 0, scaled.getWidth(), scaled.getHeight(), matrix2, true);
        } catch (IOException e) {
            e.printStackTrace();
        }
        String filename = getFilename();
        try {
            FileOutputStream out = new FileOutputStream(filename);
            // Written as JPEG at quality 80. A write failure is only printed and the path is still
            // returned, so the caller gets a path whether or not the file was fully written.
            scaled.compress(Bitmap.CompressFormat.JPEG, 80, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return filename;
    }

    /**
     * Request code 6 is the one onActivityResult matches; any exception from starting the picker
     * is swallowed, so the tap then does nothing.
     */
    public final void startGallery() {
        try {
            startActivityForResultSafely(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 6);
        } catch (Exception e) {
        }
    }

    public final void openAlbum() {
        startActivitySafely(new Intent(getActivity(), MyAlbumActivity.class));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A cancelled pick does nothing. The resize runs on the main thread, and only the final
        // decode runs in the task.
        if (resultCode == Activity.RESULT_OK) {
            // 6 is the gallery pick request
            if (requestCode == 6) {
                // getData() is the chosen image's URI; resizeAndRotateImage resolves it to a file
                // path through the content resolver.
                this.selectedImageUri = intent.getData();
                String resizedPath = resizeAndRotateImage(this.selectedImageUri.toString());
                try {
                    // The task decodes the resized file rather than the original, so the crop
                    // screen gets a bitmap no larger than 1212x1616, or 1616x1212 when rotated.
                    new LoadImageTask(resizedPath).execute(new String[0]);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            }
        }
    }

    /**
     * An inner (non-static) class, so it keeps a reference to the fragment and reaches its
     * interstitial and startActivitySafely. The path comes from the constructor, and the execute
     * arguments are ignored.
     */
    public class LoadImageTask extends AsyncTask<String, Void, Bitmap> {
        public String imagePath;

        public LoadImageTask(String path) {
            this.imagePath = path;
        }

        @Override
        public Bitmap doInBackground(String... paths) {
            return HomeFragment.decodeBitmapFile(this.imagePath);
        }

        @Override
        public void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            // Set before either branch, so the bitmap is in place whether the crop screen opens
            // now or when the interstitial closes.
            HomeFragment.pickedBitmap = bitmap;
            InterstitialAd ad = HomeFragment.this.interstitialAd;
            if (ad != null && ad.isLoaded()) {
                HomeFragment.this.interstitialAd.show();
                // Tells the interstitial listener's onAdClosed() to open the crop screen afterwards.
                pendingActionId = R.id.ddStart;
                return;
            }
            Intent intent = new Intent(HomeFragment.this.getActivity(), CropActivity.class);
            intent.putExtra("hair", false);
            HomeFragment.this.startActivitySafely(intent);
        }
    }

    /**
     * Reads the _data column of the first row the content resolver returns for the URI. When the
     * query yields no cursor, the URI's own path is used instead.
     */
    public final String getPathFromUri(String uriString) {
        Uri uri = Uri.parse(uriString);
        Cursor cursor = getActivity().getContentResolver().query(uri, null, null, null, null);
        if (cursor == null) {
            return uri.getPath();
        }
        cursor.moveToFirst();
        String path = cursor.getString(cursor.getColumnIndex("_data"));
        cursor.close();
        return path;
    }

    /**
     * Drops the previous view registration and inflates a fresh native_ad view into the container.
     * It puts the AdChoices view in place of whatever the choices container held and fills the
     * text fields. Only the title and the call-to-action button are registered as clickable, while
     * mediaView and the icon view are passed for the ad's media.
     */
    public final void populateNativeAdView(NativeAd nativeAd) {
        nativeAd.unregisterView();
        nativeAdContainer = getView().findViewById(R.id.native_ad_container);
        nativeAdView = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.native_ad, nativeAdContainer, false);
        nativeAdContainer.addView(nativeAdView);
        LinearLayout adChoicesContainer = getView().findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(getActivity(), nativeAd, nativeAdContainer);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);
        AdIconView adIconView = nativeAdView.findViewById(R.id.native_ad_icon);
        TextView titleView = nativeAdView.findViewById(R.id.native_ad_title);
        MediaView mediaView = nativeAdView.findViewById(R.id.native_ad_media);
        TextView socialContextView = nativeAdView.findViewById(R.id.native_ad_social_context);
        TextView bodyView = nativeAdView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = nativeAdView.findViewById(R.id.native_ad_sponsored_label);
        Button button = nativeAdView.findViewById(R.id.native_ad_call_to_action);
        titleView.setText(nativeAd.getAdvertiserName());
        bodyView.setText(nativeAd.getAdBodyText());
        socialContextView.setText(nativeAd.getAdSocialContext());
        // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift when
        // an ad has no call to action.
        button.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        button.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(titleView);
        clickableViews.add(button);
        nativeAd.registerViewForInteraction(nativeAdView, mediaView, adIconView, clickableViews);
    }

    /**
     * onError does nothing, so after a failed load the adSmallImage placeholder stays visible; a
     * successful load hides it and draws the ad.
     */
    public final void loadNativeAd() {
            nativeAd = new NativeAd(getActivity(), getString(R.string.fb_native_id));
            nativeAd.setAdListener(new NativeAdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Ignores callbacks from an ad object other than the current one, and those
                    // that come once the fragment's view is gone.
                    if (nativeAd != null && nativeAd == ad && getView() != null) {
                        try {
                            getView().findViewById(R.id.adSmallImage).setVisibility(View.GONE);
                        } catch (Exception e) {

                        }
                        populateNativeAdView(nativeAd);
                    }
                }

                @Override
                public void onAdClicked(Ad ad) {
                }

                @Override
                public void onMediaDownloaded(Ad ad) {
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                }
            });
            nativeAd.loadAd();
    }

    /**
     * Finds the grid, starts the five-second reshuffle and sets a three-column layout. A non-empty
     * primaryApps is shown unshuffled. An empty one leaves the grid without an adapter here. A
     * null one makes it fall back to the stored offline list, shuffled. The static adapter is
     * built from primaryApps first, even when that list is null.
     */
    public final void initGrid(View view) {
        gridView = view.findViewById(R.id.ddGridFooter);
            adapter = new ImageAdapter(StartActivity.primaryApps, true);
            // Only posted here, so the first reshuffle runs five seconds later, after this method
            // has finished.
            scheduleRefresh();
            gridView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
            try {
                if (StartActivity.primaryApps != null) {
                    if (StartActivity.primaryApps.size() > 0) {
                        adapter = new ImageAdapter(StartActivity.primaryApps, true);
                        gridView.setAdapter(adapter);
                    }
                } else {
                    StartActivity.offlineApps.clear();
                    if (StartActivity.loadAppList(getActivity(), StartActivity.backListKey) == null || StartActivity.loadAppList(getActivity(), StartActivity.backListKey).size() <= 0) {
                        return;
                    }
                    Collections.shuffle(StartActivity.offlineApps = StartActivity.loadAppList(getActivity(), StartActivity.backListKey));
                    adapter = new ImageAdapter(StartActivity.offlineApps, true);
                    gridView.setAdapter(adapter);
                }
            } catch (Exception e) {
            }
    }

    /**
     * The unit id comes from resources. The load and failure callbacks are empty, so after a
     * failed load isLoaded() stays false and the gated actions open their screens directly.
     */
    public void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(getActivity());
        interstitialAd.setAdUnitId(getResources().getString(R.string.admob_Interstitial));
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

            // Runs the action that was pending while the interstitial was shown, then loads the next one
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // pendingActionId is not cleared here, so it keeps its last value until the next
                // show sets it again.
                if (pendingActionId == R.id.ddStart) {
                    Intent intent = new Intent(getActivity(), CropActivity.class);
                    intent.putExtra("hair", false);
                    startActivitySafely(intent);
                } else if (pendingActionId == R.id.ddAlbum) {
                    openAlbum();
                }
                interstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });
    }

    /**
     * The PermissionHandler carries this fragment and the action string; the inherited
     * requestPermissionsSafely decides which of its callbacks runs.
     */
    public final void checkPermissionsThen(String action) {
        requestPermissionsSafely(permissions, new PermissionHandler(this, action));
    }

    // Reshuffles the grid images every 5 seconds
    public void scheduleRefresh() {
        this.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                shuffleAdapter();
                // Reposting this same runnable keeps the cycle going until onDestroy removes all
                // of the handler's callbacks.
                handler.postDelayed(this, 5000L);
            }
        }, 5000L);
    }
}
