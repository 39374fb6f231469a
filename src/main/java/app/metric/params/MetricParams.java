/*
 * Holds a mutable map of metric values, filled through its Builder. The Builder writes straight
 * into the params object it wraps, so build returns that same instance and toBuilder returns a
 * builder that changes the original rather than a copy.
 */
package app.metric.params;

import java.util.HashMap;
import java.util.Map;

public final class MetricParams {
    private Map<String, Object> values;

    public Builder toBuilder() {
        return new Builder(this);
    }

    public Map<String, Object> getValues() {
        return values;
    }

    private MetricParams() {
        values = new HashMap<>();
    }

    public static class Builder {
        MetricParams params;

        public Builder() {
            this.params = new MetricParams();
        }

        /**
         * Returns the wrapped instance itself, so further put calls on this builder still change
         * the params already returned.
         */
        public MetricParams build() {
            return params;
        }

        public Builder put(String key, Object value) {
            this.params.values.put(key, value);
            return this;
        }

        public Builder putAll(Map<String, Object> values) {
            this.params.values.putAll(values);
            return this;
        }

        /**
         * Wraps an existing instance without copying; used only by toBuilder.
         */
        Builder(MetricParams params) {
            this.params = params;
        }
    }
}
