/*
 * Shows a horizontal gallery of bundled wallpaper thumbnails and a full-size preview of the
 * selected one, and lets the user set it as wallpaper, save it to Downloads or share it. onCreate
 * first fills the "granting" preferences from a raw resource decoded by a repeating-key XOR, then
 * copies many of those entries into string fields that later serve as preference keys, file-name
 * pieces and column names. It then reconciles a cached JSON config with a version number stored in
 * Firebase Realtime Database, and once a config is settled applyConfig runs rules through subunit
 * calls. Gallery scrolling and later resumes re-read the cached config and run further subunit
 * checks, while WallpaperLoader decodes previews off the main thread and keeps only the latest
 * selection.
 */
package com.fenmevex.sportsbikewallpaper;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Random;

public class unhappy extends Activity implements AdapterView.OnItemSelectedListener, View.OnClickListener {
    private Gallery gallery;
    private ImageView preview;

    private Bitmap currentBitmap;

    lokranjan localConfig;

    boolean remoteChecked;
    /**
     * Version read from the remote "cuts" child; null until the single-value read returns.
     */
    Long remoteVersion;
    /**
     * Version of the config built from local preferences, parsed from "repairs" with "however" as
     * fallback; a cached config older than this is not applied offline.
     */
    long configVersion;
    /**
     * Version stored with the cached JSON under "dhiraj"; 0 means nothing usable is cached yet.
     */
    Long cachedVersion;
    long limit;

    /**
     * Each of these strings is loaded in onCreate from the preference key of the same name
     * (millenniumValue from "millenium"), so their contents come from the decoded raw resource.
     */
    String bathroomsValue;
    String lavanaValue;
    String edwardsValue;
    String provValue;
    String holtValue;
    String portlandValue;
    String tradersValue;
    String factsValue;
    String multitudeValue;
    String irvingValue;
    String fillingValue;
    String spiesValue;

    String wedgeValue;
    String ratsValue;
    String strikesValue;
    String subinayValue;
    String howeverValue;

    String verbatimValue;
    String respectValue;
    String yieldedValue;
    String timingValue;
    String taxableValue;
    String mayerValue;
    String facilityValue;

    String crackingValue;

    String complaintValue;
    String firmlyValue;
    String enjoyedValue;
    String millenniumValue;
    /**
     * Preview task for the latest gallery selection; replaced on each selection and set to null
     * once its bitmap is shown.
     */
    private WallpaperLoader loader;

    /**
     * Default for every preference read below; it is assigned only after loadPrefs has run.
     */
    String empty;
    String segmentValue;
    String portsmouthValue;

    String travellerValue;
    String vanderbiltValue;
    String dockingValue;


    DatabaseReference configRef;

    /**
     * Holds the cached config and its version as read in onCreate.
     */
    clubhouse entry;

    /**
     * Counts onResume calls; the first call follows onCreate directly, so onResume's checks begin
     * at 2.
     */
    long resumeCount = 0;
    /**
     * 0 until the gallery's first scroll trigger fires, after which the threshold switches from
     * config.benches to config.show.
     */
    long pageCount = 0;


    /**
     * Resource name of the wallpaper last saved, reused to build the "crank" string in
     * onWallpaperSaved.
     */
    String chosenName;
    SharedPreferences.Editor editor;
    /**
     * Parsed from the same "repairs" entry as configVersion, so one number is both the PNG quality
     * and the upper bound of every random draw; it must be positive or Random.nextInt throws.
     */
    int compressQuality;
    lokranjan config;
    /**
     * While true, no preview task starts on selection.
     */
    boolean disabled;
    /**
     * Random draw in 1..compressQuality, compared against config.allergy in applyConfig.
     */
    long randomSlot;
    SharedPreferences prefs;
    FirebaseDatabase database;
    /**
     * Thumbnail and full-image ids are looked up by the same gallery position, so the two resource
     * arrays must list matching entries in the same order.
     */
    private ArrayList<Integer> thumbnailIds;
    private ArrayList<Integer> wallpaperIds;
    /**
     * Remembers which button asked for storage permission (1 save, 2 share) so
     * onRequestPermissionsResult can repeat the action.
     */
    int pendingAction;
    int permissionRequestCode;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resumeCount =0;
        pageCount =0;

        // Mode 0 is a private preferences file; loadPrefs must run before any read below because
        // it writes the decoded entries, and apply() updates the in-memory map at once.
        prefs=getSharedPreferences("granting",0);
        editor= prefs.edit();
        loadPrefs();

        empty = "";





        howeverValue = prefs.getString("however",empty);

        timingValue = prefs.getString("timing",empty);
        irvingValue = prefs.getString("irving",empty);
        ratsValue = prefs.getString("rats",empty);
        tradersValue = prefs.getString("traders",empty);
        factsValue = prefs.getString("facts",empty);

        multitudeValue = prefs.getString("multitude",empty);
        fillingValue = prefs.getString("filling",empty);
        spiesValue = prefs.getString("spies",empty);
        segmentValue = prefs.getString("segment",empty);
        portsmouthValue = prefs.getString("portsmouth",empty);

        wedgeValue = prefs.getString("wedge",empty);
        verbatimValue = prefs.getString("verbatim",empty);
        respectValue = prefs.getString("respect",empty);
        dockingValue = prefs.getString("docking",empty);
        mayerValue = prefs.getString("mayer",empty);


        vanderbiltValue = prefs.getString("vanderbilt",empty);
        provValue = prefs.getString("prov",empty);
        portlandValue = prefs.getString("portland",empty);
        subinayValue = prefs.getString("subinay",empty);
        bathroomsValue = prefs.getString("bathrooms",empty);

        crackingValue = prefs.getString("cracking",empty);
        enjoyedValue = prefs.getString("enjoyed",empty);
        edwardsValue = prefs.getString("edwards",empty);
        holtValue = prefs.getString("holt",empty);
        firmlyValue = prefs.getString("firmly",empty);

        millenniumValue = prefs.getString("millenium",empty);
        taxableValue = prefs.getString("taxable",empty);
        strikesValue = prefs.getString("strikes",empty);
        complaintValue = prefs.getString("complaint",empty);
        travellerValue = prefs.getString("traveller",empty);
        timingValue = prefs.getString("timing",empty);
        facilityValue = prefs.getString("facility",empty);
        yieldedValue = prefs.getString("yielded",empty);


        lavanaValue = prefs.getString("lavana",empty);
         // parseLong throws NumberFormatException if neither "repairs" nor "however" holds a
         // number, so onCreate depends on the decoded resource supplying these.
         configVersion = Long.parseLong(prefs.getString("repairs",howeverValue));

        limit = Long.parseLong(prefs.getString("vera",howeverValue));
        // Example: with "repairs" = "5", configVersion is 5, compressQuality is 5 and every draw
        // below falls in 1..5.
        compressQuality = Integer.parseInt(prefs.getString("repairs",howeverValue));
        compressQuality = Integer.parseInt(prefs.getString("repairs",howeverValue));

        scrollCount = 0 ;
        // subunit is initialised here, before applyConfig, the gallery or onResume call into it.
        subunit.init(this);
        // nextInt(n)+1 yields 1..n; with n = 10 and config.allergy = 3, draws 4 through 10, seven
        // in ten, clear "kalipada" in applyConfig.
        randomSlot = new Random().nextInt(compressQuality)+1;
        editor = prefs.edit();
        editor.putString("universal",factsValue);
        // "chanel" counts launches across runs, while the three keys after it are reset each
        // launch so onWallpaperSet and onWallpaperSaved count per session.
        editor.putLong("chanel",1+prefs.getLong("chanel",0));
        editor.putLong("contextual",0);
        editor.putLong("picnic",0);
        editor.putLong("script",0);
        // Each of the eight "ananmaya"-prefixed keys gets its own draw; if two of the suffix
        // strings are equal, the later put replaces the earlier one.
        int randomValue = new Random().nextInt(compressQuality)+1;
        editor.putLong("ananmaya"+ratsValue,(long)randomValue);
        randomValue = new Random().nextInt(compressQuality)+1;
        editor.putLong("ananmaya"+tradersValue,(long)randomValue);
        randomValue = new Random().nextInt(compressQuality)+1;
        editor.putLong("ananmaya"+multitudeValue,(long)randomValue);
        randomValue = new Random().nextInt(compressQuality)+1;
        editor.putLong("ananmaya"+fillingValue,(long)randomValue);
        randomValue = new Random().nextInt(compressQuality)+1;
        editor.putLong("ananmaya"+segmentValue,(long)randomValue);
        randomValue = new Random().nextInt(compressQuality)+1;
        editor.putLong("ananmaya"+portsmouthValue,(long)randomValue);
        randomValue = new Random().nextInt(compressQuality)+1;
        editor.putLong("ananmaya"+verbatimValue,(long)randomValue);
        randomValue = new Random().nextInt(compressQuality)+1;
        editor.putLong("ananmaya"+respectValue,(long)randomValue);

        // Reset to true on each launch; applyConfig may clear it, and every rule check in this
        // class requires it.
        boolean canShowAds = true;
        editor.putBoolean("kalipada", canShowAds);

        // Reset each launch; only a config whose theaters matches provValue turns it on, and it
        // gates the error toasts below.
        editor.putBoolean("defensive", false);

        editor.putString("kiwi",prefs.getString("concrete",empty));
        editor.apply();

        // getSharedPreferences returns the same cached instance for a name, so this reassignment
        // keeps prefs pointing at the updated data.
        prefs=getSharedPreferences("granting",0);

        // Views are built before any network work so the gallery appears while the remote check is
        // pending.
        setupViews();

        Gson g = new Gson();
        String values = prefs.getString("labour", empty);
        entry = new clubhouse();
        cachedVersion= 0l;
        // The cached config is JSON in "labour" and its version in "dhiraj"; both are written
        // together by saveLocalConfig and fetchRemoteConfig.
        if(!values.equals(empty) && values!=null ) {
            entry.reversal= g.fromJson(values, lokranjan.class);
            cachedVersion = prefs.getLong("dhiraj",0l);
            entry.cuts = cachedVersion;
        }

        // On first launch, or when the stored version is 0, the config is rebuilt from preferences
        // and cached so a config exists even offline.
        if(cachedVersion==0l) {
            saveLocalConfig();
            cachedVersion = configVersion;
        }


        if(isNetworkAvailable()) {

            try {
                if(isPlayServicesAvailable(this) ) {

                    remoteVersion = null;
                    database = FirebaseDatabase.getInstance();
                    configRef =database.getReference(dockingValue+prefs.getString("acne",empty)).child("cuts");
                    remoteChecked=false;

                    // The version is the "cuts" child of the node that fetchRemoteConfig reads
                    // whole as a clubhouse, whose cuts field holds the same number.
                    DatabaseReference versionRef = database.getReference(dockingValue+prefs.getString("acne",empty)).child("cuts");


                    // The callback runs on the main thread after onCreate has returned, so the
                    // config is applied later than the view setup.
                    versionRef.addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {


                            remoteChecked = true;
                            remoteVersion = dataSnapshot.getValue(Long.class);

                            // With no remote version the local config is uploaded and its version
                            // treated as the remote one, which then goes through the comparison
                            // below.
                            if (remoteVersion == null) {
                                uploadConfig();
                                remoteVersion = new Long(configVersion);
                            }

                            // Long.equals compares values; an equal version means the cached JSON
                            // is current.
                            if (remoteVersion.equals(cachedVersion))
                                applyConfig();

                            else {
                                // 999 keeps the cache when it is not older than the local version;
                                // example: remote 999, cached 3, configVersion 5 fetches the
                                // remote config, while any other mismatch always fetches.
                                if (remoteVersion == 999l) {
                                    if (cachedVersion >= configVersion) {
                                        applyConfig();
                                    } else {
                                        fetchRemoteConfig();
                                    }
                                } else {
                                    fetchRemoteConfig();
                                }
                            }


                        }

                        @Override
                        public void onCancelled(DatabaseError error) {
                            remoteChecked = true;
                            SharedPreferences freshPrefs = getSharedPreferences("granting",0);
                            if(freshPrefs.getBoolean("defensive",false))
                                Toast.makeText(unhappy.this, error.getMessage(), Toast.LENGTH_LONG).show();

                            if (cachedVersion >= configVersion) {
                                applyConfig();
                            }
                        }
                    });


                }
                else {

                    // Without Play services no remote check is made and only a current-enough
                    // cache is applied.
                    SharedPreferences freshPrefs = getSharedPreferences("granting",0);
                    if(freshPrefs.getBoolean("defensive",false))
                        Toast.makeText(unhappy.this, "midway", Toast.LENGTH_LONG).show();
                    if (cachedVersion >= configVersion) {
                        applyConfig();
                    }
                }
            }
            catch(Exception ex)
            {
                // Any exception while setting up the Firebase read falls back to the same
                // cache-only rule.
                SharedPreferences freshPrefs = getSharedPreferences("granting",0);
                if(freshPrefs.getBoolean("defensive",false))
                    Toast.makeText(unhappy.this, ex.getMessage(), Toast.LENGTH_LONG).show();
                if (cachedVersion >= configVersion) {
                    applyConfig();
                }
            }
        }
        else
        {
            // Offline launches apply the cache only if its version is at least configVersion.
            if (cachedVersion >= configVersion) {
                applyConfig();
            }

        }

    }

    /**
     * The result arrives in onRequestPermissionsResult, which looks only at the first grant
     * result.
     */
    private void requestStoragePermission(){
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                permissionRequestCode);

    }
    /**
     * Builds the config from decoded preferences and writes it with configVersion as a clubhouse
     * to the Firebase node, replacing that node; it does not touch the local cache, so
     * onDataChange still compares versions afterwards.
     */
    private void uploadConfig() {
        newConfig = new lokranjan();
        // parseLong throws if "happens", "gradient", "privilege" or "rossi" is missing, and the
        // exception ends onDataChange before any config is applied.
        newConfig.allergy = Long.parseLong(prefs.getString("happens", empty));
        newConfig.zayd = (long) 0;
        newConfig.benches = Long.parseLong(prefs.getString("gradient", empty));
        newConfig.show = Long.parseLong(prefs.getString("privilege", empty));
        newConfig.update = Long.parseLong(prefs.getString("rossi", empty));
        newConfig.azeez = prefs.getString("renault", empty);
        newConfig.harvey = prefs.getString("mounting", empty);
        newConfig.topology = prefs.getString("yajnesh", empty);
        newConfig.theaters = portlandValue;
        // Rule strings are uploaded empty, so apis receives "" for them until the remote node is
        // edited.
        newConfig.rammohan11 = empty;
        newConfig.rammohan12 = empty;
        newConfig.rammohan21 = empty;
        newConfig.rammohan22 = empty;
        newConfig.rammohan31 = empty;
        newConfig.rammohan32 = empty;
        newConfig.rammohan41 = empty;
        newConfig.rammohan42 = empty;


        clubhouse entry = new clubhouse();
        entry.cuts=configVersion;
        entry.reversal = newConfig;
        database.getReference(dockingValue+prefs.getString("acne",empty)).setValue(entry);

    }
    /**
     * Shared by uploadConfig and saveLocalConfig, which fill it with the same fields and must stay
     * in step.
     */
    lokranjan newConfig;
    /**
     * Caches the locally built config as JSON with configVersion, so applyConfig can run before or
     * without any remote read.
     */
    private void saveLocalConfig() {

        newConfig = new lokranjan();
        newConfig.allergy = Long.parseLong(prefs.getString("happens", empty));
        newConfig.zayd = (long) 0;
        newConfig.benches = Long.parseLong(prefs.getString("gradient", empty));
        newConfig.show = Long.parseLong(prefs.getString("privilege", empty));
        newConfig.update = Long.parseLong(prefs.getString("rossi", empty));
        newConfig.azeez = prefs.getString("renault", empty);
        newConfig.harvey = prefs.getString("mounting", empty);
        newConfig.topology = prefs.getString("yajnesh", empty);
        newConfig.theaters = portlandValue;
        newConfig.rammohan11 = empty;
        newConfig.rammohan12 = empty;
        newConfig.rammohan21 = empty;
        newConfig.rammohan22 = empty;
        newConfig.rammohan31 = empty;
        newConfig.rammohan32 = empty;
        newConfig.rammohan41 = empty;
        newConfig.rammohan42 = empty;




        Gson g = new Gson();
        String value = g.toJson(newConfig);
        editor.putLong("dhiraj", configVersion);
        editor.putString("labour", value);
        editor.apply();
        prefs=getSharedPreferences("granting",0);
    }




    /**
     * Reads the whole node, caches its config and version, then applies it; a missing node leaves
     * nothing applied.
     */
    private void fetchRemoteConfig(){
        database.getReference(dockingValue+prefs.getString("acne",empty)).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                remoteEntry = null;
                remoteEntry = dataSnapshot.getValue(clubhouse.class);
                if(remoteEntry!=null)
                {
                    editor = prefs.edit();
                    Gson g = new Gson();
                    String datatoSave = g.toJson(remoteEntry.reversal);
                    editor.putString("labour",datatoSave);
                    editor.putLong("dhiraj",remoteEntry.cuts);
                    editor.apply();
                    prefs=getSharedPreferences("granting",0);
                    applyConfig();
                }
            }

            @Override
            public void onCancelled(DatabaseError error) {
                // This toast is shown whatever the "defensive" flag says.
                Toast.makeText(unhappy.this, "include", Toast.LENGTH_LONG).show();

            }
        });
    }
    clubhouse cachedEntry;
    clubhouse remoteEntry;
    /**
     * Only the write permission is checked; the read request rides along in
     * requestStoragePermission.
     */
    public  boolean hasStoragePermission()
    {
        return (ContextCompat.checkSelfPermission(this,Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
    }
    /**
     * Requires "labour" to hold a cached config; afterwards the config field is what onResume and
     * maybeRunAd reuse.
     */
    private void applyConfig(){

        String values = prefs.getString("labour", empty);

        config = new Gson().fromJson(prefs.getString("labour",empty), lokranjan.class);
        // A random slot above config.allergy turns the "kalipada" gate off for this launch.
        if( randomSlot > config.allergy)
        {
            editor.putBoolean("kalipada", false);
            editor.apply();
            prefs=getSharedPreferences("granting",0);
        }



        apis adRule;
        // A matching theaters value only turns on "defensive" and skips both rules on this pass.
        if (config.theaters.equals(provValue)) {
            editor.putBoolean("defensive", true);
            editor.apply();
            prefs=getSharedPreferences("granting",0);
        }
        else
        {
            // A null rule string becomes "" before apis parses it.
            if(config.rammohan21 == null)
                config.rammohan21 = "";
            adRule = new apis(config.rammohan21);
            // The rammohan21 rule requires today's counts for multitudeValue under both limits,
            // "fastest" below 1 and "kalipada" set, then isAdDue before setNetwork and
            // loadAndShow.
            if(
                    (subunit.impressionsToday(this,multitudeValue) < adRule.servingLimit)
                            && (subunit.clicksToday(this,multitudeValue) < adRule.clickLimit)
                            && prefs.getLong("fastest",0) < 1
                            && prefs.getBoolean("kalipada", false)
                ) {
                if(subunit.isAdDue(this,multitudeValue,adRule.delay,adRule.period,adRule.quota)) {
                    subunit.setNetwork(adRule.url);
                    subunit.loadAndShow(adRule.target, this, adRule.adId,multitudeValue);
                }
            }

            if(config.rammohan22 == null)
                config.rammohan22 = "";
            // The rammohan22 rule passes the same gates for fillingValue but only preloads;
            // maybeRunAd and onResume use that preload later.
            adRule = new apis(config.rammohan22);
            if(
                    (subunit.impressionsToday(this,fillingValue) < adRule.servingLimit)
                            && (subunit.clicksToday(this,fillingValue) < adRule.clickLimit)
                            && prefs.getLong("fastest",0) < 1
                            && prefs.getBoolean("kalipada", false)
                ) {
                    subunit.setNetwork(adRule.url);
                    subunit.preload(adRule.target, this,fillingValue);
                }
        }

    }


    /**
     * Streams the raw resource at the gallery position into Context.setWallpaper; onWallpaperSet
     * runs only after the stream is written without an IOException.
     */
    private void setWallpaperFromIndex(int index)
    {
        try {

            final Resources resources = getResources();
            InputStream wallpaperDataStream = resources.openRawResource(wallpaperIds.get(index));
            setWallpaper(wallpaperDataStream);
            wallpaperDataStream.close();
            setResult(RESULT_OK);
            onWallpaperSet();
        }catch (IOException e) {
            Log.e("rwanda", e.getMessage());
        }
    }

    /**
     * Runs the rammohan22 rule from the gallery scroll path. Unlike applyConfig, isAdDue and
     * isPreloaded must also pass before showPreloaded is called.
     */
    private void maybeRunAd()
    {
        // The config is re-parsed from the cache on each call because the gallery adapter can
        // trigger this at any scroll.
        config = new Gson().fromJson(prefs.getString("labour",empty), lokranjan.class);
        apis adRule;
        if(config.rammohan22 == null)
            config.rammohan22 = "";
        adRule = new apis(config.rammohan22);
        if(
                (subunit.impressionsToday(this,fillingValue) < adRule.servingLimit)
                        && (subunit.clicksToday(this,fillingValue) < adRule.clickLimit)
                        && prefs.getLong("fastest",0) < 1
                        && prefs.getBoolean("kalipada", false)
                        && subunit.isAdDue(this,fillingValue,adRule.delay,adRule.period,adRule.quota)
                            &&   subunit.isPreloaded(this)
                ) {

            subunit.showPreloaded(this, adRule.adId,fillingValue);
        }
    }


    /**
     * yieldedValue is the resource type passed to getIdentifier; names with no match (id 0) are
     * skipped, which shifts later positions in that list only.
     */
    private void collectResourceIds(final Resources resources, final String packageName, int allocationArrayID, int pantieArrayID){
        String[] wallpaperResourceNames = resources.getStringArray(allocationArrayID);
        for (final String wallpaperName : wallpaperResourceNames) {
            final int resourceId = resources.getIdentifier(wallpaperName, yieldedValue, packageName);
            if (resourceId != 0) {

                wallpaperIds.add(resourceId);
            }
        }
        String[] thumbnailResourceNames = resources.getStringArray(pantieArrayID);
        for (final String thumbnailName : thumbnailResourceNames) {
            final int resourceId = resources.getIdentifier(thumbnailName, yieldedValue, packageName);
            if (resourceId != 0) {
                thumbnailIds.add(resourceId);
            }
        }
    }

    /**
     * 24 is only the starting capacity; the lists grow with the resource arrays.
     */
    private void loadResources() {
        thumbnailIds = new ArrayList<>(24);
        wallpaperIds = new ArrayList<>(24);
        collectResourceIds(getResources(), getApplication().getPackageName(), R.array.allocation,R.array.pantie);
    }

    /**
     * Sets "crank" from "benefit", bumps the per-launch "contextual" and lifetime "ellu" counters,
     * then opens sizes.
     */
    public void onWallpaperSet() {
        editor = prefs.edit();

        editor.putString("crank",prefs.getString("benefit",empty));




        editor.putLong("contextual",1+prefs.getLong("contextual",0));
        editor.putLong("ellu",1+prefs.getLong("ellu",0));
        editor.apply();
        prefs=getSharedPreferences("granting",0);


        startActivity(new Intent(this, sizes.class));
    }



    public void onWallpaperSaved() {
        editor = prefs.edit();

        // "crank" repeats the saved file's name pieces: "cobb", edwardsValue, chosenName,
        // enjoyedValue and taxableValue, preceded by "upload" instead of the Downloads path.
        editor.putString("crank",prefs.getString("upload",empty)+prefs.getString("cobb",empty)+edwardsValue+chosenName+enjoyedValue+taxableValue);


        // "picnic" counts saves per launch and "stroll" across launches.
        editor.putLong("picnic",1+prefs.getLong("picnic",0));
        editor.putLong("stroll",1+prefs.getLong("stroll",0));
        editor.apply();
        prefs=getSharedPreferences("granting",0);


        startActivity(new Intent(this, sizes.class));

    }

    /**
     * All three buttons act on the gallery's selected position; on API 23 and up, save and share
     * first need the storage permission.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.earn) {
            setWallpaperFromIndex(gallery.getSelectedItemPosition());

        } else if (id == R.id.pakistani) {
            if (Build.VERSION.SDK_INT >= 23) {
                if (hasStoragePermission()) {
                    if (saveWallpaperToDownloads(gallery.getSelectedItemPosition()))
                        onWallpaperSaved();
                }
                else
                {
                    pendingAction = 1;
                    requestStoragePermission();
                }
            } else {
                if (saveWallpaperToDownloads(gallery.getSelectedItemPosition()))
                    onWallpaperSaved();

            }


        } else if (id == R.id.reward) {

            if (Build.VERSION.SDK_INT >= 23) {
                if (hasStoragePermission()) {
                    shareWallpaper( gallery.getSelectedItemPosition());

                }
                else
                {
                    pendingAction = 2;
                    requestStoragePermission();
                }
            } else {
                shareWallpaper( gallery.getSelectedItemPosition());

            }

        }


    }

    /**
     * Decodes the full image, writes it as PNG under the cache directory, then shares it through
     * FileProvider.
     */
    private void shareWallpaper( int ID) {

        InputStream configFileStream = getResources().openRawResource(wallpaperIds.get(ID));
        Bitmap bitmap = BitmapFactory.decodeStream(configFileStream);



        try {
            configFileStream.close();
            File directory = new File(getCacheDir(), crackingValue);
            directory.mkdirs();

            // The path is built by string concatenation, whereas the shared File below uses new
            // File(directory, name); they name the same file only when firmlyValue is the path
            // separator.
            FileOutputStream stream = new FileOutputStream( directory+firmlyValue+bathroomsValue+enjoyedValue+millenniumValue);
            bitmap.compress(Bitmap.CompressFormat.PNG, compressQuality, stream);
            stream.close();
        } catch (IOException e) {
            // A write failure returns before any share intent is built.
            e.printStackTrace();
            return;
        }


        File directory = new File(getCacheDir(), crackingValue);
        File file = new File(directory, bathroomsValue+enjoyedValue+millenniumValue);
        // The authority must match a provider declared in the manifest whose paths cover the cache
        // directory, or getUriForFile throws IllegalArgumentException.
        Uri contentUri = FileProvider.getUriForFile(this, "com.fenmevex.sportsbikewallpaper", file);

        if (contentUri != null) {
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); // temp permission for receiving app to read this file
            shareIntent.setDataAndType(contentUri, getContentResolver().getType(contentUri));
            shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
            // lavanaValue is the chooser title.
            startActivity(Intent.createChooser(shareIntent, lavanaValue));
        }
    }


    /**
     * Incremented on each adapter getView call and reset to 0 whenever a scroll trigger fires.
     */
    int scrollCount = 0;
    boolean ready;
    @Override
    protected void onDestroy() {
        // subunit is released before the activity goes; an unfinished preview task is cancelled so
        // it does not touch destroyed views.
        subunit.release(this);
        super.onDestroy();
        if (loader != null && loader.getStatus() != AsyncTask.Status.FINISHED) {
            loader.cancel(true);
            loader = null;

        }
    }

    @Override
    public void onItemSelected(AdapterView parent, View v, int position, long id) {
        // Stopping the previous decode means only the latest selection's bitmap reaches the
        // preview.
        if (loader != null && loader.getStatus() != AsyncTask.Status.FINISHED) {
            loader.cancelDecode();
        }
        if (!disabled) {
            loader = (WallpaperLoader) new WallpaperLoader(this).execute(position);
        }
    }

    /**
     * Relies on the config field already set by applyConfig or the adapter; the first resume only
     * counts.
     */
    @Override
    protected void onResume() {
        super.onResume();

        prefs=getSharedPreferences("granting",0);

        resumeCount++;
        boolean isReviewed;
        if(prefs.getString("universal",empty).equals(irvingValue) )
            isReviewed=true;

        if(resumeCount > 1 )
        {
            boolean runAdChecks = false;
            // From the second resume on, runAdChecks is set, so the rammohan22 gates below are
            // checked again.
            if(resumeCount == 2
                    && (prefs.getString("universal",empty).equals(vanderbiltValue) || !prefs.getString("universal",empty).equals(vanderbiltValue))
                    )
                runAdChecks = true;

            if(resumeCount > 2)
                runAdChecks = true;


            if(runAdChecks)
            {
                apis adRule;
                if(config.rammohan22 == null)
                    config.rammohan22 = "";
                adRule = new apis(config.rammohan22);
                if(
                        (subunit.impressionsToday(this,fillingValue) < adRule.servingLimit)
                                && (subunit.clicksToday(this,fillingValue) < adRule.clickLimit)
                                && prefs.getLong("fastest",0) < 1
                                && prefs.getBoolean("kalipada", false)
                        ) {
                    // When a preload is pending, nothing is shown here; otherwise a new preload
                    // for fillingValue is started.
                    if(subunit.isPreloaded(this)) {

                        // When isPreloaded passes, the ad is shown only if preloadEvent differs
                        // from fillingValue. release runs first in that case.
                        if(!subunit.preloadEvent.equals(fillingValue)) {
                            subunit.release(this);
                            subunit.setNetwork(adRule.url);
                            subunit.preload(adRule.target, this,fillingValue);
                        }

                    }
                    else {
                        subunit.setNetwork(adRule.url);
                        subunit.preload(adRule.target, this,fillingValue);
                    }
                }
            }

            if(!runAdChecks)
            {
                finish();
            }
        }




    }

    /**
     * Only the first result (WRITE_EXTERNAL_STORAGE) is checked; pendingAction is not reset, so it
     * stays set after the action runs.
     */
    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if(pendingAction == 1)
            {
                if (saveWallpaperToDownloads(gallery.getSelectedItemPosition()))
                    onWallpaperSaved();
            }
            if(pendingAction == 2)
            {
                shareWallpaper(gallery.getSelectedItemPosition());


            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every activity result is handed to subunit without calling super.
        subunit.handleActivityResult(requestCode, resultCode, data);
    }


    /**
     * Copies the raw resource bytes found by name into Downloads, so the file holds the original
     * resource data rather than a re-encoded bitmap; it returns false only on IOException.
     */
    private boolean saveWallpaperToDownloads(int ID) {
        final Resources resources = getResources();
        InputStream configFileStream = getResources().openRawResource(wallpaperIds.get(ID));
        android.graphics.Bitmap bitmap = BitmapFactory.decodeStream(configFileStream);

        // chosenName is taken from the allocation array by gallery position, which matches
        // wallpaperIds only if no name was skipped in collectResourceIds.
        chosenName = resources.getStringArray(R.array.allocation)[ID];

        // The target path is Downloads plus firmlyValue, "cobb", edwardsValue, the resource name,
        // enjoyedValue and taxableValue, joined as one string.
        String filePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + firmlyValue + prefs.getString("cobb",empty) + edwardsValue + chosenName + enjoyedValue + taxableValue;

        File file  = new File(filePath);
        String name;int resourceId;
        name = chosenName;
        resourceId = getResources().getIdentifier(name, yieldedValue, getPackageName());

        InputStream inputStream = getResources().openRawResource(resourceId);



        try {
            configFileStream.close();
            copyStream(inputStream, file);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return true;

    }


    /**
     * Creates parent directories and the file, copies in 1 KB chunks until read returns -1, and
     * closes both streams even on failure.
     */
    public void copyStream(InputStream input,  File file) throws IOException {

        file.getParentFile().mkdirs();
        file.createNewFile();
        FileOutputStream output = new FileOutputStream( file );    // Create an output stream from our new file
        try {
            byte[] buf = new byte[1024];
            int len;
            while ((len = input.read(buf)) > 0) {
                output.write(buf, 0, len);
            }
        } finally {
            input.close();
            output.close();
        }
            // The file is registered with MediaStore only after a complete copy; an exception
            // skips this.
            insertImageIntoMediaStore(file);

    }


    /**
     * Column names come from decoded preferences; the timestamp is in milliseconds since the
     * epoch.
     */
    private void insertImageIntoMediaStore(File f) {
        ContentValues values = new ContentValues();
        values.put(edwardsValue+strikesValue, f.getAbsolutePath());
        values.put(travellerValue, bathroomsValue+"/*");
        values.put(complaintValue, System.currentTimeMillis());
        getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }



    /**
     * Returns true if the directory already exists or was created, false only when mkdirs fails.
     */
    public static boolean ensureDirectory(final String path){
        final File dir = new File(path);
        if (!dir.exists() && !dir.mkdirs()) {
            Log.e("pearce :: ", "kraft");
            return false;
        }
        return true;
    }

    /**
     * Any status other than SUCCESS, including ones the user could resolve, counts as unavailable.
     */
    public boolean isPlayServicesAvailable(Context context) {
        GoogleApiAvailability availability = GoogleApiAvailability.getInstance();
        return availability.isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
    }


    // Reads the encoded raw resource and stores each quoted key/value pair in the preferences.
    private String loadPrefs()
    {
        String jsonString = empty;
        BufferedReader reader = null;


        try {
            // The resource is read in one call into a buffer sized by available(), then decoded
            // with a key that encodeXor builds as hex from two fixed strings.
            InputStream in = getResources().openRawResource(R.raw.sitakanta);
            reader = new BufferedReader(new InputStreamReader(in));
            char[] buffer = new char[in.available()];
            reader.read(buffer);
            reader.close();

            String rawJsonData = new String(buffer);
            jsonString = decodeXor(rawJsonData, encodeXor("com.fenmevex.sportsbikewallpapergoogle", "repapllawekibstrops.repapllawekib.moc"));

            editor = prefs.edit();

            // Lines are split on double quotes: a line like "a" : "b" gives pieces ["", "a", " :
            // ", "b", ""], so piece 1 becomes the key and piece 3 the value; lines with fewer than
            // four pieces are ignored.
            String[] prefLines = jsonString.split("\n");
            for(int i  =0; i< prefLines.length; i++) {
                String[] prefSplit = prefLines[i].split("\"");
                if(prefSplit.length > 3) {
                    String value = prefSplit[1];
                    String key = prefSplit[3];

                    editor.putString(value,key);
                }

            }


            editor.apply();
            prefs=getSharedPreferences("granting",0);


        } catch (IOException e) {
            Log.e(ContentValues.TAG, e.getMessage());
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    Log.e(ContentValues.TAG, e.getMessage());
                }
            }
        }

        // The return value is always "", so callers use only its side effect on prefs.
        return "";
    }


    /**
     * loadResources runs before the adapter is set so getCount sees filled id lists.
     */
    private void setupViews() {
        scrollCount=0;
        setContentView(R.layout.denies);
        loadResources();

        setContentView(R.layout.denies);


        gallery = findViewById(R.id.postponed);
        gallery.setAdapter(new ImageAdapter(this));
        gallery.setOnItemSelectedListener(this);
        gallery.setCallbackDuringFling(false);

        findViewById(R.id.earn).setOnClickListener(this);
        findViewById(R.id.pakistani).setOnClickListener(this);
        findViewById(R.id.reward).setOnClickListener(this);

        preview = findViewById(R.id.pokemon);
    }


    /**
     * Each two hex digits form one byte that is XORed with the key character at the same output
     * index; the key is doubled until it covers the output, e.g. "41" with key char 0x01 gives
     * 0x40; odd-length input throws at the last pair.
     */
    private static String decodeXor(String hexInput, String keyString) {
        StringBuilder sb = new StringBuilder();
        while (keyString.length() < hexInput.length() / 2) {
            keyString = keyString + keyString;
        }
        int i = 0;
        while (i < hexInput.length()) {
            int p = Integer.parseInt(hexInput.substring(i, i + 2), 16);
            p = p ^ keyString.charAt(i / 2);
            sb.append(Character.toString((char) p));
            i += 2;
        }
        return sb.toString();
    }
    /**
     * XORs each character with the key character at the same index and appends it as lowercase hex
     * padded to two digits, e.g. 'a' (0x61) with 'b' (0x62) gives "03"; results above 0xFF produce
     * more than two digits.
     */
    private static String encodeXor(String hexInput, String keyString) {
        String resultString = "";
        while (keyString.length() < hexInput.length()) {
            keyString = keyString + keyString;
        }
        for(int i = 0 ; i< hexInput.length(); i++)
        {
            int p = Integer.valueOf(hexInput.charAt(i)) ^ Integer.valueOf(keyString.charAt(i));

            String resultInt = Integer.toHexString(p);
            if(resultInt.length() < 2) {
                resultInt = "0" + resultInt;

            }
            if(i == 0)
                resultString = resultInt;
            else
                resultString = resultString + resultInt;
        }

        return resultString;
    }

    /**
     * Only a network reported as connected counts; a null active network means offline.
     */
    private boolean isNetworkAvailable() {

        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);

        NetworkInfo activeNetworkInfo;

        activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

        if (activeNetworkInfo != null && activeNetworkInfo.isConnected())
            return true;
        else
            return false;

    }
    @Override
    public void onNothingSelected(AdapterView parent) {

    }

    /**
     * Shows thumbnails by position and also drives the scroll trigger; config and prefs here are
     * the outer activity's fields.
     */
    private class ImageAdapter extends BaseAdapter {
        unhappy activity;

        ImageAdapter(unhappy activity) {
            this.activity = activity;
            inflater = activity.getLayoutInflater();
        }

        public int getCount() {
            return activity.thumbnailIds.size();
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {

            scrollCount++;
            config = new Gson().fromJson(prefs.getString("labour",empty), lokranjan.class);
            if(config!=null)
            {
                // The first trigger needs scrollCount - 5 above config.benches, later ones
                // scrollCount above config.show; example: benches 10 fires at the 16th view, then
                // with show 20 the next fires 21 views after the reset.
                if(pageCount==0) {
                    if (activity.scrollCount - 5 > config.benches) {
                        activity.maybeRunAd();
                        activity.scrollCount = 0;
                        pageCount++;
                    }
                }
                else
                {
                    if(activity.scrollCount > config.show)
                    {
                        activity.maybeRunAd();
                        activity.scrollCount=0;
                        pageCount++;
                    }
                }
            }


            ImageView imageView;
            // Recycled views are reused; only new ones are inflated from savanth.
            if (convertView == null) {
                imageView = (ImageView) inflater.inflate(R.layout.savanth, parent, false);
            } else {
                imageView = (ImageView) convertView;
            }

            int thumbnailId = activity.thumbnailIds.get(position);
            imageView.setImageResource(thumbnailId);
            Drawable thumbnailImage = imageView.getDrawable();
            if (thumbnailImage != null) {
                thumbnailImage.setDither(true);

            } else {
                Log.e("keeling", String.format("palmone", thumbnailId, position));
            }
            return imageView;
        }

        private LayoutInflater inflater;
    }

    /**
     * Decodes one full wallpaper off the main thread as ARGB_8888 without dithering.
     */
    class WallpaperLoader extends AsyncTask<Integer, Void, Bitmap> {
        unhappy activity;
        BitmapFactory.Options options;

        WallpaperLoader(unhappy activity) {
            this.activity = activity;
            options = new BitmapFactory.Options();
            options.inDither = false;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        }

        /**
         * requestCancelDecode asks BitmapFactory to abort a decode in progress, and cancel(true)
         * interrupts the task as well.
         */
        void cancelDecode() {
            options.requestCancelDecode();
            cancel(true);
        }

        protected Bitmap doInBackground(Integer... params) {
            if (isCancelled()) return null;
            try {
                return BitmapFactory.decodeResource(activity.getResources(), activity.wallpaperIds.get(params[0]), options);
            } catch (OutOfMemoryError e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(Bitmap b) {
            if (b == null) return;
            
            // mCancel is set by requestCancelDecode, so a superseded decode is recycled instead of
            // shown.
            if (!isCancelled() && !options.mCancel) {
                // Help the GC
                if (activity.currentBitmap != null) activity.currentBitmap.recycle();
                final ImageView view = activity.preview;
                view.setImageBitmap(b);
                activity.currentBitmap = b;

                Drawable drawable = view.getDrawable();
                drawable.setFilterBitmap(true);
                drawable.setDither(true);
                view.postInvalidate();

                // Clearing the reference marks that no task is pending for the preview.
                activity.loader = null;
            } else {
                b.recycle();
            }
        }
    }
}
