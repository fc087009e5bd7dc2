/*
 * Persists a list of MessageBlock entries together with the largest alias index seen, and stores
 * SRST line and speed-dial data as separate named properties in the property manager. The update
 * methods change an existing property and commit it, or register a new one when the lookup throws.
 * The getters return an unregistered default object when the property is missing.
 */
package cip.sccp;

import cip.props.Property;
import cip.props.PropertyException;
import cip.props.PropertyFormatException;
import cip.sys.SystemManager;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;

public final class SrstProperty extends Property
{
  private int entryCount=0;
  private int maxIndex=0;
  /**
   * getEntries returns this same list, so a caller's changes to it change the property's state.
   */
  private ArrayList entries=new ArrayList(2);
  public void updateSpeedDial(int index,String number,String name)
  {
    final String newPropName=SrstSpeedDialProperty.keyFor(index);
    SrstSpeedDialProperty sp_obj=null;
    try
    {
      sp_obj=(SrstSpeedDialProperty)SystemManager.getPropertyManager().getProperty(newPropName);
      // A lookup or update failure, including a missing property, creates and registers a new
      // property instead. A failed registration is dropped without any report.
      sp_obj.update(index,number,name);
      sp_obj.commit();
    }
    catch(PropertyException pe)
    {
      sp_obj=new SrstSpeedDialProperty(index,number,name);
      try
      {
        SystemManager.getPropertyManager().addProperty(sp_obj,newPropName,true);
      }catch(PropertyException pe2)
      {
        return;
      }
    }
  }

  public void updateLine(int index,String alias,String e164,String name,int lineID)
  {
    String newPropName = SrstLineProperty.getPropertyName(index);
    SrstLineProperty srstLine = null;
    try
    {
      srstLine = (SrstLineProperty)SystemManager.getPropertyManager().getProperty(newPropName);
      srstLine.setLine(index,alias,e164,name,lineID);
      srstLine.commit();
    }catch(PropertyException e)
    {
      // The property is created with the values given and registered with the flag true. A failed
      // registration is ignored.
      srstLine = new SrstLineProperty(index,alias,e164,name,lineID);
      try
      {
        SystemManager.getPropertyManager().addProperty(srstLine,newPropName,true);
      }catch(PropertyException ep) {}
    }
  }
  public void updateLineShort(int index,String alias,String e164,String name)
  {
    String newPropName = SrstLineProperty.getPropertyName(index);
    SrstLineProperty srstLine = null;
    try
    {
      srstLine = (SrstLineProperty)SystemManager.getPropertyManager().getProperty(newPropName);
      srstLine.setLine(index,alias,e164,name);
      srstLine.commit();
    }catch(PropertyException e)
    {
      srstLine = new SrstLineProperty(index,alias,e164,name);
      try
      {
        SystemManager.getPropertyManager().addProperty(srstLine,newPropName,true);
      }catch(PropertyException ep) {}
    }
  }
  public SrstLineProperty getLine(int index)
  {
    SrstLineProperty result = null;
    try
    {
      result = (SrstLineProperty)SystemManager.getPropertyManager().getProperty(SrstLineProperty.getPropertyName(index));
    }catch(PropertyException e)
    {
      // The default line is not registered, so changes to it are not stored.
      result = new SrstLineProperty();
      result.setLine(index,"","","");
    }
    return result;
  }

  public SrstSpeedDialProperty getSpeedDial (int index)
  {
    SrstSpeedDialProperty result = null;
    try
    {
      result = (SrstSpeedDialProperty)SystemManager.getPropertyManager().getProperty(SrstSpeedDialProperty.keyFor(index));
    }catch(PropertyException e)
    {
      result = new SrstSpeedDialProperty();
      result.update(index,"","");
    }
    return result;
  }
  /**
   * maxIndex only grows here. For aliases 3 then 1 it stays 3. Each added entry marks the property
   * changed.
   */
  public void addEntry(int e164,int regStart,int alias,cip.sccp.IdPair idp[])
  {
    if(alias>maxIndex)
      maxIndex=alias;

    entries.add(new MessageBlock(e164,regStart,alias,idp));
    entryCount++;

    setPropertyChanged();
  }
  /**
   * Clears the entries and maxIndex. Unlike addEntry, it does not call setPropertyChanged.
   */
  public void reset()
  {
    entryCount=0;
    maxIndex=0;
    entries=new ArrayList(2);
  }
  public int getMaxIndex()
  {
    return maxIndex;
  }
  public ArrayList getEntries()
  {
    return entries;
  }
  @Override
  public void readAttributes(DataInput input) throws IOException
  {
    // maxIndex is recomputed from the alias indexes that were read, not stored. For each entry the
    // layout is four ints and then a (int, byte) pair for each id pair, so an entry with 2 pairs
    // takes 16+2*5=26 bytes after the leading 4-byte count.
    entryCount=input.readInt();
    maxIndex=0;

    entries=new ArrayList(entryCount);
    for(int n=0;n<entryCount;++n)
    {
      int e164=input.readInt();
      int regStart=input.readInt();
      int aliasIndex=input.readInt();
      int nIdPairs=input.readInt();

      if(aliasIndex>maxIndex)
        maxIndex=aliasIndex;

      IdPair idp[]=new IdPair[nIdPairs];
      for(int m=0;m<idp.length;++m)
      {
        int alias=input.readInt();
        byte e164assoc=input.readByte();

        idp[m]=new IdPair(alias,e164assoc);
      }

      MessageBlock reg=new MessageBlock(e164,regStart,aliasIndex,idp);
      entries.add(reg);
    }
  }
  @Override
  public void writeAttributes(DataOutput output) throws IOException
  {
    output.writeInt(entries.size());
    for(int n=0;n<entries.size();++n)
    {
      MessageBlock entry=(MessageBlock)entries.get(n);
      IdPair idp[]=entry.idPairs;
      // codecType, mediaDirection and numIds are written in the slots that readAttributes reads
      // back as e164, regStart and alias index. The two methods must keep this order.
      output.writeInt(entry.codecType);
      output.writeInt(entry.mediaDirection);
      output.writeInt(entry.numIds);
      output.writeInt(idp.length);
      for(int m=0;m<idp.length;++m)
      {
        output.writeInt(idp[m].first); //alias
        output.writeByte(idp[m].second);
      }
    }
  }
  @Override
  public int getClassVersion()
  {
    return 2;
  }
  @Override
  public void fromString(String text)
  {
    // Text input is not supported and always throws.
    throw new PropertyFormatException("fromString not supported");
  }
}
