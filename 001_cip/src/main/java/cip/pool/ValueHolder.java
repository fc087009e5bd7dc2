package cip.pool;

public interface ValueHolder {

/**
 Make it operate like DB NULL:
 */
  public boolean hasValue ();

  /**
   * Callers should check hasValue first, since the value may stand for DB NULL.
   */
  Object getValue ();

/**
 Delete contents.
 */
  public void clearValue ();


 }
