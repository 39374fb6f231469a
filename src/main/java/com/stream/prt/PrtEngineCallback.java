/*
 * Declares what the host app supplies to PrtConnect: identity and token, file paths, tracker and
 * seeder addresses, per-role channel data, and typed configuration lookups with defaults. It also
 * declares callbacks for the mask/addi/thn string and the native version.
 */
package com.stream.prt;

import java.util.Map;

public interface PrtEngineCallback {
    //account
    public String getAccountId();

    /**
     * prt模块参数存储地址
     */
    String getWorkPath();

    /**
     * prt配置文件的地址
     */
    String getCfgFile();

    /**
     * prt日志文件存储地址
     */
    String getLogFile();

    /**
     * 版本名称
     */
    public String getVersionName();

    /**
     * 应用名称
     */
    public String getAppName();

    /**
     * 连接id
     */
    public long getConnectionId();

    /**
     * token
     */
    public String getToken(String role);

    /**
     * 网络状态
     */
    public NetworkState getNetworkState();

    public String getChannel(String role);

    /**
     * 设备id
     */
    public String getDeviceId();

    public String getChannelId();
    //获取频道名称
    public String getChannelName();

    public String getLocalIP();

    //获取追根(tracker)地址
    public String getTracker(String role);

    public String getMediaCode(String role);

    /**
     * PrtConnect passes a string that starts with the separator and holds the mask, addi and thn
     * entries.
     */
    public void setCfgValues(String s);

    //获取种子地址
    public String getSeeder(String role);

    //获取传输网络掩码
    public int getTransMask();

    //获取上层配置参数
    public <T> T getCfgValue(String key, Class<T> classOfT, T defautVal);

    /**
     * May return null. Each entry is pushed to the native layer as key=value before the channel
     * starts.
     */
    public Map<String, String> getOtherParam();

    //播放器缓存时间
    public int getPlayerCacheTime();

    //回调上层状态信息
    public void onStateInfo(Map map);

    //回调prt基础库版本号
    public void onPrtVersion(String version);

    public boolean isAdminMode();
}
