/*
 * Bundles the grid size, item limit, three texts and three flags into final fields set once by the
 * constructor, so a value never changes after creation.
 */
package cip.menu;

/* immutable set of menu appearance properties
 */
public final class Options
{
	public final int columns,rows,maxItems;
	public final String label,hint,tooltip;
	public final boolean enabled,visible,editable;

	public Options(int cols,int rows,int max,String label,String hint,String tip,boolean enabled,boolean visible,boolean editable)
	{
		this.columns = cols;
		this.rows = rows;
		this.maxItems = max;
		this.label = label;
		this.hint = hint;
		this.tooltip = tip;
		this.enabled = enabled;
		this.visible = visible;
		this.editable = editable;
	}
}
