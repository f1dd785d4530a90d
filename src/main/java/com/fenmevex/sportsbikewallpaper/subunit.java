/*
 * Serves interstitial ads from AdMob, Facebook Audience Network or Unity Ads, with all settings
 * and counters kept in the "granting" SharedPreferences file. init() reads the per-network match
 * keys and the request code once, and setNetwork() then picks which branch every later call takes.
 * Ads go either through loadAndShow() or through preload() followed by isPreloaded() and
 * showPreloaded(). Showing an ad can first open moby for a result, in which case the ad appears
 * only when handleActivityResult() sees RESULT_OK. Impressions and clicks are counted per day
 * under "theodore" and "explaining" keys, which impressionsToday() and clicksToday() read back.
 */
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
 * Static ad dispatcher. loadAndShow() loads an interstitial and shows it as soon as it loads, into
 * admobAd, facebookAd, unityGameId and unityPlacement. preload() only preloads, into
 * admobInterstitial, facebookInterstitial, unityInterstitialGameId and unityInterstitialPlacement,
 * and showPreloaded() shows that preloaded ad later. fromLead picks which of the two sets showAd()
 * shows.
 */
public class subunit {

    /**
     * Interstitial created by loadAndShow(). showAd() shows it when fromLead is true, and
     * release() destroys it when the network is Facebook.
     */
    private static com.facebook.ads.InterstitialAd facebookAd;
    private static com.facebook.ads.InterstitialAd facebookInterstitial;
    private static InterstitialAd admobAd;
    /**
     * Set only by preload(). It is read by isPreloaded() and, when fromLead is false, by showAd().
     * release() sets it to null for AdMob.
     */
    public static InterstitialAd admobInterstitial;
    /**
     * Game and placement ids split from the adUnitId given to loadAndShow(). isPreloaded() clears
     * both for the Unity network.
     */
    public static String unityGameId = "";
    public static String unityInterstitialGameId = "";
    public static String unityPlacement = "";

    public static String unityInterstitialPlacement = "";
    /**
     * Shared handle to the "granting" preferences. Almost every method reassigns it from the
     * context it receives, and listener callbacks use whatever instance was assigned last.
     */
    private static SharedPreferences prefs;
    /**
     * Set by showPreloaded() and used there to start moby for a result.
     */
    private static Activity launchActivity;
    private static AdRequest adRequest;
    /**
     * Activity passed to the last loadAndShow() or preload(). Its class name is what isPreloaded()
     * and showPreloaded() compare against, and Unity ads are shown in it.
     */
    private static Activity currentActivity;
    /**
     * Stays null until setNetwork(), so any method that calls network.equals() throws before then
     * and ends up in its own catch block.
     */
    private static String network;
    /**
     * Also acts as the run-once flag for init(). getString() with a non-null default returns a
     * non-null value, so after the first init() this field is never null again.
     */
    private static String facebookInterstitialKey;
    private static String admobKey;
    private static String unityKey;
    /**
     * Fallback used when "heard" is absent while requestCode is parsed.
     */
    private static String heardDefault;
    public static String shownEvent;
    public static String loadEvent;
    public static String preloadEvent;
    public static String lastEvent;
    private static Context activityContext;
    private static String errorSuffix;
    /**
     * Removed from java.sql.Date.toString(), which formats as yyyy-mm-dd, so every counter key
     * carries the day as yyyymmdd.
     */
    private static String dateSeparator;
    private static String emptyString;
    /**
     * Parsed in init() and passed to startActivityForResult(). handleActivityResult() shows the ad
     * only for a result with this code.
     */
    private static int requestCode;
    /**
     * Assigned only in showPreloaded(). isPreloaded() and showAd() show their toasts with it.
     */
    private static Context appContext;
    /**
     * Written only by showLoaded() (true) and showPreloaded() (false). showAd() reads it, even
     * much later from handleActivityResult(), so the most recent show call decides which ad set is
     * shown.
     */
    private static boolean fromLead;
    /**
     * Reset by the first init() and raised once per loadAndShow() or preload() call. It rises even
     * when the network matches no branch.
     */
    private static int loadCount;

    /**
     * Must run before loadAndShow(), preload(), isPreloaded(), showPreloaded(), showLoaded() or showAd(). Each
     * compares network with equals() and throws on null, which the callers' catch blocks turn into
     * a log line or toast. Lowercasing means the keys stored by init() only match if
     * they are lowercase too.
     */
    public static void setNetwork(String n) {
        network = n.toLowerCase();
    }

    /**
     * Everything inside the guard runs on the first call only. Absent preference keys yield the
     * empty default. If neither "heard" nor "however" holds a number, parseInt throws
     * NumberFormatException out of init(). By then facebookInterstitialKey is already set, so
     * later calls skip the whole block.
     */
    public static void init(Activity a) {
        if (facebookInterstitialKey == null) {
            prefs = a.getSharedPreferences("granting", Context.MODE_PRIVATE);
            loadCount = 0;
            emptyString = "";
            errorSuffix = prefs.getString("subinay", emptyString);
            heardDefault = prefs.getString("however", emptyString);
            facebookInterstitialKey = prefs.getString("academics", emptyString);
            admobKey = prefs.getString("qayyam", emptyString);
            unityKey = prefs.getString("orchestra", emptyString);
            requestCode = Integer.parseInt(prefs.getString("heard", heardDefault));
            dateSeparator = "-";
        }
    }

    // Number of times the given event was shown today
    public static long impressionsToday(Activity context, String event) {
        // Builds the same key that showPreloaded() and showLoaded() increment, for example
        // "theodore" + yyyymmdd + event, and returns 0 when no show has been counted today. init()
        // must run first, because dateSeparator and emptyString are null until then and
        // String.replace throws on a null argument.
        String curDate = new Date(System.currentTimeMillis()).toString();
        String key = "theodore" + curDate.replace(dateSeparator, emptyString) + event;
        prefs = context.getSharedPreferences("granting", Context.MODE_PRIVATE);
        return prefs.getLong(key, 0);
    }

    // Number of times the given event was clicked today
    public static long clicksToday(Activity context, String event) {
        // Reads the key that the click listeners in loadAndShow() and preload() increment. A new
        // day gives a new key, so the count starts again at 0.
        String curDate = new Date(System.currentTimeMillis()).toString();
        String key = "explaining" + curDate.replace(dateSeparator, emptyString) + event;
        prefs = context.getSharedPreferences("granting", Context.MODE_PRIVATE);
        return prefs.getLong(key, 0);
    }

    // Bumps the load counter and decides whether an ad is due for this event
    public static Boolean isAdDue(Activity context, String event, Long counter, Long everyOther, Long freq) {
        // Raises the persistent "chico"+event counter on every call, including calls that return
        // false. It then returns true only when the count has passed counter, the count past
        // counter is a multiple of everyOther, and the "ananmaya"+event value is below freq.
        // Example with counter 2 and everyOther 3: calls 1 and 2 are false, call 3 gives remainder
        // 0 and returns true, calls 4 and 5 give remainders 1 and 2, and call 6 returns true
        // again.
        prefs = context.getSharedPreferences("granting", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        String key = "chico" + event;
        long curCount = prefs.getLong(key, 0);
        curCount++;
        editor.putLong(key, curCount);
        editor.apply();

        prefs = context.getSharedPreferences("granting", Context.MODE_PRIVATE);
        long clicks = prefs.getLong("ananmaya" + event, 0);
        long remainder = curCount - counter - 1;

        // The curCount > counter test runs first and short-circuits the rest, so the modulo is
        // never taken on a negative remainder. A null argument throws on unboxing, and an
        // everyOther of 0 throws ArithmeticException once curCount exceeds counter.
        if (curCount > counter && remainder % everyOther == 0 && clicks < freq) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Loads an interstitial for the active network and shows it as soon as it is ready. serviceId
     * and event are passed on to showLoaded(). loadEvent keeps the event for the click listeners, since
     * those fire later, after this method returns.
     */
    public static void loadAndShow(String adUnitId, Activity context, final Long serviceId, final String event) {
        // Assigned before the try block so the catch block below can read "defensive" from it.
        prefs = context.getSharedPreferences("granting", Context.MODE_PRIVATE);
        try {
            currentActivity = context;
            activityContext = context;
            loadEvent = event;
            lastEvent = event;
            // Raised before the network is matched, so isPreloaded() sees a non-zero count after
            // any call, even one that loaded nothing.
            loadCount++;

            // network is matched against the keys read in init(). The first branch that
            // matches wins, and in this method an unknown network does nothing.
            if (network.equals(admobKey)) {
                // A fresh ad object replaces admobAd on every call. showLoaded() and showAd() then
                // act on whichever object was created last.
                admobAd = new InterstitialAd(context);
                admobAd.setAdUnitId(adUnitId);
                adRequest = new AdRequest.Builder().build();

                admobAd.setAdListener(new AdListener() {
                    // The log line joins the numeric error code with errorSuffix. A toast appears
                    // only when the "defensive" flag is true.
                    public void onAdFailedToLoad(int errorCode) {
                        System.out.println(errorCode + errorSuffix);

                        if (prefs.getBoolean("defensive", false)) {
                            Toast.makeText(activityContext, errorCode + errorSuffix, Toast.LENGTH_LONG).show();
                        }
                    }

                    // Counts one click twice: once under loadEvent and once under the event name
                    // stored in "being". Because the field is read when the callback fires, a
                    // later loadAndShow() changes which event gets the credit.
                    public void onAdLeftApplication() {
                        SharedPreferences.Editor editor = prefs.edit();
                        String curDate = new Date(System.currentTimeMillis()).toString();
                        String clickKey = "explaining" + curDate.replace(dateSeparator, emptyString) + loadEvent;
                        editor.putLong(clickKey, prefs.getLong(clickKey, 0) + 1);

                        String clickKeyAlt = "explaining" + curDate.replace(dateSeparator, emptyString) + prefs.getString("being", emptyString);
                        editor.putLong(clickKeyAlt, prefs.getLong(clickKeyAlt, 0) + 1);
                        editor.apply();
                        // Reassigns the shared handle from currentActivity, which by now may be a
                        // different activity from the one that started this load.
                        prefs = currentActivity.getSharedPreferences("granting", Context.MODE_PRIVATE);
                    }

                    public void onAdClosed() {
                    }

                    public void onAdLoaded() {
                        if (admobAd != null) {
                            // Routes through showLoaded(), which records the impression and may
                            // launch moby before showAd() shows admobAd.
                            showLoaded(currentActivity, serviceId, event);
                        }
                    }

                    public void onAdOpened() {
                    }
                });

                admobAd.loadAd(adRequest);

            } else if (network.equals(facebookInterstitialKey)) {
                // Unlike the AdMob branch, this one shows from onAdLoaded() directly. That path
                // skips showLoaded(), so no impression is counted and moby is not launched.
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
                        // Prints only the SDK message, without errorSuffix. The toast depends on
                        // "defensive", as in the AdMob listener.
                        System.out.println(adError.getErrorMessage());

                        if (prefs.getBoolean("defensive", false)) {
                            Toast.makeText(activityContext, adError.getErrorMessage(), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        // Shows whichever ad facebookAd refers to when the callback fires. A newer
                        // loadAndShow() call may have replaced it by then.
                        if (facebookAd != null) {
                            facebookAd.show();
                        }
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        // Same double count as the AdMob onAdLeftApplication(), keyed by loadEvent
                        // and by the "being" event for today's date.
                        SharedPreferences.Editor editor = prefs.edit();
                        String curDate = new Date(System.currentTimeMillis()).toString();
                        String clickKey = "explaining" + curDate.replace(dateSeparator, emptyString) + loadEvent;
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
                // Cleared before the split, so a malformed id leaves both fields empty. split()
                // drops trailing empty parts: "abc#xyz" gives two parts, while "abc#" gives one
                // and "a#b#c" gives three, and both of those fall to the "mitigation" toast.
                unityGameId = "";
                unityPlacement = "";

                if (unityKeys.length == 2) {
                    unityGameId = unityKeys[0];
                    unityPlacement = unityKeys[1];
                    final String placement = unityPlacement;

                    // initialize() is only called when the placement is not ready yet, and a ready
                    // placement is shown at once. The ready callback shows the ad only for the
                    // placement this call asked for, even if isPreloaded() has emptied
                    // unityPlacement.
                    if (!UnityAds.isReady(unityPlacement)) {
                        // The fourth argument is the Unity test-mode flag, so "defensive" switches
                        // on both toasts and test mode.
                        UnityAds.initialize(currentActivity, unityGameId, new IUnityAdsListener() {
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
                                // A COMPLETED and an ERROR finish raise the same "explaining"
                                // counters for loadEvent and the "being" event. Any other finish
                                // state, such as SKIPPED, counts nothing.
                                if (finishState == UnityAds.FinishState.COMPLETED) {
                                    SharedPreferences.Editor editor = prefs.edit();
                                    String curDate = new Date(System.currentTimeMillis()).toString();
                                    String clickKey = "explaining" + curDate.replace(dateSeparator, emptyString) + loadEvent;
                                    editor.putLong(clickKey, prefs.getLong(clickKey, 0) + 1);

                                    String clickKeyAlt = "explaining" + curDate.replace(dateSeparator, emptyString) + prefs.getString("being", emptyString);
                                    editor.putLong(clickKeyAlt, prefs.getLong(clickKeyAlt, 0) + 1);
                                    editor.apply();
                                    prefs = currentActivity.getSharedPreferences("granting", Context.MODE_PRIVATE);
                                } else if (finishState == UnityAds.FinishState.ERROR) {
                                    SharedPreferences.Editor editor = prefs.edit();
                                    String curDate = new Date(System.currentTimeMillis()).toString();
                                    String clickKey = "explaining" + curDate.replace(dateSeparator, emptyString) + loadEvent;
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
                        // A placement that is already ready is shown here directly, without
                        // showLoaded(). No impression is counted and moby is not opened.
                        UnityAds.show(currentActivity, unityPlacement);
                    }
                } else {
                    if (prefs.getBoolean("defensive", false)) {
                        Toast.makeText(activityContext, prefs.getString("mitigation", emptyString), Toast.LENGTH_LONG).show();
                    }
                }

            }

        } catch (Exception e) {
            // Exceptions from any branch end here, including the one thrown when setNetwork() has
            // not run. They are printed and, with "defensive" set, shown as a toast.
            System.out.println(e.getMessage());

            if (prefs.getBoolean("defensive", false)) {
                Toast.makeText(activityContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Preloads an interstitial without showing it. isPreloaded() reports when it is ready and
     * showPreloaded() shows it. preloadEvent holds the event for the click listeners.
     */
    public static void preload(String adUnitId, Activity context, final String event) {
        // Assigned before the try block for the same reason as in loadAndShow(): the catch block
        // reads it.
        prefs = context.getSharedPreferences("granting", Context.MODE_PRIVATE);
        try {
            currentActivity = context;
            activityContext = context;
            preloadEvent = event;
            lastEvent = event;
            // Shares the counter with loadAndShow(), so either method makes loadCount non-zero for
            // isPreloaded().
            loadCount++;

            if (network.equals(admobKey)) {
                // Replaces any earlier preloaded AdMob ad. isPreloaded() and showAd() only ever
                // see the latest one.
                admobInterstitial = new InterstitialAd(context);
                admobInterstitial.setAdUnitId(adUnitId);
                adRequest = new AdRequest.Builder().build();

                admobInterstitial.setAdListener(new AdListener() {
                    public void onAdFailedToLoad(int errorCode) {
                        // Logs to the "drip" tag rather than stdout, with errorSuffix appended to
                        // the code.
                        Log.e("drip", errorCode + errorSuffix);

                        if (prefs.getBoolean("defensive", false)) {
                            Toast.makeText(activityContext, errorCode + errorSuffix, Toast.LENGTH_LONG).show();
                        }
                    }

                    // Click counting uses preloadEvent, the event from the latest preload() call,
                    // plus the "being" event for today.
                    public void onAdLeftApplication() {
                        SharedPreferences.Editor editor = prefs.edit();
                        String curDate = new Date(System.currentTimeMillis()).toString();
                        String clickKey = "explaining" + curDate.replace(dateSeparator, emptyString) + preloadEvent;
                        editor.putLong(clickKey, prefs.getLong(clickKey, 0) + 1);

                        String clickKeyAlt = "explaining" + curDate.replace(dateSeparator, emptyString) + prefs.getString("being", emptyString);
                        editor.putLong(clickKeyAlt, prefs.getLong(clickKeyAlt, 0) + 1);
                        editor.apply();
                        prefs = currentActivity.getSharedPreferences("granting", Context.MODE_PRIVATE);
                    }

                    public void onAdClosed() {
                    }

                    // Left empty on purpose: showing is deferred to showPreloaded() and showAd()
                    // with fromLead false.
                    public void onAdLoaded() {
                    }

                    public void onAdOpened() {
                    }
                });

                admobInterstitial.loadAd(adRequest);

            } else if (network.equals(facebookInterstitialKey)) {
                // The Facebook ad is only loaded here. isPreloaded() polls isAdLoaded() on it and
                // showAd() shows it once fromLead is false.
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

                    // Left empty, like the AdMob onAdLoaded() above, so loading alone never shows
                    // this ad.
                    @Override
                    public void onAdLoaded(Ad ad) {
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        // Same double click count as the AdMob listener in this method, keyed by
                        // preloadEvent.
                        SharedPreferences.Editor editor = prefs.edit();
                        String curDate = new Date(System.currentTimeMillis()).toString();
                        String clickKey = "explaining" + curDate.replace(dateSeparator, emptyString) + preloadEvent;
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
                // Same "gameId#placementId" split and reset as in loadAndShow(), but into the
                // separate fields that isPreloaded() and showAd() read when fromLead is false.
                unityInterstitialGameId = "";
                unityInterstitialPlacement = "";

                if (unityKeys.length == 2) {
                    unityInterstitialGameId = unityKeys[0];
                    unityInterstitialPlacement = unityKeys[1];

                    // When the placement is already ready, nothing is initialized. isPreloaded()
                    // then still reports readiness from unityInterstitialPlacement.
                    if (!UnityAds.isReady(unityInterstitialPlacement)) {
                        // Nothing is shown from this listener. Readiness is polled later through
                        // UnityAds.isReady() in isPreloaded().
                        UnityAds.initialize(currentActivity, unityInterstitialGameId, new IUnityAdsListener() {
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
                                    // counts under preloadEvent, the event passed to preload().
                                    String clickKey = "explaining" + curDate.replace(dateSeparator, emptyString) + preloadEvent;
                                    editor.putLong(clickKey, prefs.getLong(clickKey, 0) + 1);

                                    String clickKeyAlt = "explaining" + curDate.replace(dateSeparator, emptyString) + prefs.getString("being", emptyString);
                                    editor.putLong(clickKeyAlt, prefs.getLong(clickKeyAlt, 0) + 1);
                                    editor.apply();
                                    prefs = currentActivity.getSharedPreferences("granting", Context.MODE_PRIVATE);
                                } else if (finishState == UnityAds.FinishState.ERROR) {
                                    // An ERROR finish is counted exactly like a COMPLETED one,
                                    // under preloadEvent and the "being" event.
                                    SharedPreferences.Editor editor = prefs.edit();
                                    String curDate = new Date(System.currentTimeMillis()).toString();
                                    String clickKey = "explaining" + curDate.replace(dateSeparator, emptyString) + preloadEvent;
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
                // Unlike loadAndShow(), a network that matches no key gives the "mitigation" toast
                // here when "defensive" is set.
                if (prefs.getBoolean("defensive", false)) {
                    Toast.makeText(activityContext, context.getSharedPreferences("granting", Context.MODE_PRIVATE).getString("mitigation", emptyString), Toast.LENGTH_LONG).show();
                }
            }

        } catch (Exception e) {
            System.out.println(e.getMessage());
            // Errors go both to stdout and to the "drip" log, with errorSuffix appended in the log
            // only.
            Log.e("drip", e.getMessage() + errorSuffix);

            if (prefs.getBoolean("defensive", false)) {
                Toast.makeText(activityContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * True only when an ad preloaded by preload() is ready and context is the same activity class
     * that last called loadAndShow() or preload(). A null context or currentActivity, no load since
     * startup, or an unknown network all give false.
     */
    public static boolean isPreloaded(Activity context) {
        // Both null checks come before prefs is touched, so these early returns have no side
        // effects.
        if (currentActivity == null) {
            return false;
        }

        if (context == null) {
            return false;
        }

        prefs = context.getSharedPreferences("granting", Context.MODE_PRIVATE);

        // Compares class names only, so a new instance of the same activity class still passes
        // this check.
        if (!currentActivity.getLocalClassName().equals(context.getLocalClassName())) {
            return false;
        }

        try {
            // loadCount counts calls to loadAndShow() and preload() since init() reset it.
            // It is not a count of successful loads.
            if (loadCount == 0) {
                return false;

            } else {
                if (network.equals(admobKey)) {
                    if (admobInterstitial == null) {
                        return false;
                    } else {
                        return admobInterstitial.isLoaded();
                    }

                } else if (network.equals(facebookInterstitialKey)) {
                    if (facebookInterstitial == null) {
                        return false;
                    } else {
                        return facebookInterstitial.isAdLoaded();
                    }
                } else if (network.equals(unityKey)) {
                    // Clearing these fields is a side effect of merely checking. After it,
                    // showAd() with fromLead true passes an empty placement to UnityAds.show().
                    unityGameId = "";
                    unityPlacement = "";

                    // Checks unityInterstitialPlacement, the placement set by preload(), not the
                    // one set by loadAndShow().
                    return UnityAds.isReady(unityInterstitialPlacement);

                } else {
                    if (prefs.getBoolean("defensive", false)) {
                        // The toast uses appContext, which only showPreloaded() assigns.
                        Toast.makeText(appContext, prefs.getString("mitigation", emptyString), Toast.LENGTH_LONG).show();
                    }

                    return false;
                }
            }

        } catch (Exception e) {
            // Any exception, including one from a null network, is logged and reported as not
            // preloaded.
            Log.e("drip", e.getMessage() + errorSuffix);

            if (prefs.getBoolean("defensive", false)) {
                Toast.makeText(appContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }

            return false;
        }
    }

    /**
     * Shows the ad preloaded by preload(). The call is dropped with only an "essence" toast when
     * context is a different activity class from the one that last loaded. If currentActivity is
     * still null, that throws and is caught below.
     */
    public static void showPreloaded(Activity context, long serviceId, final String event) {
        prefs = context.getSharedPreferences("granting", Context.MODE_PRIVATE);
        // Set before the activity-class check, so even a call that is dropped steers a pending
        // handleActivityResult() toward the preloaded ads.
        fromLead = false;

        try {
            launchActivity = context;
            // Stored for the toasts in this method and for the later toasts in isPreloaded() and
            // showAd().
            appContext = context.getApplicationContext();

            // A null currentActivity makes this line throw, and the catch block below handles it.
            if (!currentActivity.getLocalClassName().equals(launchActivity.getLocalClassName())) {
                if (prefs.getBoolean("defensive", false)) {
                    Toast.makeText(appContext, prefs.getString("essence", emptyString), Toast.LENGTH_LONG).show();
                }

                return;
            }

            shownEvent = event;

            // The impression is counted before the ad is shown or moby opens, so it is recorded
            // even if moby never returns RESULT_OK. For event "home", the keys are "theodore" +
            // yyyymmdd + "home" and "theodore" + yyyymmdd + the "being" event.
            SharedPreferences.Editor editor = prefs.edit();
            String curDate = new Date(System.currentTimeMillis()).toString();
            String key = "theodore" + curDate.replace(dateSeparator, emptyString) + event;
            editor.putLong(key, prefs.getLong(key, 0) + 1);

            String keyAlt = "theodore" + curDate.replace(dateSeparator, emptyString) + prefs.getString("being", emptyString);
            editor.putLong(keyAlt, prefs.getLong(keyAlt, 0) + 1);
            editor.apply();
            prefs = context.getSharedPreferences("granting", Context.MODE_PRIVATE);

            // A non-zero serviceId first opens moby for a result. The ad is then shown from
            // handleActivityResult(), and only when moby returns RESULT_OK.
            if (serviceId != 0) {
                // The extras carry serviceId as "serviced" and the stored "kiwi" string. The
                // result later arrives with requestCode from init().
                Intent in = new Intent(appContext, moby.class);
                in.putExtra("serviced", serviceId);
                in.putExtra("kiwi", prefs.getString("kiwi", emptyString));
                launchActivity.startActivityForResult(in, requestCode);
            } else {
                // A serviceId of 0 skips moby and shows the preloaded ad at once.
                showAd();
            }
        } catch (Exception e) {
            Log.e("drip", e.getMessage() + errorSuffix);

            if (prefs.getBoolean("defensive", false)) {
                Toast.makeText(appContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Same counting and routing as showPreloaded(), but it targets the ad loaded by loadAndShow(). It uses
     * currentActivity and activityContext instead of context to start moby, and it skips the
     * activity-class check.
     */
    public static void showLoaded(Activity context, long serviceId, String event) {
        prefs = context.getSharedPreferences("granting", Context.MODE_PRIVATE);
        // Lets showAd() pick admobAd, facebookAd or unityPlacement, whether it runs now or from
        // handleActivityResult().
        fromLead = true;

        try {
            shownEvent = event;
            SharedPreferences.Editor editor = prefs.edit();
            String curDate = new Date(System.currentTimeMillis()).toString();
            // Uses the same "theodore" keys as showPreloaded(), so both show paths add to the same
            // daily impression counts.
            String key = "theodore" + curDate.replace(dateSeparator, emptyString) + event;
            editor.putLong(key, prefs.getLong(key, 0) + 1);

            String keyAlt = "theodore" + curDate.replace(dateSeparator, emptyString) + prefs.getString("being", emptyString);
            editor.putLong(keyAlt, prefs.getLong(keyAlt, 0) + 1);
            editor.apply();
            prefs = context.getSharedPreferences("granting", Context.MODE_PRIVATE);

            if (serviceId != 0) {
                // Sets "universal" from "vanderbilt" before moby opens. showAd() later
                // overwrites it with "mayer" just before the ad is shown.
                prefs.edit().putString("universal", prefs.getString("vanderbilt", emptyString)).apply();
                Intent in = new Intent(activityContext, moby.class);
                in.putExtra("serviced", serviceId);
                in.putExtra("kiwi", prefs.getString("kiwi", emptyString));
                // Started from currentActivity, the activity of the latest loadAndShow() or
                // preload(), not from the context argument.
                currentActivity.startActivityForResult(in, requestCode);
            } else {
                showAd();
            }
        } catch (Exception e) {
            // Unlike the other catch blocks, this one neither prints nor logs. It only toasts, and
            // only when "defensive" is set.
            if (prefs.getBoolean("defensive", false)) {
                Toast.makeText(activityContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Acts only on the ads of the current network. AdMob references are set to null, Facebook ads
     * have destroy() called, and Unity needs nothing. A null network makes the call do nothing.
     */
    public static void release(Activity context) {
        try {
            if (network != null) {
                if (network.equals(admobKey)) {
                    if (admobInterstitial != null) {
                        admobInterstitial = null;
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
     * Shows the pending ad only when both the request code and RESULT_OK match. Any other result,
     * including a cancel, leaves the ad unshown. data is not read.
     */
    static void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == subunit.requestCode && resultCode == Activity.RESULT_OK) {
            showAd();
        }
    }

    /**
     * Picks the ad by network and fromLead. Before each show it copies "mayer" into "universal",
     * and for AdMob and Facebook it does so only when the chosen ad object is non-null. If init()
     * has not run, or network is unset, the resulting exception is caught below.
     */
    static void showAd() {
        try {
            // Read before the branch. It is written to "universal" only on a path that actually
            // calls show().
            String universal = prefs.getString("mayer", emptyString);

            if (network.equals(admobKey)) {
                if (fromLead) {
                    if (admobAd != null) {
                        prefs.edit().putString("universal", universal).apply();
                        admobAd.show();
                    }
                } else {
                    if (admobInterstitial != null) {
                        prefs.edit().putString("universal", universal).apply();
                        admobInterstitial.show();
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
                // Unity needs no loaded object. It shows unityPlacement for the loadAndShow() path
                // or unityInterstitialPlacement for the preload() path, in currentActivity.
                if (fromLead) {
                    prefs.edit().putString("universal", universal).apply();
                    // No readiness check is made here. UnityAds.show() receives the placement
                    // exactly as stored, even if isPreloaded() has emptied it.
                    UnityAds.show(currentActivity, unityPlacement);
                } else {
                    prefs.edit().putString("universal", universal).apply();
                    UnityAds.show(currentActivity, unityInterstitialPlacement);
                }

            } else {
                // A network matching no key shows the "mitigation" toast through appContext, the
                // same as in isPreloaded().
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
