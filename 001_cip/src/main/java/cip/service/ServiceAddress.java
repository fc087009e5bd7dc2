/*
 * Holds an address string. create picks the class by prefix: http: or https: gives a ServiceUrl,
 * midletsuite: a UrlParser, midlet: a DelimitedUri, and anything else a plain ServiceAddress.
 */
package cip.service;

public class ServiceAddress
{
	private String address;

	protected ServiceAddress(String address)
	{
		this.address = address;
	}

	public static ServiceAddress create(String address)
	{
		ServiceAddress result;
		if (address.startsWith("http:") || address.startsWith("https:"))
		{
			result = new ServiceUrl(address);
		}
		else if (address.startsWith("midletsuite:"))
		{
			result = new UrlParser(address);
		}
		else if (address.startsWith("midlet:"))
		{
			result = new DelimitedUri(address);
		}
  	    else
  	    {
  		    result = new ServiceAddress(address);
  	    }
  	    return result;
	}

	public String getAddress()
	{
		return address;
	}

	@Override
	public String toString()
	{
		return address;
	}

	public void setAddress(String address)
	{
		this.address = address;		
	}
}
