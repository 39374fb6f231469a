/*
 * Data holder for the getPlayUrl response body, which holds a play URL and a response time.
 */
package app.trailer;

public class PlayUrlResult {
    private String playUrl;
    private long responseTime;

    public String getPlayUrl() {
        return playUrl;
    }

    public long getResponseTime() {
        return responseTime;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public void setResponseTime(long responseTime) {
        this.responseTime = responseTime;
    }
}
