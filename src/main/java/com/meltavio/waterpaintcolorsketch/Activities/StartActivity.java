/*
 * Hosts the two-page splash pager and the app list that the home screen shows. On each resume with
 * a network, it either redraws HomeFragment from the static lists already filled or starts
 * FetchAppsTask. That task clears the lists, fetches a JSON list of apps, splits it into a
 * shuffled head list and a saved remainder, and then asks HomeFragment to rebind. The remainder is
 * also stored in default preferences as JSON through saveAppList. The menu, exit dialog and share
 * action open the app's store page or a send chooser.
 */
package com.meltavio.waterpaintcolorsketch.Activities;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.AdInitializer;
import com.ApiClient;
import com.AppItem;
import com.BaseActivity;
import com.HomeFragment;
import com.SplashPagerAdapter;
import com.meltavio.waterpaintcolorsketch.Material.Button;
import com.meltavio.waterpaintcolorsketch.R;
import com.facebook.ads.AudienceNetworkAds;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StartActivity extends BaseActivity {

    /**
     * These are the preference keys for the stored lists; only backListKey is written in this
     * class.
     */
    public static String mainListKey = "applistmain";
    public static String backListKey = "applistback";
    /**
     * The static lists outlive this activity, so a non-empty primaryApps on resume means the fetch
     * is skipped.
     */
    public static ArrayList<AppItem> primaryApps = new ArrayList<>();
    public static ArrayList<AppItem> allApps = new ArrayList<>();
    public static ArrayList<AppItem> offlineApps = new ArrayList<>();
    /**
     * Per-activity staging lists that FetchAppsTask merges into allApps.
     */
    public ArrayList<AppItem> primaryList = new ArrayList<>();
    public ArrayList<AppItem> backupList = new ArrayList<>();
    public ViewPager splashPager;

    /**
     * Reads the JSON under key and turns it back into a list with Gson. When the key has never
     * been written, the stored string is null and Gson returns null rather than an empty list.
     */
    public static ArrayList<AppItem> loadAppList(Context context, String key) {
        ArrayList<AppItem> list;

        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        Gson gson = new Gson();
        String json = mPrefs.getString(key, null);
        Type type = new TypeToken<ArrayList<AppItem>>() {
        }.getType();
        list = gson.fromJson(json, type);

        return list;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        // Both ad SDKs are initialized before the pager creates its fragments.
        AudienceNetworkAds.initialize(this);
        AdInitializer.init(this);

        setupSplashPager();

        getSupportActionBar().setElevation(0);

    }

    public void saveAppList(Context context, String key, ArrayList<AppItem> list) {
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor prefsEditor = mPrefs.edit();
        Gson gson = new Gson();
        String json = gson.toJson(list);
        prefsEditor.putString(key, json);
        // apply writes the preferences asynchronously, so the call returns before the data reaches
        // disk.
        prefsEditor.apply();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    public void showExitDialog() {

        final Dialog dialog = new Dialog(StartActivity.this, R.style.DialogCustomTheme);
        // A transparent window background lets the custom layout show without the default dialog
        // frame behind it.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_exit);
        dialog.findViewById(R.id.aName).setSelected(true);
        Button yesButton = dialog.findViewById(R.id.aYes);
        Button noButton = dialog.findViewById(R.id.aNo);
        Button rateButton = dialog.findViewById(R.id.aRate);

        dialog.show();
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                finish();
                try {
                    // finishAffinity also closes the other activities below this one in the task.
                    // The catch keeps the exit from crashing if that call throws.
                    finishAffinity();
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
        });

        rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                openPlayStore();
            }
        });

        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

    }

    public void openPlayStore() {
        // The market: scheme opens the store app at this package's page. Without a store app the
        // catch shows a toast.
        String url = "market://details?id=" + getPackageName();
        Uri uri = Uri.parse(url);
        Intent i = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(i);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(StartActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The up arrow, which is shown only on the second page, returns to the first.
                splashPager.setCurrentItem(0);
                break;
            case R.id.menu_rate:
                openPlayStore();
                break;
            case R.id.menu_share:
                try {
                    shareApp();
                } catch (Exception e) {

                }
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public final void setupSplashPager() {
        splashPager = findViewById(R.id.aSplashPager);
        // With this behavior only the visible page's fragment reaches the resumed state.
        splashPager.setAdapter(new SplashPagerAdapter(this.getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT));
        splashPager.setOnTouchListener(touchInterceptor);
        splashPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Shows the up arrow only on page 1, so the home case in onOptionsItemSelected is
                // reached only from there.
                getSupportActionBar().setDisplayHomeAsUpEnabled((position == 1));

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * On touch down, the pager asks its parents not to intercept the gesture, so swipes stay with
     * it. Returning false lets the pager handle the touch as usual.
     */
    public View.OnTouchListener touchInterceptor = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    if (v instanceof ViewGroup) {
                        ((ViewGroup) v).requestDisallowInterceptTouchEvent(true);
                    }
                }
            }
            return false;
        }
    };

    public final void shareApp() {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/*");
        share.putExtra(Intent.EXTRA_TEXT, Uri.parse("market://details?id=" + getPackageName()).toString());
        // insertImage saves the icon into the media store and returns its content URI as a string.
        // That URI becomes the shared stream, sent alongside the store link text.
        share.putExtra(Intent.EXTRA_STREAM, Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), BitmapFactory.decodeResource(getResources(),
                R.drawable.icon), null, null)));
        startActivity(Intent.createChooser(share, "Share Image using"));

    }

    @Override
    public void onResume() {
        super.onResume();
        // Nothing happens offline. Online, existing entries are redrawn, and an empty list
        // triggers a fetch.
        if (isNetworkAvailable(this)) {
            if (primaryApps.size() > 0 ||
                    !isNetworkAvailable(this)) {
                try {
                    HomeFragment.applyAdapter();
                } catch (Exception e) {
                }
            } else {
                new FetchAppsTask().execute();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Runs the fetch from a background thread. onPreExecute empties every list first so a repeat
     * fetch does not append to old data.
     */
    public class FetchAppsTask extends AsyncTask<String, String, String> {

        @Override
        public String doInBackground(String... strings) {
            String appMoreUrl = "capitalarrow.php";
            ApiClient.fetch("", appMoreUrl, false, new ApiClient.ResponseCallback() {
                @Override
                public void onSuccess(int code, String response) {
                    JSONArray data;
                    try {
                        JSONObject json = new JSONObject(response);
                        data = json.getJSONArray("data");

                        for (int i = 0; i < data.length(); i++) {

                            AppItem appItem = new AppItem();
                            JSONObject object = data.getJSONObject(i);
                            String name = object.getString("name");
                            String url = object.getString("url");
                            String img = object.getString("img");
                            String a_url = object.getString("a_url");

                            appItem.setAppIcon(img);
                            appItem.setAppLink(url);
                            appItem.setAppName(name);
                            appItem.setAccountLink(a_url);
                            // Entries pointing at this app's own package are skipped, though they
                            // still advance i.
                            if (!url.contains(getPackageName())) {
                                System.out.println("DD->OK" + url);
                                // The size check allows adds while the list holds up to 8 items,
                                // so the first 9 eligible entries go to primaryApps. After that,
                                // entries at an index below 22 go to primaryList and the rest go
                                // to backupList. With 30 entries and none skipped, that gives 9,
                                // 13 and 8.
                                if (primaryApps.size() <= 8) {
                                    primaryApps.add(appItem);
                                } else if (i < 22) {
                                    primaryList.add(appItem);
                                } else {
                                    backupList.add(appItem);
                                    // Shuffling after each add leaves backupList in random order
                                    // once the loop ends.
                                    Collections.shuffle(backupList);
                                }
                            } else {
                                System.out.println("DD->notOK" + url);
                            }
                        }
                        allApps.addAll(primaryList);
                        allApps.addAll(backupList);
                        // Only the non-head entries are stored; primaryApps is kept in memory
                        // only.
                        saveAppList(StartActivity.this, backListKey, allApps);
                        // The head list is shuffled after saving, so its display order changes on
                        // each fetch.
                        Collections.shuffle(primaryApps);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int code, String response) {
                }
            });
            // Returns null; the results reach the lists through the callback rather than through
            // the task result.
            return null;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            primaryApps.clear();
            allApps.clear();
            primaryList.clear();
            backupList.clear();
        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                // Asks HomeFragment to rebind from the refreshed lists, and any exception it
                // throws is ignored.
                HomeFragment.applyAdapter();
            } catch (Exception e) {
            }
        }
    }
}
