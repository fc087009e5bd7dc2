/*
 * Splits a URL into scheme, host and path at construction and rebuilds it on demand with buildUrl.
 * The query is kept either as one raw string or, when parsing is requested, as a table of
 * name/value pairs. addParameter and mergeParameters add to that table. buildUrl writes the raw
 * query first, then the pairs joined by '&'. Other helpers read the hostname, port or parameters
 * of any URL string, or swap its host.
 */
package cip.service;

import java.util.Enumeration;
import java.util.Hashtable;

public class ServiceUrl extends ServiceAddress
{
    private final String scheme;

    private final String host;

    private final String path;

  	/**
  	 * Maps each name to its UrlEncodedPair. It stays null until a pair is parsed or added.
  	 * Hashtable order applies, so the output order is not the insertion order.
  	 */
  	private Hashtable parameters = null;
    
  	/**
  	 * Text after the first '?', kept only when parameters were not parsed; null when there is no
  	 * '?'.
  	 */
  	private String rawQuery = null;

    public ServiceUrl(String url)
    {
        this(url, false);
    }

    public ServiceUrl(String url, boolean parse)
    {
        super(url);
        this.scheme = parseScheme(url);
        this.host = parseHost(url);
        this.path = parsePath(url);

        if(parse)
    	{
    		parameters = parseParameters(url);
    	}
    	else
    	{
    		rawQuery = parseQuery(url);
    	}
    }

    public final String buildUrl()
    {
        // A URL without a scheme rebuilds as "".
        if (!scheme.equals(""))
        {
            StringBuffer buf = new StringBuffer(scheme);
            buf.append("://");
            buf.append(host);
            buf.append('/');

            if (!path.equals(""))
            {
                buf.append(path);

                if (parameters != null || rawQuery != null)
                {
                    buf.append('?');

                    if (rawQuery != null)
                    {
                        buf.append(rawQuery);
                    }

                    if (parameters != null)
                    {
                        Enumeration e = parameters.elements();
                        char ampersand = '&'; 
                        // With raw "a=1" and a pair b=2, the query becomes "a=1&b=2"; each pair is
                        // written with its toString.
                        if (rawQuery != null)
                        {
							buf.append(ampersand);
                        }
        	        	while (e.hasMoreElements()) 
                        {
                            buf.append(e.nextElement().toString());
                            if (e.hasMoreElements()) 
                            {
                                buf.append(ampersand);
                            }
                        }
                    }
                }
            }
            return buf.toString();
        }
        else
        {
            return "";
        }
    }

    @Override
    public String toString()
    {
        return buildUrl();
    }

  	public final void addParameter(String name, String value, boolean append)
  	{
  		if (parameters == null)
  		{
  			parameters = new Hashtable();
  		}

  		// A repeated name only replaces the value; the append flag from the first add is kept.
  		if (parameters.containsKey(name))
  		{
  			UrlEncodedPair pair = (UrlEncodedPair)parameters.get(name);
  			pair.value = value;
  		}
  		else
  		{
  			parameters.put(name, new UrlEncodedPair(name, value, append));
  		}
  	}
  	
  	public final void mergeParameters(String url)
  	{
        // Reads from index 0, so the argument is treated as a bare query such as "a=1&b=2", not a
        // full URL. Merged values replace existing ones with the same name.
        Hashtable hashtable = readParameters(url, 0);
  		if (hashtable != null)
  		{
			for (Enumeration e = hashtable.elements(); e.hasMoreElements(); )
			{
				UrlEncodedPair pair = (UrlEncodedPair)e.nextElement();
				addParameter(pair.name, pair.value, false);
			}
			hashtable.clear();
		}
  	}

    final String parseScheme(String url)
    {
        int pos = url.indexOf(':');
        
        if (pos != -1)
        {
            return url.substring(0, pos);
        }
        return "";
    }

    public final String parseHost(String url)
    {
        // When "//" is absent, indexOf gives -1 and start becomes 1; that is the not-found value
        // tested below.
        int start = url.indexOf("//") + 2; // jump beyond scheme and start at first char of host

        if (start != 1)
        {
            int end = url.indexOf('/', start);
            int queryStart = url.indexOf('?', start);

            if (queryStart != -1 && (end == -1 || queryStart < end))
            {
                end = queryStart;
            }

            if (end == -1)
            {
                return url.substring(start);
            }
            else
            {
                return url.substring(start, end);
            }
        }
        return "";
    }

    public final String parseHostname(String url)
    {
        String host = parseHost(url);
        int end = host.indexOf(':');

        if (end == -1)
        {
            return host;
        }
        else
        {
            return host.substring(0, end);
        }
    }

    public final String parsePort(String url)
    {
        String host = parseHost(url);
        // "h:80" gives "80"; a host without ':' gives "".
        int start = host.indexOf(':');

        if (start == -1)
        {
            return "";
        }
        else
        {
            // Jump one location over ':' then pull rest of host
            return host.substring(start + 1, host.length());
        }
    }

  	public final String withHost(String url, String host)
    {
    	String result = "";

        int start = url.indexOf("//") + 2; // jump beyond scheme and start at first char of host

        if (start != 1)
        {
			StringBuffer buf = new StringBuffer();
            int pathSep = url.indexOf('/', start);
            String port = parsePort(url);

			buf.append(parseScheme(url));
			buf.append("://");
			buf.append(host);

			if (!port.equals(""))
			{
				buf.append(":" + port);
			}

            if (pathSep != -1)
            {
              buf.append("/");
              buf.append(url.substring(pathSep + 1, url.length()));
            }
			result = buf.toString();           
        }

        return result;
    }

  	final String parsePath(String url)
    {
        String result = "";
        int start = url.indexOf("//") + 2; // jump beyond scheme and start at first char of host

        if (start != 1)
        {
            int pathSep = url.indexOf('/', start); //get index of first char of path

            if (pathSep != -1)
            {
                int pathEnd = url.indexOf('?', pathSep + 1);
                if ( pathEnd != -1)
                {
                    result = url.substring(pathSep + 1, pathEnd);
                }
        		else
                {
                    result = url.substring(pathSep + 1);
                }
            }
        }

        return result;
    }

  	private final String parseQuery(String url)
  	{
		String result = null;
        int queryStart = url.indexOf('?');
        if (queryStart != -1)
        {
            // Jump one location over '?' then pull rest of query
            result = url.substring(queryStart + 1);
        }
		return result; 
	}

  	public final Hashtable parseParameters(String url)
  	{
  		int parameterStart = url.indexOf('?');
  		if (parameterStart != -1)
  		{
  			parameterStart = parameterStart + 1;
  		}

  		return readParameters(url, parameterStart);
  	}

  	/**
  	 * Skips leading '&' characters, then reads one pair per '&'-separated segment, skipping runs
  	 * of '&'. A later pair with the same name replaces an earlier one, and the result is null if
  	 * no pair was read.
  	 */
  	private final Hashtable readParameters(String url, int parameterStart)
  	{
  		Hashtable result = null;

  		// Grab rest of parameters one by one
  		// This will nicely handle the case of multiple '&' (e.g. ?&&&name=value)
  		while ( url.indexOf('&', parameterStart) == parameterStart && url.length() > 1 )
  		{
  			if (parameterStart++ == url.length())
  			{
  				return null;
  			}
  		}

  		UrlEncodedPair pair;
  		while (parameterStart != -1)
  		{
  			pair = parseParameter(url.substring(parameterStart));

  			if (pair == null)
  			{
  				break;
  			}

			// Searching from the segment's start finds the '&' that ends it.
			parameterStart = url.indexOf('&', parameterStart);

			if (parameterStart != -1)
  			{
  				parameterStart = parameterStart + 1;
  				while (parameterStart < url.length() && url.charAt(parameterStart) == '&')
  				{
  					parameterStart++;
  				}
  			}

  			if (result == null)
  			{
  				result = new Hashtable();
  			}

  			result.put(pair.name, pair);
  		}

  		return result;
  	}
  	
  	/**
  	 * Reads one pair from the front: "a=1&b" gives a with value "1", and "b" gives b with a null
  	 * value. An empty segment gives null, which stops readParameters.
  	 */
  	private UrlEncodedPair parseParameter(String param)
    {
    	// Remove trailing '&' and following characters from parameter
    	int paramEnd = param.indexOf('&');
        String name;
        String value;
        
    	if (paramEnd != -1)
    	{
    		param = param.substring(0, paramEnd);
    	}

    	int nameEnd = param.indexOf('=');
        int valueStart = nameEnd + 1;

        // If a value is associated with the parameter name
        if (nameEnd != -1)
        {
            name = param.substring(0, nameEnd);
            value = param.substring(valueStart);
            return new UrlEncodedPair(name, value, false);
        }

        // occurs at end of the parameter list if no value is associated
        // or in the case of double ampersands '&&' in the query
        else if (param.length() > 0)
        {
            name = param;
            value = null;
            return new UrlEncodedPair(name, value, false);
        }

        // nothing left to parse
        return null;
    }
}
