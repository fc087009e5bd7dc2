/*
 * Parses the inherited address once, in the constructor, into scheme, host and port fields.
 */
package cip.service;

import cip.logger.LogLevel;

/*
 * A ServiceAddress whose address holds colon-delimited scheme, host and port fields.
 */
public class DelimitedUri extends ServiceAddress
{

	private String scheme;

	private String host;

	private int port;

	public DelimitedUri(String uri)
	{
		super(uri);
		parse();
	}

	private void parse()
	{
		try
		{
			String s = getAddress();
			// Text before the first colon is skipped: "a:tcp:box:80" yields scheme "tcp", host
			// "box" and port 80; a missing colon or a non-numeric port lands in the catch, which
			// resets all three fields.
			int i = s.indexOf(':');
			int j = s.indexOf(':', i + 1);
			int k = s.indexOf(':', j + 1);
			scheme = s.substring(i + 1, j);
			host = s.substring(j + 1, k);
			port = Integer.parseInt(s.substring(k + 1));
		}
		catch(Exception exception)
		{
			if(Log.isEnabled(LogLevel.DEBUG))
			{
				Log.logger.debug(exception);
			}
			exception.printStackTrace();
			scheme = "";
			host = "";
			port = 0;
		}
	}
}
