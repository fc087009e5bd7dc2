package callagent;

import cip.l10n.Phrases;
import cip.logger.LogLevel;
import cip.props.Property;
import cip.setg.StatusProperty;
import cip.sys.SystemManager;
import cip.trace.TraceDispatcher;
import cip.trace.TraceMessage;

import java.io.DataInput;
import java.io.DataOutput;
import java.util.Vector;

/**
 * This class holds the list of registered Call Agent peers.
 * It is a simple list of peer objects with a few manipulation methods.
 */
public final class CallAgentListProperty extends Property
{
  /**
   * Entries are stored in insertion order, and each peer is given its position in this vector at
   * the time it is added.
   */
  private Vector entries = new Vector();

  /**
   * Add a new entry to the Call Agent registration list.
   * @param name  The name to be assigned to the new entry.
   * @param address  The address of the remote Call Agent.
   * @param extension  The extension value of the peer.
   * @param port  The port number of the peer.
   * @param version  The version of the peer; version 3 also records a trace
   *                 event and a status message.
   * @param localTailOnly  Registration type flag.
   */
  public void addEntry(String name, String address, int extension,
                       int port, int version, boolean localTailOnly)
  {
    // The new peer's index is the current size, so indices run 0..n-1 only while no entry is
    // removed from the middle.
    entries.addElement(new CallAgentPeer(this, entries.size(),
                                         name, address, extension, port,
                                         version, 0, localTailOnly));

    // Only version 3 peers produce a trace event, a status message and an info log; other versions
    // are added silently.
    if (version == 3)
    {
      TraceDispatcher.publish(new TraceMessage(34, address, 1));

      ((StatusProperty) SystemManager.getPropertyManager().getProperty(
          "device.settings.status.messages")).
          addTimestamped(Phrases.getPhrase(755) + " : " + address);

      if (CallAgentLog.isLoggable(LogLevel.INFO))
      {
        CallAgentLog.logger.log(getClass().getName(), "?", Phrases.getPhrase(755) + " : " +
                    address);
      }
    }
    // Raised after the add so listeners see the new entry.
    setPropertyChanged();
  }

  /**
   * Get the number of registered Call Agents.
   * @return  registered Call Agent count
   */
  public int getCount()
  {
    return entries.size();
  }

  /**
   * Get the number of registered, active, Call Agents.
   * @return registered, active, Call Agent count
   */
  public int countActive()
  {
    int count = 0;

    for (int i = 0; i < entries.size(); i++)
    {
      CallAgentPeer peer = (CallAgentPeer) entries.elementAt(i);
      if (peer.isValid())
      {
        count++;
      }
    }

    return count;
  }

  /**
   * Get a Call Agent peer instance by name or number.
   * @param key  The name to search for
   * @return The Call Agent Peer, or null if none matches.
   */
  public CallAgentPeer findEntry(String key)
  {
    CallAgentPeer found = null;

    for (int i = 0; i < entries.size(); i++)
    {
      CallAgentPeer peer = (CallAgentPeer) entries.elementAt(i);
      // Address is compared before name, and the first match in list order wins; a null key
      // matches nothing.
      if ((peer.address.equals(key)) || (peer.name.equals(key)))
      {
        found = peer;
        break;
      }
    }
    return found;
  }

  /**
   * Get a Call Agent Peer object by index.
   * @param index  The index number of the desired entry.
   * @return The Call Agent Peer.
   */
  public CallAgentPeer getEntry(int index)
  {
    // Only the upper bound is checked; a negative index is passed through to the vector.
    if (index >= entries.size())
    {
      return null;
    }
    else
    {
      return (CallAgentPeer) entries.elementAt(index);
    }
  }

  /**
   * Clear/flush all Call Agent List entries.
   */
  public void clearEntries()
  {
    entries.removeAllElements();
    setPropertyChanged();
  }

  /**
   * @return Property version.
   */
  public int getClassVersion()
  {
    // There are no extra attributes, so the stored form carries only this version and no entries.
    return 1;
  }

  /**
   * Read method, there are no extra attributes.
   */
  public final void readAttributes(DataInput in)
  {
  }

  /**
   * write method, there are no extra attributes.
   */
  public final void writeAttributes(DataOutput out)
  {
  }

  /**
   * Dump method for diagnostics.
   * @return The object as a string.
   */
  public String toString()
  {
    StringBuffer sb = new StringBuffer();

    sb.append("\n");
    // Each entry is followed by a newline and a space, so the output ends with a trailing " ".
    for (int i = 0; i < getCount(); i++)
    {
      sb.append(getEntry(i).toString());
      sb.append("\n ");
    }

    return (sb.toString());
  }
}
