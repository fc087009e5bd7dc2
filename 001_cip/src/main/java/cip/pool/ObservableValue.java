package cip.pool;

public class ObservableValue implements Cloneable
  {
  private boolean changed;

  /**
     Unique thing for presets to replace null:
     */
  private Object value = new Object();
  private final Object preset = value;

  public Object clone()
    {
    // Creates the copy by class name, so a subclass needs a type ObjectFactory can build.
    ObservableValue result = (ObservableValue) cip.pool.ObjectFactory.create(getClass().getName(), ObservableValue.class);

    // set locals directly, since we need to bypass our marking logic:
    result.changed = changed;
    result.value = value;

    return result;
    }

  /**
     Normal access, plus mark dirty:
     */
  protected final void setValue(Object v)
    {
    // Setting null marks a change; afterwards value is null, and equals on this object would then
    // throw.
    if (value == null || !value.equals(v))
      {
      value = v;
      changed = true;
      }
    }

  protected final Object consumeValue()
    {
    // Clears the changed flag before reading, so a caller sees each change once.
    changed = false;
    return getValue();
    }

  protected final Object getValue()
    {
    return value;
    }

  public boolean equals(Object v)
    {
    return value.equals(v);
    }

 /**
          Return true if the value changed or was marked changed
          since it was last consumed.
          */
  public final boolean isChanged()
    {
    return changed;
    }

  /**
     Return false while the value is the preset, like DB NULL, or a blank:
     null or false (BaseFeature reads a set flag as requested or locked).
     */
  public final boolean hasValue()
    {
    return value != preset && value != null && !Boolean.FALSE.equals(value);
    }

  /**
     Return to the preset, marking a change if there was a value.
     */
  public final void clear()
    {
    setValue(preset);
    }

  public final void markChanged()
    {
    changed = true;
    }

 /**
          Assign a new value, marking it changed only if it
          differs from the current one.
          */
  public final void update(Object value)
    {
    // Equal values leave the changed flag as it is.
    setValue(value);
    }
  }
