package server;

/** The server stand-in's Reading operations. */
final class Reading {
    private Reading() {
    }

    static void register(StubServer server) {
    }
}
