package net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import fbsmart.FbsmartServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import org.junit.Test;

public class PrintJobTest {

    /**
     * A complete login request for waiter 001; the peers stop reading it at its closing </fbsmart>
     * tag.
     */
    private static final String LOGIN = "<?xml version='1.0' encoding='UTF-8'?>\n\n<fbsmart UID='pos1' dev='pda' cmd='login' seq='1' dnt=\"1\">"
            + "<data><waiterid>001</waiterid><password>123</password><lostdish></lostdish><maxdishid>0</maxdishid><clientver>v1.0</clientver></data></fbsmart>";

    private static PrintJob job(int port, int seconds) {
        PrintJob job = new PrintJob(1);
        job.host = "127.0.0.1";
        job.port = port;
        job.timeout = seconds;
        return job;
    }

    /** A peer that reads one request and then writes the given pieces, pausing between them; close=false keeps it open. */
    private static ServerSocket peer(final boolean close, final byte[]... pieces) throws Exception {
        // Port 0 picks a free port, and the loopback address keeps the peer local; a backlog of
        // one covers the single connection.
        final ServerSocket ss = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        new Thread(() -> {
            try (Socket s = ss.accept()) {
                InputStream in = s.getInputStream();
                ByteArrayOutputStream req = new ByteArrayOutputStream();
                int c;
                while (!req.toString("UTF-8").contains("</fbsmart>") && (c = in.read()) >= 0) req.write(c);
                OutputStream out = s.getOutputStream();
                for (byte[] p : pieces) {
                    out.write(p);
                    out.flush();
                    // The 150 ms pause makes each piece arrive in a read of its own on the client.
                    Thread.sleep(150);
                }
                // With close=false the socket stays open 3 s more, longer than the tests' 2.5 s
                // limits, so a quick return cannot come from the peer closing.
                if (!close) Thread.sleep(3000);
            } catch (Exception ignored) {
            }
        }).start();
        return ss;
    }

    @Test
    public void sendAndDownloadAgainstTheStandIn() throws Exception {
        FbsmartServer server = FbsmartServer.start(0, 0);
        try {
            PrintJob job = job(server.getPort(), 5);
            String reply = job.send(LOGIN);
            assertTrue(reply, reply.contains("<code>0</code>") && reply.endsWith("</fbsmart>"));
            // send also leaves the reply in response, and busy is false again once it returns.
            assertEquals(reply, job.response.toString());
            assertFalse(job.busy);
            // a second send starts from an empty response
            assertEquals(reply, job.send(LOGIN));

            byte[] file = Files.readAllBytes(Paths.get("stubs/fbsmart/data/files/mod1.txt"));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            job.download("<fbsmart UID='pos1' dev='pda' cmd='getfile' seq='2'><data><param1>mod1.txt</param1><param2>bmp</param2></data></fbsmart>",
                    out, file.length);
            assertArrayEquals(file, out.toByteArray());
        } finally {
            server.stop();
        }
    }

    @Test
    public void replySplitOverReadsIsJoinedWithoutWaitingForClose() throws Exception {
        // The prefix <fbsmart><uname> is 16 bytes and 张 takes bytes 16 to 18; the second cut, at
        // 30, falls right after </uname>.
        byte[] reply = "<fbsmart><uname>张三</uname></fbsmart>".getBytes(StandardCharsets.UTF_8);
        // the first cut falls inside the three bytes of 张
        ServerSocket ss = peer(false, Arrays.copyOfRange(reply, 0, 17), Arrays.copyOfRange(reply, 17, 30),
                Arrays.copyOfRange(reply, 30, reply.length));
        long start = System.currentTimeMillis();
        assertEquals("<fbsmart><uname>张三</uname></fbsmart>", job(ss.getLocalPort(), 10).send(LOGIN));
        // The pieces take about 450 ms and the peer then holds the socket 3 s longer, so a result
        // under 2.5 s means send stopped at the closing tag.
        assertTrue(System.currentTimeMillis() - start < 2500);
        ss.close();
    }

    @Test
    public void peerClosingEarlyGivesThePartialReply() throws Exception {
        ServerSocket ss = peer(true, "<fbsmart><code>0".getBytes(StandardCharsets.UTF_8));
        PrintJob job = job(ss.getLocalPort(), 10);
        // The peer closes after this one piece, and send returns what arrived, without a closing
        // tag.
        assertEquals("<fbsmart><code>0", job.send(LOGIN));
        assertFalse(job.busy);
        ss.close();
    }

    @Test
    public void refusedConnectionGivesConnectFailed() throws Exception {
        // Binding and then closing a socket leaves a port nothing listens on, so the connection is
        // refused.
        ServerSocket ss = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        int port = ss.getLocalPort();
        ss.close();
        PrintJob job = job(port, 2);
        assertEquals("err:connect failed", job.send(LOGIN));
        assertFalse(job.busy);
    }

    @Test
    public void silentPeerEndsAtTheTimeLimitOrWhenCancelled() throws Exception {
        ServerSocket ss = peer(false);
        PrintJob job = job(ss.getLocalPort(), 1);
        long start = System.currentTimeMillis();
        // With a 1 s limit and a peer that sends nothing, send gives up with this error in under
        // 2.5 s.
        assertEquals("err:isConnected failed", job.send(LOGIN));
        assertTrue(System.currentTimeMillis() - start < 2500);
        ss.close();

        ss = peer(false);
        // The 30 s limit means only cancelled can end the wait before the 2.5 s check.
        final PrintJob other = job(ss.getLocalPort(), 30);
        new Thread(() -> {
            try {
                Thread.sleep(300);
            } catch (InterruptedException ignored) {
            }
            other.cancelled = true;
        }).start();
        start = System.currentTimeMillis();
        // A cancelled send returns an empty string, not an error text.
        assertEquals("", other.send(LOGIN));
        assertTrue(System.currentTimeMillis() - start < 2500);
        ss.close();
    }
}
