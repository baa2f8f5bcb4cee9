/*
 * Robolectric tests that drive the photo editor's tools: effects, blend frames, flip, text and
 * image stickers, and the back button. Each test puts a small patterned photo into HomeFragment
 * and routes AsyncTask work to a paused executor. After every tap, settle runs the queued
 * background work and then idles the main looper, so posted results land before the assertions.
 * Helpers find the newest layer on the photo and send synthetic touches.
 */
package com.meltavio.waterpaintcolorsketch.Activities;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import com.HomeFragment;
import com.ItemView;
import com.StickerView;
import com.TextStickerView;
import com.meltavio.waterpaintcolorsketch.R;
import com.meltavio.waterpaintcolorsketch.Views.HorizontalListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class EditorToolsTest {
    /**
     * Background tasks wait here instead of running at once, so each test decides when they run.
     */
    private final PausedExecutorService background = new PausedExecutorService();
    private EditWaterActivity activity;

    @Before
    public void openEditor() {
        // A 40x30 gradient in red and green with a 10px checker in blue gives the effects edges
        // and colour to change.
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 40; x++)
            for (int y = 0; y < 30; y++)
                photo.setPixel(x, y, Color.rgb(x * 6, y * 8, (x / 10 + y / 10) % 2 * 200));
        HomeFragment.pickedBitmap = photo;
        // This must come before the activity is built, so that its startup tasks land on this
        // executor.
        ShadowPausedAsyncTask.overrideExecutor(background);
        activity = Robolectric.buildActivity(EditWaterActivity.class).setup().get();
        settle();
    }

    private void settle() {
        // Background results post to the main looper, so the looper is idled after the work has
        // run.
        background.runAll();
        shadowOf(getMainLooper()).idle();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        settle();
    }

    private void pick(HorizontalListView list, int position) {
        // Clicking the row's child fires the listener that setAdapter attached, as a tap would.
        list.row.getChildAt(position).performClick();
        settle();
    }

    private Bitmap shown(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    private View lastItem() {
        // New stickers are appended, so the last child of the photo layout is the one just added.
        return activity.photoLayout.getChildAt(activity.photoLayout.getChildCount() - 1);
    }

    private void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void everySketchChangesThePhotoAndRepeatsFromTheCache() {
        click(R.id.ll_Sketch);
        assertEquals(7, activity.sketchList.row.getChildCount());
        Bitmap[] first = new Bitmap[7];
        for (int i = 0; i < 7; i++) {
            pick(activity.sketchList, i);
            first[i] = shown(activity.photoView);
            assertEquals(40, first[i].getWidth());
            assertEquals(30, first[i].getHeight());
            // Every effect must keep the 40x30 size and change the pixels.
            assertFalse("effect " + i, first[i].sameAs(HomeFragment.pickedBitmap));
        }
        // Picking again must return the same bitmap object, showing the result came from the cache
        // rather than being computed again.
        for (int i = 0; i < 6; i++) {
            pick(activity.sketchList, i);
            assertSame(first[i], shown(activity.photoView));
        }
    }

    @Test
    public void blendPickSetsTheFrameAndNoBgClearsIt() {
        click(R.id.ll_Blend);
        assertEquals(View.VISIBLE, activity.blendListLayout.getVisibility());
        assertEquals(15, activity.blendList.row.getChildCount());
        pick(activity.blendList, 3);
        assertNotNull(activity.frameImage.getDrawable());
        // The frame starts at alpha 70, and a seek bar progress of 100 raises it to 170.
        assertEquals(70, activity.frameImage.getImageAlpha());
        activity.overlaySeekBar.setProgress(100);
        assertEquals(170, activity.frameImage.getImageAlpha());
        // Position 0 is the no-background entry and clears the frame.
        pick(activity.blendList, 0);
        assertNull(activity.frameImage.getDrawable());
    }

    @Test
    public void flipMirrorsThePhotoAndBack() {
        click(R.id.ll_Flip);
        // Each flip adds 180 degrees around Y instead of returning to 0.
        assertEquals(180f, activity.photoView.getRotationY(), 0f);
        click(R.id.ll_Flip);
        assertEquals(360f, activity.photoView.getRotationY(), 0f);
    }

    @Test
    public void textDialogAddsATextStickerInTheChosenColourAndFont() {
        click(R.id.ll_text);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.aEditText)).setText("Hi");
        dialog.findViewById(R.id.iv_fontstyle).performClick();
        GridView fonts = dialog.findViewById(R.id.ddFontList);
        assertEquals(20, fonts.getCount());
        // performItemClick passes a view along, so one is built from the adapter for position 3.
        fonts.performItemClick(fonts.getAdapter().getView(3, null, fonts), 3, 3);
        dialog.findViewById(R.id.iv_color).performClick();
        GridView colors = dialog.findViewById(R.id.aaColorList);
        // No view is needed here; the position alone picks the colour.
        colors.performItemClick(null, 5, 5);
        dialog.findViewById(R.id.iv_done).performClick();
        settle();

        assertFalse(dialog.isShowing());
        TextStickerView text = (TextStickerView) lastItem();
        assertEquals("Hi", text.lines[0]);
        assertEquals(colors.getItemAtPosition(5), text.paint.getColor());
        assertNotNull(activity.currentTypeface);
        assertSame(activity.currentTypeface, text.paint.getTypeface());
        assertTrue(text.getWidth() > text.box);
    }

    private StickerView addSticker(int position) {
        click(R.id.ll_sticker);
        Dialog dialog = ShadowDialog.getLatestDialog();
        GridView grid = dialog.findViewById(R.id.ddGridSticker);
        assertEquals(30, grid.getCount());
        grid.performItemClick(null, position, position);
        settle();
        assertFalse(dialog.isShowing());
        return (StickerView) lastItem();
    }

    @Test
    public void stickersMoveShowControlsOnTheTouchedOneAndRemove() {
        StickerView first = addSticker(0), second = addSticker(4);
        assertEquals(R.drawable.emoji_5, second.imageResource);
        assertTrue(second.getWidth() > 0);

        touch(first, MotionEvent.ACTION_DOWN, 50, 50);
        touch(first, MotionEvent.ACTION_MOVE, 80, 70);
        touch(first, MotionEvent.ACTION_UP, 80, 70);
        // The pointer moved by (30, 20) between down and move, and that becomes the translation.
        assertEquals(30f, first.getTranslationX(), 0f);
        assertEquals(20f, first.getTranslationY(), 0f);
        // Touching one sticker shows its controls and hides the other sticker's.
        assertFalse(first.controlsHidden);
        assertTrue(second.controlsHidden);

        // The first touch near the top-right corner selects this sticker; the same touch again
        // removes it from the layout.
        touch(second, MotionEvent.ACTION_DOWN, second.getWidth() - 2, 2);
        assertFalse(second.controlsHidden);
        assertTrue(first.controlsHidden);
        touch(second, MotionEvent.ACTION_DOWN, second.getWidth() - 2, 2);
        assertNull(second.getParent());
        assertSame(activity.photoLayout, first.getParent());

        first.setControlItemsHidden(false);
        // Saving hides the controls that were shown.
        click(R.id.adSaveWater);
        assertTrue(first.controlsHidden);
    }

    @Test
    public void backClosesTheOpenPanelBeforeAskingToExit() {
        click(R.id.ll_Sketch);
        // Each back press closes the open panel, and no exit dialog appears until no panel is
        // open.
        activity.onBackPressed();
        assertEquals(View.GONE, activity.sketchList.getVisibility());
        click(R.id.ll_Blend);
        activity.onBackPressed();
        assertEquals(View.GONE, activity.blendListLayout.getVisibility());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        activity.onBackPressed();
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you want to exit without saving image?", shadowOf(alert).getMessage());
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertTrue(activity.isFinishing());
    }
}
