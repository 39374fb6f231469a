/*
 * Callback that receives one text message per call.
 */
package app.config3;

public interface MessageListener {

    void onMessage(String msg);
}
