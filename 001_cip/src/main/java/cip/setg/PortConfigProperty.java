/*
 * Interprets the integer codes of a network port setting and turns them into display strings built
 * from localized phrase IDs; the default code is 9. isAutoSelect and versionOffset group the
 * codes, and the two text methods use those groups to choose a phrase. Codes that no branch
 * matches produce an empty string.
 */
package cip.setg;

import cip.l10n.Phrases;
import cip.props.IntegerProperty;

public final class PortConfigProperty extends IntegerProperty {

  public PortConfigProperty() {
    this(9);
  }

  public PortConfigProperty(int value) {
    super(value);
  }


  /**
   * Codes 0, 5, 6, 7, 8, 9 and 16 count as auto-select.
   */
  public boolean isAutoSelect() {
    return (getValue() == 0 ||
            getValue() == 5 ||
            getValue() == 7 ||
            getValue() == 6 ||
            getValue() == 8 ||
            getValue() == 16 ||
            getValue() == 9);
  }

  /**
   * The auto-select test comes first, so code 5 shows phrase 665 here even though
   * getNegotiatedXMLValue gives it phrase 432 with ", 10". Code 11 gives "10 " plus phrase 432,
   * and code 10 falls through every branch and gives "".
   */
  public String getSpeedText() {
    String speed = "";
    if (isAutoSelect()) {
      speed = Phrases.getPhrase(665);

    } else if (getValue() == 1 ||
               getValue() == 11) {
      speed = "10 "+Phrases.getPhrase(432);

    } else if (getValue() == 3
               || getValue() == 12) {

      speed = "10 "+Phrases.getPhrase(431);

    } else if (getValue() == 2 ||
               getValue() == 13) {

      speed = "100 "+Phrases.getPhrase(432);

    } else if (getValue() == 4
               || getValue() == 14) {

      speed = "100 "+Phrases.getPhrase(431);

    } else if (getValue() == 15
               || getValue() == 17) {

      speed = "1000 "+Phrases.getPhrase(431);

    } else if (getValue() == 18) {

      speed = Phrases.getPhrase(773);
    }

    return speed;
  }

  // Values that getNegotiatedXMLValue reports with phrase 588.

  public boolean versionOffset() {
    return (getValue() == 10 ||
            getValue() == 9 ||
            getValue() == 11 ||
            getValue() == 13 ||
            getValue() == 12 ||
            getValue() == 14 ||
            getValue() == 17);
  }

  /**
   * Unlike getSpeedText, this pairs each manual code with an auto code that reports the same speed
   * text; for example, 3 and 7 both give phrase 431 with ", 10". Code 0 falls through to "".
   */
  public String getNegotiatedXMLValue() {
    String xmlAuto = "";

    if (getValue() == 1 ||
        getValue() == 5) {

      xmlAuto = Phrases.getPhrase(432) + ", 10";

    } else if (getValue() == 3
               || getValue() == 7) {

      xmlAuto = Phrases.getPhrase(431) + ", 10";

    } else if (getValue() == 2 ||
               getValue() == 6) {

      xmlAuto = Phrases.getPhrase(432) + ", 100";

    } else if (getValue() == 4
               || getValue() == 8) {

      xmlAuto = Phrases.getPhrase(431) + ", 100";

    } else if (getValue() == 15
               || getValue() == 16) {

      xmlAuto = Phrases.getPhrase(431) + ", 1000";

    } else {
      // Code 9, the default, reaches this branch and reports phrase 588.
      if (versionOffset() == true) {
        xmlAuto = Phrases.getPhrase(588);

      } else if (getValue() == 18) {

        xmlAuto = Phrases.getPhrase(773);
      }
    }

    return xmlAuto;
  }

  /**
   * The version of the PortConfig Property class
   * @return the version of this property object
   */
  @Override
  public final int getClassVersion() {
    return 1;
  }

  @Override
  public String toString() {
    return getSpeedText();
  }

}
