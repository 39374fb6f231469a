/*
 * Hands out strings from a fixed list in rotation and remembers the position between calls.
 */
package app.rotation;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮询抽取工具类，根据提供的 list 列表进行轮询抽取
 */
public class RoundRobinSelector {

    private List<String> history = new ArrayList<>();
    private List<String> items;
    private int index;

    public RoundRobinSelector(List<String> items) {
        this.items = items;
    }

    /**
     * Advances before reading, so for items [a, b, c] the first call returns b, then c, then wraps
     * to a. A null or empty list returns defaultValue and leaves index unchanged.
     */
    public String next(String defaultValue) {
        if (items != null && !items.isEmpty()) {
            if (++index >= items.size()) {
                index = 0;
            }
            return items.get(index);
        }
        return defaultValue;
    }

    /**
     * Returns the item last returned by next, or the first item before any call to next. Returns
     * an empty string when there are no items.
     */
    public String current() {
        if (items != null && !items.isEmpty()) {
            return items.get(index);
        }
        return "";
    }
}
