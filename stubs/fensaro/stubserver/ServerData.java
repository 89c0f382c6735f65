// 代替景区后台服务器的数据库：stubs/server-data.json 中的原始记录，由 StubServer 读入。
// 日期都是相对今天的天数（0 今天，-1 昨天，1 明天），答复在请求时由这些记录算出。
package fensaro.stubserver;

import com.google.gson.Gson;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

public class ServerData {

    /** 景区最大承载人数，用来算舒适度 */
    public int capacity;
    public List<Menu> menus;
    public List<User> users;
    /** 各入口某天某小时的入园、出园人数 */
    public List<Gate> gates;
    public List<Ticket> tickets;
    public List<Parking> parkings;
    /** 各停车场某天进入、离开的车辆数，带车源地 */
    public List<Vehicle> vehicles;
    /** 某车某天在某班线上拉的乘客 */
    public List<BusRide> busRides;
    public List<TourBus> tourBuses;
    public List<Station> stations;
    public List<Holiday> holidays;
    public List<TouristSource> touristSources;
    public List<Camera> cameras;
    public Release release;

    public static ServerData load(Path file) throws IOException {
        String json = new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
        return new Gson().fromJson(json, ServerData.class);
    }

    public static class Menu {
        public String code;
        public String name;
    }

    public static class User {
        public String userId;
        public String userName;
        public String password;
        public String displayName;
        public List<String> menus;
    }

    public static class Gate {
        public String spot;
        public int day;
        public int hour;
        public int in;
        public int out;
    }

    public static class Ticket {
        /** 售出日 */
        public int sold;
        /** 游览日 */
        public int visit;
        public String channel;
        public String type;
        public double price;
        public int count;
        public boolean group;
    }

    public static class Parking {
        public String name;
        public int capacity;
    }

    public static class Vehicle {
        public String parking;
        public String area;
        public int day;
        public int in;
        public int out;
    }

    public static class BusRide {
        public String line;
        public String car;
        public int day;
        public int passengers;
    }

    /** 游览车当前 GPS 位置（度） */
    public static class TourBus {
        public String vehicleNumber;
        public double lat;
        public double lon;
        public int upDownLink;
        public String status;
    }

    /** 站点 GPS 位置（度），答复时换成百度坐标 */
    public static class Station {
        public String name;
        public double lat;
        public double lon;
        public int direction;
        public boolean notHaveMore;
    }

    public static class Holiday {
        public String name;
        public List<Integer> days;
    }

    public static class TouristSource {
        public String source;
        public int day;
        public int count;
    }

    public static class Camera {
        public String name;
        public String channel;
    }

    public static class Release {
        public String appName;
        public int versionCode;
        public String versionName;
        public String file;
        public int size;
    }
}
