/*
 * A Runnable whose run does nothing; HttpProxyServer keeps instances of it in its head and tail
 * task fields.
 */
package app.proxy.server;

public class IdleTask implements Runnable {

    @Override
    public void run() {
    }
}
