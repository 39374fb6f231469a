/*
 * Event with no fields; the catch-up player stops playback and finishes when it receives one.
 */
package com.mm.droid.livetv.events;

/**
 * 服务过期通知事件
 */
public class ServiceExpiredEvent {

    public ServiceExpiredEvent() {
    }

}
