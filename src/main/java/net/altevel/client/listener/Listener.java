package net.altevel.client.listener;

import app.net.udp.MrtBlockTask;
import live.server.Segment;

/**
 * 下载监听器
 */
public interface Listener {

    /**
     * 开始下载
     * 
     * @param block
     */
    void onStart(MrtBlockTask block);

    /**
     * 完成下载合并
     * 
     * @param block
     */
    void onComplete(MrtBlockTask block);

    /**
     * 下载任务被中断
     *
     * @param block
     */
    void onCancel(MrtBlockTask block);

    /**
     * 错误报告
     *
     * @param block
     */
    void onError(MrtBlockTask block, String info);

    /**
     * 完成解码
     * 
     * @param data
     */
    void onSegment(Segment data);
}
