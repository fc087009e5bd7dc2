/*
 * Starts the TFTP server script on a free UDP port before each test, serving a fresh temp folder
 * that holds one file, and points NativeTftpClient at that port. The test fetches that file and an
 * absent one, and afterwards the server is killed by its process id.
 */
package cip.tftp;

import static org.junit.Assert.assertEquals;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.DatagramSocket;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * NativeTftpClient against the real TFTP server of stubs/tftp/start.sh, serving a folder of the
 * test's own.
 */
public class NativeTftpClientTest
{
     private File served;
     private String serverPid;

     @Before
     public void startServer() throws Exception
     {
          served = Files.createTempDirectory( "tftp-served" ).toFile();
          Files.write( new File( served, "phone1.cnf.xml" ).toPath(), "<device/>\n".getBytes( "UTF-8" ) );
          // Binding port 0 lets the system pick a free UDP port, which is closed at once so the
          // server can bind it.
          DatagramSocket probe = new DatagramSocket( 0 );
          int port = probe.getLocalPort();
          probe.close();
          Process start = new ProcessBuilder( "bash", "stubs/tftp/start.sh", String.valueOf( port ),
               served.getPath() ).redirectErrorStream( true ).start();
          // The script's first output line is kept as the server's process id, which stopServer
          // passes to kill.
          serverPid = new BufferedReader( new InputStreamReader( start.getInputStream() ) ).readLine();
          assertEquals( 0, start.waitFor() );
          NativeTftpClient.port = port;
     }

     @After
     public void stopServer() throws Exception
     {
          if ( serverPid != null )
               new ProcessBuilder( "kill", serverPid ).start().waitFor();
     }

     @Test
     public void readsAServedFileAndReportsAMissingOneAsNotFound() throws Exception
     {
          File local = new File( served, "local.xml" );
          assertEquals( 0, NativeTftpClient.read( "127.0.0.1", "phone1.cnf.xml", local.getPath(), 1 ) );
          assertEquals( "<device/>\n", new String( Files.readAllBytes( local.toPath() ), "UTF-8" ) );

          // Asking for a file the server lacks must give 2, where the served file gave 0.
          assertEquals( 2, NativeTftpClient.read( "127.0.0.1", "nothere.cnf.xml",
               new File( served, "missing.xml" ).getPath(), 1 ) );
     }
}
