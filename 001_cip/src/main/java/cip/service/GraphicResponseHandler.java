package cip.service;

import cip.menu.ImageFactory;
import cip.menu.Slot;
import device.http.HttpClientResponse;
import cip.io.FileUtil;
import cip.logger.LogLevel;

import java.io.FileNotFoundException;

/**
 * Class to handle graphic response data for an external XSI application.
 */
final class GraphicResponseHandler {
	
	private String	savedFilePath = "";
	
	/**
	 * Method to copy the graphic response data to
	 * a temporary file.
	 * @param response the response to save
	 * @return true if the data was saved
	 */
	public boolean saveGraphicResponse(HttpClientResponse response){
		// Only one graphic is kept at a time: while a path is stored, later responses are not
		// saved and false is returned. Only responses with mime code 9 are accepted.
		if(savedFilePath.equals("") && response.getMime()==9){
			// The path is stored before the copy, so after a failed copy further saves are refused
			// until deleteSavedFile clears it.
			savedFilePath = FileUtil.tempName()+".png";
			try {
				FileUtil.copyFile(response.getResult(),savedFilePath);
				return true;
			} catch (FileNotFoundException e) {
				if(Log.isEnabled(LogLevel.ERROR)){
					Log.logger.error("XsiGraphicResponse", "?", "FileNotFoundException, " + e.toString());
				}
				return false;
			}
		}
		return false;
	}
	
	/**
	 * Method to create a Slot containing the stored graphic
	 * @param x the x position
	 * @param y the y position
	 * @return the new Slot
	 */
	Slot createRequest(int x, int y){
		// With no saved file, the image is created from an empty path.
		return new Slot(x, y, ImageFactory.createFromName(savedFilePath,false));
	}
	
	/**
	 * Delete the saved file.
	 */
	public void deleteSavedFile(){ 
		// Clearing the path allows the next graphic response to be saved.
		if(savedFilePath.length()>0) {
			FileUtil.deleteFile(savedFilePath);
			savedFilePath = "";
		}		
	} 
}
