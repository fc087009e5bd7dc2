/*
 * Keeps the CallLine objects in a Vector addressed by a 1-based kind, so kind k lives in slot k -
 * 1, and null marks a slot with no line. Most lookups return CallLine.NULL_LINE when nothing
 * matches, so callers can call methods on the result. The state queries scan every non-null line
 * and stop at the first match. setLineCount has to size the Vector before setLine, findLine or
 * getLine can use an index.
 */
package callagent;

import java.util.Enumeration;
import java.util.Vector;

final class CallAgentLineList
{
    /**
     * Each line is cleared before the elements are removed, so the size drops to 0 and no kind is
     * valid until setLineCount runs again.
     */
    void clear()
    {
        for(final Enumeration _enum = lines.elements(); _enum.hasMoreElements();)
        {
            final CallLine line = (CallLine)_enum.nextElement();
            if(line != null)
                line.clearLine();
        }

        lines.removeAllElements();
    }

    /**
     * Resets the calls but leaves every line in its slot.
     */
    void reset()
    {
        for(final Enumeration _enum = lines.elements(); _enum.hasMoreElements();)
        {
            final CallLine line = (CallLine)_enum.nextElement();
            if(line != null)
                line.resetCall();
        }

    }

    /**
     * kind must be at least 1 and no greater than the size set by setLineCount, because
     * setElementAt throws ArrayIndexOutOfBoundsException at or past the size and ensureCapacity
     * does not change the size.
     */
    void setLine(CallLine line, int kind)
    {
        if(lines.size() < kind)
            lines.ensureCapacity(kind);
        lines.setElementAt(line, kind - 1);
    }

    /**
     * The kind of the id is tried first as a direct index, and the calls of each line are searched
     * only when that index is invalid.
     */
    CallAgentLineBase findLine(CallAgentId id)
    {
        if(isValidIndex(id.getKind()))
            return getLine(id.getKind());
        for(final Enumeration _enum = lines.elements(); _enum.hasMoreElements();)
        {
            final CallLine line = (CallLine)_enum.nextElement();
            if(line != null && line.hasCall(id))
                return line;
        }

        return CallLine.NULL_LINE;
    }

    /**
     * A valid index whose slot is empty gives null, not NULL_LINE.
     */
    CallAgentLineBase getLine(int kind)
    {
        return (CallAgentLineBase)(isValidIndex(kind) ? (CallLine)lines.elementAt(kind - 1) : CallLine.NULL_LINE);
    }

    /**
     * Returns the first non-null line whose equals accepts the name string, or NULL_LINE.
     */
    CallAgentLineBase findLineByName(String name)
    {
        for(final Enumeration _enum = lines.elements(); _enum.hasMoreElements();)
        {
            final CallLine line = (CallLine)_enum.nextElement();
            if(line != null && line.equals(name))
                return line;
        }

        return CallLine.NULL_LINE;
    }

    /**
     * Binds only the lines present now; a line stored later by setLine is not bound by this call.
     */
    void attach(CallAgentControl control)
    {
        for(final Enumeration _enum = lines.elements(); _enum.hasMoreElements();)
        {
            final CallLine line = (CallLine)_enum.nextElement();
            if(line != null)
                line.bindControl(control);
        }
    }

    void setLineCount(int count)
    {
        lines.setSize(count);
    }

    /**
     * With a size of 3, kind 3 passes while 0 and 4 fail.
     */
    boolean isValidIndex(int i)
    {
        return i != 0 && i <= lines.size();
    }

    boolean hasPending()
    {
        for(final Enumeration _enum = lines.elements(); _enum.hasMoreElements();)
        {
            final CallLine line = (CallLine)_enum.nextElement();
            if(line != null && line.hasPendingCall())
                return true;
        }

        return false;
    }

    boolean hasAlerting()
    {
        for(final Enumeration _enum = lines.elements(); _enum.hasMoreElements();)
        {
            final CallLine line = (CallLine)_enum.nextElement();
            if(line != null && line.hasRingingCall())
                return true;
        }

        return false;
    }

    /**
     * Also true for an empty list or a list of null slots.
     */
    boolean allIdle()
    {
        for(final Enumeration _enum = lines.elements(); _enum.hasMoreElements();)
        {
            final CallLine line = (CallLine)_enum.nextElement();
            if(line != null && line.getTopCall() != null)
                return false;
        }

        return true;
    }

    boolean anyInUse()
    {
        for(final Enumeration _enum = lines.elements(); _enum.hasMoreElements();)
        {
            final CallLine line = (CallLine)_enum.nextElement();
            if(line != null && line.hasActiveCall())
                return true;
        }

        return false;
    }

    boolean hasHeldCall()
    {
        for(final Enumeration _enum = lines.elements(); _enum.hasMoreElements();)
        {
            final CallLine line = (CallLine)_enum.nextElement();
            if(line != null && line.hasHeldCall())
                return true;
        }
        return false;
    }
    /**
     * True only for a valid kind whose slot is still null.
     */
    boolean isLineFree(int kind)
    {
        return isValidIndex(kind) && lines.elementAt(kind - 1) == null;
    }
    /**
     * Unlike the lookups above, gives null and not NULL_LINE when no line has an active call.
     */
    CallLine findInUse()
    {
        for(final Enumeration _enum = lines.elements(); _enum.hasMoreElements();)
        {
            final CallLine line = (CallLine)_enum.nextElement();
            if(line != null && line.hasActiveCall())
                return line;
        }

        return null;
    }

	// access
    Vector getLines()
    {
        return lines;
    }

    private Vector lines;

    CallAgentLineList()
    {
        lines = new Vector();
    }
}
