/*
 * Collects XML text in a scratchpad file and parses it into the inherited document field. The
 * constructor opens the writer, writeXml appends text, and parseXmlFile closes the writer, parses
 * the file and deletes it. Calls must follow that order: after parseXmlFile the writer is closed.
 */
package cip.sipcc;

import cip.io.DeviceFileWriter;
import cip.io.FilePaths;
import cip.io.FileUtil;
import cip.logger.LogLevel;
import cip.push.ExecuteRequest;
import cip.xsi.XsiObjectTypes;
import codec.xml.XmlDocumentParser;
import codec.xml.XmlParseException;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

final class SccpXmlWriter extends ExecuteRequest
{
    /**
     * Stored as given; no code in this class reads these values.
     */
    final int connectTimeout, readTimeout, port, maxRetries, interval, priority, flags, mode;
    final String xmlFileName;
    /**
     * Remains null if both open attempts in the constructor fail.
     */
    DeviceFileWriter xmlWriter = null;
    
    SccpXmlWriter(final int sto, final int dto, final int port, final int maxRetries, final int interval, final int priority, final int flags, final int mode)
    {
    	this.connectTimeout = sto;
    	this.readTimeout = dto;
    	this.port = port;
        this.maxRetries = maxRetries;
        this.interval = interval;
        this.priority = priority;
        this.flags = flags;
        this.mode = mode;
        // The file name comes from FileUtil.scratchpadName with the sccpXml. prefix. The parse
        // step reads it back through FilePaths.resolvePath.
        this.xmlFileName = FileUtil.scratchpadName("sccpXml.");
        String deviceFileEncoding = "utf-8";
        
        try
        {
            // First opens the file with UTF-8 encoding.
            xmlWriter = new DeviceFileWriter(xmlFileName, deviceFileEncoding);	
        }
        catch (Exception e)
        {
        	SipccLog.logger.err(this.getClass().getName(), "?",
                         e.getMessage());
            // fall back to the resolved path with the default encoding
            try {
            	// Second attempt: the resolved path with the writer's default encoding; a failure
            	// here is only logged.
            	xmlWriter = new DeviceFileWriter(FilePaths.resolvePath(xmlFileName));
            }
            catch (Exception e1) 
            {
            	SipccLog.logger.err(this.getClass().getName(), "?",
                         e1.getMessage());
            }
        }

    }
    
    /**
     * Write errors are logged and not thrown; the method always returns 0.
     */
    final int writeXml(String stream) {
    	try {
    		xmlWriter.write(stream);		
    	}
    	catch ( IOException e ) {
    		SipccLog.logger.err(this.getClass().getName(), "?", e.getMessage());
    	}
    	return 0;
    	    	
    }
    
    final int parseXmlFile() {
    	
    	FileInputStream inputStream = null;
    	try
        {
        	// The writer is closed first so all written text is on disk before reading. A close
        	// error is logged only at debug level.
        	xmlWriter.close();
        }
        catch(IOException e)
        {
            SipccLog.logger.dbg(this.getClass().getName(), "?", e.getMessage());
        }
    	
    	try{
        	// Cleared first, so document stays null when parsing fails.
        	document = null;
        	XmlDocumentParser parser = new XmlDocumentParser(XsiObjectTypes.types);
        	inputStream = new FileInputStream(FilePaths.resolvePath(xmlFileName));
        	if ( inputStream != null ) {
        		document = parser.parse(inputStream, true);		
				closeStream(inputStream);
        	}
        }catch (XmlParseException e)
    	{
    		// A parse error closes the stream, deletes the file and returns at once.
    		SipccLog.logger.err(this.getClass().getName(), "?", e.getMessage());
			closeStream(inputStream);
			FileUtil.deleteFile(xmlFileName);
    		return 0;
    	}
        catch(FileNotFoundException e)
        {
        	 // A missing file is logged and falls through to the delete below.
        	 SipccLog.logger.err(this.getClass().getName(), "?", e.getMessage());
        }
		// Every path returns 0, so callers must check document for null to tell whether the parse
		// worked.
		FileUtil.deleteFile(xmlFileName);
    	return 0;
    }
    
    /**
     * A close failure is logged only when CRIT is loggable; it is never thrown.
     */
    private void closeStream(InputStream inputStream) {
    	try
    	{
    		inputStream.close();                
    	}
    	catch (IOException e)
    	{
    		if(SipccLog.isLoggable(LogLevel.CRIT))
    		{
    			SipccLog.logger.err(this.getClass().getName(), "?", "SIP HTTP Push File Close exception!");
    		}
    	} 
    	
    }
}
