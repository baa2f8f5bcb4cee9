/*
 * Follows a photo from the gallery pick, through the crop screen, into the editor. AsyncTasks run
 * on the calling thread as soon as they are submitted, so saves and decodes finish inside each
 * call. tapStart grants storage, opens the home screen and returns the pick intent, and makePhoto
 * writes a wide JPEG marked as rotated. The main test feeds that photo back as the pick result,
 * then checks the saved copy's size, the crop frame and its pixels, and that the editor shows a
 * painted version.
 */
package com.meltavio.waterpaintcolorsketch.Activities;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.view.ViewGroup;

import com.HomeFragment;
import com.meltavio.waterpaintcolorsketch.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class PickCropEditTest {
    public StartActivity home;
    /**
     * The picked photo's resized copy is written to this folder.
     */
    public File copies = new File(Environment.getExternalStorageDirectory(), ".MyFolder/Images");

    @Before
    public void runTasksInline() {
        // A direct executor runs each task at once on the thread that submits it.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** Opens the home screen, taps Start with storage allowed, and returns the gallery request. */
    public Intent tapStart() {
        // Storage is granted before launch, so Start goes straight to the gallery pick.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        home = Robolectric.buildActivity(StartActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        home.findViewById(R.id.ddStart).performClick();
        Intent pick = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        return pick;
    }

    /** A 1600x40 photo, wider than the 1212x1616 box, taken turned (EXIF orientation 6). */
    public Uri makePhoto() throws Exception {
        Bitmap photo = Bitmap.createBitmap(1600, 40, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(photo);
        canvas.drawColor(Color.rgb(200, 120, 40));
        Paint paint = new Paint();
        paint.setColor(Color.BLUE);
        // A blue spot in the middle puts some content away from the edges.
        canvas.drawCircle(800, 20, 14, paint);
        File file = new File(Environment.getExternalStorageDirectory(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ExifInterface exif = new ExifInterface(file.getPath());
        // EXIF orientation 6 means the image is turned 90 degrees clockwise for display, which
        // swaps its width and height.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, "6");
        exif.saveAttributes();
        return Uri.fromFile(file);
    }

    public static Bitmap shown(EditWaterActivity editor) {
        return ((BitmapDrawable) editor.photoView.getDrawable()).getBitmap();
    }

    @Test
    public void pickedPhotoIsFittedTurnedCroppedAndPaintedInTheEditor() throws Exception {
        Intent pick = tapStart();
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(makePhoto()));

        // 1600x40 fits the box as 1212x30, then turns to 30x1212.
        File[] files = copies.listFiles();
        assertEquals(1, files.length);
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(files[0].getPath(), bounds);
        // Fitting scales by 1212/1600, so the height of 40 becomes 30.3 and then 30; the turn
        // makes the image 30 wide and 1212 high.
        assertEquals(30, bounds.outWidth);
        assertEquals(1212, bounds.outHeight);

        // The interstitial was loaded: it is shown, and its close opens the crop screen.
        shadowOf(getMainLooper()).idle();
        HomeFragment fragment = (HomeFragment) home.getSupportFragmentManager().getFragments().get(0);
        // The Start action is kept as pending while the interstitial shows.
        assertEquals(R.id.ddStart, fragment.pendingActionId);
        Intent crop = shadowOf(home).getNextStartedActivity();
        assertEquals(CropActivity.class.getName(), crop.getComponent().getClassName());
        Bitmap picked = HomeFragment.pickedBitmap;
        assertEquals(1212, picked.getHeight());

        // 4:5 takes the largest centred 30x37 frame; Done opens the editor with it.
        CropActivity cropScreen = Robolectric.buildActivity(CropActivity.class, crop).setup().get();
        // On a 30x1212 image the width of 30 limits a 4:5 frame to a height of 37.5, cut to 37,
        // and centring puts its top at (1212 - 37) / 2 = 587.5, cut to 587.
        cropScreen.findViewById(R.id.btnCrop4_5).performClick();
        cropScreen.findViewById(R.id.aCropDone).performClick();
        Bitmap cropped = HomeFragment.pickedBitmap;
        assertEquals(30, cropped.getWidth());
        assertEquals(37, cropped.getHeight());
        // Row 5 of the crop must match row 592 of the picked image, which confirms the offset of
        // 587.
        assertEquals(picked.getPixel(3, 587 + 5), cropped.getPixel(3, 5));
        Intent edit = shadowOf(cropScreen).getNextStartedActivity();
        assertEquals(EditWaterActivity.class.getName(), edit.getComponent().getClassName());

        // The editor starts on the painted version, of the cropped size.
        EditWaterActivity editor = Robolectric.buildActivity(EditWaterActivity.class, edit).setup().get();
        shadowOf(getMainLooper()).idle();
        Bitmap start = shown(editor);
        assertEquals(30, start.getWidth());
        assertEquals(37, start.getHeight());
        // The editor shows a processed image, not the cropped one as it is.
        assertFalse(start.sameAs(cropped));

        // A texture thumbnail changes what is shown.
        ((ViewGroup) editor.findViewById(R.id.ll_effects)).getChildAt(2).performClick();
        assertFalse(shown(editor).sameAs(start));
    }

    @Test
    public void cancelledPickDoesNothing() {
        Intent pick = tapStart();
        shadowOf(home).receiveResult(pick, Activity.RESULT_CANCELED, null);
        shadowOf(getMainLooper()).idle();
        assertNull(shadowOf(home).getNextStartedActivity());
        // A cancelled pick writes no copy, so the folder is never created.
        assertFalse(copies.exists());
    }
}
