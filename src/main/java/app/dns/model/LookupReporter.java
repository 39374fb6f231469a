/*
 * Callers push records one at a time with report, then call flush to send them. notifyChanged does
 * nothing unless an implementer overrides it.
 */
package app.dns.model;

/**
 * Receives the lookup records of the resolver when reporting is enabled.
 */
public interface LookupReporter {

    void report(LookupRecord record);

    /** Sends what has been collected so far. */
    void flush();

    /** Called when the rdm records have been replaced by a newer set. */
    default void notifyChanged() {
    }
}
