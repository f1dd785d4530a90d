/*
 * Shows a full-screen black page with one centered white line of text taken from the "kiwi" extra.
 * When the "serviced" extra is positive, it waits that many milliseconds, then returns RESULT_OK
 * with an empty extra keyed by the "portals" preference and closes. On creation it copies the
 * "vanderbilt" preference into "universal". sizes.onResume compares that marker with its own copy
 * of "vanderbilt" to decide whether to stay open.
 */
package com.fenmevex.sportsbikewallpaper;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class moby extends Activity
{
 SharedPreferences prefs = null;
 long durationMs;
 Bundle extras;
 String resultKey;
 String message;
 CountDownTimer timer;
 @Override
 public void onCreate(Bundle savedInstanceState)
 {
  super.onCreate(savedInstanceState);
  extras = getIntent().getExtras();
  if (extras==null)
  {
   durationMs = 0;
   message = "";
  }
  else
  {
   // getLong returns 0 for a missing key, so without "serviced" no timer is started and the page
   // stays until closed.
   durationMs = extras.getLong("serviced");
   message = extras.getString("kiwi");
  }
  prefs = getSharedPreferences("granting", 0);
  resultKey = prefs.getString("portals","");
  // Writing this marker before any other step ensures that a sizes activity resumed after this
  // page sees the "vanderbilt" value.
  prefs.edit().putString("universal",prefs.getString("vanderbilt","")).apply();
  // The title feature must be requested before setContentView further down, or Android throws.
  requestWindowFeature(Window.FEATURE_NO_TITLE);
  getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
  RelativeLayout layout = new RelativeLayout(this);
  TextView textView = new TextView(this);
  RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
  layout.setLayoutParams(layoutParams);
  textView.setText(message);
  textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,20);
  textView.setTextColor(Color.WHITE);
  layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
  // -1 is RelativeLayout.TRUE, which turns the centering rule on.
  layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT,-1);
  layout.addView(textView,layoutParams);
  setContentView(layout);
  if (durationMs>0)
  {
   // Returns a result and closes once the duration has passed
   timer = new CountDownTimer(durationMs,durationMs)
   {
    @Override
    public void onTick(long millisUntilFinished)
    {
    }
    @Override
    public void onFinish()
    {
     Intent intent = new Intent();
     intent.putExtra(resultKey,"");
     setResult(RESULT_OK,intent);
     finish();
    }
   }.start();
  }
 }
 @Override
 protected void onDestroy()
 {
  // Cancelling here stops onFinish from calling setResult and finish after the activity is gone.
  if (timer!=null) {timer.cancel();}
  super.onDestroy();
 }
 @Override
 protected void onResume()
 {
  super.onResume();
 }
}
