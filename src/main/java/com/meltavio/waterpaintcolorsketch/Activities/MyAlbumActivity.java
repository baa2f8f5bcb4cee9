/*
 * Shows the saved images from the app's album folder in a grid, or an empty-state image when none
 * are found. Loading is driven from onResume: setupAlbum checks the storage permission, which
 * fills the shared AppConstants.imageFiles when granted. It then picks the empty or grid view and
 * binds the sorted list to an AlbumAdapter. The permission answer arrives in
 * onRequestPermissionsResult, which reloads the list. Because setupAlbum runs on each resume,
 * returning to this screen rebuilds the grid from a fresh scan.
 */
package com.meltavio.waterpaintcolorsketch.Activities;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.AlbumAdapter;
import com.AppConstants;
import com.meltavio.waterpaintcolorsketch.R;
import com.meltavio.waterpaintcolorsketch.Views.Native120Custom;

import java.io.File;
import java.util.Collections;

public class MyAlbumActivity extends Activity {
    public ImageView backKey, emptyImage;
    public AlbumAdapter albumAdapter;
    public GridView imageGrid;
    /**
     * Set once the permission dialog has been shown, so later resumes do not open it again.
     */
    public boolean permissionRequested;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mycreation);

    }

    public final void setupAlbum() {
        emptyImage = findViewById(R.id.novideoimg);
        imageGrid = findViewById(R.id.aGridImages);
        // Must run before the size check below, since it is what fills the shared list.
        checkPermissionAndLoad();

        // Without the permission the list is not reloaded, so the empty image shows only if the
        // shared list is still empty from earlier use.
        if (AppConstants.imageFiles.size() <= 0) {
            emptyImage.setVisibility(View.VISIBLE);
            imageGrid.setVisibility(View.GONE);
        } else {
            emptyImage.setVisibility(View.GONE);
            imageGrid.setVisibility(View.VISIBLE);

        }
        backKey = findViewById(R.id.aBackKey);
        backKey.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyAlbumActivity.this.finish();
            }
        });
        // Sorting and then reversing gives descending natural order, so for example entries a, b,
        // c appear as c, b, a.
        Collections.sort(AppConstants.imageFiles);
        Collections.reverse(AppConstants.imageFiles);

        albumAdapter = new AlbumAdapter(this, AppConstants.imageFiles);
        imageGrid.setAdapter(albumAdapter);
    }

    public final void loadImages() {
        // Clears the shared list first so a rescan does not add duplicate entries; the scan then
        // fills it again.
        AppConstants.imageFiles.clear();
        // Builds the folder path under /mnt/sdcard from the album folder name.
        AppConstants.scanDirectory(new File("/mnt/sdcard/" + AppConstants.albumFolder + "/"));
    }

    public final void checkPermissionAndLoad() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

            } else {
                loadImages();
            }
            // The answer arrives in onRequestPermissionsResult under request code 5. Resuming
            // after the answer does not ask again.
            if (checkSelfPermission(READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED && !permissionRequested) {
                permissionRequested = true;
                requestPermissions(new String[]{READ_EXTERNAL_STORAGE},
                        5);
            }
        } else {
            // Below API 23 the permission is granted at install, so the files load at once.
            loadImages();

        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // A grant only loads the files; the grid is filled by setupAlbum, which runs again on
            // resume. A denial asks again until the user chooses not to be asked; an interrupted
            // request (no results) does nothing.
            case 5:
                if (grantResults.length == 0) {
                    return;
                }
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    loadImages();
                } else {
                    if (checkSelfPermission(READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                            && shouldShowRequestPermissionRationale(READ_EXTERNAL_STORAGE)) {
                        requestPermissions(new String[]{READ_EXTERNAL_STORAGE},
                                5);
                    }

                }
                return;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilds the album each time the screen returns, which also picks up images saved since
        // the last visit.
        setupAlbum();

        // Links the native ad's loading callbacks to the dLoading view.
        Native120Custom nativead = findViewById(R.id.nativead);
        nativead.setLoading(new Native120Custom.NativeLoadingListener() {
            @Override
            public void showLoading() {
                findViewById(R.id.dLoading).setVisibility(View.VISIBLE);
            }

            @Override
            public void hideLoading() {
                findViewById(R.id.dLoading).setVisibility(View.GONE);
            }
        });
    }
}
