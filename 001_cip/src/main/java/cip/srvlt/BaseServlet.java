/*
 * Base for the device's HTML servlets: constant tags and helpers that emit one fixed page frame,
 * with subclasses supplying the GET and POST handling. The helpers must be written in order for
 * the tags to nest: sectionHeader opens the outer red table, navMenu adds the four-link menu and
 * opens a white content table, content rows follow, tableFooterRow closes the content table, and
 * pageFooter closes the outer table.
 */
package cip.srvlt;

import device.http.HttpRequest;
import device.http.HttpResponseWriter;
import device.http.HttpServlet;

/*******************************************************************************
 BaseServlet
*******************************************************************************/
public abstract class BaseServlet extends HttpServlet
{

    // Some useful constant HTML elements
    protected final String bgGrayAttr = "BGCOLOR=#CCCCCC"; // LightGray

    protected final String bgWhiteAttr = "BGCOLOR=#FFFFFF"; // White
    protected final String htmlOpen = "<HTML>";
    protected final String htmlClose = "</HTML>";
    protected final String headOpen = "<HEAD>";
    protected final String headClose = "</HEAD>";
    /**
     * After one spacer row, closes the white table and the enclosing cell and row that navMenu
     * leaves open.
     */
    protected final String tableFooterRow = "<TR><TD WIDTH=15 HEIGHT=15><TD COLSPAN=8></TD><TD WIDTH=15 HEIGHT=15></TD></TR></TABLE></TD></TR>";
    protected final String bodyOpen = "<BODY BGCOLOR=#6699CC LINK=#000033 VLINK=#000033>";
    protected final String bodyClose = "</BODY>";
    protected final String metaNoCache = "<META HTTP-EQUIV=\"Pragma\" CONTENT=\"no-cache\">";

    protected final String fontGreyOpen = "<FONT SIZE=2 COLOR=GREY>";
    protected final String fontClose = "</FONT>";
    protected final String tdGrayEmpty = "<TD BGCOLOR=#CCCCCC></TD>";
    protected final String tdColspan2Gray = "<TD COLSPAN=2 BGCOLOR=#CCCCCC></TD>";
    protected final String tdColspan3Gray = "<TD COLSPAN=3 BGCOLOR=#CCCCCC></TD>";
    /**
     * Static, so one flag is shared by every servlet subclass and instance.
     */
    protected static boolean initialized = false;


    /***************************************************************************
      This method returns a HTML segment for a section title.
    ***************************************************************************/
    protected String sectionHeader(final String title)
    {
	// The outer table begun here stays open for navMenu, the content and pageFooter; title is
	// inserted as-is, so it must already be HTML-ready.
	return "<table width=95% border=0 cellspacing=0 cellpadding=0"
	    + " bgcolor=#CC0033><TR><TD WIDTH=15 HEIGHT=15><TD></TD><TD WIDTH=15 HEIGHT=15></TD></TR>"
	    + "<TR><TD><TABLE BORDER=0 ALIGN=center WIDTH=100% bgcolor=#CC0033>"
	    + "<TR><TH><FONT SIZE=3 COLOR=WHITE>" + title + "</FONT></TH>"
	    + "</TR></TABLE></TD></TR>";
    }


    /***************************************************************************
      This method returns a HTML segment that represents the page title.
    ***************************************************************************/
    protected String pageTitle(final String title)
    {
	return "<TITLE>" + title + "</TITLE>";
    }


    /***************************************************************************
      This method returns a HTML segment that represents the page footer.
    ***************************************************************************/
    protected String pageFooter(final String ip)
    {
	// The ip argument is not used; the text ends with the tag that closes the outer table begun by
	// sectionHeader.
	return "<TR><TD ALIGN=right><FONT SIZE=2 COLOR=WHITE><em>Acme Telephony Corp.</em></FONT></TD></TR>"
	    + "<TR><TD WIDTH=15 HEIGHT=15><TD></TD><TD WIDTH=15 HEIGHT=15></TD></TR></TABLE>";
    }


    /***************************************************************************
      This method returns a HTML segment that prints navigational menu in
      response page.
    ***************************************************************************/
    protected String navMenu(final String ip)
    {
	String retstr = "<TR><TD><TABLE BORDER=0 WIDTH=15% ALIGN=left bgcolor=#CC0033 CELLPADDING=2 CELLSPACING=0><TR>"
	    + "<TD ALIGN=LEFT><FONT SIZE=2 COLOR=WHITE>["
	    + link("http://" + ip + "/CGI/Java/Trace", "Trace Menu")
	    + "]</FONT></TD></TR>"
	    + "<TR><TD ALIGN=LEFT><FONT SIZE=2 COLOR=WHITE>["
	    + link("http://" + ip + "/CGI/Java/RegStat", "Registration Menu")
	    + "]</FONT></TD></TR>"
	    + "<TR><TD ALIGN=LEFT><FONT SIZE=2 COLOR=WHITE>["
	    + link("http://" + ip + "/CGI/Java/Monitor", "Monitor Menu")
	    + "]</FONT></TD></TR>"
	    + "<TR><TD ALIGN=LEFT><FONT SIZE=2 COLOR=WHITE>["
	    + link("http://" + ip + "/CGI/Java/Properties", "Properties Menu")
	    + "]</FONT></TD></TR>"
	    + "</TABLE>";

	// The white table opened here, with one spacer row, is left open for the caller's content
	// rows.
	retstr += "<TABLE BORDER=0 CELLPADDING=0 CELLSPACING=0 ALIGN=right WIDTH=85% "
	    + bgWhiteAttr + ">"
	    + "<TR><TD WIDTH=15 HEIGHT=15><TD COLSPAN=8></TD><TD WIDTH=15 HEIGHT=15></TD>"
	    + "</TR>";
	return retstr;
    }


    protected String link(final String uri, final String label)
    {
	// uri and label are inserted unescaped, so a label may carry markup; the label is padded by
	// one space on each side.
	return "<A HREF=\"" + uri + "\"> " + label + " </A>";
    }


    /***************************************************************************
      This method helps the servlet to support HTTP GET Requests.
    ***************************************************************************/
    @Override
    public abstract void doGet(final HttpRequest req, final HttpResponseWriter resp);


    /***************************************************************************
      This method helps the servlet to support HTTP POST Requests.
    ***************************************************************************/
    @Override
    public abstract void doPost(final HttpRequest req, final HttpResponseWriter resp);
}
