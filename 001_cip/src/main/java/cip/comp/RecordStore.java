/*
 * Store of DrawInfo records: tests whether one may be inserted or removed, inserts it, splits one
 * into columns given a default width, and creates or deletes message records.
 */
package cip.comp;

import cip.sys.MessageFamily;
import cip.sys.MessageHandler;
import cip.sys.MessageSink;

public interface RecordStore {

  public boolean isRemovable(
    DrawInfo drawInfo);

  public boolean isInsertable(
    DrawInfo drawInfo);

  public void insert(
    DrawInfo drawInfo);

  public DrawInfo[] columnize(
    DrawInfo drawInfo,
    int defaultWidth);

  public MessageHandler createRecord(
    MessageFamily family,
    MessageSink sink);

  public void deleteRecord(
    MessageHandler handler);

  public boolean isEmpty();
}
