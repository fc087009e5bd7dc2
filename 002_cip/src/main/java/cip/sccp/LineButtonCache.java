/*
 * Holds one Feature array per line position in a single shared instance. store grows the table
 * when needed, get reads a position, and clear empties the table.
 */
package cip.sccp;

final class LineButtonCache
{
    private final static LineButtonCache INSTANCE=new LineButtonCache();
    private cip.app.Feature[][] slots=new cip.app.Feature[0][0];
    private LineButtonCache(){}
    static LineButtonCache getInstance(){return INSTANCE;}
    final void store(int button,int linesPerButton,cip.app.Feature[] buttons)
    {
        // Growth copies the existing rows. New rows start as empty arrays, not null. For example,
        // store(2,4,b) on an empty cache makes 4 rows and puts b in row 2.
        if(slots.length<linesPerButton)
        {
            cip.app.Feature[][] newSlots=new cip.app.Feature[linesPerButton][0];
            if(slots.length>0) System.arraycopy(slots,0,newSlots,0,slots.length);
            slots=newSlots;
        }
        // button must be below the table length after growth, or this store throws.
        slots[button]=buttons;
    }
    final cip.app.Feature[] get(int linePosition)
    {
        // Out-of-range positions, negative ones included, get a fresh empty array instead of an
        // exception.
        if(linePosition>=0 && linePosition<slots.length)
            return slots[linePosition];
        else
            return new cip.app.Feature[0];
    }
    final void clear()
    {
        slots=new cip.app.Feature[0][0];
    }
}
