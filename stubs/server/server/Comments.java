package server;

/** The server stand-in's Comments operations. */
final class Comments {
    private Comments() {
    }

    static void register(StubServer server) {
    }
}
