package cip.pool;

import cip.io.FilePaths;
import cip.io.FileUtil;
import cip.logger.LogLevel;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 Copy a resource URL to a local file:
 */

public class ResourceFileCopier
 {

 private static ResourceFileCopier instance;
 private ResourceFileCopier () { }

/**
 Singleton stuff
 */
 public static synchronized ResourceFileCopier getInstance ()
  {
  if (instance == null)
   instance = new ResourceFileCopier ();
  return instance;
  }

/**
 Copy and return name to a scratchpad file:
 */
  public String copyToTempFile (String path)
   {
   // Copies to a scratchpad file named with the "jartempfile" prefix.
   return copyResource (FileUtil.scratchpadName ("jartempfile"), path);
   }

/**
 Copy and return the resolved name under the RAM prefix.
 */
  public String copyToDataDir (String ctrLib, String path)
   {
   return FilePaths.resolvePath (copyResource (FilePaths.ramPrefix+ctrLib, path));
   }

/**
 Copy and return the resolved name under the scratchpad prefix.
 */
  public String copyToAppDir (String ctrLib, String path)
   {
   return FilePaths.resolvePath (copyResource (FilePaths.scratchpadPrefix+ctrLib, path));
   }

  /**
 Copy to the given name and return it resolved.
 */
  public String copyToRelativeDir (String ctrLib, String path)
   {
   // The string concatenation turns a null ctrLib into "null" rather than throwing.
   return FilePaths.resolvePath (copyResource (""+ctrLib, path));
   }

  public String copyResource (String ctrLib, String path)
   {
   return copyResource (ctrLib, path, false);
   }

/**
 Copy a class path resource to a file unless the file already exists
 and overwrite is false.  Returns the file name, or "" on failure.
 */
  public String copyResource (String ctrLib, String path, boolean overwrite)
   {
   if (Log.isLoggable (LogLevel.DEBUG))
    Log.traceService.trace (getClass ().getName (), "?", "in copyResourceToFile: " + path);
   // Only create once, even if it was
   // created during a prior application startup:
   if (overwrite || new File (ctrLib).exists () == false)
     {
     try
      {
      // The resource is looked up relative to this class, so a path without a leading slash is
      // resolved in this package.
      InputStream inStream = getInstance ().getClass ().getResourceAsStream (path);
      if (inStream == null)
       {
       if (Log.isLoggable (LogLevel.CRIT))
        Log.traceService.error (getClass ().getName (), "?", path + " open failed");
       return "";
       }

       if (Log.isLoggable (LogLevel.DEBUG))
        Log.traceService.trace (getClass ().getName (), "?", "size of " + path + ":" + inStream.available ());

      // The existence check uses the raw name while the write uses the resolved path; both must
      // refer to the same file.
      FileOutputStream fo = new FileOutputStream (FilePaths.resolvePath (ctrLib));
      byte[] buffer = new byte[1000];
      int nbytes;
      // Copies until read returns -1; 0 byte reads just loop again.
      while ((nbytes = inStream.read (buffer)) >= 0)
        fo.write (buffer, 0, nbytes);

      inStream.close ();
      fo.close ();
      }
     catch (IOException e)
      {
      if (Log.isLoggable (LogLevel.CRIT))
       Log.traceService.error (getClass ().getName (), "?", path + " stream open failed");
      if (Log.isLoggable (LogLevel.DEBUG))
       Log.traceService.trace (e);
      // On an exception the streams are left open and "" is returned, the same failure value as a
      // missing resource.
      return "";
      }
    }
   else
    return ctrLib;

   if (Log.isLoggable (LogLevel.DEBUG))
    Log.traceService.trace (getClass ().getName (), "?", "Done generating " + FilePaths.resolvePath (ctrLib));
   return ctrLib;
   }

  // Delete the file of the same name under the RAM prefix; the caller
  // must make sure it is no longer in use.
  public void deleteTempCopy (String tempName)
   {
   // strip the directory part of the name
   int s = tempName.length();
   // With no separator in the name, lastIndexOf gives -1 and the whole name is used.
   int i = tempName.lastIndexOf (FilePaths.getSeparator ().charAt (0));
   String localName = FilePaths.ramPrefix + tempName.substring (i+1, s);

   new File (FilePaths.resolvePath (localName)).delete ();
   }

 }
