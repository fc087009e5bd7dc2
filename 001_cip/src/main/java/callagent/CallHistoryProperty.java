package callagent;

import cip.props.BooleanProperty;
import cip.props.InvalidPropertyNameException;
import cip.props.NoSuchPropertyException;
import cip.props.Property;
import cip.props.PropertyException;
import cip.sys.SystemManager;
import cip.pool.CallHandleArrayList;
import cip.pool.ObjectList;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

/**
 * This class implements the device's call history interface for a given type of call.
 */
public final class CallHistoryProperty extends Property
{
  private int maxEntries;
  /**
   * The oldest record is at index 0 and the newest is at the end.
   */
  private Vector history = new Vector(100);
  private static CallEventHandler historyStore = CallHistoryManager.getInstance();

  /**
   * 
   * @see cip.props.Property#onAttach() 
   */
  @Override
  public void onAttach()
  {
    super.onAttach();
    // The intercom history keeps 25 entries and every other history keeps 100. Until this runs,
    // maxEntries is 0.
    if (getName().equals("device.calls.intercom"))
    {
      maxEntries = 25;
    }
    else
    {
      maxEntries = 100;
    }
    // The value is presumably a delay in milliseconds, 300000 ms being five minutes.
    commit(300000L);
  }

  /**
   * Find the call history property with the given name, creating it
   * if it does not exist yet.
   *
   * @param name  The name of the call history property
   * @return CallHistoryProperty  The property object
   */
  static CallHistoryProperty getOrCreate(String name)
  {
    CallHistoryProperty chp = null;
    try
    {
      chp = (CallHistoryProperty) SystemManager.getPropertyManager().getProperty(name);
    }
    catch (NoSuchPropertyException e)
    {
      // On a missing property a new one is registered and committed. If that fails, the
      // unregistered object is still returned; on an invalid name null is returned.
      chp =  new CallHistoryProperty();
      try
      {
        SystemManager.getPropertyManager().addProperty(chp, name, true);
        chp.commit();
      }
      catch (PropertyException ex)
      {
      }
    }
    catch (InvalidPropertyNameException ex)
    {
    }
    return chp;
  }

  /**
   * Add a new entry to the call history.
   * If the max is reached, the oldest entry is dumped.
   * @param crec the call record
   */
  void addEntry(CallRecord2 crec)
  {
    BooleanProperty sprop = (BooleanProperty) SystemManager.getPropertyManager().getProperty(
        "device.settings.config.vendorconfig.suppresscallerid");

    // No history is kept while caller ID is suppressed.
    if (sprop.getValue())
    {
      return;
    }

    // Only one record is dropped per add, so a history already above the limit stays above it.
    if (history.size() >= maxEntries)
    {
      CallRecord2 record = (CallRecord2)history.elementAt(0);
      // The store is told about the drop before the record leaves the vector.
      historyStore.onCallDropped(record.priority);
      history.removeElementAt(0);
    }

    history.addElement(crec);
    setPropertyChanged();
  }

  /**
   * Remove an entry from the call history array list
   * @param crec
   */
  public void removeEntry(CallRecord2 crec)
  {
    // The store is notified even when the record is not in the history.
    historyStore.onCallDropped(crec.priority);
    history.removeElement(crec);
    setPropertyChanged();
  }


  /**
   * Retrieve an entry from the call history array list.
   * @param index  The entry number to retrieve.
   * @return The call record.
   */
  public CallRecord2 getEntry(int index)
  {
    // Index 0 is the newest record; for example, with 5 records, index 1 maps to element 3.
    return (CallRecord2) history.get(history.size() - (index +1));
  }

  /**
   * Get the last (most recent) entry in the call history.
   * @return The most recent call record.
   */
  public CallRecord2 getLastEntry()
  {
    return (CallRecord2) history.lastElement();
  }

  /**
   *  Get the call history entries as an array of CallRecord objects.
   *  @return  The call history array. Record[0] is most recent.
   */
  public final CallRecord2[] getEntries()
  {
    CallRecord2[] entries = new CallRecord2[history.size()];
    int index = 0;

    for(int i=history.size(); i> 0; i--)
    {
      CallRecord2 log = (CallRecord2)history.elementAt(i-1);
      entries[index++] = log;
    }

    return entries;
  }

  /**
   * Get only a unique listing of entries, determined by calling
   * number. So if someone placed 5 calls,
   * only the record of the most recent attempt would be returned.
   * @return An <code>ObjectList</code> of call records.
   */
  public final ObjectList getUniqueEntries()
  {
    int index = 0;
    // Records are scanned newest first, so the first record seen for each key is kept. Records
    // with an empty key are skipped.
    Hashtable uniqueKeys = new Hashtable(maxEntries);
    ObjectList uniqueEntries = new CallHandleArrayList();

    for(int i=history.size(); i> 0; i--)
    {
      CallRecord2 log = (CallRecord2)history.elementAt(i-1);
      String key = log.getDisplayNumber();
      // This counter is not read anywhere.
      index++;

      if (!uniqueKeys.containsKey(key))
      {
        if (!key.equals(""))
        {
          uniqueKeys.put(key, key);
          uniqueEntries.add(log);
        }
      }
    }

    return uniqueEntries;
  }

  /**
   * Clear the entire call history array.
   */
  public final void clearHistory()
  {
    historyStore.onCallReset();
    history.removeAllElements();
    setPropertyChanged();
    commit();
  }

  /**
   * Get the number of entries in the History array list.
   * @return Number of Records
   */
  public final int getEntryCount()
  {
    return(history.size());
  }

  /**
   * Returns property version as an integer.
   * @return Property version.
   */
  public int getClassVersion()
  {
    return 9;
  }

  /**
   * Read the property attributes.
   * @throws IOException If error in read.
   */
  public void readAttributes(DataInput stream) throws IOException
  {
    int size = stream.readInt();
    // A start offset rotates the loaded records left; for example, start 2 on [a,b,c,d] gives
    // [c,d,a,b].
    int start = stream.readInt();

    history.removeAllElements();
    for(int i=0; i< size; i++)
    {
      CallRecord2 rec = new CallRecord2();
      rec.readFrom(stream, getVersion());
      history.addElement(rec);
    }

    // based on the start number, if the start is
    // larger than 0, we need to determine where to start and rearrange
    // the vector
    //
    for(int i=0; i<start; i++)
    {
        CallRecord2 rec = (CallRecord2)history.remove(0);
        history.add(rec);
    }

  }

  /**
   * Write property attributes.
   * @throws IOException If error writing stream.
   */
  public void writeAttributes(DataOutput stream) throws IOException
  {
    stream.writeInt(history.size());
    // Records are always written in their current order with start 0, so reading them back
    // performs no rotation.
    stream.writeInt(0);
    for(int i=0; i< history.size(); i++)
    {
      CallRecord2 record = (CallRecord2) history.elementAt(i);
      record.writeTo(stream);
    }
  }

  /**
   * Property implementation of the removeOnVersionMismatch method allows
   * support for saved call history versions of 6-9.
   * @see cip.props.Property#removeOnVersionMismatch()
   */
  public boolean removeOnVersionMismatch()
  {
    // Saved versions 6 through 9 are kept and read with their own version; any other version is
    // discarded.
    if ((getVersion() >= 6) && (getVersion() <= 9))
    {
      return false;
    }
    else
    {
      return true;
    }
  }

  public int getHistoryLimit()
  {
    String name = getName();
    // Every name yields 100, including the intercom history that onAttach limits to 25.
    int limit = 100;
    if (name.equals("device.calls.missed")
        || name.equals("device.calls.received")
        || name.equals("device.calls.placed"))
    {
      limit = 100;
    }
    return limit;
  }

}
