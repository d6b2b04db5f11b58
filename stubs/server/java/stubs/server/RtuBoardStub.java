/*
 * Stand-in for the RTU test board (not the real device), on 127.0.0.1:2800: keeps its relay state
 * and answers each "elecrelay 0" / "elecrelay 1" line with a JSON line.
 */
package stubs.server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

public final class RtuBoardStub {
    static final int PORT = 2800;
    private static boolean started;
    private static boolean relayOn;
    /** While set, the board reads commands and answers none. */
    private static volatile boolean silent;

    private RtuBoardStub() {
    }

    public static synchronized void start() {
        if (started) {
            return;
        }
        final ServerSocket server;
        try {
            server = new ServerSocket(PORT, 50, InetAddress.getByName("127.0.0.1"));
        } catch (IOException e) {
            throw new IllegalStateException("cannot bind 127.0.0.1:" + PORT, e);
        }
        Frames.daemon(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    try {
                        final Socket socket = server.accept();
                        Frames.daemon(new Runnable() {
                            @Override
                            public void run() {
                                talk(socket);
                            }
                        }, "stub-rtu-conn");
                    } catch (IOException e) {
                        return;
                    }
                }
            }
        }, "stub-rtu");
        started = true;
    }

    /** Whether the relay is switched on. */
    public static synchronized boolean relayOn() {
        return relayOn;
    }

    /** Makes the board read commands without answering (as a hung board), or answer again. */
    public static void silent(boolean on) {
        silent = on;
    }

    static synchronized String command(String line) {
        if (line.trim().equals("elecrelay 0") || line.trim().equals("elecrelay 1")) {
            relayOn = line.trim().endsWith("1");
            System.out.println("[rtu board stub] relay " + (relayOn ? "on" : "off"));
            return "{\"result\":\"success\",\"elecrelay\":\"" + (relayOn ? 1 : 0) + "\"}";
        }
        return "{\"result\":\"failure\",\"msg\":\"unknown command\"}";
    }

    private static void talk(Socket socket) {
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            OutputStream out = socket.getOutputStream();
            String line;
            while ((line = in.readLine()) != null) {
                if (!line.trim().isEmpty() && !silent) {
                    out.write((command(line) + "\r\n").getBytes(StandardCharsets.UTF_8));
                    out.flush();
                }
            }
        } catch (IOException e) {
            System.out.println("rtu board stub: " + e);
        } finally {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }
}
