/*
 * Stand-in for the app's user socket server (not the real one), on 127.0.0.1:9831: SMS codes
 * (printed to System.out in place of the SMS), register, code check, password change and the
 * licence check, which always refuses.
 */
package stubs.server;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.net.ServerSocket;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class UserSocketStub {
    static final int PORT = 9831;
    private static boolean started;
    private static ServerSocket server;
    private static final SecureRandom RANDOM = new SecureRandom();
    /** The last code sent to each phone. */
    private static final Map<String, String> codes = new HashMap<>();
    /** Phones whose code passed checkCode, allowed one changePassword. */
    private static final Set<String> checked = new HashSet<>();

    private UserSocketStub() {
    }

    public static synchronized void start() {
        if (started) {
            return;
        }
        server = Frames.serve(PORT, new Frames.Answer() {
            @Override
            public Map<String, Object> answer(JsonObject request) {
                return UserSocketStub.answer(request);
            }
        });
        started = true;
    }

    /** Stops listening, as a server that is down; start() listens again. */
    public static synchronized void stop() throws IOException {
        server.close();
        started = false;
    }

    /** The code last sent to phone (what the SMS would carry), or null. */
    public static synchronized String lastCode(String phone) {
        return codes.get(phone);
    }

    static synchronized Map<String, Object> answer(JsonObject request) {
        String level3 = Frames.get(request, "level3");
        String phone = Frames.get(request, "userName");
        String code = Frames.get(request, "code");
        switch (level3) {
            case "sendCode":
                if (phone.isEmpty()) {
                    return Frames.reply(request, "failure", "手机号不能为空");
                }
                String sent = String.valueOf(100000 + RANDOM.nextInt(900000));
                codes.put(phone, sent);
                System.out.println("[user socket stub] SMS to " + phone + ": code " + sent);
                return Frames.reply(request, "success", "验证码已发送");
            case "register":
                if (Members.exists(phone)) {
                    return Frames.reply(request, "failure", "该手机号已注册");
                }
                if (code.isEmpty() || !code.equals(codes.get(phone))) {
                    return Frames.reply(request, "failure", "验证码错误");
                }
                if (Frames.get(request, "passWord").isEmpty() || !Members.add(phone, Frames.get(request, "passWord"))) {
                    return Frames.reply(request, "failure", "注册失败");
                }
                codes.remove(phone);
                return Frames.reply(request, "success", "注册成功");
            case "checkCode":
                if (code.isEmpty() || !code.equals(codes.get(phone))) {
                    return Frames.reply(request, "failure", "验证码错误");
                }
                if (!Members.exists(phone)) {
                    return Frames.reply(request, "failure", "该手机号未注册");
                }
                codes.remove(phone);
                checked.add(phone);
                return Frames.reply(request, "success", "验证通过");
            case "changePassword":
                String password = Frames.get(request, "passWord");
                if (!checked.contains(phone) || password.isEmpty() || !Members.setPassword(phone, password)) {
                    return Frames.reply(request, "failure", "修改失败");
                }
                checked.remove(phone);
                return Frames.reply(request, "success", "修改成功");
            case "license":
                // The licence server refuses every application: the licence check stays in force.
                return Frames.reply(request, "failure", "未授权");
            default:
                return Frames.reply(request, "failure", "未知请求");
        }
    }
}
