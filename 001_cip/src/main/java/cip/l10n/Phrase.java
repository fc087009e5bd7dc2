/*
 * Formats a localized phrase whose text is fetched by resource id through Phrases.getPhrase. On
 * the first format call the text is split into literal parts and % patterns, which are kept in
 * parts. formatArgs then walks those parts, appending the literals and filling each pattern with
 * the next argument. Every public format method reduces to formatString for one argument or
 * formatPair for two.
 */
package cip.l10n;

import cip.pool.Tokenizer;
import cip.pool.StringUtil;

public class Phrase {
    private StringPattern [] parts = null;
    private int resourceId;
    boolean parsed  = false;
    /**
     * When set, the next pattern reached is expanded with "%" and the flag is cleared, and no
     * argument is consumed.
     */
    boolean pendingPercent = false;
    public Phrase( int resourceId ){
        this.resourceId = resourceId;
    }
 
    private String formatSingle(String arg ) {
        String [] strings = new String[1];
        strings[0] = arg;
        return formatArgs(strings);
    }
    
    /**
     * For each argument, the inner loop appends literals until it reaches a pattern, expands that
     * pattern with the argument and stops. The next argument resumes one past that pattern.
     * Example: parts "Call ", "%s", " on ", "%d" with the arguments "Bob" and "2" give "Call ",
     * the expansion of "Bob", " on ", then the expansion of "2". Arguments beyond the last pattern
     * are ignored.
     */
    private String formatArgs( String [] strings ){
        StringBuffer phrase = new StringBuffer();
        int numStrings = strings.length;
        int j =0;
        int k =0;
        for (k=0;k<numStrings;k++){
            // The inner loop resumes after the last pattern used, so each literal part is
            // appended once.
            for (j=(k==0)?0:j+1;j<parts.length && parts[j] != null ;j++){
                if ( parts[j].isPattern()){
                    if (!pendingPercent) {
                        phrase.append( parts[j].expand( strings[k] ) );
                        break;
                    }
                    phrase.append( parts[j].expand( "%" ) );
                    pendingPercent = false;
                } else {
                    phrase.append( parts[j].getPattern() );
                }
            }
        }
        
        // After the last argument only literal parts are appended; any leftover pattern is dropped
        // unless pendingPercent is set.
        for (k=j+1;k<parts.length;k++){
            if ( parts[k].isPattern()){
                if (pendingPercent){
                    phrase.append( parts[k].expand( "%"  ) );
                    pendingPercent = false;
                }
            } else {
                phrase.append( parts[k].getPattern() );
            }
        }
        return phrase.toString();        
    }
    
    // splits the phrase text into literal parts and % patterns; "%%" is turned into "%P" first
    private void parsePattern(String formatString) {
        // Because "%%" becomes "%P", a doubled percent reaches the loop as a "%" token followed by
        // text that starts with P.
        String tmp = StringUtil.replace( formatString, "%%", "%P" );
        Tokenizer st2 = new Tokenizer(tmp, "%", true);
        int tokenCount = st2.countTokens();
        // tokenCount*3 is only an upper bound; the array is trimmed to i entries below.
        StringPattern [] temp = new StringPattern[tokenCount*3];
        int i = 0;
        for ( int j=0; j<tokenCount;j++){
            String token = (String)st2.nextToken();
            // A "%" token is joined with the whole following token into one pattern, and j skips
            // past both. For the tokens "A ", "%", "s" the parts become "A " and "%s".
            if ( token.equals( "%" )) {
                String type = token + (String)st2.nextToken();
                temp[i] = new StringPattern( this, type );
                j++;
            } else {
                temp[i] = new StringPattern( this, token );
            }
            i++;
        }
        parts = new StringPattern[i];
        System.arraycopy( temp,0,parts,0,i);
    }

    /**
     * Parses only on first use, so later calls reuse the parts. When the lookup yields "???", that
     * text is parsed and kept.
     */
    private void ensureParsed() {
        if (parts == null) {
            parsePattern(Phrases.getPhrase(resourceId));
        }
    }

    public String formatIntWithChar(int value, char text) {
        return formatPair( String.valueOf( value ), String.valueOf( text ));
    }
    
    public String formatInt(int value) {
        return formatString(String.valueOf(value));
    }
    
    /**
     * Formats the phrase with the value and the text as its two arguments
     */
    public String formatIntWith(int value,String text) {
        return formatPair(String.valueOf(value), text);
    }

    public String formatString(String tdField) {
        ensureParsed();
        return formatSingle(tdField);
    }
    
    /**
     * Overloads and aliases that only forward; int and char values are converted with
     * String.valueOf first.
     */
    public String format(String value) { return formatString(value); }
    public String format(int value) { return formatInt(value); }
    public String format(String first, String second) { return formatPair(first, second); }
    public String format(int value, String text) { return formatIntWith(value, text); }
    public String format(int value, char text) { return formatIntWithChar(value, text); }
    public String formatPhrase(String value) { return formatString(value); }
    public String formatCount(int value) { return formatInt(value); }
    public String getPhrase(int value) { return formatInt(value); }

    public String formatPair(String tdField, String sField) {
        ensureParsed();
        String [] strings = new String[2];
        strings[0] = tdField;
        strings[1] = sField;
        return formatArgs(strings);
    }
}
