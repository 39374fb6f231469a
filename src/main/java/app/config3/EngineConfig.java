/*
 * Process-wide, package-visible tuning values for the streaming engine. They hold these defaults
 * until StreamEngine.applyConfig overwrites them from a ValueProvider. Because they are static,
 * every engine in the process reads and changes the same values.
 */
package app.config3;

public class EngineConfig {

    /**
     * "s" makes RandomSliceSelector take the first slice; any other value picks one at random.
     */
    static String sliceStrategy = "r";

    /**
     * 2 * 1024 * 1024 = 2097152, the same number applyConfig uses as its default.
     */
    static double bps = 2 * 1024 * 1024;

    /**
     * requestBlock refuses new groups once this many are registered, and applyConfig never changes
     * this value.
     */
    static int maxGroupCount = 6;

    /**
     * 心跳间隔
     */
    static int heartbeatInterval = 500;

    static boolean metricEnabled = true;

    /**
     * 业务接口超时， ms
     */
    static int serviceTimeout = 30 * 1000;

    /**
     * 等待Udp分组接收完成超时， ms
     */
    static int groupTimeout = 60 * 1000;

    /**
     * 登录超时，ms
     */
    static int loginTimeout = 9 * 1000;

    /**
     * Ping超时，ms
     */
    static int pingTimeout = 3 * 1000;

    /**
     * Ping间隔
     */
    static int pingInterval = 60 * 60 * 1000;

    /**
     * 数据接收Channel，无数据超时， ms
     */
    static int udpTimeout = 19 * 1000;

    /**
     * 分组重传间隔， ms
     */
    static int groupResendDuration = 800;

    static int groupResendDurationAlt = 800;

    /**
     * 单个Channel，缓存未完成的分组数量
     */
    static int groupCacheCount = 10;

    /**
     * 接口端口
     */
    static int servicePort = 21000;

    /**
     * applyConfig switches this off whenever perfStatDuration comes in under 1000.
     */
    static boolean perfStatEnabled = false;

    static int perfStatDuration = 0;

    static int resendRatio = 10;

    static int maxRto = 6400;

    static int minRto = 500;

    static double multiFactor = 1.0;

    /**
     * applyConfig resets this to 2000 when the configured value is below 500 or at least 9000.
     */
    static int authMaxRtt = 2000;

    static int maxThrottleSubList = 8;

    static int minThrottleSubList = 2;

    static double initMultiFactor = 0.8;

    static String checkResendStrategy = "v1";

    /**
     * 补包重传策略
     */
    static String resendStrategy = "m";

    /**
     * 丢包，节流时间
     */
    static int throttleDuration = 8;

    /**
     * 随机丢包模拟测试
     */
    static boolean dropTest = false;

    /**
     * 随机丢包比率
     */
    static int dropRatio = 0;

    /**
     * 序列包重传间隔
     */
    static int checkResendSgc = 1000;
}
