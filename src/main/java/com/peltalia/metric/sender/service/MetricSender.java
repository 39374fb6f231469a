/*
 * Buffers named metric records per configured server name and posts them in batches over HTTP. The
 * static init builds one sender per map entry, each with its own bounded queue and its own
 * background thread, and the static put routes a record to the matching sender's queue. The thread
 * moves records from the queue into a batch and flushes it when the batch is full, when the
 * interval has passed since the last flush, or when a poll times out with records pending. Each
 * flush serializes the batch to JSON, deflates and Base64-encodes it, and tries the sender's
 * servers in random order until one answers 200.
 */
package com.peltalia.metric.sender.service;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.peltalia.metric.sender.model.MetricMessage;
import com.peltalia.metric.sender.util.Base64Util;
import com.peltalia.metric.sender.util.DeflateUtil;

import java.io.BufferedWriter;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * 指标发送类
 */
public class MetricSender {
    //单例实例
    private static ObjectMapper objectMapper = new ObjectMapper();

    //服务端实例
    private List<String> serverRealmNames = new ArrayList<>();

    //应用ID
    private String appId;
    private String appKey;
    //消息队列
    private BlockingQueue<MetricMessage> bufferQueue;
    //是否已经初始化
    private static boolean isInit = false;

    /**
     * Batch being built; only the post thread reads or changes it.
     */
    private List<MetricMessage> list;
    /**
     * Time of the last flush, or of initInstance before any flush; drives the elapsed-time check
     * in postRunnable.
     */
    private Long lastSendTimeMillis;
    //阀值批次大小
    private int postBatchSize;
    //阀值批次时间间
    private int postBatchInterval;
    //debug
    private boolean debug;

    /**
     * Senders keyed by the server names given to init; put and setPostBatchConfig ignore names not
     * in it.
     */
    private static Map<String, MetricSender> senders = new HashMap<>();

    private Random random = new Random();


    /**
     * Builds a form body such as appId=a+b&value=... by URL-encoding each key and value as UTF-8
     * and joining the pairs with &; pair order follows the map's iteration order. A null value
     * makes URLEncoder.encode throw, which httpPost counts as a failed post.
     */
    private String getPostDataString(Map<String, String> mm) throws UnsupportedEncodingException {
        StringBuilder result = new StringBuilder();
        boolean first = true;
        for (Map.Entry<String, String> entry : mm.entrySet()) {
            if (first)
                first = false;
            else
                result.append("&");

            result.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
            result.append("=");
            result.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
        }

        return result.toString();
    }

    /**
     * Posts one batch to a single server and reports success only for HTTP status 200; any
     * exception during connect, write or read is caught and gives false.
     */
    private boolean httpPost(List<MetricMessage> list, String serverRealmName) {
        boolean success = false;
        HttpURLConnection conn = null;
        try {
            if (debug) System.out.println("serverUrl:" + serverRealmName + " send data,size:" + list.size());
            conn = (HttpURLConnection) FirebasePerfUrlConnection.instrument(new URL(serverRealmName + "metric/batchpost/v1").openConnection());
            conn.setRequestMethod("POST"); // 提交模式
            conn.setReadTimeout(5000);
            conn.setConnectTimeout(10000);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            conn.setRequestProperty("charset", "utf-8");
            conn.setRequestProperty("User-Agent", "MetricAgent 1.0");
            conn.setUseCaches(false);
            conn.setDoOutput(true);
            conn.setDoInput(true);
            // 获取URLConnection对象对应的输出流
            OutputStream outputStream = conn.getOutputStream();
            // 发送请求参数
            BufferedWriter out = new BufferedWriter(new OutputStreamWriter(outputStream, StandardCharsets.UTF_8));
            // The batch goes out as JSON, deflated, then Base64-encoded so the binary result fits
            // in a text form field.
            byte[] compressStr = DeflateUtil.compressStr(objectMapper.writeValueAsString(list));
            String encode = Base64Util.getEncoder().encodeToString(compressStr);
            Map<String, String> mm = new HashMap<>();
            mm.put("value", encode);
            mm.put("appId", appId);
            mm.put("appKey", appKey);
            String postDataString = getPostDataString(mm);
            out.write(postDataString);
            // flush输出流的缓冲
            out.flush();
            out.close();
            int code = conn.getResponseCode();
            if (code == 200) {
                success = true;
                if (debug) System.out.println("send package success");
            } else {
                if (debug) System.out.println(String.format("send package failed[%s]", code));
            }
            outputStream.close();
        } catch (Exception e) {
            if (debug) System.out.println("send package error:" + e);
        } finally {
            if (conn != null) {
                try {
                    // Closing the response stream and disconnecting can throw, for example after
                    // an error status; those failures are ignored so they never change the
                    // returned result.
                    conn.getInputStream().close();
                    conn.disconnect();
                } catch (Exception e) {

                }
            }
        }
        return success;
    }

    /**
     * Uses a batch size of 100, an interval of 60000 ms and debug off.
     */
    public static void init(String appId, String appKey, Map<String, String[]> serverUrls) {
        init(appId, appKey, serverUrls, 100, 60000, false);
    }

    public static void init(String appId, String appKey, Map<String, String[]> serverUrls, int postBatchSize, int postBatchInterval, boolean debug) {
        try {
            // Only the first call that finishes configures senders; later calls return at once,
            // whatever arguments they pass.
            if (isInit) {
                return;
            }
            // Each entry becomes its own sender sharing appId and appKey, with the entry's URL
            // array as its server list. An exception here is swallowed and leaves isInit false,
            // keeping any senders already added.
            for (String key : serverUrls.keySet()) {
                MetricSenderConfig config = new MetricSenderConfig();
                config.setAppId(appId);
                config.setAppKey(appKey);
                config.setServerUrl(serverUrls.get(key));
                config.setPostBatchSize(postBatchSize);
                config.setPostBatchInterval(postBatchInterval);
                config.setDebug(debug);
                senders.put(key, new MetricSender().initInstance(config));
            }
            isInit = true;
        } catch (Exception e) {

        }
    }

    /**
     * Copies the config into this instance and starts the thread that runs postRunnable, so an
     * instance must pass through here before records are put to it.
     */
    private MetricSender initInstance(MetricSenderConfig config) {
        this.appId = config.getAppId();
        this.appKey = config.getAppKey();
        for (String serverUrl : config.getServerUrl()) {
            serverRealmNames.add(serverUrl.endsWith("/") ? serverUrl : serverUrl + "/");
        }
        // Bounded to bufferQueueSize; put uses offer, so once the queue is full new records are
        // dropped instead of blocking the caller.
        this.bufferQueue = new ArrayBlockingQueue<>(config.getBufferQueueSize());
        this.postBatchSize = config.getPostBatchSize();
        this.postBatchInterval = config.getPostBatchInterval();
        this.debug = config.isDebug();
        list = new ArrayList<>();
        lastSendTimeMillis = System.currentTimeMillis();
        Thread postThread = new Thread(new Runnable() {
            @Override
            public void run() {
                postRunnable();
            }
        }, "postRunnable");
        postThread.start();
        return this;
    }

    /**
     * 发送运行
     */
    private void postRunnable() {
        // The loop never ends; an exception in one pass is caught so the thread keeps running.
        while (true) {
            try {
                // Waits at most postBatchInterval ms for a record; null means the wait timed out.
                MetricMessage msg = this.bufferQueue.poll(this.postBatchInterval, TimeUnit.MILLISECONDS);
                if (msg != null) {
                    // With batch size 100 and interval 60000, the 100th record triggers a send at
                    // once; with one record every 30 s, the poll never times out and the
                    // elapsed-time check sends about once a minute.
                    list.add(msg);
                    //发送数据超过指定值发送信息
                    if (list.size() >= this.postBatchSize) {
                        send(list);
                        lastSendTimeMillis = System.currentTimeMillis();
                        list.clear();
                    } else if (System.currentTimeMillis() - lastSendTimeMillis >= postBatchInterval) {
                        send(list);
                        lastSendTimeMillis = System.currentTimeMillis();
                        list.clear();
                    }
                } else {
                    // A quiet interval flushes whatever is pending, so 5 records followed by 60 s
                    // of silence are sent when the poll returns null.
                    if (list.size() != 0) {
                        send(list);
                        lastSendTimeMillis = System.currentTimeMillis();
                        list.clear();
                    }
                }
            } catch (Exception e) {
                if (debug) {
                    System.out.println("store data error:" + e.getMessage());
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Routes a record to the sender registered under serverName; an unknown name drops it.
     */
    public static void put(String serverName, String name, Map<String, Object> fieldsMap) {
        if (senders.containsKey(serverName)) {
            senders.get(serverName).put(name, fieldsMap);
        }
    }

    private void send(List<MetricMessage> list) {
        boolean success = false;
        // Works on a copy so failed servers are removed for this batch only. With servers A and B,
        // if a random pick of A fails, A is removed and B is tried; if B also fails the loop ends
        // with nothing sent, and since send returns nothing the caller clears the batch either
        // way.
        List<String> copyServerRealm = new ArrayList<>(this.serverRealmNames);
        while (!success && copyServerRealm.size() > 0) {
            String serverRealmName = copyServerRealm.get(random.nextInt(copyServerRealm.size()));
            success = httpPost(list, serverRealmName);
            if (!success) {
                copyServerRealm.remove(serverRealmName);
            }
        }
    }

    /**
     * Applies only for a known serverName and two positive values; the post thread rereads these
     * fields on each pass, so its next poll uses the new interval.
     */
    public static void setPostBatchConfig(String serverName, int postBatchSize, int postBatchInterval) {
        if (senders.containsKey(serverName) && postBatchSize > 0 && postBatchInterval > 0) {
            senders.get(serverName).postBatchSize = postBatchSize;
            senders.get(serverName).postBatchInterval = postBatchInterval;
        }
    }

    private void put(String name, Map<String, Object> fieldsMap) {
        // Records are dropped before init has finished and when fieldsMap is null or empty.
        if (isInit == false || fieldsMap == null || fieldsMap.size() <= 0) {
            return;
        }
        MetricMessage msg = new MetricMessage(name, fieldsMap);
        this.bufferQueue.offer(msg);
    }

}
