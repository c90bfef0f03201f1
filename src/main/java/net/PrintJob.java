package net;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;

/**
 * One socket exchange with the fbsmart back-end: the request is written as UTF-8 and the reply is
 * collected in response until it holds "</fbsmart>", the peer closes, the time limit runs out or
 * cancelled is set. Pollers read response, busy and cancelled from other threads.
 */
public final class PrintJob {

    private static final String TAIL = "</fbsmart>";
    // how long one blocking read waits before cancelled and the time limit are checked again
    private static final int SLICE = 200;

    public static PrintJob instance;

    public String host;
    public int port;
    /** Time limit in seconds of a job made per request; 0 means none. */
    public int timeout;
    /** Time limit in seconds of the shared job, used when timeout is 0. */
    public int limit;
    public final StringBuffer response = new StringBuffer();
    public volatile boolean busy;
    public volatile boolean cancelled;

    public PrintJob(int state) {
        busy = state != 0;
    }

    private int limitMillis() {
        return (timeout != 0 ? timeout : limit) * 1000;
    }

    private Socket open() throws IOException {
        Socket socket = new Socket();
        try {
            socket.connect(new InetSocketAddress(host, port), limitMillis());
        } catch (IOException e) {
            socket.close();
            throw e;
        }
        return socket;
    }

    /**
     * Returns the reply text, or "err:connect failed" / "err:isConnected failed" when the socket
     * could not be opened or failed before the reply was complete.
     */
    public final String send(String request) {
        if (cancelled) {
            busy = false;
            return response.toString();
        }
        busy = true;
        response.setLength(0);
        Socket socket = null;
        try {
            try {
                socket = open();
            } catch (IOException e) {
                response.append("err:connect failed");
                return response.toString();
            }
            int ms = limitMillis();
            long deadline = ms == 0 ? Long.MAX_VALUE : System.currentTimeMillis() + ms;
            socket.setSoTimeout(SLICE);
            OutputStream out = socket.getOutputStream();
            out.write(request.getBytes("UTF-8"));
            out.flush();
            Reader in = new InputStreamReader(socket.getInputStream(), "UTF-8");
            char[] buf = new char[4096];
            while (!cancelled && response.indexOf(TAIL) < 0) {
                int n;
                try {
                    n = in.read(buf);
                } catch (SocketTimeoutException e) {
                    if (System.currentTimeMillis() >= deadline) throw e;
                    continue;
                }
                if (n < 0) break;
                response.append(buf, 0, n);
            }
        } catch (IOException e) {
            response.setLength(0);
            response.append("err:isConnected failed");
        } finally {
            if (socket != null) {
                try {
                    socket.close();
                } catch (IOException ignored) {
                }
            }
            busy = false;
        }
        return response.toString();
    }

    /**
     * Sends a getfile request and copies the raw reply to out: size bytes, or fewer if the peer
     * closes first.
     */
    public final void download(String request, OutputStream out, long size) throws IOException {
        busy = true;
        try (Socket socket = open()) {
            socket.setSoTimeout(limitMillis());
            OutputStream os = socket.getOutputStream();
            os.write(request.getBytes("UTF-8"));
            os.flush();
            InputStream in = socket.getInputStream();
            byte[] buf = new byte[8192];
            long left = size;
            while (left > 0 && !cancelled) {
                int n = in.read(buf, 0, (int) Math.min(buf.length, left));
                if (n < 0) break;
                out.write(buf, 0, n);
                left -= n;
            }
        } finally {
            busy = false;
        }
    }
}
