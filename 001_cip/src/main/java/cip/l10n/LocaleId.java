/*
 * Identifies a locale by name and version, and equality compares both fields.
 */
package cip.l10n;

public final class LocaleId  {
  static final LocaleId UNASSIGNED = new LocaleId("UNASIGNED", "");
  final String name;
  final String version;

  public LocaleId(String nm, String vers) {
    name = nm;
    version = vers;
  }

  /**
   * Both fields must be non-null, because equals calls name.equals and version.equals on this
   * instance.
   */
  @Override
  public boolean equals(Object obj) {
    if (obj == null || getClass() != obj.getClass()) {
      return false;
    }
    LocaleId other = (LocaleId)obj;
    return name.equals(other.name) && version.equals(other.version);
  }
}
