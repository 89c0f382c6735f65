// 代替景区后台服务器（票务统计、登录验证、配置、游览车调度）和应用市场的版本检查接口。
// 只监听本机 127.0.0.1，路径不分大小写，按最后一段分派；每个答复在请求时由 server-data.json 的原始记录算出。
// 版本检查的地址是 https://www.appvendor.example：把 JVM 的 https 代理指到 tunnel()（HttpsTunnel），请求经它解密后到达本服务器。
package fensaro.stubserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.ToIntFunction;

public class StubServer {

    private final HttpServer server;
    private final ExecutorService pool;
    private final ServerData data;
    private final Gson gson = new Gson();
    private HttpsTunnel tunnel;

    private StubServer(HttpServer server, ExecutorService pool, ServerData data) {
        this.server = server;
        this.pool = pool;
        this.data = data;
    }

    /**
     * 在 127.0.0.1 的 port 端口启动（0 为任一空闲端口）。数据文件取系统属性 stubserver.data，
     * 默认 stubs/server-data.json（相对当前目录）。
     */
    public static StubServer start(int port) {
        try {
            ServerData data = ServerData.load(Paths.get(System.getProperty("stubserver.data", "stubs/server-data.json")));
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            ExecutorService pool = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stub-server");
                t.setDaemon(true);
                return t;
            });
            StubServer stub = new StubServer(http, pool, data);
            http.createContext("/", stub::handle);
            http.setExecutor(pool);
            http.start();
            stub.tunnel = HttpsTunnel.start(stub.getPort());
            return stub;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String url() {
        return "http://localhost:" + getPort();
    }

    /** 版本检查（https）的入口 */
    public HttpsTunnel tunnel() {
        return tunnel;
    }

    public void stop() {
        tunnel.stop();
        server.stop(0);
        pool.shutdownNow();
    }

    /** 参数：端口，默认 8080（应用 server_ip 的默认地址）。 */
    public static void main(String[] args) {
        StubServer stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("StubServer 已启动: " + stub.url() + "，版本检查的 https 代理端口 " + stub.tunnel.getPort());
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().toLowerCase(Locale.ROOT);
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            if (path.contains("/download/")) {
                sendApk(ex);
                return;
            }
            String last = path.substring(path.lastIndexOf('/') + 1);
            Object answer = answer(last, q);
            if (answer == null) {
                send(ex, 404, "application/json;charset=utf-8",
                        gson.toJson(obj("error", "未知接口 " + path)).getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 200, "application/json;charset=utf-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain;charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private Object answer(String last, Map<String, String> q) {
        switch (last) {
            case "loginauth": return loginAuth(q.get("username"), q.get("password"));
            case "getcustomersnum": return customersNum();
            case "getticketsale": return ticketSale();
            case "getticketnumforchannel": return ticketNumForChannel();
            case "getcustomernumfortype": return customerNumForType();
            case "getsumforapplyspotcode": return sumForApplySpot();
            case "getholidaycustomernumbycondition": return holidayCustomerNum(q.get("year"));
            case "getticketchannel": return ticketChannel();
            case "getdata": return trend();
            case "gettouristsource": return touristSource();
            case "findcarforrcday": return carForDay();
            case "findcarforarea": return carForArea();
            case "gettodaycarpassenger": return todayCarPassenger();
            case "getconfig": return config(q.get("key"));
            case "findcarlist": return carList();
            case "getallstationinfo": return stationInfo();
            case "checkversion.jhtml": return checkVersion(q.get("appname"), q.get("appversion"));
            default: return null;
        }
    }

    // ---------- 登录 ----------

    private Object loginAuth(String userName, String password) {
        for (ServerData.User u : data.users) {
            if (u.userName.equals(userName) && u.password.equals(password)) {
                List<Object> menus = new ArrayList<>();
                for (ServerData.Menu m : data.menus) {
                    if (u.menus.contains(m.code)) {
                        menus.add(obj("Name", m.name, "Code", m.code));
                    }
                }
                return obj("ErrStatus", 0, "UserId", u.userId, "UserName", u.displayName, "MenuList", menus);
            }
        }
        return obj("ErrStatus", 1, "UserId", "", "UserName", "", "MenuList", new ArrayList<>());
    }

    // ---------- 客流 ----------

    private Object customersNum() {
        int all = 0, curr = 0;
        for (ServerData.Gate g : data.gates) {
            if (g.day == 0) {
                all += g.in;
                curr += g.in - g.out;
            }
        }
        double rate = (double) curr / data.capacity;
        int feeling = rate < 0.3 ? 0 : rate < 0.6 ? 1 : rate < 0.85 ? 2 : 3;
        int torrow = 0, houtian = 0;
        for (ServerData.Ticket t : data.tickets) {
            if (t.sold <= 0 && t.visit == 1) torrow += t.count;
            if (t.sold <= 0 && t.visit == 2) houtian += t.count;
        }
        int month = sumGates(g -> inMonth(g.day)), year = sumGates(g -> inYear(g.day));
        return obj("GetCustomersNumResult", obj("Response", true, "Allnum", all + "", "Currnum", curr + "",
                "Feeling", feeling,
                "Prepare", list(obj("Torrow", torrow + "", "Houtian", houtian + "")),
                "Totals", list(obj("Month", month, "Year", year))));
    }

    private Object customerNumForType() {
        Map<String, Integer> byType = group(data.tickets, t -> t.sold <= 0 && t.visit == 0, t -> t.type, t -> t.count);
        List<Object> rows = new ArrayList<>();
        byType.forEach((type, sum) -> rows.add(obj("Type", type, "Sum", sum)));
        return obj("GetcustomernumfortypeResult", obj("Response", true, "Customernum", rows));
    }

    private Object sumForApplySpot() {
        Map<String, int[]> spots = new LinkedHashMap<>();
        for (ServerData.Gate g : data.gates) {
            int[] io = spots.computeIfAbsent(g.spot, k -> new int[2]);
            if (g.day == 0) {
                io[0] += g.in;
                io[1] += g.out;
            }
        }
        String date = today().format(DateTimeFormatter.ISO_LOCAL_DATE);
        List<Object> rows = new ArrayList<>();
        spots.forEach((spot, io) -> rows.add(obj("FullName", spot, "StatisDate", date,
                "CheckInNumToday", io[0], "CheckOutNumToday", io[1])));
        return obj("GetsumforapplyspotcodeResult", obj("Sumforapply", rows));
    }

    /** 当年各节假日（元旦、国庆）期间各入口的入园人数 */
    private Object holidayCustomerNum(String yearParam) {
        int year = yearParam == null ? today().getYear() : Integer.parseInt(yearParam.trim());
        Set<Integer> days = new LinkedHashSet<>();
        for (ServerData.Holiday h : data.holidays) {
            for (int d : h.days) {
                if (d <= 0 && date(d).getYear() == year) days.add(d);
            }
        }
        Map<String, Integer> bySpot = group(data.gates, g -> days.contains(g.day), g -> g.spot, g -> g.in);
        int total = sum(bySpot);
        List<Object> rows = new ArrayList<>();
        bySpot.forEach((spot, n) -> rows.add(obj("CatorgName", spot, "PersonNums", n + "", "Percent", percent(n, total))));
        return obj("GetHolidayCustomerNumByConditionResult", obj("Response", !rows.isEmpty(),
                "ResponseMsg", rows.isEmpty() ? "暂无数据" : "获取成功", "Facility", rows));
    }

    /** 入园人数走势：当天每小时、当月每天、当年每月、逐年，及元旦、国庆每天 */
    private Object trend() {
        LocalDate today = today();
        TreeMap<Integer, Integer> hours = new TreeMap<>();
        for (ServerData.Gate g : data.gates) {
            if (g.day == 0) hours.merge(g.hour, g.in, Integer::sum);
        }
        List<Object> day = new ArrayList<>();
        if (!hours.isEmpty()) {
            int max = 0;
            for (int n : hours.values()) max = Math.max(max, n);
            for (int h = hours.firstKey(); h <= hours.lastKey(); h++) {
                day.add(obj("Max", max, "Current", list(point(h + "", hours.getOrDefault(h, 0)))));
            }
        }
        List<Object> month = new ArrayList<>();
        for (int d = 1; d <= today.getDayOfMonth(); d++) {
            int offset = d - today.getDayOfMonth();
            month.add(point(d + "", sumGates(g -> g.day == offset)));
        }
        List<Object> year = new ArrayList<>();
        for (int m = 1; m <= today.getMonthValue(); m++) {
            int mm = m;
            year.add(point(m + "", sumGates(g -> inYear(g.day) && date(g.day).getMonthValue() == mm)));
        }
        int first = today.getYear();
        for (ServerData.Gate g : data.gates) {
            if (g.day <= 0) first = Math.min(first, date(g.day).getYear());
        }
        List<Object> years = new ArrayList<>();
        for (int y = first; y <= today.getYear(); y++) {
            int yy = y;
            years.add(point(y + "", sumGates(g -> g.day <= 0 && date(g.day).getYear() == yy)));
        }
        return obj("GetDataResult", obj("ResponseMsg", "获取成功", "Day", day, "Month", month, "Year", year,
                "Years", years, "Yuandan", holidayTrend("元旦"), "Guoqing", holidayTrend("国庆")));
    }

    private List<Object> holidayTrend(String name) {
        List<Object> rows = new ArrayList<>();
        for (ServerData.Holiday h : data.holidays) {
            if (h.name.equals(name)) {
                for (int i = 0; i < h.days.size(); i++) {
                    int d = h.days.get(i);
                    rows.add(point((i + 1) + "", sumGates(g -> g.day == d)));
                }
            }
        }
        return rows;
    }

    private Object touristSource() {
        Map<String, Integer> bySource = group(data.touristSources, s -> inYear(s.day), s -> s.source, s -> s.count);
        return obj("GettouristsourceResult", obj("YearTouristSource", shares(bySource)));
    }

    // ---------- 售票 ----------

    private Object ticketSale() {
        double money = 0, groupMoney = 0;
        int groupNum = 0;
        for (ServerData.Ticket t : data.tickets) {
            if (t.sold == 0) {
                money += t.price * t.count;
                if (t.group) {
                    groupMoney += t.price * t.count;
                    groupNum += t.count;
                }
            }
        }
        double month = 0, year = 0;
        for (ServerData.Ticket t : data.tickets) {
            if (inMonth(t.sold)) month += t.price * t.count;
            if (inYear(t.sold)) year += t.price * t.count;
        }
        return obj("GetTicketSaleResult", obj("Money", money(money), "GroupTotals", money(groupMoney),
                "GroupTicketNum", groupNum + "", "Totals", list(obj("Month", money(month), "Year", money(year)))));
    }

    /** 今日各渠道售票张数和金额，按张数从多到少 */
    private Object ticketNumForChannel() {
        Map<String, Integer> num = group(data.tickets, t -> t.sold == 0, t -> t.channel, t -> t.count);
        Map<String, Double> sum = new HashMap<>();
        for (ServerData.Ticket t : data.tickets) {
            if (t.sold == 0) sum.merge(t.channel, t.price * t.count, Double::sum);
        }
        List<String> names = new ArrayList<>(num.keySet());
        names.sort((a, b) -> num.get(b) - num.get(a));
        List<Object> rank = new ArrayList<>();
        for (String n : names) {
            rank.add(obj("Name", n, "TicketNum", num.get(n), "Sum", money(sum.get(n))));
        }
        return obj("GetTicketNumForChannelResult", obj("Rank", rank));
    }

    /** 当年各渠道销售额占比 */
    private Object ticketChannel() {
        Map<String, Integer> byChannel = group(data.tickets, t -> inYear(t.sold), t -> t.channel,
                t -> (int) Math.round(t.price * t.count));
        return obj("GetticketchannelResult", obj("ResponseMsg", "获取成功", "Channel", shares(byChannel)));
    }

    // ---------- 车辆 ----------

    private Object carForDay() {
        int in = 0, out = 0;
        for (ServerData.Vehicle v : data.vehicles) {
            if (v.day == 0) {
                in += v.in;
                out += v.out;
            }
        }
        List<Object> parkings = new ArrayList<>();
        for (ServerData.Parking p : data.parkings) {
            int parked = 0;
            for (ServerData.Vehicle v : data.vehicles) {
                if (v.day <= 0 && v.parking.equals(p.name)) parked += v.in - v.out;
            }
            parkings.add(obj("ParkingName", p.name, "FreeParkingPlot", (p.capacity - parked) + "",
                    "SumParkingPlot", p.capacity + ""));
        }
        return obj("FindCarForRCDayResult", obj("InCount", in, "OutCount", out, "Parkingcarnums", parkings));
    }

    private Object carForArea() {
        Map<String, Integer> month = group(data.vehicles, v -> inMonth(v.day), v -> v.area, v -> v.in);
        Map<String, Integer> year = group(data.vehicles, v -> inYear(v.day), v -> v.area, v -> v.in);
        return obj("FindCarForAreaResult", obj("Month", shares(month), "Year", shares(year)));
    }

    private Object todayCarPassenger() {
        Map<String, Set<String>> cars = new LinkedHashMap<>();
        Map<String, Integer> passengers = new HashMap<>();
        for (ServerData.BusRide r : data.busRides) {
            if (r.day == 0) {
                cars.computeIfAbsent(r.line, k -> new LinkedHashSet<>()).add(r.car);
                passengers.merge(r.line, r.passengers, Integer::sum);
            }
        }
        List<Object> rows = new ArrayList<>();
        cars.forEach((line, set) -> rows.add(obj("ProjectJsonName", line, "CarNum", set.size(),
                "PassengerNum", passengers.get(line))));
        return obj("GetTodayCarPassengerResult", rows);
    }

    private Object carList() {
        List<Object> rows = new ArrayList<>();
        for (ServerData.TourBus b : data.tourBuses) {
            rows.add(obj("VehicleNumber", b.vehicleNumber, "Lat", (int) Math.round(b.lat * 1e6),
                    "Lon", (int) Math.round(b.lon * 1e6), "UpDownLink", b.upDownLink, "Status", b.status));
        }
        return obj("FindCarListResult", rows);
    }

    private Object stationInfo() {
        List<Object> rows = new ArrayList<>();
        for (ServerData.Station s : data.stations) {
            double[] bd = gpsToBaidu(s.lat, s.lon);
            rows.add(obj("StationName", s.name, "Lat", bd[0], "Lon", bd[1], "Direction", s.direction,
                    "NotHaveMore", s.notHaveMore));
        }
        return obj("GetAllStationInfoResult", rows);
    }

    /** GPS（WGS-84）经火星坐标（GCJ-02）换成百度坐标（BD-09），返回 {纬度, 经度} */
    static double[] gpsToBaidu(double lat, double lon) {
        double a = 6378245.0, ee = 0.00669342162296594323;
        double x = lon - 105.0, y = lat - 35.0;
        double dLat = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x))
                + (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0
                + (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0
                + (160.0 * Math.sin(y / 12.0 * Math.PI) + 320 * Math.sin(y * Math.PI / 30.0)) * 2.0 / 3.0;
        double dLon = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x))
                + (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0
                + (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0
                + (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0;
        double radLat = lat / 180.0 * Math.PI;
        double magic = 1 - ee * Math.sin(radLat) * Math.sin(radLat);
        double sqrtMagic = Math.sqrt(magic);
        double gLat = lat + (dLat * 180.0) / ((a * (1 - ee)) / (magic * sqrtMagic) * Math.PI);
        double gLon = lon + (dLon * 180.0) / (a / sqrtMagic * Math.cos(radLat) * Math.PI);
        double pi = Math.PI * 3000.0 / 180.0;
        double z = Math.sqrt(gLon * gLon + gLat * gLat) + 0.00002 * Math.sin(gLat * pi);
        double theta = Math.atan2(gLat, gLon) + 0.000003 * Math.cos(gLon * pi);
        return new double[]{z * Math.sin(theta) + 0.006, z * Math.cos(theta) + 0.0065};
    }

    // ---------- 配置与版本 ----------

    /** keygather：摄像头 "名称,通道|名称,通道" */
    private Object config(String key) {
        StringBuilder sb = new StringBuilder();
        if ("keygather".equals(key)) {
            for (ServerData.Camera c : data.cameras) {
                if (sb.length() > 0) sb.append('|');
                sb.append(c.name).append(',').append(c.channel);
            }
        }
        return obj("GetConfigResult", obj("ConfigValue", sb.toString()));
    }

    private Object checkVersion(String appName, String appVersion) {
        ServerData.Release r = data.release;
        if (!r.appName.equals(appName)) {
            return obj("message", obj("type", "error", "content", "未找到应用 " + appName), "versionUpdate", false, "url", "");
        }
        boolean newer = r.versionCode > (appVersion == null ? 0 : Integer.parseInt(appVersion.trim()));
        return obj("message", obj("type", "success", "content", newer ? "发现新版本 " + r.versionName : "已是最新版本"),
                "versionUpdate", newer, "url", newer ? url() + "/download/" + r.file : "");
    }

    /** 新版本安装包：不是真的 APK，只是 size 个字节 */
    private void sendApk(HttpExchange ex) throws IOException {
        byte[] name = (data.release.appName + " " + data.release.versionName + "\n").getBytes(StandardCharsets.UTF_8);
        byte[] body = new byte[data.release.size];
        for (int i = 0; i < body.length; i++) body[i] = name[i % name.length];
        send(ex, 200, "application/vnd.android.package-archive", body);
    }

    // ---------- 工具 ----------

    private static LocalDate today() {
        return LocalDate.now();
    }

    private static LocalDate date(int dayOffset) {
        return today().plusDays(dayOffset);
    }

    private static boolean inYear(int dayOffset) {
        return dayOffset <= 0 && date(dayOffset).getYear() == today().getYear();
    }

    private static boolean inMonth(int dayOffset) {
        return inYear(dayOffset) && date(dayOffset).getMonthValue() == today().getMonthValue();
    }

    private int sumGates(Predicate<ServerData.Gate> which) {
        int n = 0;
        for (ServerData.Gate g : data.gates) {
            if (which.test(g)) n += g.in;
        }
        return n;
    }

    private static <T> Map<String, Integer> group(List<T> records, Predicate<T> which,
                                                  Function<T, String> key, ToIntFunction<T> value) {
        Map<String, Integer> m = new LinkedHashMap<>();
        for (T t : records) {
            if (which.test(t)) m.merge(key.apply(t), value.applyAsInt(t), Integer::sum);
        }
        return m;
    }

    private static int sum(Map<String, Integer> m) {
        int n = 0;
        for (int v : m.values()) n += v;
        return n;
    }

    /** [{Type, Percent "35.5%"}] */
    private static List<Object> shares(Map<String, Integer> m) {
        int total = sum(m);
        List<Object> rows = new ArrayList<>();
        m.forEach((type, n) -> rows.add(obj("Type", type, "Percent", percent(n, total))));
        return rows;
    }

    private static String percent(int n, int total) {
        return String.format(Locale.ROOT, "%.1f%%", total == 0 ? 0.0 : n * 100.0 / total);
    }

    private static String money(double v) {
        return String.format(Locale.ROOT, "%.2f", v);
    }

    private static Map<String, Object> point(String statisDate, int totals) {
        return obj("StatisDate", statisDate, "Totals", totals + "");
    }

    private static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static List<Object> list(Object... items) {
        List<Object> l = new ArrayList<>();
        for (Object o : items) l.add(o);
        return l;
    }

    /** 查询参数，键转成小写 */
    private static Map<String, String> query(String raw) {
        Map<String, String> m = new HashMap<>();
        if (raw == null) return m;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            m.put(URLDecoder.decode(k, StandardCharsets.UTF_8).toLowerCase(Locale.ROOT), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return m;
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }
}
