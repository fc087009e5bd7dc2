/*
 * Holds fourteen drawables in fixed public final slots, any of which may be null, so the set
 * cannot change after construction. release invalidates each non-null slot in slot order.
 */
package cip.g3.display;

public final class WidgetGroup extends Releasable
{
	public final Drawable first;
	public final Drawable second;
	public final Drawable third;
	public final Drawable fourth;
	public final Drawable fifth;
	public final Drawable sixth;
	public final Drawable seventh;
	public final Drawable eighth;
	public final Drawable ninth;
	public final Drawable tenth;
	public final Drawable eleventh;
	public final Drawable twelfth;
	public final Drawable thirteenth;
	public final Drawable fourteenth;


	/**
	 * Parameters map to fields by position: arrowUpDrawable fills eighth and arrowDownDrawable
	 * fills ninth, so callers must pass the arrows in those places.
	 */
	public WidgetGroup(
			final Drawable first,
			final Drawable second,
			final Drawable third,
			final Drawable fourth,
			final Drawable fifth,
			final Drawable sixth,
			final Drawable seventh,
			final Drawable arrowUpDrawable,
			final Drawable arrowDownDrawable,
			final Drawable tenth,
			final Drawable eleventh,
			final Drawable twelfth,
			final Drawable thirteenth,
			final Drawable fourteenth )
	{
		this.first = first;
		this.second = second;
		this.third = third;
		this.fourth = fourth;
		this.fifth = fifth;
		this.sixth = sixth;
		this.seventh = seventh;
		this.eighth = arrowUpDrawable;
		this.ninth = arrowDownDrawable;
		this.tenth = tenth;
		this.eleventh = eleventh;
		this.twelfth = twelfth;
		this.thirteenth = thirteenth;
		this.fourteenth = fourteenth;
	}

	/**
	 * Null slots are skipped; invalidating leaves the fields set, so the drawables remain
	 * reachable through the group after release.
	 */
	@Override
	public void release()
	{
		if( first != null ) { first.invalidate(); }
		if( second != null ) { second.invalidate(); }
		if( third != null ) { third.invalidate(); }
		if( fourth != null ) { fourth.invalidate(); }
		if( fifth != null ) { fifth.invalidate(); }
		if( sixth != null ) { sixth.invalidate(); }
		if( seventh != null ) { seventh.invalidate(); }
		if( eighth != null ) { eighth.invalidate(); }
		if( ninth != null ) { ninth.invalidate(); }
		if( tenth != null ) { tenth.invalidate(); }
		if( eleventh != null ) { eleventh.invalidate(); }
		if( twelfth != null ) { twelfth.invalidate(); }
		if( thirteenth != null ) { thirteenth.invalidate(); }
		if( fourteenth != null ) { fourteenth.invalidate(); }
	}
}
