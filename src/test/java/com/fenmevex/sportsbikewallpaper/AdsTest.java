/*
 * Exercises the app's ad logic through its screens: each test publishes or caches ad rules,
 * launches screens through Host, then checks which units each network logged and which counters
 * landed in preferences. setUp gives every test a fresh process and one launch, so the bundled
 * settings are cached and uploaded before publishRules raises that entry's version for the next
 * launch to fetch. Daily counters are keyed by a prefix, then today's date as eight digits, then
 * an event name read from preferences.
 */
package com.fenmevex.sportsbikewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    String main;
    String preload;

    @Before
    public void setUp() throws Exception {
        Host.freshProcess();
        Host.launch();
        main = Host.pref("multitude");
        preload = Host.pref("filling");
    }

    // serving limit, countdown ms, click limit, delay 0, period 1, quota above every random cap
    static String rule(long limit, long countdown, String network, String unit) {
        // Example: rule(5, 0, "qayyam", "main-unit") gives "5,0,5,0,1,1000," plus the value stored
        // under qayyam plus ",main-unit", so the network field holds that preference value, not
        // the key.
        return limit + "," + countdown + "," + limit + ",0,1,1000," + Host.pref(network) + "," + unit;
    }

    // Publishes a newer settings entry with these rules, which the next launch fetches.
    static void publishRules(String main, String preload, String after, String more) {
        clubhouse entry = Host.remote();
        // Raising the version is what makes the next launch fetch this entry rather than keep its
        // cache.
        entry.cuts = entry.cuts + 1;
        // The tests pair these slots with placements: rammohan21 with the launch, rammohan22 with
        // the gallery preload, rammohan31 with the after-action screen and rammohan41 with the
        // more-apps screen.
        entry.reversal.rammohan21 = main;
        entry.reversal.rammohan22 = preload;
        entry.reversal.rammohan31 = after;
        entry.reversal.rammohan41 = more;
        Host.publish(entry);
    }

    static String day(int daysAgo) {
        // java.sql.Date prints the local date as yyyy-mm-dd, and dropping the dashes gives the
        // eight digits used in the counter keys.
        return new java.sql.Date(System.currentTimeMillis() - daysAgo * 86400000L).toString().replace("-", "");
    }

    static long today(String prefix, String event) {
        return Host.prefs().getLong(prefix + day(0) + event, 0);
    }

    /**
     * Each screen shows its own zero-countdown unit, in the order opened. The "being" event counts
     * shown ads across screens, so it reads 1 after the launch and 3 after the two other screens,
     * while each placement's own event stays at 1.
     */
    @Test
    public void adMobShowsOnLoadOnEachScreenAndCountsImpressions() {
        publishRules(rule(5, 0, "qayyam", "main-unit"), "", rule(5, 0, "qayyam", "after-unit"), rule(5, 0, "qayyam", "more-unit"));
        Host.launch();
        assertEquals(Collections.singletonList("main-unit"), Host.shows("AdMob"));
        assertEquals(1, today("theodore", main));
        assertEquals(1, today("theodore", Host.pref("being")));

        Robolectric.buildActivity(sizes.class).setup();
        Host.settle();
        Robolectric.buildActivity(veera.class).setup();
        Host.settle();
        assertEquals(Arrays.asList("main-unit", "after-unit", "more-unit"), Host.shows("AdMob"));
        assertEquals(1, today("theodore", Host.pref("segment")));
        assertEquals(1, today("theodore", Host.pref("verbatim")));
        assertEquals(3, today("theodore", Host.pref("being")));
    }

    @Test
    public void adMobCountdownOpensTheCountdownScreenAndShowsOnItsResult() {
        publishRules(rule(5, 1500, "qayyam", "main-unit"), "", "", "");
        unhappy activity = Host.launch().get();
        assertTrue(Host.shows("AdMob").isEmpty());
        ShadowActivity.IntentForResult countdown = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(moby.class.getName(), countdown.intent.getComponent().getClassName());

        moby screen = Robolectric.buildActivity(moby.class, countdown.intent).setup().get();
        ViewGroup layout = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(Host.pref("concrete"), ((TextView) layout.getChildAt(0)).getText().toString());
        // 700 ms and then 800 ms more total the 1500 ms countdown; checking at 700 proves the
        // screen doesn't finish early, and idleFor is needed because settle runs only tasks
        // already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        assertFalse(screen.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(shadowOf(screen).getResultIntent().hasExtra(Host.pref("portals")));

        // receiveResult hands the countdown's result back to the main screen's onActivityResult,
        // and only then is the main unit expected in the log.
        shadowOf(activity).receiveResult(countdown.intent, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
        assertEquals(Collections.singletonList("main-unit"), Host.shows("AdMob"));
    }

    @Test
    public void countdownScreenWithoutADurationStays() {
        moby screen = Robolectric.buildActivity(moby.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void facebookShowsOnLoad() {
        publishRules(rule(5, 0, "academics", "main-placement"), "", "", "");
        Host.launch();
        assertEquals(Collections.singletonList("main-placement"), Host.shows("Facebook"));
    }

    @Test
    public void unityShowsThePlacementWhenReadyAndCountsTheCompletedView() {
        // The unit field holds a game id and a placement joined by '#', and only the placement
        // reaches the log. The "explaining" counter reads 1 after this launch, and a second launch
        // shows the placement again.
        publishRules(rule(5, 0, "orchestra", "game#main-placement"), "", "", "");
        Host.launch();
        assertEquals(Collections.singletonList("main-placement"), Host.shows("UnityAds"));
        assertEquals(1, today("explaining", main));
        Host.launch();
        assertEquals(Arrays.asList("main-placement", "main-placement"), Host.shows("UnityAds"));
    }

    @Test
    public void unityAdStillShowsWhenContinueIsPressedBeforeItIsReady() {
        // Settings go straight into the cache because the after-action screen reads the cache, not
        // the database. The screen is only created, never started or resumed, before the click,
        // yet after settle the continue placement is logged before the after-screen one.
        lokranjan settings = Host.settings();
        settings.rammohan31 = rule(5, 0, "orchestra", "game#after-placement");
        settings.rammohan32 = rule(5, 0, "orchestra", "game#continue-placement");
        Host.cache(settings);
        sizes screen = Robolectric.buildActivity(sizes.class).create().get();
        screen.findViewById(R.id.increasing).performClick();
        Host.settle();
        assertEquals(Arrays.asList("continue-placement", "after-placement"), Host.shows("UnityAds"));
    }

    @Test
    public void preloadedAdShowsAfterScrollingAndReloadsOnResume() {
        publishRules("", rule(5, 0, "qayyam", "preload-unit"), "", "");
        ActivityController<unhappy> controller = Host.launch();
        unhappy activity = controller.get();
        Gallery gallery = activity.findViewById(R.id.postponed);
        lokranjan settings = Host.settings();

        // The loop ends only because each getView call raises scrollCount; at benches + 5 the test
        // expects no ad yet, and one on the very next call.
        while (activity.scrollCount < settings.benches + 5) {
            gallery.getAdapter().getView(0, null, gallery);
        }
        assertTrue(Host.shows("AdMob").isEmpty());
        gallery.getAdapter().getView(0, null, gallery);
        assertEquals(Collections.singletonList("preload-unit"), Host.shows("AdMob"));
        assertEquals(1, today("theodore", preload));

        // The loop runs settings.show + 1 times, from 0 to show inclusive; the count must stay at
        // 1 until a pause and resume let the same number of views show the ad again.
        for (int i = 0; i <= settings.show; i++) {
            gallery.getAdapter().getView(0, null, gallery);
        }
        assertEquals(1, Host.shows("AdMob").size());
        controller.pause().resume();
        Host.settle();
        for (int i = 0; i <= settings.show; i++) {
            gallery.getAdapter().getView(0, null, gallery);
        }
        assertEquals(Arrays.asList("preload-unit", "preload-unit"), Host.shows("AdMob"));
    }

    @Test
    public void continueButtonShowsThePreloadedAdOnEachNetworkOrCloses() throws Exception {
        // Each row holds the network's preference key, the log tag it writes and the unit. A fresh
        // process per row resets the static ad state so one network's preloaded ad can't carry
        // into the next row; with the rule emptied, the button closes the screen instead.
        String[][] networks = {{"qayyam", "AdMob", "continue-unit"}, {"academics", "Facebook", "continue-unit"},
            {"orchestra", "UnityAds", "game#continue-unit"}};
        for (String[] network : networks) {
            Host.freshProcess();
            lokranjan settings = Host.settings();
            settings.rammohan32 = rule(5, 0, network[0], network[2]);
            Host.cache(settings);
            sizes screen = Robolectric.buildActivity(sizes.class).setup().get();
            Host.settle();
            assertTrue(Host.shows(network[1]).isEmpty());
            screen.findViewById(R.id.increasing).performClick();
            assertEquals(Collections.singletonList("continue-unit"), Host.shows(network[1]));
            assertFalse(screen.isFinishing());
        }
        lokranjan settings = Host.settings();
        settings.rammohan32 = "";
        Host.cache(settings);
        sizes screen = Robolectric.buildActivity(sizes.class).setup().get();
        screen.findViewById(R.id.increasing).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void apisParsesEightFieldsAndZeroesMalformedRules() {
        apis rule = new apis(" 3, 1500, 2, 4, 0, 50, AdMob , unit#1");
        // Spaces around fields are trimmed, the second field lands in adId, a period of 0 comes
        // back as 1 and the network name is lower-cased, while the target keeps its '#'.
        assertEquals(Arrays.asList(3L, 1500L, 2L, 4L, 1L, 50L), Arrays.asList(rule.servingLimit, rule.adId, rule.clickLimit, rule.delay, rule.period, rule.quota));
        assertEquals("admob", rule.url);
        assertEquals("unit#1", rule.target);
        // Seven fields, a non-number, or an empty or blank numeric field each zero every number
        // and empty both strings.
        for (String malformed : new String[] {"", "3,1500,2,4,1,50,admob", "x,1500,2,4,1,50,admob,u", "3,1500,2,,1,50,admob,u", "3,1500,2,4, ,50,admob,u",
            "3,1500,2,x,1,50,admob,u", "3,1500,2,4,x,50,admob,u", "3,1500,2,4,1,x,admob,u"}) {
            apis zero = new apis(malformed);
            assertEquals(Arrays.asList(0L, 0L, 0L, 0L, 0L, 0L, "", ""), Arrays.asList(zero.servingLimit, zero.adId, zero.clickLimit, zero.delay, zero.period, zero.quota, zero.url, zero.target));
        }
    }

    @Test
    public void isAdDueWaitsForDelayThenEveryPeriodWhileUnderTheQuota() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        Host.prefs().edit().putLong("ananmaya" + main, 40).apply();
        StringBuilder due = new StringBuilder();
        // With delay 2 and period 3 the asserted pattern has loads 3, 6 and 9 due. The stored 40
        // is under quota 41; with quota 40 the same stored count blocks the ad.
        for (int load = 1; load <= 9; load++) {
            due.append(subunit.isAdDue(activity, main, 2L, 3L, 41L) ? "y" : "n");
        }
        assertEquals("nnynnynny", due.toString());
        assertFalse(subunit.isAdDue(activity, main, 2L, 3L, 40L));
    }

    @Test
    public void dailyImpressionAndClickLimitsStopAdsForTheDayOnly() {
        // Serving limit 2 and click limit 1. Yesterday's counters already at both limits don't
        // count for today, so three launches show twice before today's serving limit stops them.
        publishRules("2,0,1,0,1,1000," + Host.pref("qayyam") + ",main-unit", "", "", "");
        Host.prefs().edit().putLong("theodore" + day(1) + main, 2).putLong("explaining" + day(1) + main, 1).apply();
        Host.launch();
        Host.launch();
        Host.launch();
        assertEquals(2, Host.shows("AdMob").size());

        // Today's shown count back at 0 but its click count at the limit of 1 still stops the next
        // launch.
        Host.prefs().edit().putLong("theodore" + day(0) + main, 0).putLong("explaining" + day(0) + main, 1).apply();
        Host.launch();
        assertEquals(2, Host.shows("AdMob").size());
    }

    @Test
    public void noAdOnceRatedOrOnAnUnknownNetwork() {
        // A network name matching none of the three gives no ad; the valid rule that follows is
        // blocked because "fastest" is 1, the value the rate button writes in AfterActionTest.
        publishRules("5,0,5,0,1,1000,elsewhere,main-unit", "", "", "");
        Host.launch();
        publishRules(rule(5, 0, "qayyam", "main-unit"), "", "", "");
        Host.prefs().edit().putLong("fastest", 1).apply();
        Host.launch();
        for (String network : new String[] {"AdMob", "Facebook", "UnityAds"}) {
            assertTrue(Host.shows(network).isEmpty());
        }
        assertNull(subunit.shownEvent);
    }
}
