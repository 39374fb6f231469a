package app.brt.engine;

import app.live.packet2.LiveHeader;

/**
 * BRT 配置
 */

public class EngineConfig {
    /**
     * Process-wide settings written by applySettings; all engines share these static values.
     */
    public static final short version = LiveHeader.getLatestVersion();
    static int serverTimeout = 30000;
    static int groupTimeout = 30000;
    static int loginTimeout = 9000;
    static int pingTimeout = 3000;
    /**
     * 60 * 1000 * 60 = 3,600,000 ms, one hour between pings by default.
     */
    static int pingInterval = 60 * 1000 * 60;
    static int udpTimeout = 19000;
    static int groupResendDur = 800;
    static int groupResendInterval = 800;
    static int groupCacheCount = 10;
    static int serverPort = 21000;
    static int perfStatDur = 0;
    static boolean perfStatEnabled = false;
    static int rsdRatio = 10;
    static int maxRto = 6400;
    static int minRto = 500;
    static double multiFactor = 1.0;
    static int authMaxRtt = 2000;
    static int maxThrottle = 8;
    static int minThrottle = 2;
    static double initMultiFactor = 0.8;
    static String chkResendStrategy = "v1";
    static String resendStrategy = "i";
    static int throttleDur = 8;
    static boolean dropTest = false;
    static int dropRatio = 0;
    static int chkResendSgc = 1000;
    static String selSrvStrategy = "s";
    static int sot = 500;
    static boolean metricStat = true;
    static int keepOverdueSize = 20;
    static int hbInterval = 500;
    /**
     * Public so other packages can read the protocol version; 0x03 disables block push mode.
     */
    public static short brtVer = version;
    static int drInterval = 500;
    static int dataPushMode = 1; // 播放器推送模式： 1-流推送， 2-块推送
    static boolean debugFlag = false;
    static String debugTag = "";
}
