/*
 * Package-wide tuning values held in mutable static fields, in milliseconds, bytes or counts, with
 * some derived from products. For example, idleTimeoutMs is 30000, requestTimeoutMs is 21000,
 * reconnectDelayMs is 19000, sessionTimeoutMs is 3600000 (one hour) and maxCacheBytes is 2097152
 * (2 MB).
 */
package app.net.udp;

public class PerfConfig {
	static boolean enabled = false;
	static boolean debugMode = false;
	public static int threadCount = 10;
	static int poolSize = 8;
	static int maxHosts = 6;
	public static int tickMs = 1000;
	static int windowSize = 2000;
	static double maxCacheBytes = 1024 * 1024 * 2;
	static double scale = 1.0;
	static double loadFactor = 0.8d;
	public static int idleTimeoutMs = 5 * 1000 * 6;
	public static int retryDelayMs = 3000;
	public static int requestTimeoutMs = 3500 * 6;
	public static int reconnectDelayMs = 5000 * 3 + 4000;
	static int sessionTimeoutMs = 1000 * 60 * 60;
	public static String sourceType = "m";
	static String tagPrefix = "r";
	public static String protocolVersion = "v1";
	public static int bufferSize = 800;
	public static int chunkSize = 800;
	/**
	 * PerfMonitor uses this as the repeat period of its report timer.
	 */
	static int printPeriodMs = 0;
	static int packetSize = 6400;
	public static int queueSize = 8;
	static int maxRetries = 10;
	public static int backoffFactor = 2;
	static int errorCount = 0;
	public static int maxWaitMs = 60000;
	public static int pingIntervalMs = 9 * 1000;
	static int sampleIntervalMs = 500;
}
