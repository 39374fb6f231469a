/*
 * Gson model of one entry in a GitHub user's gist listing; files maps each file name to its
 * metadata, from which GistProvider reads "raw_url" and "filename".
 */
package me.ew.rdns.lib.rdm.provider;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class GistInfo {
    @SerializedName("id")
    String gistId;

    @SerializedName("node_id")
    String nodeId;

    @SerializedName("url")
    String url;

    public Map<String, Map<String, String>> getFiles() {
        return files;
    }

    @SerializedName("files")
    Map<String, Map<String, String>> files;
}
