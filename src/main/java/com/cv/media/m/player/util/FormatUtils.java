/*
 * Formats millisecond durations as clock text, and byte counts and rates as B, KB, MB or GB
 * strings for the player UI.
 */
package com.cv.media.m.player.util;

import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

/*
 * 用于给界面提供播放时长文本
 * */
public class FormatUtils {

    /**
     * 将时长转换为分秒方式显示
     *
     * @param duration 视频时长(毫秒)
     * @return 指定格式
     */
    public static String formatDuration(long duration) {
        // Milliseconds are cut down to whole seconds. For example, 3,725,000 ms is 3725 s, which
        // is 1 h 2 min 5 s and gives "01:02:05". 125,000 ms gives "02:05".
        int second = (int) (duration / 1000);
        long seconds = second % 60;
        long minutes = (second / 60) % 60;
        long hours = second / 3600;
        if (hours > 0) {
            return String.format(Locale.ENGLISH, "%02d:%02d:%02d", hours, minutes, seconds);
        } else {
            return String.format(Locale.ENGLISH, "%02d:%02d", minutes, seconds);
        }
    }

    /**
     * 将字节转成KB/MB方式显示
     *
     * @param length 文件大小
     * @return 指定格式
     */
    public static String formatSize(final long length) {

        // The largest matching unit wins. 512 gives "512B", 1536 gives "1KB" because KB uses
        // integer division, and 1,572,864 gives "1.50MB". The format call uses the default locale,
        // so the decimal separator can differ.
        String viewSize = String.valueOf(length) + "B";

        if (length >= 1024 * 1024 * 1024) {
            viewSize = String.format("%1$.2f", (double) length * 1.0 / (1024 * 1024 * 1024)) + "GB";
        } else if (length >= 1024 * 1024) {
            viewSize = String.format("%1$.2f", (double) length * 1.0 / (1024 * 1024)) + "MB";
        } else if (length >= 1024) {
            viewSize = String.valueOf((length / 1024)) + "KB";
        }

        return viewSize;
    }

    /**
     * 格式化网络速率
     *
     * @param speed 网络速度
     * @return 指定格式
     */
    public static String formatSpeed(final long speed) {
        // For example, 2048 gives "2KB/S".
        String formatSize = formatSize(speed);
        if (StringUtils.isEmpty(formatSize)) return "";

        return formatSize + "/S";
    }
}
