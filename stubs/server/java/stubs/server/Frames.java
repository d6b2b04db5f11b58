/*
 * Stand-in for the framing of the app's socket servers (not the real servers): requests and
 * replies are "Data:CRC:1234Length:" + 8 digits counting the whole frame's bytes + JSON. Serves one
 * loopback port, answering each request frame with one reply frame on a line of its own.
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

final class Frames {
    static final String HEAD = "Data:CRC:1234Length:";

    /** Answers one request; returns the reply's JSON fields. */
    interface Answer {
        Map<String, Object> answer(JsonObject request);
    }

    private Frames() {
    }

    /** Binds 127.0.0.1:port now and serves each connection on a daemon thread. */
    static ServerSocket serve(final int port, final Answer answer) {
        final ServerSocket server;
        try {
            server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        } catch (IOException e) {
            throw new IllegalStateException("cannot bind 127.0.0.1:" + port, e);
        }
        daemon(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    try {
                        final Socket socket = server.accept();
                        daemon(new Runnable() {
                            @Override
                            public void run() {
                                talk(socket, answer);
                            }
                        }, "stub-" + port + "-conn");
                    } catch (IOException e) {
                        return;
                    }
                }
            }
        }, "stub-" + port);
        return server;
    }

    static void daemon(Runnable r, String name) {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        t.start();
    }

    private static void talk(Socket socket, Answer answer) {
        try {
            DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
            OutputStream out = socket.getOutputStream();
            String json;
            while ((json = read(in)) != null) {
                JsonObject request = new JsonParser().parse(json).getAsJsonObject();
                String reply = frame(new Gson().toJson(answer.answer(request))) + "\n";
                out.write(reply.getBytes(StandardCharsets.UTF_8));
                out.flush();
            }
        } catch (Exception e) {
            System.out.println("stub socket " + socket.getLocalPort() + ": " + e);
        } finally {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** Reads one frame by its length digits, skipping stray line ends; null at end of stream. */
    static String read(DataInputStream in) throws IOException {
        int b;
        do {
            b = in.read();
        } while (b == '\r' || b == '\n' || b == ' ');
        if (b < 0) {
            return null;
        }
        byte[] head = new byte[HEAD.length() + 8];
        head[0] = (byte) b;
        in.readFully(head, 1, head.length - 1);
        int length = Integer.parseInt(new String(head, HEAD.length(), 8, StandardCharsets.US_ASCII));
        byte[] body = new byte[length - head.length];
        in.readFully(body);
        return new String(body, StandardCharsets.UTF_8);
    }

    static String frame(String json) {
        int length = (HEAD + "00000000" + json).getBytes(StandardCharsets.UTF_8).length;
        return HEAD + String.format("%08d", length) + json;
    }

    /** A request's string value, or "" when it is missing. */
    static String get(JsonObject request, String key) {
        JsonElement e = request.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** A reply echoing the request's version and levels, with its result and message. */
    static Map<String, Object> reply(JsonObject request, String result, String msg) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("version", get(request, "version"));
        m.put("level1", get(request, "level1"));
        m.put("level2", get(request, "level2"));
        m.put("level3", get(request, "level3"));
        m.put("result", result);
        if (msg != null) {
            m.put("msg", msg);
        }
        return m;
    }
}
