package cip.setg;

import cip.l10n.Phrases;
import cip.props.IntegerProperty;

/**
 * Power priority code, defaulting to 16; codes 17 to 19 have their own phrases.
 */
public final class PowerPriorityProperty extends IntegerProperty {


  /**
   * Class constructor: creates a new PowerPriorityProperty object
   */
  public PowerPriorityProperty() {
    setValue(16);
  }

  /**
   * Returns the version of this property class.
   * @return int version of this property class.
   */
  @Override
  public int getClassVersion() {
    return 1;
    }

  @Override
  public String toString() {
    switch (getValue()) {
      case 17:
         return Phrases.getPhrase(947);
      case 18:
         return Phrases.getPhrase(948);
      case 19:
         return Phrases.getPhrase(949);
      default:
         // 16 and every other unlisted value show phrase 879.
         return Phrases.getPhrase(879);
    }
  }

}
