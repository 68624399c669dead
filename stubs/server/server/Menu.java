package server;

/** The server stand-in's Menu operations. */
final class Menu {
    private Menu() {
    }

    static void register(StubServer server) {
    }
}
