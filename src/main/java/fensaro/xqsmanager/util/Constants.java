/*
 * Collects app-wide values: list and activity state codes, slash-separated node paths for
 * monitoring and business screens, server paths and REST method names, a timeout, action strings,
 * chart colours, intent keys, resource types and login message codes. Most endpoint fields are
 * built by appending a method name to baseUrl during class initialisation, so they keep the
 * baseUrl text of that moment even though baseUrl itself stays assignable. getApkUrl builds the
 * version-check query from GetNewAPKUrl and EncodeUrl. A single static Canvas is shared through
 * getCanvas and setCanvas and stays null until setCanvas runs.
 */
package fensaro.xqsmanager.util;

import android.graphics.Canvas;
import android.graphics.Color;

/**
 * 存储常量
 */
public class Constants {
    /** 当前activity类设定 */
    public static final int NEXT_ACTIVITY = 24;
    /** 刷新list状态 */
    public static final int refresh = 4;
    /** 加载更多状态 */
    public static final int state01 = 0;
    /**
     * The load-more states skip 4 and 5, so none of them equals refresh (4).
     */
    public static final int state02 = 1;
    public static final int state03 = 2;
    public static final int state04 = 3;
    public static final int state05 = 6;
    public static final int state06 = 7;

    /** 监控节点 */
    public static final String monitored = "monitored";
    /**
     * Node paths nest with slashes, so monitoredbtn sits under in, which sits under monitored.
     */
    public static final String monitoredbtn = "monitored/in/btn";
    public static final String in = "monitored/in";
    public static final String cars = "monitored/cars";
    public static final String passagers = "monitored/passagers";
    public static final String video = "monitored/video";
    /** 经营节点   */
    public static final String operative = "operative";
    /**
     * Business child nodes share the "operative/" prefix of their parent node.
     */
    public static final String sales = "operative/sales";
    public static final String traffic = "operative/traffic";
    public static final String travelling = "operative/travelling";
    /** 联系人   */
    public static final String contacts = "contacts";
    /** 报表节点 */
    public static final String reports = "reports";

    /** 基本服务器地址 */
    public static final String BaseServer = "";
    /**
     * Private base for the APK endpoint; only GetNewAPKUrl reads it.
     */
    private static final String apkBaseUrl = "https://www.appvendor.example/vendoradmin";
    /** 最新apk接口 */
    public static final String GetNewAPKUrl = apkBaseUrl + "/admin/version/getApk/checkVersion.jhtml";
    //serve路径
    public static String SERVER_PATH = "";
    /**
     * Also assignable at runtime and starts empty, like SERVER_PATH.
     */
    public static String MAP_SERVER_PATH = "";
    /** 系统公告接口 */
    public static String SITE_ANNOUNCEMENT = "http://api.scenic-customer.example:8089/AppService.svc/Announcement";
    /** 系统根路径 */
    public static String baseUrl = "/Scenic_Host/TicketStatConfig.svc/rest/";
    /** 登录验证路径 */
    public static String LoginBaseUrl = "/SOAS_Host/UserService/";
    /** 地图热点接口路径 */
    public static String FindAreasByHeat = "/MapMain.aspx?marks=HotView&showtoggle=0";
    /** 登录验证接口 */
    public static String LoginAuth = "LoginAuth";
    /** 实时游客量接口 */
    public static String GetCustomersNum = baseUrl + "GetCustomersNum";
    /** 实时售票量接口 */
    public static String GetTicketSale = baseUrl + "GetTicketSale";
    /**
     * A full absolute URL with its own host and port, unlike GetTicketSale, which is only a path
     * relative to baseUrl.
     */
    public static String test = "http://203.0.113.10:8091/ZZS200_ThirdPartySale/TicketStatService.svc/rest/GetTicketSale";
    /** 获取客户接口 */
    public static String Getcontacts = baseUrl + "Getcontacts";
    /** 统计线售票接口 */
    public static String GetData = baseUrl + "GetData";
    /** 售票趋势接口 */
    public static String Getticketsaletrend = baseUrl + "Getticketsaletrend";
    /** 手游客量统计接口 */
    public static String Getticketchannel = baseUrl + "Getticketchannel";
    /** 游客来源地接口 */
    public static String Gettouristsource = baseUrl + "Gettouristsource";
    /** 车辆区域接口 */
    public static String FindCarForArea = baseUrl + "FindCarForArea";
    /** 车辆游客量接口 */
    public static String FindCarForRCStatis = baseUrl + "FindCarForRCStatis";
    /** 车辆游客量统计接口 */
    public static String FindCarForRCDay = baseUrl + "FindCarForRCDay";
    /** 按渠道游客量接口 */
    public static String GetTicketNumForChannel = baseUrl + "GetTicketNumForChannel";
    /** 按游客类别接口 */
    public static String Getcustomernum = baseUrl + "Getcustomernumfortype";
    /** 按支付类别接口 */
    public static String Getsumforapply = baseUrl + "Getsumforapplyspotcode";
    /** 通道游客量数接口 */
    public static String GetCarChannel = baseUrl + "GetCarChannelForDetails";
    /** 调度在途查车接口 */
    public static String ChangeDireciton = baseUrl + "GetUpdateInfoByChangeDireciton";
    /** 锁定车辆接口 */
    public static String LockDireciton = baseUrl + "GetUpdateInfoByLockDireciton";
    /** 解锁车辆接口 */
    public static String UnLockDireciton = baseUrl + "GetUpdateInfoByUnLockDireciton";
    /** 当日班线车数接口 */
    public static String GetToday = baseUrl + "GetTodayCarPassenger";
    /** 班线车历史接口 */
    public static String GetHistory = baseUrl + "GetHistoryCarPassenger";
    /** 视频地址root */
    public static String baseVideoUrl = "";
    /** 当前播放位置 */
    public static int playPosition = -1;

    /**
     * Fixed action strings; anything matching on them must use exactly this text.
     */
    public static final String downloadAction = "com.zhongjinghetian.download.www";
    public static final String InstallAction = "com.zhongjing.install.www";

    /** 检查更新接口 */
    public static final String MN_CHECK_UPDATE = "CheckForUpdates";
    /** 通信超时设置 */
    public static final int my_socket_timeout_ms = 15000;

    /** 游览车接口路径 */
    public static final String TourBus = "/CarDispatchConfig.svc/rest/";
    /** 获取站点信息路径 */
    public static final String StationInfo = "/CarDispatchConfig.svc/rest/GetAllTodayInStationInfo?stationName=";
    /** 游玩查车路径 */
    public static final String TourBusMorePath = "/CarDispatchConfig.svc/rest/";
    /** 获取配置路径 */
    public static final String terribleUrl = "/SOAS_Host/ConfigurationService.svc/rest/GetConfig?key=keygather";
    /**
     * Bare method names with no host or service path, so a caller has to join them to a base path
     * before use.
     */
    public static final String FindPointListNew = "FindPointListNew";
    public static final String FindCarList = "FindCarList";
    public static final String GETCARLEDCONTENTBYGPSNO= "GetCarLedContentByGpsNo";
    /** 测试 */
    public static final String testUrl ="http://203.0.113.10:8093/switch/dev_bj_app/TSTC_Host/CarDispatchConfig.svc/rest/FindPointListNew?dtbefore=2016-07-16&dtend=2016-07-17&phone=20160322001";
    /** 游玩缓存路径 */
    public static final String TourBusCachePath = "http://203.0.113.20:6868/RealtimeData/rest/";

    /** 路线信息接口地址 */
    public static final String MP_ISTATIONSERVICE = "IStationService.asmx";
    /** 路线信息接口地址 */
    public static final String FINDCARINFOBYPHONE = "FindCarInfoByPhone";
    /** 线路和站点信息接口地址 */
    public static final String GETALLSTATIONINFO = "GetAllStationInfo";
    /** 站点实时数据接口地址 */
    public static final String FINDSTATIONINFOBYPHONE = "GetStationRealtimeData";
    /** 实时状态点标接口地址 */
    public static final String FINDREALTIMEPOINTLIST = "getcarrealtimedata";
    /** 查询车牌坐标列表接口 */
    public static final String FindCarPoint = "FindCarPointList2";
    /** log tag */
    public static String LOG_TAG = "ivmsdemo";
    /**
     * A second log tag, separate from LOG_TAG; both can be reassigned at runtime.
     */
    public static String LogTag = "XiHuiManager";


    /**
     * Builds the version-check URL: with appName "demo" and appVersion 3 the result is
     * GetNewAPKUrl + "?appName=demo&appVersion=3".
     */
    public static String getApkUrl(String appName, int appVersion) {

        StringBuilder sBuilder = new StringBuilder();
        sBuilder.append(GetNewAPKUrl);
        sBuilder.append("?appName=");
        // Encode only escapes CJK ideographs, curly double quotes and spaces, so an appName
        // containing "&" or "=" would pass into the query unchanged; a null appName makes Encode
        // return null, which StringBuilder appends as the text "null".
        sBuilder.append(EncodeUrl.getInstance().Encode(appName));
        sBuilder.append("&appVersion=");
        // The int is appended as plain decimal digits and needs no encoding.
        sBuilder.append(appVersion);
        return sBuilder.toString();
    }
    /** 画布 */
    private static Canvas canvas;

    /** 颜色集合 */
    public static int[] colors = new int[]{
            Color.parseColor("#2ec7c9"),
            Color.parseColor("#b6a2de"),
            Color.parseColor("#5ab1ef"),
            Color.parseColor("#ffb980"),
            Color.parseColor("#d87a80"),
            Color.parseColor("#8d98b3"),
            Color.parseColor("#e5cf0d"),
            Color.parseColor("#97b552"),
            Color.parseColor("#95706d"),
            Color.parseColor("#dc69aa")
    };

    /** 通用service的intent的key的常量 */
    public interface IntentKey {
        /** 区域id的key */
        public static final String REGION_ID = "region_id";
        /** 控制单元id的key */
        public static final String CONTROL_UNIT_ID = "control_unit_id";
        /** 设备id的key */
        public static final String DEVICE_ID = "device_id";
        /** 摄像头id的key */
        public static final String CAMERA_ID = "camera_id";
    }

    /** 资源类型 */
    public interface Resource {
        /** 控制单元 */
        public static final int TYPE_CTRL_UNIT = 0x01;
        /** 区域 */
        public static final int TYPE_REGION = 0x02;
        /** 未知 */
        public static final int TYPE_UNKNOWN = 0x03;
    }


    /**
     * Returns whatever the last setCanvas call stored, or null if none has run.
     */
    public static Canvas getCanvas() {
        return canvas;
    }

    /**
     * Writes the one static field shared by every caller, so the latest call replaces any earlier
     * Canvas.
     */
    public static void setCanvas(Canvas canvas) {
        Constants.canvas = canvas;
    }

    /** 登录状态 */
    public interface Login {
        /** 获取线路和站点信息成功 */
        public static final int GET_LINE_SUCCESS = 0x00;
        /** 获取线路和站点信息失败 */
        public static final int GET_LINE_FAILED = 0x01;
        /** 弹出登录提示框 */
        public static final int SHOW_LOGIN_PROGRESS = 0x02;
        /** 取消登录提示框 */
        public static final int CANCEL_LOGIN_PROGRESS = 0x03;
        /** 登录成功,进入主界面 */
        public static final int LOGIN_SUCCESS = 0x04;
        /** 获取路线已经进行 */
        public static final int GET_LINE_IN_PROCESS = 0x06;
        /** 登陆失败 */
        public static final int LOGIN_FAILED = 0x69;
    }
}
