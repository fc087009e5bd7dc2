/*
 * A menu item that also carries a fixed public name; both constructors pass everything else to
 * ListenerMenuItem, one with an explicit id and one without.
 */
package cip.mmgr;

import cip.app.ListenerMenuItem;

public class MediaFeature extends ListenerMenuItem 
{
    public final String name;
    
    public MediaFeature(String text, boolean enabled, int id, int resID, Object input, String name)
    {
        super(text, id, enabled, resID, input);
        this.name = name;
    }
    
    public MediaFeature(String text, boolean enabled, int resID, Object on, String name)
    {
        super(text, enabled, resID, on);
        this.name = name;
    }
}
