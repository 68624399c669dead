package server;

import app.util.AppConfig;
import app.util.DesCipher;

import com.sytelor.net.response.LoginMBResponse;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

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
    /** The verify code last texted to each mobile number, until a bind uses it. */
    private final Map<String, String> codes = new HashMap<>();
    private final Random random = new Random();

    /** The user with this open id, or null. */
    User find(String openid) {
        return byOpenId.get(openid);
    }

    /** The user with this open id; one the server has not seen yet is created. */
    User user(String openid) {
        return byOpenId.computeIfAbsent(openid, id -> new User(id, String.valueOf(100000 + byOpenId.size())));
    }

    /** The user with this user code (invite code), or null. */
    User byCode(String code) {
        for (User user : byOpenId.values()) {
            if (user.userCode.equals(code)) return user;
        }
        return null;
    }

    /** The user whose bound mobile this is, or null. */
    User byPhone(String mobile) {
        for (User user : byOpenId.values()) {
            if (!mobile.isEmpty() && mobile.equals(user.phone)) return user;
        }
        return null;
    }

    /**
     * Login, verify codes and binding. WeChat's auth code stands for the WeChat user here (the same
     * code is the same user); a WeChat user new to the server is created and must bind a mobile, and
     * binding sets the number and the password that phone login then checks. Passwords travel
     * DesCipher-encrypted with backupKey. Texted codes can be read back at /sms?mobile=.
     */
    void register(StubServer server) {
        DesCipher cipher = DesCipher.create(new String[]{DesCipher.backupKey});
        server.on(AppConfig.OPT_LOGIN_WX, (pars, env) -> {
            String code = StubServer.str(pars, "wxcode");
            if (code.isEmpty()) return StubServer.error("微信授权失败");
            return login(user("wx_" + code));
        });
        server.on(AppConfig.OPT_LOGIN_MOBILE, (pars, env) -> {
            User user = byPhone(StubServer.str(pars, "mobile"));
            if (user == null) return StubServer.error("手机号未注册");
            if (!user.password.equals(cipher.decrypt(StubServer.str(pars, "pwd")))) return StubServer.error("密码错误");
            return login(user);
        });
        server.on(AppConfig.OPT_VERIFY_CODE, (pars, env) -> {
            if (find(StubServer.str(pars, "openid")) == null) return StubServer.error("请先登录");
            codes.put(StubServer.str(pars, "mobile"), String.valueOf(100000 + random.nextInt(900000)));
            return StubServer.reply(null);
        });
        server.onPage("/sms", (form, body) -> codes.getOrDefault(form.get("mobile"), ""));
        server.on(AppConfig.OPT_BIND_PHONE, (pars, env) -> {
            User user = find(StubServer.str(pars, "openid"));
            String mobile = StubServer.str(pars, "mobile");
            if (user == null) return StubServer.error("请先登录");
            if (!StubServer.str(pars, "verifyCode").equals(codes.get(mobile))) return StubServer.error("验证码错误");
            String pwd = cipher.decrypt(StubServer.str(pars, "pwd"));
            if (pwd == null || pwd.isEmpty()) return StubServer.error("密码无效");
            codes.remove(mobile);
            user.phone = mobile;
            user.password = pwd;
            user.bindFlag = 0;
            return StubServer.reply(null);
        });
    }

    /** A login's answer; logging in accepts the user agreement the login screen asks for. */
    private static Map<String, Object> login(User user) {
        user.agreed = true;
        LoginMBResponse.DatasBean datas = new LoginMBResponse.DatasBean();
        datas.openid = user.openid;
        datas.usercode = user.userCode;
        datas.username = user.nick;
        datas.umengShareId = user.userCode;
        datas.gotoBindMobile = user.bindFlag;
        return StubServer.reply(datas);
    }
}
