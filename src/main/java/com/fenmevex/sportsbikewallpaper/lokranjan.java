/*
 * A plain holder that Gson fills from the "labour" preference string. Any key missing from the
 * JSON keeps its Java default, so the string fields stay null, which is why callers null-check
 * rammohan31 and rammohan32.
 */
package com.fenmevex.sportsbikewallpaper;

// Field names match the JSON keys read by Gson
public class lokranjan
{
 public long allergy;
 public String azeez;
 public long benches;
 public String harvey;
 public String rammohan11;
 public String rammohan12;
 public String rammohan21;
 public String rammohan22;
 public String rammohan31;
 public String rammohan32;
 public String rammohan41;
 public String rammohan42;
 public long show;
 public String theaters;
 public String topology;
 public long update;
 public long zayd;
}
