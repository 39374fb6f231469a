/*
 * Value object for one player event on a channel, which toMap flattens into a map of fixed keys
 * for upload, adding the device id and release id read at the moment of the call.
 */
package com.mm.droid.livetv.metric;

import com.mm.droid.livetv.LiveConfig;
import com.mm.droid.livetv.account2.AccountManager;

import java.util.HashMap;
import java.util.Map;

public class PlayerEvent {

	private String channelId;
	private EventType type;

	private long timestamp;

	private long duration;

	private String prid = "";

	private long playTime;

	//for serialize data
	private static String KEY_CHANNEL_ID = "channel_id";
	private static String KEY_EVENT = "event";
	private static String KEY_EVENT_NAME = "event_name";
	private static String KEY_EVENT_TIMESTAMP = "event_timestamp";
	private static String KEY_EVENT_DURATION = "event_duration";
	private static String KEY_DID = "did"; //device id
	private static String KEY_PLAY_TIME = "play_time";
	private static String KEY_RELEASE_ID = "release_id";
	private static String KEY_PRID = "prid";

	public PlayerEvent(String channelId, EventType type, long timestamp, long duration, long playTime, String prid){
		this.channelId = channelId;
		this.type = type;
		this.timestamp = timestamp;
		this.duration = duration;
		this.playTime = playTime;
		this.prid = prid;
	}

	/**
	 * Convenience form for events that have no duration or play time; both are recorded as 0.
	 */
	public PlayerEvent(String channelId, EventType type, long timestamp, String prid){
		this(channelId, type, timestamp, 0, 0, prid);
	}

	public Map toMap(){
		Map<String, Object> data = new HashMap<>();
		data.put(KEY_CHANNEL_ID, this.channelId);
		// Each event is sent both as its numeric code and as its enum constant name.
		data.put(KEY_EVENT, this.type.value());
		data.put(KEY_EVENT_NAME, this.type.name());
		data.put(KEY_EVENT_TIMESTAMP, this.timestamp);
		data.put(KEY_EVENT_DURATION, this.duration);
		// The device id is read when toMap is called, not when the event is created.
		data.put(KEY_DID, AccountManager.getInstance().getDeviceId());
		data.put(KEY_PLAY_TIME, this.playTime);
		data.put(KEY_RELEASE_ID, LiveConfig.serverKey);
		data.put(KEY_PRID, this.prid);
		return data;
	}

	/**
	 * The numeric codes are the values sent under "event"; UNKNWON uses 999 as a catch-all code.
	 */
	public enum EventType {
		PLAYER_BUFFER_START(0),
		PLAYER_BUFFER_END(1),
		PRT_ENGINE_NO_SIGNAL(2),
		UNKNWON(999);

		private int value = 0;

		EventType(int value) {
			this.value = value;
		}

		public int value(){
			return this.value;
		}
	}
}
