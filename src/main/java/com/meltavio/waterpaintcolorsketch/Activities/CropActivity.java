/*
 * Lets the user crop the image held in HomeFragment.pickedBitmap, then passes the result to
 * EditWaterActivity through that same static field. onCreate shows the bitmap in a CropImageView
 * locked to 1:1, wires up the done, back and seven ratio buttons, and starts the banner. Each
 * ratio button goes through onClick, which sets the view's aspect-ratio lock and then calls
 * highlightRatio to restyle the button row. Because the bitmap lives in a shared static, it must
 * be set before this activity starts, and pressing done overwrites it with the cropped copy.
 */
package com.meltavio.waterpaintcolorsketch.Activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.HomeFragment;
import com.meltavio.waterpaintcolorsketch.R;
import com.meltavio.waterpaintcolorsketch.Views.AdaptiveBannerAdmob;
import com.theartofdev.edmodo.cropper.CropImageView;

public class CropActivity extends Activity implements View.OnClickListener {

    public RelativeLayout doneLayout;
    public ImageView backImage;
    public CropImageView cropImageView;
    public RelativeLayout backKeyLayout;
    /**
     * There are seven ratio buttons, and each is paired with the label at the same position in the
     * next field, so highlightRatio restyles both together.
     */
    public LinearLayout layoutOriginal, layoutSquare, layout4_5, layout5_6, layout4_3, layoutCustom, layout16_9;
    public TextView originalSizeText, squareSizeText, customSizeText, size4_5Text, size5_6Text, size16_9Text, size4_3Text;

    /**
     * Ties the banner's loading callbacks to the dLoading view, which is shown while the ad loads
     * and hidden afterwards.
     */
    public void initAdBanner() {
        AdaptiveBannerAdmob adaptiveBannerAdmob = findViewById(R.id.adptivebanner);
        adaptiveBannerAdmob.setLoading(new AdaptiveBannerAdmob.LoadingListener() {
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

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cropphoto);

        cropImageView = findViewById(R.id.CropImageView);
        backImage = findViewById(R.id.back_imag);
        // The crop window opens locked to a square, and the Square button restores this state
        // later.
        cropImageView.setFixedAspectRatio(true);

        cropImageView.setAspectRatio(1, 1);
        // Reads the shared bitmap, so the crop view shows whatever the previous screen stored
        // there.
        cropImageView.setImageBitmap(HomeFragment.pickedBitmap);

        doneLayout = findViewById(R.id.aCropDone);
        doneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Replaces the shared bitmap with the cropped region, so EditWaterActivity reads
                // the crop rather than the full image. The finish call afterwards removes this
                // screen from the back stack.
                HomeFragment.pickedBitmap = cropImageView.getCroppedImage();

                Intent i = new Intent(CropActivity.this, EditWaterActivity.class);
                startActivity(i);
                finish();
            }
        });

        backKeyLayout = findViewById(R.id.aBackKey);
        backKeyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Opens StartActivity on top of this screen without finishing it, unlike the back key,
        // which takes the normal back path.
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(CropActivity.this,StartActivity.class));
            }
        });
        originalSizeText = findViewById(R.id.org_size);
        squareSizeText = findViewById(R.id.square_size);
        customSizeText = findViewById(R.id.custom_size);
        size4_5Text = findViewById(R.id.size_4_5);
        size5_6Text = findViewById(R.id.size_5_6);
        size16_9Text = findViewById(R.id.size_16_9);
        size4_3Text = findViewById(R.id.size4_3);
        layoutOriginal = findViewById(R.id.btnCropOriginal);
        layoutSquare = findViewById(R.id.btnCropSquare);
        layout4_5 =  findViewById(R.id.btnCrop4_5);
        layout5_6 = findViewById(R.id.btnCrop5_6);
        layout4_3 =  findViewById(R.id.btnCrop4_3);
        layoutCustom = findViewById(R.id.btnCropCustom);
        layout16_9 = findViewById(R.id.btnCrop16_9);
        // All seven ratio buttons share this activity's onClick, which tells them apart by view
        // id.
        for (View ratio : new View[]{layoutOriginal, layoutSquare, layout4_5, layout5_6, layout4_3, layoutCustom, layout16_9}) ratio.setOnClickListener(this);
        initAdBanner();
    }

    @Override
    public void onClick(View v) {
        // Each case sets the lock flag before the ratio and then highlights the pressed button. An
        // id not listed here changes nothing.
        switch (v.getId()) {
            case R.id.btnCrop5_6:
                cropImageView.setFixedAspectRatio(true);
                cropImageView.setAspectRatio(5, 6);

                    highlightRatio(R.id.btnCrop5_6);

                break;
            case R.id.btnCrop4_5:
                cropImageView.setFixedAspectRatio(true);
                cropImageView.setAspectRatio(4, 5);

                    highlightRatio(R.id.btnCrop4_5);

                break;
            case R.id.btnCrop16_9:
                cropImageView.setFixedAspectRatio(true);
                cropImageView.setAspectRatio(16, 9);
                    highlightRatio(R.id.btnCrop16_9);
                break;
            case R.id.btnCrop4_3:
                cropImageView.setFixedAspectRatio(true);
                cropImageView.setAspectRatio(4, 3);

                   highlightRatio(R.id.btnCrop4_3);

                break;
            case R.id.btnCropCustom:
                // Custom only clears the lock, so the crop window can be resized to any shape.
                cropImageView.setFixedAspectRatio(false);
                    highlightRatio(R.id.btnCropCustom);
                break;
            case R.id.btnCropSquare:
                cropImageView.setFixedAspectRatio(true);
                cropImageView.setAspectRatio(1, 1);
                    highlightRatio(R.id.btnCropSquare);
                break;
            case R.id.btnCropOriginal:

                cropImageView.setFixedAspectRatio(true);
                // Uses the bitmap's pixel size as the ratio, so a 4000 by 3000 image gives a 4:3
                // window. This reads the shared bitmap again, which still holds the uncropped
                // image until done is pressed.
                cropImageView.setAspectRatio(HomeFragment.pickedBitmap.getWidth(),HomeFragment.pickedBitmap.getHeight());
                    highlightRatio(R.id.btnCropOriginal);


                break;
        }
    }

    /**
     * Clears every button to a transparent background and the default label colour. It then marks
     * only the button matching resId with the highlight background and white text. An unknown id
     * leaves all seven cleared.
     */
    public final void highlightRatio(int resId) {
        layoutOriginal.setBackgroundColor(Color.TRANSPARENT);
        layoutSquare.setBackgroundColor(Color.TRANSPARENT);
        layout4_5.setBackgroundColor(Color.TRANSPARENT);
        layout5_6.setBackgroundColor(Color.TRANSPARENT);
        layout4_3.setBackgroundColor(Color.TRANSPARENT);
        layout16_9.setBackgroundColor(Color.TRANSPARENT);
        layoutCustom.setBackgroundColor(Color.TRANSPARENT);
        originalSizeText.setTextColor(getResources().getColor(R.color.crop_op_text));
        squareSizeText.setTextColor(getResources().getColor(R.color.crop_op_text));
        customSizeText.setTextColor(getResources().getColor(R.color.crop_op_text));
        size4_5Text.setTextColor(getResources().getColor(R.color.crop_op_text));
        size5_6Text.setTextColor(getResources().getColor(R.color.crop_op_text));
        size16_9Text.setTextColor(getResources().getColor(R.color.crop_op_text));
        size4_3Text.setTextColor(getResources().getColor(R.color.crop_op_text));


        switch (resId) {
            case R.id.btnCropSquare:
                layoutSquare.setBackgroundColor(getResources().getColor(R.color.crop_op_bg));
                squareSizeText.setTextColor(Color.WHITE);
                break;
            case R.id.btnCropOriginal:
                layoutOriginal.setBackgroundColor(getResources().getColor(R.color.crop_op_bg));
                originalSizeText.setTextColor(Color.WHITE);
                break;
            case R.id.btnCrop4_5:
                layout4_5.setBackgroundColor(getResources().getColor(R.color.crop_op_bg));
                size4_5Text.setTextColor(Color.WHITE);
                break;
            case R.id.btnCrop5_6:
                layout5_6.setBackgroundColor(getResources().getColor(R.color.crop_op_bg));
                size5_6Text.setTextColor(Color.WHITE);
                break;
            case R.id.btnCrop16_9:
                layout16_9.setBackgroundColor(getResources().getColor(R.color.crop_op_bg));
                size16_9Text.setTextColor(Color.WHITE);
                break;
            case R.id.btnCrop4_3:
                layout4_3.setBackgroundColor(getResources().getColor(R.color.crop_op_bg));
                size4_3Text.setTextColor(Color.WHITE);
                break;
            case R.id.btnCropCustom:
                layoutCustom.setBackgroundColor(getResources().getColor(R.color.crop_op_bg));
                customSizeText.setTextColor(Color.WHITE);
                break;
        }
    }

}
