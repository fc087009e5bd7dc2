/*
 * Checks and reads the sidecar glyph font file. isFontFileValid and loadGlyphs each build a parser
 * whose single "Glyphs" root is bound to NewXmlGlyphObject. Each parses the file named by
 * getFontFileName, resolved through FilePaths, and accepts only a result of exactly that class.
 * loadGlyphs then copies each glyph's attributes into four caller arrays of MAX_GLYPHS length,
 * pads the unused slots, and returns whether it succeeded. The file name and directory are fixed
 * overrides of FontProperty.
 */
package cip.sidecar;

import cip.l10n.FontProperty;
import cip.logger.LogLevel;
import codec.xml.XmlDocument;
import codec.xml.XmlParseException;
import codec.xml.XmlParser;
import codec.xml.XmlNodeFactory;
import codec.xml.XmlSingleElement;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;

/**
 *   This Property is used to provide glyphs from the font file to the Sidecar
 */
public final class SidecarFontProperty extends FontProperty 
{
	/**
	 * Checks that the font file exists and parses as a glyph document.
	 */
	@Override
	protected boolean isFontFileValid(String desktop)
	{
		boolean valid = false;
		File f = new File(cip.io.FilePaths.resolve(desktop));

		// A missing or zero-length file skips parsing and leaves valid false, so the fatal message
		// below is logged.
		if (f.exists() && (f.length() > 0))
		{
			XmlDocument xml = null;
			FileInputStream fileIn = null;
			
			final XmlSingleElement glyphElementAgent = new XmlSingleElement ("Glyphs",
					NewXmlGlyphObject.class);
			final XmlParser parser = XmlNodeFactory
					.create(glyphElementAgent);
			
			try
			{
				fileIn = new FileInputStream(cip.io.FilePaths.resolve(getFontFileName()));
				
				xml = parser.parse(fileIn, true);
				
				// Class equality rather than instanceof means only exactly NewXmlGlyphObject
				// passes; a null result also leaves valid false.
				if (xml != null && xml.getClass() == NewXmlGlyphObject.class)
				{
					valid = true;
				}
				
				// Reset and close run only when no exception was thrown. A parse error closes the
				// stream without resetting the parser, and FileNotFoundException has no stream to
				// close.
				parser.reset();		// release the parser
				closeStream(fileIn);
			}
			catch (XmlParseException ex)
			{
				closeStream(fileIn);
			}
			catch (FileNotFoundException ex)
			{
			}
		}
		
		if (!valid && SidecarLog.isEnabled(LogLevel.FATAL))
		{
			SidecarLog.logger.logFatal(getClass().getName(), "?", "Sidecar Font File is missing or bad!");
		}
		return valid;
	}

	@Override
	protected String getFontFileName() 
	{
		return "sc-font.xml";
	}

	@Override
	protected String getFontDirectory() 
	{
		return "/resources/fonts/";
	}	
	
	protected boolean loadGlyphs(String[] aC, int[] aX, int[] aY, String[] aGm)
	{
		// All four arrays must be exactly 256 long; for example, an aC of 255 entries fails with
		// "Max Glyphs size mismatch" before any slot is written.
		if((aC.length == NewXmlGlyphObject.MAX_GLYPHS)
			&& (aX.length == NewXmlGlyphObject.MAX_GLYPHS)
			&& (aY.length == NewXmlGlyphObject.MAX_GLYPHS)
			&& (aGm.length == NewXmlGlyphObject.MAX_GLYPHS))
		{
			File f = new File(cip.io.FilePaths.resolve(getFontFileName()));
	
			if (f.exists() && (f.length() > 0))
			{
				XmlDocument xml = null;
				FileInputStream fileIn = null;
				
				final XmlSingleElement glyphElementAgent = new XmlSingleElement ("Glyphs",
						NewXmlGlyphObject.class);
				final XmlParser parser = XmlNodeFactory
						.create(glyphElementAgent);
				
				try
				{
					fileIn = new FileInputStream(cip.io.FilePaths.resolve(getFontFileName()));
					
					xml = parser.parse(fileIn, true);
					
					if (xml == null)
					{
						return false;
					}
					
					if (xml.getClass() == NewXmlGlyphObject.class)
					{
						Iterator iter = ((NewXmlGlyphObject)xml).getGlyphItemIter();
						
						int counter = 0;
						
						// get the items are provided in file
						while(iter.hasNext())
						{
							NewXmlGlyphElement cur = (NewXmlGlyphElement)iter.next();
							
							// Glyphs fill slots in file order: id into aC, "w" into aX, "h" into
							// aY and "b" into aGm, with both strings copied.
							aC[counter] = new String(cur.getID());
							aX[counter] = cur.getW();
							aY[counter] = cur.getH();
							aGm[counter] = new String(cur.get());
							
							counter++;
						}
						// fill in the rest as empty
						for(; counter < NewXmlGlyphObject.MAX_GLYPHS; counter++)
						{
							// Unused slots are reset to "" and 0. With 10 glyphs, slots 10 to 255
							// are cleared, so values from an earlier call do not remain.
							aC[counter] = "";
							aX[counter] = 0;
							aY[counter] = 0;
							aGm[counter] = "";
						}
					}
					
					parser.reset();		// release the parser
					closeStream(fileIn);
				}
				catch (XmlParseException ex)
				{
					closeStream(fileIn);
					return false;
				}
				catch (FileNotFoundException ex)
				{
					if(SidecarLog.isEnabled(LogLevel.FATAL)) {
						SidecarLog.logger.logTrace(getClass().getName(),
	                            "?", "Sidecar Font File not Found exception!");
					}
					return false;
				}
				// Reached after the stream is closed; the success message is logged only when
				// FATAL is enabled.
				if (SidecarLog.isEnabled(LogLevel.FATAL)) {
					SidecarLog.logger.logWarning(getClass().getName(),
						 "?", "Glyphs File successfully passed to sidecar !");				}
				return true;
			}
			else
			{
				if(SidecarLog.isEnabled(LogLevel.FATAL))
					SidecarLog.logger.logTrace(getClass().getName(),
                        "?", "Sidecar Font File is missing or bad!");
				return false;
			}
		}
		else
		{
			if(SidecarLog.isEnabled(LogLevel.FATAL)) {
				SidecarLog.logger.logTrace(getClass().getName(),
                     "?", "Max Glyphs size mismatch");
			}
			return false;
		}
	}
	/**
	 * A failed close is logged and swallowed, so callers carry on to their own return.
	 */
	private void closeStream(InputStream fileIn)
	{
		try
		{
			fileIn.close();
		} catch (IOException e)
		{
			if(SidecarLog.isEnabled(LogLevel.FATAL)) {
				SidecarLog.logger.logTrace(getClass().getName(),
	                   "?", "Font File Close exception!");
			}
		}
	}
}
