package com.fenmevex.sportsbikewallpaper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.sql.Date;

/**
 * Static ad dispatcher. exhibited() loads an interstitial and shows it as soon as it loads, into
 * admobAd, facebookAd, linkages and evergreen. tooth() only preloads, into chaired,
 * facebookInterstitial, wilkes and fridays, and path() shows that preloaded ad later. fromLead
 * picks which of the two sets bbbonline() shows.
 */
public class subunit {

    private static com.facebook.ads.InterstitialAd facebookAd;
    private static com.facebook.ads.InterstitialAd facebookInterstitial;
    private static InterstitialAd admobAd;
    public static InterstitialAd chaired;
    public static String linkages = "";
    public static String wilkes = "";
    public static String evergreen = "";

    public static String fridays = "";
    private static SharedPreferences prefs;
    private static Activity launchActivity;
    private static AdRequest adRequest;
    private static Activity currentActivity;
    private static String network;
    private static String facebookInterstitialKey;
    private static String admobKey;
    private static String unityKey;
    private static String heardDefault;
    public static String sudden;
    public static String underlined;
    public static String gerald;
    public static String defended;
    private static Context activityContext;
    private static String errorSuffix;
    private static String dateSeparator;
    private static String emptyString;
    private static int requestCode;
    private static Context appContext;
    private static boolean fromLead;
    private static String remainder;
    private static int loadCount;

    /**
     * Must run before exhibited(), tooth(), clearwater(), path(), lead() or bbbonline(). Each
     * compares network with equals() and throws on null, which the callers' catch blocks turn into
     * a log line or toast. Lowercasing means the keys stored by krishnachandra() only match if
     * they are lowercase too.
     */
    public static void biography(String n) {
        network = n.toLowerCase();
    }

    /**
     * Runs its body only once per process. getString() with a non-null default never returns null,
     * so facebookInterstitialKey is non-null after the first call. It must run before any dated
     * counter is built, because dateSeparator and emptyString stay null until then and
     * String.replace() throws on a null target.
     */
    public static void krishnachandra(Activity a) {
        if (facebookInterstitialKey == null) {
            prefs = a.getSharedPreferences("granting", Context.MODE_PRIVATE);
            loadCount = 0;
            emptyString = "";
            errorSuffix = prefs.getString("subinay", emptyString);
            heardDefault = prefs.getString("however", emptyString);
            facebookInterstitialKey = prefs.getString("academics", emptyString);
            admobKey = prefs.getString("qayyam", emptyString);
            unityKey = prefs.getString("orchestra", emptyString);
            // The "heard" value, or "however" when it is absent, must be integer text. Otherwise
            // parseInt throws NumberFormatException out of this method, and that happens after
            // facebookInterstitialKey is set, so a later call skips the whole setup.
            requestCode = Integer.parseInt(prefs.getString("heard", heardDefault));
            dateSeparator = "-";
        }
    }

    // Number of times the given event was shown today
    public static long serving(Activity context, String event) {
        // java.sql.Date.toString() gives yyyy-mm-dd in the default time zone. With the dashes
        // removed it becomes yyyymmdd, so the key changes at local midnight and the count starts
        // again from 0. Keys from earlier days are never removed.
        String curDate = new Date(System.currentTimeMillis()).toString();
        String key = "theodore" + curDate.replace(dateSeparator, emptyString) + event;
        prefs = context.getSharedPreferences("granting", Context.MODE_PRIVATE);
        return prefs.getLong(key, 0);
    }

    // Number of times the given event was clicked today
    public static long milfs(Activity context, String event) {
        String curDate = new Date(System.currentTimeMillis()).toString();
        String key = "explaining" + curDate.replace(dateSeparator, emptyString) + event;
        prefs = context.getSharedPreferences("granting", Context.MODE_PRIVATE);
        return prefs.getLong(key, 0);
    }

    // Bumps the load counter and decides whether an ad is due for this event
    public static Boolean apparel(Activity context, String event, Long counter, Long everyOther, Long freq) {
        prefs = context.getSharedPreferences("granting", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        String key = "chico" + event;
        long curCount = prefs.getLong(key, 0);
        curCount++;
        editor.putLong(key, curCount);
        editor.apply();

        // apply() updates the in-memory preferences at once, so reading back through the same file
        // sees the new count even before the disk write finishes.
        prefs = context.getSharedPreferences("granting", Context.MODE_PRIVATE);
        // The cap is read from the undated "ananmaya" key, not from the dated "explaining" click
        // keys that the listeners below write.
        long clicks = prefs.getLong("ananmaya" + event, 0);
        long remainder = curCount - counter - 1;

        if (curCount > counter && remainder % everyOther == 0 && clicks < freq) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Loads an interstitial for the active network and shows it as soon as it is ready. serviceId
     * and event are passed on to lead(). underlined keeps the event for the click listeners, since
     * those fire later, after this method returns.
     */
    public static void exhibited(String adUnitId, Activity context, final Long serviceId, final String event) {
        prefs = context.getSharedPreferences("granting", Context.MODE_PRIVATE);
        try {
            currentActivity = context;
            activityContext = context;
            underlined = event;
            defended = event;
            remainder = remainder;
            loadCount++;

            // network is matched against the keys read in krishnachandra(). The first branch that
            // matches wins, and in this method an unknown network does nothing.
            if (network.equals(admobKey)) {
                admobAd = new InterstitialAd(context);
                admobAd.setAdUnitId(adUnitId);
                adRequest = new AdRequest.Builder().build();

                admobAd.setAdListener(new AdListener() {
                    public void onAdFailedToLoad(int errorCode) {
                        System.out.println(errorCode + errorSuffix);

                        if (prefs.getBoolean("defensive", false)) {
                            Toast.makeText(activityContext, errorCode + errorSuffix, Toast.LENGTH_LONG).show();
                        }
                    }

                    // Counts a click twice under today's "explaining" prefix: once for this event
                    // and once for the name stored under "being". Both values are read before
                    // apply(). So if the event equals that stored name, both puts target one key
                    // and the count rises by 1, not 2.
                    public void onAdLeftApplication() {
                        SharedPreferences.Editor editor = prefs.edit();
                        String curDate = new Date(System.currentTimeMillis()).toString();
                        String clickKey = "explaining" + curDate.replace(dateSeparator, emptyString) + underlined;
                        editor.putLong(clickKey, prefs.getLong(clickKey, 0) + 1);

                        String clickKeyAlt = "explaining" + curDate.replace(dateSeparator, emptyString) + prefs.getString("being", emptyString);
                        editor.putLong(clickKeyAlt, prefs.getLong(clickKeyAlt, 0) + 1);
                        editor.apply();
                        // Re-reads the preferences from currentActivity, so later callbacks use
                        // the current activity's context.
                        prefs = currentActivity.getSharedPreferences("granting", Context.MODE_PRIVATE);
                    }

                    public void onAdClosed() {
                    }

                    public void onAdLoaded() {
                        if (admobAd != null) {
                            // Routes through lead(), which records the impression and may launch
                            // moby before bbbonline() shows admobAd.
                            lead(currentActivity, serviceId, event);
                        }
                    }

                    public void onAdOpened() {
                    }
                });

                admobAd.loadAd(adRequest);

            } else if (network.equals(facebookInterstitialKey)) {
                // Unlike the AdMob branch, this one shows straight from onAdLoaded and records no
                // "theodore" impression.
                facebookAd = new com.facebook.ads.InterstitialAd(context, adUnitId);

                facebookAd.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        System.out.println(adError.getErrorMessage());

                        if (prefs.getBoolean("defensive", false)) {
                            Toast.makeText(activityContext, adError.getErrorMessage(), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        if (facebookAd != null) {
                            facebookAd.show();
                        }
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        SharedPreferences.Editor editor = prefs.edit();
                        String curDate = new Date(System.currentTimeMillis()).toString();
                        String clickKey = "explaining" + curDate.replace(dateSeparator, emptyString) + underlined;
                        editor.putLong(clickKey, prefs.getLong(clickKey, 0) + 1);

                        String clickKeyAlt = "explaining" + curDate.replace(dateSeparator, emptyString) + prefs.getString("being", emptyString);
                        editor.putLong(clickKeyAlt, prefs.getLong(clickKeyAlt, 0) + 1);
                        editor.apply();
                        prefs = currentActivity.getSharedPreferences("granting", Context.MODE_PRIVATE);
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                    }
                });

                facebookAd.loadAd();

            } else if (network.equals(unityKey)) {
                // Unity ids come as "gameId#placementId"
                String[] unityKeys = adUnitId.split("#");
                linkages = "";
                evergreen = "";

                if (unityKeys.length == 2) {
                    linkages = unityKeys[0];
                    evergreen = unityKeys[1];
                    final String placement = evergreen;

                    // initialize() is only called when the placement is not ready yet, and a ready
                    // placement is shown at once. The ready callback shows the ad only for the
                    // placement this call asked for, even if clearwater() has emptied evergreen.
                    if (!UnityAds.isReady(evergreen)) {
                        UnityAds.initialize(currentActivity, linkages, new IUnityAdsListener() {
                            @Override
                            public void onUnityAdsReady(String s) {
                                if (s.equals(placement)) {
                                    UnityAds.show(currentActivity, placement);
                                }
                            }

                            @Override
                            public void onUnityAdsStart(String s) {
                            }

                            @Override
                            public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {
                                // COMPLETED and ERROR both add to the daily "explaining" counters.
                                // Any other finish state adds nothing.
                                if (finishState == UnityAds.FinishState.COMPLETED) {
                                    SharedPreferences.Editor editor = prefs.edit();
                                    String curDate = new Date(System.currentTimeMillis()).toString();
                                    String clickKey = "explaining" + curDate.replace(dateSeparator, emptyString) + underlined;
                                    editor.putLong(clickKey, prefs.getLong(clickKey, 0) + 1);

                                    String clickKeyAlt = "explaining" + curDate.replace(dateSeparator, emptyString) + prefs.getString("being", emptyString);
                                    editor.putLong(clickKeyAlt, prefs.getLong(clickKeyAlt, 0) + 1);
                                    editor.apply();
                                    prefs = currentActivity.getSharedPreferences("granting", Context.MODE_PRIVATE);
                                } else if (finishState == UnityAds.FinishState.ERROR) {
                                    SharedPreferences.Editor editor = prefs.edit();
                                    String curDate = new Date(System.currentTimeMillis()).toString();
                                    String clickKey = "explaining" + curDate.replace(dateSeparator, emptyString) + underlined;
                                    editor.putLong(clickKey, prefs.getLong(clickKey, 0) + 1);

                                    String clickKeyAlt = "explaining" + curDate.replace(dateSeparator, emptyString) + prefs.getString("being", emptyString);
                                    editor.putLong(clickKeyAlt, prefs.getLong(clickKeyAlt, 0) + 1);
                                    editor.apply();
                                    prefs = currentActivity.getSharedPreferences("granting", Context.MODE_PRIVATE);
                                }
                            }

                            @Override
                            public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
                                System.out.println(s);

                                if (prefs.getBoolean("defensive", false)) {
                                    Toast.makeText(activityContext, s, Toast.LENGTH_LONG).show();
                                }
                            }
                        }, prefs.getBoolean("defensive", false));
                    } else {
                        UnityAds.show(currentActivity, evergreen);
                    }
                } else {
                    if (prefs.getBoolean("defensive", false)) {
                        Toast.makeText(activityContext, prefs.getString("mitigation", emptyString), Toast.LENGTH_LONG).show();
                    }
                }

            }

        } catch (Exception e) {
            System.out.println(e.getMessage());

            if (prefs.getBoolean("defensive", false)) {
                Toast.makeText(activityContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Preloads an interstitial without showing it. clearwater() reports when it is ready and
     * path() shows it. gerald holds the event for the click listeners.
     */
    public static void tooth(String adUnitId, Activity context, final String event) {
        prefs = context.getSharedPreferences("granting", Context.MODE_PRIVATE);
        try {
            currentActivity = context;
            activityContext = context;
            remainder = remainder;
            gerald = event;
            defended = event;
            loadCount++;

            if (network.equals(admobKey)) {
                chaired = new InterstitialAd(context);
                chaired.setAdUnitId(adUnitId);
                adRequest = new AdRequest.Builder().build();

                chaired.setAdListener(new AdListener() {
                    public void onAdFailedToLoad(int errorCode) {
                        Log.e("drip", errorCode + errorSuffix);

                        if (prefs.getBoolean("defensive", false)) {
                            Toast.makeText(activityContext, errorCode + errorSuffix, Toast.LENGTH_LONG).show();
                        }
                    }

                    public void onAdLeftApplication() {
                        SharedPreferences.Editor editor = prefs.edit();
                        String curDate = new Date(System.currentTimeMillis()).toString();
                        String clickKey = "explaining" + curDate.replace(dateSeparator, emptyString) + gerald;
                        editor.putLong(clickKey, prefs.getLong(clickKey, 0) + 1);

                        String clickKeyAlt = "explaining" + curDate.replace(dateSeparator, emptyString) + prefs.getString("being", emptyString);
                        editor.putLong(clickKeyAlt, prefs.getLong(clickKeyAlt, 0) + 1);
                        editor.apply();
                        prefs = currentActivity.getSharedPreferences("granting", Context.MODE_PRIVATE);
                    }

                    public void onAdClosed() {
                    }

                    // Left empty on purpose: showing is deferred to path() and bbbonline() with
                    // fromLead false.
                    public void onAdLoaded() {
                    }

                    public void onAdOpened() {
                    }
                });

                chaired.loadAd(adRequest);

            } else if (network.equals(facebookInterstitialKey)) {
                facebookInterstitial = new com.facebook.ads.InterstitialAd(context, adUnitId);

                facebookInterstitial.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        Log.e("drip", adError.getErrorMessage() + errorSuffix);

                        if (prefs.getBoolean("defensive", false)) {
                            Toast.makeText(activityContext, adError.getErrorMessage(), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        SharedPreferences.Editor editor = prefs.edit();
                        String curDate = new Date(System.currentTimeMillis()).toString();
                        String clickKey = "explaining" + curDate.replace(dateSeparator, emptyString) + gerald;
                        editor.putLong(clickKey, prefs.getLong(clickKey, 0) + 1);

                        String clickKeyAlt = "explaining" + curDate.replace(dateSeparator, emptyString) + prefs.getString("being", emptyString);
                        editor.putLong(clickKeyAlt, prefs.getLong(clickKeyAlt, 0) + 1);
                        editor.apply();
                        prefs = currentActivity.getSharedPreferences("granting", Context.MODE_PRIVATE);
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                    }
                });

                facebookInterstitial.loadAd();

            } else if (network.equals(unityKey)) {
                // Unity ids come as "gameId#placementId"
                String[] unityKeys = adUnitId.split("#");
                wilkes = "";
                fridays = "";

                if (unityKeys.length == 2) {
                    wilkes = unityKeys[0];
                    fridays = unityKeys[1];

                    // When the placement is already ready, nothing is initialized. clearwater()
                    // then still reports readiness from fridays.
                    if (!UnityAds.isReady(fridays)) {
                        UnityAds.initialize(currentActivity, wilkes, new IUnityAdsListener() {
                            @Override
                            public void onUnityAdsReady(String s) {
                            }

                            @Override
                            public void onUnityAdsStart(String s) {
                            }

                            @Override
                            public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {
                                if (finishState == UnityAds.FinishState.COMPLETED) {
                                    SharedPreferences.Editor editor = prefs.edit();
                                    String curDate = new Date(System.currentTimeMillis()).toString();
                                    // Like the AdMob and Facebook listeners here, this one
                                    // counts under gerald, the event passed to tooth().
                                    String clickKey = "explaining" + curDate.replace(dateSeparator, emptyString) + gerald;
                                    editor.putLong(clickKey, prefs.getLong(clickKey, 0) + 1);

                                    String clickKeyAlt = "explaining" + curDate.replace(dateSeparator, emptyString) + prefs.getString("being", emptyString);
                                    editor.putLong(clickKeyAlt, prefs.getLong(clickKeyAlt, 0) + 1);
                                    editor.apply();
                                    prefs = currentActivity.getSharedPreferences("granting", Context.MODE_PRIVATE);
                                } else if (finishState == UnityAds.FinishState.ERROR) {
                                    SharedPreferences.Editor editor = prefs.edit();
                                    String curDate = new Date(System.currentTimeMillis()).toString();
                                    String clickKey = "explaining" + curDate.replace(dateSeparator, emptyString) + gerald;
                                    editor.putLong(clickKey, prefs.getLong(clickKey, 0) + 1);

                                    String clickKeyAlt = "explaining" + curDate.replace(dateSeparator, emptyString) + prefs.getString("being", emptyString);
                                    editor.putLong(clickKeyAlt, prefs.getLong(clickKeyAlt, 0) + 1);
                                    editor.apply();
                                    prefs = currentActivity.getSharedPreferences("granting", Context.MODE_PRIVATE);
                                }
                            }

                            @Override
                            public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
                                System.out.println(s);

                                if (prefs.getBoolean("defensive", false)) {
                                    Toast.makeText(activityContext, s, Toast.LENGTH_LONG).show();
                                }
                            }
                        }, prefs.getBoolean("defensive", false));
                    }
                }
            } else {
                if (prefs.getBoolean("defensive", false)) {
                    Toast.makeText(activityContext, context.getSharedPreferences("granting", Context.MODE_PRIVATE).getString("mitigation", emptyString), Toast.LENGTH_LONG).show();
                }
            }

        } catch (Exception e) {
            System.out.println(e.getMessage());
            Log.e("drip", e.getMessage() + errorSuffix);

            if (prefs.getBoolean("defensive", false)) {
                Toast.makeText(activityContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * True only when an ad preloaded by tooth() is ready and context is the same activity class
     * that last called exhibited() or tooth(). A null context or currentActivity, no load since
     * startup, or an unknown network all give false.
     */
    public static boolean clearwater(Activity context) {
        if (currentActivity == null) {
            return false;
        }

        if (context == null) {
            return false;
        }

        prefs = context.getSharedPreferences("granting", Context.MODE_PRIVATE);

        if (!currentActivity.getLocalClassName().equals(context.getLocalClassName())) {
            return false;
        }

        try {
            // loadCount counts calls to exhibited() and tooth() since krishnachandra() reset it.
            // It is not a count of successful loads.
            if (loadCount == 0) {
                return false;

            } else {
                if (network.equals(admobKey)) {
                    if (chaired == null) {
                        return false;
                    } else {
                        return chaired.isLoaded();
                    }

                } else if (network.equals(facebookInterstitialKey)) {
                    if (facebookInterstitial == null) {
                        return false;
                    } else {
                        return facebookInterstitial.isAdLoaded();
                    }
                } else if (network.equals(unityKey)) {
                    linkages = "";
                    evergreen = "";

                    // Checks fridays, the placement set by tooth(), not the one set by
                    // exhibited().
                    return UnityAds.isReady(fridays);

                } else {
                    if (prefs.getBoolean("defensive", false)) {
                        Toast.makeText(appContext, prefs.getString("mitigation", emptyString), Toast.LENGTH_LONG).show();
                    }

                    return false;
                }
            }

        } catch (Exception e) {
            Log.e("drip", e.getMessage() + errorSuffix);

            if (prefs.getBoolean("defensive", false)) {
                Toast.makeText(appContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }

            return false;
        }
    }

    /**
     * Shows the ad preloaded by tooth(). The call is dropped with only an "essence" toast when
     * context is a different activity class from the one that last loaded. If currentActivity is
     * still null, that throws and is caught below.
     */
    public static void path(Activity context, long serviceId, final String event) {
        prefs = context.getSharedPreferences("granting", Context.MODE_PRIVATE);
        fromLead = false;

        try {
            launchActivity = context;
            appContext = context.getApplicationContext();

            if (!currentActivity.getLocalClassName().equals(launchActivity.getLocalClassName())) {
                if (prefs.getBoolean("defensive", false)) {
                    Toast.makeText(appContext, prefs.getString("essence", emptyString), Toast.LENGTH_LONG).show();
                }

                return;
            }

            sudden = event;

            // The impression is counted under today's "theodore" keys before anything is shown, so
            // it is counted even if the show later fails.
            SharedPreferences.Editor editor = prefs.edit();
            String curDate = new Date(System.currentTimeMillis()).toString();
            String key = "theodore" + curDate.replace(dateSeparator, emptyString) + event;
            editor.putLong(key, prefs.getLong(key, 0) + 1);

            String keyAlt = "theodore" + curDate.replace(dateSeparator, emptyString) + prefs.getString("being", emptyString);
            editor.putLong(keyAlt, prefs.getLong(keyAlt, 0) + 1);
            editor.apply();
            prefs = context.getSharedPreferences("granting", Context.MODE_PRIVATE);

            // A non-zero serviceId first opens moby for a result. The ad is then shown from
            // recovered(), and only when moby returns RESULT_OK.
            if (serviceId != 0) {
                Intent in = new Intent(appContext, moby.class);
                in.putExtra("serviced", serviceId);
                in.putExtra("kiwi", prefs.getString("kiwi", emptyString));
                launchActivity.startActivityForResult(in, requestCode);
            } else {
                bbbonline();
            }
        } catch (Exception e) {
            Log.e("drip", e.getMessage() + errorSuffix);

            if (prefs.getBoolean("defensive", false)) {
                Toast.makeText(appContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Same counting and routing as path(), but it targets the ad loaded by exhibited(). It uses
     * currentActivity and activityContext instead of context to start moby, and it skips the
     * activity-class check.
     */
    public static void lead(Activity context, long serviceId, String event) {
        prefs = context.getSharedPreferences("granting", Context.MODE_PRIVATE);
        fromLead = true;

        try {
            sudden = event;
            SharedPreferences.Editor editor = prefs.edit();
            String curDate = new Date(System.currentTimeMillis()).toString();
            String key = "theodore" + curDate.replace(dateSeparator, emptyString) + event;
            editor.putLong(key, prefs.getLong(key, 0) + 1);

            String keyAlt = "theodore" + curDate.replace(dateSeparator, emptyString) + prefs.getString("being", emptyString);
            editor.putLong(keyAlt, prefs.getLong(keyAlt, 0) + 1);
            editor.apply();
            prefs = context.getSharedPreferences("granting", Context.MODE_PRIVATE);

            if (serviceId != 0) {
                // Sets "universal" from "vanderbilt" before moby opens. bbbonline() later
                // overwrites it with "mayer" just before the ad is shown.
                prefs.edit().putString("universal", prefs.getString("vanderbilt", emptyString)).apply();
                Intent in = new Intent(activityContext, moby.class);
                in.putExtra("serviced", serviceId);
                in.putExtra("kiwi", prefs.getString("kiwi", emptyString));
                currentActivity.startActivityForResult(in, requestCode);
            } else {
                bbbonline();
            }
        } catch (Exception e) {
            if (prefs.getBoolean("defensive", false)) {
                Toast.makeText(activityContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * AdMob interstitials only have their references cleared. Facebook ones are destroyed but stay
     * referenced. Unity keeps its own state, so nothing is done for it.
     */
    public static void tractors(Activity context) {
        try {
            if (network != null) {
                if (network.equals(admobKey)) {
                    if (chaired != null) {
                        chaired = null;
                    }
                    if (admobAd != null) {
                        admobAd = null;
                    }
                } else if (network.equals(facebookInterstitialKey)) {
                    if (facebookInterstitial != null) {
                        facebookInterstitial.destroy();
                    }
                    if (facebookAd != null) {
                        facebookAd.destroy();
                    }
                } else if (network.equals(unityKey)) {
                    // nothing to release for Unity
                } else {
                    if (prefs.getBoolean("defensive", false)) {
                        Toast.makeText(context, prefs.getString("mitigation", emptyString), Toast.LENGTH_LONG).show();
                    }
                }
            }
        } catch (Exception e) {
            Log.e("drip", e.getMessage());
            if (prefs.getBoolean("defensive", false)) {
                Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Has to be forwarded from the host activity's onActivityResult. The parameter shadows the
     * static field, hence the qualified subunit.requestCode.
     */
    static void recovered(int requestCode, int resultCode, Intent data) {
        if (requestCode == subunit.requestCode && resultCode == Activity.RESULT_OK) {
            bbbonline();
        }
    }

    /**
     * Depends on prefs and network having been set by an earlier call. A null network throws and
     * is caught below. "universal" is written only when an ad object exists to show, except for
     * Unity, where it is always written.
     */
    static void bbbonline() {
        try {
            String universal = prefs.getString("mayer", emptyString);

            if (network.equals(admobKey)) {
                if (fromLead) {
                    if (admobAd != null) {
                        prefs.edit().putString("universal", universal).apply();
                        admobAd.show();
                    }
                } else {
                    if (chaired != null) {
                        prefs.edit().putString("universal", universal).apply();
                        chaired.show();
                    }
                }

            } else if (network.equals(facebookInterstitialKey)) {
                if (fromLead) {
                    if (facebookAd != null) {
                        prefs.edit().putString("universal", universal).apply();
                        facebookAd.show();
                    }
                } else {
                    if (facebookInterstitial != null) {
                        prefs.edit().putString("universal", universal).apply();
                        facebookInterstitial.show();
                    }
                }

            } else if (network.equals(unityKey)) {
                // Unity needs no loaded object. It shows evergreen for the exhibited() path or
                // fridays for the tooth() path, in currentActivity.
                if (fromLead) {
                    prefs.edit().putString("universal", universal).apply();
                    UnityAds.show(currentActivity, evergreen);
                } else {
                    prefs.edit().putString("universal", universal).apply();
                    UnityAds.show(currentActivity, fridays);
                }

            } else {
                if (prefs.getBoolean("defensive", false)) {
                    Toast.makeText(appContext, prefs.getString("mitigation", emptyString), Toast.LENGTH_LONG).show();
                }
            }
        } catch (Exception e) {
            Log.e("drip", e.getMessage());

            if (prefs.getBoolean("defensive", false)) {
                Toast.makeText(appContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }
}
