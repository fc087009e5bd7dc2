package callagent;

import cip.io.DeviceFileWriter;
import cip.webdiag.QAServlet;
import codec.xml.XmlVersionString;

/**
 * Diagnostics servlet that writes the information of the call whose index
 * follows the servlet path.
 */
public final class CallInfoServlet extends QAServlet
{
  XmlVersionString xmlVersion = new XmlVersionString();

  /**
   * Write the contents of the response.
   * @param writer  The output stream.
   */
  @Override
  public void writeContent(DeviceFileWriter  writer)
  {
    writer.writeText(xmlVersion.xmlToString());
    // The index is the digits following the prefix in the servlet name; for example,
    // "/CGI/Java/CallInfo3" gives 3. A non-numeric suffix throws NumberFormatException.
    int index = Integer.parseInt(getServletName().substring("/CGI/Java/CallInfo".length(),
                                                            getServletName().length()));

    CallAgent.getXmlHandler().writeItem(writer, index);
  }
}
