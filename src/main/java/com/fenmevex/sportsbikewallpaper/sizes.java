/*
 * Screen built from the clifford layout, whose behavior is driven by SharedPreferences "granting".
 * onCreate loads many preference strings, then parses the "labour" JSON into a lokranjan and turns
 * its rammohan31 and rammohan32 fields into apis limit records. Those limits, counters from
 * subunit, and the "fastest", "script" and "kalipada" values decide four things: whether to call
 * loadAndShow, whether to preload, whether to show the rating bar, and whether to hide one button.
 * The "universal" preference works as a shared marker. This class resets it to savedState, moby
 * sets it to the "vanderbilt" value, and timeListener sets it to returnValue. From the second
 * onResume onward the marker decides whether the screen stays open or finishes.
 */
package com.fenmevex.sportsbikewallpaper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.List;

public class sizes extends Activity
{
 private com.google.android.gms.ads.InterstitialAd interstitialAd;
 SharedPreferences prefs = null;
 SharedPreferences.Editor editor;
 String savedState,segment,portsmouthKey,vanderbiltValue,mayer,beingKey,returnValue,voyer,herbs,preferredPackage,pending,subinay,bathrooms,enjoyed,holt,answered,millenium,taxable,viewPrefix,fallbackPrefix,kamranPrefix,contour,timing,facility;
 int intentFlags;
 Button timeButton,increasingButton;
 lokranjan settings;
 /**
  * resumeCount counts onResume calls since onCreate. The first call, made right after creation,
  * skips every check.
  */
 long resumeCount,contextual,picnic,ellu,stroll,chanel,fastestCount,script;
 @Override
 protected void onCreate(Bundle savedInstanceState)
 {
  super.onCreate(savedInstanceState);
  resumeCount = 0;
  settings = new lokranjan();
  prefs = getSharedPreferences("granting", 0);
  savedState = prefs.getString("spies","");
  segment = prefs.getString("segment","");
  portsmouthKey = prefs.getString("portsmouth","");
  vanderbiltValue = prefs.getString("vanderbilt","");
  mayer = prefs.getString("mayer","");
  returnValue = prefs.getString("agenda","");
  beingKey = prefs.getString("being","");
  voyer = prefs.getString("voyer","");
  herbs = prefs.getString("herbs","");
  preferredPackage = prefs.getString("easiest","");
  pending = "";
  subinay = prefs.getString("subinay","");
  bathrooms = prefs.getString("bathrooms","");
  enjoyed = prefs.getString("enjoyed","");
  holt = prefs.getString("holt","");
  answered = prefs.getString("firmly","");
  millenium = prefs.getString("millenium","");
  taxable = prefs.getString("taxable","");
  viewPrefix = prefs.getString("lasers","");
  fallbackPrefix = prefs.getString("cairo","");
  kamranPrefix = prefs.getString("kamran","");
  contour = prefs.getString("contour","");
  timing = prefs.getString("timing","");
  facility = prefs.getString("facility","");
  // If "formed" is missing, the "timing" string is used instead. One of the two must hold an
  // integer string, or Integer.parseInt throws and onCreate fails.
  intentFlags = Integer.parseInt(prefs.getString("formed",timing));
  prefs = getSharedPreferences("granting", 0);
  prefs.edit().putString("universal",savedState).apply();
  String jsonString = prefs.getString("labour","");
  Gson gson = new Gson();
  // The code below reads fields of config directly, so "labour" must hold a JSON object here.
  lokranjan config = gson.fromJson(jsonString,lokranjan.class);
  contextual = prefs.getLong("contextual",0);
  picnic = prefs.getLong("picnic",0);
  ellu = prefs.getLong("ellu",0);
  stroll = prefs.getLong("stroll",0);
  chanel = prefs.getLong("chanel",0);
  fastestCount = prefs.getLong("fastest",0);
  script = prefs.getLong("script",0);
  // The content view must be set before any of the findViewById calls below.
  setContentView(R.layout.clifford);
  timeButton = (Button)findViewById(R.id.time);
  timeButton.setText(prefs.getString("dulal",""));
  increasingButton = (Button)findViewById(R.id.increasing);
  increasingButton.setText(prefs.getString("datasheet",""));
  timeButton.setOnClickListener(new timeListener(this));
  increasingButton.setOnClickListener(new refreshListener(this));
  Button skypeButton = (Button)findViewById(R.id.skype);
  RatingBar ratingBar = (RatingBar)findViewById(R.id.hatch);
  ratingBar.setVisibility(View.GONE);
  skypeButton.setOnClickListener(new finishListener(this));
  TextView bart;
  Button button;
  Button button2;
  boolean delayed = false;
  if (config.rammohan31==null) {config.rammohan31="";}
  subunit.init(this);
  apis entry = new apis(config.rammohan31);
  // All five conditions must hold. For example, a malformed rammohan31 leaves servingLimit at 0,
  // so the first comparison is false and delayed stays false.
  if (subunit.impressionsToday(this,segment)<entry.servingLimit&&subunit.clicksToday(this,segment)<entry.clickLimit&&prefs.getLong("fastest",0)<1&&prefs.getBoolean("kalipada",false)&&subunit.isAdDue(this,segment,entry.delay,entry.period,entry.quota)) {delayed = true;}
  if (subunit.impressionsToday(this,beingKey)==0&&!delayed&&fastestCount<1&&script<5)
  {
   TextView bart2 = (TextView)findViewById(R.id.bart);
   bart2.setText(prefs.getString("hazard",""));
   ratingBar.setVisibility(View.VISIBLE);
   jsonString = prefs.getString("labour","");
   gson = new Gson();
   config = gson.fromJson(jsonString,lokranjan.class);
   if (config.rammohan32==null) {config.rammohan32="";}
   entry = new apis(config.rammohan32);
   // Either clause hides the button. For example, ellu+stroll of 16 with contextual+picnic of 2
   // satisfies the second clause whatever the config holds.
   if (((!prefs.getBoolean("kalipada",false)||subunit.impressionsToday(this,beingKey)==0)&&(contextual+picnic)>config.update&&config.azeez.equals(facility))||((ellu+stroll)>15&&(contextual+picnic)>1))
   {
    // Hide the second button and center the first one
    button = (Button)findViewById(R.id.increasing);
    button.setVisibility(View.GONE);
    button2 = (Button)findViewById(R.id.time);
    RelativeLayout.LayoutParams rParams = (RelativeLayout.LayoutParams)button2.getLayoutParams();
    // A value of 0 removes the right-alignment rule, and -1 (TRUE) then centers the remaining
    // button.
    rParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,0);
    rParams.addRule(RelativeLayout.CENTER_IN_PARENT,-1);
    button2.setLayoutParams(rParams);
    editor = prefs.edit();
    // The stored "script" and the local field are both incremented, so the script<5 checks in
    // onCreate and timeListener agree.
    editor.putLong("script",prefs.getLong("script",0)+1);
    editor.apply();
    prefs = getSharedPreferences("granting", 0);
    script=script+1;
   }
  }
  else
  {
   bart = (TextView)findViewById(R.id.bart);
   bart.setText(prefs.getString("consent",""));
  }
  bart = (TextView)findViewById(R.id.heath);
  bart.setText(prefs.getString("coatings",""));
  bart = (TextView)findViewById(R.id.handjobs);
  bart.setText(prefs.getString("crank",""));
  if (delayed)
  {
   subunit.setNetwork(entry.url);
   subunit.loadAndShow(entry.target,this,entry.adId,segment);
  }
  if (config.rammohan32==null) {config.rammohan32="";}
  // These conditions are the delayed conditions without the isAdDue check, applied to the
  // rammohan32 limits and portsmouthKey.
  entry = new apis(config.rammohan32);
  if (subunit.impressionsToday(this,portsmouthKey)<entry.servingLimit&&subunit.clicksToday(this,portsmouthKey)<entry.clickLimit&&prefs.getLong("fastest",0)<1&&prefs.getBoolean("kalipada",false))
  {
   subunit.setNetwork(entry.url);
   subunit.preload(entry.target,this,portsmouthKey);
  }
 }
 @Override
 protected void onDestroy()
 {
  // Resets the marker so the next screen sees this activity's own value.
  prefs.edit().putString("universal",savedState).apply();
  super.onDestroy();
 }
 @Override
 protected void onResume()
 {
  super.onResume();
  String jsonString;
  Gson gson;
  lokranjan config;
  apis entry;
  resumeCount=resumeCount+1;
  boolean foregrounded = false;
  if (resumeCount>1)
  {
   if (resumeCount>1)
   {
    // The screen stays open when the marker equals the moby value or savedState, or equals mayer
    // while subunit.shownEvent equals segment. A shownEvent equal to portsmouthKey, or any other
    // marker value, leaves foregrounded false.
    if (getSharedPreferences("granting",0).getString("universal","").equals(vanderbiltValue))
    {
     foregrounded = true;
    }
    else
    if (getSharedPreferences("granting",0).getString("universal","").equals(mayer))
    {
     if (subunit.shownEvent.equals(segment))
     {
      foregrounded = true;
     }
     else if (subunit.shownEvent.equals(portsmouthKey))
     {
     }
     else
     {
     }
    }
    else
    if (getSharedPreferences("granting",0).getString("universal","").equals(savedState))
    {
     foregrounded = true;
    }
   }
   if (foregrounded)
   {
    jsonString = prefs.getString("labour","");
    gson = new Gson();
    config = gson.fromJson(jsonString,lokranjan.class);
    if (config.rammohan32==null) {config.rammohan32="";}
    entry = new apis(config.rammohan32);
    if (subunit.impressionsToday(this,portsmouthKey)<entry.servingLimit&&subunit.clicksToday(this,portsmouthKey)<entry.clickLimit&&prefs.getLong("fastest",0)<1&&prefs.getBoolean("kalipada",false))
    {
     // An existing preload made for another key is released before a new one is requested, so at
     // most one preload is held for portsmouthKey.
     if (subunit.isPreloaded(this))
     {
      if (!subunit.preloadEvent.equals(portsmouthKey))
      {
       subunit.release(this);
       subunit.setNetwork(entry.url);
       subunit.preload(entry.target,this,portsmouthKey);
      }
     }
     else
     {
      subunit.setNetwork(entry.url);
      subunit.preload(entry.target,this,portsmouthKey);
     }
    }
   }
   // Both paths put savedState back, so each later resume starts comparing from this activity's
   // own marker.
   if (!foregrounded)
   {
    prefs.edit().putString("universal",savedState).apply();
    finish();
   }
   else
   {
    prefs.edit().putString("universal",savedState).apply();
   }
  }
 }
 @Override
 protected void onActivityResult(int requestCode, int resultCode, Intent intent)
 {
  subunit.handleActivityResult(requestCode,resultCode,intent);
 }
 // Opens the link in the configured app if it can handle it, otherwise through the fallback prefix
 public void openLink(Context context,String packageName)
 {
  Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(viewPrefix+packageName));
  PackageManager packageManager = context.getPackageManager();
  List<ResolveInfo> installedPackages = packageManager.queryIntentActivities(intent,0);
  boolean isInstalled = false;
  // The first resolver whose package equals preferredPackage is started as an explicit component
  // in a new task. If none matches, the fallback URI goes through normal resolution.
  for (ResolveInfo resolveInfo:installedPackages)
  {
   if (resolveInfo.activityInfo.applicationInfo.packageName.equals(preferredPackage))
   {
    ActivityInfo activityInfo = resolveInfo.activityInfo;
    ComponentName targetComponent = new ComponentName(activityInfo.applicationInfo.packageName,activityInfo.name);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    intent.setComponent(targetComponent);
    context.startActivity(intent);
    isInstalled = true;
    break;
   }
  }
  // ActivityNotFoundException from this call is not caught here; timeListener catches it and
  // finishes.
  if (!isInstalled) {context.startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(fallbackPrefix+packageName)));}
 }
 class timeListener implements View.OnClickListener
 {
  final sizes owner;
  /**
   * These fields are initialized when the listener is built in onCreate, so later changes to
   * "labour" are not seen by config.
   */
  String jsonString = prefs.getString("labour","");
  Gson gson = new Gson();
  lokranjan config = gson.fromJson(jsonString,lokranjan.class);
  timeListener(sizes activity)
  {
   owner = activity;
  }
  @Override
  public void onClick(View view)
  {
   // This uses the same test as the rating branch in onCreate. Bumping "fastest" both in
   // preferences and in the field makes the next click skip this branch and makes every fastest<1
   // test fail afterwards.
   if (subunit.impressionsToday(owner,beingKey)==0&&fastestCount<1&&script<5)
   {
    try { openLink(owner,owner.getPackageName());
     editor = owner.prefs.edit();
     editor.putLong("fastest",1+owner.prefs.getLong("fastest",0));
     editor.apply();
     prefs = getSharedPreferences("granting", 0);
     fastestCount = fastestCount+1;
    } catch (ActivityNotFoundException exception) { finish(); }
   }
   else
   if ((((contextual+picnic)%2)==0&&config.harvey.toLowerCase().equals(voyer))||config.harvey.toLowerCase().equals(herbs))
   {
    Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(kamranPrefix+owner.prefs.getString("yajnesh","")));
    intent.addFlags(intentFlags);
    // Setting the marker to returnValue before launching lets onResume compare it against its
    // markers when this screen comes back.
    try { getSharedPreferences("granting", 0).edit().putString("universal",returnValue).apply(); owner.startActivity(intent); } catch (ActivityNotFoundException exception) { finish(); }
   }
   else
   {
    owner.startActivity(new Intent(owner,veera.class));
   }
  }
 }
 class finishListener implements View.OnClickListener
 {
  final sizes owner;
  finishListener(sizes activity)
  {
   owner = activity;
  }
  @Override
  public void onClick(View view)
  {
   owner.finish();
  }
 }
 class refreshListener implements View.OnClickListener
 {
  final sizes owner;
  refreshListener(sizes activity)
  {
   owner = activity;
  }
  @Override
  public void onClick(View view)
  {
   // Unlike timeListener, this listener reparses "labour" on every click. Any path that does not
   // show the preloaded item finishes the screen.
   lokranjan config = new Gson().fromJson(prefs.getString("labour",""),lokranjan.class);
   if (config.rammohan32==null) {config.rammohan32="";}
   apis entry = new apis(config.rammohan32);
   if (subunit.impressionsToday(owner,portsmouthKey)<entry.servingLimit&&subunit.clicksToday(owner,portsmouthKey)<entry.clickLimit&&prefs.getLong("fastest",0)<1&&prefs.getBoolean("kalipada",false)&&subunit.isAdDue(owner,portsmouthKey,entry.delay,entry.period,entry.quota))
   {
    if (subunit.isPreloaded(owner))
    {
     subunit.showPreloaded(owner,entry.adId,portsmouthKey);
    }
    else
    {
     owner.finish();
    }
   }
   else
   {
    owner.finish();
   }
  }
 }
}
