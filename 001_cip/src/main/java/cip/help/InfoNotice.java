package cip.help;

import cip.comp.DataComponent;

/**
 * Data component requesting the help information with the given id.
 */
public class InfoNotice extends DataComponent
{
	public InfoNotice(final int i)
	{
		// The id goes both into the URL request and into the component itself.
		super(new InfoUrlRequest(i), InfoFeature.class, "", i);
	}
}
