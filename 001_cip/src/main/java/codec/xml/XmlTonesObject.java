/*
 * Collects tone definitions keyed by tone name. Each setter looks up the named entry, creating an
 * empty SlotTable on first use, and writes its arguments into that entry's arrays and fields.
 * Setters can therefore be called in any order, and repeated calls overwrite earlier values. Every
 * setter logs its arguments at DEBUG level before writing, and get exposes the finished entries.
 */
package codec.xml;

import cip.logger.LogLevel;

import java.util.Enumeration;
import java.util.Hashtable;

public final class XmlTonesObject extends XmlEncodedObject
{
    /**
     * Keys are tone names. Hashtable rejects null keys, so a null tone makes every setter throw
     * NullPointerException after logging.
     */
    private final Hashtable toneTable = new Hashtable(16);

    public void setCoefficients(String tone, short i1, short i2, short i3, short i4)
    {
        if (XmlLog.isEnabled(LogLevel.DEBUG))
        {
            XmlLog.logger.log(this.getClass().getName(), "?", "****setCoefficients--(type:" + tone + ",i1:" + i1 + ",i2:" + i2 + ",i3:" + i3 + ",i4:" + i4 + ")\n");
        }

        // Each getTone call returns the same stored entry, so all four writes land in one
        // SlotTable.
        this.getTone(tone).values[0] = i1;
        this.getTone(tone).values[1] = i2;
        this.getTone(tone).values[2] = i3;
        this.getTone(tone).values[3] = i4;
    }

    public void setYN_2(String tone, short c1, short c2, short c3, short c4)
    {
        if (XmlLog.isEnabled(LogLevel.DEBUG))
        {
            XmlLog.logger.log(this.getClass().getName(), "?", "****setYN_2--(type:" + tone + ",c1:" + c1 + ",c2:" + c2 + ",c3:" + c3 + ",c4:" + c4 + ")\n");
        }

        this.getTone(tone).flags[0] = c1;
        this.getTone(tone).flags[1] = c2;
        this.getTone(tone).flags[2] = c3;
        this.getTone(tone).flags[3] = c4;
    }

    public void setCadenceMethods(String tone, String m1, String m2, String m3, String m4, String m5, String m6, String m7, String m8)
    {
        if (XmlLog.isEnabled(LogLevel.DEBUG))
        {
            XmlLog.logger.log(this.getClass().getName(), "?", "****setCadenceMethods--(type:" + tone + ",m1:" + m1 + ",m2:" + m2 + ",m3:" + m3 + ",m4:" + m4 + ",m5:" + m5 + ",m6:" + m6 + ",m7:" + m7 + ",m8:" + m8 + ")\n");
        }

        // Method names go into the text of slots 0 to 7, in argument order.
        this.getTone(tone).slots[0].setText (m1);
        this.getTone(tone).slots[1].setText (m2);
        this.getTone(tone).slots[2].setText (m3);
        this.getTone(tone).slots[3].setText (m4);
        this.getTone(tone).slots[4].setText (m5);
        this.getTone(tone).slots[5].setText (m6);
        this.getTone(tone).slots[6].setText (m7);
        this.getTone(tone).slots[7].setText (m8);
    }

    public void setCadenceTimes(String tone, short t1, short t2, short t3, short t4, short t5, short t6, short t7, short t8)
    {
        if (XmlLog.isEnabled(LogLevel.DEBUG))
        {
            XmlLog.logger.log(this.getClass().getName(), "?", "****setCadenceTimes--(type:" + tone + ",t1:" + t1 + ",t2:" + t2 + ",t3:" + t3 + ",t4:" + t4 + ",t5:" + t5 + ",t6:" + t6 + ",t7:" + t7 + ",t8:" + t8 + ")\n");
        }

        // Times go into the row of the same eight slots that hold the method names, so slot k
        // pairs method mk with time tk.
        this.getTone(tone).slots[0].setRow (t1);
        this.getTone(tone).slots[1].setRow (t2);
        this.getTone(tone).slots[2].setRow (t3);
        this.getTone(tone).slots[3].setRow (t4);
        this.getTone(tone).slots[4].setRow (t5);
        this.getTone(tone).slots[5].setRow (t6);
        this.getTone(tone).slots[6].setRow (t7);
        this.getTone(tone).slots[7].setRow (t8);
    }

    public void setCadenceRepeatCounts(String tone, short r1, short r2, short r3, short r4)
    {
        if (XmlLog.isEnabled(LogLevel.DEBUG))
        {
            XmlLog.logger.log(this.getClass().getName(), "?", "****setRepeatCounts--(type:" + tone + ", r1:" + r1 + ", r2:" + r2 + ", r3:" + r3 + ", r4:" + r4 + ")\n");
        }

        // Each repeat count applies to a pair of cadence slots.
        this.getTone(tone).slots[0].setColumn(r1);
        this.getTone(tone).slots[1].setColumn(r1);
        // For example, r2 = 3 sets column 3 on both slot 2 and slot 3.
        this.getTone(tone).slots[2].setColumn(r2);
        this.getTone(tone).slots[3].setColumn(r2);
        this.getTone(tone).slots[4].setColumn(r3);
        this.getTone(tone).slots[5].setColumn(r3);
        this.getTone(tone).slots[6].setColumn(r4);
        this.getTone(tone).slots[7].setColumn(r4);
    }

    public void setRepeatCount(String tone, int repeatCount)
    {
        if (XmlLog.isEnabled(LogLevel.DEBUG))
        {
            XmlLog.logger.log(this.getClass().getName(), "?", "****setRepeatCount--(type:" + tone + ",repeatCount:" + repeatCount + ")\n");
        }

        this.getTone(tone).count = repeatCount;
    }

    public void setDescriptor(String tone, short descriptor)
    {
        if (XmlLog.isEnabled(LogLevel.DEBUG))
        {
            XmlLog.logger.log(this.getClass().getName(), "?", "****setDescriptor--(type:" + tone + ",descriptor:" + descriptor + ")\n");
        }

        this.getTone(tone).index = descriptor;
    }

    public Enumeration get()
    {
        // Enumerates the SlotTable entries rather than the names, in Hashtable order, which does
        // not follow insertion order.
        return this.toneTable.elements();
    }

    private SlotTable getTone(String tone)
    {
        // Entries are created on first use, so no setter needs a prior registration step.
        if (!this.toneTable.containsKey(tone))
        {
            this.toneTable.put(tone, new SlotTable(tone));
        }

        return (SlotTable)this.toneTable.get(tone);
    }
}
