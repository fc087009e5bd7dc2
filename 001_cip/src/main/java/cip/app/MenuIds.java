package cip.app;

/**
 * Resolves default ids of menu structure nodes from their symbolic names.
 */
public class MenuIds {

  /**
   * Get the access key for a logical (symbolic) name, or 0 if the name is unknown.
   */
  public static final int resolveId(String logicalID) {
    // Unknown names return 0; a null name throws.
    if (logicalID.equals("settings")) {
      return 1;
    }
    if (logicalID.equals("services")) {
      return 3;
    }
    if (logicalID.equals("directories")) {
      return 2;
    }
    if (logicalID.equals("messages")) {
      return 5;
    }
    if (logicalID.equals("help")) {
      return 4;
    }
    if (logicalID.equals("callui")) {
      return 6;
    }
    if (logicalID.equals("appmenu")) {
      return 101;
    }
    return 0;
  }

  /**
   * Private constructor
   */
  private MenuIds() {}

}
