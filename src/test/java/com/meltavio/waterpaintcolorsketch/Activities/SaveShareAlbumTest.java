/*
 * Tests saving from the editor, the share screen and the album against a real /mnt/sdcard
 * directory that Robolectric uses as external storage. Setup creates that directory if it is
 * missing and records whether it did. Teardown deletes the album folder's files first and removes
 * the directory only if setUp made it. AsyncTasks run at once, except in one test that installs a
 * paused executor to choose when the save runs. The tests cover the trimmed JPEG and its name, the
 * share intents and missing-app toasts, album order and empty state, the permission loop, going
 * home with no image, saving the photo as it was at the tap, and a failed write.
 */
package com.meltavio.waterpaintcolorsketch.Activities;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import com.AppConstants;
import com.HomeFragment;
import com.meltavio.waterpaintcolorsketch.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SaveShareAlbumTest {
    // The album reads "/mnt/sdcard/", so the emulated device keeps its external storage there, as a phone does.
    final File sdcard = new File("/mnt/sdcard");
    final File folder = new File(sdcard, AppConstants.folderName);
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * True only when setUp created the sdcard directory, so tearDown leaves an existing one alone.
     */
    boolean madeSdcard;

    @Before
    public void setUp() {
        madeSdcard = sdcard.mkdirs();
        ShadowEnvironment.setExternalStorageDirectory(Paths.get("/mnt/sdcard"));
        // Each task runs at once on the calling thread.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void tearDown() {
        File[] files = folder.listFiles();
        // listFiles returns null when the folder is missing, and the loop condition covers that.
        for (int i = 0; files != null && i < files.length; i++) {
            files[i].delete();
        }
        // A directory is deleted only once empty, so its files go first.
        folder.delete();
        if (madeSdcard) {
            sdcard.delete();
        }
    }

    File writeJpeg(String name) throws Exception {
        folder.mkdirs();
        File file = new File(folder, name);
        FileOutputStream out = new FileOutputStream(file);
        // A blank 40x30 bitmap is saved as JPEG at quality 90.
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        return file;
    }

    @Test
    public void saveWritesTrimmedJpegThatShareScreenShows() {
        EditWaterActivity editor = openEditor(Color.rgb(200, 60, 40));

        editor.findViewById(R.id.adSaveWater).performClick();
        // After idling, the looper is moved two seconds ahead so that delayed work due before the
        // done dialog also runs.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Confirming the done dialog leads on to the share screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.delete_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        File saved = new File(EditWaterActivity.savedImagePath);
        assertEquals(folder, saved.getParentFile());
        // The name must be the prefix, eight digits, an underscore, six digits and .jpeg.
        assertTrue(saved.getName().matches(AppConstants.filePrefix + "\\d{8}_\\d{6}\\.jpeg"));
        BitmapFactory.Options jpeg = new BitmapFactory.Options();
        jpeg.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(saved.getPath(), jpeg);
        assertEquals("image/jpeg", jpeg.outMimeType);
        // The photo is fitted into the photo area; the trim keeps just the photo's frame.
        RectF photo = new RectF(0, 0, 40, 30);
        // The bitmap bounds are mapped through the view's image matrix to find where the photo is
        // drawn on screen.
        editor.photoView.getImageMatrix().mapRect(photo);
        // The photo is more than 10px shorter than the photo area, so trimming to the photo gives
        // a different size than trimming to the whole area.
        assertTrue(photo.height() < editor.photoLayout.getHeight() - 10);
        // The saved size matches the drawn photo within half a pixel.
        assertEquals(photo.width(), jpeg.outWidth, 0.5);
        assertEquals(photo.height(), jpeg.outHeight, 0.5);

        Intent next = shadowOf(editor).getNextStartedActivity();
        assertEquals(ShareImageActivity.class.getName(), next.getComponent().getClassName());
        ShareImageActivity share = Robolectric.buildActivity(ShareImageActivity.class, next).setup().get();
        Bitmap shown = ((BitmapDrawable) share.finalImage.getDrawable()).getBitmap();
        assertEquals(jpeg.outWidth, shown.getWidth());
        assertEquals(jpeg.outHeight, shown.getHeight());

        // My Creation lists it too.
        shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE);
        Robolectric.buildActivity(MyAlbumActivity.class).setup();
        // The album lists exactly the one saved file.
        assertEquals(Arrays.asList(saved.getPath()), AppConstants.imageFiles);
    }

    @Test
    public void shareButtonsSendFileOrToastWhenAppMissing() throws Exception {
        File file = writeJpeg("IMG_20240101_120000.jpeg");
        EditWaterActivity.savedImagePath = file.getPath();
        ShareImageActivity share = Robolectric.buildActivity(ShareImageActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(share);
        // The content URI places the album folder under an external root of the app's file
        // provider.
        Uri content = FileProvider.getUriForFile(share, "com.meltavio.waterpaintcolorsketch.provider", file);
        assertEquals("content://com.meltavio.waterpaintcolorsketch.provider/external/"
                + AppConstants.folderName + "/" + file.getName(), content.toString());

        int[] buttons = {R.id.iv_whatsapp, R.id.iv_instagram, R.id.iv_facebook};
        String[] packages = {"com.whatsapp", "com.instagram.android", "com.facebook.katana"};
        // The first commit hands Facebook a plain file URI instead of the content URI.
        Uri[] streams = {content, content, Uri.fromFile(file)};
        for (int i = 0; i < 3; i++) {
            share.findViewById(buttons[i]).performClick();
            Intent sent = shadow.getNextStartedActivity();
            assertEquals(Intent.ACTION_SEND, sent.getAction());
            assertEquals(packages[i], sent.getPackage());
            assertEquals(streams[i], sent.getParcelableExtra(Intent.EXTRA_STREAM));
            // Each send grants the receiver read access to the URI.
            assertTrue((sent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        }
        share.findViewById(R.id.iv_Share_More).performClick();
        Intent chooser = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent inner = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The chooser wraps a send intent that carries the content URI.
        assertEquals(content, inner.getParcelableExtra(Intent.EXTRA_STREAM));

        // With none of the apps installed, starting them throws and a toast names the app.
        shadowOf(app).checkActivities(true);
        String[] names = {"WhatsApp", "Instagram", "Facebook"};
        // With activity checking on, starting an intent that no installed app handles throws, and
        // the screen turns that into a toast.
        for (int i = 0; i < 3; i++) {
            share.findViewById(buttons[i]).performClick();
            assertEquals(names[i] + " doesn't installed", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void albumListsSavedImagesNewestFirstOrShowsEmpty() throws Exception {
        shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE);
        folder.mkdirs();
        MyAlbumActivity album = Robolectric.buildActivity(MyAlbumActivity.class).setup().get();
        // With an empty folder the placeholder shows and the grid is hidden.
        assertEquals(View.VISIBLE, album.findViewById(R.id.novideoimg).getVisibility());
        assertEquals(View.GONE, album.findViewById(R.id.aGridImages).getVisibility());

        File older = writeJpeg("IMG_20240101_120000.jpeg");
        // The name with the later timestamp must come first.
        File newer = writeJpeg("IMG_20240102_090000.jpeg");
        // A new activity is built so that the album reads the folder again and finds both files.
        album = Robolectric.buildActivity(MyAlbumActivity.class).setup().get();
        GridView grid = album.findViewById(R.id.aGridImages);
        assertEquals(View.GONE, album.findViewById(R.id.novideoimg).getVisibility());
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(Arrays.asList(newer.getPath(), older.getPath()), AppConstants.imageFiles);
        assertEquals(2, grid.getAdapter().getCount());
        // getView loads the image into an ImageView drawable.
        assertTrue(((ImageView) grid.getAdapter().getView(0, null, grid)).getDrawable() != null);
    }

    @Test
    public void albumAsksForReadPermissionUntilRefusedForGood() {
        shadowOf(app).denyPermissions(READ_EXTERNAL_STORAGE);
        ActivityController<MyAlbumActivity> controller = Robolectric.buildActivity(MyAlbumActivity.class).setup();
        MyAlbumActivity album = controller.get();
        ShadowActivity shadow = shadowOf(album);
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        // The album's read-permission request uses code 5, which is used again below for the empty
        // result.
        assertEquals(5, request.requestCode);
        assertEquals(Arrays.asList(READ_EXTERNAL_STORAGE), Arrays.asList(request.requestedPermissions));
        // The permission dialog runs as a started activity, and its intent is kept so it can be
        // answered.
        Intent ask = shadow.getNextStartedActivity();
        // Coming back from the permission dialog does not ask again.
        controller.pause().resume();
        // Pausing and resuming, as happens on return from the dialog, must not ask again.
        assertNull(shadow.getNextStartedActivity());

        // A denial asks again while the system would; once refused for good, it stops.
        shadowOf(album.getPackageManager()).setShouldShowRequestPermissionRationale(READ_EXTERNAL_STORAGE, true);
        // While the system would show a rationale, a denial leads to a new request.
        shadow.receiveResult(ask, Activity.RESULT_OK, denied());
        ask = shadow.getNextStartedActivity();
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", ask.getAction());
        // Without a rationale the refusal is final, and no further request follows.
        shadowOf(album.getPackageManager()).setShouldShowRequestPermissionRationale(READ_EXTERNAL_STORAGE, false);
        shadow.receiveResult(ask, Activity.RESULT_OK, denied());
        assertNull(shadow.getNextStartedActivity());
        // An interrupted request delivers no results.
        album.onRequestPermissionsResult(5, new String[0], new int[0]);
        // Empty arrays, as sent for an interrupted request, must not start a new request.
        assertNull(shadow.getNextStartedActivity());
    }

    Intent denied() {
        // These are the extras a permission result carries: the permissions asked for and one
        // result for each.
        return new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[]{READ_EXTERNAL_STORAGE})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{PackageManager.PERMISSION_DENIED});
    }

    @Test
    public void shareScreenWithoutASavedImageStillGoesHome() {
        // With no saved image, the share screen must still open and its home button must still
        // work.
        EditWaterActivity.savedImagePath = null;
        ShareImageActivity share = Robolectric.buildActivity(ShareImageActivity.class).setup().get();
        share.findViewById(R.id.home).performClick();
        Intent home = shadowOf(share).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(share.isFinishing());
    }

    EditWaterActivity openEditor(int color) {
        Bitmap picked = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        picked.eraseColor(color);
        HomeFragment.pickedBitmap = picked;
        // visible() attaches the window, so the views are measured and laid out, which the trim
        // and the image matrix depend on.
        EditWaterActivity editor = Robolectric.buildActivity(EditWaterActivity.class).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        return editor;
    }

    @Test
    public void saveKeepsThePhotoAsItWasAtTheTap() {
        // A paused executor lets the tap queue the save so that it runs only after the photo has
        // been changed.
        PausedExecutorService background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
        EditWaterActivity editor = openEditor(Color.RED);
        // Runs the editor's startup work so the shown photo is in place before the tap.
        background.runAll();
        shadowOf(Looper.getMainLooper()).idle();
        // The trimmed photo as it is at the moment of the tap.
        Bitmap atTap = editor.captureTrimmedPhoto();
        editor.findViewById(R.id.adSaveWater).performClick();
        Bitmap blue = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        blue.eraseColor(Color.BLUE);
        // The photo is replaced after the tap but before the save runs, and the saved file must
        // still match the red version.
        editor.photoView.setImageBitmap(blue);
        background.runAll();
        shadowOf(Looper.getMainLooper()).idle();

        Bitmap saved = BitmapFactory.decodeFile(EditWaterActivity.savedImagePath);
        int want = atTap.getPixel(atTap.getWidth() / 2, atTap.getHeight() / 2);
        int got = saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2);
        // JPEG loses detail, so the channels are compared within 8.
        assertEquals(Color.red(want), Color.red(got), 8);
        assertEquals(Color.blue(want), Color.blue(got), 8);
    }

    @Test
    public void failedWriteShowsAToastInsteadOfTheDoneDialog() throws Exception {
        // A file where the album folder should be: the image can't be written.
        assertTrue(folder.createNewFile());
        EditWaterActivity editor = openEditor(Color.RED);
        editor.findViewById(R.id.adSaveWater).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("Image not saved", ShadowToast.getTextOfLatestToast());
        // The last dialog opened must no longer be showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
