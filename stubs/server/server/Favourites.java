package server;

/** The server stand-in's Favourites operations. */
final class Favourites {
    private Favourites() {
    }

    static void register(StubServer server) {
    }
}
