/*
 * Robolectric tests of the unhappy activity's wallpaper gallery: the preview, setting the device
 * wallpaper, saving to Downloads and sharing, each on the selected item. setUp calls
 * Host.freshProcess and Host.launch before every test, and select and press call Host.settle after
 * each step. Expected values come from the wallpaper resources themselves, compared by top-left
 * pixel or by raw bytes. Started intents are taken off the activity shadow one at a time, so each
 * helper that reads one consumes it and leaves the rest for later checks.
 */
package com.fenmevex.sportsbikewallpaper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperJobsTest {
    unhappy activity;
    Gallery gallery;

    @Before
    public void setUp() throws Exception {
        Host.freshProcess();
        activity = Host.launch().get();
        gallery = activity.findViewById(R.id.postponed);
    }

    /**
     * Positions index the allocation string array, so they must follow the gallery's item order.
     */
    String wallpaperName(int position) {
        return activity.getResources().getStringArray(R.array.allocation)[position];
    }

    int wallpaperId(int position) {
        // getIdentifier looks the name up under the resource type from Host.pref("yielded") and
        // returns 0 when nothing matches.
        return activity.getResources().getIdentifier(wallpaperName(position), Host.pref("yielded"), activity.getPackageName());
    }

    int wallpaperColour(int position) {
        // The top-left pixel serves as each wallpaper's fingerprint. The preview test asserts that
        // items 0 and 1 differ, so a match proves the right image.
        return BitmapFactory.decodeResource(activity.getResources(), wallpaperId(position)).getPixel(0, 0);
    }

    void select(int position) {
        gallery.setSelection(position);
        Host.settle();
    }

    void press(int id) {
        activity.findViewById(id).performClick();
        Host.settle();
    }

    /**
     * Consumes the next started intent and checks that it targets sizes. It then builds sizes from
     * that intent, so the returned handjobs text reflects the extras the activity sent.
     */
    TextView sizesMessage() {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(sizes.class.getName(), next.getComponent().getClassName());
        sizes screen = Robolectric.buildActivity(sizes.class, next).setup().get();
        return screen.findViewById(R.id.handjobs);
    }

    /**
     * Asserts that the permission request was the only launch, so nothing else started before
     * permission was granted.
     */
    void assertOnlyPermissionAsked() {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, next.getAction());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    void grantStorage() {
        // The grant makes later permission checks pass. The tests still call
        // onRequestPermissionsResult themselves to resume the pending action.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void previewShowsTheSelectedWallpaper() {
        ImageView preview = activity.findViewById(R.id.pokemon);
        assertNotEquals(wallpaperColour(0), wallpaperColour(1));
        assertEquals(wallpaperColour(0), ((BitmapDrawable) preview.getDrawable()).getBitmap().getPixel(0, 0));
        select(1);
        assertEquals(wallpaperColour(1), ((BitmapDrawable) preview.getDrawable()).getBitmap().getPixel(0, 0));
    }

    @Test
    public void setMakesTheSelectionTheDeviceWallpaperAndOpensSizes() {
        // Counting down from 2 to 1 changes the wallpaper on the second pass. A leftover wallpaper
        // from the first pass therefore cannot satisfy the pixel check.
        for (int position = 2; position >= 1; position--) {
            select(position);
            press(R.id.earn);
            Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM);
            assertEquals(wallpaperColour(position), wallpaper.getPixel(0, 0));
            assertEquals(Host.pref("benefit"), sizesMessage().getText().toString());
        }
        // Two presses, so both counters read 2.
        assertEquals(2, Host.prefs().getLong("contextual", 0));
        assertEquals(2, Host.prefs().getLong("ellu", 0));
    }

    File savedFile(int position) {
        // The path is the Downloads directory joined with the Host.pref pieces and the wallpaper
        // name. These pieces also supply the file's name and extension.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath()
                + Host.pref("firmly") + Host.pref("cobb") + Host.pref("edwards") + wallpaperName(position) + Host.pref("enjoyed") + Host.pref("taxable"));
    }

    void assertSaved(int position) throws Exception {
        File file = savedFile(position);
        try (InputStream in = activity.getResources().openRawResource(wallpaperId(position))) {
            assertArrayEquals(in.readAllBytes(), Files.readAllBytes(file.toPath()));
        }
        ShadowContentResolver resolver = shadowOf(activity.getContentResolver());
        // Takes the newest insert, so after repeated saves it checks the row for this save only.
        ShadowContentResolver.InsertStatement insert = resolver.getInsertStatements().get(resolver.getInsertStatements().size() - 1);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, insert.getUri());
        ContentValues row = insert.getContentValues();
        assertEquals(file.getAbsolutePath(), row.getAsString(Host.pref("edwards") + Host.pref("strikes")));
        assertEquals(Host.pref("bathrooms") + "/*", row.getAsString(Host.pref("traveller")));
        // Only requires the value to be positive.
        assertTrue(row.getAsLong(Host.pref("complaint")) > 0);
        assertTrue(sizesMessage().getText().toString().contains(file.getName()));
    }

    @Test
    public void saveAsksForStorageThenWritesTheSelectionOnceGranted() throws Exception {
        select(1);
        press(R.id.pakistani);
        // Before permission is granted, pressing save writes nothing.
        assertFalse(savedFile(1).exists());
        assertOnlyPermissionAsked();
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked[0]);

        grantStorage();
        // Request code 0 with a granted result should make the activity finish the save it
        // deferred.
        activity.onRequestPermissionsResult(0, asked, new int[] {PackageManager.PERMISSION_GRANTED});
        assertSaved(1);
        select(2);
        press(R.id.pakistani);
        assertSaved(2);
        // Saving item 1 again after item 2 checks that an existing file is rewritten. It also
        // takes both counters to 3.
        select(1);
        press(R.id.pakistani);
        assertSaved(1);
        assertEquals(3, Host.prefs().getLong("picnic", 0));
        assertEquals(3, Host.prefs().getLong("stroll", 0));
    }

    @Test
    public void refusedStorageSavesNothing() {
        press(R.id.pakistani);
        activity.onRequestPermissionsResult(0, shadowOf(activity).getLastRequestedPermission().requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED});
        assertFalse(savedFile(0).exists());
        // A refusal must not count as a save either.
        assertEquals(0, Host.prefs().getLong("picnic", 0));
        assertOnlyPermissionAsked();
    }

    @Test
    public void shareSendsTheSelectionThroughTheFileProvider() throws Exception {
        for (int position = 1; position <= 2; position++) {
            select(position);
            press(R.id.reward);
            // The grant persists, so only the first share asks for permission.
            if (position == 1) {
                assertOnlyPermissionAsked();
                grantStorage();
                activity.onRequestPermissionsResult(0, shadowOf(activity).getLastRequestedPermission().requestedPermissions,
                        new int[] {PackageManager.PERMISSION_GRANTED});
            }
            Intent chooser = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            assertEquals(Host.pref("lavana"), chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
            assertEquals("content", uri.getScheme());
            // The URI is a content URI whose authority is the package name. Reading it back
            // through the resolver checks that the shared file really holds the selection.
            assertEquals(activity.getPackageName(), uri.getAuthority());
            assertTrue(activity.getContentResolver().getType(uri).startsWith("image/"));
            try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
                assertEquals(wallpaperColour(position), BitmapFactory.decodeStream(in).getPixel(0, 0));
            }
        }
    }
}
