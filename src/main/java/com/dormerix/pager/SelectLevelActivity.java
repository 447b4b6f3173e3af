/*
 * Level-selection screen for one season, where levels are grouped 16 to a page and 5 pages (80
 * levels) to a season, with counts and lock states read from LevelDao. Tapping a level button
 * opens GameActivity for that level unless it is locked. The screen also shows the coin total kept
 * as a string in shared preferences, applies the chosen background and font, and links to rating,
 * coin-buying and store-help screens. Alongside this runs a rewarded-video flow: onCreate either
 * posts checkAdTask or reuses the cached adAvailableKey, updateFreeButton shows or hides a pulsing
 * free-coin button, and onActivityResult credits 30 coins after a finished video and queues a
 * fresh check. The static fields and preferences hold the state shared across these steps.
 */
package com.dormerix.pager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.text.format.Time;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.viewpagerindicator.CirclePageIndicator;
import com.dormerix.data.LevelDao;
import com.dormerix.data.LevelData;
import com.dormerix.ghalatnameh.R;
import com.dormerix.main.BazaarLearnActivity;
import com.dormerix.main.BuyCoinActiviy;
import com.dormerix.main.GameActivity;
import com.dormerix.main.MainActivity;
import com.dormerix.seasonpager.SeasonSelectLevelActivity;
import com.dormerix.setting.SettingActivity;

import java.util.List;

import ir.tapsell.tapsellvideosdk.developer.CheckCtaAvailabilityResponseHandler;
import ir.tapsell.tapsellvideosdk.developer.DeveloperInterface;

public class SelectLevelActivity extends PagerBaseActivity {

    /**
     * Level index from the last_level extra, or -1 when absent; it picks the start page in
     * setupPager and the season fallback in onCreate.
     */
    private int lastLevel;
    /**
     * Zero-based season; season s spans levels s*80 to s*80+79 and pager pages s*5 to s*5+4.
     */
    private int season;
    Typeface typeface;
    LevelDao levelDatabase;
    /**
     * Null until the first throttled toast is shown, so that first message always appears.
     */
    private Time lastToastTime = null;
    SharedPreferences prefs;
    /**
     * Posted through a Handler from updateFreeButton's hide branch. It runs after the animation is
     * cancelled, hides the button and its parent again, and sets the image back to full opacity.
     */
    private Runnable hideFreeButtonTask = new Runnable() {
        @SuppressLint("NewApi")
        public void run() {
            Log.d("set color", ":|");
            ImageView freeButton = (ImageView) findViewById(R.id.FreeButtonID);
            freeButton.setVisibility(View.GONE);
            LinearLayout freeButtonParrent = (LinearLayout) findViewById(R.id.FreeButtonParrent);
            freeButtonParrent.setVisibility(View.GONE);
            freeButton.setAlpha(255);
        }
    };
    /**
     * Asks the ad service whether a video is available. It caches the answer under adAvailableKey
     * so onCreate can reuse it without asking again within the recheck window.
     */
    private Runnable checkAdTask = new Runnable() {

        @Override
        public void run() {
            // Any exception from the ad SDK is swallowed here, which leaves freeAdReady and the
            // cached flag unchanged.
            try {
                Log.d("111", "!!");
                DeveloperInterface.getInstance(appContext).checkCtaAvailability(appContext, DeveloperInterface.DEFAULT_MIN_AWARD, 32, new CheckCtaAvailabilityResponseHandler() {
                    @Override
                    public void onResponse(Boolean isConnected, Boolean isCtaAvailable) {
                        System.err.println(isConnected + " " + isCtaAvailable);
                        // A false answer, whether from no connection or no video, is stored the
                        // same way and hides the button.
                        if (isConnected && isCtaAvailable) {
                            prefs = PreferenceManager.getDefaultSharedPreferences(currentActivity);
                            prefs.edit();
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putBoolean(MainActivity.adAvailableKey, true);
                            editor.commit();
                            Log.d("okeye", "!!");
                            freeAdReady = true;
                            updateFreeButton();
                        } else {
                            prefs = PreferenceManager.getDefaultSharedPreferences(currentActivity);
                            prefs.edit();
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putBoolean(MainActivity.adAvailableKey, false);
                            editor.commit();
                            Log.d("nokeye", "!!");
                            freeAdReady = false;
                            updateFreeButton();
                        }
                    }
                });
            } catch (Exception e) {
            }
        }
    };
    /**
     * Static, so every instance shares one animation; it fades from full to 30% opacity.
     */
    public static Animation freeButtonAnimation = new AlphaAnimation(1.0f, 0.3f);
    private MediaPlayer purchasePlayer;
    /**
     * Ties the showNewVideo call to the result branch in onActivityResult; both use this value.
     */
    private static final int REQUEST_CODE_TAPSELL_DIRECT_DIALOG = 36;
    /**
     * currentActivity and appContext are set in onCreate and point at the most recent instance;
     * dialog holds the last dialog shown. checkAdTask and the video button read them.
     */
    public static Activity currentActivity;
    public static Context appContext;
    public static Dialog dialog;
    /**
     * Static flag read by FreeScoreButton and updateFreeButton. It is set by checkAdTask, by the
     * cached preference in onCreate, and cleared after each video result.
     */
    public static boolean freeAdReady = false;

    // shows the message only if more than 3 seconds passed since the last one
    private void showThrottledToast(Context context, String message) {
        // The gap is cut to whole seconds before the check. For example, 3.9 s gives 3 and is
        // dropped, while 4.0 s gives 4 and is shown.
        Time currentTime = new Time();
        currentTime.setToNow();
        if (lastToastTime == null) {
            showToast(message);
            lastToastTime = currentTime;
        } else if (lastToastTime != null && absoluteValue((int) ((currentTime.toMillis(false) - lastToastTime.toMillis(false)) / 1000)) > 3) {
            showToast(message);
            lastToastTime = currentTime;
        }
    }

    /**
     * Keeps the gap positive if the clock moved backwards, so a -5 s gap still counts as 5.
     */
    private int absoluteValue(int num) {
        return num <= 0 ? -num : num;
    }

    /**
     * Builds a full-width, centered dialog offering the rewarded video. Its show button starts the
     * video with REQUEST_CODE_TAPSELL_DIRECT_DIALOG, and its cancel button only dismisses.
     */
    private void showVideoDialog() {
        dialog = new Dialog(SelectLevelActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.video_dialog);
        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(true);

        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/homa.ttf");
        TextView helpText = (TextView) dialog.findViewById(R.id.helpText);
        helpText.setTypeface(tf);

        Button video = (Button) dialog.findViewById(R.id.show);
        video.setTypeface(tf);
        video.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                try {
                    prefs = PreferenceManager
                            .getDefaultSharedPreferences(currentActivity);
                    prefs.edit();
                    SharedPreferences.Editor editor = prefs.edit();
                    // The cached availability is cleared before the video starts, so a later
                    // onCreate within the recheck window does not offer a video that was just
                    // used.
                    editor.putBoolean(MainActivity.adAvailableKey, false);
                    editor.commit();
                    DeveloperInterface.getInstance(currentActivity).showNewVideo(
                            currentActivity,
                            REQUEST_CODE_TAPSELL_DIRECT_DIALOG,
                            DeveloperInterface.DEFAULT_MIN_AWARD, 32);
                } catch (Exception e) {

                }
            }
        });
        Button cancel = (Button) dialog.findViewById(R.id.cancel);
        cancel.setTypeface(tf);
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;

        dialog.show();

        // The width, height and gravity are applied after show() so they take effect on the dialog
        // window that now exists.
        dialog.getWindow().setAttributes(lp);
    }

    /**
     * Maps the stored font option (default 2) to a typeface. Option 0 is the system sans-serif,
     * and 1 to 3 load asset fonts. Any other value falls back to the same font as option 2.
     */
    private Typeface getSelectedTypeface() {
        Typeface tf;
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        int OptionNum = prefs.getInt(SettingActivity.fontKey, 2);
        switch (OptionNum) {
            case 0:
                tf = Typeface.SANS_SERIF;
                break;
            case 1:
                tf = Typeface.createFromAsset(getAssets(), "fonts/abolfazl.ttf");
                break;
            case 2:
                tf = Typeface.createFromAsset(getAssets(), "fonts/homa.ttf");
                break;
            case 3:
                tf = Typeface.createFromAsset(getAssets(), "fonts/ramollah.ttf");
                break;
            default:
                tf = Typeface.createFromAsset(getAssets(), "fonts/homa.ttf");
                break;
        }
        return tf;
    }

    /**
     * Shown by RateButton when the store app is not installed. OK opens BazaarLearnActivity and
     * cancel only dismisses. All texts use the typeface field.
     */
    private void showBazaarDialog() {
        dialog = new Dialog(this, R.style.DialogSlideAnim);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.bazaar_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(true);

        Button ok = (Button) dialog.findViewById(R.id.ok);
        ok.setTypeface(typeface);
        ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SelectLevelActivity.this, BazaarLearnActivity.class);
                SelectLevelActivity.this.startActivity(intent);
                dialog.dismiss();
            }
        });
        Button cancel = (Button) dialog.findViewById(R.id.cancel);
        cancel.setTypeface(typeface);
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        TextView text1 = (TextView) dialog.findViewById(R.id.textView1);
        text1.setTypeface(typeface);
        TextView text2 = (TextView) dialog.findViewById(R.id.textView2);
        text2.setTypeface(typeface);
        TextView text3 = (TextView) dialog.findViewById(R.id.textView3);
        text3.setTypeface(typeface);

        dialog.show();
    }

    /**
     * Same as onBackPressed: returns to the season list with last_season so that screen can
     * restore the current season.
     */
    public void BackButton(View view) {
        Intent next = new Intent(this, SeasonSelectLevelActivity.class);
        next.putExtra("last_season", season);
        Log.d("sss",String.valueOf(season));
        startActivity(next);
        finish();
    }

    /**
     * Finishes this screen before opening the coin shop. The extra tells the shop which screen it
     * came from.
     */
    public void BuyButton(View view) {
        Intent next = new Intent(this, BuyCoinActiviy.class);
        next.putExtra("IsComeFromSelectLevel", "yes");
        finish();
        startActivity(next);

        // Must follow startActivity so the slide animation applies to this transition.
        overridePendingTransition(R.anim.left_to_right_activity, R.anim.right_to_left_activity);
    }

    /**
     * Ignores taps unless an ad is known to be ready.
     */
    public void FreeScoreButton(View view) {
        if (freeAdReady) {
            showVideoDialog();
        }
    }

    /**
     * The button's tag is the level's offset within the page, as a numeric string. For example,
     * season 1, page 2 and tag "3" give 80 + 32 + 3 = 115. The level loads only if more than 115
     * levels exist; otherwise the "soon" message appears.
     */
    public void LevelButton(View view) {
        levelDatabase.open();
        int levelCount = levelDatabase.getLevelCount();
        int firstlevelOfSeason = season*80;
        int firstLevelOfCurrentPage = firstlevelOfSeason + (pager.getCurrentItem() * 16);

        if (levelCount > firstLevelOfCurrentPage + Integer.valueOf((String) view.getTag())) {
            LevelData loadedlevel = levelDatabase.loadLevel(firstLevelOfCurrentPage+Integer.valueOf((String) view.getTag()));
            // A locked field equal to "1" means locked; only the throttled message is shown and
            // the screen stays.
            if (loadedlevel != null && loadedlevel.locked.equals("1")) {
                showThrottledToast(SelectLevelActivity.this, "قفل");
            } else {
                // Opens the game with the stored levelId, not the computed index, then finishes
                // this screen.
                Intent next = new Intent(this, GameActivity.class);
                next.putExtra("level",Integer.valueOf(loadedlevel.levelId));
                startActivity(next);
                levelDatabase.close();
                finish();
            }
        } else {
            showThrottledToast(SelectLevelActivity.this, "به زودی");
        }
        levelDatabase.close();
    }

    /**
     * Needs both the store app and a network. Without the app it shows the help dialog; without a
     * network it shows a throttled message. Afterwards the score label is refreshed from
     * preferences.
     */
    public void RateButton(View view) {
        if (isAppInstalled("com.farsitel.bazaar")) {
            if (isNetworkAvailable()) {
                // The store app handles ACTION_EDIT on its app-page URL as a request to rate the
                // app.
                Intent bazaar = new Intent(Intent.ACTION_EDIT, Uri.parse("http://cafebazaar.ir/app/com.dormerix.ghalatnameh/?l=fa"));
                startActivity(bazaar);
                prefs = PreferenceManager.getDefaultSharedPreferences(SelectLevelActivity.this);
                SharedPreferences.Editor editor2 = prefs.edit();
                editor2.commit();
                SharedPreferences.Editor editor = prefs.edit();
                editor.commit();
                TextView text = (TextView) findViewById(R.id.ScoreTextView);
                prefs = PreferenceManager.getDefaultSharedPreferences(SelectLevelActivity.this);
                text.setText(prefs.getString(MainActivity.scoreKey, ""));
            } else {
                showThrottledToast(this, "اختلال در ارتباط با اینترنت");
            }
        } else {
            showBazaarDialog();
        }

    }

    /**
     * The coin total is kept as a decimal string under scoreKey and must already hold a number. It
     * is parsed, increased by score, written back, and shown in the score label after a purchase
     * sound starts.
     */
    public void addCoins(int score) {
        prefs = PreferenceManager.getDefaultSharedPreferences(SelectLevelActivity.this);
        int finalScore = Integer.valueOf(prefs.getString(MainActivity.scoreKey, ""));
        finalScore += score;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(MainActivity.scoreKey, String.valueOf(finalScore));
        editor.commit();
        purchasePlayer = MediaPlayer.create(SelectLevelActivity.this, R.raw.purchase);
        purchasePlayer.start();
        // Releases the player once the sound finishes, so each call creates and frees its own
        // MediaPlayer.
        purchasePlayer.setOnCompletionListener(MediaPlayer::release);
        TextView coin = (TextView) findViewById(R.id.ScoreTextView);
        coin.setText(prefs.getString(MainActivity.scoreKey, ""));
    }

    /**
     * Inflates the custom toast layout and sets its text in the font chosen in settings.
     */
    public void showToast(String message) {
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.cust_toast_layout,
                (ViewGroup) findViewById(R.id.relativeLayout1));

        TextView text = (TextView) layout.findViewById(R.id.toast_text);
        text.setText(message);
        Typeface tf = getSelectedTypeface();
        text.setTypeface(tf);
        Toast toast = new Toast(this);
        toast.setView(layout);
        toast.show();
    }

    /**
     * Matches by substring, so any installed package whose name contains uri counts. Names
     * containing "Demo" or "demo" are skipped; for example, a package ending in ".demo" is not
     * counted.
     */
    public boolean isAppInstalled(String uri) {
        PackageManager pm = getPackageManager();
        boolean app_installed = false;
        List<ApplicationInfo> packages = pm.getInstalledApplications(PackageManager.GET_META_DATA);
        for (ApplicationInfo packageInfo : packages) {
            if (packageInfo.packageName.contains(uri) && (!packageInfo.packageName.contains("Demo") && !packageInfo.packageName.contains("demo"))) {
                app_installed = true;
                break;
            }
        }
        return app_installed;
    }

    /**
     * When an ad is ready, this shows the button and its parent and starts an endless pulse.
     * Otherwise it cancels the pulse, hides both views, and posts hideFreeButtonTask.
     */
    @SuppressLint("NewApi")
    public void updateFreeButton() {
        if (freeAdReady) {
            ImageView freeButton = (ImageView) findViewById(R.id.FreeButtonID);
            freeButton.setVisibility(View.VISIBLE);
            LinearLayout freeButtonParrent = (LinearLayout) findViewById(R.id.FreeButtonParrent);
            freeButtonParrent.setVisibility(View.VISIBLE);
            if (freeButtonAnimation != null) {
                freeButtonAnimation = new AlphaAnimation(1.0f, 0.3f);
            }
            // Each fade lasts 1 s, and REVERSE with INFINITE repeats makes it swing 1.0 → 0.3 →
            // 1.0 for as long as the button is shown.
            freeButtonAnimation.setDuration(1000);
            freeButtonAnimation.setInterpolator(new LinearInterpolator());
            freeButtonAnimation.setRepeatCount(Animation.INFINITE);
            freeButtonAnimation.setRepeatMode(Animation.REVERSE);
            freeButton.startAnimation(freeButtonAnimation);
        } else {
            ImageView freeButton = (ImageView) findViewById(R.id.FreeButtonID);
            freeButtonAnimation.cancel();
            freeButton.setVisibility(View.GONE);
            LinearLayout freeButtonParrent = (LinearLayout) findViewById(R.id.FreeButtonParrent);
            freeButtonParrent.setVisibility(View.GONE);
            // The Handler is created on the calling thread's looper, so the task runs there after
            // the current work finishes.
            Handler handler = new Handler();
            handler.postDelayed(hideFreeButtonTask, 1);
        }
    }

    /**
     * Rebuilds the adapter for the current season, styles the circle indicator, limits the page
     * count to the pages that hold levels, and jumps to the page of the last or last-unlocked
     * level.
     */
    public void setupPager() {
        pagerAdapter = new PageAdapter(getSupportFragmentManager(), season);
        pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(pagerAdapter);
        CirclePageIndicator indicator = (CirclePageIndicator) findViewById(R.id.indicator);
        this.indicator = indicator;
        indicator.setViewPager(pager);
        final float density = getResources().getDisplayMetrics().density;
        //Set circle indicator radius
        indicator.setRadius(10 * density);
        indicator.setPageColor(0x880000FF);
        indicator.setFillColor(Color.GRAY);
        indicator.setStrokeColor(Color.BLACK);
        indicator.setStrokeWidth(2 * density);
        levelDatabase.open();
        int levelsCount = levelDatabase.getLevelCount();
        // Ceiling division into 16-level pages. For example, 100 levels give 99/16 + 1 = 7 pages,
        // and 0 levels give 1 page because -1/16 truncates to 0.
        int allPageCount = ((levelsCount - 1) / 16) + 1;
        int seasonPageCount = 5;
        // Only the last season can be short. With 7 pages, season 1 gets 7 - 5 = 2 pages, while
        // season 0 keeps 5.
        if((season+1)*5> allPageCount) {
            seasonPageCount=allPageCount-(season*5);
        }
        pagerAdapter.setPageCount(seasonPageCount);
        // The page is the level's global page minus the season's first page. For example, level
        // 115 in season 1 gives 115/16 - 5 = 7 - 5 = 2.
        if (lastLevel == -1) {
            pager.setCurrentItem(levelDatabase.getLastUnlockedLevel() / 16 - (season * 5));
        } else {
            pager.setCurrentItem(lastLevel / 16 - (season * 5));
        }
        levelDatabase.close();
    }

    /**
     * Background option 0 to 2 selects one of three drawables. Any other value leaves the layout's
     * current background.
     */
    public void applyBackground() {
        RelativeLayout main = (RelativeLayout) findViewById(R.id.MainLayout);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        int OptionNum = prefs.getInt(SettingActivity.backgroundKey, 0);
        Log.d("W", String.valueOf(OptionNum));
        switch (OptionNum) {
            case 0:
                main.setBackgroundResource(R.drawable.background01);
                break;
            case 1:
                main.setBackgroundResource(R.drawable.background02);
                break;
            case 2:
                main.setBackgroundResource(R.drawable.background03);
                break;
        }
    }

    /**
     * Also counts a network that is still connecting as available.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null &&
                activeNetwork.isConnectedOrConnecting();
        return isConnected;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            switch (requestCode) {
                case REQUEST_CODE_TAPSELL_DIRECT_DIALOG:
                    System.err.println(data.hasExtra("TAPSELL_DIRECT_CONNECTED_RESPONSE"));
                    System.err.println(data.hasExtra("TAPSELL_DIRECT_AVAILABLE_RESPONSE"));
                    System.err.println(data.hasExtra("TAPSELL_DIRECT_AWARD_RESPONSE"));
                    System.err.println(data.getBooleanExtra("TAPSELL_DIRECT_CONNECTED_RESPONSE", false));
                    System.err.println(data.getBooleanExtra("TAPSELL_DIRECT_AVAILABLE_RESPONSE", false));
                    System.err.println(data.getIntExtra("TAPSELL_DIRECT_AWARD_RESPONSE", -1));
                    if (!data.getBooleanExtra("TAPSELL_DIRECT_CONNECTED_RESPONSE", false)) {
                        Toast.makeText(SelectLevelActivity.this, "اتصال برقرار نشد",
                                Toast.LENGTH_LONG).show();
                        freeAdReady = false;
                        updateFreeButton();
                    } else if (!data.getBooleanExtra("TAPSELL_DIRECT_AVAILABLE_RESPONSE", false)) {
                        Toast.makeText(SelectLevelActivity.this, "تبلیغ یافت نشد",
                                Toast.LENGTH_LONG).show();
                        freeAdReady = false;
                        updateFreeButton();
                    } else {
                        // An award of 0 or less, or the -1 default when the extra is missing,
                        // means the video was not watched to the end, so no coins are given.
                        if (data.getIntExtra("TAPSELL_DIRECT_AWARD_RESPONSE", -1) > 0) {

                            addCoins(30);
                            Toast.makeText(
                                    SelectLevelActivity.this,
                                    "30"
                                            + " سکه دریافت شد!",Toast.LENGTH_LONG).show();
                            freeAdReady = false;
                            updateFreeButton();
                        } else {
                            Toast.makeText(SelectLevelActivity.this, "خطا، برای دریافت 30 سکه، ویدئو را تا انتها تماشا کنید", Toast.LENGTH_LONG).show();
                            freeAdReady = false;
                            updateFreeButton();
                        }
                    }
                    // After any result, availability is asked again, so the button comes back if
                    // another video is ready.
                    Handler handler = new Handler();
                    handler.postDelayed(checkAdTask, 1);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onBackPressed() {

        Intent next = new Intent(this, SeasonSelectLevelActivity.class);
        next.putExtra("last_season", season);
        Log.d("sss",String.valueOf(season));
        startActivity(next);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_level);
        levelDatabase = new LevelDao(this);
        prefs = PreferenceManager.getDefaultSharedPreferences(SelectLevelActivity.this);
        Intent current = getIntent();
        lastLevel = current.getIntExtra("last_level", -1);
        season = current.getIntExtra("season", -1);
        // Without a season extra, the season comes from lastLevel. For example, level 115 gives
        // 115/80 = 1, and a missing level (-1) gives -1/80 = 0.
        if (season == -1) {
            season = (lastLevel / 80);
        }
        setupPager();
        //ads
        try {
            currentActivity = this;
            appContext = this;

            // The ad logic runs only while firstLevelSolvedKey does not hold "yes".
            if (!prefs.getString(MainActivity.firstLevelSolvedKey, "").equals("yes")) {
                // The check time is kept in seconds. The server is asked at most once every 600 s
                // (10 minutes); in between, the cached adAvailableKey answer is used.
                if (System.currentTimeMillis() / 1000
                        - prefs.getLong(MainActivity.lastAdCheckTimeKey, 0) > 600) {
                    //moddat zamanie baraie gereftane tabligh gozashte shode
                    prefs = PreferenceManager.getDefaultSharedPreferences(SelectLevelActivity.this);
                    prefs.edit();
                    SharedPreferences.Editor editor = prefs.edit();
                    // The check time is stored before the request, so a failed or swallowed check
                    // still waits out the interval.
                    editor.putLong(MainActivity.lastAdCheckTimeKey, System.currentTimeMillis() / 1000);
                    editor.commit();
                    // The SDK is initialized before checkAdTask is posted, because that task
                    // queries the same DeveloperInterface instance.
                    DeveloperInterface.getInstance(this).init("YOUR_TAPSELL_APP_KEY", this);
                    Handler handler = new Handler();
                    handler.postDelayed(checkAdTask, 1);
                    Log.d("checkid", "EEE");
                } else {
                    prefs = PreferenceManager.getDefaultSharedPreferences(currentActivity);
                    // When no check is made, the cached answer alone sets freeAdReady and the
                    // button. A missing flag counts as no ad.
                    if (prefs.getBoolean(MainActivity.adAvailableKey, false)) {
                        Log.d("dashte", "EEE");
                        freeAdReady = true;
                        updateFreeButton();
                    } else {
                        Log.d("nadashte", "EEE");
                        freeAdReady = false;
                        updateFreeButton();
                    }
                    Log.d("check nakard", "EEE");
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        TextView scoreText = (TextView) findViewById(R.id.ScoreTextView);
        applyBackground();

        prefs = PreferenceManager.getDefaultSharedPreferences(SelectLevelActivity.this);
        scoreText.setText(prefs.getString(MainActivity.scoreKey, ""));
        setupPager();
        super.onResume();
    }

    @Override
    public void onStart() {
        TextView scoreText = (TextView) findViewById(R.id.ScoreTextView);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        prefs = PreferenceManager.getDefaultSharedPreferences(SelectLevelActivity.this);
        scoreText.setText(prefs.getString(MainActivity.scoreKey, ""));
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

}
