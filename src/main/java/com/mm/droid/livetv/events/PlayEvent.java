/*
 * Event class with no fields; only its type tells it apart.
 */
package com.mm.droid.livetv.events;

/**
 * eventbus事件类
 */
public class PlayEvent {
    public PlayEvent() {
    }
}
