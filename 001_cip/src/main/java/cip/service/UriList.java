package cip.service;

import cip.pool.StringUtil;

import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

/**
 * This class parses a semicolon separated list of Uris into a list of Uris.
 * Uris following an http or https Uri are merged into that Uri.
 */
public final class UriList
{
	private final List uris;

	private boolean valid = false;

	/**
	 * Constructor.
	 *
	 * @param macro, a Uri which may contain a list of Uris
	 */
	public UriList(String macro)
	{
		uris = new LinkedList();
		split(macro);
	}

	/**
	 * This parses macros to check for multiple appUris
	 *
	 * @param uri
	 */
	private void split(String uri)
	{
		String[] temp;
		// Empty segments from ";;" or a trailing ';' are dropped.
		temp = StringUtil.split(uri, ";".charAt(0));

		for (String command: temp)
		{
			if (!command.equals(""))
			{
				uris.add(command);
			}
		}

		int httpUrlCount = 0;
		for(ListIterator iterator = uris.listIterator(); iterator.hasNext(); )
		{
			String currUri = (String)iterator.next();
			if (currUri.startsWith("http:") || currUri.startsWith("https:"))
			{
				httpUrlCount++;
			}
		}

		if (httpUrlCount > 1)
		{
			Log.logger.error(getClass().getName(), "?",
				"XsiMacro::split--(Macro:(" + uri + ")" +
				"contains more than " + 1 + " HTTP/HTTPS Uri" +
				"),WILL NOT EXECUTE\n");
			valid = false;
			return;
		}

		//merge the Uris following an http or https Uri into it
		if (httpUrlCount > 0)
		{
			int baseIndex = 0;
			String lastUri = (String)uris.get(uris.size()-1);
			// When the last entry is already HTTP there is nothing after it to merge.
			if (!lastUri.startsWith("http:") && !lastUri.startsWith("https:"))
			{
				//Find index of the http uri
				for (int count = uris.size()-1; count >= 0; count--)
				{
					String currUri = (String)uris.get(count);
					if (isHttpUri(currUri))
					{
						baseIndex = count;
						break;
					}
				}

				//Merge in the rest of the uris into the http uri
				for (int count = baseIndex+1; count < uris.size(); count++)
				{
					String currUri = (String)uris.get(count);
					
					uris.set(baseIndex, ((String)uris.get(baseIndex)
									+ ";" + ((String)uris.get(count))));
				}

				//Remove extraneous uris left over from the merge
				while (uris.size() != baseIndex+1)
				{
					uris.remove(uris.size()-1);
				}
			}
		}

		if (uris.size() > 3 || uris.size() < 1)
		{
			Log.logger.error(getClass().getName(), "?",
				"XsiMacro::split--(Macro:(" + uri + ")" +
				"contains too few or too many Uris" +
				"),WILL NOT EXECUTE\n");
			valid = false;
		}
		else
		{
			valid = true;
		}
	}

	/**
	 * Returns List of Uris
	 *
	 * @return List of Uris
	 */
	public List getUris()
	{
		return uris;
	}

	/**
	 * Tests whether a Uri is a UriList
	 *
	 * @param macro
	 */
	static public boolean isUriList(String macro)
	{
		boolean result = false;
		// A string that starts with http: is never a list, even if it contains ';'.
		if (macro.indexOf(";") != -1 && !isHttpUri(macro))
			result = true;
		return result;
	}

	/**
	 * Will test whether a macro is an HTTP/HTTPS uri
	 *
	 * @param macro
	 */
	static private boolean isHttpUri(String macro)
	{
		if (macro.startsWith("http:") || macro.startsWith("https:"))
			return true;
		return false;
	}

	/**
	 * Returns whether or not this macro is valid (a macro with more than 1 http uri is inherently invalid)
	 *
	 */
	public boolean isValid()
	{
		return valid;
	}
}
