package callagent;

/**
 * Immutable pair of strings; EMPTY holds two empty strings.
 */
public final class StringPair {

  public static final StringPair EMPTY = new StringPair("", "");
  public final String first;
  public final String second;

	/**
		Constructor
	*/
  public StringPair(String name, String address) {
    this.first = name;
    this.second = address;
  }

	/**
    Checks if this object equals to the specified object.
		@param obj The object to with which the comparison is to be made.
		@return true if both objects are equal,
			false otherwise.
   */
  @Override
  public boolean equals(Object obj) {
    // Only the exact same class compares equal; null fields throw here. No hashCode override goes
    // with it.
    return obj != null && obj.getClass() == this.getClass() ? (this.first.equals(((StringPair)obj).first) ? this.second.equals(((StringPair)obj).second) : false) : false;
  }
}
