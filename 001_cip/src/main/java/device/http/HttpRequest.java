/*
 * Builds a server-side request from fields the caller has already split out. The constructor
 * records host, language, referer and user agent as headers and derives the context path. For type
 * 1 requests it turns the query into parameters. It then scans the cookie string: a JSESSIONID
 * cookie is looked up with MicroServletContainer.getCgiHandler and, if found, refreshed and kept
 * as session, while other cookies go into the cookie table. The response writer is attached later
 * through setResponse, and abort marks it pending.
 */
package device.http;

import cip.logger.LogLevel;

import java.util.Hashtable;

public class HttpRequest {
    private int requestType;
    private String query;
    private String path;
    private String host;
    private boolean isPost;
    private String language;
    private Hashtable headers;
    private Hashtable parameters;
    private String context;
    private Hashtable cookies;
    /**
     * Set only when a JSESSIONID cookie names a handler that getCgiHandler finds; otherwise null.
     */
    ActivityTimer session;
    ServletContext callback;
    HttpResponseWriter response;
    HttpServlet listener;

    public HttpRequest(int requestType,
                       String path,
                       String host,
                       String referer,
                       String userAgent,
                       String language,
                       String query,
                       String cookies,
                       ServletContext callback,
                       HttpServlet listener) {
        this.requestType = requestType;
        this.path = path;
        this.host = host;
        this.language = language;
        this.callback = callback;
        this.session = null;
        this.listener = listener;

        headers = new Hashtable();
        parameters = new Hashtable();
        // Inside the constructor the name cookies means the raw string parameter; the table is
        // reached as this.cookies.
        this.cookies = new Hashtable();

        // Null values are skipped because Hashtable rejects null values.
        if (host != null)
            headers.put("Host", host);
        if (language != null) 
            headers.put("Content-Language", language);
        if (referer != null) 
            headers.put("Referer", referer);
        if (userAgent != null)
            headers.put("User-Agent", userAgent);

        // grab context
        int point = path.lastIndexOf('/');
        // Context is the path before its last '/'. "/app/page" gives "/app", "/page" gives "", and
        // a path without '/' gives null; path must not be null.
        if (point == -1) {
            context = null;
        }
        else {
            context = path.substring(0, point);
        }
        if(HttpLogger.isLoggable(LogLevel.INFO)) {
            HttpLogger.clientLogger.info(this.getClass().getName(), "?",
                    "context: " + context + " path: " + path);        
        }
        // grab query
        if (requestType == 1) {
            // Only type 1 parses the query, and its raw text is then dropped. Other types keep the
            // raw query and leave parameters empty, so getParameter returns null for them.
            isPost = parseQuery(parameters, query);
            this.query = null;
        } else {
            this.query = query;
        }

        // grab cookies
        if (cookies != null) {
            int begin = 0;
            String key = null;
            String value = null;

            // Cookies are split on spaces, and each key ends at its first '='. For "a=1; b=2" the
            // result is a="1" and b="2".
            for (int i = 0; i < cookies.length(); i++) {
                // Only the first '=' of a pair ends the key; a later one stays in the value, so
                // "t=a=b " stores t as "a=b".
                if (cookies.charAt(i) == '=') {
                    if (key == null) {
                        key = cookies.substring(begin, i);
                        begin = i + 1;
                    }
                } else {
                    // A pair ends only at a space, so "a=1;b=2" with no space yields one cookie a
                    // with value "1;b=2".
                    if (cookies.charAt(i) == ' ') {
                        value = cookies.substring(begin, i);
                        if (value.endsWith(";"))
                            value = value.substring(0, value.length() - 1);

                        // The session cookie is not stored in the cookie table; a matching handler
                        // gets its idle time reset and is marked active.
                        if (key.compareTo("JSESSIONID") == 0) {
							session = MicroServletContainer.getCgiHandler (value);
                            if (session != null) {
                                session.resetIdle();
								session.markActive();
                                if(HttpLogger.isLoggable(LogLevel.INFO)) {
                                    HttpLogger.clientLogger.info(this.getClass().getName(), "?",
                                            "session:[" + key + "][" + value + "]");
                                }
                            }
                            else {
				if(HttpLogger.isLoggable(LogLevel.INFO)) {
                                        HttpLogger.clientLogger.info(this.getClass().getName(), "?",
                                                "session:[" + key + "][" + value + "] not found!");
				}
                            }
                        } else { // other cookies
                            // A repeated cookie name keeps the last value, since Hashtable.put
                            // replaces the earlier one.
                            this.cookies.put(key, new HttpHeader(key, value));
                            if(HttpLogger.isLoggable(LogLevel.INFO)) {
                                HttpLogger.clientLogger.info(this.getClass().getName(), "?",
                                        "cookie inserted: " + key + " " + value);
                            }

                        }
                        // Resetting key lets the next '=' start a new name.
                        begin = i + 1;
                        key = null;
                    }
                }
            }
            // A non-null key means the last pair had no closing space; a pair ended by a space was
            // already stored and cleared key.
            if (key != null) { // last cookie
                // The last value runs to the end, without surrounding whitespace or a trailing ';'.
                // For "x=5" the value is "5".
                value = cookies.substring(begin).trim();
                if (value.endsWith(";"))
                    value = value.substring(0, value.length() - 1);

                if (key.compareTo("JSESSIONID") == 0) {
                    session = MicroServletContainer.getCgiHandler (value);

                    if (session != null) {
                        session.resetIdle();
                        if(HttpLogger.isLoggable(LogLevel.INFO)) {
                            HttpLogger.clientLogger.info(this.getClass().getName(), "?",
                                    "session:[" + key + "][" + value + "]");
                        }
                    }
                    else {
                        if(HttpLogger.isLoggable(LogLevel.INFO)) {
                            HttpLogger.clientLogger.info(this.getClass().getName(), "?",
                                    "session:[" + key + "][" + value + "] not found!");
			}
                    }
                } else { // other cookies
                    this.cookies.put(key, new HttpHeader(key, value));
                    if(HttpLogger.isLoggable(LogLevel.INFO)) {
                        HttpLogger.clientLogger.info(this.getClass().getName(), "?",
                                "cookie inserted: " + key + " " + value);
                    }
                }
            }
        } else {
            if(HttpLogger.isLoggable(LogLevel.INFO)) {
                HttpLogger.clientLogger.info(this.getClass().getName(), "?",
                        "no Cookies");
            }
        }

    }

    /**
     * Returns true when parsing stops at a '&' with no key or ends with no key pending, as for "",
     * "a=1&" or "a=1&x&b=2", which keeps only a. Returns false for a null query or one ending in a
     * key=value pair, such as "a=1".
     */
    private boolean parseQuery(Hashtable parameters,
                               String query) {
        int begin = 0;
        String key = null;
        String value = null;
        if (query != null) {

            for (int i = 0; i < query.length(); i++) {
                // Every '=' starts a new key, so "a=b=c" stores b with value "c".
                if (query.charAt(i) == '=') {
                    key = query.substring(begin, i);
                    begin = i + 1;
                }

                if (query.charAt(i) == '&') {
                    if (key == null)
                        return true;

                    value = query.substring(begin, i);
                    begin = i + 1;
                    // A repeated key keeps its last value: "a=1&a=2" leaves a as "2".
                    parameters.put(key, value);
                    if(HttpLogger.isLoggable(LogLevel.INFO)) {
                        HttpLogger.clientLogger.info(this.getClass().getName(), "?",
                                "inserted: " + key + " " + value);
                    }
                    key = null;
                }
            }

            if (key == null)
                return true;

            value = query.substring(begin, query.length());
            parameters.put(key, value);

            if(HttpLogger.isLoggable(LogLevel.INFO)) {
                HttpLogger.clientLogger.info(this.getClass().getName(), "?",
                        "last inserted: " + key + " " + value);
            }
        }

        return false;
    }

    public String getParameter(String name) {
        return (String) parameters.get(name);
    }

    public String getHost() {
        return host;
    }

    public void setResponse(HttpResponseWriter res) {
        this.response = res;
    }

    public HttpResponseWriter getResponse() {
        return response;
    }

    public HttpServlet getListener() {
        return listener;
    }

    public int getType() {
        return requestType;
    }

    /**
     * Type 4 becomes visible through getType; response must already be set by setResponse.
     */
    public void abort() {
        requestType = 4;
        response.markPending();
    }

}
