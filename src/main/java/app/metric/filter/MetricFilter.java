/*
 * Transforms metric parameters before sending; MetricTracker chains filters, giving each the
 * previous one's result.
 */
package app.metric.filter;

import app.metric.params.MetricParams;

public interface MetricFilter {

    MetricParams apply(MetricParams p);


}
