// Stand-in for the restaurant back-end "fbsmart" that the app talks to (not the real server):
// XML requests over TCP, one per connection, and help pages over plain HTTP.
package fbsmart;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;

public final class FbsmartServer {

    private final Backend backend;
    private final ServerSocket server;
    private final ServerSocket help;
    private volatile boolean running = true;

    private FbsmartServer(File data, int port, int helpPort) throws IOException {
        backend = new Backend(data);
        InetAddress local = InetAddress.getLoopbackAddress();
        server = new ServerSocket(port, 50, local);
        help = new ServerSocket(helpPort, 50, local);
        accept(server, false);
        accept(help, true);
    }

    /** Starts both listeners on 127.0.0.1; a port of 0 picks a free one. */
    public static FbsmartServer start(int port, int helpPort) throws IOException {
        return new FbsmartServer(new File(System.getProperty("fbsmart.data", "stubs/fbsmart/data")), port, helpPort);
    }

    public int getPort() {
        return server.getLocalPort();
    }

    public int getHelpPort() {
        return help.getLocalPort();
    }

    public void stop() {
        running = false;
        try {
            server.close();
            help.close();
        } catch (IOException ignored) {
        }
    }

    private void accept(final ServerSocket ss, final boolean http) {
        Thread t = new Thread(() -> {
            while (running) {
                try {
                    final Socket s = ss.accept();
                    new Thread(() -> serve(s, http)).start();
                } catch (IOException e) {
                    if (running) e.printStackTrace();
                }
            }
        }, "fbsmart-" + ss.getLocalPort());
        t.setDaemon(true);
        t.start();
    }

    private void serve(Socket s, boolean http) {
        try (Socket socket = s) {
            socket.setSoTimeout(30000);
            String end = http ? "\r\n\r\n" : "</fbsmart>";
            InputStream in = socket.getInputStream();
            ByteArrayOutputStream req = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while (!new String(req.toByteArray(), StandardCharsets.UTF_8).contains(end) && (n = in.read(buf)) > 0) req.write(buf, 0, n);
            String text = new String(req.toByteArray(), StandardCharsets.UTF_8);
            Matcher length = Pattern.compile("(?i)\r\ncontent-length: *(\\d+)").matcher(text);
            if (http && length.find()) {
                // the body of a POST (an uploaded recording) is read and dropped
                long left = Long.parseLong(length.group(1)) + text.substring(0, text.indexOf(end) + 4).getBytes(StandardCharsets.UTF_8).length - req.size();
                while (left > 0 && (n = in.read(buf)) > 0) left -= n;
            }
            OutputStream out = socket.getOutputStream();
            if (http) out.write(page(text));
            else out.write(answer(text));
            out.flush();
        } catch (IOException e) {
            // the client went away; nothing to answer
        }
    }

    /** One reply: an fbsmart document, or the raw bytes of a file for getfile. */
    byte[] answer(String request) throws IOException {
        Element root;
        try {
            root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new ByteArrayInputStream(request.trim().getBytes(StandardCharsets.UTF_8))).getDocumentElement();
        } catch (Exception e) {
            return reply("", "", Backend.describe("请求格式错误"));
        }
        String cmd = root.getAttribute("cmd");
        if (cmd.equals("getfile")) {
            String name = new File(Backend.text(root, "param1")).getName();
            for (String folder : new String[]{"files", "skins"}) {
                File f = new File(backend.file(folder), name);
                if (f.isFile()) return Files.readAllBytes(f.toPath());
            }
            return new byte[0];
        }
        String body;
        try {
            body = backend.handle(cmd, root);
        } catch (RuntimeException e) {
            body = Backend.describe("请求数据错误: " + e);
        }
        return reply(cmd, root.getAttribute("seq"), body);
    }

    private static byte[] reply(String cmd, String seq, String body) {
        return ("<fbsmart cmd='" + Backend.esc(cmd) + "' seq='" + Backend.esc(seq) + "'>" + body + "</fbsmart>")
                .getBytes(StandardCharsets.UTF_8);
    }

    /** GET /name.html serves data/help/name.html; any other request gets 200 or 404 with no page. */
    private byte[] page(String request) throws IOException {
        String[] line = request.split("\r\n", 2)[0].split(" ");
        String path = line.length > 1 ? line[1].replaceFirst("\\?.*", "") : "/";
        File f = new File(backend.file("help"), new File(path).getName());
        byte[] body = new byte[0];
        String status = "200 OK";
        if (line[0].equals("GET")) {
            if (f.isFile()) body = Files.readAllBytes(f.toPath());
            else status = "404 Not Found";
        }
        byte[] head = ("HTTP/1.0 " + status + "\r\nContent-Type: text/html; charset=utf-8\r\nContent-Length: " + body.length
                + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8);
        byte[] all = new byte[head.length + body.length];
        System.arraycopy(head, 0, all, 0, head.length);
        System.arraycopy(body, 0, all, head.length, body.length);
        return all;
    }

    public static void main(String[] args) throws IOException {
        FbsmartServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 7990, args.length > 1 ? Integer.parseInt(args[1]) : 7980);
        System.out.println("fbsmart stand-in on 127.0.0.1:" + s.getPort() + ", help pages on :" + s.getHelpPort());
        try {
            Thread.currentThread().join();
        } catch (InterruptedException e) {
            s.stop();
        }
    }
}
