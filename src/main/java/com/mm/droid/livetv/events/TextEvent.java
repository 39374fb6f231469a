/*
 * Holds one string set at construction; the class has no getter for it.
 */
package com.mm.droid.livetv.events;

/**
 * 内容类
 */
public class TextEvent {
    private String text;

    public TextEvent(String text) {
        this.text = text;
    }
}
