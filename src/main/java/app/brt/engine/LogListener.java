/*
 * Single-method callback that takes each report's text as a String.
 */
package app.brt.engine;

/**
 * Receives the text of each performance report the monitor prints.
 */
public interface LogListener {

    void receive(String report);
}
