package app.net.udp;

import java.util.List;
import live.server.DownloadTask;

/**
 * 分配实际任务
 */
public interface SegmentScheduler {

    /**
     * Gives each candidate segment a numeric weight that a scheduler can use to choose between
     * segments.
     */
    interface Weigher {

        /**
         * 计算片段的权重
         *
         * @param segment
         * @return 权重
         */
        long weigh(DownloadTask.SegmentKey segment);
    }

    /**
     * 获取当前的下载任务
     *
     * @return 下载任务
     */
    DownloadTask getTask();

    /**
     * 从候选片段中选择一个片段
     *
     * @param segments 候选片段列表
     * @return 实际选择的片段
     */
    DownloadTask.SegmentKey selectSegment(List<DownloadTask.SegmentKey> segments);

    void shutdown();
}
