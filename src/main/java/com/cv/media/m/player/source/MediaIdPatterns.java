/*
 * Holds case-insensitive regex patterns for ids made of a tt, mm or aa prefix followed by digits,
 * plus a check for the "3d" tag. The pattern fields are private, and isThreeD is the only public
 * member.
 */
package com.cv.media.m.player.source;

import com.cv.media.lib.common_utils.util.RegexPatterns;

import java.util.regex.Pattern;

/**
 * 媒体ID匹配模式
 */
public class MediaIdPatterns {

    private static final Pattern TT_ID_PATTERN = RegexPatterns.compile("(?i)(tt\\d{6,7})");
    private static final Pattern MM_ID_PATTERN = RegexPatterns.compile("(?i)(mm\\d{8})");
    private static final Pattern AA_ID_PATTERN = RegexPatterns.compile("(?i)(aa\\d{8})");

    /**
     * Each full pattern adds two underscore-separated parts. "tt1234567_abc_def_x" gives groups
     * tt1234567, abc and def_x, because the lazy middle group stops at the first underscore.
     */
    private static Pattern TT_FULL_PATTERN = Pattern.compile("(?i)(tt\\d{6,7})_(.*?)_(.*)");
    private static Pattern MM_FULL_PATTERN = Pattern.compile("(?i)(mm\\d{8})_(.*?)_(.*)");
    private static Pattern AA_FULL_PATTERN = Pattern.compile("(?i)(aa\\d{8})_(.*?)_(.*)");

    /**
     * The check ignores case, so "3D" gives true, and a null tag gives false rather than an
     * exception.
     */
    public static boolean isThreeD(String extTag) {
        return "3d".equalsIgnoreCase(extTag);
    }
}
