package server;

/** The server stand-in's Rewards operations. */
final class Rewards {
    private Rewards() {
    }

    static void register(StubServer server) {
    }
}
