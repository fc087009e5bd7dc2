/*
 * Splits a ServiceAddress into a path and a table of query parameters, once, in the constructor.
 */
package cip.service;

import java.util.Hashtable;

/*******************************************************************************
 UrlParser
 Extends ServiceAddress by adding query parameter awareness.
*******************************************************************************/
public class UrlParser extends ServiceAddress
{
    /***************************************************************************
      instance fields
    ***************************************************************************/

    private String path;
    private Hashtable params = null;


    UrlParser(String resource)
    {
	super(resource);

	parse();
    }


    private void parse()
    {
	String address = this.getAddress();

	try
	{
	    // The path runs from after the first ':' to before '?', or to the end; e.g.
	    // "svc:/a/b/?x=1&y=2" gives path "/a/b" and params {x=1, y=2}.
	    int s1 = address.indexOf(':');
	    int e  = address.indexOf('?');
	    this.path = address.substring(s1 + 1, (e == -1) ? address.length() : e);

	    // remove trailing '/' characters, if necessary
	    while (this.path.endsWith("/"))
		this.path = this.path.substring(0,this.path.length() - 1);

	    this.params = parseParams(address);
	}
	catch (Exception se)
	{
	    // If parsing throws, the parser is left with an empty path and no parameters.
	    this.path = "";
	    this.params = null;
	}
    }


    private final Hashtable parseParams(String address)
    {
	// With no '?' the start is 0, so the loop never runs and the method returns null rather than
	// an empty table.
	int s = address.indexOf('?') + 1;

	Hashtable h = null;

	while (s != 0)
	{
	    QueryParam param = parsePair(address.substring(s));

	    if (param == null)
		break;

	    if (h == null)
		h = new Hashtable();

	    // A repeated name keeps its last value; a pair without '=' makes parsePair return null,
	    // which ends parsing of all later pairs.
	    h.put(param.name, param.value);

	    // get start index of next pair
	    s = address.indexOf('&',s) + 1;
	}

	return h;
    }


    private QueryParam parsePair(String segment)
    {
	// pair is NAME=VAL

	int s = segment.indexOf('=');         // index of first '='
	int s1 = s + 1;                       // index of first char after first '='
	int e = segment.indexOf('&',s1);      // index of next '&'

	if (s != -1)
	{
	    String name = segment.substring(0,s);
	    return (e != -1) ? new QueryParam(name, segment.substring(s1,e)) : new QueryParam(name, segment.substring(s1));
	}
	else
	{
	    return null;
	}
    }
}
