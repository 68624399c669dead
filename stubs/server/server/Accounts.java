package server;

import java.util.LinkedHashMap;
import java.util.Map;

/** The users the server stand-in knows, by open id. */
final class Accounts {

    static final class User {
        final String openid;
        String phone = "";
        String password = "";
        String userCode;
        String nick;
        boolean agreed;
        /** 0 when a mobile number is bound, 1 while the app must still ask for one. */
        int bindFlag = 1;

        User(String openid, String userCode) {
            this.openid = openid;
            this.userCode = userCode;
            this.nick = "用户" + userCode;
        }
    }

    private final Map<String, User> byOpenId = new LinkedHashMap<>();

    /** The user with this open id, or null. */
    User find(String openid) {
        return byOpenId.get(openid);
    }

    /** The user with this open id; one the server has not seen yet is created. */
    User user(String openid) {
        return byOpenId.computeIfAbsent(openid, id -> new User(id, String.valueOf(100000 + byOpenId.size())));
    }

    void register(StubServer server) {
    }
}
