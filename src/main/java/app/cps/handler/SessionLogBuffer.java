/*
 * Keeps the latest status line per type and sends all of them as one newline-joined text to a
 * listener each time a line is recorded. A repeated type replaces its earlier line in place, so
 * the text holds one line per type in first-seen order. Without a listener, record stores nothing.
 */
package app.cps.handler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public class SessionLogBuffer {
    public interface SessionLogListener {
        void onUpdate(int event, int sessionId, long arg1, long arg2, String msg);
    }

    private Map<String, String> sessionLogs = Collections.synchronizedMap(new LinkedHashMap<String, String>());
    private SessionLogListener listener;
    private int clientId;

    public SessionLogBuffer(int clientId, SessionLogListener listener) {
        this.clientId = clientId;
        this.listener = listener;
    }

    private void flush() {
        SessionLogListener listener = this.listener;
        if (listener == null) return;
        StringBuilder textBuilder = new StringBuilder();
        // Values are copied first so the loop does not walk the synchronized map while another
        // thread records.
        ArrayList<String> logs = new ArrayList<>(sessionLogs.values());
        for (String logTemp : logs) {
            textBuilder.append(logTemp).append("\n");
        }
        if (textBuilder.length() > 0) {
            textBuilder.setLength(textBuilder.length() - 1);
        }
        // Sends clientId in the event position, with session id and both numbers zero.
        listener.onUpdate(clientId, 0, 0L, 0L, textBuilder.toString());
    }

    public void record(long sessionId, String type, String text) {
        if (listener != null) {
            sessionLogs.put(type, String.format(Locale.ENGLISH, "session[%d] %s", sessionId, text));
            flush();
        }
    }
}
