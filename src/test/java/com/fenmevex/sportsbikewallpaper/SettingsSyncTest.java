/*
 * Covers how a launch syncs settings with the database entry: "dhiraj" holds the applied version,
 * compared with the bundled one in "repairs", and "kalipada" is the ads switch. "defensive" turns
 * on when the applied settings carry the "prov" value in theaters, which shows each test which
 * source was applied. Every test starts after one launch, so the entry and the cache already hold
 * the bundled settings.
 */
package com.fenmevex.sportsbikewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SettingsSyncTest {
    long bundledVersion;

    @Before
    public void setUp() throws Exception {
        Host.freshProcess();
        Host.launch();
        bundledVersion = Long.parseLong(Host.pref("repairs"));
    }

    boolean diagnostics() {
        return Host.prefs().getBoolean("defensive", false);
    }

    // Publishes the entry now in the database under another version, with diagnostics on.
    clubhouse publishDiagnostics(long version) {
        clubhouse entry = Host.remote();
        entry.cuts = version;
        entry.reversal.theaters = Host.pref("prov");
        Host.publish(entry);
        return entry;
    }

    void goOffline() {
        ConnectivityManager manager = (ConnectivityManager) Host.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the next launch run offline.
        shadowOf(manager).setActiveNetworkInfo(null);
    }

    @Test
    public void firstLaunchCachesUploadsAndAppliesTheBundledSettings() {
        clubhouse entry = Host.remote();
        // The uploaded entry has the bundled version, and its settings serialize to exactly the
        // JSON cached under "labour".
        assertEquals(bundledVersion, entry.cuts);
        assertEquals(Host.pref("labour"), new Gson().toJson(entry.reversal));
        assertEquals(Long.parseLong(Host.pref("gradient")), entry.reversal.benches);
        assertEquals(Long.parseLong(Host.pref("rossi")), entry.reversal.update);
        assertEquals(bundledVersion, Host.prefs().getLong("dhiraj", 0));
        assertTrue(Host.prefs().getBoolean("kalipada", false));
        assertFalse(diagnostics());
    }

    @Test
    public void newerEntryIsFetchedAndAppliedThenTheCacheServesTheSameVersion() {
        clubhouse entry = publishDiagnostics(bundledVersion + 1);
        entry.reversal.benches = 3;
        Host.publish(entry);
        Host.launch();
        assertEquals(bundledVersion + 1, Host.prefs().getLong("dhiraj", 0));
        assertEquals(3, Host.settings().benches);
        assertTrue(diagnostics());

        // The same version republished with a new value: the launch keeps its cache, so benches
        // stays 3.
        entry.reversal.benches = 7;
        Host.publish(entry);
        Host.launch();
        assertEquals(3, Host.settings().benches);
        assertTrue(diagnostics());
    }

    @Test
    public void version999KeepsACurrentCacheAndFetchesOverAnOlderOne() {
        // 999 is not fetched over a cache at the bundled version, but is fetched once the cached
        // version is older than the bundled one.
        publishDiagnostics(999);
        Host.launch();
        assertEquals(bundledVersion, Host.prefs().getLong("dhiraj", 0));
        assertEquals(Host.pref("portland"), Host.settings().theaters);
        assertFalse(diagnostics());

        Host.prefs().edit().putLong("dhiraj", bundledVersion - 1).apply();
        Host.launch();
        assertEquals(999, Host.prefs().getLong("dhiraj", 0));
        assertTrue(diagnostics());
    }

    @Test
    public void offlineAppliesOnlyACacheNotOlderThanTheBundledSettings() {
        lokranjan settings = Host.settings();
        settings.theaters = Host.pref("prov");
        Host.cache(settings);
        // With the entry removed and no network, the launch neither uploads nor fetches and
        // applies the cache carrying "prov"; a cache older than the bundled version is not
        // applied.
        Host.publish(null);
        goOffline();
        Host.launch();
        assertNull(Host.remote());
        assertTrue(diagnostics());

        Host.prefs().edit().putLong("dhiraj", bundledVersion - 1).apply();
        Host.launch();
        assertFalse(diagnostics());
    }

    @Test
    public void applyConfigSwitchesAdsOffAboveAllergyAndDiagnosticsSkipTheAdRules() {
        clubhouse entry = Host.remote();
        entry.cuts = bundledVersion + 1;
        // Allergy 0 in a newer entry switches ads off; setting it to the bundled version later
        // switches them back on.
        entry.reversal.allergy = 0;
        Host.publish(entry);
        Host.launch();
        assertFalse(Host.prefs().getBoolean("kalipada", true));

        entry = publishDiagnostics(bundledVersion + 2);
        entry.reversal.allergy = Long.parseLong(Host.pref("repairs"));
        entry.reversal.rammohan21 = AdsTest.rule(5, 0, "qayyam", "main-unit");
        entry.reversal.rammohan22 = AdsTest.rule(5, 0, "qayyam", "preload-unit");
        Host.publish(entry);
        Host.launch();
        assertTrue(Host.prefs().getBoolean("kalipada", false));
        // With diagnostics on, the ad rules in the same entry are not applied, so no interstitial
        // is loaded or shown.
        assertTrue(diagnostics());
        assertNull(subunit.admobInterstitial);
        assertTrue(ShadowLog.getLogsForTag("AdMob").isEmpty());
    }
}
