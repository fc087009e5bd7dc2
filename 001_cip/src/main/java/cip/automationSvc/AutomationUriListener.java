/*
 * Handles an ActivateAutomation URI by checking that no automation jars are loaded yet and that
 * web access is on, then splitting the text after the first colon into directory, server jar and
 * client jar names stored on the service. It starts the TFTP download of the server jar and
 * answers the pending request with 0 for started, 3 for bad parameters or 6 for refused. The rest
 * of the download sequence continues in AutomationService.requestCompleted.
 */
package cip.automationSvc;

import cip.io.FilePaths;
import cip.logger.LogLevel;
import cip.push.PendingRequest;

class AutomationUriListener implements cip.push.UriListener 
{
	final AutomationService service;
	AutomationUriListener(AutomationService service)
	{
		this.service = service;
	}
	
	@Override
	public void invokeUri(String uri, PendingRequest request) 
	{
		// Cleared first so a rejected request leaves no names from an earlier one for
		// handleTftpStatus.
		service.sourceDir = null;		
		service.sourceServerFile = null;
		service.sourceClientFile = null;
		
		if(service.jarClassLoader != null){
			if (AutomationLogger.isLevelEnabled(LogLevel.NOTICE))
				AutomationLogger.logger.logDebug(getClass().getName(), "?", "\n\n***AutomationService::UriListener::uriFired--Automation JARs have been posted before. To post new Automation JARS, reset the phone.");
			// 6: failure
			request.addEntry(uri, "Automation JARS have been posted before!!! To post new Automation JARS, reset the phone.", 6);
			return;
		}
		if(service.webAccessProperty.getValue() == false){
			request.addEntry(uri, "Web Access disabled, No automation test allowed !!!",
						6);			
			return;
		}
		// Example: "ActivateAutomation:tests:srv.jar:cli-AC-.jar" has its first colon at 18,
		// giving the parameters "tests:srv.jar:cli-AC-.jar".
		int index = uri.indexOf(':');
		String parameters = null;
		if (index != -1)
		{
			// Strip out just the parameters, get everything to right
			// of the ':'
			parameters = uri.substring(index + 1, uri.length());
			if (AutomationLogger.isLevelEnabled(LogLevel.NOTICE))
				AutomationLogger.logger.logDebug(getClass().getName(), "?",
					"\n***AutomationService::UriListener::uriFired--" +
					"(URI:\"" + parameters + "\"" + ")\n\n");
		}	
		// Parse the parameters to get directory, Client/Server filenames.
		if (parameters == null)
		{
			// 3: invalid parameters
			request.addEntry(uri, "No Directory and filenames specified !!!",
						3);
			return;
		}
	
		// Continuing the example, colons at 5 and 13 give sourceDir "tests", server "srv.jar" and
		// client "cli-AC-.jar"; further colons stay in the client name. With no colon, both
		// searches return -1 and all three names stay null.
		int firstColon = parameters.indexOf(':');
		if (firstColon != -1)
			service.sourceDir = parameters.substring(0, firstColon);
		
		int secondColon = parameters.indexOf(':', firstColon + 1);
		if (secondColon != -1)
		{
			service.sourceServerFile = parameters.substring(firstColon + 1, secondColon);
			service.sourceClientFile = parameters.substring(secondColon + 1, parameters.length());
		}	
		
		if ((service.sourceDir == null) ||
			(service.sourceServerFile == null) ||	
			(service.sourceClientFile == null))
		{
			request.addEntry(uri, "No Directory or Filenames specifeid !!!",
							3);
			return;		
		}

		// Both names are appended to scratchpadPrefix as destination paths, so each must be a bare
		// file name.
		if (!isPlainFileName(service.sourceServerFile) ||
			!isPlainFileName(service.sourceClientFile))
		{
			request.addEntry(uri, "Invalid Filenames specified !!!",
							3);
			return;
		}

		// Descide where the test file should be downloaded and what it should be
		// called. Then call a service's function.
		if (service.sourceDir != null)
		{
			// Start tftp request from the server 
			String currentSourceServerFile;
			// Example: "::a.jar:b.jar" yields an empty sourceDir, so the server file is requested
			// as plain "a.jar".
			if (service.sourceDir.equals(""))
				currentSourceServerFile = service.sourceServerFile;
			else
				currentSourceServerFile = service.sourceDir + 
										"/" + service.sourceServerFile;
			
			StringBuffer currentDestServerFile = new StringBuffer(FilePaths.scratchpadPrefix);
			currentDestServerFile.append(service.sourceServerFile);
			String logMsg = "\n***AutomationService::UriListener::uriFired--";
			logMsg += "(SourceDir:\"" + service.sourceDir + "\"";
			logMsg += ",SourceServerFile:\"" + service.sourceServerFile + "\"";
			logMsg += ",SourceClientFile:\"" + service.sourceClientFile + "\"";
			logMsg += ",ManipulatedSourceServerFile:\"" + currentSourceServerFile + "\"";
			logMsg += ",DestServerFile:\"" + currentDestServerFile +"\"";
			logMsg += ")\n\n";
			if (AutomationLogger.isLevelEnabled(LogLevel.NOTICE))
				AutomationLogger.logger.logDebug(getClass().getName(), "?", logMsg);
			
			// Verification and the local path go with the request; code 0 answered after this only
			// means the transfer began, not that it succeeded.
			service.tftpService.requestFile(currentSourceServerFile,
				currentDestServerFile.toString(), service.tftpRequest, false,
				AutomationService.needImageVerification , service.automationJarPath);		
		}
		// Return response indicating request worked (0: succeeded)
		request.addEntry(uri, "Start Automation Testing !!!", 0);
	}

	@Override
	public void invokeUriWithPriority(String plist, int priority,
			PendingRequest request) 
	{
		// not used
		
	}

	/** A file name without any directory part. */
	private static boolean isPlainFileName(String name)
	{
		// Rejects both separator kinds and the two dot names: "a.jar" passes, while "x/a.jar",
		// "x\a.jar" and ".." fail.
		return name.indexOf('/') == -1 && name.indexOf('\\') == -1
			&& !name.equals(".") && !name.equals("..");
	}
}
