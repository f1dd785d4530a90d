/*
 * Checks a first launch from a fresh process: the launcher intent names the main screen, the
 * bundled version ("repairs") is stored under "dhiraj", the cached settings carry bundled values,
 * and the gallery holds one item per entry of R.array.allocation.
 */
package com.fenmevex.sportsbikewallpaper;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.Gallery;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Before
    public void setUp() throws Exception {
        Host.freshProcess();
    }

    @Test
    public void launcherStartsWithBundledSettingsAndGallery() {
        // Read before launching, so it comes from the manifest alone.
        Intent intent = Host.app().getPackageManager().getLaunchIntentForPackage(Host.app().getPackageName());
        assertEquals(unhappy.class.getName(), intent.getComponent().getClassName());
        unhappy activity = Host.launch().get();

        long version = Long.parseLong(Host.pref("repairs"));
        assertEquals(version, Host.prefs().getLong("dhiraj", 0));
        lokranjan cached = Host.settings();
        assertEquals(Long.parseLong(Host.pref("gradient")), cached.benches);
        assertEquals(Host.pref("portland"), cached.theaters);
        Gallery gallery = activity.findViewById(R.id.postponed);
        assertEquals(activity.getResources().getStringArray(R.array.allocation).length, gallery.getAdapter().getCount());
    }
}
