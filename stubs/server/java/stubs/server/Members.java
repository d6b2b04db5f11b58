/*
 * Stand-in for the member accounts of the app's servers, not the real ones: kept in memory and
 * shared by the HTTP stand-in (9832, HttpStub) and the user socket stand-in (9831). Seeded members
 * (id, phone, password, nickname): 1 13800000001 123456 水友 (the tests rely on it),
 * 2 13800000002 654321 河长, 3 13800000003 abc123 水文站长.
 */
package stubs.server;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public final class Members {
    /**
     * One member: the profile as member/edit shows it; session is made at login; image is the path
     * under /app/ of the newest uploaded avatar (else a placeholder's); applied the ids of the applications applied for.
     */
    static final class Member {
        final int id;
        final String phone;
        String password;
        String session;
        String pristinename;
        String name = "";
        String sex = "";
        String email = "";
        String address = "";
        String signature = "";
        String work = "";
        String position = "";
        String workroom = "";
        String image;
        final Set<Integer> applied = new HashSet<>();

        Member(int id, String phone, String password, String pristinename) {
            this.id = id;
            this.phone = phone;
            this.password = password;
            this.pristinename = pristinename;
            this.image = "upload/avatar/" + id + ".png";
        }
    }

    private static final List<Member> ALL = new ArrayList<>();

    static {
        Member m = new Member(1, "13800000001", "123456", "水友");
        m.name = "张水生";
        m.sex = "男";
        m.email = "shuiyou@example.com";
        m.address = "湖北省 武汉市";
        m.signature = "上善若水";
        m.work = "示例水文站";
        m.position = "工程师";
        m.workroom = "测验科";
        ALL.add(m);
        m = new Member(2, "13800000002", "654321", "河长");
        m.sex = "女";
        m.address = "江苏省 南京市";
        ALL.add(m);
        m = new Member(3, "13800000003", "abc123", "水文站长");
        m.sex = "男";
        ALL.add(m);
    }

    private Members() {
    }

    public static synchronized boolean exists(String phone) {
        return find(phone) != null;
    }

    /** A new member is named "用户" and the last four digits of the phone. */
    public static synchronized boolean add(String phone, String password) {
        if (find(phone) != null) {
            return false;
        }
        ALL.add(new Member(ALL.size() + 1, phone, password,
                "用户" + phone.substring(Math.max(0, phone.length() - 4))));
        return true;
    }

    public static synchronized boolean setPassword(String phone, String password) {
        Member m = find(phone);
        if (m == null) {
            return false;
        }
        m.password = password;
        return true;
    }

    /** Checks the current password; on success gives the member a new session. */
    static synchronized Member login(String phone, String password) {
        Member m = find(phone);
        if (m == null || !m.password.equals(password)) {
            return null;
        }
        m.session = UUID.randomUUID().toString().replace("-", "");
        return m;
    }

    /** The member whose id and session these are, or null. */
    static synchronized Member bySession(String userId, String sessionId) {
        for (Member m : ALL) {
            if (String.valueOf(m.id).equals(userId) && m.session != null && m.session.equals(sessionId)) {
                return m;
            }
        }
        return null;
    }

    static synchronized Member byId(int id) {
        return id > 0 && id <= ALL.size() ? ALL.get(id - 1) : null;
    }

    private static Member find(String phone) {
        for (Member m : ALL) {
            if (m.phone.equals(phone)) {
                return m;
            }
        }
        return null;
    }
}
