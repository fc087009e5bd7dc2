package callagent;

/**
 * Immutable identity of a call, made of its type, address pair and name pair.
 */
public class CallIdentity {

  public static final CallIdentity EMPTY = new CallIdentity();
  public final StringPair address;
  public final StringPair name;
  public final CallType state;

  private CallIdentity() {
    this(CallType.UNKNOWN, StringPair.EMPTY, StringPair.EMPTY);
  }

	/**
		Constructor
	*/
  CallIdentity(CallType state, StringPair address, StringPair name) {
    this.state = state;
    this.address = address;
    this.name = name;
  }

	/**
		Checks if this object is equal to the specified object.
		@param obj The object to be compared to thiz object.
		@return true if both objects are equal,
			false otherwise.
	*/
  @Override
  public boolean equals(Object obj) {
    // Unlike StringPair, subclasses may compare equal here; null fields throw.
    return obj != null && obj instanceof CallIdentity ? (this.state.equals(((CallIdentity)obj).state) ? (this.address.equals(((CallIdentity)obj).address) ? this.name.equals(((CallIdentity)obj).name) : false) : false) : false;
  }
}
