package cip.tftp;

import cip.props.StringProperty;
import cip.sys.SystemManager;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.apache.commons.net.tftp.TFTP;
import org.apache.commons.net.tftp.TFTPClient;

/**
 * The device's TFTP client: reads a file from a TFTP server into a local path, one transfer at a
 * time, through the commons-net TFTP client. Results, as TftpRequestQueue and the listeners read
 * them: 0 done, 2 file not found, 4 access violation, 5 local file could not be written, 7 no
 * answer (server unset, unknown or silent), 1 any other error the server reports.
 * An empty server name means the configured TFTP servers, device.settings.network.tftpaddress1
 * and then tftpaddress2 when the first gives no answer. The UDP port is 69 unless the Java system
 * property cip.tftp.port names another.
 */
public class NativeTftpClient
{
     private static final String[] SERVER_PROPERTIES = {
          "device.settings.network.tftpaddress1", "device.settings.network.tftpaddress2" };

     static int port = Integer.getInteger( "cip.tftp.port", TFTP.DEFAULT_PORT ).intValue();

     public static void init()
     {
     }

     public static void shutdown()
     {
     }

     /** The type of service is a socket option of the device's stack; UDP here keeps the default. */
     public static void changeTos( int tos )
     {
     }

     /**
      * Reads remote into localPath; retries is the number of timeouts allowed per block (at
      * least 1).
      */
     public static synchronized int read( String server, String remote, String localPath, int retries )
     {
          if ( server != null && server.length() > 0 )
               return readFrom( server, remote, localPath, retries );
          int result = 7;
          for ( int i = 0; i < SERVER_PROPERTIES.length && result == 7; i++ )
          {
               String address = configuredServer( SERVER_PROPERTIES[i] );
               if ( address.length() > 0 && !address.equals( "0.0.0.0" ) )
                    result = readFrom( address, remote, localPath, retries );
          }
          return result;
     }

     /**
      * Reads remote like read. The check of the image's signature against the common key file is
      * the device's own and is not here, so a read image never counts as verified (14, public key
      * mismatch).
      */
     public static int readAndCommonKeyVfy( String server, String remote, String localPath, String keyPath )
     {
          int result = read( server, remote, localPath, 1 );
          if ( result == 0 )
               result = 14;
          return result;
     }

     private static String configuredServer( String name )
     {
          StringProperty property = SystemManager.getPropertyManager() == null ? null
               : (StringProperty) SystemManager.getPropertyManager().getProperty( name );
          return property == null || property.getValue() == null ? "" : property.getValue().trim();
     }

     static int readFrom( String server, String remote, String localPath, int retries )
     {
          TFTPClient client = new TFTPClient();
          client.setMaxTimeouts( Math.max( 1, retries ) );
          OutputStream out = null;
          try
          {
               out = new FileOutputStream( localPath );
          }
          catch ( IOException e )
          {
               return 5;
          }
          try
          {
               client.open();
               client.receiveFile( remote, TFTP.BINARY_MODE, out, server, port );
               return 0;
          }
          catch ( UnknownHostException e )
          {
               return 7;
          }
          catch ( SocketTimeoutException e )
          {
               return 7;
          }
          catch ( IOException e )
          {
               return errorCode( e.getMessage() );
          }
          finally
          {
               client.close();
               try
               {
                    out.close();
               }
               catch ( IOException e )
               {
               }
          }
     }

     /** The client reports a server's ERROR packet as "Error code N received: text". */
     private static int errorCode( String message )
     {
          if ( message == null || !message.startsWith( "Error code " ) )
               return 7;
          String code = message.substring( 11, message.indexOf( ' ', 11 ) < 0 ? message.length()
                                                                              : message.indexOf( ' ', 11 ) );
          if ( code.equals( "1" ) )
               return 2;
          if ( code.equals( "2" ) )
               return 4;
          if ( code.equals( "3" ) )
               return 5;
          return 1;
     }
}
