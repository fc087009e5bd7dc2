/*
 * Renders HTML diagnostics of the running JVM, picked by the "page" query parameter: a main index,
 * memory with optional one-second self-refresh, garbage collection, thread list, or monitor locks.
 * doGet first rebuilds host and the four link rows from the request, then dispatches to one page
 * writer. Every page writer emits the BaseServlet frame in the same order (head, sectionHeader,
 * navMenu, the four sections, footer row, pageFooter), expanding the chosen section and showing
 * the others as links. host and the link rows are instance fields rewritten on each GET, and
 * doPost writes nothing.
 */
package cip.srvlt;

import device.http.HttpRequest;
import device.http.HttpResponseWriter;
import cip.io.DeviceFileWriter;

/*******************************************************************************
 Monitor
*******************************************************************************/
public class Monitor extends BaseServlet
{
    /***************************************************************************
      instance fields
    ***************************************************************************/

    private final String title = "Monitor API web interface";

    /**
     * Placeholder until the first doGet replaces it with the escaped request host.
     */
    private String host = "localhost";
    private final String memoryLabel = "Memory Info";
    private final String threadLabel = "Thread Info";
    private final String gcLabel = "Garbage Collection";
    private final String locksLabel = "Lock Info";
    /**
     * Holds markup and is used as a link label, which link does not escape.
     */
    private final String refreshToggle = "  <FONT SIZE=1><li>Toggle Page Refresh</FONT>";

    /**
     * The four link rows are null until doGet builds them, so the page writers rely on doGet
     * running first.
     */
    private String threadLink;
    private String memoryLink;
    private String gcLink;
    private String locksLink;


    /***************************************************************************
      private methods
    ***************************************************************************/


    private static String escapeHtml(final String s)
    {
	// Null comes back as null, which row's string concatenation then prints as "null".
	if (s == null)
	    return null;
	// Each of & < > " ' becomes an entity, e.g. a<"b" becomes a&lt;&quot;b&quot;; other characters
	// copy through.
	StringBuffer sb = new StringBuffer(s.length());
	for (int i = 0; i < s.length(); i++)
	{
	    char c = s.charAt(i);
	    switch (c)
	    {
	    case '&': sb.append("&amp;"); break;
	    case '<': sb.append("&lt;"); break;
	    case '>': sb.append("&gt;"); break;
	    case '"': sb.append("&quot;"); break;
	    case '\'': sb.append("&#39;"); break;
	    default: sb.append(c);
	    }
	}
	return sb.toString();
    }


    /***************************************************************************
      Main HTML page.
    ***************************************************************************/
    private void writeMainPage(final DeviceFileWriter writer)
    {
	writer.writeLine("<HTML>");
	writer.writeLine("<HEAD>");
	writer.writeLine("<META HTTP-EQUIV=\"Pragma\" CONTENT=\"no-cache\">");
	writer.writeLine(pageTitle(title));
	writer.writeLine("</HEAD>");
	writer.writeLine("<BODY BGCOLOR=#6699CC LINK=#000033 VLINK=#000033>");
	writer.writeLine(sectionHeader(title));
	writer.writeLine(navMenu(host));
	writer.writeLine("<FONT SIZE=2 COLOR=GREY>");
	writer.writeLine(this.memoryLink);
	writer.writeLine(this.gcLink);
	writer.writeLine(this.threadLink);
	writer.writeLine(this.locksLink);
	writer.writeLine("</FONT>");
	writer.writeLine("<TR><TD WIDTH=15 HEIGHT=15><TD COLSPAN=8></TD><TD WIDTH=15 HEIGHT=15></TD></TR></TABLE></TD></TR>");
	writer.writeLine(pageFooter(this.host));
	writer.writeLine("</BODY>");
	writer.writeLine("</HTML>");
    }


    private static String row(final String name, final String value)
    {
	// Both cells are escaped, so names and values show as text even when they contain markup
	// characters.
	return "<TR><TD>" + escapeHtml(name) + "</TD><TD>" + escapeHtml(value) + "</TD></TR>";
    }


    private static void writeMemoryRows(final DeviceFileWriter writer)
    {
	// Each Runtime call reads afresh, so the used figure may differ slightly from the total minus
	// the free value shown above it.
	Runtime rt = Runtime.getRuntime();
	writer.writeLine(row("Total memory", rt.totalMemory() + " bytes"));
	writer.writeLine(row("Free memory", rt.freeMemory() + " bytes"));
	writer.writeLine(row("Used memory", (rt.totalMemory() - rt.freeMemory()) + " bytes"));
	writer.writeLine(row("Maximum memory", rt.maxMemory() + " bytes"));
    }


    /** The memory section with the link that turns the page refresh on or off. */
    private void writeRefreshOption(final DeviceFileWriter writer, final boolean refreshInd)
    {
	writer.writeLine("<TR><TD COLSPAN=2><B>" + this.memoryLabel + "</B></TD></TR>");
	writeMemoryRows(writer);
	// The toggle flips the current state: with refresh off the link adds &refresh=true, and with
	// it on the link omits refresh, which doGet reads as off.
	writer.writeLine("<TR><TD COLSPAN=2>" + link("http://" + this.host + "/CGI/Java/Monitor?page=Memory"
	    + (refreshInd ? "" : "&refresh=true"), this.refreshToggle) + "</TD></TR>");
    }


    /** Runs the garbage collector and shows the memory before and after. */
    private void writeGcSection(final DeviceFileWriter writer)
    {
	Runtime rt = Runtime.getRuntime();
	// Free memory is sampled before System.gc(), which only asks the VM to collect, so the rows
	// below may show little or no change.
	long before = rt.freeMemory();
	System.gc();
	writer.writeLine("<TR><TD COLSPAN=2><B>" + this.gcLabel + "</B></TD></TR>");
	writer.writeLine(row("Free memory before", before + " bytes"));
	writeMemoryRows(writer);
    }


    /** One row per live thread: name, priority, state and group. */
    private void writeThreadSection(final DeviceFileWriter writer)
    {
	writer.writeLine("<TR><TD COLSPAN=2><B>" + this.threadLabel + "</B></TD></TR>");
	// Every live thread appears once, in no set order.
	java.util.Iterator it = Thread.getAllStackTraces().keySet().iterator();
	while (it.hasNext())
	{
	    Thread t = (Thread) it.next();
	    ThreadGroup g = t.getThreadGroup();
	    // E.g. a non-daemon thread "main" at priority 5 gives "priority 5, RUNNABLE, group main".
	    writer.writeLine(row(t.getName(), "priority " + t.getPriority() + ", " + t.getState()
	        + (t.isDaemon() ? ", daemon" : "") + (g != null ? ", group " + g.getName() : "")));
	}
    }


    /** The monitors each thread holds and the one it waits for. */
    private void writeLocksSection(final DeviceFileWriter writer)
    {
	writer.writeLine("<TR><TD COLSPAN=2><B>" + this.locksLabel + "</B></TD></TR>");
	java.lang.management.ThreadMXBean mx = java.lang.management.ManagementFactory.getThreadMXBean();
	// Asks for locked monitors but not ownable synchronizers; if the VM cannot report monitor
	// usage this throws UnsupportedOperationException.
	java.lang.management.ThreadInfo[] infos = mx.dumpAllThreads(true, false);
	for (int i = 0; i < infos.length; i++)
	{
	    java.lang.management.MonitorInfo[] held = infos[i].getLockedMonitors();
	    // Threads that hold no monitor and wait for none get no row.
	    if (held.length == 0 && infos[i].getLockName() == null)
		continue;
	    StringBuffer sb = new StringBuffer();
	    for (int j = 0; j < held.length; j++)
		sb.append(j == 0 ? "holds " : ", ").append(held[j].toString());
	    // E.g. "holds A, B; waits for C held by T"; the owner part is left out when
	    // getLockOwnerName is null.
	    if (infos[i].getLockName() != null)
		sb.append(held.length > 0 ? "; " : "").append("waits for ").append(infos[i].getLockName())
		  .append(infos[i].getLockOwnerName() != null ? " held by " + infos[i].getLockOwnerName() : "");
	    writer.writeLine(row(infos[i].getThreadName(), sb.toString()));
	}
	// The method returns null, not an empty array, when no thread is deadlocked, hence the "none"
	// case.
	long[] dead = mx.findDeadlockedThreads();
	writer.writeLine(row("Deadlocked threads", dead == null ? "none" : String.valueOf(dead.length)));
    }


    /***************************************************************************
      This method writes the memory page, refreshing itself every second
      when requested.
    ***************************************************************************/
    private void writeMemoryPage(final DeviceFileWriter writer, final boolean fref)
    {
	// The memory page is the only one that can add a refresh meta tag to the head.
	writer.writeLine("<HTML>");
	writer.writeLine("<HEAD>");
	writer.writeLine("<META HTTP-EQUIV=\"Pragma\" CONTENT=\"no-cache\">");
	if (fref)
	{
	    // Reloads the same URL with refresh=true after one second, so refreshing continues until
	    // the toggle link is followed.
	    writer.writeLine("<meta http-equiv=\"refresh\" content=\"1; url="
	                     + "http://" + this.host + "/CGI/Java/Monitor?page=Memory"
	                     + "&refresh=true\">");
	}
	writer.writeLine(pageTitle(title));
	writer.writeLine("</HEAD>");

	writer.writeLine("<BODY BGCOLOR=#6699CC LINK=#000033 VLINK=#000033>");
	writer.writeLine(sectionHeader(title));
	writer.writeLine(navMenu(host));
	writer.writeLine("<FONT SIZE=2 COLOR=GREY>");
	// The memory section takes the place of memoryLink; the other section pages do the same with
	// their own section.
	writeRefreshOption(writer, fref);
	writer.writeLine(this.gcLink);
	writer.writeLine(this.threadLink);
	writer.writeLine(this.locksLink);
	writer.writeLine("</FONT>");
	writer.writeLine("<TR><TD WIDTH=15 HEIGHT=15><TD COLSPAN=8></TD><TD WIDTH=15 HEIGHT=15></TD></TR></TABLE></TD></TR>");
	writer.writeLine(pageFooter(this.host));
	writer.writeLine("</BODY>");

	writer.writeLine("</HTML>");
    }


    /**
     * Same frame as the main page, with the lock section in place of locksLink.
     */
    private void writeLocksPage(final DeviceFileWriter writer)
    {
	writer.writeLine("<HTML>");
	writer.writeLine("<HEAD>");
	writer.writeLine("<META HTTP-EQUIV=\"Pragma\" CONTENT=\"no-cache\">");
	writer.writeLine(pageTitle(title));
	writer.writeLine("</HEAD>");

	writer.writeLine("<BODY BGCOLOR=#6699CC LINK=#000033 VLINK=#000033>");
	writer.writeLine(sectionHeader(title));
	writer.writeLine(navMenu(host));
	writer.writeLine("<FONT SIZE=2 COLOR=GREY>");
	writer.writeLine(this.memoryLink);
	writer.writeLine(this.gcLink);
	writer.writeLine(this.threadLink);
	writeLocksSection(writer);
	writer.writeLine("</FONT>");
	writer.writeLine("<TR><TD WIDTH=15 HEIGHT=15><TD COLSPAN=8></TD><TD WIDTH=15 HEIGHT=15></TD></TR></TABLE></TD></TR>");
	writer.writeLine(pageFooter(this.host));
	writer.writeLine("</BODY>");

	writer.writeLine("</HTML>");
    }


    /**
     * Same frame, with the thread list in place of threadLink.
     */
    private void writeThreadPage(final DeviceFileWriter writer)
    {
	writer.writeLine("<HTML>");
	writer.writeLine("<HEAD>");
	writer.writeLine("<META HTTP-EQUIV=\"Pragma\" CONTENT=\"no-cache\">");
	writer.writeLine(pageTitle(title));
	writer.writeLine("</HEAD>");

	writer.writeLine("<BODY BGCOLOR=#6699CC LINK=#000033 VLINK=#000033>");
	writer.writeLine(sectionHeader(title));
	writer.writeLine(navMenu(host));
	writer.writeLine("<FONT SIZE=2 COLOR=GREY>");
	writer.writeLine(this.memoryLink);
	writer.writeLine(this.gcLink);
	writeThreadSection(writer);
	writer.writeLine(this.locksLink);
	writer.writeLine("</FONT>");
	writer.writeLine("<TR><TD WIDTH=15 HEIGHT=15><TD COLSPAN=8></TD><TD WIDTH=15 HEIGHT=15></TD></TR></TABLE></TD></TR>");
	writer.writeLine(pageFooter(this.host));
	writer.writeLine("</BODY>");

	writer.writeLine("</HTML>");
    }


    /***************************************************************************
      This method writes the garbage collection page.
    ***************************************************************************/
    private void writeGcPage(final DeviceFileWriter writer)
    {
	// Each load of this page triggers a collection request through writeGcSection.
	writer.writeLine("<HTML>");
	writer.writeLine("<HEAD>");
	writer.writeLine("<META HTTP-EQUIV=\"Pragma\" CONTENT=\"no-cache\">");
	writer.writeLine(pageTitle(title));
	writer.writeLine("</HEAD>");

	writer.writeLine("<BODY BGCOLOR=#6699CC LINK=#000033 VLINK=#000033>");
	writer.writeLine(sectionHeader(title));
	writer.writeLine(navMenu(this.host));
	writer.writeLine("<FONT SIZE=2 COLOR=GREY>");
	writer.writeLine(this.memoryLink);
	writeGcSection(writer);
	writer.writeLine(this.threadLink);
	writer.writeLine(this.locksLink);
	writer.writeLine("</FONT>");
	writer.writeLine("<TR><TD WIDTH=15 HEIGHT=15><TD COLSPAN=8></TD><TD WIDTH=15 HEIGHT=15></TD></TR></TABLE></TD></TR>");
	writer.writeLine(pageFooter(this.host));
	writer.writeLine("</BODY>");

	writer.writeLine("</HTML>");
    }


    /***************************************************************************
      This method helps the servlet to support HTTP GET Requests.
    ***************************************************************************/
    @Override
    public void doGet(final HttpRequest req, final HttpResponseWriter resp)
    {
	// The host is escaped once here, then embedded in every link and in navMenu, neither of which
	// escapes it again.
	this.host = escapeHtml(req.getHost());
	this.threadLink = "<TR><TD COLSPAN=2>" + link("http://" + this.host + "/CGI/Java/Monitor?page=Thread", this.threadLabel)
	+ "</TD></TR>";
	// The memory link turns refresh on from the start.
	this.memoryLink = "<TR><TD COLSPAN=2>" + link("http://" + this.host + "/CGI/Java/Monitor?page=Memory&refresh=true", this.memoryLabel)
	+ "</TD></TR>";
	this.gcLink = "<TR><TD COLSPAN=2>" + link("http://" + this.host + "/CGI/Java/Monitor?page=GC", this.gcLabel)
	+ "</TD></TR>";
	this.locksLink = "<TR><TD COLSPAN=2>" + link("http://" + this.host + "/CGI/Java/Monitor?page=Locks", this.locksLabel)
	+ "</TD></TR>";

	DeviceFileWriter writer = resp.openOutput();

	// Status, flags and error code are set before any page text is written.
	resp.setStatusCode(3);
	resp.setFlags(0);
	resp.setErrorCode(0);

	// Dispatch compares names case-sensitively; a missing or unknown page value shows the main
	// page.
	String page = req.getParameter("page");

	if (page == null)
	{
	    writeMainPage(writer);
	}
	else if (page.equals("Memory"))
	{
	    String refresh = req.getParameter("refresh");
	    boolean reflag = false;
	    // Only the exact value "true" enables refresh; anything else, or no value, leaves it off.
	    if (refresh != null)
	    {
		if (refresh.equals("true"))
		    reflag = true;
	    }
	    // Trace line to standard output, not to the response.
	    System.out.println("bool " + reflag);
	    writeMemoryPage(writer, reflag);
	}
	else if (page.equals("GC"))
	{
	    writeGcPage(writer);
	}
	else if (page.equals("Thread"))
	{
	    writeThreadPage(writer);
	}
	else if (page.equals("Locks"))
	{
	    writeLocksPage(writer);
	}
	else
	{
	    writeMainPage(writer);
	}
    }


    /***************************************************************************
      This method helps the servlet to support HTTP POST Requests.
    ***************************************************************************/
    @Override
    public void doPost(final HttpRequest req, final HttpResponseWriter resp)
    {
	// Nothing is written to resp; the call only prints a trace line.
	System.out.println(" Monitor::doPost");
    }

}
