/*
 * Stand-in for the app's water-level socket server (not the real one), on 127.0.0.1:8000:
 * stations with their newest readings, history queries, daily averages and each member's space of
 * saved queries. Readings are hourly over the last ten days, computed from the station and the
 * hour. Its login always refuses (its password is a licence).
 */
package stubs.server;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.net.ServerSocket;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public final class WaterSocketStub {
    static final int PORT = 8000;
    static final long HOUR = 3600000L;
    static final int DAYS = 10;
    /** name, lat, lon, base level, swing, warning level. */
    static final Object[][] STATIONS = {
            {"东湖站", "30.55", "114.40", 3.20, 0.40, 4.00},
            {"南湖站", "30.49", "114.36", 2.60, 0.30, 3.50},
            {"汉江站", "30.58", "114.27", 4.80, 0.25, 4.50},
            {"沙湖站", "30.57", "114.33", 1.90, 0.20, 3.00},
    };
    private static boolean started;
    private static ServerSocket server;
    /** Each member's saved queries, by userName. */
    private static final Map<String, List<Map<String, Object>>> spaces = new HashMap<>();
    private static int itemSeq;
    /** Members whose station list is empty. */
    private static final Set<String> bare = new HashSet<>();
    /** A test's hook: a history query with no readings answers success with an empty dataList. */
    public static volatile boolean emptyHistorySucceeds;

    private WaterSocketStub() {
    }

    public static synchronized void start() {
        if (started) {
            return;
        }
        server = Frames.serve(PORT, new Frames.Answer() {
            @Override
            public Map<String, Object> answer(JsonObject request) {
                return WaterSocketStub.answer(request);
            }
        });
        started = true;
    }

    /** Stops listening, as a server that is down; start() listens again. */
    public static synchronized void stop() throws IOException {
        server.close();
        started = false;
    }

    /** Level of station s at the hour starting at time t, in metres. */
    static double level(int s, long t) {
        long h = t / HOUR;
        Object[] st = STATIONS[s];
        return (Double) st[3] + (Double) st[4] * Math.sin(2 * Math.PI * h / 24 + s) + 0.1 * Math.sin(h / 29.0 + s);
    }

    static Map<String, Object> reading(int s, long t, String timeFormat) {
        double wl = level(s, t);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("stationName", STATIONS[s][0]);
        m.put("time", new SimpleDateFormat(timeFormat).format(new Date(t)));
        m.put("wl", String.format(Locale.ROOT, "%.2f", wl));
        m.put("war", wl >= (Double) STATIONS[s][5] ? "1" : "0");
        return m;
    }

    static int station(String name) {
        for (int s = 0; s < STATIONS.length; s++) {
            if (STATIONS[s][0].equals(name)) {
                return s;
            }
        }
        return -1;
    }

    /** "yyyy-MM-dd HH:mm:ss" or "yyyy-MM-dd HH:mm"; -1 when neither. */
    static long time(String text) {
        for (String f : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm"}) {
            try {
                return new SimpleDateFormat(f).parse(text).getTime();
            } catch (ParseException ignored) {
            }
        }
        return -1;
    }

    /** The hours kept (the last DAYS days) within [from, to], newest first. */
    static List<Long> hours(long from, long to) {
        long now = System.currentTimeMillis() / HOUR * HOUR;
        List<Long> hours = new ArrayList<>();
        for (long t = Math.min(to / HOUR * HOUR, now); t >= Math.max(from, now - DAYS * 24 * HOUR); t -= HOUR) {
            if (t >= from) {
                hours.add(t);
            }
        }
        return hours;
    }

    static synchronized Map<String, Object> answer(JsonObject request) {
        String level3 = Frames.get(request, "level3");
        String user = Frames.get(request, "userName");
        Map<String, Object> reply;
        switch (level3) {
            case "login":
                return Frames.reply(request, "failure", "登录失败");
            case "queryStationListAndNewestData":
                List<Map<String, Object>> stations = new ArrayList<>();
                long newest = System.currentTimeMillis() / HOUR * HOUR;
                for (int s = 0; s < STATIONS.length && !bare.contains(user); s++) {
                    Map<String, Object> m = reading(s, newest, "yyyy-MM-dd HH:mm:ss");
                    m.put("lat", STATIONS[s][1]);
                    m.put("lon", STATIONS[s][2]);
                    stations.add(m);
                }
                reply = Frames.reply(request, "success", null);
                reply.put("stationList", stations);
                return reply;
            case "queryHistoryMax":
            case "queryHistory": {
                int s = station(Frames.get(request, "stationName"));
                long from = time(Frames.get(request, "startTime"));
                long to = time(Frames.get(request, "endTime"));
                if (s < 0 || from < 0 || to < 0) {
                    return Frames.reply(request, "failure", "站点或时间有误");
                }
                if ("1".equals(Frames.get(request, "bSave"))) {
                    save(user, request);
                }
                List<Long> hours = hours(from, to);
                int max = Integer.parseInt(Frames.get(request, "maxCount").isEmpty() ? "2000" : Frames.get(request, "maxCount"));
                List<Map<String, Object>> data = new ArrayList<>();
                for (int i = 0; i < hours.size() && i < max; i++) {
                    data.add(reading(s, hours.get(i), "yyyy-MM-dd HH:mm:ss"));
                }
                if (data.isEmpty() && !emptyHistorySucceeds) {
                    return Frames.reply(request, "failure", "暂无数据");
                }
                reply = Frames.reply(request, "success", null);
                reply.put("dataList", data);
                return reply;
            }
            case "queryHistoryAvg": {
                int s = station(Frames.get(request, "stationName"));
                long a = time(Frames.get(request, "startTime"));
                long b = time(Frames.get(request, "endTime"));
                if (s < 0 || a < 0 || b < 0) {
                    return Frames.reply(request, "failure", "站点或时间有误");
                }
                // Daily averages, oldest day first; the app sends the later time as startTime.
                Map<String, double[]> days = new LinkedHashMap<>();
                List<Long> hours = hours(Math.min(a, b), Math.max(a, b));
                for (int i = hours.size() - 1; i >= 0; i--) {
                    String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date(hours.get(i)));
                    if (!days.containsKey(day)) {
                        days.put(day, new double[2]);
                    }
                    days.get(day)[0] += level(s, hours.get(i));
                    days.get(day)[1]++;
                }
                if (days.isEmpty()) {
                    return Frames.reply(request, "failure", "暂无数据");
                }
                List<Map<String, Object>> data = new ArrayList<>();
                for (Map.Entry<String, double[]> day : days.entrySet()) {
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("stationName", STATIONS[s][0]);
                    m.put("time", day.getKey());
                    m.put("wl", String.format(Locale.ROOT, "%.2f", day.getValue()[0] / day.getValue()[1]));
                    data.add(m);
                }
                reply = Frames.reply(request, "success", null);
                reply.put("dataList", data);
                return reply;
            }
            case "querySpaceItem":
                reply = Frames.reply(request, "success", null);
                if (spaces.containsKey(user) && !spaces.get(user).isEmpty()) {
                    reply.put("spaceitemlist", spaces.get(user));
                }
                return reply;
            case "spaceItemRename":
            case "spaceItemDelete": {
                Map<String, Object> item = item(user, Frames.get(request, "itemPath"));
                if (item == null) {
                    return Frames.reply(request, "failure", "条目不存在");
                }
                if (level3.equals("spaceItemDelete")) {
                    spaces.get(user).remove(item);
                } else if (Frames.get(request, "newItemName").isEmpty()) {
                    return Frames.reply(request, "failure", "备注不能为空");
                } else {
                    item.put("itemname", Frames.get(request, "newItemName"));
                }
                return Frames.reply(request, "success", null);
            }
            default:
                return Frames.reply(request, "failure", "未知请求");
        }
    }

    /** Keeps a history query in the member's space, named by its dataName. */
    private static void save(String user, JsonObject request) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("stationname", Frames.get(request, "stationName"));
        item.put("itemname", Frames.get(request, "dataName"));
        item.put("itempath", "/space/" + user + "/" + (++itemSeq));
        item.put("starttime", Frames.get(request, "startTime"));
        item.put("endtime", Frames.get(request, "endTime"));
        item.put("itemdate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        if (!spaces.containsKey(user)) {
            spaces.put(user, new ArrayList<Map<String, Object>>());
        }
        spaces.get(user).add(item);
    }

    private static Map<String, Object> item(String user, String path) {
        if (spaces.containsKey(user)) {
            for (Map<String, Object> item : spaces.get(user)) {
                if (item.get("itempath").equals(path)) {
                    return item;
                }
            }
        }
        return null;
    }

    /** From now on answers the member's station query with an empty station list. */
    public static synchronized void withoutStations(String user) {
        bare.add(user);
    }
}
