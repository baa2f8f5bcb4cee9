/*
 * Drives StartActivity under Robolectric and checks what each user action leads to: started
 * intents, the toast, the exit dialog, the permission snackbars and the home fragment's ad timer.
 * launch builds the activity with no active network and idles the main looper, so each test starts
 * from a settled screen. denyAfterClick and snackbar together script a permission denial and the
 * snackbar that answers it.
 */
package com.meltavio.waterpaintcolorsketch.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.HomeFragment;
import com.SplashPagerAdapter;
import com.meltavio.waterpaintcolorsketch.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {
    StartActivity activity;

    @Before
    public void launch() {
        Context app = RuntimeEnvironment.getApplication();
        // Cleared before the build, so the activity is created while the connectivity manager
        // reports no network.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void launchShowsHomePageActionBarAndNativeAd() {
        ViewPager pager = activity.findViewById(R.id.aSplashPager);
        assertTrue(pager.getAdapter() instanceof SplashPagerAdapter);
        assertTrue(activity.getSupportFragmentManager().getFragments().get(0) instanceof HomeFragment);
        assertTrue(activity.getSupportActionBar().isShowing());
        assertEquals(View.GONE, activity.findViewById(R.id.adSmallImage).getVisibility());
        assertTrue(activity.findViewById(R.id.native_ad_call_to_action) != null);
    }

    @Test
    public void menuRateOpensStoreAndToastsWithoutOne() {
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        activity.onOptionsItemSelected(menu.findItem(R.id.menu_rate));
        // By default Robolectric records any started intent without resolving it, so the first
        // press yields the market address.
        assertEquals("market://details?id=" + activity.getPackageName(),
                shadowOf(activity).getNextStartedActivity().getData().toString());
        // From here a start with no matching activity throws ActivityNotFoundException, which the
        // second press must turn into the Google Play toast.
        shadowOf(activity.getApplication()).checkActivities(true);
        activity.onOptionsItemSelected(menu.findItem(R.id.menu_rate));
        assertEquals("You don't have Google Play installed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void menuShareSendsIconAndStoreLink() {
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        activity.onOptionsItemSelected(menu.findItem(R.id.menu_share));
        // The started intent is a chooser; the share intent it wraps sits in its EXTRA_INTENT
        // extra.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(activity.getPackageName()));
        assertTrue(share.getParcelableExtra(Intent.EXTRA_STREAM) != null);
    }

    @Test
    public void backShowsExitDialog() {
        // Each press shows a fresh dialog, so every button is read from the latest one: No only
        // closes it, Rate starts a view intent, Yes finishes the activity.
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.aNo).performClick();
        assertFalse(dialog.isShowing());
        activity.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.aRate).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
        activity.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.aYes).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void homeRateAndGrantedStartOpenTheirPages() {
        activity.findViewById(R.id.ddRateApp).performClick();
        assertEquals("http://play.google.com/store/apps/details?id=" + activity.getPackageName(),
                shadowOf(activity).getNextStartedActivity().getData().toString());
        // With both storage permissions granted, the next intent Start opens is the picker rather
        // than a permission request.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.findViewById(R.id.ddStart).performClick();
        assertEquals(Intent.ACTION_PICK, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void deniedPermissionOffersRetryThenSettings() {
        // With a rationale due, a denial offers Allow, whose action asks for the permissions
        // again.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE, true);
        denyAfterClick(R.id.ddStart);
        assertEquals("Allow Permission First !", snackbar("Allow"));
        Intent again = shadowOf(activity).getNextStartedActivity();
        // Robolectric records a permission request as a started activity with this action.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", again.getAction());
        // Answers the repeated request with a cancel so it is not left open before the second
        // scenario.
        shadowOf(activity).receiveResult(again, Activity.RESULT_CANCELED, null);
        // No rationale now stands for a denial that cannot be asked again, so the Album button's
        // snackbar sends the user to the app's settings page instead.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE, false);
        denyAfterClick(R.id.ddAlbum);
        assertEquals("Go to Setting Allow Permission!", snackbar("Setting"));
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void homeDropsAnAdThatComesAfterItsViewAndStopsReshufflingWhenDestroyed() {
        HomeFragment fragment = (HomeFragment) activity.getSupportFragmentManager().getFragments().get(0);
        fragment.loadNativeAd();
        // Detaching destroys the fragment's view before the stub's posted onAdLoaded can run, so
        // the idle below delivers the ad to a fragment with no view.
        activity.getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        // A posted runnable is a message with what 0: the five-second reshuffle is pending.
        assertTrue(fragment.handler.hasMessages(0));
        // Removing destroys the fragment, and the pending reshuffle must go with it.
        activity.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        assertFalse(fragment.handler.hasMessages(0));
    }

    public void denyAfterClick(int button) {
        // Cleared so the next started intent read below is the permission request this click
        // makes.
        shadowOf(activity).clearNextStartedActivities();
        activity.findViewById(button).performClick();
        // Feeds the request back as the system dialog would, with both results denied; two entries
        // line up with a request for the two storage permissions.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", shadowOf(activity).getLastRequestedPermission().requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED}));
        // Lets the result handling and the snackbar it shows run before the caller reads the
        // screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Reads the shown snackbar's text and presses its action, which must carry the given word. */
    public String snackbar(String action) {
        TextView button = activity.findViewById(com.google.android.material.R.id.snackbar_action);
        assertEquals(action, button.getText().toString());
        String text = ((TextView) activity.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString();
        button.performClick();
        // Moves the main looper's clock three seconds on, running delayed tasks queued by the
        // action before the caller checks started intents.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return text;
    }
}
