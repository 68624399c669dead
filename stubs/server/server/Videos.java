package server;

/** The server stand-in's Videos operations. */
final class Videos {
    private Videos() {
    }

    static void register(StubServer server) {
    }
}
