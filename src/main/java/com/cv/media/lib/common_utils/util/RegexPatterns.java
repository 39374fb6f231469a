/*
 * Keeps a process-wide map from regex text to its compiled Pattern, with no limit and no eviction.
 */
package com.cv.media.lib.common_utils.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

/**
 * Compiled regular expressions, each compiled once and shared.
 */
public class RegexPatterns {

    private static final Map<String, Pattern> CACHE = new ConcurrentHashMap<>();

    public static Pattern compile(String regex) {
        // Two threads racing on a new regex may each compile it; the map keeps one, and both
        // Patterns match alike. An invalid regex throws PatternSyntaxException from compile, and
        // nothing is cached.
        Pattern pattern = CACHE.get(regex);
        if (pattern == null) {
            pattern = Pattern.compile(regex);
            CACHE.put(regex, pattern);
        }
        return pattern;
    }
}
