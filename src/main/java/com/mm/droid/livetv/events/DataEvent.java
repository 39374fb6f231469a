/*
 * Event carrying one string, set at construction and read with getText.
 */
package com.mm.droid.livetv.events;

/**
 * 传递数据对象的类
 */
public class DataEvent {
    private String text;

    public DataEvent(String text) {
        this.text = text;
    }

    /**
     * 获取传递字符
     *
     * @return 字符
     */
    public String getText() {
        return text;
    }
}
