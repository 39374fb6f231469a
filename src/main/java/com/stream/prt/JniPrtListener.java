/*
 * Every method is abstract, so a subclass must answer all of them, and each int result goes back
 * to the native caller. Data arrives in four argument orders, preceded by a buffer check for the
 * block and offset. Events, NAT requests, metrics (as an object or as string pairs), state, the
 * player's cache time and the engine version round out the calls.
 */
package com.stream.prt;

import java.util.Map;

/**
 * Callbacks of the native PRT engine for one channel, dispatched through
 * {@link PrtListenerManager}.
 */
public abstract class JniPrtListener {

    /** Data of a request, one overload per delivery form of the engine. */
    public abstract int onDataAvail(int channelId, int requestId, byte[] data);

    /**
     * Adds the block id and an extra value the engine passes through.
     */
    public abstract int onDataAvail(int channelId, int requestId, byte[] data, int blockId, int extra);

    /**
     * Adds the byte offset of the data as a long.
     */
    public abstract int onDataAvail(int channelId, int requestId, byte[] data, int blockId, int extra, long offset);

    /**
     * Takes the block id before the data and adds decode as the engine passes it.
     */
    public abstract int onDataAvail(int channelId, int requestId, int blockId, byte[] data, long offset, int decode);

    /** Asks whether the receiver can take more data for the block; a non-negative answer accepts. */
    public abstract int onCheckRecvDataBuffer(int channelId, int requestId, int blockId, long offset);

    public abstract void onEvent(int channelId, int requestId, String param, String desc);

    /**
     * An address and port the engine asks to be reached.
     */
    public abstract void onNatReq(int channelId, String ip, int port);

    public abstract int onMetric(int channelId, PrtMetric metric);

    public abstract int onMetric(int channelId, Map<String, String> metrics);

    /**
     * State arrives as string pairs, like the map form of onMetric.
     */
    public abstract int onState(int channelId, Map<String, String> state);

    /** Milliseconds of media the player holds. */
    public abstract int getPlayerCacheTime(int channelId);

    public abstract void onVersion(String version);
}
