/*
 * Resolves a github.com file link to a direct download URL for a file stored with Git LFS.
 * parsePath splits the link into user, repository and file path. resolveDownloadUrl fetches the
 * raw file, which it expects to be an LFS pointer, and extracts its oid. It then asks the
 * repository's LFS objects endpoint for JSON metadata and returns the download href. resolveUrl
 * does the same with a fixed browser user agent.
 */
package com.cv.media.m.player.playersupport;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.log.Logger;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.tuple.ImmutableTriple;
import org.apache.commons.lang3.tuple.Triple;

public class GithubResolver {

    private static final String TAG = "b";

    public static String resolveUrl(String path) throws IOException {
        final String USER_AGENT = "Mozilla/5.0 (X11; Linux x86_64; rv:10.0) Gecko/20150101 Firefox/44.0 (Chrome)";
        return resolveDownloadUrl(path, USER_AGENT);
    }


    /**
     * Returns null when path is null or cannot be parsed, when a response body is null, or when
     * the pointer has no oid line. HTTP and network errors throw IOException. A JSON reply without
     * _links.download.href fails with a runtime exception.
     */
    public static String resolveDownloadUrl(String path, String userAgent) throws IOException {
        if(path==null)return null;
        Triple<String,String,String> userRepoTripe = parsePath(path);
        if(userRepoTripe==null)return null;

        String user = userRepoTripe.getLeft();
        String repo = userRepoTripe.getMiddle();
        String p = userRepoTripe.getRight();

        // parsePath has already dropped the segment after the repository, such as "blob", so this
        // URL is user/repo/ followed by the ref and the file path.
        URL url = URI.create("https://raw.githubusercontent.com/"+user+"/"+repo+"/"+p).toURL();
        URLConnection urlConnection = (URLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());

        if(userAgent != null)
            urlConnection.setRequestProperty("User-Agent", userAgent);

        InputStream inputStream = urlConnection.getInputStream();
        String infoContent = IOUtils.toString(inputStream);
        if(infoContent==null){
            Logger.errorFormat(TAG,
                    "Can't get content from server: %s",p);
            return null;
        }
        IOUtils.closeQuietly(inputStream);
        // Git LFS pointer line, e.g. "oid sha256:<hash>"
        Pattern r = Pattern.compile("oid \\w*:(.*)");
        Matcher m = r.matcher(infoContent);
        String oid = null;
        if(m.find())
            oid= m.group(1);
        if(oid==null){
            Logger.errorFormat(TAG,
                    "Can't parse oid from info content: %s",p);
            return null;
        }

        // The captured oid runs to the end of its line and becomes the last segment of the LFS
        // objects URL. That URL is requested with the Git LFS JSON media type so the server
        // answers with metadata.
        String downloadMetaPath = String.format("https://github.com/%s/%s.git/info/lfs/objects/%s",user,repo,oid);
        URL downloadMetaPathUrl = URI.create(downloadMetaPath).toURL();
        URLConnection downloadMetaPathUrlConn = (URLConnection) FirebasePerfUrlConnection.instrument(downloadMetaPathUrl.openConnection());
        downloadMetaPathUrlConn.setRequestProperty("Accept", "application/vnd.git-lfs+json");
        InputStream is = downloadMetaPathUrlConn.getInputStream();
        String json = IOUtils.toString(is);
        IOUtils.closeQuietly(is);
        if(json==null){
            Logger.errorFormat(TAG,
                    "Can't get down meta from server: %s",p);
            return null;
        }
        JsonParser p1 = new JsonParser();
        JsonObject jsonObject = p1.parse(json).getAsJsonObject();
        return jsonObject.getAsJsonObject("_links").getAsJsonObject("download").get("href").getAsString();
    }


    public static boolean isGithubUrl(String url){
        // Only https links on github.com qualify, so http links and other hosts return false.
        return !StringUtils.isEmpty(url)&&StringUtils.startsWith(url,"https://github.com/");
    }

    private static Triple<String,String,String> parsePath(String p){
        if(p==null)return null;
        if(p.startsWith("https://github.com/"))p=p.substring(19);
        if(StringUtils.isEmpty(p))return null;

        int queryPos = p.indexOf("?");
        if(queryPos>0) p=p.substring(0,queryPos);

        int split1 = p.indexOf("/");
        String user = null;
        if(split1>0) {
            user = p.substring(0, split1);
            if(p.length()>=split1+1)
                p=p.substring(split1+1);
        }
        String repo = null;
        if(p != null) {
            int split2 = p.indexOf("/");
            if (split2 > 0) {
                repo = p.substring(0, split2);
                if(p.length()>=split2+1)
                    p = p.substring(split2 + 1);
            }
        }
        String path = null;
        if(p != null) {
            int split3= p.indexOf("/");
            if (split3 > 0)
                path = p.substring(split3+1);
        }
        if(user==null || repo == null || path == null){
            Logger.debugFormat(TAG,
                    "Can not parse user/repo/path from path: %s",path);
            return null;
        }
        return new ImmutableTriple<>(user, repo, path);
    }
}
