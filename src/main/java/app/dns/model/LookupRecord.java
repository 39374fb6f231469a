/*
 * A mutable bean that a resolver fills through setters and passes to a LookupReporter. Until they
 * are set, the strings are null, success is false and timestamp is 0.
 */
package app.dns.model;

/**
 * One host lookup, handed to the {@link LookupReporter}: the host, where the answer came from
 * (empty for rdm/resolver answers, "SYSTEM" for the system resolver fallback), whether it
 * succeeded and when it ended.
 */
public class LookupRecord {

    private String hostname;
    /**
     * Empty or "SYSTEM" as described above, and null if never set. Nothing here checks the value.
     */
    private String source;
    private boolean success;
    /**
     * Stored as given; nothing here reads a clock or converts units.
     */
    private long timestamp;

    public String getHostname() {
        return hostname;
    }

    public void setHostname(String hostname) {
        this.hostname = hostname;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
