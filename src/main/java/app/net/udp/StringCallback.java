/*
 * Single-method callback that receives one string result.
 */
package app.net.udp;

public interface StringCallback {
    void onResult(String value);
}
