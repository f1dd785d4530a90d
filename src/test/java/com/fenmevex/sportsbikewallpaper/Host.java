/*
 * Gives the tests one shared way into the app: preferences in the "granting" file, the cached
 * settings as Gson JSON under "labour", the database entry at path(), and launches that settle the
 * main looper. freshProcess has to run before a test's first launch, and tests publish an entry
 * before the launch meant to read it.
 */
package com.fenmevex.sportsbikewallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;
import com.unity3d.ads.UnityAds;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

// Test helper: a fresh process for each test (empty database, ad networks and dispatcher as at
// start-up), the launch of the main screen, and the database entry the app syncs with.
class Host {
    /**
     * Clears the whole database, then resets by reflection each static, non-synthetic field of
     * subunit and UnityAds: final fields are taken as collections and emptied, the four named
     * Unity strings become empty, other strings and objects null, booleans false and other
     * primitives 0.
     */
    static void freshProcess() throws Exception {
        FirebaseDatabase.getInstance().getReference("").setValue(null);
        for (Class<?> type : new Class<?>[] {subunit.class, UnityAds.class}) {
            for (Field field : type.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && !field.isSynthetic()) {
                    field.setAccessible(true);
                    if (Modifier.isFinal(field.getModifiers())) {
                        ((Collection<?>) field.get(null)).clear();
                    } else if (field.getType() == String.class) {
                        field.set(null, field.getName().matches("unityGameId|unityInterstitialGameId|unityPlacement|unityInterstitialPlacement") ? "" : null);
                    } else if (!field.getType().isPrimitive()) {
                        field.set(null, null);
                    } else {
                        // Field.set widens the boxed 0 to the field's own type, so both long and
                        // int fields accept it.
                        field.set(null, field.getType() == boolean.class ? (Object) false : (Object) 0);
                    }
                }
            }
        }
        // WallpaperLoader decodes at once; its result still arrives through the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    static SharedPreferences prefs() {
        return app().getSharedPreferences("granting", 0);
    }

    static String pref(String key) {
        return prefs().getString(key, "");
    }

    // The cached settings ("labour") that the screens read, and writing them back.
    static lokranjan settings() {
        // With nothing cached, the empty text makes Gson return null.
        return new Gson().fromJson(pref("labour"), lokranjan.class);
    }

    static void cache(lokranjan settings) {
        prefs().edit().putString("labour", new Gson().toJson(settings)).apply();
    }

    static void settle() {
        // Runs only tasks already due on the paused main looper; delayed ones need idleFor, as in
        // the countdown test.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static ActivityController<unhappy> launch() {
        // Uses the package manager's launch intent so the activity starts as it would from the
        // launcher.
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        ActivityController<unhappy> controller = Robolectric.buildActivity(unhappy.class, intent).setup();
        settle();
        return controller;
    }

    static String path() {
        return pref("docking") + pref("acne");
    }

    static clubhouse remote() {
        // A one-element array lets the listener hand its value back; it is read only after settle
        // runs the queued callback, and stays null when nothing is stored at the path.
        final clubhouse[] entry = new clubhouse[1];
        FirebaseDatabase.getInstance().getReference(path()).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                entry[0] = snapshot.getValue(clubhouse.class);
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        settle();
        return entry[0];
    }

    static void publish(clubhouse entry) {
        FirebaseDatabase.getInstance().getReference(path()).setValue(entry);
    }

    // Installs the store app (the "easiest" package) as a handler of this link.
    static void installStore(String link) {
        // Both package name fields carry the "easiest" value, and the entry answers only a VIEW
        // intent with exactly this link.
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.name = "Store";
        store.activityInfo.applicationInfo = new ApplicationInfo();
        store.activityInfo.applicationInfo.packageName = pref("easiest");
        store.activityInfo.packageName = pref("easiest");
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(link)), store);
    }

    // What an ad network's stand-in logged as shown.
    static List<String> shows(String network) {
        List<String> shown = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(network)) {
            // Messages come in log order with their "show " prefix removed, leaving the unit or
            // placement.
            shown.add(item.msg.replace("show ", ""));
        }
        return shown;
    }
}
