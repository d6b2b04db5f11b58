/*
 * Stand-in servers, not the real ones: starts, on 127.0.0.1, the stand-ins for the app's HTTP
 * server (9832), its user socket server (9831), its water socket server (8000) and the RTU board
 * (2800). The tests and the start call startAll(); a second call does nothing.
 */
package stubs.server;

public final class Servers {
    private Servers() {
    }

    public static synchronized void startAll() {
        HttpStub.start();
        UserSocketStub.start();
        WaterSocketStub.start();
        RtuBoardStub.start();
    }
}
