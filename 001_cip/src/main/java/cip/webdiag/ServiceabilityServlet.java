/*
 * Serves the device's diagnostic pages over HTTP, choosing one of two outputs per request. With an
 * adapterX parameter it writes the named statistics or status property as XML. Otherwise it builds
 * a full HTML page whose caption, side menu and value table follow the adapter parameter,
 * defaulting to device statistics. HTML value rows pair a localized caption array with the string
 * array from a native statistics object, WebDiagSettings or a StatusProperty. Each request first
 * makes sure the logo image exists in the scratchpad, and both paths end with status code 3, flags
 * 0 and finish.
 */
package cip.webdiag;

import device.http.HttpRequest;
import device.http.HttpResponseWriter;
import device.http.HttpServlet;
import cip.io.DeviceFileWriter;
import cip.io.FilePaths;
import cip.l10n.Phrases;
import cip.logger.LogLevel;
import cip.mmgr.NativeStreamingStatProperty;
import cip.pool.ResourceFileCopier;
import cip.props.BooleanProperty;
import cip.props.NativeDevInfoProperty;
import cip.props.NativeEthernetInfoProperty;
import cip.props.NativePortInfoProperty;
import cip.props.Property;
import cip.props.PropertyException;
import cip.props.PropertyManagerServices;
import cip.props.StringProperty;
import cip.setg.StatusProperty;
import cip.sys.SystemManager;
import codec.xml.XmlSerializable;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class ServiceabilityServlet extends HttpServlet
{
    /**
     * Fetched once when the servlet is created; findProperty reads through it, while the charset
     * lookup asks SystemManager again.
     */
    private PropertyManagerServices propertyManager = SystemManager.getPropertyManager();
	
	/**
	 * The same file name serves both the scratchpad copy checked on each request and the image
	 * source written into the page header.
	 */
	private final String logoFileName="Logo.png";

	/**
	 * Returns null instead of throwing when the property manager raises PropertyException, and
	 * logs the name at INFO. Callers either test the result with instanceof or cast it directly.
	 */
	private Property findProperty(String prop) {
	    Property result = null;
		
		try {
			result = propertyManager.getProperty(prop);
		}
		catch(PropertyException e) {
		    if(WebDiagLog.isLoggable(LogLevel.INFO))
                WebDiagLog.loggerManager.info(getClass().getName(), "?", "Failed to get property: " + prop);
		}

		return result;
	}

	/**
	 * Replaces the five HTML-special characters with entities so that values containing them
	 * render as text. String.valueOf turns null into the text null and any other object into its
	 * toString. Example: a<b & "c" becomes a&lt;b &amp; &quot;c&quot;.
	 */
	private static String escapeHtml(Object value) {
	    String s = String.valueOf(value);
	    StringBuffer out = new StringBuffer(s.length());
	    for (int i = 0; i < s.length(); i++) {
	        char c = s.charAt(i);
	        switch (c) {
	            case '&': out.append("&amp;"); break;
	            case '<': out.append("&lt;"); break;
	            case '>': out.append("&gt;"); break;
	            case '"': out.append("&quot;"); break;
	            case '\'': out.append("&#39;"); break;
	            default: out.append(c);
	        }
	    }
	    return out.toString();
	}

	@Override
	public void reset(HttpRequest request, HttpResponseWriter response)
    {
    }
    
	/**
	 * Every branch falls through to the same closing calls, so the response is finished once,
	 * whichever output was chosen.
	 */
	@Override
	public void service(HttpRequest request, HttpResponseWriter response)
    {
		// check if FS/Logo.png is written in a FileSystem
		final String fullLogoFileName=FilePaths.scratchpadPrefix + logoFileName;
		try {
		    // Opening and closing the file only tests that it exists. A FileNotFoundException
		    // triggers a copy of the bundled image from /images/, while any other I/O error is
		    // printed and the page is still produced.
		    new FileInputStream(FilePaths.resolvePath(fullLogoFileName)).close();
		}
		catch(FileNotFoundException e) {
		    // write it into the filesystem
		    ResourceFileCopier.getInstance().copyResource(fullLogoFileName, "/images/" + logoFileName);
		}
	    catch(IOException e) {
	        e.printStackTrace();
	    }

		// adapter selects the HTML page; when adapterX is present, the whole request switches to
		// XML output and adapter is not read.
		String ifAdapter = request.getParameter("adapter");
		String streamingModifier = request.getParameter("adapterX");

		// Opened before the branch, but only the HTML path writes to it; the XML path opens its
		// own writer w.
		DeviceFileWriter os = response.openOutput();

		if (streamingModifier != null) {
            DeviceFileWriter w = response.openOutput();
            // The XML path sets error code 12, the value QAServlet also uses, whereas the HTML
            // path sets 0.
            response.setErrorCode(12);
			
			XmlSerializable serializable = null;
			
			// Each known statistics name maps to a new object that serializes itself. On this path
			// only the ethernet and port objects are refreshed with update before writing.
			if (streamingModifier.equals("device.statistics.device")) {
				serializable = new NativeDevInfoProperty();
			}
			else if (streamingModifier.equals("device.statistics.ethernet")) {
				NativeEthernetInfoProperty ethernetInfo = new NativeEthernetInfoProperty();
				ethernetInfo.update();
				serializable = ethernetInfo;
			}
			else if (streamingModifier.equals("device.statistics.configuration"))
			{
			    serializable = new WebDiagSettings();  
			}
            else if(streamingModifier.equals("device.statistics.port.access"))
            {
            	// Access and network port statistics differ only in the argument passed to
            	// NativePortInfoProperty: 4 and 5 respectively.
            	NativePortInfoProperty portInfo = new NativePortInfoProperty(4);
    		   	portInfo.update();
    		    serializable = portInfo;
            }
            else if(streamingModifier.equals("device.statistics.port.network"))
            {
            	NativePortInfoProperty portInfo = new NativePortInfoProperty(5);
    		    portInfo.update();
    		    serializable = portInfo;
            }
            else if(streamingModifier.equals("device.statistics.streaming.0"))
            {
            	// The streaming suffix, 0 to 4, is passed straight through as the stream index.
            	serializable = new NativeStreamingStatProperty(0);
            }
            else if(streamingModifier.equals("device.statistics.streaming.1"))
            {
            	serializable = new NativeStreamingStatProperty(1);
            }
            else if(streamingModifier.equals("device.statistics.streaming.2"))
            {
            	serializable = new NativeStreamingStatProperty(2);
            }
            else if(streamingModifier.equals("device.statistics.streaming.3"))
            {
            	serializable = new NativeStreamingStatProperty(3);
            }
            else if(streamingModifier.equals("device.statistics.streaming.4"))
            {
            	serializable = new NativeStreamingStatProperty(4);
            }
			else { // StatusProperty values are written as raw XML fragments
				// findProperty yields null for an unknown name, and a property of any other type
				// also fails the instanceof test, so in both cases the XML body is left empty.
				Property p = findProperty(streamingModifier);
				if(p instanceof StatusProperty)
					w.writeText(((StatusProperty)p).toXml());
			}
			// Stays null on the StatusProperty path, so that path is not written a second time.
			if(serializable != null)
				serializable.toXml(w);
		}
		else { 
            // Uses utf-8 when the call agent reports unicode support and otherwise the charset of
            // the user locale; the value goes into the page's META content type.
            String charSet=((BooleanProperty)cip.sys.SystemManager.getPropertyManager().getProperty( "device.callagent.unicodesupported" )).getValue()?"utf-8":((StringProperty)StringProperty.getProperty( "device.settings.config.localization.userlocale.charset" )).getValue();
            StringBuffer sb = new StringBuffer("");
            String caption=" ";
            String[] strOrdered = null;
			// A missing adapter shows the device statistics page.
			if(ifAdapter==null) ifAdapter="device.statistics.device";
            // Each caption array is indexed like the value array of the same adapter: entry i
            // labels value i, and a null entry hides that value. Example: here values 1, 2, 5, 10
            // and 11 get captions, so a twelve-value result shows five rows.
            if(ifAdapter.equals("device.statistics.device")) {
                caption=Phrases.getPhrase(486);
                strOrdered=new String[]{
                    null,
                    Phrases.getPhrase(202),
                    Phrases.getPhrase(592),
                    null,
                    null,
                    Phrases.getPhrase(476),
                    null,
                    null,
                    null,
                    null,
                    Phrases.getPhrase(625),
                    Phrases.getPhrase(626)
                };

            }
            else if(ifAdapter.equals("device.statistics.configuration")) {
                caption=Phrases.getPhrase(356);
                // Positions follow the value order returned by WebDiagSettings.getValues, so
                // inserting or removing an entry shifts every later caption onto the wrong value.
                strOrdered= new String[]{
                    Phrases.getPhrase(603),
                    null,
                    null,
                    Phrases.getPhrase(202),
                    null,
                    Phrases.getPhrase(204),
                    null,
 					Phrases.getPhrase(206),
                    Phrases.getPhrase(207),
                    Phrases.getPhrase(208),
                    Phrases.getPhrase(209),
                    Phrases.getPhrase(210),
                    Phrases.getPhrase(211),
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    Phrases.getPhrase(219),
                    Phrases.getPhrase(220),
                    Phrases.getPhrase(221),
                    Phrases.getPhrase(222),
                    Phrases.getPhrase(223),
                    Phrases.getPhrase(224),
                    Phrases.getPhrase(225),
                    Phrases.getPhrase(226),
                    Phrases.getPhrase(227),
                    null,
                    null,
                    Phrases.getPhrase(483),
                    null,
                    Phrases.getPhrase(228),
                    Phrases.getPhrase(229),
                    Phrases.getPhrase(534),
                    Phrases.getPhrase(533),
                    null,
                    null,
                    Phrases.getPhrase(562),
                    Phrases.getPhrase(566),
                    Phrases.getPhrase(567),
                    Phrases.getPhrase(637),
                    Phrases.getPhrase(632),
                    Phrases.getPhrase(633),
                    null,
                    null,
                    null,
                    null,
                    null,
                    Phrases.getPhrase(680),
                    null,
                    null,
                    null,
                    null,
                    null
                };
            }
            else if(ifAdapter.equals("device.statistics.streaming.0") || ifAdapter.equals("device.statistics.streaming.1") ||
					ifAdapter.equals("device.statistics.streaming.2") || ifAdapter.equals("device.statistics.streaming.3") ||
					ifAdapter.equals("device.statistics.streaming.4")) { 
				caption=Phrases.getPhrase(490);
				// All five streams share this caption list. None of its entries is null, so every
				// value up to the shorter of the two lengths is shown.
				strOrdered = new String[]{
					Phrases.getPhrase(234),
					Phrases.getPhrase(235),
					Phrases.getPhrase(239),
	                Phrases.getPhrase(891),
					Phrases.getPhrase(202),
					Phrases.getPhrase(242),
					Phrases.getPhrase(243),
                    Phrases.getPhrase(744),
					Phrases.getPhrase(892),
					Phrases.getPhrase(893),
					Phrases.getPhrase(248),
					Phrases.getPhrase(747),
					Phrases.getPhrase(743),
					Phrases.getPhrase(894),
					Phrases.getPhrase(895),
					Phrases.getPhrase(253),
					Phrases.getPhrase(254),
					Phrases.getPhrase(844),
					Phrases.getPhrase(845),
					Phrases.getPhrase(846),
					Phrases.getPhrase(847),
					Phrases.getPhrase(858),
					Phrases.getPhrase(848),
					Phrases.getPhrase(849),
					Phrases.getPhrase(850),
					Phrases.getPhrase(851),
					Phrases.getPhrase(852),
					Phrases.getPhrase(890),
					Phrases.getPhrase(748),
					Phrases.getPhrase(898),
					Phrases.getPhrase(886),
					Phrases.getPhrase(887),
					Phrases.getPhrase(897),
					Phrases.getPhrase(749),
					Phrases.getPhrase(888),
					Phrases.getPhrase(889)
				};
			}
            else if(ifAdapter.equals("device.settings.status.messages")) {
                // Status messages and the alarm display set only a caption. strOrdered and
                // propValues both stay null for them, so their rows come from the StatusProperty
                // branch; unknown adapters take the same route with a blank caption.
                caption=Phrases.getPhrase(375);
            }
            else if(ifAdapter.equals("device.trace.display.alarm")) {
                caption=Phrases.getPhrase(386);
            }

            // Error code 0 is set before the page is built; the body is written only at the end,
            // in a single writeText call.
            response.setErrorCode(0);
            // escapeHtml receives the property object itself, not its value, so the model text
            // shown is whatever that object's toString yields.
            StringProperty modelNumber=(StringProperty)findProperty("device.settings.modelnumber");

            sb.append("<HTML>\n<HEAD>");
            sb.append("<META http-equiv=\"Content-Type\" content=\"text/html; charset="+charSet+"\">");
            sb.append("<TITLE>Acme Devices</TITLE>\n</HEAD>");

            // Header row: the logo cell points at /FS/ plus the file name checked above, beside
            // the caption, the model and the hostname.
            sb.append("<BODY bgcolor=\"#FFFFFF\" link=\"#FFFFFF\" vlink=\"#FFFFFF\" alink=\"#FFFFFF\" text=\"#003031\">"+
			"<TABLE BORDER=\"1\" WIDTH=\"100%\" HEIGHT=\"100%\" CELLSPACING=\"0\" CELLPADDING=\"0\" bordercolor=\"#003031\"><TR>\n"+
			"<td WIDTH=\"200\" HEIGHT=\"100\" ALIGN=center><A HREF=\"http://www.acme.example\"><IMG SRC=\"/FS/"+logoFileName+"\"></A></TD>"+
			"<td HEIGHT=\"50\" bgcolor=\"#003031\"><p ALIGN=center><B><font color=\"#FFFFFF\" size=\"6\">"+caption+"</FONT></B>"+
			"<p ALIGN=center><B><font color=\"#FFFFFF\" size=\"4\">Acme IP Phone "+escapeHtml(modelNumber)+" ( "+escapeHtml(((StringProperty) findProperty("device.settings.network.hostname")).getValue())+" )</FONT></FONT></B></TD>\n</TR>"+
			"\n<TR><td WIDTH=\"200\" ALIGN=center VALIGN=top bgcolor=\"#003031\">"+
			"<TABLE BORDER=\"0\" CELLSPACING=\"10\" CELLPADDING=\"0\">");
			// Side menu links call this same servlet with an adapter parameter, so each menu entry
			// re-renders the page for that adapter.
			sb.append("<TR>\n<TD><a href=\"/CGI/Java/Serviceability?adapter=device.statistics.device\">"+Phrases.getPhrase(486)+ "</A></TD></TR>\n");
			sb.append("<TR>\n<TD><a href=\"/CGI/Java/Serviceability?adapter=device.statistics.configuration\">"+Phrases.getPhrase(356)+ "</A></TD></TR>\n");
            sb.append("<TR><TD><B><font color='#FFFFFF'>"+Phrases.getPhrase(382)+"</FONT></B></TD></TR>");
            sb.append("<TR><TD><B><font color='#FFFFFF'>"+Phrases.getPhrase(489)+"</FONT></B></TD></TR>"+
			"<TR>\n<TD>&nbsp;&nbsp;&nbsp;<a href=\"/CGI/Java/Serviceability?adapter=device.settings.status.messages\">"+Phrases.getPhrase(375)+"</A></TD>");
			sb.append("</TR>\n<TR>\n<TD>&nbsp;&nbsp;&nbsp;<a href=\"/CGI/Java/Serviceability?adapter=device.trace.display.alarm\">" +Phrases.getPhrase(386)+"</A></TD>");
            sb.append("</TR>\n<TR><TD><B><font color='#FFFFFF'>"+Phrases.getPhrase(490)+"</FONT></B></TD></TR>");
		    // Menu labels are numbered from 1 while the adapter indexes start at 0: the label
		    // formatted with 1 links to streaming.0, and the label formatted with 5 links to
		    // streaming.4.
		    sb.append("<TR><TD>&nbsp;&nbsp;&nbsp;<a href=\"/CGI/Java/Serviceability?adapter=device.statistics.streaming.0\">"+Phrases.PHRASE_491.format(1)+" </A></TD></TR>");
		    sb.append("<TR><TD>&nbsp;&nbsp;&nbsp;<a href=\"/CGI/Java/Serviceability?adapter=device.statistics.streaming.1\">"+Phrases.PHRASE_491.format(2)+" </A></TD></TR>");
		    sb.append("<TR><TD>&nbsp;&nbsp;&nbsp;<a href=\"/CGI/Java/Serviceability?adapter=device.statistics.streaming.2\">"+Phrases.PHRASE_491.format(3)+" </A></TD></TR>");
		    sb.append("<TR><TD>&nbsp;&nbsp;&nbsp;<a href=\"/CGI/Java/Serviceability?adapter=device.statistics.streaming.3\">"+Phrases.PHRASE_491.format(4)+" </A></TD></TR>");
		    sb.append("<TR><TD>&nbsp;&nbsp;&nbsp;<a href=\"/CGI/Java/Serviceability?adapter=device.statistics.streaming.4\">"+Phrases.PHRASE_491.format(5)+" </A></TD></TR>");
            sb.append("</TABLE>\n</TD>\n<td VALIGN=top><DIV ALIGN=center>\n<TABLE BORDER=\"0\" CELLSPACING=\"10\" CELLPADDING=\"0\">");

            // Stays null for adapters without a native or settings source, which sends them to the
            // StatusProperty rendering.
            String [] propValues=null;
            if(ifAdapter.equals("device.statistics.device")) {
                NativeDevInfoProperty devInfo = new NativeDevInfoProperty();
                // Device info is refreshed with update here, which the XML path does not do for
                // it.
                devInfo.update();
                propValues=devInfo.getValue();
            }
            else if(ifAdapter.equals("device.statistics.configuration")) {
                WebDiagSettings webDiagSettings = new WebDiagSettings();
                // loadValues fills the settings before getValues is read; the XML path hands a new
                // WebDiagSettings to toXml without this call.
                webDiagSettings.loadValues();
                propValues=webDiagSettings.getValues();
            }
            else if(ifAdapter.equals("device.statistics.streaming.0")) { 
				NativeStreamingStatProperty streamStat = new NativeStreamingStatProperty(0);
                // Each stream's statistics are refreshed before its values are read.
                streamStat.refreshStats();
                propValues = streamStat.getValue();
            }
            else if(ifAdapter.equals("device.statistics.streaming.1")) { 
				NativeStreamingStatProperty streamStat = new NativeStreamingStatProperty(1);
                streamStat.refreshStats();
                propValues = streamStat.getValue();
            }
            else if(ifAdapter.equals("device.statistics.streaming.2")) { 
				NativeStreamingStatProperty streamStat = new NativeStreamingStatProperty(2);
                streamStat.refreshStats();
                propValues = streamStat.getValue();
            }
            else if(ifAdapter.equals("device.statistics.streaming.3")) { 
				NativeStreamingStatProperty streamStat = new NativeStreamingStatProperty(3);
                streamStat.refreshStats();
                propValues = streamStat.getValue();
            }
            else if(ifAdapter.equals("device.statistics.streaming.4")) { 
				NativeStreamingStatProperty streamStat = new NativeStreamingStatProperty(4);
                streamStat.refreshStats();
                propValues = streamStat.getValue();
            }
            if(propValues == null) { // Try StatusProperty
                Property p = findProperty(ifAdapter);
                if(p instanceof StatusProperty) {
                    String [] result = ((StatusProperty)p).getValue();
                    // Rows stop at the first null entry, so a partly filled array shows only its
                    // leading values, each in a row without a caption.
                    for(int i = 0; i < result.length; ++i) {
                        if(result[i] == null) break;
                        sb.append("<TR><td width=20></TD><TD><B>"+escapeHtml(result[i])+"</B></TD></TR>");
                    }
                }
            }
            else {
                int dim=propValues.length;
                String lastProp;
                // with more values than captions, only the shorter length is shown
                try {
                    // Reading the caption at the last value index checks that every value has one.
                    // Example: 14 values against the 12 device captions throw on index 13 and dim
                    // becomes 12; 10 values pass the check and the last two captions go unused.
                    lastProp=strOrdered[dim-1];
                }
                catch(ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();
                    dim = propValues.length<strOrdered.length?propValues.length:strOrdered.length;
                }
                // Rows with a null caption are skipped even though their value exists; captions
                // are appended as they are, while values pass through escapeHtml.
                for(int i=0; i<dim; i++) {
                    if(strOrdered[i] != null) 
                        sb.append("<TR><TD><B> "+String.valueOf(strOrdered[i])+ "</B></TD><td width=20></TD><TD><B>"+ escapeHtml(propValues[i])+ "</B></TD></TR>");
                }
            }
            sb.append("</TABLE></DIV></TD></TR></TABLE></BODY></HTML>");            
            // The assembled page goes out in one write, on the writer opened before the branch.
            os.writeText(sb.toString());
		}

		// Both paths end here; status 3, flags 0 and finish repeat the closing sequence used in
		// QAServlet.
		response.setStatusCode(3);
		response.setFlags(0);
		response.finish();
	}
}
