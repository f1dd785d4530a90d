/*
 * Covers the after-action screen: its texts, where the rate button leads before and after rating,
 * when the continue button hides, the exit button, and what resuming does after a visit elsewhere.
 * setUp launches once so the bundled settings are cached. open() then writes the test's copy of
 * those settings and the two counters, rated ("fastest") and "contextual", before building the
 * screen, so a test edits settings first and calls open after.
 */
package com.fenmevex.sportsbikewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AfterActionTest {
    lokranjan settings;

    @Before
    public void setUp() throws Exception {
        Host.freshProcess();
        Host.launch();
        settings = Host.settings();
    }

    /**
     * Each call rewrites the cache and counters, so the screen it builds sees the settings as they
     * stand at that moment; settle lets the screen's queued work run before the test looks at it.
     */
    ActivityController<sizes> open(long rated, long setsAndSaves) {
        Host.cache(settings);
        Host.prefs().edit().putLong("fastest", rated).putLong("contextual", setsAndSaves).apply();
        ActivityController<sizes> controller = Robolectric.buildActivity(sizes.class).setup();
        Host.settle();
        return controller;
    }

    String text(sizes screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    Intent pressRate(sizes screen) {
        screen.findViewById(R.id.time).performClick();
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void rateOpensTheListingThroughTheStoreAppOrTheWebAndIsRecorded() {
        // The "crank" value set here is what the handjobs text is expected to show.
        Host.prefs().edit().putString("crank", Host.pref("benefit")).apply();
        sizes screen = open(0, 0).get();
        assertEquals(Host.pref("hazard"), text(screen, R.id.bart));
        assertEquals(Host.pref("coatings"), text(screen, R.id.heath));
        assertEquals(Host.pref("benefit"), text(screen, R.id.handjobs));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.hatch).getVisibility());
        // Not rated yet: the button opens the web listing, "cairo" plus the package name, and
        // records the rating by setting "fastest" to 1.
        Intent web = pressRate(screen);
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals(Uri.parse(Host.pref("cairo") + screen.getPackageName()), web.getData());
        assertEquals(1, Host.prefs().getLong("fastest", 0));

        // Once a store package resolves the "lasers" link, the same button targets that package
        // instead of the web.
        Host.installStore(Host.pref("lasers") + screen.getPackageName());
        screen = open(0, 0).get();
        Intent store = pressRate(screen);
        assertEquals(Host.pref("easiest"), store.getComponent().getPackageName());
        assertEquals(Uri.parse(Host.pref("lasers") + screen.getPackageName()), store.getData());
    }

    @Test
    public void onceRatedTheButtonOpensTheDeveloperPageOrMoreApps() {
        String developerPage = Host.pref("kamran") + Host.pref("yajnesh");
        // The test expects the upper-cased value to lead to the developer page all the same.
        settings.harvey = Host.pref("herbs").toUpperCase();
        sizes screen = open(1, 1).get();
        assertEquals(Host.pref("consent"), text(screen, R.id.bart));
        assertEquals(View.GONE, screen.findViewById(R.id.hatch).getVisibility());
        Intent page = pressRate(screen);
        assertEquals(Uri.parse(developerPage), page.getData());
        // Passes only when every bit of the "timing" value is set in the intent's flags.
        assertEquals(Integer.parseInt(Host.pref("timing")), page.getFlags() & Integer.parseInt(Host.pref("timing")));

        // With "voyer" the asserts expect the developer page at contextual 2 and the more-apps
        // screen at contextual 1; an empty harvey gives the more-apps screen.
        settings.harvey = Host.pref("voyer");
        assertEquals(Uri.parse(developerPage), pressRate(open(1, 2).get()).getData());
        assertEquals(veera.class.getName(), pressRate(open(1, 1).get()).getComponent().getClassName());
        settings.harvey = "";
        assertEquals(veera.class.getName(), pressRate(open(1, 2).get()).getComponent().getClassName());
    }

    @Test
    public void pastTheUpdateCountContinueIsHiddenAndRateCentred() {
        // At contextual equal to update the continue button stays; one more hides it and moves the
        // rate button from the right edge to the centre.
        sizes screen = open(0, settings.update).get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.increasing).getVisibility());

        screen = open(0, settings.update + 1).get();
        assertEquals(View.GONE, screen.findViewById(R.id.increasing).getVisibility());
        int[] rules = ((RelativeLayout.LayoutParams) screen.findViewById(R.id.time).getLayoutParams()).getRules();
        assertEquals(0, rules[RelativeLayout.ALIGN_PARENT_RIGHT]);
        assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.CENTER_IN_PARENT]);

        // Setting azeez to "facility" plus "-off" keeps continue visible even past the update
        // count.
        settings.azeez = Host.pref("facility") + "-off";
        assertEquals(View.VISIBLE, open(0, settings.update + 1).get().findViewById(R.id.increasing).getVisibility());
    }

    @Test
    public void exitButtonCloses() {
        sizes screen = open(0, 0).get();
        screen.findViewById(R.id.skype).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void comingBackFromTheDeveloperPageOrMoreAppsClosesFromItsCountdownKeepsAndPreloads() {
        settings.harvey = Host.pref("herbs");
        // Pausing and resuming after the rate button opened the developer page finishes the
        // screen, and so does doing it after a more-apps screen was built.
        ActivityController<sizes> controller = open(1, 0);
        pressRate(controller.get());
        controller.pause().resume();
        assertTrue(controller.get().isFinishing());

        controller = open(1, 0);
        Robolectric.buildActivity(veera.class).setup();
        controller.pause().resume();
        assertTrue(controller.get().isFinishing());

        settings.rammohan32 = AdsTest.rule(5, 0, "qayyam", "continue-unit");
        controller = open(0, 0);
        // Cleared so the assert below proves the resume after the countdown screen loaded a new
        // interstitial while the screen stayed open.
        subunit.admobInterstitial = null;
        Robolectric.buildActivity(moby.class).setup();
        controller.pause().resume();
        Host.settle();
        assertFalse(controller.get().isFinishing());
        assertNotNull(subunit.admobInterstitial);
        assertTrue(subunit.isPreloaded(controller.get()));

        // With no continue rule, the same resume loads nothing and still keeps the screen open.
        settings.rammohan32 = "";
        controller = open(0, 0);
        subunit.admobInterstitial = null;
        Robolectric.buildActivity(moby.class).setup();
        controller.pause().resume();
        assertFalse(controller.get().isFinishing());
        assertNull(subunit.admobInterstitial);
    }
}
