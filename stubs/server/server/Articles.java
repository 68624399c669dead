package server;

/** The server stand-in's Articles operations. */
final class Articles {
    private Articles() {
    }

    static void register(StubServer server) {
    }
}
