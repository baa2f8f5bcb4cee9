/*
 * Tests the home screen's app feed against a local HTTP server that answers icon paths with a 4x3
 * PNG and any other path with the feed JSON and a settable status code. Setup empties the static
 * app lists, the grid and the image cache, points ApiClient at the server and queues AsyncTasks on
 * a paused executor. launch then runs the fetch and idles the main looper. The tests cover the
 * grid and the saved back list, offline reshuffle, bad replies and item taps.
 */
package com.meltavio.waterpaintcolorsketch.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.ApiClient;
import com.AppItem;
import com.HomeFragment;
import com.ImageAdapter;
import com.ImageLoader;
import com.meltavio.waterpaintcolorsketch.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;

/** The app feed fills the home grid, is saved for offline use, and its items open their links. */
@RunWith(RobolectricTestRunner.class)
public class FeedTest {
    HttpServer server;
    String base;
    /**
     * This status applies only to feed requests; icon requests get 200.
     */
    int feedCode = 200;
    String feedBody;
    byte[] icon;
    PausedExecutorService tasks = new PausedExecutorService();

    @Before
    public void setUp() throws Exception {
        // These are static and outlive each test, so they are emptied first.
        StartActivity.primaryApps.clear();
        StartActivity.allApps.clear();
        StartActivity.offlineApps.clear();
        HomeFragment.gridView = null;
        HomeFragment.adapter = null;
        ImageLoader.cache.clear();
        ShadowPausedAsyncTask.overrideExecutor(tasks);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        icon = png.toByteArray();
        // Port 0 lets the system pick a free port, which is read back below to build the base URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            // The path decides the reply: a path ending in .png gets the icon bytes, and any other
            // path gets the current feedBody, which is read on each request so a test can change
            // it.
            byte[] body = ex.getRequestURI().getPath().endsWith(".png") ? icon : feedBody.getBytes("UTF-8");
            ex.sendResponseHeaders(ex.getRequestURI().getPath().endsWith(".png") ? 200 : feedCode, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        ApiClient.baseUrl = base;
        // 14 apps; App2's link holds this app's own package.
        StringBuilder feed = new StringBuilder("{\"data\":[");
        for (int i = 0; i < 14; i++) {
            // Index 2 carries the app's own package id, which the grid test expects to be left
            // out.
            String id = i == 2 ? "com.meltavio.waterpaintcolorsketch" : "com.example.app" + i;
            // Every icon URL points back at this server under icons/.
            feed.append(i > 0 ? "," : "").append(String.format("{\"name\":\"App%d\",\"url\":\"https://play.google.com/store/apps/details?id=%s\",\"img\":\"%sicons/%d.png\",\"a_url\":\"\"}", i, id, base, i));
        }
        feedBody = feed.append("]}").toString();
    }

    @After
    public void tearDown() {
        server.stop(0);
        // Stops the server with no delay.
        tasks.shutdown();
    }

    StartActivity launch() {
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        // The grid exists; now FetchAppsTask's doInBackground runs, then its onPostExecute.
        tasks.runAll();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static TreeSet<String> names(List<AppItem> list) {
        TreeSet<String> names = new TreeSet<>();
        for (AppItem item : list) {
            names.add(item.getAppName());
        }
        return names;
    }

    static List<AppItem> shown() {
        RecyclerView.Adapter<?> adapter = HomeFragment.gridView.getAdapter();
        // A grid that has no adapter yet counts as empty.
        return adapter == null ? new ArrayList<AppItem>() : ((ImageAdapter) adapter).list;
    }

    @Test
    public void feedFillsGridWithFirstNineAndSavesTheRest() throws Exception {
        StartActivity activity = launch();
        // Of the 14 apps, App2 is dropped, the first nine of the rest fill the grid, and App10 to
        // App13 go to the saved back list.
        assertEquals(new TreeSet<>(Arrays.asList("App0", "App1", "App3", "App4", "App5", "App6", "App7", "App8", "App9")), names(shown()));
        assertEquals(new TreeSet<>(Arrays.asList("App10", "App11", "App12", "App13")),
                names(StartActivity.loadAppList(activity, StartActivity.backListKey)));
        // The icons come from the feed server.
        ImageView iconView = HomeFragment.gridView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.appIcon);
        // Icons load off the main thread, so this polls up to 100 times at 20ms, about two
        // seconds, idling the looper each time to deliver the result.
        for (int i = 0; i < 100 && iconView.getDrawable() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(iconView.getDrawable());
    }

    @Test
    public void offlineReshuffleShowsSavedList() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the app sees itself as offline, and the grid stays empty.
        shadowOf(cm).setActiveNetworkInfo(null);
        StartActivity activity = launch();
        assertEquals(0, shown().size());
        ArrayList<AppItem> saved = new ArrayList<>();
        for (String name : new String[]{"Saved1", "Saved2", "Saved3"}) {
            AppItem item = new AppItem();
            item.setAppName(name);
            item.setAppLink("https://play.google.com/store/apps/details?id=com.example." + name);
            saved.add(item);
        }
        activity.saveAppList(activity, StartActivity.backListKey, saved);
        // Five seconds of looper time let the delayed reshuffle run and show the saved list.
        shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.SECONDS);
        assertEquals(names(saved), names(shown()));
    }

    @Test
    public void badFeedOrFailingServerLeavesGridEmpty() {
        String feed = feedBody;
        // Two failing replies: a 200 whose body is not JSON, and a 500 carrying the valid feed;
        // neither may fill the grid or save a back list.
        for (Object[] answer : new Object[][]{{200, "<html>busy</html>"}, {500, feed}}) {
            feedCode = (Integer) answer[0];
            feedBody = (String) answer[1];
            // The list is static, so it is emptied before each round.
            StartActivity.primaryApps.clear();
            StartActivity activity = launch();
            assertEquals(0, shown().size());
            assertNull(StartActivity.loadAppList(activity, StartActivity.backListKey));
        }
    }

    @Test
    public void tappingAnItemOpensItsLink() {
        StartActivity activity = launch();
        AppItem first = shown().get(0);
        HomeFragment.gridView.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The tap must start a view intent for the item's link.
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sent.getAction());
        assertEquals(first.getAppLink(), sent.getDataString());
    }
}
