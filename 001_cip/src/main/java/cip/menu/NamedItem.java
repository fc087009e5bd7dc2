package cip.menu;

/**
 * Pairs a shown label with a value; toString gives the label so lists can show it directly.
 */
public class NamedItem {

	/** User-readable item label. */
	public final String label;
	/** Item internal value. */
	public final Object value;

	public NamedItem(String label, Object value) {
		this.label = label;
		this.value = value;
	}

	@Override
	public String toString() {return label;}
}
