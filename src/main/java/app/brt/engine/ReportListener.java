/*
 * Declares a callback that receives a built report as one string.
 */
package app.brt.engine;

public interface ReportListener {
    void receive(String report);
}
