package cip.pool;

public class StringUtil {

/**
 Like split () but inside a String, splitting on just one character
 (multi-char expressions are overkill).  All parts but the last are trimmed.
 */
  public final static String[] split (String s, char divider)
   {
   // no divider: the whole string
   if (s.indexOf (divider) == -1)
    {
    String[] tmp = new String[1];
    tmp[0] = s;
    return tmp;
    }

   // count the parts first
   int i = 0, n = 1;
   // Counts dividers so the array holds one more part than there are dividers, e.g. "a,b," gives 3
   // parts.
   while ((i = s.indexOf (divider, i)) != -1) { i++; n++; }
   String[] tmp = new String[n];
   int idx = 0, saveIdx = 0;
   n = 0;
   while ((idx = s.indexOf (divider, idx)) != -1)
    {
    tmp[n++] = s.substring (saveIdx, idx).trim ();
    saveIdx = ++idx;
    }

   // The last part is not trimmed, unlike the others, and is "" when s ends with the divider.
   tmp[n] = s.substring (saveIdx);

   return tmp;
   }

/**
 Replace all occurances of one string with another.
 An empty search string returns s unchanged.
 */
  public final static String replace (String s, String search, String replacement)
   {
   // An empty search would match at every index and never advance, so it returns early.
   if (search.equals (""))
    {
    return s;
    }
   StringBuffer buff = new StringBuffer ();
   int found = 0, idx = 0;
   while ((found = s.indexOf (search, idx)) >= 0)
    {
    buff.append (s.substring (idx, found));
    buff.append (replacement);
    // Scanning resumes after the match, so replacements are not searched again and overlaps are
    // not counted twice.
    idx = found + search.length ();
    }
   buff.append (s.substring (idx));

   return buff.toString ();
   }

/**
 Replaces any number of instances of search string in s.
 An empty search string returns s unchanged.
 */
  public static final String replaceAll (String s, String search, String replacement)
   {
   // Behaves the same as replace; the empty search check guards against an endless loop.
   if (search.equals (""))
    {
    return s;
    }
   StringBuffer buff = new StringBuffer ();
   int idx = 0, found = 0;
   while ((found = s.indexOf (search, idx)) >= 0)
    {
    buff.append (s.substring (idx, found));
    buff.append (replacement);
    idx = found + search.length ();
    }
   buff.append (s.substring (idx));

   return buff.toString ();
   }

}
