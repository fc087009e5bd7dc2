/*
 * Holds one query parameter, decoded when built and re-encoded by toString with the platform's
 * default encoding. Example: name "a%20b" is stored as "a b" and printed as "a+b".
 */
package cip.service;

import java.net.URLDecoder;
import java.net.URLEncoder;

final class QueryParam
{
    final String name;
    String value;

    QueryParam(String name, String value)
    {
        this.name = URLDecoder.decode(name);
        this.value = URLDecoder.decode(value);
    }

    @Override
    public String toString()
    {
        StringBuffer str = new StringBuffer(URLEncoder.encode(name));
        str.append('=');
        str.append(URLEncoder.encode(value));
        return str.toString();
    }
}
