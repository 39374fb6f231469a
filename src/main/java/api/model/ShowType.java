package api.model;

/**
 * Display modes for a section; ShowSection defaults to NORMAL.
 */
public enum ShowType {
    NORMAL,         //普通类型
    SPECIAL_TOPIC,  //专题
    FILTER,         //筛选类型
    RECOMMEND,      //推荐列表
}
