/*
 * Describes one download: a name, token, path, retry count, header map and the list of SegmentKey
 * values to fetch, all fixed at construction. The list and map are stored and returned as the same
 * references the caller passed, so later changes to them show through the getters.
 */
package live.server;

import java.util.List;
import java.util.Map;

/**
 * 下载任务
 */
public class DownloadTask {

    private String token;
    private String name; //分段名称
    private String path;
    private int retries; //下载重试次数
    private List<SegmentKey> segments; //分段列表
    private Map<String, String> headers;

    public DownloadTask(String name, List<SegmentKey> segments, String token, int retries, String path, Map<String, String> headers) {
        this.name = name;
        this.segments = segments;
        this.token = token;
        this.path = path;
        this.retries = retries;
        this.headers = headers;
    }

    public int getRetries() {
        return retries;
    }

    public String getToken() {
        return token;
    }

    public String getPath() {
        return path;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public String getName() {
        return name;
    }

    public List<SegmentKey> getSegments() {
        return segments;
    }

    /**
     * 表示一个下载片段
     */
    public static class SegmentKey {

        public final String name;
        public final int index;

        public SegmentKey(String name, int index) {
            this.name = name;
            this.index = index;
        }

        /**
         * Keys match only when both are exactly SegmentKey with equal index and equal name; a null
         * name makes equals and hashCode throw.
         */
        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null || SegmentKey.class != obj.getClass()) {
                return false;
            }
            SegmentKey that = (SegmentKey) obj;
            if (this.index != that.index) {
                return false;
            }
            return this.name.equals(that.name);
        }

        @Override
        public int hashCode() {
            // For name "a" (String hash 97) and index 2 this gives 97*31+2 = 3009.
            return name.hashCode() * 31 + index;
        }
    }
}
