/*
 * Stand-in for the app's HTTP server (port 9832), not the real one. Binds 127.0.0.1 and answers,
 * from state kept in memory (members in Members; categories, articles, reviews, collections,
 * applications, ads and feedback here), the /app/rest/app/... paths the app calls, the share page
 * /app/rest/web/article/info/{id} and placeholder pictures under /app/upload/. Replies are JSON with
 * "type" ("success" or "failure"), "content" (the text shown) and "data".
 * Seeded: news category 25 (articles 101..114, 114 the newest), product categories 31, 32, 33
 * (articles 1..6, two each), reviews 1..4 (2 replies to 1), member 1's collections of 114 and 1,
 * applications 1..9 (1 water level .. 8 RTU, 9 camera), ads for flags ApplicationAD and start.
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public final class HttpStub {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final SimpleDateFormat DATE = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private static HttpServer server;

    /** An article category: kind is "news" or "product". */
    private static final class Category {
        final int id;
        final String kind;
        final String name;

        Category(int id, String kind, String name) {
            this.id = id;
            this.kind = kind;
            this.name = name;
        }
    }

    /** An article; ids grow with the date, so the newest has the highest id. */
    private static final class Article {
        final int id;
        final int category;
        final String title;
        final String author;
        final String date;
        int hits;

        Article(int id, int category, String title, String author, String date, int hits) {
            this.id = id;
            this.category = category;
            this.title = title;
            this.author = author;
            this.date = date;
            this.hits = hits;
        }
    }

    /** A review of an article; parentId is 0 for a review, else the review it replies to. */
    private static final class Review {
        final int id;
        final int articleId;
        final int memberId;
        final int parentId;
        final String content;
        final String date;

        Review(int id, int articleId, int memberId, int parentId, String content, String date) {
            this.id = id;
            this.articleId = articleId;
            this.memberId = memberId;
            this.parentId = parentId;
            this.content = content;
            this.date = date;
        }
    }

    private static final List<Category> CATEGORIES = Arrays.asList(new Category(25, "news", "行业资讯"),
            new Category(31, "product", "水位计"), new Category(32, "product", "遥测终端机"),
            new Category(33, "product", "视频监控"));
    private static final List<Article> ARTICLES = new ArrayList<>();
    private static final List<Review> REVIEWS = new ArrayList<>();
    /** Collections as {id, member id, article id}. */
    private static final List<int[]> ATTENTIONS = new ArrayList<>();
    private static final String[] APPS = {"水位", "流场", "流量", "雨量", "水质", "压力", "阀门", "RTU", "摄像头"};
    private static final Map<String, List<String>> ADS = new HashMap<>();
    private static final List<Map<String, Object>> FEEDBACK = new ArrayList<>();
    /** Uploaded pictures by their path under /app/; each upload has a path of its own. */
    private static final Map<String, byte[]> UPLOADS = new HashMap<>();
    private static int nextId = 100;
    /** Replies set by answer(), by path, in place of the usual ones. */
    private static final Map<String, String> FIXED = new HashMap<>();

    static {
        String[] news = {"春季汛期水位监测工作全面启动", "多地水文站完成自动化改造", "中小河流水位预警系统上线运行",
                "水库安全度汛检查情况通报", "智慧水利建设研讨会召开", "地下水监测网络覆盖范围扩大", "城市内涝防治经验交流",
                "水文遥测终端新标准发布", "灌区用水计量改造稳步推进", "河湖长制工作年度总结", "山洪灾害监测预警平台升级",
                "农村饮水安全工程进展顺利", "水资源公报发布 用水总量稳中有降", "雨水情测报能力建设加快推进"};
        for (int i = 0; i < news.length; i++) {
            ARTICLES.add(new Article(101 + i, 25, news[i], "水利资讯", String.format("2017-03-%02d 09:30:00", i + 1), 20 + i));
        }
        String[] products = {"雷达水位计 WL-100", "压力式水位计 WL-200", "遥测终端机 RTU-300", "低功耗遥测终端 RTU-310",
                "一体化监控摄像机 CAM-10", "太阳能供电摄像机 CAM-20"};
        for (int i = 0; i < products.length; i++) {
            ARTICLES.add(new Article(1 + i, 31 + i / 2, products[i], "产品中心", String.format("2017-02-%02d 10:00:00", i + 1), 8 + i));
        }
        REVIEWS.add(new Review(1, 114, 2, 0, "汛期到了，水位监测要加强。", "2017-03-14 10:00:00"));
        REVIEWS.add(new Review(2, 114, 1, 1, "同意，我们站已经加密观测。", "2017-03-14 10:20:00"));
        REVIEWS.add(new Review(3, 114, 1, 0, "文章写得很清楚。", "2017-03-14 12:00:00"));
        REVIEWS.add(new Review(4, 1, 3, 0, "这款水位计精度怎么样？", "2017-03-02 08:00:00"));
        ATTENTIONS.add(new int[]{1, 1, 114});
        ATTENTIONS.add(new int[]{2, 1, 1});
        ADS.put("ApplicationAD", Arrays.asList("upload/ad/1.png", "upload/ad/2.png", "upload/ad/3.png"));
        ADS.put("start", Collections.singletonList("upload/ad/start.png"));
    }

    private HttpStub() {
    }

    /** The feedback received so far, oldest first (what the server's staff would read). */
    public static synchronized List<Map<String, Object>> feedback() {
        return new ArrayList<>(FEEDBACK);
    }

    /** Publishes an article in a category, as the server's staff would: the newest, with the highest id. */
    public static synchronized int publish(int category, String title) {
        int id = 0;
        for (Article a : ARTICLES) {
            id = Math.max(id, a.id);
        }
        ARTICLES.add(new Article(++id, category, title, "编辑部", DATE.format(new Date()), 0));
        return id;
    }

    /** Withdraws a published article. */
    public static synchronized void withdraw(int id) {
        ARTICLES.remove(article("" + id));
    }

    /** Makes a path answer this JSON, as the real server might (a refusal, an empty list); null restores it. */
    public static synchronized void answer(String path, String json) {
        if (json == null) {
            FIXED.remove(path);
        } else {
            FIXED.put(path, json);
        }
    }

    /** Binds 127.0.0.1:9832 and serves; a second call does nothing. */
    public static synchronized void start() {
        if (server != null) {
            return;
        }
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 9832), 0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                answer(ex);
            }
        });
        server.start();
    }

    private static void answer(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String base = "http://" + ex.getRequestHeaders().getFirst("Host") + "/app/";
        Map<String, String> q = params(ex.getRequestURI().getRawQuery());
        byte[] file = null;
        byte[] body = read(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            Map<String, byte[]> parts = multipart(body, type.substring(type.indexOf("boundary=") + 9));
            file = parts.remove("file");
            for (Map.Entry<String, byte[]> e : parts.entrySet()) {
                q.put(e.getKey(), new String(e.getValue(), StandardCharsets.UTF_8));
            }
        } else if (body.length > 0) {
            q.putAll(params(new String(body, StandardCharsets.UTF_8)));
        }
        int code = 200;
        byte[] out;
        synchronized (HttpStub.class) {
            if (FIXED.containsKey(path)) {
                out = FIXED.get(path).getBytes(StandardCharsets.UTF_8);
                type = "application/json;charset=UTF-8";
            } else if (path.startsWith("/app/rest/app/")) {
                Map<String, Object> reply = rest(path.substring(14).split("/"), q, file, base);
                code = reply == null ? 404 : 200;
                out = GSON.toJson(reply == null ? fail("no such path") : reply).getBytes(StandardCharsets.UTF_8);
                type = "application/json;charset=UTF-8";
            } else if (path.startsWith("/app/rest/web/article/info/") && article(path.substring(27)) != null) {
                Article a = article(path.substring(27));
                out = ("<html><head><meta charset=\"utf-8\"><title>" + a.title + "</title></head><body><h1>" + a.title
                        + "</h1><p>" + a.author + " " + a.date + "</p>" + html(a, base) + "</body></html>")
                        .getBytes(StandardCharsets.UTF_8);
                type = "text/html;charset=UTF-8";
            } else if (path.startsWith("/app/upload/") && (path.endsWith(".png") || path.endsWith(".jpg"))) {
                out = picture(path);
                type = "image/png";
            } else {
                code = 404;
                out = "not found".getBytes(StandardCharsets.UTF_8);
                type = "text/plain";
            }
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, out.length);
        OutputStream os = ex.getResponseBody();
        os.write(out);
        os.close();
    }

    /** The reply to /app/rest/app/{s...}, or null for a path not served. */
    private static Map<String, Object> rest(String[] s, Map<String, String> q, byte[] file, String base) {
        String p = s[0] + "/" + (s.length > 1 ? s[1] : "");
        if (p.equals("login/submit")) {
            Members.Member m = Members.login(q.get("phone"), q.get("password"));
            return m == null ? fail(Members.exists(q.get("phone")) ? "密码错误" : "该手机号未注册")
                    : ok("登录成功", map("id", m.id, "session", m.session, "phone", m.phone, "pristinename", m.pristinename));
        } else if (p.equals("ad/list")) {
            List<Object> ads = new ArrayList<>();
            List<String> paths = ADS.containsKey(q.get("flag")) ? ADS.get(q.get("flag")) : new ArrayList<String>();
            for (int i = 0; i < paths.size(); i++) {
                ads.add(map("id", i + 1, "title", "广告" + (i + 1), "path", paths.get(i)));
            }
            return ok("", ads);
        } else if (p.equals("articleCategory/list") && s.length == 3) {
            List<Object> list = new ArrayList<>();
            for (Category c : CATEGORIES) {
                if (c.kind.equals(s[2])) {
                    list.add(map("id", c.id, "name", c.name, "image", "upload/category/" + c.id + ".png"));
                }
            }
            return ok("", list);
        } else if (p.equals("article/list") && s.length >= 3) {
            return articles(s[s.length - 1], s.length == 4 && s[2].equals("new"), q, base);
        } else if (p.equals("article/info") && s.length == 3) {
            Article a = article(s[2]);
            if (a == null) {
                return fail("文章不存在");
            }
            a.hits++;
            Members.Member m = Members.bySession(q.get("userId"), q.get("sessionId"));
            Map<String, Object> data = item(a, base);
            data.put("articleModifyDate", a.date);
            data.put("content", html(a, base));
            data.put("isAttention", m != null && attention(m.id, a.id) != null);
            return ok("", data);
        } else if (p.equals("article/reviewList") && s.length == 3) {
            Article a = article(s[2]);
            if (a == null) {
                return fail("文章不存在");
            }
            List<Object> list = new ArrayList<>();
            for (int i = REVIEWS.size() - 1; i >= 0; i--) {
                Review r = REVIEWS.get(i);
                if (r.articleId == a.id && r.parentId == 0) {
                    List<Object> replies = new ArrayList<>();
                    for (Review reply : REVIEWS) {
                        if (reply.parentId == r.id) {
                            replies.add(review(reply, new ArrayList<Object>()));
                        }
                    }
                    list.add(review(r, replies));
                }
            }
            return ok("", map("content", list));
        } else if (s[0].equals("member") && s.length > 1) {
            return member(s, q, file, base);
        }
        return null;
    }

    /**
     * member/...: the catalogue application/list answers anyone (AuthorizeActivity opens without a
     * login); every other path needs the userId and sessionId of a login.
     */
    private static Map<String, Object> member(String[] s, Map<String, String> q, byte[] file, String base) {
        String p = s[1] + (s.length > 2 ? "/" + s[2] : "");
        if (p.equals("application/list")) {
            List<Object> apps = new ArrayList<>();
            for (int id = APPS.length; id > 0; id--) {
                apps.add(map("id", id, "name", APPS[id - 1], "image", base + "upload/app/" + id + ".png"));
            }
            return ok("", apps);
        }
        Members.Member m = Members.bySession(q.get("userId"), q.get("sessionId"));
        if (m == null) {
            Map<String, Object> reply = fail("登录已失效，请重新登录");
            if (s[1].equals("myAttention")) {
                reply.put("data", map("content", new ArrayList<Object>()));
            }
            return reply;
        }
        if (p.equals("info")) {
            return ok("", map("id", m.id, "phone", m.phone, "pristinename", m.pristinename,
                    "image", base + m.image));
        } else if (p.equals("edit")) {
            return ok("", map("id", m.id, "phone", m.phone, "image", base + m.image,
                    "name", m.name, "pristinename", m.pristinename, "sex", m.sex, "email", m.email,
                    "address", m.address, "signature", m.signature, "work", m.work, "position", m.position,
                    "workroom", m.workroom));
        } else if (p.equals("save")) {
            m.name = or(q.get("name"), m.name);
            m.sex = or(q.get("sex"), m.sex);
            m.email = or(q.get("email"), m.email);
            m.address = or(q.get("address"), m.address);
            m.work = or(q.get("work"), m.work);
            m.position = or(q.get("position"), m.position);
            m.workroom = or(q.get("workRoom"), m.workroom);
            m.pristinename = or(q.get("pristineName"), m.pristinename);
            m.signature = or(q.get("signature"), m.signature);
            if (file != null && file.length > 0) {
                m.image = "upload/avatar/" + m.id + "-" + ++nextId + ".png";
                UPLOADS.put(m.image, file);
            }
            return ok("保存成功", null);
        } else if (p.equals("application/submit") && s.length == 4) {
            int app = num(s[3], 0);
            if (app < 1 || app > APPS.length) {
                return fail("应用不存在");
            }
            return m.applied.add(app) ? ok("已提交" + APPS[app - 1] + "的授权申请，请等待审核", null)
                    : fail("已申请过" + APPS[app - 1] + "的授权，请等待审核");
        } else if (s[1].equals("attention") && s.length == 4) {
            Article a = article(s[2]);
            int[] at = a == null ? null : attention(m.id, a.id);
            if (a == null) {
                return fail("文章不存在");
            } else if (s[3].equals("add")) {
                if (at != null) {
                    return fail("已经收藏过了");
                }
                ATTENTIONS.add(new int[]{++nextId, m.id, a.id});
                return ok("收藏成功", null);
            } else if (s[3].equals("cancel")) {
                if (at == null) {
                    return fail("还没有收藏");
                }
                ATTENTIONS.remove(at);
                return ok("已取消收藏", null);
            }
            return fail("未知操作");
        } else if (s[1].equals("myAttention")) {
            List<Object> list = new ArrayList<>();
            for (int i = ATTENTIONS.size() - 1; i >= 0; i--) {
                if (ATTENTIONS.get(i)[1] == m.id) {
                    list.add(map("id", ATTENTIONS.get(i)[0], "article", item(article("" + ATTENTIONS.get(i)[2]), base)));
                }
            }
            return ok("", page(list, q));
        } else if (s[1].equals("myReview")) {
            List<Object> list = new ArrayList<>();
            for (int i = REVIEWS.size() - 1; i >= 0; i--) {
                Review r = REVIEWS.get(i);
                if (r.memberId == m.id) {
                    Article a = article("" + r.articleId);
                    Map<String, Object> row = review(r, null);
                    row.put("articleId", a.id);
                    row.put("articleTitle", a.title);
                    row.put("artileImage", base + "upload/article/" + a.id + ".png");
                    list.add(row);
                }
            }
            return ok("", map("content", list));
        } else if (p.equals("addReview")) {
            Article a = article(q.get("articleId"));
            int parent = num(q.get("parentId"), 0);
            Review r = findReview(parent);
            String content = or(q.get("content"), "").trim();
            if (a == null || parent != 0 && (r == null || r.articleId != a.id)) {
                return fail(a == null ? "文章不存在" : "所回复的评论不存在");
            } else if (content.isEmpty()) {
                return fail("评论内容不能为空");
            }
            REVIEWS.add(new Review(++nextId, a.id, m.id, parent, content, DATE.format(new Date())));
            return ok("评论成功", null);
        } else if (s[1].equals("deleteReview") && s.length == 3) {
            Review r = findReview(num(s[2], 0));
            if (r == null || r.memberId != m.id) {
                return fail("评论不存在");
            }
            for (Review reply : new ArrayList<>(REVIEWS)) {
                if (reply.parentId == r.id) {
                    REVIEWS.remove(reply);
                }
            }
            REVIEWS.remove(r);
            return ok("删除成功", null);
        } else if (s[1].equals("addFeedback") && s.length == 3) {
            int app = num(s[2], 0);
            if (app < 1 || app > APPS.length) {
                return fail("反馈的模块不存在");
            } else if (or(q.get("content"), "").trim().isEmpty()) {
                return fail("反馈内容不能为空");
            }
            Map<String, Object> feedback = map("memberId", m.id, "application", APPS[app - 1], "content", q.get("content"),
                    "name", q.get("name"), "phone", q.get("phone"), "work", q.get("work"),
                    "pictureBytes", file == null ? 0 : file.length);
            FEEDBACK.add(feedback);
            System.out.println("HttpStub feedback: " + GSON.toJson(feedback));
            return ok("反馈成功", null);
        }
        return null;
    }

    /**
     * article/list/{cat}: pages, newest first. article/list/new/{cat}: up to pageSize articles older
     * than indexId (flag=low, newest first) or newer (any other flag, oldest first).
     */
    private static Map<String, Object> articles(String cat, boolean around, Map<String, String> q, String base) {
        Category category = null;
        for (Category c : CATEGORIES) {
            if (String.valueOf(c.id).equals(cat)) {
                category = c;
            }
        }
        if (category == null) {
            return fail("分类不存在");
        }
        final boolean older = "low".equals(q.get("flag"));
        final boolean newestFirst = older || !around;
        int index = num(q.get("indexId"), 0);
        List<Article> sorted = new ArrayList<>(ARTICLES);
        Collections.sort(sorted, new Comparator<Article>() {
            @Override
            public int compare(Article a, Article b) {
                return newestFirst ? b.id - a.id : a.id - b.id;
            }
        });
        List<Object> list = new ArrayList<>();
        for (Article a : sorted) {
            if (a.category == category.id && (!around || (older ? a.id < index : a.id > index))) {
                list.add(item(a, base));
            }
        }
        if (around) {
            q.put("pageNumber", "1");
        }
        return ok("", page(list, q));
    }

    private static Map<String, Object> page(List<Object> all, Map<String, String> q) {
        int size = Math.max(1, num(q.get("pageSize"), 10));
        int number = Math.max(1, num(q.get("pageNumber"), 1));
        int from = Math.min(all.size(), (number - 1) * size);
        return map("content", new ArrayList<>(all.subList(from, Math.min(all.size(), from + size))),
                "pagenumber", number, "pagesize", size, "total", all.size(), "totalpages", (all.size() + size - 1) / size);
    }

    /** An article as the lists show it: image is a full URL, intro the title. */
    private static Map<String, Object> item(Article a, String base) {
        return map("id", a.id, "title", a.title, "intro", a.title, "author", a.author,
                "image", base + "upload/article/" + a.id + ".png", "hits", a.hits, "modifydate", a.date,
                "articlemodifydate", a.date);
    }

    private static String html(Article a, String base) {
        return "<p>" + a.title + "</p><p><img src=\"" + base + "upload/article/" + a.id + ".png\"/></p><p>本文由"
                + a.author + "发布于" + a.date + "。</p>";
    }

    /** A review as the lists show it: memberImage is a path under /app/. */
    private static Map<String, Object> review(Review r, List<Object> replies) {
        Members.Member author = Members.byId(r.memberId);
        Map<String, Object> row = map("id", r.id, "content", r.content, "modifyDate", r.date,
                "memberName", author.pristinename, "memberImage", author.image);
        if (replies != null) {
            row.put("replyReview", replies);
        }
        return row;
    }

    private static Article article(String id) {
        for (Article a : ARTICLES) {
            if (String.valueOf(a.id).equals(id)) {
                return a;
            }
        }
        return null;
    }

    private static Review findReview(int id) {
        for (Review r : REVIEWS) {
            if (r.id == id) {
                return r;
            }
        }
        return null;
    }

    private static int[] attention(int memberId, int articleId) {
        for (int[] at : ATTENTIONS) {
            if (at[1] == memberId && at[2] == articleId) {
                return at;
            }
        }
        return null;
    }

    /** An uploaded picture, else a solid 64x64 square coloured by the path. */
    private static byte[] picture(String path) throws IOException {
        if (UPLOADS.containsKey(path.substring(5))) {
            return UPLOADS.get(path.substring(5));
        }
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int[] pixels = new int[64 * 64];
        Arrays.fill(pixels, 0x406080 | path.hashCode() & 0x7f7f7f);
        image.setRGB(0, 0, 64, 64, pixels, 0, 64);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static Map<String, Object> ok(String content, Object data) {
        Map<String, Object> reply = map("type", "success", "content", content);
        if (data != null) {
            reply.put("data", data);
        }
        return reply;
    }

    /** A failure; its text never holds the word "success", which the app looks for. */
    private static Map<String, Object> fail(String content) {
        return map("type", "failure", "content", content);
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    private static String or(String value, String otherwise) {
        return value == null ? otherwise : value;
    }

    private static int num(String s, int otherwise) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    private static Map<String, String> params(String raw) throws UnsupportedEncodingException {
        Map<String, String> q = new HashMap<>();
        for (String pair : raw == null || raw.isEmpty() ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            q.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return q;
    }

    /** The parts of a multipart/form-data body by name (bytes kept as sent). */
    private static Map<String, byte[]> multipart(byte[] body, String boundary) {
        Map<String, byte[]> parts = new HashMap<>();
        for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote("--" + boundary))) {
            int head = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile(" name=\"([^\"]*)\"").matcher(part);
            if (head > 0 && name.find() && name.start() < head && part.endsWith("\r\n")) {
                parts.put(name.group(1), part.substring(head + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1));
            }
        }
        return parts;
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** Test hook: the member (by its userId) has no avatar, as one who never uploaded any. */
    public static synchronized void dropAvatar(String userId) {
        Members.byId(Integer.parseInt(userId)).image = null;
    }

    /** While on, requests under path get an HTML error page with code 500, as a failing server gives. */
    public static synchronized void failing(String path, boolean on) {
        if (!on) {
            server.removeContext(path);
            return;
        }
        server.createContext(path, new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                read(ex.getRequestBody());
                byte[] out = "<html><body><h1>500 Internal Server Error</h1></body></html>".getBytes(StandardCharsets.UTF_8);
                ex.getResponseHeaders().set("Content-Type", "text/html;charset=UTF-8");
                ex.sendResponseHeaders(500, out.length);
                OutputStream os = ex.getResponseBody();
                os.write(out);
                os.close();
            }
        });
    }
}
