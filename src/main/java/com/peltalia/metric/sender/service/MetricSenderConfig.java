/*
 * Carries the settings that MetricSender.initInstance copies into a sender; MetricSender.init
 * fills in the app credentials, server URLs, batch size, interval and debug flag, leaving
 * bufferQueueSize at its default.
 */
package com.peltalia.metric.sender.service;

public class MetricSenderConfig {

    private String appId;
    private String appKey;
    /**
     * Capacity of the sender's ArrayBlockingQueue, which throws IllegalArgumentException for a
     * value below 1.
     */
    private int bufferQueueSize = 1000;
    private int threadPoolSize = 1;
    private int postBatchSize = 100;
    /**
     * Milliseconds; used both as the poll timeout and as the elapsed-time limit between flushes.
     */
    private int postBatchInterval = 60000;
    /**
     * Each URL gets a trailing / added when it lacks one before use.
     */
    private String[] serverUrl;
    private boolean debug = false;

    public MetricSenderConfig() {
    }

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public int getBufferQueueSize() {
        return bufferQueueSize;
    }

    public int getPostBatchInterval() {
        return postBatchInterval;
    }

    public int getPostBatchSize() {
        return postBatchSize;
    }

    public String[] getServerUrl() {
        return serverUrl;
    }

    public int getThreadPoolSize() {
        return threadPoolSize;
    }

    public boolean isDebug() {
        return debug;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setBufferQueueSize(int bufferQueueSize) {
        this.bufferQueueSize = bufferQueueSize;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void setPostBatchInterval(int postBatchInterval) {
        this.postBatchInterval = postBatchInterval;
    }

    public void setPostBatchSize(int postBatchSize) {
        this.postBatchSize = postBatchSize;
    }

    public void setServerUrl(String[] serverUrl) {
        this.serverUrl = serverUrl;
    }

    public void setThreadPoolSize(int threadPoolSize) {
        this.threadPoolSize = threadPoolSize;
    }
}
