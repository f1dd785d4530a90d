/*
 * Turns one comma-separated configuration string into a record of six long values and two strings.
 * Spaces are stripped from every entry before use. Entries are read by position: 0 servingLimit, 1
 * adId, 2 clickLimit, 3 delay, 4 period, 5 quota, 6 url (lowercased) and 7 target. Any input that
 * cannot be fully read leaves the numbers at 0 and the strings empty.
 */
package com.fenmevex.sportsbikewallpaper;

public class apis
{
 long adId;
 long period;
 String target;
 long delay;
 long quota;
 String url;
 long servingLimit;
 long clickLimit;
 // Parses at least eight comma-separated values; anything malformed leaves all fields zero/empty
 public apis(String config)
 {
  String[] entries = config.split(",");
  // String.split drops trailing empty strings, so "1,2,3,4,5,6,," yields six entries and falls
  // through to the defaults; entries after the eighth are ignored.
  if (entries.length>7)
  {
   // Only the first six entries must parse as longs, and a value outside the long range fails
   // here; entries 6 and 7 are taken as-is. For "5,1,2,60,0,3,u,t", servingLimit becomes 5 and
   // period becomes 1 after the clamp below.
   if (isNumeric(entries[0].replace(" ",""))&&isNumeric(entries[1].replace(" ",""))&&isNumeric(entries[2].replace(" ",""))&&isNumeric(entries[3].replace(" ",""))&&isNumeric(entries[4].replace(" ",""))&&isNumeric(entries[5].replace(" ","")))
   {
    servingLimit = Long.parseLong(entries[0].replace(" ",""));
    adId = Long.parseLong(entries[1].replace(" ",""));
    clickLimit = Long.parseLong(entries[2].replace(" ",""));
    delay = Long.parseLong(entries[3].replace(" ",""));
    period = Long.parseLong(entries[4].replace(" ",""));
    if (period<1) {period = 1;}
    quota = Long.parseLong(entries[5].replace(" ",""));
    url = entries[6].replace(" ","").toLowerCase();
    target = entries[7].replace(" ","");
   }
   else
   {
    servingLimit = 0;
    adId = 0;
    clickLimit = 0;
    delay = 0;
    period = 0;
    quota = 0;
    url = "";
    target = "";
   }
  }
  else
  {
   servingLimit = 0;
   adId = 0;
   clickLimit = 0;
   delay = 0;
   period = 0;
   quota = 0;
   url = "";
   target = "";
  }
 }
 /**
  * Accepts exactly what Long.parseLong accepts, including a leading sign such as "-3"; the empty
  * string returns false.
  */
 public boolean isNumeric(String value)
 {
  try
  {
   Long.parseLong(value);
   return true;
  }
  catch (NumberFormatException e)
  {
   return false;
  }
 }
}
