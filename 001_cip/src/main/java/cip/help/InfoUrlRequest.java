/*
 * Service URL for the information setting, with the given id as a decimal string parameter, for
 * example id=4003.
 */
package cip.help;

import cip.service.DefaultServiceUrl;

final class InfoUrlRequest extends DefaultServiceUrl
{
	InfoUrlRequest(final int i) {
		super("device.settings.config.informationurl");
		addParameter("id", Integer.toString(i), false);
	}
}
