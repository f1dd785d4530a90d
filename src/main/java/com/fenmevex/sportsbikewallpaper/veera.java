/*
 * Shows a screen of eight image tiles whose titles, captions and link suffixes are read from the
 * "granting" shared preferences, and opens a link when a tile is tapped. onCreate loads the stored
 * strings into fields, copies "wedge" to "universal", fills the labels, then parses a JSON config
 * with Gson and may show an ad through subunit when its limits and flags allow. openLink and the
 * share menu item read the fields set in onCreate, so they depend on onCreate having run first.
 * Results from started activities are handed on to subunit.
 */
package com.fenmevex.sportsbikewallpaper;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.List;

public class veera extends Activity {
    /**
     * Opened in onCreate; every string, long and boolean this class reads comes from this one
     * preferences file.
     */
    SharedPreferences justification;
    SharedPreferences.Editor navarro;

  /**
   * Read from "wedge" and stored back under "universal" in onCreate.
   */
  String wedgeValue;
  /**
   * Passed to every subunit call as the key its daily counts and ad timing are kept under.
   */
  String adEvent;
    /**
     * Start of the address used when the preferred package can handle the link.
     */
    String viewPrefix;
    /**
     * Start of the address opened by the openLink fallback, and also the start of the shared text.
     */
    String fallbackPrefix;
    String portrait;
    String surcharge;
    /**
     * Package name compared with each resolver in openLink; an empty value matches none.
     */
    String preferredPackage;
    /**
     * MIME type given to the share intent.
     */
    String shareType;
    String elaborate;
    /**
     * Default for every getString call, set to "" in onCreate, so a missing key shows as an empty
     * label or suffix.
     */
    String katy;

    /**
     * Closes this screen, the same as the mcgregor button's listener.
     */
    public void exits(View view) {
        finish();
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before the findViewById calls below, which return null until a layout is set.
        setContentView(R.layout.shaktidhar);

        ((Button) findViewById(R.id.mcgregor)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        // Mode 0 is Context.MODE_PRIVATE.
        justification = getSharedPreferences("granting", 0);
        katy = "";
        wedgeValue = justification.getString("wedge", katy);
        adEvent = justification.getString("verbatim", katy);
        viewPrefix = justification.getString("lasers", katy);
        fallbackPrefix = justification.getString("cairo", katy);
        portrait = justification.getString("kamran", katy);
        surcharge = justification.getString("contour", katy);
        preferredPackage = justification.getString("easiest", katy);
        shareType = justification.getString("saxon", katy);
        elaborate = justification.getString("edwards", katy);
        // apply writes in the background. When "wedge" is absent, "universal" is set to "".
        getSharedPreferences("granting", 0).edit().putString("universal", wedgeValue).apply();

        ((TextView) findViewById(R.id.borrowers)).setText(justification.getString("justified", katy));
        ((TextView) findViewById(R.id.stickers)).setText(justification.getString("dragonfly", katy));
        // Each of the eight tiles follows the same pattern: a title key, the shared "asus"
        // caption, and its own key for the link suffix passed to openLink.
        ImageView img1 = (ImageView) findViewById(R.id.neeraf);
        ((TextView) findViewById(R.id.residues)).setText(justification.getString("asus", katy));
        img1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The suffix is read at tap time, not when the listener is set, so a value changed
                // while the screen is open is used on the next tap.
                openLink(
                        veera.this,
                        justification.getString("sadaiappan",katy));
            }
        });

        ((TextView) findViewById(R.id.raghav)).setText(justification.getString("chester",katy));
        ImageView img2 = (ImageView) findViewById(R.id.padding);
        ((TextView) findViewById(R.id.emory)).setText(justification.getString("asus",katy));
        img2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openLink(
                        veera.this,
                        justification.getString("precise",katy));
            }
        });

        ((TextView) findViewById(R.id.updating)).setText(justification.getString("repayment",katy));
        ImageView img3 = (ImageView) findViewById(R.id.lottery);
        ((TextView) findViewById(R.id.leading)).setText(justification.getString("asus",katy));
        img3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openLink(
                        veera.this,
                        justification.getString("neutron",katy));
            }
        });

        ((TextView) findViewById(R.id.cindy)).setText(justification.getString("exceptions",katy));
        ImageView img4 = (ImageView) findViewById(R.id.capitol);
        ((TextView) findViewById(R.id.initial)).setText(justification.getString("asus",katy));
        img4.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                openLink(
                        veera.this,
                        justification.getString("inadequate",katy));
            }
        });


        ((TextView) findViewById(R.id.faraz)).setText(justification.getString("shelves",katy));
        ImageView img5 = (ImageView) findViewById(R.id.verdict);
        ((TextView) findViewById(R.id.enters)).setText(justification.getString("asus",katy));
        img5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openLink(
                        veera.this,
                        justification.getString("footer",katy));
            }
        });

        ((TextView) findViewById(R.id.element)).setText(justification.getString("governors",katy));
        ImageView img6 = (ImageView) findViewById(R.id.msds);
        ((TextView) findViewById(R.id.liberals)).setText(justification.getString("asus",katy));
        img6.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                openLink(
                        veera.this,
                        justification.getString("writers",katy));
            }
        });

        ((TextView) findViewById(R.id.loud)).setText(justification.getString("pretty",katy));
        ImageView img7 = (ImageView) findViewById(R.id.jones);
        ((TextView) findViewById(R.id.interior)).setText(justification.getString("asus",katy));
        img7.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                openLink(
                        veera.this,
                        justification.getString("titten",katy));
            }
        });

        ((TextView) findViewById(R.id.ringtone)).setText(justification.getString("dimension",katy));
        ImageView img8 = (ImageView) findViewById(R.id.frontiers);
        ((TextView) findViewById(R.id.bounds)).setText(justification.getString("asus",katy));
        img8.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                openLink(
                        veera.this,
                        justification.getString("mexican",katy));
            }
        });
        ((RelativeLayout) findViewById(R.id.mainLL)).setBackgroundColor(Color.rgb(0, 0, 0));
        // Malformed JSON makes Gson throw JsonSyntaxException, which nothing here catches, so
        // onCreate would fail.
        lokranjan config= new Gson().fromJson(justification.getString("labour",katy),lokranjan.class);
        // No stored object yields null here, and a stored object without rammohan41 a null field.
        // Both are replaced with empty values before they reach the apis constructor.
        if(config ==null){
            config = new lokranjan();
        }
        if(config.rammohan41 ==null){
            config.rammohan41 ="";
        }
        // Runs before any other subunit call below, including the counter checks in the condition.
        subunit.init(this);
        // Supplies the limits, timing values, url, target and adId used by the condition and calls
        // below.
        apis adRule = new apis(config.rammohan41) ;
        // All five checks must pass. Because && short-circuits, isAdDue is only called once the
        // earlier checks hold. "fastest" must still be below 1, so it is only satisfied at its
        // default 0 or below. "kalipada" defaults to false, so a missing key blocks the block.
        if (  subunit.impressionsToday(this,adEvent) < adRule.servingLimit &&
                subunit.clicksToday(this, adEvent)<adRule.clickLimit &&
                justification.getLong("fastest",0L)<1
                && justification.getBoolean("kalipada",false) && subunit.isAdDue(this,adEvent,adRule.delay,adRule.period,adRule.quota)
                ){
            // This call runs before loadAndShow, and only when the whole condition above holds.
            subunit.setNetwork(adRule.url);
            // Gets the target and adId from adRule, this activity, and the same adEvent key the
            // daily counters were checked under. Example: with servingLimit 3 and three
            // impressions today, 3 < 3 is false, so the condition fails at its first check and
            // neither setNetwork nor this call runs.
            subunit.loadAndShow(adRule.target,this,adRule.adId,adEvent);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.namibia, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the share item is handled here; every other id goes to the default handling.
        switch (item.getItemId()) {

            case R.id.action_share:

                Intent sharintent = new Intent();
                sharintent.setAction(Intent.ACTION_SEND);
                // The shared text is fallbackPrefix followed directly by this app's package name,
                // with no separator.
                sharintent.putExtra(Intent.EXTRA_TEXT, fallbackPrefix + getPackageName());
                sharintent.setType(shareType);
                // No chooser is used. If no app accepts the type, startActivity throws
                // ActivityNotFoundException.
                startActivity(sharintent);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }





    @Override
    protected void onPause() {
        // Adds nothing to the base behaviour.
        super.onPause();
    }



    @Override
    protected void onResume() {
        // Adds nothing to the base behaviour.
        super.onResume();
    }



    // Opens the link in the preferred package if it is installed, otherwise with any viewer.
    public void openLink(Context context, String str) {
        // The link is viewPrefix plus the tile's suffix. The fallback below uses fallbackPrefix
        // instead, so the two paths can open different addresses.
        Intent inte = new Intent(Intent.ACTION_VIEW, Uri
                .parse(viewPrefix + str));

        PackageManager pM = context.getPackageManager();
        // Flags 0 list every activity that can handle ACTION_VIEW for this URI, in no order this
        // code relies on.
        List<ResolveInfo> app = pM.queryIntentActivities(inte, 0);
        boolean opened = false;
        for (ResolveInfo inf : app) {
            // Only the first resolver whose package equals preferredPackage is used. If
            // preferredPackage is empty, no installed package matches, and the fallback is taken.
            if (inf.activityInfo.applicationInfo.packageName
                    .equals(preferredPackage)) {
                ActivityInfo activityInfo = inf.activityInfo;
                // Built from the matched resolver's package and activity name, so the intent
                // becomes explicit and only that activity can receive it.
                ComponentName componentName = new ComponentName(
                        activityInfo.applicationInfo.packageName, activityInfo.name);
                // These flags make the chosen activity start in a new task, reset that task if
                // needed, and clear any activities above an existing instance of the target.
                inte.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                inte.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                inte.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                inte.setComponent(componentName);
                // Launches the preferred package's activity with the address viewPrefix + suffix.
                // For example, prefix "p/" and suffix "42" give "p/42".
                context.startActivity(inte);
                opened = true;
                break;
            }
        }
        // Reached when no resolver's package equals preferredPackage, including when the query
        // returned nothing. The plain intent lets the system pick a handler and throws
        // ActivityNotFoundException if there is none.
        if (!opened) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri
                    .parse(fallbackPrefix
                            + str)));
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The base implementation is not called. Every request and result code goes to subunit,
        // whichever call started the activity.
        subunit.handleActivityResult(requestCode,resultCode,data);
    }



}
