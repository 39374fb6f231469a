/*
 * Start and stop contract that StreamProxyImpl uses to stop request handlers.
 */
package app.mpq.request;

interface Stoppable {
    void start();
    void stop();
}
