/*
 * Fetches RdmData from a GitHub user's public gists, during boot and full syncs only. fetchRdm
 * lists the gists, picks files whose names match fileNamePattern and skips the download when the
 * raw URL carries the hash of the current data. Otherwise downloadRdm decrypts and parses the
 * file, and the first strictly newer result is returned with its hash taken from the URL. Every
 * failure yields null.
 */
package me.ew.rdns.lib.rdm.provider;

import android.util.Log;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.dns.ByteConstants;
import app.dns.base.core.util.CryptoUtil;
import app.dns.base.core.util.JsonMapper;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.OkHttpClient;
import me.ew.rdns.lib.rdm.RdmData;
import me.ew.rdns.lib.rdm.RdmProvider;

public class GistProvider implements RdmProvider {

    private String gistsUrl = "https://api.github.com/users/example-user/gists";
    private final String userAgent = "rdm-client";
    private String fileNamePattern = "rdns.txt";
    private String label;

    public GistProvider(String userName, String label) {
        // The user name is the config item's url; the formatted listing URL replaces the field's
        // initial value.
        gistsUrl = String.format("https://api.github.com/users/%s/gists", userName);
        this.label = label;
    }

    /**
     * False keeps this provider out of RdmManager's hourly timer task.
     */
    @Override
    public boolean isTimerSync() {
        return false;
    }

    @Override
    public boolean isBootSync() {
        return true;
    }

    @Override
    public RdmData fetchRdm(RdmData currentRdmData) {
        try {
            // A new client with 30-second connect and read timeouts is built for each fetch and
            // reused for the raw file download.
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();

            Request request = new Request.Builder()
                    .url(gistsUrl)
                    .addHeader("User-Agent", userAgent)
                    .build();

            Response response = FirebasePerfOkHttpClient.execute(client.newCall(request));
            if (response.isSuccessful()) {
                String newRdmJson = response.body().string();
                List<GistInfo> gists = JsonMapper.getGson().fromJson(newRdmJson, new TypeToken<List<GistInfo>>() {
                }.getType());

                // Gists are scanned in listing order, and the first newer matching file ends the
                // search.
                for (GistInfo gi : gists) {
                    if (gi.getFiles() == null) {
                        continue;
                    }

                    for (String key : gi.getFiles().keySet()) {
                        // matches applies fileNamePattern as a regular expression to the whole
                        // file name.
                        if (key.matches(fileNamePattern)) {
                            // each file entry carries metadata such as "filename" and "raw_url"
                            Map<String, String> fileInfo = gi.getFiles().get(key);
                            if (fileInfo == null || !fileInfo.containsKey("raw_url")) {
                                continue;
                            }
                            String downloadRdmUrl = fileInfo.get("raw_url");
                            if (downloadRdmUrl != null && downloadRdmUrl.length() > 0) {
                                // An unchanged hash returns null at once, before any other
                                // matching file is checked, so RdmManager keeps its current data.
                                if (currentRdmData != null && downloadRdmUrl.contains("/raw/" + currentRdmData.getHash())) {
                                    Log.i("rdns", "same as old one");
                                    return null;
                                }

                                RdmData newRdm = downloadRdm(client, downloadRdmUrl);
                                if (newRdm != null) {
                                    Log.d("rdns", "------>newRdm != null");
                                    // Only a strictly newer version is accepted; an equal or older
                                    // one is logged and the scan moves on to the next matching
                                    // file.
                                    if (newRdm.compareVersion(currentRdmData) > 0) {
                                        // For a raw URL ending in /raw/abc/rdns.txt with filename
                                        // rdns.txt, the substring starts five characters after
                                        // "/raw/" and stops at "/rdns.txt", giving abc, the value
                                        // the same-hash test compares on the next fetch.
                                        Log.d("rdns", "------>get rdm success");
                                        // the hash is the path segment between "/raw/" and the file name
                                        newRdm.setHash(downloadRdmUrl.substring(downloadRdmUrl.indexOf("/raw/") + 5, downloadRdmUrl.indexOf("/" + fileInfo.get("filename"))));
                                        // The time travels inside the returned object and so ends
                                        // up in the cache RdmManager writes.
                                        newRdm.setLastRefreshTime(System.currentTimeMillis());
                                        return newRdm;
                                    } else {
                                        Log.d("rdns", "------>new rdm found but version is less than current");
                                        Log.w("rdns", "new rdm found but version is less than current");
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                Log.e("rdns", "sync rdm response from gist is failed" + response.code() + response.message());
            }

        } catch (Throwable t) {
            Log.e("rdns", "error when sync rdm", t);
        }
        return null;
    }

    /**
     * Downloads the raw gist file, decrypts and parses it; returns null on a non-success status, a
     * null decrypt result or any exception, leaving version checks to fetchRdm.
     */
    private RdmData downloadRdm(OkHttpClient client, String downloadRdmUrl) {
        try {
            Request request = new Request.Builder()
                    .url(downloadRdmUrl)
                    .build();
            Response response = FirebasePerfOkHttpClient.execute(client.newCall(request));
            if (response.isSuccessful()) {
                String newRdmJson = response.body().string();

                newRdmJson = CryptoUtil.decrypt(newRdmJson, ByteConstants.EMPTY_A, ByteConstants.EMPTY_B);
                if (newRdmJson == null) {
                    return null;
                }

                RdmData newRdm = JsonMapper.getGson().fromJson(newRdmJson, new TypeToken<RdmData>() {
                }.getType());

                return newRdm;
            } else {
                Log.w("rdns", "download new gist file error" + response.code() + response.message());
            }
        } catch (Throwable t) {
            Log.e("rdns", "get rdm from url error", t);
        }

        return null;
    }
}
