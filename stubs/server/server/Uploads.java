package server;

/** The server stand-in's Uploads operations. */
final class Uploads {
    private Uploads() {
    }

    static void register(StubServer server) {
    }
}
