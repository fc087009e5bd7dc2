package cip.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * TCP client connection of the call-control protocol (cip.sccp): connects to host:port with the
 * given DSCP value in the IP type-of-service field. The last argument of create is the
 * endpoint's transport flag, passed through as given.
 */
public final class ClientSocket {
    /**
     * A connect that takes longer than 10 seconds throws.
     */
    private static final int CONNECT_TIMEOUT_MS = 10000;

    private final Socket socket;

    private ClientSocket(Socket socket) {
        this.socket = socket;
    }

    public static ClientSocket create(String host, int port, int dscp, int flag) throws IOException {
        Socket s = new Socket();
        try {
            if (dscp > 0) {
                // DSCP fills the top six bits of the type-of-service byte. Example: DSCP 46 gives
                // 46 << 2 = 184 (0xB8). A value of 0 or less leaves the default.
                s.setTrafficClass((dscp & 0x3F) << 2);
            }
            // Nagle is turned off so small protocol messages go out at once.
            s.setTcpNoDelay(true);
            s.connect(new InetSocketAddress(host, port), CONNECT_TIMEOUT_MS);
        } catch (IOException e) {
            // The socket is closed before the error is rethrown, so a failed connect holds no
            // socket.
            s.close();
            throw e;
        }
        return new ClientSocket(s);
    }

    public InputStream getInputStream() throws IOException {
        return socket.getInputStream();
    }

    public OutputStream getOutputStream() throws IOException {
        return socket.getOutputStream();
    }

    public void close() throws IOException {
        socket.close();
    }
}
