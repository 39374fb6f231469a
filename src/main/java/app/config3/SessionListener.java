package app.config3;

/**
 * 事件回调管理者
 *
 *
 */
public interface SessionListener {

    /**
     * 发生异常时回调
     *
     * @param sessionId 会话ID
     */
    void onError(long sessionId, int code, String message);

    /**
     * 业务通讯流量统计
     *
     * @param sessionId 会话ID
     */
    void onStats(long sessionId, boolean sent, int channelSeq, int count);

    /**
     * 会话建立成功
     *
     * @param sessionId 会话ID
     */
    void onStart(long sessionId);

    /**
     * 服务器返回
     * @param host 服务器返回的host(默认为"")
     */
    void onHost(long sessionId, String host);
}
