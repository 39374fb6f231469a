/*
 * Wraps a SubscribeEntry in a public field, which the player's popup passes to showProgram.
 */
package com.mm.droid.livetv.events;

import com.mm.droid.livetv.epg.SubscribeEntry;

/*
    订阅、取消订阅时
 */
public class SubscribeEvent {
    public SubscribeEntry request;

    public SubscribeEvent(SubscribeEntry entry) {
        request = entry;
    }
}
