package cip.setg;

import cip.pool.TimeUtil;
import cip.props.StringListProperty;
import codec.xml.XmlVersionString;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * A list of {@link String} values within a node, persistable as an XML
 * document. This property is intended to be used to store multiple status
 * entries.
 */
public class StatusProperty extends StringListProperty
{
   /**
    * Index of the oldest entry in the ring; logical index 0 maps here.
    */
   private int startIndex;
   /**
    * Slot the next addEntry writes; wraps to 0 after maxSize - 1.
    */
   private int writeIndex;
   private int count;
   /**
    * Zero only after the no-argument constructor, which makes every method fall back to plain
    * growing-list behaviour.
    */
   private int maxSize;
   /**
    * Set once writeIndex has wrapped at least once; getValue and writeAttributes then size their
    * output to the full buffer.
    */
   private boolean wrapped;

   private static XmlVersionString xmlVersion = new XmlVersionString();

   /**
    * maxSize must be at least 1; the buffer is allocated once at that size.
    */
   public StatusProperty(int maxSize)
   {
      wrapped = false;
      if (maxSize < 1)
      {
         throw new IllegalArgumentException("The maxSize argument (" + 
               maxSize + ") is not a positive integer.");
      }

      startIndex = 0;
      writeIndex = 0;
      count = 0;
      this.maxSize = maxSize;
      values = new String[maxSize];

      wrapped = false;
   }
   /**
    * Leaves maxSize at 0, so entries go through the growing-list path.
    */
   public StatusProperty()
   {
      count = 0;
   }

   public int getClassVersion()
   {
      return 2;
   }

   /* (non-Javadoc)
    * @see cip.props.StringListProperty#setValue(java.lang.String[])
    */
   public void setValue(String[] newValues)
   {
      // Rebuilds the ring from scratch, keeping the existing capacity; entries pass through
      // addEntry in order.
      if (maxSize > 0)
      {
         if (newValues != null)
         {
            // More values than the ring holds is rejected instead of keeping only the newest.
            if (newValues.length > maxSize)
            {
               throw new ArrayIndexOutOfBoundsException(maxSize);
            }

            //Set up status property to have the same max size as before.
            wrapped = false;
            startIndex = 0;
            writeIndex = 0;
            count = 0;
            values = new String[maxSize];
            for (int i = 0; i < newValues.length; i++)
            {
               addEntry(newValues[i]);
            }
         }
         else
         {
            // A null list empties the ring, keeping the existing capacity.
            wrapped = false;
            startIndex = 0;
            writeIndex = 0;
            count = 0;
            values = new String[maxSize];
         }
      }
      else
      {
         super.setValue(newValues);
         count = (newValues != null) ? newValues.length : 0;
      }
   }

   /**
    * Output the status phrase as XML text.
    * @return a String representation of this property if it's in xml
    */
   public String toXml()
   {
      StringBuffer xml = new StringBuffer();
      xml.append(xmlVersion.xmlToString());
      xml.append("<DeviceLog>");
      String[] values = getValue();
      // Only the first count entries are written, in oldest-to-newest order from getValue().
      for (int i = 0; i < count; i++)
      {
         xml.append("<status>" + escapeXml(values[i]) + "</status>");
      }
      xml.append("</DeviceLog>");

      return xml.toString();
   }

   /**
    * Escapes the XML markup characters of a status entry.
    *
    * @param text the entry text, may be {@code null}
    * @return the escaped text
    */
   private static String escapeXml(String text)
   {
      if (text == null)
      {
         // A null entry is written as the literal text "null".
         return "null";
      }
      // The ampersand is replaced first so the entities added by the later replacements are not
      // escaped again.
      return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
   }

   /**
    * Sets an entry at a given index.
    *
    * @param index
    * @param value
    */
   public void setValue(int index, String value)
   {
      if (maxSize > 0)
      {
         // Only index > maxSize is rejected; index == maxSize wraps back onto the oldest slot.
         if (index > maxSize)
         {
            throw new ArrayIndexOutOfBoundsException(index + " > " + maxSize);
         }

         // Maps the logical index onto the ring, e.g. startIndex 3, index 2, maxSize 4 gives slot
         // 1.
         values[(startIndex + index) % maxSize] = value;
         setPropertyChanged();
      }
      else
      {
         super.setValue(index, value);
      }
   }

   /**
    * Adds an entry; once the list is full the oldest entry is overwritten.
    *
    * @param entry
    */
   public void addEntry(String entry)
   {
      if (maxSize > 0)
      {
         // When full, writeIndex equals startIndex, so this overwrites the oldest entry.
         values[writeIndex] = entry;
         if (++writeIndex == maxSize)
         {
            writeIndex = 0;
            wrapped = true;
         }

         // Once full, count stays at maxSize and the start advances one slot per add, dropping the
         // oldest entry.
         if (count < maxSize)
         {
            ++count;
         }
         else
         {
            if (++startIndex == maxSize)
            {
               startIndex = 0;
            }
         }
      }
      else
      {
         // Grows by at least one slot when full.
         ensureCapacity(count + 1);

         values[count++] = entry;
      }
      setPropertyChanged();
   }

   /**
    * Appends an entry prefixed with the current time and commits.
    * 
    * @param entry
    */
   public void addTimestamped(String entry)
   {
      StringBuffer buffer = new StringBuffer();

      buffer.append(versionOffset());
      buffer.append(' ');
      buffer.append(entry);
      addEntry(buffer.toString());
      // Commits on every add, so each timestamped entry is persisted right away.
      commit();
   }

   /**
    * Generate the timestamp used as an entry prefix.
    * @return the current system time as a human-readable string 
    */
   private String versionOffset()
   {
      return TimeUtil.formatTimestamp(System.currentTimeMillis());
   }

   /**
    * @param capacity
    */
   private void ensureCapacity(int capacity)
   {
      int length = values.length;
      if (capacity > length)
      {
         String[] old = values;
         // New length is the larger of length + 1 and capacity; from 4 with capacity 5 it becomes
         // 5.
         length = length + 1 >= capacity ? length + 1 : capacity;
         values = new String[length];
         System.arraycopy(old, 0, values, 0, count);
      }
   }

   /* (non-Javadoc)
    * @see cip.props.StringListProperty#getValue()
    */
   public String[] getValue()
   {
      if (maxSize > 0)
      {
         String[] tempValues;
         if (wrapped)
         {
            // When wrapped, count equals the buffer length, so both sizes hold the same entries.
            tempValues = new String[values.length];
         }
         else
         {
            tempValues = new String[count];
         }
         for (int i = 0; i < count; i++)
         {
            // Copies in logical order, oldest first, so callers see an unrotated array.
            tempValues[i] = getValue(i);
         }
         return tempValues;
      }
      else
      {
         return super.getValue();
      }
   }

   /**
    * Gets the value at the given index.
    *
    * @param index
    * @return the value at an index, or {@code null} if {@code index} is
    *         negative or not less than the number of entries.
    */
   public String getValue(int index)
   {
      if (maxSize > 0)
      {
         if (index < 0 || index >= count)
            return null;
         // Same modulo mapping as setValue, e.g. startIndex 2, index 3, maxSize 4 reads slot 1.
         return values[(startIndex + index) % maxSize];
      }
      else
      {
         return super.getValue(index);
      }
   }

   /* (non-Javadoc)
    * @see cip.props.StringListProperty#readAttributes(java.io.DataInput)
    */
   public void readAttributes(DataInput input) throws IOException
   {
      int size = input.readInt();
      String[] strings = new String[size];
      for (int i = 0; i < size; i++)
      {
         strings[i] = input.readUTF();
      }

      // maxSize is read after the entries but before setValue, since setValue's branch depends on
      // it.
      maxSize = input.readInt();

      setValue(strings);
   }

   /* (non-Javadoc)
    * @see cip.props.StringListProperty#writeAttributes(java.io.DataOutput)
    */
   public void writeAttributes(DataOutput output) throws IOException
   {
      String[] values = this.values;
      int length;
      if (wrapped)
      {
         length = this.values.length;
      }
      else
      {
         length = count;
      }

      output.writeInt(length);
      for (int i = 0; i < length; i++)
      {
         // Entries are written in logical order, so reading them back restores the same order
         // starting at index 0.
         String value = getValue(i);
         output.writeUTF(value != null ? value : "");
      }

      // Written after the entries to match the order readAttributes reads them.
      output.writeInt(maxSize);
   }
}
