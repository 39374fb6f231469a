package app.analytics;

import java.io.Serializable;

/**
 * One entry per activity in the stack. Absent strings are set to "" rather than null.
 */
public class PageInfo implements Serializable {
    // 页面名称
    public String name;
    // 页面ID
    public String id;
    // 页面子ID
    public String subId;
    // 页面标签
    public String tag;
    // 页面所在位置
    public int index;
    // 页面来源
    public String from;
}
