/*
 * Callback that receives one set of statistics reported for a URL.
 */
package app.proxy.listener;

public interface StatsListener {
    void onStats(String url, long tc_court, long tc_hls, long tsize, long rtime, boolean isIframe, int icode, String error, int destinations, long varnish_size);
}
