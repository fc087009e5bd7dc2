package cip.setg;

import cip.cfg.ConfigLimits;
import cip.props.IPropertyListener;
import cip.props.Property;
import cip.props.PropertyFormatException;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * Persisted list of the rings assigned to lines ("device.settings.rings.info"). Slot 0 is the
 * default ring; the other slots hold the distinctive rings that the line ring indexes
 * (LineRingProperty) point at. A slot with an empty name is free.
 */
public final class RingListProperty extends Property {

  private static final int maxIndex = ConfigLimits.getTotalSlots();
  /**
   * The array has maxIndex + 1 slots, so valid indexes run from 0 to maxIndex inclusive.
   */
  private final RingSetting[] settings = new RingSetting[maxIndex + 1];
  // 0 = unchanged, 1 = changed in the ring screen, 2 = set remotely (pushed ring tone).
  private int action = 0;
  private IPropertyListener owner;

  /**
   * Creates the list with the given ring names in the first slots; the rest stay free.
   */
  public RingListProperty(String[] names) {
    for (int i = 0; i <= maxIndex; i++) {
      // Names beyond the slot count are ignored. Slots without a name are free, with an empty
      // name.
      settings[i] = i < names.length ? new RingSetting(this, names[i]) : new RingSetting(this, "");
    }
  }

  public RingListProperty() {
    this(new String[] {"Chirp1"});
  }

  /** Registers the listener told of changes; dispose removes it. */
  public void attach(IPropertyListener listener) {
    owner = listener;
    addListener(listener);
  }

  @Override
  public void dispose() {
    if (owner != null) {
      removeListener(owner);
      owner = null;
    }
    for (int i = 0; i <= maxIndex; i++) {
      settings[i].closeStream();
    }
  }

  /** Fetches the ring files again, e.g. once the network is up. */
  public void refresh() {
    for (int i = 0; i <= maxIndex; i++) {
      // Free slots have no file, so they are skipped rather than fetched.
      if (!settings[i].getRingFile().equals("")) {
        settings[i].loadRing();
      }
    }
  }

  /** The ring of a slot, or null for an index outside the list. */
  public RingSetting getRingSetting(int index) {
    return index < 0 || index > maxIndex ? null : settings[index];
  }

  public RingSetting getRing(int index) {
    return getRingSetting(index);
  }

  public RingSetting[] getSettings() {
    return settings;
  }

  public void setRing(String file, String name, int index) {
    // There is no range check here, unlike getRingSetting. The index must lie between 0 and
    // maxIndex.
    settings[index].setRingFile(file, name);
    setPropertyChanged();
  }

  public void removeRing(int index) {
    // Slot 0 (the default ring) is never freed.
    if (index > 0 && index <= maxIndex) {
      settings[index].closeStream();
      // The slot gets a new object, so a RingSetting fetched earlier keeps its old state.
      settings[index] = new RingSetting(this, "");
      setPropertyChanged();
    }
  }

  /** The first free slot after the default one, or -1 when all are used. */
  public int findFreeIndex() {
    for (int i = 1; i <= maxIndex; i++) {
      // A null name counts as free, the same as an empty one.
      if (settings[i].getRingName() == null || settings[i].getRingName().equals("")) {
        return i;
      }
    }
    return -1;
  }

  /** The slot holding the ring with this name, or -1. */
  public int indexOf(String name) {
    for (int i = 0; i <= maxIndex; i++) {
      // The name must not be null. A slot's null name simply does not match.
      if (name.equals(settings[i].getRingName())) {
        return i;
      }
    }
    return -1;
  }

  public int getAction() {
    return action;
  }

  public void setAction(int action) {
    this.action = action;
  }

  public void setSequence(int action) {
    setAction(action);
  }

  /** Installs a downloaded file as the custom ring of a slot and saves the list. */
  public void update(String file, String name, int index) {
    settings[index].setCustomRing(file, name);
    setPropertyChanged();
    // Unlike setRing, this saves the list at once instead of only marking it changed.
    commit();
  }

  /** The ring names, slot by slot. */
  public String[] getList() {
    String[] names = new String[maxIndex + 1];
    for (int i = 0; i <= maxIndex; i++) {
      names[i] = settings[i].getRingName();
    }
    return names;
  }

  @Override
  public void writeAttributes(DataOutput out) throws IOException {
    // The slot count is written first, so the reader knows how many entries follow even when its
    // own slot count differs.
    out.writeInt(maxIndex + 1);
    for (int i = 0; i <= maxIndex; i++) {
      settings[i].writeState(out);
    }
  }

  @Override
  public void readAttributes(DataInput in) throws IOException {
    int count = in.readInt();
    for (int i = 0; i < count; i++) {
      RingSetting ring = new RingSetting(this, "");
      // Every stored ring is read, even one that is dropped, so the stream stays aligned for
      // whatever follows it.
      ring.readState(in);
      // A stored list longer than this one keeps only the slots that fit.
      if (i <= maxIndex) {
        settings[i] = ring;
      }
    }
  }

  @Override
  public int getClassVersion() {
    // Version 2 of the stored format.
    return 2;
  }

  @Override
  public void fromString(String s) {
    throw new PropertyFormatException("fromString not supported");
  }
}
