package cip.app;

/**
 * Class used for key value mapping in application specific configurations.
 */
public class NamedValue {
  // ------------------------------------------------------------------------
  // Attributes
  // ------------------------------------------------------------------------

  /** Symbolic name of the value */
  private final String name;

  /** Numeric value */
  private final int code;

  /** Value of the entry */
  private Object value;

  /** Priority value */
  private final int priority;

  // ------------------------------------------------------------------------
  // Constructors
  // ------------------------------------------------------------------------

  /**
   * Constructor
   *
   * @param name name of the value
   * @param priority the priority of the value
   */
  public NamedValue(String name, int priority) {
    // Defaults the code to 0.
    this(name, 0, priority);
  }

  /**
   * Constructor
   *
   * @param name name of the value
   * @param code numeric value
   * @param priority the priority of the value
   */
  public NamedValue(String name, int code, int priority) {
    this.name = name;
    this.code = code;
    this.priority = priority;
  }

  // ------------------------------------------------------------------------
  // Public API
  // ------------------------------------------------------------------------

  /**
   * Return the name of the value
   *
   * @return name the name
   */
  public final String getName() {
    return name;
  }

  /**
   * Return the code of the value
   *
   * @return code the code
   */
  public final int getCode() {
    return code;
  }

  /**
   * Priority of the value
   *
   * @return priority the priority
   */
  public final int getPriority() {
    return priority;
  }

  /**
   * Return the value of the value
   *
   * @return value the value
   */
  public final Object getValue() {
    return value;
  }

  /**
   * Set the value of the value item.
   *
   * @param value the value
   */
  public final void setValue(Object value) {
    // The only mutable field; name, code and priority are fixed at construction.
    this.value = value;
  }
}
