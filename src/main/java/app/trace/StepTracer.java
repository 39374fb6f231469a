/*
 * All state is static and every method is synchronized on the class, so marks from different
 * threads go into one shared trace. setStep clears the text and the clock, and the next mark
 * restarts elapsed time at 0.
 */
package app.trace;

import android.os.SystemClock;

/**
 * Traces the steps of a flow (e.g. "play") for the debug panel: each mark adds the step number,
 * its name and the milliseconds since the flow's first mark, and the listener gets the whole
 * trace.
 */
public class StepTracer {

    /** Gets the trace text after each mark. */
    public interface Listener {
        void onTrace(String trace);
    }

    private static final int MAX_LENGTH = 2048;

    private static int step;
    private static String tag = "";
    private static Listener listener;
    private static final StringBuilder TRACE = new StringBuilder();
    private static long startTime;

    public static synchronized int getStep() {
        return step;
    }

    /** Starts the next run of the flow: the trace restarts. */
    public static synchronized void setStep(int newStep) {
        step = newStep;
        TRACE.setLength(0);
        startTime = 0;
    }

    public static synchronized void setTag(String newTag) {
        tag = newTag == null ? "" : newTag;
    }

    public static synchronized void setListener(Listener newListener) {
        listener = newListener;
    }

    public static synchronized void mark(int markStep, String name) {
        long now = SystemClock.elapsedRealtime();
        // Zero means no mark since the last setStep, so this mark becomes time 0 for the ones
        // after it.
        if (startTime == 0) {
            startTime = now;
        }
        if (TRACE.length() > 0) {
            TRACE.append(' ');
        }
        // The step written is the markStep argument, not the stored step field.
        TRACE.append(tag).append('#').append(markStep).append(':').append(name)
                .append('@').append(now - startTime);
        // This trims from the front and keeps the newest 2048 chars; at length 2060 the first 12
        // go, which can cut an entry in half.
        if (TRACE.length() > MAX_LENGTH) {
            TRACE.delete(0, TRACE.length() - MAX_LENGTH);
        }
        if (listener != null) {
            // The listener is called under the class lock, on the marking thread, with a String
            // copy of the trace.
            listener.onTrace(TRACE.toString());
        }
    }
}
