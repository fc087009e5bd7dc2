package cip.setg;

import cip.g3.display.CipImage;
import cip.menu.ImageFactory;
import cip.io.FilePaths;
import cip.io.FileUtil;
import cip.logger.LogLevel;
import cip.props.Property;
import cip.props.PropertyFormatException;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Desktop background image setting: a path, the image file and a thumbnail, plus the loaded image
 * handle.
 */
public class DesktopProperty extends Property {

  private String path = ""; //Path and filename
  private String imageName = ""; // just the filename
  private String previousPath = ""; //Path and filename of previous variable
  private String thumbnailPath = ""; //Path and filename for the thumbnail image
  private String previousThumbnailPath = "";
  private Object imageHandle;
  private boolean commitImmediately = false;
  private int sequence = 0;

  /**
   *  Constructor for the DesktopProperty object, using the stock desktop image.
   */
  public DesktopProperty() {
    this("/images/Desktop.png",
         "/images/Desktop.png",
         "/images/TN-Desktop.png");
  }

  /**
   *  Constructor for the DesktopProperty object
   */
  public DesktopProperty(String pValue, String imageValue, String thumbnailValue) {
    imageName = imageValue;
    path = pValue;
    thumbnailPath = thumbnailValue;
  }

  /**
   *  Updates the desktop property.
   *  If the property has already changed, the current background image file is
   *  deleted; otherwise the current image and thumbnail are remembered.
   * @param newPath String
   * @param image String
   * @param thumbnail String
   * @param commit boolean
   */
  public void update(String newPath, String image, String thumbnail, boolean commit) {

    // A second update before commit deletes the uncommitted image file; only the first update
    // saves the prior image as the previous values.
    if (hasChanged()) {
      if (!imageName.equals("") && !imageName.equals("/images/Desktop.png")) {
        File tmp = new File(FilePaths.resolvePath(imageName));
        tmp.delete();
      }
    } else {
      previousPath = imageName;
      previousThumbnailPath = thumbnailPath;
    }

    path = newPath;
    imageName = image;
    thumbnailPath = thumbnail;
    commitImmediately = commit;

    // For the stock image, imageName is replaced by the stock path, whatever image was passed in.
    if (newPath.equals("/images/Desktop.png")) {
      imageName = newPath;
    }

    if (imageHandle != null) {
      ((CipImage) imageHandle).invalidate();
    }

    loadImage(imageName);

    // Immediate commit is downgraded to a plain change mark when no image handle could be created.
    if (commitImmediately) {
      if (imageHandle == null) {
        commitImmediately = false;
      }
    }

    if (commitImmediately) {
      commitPropertyAndNotify();
    } else {
      setPropertyChanged();
    }
  }

  /**
   *  Gets the path attribute of the DesktopProperty object
   * @return The path value
   */
  public String getPath() {
    return path;
  }

  /**
   *  Gets the commitImmediately attribute of the DesktopProperty object
   * @return The commitImmediately value
   */
  public boolean isCommitImmediately() {
    return commitImmediately;
  }

  /**
   *  Gets the sequence attribute of the DesktopProperty object
   * @return The sequence value
   */
  public int getSequence() {
    return sequence;
  }

  /**
   *  Sets the sequence attribute of the DesktopProperty object
   * @param seq The new sequence value
   */
  public void setSequence(int seq) {
    sequence = seq;
  }

  /**
   *  Verify that if do have this image in flash, that we can actually get it;
   *  falls back to the stock desktop image otherwise.
   */
  public void verifyImage() {
    try {
      // The stream is opened only to check that the file exists, then closed at once.
      FileInputStream stream = new FileInputStream(FilePaths.resolvePath(imageName));

      try {
        stream.close();
      } catch (IOException e) {

          if (SettingsLog.isLoggable(LogLevel.INFO)) {
              SettingsLog.loggerInterface.info(this.getClass().getName(),"?","Encountered IO Exception " + e.toString());
          }
      }
    } catch (FileNotFoundException e) {
      // A missing file resets all three paths to the stock desktop and its thumbnail.
      imageName = "/images/Desktop.png";
      path = "/images/Desktop.png";
      thumbnailPath = "/images/TN-Desktop.png";
    }
    loadImage(imageName);
  }

 /**
  *  Disposes this property and invalidates its image handle.
  */
  @Override
  public void dispose() {
    super.dispose();
    if (imageHandle != null) {
      ((CipImage) imageHandle).invalidate();
    }
  }

/**
 *  Creates the image handle for the given name.
 * @param name String  name ie."/images/Desktop.png (path+filename)
 * @param stock boolean  whether this is the stock image
 */
  private void createImage(String name, boolean stock) {
    imageHandle = ImageFactory.createFromName(name, stock);
  }

/**
 *  Loads image image.
 * @param pathName String  name of path+filename
 */
  private void loadImage(String pathName) {
    if (pathName.equals("/images/Desktop.png")) {
      createImage(pathName, true);
    } else {
      createImage(pathName, false);
    }
  }

  /**
   *  Gets the imageHandle attribute of the DesktopProperty object
   * @return The imageHandle value
   */
  public Object getImageHandle() {
    return imageHandle;
  }

  /**
   *  Writes this property. A non-stock image and its thumbnail are first
   *  stored in flash as "Desktop" and "TN-Desktop".
   * @param pOut DataOutput att
   * @exception IOException Generic base class for IO exceptions.
   */
  @Override
  public void writeAttributes(DataOutput pOut)
    throws IOException {
    // A non-stock image is moved into flash under fixed names before writing, so what is stored
    // always refers to "Desktop" and "TN-Desktop".
    if (!imageName.equals("") && !imageName.equals("/images/Desktop.png") && !imageName.equals("Desktop")) {

        if (SettingsLog.isLoggable(LogLevel.DEBUG)) {
            SettingsLog.loggerInterface.debug(this.getClass().getName(), "?", "DeskProp:writeAttributes() " +
                                 imageName + " Flash name " + FilePaths.resolvePath("Desktop"));
        }

       try {
         FileUtil.moveFile(imageName, "Desktop");
         FileUtil.moveFile(thumbnailPath, "TN-Desktop");

       } catch (IOException e) {

           if (SettingsLog.isLoggable(LogLevel.WARN)) {
               SettingsLog.loggerInterface.logException(e);
           }
       }
       // The names are switched even when the move threw an exception.
       imageName = "Desktop";
       thumbnailPath = "TN-Desktop";
    }

    // Field order must match readAttributes: path, imageName, thumbnailPath, commitImmediately.
    pOut.writeUTF(path);
    pOut.writeUTF(imageName);
    pOut.writeUTF(thumbnailPath);
    pOut.writeBoolean(commitImmediately);

  }

  /**
   * Reads this property. If the property had changed, the non-stock image files
   * are deleted first, and the image read is then checked and loaded, falling
   * back to the stock desktop image.
   *
   * @param pIn A stream set at the beginning of this property's data.
   *               (The stream should normally be positioned there by this
   *               property's <i>readAttributes</i> method).
   * @exception IOException Generic base class for IO exceptions.
   */
  @Override
  public void readAttributes(DataInput pIn)
    throws IOException {
    boolean dirtyFlag = false; //flag used to cull changed images

    // A pending change is discarded by deleting its non-stock files and invalidating its handle
    // before the stored values are read.
    if (hasChanged()) {
      //if image isn't stock, delete it
      if (!imageName.equals("/images/Desktop.png")) {
        // erase previous image file if property has changed
        File tmp = new File(FilePaths.resolvePath(imageName));
        tmp.delete();
        tmp = new File(FilePaths.resolvePath(thumbnailPath));
        tmp.delete();
      }
      if (imageHandle != null) {
        ((CipImage) imageHandle).invalidate();
      }
      dirtyFlag = true;
    }

    path = pIn.readUTF();
    imageName = pIn.readUTF();
    // Version 3 added the thumbnail and commit flag; older data keeps the current values for
    // these.
    if (getVersion() >= 3) {
      thumbnailPath = pIn.readUTF();
      commitImmediately = pIn.readBoolean();
    }
    // The image is reloaded only when a pending change was discarded.
    if (dirtyFlag) {
      try {
        FileInputStream stream = new FileInputStream(FilePaths.resolvePath(imageName));

        try {
          stream.close();
        } catch (IOException e) {

            if (SettingsLog.isLoggable(LogLevel.INFO)) {
                SettingsLog.loggerInterface.info(this.getClass().getName(),"?","Encountered IO Exception " + e.toString());
            }
        }
      } catch (FileNotFoundException e) {
         imageName = "/images/Desktop.png";
         path = "/images/Desktop.png";
         thumbnailPath = "/images/TN-Desktop.png";
      }
      loadImage(imageName);
    }

  }

  /**
   *  Gets the classVersion attribute of the DesktopProperty object
   * @return The classVersion value
   */
  @Override
  public int getClassVersion() {
    return 3;
  }

  /**
   *  Gets a string of the path
   * @return A string of the path
   */
  @Override
  public String toString() {
    return path;
  }

  /**
   *  Sets this value from a string. @param newValue A string of the new value
   */
  @Override
  public void fromString(String newValue) {
    try {
      update(newValue, "", "", false);
    } catch (NumberFormatException e) {
      throw new PropertyFormatException(e.getMessage());
    }
  }

  /**
   *  Logs the stored and current versions and tells whether the stored
   *  property is removed on a version mismatch.
   * @return boolean
   */
  @Override
  public boolean removeOnVersionMismatch() {

    if (SettingsLog.isLoggable(LogLevel.INFO)) {

        SettingsLog.loggerInterface.info(this.getClass().getName(), "?", "DeskProp:removeOnVersionMismatch()" +
                               " stored: " + getVersion() +
                               "  current:  " + getClassVersion());
    }

    // No integer lies strictly between 2 and 3, so this always returns false.
    if (getVersion() > 2 && getVersion() < 3) {
      return true;
    } else {
      return false;
    }

  }
}
