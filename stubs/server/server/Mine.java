package server;

/** The server stand-in's Mine operations. */
final class Mine {
    private Mine() {
    }

    static void register(StubServer server) {
    }
}
