package cip.cfg;

import java.util.Hashtable;
import java.util.TimeZone;

/**
 * The zones of TimeDateProperty's table whose ids the JDK does not know (a vendor prefix before
 * the '/', or another spelling): the name after the '/' gives the JDK zone.
 */
final class TimeZoneTable
{
    private static final Hashtable ZONES = new Hashtable();

    static
    {
        ZONES.put("Dateline", "Etc/GMT+12");
        ZONES.put("Indiana (East)", "America/Indiana/Indianapolis");
        ZONES.put("Venezuela", "America/Caracas");
        ZONES.put("Lapaz", "America/La_Paz");
        ZONES.put("Manaus", "America/Manaus");
        ZONES.put("Montevideo", "America/Montevideo");
        ZONES.put("Mid_Atlantic", "Atlantic/South_Georgia");
        ZONES.put("Jerusalem", "Asia/Jerusalem");
        ZONES.put("Perth", "Australia/Perth");
    }

    private TimeZoneTable()
    {
    }

    /**
     * The zone for an id of the table, or null when the JDK is to look the id up itself.
     */
    static TimeZone getTimeZone(String id)
    {
        // Only the part after the first '/' is looked up; an id without '/' is used whole (indexOf
        // gives -1, plus 1 is 0). Example: "X/Perth" looks up "Perth", giving Australia/Perth.
        String zone = (String) ZONES.get(id.substring(id.indexOf('/') + 1));
        // Ids missing from the table give null; a null id throws.
        return zone == null ? null : TimeZone.getTimeZone(zone);
    }
}
