/*
 * Displays the image most recently saved by EditWaterActivity and offers ways to share it or
 * return home. setupViews loads the image from the static savedImagePath and sends every button to
 * the single onClick. onClick first builds a send intent for that file. It then either navigates
 * back to StartActivity or hands the intent to a specific app or to a chooser. A missing target
 * app shows up as a toast rather than a crash.
 */
package com.meltavio.waterpaintcolorsketch.Activities;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.BaseActivity;
import com.ImageLoader;
import com.meltavio.waterpaintcolorsketch.R;
import com.meltavio.waterpaintcolorsketch.Views.Native120Custom;

import java.io.File;

public class ShareImageActivity extends BaseActivity implements View.OnClickListener {

    public ImageView backButton, finalImage, homeButton;
    public ImageView moreButton, facebookButton, instagramButton, whatsappButton;

    public final void setupViews() {
        backButton = findViewById(R.id.aBackKey);
        backButton.setOnClickListener(this);
        finalImage = findViewById(R.id.finalimg);

        // ImageLoader reads from the static path left by EditWaterActivity, so this screen depends
        // on that save having run first.
        ImageLoader.with(this).load(EditWaterActivity.savedImagePath).into(finalImage);
        homeButton = findViewById(R.id.home);
        homeButton.setOnClickListener(this);

        whatsappButton = findViewById(R.id.iv_whatsapp);
        whatsappButton.setOnClickListener(this);

        instagramButton = findViewById(R.id.iv_instagram);
        instagramButton.setOnClickListener(this);

        facebookButton = findViewById(R.id.iv_facebook);
        facebookButton.setOnClickListener(this);

        moreButton = findViewById(R.id.iv_Share_More);
        moreButton.setOnClickListener(this);


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sharephoto);
        getSupportActionBar().hide();
        setupViews();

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

    /**
     * Returns true only when there is an active network that is connected or connecting.
     */
    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {

        // The share intent is built before the switch. Its content URI needs an image path under
        // the provider authority, which is the package name plus ".provider"; without one (no
        // saved path, as after a process restart) the URI stays null, and back and home still work.
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/*");
        Uri uri = null;
        try {
            uri = FileProvider.getUriForFile(this,getPackageName()+".provider", new File(EditWaterActivity.savedImagePath));
        } catch (Exception e) {
            e.printStackTrace();
        }
        share.putExtra(Intent.EXTRA_STREAM, uri);
        share.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The read grant lets the receiving app open the content URI without holding a storage
        // permission of its own.
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        switch (v.getId()) {
            case R.id.aBackKey:
                finish();
                // Back is handled like the system back key: this screen closes and StartActivity
                // opens.
                startActivity(new Intent(this, StartActivity.class));
                break;
            case R.id.home:
                Intent intent = new Intent(this, StartActivity.class);
                // Home differs from back only by the ToHome extra, set to true, and by starting
                // the next screen before finishing.
                intent.putExtra("ToHome", true);
                startActivity(intent);
                finish();
                break;
            case R.id.iv_whatsapp:
                try {
                    // Limiting the intent to one package makes startActivity throw when that app
                    // is absent, and the catch turns that into a toast.
                    share.setPackage("com.whatsapp");
                    startActivity(share);
                } catch (Exception e) {
                    Toast.makeText(this, "WhatsApp doesn't installed", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.iv_instagram:
                try {
                    share.setPackage("com.instagram.android");
                    startActivity(share);
                } catch (Exception e) {
                    Toast.makeText(this, "Instagram doesn't installed", Toast.LENGTH_LONG).show();
                }
                break;

            case R.id.iv_facebook:
                try {
                    share.setPackage("com.facebook.katana");
                    // This case replaces the content URI with a file URI built from the same path
                    // before sending.
                    share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(EditWaterActivity.savedImagePath)));
                    startActivity(share);
                } catch (Exception e) {
                    Toast.makeText(this, "Facebook doesn't installed", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.iv_Share_More:
                // The chooser lists every app that accepts an image, so no package check or catch
                // is used here.
                startActivity(Intent.createChooser(share, "Share Image using"));
                break;

        }
    }

    @Override
    public void onBackPressed() {
        finish();
        startActivity(new Intent(this, StartActivity.class));
    }
}
