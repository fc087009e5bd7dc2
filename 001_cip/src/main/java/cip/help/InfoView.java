/*
 * AppNotifier built on the content control; it adds no behaviour of its own.
 */
package cip.help;

import cip.comp.ComponentControl;
import cip.service.AppNotifier;

public class InfoView extends AppNotifier
{
	public InfoView(ComponentControl context) {
		super(context);
	}
}
