/*
 * Fetches RdmData from a fixed file URL on a configured host, for both boot and hourly polls.
 * fetchRdm resolves the host first, downloads and decrypts the file, and returns it only when its
 * version is strictly higher than the current data; every failure returns null.
 */
package me.ew.rdns.lib.rdm.provider;

import android.util.Log;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.google.gson.reflect.TypeToken;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.concurrent.TimeUnit;

import app.dns.ByteConstants;
import app.dns.base.core.util.CryptoUtil;
import app.dns.base.core.util.JsonMapper;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.OkHttpClient;
import me.ew.rdns.lib.rdm.RdmData;
import me.ew.rdns.lib.rdm.RdmProvider;

public class WebProvider implements RdmProvider {

    private String url;
    private String host;
    private String fileName;

    public WebProvider(String host, String fileName) {
        this(host, fileName, false);
    }

    public WebProvider(String host, String fileName, boolean useHttps) {
        url = String.format("%s://%s/rdns/%s/rdns.txt", useHttps ? "https" : "http", host, fileName);
        this.fileName = fileName;
        this.host = host;
    }

    @Override
    public boolean isTimerSync() {
        return true;
    }

    @Override
    public boolean isBootSync() {
        return true;
    }

    @Override
    public RdmData fetchRdm(RdmData currentRdmData) {
        try {

            // The lookup result is discarded; it only makes an unresolvable host fail fast with
            // UnknownHostException, which is caught below with a short message before any HTTP
            // call is made.
            InetAddress.getAllByName(host);

            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();

            Request request = new Request.Builder()
                    .url(url)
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
                // No hash check here, unlike GistProvider: an equal or older version, such as 5
                // against a current 5, returns null, and the same file is downloaded again on the
                // next poll.
                if (newRdm.compareVersion(currentRdmData) > 0) {
                    return newRdm;
                }
            } else {
                Log.e("rdns", "sync rdm response from gitlab is failed" + response.code() + response.message());
            }
        } catch (UnknownHostException t) {
            Log.e("rdns", "web provider hostname invalid");
        } catch (Throwable t) {
            Log.e("rdns", "error when sync web provider " + fileName, t);
        }

        return null;
    }
}
