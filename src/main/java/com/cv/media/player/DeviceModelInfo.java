/*
 * Builds a display name from the device model, appending an engineering marker when a SoC value
 * read from sysfs parses as hexadecimal zero.
 */
package com.cv.media.player;

import android.os.Build;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class DeviceModelInfo {

    public static String getDisplayModel() {
        String model = Build.MODEL;
        String suffix = getEngineeringSuffix();
        // The suffix is empty or " (ENGINEERING)", so a model "X" with msv "00" yields "X
        // (ENGINEERING)".
        return (model + suffix);
    }
    /**
     * Returns an engineering suffix when the SoC msv value (hex) reads as zero.
     */
    private static String getEngineeringSuffix() {
        try {
            String msvString = readFirstLine("/sys/board_properties/soc/msv");
            // An empty file gives a null line, which parseLong rejects with NumberFormatException.
            long msv = Long.parseLong(msvString, 16);
            if (msv == 0L)
                return " (ENGINEERING)";
        } catch (IOException | NumberFormatException ignored) {
        }
        // A missing file, a non-hex value or a nonzero value all leave the model unchanged.
        return "";
    }

    /**
     * 读取第一行的字符串
     *
     * @param pi_strFilePath 被读取的文件的路径
     */
    private static String readFirstLine(String pi_strFilePath) throws IOException {
        String rtnStr = null;
        // 初始化输入
        BufferedReader bReader = new BufferedReader(
                new FileReader(pi_strFilePath), 256);
        try {
            rtnStr = bReader.readLine();
        } finally {
            // Closing in finally releases the file handle even when readLine throws.
            bReader.close();
        }
        return rtnStr;
    }
}
