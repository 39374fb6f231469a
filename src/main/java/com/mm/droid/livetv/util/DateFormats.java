package com.mm.droid.livetv.util;

import java.text.SimpleDateFormat;

import com.mm.droid.livetv.device.DstFixer;

/**
 * 日期 format 工具类
 */
public class DateFormats {

    /**
     * 依赖 {@link DstFixer} 的时区信息
     *
     * @param pattern 格式串
     */
    public static SimpleDateFormat createDateFormat(String pattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        sdf.setTimeZone(DstFixer.getInstance().getFixTimeZone());
        return sdf;
    }
}
