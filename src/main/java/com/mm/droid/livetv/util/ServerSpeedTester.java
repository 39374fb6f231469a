/*
 * Measures the response time and download rate of servers listed in a JSON command and keeps the
 * latest results. runSpeedTest parses the command and, on the RxJava io scheduler, calls
 * summarizeServer for each testable server; summarizeServer averages several pingServer calls. The
 * results become resultJson, which is persisted encrypted under "server_test" and reported.
 * getTestResultJson serves that JSON and may start a new run; getServerIds exposes the IDs seen.
 * Static state shared across threads: commandJson, resultJson, lastTestTime and serverIds.
 * Finished connections go to scheduleDisconnect, whose closer thread disconnects them off the
 * measuring thread.
 */
package com.mm.droid.livetv.util;

import android.text.TextUtils;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mm.droid.livetv.account2.AccountManager;
import com.mm.droid.livetv.model.ServerConfig;
import com.mm.droid.livetv.model.ServerSpeedInfo;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.core.SharedPrefs;
import logging.Logger;
import rx.schedulers.Schedulers;
import rx.Observable;
import rx.functions.Action1;

public class ServerSpeedTester {

    /**
     * lastTestTime is set only after a non-empty result is serialized, so it stays 0 until then
     * and the first retest request always runs.
     */
    private static String resultJson;
    private static long lastTestTime;
    private static String commandJson;
    private static List<String> serverIds = new ArrayList<String>();

    /**
     * Synchronized because test threads add to it while the closer thread removes from it.
     */
    private static List<HttpURLConnection> openConnections = Collections.synchronizedList(new ArrayList<HttpURLConnection>());
    private static Thread closerThread;

    private static void scheduleDisconnect(HttpURLConnection conn) {
        // The same interned literal is the lock here and in the closer thread. That lets the
        // thread's exit check and this start check agree on whether a closer is running.
        synchronized ("CLOSE_CNN") {
            openConnections.add(conn);
            if (closerThread == null) {
                closerThread = new Thread(new Runnable() {

                    @Override
                    public void run() {
                        while (true) {
                            if (!openConnections.isEmpty()) {
                                HttpURLConnection node = openConnections.remove(0);
                                try {
                                    node.disconnect();
                                } catch (Throwable ex) {
                                }
                                continue;
                            }
                            // Rechecks under the lock before exiting. A connection added after the
                            // unlocked drain is either seen here, or it finds closerThread null
                            // and starts a new thread.
                            synchronized ("CLOSE_CNN") {
                                if (openConnections.isEmpty()) {
                                    closerThread = null;
                                    break;
                                }
                            }
                        }
                    }

                });
                closerThread.start();
            }
        }
    }

    /**
     * 测试某一个服务器
     */
    private static ServerTestResult pingServer(ServerConfig serverConfig, int retry) {
        // networkTime is the time from start to the response code. firstContent is the time spent
        // reading the body after that. Rate is bytes per second, e.g. 50,000 bytes in 250 ms gives
        // 200,000.
        HttpURLConnection conn = null;
        long startTime = System.currentTimeMillis();
        long endTime;
        long networkTime = -1;
        int responseCode = -1;
        int rate = -1;
        long firstContent = -1;
        int readByte = 0;
        try {
            conn = (HttpURLConnection) FirebasePerfUrlConnection.instrument(new URI(serverConfig.getUrl()).toURL().openConnection());
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            conn.setUseCaches(false);
            conn.connect();
            responseCode = conn.getResponseCode();
            endTime = System.currentTimeMillis();
            networkTime = endTime - startTime;
            if (responseCode == 200) {
                InputStream in = conn.getInputStream();
                // Reading byte by byte counts the full body length; only a 200 response is read.
                while (in.read() != -1) {
                    readByte++;
                }
                firstContent = System.currentTimeMillis() - startTime - networkTime;
                try {
                    in.close();
                } catch (Exception ex) {
                }
            }
            scheduleDisconnect(conn);
        } catch (Throwable ex) {
            if (conn != null) {
                scheduleDisconnect(conn);
            }
            // Unknown-host and timeout failures are not logged; the result keeps its -1 values.
            if (!(ex instanceof UnknownHostException) && !(ex instanceof SocketTimeoutException)) {
                Logger.e(ex, "error in server test[%s]", serverConfig.getServerId());
            }
        }
        // If either duration exceeds one hour (3,600,000 ms), the ping is repeated while retry is
        // above zero, so retry 2 allows at most three attempts.
        if ((firstContent > 1000 * 60 * 60 || networkTime > 1000 * 60 * 60) && retry > 0) {
            return pingServer(serverConfig, retry - 1);
        }
        // rate stays -1 when nothing was read or the read took 0 ms, which also avoids dividing by
        // zero.
        if (readByte > 0 && firstContent > 0) {
            rate = (int) (readByte * 1000d / firstContent);
        }
        ServerTestResult r = new ServerTestResult();
        r.speed = rate;
        r.responseCode = responseCode;
        r.responseTime = networkTime;
        return r;
    }

    static String setResultJson(String result) {
        resultJson = result;
        return resultJson;
    }

    /**
     * 获取所有测试过的服务器
     */
    public static List<String> getServerIds() {
        // Returns an empty list until channels are loaded. The IDs from the last run are used
        // first; otherwise they are parsed from commandJson, and those parsed IDs lack
        // extraServerIds.
        if (!AccountManager.getInstance().isChannelLoaded())
            return Collections.emptyList();
        if (serverIds == null || serverIds.isEmpty()) {
            if (TextUtils.isEmpty(commandJson))
                return Collections.emptyList();
            List<ServerConfig> configs = GsonHolder.getGson().fromJson(commandJson, new TypeToken<ArrayList<ServerConfig>>() {

            }.getType());
            serverIds = new ArrayList<String>();
            for (ServerConfig sc : configs) {
                serverIds.add(sc.getServerId());
            }
        }
        return serverIds;
    }

    /**
     * Appended to serverIds after every run, whether or not those servers were tested.
     */
    static List<String> extraServerIds = new ArrayList<String>();

    /**
     * Returns the current JSON immediately, even when a retest starts, because the run is
     * asynchronous. It returns "[]" if nothing is cached or persisted, and "" if an exception
     * occurs. A retest happens only when 60,000 ms have passed since the last successful run.
     */
    public static String getTestResultJson(boolean retest) {
        String result = "";
        try {
            if (resultJson == null) {
                resultJson = SharedPrefs.getDecryptedString("server_test", null);
            }
            if (retest) {
                if ((System.currentTimeMillis() - lastTestTime) >= 60000) {
                    Logger.d("test: interval[%d]", 60000);
                    runSpeedTest(commandJson);
                }
            }
            if (resultJson != null) {
                result = resultJson;
            } else {
                result = "[]";
            }
        } catch (Exception ex) {
            Logger.e(ex, "fail in get server test result json");
        }
        return result;
    }


    public static void setCommandJson(String commandJson) {
        ServerSpeedTester.commandJson = commandJson;
    }

    /**
     * retryCount is the number of pings; tryCount is each ping's retry budget for hour-long
     * readings. Time is averaged over pings that got a response code, and speed over pings with a
     * rate: times 100 and 300 ms give 200. A value stays -1 if no ping qualified. responseCode is
     * the last one received.
     */
    private static ServerSpeedInfo summarizeServer(ServerConfig serverConfig, int retryCount, int tryCount) {
        int responseCode = -1;
        long responseTime = -1;
        int downloadBytes = -1;
        int success = 0;
        int speedCount = 0;
        for (int i = 0; i < retryCount; i++) {
            ServerTestResult res = pingServer(serverConfig, tryCount);
            if (res.responseCode != -1) {
                success++;
                responseCode = res.responseCode;
                if (responseTime == -1) {
                    responseTime = 0;
                }
                responseTime += res.responseTime;
                if (res.speed >= 0) {
                    if (downloadBytes == -1) {
                        downloadBytes = 0;
                    }
                    downloadBytes += res.speed;
                    speedCount++;
                }
            }

        }
        // A count of 1 needs no division, and a count of 0 leaves the -1 value untouched.
        if (success > 1) {
            responseTime /= success;
        }
        if (speedCount > 1) {
            downloadBytes /= speedCount;
        }
        ServerSpeedInfo ssi = new ServerSpeedInfo();
        ssi.setRspCode(responseCode);
        ssi.setRspTime((int) responseTime);
        ssi.setServerId(serverConfig.getServerId());
        ssi.setSpeed(downloadBytes);
        return ssi;
    }

    public static void runSpeedTest(String commandJson) {

        // Parsing happens on the caller's thread, and a parse error reaches the outer catch. Only
        // the testing loop moves to the io scheduler.
        if (org.apache.commons.lang3.StringUtils.isEmpty(commandJson)) {
            Logger.w("server test command json is empty");
            return;
        }
        try {
            ServerSpeedTester.commandJson = commandJson;
            List<ServerConfig> configs = new Gson().fromJson(commandJson, new TypeToken<ArrayList<ServerConfig>>() {

            }.getType());
            Observable.just(configs).observeOn(Schedulers.io()).subscribe(new Action1<List<ServerConfig>>() {

                @Override
                public void call(List<ServerConfig> t) {
                    List<ServerSpeedInfo> speedInfos = new ArrayList<>();
                    // The config value "speed_test_num" (default 2) is the number of pings per
                    // server; the constant 2 passed below is the per-ping retry budget.
                    int tryCount = AccountManager.getInstance().getCfgInt("speed_test_num", 2);

                    List<String> serverNames = new ArrayList<>();
                    for (ServerConfig c : t) {
                        serverNames.add(c.getServerId());
                        // Servers with an empty URL or a "brt:" URL are still recorded in
                        // serverNames but are never pinged.
                        if (org.apache.commons.lang3.StringUtils.isEmpty(c.getUrl()) || org.apache.commons.lang3.StringUtils.startsWith(c.getUrl(), "brt:")) {
                            continue;
                        }
                        try {

                            ServerSpeedInfo ssi = summarizeServer(c, tryCount, 2);
                            speedInfos.add(ssi);
                        } catch (Throwable ex) {
                            Logger.e(ex, "failed in test[%s]", c.getServerId());
                        }
                    }
                    serverNames.addAll(extraServerIds);
                    // Replaced on every run, even when no server could be tested.
                    serverIds = serverNames;
                    // Results, lastTestTime and the performance report are updated only when at
                    // least one server produced a summary.
                    if (!speedInfos.isEmpty()) {
                        try {
                            setResultJson(new Gson().toJson(speedInfos));
                            SharedPrefs.putEncryptedString("server_test", resultJson);
                            Logger.d("serverTest:%s", resultJson);
                            lastTestTime = System.currentTimeMillis();
                        } catch (Throwable ex) {
                            Logger.e(ex, "failed in test result to json");
                        }
                        try {
                            ServerPerfReporter.getInstance().reportServerPerf(speedInfos);
                        } catch (Throwable e) {
                        }
                    }
                }
            });
        } catch (Throwable ex) {
            Logger.e(ex, "failed in test command json to object");
        }
    }

    static class ServerTestResult {
        int responseCode;
        long responseTime;
        int speed;
    }


}
