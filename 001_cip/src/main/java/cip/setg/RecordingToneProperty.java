package cip.setg;

import cip.l10n.Phrases;
import cip.props.IntegerProperty;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * Recording-tone setting: 1 means on, and any other value shows as off.
 */
public final class RecordingToneProperty extends IntegerProperty {

  public RecordingToneProperty() {
    setValue(getDefaultValue2());
  }

  public  static int getDefaultValue2() {
    return 0;
  }

  /**
   * Identifies any active, embedded recording tones.
   * @return boolean
   */
  public boolean isToneOn() {
    return getValue() == 1;
  }

  /**
   * Commits only on a real change and returns whether the value changed.
   */
  public boolean updateTone(int newTone) {
    boolean changed = false;

    if (getValue() != newTone) {
      setValue(newTone);
      commit();
      changed = true;
    }

    return changed;
  }


  /**
   * Gets a string representing the recording tone property.
   * @return A string representing the recording tone property
   */
  @Override
  public String toString() {

    String val = "";
    switch (getValue()) {
      case 1:
        val = Phrases.getPhrase(772);
        break;
      case 0:
      default:
        // Any value other than 1, including unknown ones, is shown with the same phrase as 0.
        val = Phrases.getPhrase(773);
        break;
    }
    return val;

  }

  /**
   * @param pIn A stream set at the beginning of this property's data.
   *               (The stream should normally be positioned there by this
   *               property's <i>readAttributes</i> method).
   * @exception IOException Generic base class for IO exceptions.
   */
  @Override
  public void readAttributes(DataInput pIn)
      throws IOException {
    setValue(pIn.readInt());
  }

  /**
   * @param pOut A stream set at the place where this property is to be written
   *                (The stream should normally be positioned there by the
   *             property's <i>writeAttributes</i> method.)
   * @exception IOException Generic base class for IO exceptions.
   */
  @Override
  public void writeAttributes(DataOutput pOut)
      throws IOException {
    pOut.writeInt(getValue());
  }


  /**
   * @return The classVersion value
   */
  @Override
  public int getClassVersion() {
    return 1;
  }

}
