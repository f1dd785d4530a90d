/*
 * Checks the more-apps screen built after one launch: each of its eight tiles shows the shared
 * caption and, but for the first, its own title, then opens a listing; the share menu sends the
 * app's listing link; the screen opens with no cached settings; and its back button closes it.
 */
package com.fenmevex.sportsbikewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MoreAppsTest {
    veera screen;

    @Before
    public void setUp() throws Exception {
        Host.freshProcess();
        Host.launch();
        screen = Robolectric.buildActivity(veera.class).setup().get();
    }

    String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void tilesShowTheirTextsAndOpenTheirListings() {
        // Parallel arrays indexed by tile; a 0 title marks the first tile, which has none, and
        // packages names the preference holding each listing's package.
        int[] tiles = {R.id.neeraf, R.id.padding, R.id.lottery, R.id.capitol, R.id.verdict, R.id.msds, R.id.jones, R.id.frontiers};
        int[] captions = {R.id.residues, R.id.emory, R.id.leading, R.id.initial, R.id.enters, R.id.liberals, R.id.interior, R.id.bounds};
        int[] titles = {0, R.id.raghav, R.id.updating, R.id.cindy, R.id.faraz, R.id.element, R.id.loud, R.id.ringtone};
        String[] titleKeys = {"", "chester", "repayment", "exceptions", "shelves", "governors", "pretty", "dimension"};
        String[] packages = {"sadaiappan", "precise", "neutron", "inadequate", "footer", "writers", "titten", "mexican"};
        for (int i = 0; i < tiles.length; i++) {
            assertEquals(Host.pref("asus"), text(captions[i]));
            if (titles[i] != 0) {
                assertEquals(Host.pref(titleKeys[i]), text(titles[i]));
            }
            screen.findViewById(tiles[i]).performClick();
            Intent web = shadowOf(screen).getNextStartedActivity();
            // With no store installed, each tile opens the web listing, "cairo" plus that package.
            assertEquals(Uri.parse(Host.pref("cairo") + Host.pref(packages[i])), web.getData());
        }
        // Once the store resolves the "lasers" link for one tile's package, that tile opens the
        // store instead.
        Host.installStore(Host.pref("lasers") + Host.pref("precise"));
        screen.findViewById(R.id.padding).performClick();
        Intent store = shadowOf(screen).getNextStartedActivity();
        assertEquals(Host.pref("easiest"), store.getComponent().getPackageName());
        assertEquals(Uri.parse(Host.pref("lasers") + Host.pref("precise")), store.getData());
    }

    @Test
    public void shareActionSendsTheListingLink() {
        assertTrue(shadowOf(screen).clickMenuItem(R.id.action_share));
        Intent send = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared text is the web listing of this app's own package.
        assertEquals(Host.pref("cairo") + screen.getPackageName(), send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(Host.pref("saxon"), send.getType());
    }

    @Test
    public void opensWithoutCachedSettings() {
        // With the cached settings removed, a new screen still builds and shows the "justified"
        // value.
        Host.prefs().edit().remove("labour").apply();
        screen = Robolectric.buildActivity(veera.class).setup().get();
        assertEquals(Host.pref("justified"), text(R.id.borrowers));
    }

    @Test
    public void backButtonCloses() {
        screen.findViewById(R.id.mcgregor).performClick();
        assertTrue(screen.isFinishing());
    }
}
